/*
 * Shows the details of one errand request and lets the user dial the customer. onCreate binds and
 * resizes the views in setIDs, builds a detail URL from the udid and Request_seq intent extras
 * plus the gisa sequence, and starts a MyAsyncTaskTab02 with it on the thread pool. When the task
 * ends, its rows reach getAsyncTaskMessage, which copies them into the text views. setIDs has to
 * run first because it assigns mInfo, which the URL and every later step use.
 */
package com.gh.goodman.moaman.tab;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.async.MyAsyncTaskTab02;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class Tab03Errand extends Activity {
    private NewMoacallmanInfo mInfo;

    private TextView mErrandPay;
    private TextView mUserPhoneNumber;
    private TextView mErrandArrivalTime;
    private TextView mUserAddr;
    private TextView mErrandType;
    private TextView mErrandMemo;
    private TextView mErrandExecuteDay;
    private String tag = "Tab03Errand";
    private boolean showLogFlag = true;
    /**
     * Sent as the third task parameter, after the URL and the string "false".
     */
    private String mFlagErrand = "3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_tab03_errand_layout);
        setIDs();

        Intent intent = getIntent();
        String receive_Name = intent.getStringExtra("udid");
        String request_seq = intent.getStringExtra("Request_seq");

        // Query values are concatenated as given, so a missing extra appears as the text null in
        // the URL.
        requestListItem(new String[]{
                mInfo.getDomain() + mInfo.getTab02ErrandDetailListURL() + "?udid=" + receive_Name
                        + "&request_seq=" + request_seq + "&gisa_seq=" + mInfo.getGisaSeq(this),
                "false",
                mFlagErrand
        });
    }

    /**
     * The rows are applied on the UI thread when the task ends. An exception from starting the
     * task is only logged, and the views keep their layout text.
     */
    private synchronized void requestListItem(String[] params) {
        // The anonymous subclass lets the base onPostExecute run before the rows are handed to
        // getAsyncTaskMessage.
        AsyncTask<String, Void, ArrayList<HashMap<String, String>>> myAsyncTask = new MyAsyncTaskTab02(this, true, null) {
            @Override
            protected void onPostExecute(ArrayList<HashMap<String, String>> tempList) {
                super.onPostExecute(tempList);
                getAsyncTaskMessage(tempList);
            }
        };

        try {
            myAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } catch (Exception e) {
            mInfo.showMyLog(tag + " / requestListItem [Exception] : " + e, 5, showLogFlag);
        }
    }

    public void mOnClick(View v) {
        switch (v.getId()) {

            case R.id.tab03ErrandBackBtn:
                finish();
                break;

            case R.id.tab03UserPhoneCall:
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // places the call. When the number view is empty, a short toast is shown instead.
                if (mUserPhoneNumber.getText().length() > 0) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + mUserPhoneNumber.getText()));
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "\uace0\uac1d \uc804\ud654\ubc88\ud638\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    private void setIDs() {
        mInfo = NewMoacallmanInfo.getInstance();
        // Resets the static counters of the three tab classes each time this screen is created.
        Tab01.Tab01Count = 0;
        Tab02.Tab02Count = 0;
        Tab03.Tab03Count = 0;

        mErrandPay = (TextView) findViewById(R.id.tab03ErrandPay);
        mUserPhoneNumber = (TextView) findViewById(R.id.tab03UserPhoneNumber);
        mErrandArrivalTime = (TextView) findViewById(R.id.tab03ErrandArrivalTime);
        mUserAddr = (TextView) findViewById(R.id.tab03UserAddr);
        mErrandType = (TextView) findViewById(R.id.tab03ErrandType);
        mErrandMemo = (TextView) findViewById(R.id.tab03UserMessage);
        mErrandExecuteDay = (TextView) findViewById(R.id.tab03ExecuteDay);


        // Every label and the call button get the same font size from mInfo.
        mErrandPay.setTextSize(mInfo.getAllFontSize(this));
        mUserPhoneNumber.setTextSize(mInfo.getAllFontSize(this));
        mErrandArrivalTime.setTextSize(mInfo.getAllFontSize(this));
        mUserAddr.setTextSize(mInfo.getAllFontSize(this));
        mErrandType.setTextSize(mInfo.getAllFontSize(this));
        mErrandMemo.setTextSize(mInfo.getAllFontSize(this));
        mErrandExecuteDay.setTextSize(mInfo.getAllFontSize(this));
        ((TextView) findViewById(R.id.tab03ErrandTitle)).setTextSize(mInfo.getAllFontSize(this));
        ((TextView) findViewById(R.id.tab03ErrandTop01)).setTextSize(mInfo.getAllFontSize(this));
        ((TextView) findViewById(R.id.tab03ErrandTop02)).setTextSize(mInfo.getAllFontSize(this));
        ((TextView) findViewById(R.id.tab03ErrandTop03)).setTextSize(mInfo.getAllFontSize(this));
        ((TextView) findViewById(R.id.tab03ErrandCenter01)).setTextSize(mInfo.getAllFontSize(this));
        ((TextView) findViewById(R.id.tab03ErrandCenter02)).setTextSize(mInfo.getAllFontSize(this));
        ((TextView) findViewById(R.id.tab03ErrandCenter03)).setTextSize(mInfo.getAllFontSize(this));
        ((TextView) findViewById(R.id.tab03ErrandCenter04)).setTextSize(mInfo.getAllFontSize(this));
        ((TextView) findViewById(R.id.tab03ErrandBottom01)).setTextSize(mInfo.getAllFontSize(this));
        ((TextView) findViewById(R.id.tab03ErrandBottom02)).setTextSize(mInfo.getAllFontSize(this));
        ((TextView) findViewById(R.id.tab03ErrandState)).setTextSize(mInfo.getAllFontSize(this));
        ((Button) findViewById(R.id.tab03UserPhoneCall)).setTextSize(mInfo.getAllFontSize(this));

    }


    public void getAsyncTaskMessage(ArrayList<HashMap<String, String>> value) {

        try {
            // A null or empty list leaves the views unchanged.
            if (value != null && value.size() > 0) {

                // Only the first row's RequestType is checked, and any value other than "false"
                // skips every row. A row without that key throws, and the exception is only
                // logged.
                if (value.get(0).get("RequestType").toString().equals("false")) {
                    // Every row writes to the same views, so with several rows the last row's
                    // values stay on screen.
                    for (int m = 0; m < value.size(); m++) {

                        mErrandPay.setText(mInfo.getMoney(value.get(m).get("Pay")));
                        mUserPhoneNumber.setText(value.get(m).get("UserPhone"));
                        // Two values "A" and "B" are shown as "A B".
                        mErrandArrivalTime.setText(value.get(m).get("EnterDate1") + " " + value.get(m).get("EnterDate2"));
                        mUserAddr.setText(value.get(m).get("UserAddr"));
                        mErrandMemo.setText(value.get(m).get("UserMessage"));
                        mErrandExecuteDay.setText(value.get(m).get("ExecuteDay"));


                        // A MobileErrandType of "N" shows SolutionErrandType instead, and any
                        // other value such as "X" is shown as is. A missing MobileErrandType
                        // throws after the other fields are set, which leaves the type view
                        // unchanged.
                        if (value.get(m).get("MobileErrandType").toString().equals("N")) {
                            mErrandType.setText(value.get(m).get("SolutionErrandType"));
                        } else {
                            mErrandType.setText(value.get(m).get("MobileErrandType"));
                        }

                    }
                }

            }
        } catch (Exception e) {
            mInfo.showMyLog(tag + " / getAsyncTaskMessage [Exception] : " + e, 5, showLogFlag);
        }
    }
}
