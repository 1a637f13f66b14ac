/*
 * Lets the user split a delivery's total charge among cash, card and prepayment, then sends the
 * cash and card amounts to the server. dataSet loads the total and the current split into the
 * views that initLayout wires up, so it must run after onCreate. While the user edits, the text
 * watcher and the focus listener keep the split consistent: any field edit zeroes the prepayment,
 * a value above the total loses its last digit, and leaving one field fills the other with the
 * remainder. Apply checks that the three amounts add up to the total before requestModifySend
 * posts them. A successful save finishes the hosting Tab02Delivery activity.
 */
package com.gh.goodman.moaman.tab.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.RestAPI;
import com.common.RetrofitLog;
import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.Tab02Delivery;
import com.gh.goodman.moaman.tab.model.CombineResultModel;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 현금/카드/선결제 금액 분할 dialog
 */

public class Tab02DeliveryCombineDialog extends Dialog implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener {

    /**
     * Used for toasts and, after a successful save, cast to Tab02Delivery to finish it, so the
     * dialog must be built with that activity.
     */
    private Context context;

    private LinearLayout view_combine;

    private EditText  et_cash_payment; // 배송료 현금
    private EditText  et_card_payment; // 배송료 카드

    private TextView txt_payment; // 총 금액
    private TextView txt_prepayment; // 선결제

    /**
     * Target sum set by dataSet; the preset buttons, the range check, the remainder fill and the
     * apply check all measure against it.
     */
    private int total_payment;

    /**
     * Parsed from the bundle in dataSet and sent with the split to identify the delivery.
     */
    private int company_seq;
    private int request_seq;

