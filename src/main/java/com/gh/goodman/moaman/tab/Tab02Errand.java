/*
 * Shows one errand's details and lets the driver dial the customer, mark the errand done or cancel
 * the assignment. onCreate builds the detail, complete and cancel URLs from the intent's udid,
 * request and driver sequence numbers, then loads the detail through requestListItem. Every
 * request runs on MyAsyncTaskTab02, and its rows come back to getAsyncTaskMessage. That method
 * either fills the views or, for a complete or cancel answer, reports the result and closes.
 * requestType, set by the click just before a complete or cancel request, decides which message
 * that answer shows.
 */
package com.gh.goodman.moaman.tab;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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

public class Tab02Errand extends Activity {

    private NewMoacallmanInfo mInfo;
    private TextView mErrandTypeView;
    private TextView mUserPhoneNumberView;
    private TextView mAarrivalTimeView;
    private TextView mErrandPay;
    private TextView mUserAddrView;
    private TextView mUserMessageView;
    private TextView tab02ErrandTitle;
    private TextView mExecuteDayView;
    private TextView mErrandState;
    private TextView tab02ErrandTop01;
    private TextView tab02ErrandTop02;
    private TextView tab02ErrandTop03;
    private TextView tab02ErrandCenter01;
    private TextView tab02ErrandCenter02;
    private TextView tab02ErrandCenter03;
    private TextView tab02ErrandCenter04;
    private TextView tab02ErrandBottom01;
    private TextView tab02ErrandBottom02;
    private Button tab02ErrandCancel;
    private String mUdidPhone;
    private String completeURL;
    private String mRequestSeq;
    private String mGisaSeq;
    private String mCancel;
    private boolean showLogFlag = true;
    /**
     * Empty until the detail answer fills it; the dial button checks it before opening the dialer.
     */
    private String mUserPhone = "";
    private int requestType = 0; // 0 이면 완료 1이면 취소

    /**
     * Sent as the third element of every request array.
     */
    private String mFlagErrand = "3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 타이틀바 제거
        setContentView(R.layout.new_tab02_errand_layout);

        // Must run before the URLs are built, since it is what assigns mInfo.
        setIDs();
        Intent intent = getIntent();
        mUdidPhone = intent.getStringExtra("udid");
        mRequestSeq = intent.getStringExtra("Request_seq");
        mGisaSeq = intent.getStringExtra("gisa_seq");
        // The completion URL also carries the region sequence from the shared info object; the
        // cancel URL passes the udid as company_seq.
        completeURL = mInfo.getDomain() + mInfo.getTab02ErrandCompleteURL() + "?request_udid=" + mUdidPhone +
                "&request_seq=" + mRequestSeq + "&gisa_num=" + mGisaSeq + "&mregion_seq=" + mInfo.getRegionSeq(this);
        mCancel = mInfo.getDomain() + mInfo.getTab02ErrandCancelURL() + "?company_seq=" + mUdidPhone +
                "&request_seq=" + mRequestSeq + "&gisa_seq=" + mGisaSeq;

