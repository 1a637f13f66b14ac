/*
 * Shows one finished delivery and lets the rider phone, text, map or navigate to the store and
 * customer, start or cancel a card payment, cancel a cash or prepaid settlement, and issue or
 * cancel a cash receipt. onCreate reads the company, request and driver ids from the launching
 * intent, binds views in setIDs, sets payment labels in setViewItems, then fetches the delivery
 * detail over Retrofit. The first returned row fills the many fields that later click handlers
 * read, so most buttons depend on that reply having arrived. mOnClick dispatches by view id, and
 * card work goes through onPaymentModuleCalled, which picks an external payment app by module code
 * and hands off to NewMoacallmanInfo helpers. Outcomes come back through getPaymentResult and
 * getAsyncTaskMessage, and onStop closes the screen after a card action when a preference allows
 * it.
 */
package com.gh.goodman.moaman.tab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Dictionary;
import com.common.Globals;
import com.common.RestAPI;
import com.common.RetrofitLog;
import com.common.Util;
import com.velvitra.PaymentCardInterface;
import com.velvitra.PaymentHelper;
import com.velvitra.model.KisRequestModel;
import com.gh.goodman.moaman.DaumMapView;
import com.gh.goodman.moaman.Map_Daum_Navi;
import com.gh.goodman.moaman.Map_T_Navi;
import com.gh.goodman.moaman.MyApp;
import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.async.MyAsyncTaskPayAppCancelCheck;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.dialog.CustomDialogOneButton;
import com.gh.goodman.moaman.tab.dialog.Tab02DeliverySMSListDialog;
import com.gh.goodman.moaman.tab.dialog.Tab03DeliveryCashSendDialog;
import com.gh.goodman.moaman.tab.dialog.Tab03DeliverySMSDialog;
import com.gh.goodman.moaman.tab.model.GetResult;
import com.gh.goodman.moaman.tab.model.Tab02DetailModel;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements PaymentCardInterface so that, once onCreate registers this instance with mInfo, card
 * payment helpers can report their outcome through getPaymentResult.
 */
public class Tab03Delivery extends Activity implements PaymentCardInterface {
    private FrameLayout tab03TitleLayout;
    private TextView tab03TopRow01;
    private TextView tab03TopRow01_2;
    private TextView tab03TopRow02;
    private TextView tab03TopRow03;
    private TextView tab03TopRow04;
    private TextView tab03TopRow05;
    private TextView tab03CenterRow01;
    private TextView tab03CenterRow02;
    private TextView tab03CenterRow03View;
    private TextView tab03StoreViewAddr;
    private TextView tab03BottomRow01;
    private TextView tab03BottomRow02;
    private TextView tab03BottomRow03;
    private TextView tab03BottomRow04;

    private LinearLayout tab03StoreViewTitleLayout;
    private LinearLayout tab03CenterRow00ViewLayout;
    private LinearLayout tab03CenterRow01ViewLayout;
    private LinearLayout tab03CenterRow02ViewLayout;
    private LinearLayout tab03CenterRow03ViewAllLayout;
    private LinearLayout tab03CenterMemoViewLayout;
    private TextView tab03DeliveryMemo;
    private TextView tab03DeliveryRiderMemo;

    private LinearLayout layout_rider_memo;

    private LinearLayout tab03BottomRow01ViewLayout;
    private LinearLayout tab03BottomRow02ViewLayout;
    private LinearLayout tab03BottomRow03ViewLayout;
    private LinearLayout tab03BottomRow04ViewLayout;

    private TextView tab03CenterRow00View;
    private TextView tab03StoreViewTitle;
    private TextView tab03CenterMemoView;
    /**
     * These views are bound in setIDs and then overwritten with detail values when the Retrofit
     * reply or an async task result arrives; mDeliveryPay's text is later parsed back into a
     * number for the balance check.
     */
    private TextView mDeliveryStoreName, mDeliveryPay, mDeliveryNumber, mDeliveryMoney, mDeliveryOldAddr, mDeliveryNewAddr, mDeliveryArrivalTime, mDeliveryRequestTime, mDeliveryState, mDeliveryPayType;
    private Button tab03DeliveryCashSend;
    private Button mDeliveryPayment, mDeliveryPaymentState, mDeliveryCashReceipt;

    private Tab03DeliveryCashSendDialog cashSendDialog;

    private TextView mEnterDate2TextView;
    /**
     * Both enter dates are stored from the detail row, but only mEnterDate2 is written to
     * mEnterDate2TextView.
     */
    private String mEnterDate1, mEnterDate2;

    private String tag = "Tab03Delivery";
    /**
     * Passed as the last argument to the showMyLog calls that log with tag.
     */
    private boolean showLogFlag = true;

    private String mUserPhoneNumber = "";
    /**
     * Public static, so the store numbers outlive this activity and can be read by other code;
     * each detail load overwrites them, and phoneListener and the payment helpers read them.
     */
    public static String mStorePhoneNumber = "";
    public static String mStorePhoneNumber2 = "";
    /**
     * Store coordinates come from Lat2/Lng2 and destination coordinates from Lat1/Lng1 of the
     * detail; mSaupNumber is the business number whose length gates payment (more than five
     * characters) and cancellation (more than two characters).
     */
    private String mStoreLat, mStoreLng, mEndLat, mEndLng, mRequestSeq, mCompanySeq, mSaupNumber;
    private String mDeliveryStateStr;
    /**
     * 0 when the intent's PaymentType is the card value and 1 for cash or any other value;
     * mOnClick uses it to choose between the card app and the server-side cash cancel.
     */
    private int paymentType = 0;
    private String mMemo = "";
    private String mOldAddr = "";
    /**
     * mMoneyCancelURL is built once in onCreate and posted later by requestPayCancel; mApproval_no
     * holds the detail's approval number passed to the cancel and receipt helpers.
     */
    private String mMoneyCancelURL, mApproval_no = "";
    private String mMoney;
    /**
     * The GisaCash intent extra, parsed as an integer balance in the cancel and cash-receipt
     * balance checks.
     */
    private String mGisaCash = "";

    /**
     * Reset to false when each network request ends and when the module chooser is cancelled.
     */
    private boolean clickFlag;
    private NewMoacallmanInfo mInfo;

    private String strDestinationAddrNew = "";

    private String strCalledPkgName, strCalledActName ,strDestinationAddr;

    /**
     * Raw module codes from splitting the affiliate payment module string on "/-/"; its length
     * decides whether the payment button asks the rider to choose a module.
     */
    private String[] strArr_PaymentModuleDividerTemp;
    /**
     * One Dictionary per module code holding van_code and, for known codes, a display van_name;
     * entries line up by index with strArr_TempVan.
     */
    private ArrayList<Dictionary> mDic_ParsedModuleList = new ArrayList<Dictionary>();
    /**
     * Index into mDic_ParsedModuleList of the module to use; stays 0 unless a tap in the chooser
     * dialog records another index.
     */
    private int mResSelectedIndex = 0;
    /**
     * Kept as a field so phoneListener can dismiss the dialog its buttons belong to.
     */
    private Dialog phoneDialog = null;

    /**
     * strTradeDate is derived from the issuer code when the detail loads and is sent as the
     * approval date in card cancellations; the other two fill the card helper calls.
     */
    private String strKiccTid, strKiccBiznum, strTradeDate, strIssuerCode;
    /**
     * Amounts kept as strings: credit_money is subtracted for the remaining-amount default and
     * sent as the cancel amount, penalty_money is added to the delivery fee in the balance check.
     */
    private String mAuthNo, mAuthDate, mInstallment, credit_money, penalty_money;
    /**
     * sun_hoobul_type H or S selects how the balance check works and whether cash sending is
     * allowed; enable_money is handed to the cash send dialog.
     */
    private String sun_hoobul_type, enable_money;
    /**
     * mModifyAmount "1" marks an order split into card and cash parts; it stays "0" until the
     * detail arrives.
     */
    private String mModifyAmount = "0", mCashAmount, mCardAmount, strStoreAddr, strStoreOwner, strThisStoreName, managerPhone;

    private TextView txt_combine;
    private LinearLayout view_combine;

    private Tab02DeliverySMSListDialog smsListDialog;
    private Tab03DeliverySMSDialog tab03DeliverySMSDialog;

    /**
     * Receipt approval values and state; mCashReceipt Y means a receipt exists and must be
     * cancelled before the payment, N means one can still be issued.
     */
    private String mApprovalNumReceipt, mApprovalDateReceipt, mCashReceiptType, mCashReceipt;

    /**
     * The pattern groups thousands with commas, so 12000.0 is formatted as "12,000".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#,###");

    /**
     * Set when a card payment or card cancel is handed to an external app; onStop finishes the
     * activity while it is true, and each mOnClick begins by clearing it.
     */
    private boolean cardFlag = false;

    /**
     * Affiliate module string from the detail, replaced by "0" when missing; "0" blocks card
     * payment.
     */
    private String strPaymentModule;
    /**
     * Display names for the module chooser, built from mDic_ParsedModuleList in the same order.
     */
    private String[] strArr_TempVan;

    /**
     * Terminal values copied into the request model for module code 6 payments and cancellations.
     */
    private String strKisBizNo = "", strKisSerialNo = "", strKisDownPassNo = "", strKisLocalNo = "";

    /**
     * When the memo preference is on, separate_addr replaces the old-address text and
     * separate_memo fills the rider memo row.
     */
    private String separate_addr;
    private String separate_memo;