    /**
     * Adds thousands separators for the total label, e.g. 12000 becomes 12,000.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#,###");

    private NewMoacallmanInfo mInfo;

    public Tab02DeliveryCombineDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dlg_combine);
        setCancelable(true);

        mInfo = NewMoacallmanInfo.getInstance();

        initLayout();
    }

    private void initLayout(){

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_cash_all).setOnClickListener(this);
        findViewById(R.id.btn_card_all).setOnClickListener(this);
        findViewById(R.id.btn_prepayment).setOnClickListener(this);
        findViewById(R.id.btn_apply).setOnClickListener(this);

        txt_payment = (TextView) findViewById(R.id.txt_payment);
        txt_prepayment = (TextView) findViewById(R.id.txt_prepayment);

        et_cash_payment = (EditText) findViewById(R.id.et_cash_payment);
        et_card_payment = (EditText) findViewById(R.id.et_card_payment);

        et_cash_payment.addTextChangedListener(this);
        et_card_payment.addTextChangedListener(this);

        et_cash_payment.setOnFocusChangeListener(this);
        et_card_payment.setOnFocusChangeListener(this);

        view_combine = (LinearLayout) findViewById(R.id.view_combine);

        //뷰 클릭시 edit 포커스 잃도록, 글자 숫자 조정할 때 사용
        view_combine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus on the container drops it from whichever amount field holds it,
                // which fires onFocusChange and fills the other field.
                view_combine.clearFocus();
            }
        });

    }

    @Override
    public void onClick(View v) {

        switch(v.getId()) {

            case R.id.btn_cancel:
            case R.id.btn_back:

                dismiss();

                break;

            // Each preset first zeroes all three amounts, then writes the whole total into one of
            // them; the full total never trips the range check in afterTextChanged.
            case R.id.btn_cash_all:

                et_cash_payment.setText("0");
                et_card_payment.setText("0");
                txt_prepayment.setText("0");

                et_cash_payment.setText(total_payment+"");

                break;

            case R.id.btn_card_all:

                et_cash_payment.setText("0");
                et_card_payment.setText("0");
                txt_prepayment.setText("0");

                et_card_payment.setText(total_payment+"");

                break;

            // The prepayment is written last because setting either field fires afterTextChanged,
            // which would reset it to 0.
            case R.id.btn_prepayment:

                et_cash_payment.setText("0");
                et_card_payment.setText("0");
                txt_prepayment.setText("0");

                txt_prepayment.setText(total_payment+"");

                break;

            case R.id.btn_apply: //적용

                // Dropping focus first lets onFocusChange fill the counterpart of the field being
                // edited, so the amounts read below include that remainder.
                view_combine.clearFocus();

                // Blank fields count as 0.
                int cash = et_cash_payment.getText().toString().equals("") ? 0 : Integer.parseInt(et_cash_payment.getText().toString());
                int card = et_card_payment.getText().toString().equals("") ? 0 : Integer.parseInt(et_card_payment.getText().toString());
                int prepayment = txt_prepayment.getText().toString().equals("") ? 0 : Integer.parseInt(txt_prepayment.getText().toString());

                // For example, a total of 10000 with cash 3000, card 7000 and prepayment 0 passes;
                // cash 3000 with card 6000 shows the mismatch toast and sends nothing.
                if((cash + card + prepayment) != total_payment)
                    Toast.makeText(context, "금액이 맞지않습니다.", Toast.LENGTH_SHORT).show();
                else
                    requestModifySend();

                break;

        }

    }

    /**
     * Expects the amounts and both sequence numbers as plain integer strings; a null bundle leaves
     * the dialog blank with a total of 0.
     */
    public void dataSet(Bundle bundle){

        if(bundle!=null){

            String payment = bundle.getString("payment");
            String cash_payment = bundle.getString("cash_payment");
            String card_payment = bundle.getString("card_payment");

            total_payment = Integer.parseInt(payment);

            company_seq = Integer.parseInt(bundle.getString("company_seq"));
            request_seq = Integer.parseInt(bundle.getString("request_seq"));

            // Commas are stripped only for this label; total_payment above is parsed from the raw
            // string.
            txt_payment.setText("총 : "+(decimalFormat.format(Double.parseDouble(payment.replaceAll(",", ""))))+"원");

            // These setText calls fire afterTextChanged, which zeroes the prepayment, so the
            // full-prepayment case below has to come after them: when both stored amounts are "0",
            // the whole charge is shown as prepaid.
            et_cash_payment.setText(cash_payment);
            et_card_payment.setText(card_payment);

            if("0".equals(cash_payment) && "0".equals(card_payment))
                txt_prepayment.setText(payment);

        }


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after every change to either amount field, typed or set by code, and first resets the
     * prepayment to 0, so a prepayment only holds a value written after the last field change.
     */
    @Override
    public void afterTextChanged(Editable s) {

        txt_prepayment.setText("0");

        if(s == et_cash_payment.getEditableText()){

            // The limit is enforced only while the changed field holds focus. Example with a total
            // of 5000: typing 50000 trims it back to 5000; the trimming setText re-enters this
            // method, and 5000 no longer exceeds the total.
            if(!s.toString().equals("") && getCurrentFocus() !=null && getCurrentFocus().getId()==R.id.et_cash_payment){

                if(Integer.parseInt(et_cash_payment.getText().toString())>total_payment){
                    Toast.makeText(context, "입력범위를 초과하였습니다.", Toast.LENGTH_SHORT).show();
                    et_cash_payment.setText(et_cash_payment.getText().toString().substring(0,et_cash_payment.length()-1));
                }
            }


        }else if(s == et_card_payment.getEditableText()){

            // Same range rule for the card field.
            if(!s.toString().equals("") && getCurrentFocus() !=null && getCurrentFocus().getId()==R.id.et_card_payment){

                if(Integer.parseInt(et_card_payment.getText().toString())>total_payment){
                    Toast.makeText(context, "입력범위를 초과하였습니다.", Toast.LENGTH_SHORT).show();
                    et_card_payment.setText(et_card_payment.getText().toString().substring(0,et_card_payment.length()-1));
                }


            }

        }

    }

    /**
     * Builds a Retrofit client on each call against the stored domain. Only cash and card are
     * sent, so a full prepayment goes out as 0 and 0; blank fields also count as 0.
     */
    private void requestModifySend(){

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mInfo.getDomain())
                .client(RetrofitLog.getLogClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RestAPI api = retrofit.create(RestAPI.class);

        Call<CombineResultModel> call =
                api.combineModify(company_seq, request_seq, et_cash_payment.getText().toString().equals("") ? 0 : Integer.parseInt(et_cash_payment.getText().toString()), (!et_card_payment.getText().toString().equals("")) ? Integer.parseInt(et_card_payment.getText().toString()) : 0);

        call.enqueue(new Callback<CombineResultModel>() {

            @Override
            public void onResponse(Call<CombineResultModel> call, Response<CombineResultModel> response) {

                // 오류 응답은 본문이 없음
                if (response.body() == null) {
                    Toast.makeText(context, "실패하였습니다. \n", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Result state "Y" means saved: the dialog closes and the hosting activity is
                // finished. Any other state appends the server's message to the failure toast.
                if (response.body().getResultState().equals("Y")) {
                    Toast.makeText(context, "변경이 완료되었습니다.", Toast.LENGTH_SHORT).show();
                    dismiss();

                    Tab02Delivery tab02Delivery = (Tab02Delivery) context;
                    tab02Delivery.finish();

                } else {
                    Toast.makeText(context, "실패하였습니다. \n" + response.body().getResultMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<CombineResultModel> call, Throwable t) {
                // Network or conversion failure; the dialog stays open, so apply can be pressed
                // again.
                Toast.makeText(context, "실패하였습니다. \n인터넷 연결이 불안정합니다.", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Leaving one field fills the other with the total minus its value, unless a prepayment is set.
     * For example, a total of 10000 with cash 3000 gives card 7000.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        String prepaid = txt_prepayment.getText().toString();
        if(!prepaid.equals("") && !prepaid.equals("0"))
            return;

        switch(v.getId()){

            case R.id.et_card_payment:

                if(!hasFocus){

                    int result = total_payment - (!et_card_payment.getText().toString().equals("") ? Integer.parseInt(et_card_payment.getText().toString()) : 0);
                    // Example: a total of 10000 with card 2500 gives cash 7500. Writing the
                    // counterpart fires afterTextChanged, which zeroes the prepayment again.
                    et_cash_payment.setText(result+"");

                }

                break;

            case R.id.et_cash_payment:

                if(!hasFocus){
                    int result = total_payment - (!et_cash_payment.getText().toString().equals("") ? Integer.parseInt(et_cash_payment.getText().toString()) : 0);
                    et_card_payment.setText(result+"");
                }

                break;

        }

    }

}
