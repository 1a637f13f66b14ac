/*
 * Shows one dispatched order and carries out the rider's actions on it: pickup, completion,
 * cancel, hand-over, calls, SMS, maps, address edit and the contact-free photo. onCreate fills the
 * views from the list row's extras, then tab02Resume loads the detail with Retrofit, and setDetail
 * copies it into the fields that every click handler reads and shows or hides the action buttons.
 * Completion runs showPaymentTypeDialog, then completeWith, which either ends the order on the
 * server or goes on through startCardPayment, askInstallment and launchCardApp to an external card
 * app; that path ends back in getPaymentResult. Most other server calls go through requestGet,
 * which builds the order's query and waits on a worker thread for the JSON reply, so the handlers
 * can act on the result at once. Successful pickups, address edits and photo uploads call
 * tab02Resume again so the fields and buttons match the server.
 */
package com.gh.goodman.moaman.tab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Globals;
import com.common.RestAPI;
import com.common.RetrofitLog;
import com.common.Util;
import com.gh.goodman.moaman.DaumMapView;
import com.gh.goodman.moaman.Map_Daum_Navi;
import com.gh.goodman.moaman.Map_T_Navi;
import com.gh.goodman.moaman.MyApp;
import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.dialog.Tab02DeliveryCombineDialog;
import com.gh.goodman.moaman.tab.dialog.Tab02DeliveryGisaListDialog;
import com.gh.goodman.moaman.tab.dialog.Tab02DeliveryPaymentTypeDialog;
import com.gh.goodman.moaman.tab.dialog.Tab02DeliverySMSDialog;
import com.gh.goodman.moaman.tab.dialog.Tab02DeliverySMSListBeforeCompleteDialog;
import com.gh.goodman.moaman.tab.dialog.Tab02DeliverySMSListDialog;
import com.gh.goodman.moaman.tab.dialog.Tab02DeliveryUntactDialog;
import com.gh.goodman.moaman.tab.model.GetBeachaCancelModel;
import com.gh.goodman.moaman.tab.model.GetResult;
import com.gh.goodman.moaman.tab.model.Tab02DetailModel;
import com.gh.goodman.moaman.tab.model.Tab02RiderList;
import com.google.gson.Gson;
import com.velvitra.PaymentCardInterface;
import com.velvitra.PaymentHelper;
import com.velvitra.model.KisRequestModel;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 배차 상세: the order in progress. Pickup, completion with its payment type (cash, card through
 * the payment apps, prepaid), split payment, hand-over to another rider, dispatch cancel, SMS to
 * the customer and the store, the contact-free photo and the address editor. Tab02 opens it with
 * request 1000 and gets RESULT_OK once the order has left this rider's list.
 */
public class Tab02Delivery extends Activity implements PaymentCardInterface {
    /**
     * Request codes matched in onActivityResult; camera and gallery results are only read while
     * untactDialog is set, because the photo is handed back to that dialog.
     */
    private static final int REQUEST_MODIFY = 1001, REQUEST_CAMERA = 1002, REQUEST_GALLERY = 1003;
    /**
     * Labels compared with the server's PaymentType string and sent as payment_type, so they must
     * match the server's values exactly.
     */
    private static final String PAY_CASH = "현금", PAY_CARD = "카드", PAY_PREPAID = "선결제";

    /** Static like Tab03Delivery's; ActivityCancelCardPayment writes them too. */
    public static String mStorePhoneNumber = "";
    public static String mStorePhoneNumber2 = "";

    /**
     * Shared singleton that supplies the domain, endpoint paths, preferences, device id, font size
     * and money formatting used throughout.
     */
    private NewMoacallmanInfo mInfo;
    private String tag = "Tab02Delivery";

    /**
     * The three sequence ids come from the launching intent and go into every request URL; mState
     * is replaced by setDetail, where "U" is shown as picked up.
     */
    private String mCompanySeq, mRequestSeq, mGisaSeq, mState, mPaymentType;
    /**
     * Amounts are kept as plain digit strings because launchCardApp passes them to
     * Integer.parseInt; mModifyAmount equal to "1" marks a split cash and card payment.
     */
    private String mMoney = "0", mModifyAmount = "0", mCashAmount = "0", mCardAmount = "0";
    private String mUserPhoneNumber = "", managerPhone, mSaupNumber = "";
    private String mStoreLat, mStoreLng, mEndLat, mEndLng, mOldAddr, mNewAddr;
    private String strStoreName, strStoreAddr, strStoreOwner, strDestinationAddr;
    /**
     * Server flags compared with "Y" or "N"; with these empty defaults, a tap on Complete before
     * the detail arrives skips the pickup and contact-free checks.
     */
    private String mUntactState = "", mPickupRequire = "", mCancel = "", mGisaEnableEnd = "";
    private String mModifyAddr1, mModifyAddr2, mModifyDistance, mPay;
    /**
     * "0" means no card module is configured; otherwise one or more module codes joined by "/-/",
     * read by startCardPayment.
     */
    private String strPaymentModule = "0", strKiccBiznum, strKiccTid, strSvcCreditId;
    private String strKisBizNo, strKisSerialNo, strKisDownPassNo, strKisLocalNo;

