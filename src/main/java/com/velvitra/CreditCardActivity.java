/*
 * Runs one card payment or cancellation. onCreate reads the merchant, amount and request type from
 * the launching intent and hands off to an external payment app with startActivityForResult,
 * through loadDataForSmartro or loadData depending on
 * NewMoacallmanInfo.TYPE_PAYMENT_DEVICE_STATUS. The result comes back through onActivityResult, or
 * through the broadcast receiver in the list-cancel flow. Its values are copied into str8022,
 * pay8023, card_name, ok_num and the TOKEN_ fields, which are the shared state every sender below
 * reads. Approvals are posted with Retrofit in setCardPaymentLogSavedRequest, and cancellations
 * with a blocking HttpClient post on a worker thread in payCompleteCalcel. Both report back
 * through paymentThreadHandler on the main looper, which calls the payment callback, updates tab
 * counters and ends in setResultState, where resultFlag picks the title and message shown.
 */
package com.velvitra;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.common.AsyncRequest_Post;
import com.common.Dictionary;
import com.common.Globals;
import com.common.RestAPI;
import com.common.RetrofitLog;
import com.common.Util;
import com.velvitra.model.KisResponseModel;
import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.dialog.ResultPopDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.quataren.payapp.payment.ActivityCancelCardPayment;
import com.quataren.payapp.payment.ActivityMailSmsSend;
import com.util._log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 실제 결제가 되는 액티비티
 */
