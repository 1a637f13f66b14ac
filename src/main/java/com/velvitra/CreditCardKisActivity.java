/*
 * Runs one KIS approval or cancel from start to finish. onCreate turns the serialised
 * KisRequestModel into an explicit Intent for the KIS app and starts it for a result, while a
 * runtime receiver waits for the result broadcast. The first accepted broadcast fills
 * responseModel, and that field then guards later steps: further broadcasts are ignored, and
 * onActivityResult treats a return without it as a stopped deal. An approved result is flattened
 * into a form map and posted to the server. The server's answer decides the tab counters, the card
 * interface call and the final popup or toast, which ends the Activity.
 */
package com.velvitra;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.common.RestAPI;
import com.common.RetrofitLog;
import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.dialog.ResultPopDialog;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.velvitra.model.KisRequestModel;
import com.velvitra.model.KisResponseModel;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * KIS (IC) card payment and cancel. Sends the KisRequestModel to the KIS app, takes its result
 * broadcast, reports it to the server (sendCardResult for a payment, kisCreditCancel for a cancel),
 * tells the card interface and shows the result popup. No layout: it only dims the screen behind.
 */
public class CreditCardKisActivity extends Activity {
    /**
     * Request code of the KIS launch, checked in onActivityResult to tell its return apart from
     * any other.
     */
    private static final int KIS_REQUEST = 99990;

    private NewMoacallmanInfo mInfo;
    private KisRequestModel request;
    /**
     * Null until the first result broadcast is parsed. It serves both as the result and as the
     * sign that a result has arrived.
     */
    private KisResponseModel responseModel;
    /**
     * Copied from the launching Intent and echoed into the server form map. None is null-checked;
     * a null is sent as an empty string.
     */
    private String company_seq, request_seq, store_name, region_seq, gisa_num;