    private TextView mDeliveryStoreName, mDeliveryStoreAddr, mDeliveryState, mDeliveryPayType, mDeliveryPay,
            mDeliveryMoney, mDeliveryCombineText, mDeliveryOldAddr, mDeliveryNewAddr, mDeliveryRequestTime,
            mDeliveryArrivalTime, mDeliveryEnterDate, mDeliveryMemo, mDeliveryRiderMemo;

    private Dialog phoneDialog;
    private Tab02DeliveryPaymentTypeDialog paymentTypeDialog;
    private Tab02DeliverySMSListBeforeCompleteDialog smsBeforeCompleteDialog;
    private Tab02DeliveryUntactDialog untactDialog;
    /**
     * Photo picked in onActivityResult and uploaded by sendImage; it stays null until a camera or
     * gallery result is decoded.
     */
    private Bitmap mUntactBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tab02_delivery);

        mInfo = NewMoacallmanInfo.getInstance();

        // Extras may be missing, which leaves these fields null until setDetail overwrites most of
        // them.
        Intent intent = getIntent();
        mCompanySeq = intent.getStringExtra("Company_seq");
        mRequestSeq = intent.getStringExtra("Request_seq");
        mGisaSeq = intent.getStringExtra("gisa_seq");
        mState = intent.getStringExtra("State");
        mPaymentType = intent.getStringExtra("PaymentType");
        mSaupNumber = intent.getStringExtra("SaupNum");
        // 기사변경 only where the branch lets riders hand an order over (the list row's GisaChange)
        findViewById(R.id.tab02DeliveryGisaChange).setVisibility("Y".equals(intent.getStringExtra("GisaChange")) ? View.VISIBLE : View.GONE);

        // Every detail text view gets the user's font size; the order of ids here fixes the
        // indexes used in the assignments below.
        int[] textIds = {R.id.tab02DeliveryStoreName, R.id.tab02DeliveryStoreAddr, R.id.tab02DeliveryState,
                R.id.tab02DeliveryPayType, R.id.tab02DeliveryPay, R.id.tab02DeliveryMoney, R.id.tab02DeliveryCombineText,
                R.id.tab02DeliveryOldAddr, R.id.tab02DeliveryNewAddr, R.id.tab02DeliveryRequestTime,
                R.id.tab02DeliveryArrivalTime, R.id.tab02DeliveryEnterDate, R.id.tab02DeliveryMemo, R.id.tab02DeliveryRiderMemo};
        TextView[] views = new TextView[textIds.length];
        for (int i = 0; i < textIds.length; i++) {
            views[i] = (TextView) findViewById(textIds[i]);
            views[i].setTextSize(mInfo.getAllFontSize(this));
        }
        // Indexes follow textIds, so adding a view means changing both the array and these
        // assignments.
        mDeliveryStoreName = views[0]; mDeliveryStoreAddr = views[1]; mDeliveryState = views[2];
        mDeliveryPayType = views[3]; mDeliveryPay = views[4]; mDeliveryMoney = views[5];
        mDeliveryCombineText = views[6]; mDeliveryOldAddr = views[7]; mDeliveryNewAddr = views[8];
        mDeliveryRequestTime = views[9]; mDeliveryArrivalTime = views[10]; mDeliveryEnterDate = views[11];
        mDeliveryMemo = views[12]; mDeliveryRiderMemo = views[13];

        // The list's values show until the detail arrives.
        mDeliveryPay.setText(mInfo.getMoney(intent.getStringExtra("Pay")));
        mDeliveryMoney.setText(mInfo.getMoney(intent.getStringExtra("Money")));
        mDeliveryOldAddr.setText(intent.getStringExtra("Addr"));
        mDeliveryPayType.setText(mPaymentType);
        mDeliveryMemo.setText(intent.getStringExtra("memo"));
        mDeliveryRiderMemo.setText(intent.getStringExtra("gisa_memo"));

        // Starts the detail request, which finishes asynchronously, so the fields set by setDetail
        // stay at their defaults until the reply arrives.
        tab02Resume();
    }

    /** Reloads the order; also called by Tab02DeliverySMSDialog after a message to the store. */
    public void tab02Resume() {
        // The full URL is handed to getTab02Detail; baseUrl is still set below because Retrofit
        // will not build without one.
        String url = mInfo.getDomain() + mInfo.getTab02DeliveryDetailListURL() + "?company_seq=" + mCompanySeq
                + "&request_seq=" + mRequestSeq + "&gisa_seq=" + mGisaSeq;
        // Loading dialog shown here is dismissed in both callbacks, so every path through the
        // request closes it.
        MyApp.CustomDialog(this);
        // A new Retrofit client is built on each reload; on Android its callbacks run on the main
        // thread, so setDetail can touch the views directly.
        new Retrofit.Builder()
                .baseUrl(mInfo.getDomain())
                .client(RetrofitLog.getLogClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(RestAPI.class)
                .getTab02Detail(url)
                .enqueue(new Callback<List<Tab02DetailModel>>() {
                    @Override
                    public void onResponse(Call<List<Tab02DetailModel>> call, Response<List<Tab02DetailModel>> response) {
                        MyApp.CustomDialogDismiss();
                        List<Tab02DetailModel> list = response.body();
                        // Only the first row is used; a null body, which Retrofit also gives for
                        // non-2xx replies, or an empty list closes the screen after a toast.
                        if (list != null && list.size() > 0) {
                            setDetail(list.get(0));
                        } else {
                            Toast.makeText(Tab02Delivery.this, "다음에 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Tab02DetailModel>> call, Throwable t) {
                        MyApp.CustomDialogDismiss();
                        // A network or parse failure closes the screen without a message.
                        finish();
                    }
                });
    }

    /**
     * Copies the detail into fields and statics, then refreshes the views and button visibility;
     * the Globals tokens are shared with the payment code outside this activity.
     */
    private void setDetail(Tab02DetailModel d) {
        Globals.TOKEN_PAYAPP_AFFILIATE_REG_ID = d.getAffiliatePayappId();
        Globals.TOKEN_PAYAPP_AFFILIATE_REG_KEY = d.getAffiliatePayappKey();
        Globals.TOKEN_PAYAPP_AFFILIATE_REG_VAL = d.getAffiliatePayappVal();
        Globals.TOKEN_KICC_TID = d.getAffiliateKiccTid();
        Globals.TOKEN_KICC_BIZ_NUM = d.getAffiliateKiccBizNum();
        strKiccTid = d.getAffiliateKiccTid();
        strKiccBiznum = d.getAffiliateKiccBizNum();
        strSvcCreditId = d.getSvcCreditId();
        strKisBizNo = d.getAffiliateKisvanBiznum();
        strKisSerialNo = d.getAffiliateKisvanSerial();
        strKisDownPassNo = d.getAffiliateKisvanPw();
        strKisLocalNo = d.getAffiliateKisvanAreacode();
        // An empty or null module becomes "0", which startCardPayment treats as no card module;
        // e.g. "5/-/6" later offers two choices.
        strPaymentModule = TextUtils.isEmpty(d.getAffiliatePaymentModule()) ? "0" : d.getAffiliatePaymentModule();

        mState = d.getState();
        mPaymentType = d.getPaymentType();
        mSaupNumber = d.getSaupNum();
        mStoreLat = d.getLat2();
        mStoreLng = d.getLng2();
        mEndLat = d.getLat1();
        mEndLng = d.getLng1();
        // Phone numbers are normalised from null to "" because the handlers call equals("") on
        // them.
        mUserPhoneNumber = d.getPhone() == null ? "" : d.getPhone();
        mStorePhoneNumber = d.getStorePhone() == null ? "" : d.getStorePhone();
        mStorePhoneNumber2 = d.getStorePhone2() == null ? "" : d.getStorePhone2();
        managerPhone = d.getManagerPhone();
        strStoreName = d.getStoreName();
        strStoreAddr = d.getStoreAddr();
        strStoreOwner = d.getStoreOwner();
        mOldAddr = d.getAddr();
        mNewAddr = d.getNewAddr();
        // Destination shown as new address with the old one in brackets, e.g. "A-ro 1 (B-dong 2)";
        // it is passed to the card apps.
        strDestinationAddr = mNewAddr + " (" + mOldAddr + ")";
        // Commas are stripped so "12,000" becomes "12000" and can be parsed for the card amount.
        mMoney = d.getMoney() == null ? "0" : d.getMoney().replace(",", "");
        mPay = d.getPay();
        mModifyAmount = d.getModifyAmount() == null ? "0" : d.getModifyAmount();
        mCashAmount = d.getCashAmount() == null ? "0" : d.getCashAmount().replace(",", "");
        mCardAmount = d.getCardAmount() == null ? "0" : d.getCardAmount().replace(",", "");
        mUntactState = d.getUntactState();
        mPickupRequire = d.getPickupRequire();
        mCancel = d.getCancel();
        mGisaEnableEnd = d.getGisaEnableEnd();
        mModifyAddr1 = d.getModifyAddr1();
        mModifyAddr2 = d.getModifyAddr2();
        mModifyDistance = d.getModifyDistance();

        mDeliveryStoreName.setText(strStoreName);
        mDeliveryStoreAddr.setText(strStoreAddr);
        // Any state other than "U" is shown as dispatched.
        mDeliveryState.setText("U".equals(mState) ? "픽업완료" : "배차");
        mDeliveryPayType.setText(mPaymentType);
        mDeliveryPay.setText(mInfo.getMoney(mPay));
        mDeliveryMoney.setText(mInfo.getMoney(mMoney));
        mDeliveryNewAddr.setText(mNewAddr);
        mDeliveryRequestTime.setText(d.getPojangTime());
        mDeliveryArrivalTime.setText(d.getArrivalTime());
        mDeliveryEnterDate.setText(d.getEnterDate2());
        // With the memo flag on, the address line shows separate_addr and the rider memo separate_memo.
        boolean memoFlag = mInfo.getSharePreferenceBooleanValue(this, mInfo.getPrefMemoOnOffFlag(), false);
        mDeliveryOldAddr.setText(memoFlag ? d.getSeparateAddr() : mOldAddr);
        // An empty separate memo keeps the rider memo that came from the intent.
        if (memoFlag && !TextUtils.isEmpty(d.getSeparateMemo()))
            mDeliveryRiderMemo.setText(d.getSeparateMemo());

        // The split text is built every time but shown only for split orders; mModifyAmount is
        // compared as is, without comma stripping.
        boolean combine = "1".equals(mModifyAmount);
        mDeliveryCombineText.setVisibility(combine ? View.VISIBLE : View.GONE);
        mDeliveryCombineText.setText("카드:" + mInfo.getMoney(mCardAmount) + "원 / 현금:" + mInfo.getMoney(mCashAmount) + "원");

        // Pickup disappears once the state is "U"; Complete stays visible unless the flag is
        // exactly "N", so a null flag shows it.
        findViewById(R.id.tab02DeliveryPickUp).setVisibility("U".equals(mState) ? View.GONE : View.VISIBLE);
        findViewById(R.id.tab02DeliveryUntact).setVisibility("Y".equals(mUntactState) ? View.VISIBLE : View.GONE);
        findViewById(R.id.tab02DeliveryCancel).setVisibility("Y".equals(mCancel) ? View.VISIBLE : View.GONE);
        findViewById(R.id.tab02DeliveryComplete).setVisibility("N".equals(mGisaEnableEnd) ? View.GONE : View.VISIBLE);
    }

    /** android:onClick of every button in activity_tab02_delivery. */
    public void mOnClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tab02DeliveryBackBtn:
                finish();
                break;
            case R.id.tab02DeliveryStoreMap:
            case R.id.tab02DeliveryEndMap:
                boolean store = v.getId() == R.id.tab02DeliveryStoreMap;
                // Map type "K" opens DaumMapView with "store" or "position"; any other value opens
                // Tab03NaverMap with "A" for the store or "B" for the destination.
                if (mInfo.getSharePreferenceStringValue(this, mInfo.getPrefDefaultMapType()).equals("K")) {
                    intent = new Intent(this, DaumMapView.class);
                    intent.putExtra("mapType", store ? "store" : "position");
                } else {
                    intent = new Intent(this, Tab03NaverMap.class);
                    intent.putExtra("mapType", store ? "A" : "B");
                }
                intent.putExtra("storeLat", mStoreLat);
                intent.putExtra("storeLng", mStoreLng);
                // DaumMapView puts its "store" icon at endLat/endLng
                boolean daumStore = "store".equals(intent.getStringExtra("mapType"));
                intent.putExtra("endLat", daumStore ? mStoreLat : mEndLat);
                intent.putExtra("endLng", daumStore ? mStoreLng : mEndLng);
                // The store map is labelled with the store name and no new address; the
                // destination map gets both addresses.
                intent.putExtra("oldAddr", store ? strStoreName : mOldAddr);
                intent.putExtra("newAddr", store ? "" : mNewAddr);
                intent.putExtra("wherezoom", "destination");
                startActivity(intent);
                break;
            case R.id.tab02DeliveryStoreRoad:
            case R.id.tab02DeliveryEndRoad:
                boolean toStore = v.getId() == R.id.tab02DeliveryStoreRoad;
                // With no saved preference the platform defaults to "kakao"; only the other
                // navigation screen also receives a text address.
                if (mInfo.getSharePreferenceStringValue(this, mInfo.getPrefNaviPlatform(), "kakao").equals("kakao")) {
                    intent = new Intent(this, Map_Daum_Navi.class);
                } else {
                    intent = new Intent(this, Map_T_Navi.class);
                    intent.putExtra("target_addr", toStore ? strStoreAddr : mNewAddr);
                }
                intent.putExtra("target_lat", toStore ? mStoreLat : mEndLat);
                intent.putExtra("target_lng", toStore ? mStoreLng : mEndLng);
                startActivity(intent);
                break;
            case R.id.tab02DeliveryStoreCall:
                // Two-button dialog; phoneListener picks the landline or mobile number by which
                // button was pressed.
                phoneDialog = mInfo.getCustomDialog(this, 1, "가맹점 전화", "전화 하시겠습니까?", "일반전화", "핸드폰", 2, true, phoneListener);
                phoneDialog.show();
                break;
            case R.id.tab02DeliveryManagerCall:
                if (!TextUtils.isEmpty(managerPhone))
                    dial(managerPhone);
                else
                    Toast.makeText(this, "관리자 연락처가 없습니다", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tab02DeliveryUserCall:
                // Never null here: the field starts as "" and setDetail maps null to "".
                if (!mUserPhoneNumber.equals(""))
                    dial(mUserPhoneNumber);
                else
                    Toast.makeText(this, "고객 전화번호가 없습니다.", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tab02DeliveryStoreMessage:
                new Tab02DeliverySMSDialog(this, mCompanySeq, strStoreName, "2").show();
                break;
            case R.id.tab02DeliveryUserSMS:
                if (!mUserPhoneNumber.equals("")) {
                    // The SMS log request is sent and waited for before the list dialog opens; its
                    // reply is not used here.
                    requestGet(mInfo.getSmsLogURL(), GetResult[].class, "phone", mUserPhoneNumber);
                    new Tab02DeliverySMSListDialog(this, mUserPhoneNumber).show();
                } else {
                    Toast.makeText(this, getString(R.string.err_phone_customer), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tab02DeliveryModifyAddr:
                // The address editor follows the same map preference as the maps; its RESULT_OK
                // reloads the detail in onActivityResult.
                intent = new Intent(this, mInfo.getSharePreferenceStringValue(this, mInfo.getPrefDefaultMapType()).equals("K")
                        ? Tab02DeliveryModify.class : Tab02DeliveryNaverModify.class);
                intent.putExtra("name", strStoreName);
                intent.putExtra("companySeq", mCompanySeq);
                intent.putExtra("requestSeq", mRequestSeq);
                intent.putExtra("foodPrice", mMoney);
                // With no modified address yet, the editor starts from the order's old address.
                intent.putExtra("addr1", TextUtils.isEmpty(mModifyAddr1) ? mOldAddr : mModifyAddr1);
                intent.putExtra("addr2", mModifyAddr2);
                intent.putExtra("lat", mEndLat);
                intent.putExtra("lng", mEndLng);
                intent.putExtra("distance", mModifyDistance);
                intent.putExtra("fee", mPay);
                startActivityForResult(intent, REQUEST_MODIFY);
                break;
            case R.id.tab02DeliveryPickUp:
                // On success the optional speed report is sent and the detail reloaded, which
                // turns mState into "U", hides Pickup and unblocks completion for pickup-required
                // orders.
                if (isOk(requestGet(mInfo.getTab02DeliveryPickUpURL(this), GetResult[].class))) {
                    Toast.makeText(this, getString(R.string.pickup_ok), Toast.LENGTH_SHORT).show();
                    // 픽업 속도 알림: the server is told of the pickup when the branch uses it.
                    if ("Y".equals(mInfo.getSharePreferenceStringValue(this, mInfo.getPrefPickupSpeedState())))
                        requestGet(mInfo.getTab02DeliverySpeedURL(), GetResult[].class);
                    tab02Resume();
                } else {
                    Toast.makeText(this, getString(R.string.pickup_err), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tab02DeliveryCombine:
                Tab02DeliveryCombineDialog combineDialog = new Tab02DeliveryCombineDialog(this);
                combineDialog.show();
                // Cash and card parts come from the split amounts when mModifyAmount is "1", else
                // the whole money goes to the side matching the payment type.
                Bundle bundle = new Bundle();
                bundle.putString("payment", mMoney);
                // Example: a non-split card order of 15000 gives cash "0" and card "15000"; a
                // prepaid order gives "0" for both.
                bundle.putString("cash_payment", "1".equals(mModifyAmount) ? mCashAmount : PAY_CASH.equals(mPaymentType) ? mMoney : "0");
                bundle.putString("card_payment", "1".equals(mModifyAmount) ? mCardAmount : PAY_CARD.equals(mPaymentType) ? mMoney : "0");
                bundle.putString("company_seq", mCompanySeq);
                bundle.putString("request_seq", mRequestSeq);
                combineDialog.dataSet(bundle);
                break;
            case R.id.tab02DeliveryGisaChange:
                showGisaList();
                break;
            case R.id.tab02DeliveryCancel:
                new AlertDialog.Builder(this).setTitle("배차취소").setMessage("배차를 취소하시겠습니까?")
                        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Runs only on the positive button; the negative button just
                                // closes the dialog.
                                requestDeliveryCancel();
                            }
                        }).setNegativeButton("닫기", null).show();
                break;
            case R.id.tab02DeliveryUntact:
                untactDialog = new Tab02DeliveryUntactDialog(this, this);
                untactDialog.show();
                break;
            case R.id.tab02DeliveryComplete:
                // Pickup-required orders cannot be completed until the state is "U".
                if ("Y".equals(mPickupRequire) && !"U".equals(mState)) {
                    Toast.makeText(this, "픽업 후 완료할 수 있습니다.", Toast.LENGTH_SHORT).show();
                } else if ("Y".equals(mUntactState) && !mUserPhoneNumber.equals("")) {
                    // Contact-free orders: the customer is texted first, then the order is completed.
                    smsBeforeCompleteDialog = new Tab02DeliverySMSListBeforeCompleteDialog(this, mUserPhoneNumber, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            smsBeforeCompleteDialog.dismiss();
                            showPaymentTypeDialog();
                        }
                    });
                    smsBeforeCompleteDialog.show();
                } else {
                    showPaymentTypeDialog();
                }
                break;
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is needed
     * and the user places the call.
     */
    private void dial(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    private View.OnClickListener phoneListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // custom_btn1 is the first button, the landline; any other button uses the mobile
            // number.
            String phone = v.getId() == R.id.custom_btn1 ? mStorePhoneNumber : mStorePhoneNumber2;
            if (phone.equals(""))
                Toast.makeText(Tab02Delivery.this, v.getId() == R.id.custom_btn1 ? "가맹점 일반전화 번호가 없습니다." : "가맹점 핸드폰 번호가 없습니다.", Toast.LENGTH_SHORT).show();
            else
                dial(phone);
            // Dismissed whether or not a number was dialled.
            phoneDialog.dismiss();
        }
    };

    private void showPaymentTypeDialog() {
        paymentTypeDialog = new Tab02DeliveryPaymentTypeDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the choice is handled; ids other than the three payment
                // buttons only close it.
                paymentTypeDialog.dismiss();
                switch (v.getId()) {
                    case R.id.customMoneyBtn:
                        completeWith(PAY_CASH);
                        break;
                    case R.id.customCardBtn:
                        completeWith(PAY_CARD);
                        break;
                    case R.id.customServiceBtn:
                        completeWith(PAY_PREPAID);
                        break;
                }
            }
        });
        paymentTypeDialog.show();
    }

    /**
     * A type other than the order's is first changed on the server (when the branch lets riders
     * change it). A card order is completed directly when the server says the card is already paid,
     * otherwise through the card payment app.
     */
    private void completeWith(String type) {
        // Only a preference of exactly "N" blocks the change; an unset preference lets it through.
        if (!type.equals(mPaymentType)) {
            if ("N".equals(mInfo.getSharePreferenceStringValue(this, mInfo.getPrefGisaPaytypeChange()))) {
                Toast.makeText(this, "결제수단을 변경할 수 없습니다.", Toast.LENGTH_SHORT).show();
                return;
            }
            // mPaymentType changes only after the server accepts the new type, so a failed change
            // leaves the order and this screen on the old type.
            GetResult[] r = requestGet(mInfo.getTab02DeliveryPaymentTypeChangeURL(), GetResult[].class, "payment_type", type);
            if (!isOk(r)) {
                showFail(r);
                return;
            }
            mPaymentType = type;
        }
        // A card order whose check reply is not "Y", including a failed request, leaves for the
        // card app and skips the update below.
        if (type.equals(PAY_CARD) && !isOk(requestGet(mInfo.getTab02DeliveryCardCheckURL(), GetResult[].class))) {
            startCardPayment();
            return;
        }
        // The completion update carries the chosen type and the device id; the push request after
        // it is sent without checking its reply.
        GetResult[] r = requestGet(mInfo.getTab02DeliveryUpdateURL(), GetResult[].class, "payment_type", type, "udid", mInfo.getUDID(this));
        if (isOk(r)) {
            requestGet(mInfo.getTab02DeliveryPushURL(), GetResult[].class);
            Toast.makeText(this, "완료처리 되었습니다.", Toast.LENGTH_SHORT).show();
            finishOk();
        } else {
            showFail(r);
        }
    }

    private void startCardPayment() {
        // A business number of five characters or fewer, or none, stops card payment before any
        // module is checked.
        if (mSaupNumber == null || mSaupNumber.length() <= 5) {
            Toast.makeText(this, getString(R.string.err_no_card_number), Toast.LENGTH_SHORT).show();
            return;
        }
        if (strPaymentModule.equals("0")) {
            Util.toast(this, getString(R.string.err_no_card), Toast.LENGTH_LONG);
            return;
        }
        // e.g. "5/-/6" gives two modules and a picker; a single module skips the picker.
        final String[] modules = strPaymentModule.split("/-/");
        if (modules.length == 1) {
            askInstallment(modules[0]);
            return;
        }
        String[] names = new String[modules.length];
        for (int i = 0; i < modules.length; i++)
            names[i] = modules[i].equals("5") ? "KICC (IC)" : modules[i].equals("6") ? "KIS (IC)" : "페이앱 (마그네틱)";
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                askInstallment(modules[which]);
            }
        }).show();
    }

    /** The amount is the card part of a split payment, else the whole order money. */
    private void askInstallment(final String module) {
        // Example: split order with card part "8000" of money "20000" charges 8000; a non-split
        // order charges 20000.
        final String amount = "1".equals(mModifyAmount) ? mCardAmount : mMoney;
        // Module "6" needs its app installed; otherwise the store page opens and the rider must
        // start payment again afterwards.
        if (module.equals("6") && !isInstalled("kr.co.kisvan.mobile.konpay")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=kr.co.kisvan.mobile.konpay")));
            return;
        }
        final EditText editInstallment = new EditText(this);
        editInstallment.setInputType(InputType.TYPE_CLASS_NUMBER);
        editInstallment.setText("0");
        new AlertDialog.Builder(this).setTitle("결제금액 " + mInfo.getMoney(amount) + "원")
                .setMessage("할부개월(0-일시불)").setView(editInstallment)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty input counts as "0", a lump sum; e.g. "3" goes on as three months,
                        // while "13" only shows the limit toast.
                        String installment = editInstallment.getText().toString().equals("") ? "0" : editInstallment.getText().toString();
                        if (Integer.parseInt(installment) > 12)
                            Util.toast(Tab02Delivery.this, "할부는 12개월까지만 가능합니다.", Toast.LENGTH_LONG);
                        else
                            launchCardApp(module, amount, installment);
                    }
                }).setNegativeButton("취소", null).show();
    }

    private void launchCardApp(String module, String amount, String installment) {
        // Registers this activity so the payment result reaches getPaymentResult; the flag and
        // device status are set before either app is launched.
        mInfo.setCardInterface(this);
        mInfo.setCredit_tab_flag(0);
        NewMoacallmanInfo.TYPE_PAYMENT_DEVICE_STATUS = 100001;
        if (module.equals("6")) {
            KisRequestModel kis = new KisRequestModel();
            kis.setAgencyApp("com.gh.goodman.moaman");
            // Company sequence plus current milliseconds makes each payment request id distinct.
            kis.setUuid(mCompanySeq + "_" + System.currentTimeMillis());
            kis.setBizNo(strKisBizNo);
            kis.setSerialNo(strKisSerialNo);
            kis.setDownPasswordNo(strKisDownPassNo);
            kis.setLocalNo(strKisLocalNo);
            // Amount must be digits only; the comma stripping in setDetail makes parseInt accept
            // it.
            kis.setAmount(Integer.parseInt(amount));
            kis.setType("card");
            kis.setInstallment(Integer.parseInt(installment));
            // Transaction date as six digits, two each for year, month and day.
            kis.setTranDate(new SimpleDateFormat("yyMMdd", Locale.KOREA).format(new Date()));
            kis.setDuplicateTrans(true);
            kis.setMode("pay");
            kis.setSvc_credit_id(strSvcCreditId);
            mInfo.onKisPayApp(this, kis, mCompanySeq, mRequestSeq, strStoreName, strStoreAddr, strStoreOwner, mStorePhoneNumber, mInfo.getRegionSeq(this), mInfo.getGisaSeq(this));
        } else if (module.equals("5")) {
            mInfo.onPayAppMegneticCard(this, strKiccBiznum, strKiccTid, mSaupNumber, amount, installment, mCompanySeq, mRequestSeq, strStoreName, strStoreAddr, strStoreOwner, "kr.co.kicc.ecm", "kr.co.kicc.ecm.SmartCcmsMain", mStorePhoneNumber, strDestinationAddr);
        } else {
            // Same call as module "5" except for the device status and the target app and
            // activity.
            NewMoacallmanInfo.TYPE_PAYMENT_DEVICE_STATUS = 100000;
            mInfo.onPayAppMegneticCard(this, strKiccBiznum, strKiccTid, mSaupNumber, amount, installment, mCompanySeq, mRequestSeq, strStoreName, strStoreAddr, strStoreOwner, "com.pkg.quataren.externalpaymentapp", "com.pkg.quataren.externalpaymentapp.Activitys.PayApps.ActivityStartCardPayment", mStorePhoneNumber, strDestinationAddr);
        }
    }

    /**
     * Scans launcher activities only, so an installed package without a launcher entry counts as
     * not installed.
     */
    private boolean isInstalled(String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : getPackageManager().queryIntentActivities(intent, 0))
            if (packageName.equals(info.activityInfo.packageName))
                return true;
        return false;
    }

    /**
     * The card app's result, through CreditCardActivity / CreditCardKisActivity. Their
     * sendCardResult has already completed the order on the server and moved the tab counts.
     */
    @Override
    public void getPaymentResult(boolean paymentSuccess, PaymentHelper payment) {
        // Success closes the screen with RESULT_OK without going through finishOk; a failure keeps
        // the screen open for another try.
        if (paymentSuccess) {
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, "실패하였습니다.", Toast.LENGTH_SHORT).show();
        }
    }

    private void showGisaList() {
        // Rows without a rider sequence are skipped; an empty or failed reply leaves the list
        // empty and only shows a toast.
        Tab02RiderList[] riders = requestGet(mInfo.getTab02DeliveryGisaChangeListURL(), Tab02RiderList[].class);
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        if (riders != null) {
            for (Tab02RiderList rider : riders) {
                if (rider.getGisaSeq() == null) continue;
                HashMap<String, String> row = new HashMap<>();
                row.put("Gisa_seq", rider.getGisaSeq());
                row.put("Gisa_name", rider.getGisaName());
                list.add(row);
            }
        }
        if (list.isEmpty()) {
            Toast.makeText(this, "배차를 넘겨줄 기사가 없습니다.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reset before showing; the dismiss listener treats 1 as a finished hand-over and sets it
        // back to 0, so the next dialog starts clean.
        Tab02DeliveryGisaListDialog.DialogDismissFlag = 0;
        Tab02DeliveryGisaListDialog gisaListDialog = new Tab02DeliveryGisaListDialog(this, list, mCompanySeq, mRequestSeq);
        gisaListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (Tab02DeliveryGisaListDialog.DialogDismissFlag == 1) {
                    Tab02DeliveryGisaListDialog.DialogDismissFlag = 0;
                    finishOk();
                }
            }
        });
        gisaListDialog.show();
    }

    private void requestDeliveryCancel() {
        // The cancel reply is read as GetBeachaCancelModel, and a non-empty server message is
        // preferred over the default text on both outcomes.
        GetBeachaCancelModel[] r = requestGet(mInfo.getDeliveryCancelURL(), GetBeachaCancelModel[].class, "udid", mInfo.getUDID(this));
        if (r != null && r.length > 0 && "Y".equals(r[0].getResult())) {
            Toast.makeText(this, TextUtils.isEmpty(r[0].getMsg()) ? "배차가 취소되었습니다." : r[0].getMsg(), Toast.LENGTH_SHORT).show();
            finishOk();
        } else {
            Toast.makeText(this, r != null && r.length > 0 && !TextUtils.isEmpty(r[0].getMsg()) ? r[0].getMsg() : getString(R.string.init), Toast.LENGTH_SHORT).show();
        }
    }

    /** Called by Tab02DeliveryUntactDialog's send button: uploads the photo it shows. */
    public void sendImage() {
        // Without a photo the button does nothing and shows no message.
        if (mUntactBitmap == null)
            return;
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // JPEG at quality 80 is built in memory before the upload thread starts.
        mUntactBitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        final byte[] bytes = jpeg.toByteArray();
        GetResult[] r = null;
        try {
            // The upload is waited for on a worker thread; a network error or bad JSON leaves r
            // null, so showFail shows the default message.
            r = new Gson().fromJson(waitFor(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return uploadImage(bytes);
                }
            }), GetResult[].class);
        } catch (Exception e) {
            mInfo.showMyLog(tag + " / sendImage [Exception] : " + e, 5, true);
        }
        if (isOk(r)) {
            Toast.makeText(this, "비대면 사진을 전송하였습니다.", Toast.LENGTH_SHORT).show();
            tab02Resume();
        } else {
            showFail(r);
        }
    }

    private String uploadImage(byte[] jpeg) throws Exception {
        // The boundary carries the current time so it is unlikely to occur inside the image bytes.
        String boundary = "----moaman" + System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) new URL(mInfo.getUntact_domain() + "/untact_upload.php").openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        DataOutputStream out = null;
        Scanner scanner = null;
        try {
            out = new DataOutputStream(conn.getOutputStream());
            // Each text field is its own form part, written as UTF-8 before the file part.
            String[][] fields = {{"company_seq", mCompanySeq}, {"request_seq", mRequestSeq}, {"gisa_seq", mGisaSeq}, {"region_seq", mInfo.getRegionSeq(this)}};
            for (String[] f : fields)
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"\r\n\r\n" + f[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
            // File part named untact_img with the request sequence as file name and a JPEG content
            // type.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"untact_img\"; filename=\"" + mRequestSeq + ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(jpeg);
            // The closing boundary ends with "--", which marks the end of the multipart body.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            // Closing the output sends the body before the response is read.
            out.close();
            // Delimiter "\\A" makes the whole response one token; an empty response gives "".
            scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
            String body = scanner.hasNext() ? scanner.next() : "";
            return body;
        } finally {
            if (out != null)
                out.close();
            if (scanner != null)
                scanner.close();
            conn.disconnect();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results, such as closing the camera without a photo, change nothing.
        if (resultCode != RESULT_OK)
            return;
        try {
            if (requestCode == REQUEST_MODIFY) {
                tab02Resume();
            } else if (requestCode == REQUEST_CAMERA && untactDialog != null) {
                // The camera photo is read from the app's external files directory under moacall,
                // with the file name held by the dialog.
                File photo = new File(getExternalFilesDir(null).getAbsolutePath() + "/moacall", untactDialog.fileName);
                mUntactBitmap = BitmapFactory.decodeFile(photo.getAbsolutePath());
                untactDialog.setImage(mUntactBitmap);
            } else if (requestCode == REQUEST_GALLERY && untactDialog != null && data != null && data.getData() != null) {
                // Gallery picks arrive as a content URI, so they are read through the content
                // resolver.
                InputStream in = getContentResolver().openInputStream(data.getData());
                mUntactBitmap = BitmapFactory.decodeStream(in);
                in.close();
                untactDialog.setImage(mUntactBitmap);
            }
        } catch (Exception e) {
            // Decode and file errors are only logged; the dialog keeps its previous image.
            mInfo.showMyLog(tag + " / onActivityResult [Exception] : " + e, 5, true);
        }
    }

    /**
     * Used by completion, cancel and hand-over; the tab count is updated before RESULT_OK and
     * finish.
     */
    private void finishOk() {
        mInfo.setTab02Count(this, 2);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Only the first element decides; null or an empty array counts as failure.
     */
    private boolean isOk(GetResult[] r) {
        return r != null && r.length > 0 && "Y".equals(r[0].getResult());
    }

    private void showFail(GetResult[] r) {
        // Falls back to the init string resource when there is no reply or no message.
        Toast.makeText(this, r != null && r.length > 0 && !TextUtils.isEmpty(r[0].getMsg()) ? r[0].getMsg() : getString(R.string.init), Toast.LENGTH_SHORT).show();
    }

    /**
     * GET on this order (company_seq, request_seq, gisa_seq, region_seq plus the given name/value
     * pairs) through mInfo.serverParamSendGet, waited for like payAppCancelCheck waits for its
     * task; the JSON array reply is read into the given model. Null on any failure.
     */
    private <T> T[] requestGet(String path, Class<T[]> type, String... params) {
        // Pairs are appended as name=value with the value URL-encoded and null sent as empty; e.g.
        // ("phone", "01012345678") adds "&phone=01012345678".
        try {
            StringBuilder url = new StringBuilder(mInfo.getDomain() + path + "?company_seq=" + mCompanySeq
                    + "&request_seq=" + mRequestSeq + "&gisa_seq=" + mGisaSeq + "&region_seq=" + mInfo.getRegionSeq(this));
            // The loop stops at i + 1 < length, so an odd trailing name is ignored; with three
            // params only the first pair is added.
            for (int i = 0; i + 1 < params.length; i += 2)
                url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
            final String strUrl = url.toString();
            // Gson returns null for a null reply string, and any exception in building, waiting or
            // parsing also returns null.
            return new Gson().fromJson(waitFor(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return mInfo.serverParamSendGet(strUrl);
                }
            }), type);
        } catch (Exception e) {
            mInfo.showMyLog(tag + " / requestGet [Exception] : " + e, 5, true);
            return null;
        }
    }

    /** Runs the network job off the main thread and waits for it. */
    private String waitFor(Callable<String> job) throws Exception {
        // Each call starts a new thread; get blocks the caller until the job finishes and rethrows
        // a job failure wrapped in ExecutionException.
        FutureTask<String> task = new FutureTask<>(job);
        new Thread(task).start();
        return task.get();
    }
}
