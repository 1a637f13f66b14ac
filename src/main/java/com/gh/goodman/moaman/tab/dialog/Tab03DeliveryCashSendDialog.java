/*
 * Collects an amount and the login password to transfer money to one company, and shows that
 * company's name and available balance. Pressing send posts the parameters through the
 * NewMoacallmanInfo singleton to a MyAsyncTaskSendMoney task. It then waits for the result with
 * get(), so the click handler blocks until the task finishes. The last response row's return_value
 * and return_msg decide the outcome. The message is always toasted, and on "SUCC" the dialog
 * closes and the host Activity is recreated.
 */
package com.gh.goodman.moaman.tab.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.async.MyAsyncTaskSendMoney;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.apache.http.message.BasicNameValuePair;

public class Tab03DeliveryCashSendDialog extends Dialog implements View.OnClickListener {

    /**
     * enableMoney must parse as a long, because onCreate formats it with Long.valueOf.
     */
    private String companySeq, storeName, enableMoney;

    private EditText edit_cash, edit_password;
    private TextView txt_title, txt_cash;

    private Context context;
    private NewMoacallmanInfo mInfo;

    /**
     * Overwritten by each response row; they keep earlier values when a response has no rows.
     */
    private String return_value;
    private String return_msg = "";

    public Tab03DeliveryCashSendDialog(Context context, String companyseq, String companyName, String enablemoney) {
        super(context);

        this.context = context;
        this.companySeq = companyseq;
        this.storeName = companyName;
        this.enableMoney = enablemoney;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.new_tab03_delivery_dialog);
        // With cancel disabled, a back press does not close the dialog by itself; onBackPressed
        // dismisses it explicitly.
        setCancelable(false);

        mInfo = NewMoacallmanInfo.getInstance();

        //top
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);

        //mid
        edit_cash = findViewById(R.id.edit_cash);
        edit_password = findViewById(R.id.edit_password);

        //bottom
        txt_title = findViewById(R.id.txt_title);
        txt_cash = findViewById(R.id.txt_cash);

        txt_title.setText(storeName);
        // Groups digits by three, e.g. enableMoney "1234567" is shown as "1,234,567원".
        DecimalFormat formatter = new DecimalFormat("###,###,###");
        txt_cash.setText(formatter.format(Long.valueOf(enableMoney)) + "원");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    public void getSendMoneyResult() {
        ArrayList<BasicNameValuePair> post_param = new ArrayList<BasicNameValuePair>();
        post_param.add(new BasicNameValuePair("gisa_seq", mInfo.getGisaSeq(context)));
        post_param.add(new BasicNameValuePair("company_seq", companySeq));
        post_param.add(new BasicNameValuePair("ask_money", edit_cash.getText().toString()));
        post_param.add(new BasicNameValuePair("login_pass", edit_password.getText().toString()));
        // The parameters are stored on the shared singleton rather than passed to the task, so
        // they must be set before execute.
        mInfo.setPostParam(post_param);

        MyAsyncTaskSendMoney asyncTask = new MyAsyncTaskSendMoney();
        try {
            // The URL is the domain plus the send-money path. get() waits for the thread-pool task
            // and returns its row list.
            ArrayList<HashMap<String, String>> res = asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    mInfo.getDomain() + mInfo.getTab03DeliverySendMoney()).get();

            // A null result shows no toast and leaves the dialog open.
            if (res != null) {
                int i = 0;
                // Each row overwrites both fields, so only the last row counts; with two rows, the
                // second row's values win.
                while (i < res.size()) {
                    return_value = res.get(i).get("return_value");
                    return_msg = res.get(i).get("return_msg");

                    i++;
                }

                setResult();
            }
        } catch (InterruptedException e) {
            mInfo.showMyLog("asyncTask [InterruptedException] : " + e, 5, true);
        } catch (ExecutionException e) {
            mInfo.showMyLog("asyncTask [ExecutionException] : " + e, 5, true);
        }
    }

    private void setResult() {
        // Shown for every result, even when return_msg is empty.
        Toast.makeText(context, return_msg, Toast.LENGTH_SHORT).show();

        // The match is exact and case-sensitive: only "SUCC" closes the dialog.
        if (return_value != null && return_value.equals("SUCC")) {
            dismiss();
            ((Activity) context).recreate();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_send:
                // Only emptiness is checked here; the amount's format is left to the server.
                if (TextUtils.isEmpty(edit_cash.getText().toString())) {
                    Toast.makeText(context, context.getString(R.string.input_error_money), Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(edit_password.getText().toString())) {
                    Toast.makeText(context, context.getString(R.string.login_error_pw), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    getSendMoneyResult();
                }
                break;
        }
    }
}