    private BroadcastReceiver kisResultReceiver = new BroadcastReceiver() {
        @Override
        @SuppressWarnings("unchecked")
        public void onReceive(Context context, Intent data) {
            // Other actions are ignored, and so is any broadcast after the first accepted one, so
            // onKisResult runs at most once per instance.
            if (!"co.kr.kisvan.konpay.result".equals(data.getAction()) || responseModel != null)
                return;
            // The KIS fields arrive as a HashMap of strings under "result", through an unchecked
            // cast. A missing extra is dropped and leaves responseModel null.
            HashMap<String, String> result = (HashMap<String, String>) data.getSerializableExtra("result");
            if (result == null)
                return;
            responseModel = parseResponseModel(result);
            onKisResult();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mInfo = NewMoacallmanInfo.getInstance();

        Intent input = getIntent();
        // request is dereferenced below and in isCancel() without a null check, so the launcher
        // must supply the "KisRequest" extra.
        request = (KisRequestModel) input.getSerializableExtra("KisRequest");
        company_seq = input.getStringExtra("company_seq");
        request_seq = input.getStringExtra("request_seq");
        store_name = input.getStringExtra("store_name");
        region_seq = input.getStringExtra("region_seq");
        gisa_num = input.getStringExtra("gisa_num");

        // Registered on every create, recreates included, and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("co.kr.kisvan.konpay.result");
        // Context.RECEIVER_EXPORTED exists from API 33. The receiver must be exported because the
        // broadcast is sent by another app.
        if (Build.VERSION.SDK_INT >= 33)
            registerReceiver(kisResultReceiver, filter, Context.RECEIVER_EXPORTED);
        else
            registerReceiver(kisResultReceiver, filter);

        // The KIS app is launched only on a fresh create. After a recreate it is already running,
        // and its return still reaches onActivityResult.
        if (savedInstanceState == null) {
            // The action comes from the "kis_action" extra and the package is fixed, so the Intent
            // resolves only inside the KIS app.
            Intent kis = new Intent(input.getStringExtra("kis_action"));
            kis.setPackage("kr.co.kisvan.mobile.konpay");
            kis.putExtra("agencyApp", request.getAgencyApp());
            kis.putExtra("uuid", request.getUuid());
            kis.putExtra("bizNo", request.getBizNo());
            kis.putExtra("serialNo", request.getSerialNo());
            kis.putExtra("downPasswordNo", request.getDownPasswordNo());
            kis.putExtra("localNo", request.getLocalNo());
            kis.putExtra("type", request.getType());
            kis.putExtra("mode", request.getMode());
            kis.putExtra("amount", request.getAmount());
            kis.putExtra("installment", request.getInstallment());
            kis.putExtra("tranDate", request.getTranDate());
            kis.putExtra("duplicateTrans", request.isDuplicateTrans());
            kis.putExtra("approvalNo", request.getApprovalNo());
            kis.putExtra("approvalDate", request.getApprovalDate());
            try {
                startActivityForResult(kis, KIS_REQUEST);
            } catch (Exception e) {
                // KIS 앱이 없는 경우
                showResult("결제미지원", "해당 결제서비스는\n현재 지원되지 않습니다.");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result comes by broadcast; returning without one means the rider stopped the deal.
        if (requestCode == KIS_REQUEST && responseModel == null)
            showResult("거래중지", "거래를 중지했습니다.");
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws when the receiver is not registered. That exception is
        // swallowed so onDestroy always reaches super.
        try {
            unregisterReceiver(kisResultReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    private boolean isCancel() {
        // Any other mode, null included, is handled as a payment.
        return "cancel".equals(request.getMode());
    }

    /** outReplyCode "0000" (0) is an approval, as CreditCardActivity reads the KIS "code". */
    private void onKisResult() {
        boolean approved;
        // A reply code that is null, blank or not an integer counts as a failure. "0000", "0" and
        // " 0 " all parse to 0 and pass.
        try {
            approved = Integer.parseInt(responseModel.getOutReplyCode().trim()) == 0;
        } catch (Exception e) {
            approved = false;
        }
        if (!approved) {
            // On failure nothing is sent to the server; only the card interface and the popup
            // learn of it.
            notifyCardInterface(false);
            String msg = responseModel.getOutDisplayMsg() == null ? "" : responseModel.getOutDisplayMsg();
            showResult(isCancel() ? "카드결제취소실패" : "카드결제실패", (isCancel() ? "카드 결제취소가 실패했습니다." : "카드 결제가 실패했습니다.") + "\n" + msg);
            return;
        }

        KisResponseModel r = responseModel;
        // The two parts are joined as given. If either is null, string concatenation inserts the
        // text "null".
        String authDate = r.getOutAuthDate() + r.getOutAuthTime();
        // params and values are parallel arrays, and values[i] is sent under params[i]. Both must
        // keep the same length and order, or the loop below throws ArrayIndexOutOfBoundsException
        // or misnames fields.
        String[] params = {"TotalAmount", "revCode", "company_seq", "payok", "request_seq", "proc_state", "udid", "region_seq", "gisa_num", "AuthNo", "AuthDate", "Installment"
                , "TOKEN_strAppType", "TOKEN_strRegionSeq", "TOKEN_strCompanySeq", "TOKEN_strRequestSeq", "TOKEN_strCatId", "TOKEN_strMerchantNo"
                , "TOKEN_strTranNo", "TOKEN_strCardNo", "TOKEN_strTranUnige", "TOKEN_strTranType", "TOKEN_strErrType", "TOKEN_strBusinessNo", "TOKEN_strInstallment"
                , "TOKEN_strAmount", "TOKEN_strSurTax", "TOKEN_strTotalAmount", "TOKEN_strApprovalNo", "TOKEN_strApprovalDate", "TOKEN_strPrintMsg", "TOKEN_strIssuerCode"
                , "TOKEN_strIssuerName", "TOKEN_strAcquirerCode", "TOKEN_strAcquirerName", "TOKEN_strCompanyName", "TOKEN_GisaSeq", "SVC_CREDIT_ID"};
        // revCode joins the approval number and issuer name with "|" and appends ":KISVAN".
        // TOKEN_strTranType is "CC" for a cancel and "CO" for a payment.
        String[] values = {r.getInTranAmt(), r.getOutAuthNo() + "|" + r.getOutIssuerName() + ":KISVAN", company_seq, "0", request_seq, "E", "", region_seq, gisa_num,
                r.getOutAuthNo(), authDate, r.getInstallment()
                , "B", region_seq, company_seq, request_seq, r.getInCatId() == null ? "-" : r.getInCatId(), r.getOutMerchantRegNo() == null ? "-" : r.getOutMerchantRegNo()
                , "0", r.getCardBinNo(), request.getUuid(), isCancel() ? "CC" : "CO", "-", request.getBizNo(), r.getInstallment()
                , r.getInTranAmt(), r.getInVatAmt(), r.getInTranAmt(), r.getOutAuthNo(), authDate, r.getPaymentTypeDesc() + "-" + r.getPaymentTypeCode(), "6"
                , r.getOutIssuerName() + ":KISVAN", r.getOutAccepterCode(), r.getOutAccepterName(), store_name, gisa_num, request.getSvc_credit_id()};
        Map<String, String> map = new HashMap<>();
        // Nulls become "", so the form map never holds a null value.
        for (int i = 0; i < params.length; i++)
            map.put(params[i], values[i] == null ? "" : values[i]);

        // A Retrofit client is built for each result against the domain from NewMoacallmanInfo.
        // The lenient Gson accepts loosely formed JSON replies.
        RestAPI restAPI = new Retrofit.Builder()
                .baseUrl(mInfo.getDomain())
                .client(RetrofitLog.getLogClient())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build().create(RestAPI.class);
        if (isCancel()) {
            // A cancel is judged only by the HTTP status; the reply body is never read.
            restAPI.kisCreditCancel(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (!response.isSuccessful()) {
                        showResult("완료처리실패", getString(R.string.credit_end_fail));
                        return;
                    }
                    // The counters are updated before the card interface and the popup, so they
                    // are set by the time the Activity ends.
                    mInfo.setTab02Count(CreditCardKisActivity.this, 1);
                    mInfo.setTab03Count(CreditCardKisActivity.this, 2);
                    notifyCardInterface(true);
                    showResult("카드결제취소완료", "카드 결제취소가 정상적으로\n완료 되었습니다.");
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showResult("완료처리실패", getString(R.string.credit_end_fail));
                }
            });
        } else {
            restAPI.sendCardResult(map).enqueue(new Callback<JsonArray>() {
                @Override
                public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                    // A payment fails on a non-2xx status, a missing or empty array, or a first
                    // element whose "result" equals the JSON string "N". A first element without
                    // "result" counts as success.
                    if (!response.isSuccessful() || response.body() == null || response.body().size() == 0
                            || new JsonPrimitive("N").equals(response.body().get(0).getAsJsonObject().get("result"))) {
                        showResult("완료처리실패", getString(mInfo.getCredit_tab_flag() == 0 ? R.string.credit_fail : R.string.credit_end_fail));
                        return;
                    }
                    // The counters change only when the flag is 0; with any other flag a
                    // successful payment leaves them as they were.
                    if (mInfo.getCredit_tab_flag() == 0) {
                        mInfo.setTab02Count(CreditCardKisActivity.this, 2);
                        mInfo.setTab03Count(CreditCardKisActivity.this, 1);
                    }
                    notifyCardInterface(true);
                    showResult("카드결제완료", "카드 결제가 정상적으로\n완료 되었습니다.");
                }

                @Override
                public void onFailure(Call<JsonArray> call, Throwable t) {
                    showResult("완료처리실패", getString(mInfo.getCredit_tab_flag() == 0 ? R.string.credit_fail : R.string.credit_end_fail));
                }
            });
        }
    }

    private void notifyCardInterface(boolean success) {
        // helper stays null on failure, so getPaymentResult receives false with a null helper.
        PaymentHelper helper = null;
        if (success) {
            helper = new PaymentHelper();
            helper.setPay8023(responseModel.getInTranAmt());
            helper.setStr8022("0");
            helper.setCardName(responseModel.getOutIssuerName());
            helper.setResult(responseModel.getOutAuthNo());
            helper.setApprovalDate(responseModel.getOutAuthDate() + responseModel.getOutAuthTime());
            helper.setContent(isCancel() ? "취소" : "승인");
            helper.setType("kr.co.kisvan.mobile");
        }
        // Any exception from the card interface, including a missing interface, is swallowed so
        // the result is still shown.
        try {
            mInfo.getCardInterface().getPaymentResult(success, helper);
        } catch (Exception e) {
        }
    }

    /** As CreditCardActivity: the popup when the result-popup setting is on, else just close. */
    private void showResult(String title, String message) {
        // Callbacks can land after the Activity is closing, when a dialog can no longer be shown,
        // so the call is dropped.
        if (isFinishing() || isDestroyed())
            return;
        // An unset preference reads as true, so the popup is shown unless the setting has been
        // turned off.
        if (mInfo.getSharePreferenceBooleanValue(this, mInfo.getPrefCreditCardResultPopup(), true)) {
            // this is passed twice, as the dialog's Context and as the Activity the popup's button
            // finishes.
            new ResultPopDialog(this, this, title, message).show();
        } else {
            // The application context keeps the toast showing after the finish() on the next line.
            Toast.makeText(getApplicationContext(), title, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Copies named keys from the broadcast map. A missing key becomes null, except cardBinNo,
     * which becomes "".
     */
    private KisResponseModel parseResponseModel(HashMap<String, String> dataMap) {
        KisResponseModel model = new KisResponseModel();
        model.setUuid(dataMap.get("uuid"));
        model.setType(dataMap.get("type"));
        model.setMode(dataMap.get("mode"));
        model.setOutReplyCode(dataMap.get("outReplyCode"));
        model.setOutAccepterCode(dataMap.get("outAccepterCode"));
        model.setOutAccepterName(dataMap.get("outAccepterName"));
        model.setOutAuthNo(dataMap.get("outAuthNo"));
        model.setOutAuthDate(dataMap.get("outAuthDate"));
        model.setOutAuthTime(dataMap.get("outAuthTime"));
        model.setOutIssuerCode(dataMap.get("outIssuerCode"));
        model.setOutIssuerName(dataMap.get("outIssuerName"));
        model.setOutMerchantRegNo(dataMap.get("outMerchantRegNo"));
        model.setOutDisplayMsg(dataMap.get("outDisplayMsg"));
        model.setInCatId(dataMap.get("inCatId"));
        model.setInTranAmt(dataMap.get("inTranAmt"));
        model.setInSvcAmt(dataMap.get("inSvcAmt"));
        model.setInVatAmt(dataMap.get("inVatAmt"));
        model.setPaymentTypeDesc(dataMap.get("paymentTypeDesc"));
        model.setPaymentTypeCode(dataMap.get("paymentTypeCode"));
        model.setCardBinNo(dataMap.get("cardBinNo") != null ? dataMap.get("cardBinNo") : "");
        model.setInstallment(dataMap.get("installment"));
        return model;
    }
}