    /**
     * Only logs; without setIntent, getIntent keeps returning the first launch intent, so the
     * extras read in onCreate are not refreshed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Log.e("YJYJ", "Tab03Delivery onNewIntent");
    }

    /**
     * Order matters: setIDs assigns mInfo, which the registration, both URLs and setViewItems
     * below depend on. Payment labels are set from the intent right away, while amounts, addresses
     * and credentials arrive later in the requestTab03Detail callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_tab03_delivery_layout);

        Log.e("사이클CHECK", "Tab03Delivery onCreate");

        setIDs();
        // Registers this instance so card results from the payment helpers reach getPaymentResult.
        mInfo.setCardInterface(this);

        Intent intent = getIntent();
        mCompanySeq = intent.getStringExtra("Company_seq");
        mRequestSeq = intent.getStringExtra("Request_seq");
        mMemo = intent.getStringExtra("memo");
        mGisaCash = intent.getStringExtra("GisaCash");

        // The memo block is made visible only for a non-empty memo extra; otherwise it keeps its
        // inflated visibility.
        if(!mMemo.equals("")) {
            tab03CenterRow03ViewAllLayout.setVisibility(View.VISIBLE);
            tab03DeliveryMemo.setText(mMemo);
        }

        // Produces domain + detail path + "?company_seq=C&request_seq=R&gisa_seq=G", with the
        // extra values inserted without URL encoding.
        String strUrl = mInfo.getDomain() + mInfo.getTab02DeliveryDetailListURL() + "?" + "company_seq=" + mCompanySeq + "&request_seq=" + mRequestSeq + "&gisa_seq=" + intent.getStringExtra("gisa_seq");

        // Built now from the same extras, with the driver id sent as gisa_num and the region taken
        // from mInfo, so the cash-cancel button can post it later without rereading the intent.
        mMoneyCancelURL = mInfo.getDomain() + mInfo.getTab03MoneyCompleteCancelURL() + "?region_seq=" + mInfo.getRegionSeq(this) + "&" + "gisa_num=" + intent.getStringExtra("gisa_seq") + "&request_seq=" + mRequestSeq + "&company_seq=" + mCompanySeq;

        setViewItems(intent);
        requestTab03Detail(strUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("사이클CHECK", "Tab03Delivery onPause");
    }

    /**
     * Launching an external payment app stops this screen; when the last click started a card
     * action and the credit-card result popup preference is on (true when unset), the activity
     * finishes here rather than returning to a stale detail.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(cardFlag)
        if(mInfo.getSharePreferenceBooleanValue(this,mInfo.getPrefCreditCardResultPopup(),true))
            finish();

        Log.e("사이클CHECK", "Tab03Delivery onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("사이클CHECK", "Tab03Delivery onDestroy");
    }

    /**
     * Shows the progress dialog, requests the detail through RestAPI.getTab02Detail, and fills the
     * screen from the first row of the reply. Retrofit delivers the callback on the main thread,
     * so views are updated directly. An empty or missing body, or a network failure, closes the
     * screen.
     */
    private void requestTab03Detail(String url) {
        MyApp.CustomDialog(this);
        new Retrofit.Builder()
                .baseUrl(mInfo.getDomain())
                .client(RetrofitLog.getLogClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(RestAPI.class)
                .getTab02Detail(url)
                .enqueue(new Callback<List<Tab02DetailModel>>() {
                    @Override
                    public void onResponse(Call<List<Tab02DetailModel>> call, Response<List<Tab02DetailModel>> response) {
                        List<Tab02DetailModel> detailList = response.body();
                        if (detailList != null && detailList.size() > 0) {

                            // Copies the store's affiliate payment credentials into static Globals
                            // fields so payment helpers outside this class read the values for
                            // this order.
                            Globals.TOKEN_PAYAPP_AFFILIATE_REG_ID = detailList.get(0).getAffiliatePayappId();
                            Globals.TOKEN_PAYAPP_AFFILIATE_REG_KEY = detailList.get(0).getAffiliatePayappKey();
                            Globals.TOKEN_PAYAPP_AFFILIATE_REG_VAL = detailList.get(0).getAffiliatePayappVal();
                            Globals.TOKEN_JTNET_JMS_TOKEN = detailList.get(0).getAffiliateJtnetJmsToken();
                            Globals.TOKEN_JTNET_PAYFUN_AFFILIATE_REG_ID = detailList.get(0).getAffiliateJtnetPayfunId();
                            Globals.TOKEN_JTNET_PAYFUN_AFFILIATE_REG_PW = detailList.get(0).getAffiliateJtnetPayfunPw();
                            Globals.TOKEN_KICC_TID = detailList.get(0).getAffiliateKiccTid();
                            Globals.TOKEN_KICC_BIZ_NUM = detailList.get(0).getAffiliateKiccBizNum();

                            strIssuerCode = detailList.get(0).getIssuerCode();
                            // Picks the date later used as approval date in cancellations: issuer
                            // 5 uses the trimmed merchant number, issuer 6 takes the first ten
                            // characters of AuthDate so "yyyy-MM-dd HH:mm:ss" becomes "yyyyMMdd",
                            // and other issuers use the trade date. The issuer code is expected to
                            // be non-null here.
                            if(strIssuerCode.equals("5")){
                                strTradeDate = detailList.get(0).getMerchantNo().trim();
                            } else if(strIssuerCode.equals("6")){
                                strTradeDate = detailList.get(0).getAuthDate().substring(0,10).replace("-", "");
                            } else {
                                strTradeDate = detailList.get(0).getTradeDate();
                            }

                            strSvcCreditId = detailList.get(0).getSvcCreditId();

                            mEnterDate1 = detailList.get(0).getEnterDate1();
                            mEnterDate2 = detailList.get(0).getEnterDate2();
                            strKiccBiznum = detailList.get(0).getAffiliateKiccBizNum();
                            strKiccTid = detailList.get(0).getAffiliateKiccTid();

                            // Only the second enter date is shown; mEnterDate1 is kept in the
                            // field.
                            mEnterDate2TextView.setText(mEnterDate2);

                            mSaupNumber = detailList.get(0).getSaupNum();

                            // Lat2/Lng2 belong to the store and Lat1/Lng1 to the destination; the
                            // map and navigation buttons read these fields.
                            mStoreLat = detailList.get(0).getLat2();
                            mStoreLng = detailList.get(0).getLng2();

                            mEndLat = detailList.get(0).getLat1();
                            mEndLng = detailList.get(0).getLng1();

                            mUserPhoneNumber = detailList.get(0).getPhone();

                            // Writes the public static numbers that phoneListener dials and the
                            // payment helpers receive.
                            mStorePhoneNumber = detailList.get(0).getStorePhone();
                            mStorePhoneNumber2 = detailList.get(0).getStorePhone2();

                            mDeliveryStateStr = detailList.get(0).getState();

                            mDeliveryNewAddr.setText(detailList.get(0).getNewAddr());

                            mDeliveryStoreName.setText(detailList.get(0).getStoreName());
                            strStoreAddr = detailList.get(0).getStoreAddr();
                            strStoreOwner = detailList.get(0).getStoreOwner();
                            strThisStoreName = detailList.get(0).getStoreName();
                            managerPhone = detailList.get(0).getManagerPhone();

                            // These three strings drive the split-amount line, the cash receipt
                            // button and the default amount in the module 6 payment dialog.
                            mModifyAmount = detailList.get(0).getModifyAmount();
                            mCashAmount = detailList.get(0).getCashAmount();
                            mCardAmount = detailList.get(0).getCardAmount();

                            mApprovalNumReceipt = detailList.get(0).getApprovalNumReceipt();
                            mApprovalDateReceipt = detailList.get(0).getApprovalDateReceipt();

                            mCashReceiptType = detailList.get(0).getCashReceiptType();
                            mCashReceipt = detailList.get(0).getCashReceipt();

                            // The button label follows receipt state: Y offers receipt
                            // cancellation, N offers issuing one; any other value keeps the layout
                            // label.
                            if (mCashReceipt.equals("Y")) {
                                mDeliveryCashReceipt.setText("현금영수증 취소");
                            } else if (mCashReceipt.equals("N")) {
                                mDeliveryCashReceipt.setText("현금영수증");
                            }

                            mDeliveryArrivalTime.setText(detailList.get(0).getArrivalTime());
                            mDeliveryRequestTime.setText(detailList.get(0).getPojangTime());
                            // Amounts pass through mInfo.getMoney for display; mDeliveryPay's text
                            // is later read back with commas removed.
                            mDeliveryPay.setText(mInfo.getMoney(detailList.get(0).getPay()));
                            mDeliveryNumber.setText(detailList.get(0).getDailyNo());
                            mDeliveryMoney.setText(mInfo.getMoney(detailList.get(0).getMoney()));
                            mDeliveryPayType.setText(detailList.get(0).getPaymentType());

                            mOldAddr = detailList.get(0).getAddr();
                            mDeliveryOldAddr.setText(mOldAddr);
                            tab03StoreViewAddr.setText(detailList.get(0).getStoreAddr());
                            strDestinationAddrNew = detailList.get(0).getNewAddr();
                            // Joins the new address with the old one in parentheses, e.g. "NEW
                            // (OLD)"; this combined string is what the payment helpers receive as
                            // destination.
                            strDestinationAddr = detailList.get(0).getNewAddr()+" ("+detailList.get(0).getAddr()+")";

                            mMoney = detailList.get(0).getMoney();

                            // Each optional group sits in its own try so a failing getter or a
                            // too-short date leaves earlier fields set and lets the rest of the
                            // row load.
                            try {
                                mAuthNo = detailList.get(0).getAuthNo();
                                mApproval_no = detailList.get(0).getApprovalNo();
                                // Removing dashes and colons turns "yyyy-MM-dd HH:mm:ss" into
                                // "yyyyMMdd HHmmss", and characters 2 to 7 then give "yyMMdd".
                                mAuthDate = detailList.get(0).getAuthDate().replace("-", "").replace(":", "").trim();
                                mAuthDate = mAuthDate.substring(2,8);
                                mInstallment = detailList.get(0).getInstallment();
                                mInfo.showMyLog(tag + " / mAuthNo : " + mAuthNo + " / mAuthDate : " + mAuthDate, 5, showLogFlag);
                            } catch (Exception e) {
                            }

                            try {
                                credit_money = detailList.get(0).getCreditMoney();
                            } catch (Exception e) {
                            }
                            try{
                                penalty_money = detailList.get(0).getPenaltyMoney();
                            } catch (Exception e){
                            }
                            try{
                                sun_hoobul_type = detailList.get(0).getSunHoobulType();
                                enable_money = detailList.get(0).getEnableMoney();
                            } catch (Exception e){
                            }
                            strPaymentModule = detailList.get(0).getAffiliatePaymentModule();

                            // A missing module string becomes "0", which the payment button treats
                            // as no card module configured.
                            if (strPaymentModule == null || strPaymentModule.equals(""))
                                strPaymentModule = "0";

                            // Splitting "1/-/5" gives ["1", "5"], which becomes two chooser
                            // entries; "0" gives a single entry.
                            strArr_PaymentModuleDividerTemp = strPaymentModule.split("/-/");

                            /* 1 = 페이앱(마그네틱) // 4 = 오케이체크 // 5 = KICC(ic) // 6 = KIS(ic) // 3 = 스마트로(IC) */

                            for (int i = 0; i < strArr_PaymentModuleDividerTemp.length; i++) {
                                Dictionary dbTemp = new Dictionary();
                                // Codes without a case, such as "0", get a van_code but no
                                // van_name.
                                switch (strArr_PaymentModuleDividerTemp[i]) {
                                    case "1":
                                        dbTemp.addString("van_name", "페이앱 (마그네틱)");
                                        break;
                                    case "3":
                                        dbTemp.addString("van_name", "스마트로 (IC)");
                                        break;
                                    case "4":
                                        dbTemp.addString("van_name", "오케이체크 (IC)");
                                        break;
                                    case "5":
                                        dbTemp.addString("van_name", "KICC (IC)");
                                        break;
                                    case "6":
                                        dbTemp.addString("van_name", "KIS (IC)");
                                        break;
                                }
                                // The code is stored for every entry and is what
                                // onPaymentModuleCalled receives when this entry is chosen.
                                dbTemp.addString("van_code", strArr_PaymentModuleDividerTemp[i]);
                                mDic_ParsedModuleList.add(dbTemp);
                            }

                            // Built in the same order as the list, so a chooser item index is also
                            // the list index kept in mResSelectedIndex.
                            strArr_TempVan = new String[mDic_ParsedModuleList.size()];
                            for (int i = 0; i < mDic_ParsedModuleList.size(); i++) {
                                strArr_TempVan[i] = mDic_ParsedModuleList.get(i).getString("van_name");
                            }

                            separate_addr = detailList.get(0).getSeparateAddr();
                            separate_memo = detailList.get(0).getSeparateMemo();

                            // For split orders with both parts positive, a combined line is shown:
                            // card "12000" and cash "3000" become card 12,000 and cash 3,000; if
                            // either part is zero the line is hidden. Non-split orders leave it as
                            // inflated.
                            if(mModifyAmount.equals("1")){
                                if(Integer.parseInt(mCashAmount)>0 && Integer.parseInt(mCardAmount)>0){
                                    view_combine.setVisibility(View.VISIBLE);
                                    txt_combine.setText("카드:" + decimalFormat.format(Double.parseDouble(mCardAmount.replaceAll(",",""))) + "원 / 현금:" + decimalFormat.format(Double.parseDouble(mCashAmount.replaceAll(",",""))) + "원");
                                } else {
                                    view_combine.setVisibility(View.GONE);
                                }
                            }

                            // The cash receipt button appears only when there is a cash part;
                            // otherwise it keeps its layout visibility.
                            if(Integer.parseInt(mCashAmount)>0){
                                mDeliveryCashReceipt.setVisibility(View.VISIBLE);
                            }


                            // With the memo preference on (off when unset) the old-address view
                            // shows separate_addr instead of the full old address, and the rider
                            // memo row appears only when separate_memo has text; with it off the
                            // full old address is shown and the row hidden.
                            if(mInfo.getSharePreferenceBooleanValue(Tab03Delivery.this, mInfo.getPrefMemoOnOffFlag(), false)) {
                                mDeliveryOldAddr.setText(separate_addr);

                                if(!TextUtils.isEmpty(separate_memo)) {
                                    layout_rider_memo.setVisibility(View.VISIBLE);
                                    tab03DeliveryRiderMemo.setText(separate_memo);
                                } else {
                                    layout_rider_memo.setVisibility(View.GONE);
                                }

                            } else {
                                mDeliveryOldAddr.setText(mOldAddr);
                                layout_rider_memo.setVisibility(View.GONE);
                            }

                            // These four values feed the request model built for module code 6.
                            strKisBizNo = detailList.get(0).getAffiliateKisvanBiznum();
                            strKisDownPassNo = detailList.get(0).getAffiliateKisvanPw();
                            strKisLocalNo = detailList.get(0).getAffiliateKisvanAreacode();
                            strKisSerialNo = detailList.get(0).getAffiliateKisvanSerial();
                        } else {
                            // An empty or missing list closes the screen, since the buttons rely
                            // on the fields filled above.
                            Toast.makeText(Tab03Delivery.this, "다음에 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        // Runs after both branches so the progress dialog closes even when the
                        // screen is finishing.
                        MyApp.CustomDialogDismiss();
                        clickFlag = false;
                    }

                    @Override
                    public void onFailure(Call<List<Tab02DetailModel>> call, Throwable t) {
                        // A network failure closes the screen without a message.
                        MyApp.CustomDialogDismiss();
                        clickFlag = false;

                        finish();
                    }
                });
    }

    /**
     * Posts the cash-cancel URL and reads only the first GetResult: Y sets the tab-two counter to
     * 1, shows success and closes; E shows the server's message; any other result, a null body or
     * a failure shows the cash-cancel failure toast and keeps the screen open.
     */
    private void requestPayCancel(String url) {
        MyApp.CustomDialog(this);
        new Retrofit.Builder()
                .baseUrl(mInfo.getDomain())
                .client(RetrofitLog.getLogClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(RestAPI.class)
                .setPayCancel(url)
                .enqueue(new Callback<List<GetResult>>() {
                    @Override
                    public void onResponse(Call<List<GetResult>> call, Response<List<GetResult>> response) {
                        List<GetResult> getResultList = response.body();
                        if (getResultList != null) {
                            if (getResultList.get(0).getResult().equals("Y")) {
                                mInfo.setTab02Count(Tab03Delivery.this, 1);
                                Toast.makeText(Tab03Delivery.this, "취소하였습니다.", Toast.LENGTH_SHORT).show();
                                finish();
                            } else if (getResultList.get(0).getResult().equals("E")) {
                                Toast.makeText(Tab03Delivery.this, getResultList.get(0).getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(Tab03Delivery.this, "현금취소 실패하였습니다.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(Tab03Delivery.this, "현금취소 실패하였습니다.", Toast.LENGTH_SHORT).show();
                        }
                        MyApp.CustomDialogDismiss();
                        clickFlag = false;
                    }

                    @Override
                    public void onFailure(Call<List<GetResult>> call, Throwable t) {
                        Toast.makeText(Tab03Delivery.this, "현금취소 실패하였습니다.", Toast.LENGTH_SHORT).show();
                        MyApp.CustomDialogDismiss();
                        clickFlag = false;
                    }
                });
    }

    /**
     * Handles the screen's buttons by view id. cardFlag is cleared first so onStop only closes the
     * screen after a card action started by this click.
     */
    public void mOnClick(View v) {
        cardFlag = false;

        switch (v.getId()) {
            case R.id.tab03DeliveryEndMap:
                Intent goMainIntent;

                // Map preference K opens the first map activity with mapType position; any other
                // value opens the second with mapType B. Both receive store and destination
                // coordinates and zoom on the destination.
                if(mInfo.getSharePreferenceStringValue(Tab03Delivery.this,mInfo.getPrefDefaultMapType()).equals("K")) {
                    goMainIntent = new Intent(Tab03Delivery.this, DaumMapView.class); //다음지도
                    goMainIntent.putExtra("mapType", "position");
                } else {
                    goMainIntent = new Intent(Tab03Delivery.this, Tab03NaverMap.class); //네이버지도
                    goMainIntent.putExtra("mapType", "B");
                }
                goMainIntent.putExtra("storeLat", mStoreLat);
                goMainIntent.putExtra("storeLng", mStoreLng);
                goMainIntent.putExtra("endLat", mEndLat);
                goMainIntent.putExtra("endLng", mEndLng);
                goMainIntent.putExtra("oldAddr", mOldAddr);
                // newAddr is passed as the TextView's CharSequence rather than a String.
                goMainIntent.putExtra("newAddr", mDeliveryNewAddr.getText());
                goMainIntent.putExtra("wherezoom", "destination");
                startActivity(goMainIntent);
                break;

            case R.id.tab03DeliveryStoreMap:
                Intent goMainIntent_Store;

                // For the store view the K map gets mapType store and the other gets A.
                if(mInfo.getSharePreferenceStringValue(Tab03Delivery.this,mInfo.getPrefDefaultMapType()).equals("K")) {
                    goMainIntent_Store = new Intent(Tab03Delivery.this, DaumMapView.class); //다음지도
                    goMainIntent_Store.putExtra("mapType", "store");
                } else {
                    goMainIntent_Store = new Intent(Tab03Delivery.this, Tab03NaverMap.class); //네이버지도
                    goMainIntent_Store.putExtra("mapType", "A");
                }

                goMainIntent_Store.putExtra("storeLat", mStoreLat);
                goMainIntent_Store.putExtra("storeLng", mStoreLng);
                // DaumMapView puts its "store" icon at endLat/endLng
                boolean daumStore = "store".equals(goMainIntent_Store.getStringExtra("mapType"));
                goMainIntent_Store.putExtra("endLat", daumStore ? mStoreLat : mEndLat);
                goMainIntent_Store.putExtra("endLng", daumStore ? mStoreLng : mEndLng);
                // The oldAddr extra carries the store name here, and newAddr is empty.
                goMainIntent_Store.putExtra("oldAddr", mDeliveryStoreName.getText());
                goMainIntent_Store.putExtra("newAddr", "");
                goMainIntent_Store.putExtra("wherezoom", "destination");
                startActivity(goMainIntent_Store);
                break;

            case R.id.tab03DeliveryStoreCall:
                // Two-button dialog whose clicks go to phoneListener: the first button dials the
                // landline number, the second the mobile number.
                phoneDialog = mInfo.getCustomDialog(Tab03Delivery.this, 1, "가맹점 전화", "전화 하시겠습니까?", "일반전화", "핸드폰", 2, true, phoneListener);
                phoneDialog.show();
                break;

            case R.id.tab03DeliveryMessage:
                // Opens the SMS dialog for this company with the store name and the string "2".
                tab03DeliverySMSDialog = new Tab03DeliverySMSDialog(Tab03Delivery.this, mCompanySeq, strThisStoreName,"2");
                tab03DeliverySMSDialog.show();

                break;

            case R.id.tab03DeliveryManagerCall:

                // ACTION_DIAL only opens the dialer with the number filled in; the rider still
                // places the call.
                if(!TextUtils.isEmpty(managerPhone)){
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + managerPhone));
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "관리자 연락처가 없습니다", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.tab03DeliveryStoreRoad:
                Intent goRoadIntent_Store;
                // When the navigation preference is unset or equals its default value, the first
                // navigation activity gets only the store coordinates; otherwise the second
                // activity also gets the store address as target_addr.
                if(mInfo.getSharePreferenceStringValue(Tab03Delivery.this,mInfo.getPrefNaviPlatform(),"kakao").equals("kakao")) {
                    goRoadIntent_Store = new Intent(Tab03Delivery.this, Map_Daum_Navi.class);
                } else {
                    goRoadIntent_Store = new Intent(Tab03Delivery.this, Map_T_Navi.class);
                    goRoadIntent_Store.putExtra("target_addr",strStoreAddr);
                }
                goRoadIntent_Store.putExtra("target_lat", mStoreLat);
                goRoadIntent_Store.putExtra("target_lng", mStoreLng);
                startActivity(goRoadIntent_Store);
                break;

            case R.id.tab03DeliveryEndRoad:
                Intent goRoadIntent;

                // Same choice for the destination, with the new-style address passed as
                // target_addr to the second activity.
                if(mInfo.getSharePreferenceStringValue(Tab03Delivery.this,mInfo.getPrefNaviPlatform(),"kakao").equals("kakao")) {
                    goRoadIntent = new Intent(Tab03Delivery.this, Map_Daum_Navi.class);
                } else {
                    goRoadIntent = new Intent(Tab03Delivery.this, Map_T_Navi.class);
                    goRoadIntent.putExtra("target_addr",strDestinationAddrNew);
                }

                goRoadIntent.putExtra("target_lat", mEndLat);
                goRoadIntent.putExtra("target_lng", mEndLng);
                startActivity(goRoadIntent);
                break;

            case R.id.tab03DeliveryUserCall:

                // An empty customer number shows a toast; a number opens the dialer.
                if (!mUserPhoneNumber.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + mUserPhoneNumber));
                    startActivity(intent);
                } else {
                    Toast.makeText(Tab03Delivery.this, "고객 전화번호가 없습니다.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tab03DeliveryUserSMS:
                if (!mUserPhoneNumber.equals("")) {
                    smsListDialog = new Tab02DeliverySMSListDialog(Tab03Delivery.this, mUserPhoneNumber);
                    // The dismiss listener dismisses the same dialog again once it closes.
                    smsListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            smsListDialog.dismiss();
                        }
                    });

                    smsListDialog.show();
                } else {
                    if(mUserPhoneNumber.startsWith("050")){
                        Toast.makeText(Tab03Delivery.this, getResources().getString(R.string.err_phone_customer_safety), Toast.LENGTH_SHORT).show();
                     } else {
                        Toast.makeText(Tab03Delivery.this, getResources().getString(R.string.err_phone_customer), Toast.LENGTH_SHORT).show();
                    }

                }
                break;

            // Card payment needs a business number longer than five characters and a card order
            // (paymentType 0); a null business number or a cash order does nothing here, and a
            // short number shows a toast.
            case R.id.tab03DeliveryPayment:
                mInfo.showMyLog(tag + " / mSaupNumber : " + mSaupNumber, 0, showLogFlag);

                if (mSaupNumber != null) {
                    if (mSaupNumber.length() > 5) {
                        if (paymentType == 0) {
                            // "0" means no module configured and shows the no-card message.
                            if(strPaymentModule.equals("0")) {
                                Util.toast(this,getResources().getString(R.string.err_no_card),Toast.LENGTH_LONG);
                            } else {
                                // With one module, its entry at mResSelectedIndex (0 unless
                                // changed) is used without asking.
                                if(strArr_PaymentModuleDividerTemp.length == 1) {
                                    onPaymentModuleCalled(mDic_ParsedModuleList.get(mResSelectedIndex).getString("van_code"),"ACTION_CREDIT");
                                } else {
                                    // With several modules, a blank issuer code lets the rider
                                    // pick one; a recorded issuer code is used directly as the
                                    // module code.
                                    if(strIssuerCode.equals("") || strIssuerCode == null) {
                                        new AlertDialog.Builder(Tab03Delivery.this).setTitle("")
                                                .setSingleChoiceItems(strArr_TempVan, 0, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Tapping an item only records its index; the
                                                        // payment starts from the positive button.
                                                        mResSelectedIndex = which;
                                                    }
                                                })
                                                .setPositiveButton("사용 하기", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        onPaymentModuleCalled(mDic_ParsedModuleList.get(mResSelectedIndex).getString("van_code"),"ACTION_CREDIT");
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Both the negative button and back-cancel only
                                                        // reset clickFlag.
                                                        clickFlag = false;
                                                    }
                                                })
                                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                    @Override
                                                    public void onCancel(DialogInterface dialog) {
                                                        clickFlag = false;
                                                    }
                                                }).show();
                                    } else {
                                        onPaymentModuleCalled(strIssuerCode, "ACTION_CREDIT");
                                    }
                                }
                            }
                        }
                    } else {
                        Toast.makeText(Tab03Delivery.this, getResources().getString(R.string.err_no_card_number), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.tab03DeliveryPaymentCancel:
                // With account use Y the driver's balance is checked first. Type H needs fee plus
                // penalty: fee "3,500", penalty "500" and balance "3900" give 3900 < 4000, so a
                // toast shows and the cancel stops. Type S needs only the penalty; other types
                // skip the check.
                if(mInfo.getSharePreferenceStringValue(this,mInfo.getAccount_use_state()).equals("Y")){
                    int deliveryMoney = Integer.parseInt(mDeliveryPay.getText().toString().replace(",",""));
                    int penaltyMoney = Integer.parseInt(penalty_money);
                    if(sun_hoobul_type.equals("H")){
                        if(Integer.parseInt(mGisaCash) < deliveryMoney + penaltyMoney){
                            Toast.makeText(this, getResources().getString(R.string.err_card_cancel_no_cash), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if(sun_hoobul_type.equals("S")){
                        if(Integer.parseInt(mGisaCash) < penaltyMoney){
                            Toast.makeText(this, getResources().getString(R.string.err_card_cancel_no_cash), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                final CustomDialogOneButton customDialogOneButton;

                // paymentType 0 cancels through the card app; 1 cancels through the server.
                switch (paymentType) {
                    case 0:
                        // An order with a cash part and an issued receipt must have the receipt
                        // cancelled first, so only a one-button notice is shown.
                        if (Integer.parseInt(mCashAmount) > 0 && mCashReceipt.equals("Y")) {
                            customDialogOneButton = new CustomDialogOneButton(this, "취소 실패", "현금영수증 취소 후 시도해주세요.", "확인");
                            customDialogOneButton.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            customDialogOneButton.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            customDialogOneButton.setPositiveButton("확인", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customDialogOneButton.dismiss();
                                }
                            });
                            customDialogOneButton.show();
                        } else {
                            mInfo.showMyLog(tag + " / mSaupNumber : " + mSaupNumber, 0, showLogFlag);
                            if (mSaupNumber != null) {
                                // Cancelling needs a business number longer than two characters.
                                if (mSaupNumber.length() > 2) {
                                    if(strIssuerCode != null && !strIssuerCode.equals("")){
                                        // Issuer codes 1, 5 and 6 first ask the server through
                                        // payAppCancelCheck, and N points the rider to the card
                                        // history in the settings tab instead. Other non-blank
                                        // codes go straight to the module. cardFlag is set before
                                        // either path so onStop can close the screen.
                                        if(strIssuerCode.equals("1") || strIssuerCode.equals("5") || strIssuerCode.equals("6")){
                                            cardFlag = true;
                                            if(payAppCancelCheck().equals("N")){
                                                Toast.makeText(this,"해당 결제건은 설정탭 - 카드결제내역에서 취소할 수 있습니다.",Toast.LENGTH_SHORT).show();
                                            } else {
                                                onPaymentModuleCalled(strIssuerCode,"ACTION_CANCEL");
                                            }
                                        } else {
                                            cardFlag = true;
                                            onPaymentModuleCalled(strIssuerCode,"ACTION_CANCEL");
                                        }
                                    } else {
                                        // Without an issuer code there is no module to cancel
                                        // through.
                                        Util.toast(this,"해당 거래는 이 앱에서 취소할 수 없습니다.",Toast.LENGTH_LONG);
                                    }
                                } else {
                                    Toast.makeText(Tab03Delivery.this, getResources().getString(R.string.err_no_card_number), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        break;
                    case 1:
                        if (Integer.parseInt(mCashAmount) > 0 && mCashReceipt.equals("Y")) {
                            customDialogOneButton = new CustomDialogOneButton(this, "취소 실패", "현금영수증 취소 후 시도해주세요.", "확인");
                            customDialogOneButton.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            customDialogOneButton.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            customDialogOneButton.setPositiveButton("확인", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customDialogOneButton.dismiss();
                                }
                            });
                            customDialogOneButton.show();
                        } else {
                            // Cash and prepaid orders cancel on the server with the URL built in
                            // onCreate.
                            requestPayCancel(mMoneyCancelURL);
                        }
                        break;
                }
                break;
            case R.id.tab03DeliveryCashReceipt:
                // Issuing or cancelling a cash receipt runs the same balance check as
                // cancellation, then fixes the called package and activity to those that
                // onPaymentModuleCalled sets for module 5 before handing off.
                if(mInfo.getSharePreferenceStringValue(this,mInfo.getAccount_use_state()).equals("Y")) {
                    int deliveryMoney = Integer.parseInt(mDeliveryPay.getText().toString().replace(",", ""));
                    int penaltyMoney = Integer.parseInt(penalty_money);
                    if (sun_hoobul_type.equals("H")) {
                        if (Integer.parseInt(mGisaCash) < deliveryMoney + penaltyMoney) {
                            Toast.makeText(this, getResources().getString(R.string.err_card_cancel_no_cash), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (sun_hoobul_type.equals("S")) {
                        if (Integer.parseInt(mGisaCash) < penaltyMoney) {
                            Toast.makeText(this, getResources().getString(R.string.err_card_cancel_no_cash), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                strCalledPkgName = "kr.co.kicc.ecm"; // KICC 연동
                strCalledActName = "kr.co.kicc.ecm.SmartCcmsMain"; // KICC 연동

                // An issued receipt is cancelled with "9" for receipt type A or "10" for type B,
                // using the receipt approval number and date; any other type does nothing.
                if (mCashReceipt.equals("Y")) {
                    if (mCashReceiptType.equals("A")) {
                        mInfo.onPayAppCashReceiptCancel(Tab03Delivery.this, strSvcCreditId, "called_payapp_cancel", mSaupNumber, mCashAmount, mCompanySeq, mRequestSeq, mApprovalNumReceipt, mApprovalDateReceipt, strDestinationAddr, "9", mApproval_no, strThisStoreName, strStoreAddr, strStoreOwner, strCalledPkgName, strCalledActName, mStorePhoneNumber);
                    } else if (mCashReceiptType.equals("B")) {
                        mInfo.onPayAppCashReceiptCancel(Tab03Delivery.this, strSvcCreditId, "called_payapp_cancel", mSaupNumber, mCashAmount, mCompanySeq, mRequestSeq, mApprovalNumReceipt, mApprovalDateReceipt, strDestinationAddr, "10", mApproval_no, strThisStoreName, strStoreAddr, strStoreOwner, strCalledPkgName, strCalledActName, mStorePhoneNumber);
                    }
                } else if (mCashReceipt.equals("N")) {
                    // With no receipt, a two-item list issues one for mCashAmount, passing "7" for
                    // the first option and "8" for the second.
                    AlertDialog.Builder builder = new AlertDialog.Builder(Tab03Delivery.this);
                    builder.setTitle("현금영수증");
                    final CharSequence[] options = {"개인 현금영수증", "사업자 지출증빙"};
                    builder.setItems(options, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                mInfo.onPayAppCashReceipt(Tab03Delivery.this, strKiccBiznum, strKiccTid, mSaupNumber, mCashAmount, "7", mCompanySeq, mRequestSeq, strThisStoreName, strStoreAddr, strStoreOwner, strCalledPkgName, strCalledActName, mStorePhoneNumber,strDestinationAddr);
                            } else {
                                mInfo.onPayAppCashReceipt(Tab03Delivery.this, strKiccBiznum, strKiccTid, mSaupNumber, mCashAmount, "8", mCompanySeq, mRequestSeq, strThisStoreName, strStoreAddr, strStoreOwner, strCalledPkgName, strCalledActName, mStorePhoneNumber,strDestinationAddr);
                            }
                        }

                    });

                    builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.show();
                }
                break;
            case R.id.tab03DeliveryCashSend:
                // Cash sending opens its dialog only for type H, with the company, store name and
                // enable_money; other types get a toast.
                if(sun_hoobul_type.equals("H")){
                    cashSendDialog = new Tab03DeliveryCashSendDialog(Tab03Delivery.this, mCompanySeq, mDeliveryStoreName.getText().toString(),enable_money);
                    cashSendDialog.show();
                } else {
                    Toast.makeText(this, "캐쉬송금이 불가능한 가맹점입니다.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tab03DeliveryBackBtn:
                Log.e("사이클CHECK", "Tab03Delivery finish 1");

                finish();
                break;
        }
    }

    /* 페이앱 결제취소 가능여부 체크 메소드 */
    private String payAppCancelCheck(){
        // Asks the server whether this request's card payment can be cancelled here. The post
        // parameters are stored on mInfo before the task starts, and get() makes this method wait
        // for the task to finish. Returns cancel_available, or N when the list is null or empty or
        // the wait is interrupted or fails.
        String strRemovePromVal = "N";
        ArrayList<BasicNameValuePair> mParamsList = new ArrayList<BasicNameValuePair>();
        mParamsList.add(new BasicNameValuePair("company_seq", mCompanySeq));
        mParamsList.add(new BasicNameValuePair("request_seq", mRequestSeq));

        mInfo.setPostParam(mParamsList);

        AsyncTask<String, Void, ArrayList<HashMap<String, String>>> mAsyncTask = new MyAsyncTaskPayAppCancelCheck();
        ArrayList<HashMap<String, String>> mArrayList = null;

        try {
            mArrayList = mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mInfo.getDomain() + mInfo.getPayAppCancelCheckUrl()).get();

            if (mArrayList != null) {
                for (int i = 0; i < mArrayList.size(); i++) {
                    // Each row overwrites the value, so with several rows the last one wins.
                    strRemovePromVal = mArrayList.get(i).get("cancel_available");
                }
            }
        } catch (InterruptedException e) {
            mInfo.showMyLog("asyncTask [InterruptedException] : " + e, 5, true);
        } catch (ExecutionException e) {
            mInfo.showMyLog("asyncTask [ExecutionException] : " + e, 5, true);
        }
        return strRemovePromVal;
    }

    /**
     * Receives rows parsed by an async task. If the first row's RequestType is false the rows are
     * detail data and fill the same fields as requestTab03Detail, row by row, so later rows
     * overwrite earlier ones; if it is true the first row is a cancel result. A null or empty
     * list, or any exception while reading, shows the init message and closes the screen.
     */
    public void getAsyncTaskMessage(ArrayList<HashMap<String, String>> mArrayList) {
        Log.e("YJYJ_Tab03", String.valueOf(mArrayList));
        try {
            if (mArrayList != null && mArrayList.size() > 0) {
                if (mArrayList.get(0).get("RequestType").equals("false")) {
                    for (int i = 0; i < mArrayList.size(); i++) {
                        // Unlike the Retrofit path, this one does not set the daily number, the
                        // cash receipt fields or the receipt button.
                        Globals.TOKEN_PAYAPP_AFFILIATE_REG_KEY = mArrayList.get(i).get("affiliate_payapp_key");
                        Globals.TOKEN_PAYAPP_AFFILIATE_REG_VAL = mArrayList.get(i).get("affiliate_payapp_val");
                        Globals.TOKEN_JTNET_JMS_TOKEN = mArrayList.get(i).get("affiliate_jtnet_jms_token");
                        Globals.TOKEN_JTNET_PAYFUN_AFFILIATE_REG_ID = mArrayList.get(i).get("affiliate_jtnet_payfun_id");
                        Globals.TOKEN_JTNET_PAYFUN_AFFILIATE_REG_PW = mArrayList.get(i).get("affiliate_jtnet_payfun_pw");
                        Globals.TOKEN_KICC_TID = mArrayList.get(i).get("affiliate_kicc_tid");
                        Globals.TOKEN_KICC_BIZ_NUM = mArrayList.get(i).get("affiliate_kicc_biz_num");

                        strIssuerCode = mArrayList.get(i).get("issuer_code");
                        // Same issuer rule as in requestTab03Detail, read from the merchant_no,
                        // AuthDate and trade_date keys.
                        if(strIssuerCode.equals("5"))
                            strTradeDate = mArrayList.get(i).get("merchant_no").trim();
                        else if(strIssuerCode.equals("6"))
                            strTradeDate = mArrayList.get(i).get("AuthDate").substring(0,10).replace("-", "");
                        else
                            strTradeDate = mArrayList.get(i).get("trade_date");

                        strSvcCreditId = mArrayList.get(i).get("svc_credit_id");

                        mEnterDate1 = mArrayList.get(i).get("EnterDate1");
                        mEnterDate2 = mArrayList.get(i).get("EnterDate2");
                        strKiccBiznum = mArrayList.get(i).get("affiliate_kicc_biz_num");
                        strKiccTid = mArrayList.get(i).get("affiliate_kicc_tid");

                        mEnterDate2TextView.setText(mEnterDate2);

                        mSaupNumber = mArrayList.get(i).get("SaupNum");

                        mStoreLat = mArrayList.get(i).get("Lat2");
                        mStoreLng = mArrayList.get(i).get("Lng2");

                        mEndLat = mArrayList.get(i).get("Lat1");
                        mEndLng = mArrayList.get(i).get("Lng1");

                        mUserPhoneNumber = mArrayList.get(i).get("UserPhone");

                        mStorePhoneNumber = mArrayList.get(i).get("StorePhone");
                        mStorePhoneNumber2 = mArrayList.get(i).get("StorePhone2");

                        mDeliveryStateStr = mArrayList.get(i).get("DeliveryState");

                        mDeliveryNewAddr.setText(mArrayList.get(i).get("NewAddr"));

                        mDeliveryStoreName.setText(mArrayList.get(i).get("StoreName"));
                        strStoreAddr = mArrayList.get(i).get("StoreAddr");
                        strStoreOwner = mArrayList.get(i).get("StoreOwner");
                        strThisStoreName = mArrayList.get(i).get("StoreName");
                        managerPhone = mArrayList.get(i).get("manager_phone");

                        mModifyAmount = mArrayList.get(i).get("ModifyAmount");
                        mCashAmount = mArrayList.get(i).get("CashAmount");
                        mCardAmount = mArrayList.get(i).get("CardAmount");

                        mDeliveryArrivalTime.setText(mArrayList.get(i).get("ArrivalTime"));
                        mDeliveryRequestTime.setText(mArrayList.get(i).get("RequestTime"));
                        mDeliveryPay.setText(mInfo.getMoney(mArrayList.get(i).get("Pay")));
                        mDeliveryMoney.setText(mInfo.getMoney(mArrayList.get(i).get("Money")));
                        mDeliveryPayType.setText(mArrayList.get(i).get("PaymentType"));

                        mOldAddr = mArrayList.get(i).get("OldAddr");
                        mDeliveryOldAddr.setText(mOldAddr);
                        tab03StoreViewAddr.setText(mArrayList.get(i).get("StoreAddr"));
                        strDestinationAddrNew = mArrayList.get(i).get("NewAddr");
                        strDestinationAddr = mArrayList.get(i).get("NewAddr")+" ("+mArrayList.get(i).get("OldAddr")+")";

                        mMoney = mArrayList.get(i).get("Money");

                        try {
                            mAuthNo = mArrayList.get(i).get("AuthNo");
                            mApproval_no = mArrayList.get(i).get("approval_no");
                            // Same trim as the Retrofit path: "yyyy-MM-dd HH:mm:ss" ends up as
                            // "yyMMdd".
                            mAuthDate = mArrayList.get(i).get("AuthDate").replace("-", "").replace(":", "").trim();
                            mAuthDate = mAuthDate.substring(2,8);
                            mInstallment = mArrayList.get(i).get("Installment");
                            mInfo.showMyLog(tag + " / mAuthNo : " + mAuthNo + " / mAuthDate : " + mAuthDate, 5, showLogFlag);
                        } catch (Exception e) {
                        }

                        try {
                            credit_money = mArrayList.get(i).get("credit_money");
                        } catch (Exception e) {
                        }
                        try{
                            penalty_money = mArrayList.get(i).get("penalty_money");
                        } catch (Exception e){
                        }
                        try{
                            sun_hoobul_type = mArrayList.get(i).get("sun_hoobul_type");
                            enable_money = mArrayList.get(i).get("enable_money");
                        } catch (Exception e){
                        }
                        strPaymentModule = mArrayList.get(i).get("affiliate_payment_module");

                        // A missing module string becomes "0", as in the Retrofit path.
                        if (strPaymentModule == null || strPaymentModule.equals(""))
                            strPaymentModule = "0";

                        strArr_PaymentModuleDividerTemp = strPaymentModule.split("/-/");

                                /* 1 = 페이앱(마그네틱) // 4 = 오케이체크 // 5 = KICC(ic) // 6 = KIS(ic) // 3 = 스마트로(IC) */

                        for (int j = 0; j < strArr_PaymentModuleDividerTemp.length; j++) {
                            Dictionary dbTemp = new Dictionary();
                            switch (strArr_PaymentModuleDividerTemp[j]) {
                                case "1":
                                    dbTemp.addString("van_name", "페이앱 (마그네틱)");
                                    break;
                                case "3":
                                    dbTemp.addString("van_name", "스마트로 (IC)");
                                    break;
                                case "4":
                                    dbTemp.addString("van_name", "오케이체크 (IC)");
                                    break;
                                case "5":
                                    dbTemp.addString("van_name", "KICC (IC)");
                                    break;
                                case "6":
                                    dbTemp.addString("van_name", "KIS (IC)");
                                    break;
                            }
                            dbTemp.addString("van_code", strArr_PaymentModuleDividerTemp[j]);
                            mDic_ParsedModuleList.add(dbTemp);
                        }

                        strArr_TempVan = new String[mDic_ParsedModuleList.size()];
                        for (int j = 0; j < mDic_ParsedModuleList.size(); j++) {
                            strArr_TempVan[j] = mDic_ParsedModuleList.get(j).getString("van_name");
                        }

                            // separate_addr and separate_memo feed the memo-preference branch
                            // below.
                            separate_addr = mArrayList.get(i).get("separate_addr");
                            separate_memo = mArrayList.get(i).get("separate_memo");

                        if(mModifyAmount.equals("1")){
                            if(Integer.parseInt(mCashAmount)>0 && Integer.parseInt(mCardAmount)>0){
                                view_combine.setVisibility(View.VISIBLE);
                                txt_combine.setText("카드:" + decimalFormat.format(Double.parseDouble(mCardAmount.replaceAll(",",""))) + "원 / 현금:" + decimalFormat.format(Double.parseDouble(mCashAmount.replaceAll(",",""))) + "원");
                            } else {
                                view_combine.setVisibility(View.GONE);
                            }
                        }

                        if(mInfo.getSharePreferenceBooleanValue(Tab03Delivery.this, mInfo.getPrefMemoOnOffFlag(), false)) {
                            mDeliveryOldAddr.setText(separate_addr);

                            if(!TextUtils.isEmpty(separate_memo)) {
                                layout_rider_memo.setVisibility(View.VISIBLE);
                                tab03DeliveryRiderMemo.setText(separate_memo);
                            } else {
                                layout_rider_memo.setVisibility(View.GONE);
                            }

                        } else {
                            mDeliveryOldAddr.setText(mOldAddr);
                            layout_rider_memo.setVisibility(View.GONE);
                        }

                        strKisBizNo = mArrayList.get(i).get("affiliate_kisvan_biznum");
                        strKisDownPassNo = mArrayList.get(i).get("affiliate_kisvan_pw");
                        strKisLocalNo = mArrayList.get(i).get("affiliate_kisvan_areacode");
                        strKisSerialNo = mArrayList.get(i).get("affiliate_kisvan_serial");
                    }
                } else if (mArrayList.get(0).get("RequestType").equals("true")) {
                    // Same outcome handling as requestPayCancel: Y sets the counter and closes, E
                    // shows the server message, others show failure.
                    if(mArrayList.get(0).get("Result").equals("Y")) {
                        mInfo.setTab02Count(Tab03Delivery.this, 1);
                        Toast.makeText(this, "취소하였습니다.", Toast.LENGTH_SHORT).show();

                        finish();
                    } else if(mArrayList.get(0).get("Result").equals("E")) {
                        Toast.makeText(this, mArrayList.get(0).get("Msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "현금취소 실패하였습니다.", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // A null or empty result cannot fill the screen, so it closes.
                Toast.makeText(this, getResources().getString(R.string.init), Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            // Any exception, such as a missing key read as null, lands here and closes the screen.
            mInfo.showMyLog(tag + " / getAsyncTaskMessage [Exception] : " + e, 5, showLogFlag);
            Toast.makeText(this, getResources().getString(R.string.init), Toast.LENGTH_SHORT).show();

            finish();
        }
    }

    /**
     * Requires the PaymentType and State extras. Cash sets paymentType 1 and hides the pay button;
     * card keeps it visible and sets 0; any other value is labeled prepaid, hides the pay button
     * and uses 1, so it cancels like cash.
     */
    private void setViewItems(Intent intent) {

        if (intent.getStringExtra("PaymentType").equals("현금")) {
            mDeliveryPayType.setText("현금");
            mDeliveryPaymentState.setText("현금취소");
            mDeliveryPayment.setVisibility(View.INVISIBLE);
            paymentType = 1;
        } else if (intent.getStringExtra("PaymentType").equals("카드")) {
            mDeliveryPayType.setText("카드");
            mDeliveryPaymentState.setText("결제취소");
            paymentType = 0;
        } else {
            mDeliveryPayType.setText("선결제");
            mDeliveryPaymentState.setText("선결제취소");
            mDeliveryPayment.setVisibility(View.INVISIBLE);
            paymentType = 1;
        }

        // State C hides the payment, cancel and cash-send buttons and repaints the title, header
        // and row backgrounds with tab_row_c2.
        if (intent.getStringExtra("State").equals("C")) {
            mDeliveryPaymentState.setVisibility(View.GONE);
            mDeliveryPayment.setVisibility(View.GONE);
            tab03TitleLayout.setBackgroundColor(getResources().getColor(R.color.tab_row_c2));
            tab03TopRow01.setBackgroundColor(getResources().getColor(R.color.tab_row_c2));
            tab03TopRow01_2.setBackgroundColor(getResources().getColor(R.color.tab_row_c2));
            tab03TopRow02.setBackgroundColor(getResources().getColor(R.color.tab_row_c2));
            tab03TopRow03.setBackgroundColor(getResources().getColor(R.color.tab_row_c2));
            tab03TopRow04.setBackgroundColor(getResources().getColor(R.color.tab_row_c2));
            tab03TopRow05.setBackgroundColor(getResources().getColor(R.color.tab_row_c2));
            tab03StoreViewTitleLayout.setBackgroundColor(getResources().getColor(R.color.tab_row_c2));
            tab03CenterRow00ViewLayout.setBackgroundColor(getResources().getColor(R.color.tab_row_c2));
            tab03CenterRow01ViewLayout.setBackgroundColor(getResources().getColor(R.color.tab_row_c2));
            tab03CenterRow02ViewLayout.setBackgroundColor(getResources().getColor(R.color.tab_row_c2));
            tab03BottomRow01ViewLayout.setBackgroundColor(getResources().getColor(R.color.tab_row_c2));
            tab03BottomRow02ViewLayout.setBackgroundColor(getResources().getColor(R.color.tab_row_c2));
            tab03BottomRow03ViewLayout.setBackgroundColor(getResources().getColor(R.color.tab_row_c2));
            tab03BottomRow04ViewLayout.setBackgroundColor(getResources().getColor(R.color.tab_row_c2));
            tab03CenterMemoViewLayout.setBackgroundColor(getResources().getColor(R.color.tab_row_c2));
            tab03DeliveryCashSend.setVisibility(View.GONE);
        }
    }

    /**
     * Success resets Tab03Count to 0 and closes the screen; failure shows a toast and leaves it
     * open for another try. Exceptions are only logged.
     */
    @Override
    public void getPaymentResult(boolean paymentSuccess, PaymentHelper payment) {
        try {
            if (paymentSuccess) {
                Tab03.Tab03Count = 0;
                Log.e("사이클CHECK", "Tab03Delivery finish 5");

                finish();
            } else {
                Toast.makeText(this, "실패하였습니다.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            mInfo.showMyLog(tag + " / getPaymentResult [Exception] : " + e, 5, showLogFlag);
        }
    }

    /**
     * Must run before anything uses mInfo: it fetches the singleton, resets the three tab counters
     * to 0, binds views and applies the preference font size.
     */
    private void setIDs() {
        mInfo = NewMoacallmanInfo.getInstance();

        Tab01.Tab01Count = 0;
        Tab02.Tab02Count = 0;
        Tab03.Tab03Count = 0;

        tab03DeliveryCashSend = (Button)findViewById(R.id.tab03DeliveryCashSend);

        // 픽업시간
        mEnterDate2TextView = (TextView) findViewById(R.id.tab03EnterDate2TextView);

        mDeliveryPayment = (Button) findViewById(R.id.tab03DeliveryPayment);
        mDeliveryCashReceipt = (Button) findViewById(R.id.tab03DeliveryCashReceipt);
        mDeliveryPaymentState = (Button) findViewById(R.id.tab03DeliveryPaymentCancel);

        mDeliveryStoreName = (TextView) findViewById(R.id.tab03DeliveryStoreName);
        mDeliveryPay = (TextView) findViewById(R.id.tab03DeliveryPay);
        mDeliveryNumber = (TextView) findViewById(R.id.tab03DeliveryNumber);
        mDeliveryMoney = (TextView) findViewById(R.id.tab03DeliveryMoney);
        mDeliveryOldAddr = (TextView) findViewById(R.id.tab03DeliveryOldAddr);
        mDeliveryNewAddr = (TextView) findViewById(R.id.tab03DeliveryNewAddr);
        mDeliveryArrivalTime = (TextView) findViewById(R.id.tab03DeliveryArrivalTime);
        mDeliveryRequestTime = (TextView) findViewById(R.id.tab03DeliveryRequestTime);
        mDeliveryState = (TextView) findViewById(R.id.tab03DeliveryState);
        mDeliveryPayType = (TextView) findViewById(R.id.tab03DeliveryPayType);

        tab03TitleLayout = (FrameLayout) findViewById(R.id.tab03TitleLayout);
        tab03TopRow01 = (TextView) findViewById(R.id.tab03TopRow01);
        tab03TopRow01_2 = (TextView) findViewById(R.id.tab03TopRow01_2);
        tab03TopRow02 = (TextView) findViewById(R.id.tab03TopRow02);
        tab03TopRow03 = (TextView) findViewById(R.id.tab03TopRow03);
        tab03TopRow04 = (TextView) findViewById(R.id.tab03TopRow04);
        tab03TopRow05 = (TextView) findViewById(R.id.tab03TopRow05);
        tab03CenterRow01 = (TextView) findViewById(R.id.tab03CenterRow01);
        tab03CenterRow02 = (TextView) findViewById(R.id.tab03CenterRow02);
        tab03BottomRow01 = (TextView) findViewById(R.id.tab03BottomRow01);
        tab03BottomRow02 = (TextView) findViewById(R.id.tab03BottomRow02);
        tab03BottomRow03 = (TextView) findViewById(R.id.tab03BottomRow03);
        tab03BottomRow04 = (TextView) findViewById(R.id.tab03BottomRow04);

        tab03StoreViewTitleLayout = (LinearLayout) findViewById(R.id.tab03StoreViewTitleLayout);
        tab03CenterRow00ViewLayout = (LinearLayout) findViewById(R.id.tab03CenterRow00ViewLayout);
        tab03CenterRow01ViewLayout = (LinearLayout) findViewById(R.id.tab03CenterRow01ViewLayout);
        tab03CenterRow02ViewLayout = (LinearLayout) findViewById(R.id.tab03CenterRow02ViewLayout);
        tab03BottomRow01ViewLayout = (LinearLayout) findViewById(R.id.tab03BottomRow01ViewLayout);
        tab03BottomRow02ViewLayout = (LinearLayout) findViewById(R.id.tab03BottomRow02ViewLayout);
        tab03BottomRow03ViewLayout = (LinearLayout) findViewById(R.id.tab03BottomRow03ViewLayout);
        tab03BottomRow04ViewLayout = (LinearLayout) findViewById(R.id.tab03BottomRow04ViewLayout);

        layout_rider_memo = (LinearLayout) findViewById(R.id.layout_rider_memo);

        tab03CenterMemoViewLayout = (LinearLayout) findViewById(R.id.tab03CenterMemoViewLayout);

        tab03StoreViewAddr = (TextView) findViewById(R.id.tab03StoreViewAddr);

        tab03CenterRow03ViewAllLayout = (LinearLayout) findViewById(R.id.tab03CenterRow03ViewAllLayout);
        tab03CenterRow03View = (TextView) findViewById(R.id.tab03CenterRow03View);
        tab03DeliveryMemo = (TextView) findViewById(R.id.tab03DeliveryMemo);

        // The same font size from mInfo.getAllFontSize is applied to each listed text view and
        // button.
        tab03CenterRow03View.setTextSize(mInfo.getAllFontSize(this));
        tab03DeliveryMemo.setTextSize(mInfo.getAllFontSize(this));

        tab03StoreViewAddr.setTextSize(mInfo.getAllFontSize(this));
        mEnterDate2TextView.setTextSize(mInfo.getAllFontSize(this));
        mDeliveryPayment.setTextSize(mInfo.getAllFontSize(this));
        mDeliveryPaymentState.setTextSize(mInfo.getAllFontSize(this));
        mDeliveryCashReceipt.setTextSize(mInfo.getAllFontSize(this));
        mDeliveryStoreName.setTextSize(mInfo.getAllFontSize(this));
        mDeliveryPay.setTextSize(mInfo.getAllFontSize(this));
        mDeliveryNumber.setTextSize(mInfo.getAllFontSize(this));
        mDeliveryMoney.setTextSize(mInfo.getAllFontSize(this));
        mDeliveryOldAddr.setTextSize(mInfo.getAllFontSize(this));
        mDeliveryNewAddr.setTextSize(mInfo.getAllFontSize(this));
        mDeliveryArrivalTime.setTextSize(mInfo.getAllFontSize(this));
        mDeliveryRequestTime.setTextSize(mInfo.getAllFontSize(this));
        mDeliveryState.setTextSize(mInfo.getAllFontSize(this));
        mDeliveryPayType.setTextSize(mInfo.getAllFontSize(this));
        tab03TopRow01.setTextSize(mInfo.getAllFontSize(this));
        tab03TopRow01_2.setTextSize(mInfo.getAllFontSize(this));
        tab03TopRow02.setTextSize(mInfo.getAllFontSize(this));
        tab03TopRow03.setTextSize(mInfo.getAllFontSize(this));
        tab03TopRow04.setTextSize(mInfo.getAllFontSize(this));
        tab03TopRow05.setTextSize(mInfo.getAllFontSize(this));
        tab03CenterRow01.setTextSize(mInfo.getAllFontSize(this));
        tab03CenterRow02.setTextSize(mInfo.getAllFontSize(this));
        tab03BottomRow01.setTextSize(mInfo.getAllFontSize(this));
        tab03BottomRow02.setTextSize(mInfo.getAllFontSize(this));
        tab03BottomRow03.setTextSize(mInfo.getAllFontSize(this));
        tab03BottomRow04.setTextSize(mInfo.getAllFontSize(this));

        Button tab03DeliveryStoreCall = (Button) findViewById(R.id.tab03DeliveryStoreCall);
        Button tab03DeliveryManagerCall = (Button) findViewById(R.id.tab03DeliveryManagerCall);
        Button tab03DeliveryMessage = (Button) findViewById(R.id.tab03DeliveryMessage);
        Button tab03DeliveryStoreRoad = (Button) findViewById(R.id.tab03DeliveryStoreRoad);
        Button tab03DeliveryEndRoad = (Button) findViewById(R.id.tab03DeliveryEndRoad);
        Button tab03DeliveryUserCall = (Button) findViewById(R.id.tab03DeliveryUserCall);
        Button tab03DeliveryStoreMap = (Button) findViewById(R.id.tab03DeliveryStoreMap);
        Button tab03DeliveryEndMap = (Button) findViewById(R.id.tab03DeliveryEndMap);

        tab03CenterRow00View = (TextView) findViewById(R.id.tab03CenterRow00View);
        tab03StoreViewTitle = (TextView) findViewById(R.id.tab03StoreViewTitle);
        tab03CenterMemoView = (TextView) findViewById(R.id.tab03CenterMemoView);
        tab03DeliveryRiderMemo = (TextView) findViewById(R.id.tab03DeliveryRiderMemo);

        tab03DeliveryStoreCall.setTextSize(mInfo.getAllFontSize(this));
        tab03DeliveryManagerCall.setTextSize(mInfo.getAllFontSize(this));
        tab03DeliveryMessage.setTextSize(mInfo.getAllFontSize(this));
        tab03DeliveryStoreRoad.setTextSize(mInfo.getAllFontSize(this));
        tab03DeliveryEndRoad.setTextSize(mInfo.getAllFontSize(this));
        mDeliveryPayment.setTextSize(mInfo.getAllFontSize(this));
        mDeliveryPaymentState.setTextSize(mInfo.getAllFontSize(this));
        tab03DeliveryUserCall.setTextSize(mInfo.getAllFontSize(this));
        tab03DeliveryStoreMap.setTextSize(mInfo.getAllFontSize(this));
        tab03DeliveryEndMap.setTextSize(mInfo.getAllFontSize(this));
        tab03CenterRow00View.setTextSize(mInfo.getAllFontSize(this));
        tab03StoreViewTitle.setTextSize(mInfo.getAllFontSize(this));
        tab03CenterMemoView.setTextSize(mInfo.getAllFontSize(this));
        tab03DeliveryRiderMemo.setTextSize(mInfo.getAllFontSize(this));

        // The cash-send button shows when account use or cash use is Y; setViewItems runs
        // afterwards and hides it again for state C orders.
        if(mInfo.getSharePreferenceStringValue(this, mInfo.getAccount_use_state()).equals("Y") || mInfo.getSharePreferenceStringValue(this,mInfo.getCash_use_state()).equals("Y"))
         tab03DeliveryCashSend.setVisibility(View.VISIBLE);
        else
            tab03DeliveryCashSend.setVisibility(View.GONE);

        // Bound last; first used in the detail callback for the split-amount line.
        view_combine = (LinearLayout) findViewById(R.id.view_combine);
        txt_combine = (TextView) findViewById(R.id.txt_combine);
    }

    /**
     * Handles the store-call dialog: custom_btn1 uses the landline number, custom_btn2 the mobile
     * number, and an empty number shows a toast instead of dialing. The dialog is dismissed in
     * each case.
     */
    private View.OnClickListener phoneListener = new View.OnClickListener() {

        @SuppressWarnings("deprecation")
        @Override
        public void onClick(View v) {
            String strPhoneNumber = "";
            switch (v.getId()) {
                case R.id.custom_btn1:
                    if (mStorePhoneNumber.equals("")) {
                        Toast.makeText(Tab03Delivery.this, "가맹점 일반전화 번호가 없습니다.", Toast.LENGTH_SHORT).show();
                    } else {
                        strPhoneNumber = mStorePhoneNumber;
                    }
                    break;
                case R.id.custom_btn2:
                    if (mStorePhoneNumber2.equals("")) {
                        Toast.makeText(Tab03Delivery.this, "가맹점 핸드폰 번호가 없습니다.", Toast.LENGTH_SHORT).show();
                    } else {
                        strPhoneNumber = mStorePhoneNumber2;
                    }
                    break;
            }

            // The dialer opens only when a number was chosen.
            if (!strPhoneNumber.equals("")) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + strPhoneNumber));
                startActivity(intent);
            }

            phoneDialog.dismiss();
        }
    };

    /**
     * Service credit id from the detail, passed to the cancel and receipt helpers and to the
     * module 6 request model.
     */
    private String strSvcCreditId;
    /**
     * Maps a module code to an external app package and activity, then acts by strDataType:
     * ACTION_CREDIT starts a payment, "6" runs the code-6 cancel helper, and other values cancel
     * through the module 6 request model or the magnetic-card cancel helper. Codes other than 1, 5
     * and 6 keep package values set by earlier calls or by the cash-receipt click.
     */
    private void onPaymentModuleCalled(String strPaymentModule, String strDataType) {
        // 100001 is set on each call and replaced by 100000 for module 1.
        NewMoacallmanInfo.TYPE_PAYMENT_DEVICE_STATUS = 100001;

        switch (strPaymentModule) {
            case "1":
                strCalledPkgName = "com.pkg.quataren.externalpaymentapp"; // 페이앱(마그네틱) 연동
                strCalledActName = "com.pkg.quataren.externalpaymentapp.Activitys.PayApps.ActivityStartCardPayment"; // 페이앱(마그네틱) 연동

                NewMoacallmanInfo.TYPE_PAYMENT_DEVICE_STATUS = 100000;

                break;

            case "5":
                strCalledPkgName = "kr.co.kicc.ecm"; // KICC 연동
                strCalledActName = "kr.co.kicc.ecm.SmartCcmsMain"; // KICC 연동
                break;

            case "6":
                strCalledPkgName = "kr.co.kisvan.mobile"; // KIS 연동
                strCalledActName = "kr.co.kisvan.mobile.konpaycallsample"; // KIS 연동
                break;
        }

        if(strDataType.equals("ACTION_CREDIT")) {
            // A package still null means no module 1, 5 or 6 has been set up, so only a toast is
            // shown.
            if (strCalledPkgName != null) {
                // Module 5 shows an amount dialog prefilled with the remaining amount and
                // installment months 0.
                if(strCalledPkgName.equals("kr.co.kicc.ecm")) {
                    AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
                    alertdialog.setTitle("금액");
                    alertdialog.setMessage("결제금액을 입력해주세요.");

                    LinearLayout layout = new LinearLayout(this);

                    LinearLayout hbox = new LinearLayout(this);
                    TextView tv1 = new TextView(this);

                    final EditText editmoney = new EditText(this);
                    TextView tv3 = new TextView(this);

                    final LinearLayout vbox = new LinearLayout(this);
                    final EditText editsix = new EditText(this);
                    TextView six = new TextView(this);

                    hbox.setPadding(40, 0, 0, 0);
                    hbox.setOrientation(LinearLayout.HORIZONTAL);

                    tv1.setText("남은금액 : ");

                    // Input type 2 is InputType.TYPE_CLASS_NUMBER, so only digits are entered.
                    editmoney.setInputType(2);
                    // Remaining = food money minus credit money minus cash part with commas
                    // removed: "20000" - "5000" - "3,000" gives 12000. mMoney and credit_money
                    // must be plain digits.
                    editmoney.setText(Integer.parseInt(mMoney)-Integer.parseInt(credit_money)-Integer.parseInt(mCashAmount.replaceAll(",","")) + "");
                    editmoney.setMinWidth(200);

                    tv3.setPadding(40, 0, 0, 0);
                    tv3.setText("음식금액 : "+mMoney);

                    hbox.addView(tv1);
                    hbox.addView(editmoney);
                    hbox.addView(tv3);

                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.addView(hbox);

                    vbox.setPadding(40, 0, 0, 0);
                    six.setText("할부개월(0-일시불) : ");

                    editsix.setInputType(2);
                    editsix.setText("0");
                    editsix.setMinWidth(200);

                    vbox.addView(six);
                    vbox.addView(editsix);

                    layout.addView(vbox);

                    alertdialog.setView(layout);

                    alertdialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // cardFlag is set as soon as OK is pressed, before the amount is
                            // checked.
                            cardFlag = true;
                            String getstr = editmoney.getText().toString();
                            String getinsstr = editsix.getText().toString();

                            // A blank installment means 0; the amount must be positive or a toast
                            // asks for it.
                            if (getinsstr.length() <= 0) {
                                getinsstr = "0";
                            }
                            if (getstr.length() > 0 && Integer.parseInt(getstr) > 0) {

                                // The credit tab flag is set to 1 before handing off to the
                                // magnetic-card helper with the entered amount and installment.
                                mInfo.setCredit_tab_flag(1);
                                mInfo.onPayAppMegneticCard(Tab03Delivery.this, strKiccBiznum, strKiccTid, mSaupNumber, getstr, getinsstr, mCompanySeq, mRequestSeq, strThisStoreName, strStoreAddr, strStoreOwner, strCalledPkgName, strCalledActName, mStorePhoneNumber, strDestinationAddr);
                            } else {
                                Util.toast(Tab03Delivery.this, "금액을 입력해주세요.", Toast.LENGTH_LONG);
                            }
                        }
                    });

                    alertdialog.show();
                } else if(strCalledPkgName.equals("kr.co.kisvan.mobile")) {
                    // If the payment app has no launcher entry, a non-cancelable notice opens its
                    // store page with request code 2008.
                    if(getInstallKis("kr.co.kisvan.mobile.konpay") == false){
                        final AlertDialog.Builder mDialog = new AlertDialog.Builder(Tab03Delivery.this);
                        mDialog.setCancelable(false);

                        mDialog.setTitle("안내");
                        mDialog.setMessage("결제 진행을 위해서 \n키스페이앱 설치페이지로 이동합니다.");
                        mDialog.setPositiveButton("확인",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {

                                        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=kr.co.kisvan.mobile.konpay"));
                                        startActivityForResult(in, 2008);
                                    }
                                });
                        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        mDialog.show();
                    }else {
                        AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
                        alertdialog.setTitle("금액");

                        LinearLayout layout = new LinearLayout(this);
                        final EditText editmoney = new EditText(this);
                        LinearLayout hbox = new LinearLayout(this);
                        TextView tv1 = new TextView(this);

                        final LinearLayout lbox2 = new LinearLayout(this);
                        final EditText editsix = new EditText(this);
                        TextView tv4 = new TextView(this);
                        TextView tv3 = new TextView(this);
                        tv3.setText("결제 금액을 입력해주세요.");
                        tv3.setPadding(40, 0, 0, 0);
                        hbox.setPadding(40, 0, 0, 0);
                        hbox.setOrientation(LinearLayout.HORIZONTAL);

                        tv1.setText("금액 : ");

                        editmoney.setInputType(2);
                        // Defaults to the card part for split orders, else the full food money.
                        editmoney.setText(mModifyAmount.equals("1") ? mCardAmount : mMoney);
                        editmoney.setMinWidth(200);

                        hbox.addView(tv1);
                        hbox.addView(editmoney);

                        layout.setOrientation(LinearLayout.VERTICAL);
                        layout.addView(tv3);
                        layout.addView(hbox);

                        lbox2.setPadding(40, 0, 0, 0);
                        tv4.setText("할부개월(0-일시불) : ");

                        editsix.setInputType(2);
                        editsix.setText("0");
                        editsix.setMinWidth(200);

                        lbox2.addView(tv4);
                        lbox2.addView(editsix);

                        layout.addView(lbox2);

                        alertdialog.setView(layout);

                        alertdialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final String getstr = editmoney.getText().toString();
                                String getinsstr = editsix.getText().toString();

                                if (getstr.length() > 0 && Integer.parseInt(getstr) > 0) {
                                    // Installments above 12, e.g. 24, are refused; blank is
                                    // allowed and becomes 0 in the model.
                                    if (!getinsstr.equals("") && Integer.parseInt(getinsstr) > 12) {
                                        Util.toast(Tab03Delivery.this, "할부는 12개월까지만 가능합니다.", Toast.LENGTH_LONG);
                                    } else {
                                        cardFlag = true;
                                        //키보드내리기
                                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(editmoney.getWindowToken(), 0);
                                        imm.hideSoftInputFromWindow(editsix.getWindowToken(), 0);

                                        // tranDate is today's date as yyMMdd, and t_no is the
                                        // current millisecond count, so the uuid reads like
                                        // company seq, underscore, milliseconds.
                                        SimpleDateFormat format = new SimpleDateFormat("yyMMdd", Locale.KOREA);
                                        Date date = new Date();
                                        final String tranDate = format.format(date);
                                        final String t_no = String.valueOf(System.currentTimeMillis());

                                        KisRequestModel kisRequestModel = new KisRequestModel();

                                        kisRequestModel.setAgencyApp("com.gh.goodman.moaman");
                                        kisRequestModel.setUuid(mCompanySeq + "_" + t_no);
                                        kisRequestModel.setBizNo(strKisBizNo);
                                        kisRequestModel.setSerialNo(strKisSerialNo);
                                        kisRequestModel.setDownPasswordNo(strKisDownPassNo);
                                        kisRequestModel.setLocalNo(strKisLocalNo);
                                        // Empty amount fields map to 0, though an empty amount is
                                        // already rejected above.
                                        kisRequestModel.setAmount(Integer.parseInt(editmoney.getText().toString().equals("") ? "0" : editmoney.getText().toString()));
                                        kisRequestModel.setType("card");
                                        kisRequestModel.setInstallment(Integer.parseInt(!editsix.getText().toString().equals("") ? editsix.getText().toString() : "0"));
                                        kisRequestModel.setTranDate(tranDate);
                                        kisRequestModel.setDuplicateTrans(true); //중복거래방지 플래그
                                        kisRequestModel.setMode("pay");
                                        // The request model gets the detail's service credit id,
                                        // and onKisPayApp also receives the region and driver
                                        // sequences from mInfo.
                                        kisRequestModel.setSvc_credit_id(strSvcCreditId);

                                        String region_seq = mInfo.getRegionSeq(Tab03Delivery.this);
                                        String gisa_seq = mInfo.getGisaSeq(Tab03Delivery.this);
                                        mInfo.onKisPayApp(Tab03Delivery.this, kisRequestModel, mCompanySeq, mRequestSeq, strThisStoreName, strStoreAddr, strStoreOwner, mStorePhoneNumber, region_seq, gisa_seq);
                                    }
                                } else {
                                    Util.toast(Tab03Delivery.this, "금액을 입력해주세요.", Toast.LENGTH_LONG);
                                }
                            }
                        });
                        alertdialog.show();
                    }
                } else {
                    // Other packages, module 1 in practice, start the magnetic-card helper at once
                    // with the full food money and installment "0", without a dialog.
                    cardFlag = true;
                    mInfo.setCredit_tab_flag(1);
                    mInfo.onPayAppMegneticCard(Tab03Delivery.this, strKiccBiznum, strKiccTid, mSaupNumber, mMoney, "0", mCompanySeq, mRequestSeq, strThisStoreName, strStoreAddr, strStoreOwner, strCalledPkgName, strCalledActName, mStorePhoneNumber, strDestinationAddr);
                }
            } else {
                // No package is set for the chosen code, so the payment cannot start.
                Toast.makeText(this, "카드 수동완료건은 분할결제 하실 수 없습니다.", Toast.LENGTH_SHORT).show();
            }
        } else if(strDataType.equals("6")) {
            // The credit tab flag is set, then the cancel helper gets credit_money, auth number,
            // trade date and installment with "6" as last argument.
            mInfo.setCredit_tab_flag(1);
            mInfo.onPayAppSmartPayCancel(Tab03Delivery.this, strSvcCreditId, "called_payapp_cancel", mSaupNumber, credit_money, mCompanySeq, mRequestSeq, mAuthNo, strTradeDate, strDestinationAddr, mInstallment, mApproval_no, strThisStoreName, strStoreAddr, strStoreOwner, strCalledPkgName, strCalledActName, mStorePhoneNumber,"6");
        } else if(strPaymentModule.equals("6")){ // KIS
            KisRequestModel kisRequestModel = new KisRequestModel();

            kisRequestModel.setAgencyApp("com.gh.goodman.moaman");
            kisRequestModel.setUuid(mCompanySeq + "_" + System.currentTimeMillis());
            kisRequestModel.setBizNo(strKisBizNo);
            kisRequestModel.setSerialNo(strKisSerialNo);
            kisRequestModel.setDownPasswordNo(strKisDownPassNo);
            kisRequestModel.setLocalNo(strKisLocalNo);
            kisRequestModel.setType("card");
            kisRequestModel.setApprovalDate(strTradeDate);
            kisRequestModel.setApprovalNo(mAuthNo);
            kisRequestModel.setDuplicateTrans(true);
            kisRequestModel.setMode("cancel");
            kisRequestModel.setSvc_credit_id(strSvcCreditId);
            String region_seq = mInfo.getRegionSeq(this);
            String gisa_seq = mInfo.getGisaSeq(this);
            mInfo.onKisPayApp(this, kisRequestModel, mCompanySeq, mRequestSeq, strThisStoreName, strStoreAddr, strStoreOwner, mStorePhoneNumber, region_seq, gisa_seq);
        } else { // 페이앱(마그네틱)
            // Other modules cancel through the magnetic-card cancel helper with credit_money as
            // amount plus auth number, trade date and installment.
            mInfo.setCredit_tab_flag(1);
            mInfo.onPayappMageneticCardCancel(Tab03Delivery.this, strSvcCreditId, "called_payapp_cancel", mSaupNumber, credit_money, mCompanySeq, mRequestSeq, mAuthNo, strTradeDate, strDestinationAddr, mInstallment, mApproval_no, strThisStoreName, strStoreAddr, strStoreOwner, strCalledPkgName, strCalledActName, mStorePhoneNumber);
        }
    }

    /**
     * Returns true when some launcher activity belongs to the given package; apps without a
     * launcher entry are not found, and any exception returns false.
     */
    private boolean getInstallKis(String packagename) {
        try {
            boolean checkInstallKis = false;
            PackageManager packageManager = getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
            for (ResolveInfo resolveInfo : resolveInfos) {
                if (packagename.equals(resolveInfo.activityInfo.packageName)) {
                    checkInstallKis = true;
                    break;
                }
            }
            return checkInstallKis;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