        String tab02UrlErrand = mInfo.getDomain() + mInfo.getTab02ErrandDetailListURL() +
                "?udid=" + mUdidPhone + "&request_seq=" + mRequestSeq + "&gisa_seq=" + mGisaSeq;
        // The second element is "false" for this detail load and "true" for complete and cancel,
        // which is what makes onPostExecute toast on an empty answer.
        requestListItem(new String[]{tab02UrlErrand, "false", mFlagErrand});
    }

    /**
     * Runs the task; its result is handed to getAsyncTaskMessage on the UI thread when it ends. A
     * failed complete or cancel, and any exception, is reported to the user with a toast.
     */
    private synchronized void requestListItem(final String[] getURL) {
        MyAsyncTaskTab02 mAsyncTask = new MyAsyncTaskTab02(this, true, null) {
            @Override
            protected void onPostExecute(ArrayList<HashMap<String, String>> h) {
                super.onPostExecute(h);
                // Without an interface the task turns a failed request into an empty list.
                if (getURL[1].equals("true") && (h == null || h.isEmpty()))
                    Toast.makeText(Tab02Errand.this, "요청에 실패하였습니다. 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
                getAsyncTaskMessage(h);
            }
        };
        try {
            // From API 11 on, tasks run on the thread pool so they can overlap; older versions
            // fall back to execute. The lock covers only starting the task, not its work or its
            // result.
            if (Build.VERSION.SDK_INT >= 11) {
                mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getURL);
            } else {
                mAsyncTask.execute(getURL);
            }
        } catch (Exception e) {
            mInfo.showMyLog("getCallMessage [Exception] : " + e, Log.WARN, showLogFlag);
            Toast.makeText(this, "요청에 실패하였습니다. 다시 시도해 주세요.", Toast.LENGTH_SHORT).show();
        }
    }

    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.tab02ErrandBackBtn:
                finish();
                break;
            case R.id.tab02ErrandComplete:
                // Set before the request so the answer, which arrives later, knows which message
                // to show.
                requestType = 0;
                requestListItem(new String[]{completeURL, "true", mFlagErrand});
                break;
            case R.id.tab02UserPhoneCall:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                if (!mUserPhone.equals("")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + mUserPhone));
                        startActivity(intent);
                    } catch (Exception e) {
                        mInfo.showMyLog("getCallMessage [Exception] : " + e, Log.WARN, showLogFlag);
                    }
                } else {
                    Toast.makeText(this, "고객 전화번호가 없습니다.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tab02ErrandCancel:
                requestType = 1;
                requestListItem(new String[]{mCancel, "true", mFlagErrand});
                break;
        }
    }

    public void getAsyncTaskMessage(ArrayList<HashMap<String, String>> h) {
        try {
            if (h != null && h.size() > 0) {
                // RequestType "false" marks a detail answer; any other value is treated as the
                // answer to a complete or cancel request.
                if (h.get(0).get("RequestType").equals("false")) {
                    // Each row overwrites the same views, so when there are several rows the last
                    // one is shown.
                    for (int i = 0; i < h.size(); i++) {
                        // A MobileErrandType of N means the SolutionErrandType value is shown
                        // instead.
                        if (h.get(i).get("MobileErrandType").equals("N")) {
                            mErrandTypeView.setText(h.get(i).get("SolutionErrandType"));
                        } else {
                            mErrandTypeView.setText(h.get(i).get("MobileErrandType"));
                        }
                        mUserPhone = h.get(i).get("UserPhone");
                        mUserPhoneNumberView.setText(mUserPhone);
                        mErrandPay.setText(mInfo.getMoney(h.get(i).get("Pay")));
                        mAarrivalTimeView.setText(h.get(i).get("EnterDate1") + "\n" +
                                h.get(i).get("EnterDate2"));
                        mUserAddrView.setText(h.get(i).get("UserAddr"));
                        mUserMessageView.setText(h.get(i).get("UserMessage"));
                        mExecuteDayView.setText(h.get(i).get("ExecuteDay"));
                        mErrandState.setText(h.get(i).get("ErrandState"));
                        // Only hides the cancel button; nothing here shows it again.
                        if (h.get(i).get("Cancel").equals("N")) {
                            tab02ErrandCancel.setVisibility(View.GONE);
                        }
                    }
                } else {
                    for (int i = 0; i < h.size(); i++) {
                        if (h.get(i).get("Result").equals("Y")) {
                            // Both cases set the tab 2 count to 2 and close the screen; they
                            // differ only in the toast. A Result other than Y does nothing, so the
                            // screen stays open.
                            switch (requestType) {
                                case 0:
                                    mInfo.setTab02Count(this, 2);
                                    Toast.makeText(this, "완료하였습니다.", Toast.LENGTH_SHORT).show();
                                    finish();
                                    break;
                                case 1:
                                    mInfo.setTab02Count(this, 2);
                                    Toast.makeText(this, "배차취소 되었습니다.", Toast.LENGTH_SHORT).show();
                                    finish();
                                    break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A missing key makes an equals call above throw; the error is only logged, so the
            // screen stays as it was and the user gets no message.
            mInfo.showMyLog("getAsyncTaskMessage [Exception] : " + e, Log.WARN, showLogFlag);
        }
    }

    private void setIDs() {
        mInfo = NewMoacallmanInfo.getInstance();
        // Resets the static counters of the three tab classes each time this screen opens.
        Tab01.Tab01Count = 0;
        Tab02.Tab02Count = 0;
        Tab03.Tab03Count = 0;
        mErrandTypeView = findViewById(R.id.tab02ErrandType);
        mAarrivalTimeView = findViewById(R.id.tab02ErrandArrivalTime);
        mUserPhoneNumberView = findViewById(R.id.tab02UserPhoneNumber);
        mUserAddrView = findViewById(R.id.tab02UserAddr);
        mUserMessageView = findViewById(R.id.tab02UserMessage);
        tab02ErrandTitle = findViewById(R.id.tab02ErrandTitle);
        mExecuteDayView = findViewById(R.id.tab02ExecuteDay);
        mErrandState = findViewById(R.id.tab02ErrandState);
        mErrandPay = findViewById(R.id.tab02ErrandPay);
        tab02ErrandTop01 = findViewById(R.id.tab02ErrandTop01);
        tab02ErrandTop02 = findViewById(R.id.tab02ErrandTop02);
        tab02ErrandTop03 = findViewById(R.id.tab02ErrandTop03);
        tab02ErrandCenter01 = findViewById(R.id.tab02ErrandCenter01);
        tab02ErrandCenter02 = findViewById(R.id.tab02ErrandCenter02);
        tab02ErrandCenter03 = findViewById(R.id.tab02ErrandCenter03);
        tab02ErrandCenter04 = findViewById(R.id.tab02ErrandCenter04);
        tab02ErrandBottom01 = findViewById(R.id.tab02ErrandBottom01);
        tab02ErrandBottom02 = findViewById(R.id.tab02ErrandBottom02);
        tab02ErrandCancel = findViewById(R.id.tab02ErrandCancel);

        // Every label and both action buttons take the same size from the shared info object.
        tab02ErrandCancel.setTextSize(mInfo.getAllFontSize(this));
        mErrandTypeView.setTextSize(mInfo.getAllFontSize(this));
        mAarrivalTimeView.setTextSize(mInfo.getAllFontSize(this));
        mUserPhoneNumberView.setTextSize(mInfo.getAllFontSize(this));
        mUserAddrView.setTextSize(mInfo.getAllFontSize(this));
        mUserMessageView.setTextSize(mInfo.getAllFontSize(this));
        tab02ErrandTitle.setTextSize(mInfo.getAllFontSize(this));
        mExecuteDayView.setTextSize(mInfo.getAllFontSize(this));
        mErrandState.setTextSize(mInfo.getAllFontSize(this));
        mErrandPay.setTextSize(mInfo.getAllFontSize(this));
        tab02ErrandTop01.setTextSize(mInfo.getAllFontSize(this));
        tab02ErrandTop02.setTextSize(mInfo.getAllFontSize(this));
        tab02ErrandTop03.setTextSize(mInfo.getAllFontSize(this));
        tab02ErrandCenter01.setTextSize(mInfo.getAllFontSize(this));
        tab02ErrandCenter02.setTextSize(mInfo.getAllFontSize(this));
        tab02ErrandCenter03.setTextSize(mInfo.getAllFontSize(this));
        tab02ErrandCenter04.setTextSize(mInfo.getAllFontSize(this));
        tab02ErrandBottom01.setTextSize(mInfo.getAllFontSize(this));
        tab02ErrandBottom02.setTextSize(mInfo.getAllFontSize(this));
        ((Button) findViewById(R.id.tab02ErrandComplete)).setTextSize(mInfo.getAllFontSize(this));
        ((Button) findViewById(R.id.tab02UserPhoneCall)).setTextSize(mInfo.getAllFontSize(this));
    }
}