public class CreditCardActivity extends Activity {
    /**
     * Never assigned, so it keeps the int default 0. onActivityResult and onIcPaymentDataParsed
     * compare requestCode against it, and requestCode is request_type parsed in onCreate, so
     * request type "0" takes the approval branches.
     */
    private static int CARD_PAYMENT;
    /**
     * Compared with requestCode the same way, so request type "2" takes the cancel branches;
     * loadData opens ActivityCancelCardPayment for that type.
     */
    private static int CARD_PAYMENT_CANCEL = 2;
    /**
     * Taken from NewMoacallmanInfo.getInstance() in onCreate. It supplies preferences, the server
     * domain and URLs, tab counters, logging and the payment callback, so every lifecycle and
     * result method after onCreate reads it.
     */
    private NewMoacallmanInfo mInfo;
    /** 모아콜맨 결제용 콜백 인터페이스 */
    private PaymentCardInterface cardInterface;
    /** 결제 8022값 */
    private String str8022;
    /** 결제 상태 변수 (각 값에 대한 사항은 setResultState(int)에 정의 되어 있음.) */
    private int resultFlag = 0;
    // 결제 타이틀 메시지
    private String[] flagTitle = {"", "카드결제완료", "카드결제실패", "카드결제취소완료",
            "카드결제취소실패", "거래중지", "거래실패", "결제미지원"};
    // 결제 메시지
    private String[] flagMsg = {"", "카드 결제가 정상적으로\n완료 되었습니다.",
            "카드 결제가 실패했습니다.", "카드 결제취소가 정상적으로\n완료 되었습니다.",
            "카드 결제취소가 실패했습니다.", "거래를 중지했습니다.", "거래가 실패했습니다.",
            "해당 결제서비스는\n현재 지원되지 않습니다."};
    /** 결제 완료처리를 하기 위한 핸들러 */
    @SuppressLint("HandlerLeak")
    Handler paymentThreadHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so worker threads post here instead of touching the UI. what 0
        // is a confirmed approval, 1 a failed cancel, 2 a confirmed cancel, and 3 shows the
        // outcome held in resultFlag. Cases 0, 1 and 2 each set resultFlag and then queue 3 with
        // no delay, so the result screen comes only after the callback has run.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A new result holder is made for each message, but only cases 0 and 2 fill it before
            // passing it to cardInterface.
            PaymentHelper mPaymentHelper = new PaymentHelper();
            switch (msg.what) {
                case 0: // 승인 완료처리!!!
                    // Approval moves the tab counters only when the credit tab flag is 0, setting
                    // tab 02 to 2 and tab 03 to 1; the cancel case 2 always sets the opposite
                    // pair.
                    if (mInfo.getCredit_tab_flag() == 0) {
                        mInfo.setTab02Count(CreditCardActivity.this, 2);
                        mInfo.setTab03Count(CreditCardActivity.this, 1);
                    }
                    // 결제 완료 데이타 전달하기...
                    mPaymentHelper.setPay8023(pay8023);
                    mPaymentHelper.setStr8022(str8022);
                    mPaymentHelper.setCardName(card_name);
                    mPaymentHelper.setResult(ok_num);
                    mPaymentHelper.setApprovalDate(approvalDate);
                    mPaymentHelper.setContent("승인");
                    mPaymentHelper.setType(strCalledPkgName);
                    // Any exception from the callback, including one from a null cardInterface, is
                    // swallowed so that resultFlag, the result message and the push request below
                    // still run.
                    try {
                        cardInterface.getPaymentResult(true, mPaymentHelper);
                    } catch (Exception e) {
                    }
                    // Index 1 selects the card-payment-complete title and message in
                    // setResultState.
                    resultFlag = 1;
                    // Queued behind the message being handled, so case 3 runs only after this case
                    // returns, by which time the push request on the next line has been started.
                    paymentThreadHandler.sendEmptyMessageDelayed(3, 0);
                    // Sends the approval fields a second time to the push URL, attaching the
                    // signature image when the issuer code is "1". Its outcome never changes
                    // resultFlag.
                    setCardPaymentLogSavedPushRequest(CreditCardActivity.this, pay8023,
                            str8022, card_name, ok_num, company_seq, request_seq, authNo, authDate,
                            installment);
                    break;
                case 1: // 승인 실패처리!!!
                    try {
                        // A failure is reported with null instead of a PaymentHelper, so the
                        // callback gets no card data.
                        cardInterface.getPaymentResult(false, null);
                    } catch (Exception e) {
                    }
                    // Index 4 is the card-payment-cancel-failed entry; only paymentThreadCalcel
                    // sends what 1, so this case always follows a failed cancel post.
                    resultFlag = 4;
                    paymentThreadHandler.sendEmptyMessageDelayed(3, 0);
                    Log.e("종료체크", "handler push 1 - 3");
                    break;
                // Confirmed cancel: fills the same helper fields as the approval case, with
                // content set to the cancel label.
                case 2: // 승인취소 완료처리!!!
                    // Cancel always sets tab 02 to 1 and tab 03 to 2, with no check of the credit
                    // tab flag.
                    mInfo.setTab02Count(CreditCardActivity.this, 1);
                    mInfo.setTab03Count(CreditCardActivity.this, 2);
                    mPaymentHelper.setStr8022(str8022);
                    mPaymentHelper.setPay8023(pay8023);
                    mPaymentHelper.setCardName(card_name);
                    mPaymentHelper.setResult(ok_num);
                    mPaymentHelper.setApprovalDate(approvalDate);
                    mPaymentHelper.setContent("취소");
                    mPaymentHelper.setType(strCalledPkgName);
                    try {
                        cardInterface.getPaymentResult(true, mPaymentHelper);
                    } catch (Exception e) {
                    }
                    // Index 3 is the card-payment-cancel-complete entry in flagTitle and flagMsg.
                    resultFlag = 3;
                    paymentThreadHandler.sendEmptyMessageDelayed(3, 0);
                    break;
                case 3:
                    // Removes any what 0 still queued so that an approval message does not run its
                    // callback and push request after the result has been shown.
                    paymentThreadHandler.removeMessages(0);
                    // resultFlag was set by the case that queued this message. A value of 0 would
                    // fall to the default branch of setResultState, which only finishes.
                    setResultState(resultFlag);
                    break;
            }
        }
    };
    /**
     * Passed as the last argument of every showMyLog call in this class.
     */
    private boolean showLogFlag = true;
    /**
     * 인증번호
     */
    private String authNo = "";
    /**
     * 거래일시
     */
    private String authDate = "";
    /**
     * 결제 할부기간
     */
    private String installment = "";
    /**
     * The part of the approval_no extra before the first "|", trimmed. It is sent to the external
     * app as affiliate_confirm_num.
     */
    private String mApproval_no = "";
    /**
     * The TOKEN_ fields are filled by onActivityResult or onIcPaymentDataParsed once a payment app
     * returns. setCardPaymentLogSavedRequest, setCardPaymentLogSavedPushRequest and
     * payCompleteCalcel read them, so those senders must run only after one of the fillers has
     * run.
     */
    private String TOKEN_strAppType;
    private String TOKEN_strRegionSeq;
    private String TOKEN_strCompanySeq;
    private String TOKEN_strRequestSeq;
    private String TOKEN_strCompanyName;
    private String TOKEN_strCatId;
    private String TOKEN_strMerchantNo;
    private String TOKEN_strTranNo;
    private String TOKEN_strCardNo;
    private String TOKEN_strTranUnige;
    private String TOKEN_strTranType;
    private String TOKEN_strErrType;
    private String TOKEN_strBusinessNo;
    private String TOKEN_strInstallment;
    private String TOKEN_strAmount;
    private String TOKEN_strSurTax;
    private String TOKEN_strTotalAmount;
    private String TOKEN_strApprovalNo;
    private String TOKEN_strApprovalDate;
    private String TOKEN_strPrintMsg;
    private String TOKEN_strIssuerCode;
    private String TOKEN_strIssuerName;
    private String TOKEN_strAcquirerCode;
    private String TOKEN_strAcquirerName;
    /**
     * Read from mInfo in onCreate. region_seq is replaced by the result intent's value in the
     * list-cancel flow and in onIcPaymentDataParsed when no package name was given.
     */
    private String region_seq, gisa_num;
    /**
     * saup_num, company_seq, request_seq and request_type come from the launching intent.
     * card_name, ok_num and pay8023 are set from the returned result, approvalDate only by
     * onIcPaymentDataParsed. company_seq and request_seq can be overwritten by the result in the
     * list cancel.
     */
    private String saup_num, company_seq, request_seq, card_name,
            ok_num, pay8023, approvalDate, request_type;
    /**
     * Amount parsed from the money extra in onCreate. It is used for the external app's amount and
     * tax and for the cancel request's amount fields.
     */
    private Integer money;
    /**
     * Store and flow details from the launching intent. strCalledPkgName picks the external
     * payment app and keys the IC field lookups, strWhatCancelType picks the cancel layer, and
     * strSignBitmapPath is set from the returned sign_img_path.
     */
    private String strStoreOwner, strStoreAddr, strDestinationAddr,
            strSvcCreditId, strWhatCancelType, strThisStoreName,
            strThisStoreTelephone, strInstallment, strCalledPkgName,
            strSignBitmapPath;
    /**
     * Registered in loadData only for the list-cancel flow. The sender puts the request code in a
     * string extra, and it is parsed to an int before the intent goes to onIcPaymentDataParsed, so
     * a missing or non-numeric requestCode throws inside onReceive.
     */
    BroadcastReceiver mBroadcastGetFirstPaymentData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context _context, Intent _intent) {
            int requestCode = Integer.parseInt(_intent
                    .getStringExtra("requestCode"));
            _log.e("브로드캐스트 리시버" + _intent.getData());
            Log.e("test", "aaa");
            // Uses the same parser as the device-status branch of onActivityResult, so a broadcast
            // result and an activity result fill the same shared fields.
            onIcPaymentDataParsed(_intent, requestCode);
        }
    };

    /**
     * Reads every input from the launching intent, checks that a business number exists unless
     * this is a list cancel, then starts the external payment app. Any exception in this setup,
     * such as a missing money or saup_num extra, is caught by the outer catch and ends in
     * finish().
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets the dim-behind flag on this activity's window before super.onCreate runs.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            // Shown before any input is read, so it appears even when the setup below fails and
            // the activity finishes.
            Toast.makeText(getApplicationContext(),
                    "카드결제를 준비중입니다.", Toast.LENGTH_SHORT).show();
            Intent input = getIntent();
            saup_num = input.getStringExtra("saup_num");
            // Trimmed and stripped of hyphens, e.g. "123-45-67890" becomes "1234567890". A null
            // extra throws here, and the outer catch finishes the activity.
            saup_num = saup_num.trim();
            saup_num = saup_num.replace("-", ""); // 사업자 번호에 하이픈 제거
            company_seq = input.getStringExtra("company_seq");
            request_seq = input.getStringExtra("request_seq");
            request_type = input.getStringExtra("request_type");
            // Integer.parseInt throws NumberFormatException for a null or non-numeric extra, and
            // the outer catch turns that into finish().
            money = Integer.parseInt(input.getStringExtra("money"));
            strThisStoreName = input.getStringExtra("store_name");
            strCalledPkgName = input.getStringExtra("pkg_name");
            input.getStringExtra("act_name");
            // getStringExtra returns null for an absent key rather than throwing, so authNo,
            // authDate and installment can end up null instead of the "" they start with.
            try {
                authNo = input.getStringExtra("authNo"); // 가맹점 승인요청시 돌아갈때
            } catch (Exception e) {
            }
            try {
                authDate = input.getStringExtra("trade_date"); // 가맹점 승인요청시 돌아갈때
            } catch (Exception e) {
            }
            try {
                installment = input.getStringExtra("installment"); // 가맹점 승인요청시 돌아갈때
            } catch (Exception e) {
            }
            try {
                input.getStringExtra("cashType"); // 가맹점 승인요청시 돌아갈때
            } catch (Exception e) {
            }
            try {
                // Keeps only the text before the first "|", e.g. "A1B2|X" gives "A1B2". A missing
                // extra throws NullPointerException inside this try, and mApproval_no keeps its
                // initial "".
                mApproval_no = input.getStringExtra("approval_no")
                        .split("\\|")[0]; // 카드and현금
                // 결제결과값(승인번호)
                mApproval_no = mApproval_no.trim();
            } catch (Exception e) {
            }
            try {
                // Every extra in this block may be null; later string comparisons on
                // strWhatCancelType and strCalledPkgName rely on the launcher having set them.
                strStoreOwner = input.getStringExtra("store_owner");
                strStoreAddr = input.getStringExtra("store_address");
                strDestinationAddr = input.getStringExtra("destination_address");
                strSvcCreditId = input.getStringExtra("svc_credit_id");
                strWhatCancelType = input
                        .getStringExtra("called_cancel_layer");
                strThisStoreTelephone = input.getStringExtra("shop_phone");
                strInstallment = input.getStringExtra("installment");
            } catch (Exception e) {
            }
            // Region and sequence values and the payment callback come from the shared instance,
            // not from the intent.
            mInfo = NewMoacallmanInfo.getInstance();
            region_seq = mInfo.getRegionSeq(this);
            gisa_num = mInfo.getGisaSeq(this);
            cardInterface = mInfo.getCardInterface();
            // An empty business number blocks payment unless this is the list cancel. When
            // saup_num is empty and strWhatCancelType is null, equals throws and the outer catch
            // finishes.
            if (saup_num.equals("")
                    && !strWhatCancelType.equals("called_list_cancel")) {
                // The dialog cannot be cancelled, so the only way out is OK, which finishes the
                // activity.
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setTitle("알림")
                        .setMessage(
                                "사업자번호 등록되어 있지않습니다. 관리자에게 문의바랍니다.")
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        Log.e("종료체크", "2");
                                        finish();
                                    }
                                }).create().show();
            } else {
                // The device status value chooses the path. Above 100000 it goes through
                // loadDataForSmartro and the IC parser; otherwise it goes through loadData and the
                // bundle-key parsing in onActivityResult.
                if (NewMoacallmanInfo.TYPE_PAYMENT_DEVICE_STATUS > 100000) {
                    try {
                        // Sets the free-pay sound preference to "N" while the external app runs.
                        // onActivityResult and onKillTheKICCApps set it back to "Y".
                        mInfo.setSharePreferenceStringValue(
                                getApplicationContext(),
                                mInfo.getPrefFreePaySound(), "N");
                    } catch (Exception e) {
                    }
                    // request_type is passed on as the request code, so onActivityResult and
                    // onIcPaymentDataParsed receive the same number, e.g. 0 for an approval or 2
                    // for a cancel.
                    loadDataForSmartro(Integer.parseInt(request_type));
                } else
                    loadData(Integer.parseInt(request_type));
            }
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Lifecycle logging only; it reads mInfo, which onCreate set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("사이클CHECK", "CreditCardActivity onResume");
        mInfo.showMyLog("CreditCardActivity / onResume", 0, showLogFlag);
    }

    /**
     * Lifecycle logging only, through the same showMyLog call as onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.e("사이클CHECK", "CreditCardActivity onPause");
        mInfo.showMyLog("CreditCardActivity / onPause", 0, showLogFlag);
    }

    /**
     * Builds the launch intent for request type "0", an explicit component in an external package,
     * or "2", the in-app cancel screen. It then adds the common affiliate extras and starts the
     * intent for a result with payType as the request code.
     */
    private void loadData(int payType) {
        Intent intent = null;
        if (request_type.equals("0")) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.setClassName("com.pkg.quataren.externalpaymentapp",
                    "com.pkg.quataren.externalpaymentapp.Activitys.PayApps.ActivityStartCardPayment");
        } else if (request_type.equals("2")) {
            intent = new Intent(this, ActivityCancelCardPayment.class);
            if (strWhatCancelType.equals("called_payapp_cancel")) {
                intent.putExtra("called_cancel_layer", "called_payapp_cancel");
                intent.putExtra("destination_address", strDestinationAddr);
                intent.putExtra("trade_date", authDate);
                intent.putExtra("svc_credit_id", strSvcCreditId);
            } else if (strWhatCancelType.equals("called_list_cancel")) {
                try {
                    // From API 33, registerReceiver takes an export flag, and
                    // RECEIVER_NOT_EXPORTED accepts broadcasts only from this app and the system.
                    // Registration errors are ignored, and onDestroy unregisters inside its own
                    // try because the receiver may never have been registered.
                    IntentFilter firstPaymentFilter = new IntentFilter("com.moacall.receiver.firstpayment_finish");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        registerReceiver(mBroadcastGetFirstPaymentData, firstPaymentFilter, Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        registerReceiver(mBroadcastGetFirstPaymentData, firstPaymentFilter);
                    }
                } catch (Exception e) {
                }
                intent.putExtra("called_cancel_layer", "called_list_cancel");
            }
        }
        // The token is sent with a trailing space appended.
        intent.putExtra("afflilate_token",
                Globals.TOKEN_PAYAPP_AFFILIATE_REG_ID + " ");
        intent.putExtra("affiliate_s_num", saup_num);
        // The amount is sent as text, e.g. money 15000 gives "15000".
        intent.putExtra("affiliate_ammount", money + "");
        intent.putExtra("affiliate_request_type", request_type);
        intent.putExtra("affiliate_confirm_num", mApproval_no);
        intent.putExtra("affiliate_delivery_name", strThisStoreName);
        intent.putExtra("affiliate_company_seq", company_seq);
        intent.putExtra("affiliate_request_seq", request_seq);
        intent.putExtra("affiliate_region_seq", region_seq);
        intent.putExtra("checked_phone_udid", strThisStoreTelephone);
        intent.putExtra("payment_gisa_num", gisa_num);
        intent.putExtra("store_name", strThisStoreName);
        if (request_type.equals("0")) {
            try {
                startActivityForResult(intent, payType);
            } catch (Exception e) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri
                        .parse("market://details?id=com.pkg.quataren.externalpaymentapp"));
                startActivity(intent);
            }
        } else
            startActivityForResult(intent, payType);
    }

    /**
     * Launches the external terminal app only when strCalledPkgName equals its package. The extras
     * carry the amount, tax, order and customer numbers, installment, transaction type and shop
     * details. For any other package the intent stays null, and the activity shows a toast and
     * finishes.
     */
    private void loadDataForSmartro(int payType) {
        try {
            Intent intent = null;
            if (strCalledPkgName.equals("kr.co.kicc.ecm")) {
                intent = new Intent(Intent.ACTION_MAIN);
                intent.setClassName("kr.co.kicc.ecm",
                        "kr.co.kicc.ecm.SmartCcmsMain");
                intent.putExtra("TRAN_NO", "0"); // 거래번호
                intent.putExtra("TOTAL_AMOUNT", money + ""); // 거래금액(0 보다큰숫자)
                // TAX is the amount divided by 11 and rounded, e.g. 11000 gives 1000, and 10000
                // gives 909 from 909.09.
                intent.putExtra("TAX",
                        (int) Math.round(((money) / 11.0)) + ""); // 부가세 세액
                intent.putExtra("TIP", "0"); // TIP 또는 세금계산서(?) 금액
                // request_seq and company_seq go out as ORDER_NUM and CUSTOMER_CODE.
                // onIcPaymentDataParsed reads those two extras from the result into
                // TOKEN_strRequestSeq and TOKEN_strCompanySeq.
                intent.putExtra("ORDER_NUM", request_seq); // 주문번호(사용자가 정의
                // 가능)
                intent.putExtra("CUSTOMER_CODE", company_seq); // 고객번호(사용자가 정의 가능)
                intent.putExtra("RECEIPT_EMAIL", ""); // 이메일 주소
                intent.putExtra("RECEIPT_SMS", "");
                // A null or empty installment becomes "0"; the length check repeats the equals
                // test.
                if (strInstallment == null || strInstallment.equals("")
                        || strInstallment.length() <= 0)
                    strInstallment = "0";
                intent.putExtra("INSTALLMENT", strInstallment); // 할부개월
                // The transaction type follows request_type: "0" is credit, "5" barcode, "6"
                // barcode_cancel and every other value credit_cancel. Both cancel types also send
                // authNo and authDate from the launching intent.
                if (request_type.equals("0")) {
                    intent.putExtra("TRAN_TYPE", "credit");
                } else if (request_type.equals("5")) {
                    intent.putExtra("TRAN_TYPE", "barcode");
                } else if (request_type.equals("6")) {
                    intent.putExtra("TRAN_TYPE", "barcode_cancel");
                    intent.putExtra("APPROVAL_NUM", authNo);
                    intent.putExtra("ORG_APPROVAL_NUM", authNo);
                    intent.putExtra("APPROVAL_DATE", authDate);
                } else {
                    intent.putExtra("TRAN_TYPE", "credit_cancel");
                    intent.putExtra("APPROVAL_NUM", authNo);
                    intent.putExtra("APPROVAL_DATE", authDate);
                }
                // When kicc_tid is present, an empty value falls back to the Globals terminal id,
                // and a null or empty kicc_biznum falls back to the Globals business number. When
                // kicc_tid is absent, both come from Globals.
                if (getIntent().getStringExtra("kicc_tid") != null) {
                    intent.putExtra("SHOP_TID", getIntent()
                            .getStringExtra("kicc_tid").equals("") ? Globals.TOKEN_KICC_TID
                            : getIntent().getStringExtra("kicc_tid"));
                    intent.putExtra("SHOP_BIZ_NUM", getIntent().getStringExtra("kicc_biznum") == null || getIntent()
                            .getStringExtra("kicc_biznum").equals("") ? Globals.TOKEN_KICC_BIZ_NUM
                            : getIntent().getStringExtra("kicc_biznum"));
                } else {
                    intent.putExtra("SHOP_TID", Globals.TOKEN_KICC_TID); // 단말기
                    // ID
                    intent.putExtra("SHOP_BIZ_NUM", Globals.TOKEN_KICC_BIZ_NUM);
                }
                intent.putExtra("SHOP_NAME", strThisStoreName);
                intent.putExtra("SHOP_OWNER", strStoreOwner);
                intent.putExtra("SHOP_ADDRESS", strStoreAddr);
                intent.putExtra("SHOP_TEL", strThisStoreTelephone);
                Log.e("dddCheck", "aa");
                // Wraps the stored end-skip string in "YY" when the skip preference is true and in
                // "NN" otherwise, e.g. a stored "X" gives "YYXYY" or "NNXNN".
                intent.putExtra(
                        "UI_SKIP_OPTION",
                        mInfo.getSharePreferenceBooleanValue(this,
                                mInfo.getPrefKiccCardSkip(), false) ? "YY"
                                + mInfo.getSharePreferenceStringValue(this,
                                mInfo.getPrefKiccCardEndSkip())
                                + "YY"
                                : "NN"
                                + mInfo.getSharePreferenceStringValue(this,
                                mInfo.getPrefKiccCardEndSkip())
                                + "NN");
                // Logs every extra before the launch, printing NULL for null values.
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    for (String key : bundle.keySet()) {
                        Log.e("paramCheck", key + " : "
                                + (bundle.get(key) != null ? bundle.get(key)
                                : "NULL"));
                    }
                }
                startActivityForResult(intent, payType);
            }
            // The intent is still null here only when the package check above failed.
            if (intent == null) {
                Util.toast(this, "비정상적인 접근입니다, 다시 시도 해주세요.", Toast.LENGTH_LONG);
                Log.e("종료체크", "4");
                finish();
            }
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id="
                    + strCalledPkgName));
            startActivity(intent);
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that was never registered,
     * which is every flow except the list cancel, so the call is wrapped in a try.
     */
    @Override
    protected void onDestroy() {
        Log.e("종료체크", "onDestory");
        Log.e("fffCheck", "CreditCardActivity Destory");
        try {
            unregisterReceiver(mBroadcastGetFirstPaymentData);
        } catch (Exception e) {
        }
        mInfo.showMyLog("CreditCardActivity / CreditCard Destroy!!", 0, showLogFlag);
        super.onDestroy();
    }

    /**
     * Branches first on whether a result intent exists, then on the
     * list_payment_cancel_what_modules extra, then on the device status threshold, and last on the
     * request code. Every path ends in onKillTheKICCApps, including a null intent, which shows
     * state 5.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.e("사이클CHECK", "onActivityResult");
        Log.e("종료체크", "onActivityResult");
        // Restores the free-pay sound preference that onCreate set to "N" on the device path.
        try {
            mInfo.setSharePreferenceStringValue(getApplicationContext(),
                    mInfo.getPrefFreePaySound(), "Y");
        } catch (Exception e) {
        }
        if (intent != null) {
            if (intent.getStringExtra("list_payment_cancel_what_modules") != null) {
                if (intent.getStringExtra("list_payment_cancel_what_modules")
                        .equals("kr.co.kisvan.mobile")) {
                    // For that cancel module, the cancel-complete state is shown at once. With
                    // RESULT_OK the code extra is then parsed: 0 shows state 3 again and anything
                    // else state 4, so setResultState can run twice.
                    setResultState(3);
                    if (resultCode == RESULT_OK) {
                        if (Integer.parseInt(intent.getExtras().getString(
                                "code")) == 0)
                            setResultState(3);
                        else
                            setResultState(4);
                    }
                } else {
					/*CARD_PAYMENT => 0
					 *CARD_PAYMENT_CANCEL => 2
					 */
                    Log.e("종료체크", "intent not null");
                    Log.e("종료체크", "a : " + NewMoacallmanInfo.TYPE_PAYMENT_DEVICE_STATUS);
                    Log.e("종료체크", "b : 100000");
                    Log.e("cancelCheck", "requestCode : " + requestCode);
                    Log.e("cancelCheck", "resultCode : " + resultCode);
                    Log.e("cancelCheck", "a : " + NewMoacallmanInfo.TYPE_PAYMENT_DEVICE_STATUS);
                    Log.e("cancelCheck", "b : 100000");
                    // Above the threshold, a successful result goes to the IC parser; a cancelled
                    // or failed result only finishes.
                    if (NewMoacallmanInfo.TYPE_PAYMENT_DEVICE_STATUS > 100000) {
                        if (resultCode == RESULT_OK) {
                            onIcPaymentDataParsed(intent, requestCode);
                        } else {
                            Log.e("종료체크", "5");
                            finish();
                        }
                    } else {
                        // For the approval, the values are read from bundle keys "8022", "8023",
                        // the issuer name and the approval number. The TOKEN_ fields are then
                        // filled for the log request.
                        if (requestCode == CARD_PAYMENT) {
                            if (resultCode == RESULT_OK) {
                                Bundle bundle = intent.getExtras();
                                str8022 = bundle.getString("8022");
                                pay8023 = bundle.getString("8023");
                                card_name = bundle.getString("발급사명");
                                ok_num = bundle.getString("승인번호");
                                mInfo.showMyLog(
                                        "CreditCardActivity / str : " + str8022, 2,
                                        showLogFlag);
                                mInfo.showMyLog(
                                        "CreditCardActivity / pay : " + pay8023, 2,
                                        showLogFlag);
                                mInfo.showMyLog(
                                        "CreditCardActivity / card_name : "
                                                + card_name, 2, showLogFlag);
                                mInfo.showMyLog(
                                        "CreditCardActivity / ok_num : " + ok_num, 2,
                                        showLogFlag);

                                // Fixed values and "-" placeholders fill every TOKEN_ field the
                                // server receives, even where the bundle has no data.
                                TOKEN_strAppType = "B";
                                TOKEN_strRegionSeq = region_seq;
                                TOKEN_strCompanySeq = company_seq.trim();
                                TOKEN_strRequestSeq = request_seq.trim();
                                TOKEN_strCompanyName = strThisStoreName;
                                TOKEN_strCatId = "-";// Cat-Id
                                TOKEN_strMerchantNo = "-"; // 가맹점번호
                                TOKEN_strTranNo = bundle.getString("tid");
                                TOKEN_strCardNo = bundle.getString("ccnumb");
                                TOKEN_strTranUnige = bundle.getString("mul_no");
                                TOKEN_strTranType = "CO";
                                TOKEN_strErrType = "-";
                                TOKEN_strBusinessNo = saup_num;
                                TOKEN_strInstallment = bundle.getString("cardinst");
                                TOKEN_strAmount = bundle.getString("Amt");
                                // The surtax is computed only for a non-empty Amt, e.g. "22000"
                                // gives 2000. Otherwise TOKEN_strSurTax keeps its earlier value,
                                // which is null on a first payment.
                                if (bundle.getString("Amt") != null && !"".equals(bundle.getString("Amt"))) {
                                    TOKEN_strSurTax = (int) Math.round(Integer
                                            .parseInt(bundle.getString("Amt")) / 11.0)
                                            + "";
                                }
                                TOKEN_strTotalAmount = bundle.getString("Amt");
                                TOKEN_strApprovalNo = bundle.getString("cardauthnum");
                                TOKEN_strApprovalDate = bundle.getString("trdt");
                                TOKEN_strPrintMsg = bundle.getString("errorMessage");
                                TOKEN_strIssuerCode = "1";
                                // ":PAYAPP" is appended to the issuer name, e.g. "ABC" becomes
                                // "ABC:PAYAPP". A missing ccname yields "null:PAYAPP" through
                                // string concatenation.
                                TOKEN_strIssuerName = bundle.getString("ccname")
                                        + ":PAYAPP";
                                TOKEN_strAcquirerCode = "-"; // 매입사Code
                                TOKEN_strAcquirerName = "-"; // 매입사명
                                strSignBitmapPath = bundle.getString("sign_img_path");
                                // Opens the mail/SMS screen keyed by the transaction unique
                                // number, with payment type "CO", before the log request is sent.
                                Intent calledSMSIntent = new Intent(this,
                                        ActivityMailSmsSend.class);
                                calledSMSIntent.putExtra("search_type",
                                        "tranunige");
                                calledSMSIntent.putExtra("payment_type", "CO");
                                calledSMSIntent.putExtra("tranunige",
                                        TOKEN_strTranUnige);
                                startActivity(calledSMSIntent);
                                // The log request goes out only when str8022 is non-null,
                                // non-empty and not "020". Otherwise nothing here sets a result
                                // state, and the activity stays open.
                                if (!"".equals(str8022) && str8022 != null) {
                                    if (!"020".equals(str8022)) {
                                        setCardPaymentLogSavedRequest(this,
                                                pay8023, str8022, card_name,
                                                ok_num, "", "", "");
                                    }
                                }
                            } else {
                                Log.e("종료체크", "6");
                                finish();
                            }
                        } else if (requestCode == CARD_PAYMENT_CANCEL) {
                            // For the cancel, the amount and surtax come from money rather than
                            // the bundle, and the transaction unique number is the returned
                            // approval number.
                            if (resultCode == RESULT_OK) {
                                Bundle bundle = intent.getExtras();
                                str8022 = bundle.getString("8022");
                                pay8023 = bundle.getString("8023");
                                card_name = bundle.getString("발급사명");
                                ok_num = bundle.getString("승인번호");
                                TOKEN_strAppType = "B";
                                TOKEN_strRegionSeq = region_seq;
                                TOKEN_strCompanySeq = company_seq.trim();
                                TOKEN_strRequestSeq = request_seq.trim();
                                TOKEN_strCompanyName = strThisStoreName;
                                TOKEN_strCatId = "-"; // Cat-Id
                                TOKEN_strMerchantNo = "-"; // 가맹점번호
                                TOKEN_strTranNo = "-";
                                TOKEN_strCardNo = "-";
                                TOKEN_strTranUnige = ok_num;
                                TOKEN_strTranType = "CC";
                                TOKEN_strErrType = "-";
                                TOKEN_strBusinessNo = saup_num;
                                TOKEN_strInstallment = "-";
                                TOKEN_strAmount = "" + money;
                                // Uses the same divide-by-11 rounding as TAX, e.g. money 5500
                                // gives 500.
                                TOKEN_strSurTax = (int) Math
                                        .round((money) / 11.0) + "";
                                TOKEN_strTotalAmount = "" + money;
                                TOKEN_strApprovalNo = "-";
                                TOKEN_strApprovalDate = "-";
                                TOKEN_strPrintMsg = "승인취소";
                                TOKEN_strIssuerCode = "1";
                                TOKEN_strIssuerName = "PAYAPP";
                                TOKEN_strAcquirerCode = "-"; // 매입사Code
                                TOKEN_strAcquirerName = "-"; // 매입사명

                                // In the list cancel, the credit id, amount, ids, region and store
                                // name come from the result intent. They overwrite the values read
                                // in onCreate before payCompleteCalcel reads them.
                                if (strWhatCancelType
                                        .equals("called_list_cancel")) {
                                    strSvcCreditId = intent
                                            .getStringExtra("svc_credit_id");
                                    pay8023 = intent.getStringExtra("goods_pay");
                                    company_seq = intent
                                            .getStringExtra("company_seq");
                                    request_seq = intent
                                            .getStringExtra("request_seq");
                                    region_seq = intent
                                            .getStringExtra("region_seq");
                                    TOKEN_strCompanyName = intent
                                            .getStringExtra("goods_name");
                                    TOKEN_strRegionSeq = region_seq;
                                    TOKEN_strCompanySeq = company_seq.trim();
                                    TOKEN_strRequestSeq = request_seq.trim();
                                    // The total becomes the returned goods_pay as text; "" + null
                                    // gives "null".
                                    TOKEN_strTotalAmount = "" + pay8023;
                                    TOKEN_strBusinessNo = intent
                                            .getStringExtra("business_no");
                                }
                                // Cancel completion starts on a worker thread only when str8022 is
                                // non-null, non-empty and not "010".
                                if (!"".equals(str8022) && str8022 != null) {
                                    if (!"010".equals(str8022)) {
                                        Log.e("fffCheck", "1");
                                        paymentThreadCalcel();
                                    }
                                }
                            } else {
                                Log.e("종료체크", "7");
                                finish();
                            }
                        }
                    }
                }
            } else {
                // Handles a result intent without the cancel-module extra, through the same
                // threshold and request-code branches as the block above.
                Log.e("종료체크", "intent not null");
                Log.e("종료체크", "a : " + NewMoacallmanInfo.TYPE_PAYMENT_DEVICE_STATUS);
                Log.e("종료체크", "b : 100000");
                Log.e("cancelCheck", "requestCode : " + requestCode);
                Log.e("cancelCheck", "resultCode : " + resultCode);
                Log.e("cancelCheck", "a : " + NewMoacallmanInfo.TYPE_PAYMENT_DEVICE_STATUS);
                Log.e("cancelCheck", "b : 100000");
                if (NewMoacallmanInfo.TYPE_PAYMENT_DEVICE_STATUS > 100000) {
                    if (resultCode == RESULT_OK) {
                        onIcPaymentDataParsed(intent, requestCode);
                    } else {
                        Log.e("종료체크", "5");
                        finish();
                    }
                } else {
                    // Approval branch for a result with no cancel-module extra. It reads the same
                    // bundle keys and fills the same TOKEN_ values as the branch above.
                    if (requestCode == CARD_PAYMENT) {
                        if (resultCode == RESULT_OK) {
                            Bundle bundle = intent.getExtras();
                            str8022 = bundle.getString("8022");
                            pay8023 = bundle.getString("8023");
                            card_name = bundle.getString("발급사명");
                            ok_num = bundle.getString("승인번호");
                            mInfo.showMyLog(
                                    "CreditCardActivity / str : " + str8022, 2,
                                    showLogFlag);
                            mInfo.showMyLog(
                                    "CreditCardActivity / pay : " + pay8023, 2,
                                    showLogFlag);
                            mInfo.showMyLog(
                                    "CreditCardActivity / card_name : "
                                            + card_name, 2, showLogFlag);
                            mInfo.showMyLog(
                                    "CreditCardActivity / ok_num : " + ok_num, 2,
                                    showLogFlag);

                            TOKEN_strAppType = "B";
                            TOKEN_strRegionSeq = region_seq;
                            TOKEN_strCompanySeq = company_seq.trim();
                            TOKEN_strRequestSeq = request_seq.trim();
                            TOKEN_strCompanyName = strThisStoreName;
                            TOKEN_strCatId = "-";// Cat-Id
                            TOKEN_strMerchantNo = "-"; // 가맹점번호
                            TOKEN_strTranNo = bundle.getString("tid");
                            TOKEN_strCardNo = bundle.getString("ccnumb");
                            TOKEN_strTranUnige = bundle.getString("mul_no");
                            TOKEN_strTranType = "CO";
                            TOKEN_strErrType = "-";
                            TOKEN_strBusinessNo = saup_num;
                            TOKEN_strInstallment = bundle.getString("cardinst");
                            TOKEN_strAmount = bundle.getString("Amt");
                            if (bundle.getString("Amt") != null && !"".equals(bundle.getString("Amt"))) {
                                // Same surtax rule as above: computed only for a non-empty Amt,
                                // e.g. "11000" gives 1000.
                                TOKEN_strSurTax = (int) Math.round(Integer
                                        .parseInt(bundle.getString("Amt")) / 11.0)
                                        + "";
                            }
                            TOKEN_strTotalAmount = bundle.getString("Amt");
                            TOKEN_strApprovalNo = bundle.getString("cardauthnum");
                            TOKEN_strApprovalDate = bundle.getString("trdt");
                            TOKEN_strPrintMsg = bundle.getString("errorMessage");
                            TOKEN_strIssuerCode = "1";
                            TOKEN_strIssuerName = bundle.getString("ccname")
                                    + ":PAYAPP";
                            TOKEN_strAcquirerCode = "-"; // 매입사Code
                            TOKEN_strAcquirerName = "-"; // 매입사명
                            strSignBitmapPath = bundle.getString("sign_img_path");
                            Intent calledSMSIntent = new Intent(this,
                                    ActivityMailSmsSend.class);
                            calledSMSIntent
                                    .putExtra("search_type", "tranunige");
                            calledSMSIntent.putExtra("payment_type", "CO");
                            calledSMSIntent.putExtra("tranunige",
                                    TOKEN_strTranUnige);
                            startActivity(calledSMSIntent);
                            // The approval is logged only when str8022 is non-null, non-empty and
                            // not "020".
                            if (!"".equals(str8022) && str8022 != null) {
                                if (!"020".equals(str8022)) {
                                    setCardPaymentLogSavedRequest(this, pay8023,
                                            str8022, card_name, ok_num, "", "",
                                            "");
                                }
                            }
                        } else {
                            Log.e("종료체크", "6");
                            finish();
                        }
                    } else if (requestCode == CARD_PAYMENT_CANCEL) {
                        // Cancel branch for a result with no cancel-module extra. It builds the
                        // same "CC" record from money and the returned approval number.
                        if (resultCode == RESULT_OK) {
                            Bundle bundle = intent.getExtras();
                            str8022 = bundle.getString("8022");
                            pay8023 = bundle.getString("8023");
                            card_name = bundle.getString("발급사명");
                            ok_num = bundle.getString("승인번호");
                            TOKEN_strAppType = "B";
                            TOKEN_strRegionSeq = region_seq;
                            TOKEN_strCompanySeq = company_seq.trim();
                            TOKEN_strRequestSeq = request_seq.trim();

                            TOKEN_strCompanyName = strThisStoreName;
                            TOKEN_strCatId = "-"; // Cat-Id
                            TOKEN_strMerchantNo = "-"; // 가맹점번호
                            TOKEN_strTranNo = "-";
                            TOKEN_strCardNo = "-";
                            TOKEN_strTranUnige = ok_num;
                            TOKEN_strTranType = "CC";
                            TOKEN_strErrType = "-";
                            TOKEN_strBusinessNo = saup_num;
                            TOKEN_strInstallment = "-";
                            TOKEN_strAmount = "" + money;
                            TOKEN_strSurTax = (int) Math.round((money) / 11.0)
                                    + "";
                            TOKEN_strTotalAmount = "" + money;
                            TOKEN_strApprovalNo = "-";
                            TOKEN_strApprovalDate = "-";
                            TOKEN_strPrintMsg = "승인취소";
                            TOKEN_strIssuerCode = "1";
                            TOKEN_strIssuerName = "PAYAPP";
                            TOKEN_strAcquirerCode = "-"; // 매입사Code
                            TOKEN_strAcquirerName = "-"; // 매입사명
                            // A null strWhatCancelType throws here, inside onActivityResult, which
                            // has no surrounding catch.
                            if (strWhatCancelType.equals("called_list_cancel")) {
                                strSvcCreditId = intent
                                        .getStringExtra("svc_credit_id");
                                pay8023 = intent.getStringExtra("goods_pay");
                                company_seq = intent
                                        .getStringExtra("company_seq");
                                request_seq = intent
                                        .getStringExtra("request_seq");
                                region_seq = intent.getStringExtra("region_seq");

                                TOKEN_strCompanyName = intent
                                        .getStringExtra("goods_name");
                                TOKEN_strRegionSeq = region_seq;
                                TOKEN_strCompanySeq = company_seq.trim();
                                TOKEN_strRequestSeq = request_seq.trim();

                                TOKEN_strTotalAmount = "" + pay8023;
                                TOKEN_strBusinessNo = intent
                                        .getStringExtra("business_no");
                            }
                            // As above, the cancel post starts only when str8022 is non-null,
                            // non-empty and not "010".
                            if (!"".equals(str8022) && str8022 != null) {
                                if (!"010".equals(str8022)) {
                                    paymentThreadCalcel();
                                }
                            }
                        } else {
                            finish();
                        }
                    }
                }
            }
        } else {
            // A null result intent is treated as a stopped trade, index 5.
            setResultState(5);
        }
        // Runs after every branch, so the terminal package's background processes are killed even
        // after a failed or empty result.
        onKillTheKICCApps();
    }

    /**
     * Success queues what 0 with a 100 ms delay and then sets resultFlag to 1 from the worker
     * thread. Failure posts a dialog to the main looper, with a message chosen by the credit tab
     * flag, or a toast once the activity is finishing or destroyed. The failure path leaves
     * resultFlag and the activity as they are.
     */
    private void paymentThread(final boolean isSucceeded) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isSucceeded) {
                    paymentThreadHandler.sendEmptyMessageDelayed(0, 100);
                    resultFlag = 1;
                } else {
                    // Dialogs and toasts must be created on the main thread, so the failure notice
                    // is posted there with no delay.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // ResultPopDialog needs a live activity window. isFinishing and
                            // isDestroyed send a closing activity to the toast branch instead.
                            if (mInfo.getCredit_tab_flag() == 0 && !isFinishing() && !isDestroyed()) {
                                new ResultPopDialog(CreditCardActivity.this, CreditCardActivity.this, "완료처리실패", getString(R.string.credit_fail)).show();
                            } else if (mInfo.getCredit_tab_flag() != 0 && !isFinishing() && !isDestroyed()) {
                                new ResultPopDialog(CreditCardActivity.this, CreditCardActivity.this, "완료처리실패", getString(R.string.credit_end_fail)).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "완료처리실패", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, 0);
                }
            }
        }).start();
    }

    /**
     * payCompleteCalcel makes a blocking HTTP post, which Android forbids on the main thread, so
     * it runs on a new thread. It reports through the handler: what 2 on success or what 1 on
     * failure, each after 100 ms.
     */
    private void paymentThreadCalcel() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (payCompleteCalcel(CreditCardActivity.this, pay8023,
                        str8022, card_name, ok_num, company_seq, request_seq)) {
                    paymentThreadHandler.sendEmptyMessageDelayed(2, 100);
                } else {
                    paymentThreadHandler.sendEmptyMessageDelayed(1, 100);
                }
            }
        }).start();
    }

    /**
     * Posts the approval record with Retrofit and hands the outcome to paymentThread. params and
     * values are parallel arrays of 37 entries matched by index, so a new field must be inserted
     * at the same position in both.
     */
    private void setCardPaymentLogSavedRequest(Context mContext, String goods_pay,
                                               String revCode, String title, String payOk, String AuthNo, String AuthDate, String Installment) {
        String[] params = new String[]{"TotalAmount", "revCode", "company_seq", "payok", "request_seq", "proc_state", "udid", "region_seq", "gisa_num", "AuthNo", "AuthDate", "Installment"
                , "TOKEN_strAppType", "TOKEN_strRegionSeq", "TOKEN_strCompanySeq", "TOKEN_strRequestSeq", "TOKEN_strCatId", "TOKEN_strMerchantNo"
                , "TOKEN_strTranNo", "TOKEN_strCardNo", "TOKEN_strTranUnige", "TOKEN_strTranType", "TOKEN_strErrType", "TOKEN_strBusinessNo", "TOKEN_strInstallment"
                , "TOKEN_strAmount", "TOKEN_strSurTax", "TOKEN_strTotalAmount", "TOKEN_strApprovalNo", "TOKEN_strApprovalDate", "TOKEN_strPrintMsg", "TOKEN_strIssuerCode"
                , "TOKEN_strIssuerName", "TOKEN_strAcquirerCode", "TOKEN_strAcquirerName", "TOKEN_strCompanyName", "TOKEN_GisaSeq"};
        // By position, the "revCode" key carries payOk and title joined by "|", e.g. "1234" and
        // "ABC" give "1234|ABC", while the "payok" key carries the revCode argument. proc_state is
        // "E" and udid is empty.
        String[] values = new String[]{goods_pay.trim(), payOk + "|" + title, TOKEN_strCompanySeq, revCode, TOKEN_strRequestSeq, "E", "", region_seq, gisa_num, AuthNo, AuthDate, Installment
                , TOKEN_strAppType, TOKEN_strRegionSeq, TOKEN_strCompanySeq, TOKEN_strRequestSeq, TOKEN_strCatId, TOKEN_strMerchantNo
                , TOKEN_strTranNo, TOKEN_strCardNo, TOKEN_strTranUnige, TOKEN_strTranType, TOKEN_strErrType, TOKEN_strBusinessNo, TOKEN_strInstallment
                , TOKEN_strAmount, TOKEN_strSurTax, TOKEN_strTotalAmount, TOKEN_strApprovalNo, TOKEN_strApprovalDate, TOKEN_strPrintMsg, TOKEN_strIssuerCode
                , TOKEN_strIssuerName, TOKEN_strAcquirerCode, TOKEN_strAcquirerName, TOKEN_strCompanyName, gisa_num};
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < params.length; i++) {
            // Null values are sent as empty strings, so the form map never holds null.
            map.put(params[i], values[i] == null ? "" : values[i]);
        }
        // A new Retrofit client is built for each call, with the Gson converter turning the
        // response body into a JsonArray.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mInfo.getDomain())
                .client(RetrofitLog.getLogClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RestAPI restAPI = retrofit.create(RestAPI.class);
        Call<JsonArray> response = restAPI.sendCardResult(map);
        response.enqueue(new retrofit2.Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // The call fails when the status is unsuccessful, the body is missing or empty, or
                // the first element's result field equals "N". Any other first element counts as
                // success.
                if (!response.isSuccessful() || response.body() == null || response.body().size() == 0
                        || new JsonPrimitive("N").equals(response.body().getAsJsonArray().get(0).getAsJsonObject().get("result"))) {
                    paymentThread(false);
                    return;
                }
                paymentThread(true);
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // On a transport failure, the full request is appended to a local log as key=value
                // pairs along with the error and the time. In the pattern, hh is the 12-hour hour
                // field with no AM/PM marker.
                String str = "";
                for (int i = 0; i < params.length; i++) {
                    str += params[i] + "=" + values[i] + "&";
                }
                Util.appendLog(mContext, str + "\n error : " + t + "\n date : " + new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date()));
                paymentThread(false);
            }
        });
    }

    /**
     * Sends the same 37 fields to the payment-complete push URL with AsyncRequest_Post, adding the
     * signature image path as sign_img when TOKEN_strIssuerCode is "1". The listener does nothing
     * with the response, and the method returns true in every case, so callers cannot learn the
     * outcome.
     */
    private boolean setCardPaymentLogSavedPushRequest(Context mContext,
                                                      String goods_pay, String revCode, String title, String payOk,
                                                      String payCompanySeq, String payRequestSeq, String AuthNo,
                                                      String AuthDate, String Installment) {
        // The domain and push path are joined with a trailing "?", and the fields are passed
        // separately to AsyncRequest_Post.
        String urlStr = mInfo.getDomain()
                + mInfo.getPaymentCompletePushURL() + "?";
        String[] params = new String[]{"TotalAmount", "revCode",
                "company_seq", "payok", "request_seq", "proc_state",
                "udid", "region_seq", "gisa_num", "AuthNo", "AuthDate",
                "Installment", "TOKEN_strAppType", "TOKEN_strRegionSeq",
                "TOKEN_strCompanySeq", "TOKEN_strRequestSeq",
                "TOKEN_strCatId", "TOKEN_strMerchantNo", "TOKEN_strTranNo",
                "TOKEN_strCardNo", "TOKEN_strTranUnige",
                "TOKEN_strTranType", "TOKEN_strErrType",
                "TOKEN_strBusinessNo", "TOKEN_strInstallment",
                "TOKEN_strAmount", "TOKEN_strSurTax",
                "TOKEN_strTotalAmount", "TOKEN_strApprovalNo",
                "TOKEN_strApprovalDate", "TOKEN_strPrintMsg",
                "TOKEN_strIssuerCode", "TOKEN_strIssuerName",
                "TOKEN_strAcquirerCode", "TOKEN_strAcquirerName",
                "TOKEN_strCompanyName", "TOKEN_GisaSeq"};
        // A null goods_pay becomes "" before trim. Other null entries go to AsyncRequest_Post
        // unchanged.
        String[] values = new String[]{
                (goods_pay != null ? goods_pay : "").trim(),
                payOk + "|" + title, TOKEN_strCompanySeq, revCode,
                TOKEN_strRequestSeq, "E", "", region_seq, gisa_num,
                AuthNo, AuthDate, Installment, TOKEN_strAppType,
                TOKEN_strRegionSeq, TOKEN_strCompanySeq,
                TOKEN_strRequestSeq, TOKEN_strCatId, TOKEN_strMerchantNo,
                TOKEN_strTranNo, TOKEN_strCardNo, TOKEN_strTranUnige,
                TOKEN_strTranType, TOKEN_strErrType, TOKEN_strBusinessNo,
                TOKEN_strInstallment, TOKEN_strAmount, TOKEN_strSurTax,
                TOKEN_strTotalAmount, TOKEN_strApprovalNo,
                TOKEN_strApprovalDate, TOKEN_strPrintMsg,
                TOKEN_strIssuerCode, TOKEN_strIssuerName,
                TOKEN_strAcquirerCode, TOKEN_strAcquirerName,
                TOKEN_strCompanyName, gisa_num};
        String[] imgParams;
        String[] imgValues;
        // The bundle-key approval path stores issuer code "1", so it attaches the signature image.
        // The IC path stores whatever issuer code it parsed.
        if (TOKEN_strIssuerCode.equals("1")) {
            imgParams = new String[]{"sign_img"};
            imgValues = new String[]{strSignBitmapPath};
        } else {
            imgParams = new String[]{};
            imgValues = new String[]{};
        }
        // Builds a key=value& string and logs each pair as "key":"value".
        String htmlFileName = "";
        for (int i = 0; i < params.length; i++) {
            htmlFileName += params[i] + "=" + values[i] + "&";
            Log.e("RESULTCHECK", "\"" + params[i] + "\":" + "\"" + values[i] + "\"");
        }

        new AsyncRequest_Post(urlStr, 0, params, values, imgParams, imgValues,
                "", new AsyncRequest_Post.HttpRequestPostFileListener() {
            @Override
            public void httpRequestComplete(ArrayList<Dictionary> dic) {
                if (dic != null) {
                    dic.size();
                }
            }

            @Override
            public void httpRequestError() {
            }
        }, "list", false);
        return true;
    }


    /**
     * Posts the cancel record as a UTF-8 form with the Apache HttpClient and returns true for any
     * status below 300. The call blocks, so it runs on paymentThreadCalcel's worker thread. An
     * exception yields false, and the connection manager is shut down on every path.
     */
    public boolean payCompleteCalcel(Context context, String goodPay,
                                     String revCode, String title, String payOk, String payCompanySeq,
                                     String payRequestSeq) {
        boolean isTRUE = false;
        HttpClient client = new DefaultHttpClient();
        try {
            HttpPost post = new HttpPost(mInfo.getDomain()
                    + mInfo.getPaymentCompleteCancelURL());
            mInfo.showMyLog(
                    "CreditCardActivity / CancelURL : "
                            + mInfo.getDomain()
                            + mInfo.getPaymentCompleteCancelURL(), 2,
                    showLogFlag);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("TotalAmount", goodPay
                    .trim()));
            // Here revCode is a fixed cancel label and payok carries the revCode argument, which
            // callers pass as str8022. proc_state is "P" rather than the "E" of the approval
            // requests.
            nameValuePairs.add(new BasicNameValuePair("revCode", "승인취소"));
            nameValuePairs.add(new BasicNameValuePair("company_seq",
                    TOKEN_strCompanySeq));
            nameValuePairs.add(new BasicNameValuePair("payok", revCode));
            nameValuePairs.add(new BasicNameValuePair("request_seq",
                    TOKEN_strRequestSeq));
            nameValuePairs.add(new BasicNameValuePair("proc_state", "P"));
            nameValuePairs.add(new BasicNameValuePair("udid", ""));
            nameValuePairs.add(new BasicNameValuePair("region_seq", region_seq));
            nameValuePairs.add(new BasicNameValuePair("gisa_num", gisa_num));
            nameValuePairs.add(new BasicNameValuePair("TOKEN_strAppType",
                    TOKEN_strAppType));
            nameValuePairs.add(new BasicNameValuePair("TOKEN_strRegionSeq",
                    TOKEN_strRegionSeq));
            nameValuePairs.add(new BasicNameValuePair("TOKEN_strCompanySeq",
                    TOKEN_strCompanySeq));
            nameValuePairs.add(new BasicNameValuePair("TOKEN_strRequestSeq",
                    TOKEN_strRequestSeq));
            nameValuePairs.add(new BasicNameValuePair("TOKEN_strCatId",
                    TOKEN_strCatId));// Cat-Id
            nameValuePairs.add(new BasicNameValuePair("TOKEN_strMerchantNo",
                    TOKEN_strMerchantNo));// 가맹점번호
            nameValuePairs.add(new BasicNameValuePair("TOKEN_strTranNo",
                    TOKEN_strTranNo));
            nameValuePairs.add(new BasicNameValuePair("TOKEN_strCardNo",
                    TOKEN_strCardNo));
            nameValuePairs.add(new BasicNameValuePair("TOKEN_strTranUnige",
                    TOKEN_strTranUnige));
            nameValuePairs.add(new BasicNameValuePair("TOKEN_strTranType",
                    TOKEN_strTranType));
            nameValuePairs.add(new BasicNameValuePair("TOKEN_strErrType",
                    TOKEN_strErrType));
            nameValuePairs.add(new BasicNameValuePair("TOKEN_strBusinessNo",
                    TOKEN_strBusinessNo));
            nameValuePairs.add(new BasicNameValuePair("TOKEN_strInstallment",
                    TOKEN_strInstallment));
            // The TOKEN_strAmount key is filled with TOKEN_strTotalAmount, which in the list
            // cancel holds the returned goods_pay.
            nameValuePairs.add(new BasicNameValuePair("TOKEN_strAmount",
                    TOKEN_strTotalAmount));
            nameValuePairs.add(new BasicNameValuePair("TOKEN_strSurTax",
                    TOKEN_strSurTax));
            nameValuePairs.add(new BasicNameValuePair("TOKEN_strTotalAmount",
                    TOKEN_strTotalAmount));
            nameValuePairs.add(new BasicNameValuePair("TOKEN_strApprovalNo",
                    TOKEN_strApprovalNo));
            nameValuePairs.add(new BasicNameValuePair("TOKEN_strApprovalDate",
                    TOKEN_strApprovalDate));
            nameValuePairs.add(new BasicNameValuePair("TOKEN_strPrintMsg",
                    TOKEN_strPrintMsg));
            nameValuePairs.add(new BasicNameValuePair("TOKEN_strIssuerCode",
                    TOKEN_strIssuerCode));
            nameValuePairs.add(new BasicNameValuePair("TOKEN_strIssuerName",
                    TOKEN_strIssuerName));
            nameValuePairs.add(new BasicNameValuePair("TOKEN_strAcquirerCode",
                    TOKEN_strAcquirerCode));
            nameValuePairs.add(new BasicNameValuePair("TOKEN_strAcquirerName",
                    TOKEN_strAcquirerName));
            nameValuePairs.add(new BasicNameValuePair("TOKEN_strCompanyName",
                    TOKEN_strCompanyName));
            nameValuePairs.add(new BasicNameValuePair("TOKEN_GisaSeq",
                    gisa_num));
            // Of the two form-based senders, only this request carries the credit id. It is set
            // from the launching intent, or from the result in the list cancel.
            nameValuePairs.add(new BasicNameValuePair("SVC_CREDIT_ID",
                    strSvcCreditId));
            // The mail/SMS screen opens with payment type "CC" for every package except the two
            // named here.
            if (!strCalledPkgName.equals("kr.co.kicc.ecm")
                    && !strCalledPkgName.equals("kr.co.kisvan.mobile")) {
                Intent calledSMSIntent = new Intent(this,
                        ActivityMailSmsSend.class);
                calledSMSIntent.putExtra("search_type", "tranunige");
                calledSMSIntent.putExtra("payment_type", "CC");
                calledSMSIntent.putExtra("tranunige", TOKEN_strTranUnige);
                startActivity(calledSMSIntent);
            }
            String htmlFileName = "";
            for (int i = 0; i < nameValuePairs.size(); i++) {
                htmlFileName += nameValuePairs.get(i).getName() + "="
                        + nameValuePairs.get(i).getValue() + "&";
            }
            // Only the entity built on the next line is attached to the post.
            new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
            post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            // Any status below 300 counts as success, e.g. 200 gives true and 404 gives false.
            isTRUE = client.execute(post).getStatusLine().getStatusCode() < 300;
        } catch (Exception e) {
            mInfo.showMyLog(
                    "CreditCardActivity / payCompleteCalcel [Exception] : "
                            + e, 5, showLogFlag);
            isTRUE = false;
        } finally {
            // Shutting down the connection manager releases the client's connections whether the
            // post succeeded or threw.
            client.getConnectionManager().shutdown();
        }
        return isTRUE;
    }

    /**
     * Maps a terminal app's result into the shared fields. Each logical field is looked up with
     * Util.onSettingsIcParameterNames, keyed by the package name. It then shows a stop or failure
     * state, or sends the approval log or the cancel request, according to the request code and
     * the result value.
     */
    private void onIcPaymentDataParsed(Intent resultIntent, int requestCode) {
        // When no package name was given at launch, the package, credit id, amount, ids, region
        // and store name are taken from the result intent, because the lookups below are keyed by
        // package name.
        if (strCalledPkgName == null || strCalledPkgName.equals("")) {
            strCalledPkgName = resultIntent
                    .getStringExtra("list_payment_cancel_what_modules");
            strSvcCreditId = resultIntent.getStringExtra("svc_credit_id");
            pay8023 = resultIntent.getStringExtra("goods_pay");
            company_seq = resultIntent.getStringExtra("company_seq");
            request_seq = resultIntent.getStringExtra("request_seq");
            region_seq = resultIntent.getStringExtra("region_seq");
            strThisStoreName = resultIntent.getStringExtra("goods_name");
        }
        String acquier_code = Util.onSettingsIcParameterNames(strCalledPkgName,
                resultIntent, null, "acquiercode");
        String acquier_name = Util.onSettingsIcParameterNames(strCalledPkgName,
                resultIntent, null, "acquiername");
        String amount = Util.onSettingsIcParameterNames(strCalledPkgName,
                resultIntent, null, "amount");
        String appro_date = Util.onSettingsIcParameterNames(strCalledPkgName,
                resultIntent, null, "approvaldate");
        String appro_no = Util.onSettingsIcParameterNames(strCalledPkgName,
                resultIntent, null, "approvalno");
        String bizz_no = Util.onSettingsIcParameterNames(strCalledPkgName,
                resultIntent, null, "businessno");
        String card_no = Util.onSettingsIcParameterNames(strCalledPkgName,
                resultIntent, null, "cardno");
        String catid_no = Util.onSettingsIcParameterNames(strCalledPkgName,
                resultIntent, null, "catid");
        String issue_code = Util.onSettingsIcParameterNames(strCalledPkgName,
                resultIntent, null, "issuercode");
        String issue_name = Util.onSettingsIcParameterNames(strCalledPkgName,
                resultIntent, null, "issuername");
        String merchant_no = Util.onSettingsIcParameterNames(strCalledPkgName,
                resultIntent, null, "merchantno");
        String out_msg = Util.onSettingsIcParameterNames(strCalledPkgName,
                resultIntent, null, "outmessage");
        String result_val = Util.onSettingsIcParameterNames(strCalledPkgName,
                resultIntent, null, "resultval");
        String surtax = Util.onSettingsIcParameterNames(strCalledPkgName,
                resultIntent, null, "surtax");
        String total_amount = Util.onSettingsIcParameterNames(strCalledPkgName,
                resultIntent, null, "totalamount");
        Util.onSettingsIcParameterNames(strCalledPkgName,
                resultIntent, null, "tranuniqe");
        String installment = Util.onSettingsIcParameterNames(strCalledPkgName,
                resultIntent, null, "installment");
        Util.onSettingsIcParameterNames(strCalledPkgName,
                resultIntent, null, "cashtype");
        // TOKEN_strRequestSeq and TOKEN_strCompanySeq are taken from these result extras, not from
        // the values read at launch.
        String ordernum = resultIntent.getStringExtra("ORDER_NUM");
        String customercode = resultIntent.getStringExtra("CUSTOMER_CODE");

        // pay8023, str8022, card_name, ok_num and approvalDate feed both the log requests and the
        // PaymentHelper the handler builds.
        pay8023 = total_amount;
        str8022 = result_val;
        card_name = issue_name;
        ok_num = appro_no;
        approvalDate = appro_date;

        TOKEN_strAppType = "B";
        TOKEN_strRegionSeq = region_seq;
        TOKEN_strCompanySeq = customercode;
        TOKEN_strRequestSeq = ordernum;

        TOKEN_strCompanyName = strThisStoreName;
        TOKEN_strCatId = catid_no;// Cat-Id
        TOKEN_strMerchantNo = merchant_no; // 가맹점번호
        // The transaction number field carries the result value, the same string as str8022.
        TOKEN_strTranNo = result_val;
        TOKEN_strCardNo = card_no;
        TOKEN_strTranUnige = appro_no;
        TOKEN_strErrType = "-";
        TOKEN_strBusinessNo = bizz_no;
        TOKEN_strInstallment = installment;
        TOKEN_strAmount = amount;
        TOKEN_strSurTax = surtax;
        TOKEN_strTotalAmount = total_amount;
        TOKEN_strApprovalNo = appro_no;
        TOKEN_strApprovalDate = appro_date;
        TOKEN_strPrintMsg = out_msg;
        TOKEN_strIssuerCode = issue_code;
        TOKEN_strIssuerName = issue_name;
        TOKEN_strAcquirerCode = acquier_code; // 매입사Code
        TOKEN_strAcquirerName = acquier_name; // 매입사명

        // An empty approval number ends the flow. A RESULT_MSG of "사용자 취소" shows a stopped trade
        // (5), anything else a trade failure (6), and nothing is sent to the server.
        if (appro_no == null || appro_no.length() == 0 || appro_no.equals("")) {
            if ("사용자 취소".equals(resultIntent.getStringExtra("RESULT_MSG"))) {
                resultFlag = 5;
            } else {
                resultFlag = 6;
            }
            setResultState(resultFlag);
            return;
        }

        // Request code 0 logs the approval and codes 2 and 6 start the cancel post, each only for
        // a result value of "0" or "00". Code 5 logs the approval whatever the result value, and
        // any other code does nothing.
        if (requestCode == CARD_PAYMENT) {
            if (result_val.equals("0") || result_val.equals("00")) {
                // The transaction type is set only here, just before sending, so "CO" marks an
                // approval record and "CC" a cancel record.
                TOKEN_strTranType = "CO";
                setCardPaymentLogSavedRequest(this, pay8023, str8022,
                        card_name, ok_num, appro_no, appro_date, installment);
            }
        } else if (requestCode == CARD_PAYMENT_CANCEL) {
            if (result_val.equals("0") || result_val.equals("00")) {
                TOKEN_strTranType = "CC";
                Log.e("fffCheck", "2");
                paymentThreadCalcel();
                mInfo.showMyLog("CreditCardActivity / paymentThreadCalcel!!!", 0, showLogFlag);
            }
        } else {
            // Integer.parseInt("5") is simply 5, the barcode request type that loadDataForSmartro
            // maps to TRAN_TYPE barcode.
            if (requestCode == Integer.parseInt("5")) {
                TOKEN_strTranType = "CO";
                setCardPaymentLogSavedRequest(this, pay8023, str8022,
                        card_name, ok_num, appro_no, appro_date, installment);
            } else if (requestCode == Integer.parseInt("6")) {
                if (result_val.equals("0") || result_val.equals("00")) {
                    TOKEN_strTranType = "CC";
                    Log.e("fffCheck", "3");
                    paymentThreadCalcel();
                    mInfo.showMyLog("CreditCardActivity / paymentThreadCalcel!!!", 0, showLogFlag);
                }
            }
        }
    }

    /**
     * Restores the free-pay sound preference and asks the system to kill the terminal package's
     * background processes. killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission
     * and leaves foreground processes running.
     */
    private void onKillTheKICCApps() {
        mInfo.setSharePreferenceStringValue(getApplicationContext(),
                mInfo.getPrefFreePaySound(), "Y");
        ActivityManager activityManager = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.killBackgroundProcesses("kr.co.kicc.ecm");
    }

    /**
     * Codes 1 to 7 index flagTitle and flagMsg, e.g. 3 gives the cancel-complete title and
     * message. With the result-popup preference off (it defaults to on), the activity just
     * finishes; otherwise a ResultPopDialog is shown while the activity is alive, and a toast once
     * it is not. Any other code, including 0, finishes at once.
     */
    private void setResultState(int what) {
        switch (what) {
            case 1: // “카드결제완료”
            case 2: // “카드결제 실패”
            case 3: // “카드결제 취소완료”
            case 4: // “카드결제 취소실패”
            case 5: // “거래중지”
            case 6: // 거래실패
            case 7: // 결제미지원
                if (!mInfo.getSharePreferenceBooleanValue(this,
                        mInfo.getPrefCreditCardResultPopup(), true)) {
                    finish();
                } else {
                    // The preference is read again here; a finishing or destroyed activity gets
                    // only the title as a toast instead of the dialog.
                    if (mInfo.getSharePreferenceBooleanValue(this,
                            mInfo.getPrefCreditCardResultPopup(), true) && !isFinishing() && !isDestroyed()) {
                        new ResultPopDialog(this, this, flagTitle[what],
                                flagMsg[what]).show();
                    } else {
                        Toast.makeText(getApplicationContext(), flagTitle[what],
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            default:
                Log.e("종료체크", "9");
                finish();
                break;
        }
    }

    /**
     * Posts a cancel record with Retrofit, built from the KisResponseModel in the result intent.
     * An unsuccessful response shows cancel failed (4), a successful one moves the tab counters
     * and shows cancel complete (3), and a transport failure does nothing.
     */
    public void setPaymentCancelRequest(Intent resultIntent) {
        String region_seq = resultIntent.getStringExtra("region_seq");
        String gisa_num = mInfo.getGisaSeq(this);
        String company_seq = resultIntent.getStringExtra("company_seq");
        String request_seq = resultIntent.getStringExtra("request_seq");
        String goods_name = resultIntent.getStringExtra("goods_name");
        String svc_credit_id = resultIntent.getStringExtra("svc_credit_id");
        String business_no = resultIntent.getStringExtra("business_no");
        String ordernum = resultIntent.getStringExtra("ORDER_NUM");
        KisResponseModel response = (KisResponseModel) resultIntent.getSerializableExtra("KisResponse");

        // There are 38 parallel entries matched by index: the 37 used by the approval senders plus
        // SVC_CREDIT_ID.
        String[] params = new String[]{"TotalAmount", "revCode", "company_seq", "payok", "request_seq", "proc_state", "udid", "region_seq", "gisa_num", "AuthNo", "AuthDate", "Installment"
                , "TOKEN_strAppType", "TOKEN_strRegionSeq", "TOKEN_strCompanySeq", "TOKEN_strRequestSeq", "TOKEN_strCatId", "TOKEN_strMerchantNo"
                , "TOKEN_strTranNo", "TOKEN_strCardNo", "TOKEN_strTranUnige", "TOKEN_strTranType", "TOKEN_strErrType", "TOKEN_strBusinessNo", "TOKEN_strInstallment"
                , "TOKEN_strAmount", "TOKEN_strSurTax", "TOKEN_strTotalAmount", "TOKEN_strApprovalNo", "TOKEN_strApprovalDate", "TOKEN_strPrintMsg", "TOKEN_strIssuerCode"
                , "TOKEN_strIssuerName", "TOKEN_strAcquirerCode", "TOKEN_strAcquirerName", "TOKEN_strCompanyName", "TOKEN_GisaSeq", "SVC_CREDIT_ID"};
        // AuthDate and the approval date join the auth date string directly to the auth time
        // string with no separator. The transaction type is "CC", the issuer code "6", and the
        // issuer name gets a fixed suffix after ":".
        String[] values = new String[]{response.getInTranAmt(), response.getOutAuthNo() + "|" + response.getOutIssuerName() + ":KISVAN", company_seq, "0", request_seq, "E", "", region_seq,
                gisa_num, response.getOutAuthNo(), response.getOutAuthDate() + response.getOutAuthTime(), response.getInstallment(), "B",
                region_seq, company_seq, request_seq, "-", "-", "0", response.getCardBinNo(), ordernum,
                "CC", "-", business_no, response.getInstallment(), response.getInTranAmt(), response.getInVatAmt(), response.getInTranAmt(),
                response.getOutAuthNo(), response.getOutAuthDate() + response.getOutAuthTime(), "-", "6", response.getOutIssuerName() + ":KISVAN", response.getOutAccepterCode()
                , response.getOutAccepterName(), goods_name, gisa_num, svc_credit_id};
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < params.length; i++) {
            // Null values go into the map unchanged here, whereas setCardPaymentLogSavedRequest
            // replaces them with "".
            map.put(params[i], values[i]);
            Log.e("RESULTCHECK2", "\"" + params[i] + "\":" + "\"" + values[i] + "\"");
        }
        // Lenient Gson lets the converter accept malformed JSON, though the response is read as a
        // raw ResponseBody.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mInfo.getDomain())
                .client(RetrofitLog.getLogClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        RestAPI restAPI = retrofit.create(RestAPI.class);
        Call<ResponseBody> response2 = restAPI.kisCreditCancel(map);
        response2.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    setResultState(4);
                    return;
                }
                // This is the same tab counter move as handler case 2: tab 02 goes to 1 and tab 03
                // to 2.
                mInfo.setTab02Count(CreditCardActivity.this, 1);
                mInfo.setTab03Count(CreditCardActivity.this, 2);
                setResultState(3);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
}
