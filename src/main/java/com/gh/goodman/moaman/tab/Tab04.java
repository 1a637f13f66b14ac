/*
 * Hosts a screen of three pages in a pager whose page is set by three buttons, each of which also
 * recolors the button row to mark the active one. Each resume zeroes the other tabs' static
 * counters and increments Tab04Count, so Tab04Count equals 1 only on the first resume after a
 * pause, and the dispatch notice and branch message dialogs open only in that state. Messages
 * delivered through getCallMessage write tab count values on the shared NewMoacallmanInfo
 * singleton and may rerun those checks. Shared preference values carry the dispatch flag, the
 * branch message and its reply marker between these steps.
 */
package com.gh.goodman.moaman.tab;

import android.app.Dialog;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.common.CustomViewPager;
import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.info.NewCallInterface;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.adapter.Tab04ViewPagerAdapter;

public class Tab04 extends FragmentActivity implements View.OnClickListener, NewCallInterface {

    private Button btn_branch;
    private Button btn_franchise;
    private Button btn_manager;
    private CustomViewPager viewPager;
    private Tab04ViewPagerAdapter viewPagerAdapter;

    /**
     * Static so the other tab activities can zero it; onResume raises it, while onPause and the
     * exit button reset it to 0.
     */
    public static int Tab04Count = 0;

    private Dialog mDialog;
    private Dialog messageDialog;

    /**
     * Passed to showMyLog as its flag argument.
     */
    private boolean showLogFlag = true;     // Log show flag
    /**
     * Set while the dispatch dialog is open so checkRefreshR cannot open a second one; cleared
     * when that dialog's button is handled.
     */
    private boolean mRandBFlag = false;

    private NewMoacallmanInfo mInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.new_tab04_layout);

        // Lets this activity's thread run any operation without StrictMode detection, including
        // the disk and network work started from these callbacks.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The singleton must exist before any click reaches onClick, which reads mInfo for the
        // manager button.
        setmInfo();

        initLayout();
    }

    private void initLayout(){

        btn_branch = (Button) findViewById(R.id.btn_branch);
        btn_franchise = (Button) findViewById(R.id.btn_franchise);
        btn_manager = (Button) findViewById(R.id.btn_manager);

        btn_branch.setOnClickListener(this);
        btn_franchise.setOnClickListener(this);
        btn_manager.setOnClickListener(this);

        viewPagerAdapter = new Tab04ViewPagerAdapter(getSupportFragmentManager(), this);
        viewPager = (CustomViewPager)findViewById(R.id.viewPager);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setPagingEnabled(false);
        viewPager.setOffscreenPageLimit(0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Zeroes the sibling tabs' counters so only this tab's counter stays nonzero while it is
        // in front.
        Tab01.Tab01Count = 0;
        Tab02.Tab02Count = 0;
        Tab03.Tab03Count = 0;
        Tab05.Tab05Count = 0;

        // After a pause reset this becomes 1; every Tab04Count == 1 check here and in
        // getCallMessage relies on that.
        Tab04Count += 1;

        TabMainActivity.touchFlag = 1;

        setmInfo();

        // Registers this activity so incoming messages are routed to getCallMessage.
        mInfo.setCallInterface(this);
        mInfo.setTab01Count(this, 0);
        mInfo.setTab02Count(this, 0);


        if(Tab04Count == 1) {
            checkRefreshR();
            checkBranchMessage();
        }


        // A reply chosen in the branch message dialog leaves "Y" here; the manager button click
        // switches to page 2 and clears the value, so the jump happens only once.
        if(mInfo.getSharePreferenceStringValue(this, mInfo.getPrefBranchMessageReply()).equals("Y")){
            btn_manager.performClick();
        }

        mInfo.checkIntentLogin(this);
    }

    private void setmInfo() {
        if(mInfo == null)
            mInfo = NewMoacallmanInfo.getInstance();
    }

    private void checkRefreshR(){

        setmInfo();

        // The default of true means a missing preference opens nothing; only an explicitly false
        // value, with no dialog already pending, opens the dispatch dialog.
        if(!mInfo.getSharePreferenceBooleanValue(this, mInfo.getPrefRefreshR(), true) && !mRandBFlag) {

            mRandBFlag = true;

            // The button of this dialog is handled by dialogListener under custom_btn3.
            mDialog = mInfo.getCustomDialog(this, 1, "배차", "지정배차 되었습니다.", "확인", "", mInfo.getCustomBtn1Flag(), false, dialogListener);

            mDialog.show();

            mInfo.showMyLog("지정배차 되었습니다.", 0, showLogFlag);
        }
    }

    private void checkBranchMessage() {
        setmInfo();

        String branchMessage = mInfo.getSharePreferenceStringValue(this, mInfo.getPrefBranchMessage());
        // Requires the flag, the first resume and a non-null text; both dialog buttons clear the
        // flag, so the message is shown once.
        if(mInfo.getSharePreferenceBooleanValue(this, mInfo.getPrefBranchMessageFlag(), false)
            && Tab04Count == 1 && branchMessage != null) {
            messageDialog = mInfo.getCustomDialog(this, 1, "지점알림", branchMessage, "답장", "확인", mInfo.getCustomBtn2Flag(), false, branchMessageDialogListener);
            messageDialog.show();
        }
    }

    @Override
    public void getCallMessage(String message) {
        // Each branch maps a message code to count values written through mInfo; for example "r"
        // or "B" sets the Tab01 count to 2 and the Tab02 count to 1, and rechecks the dispatch
        // flag while this tab is in front. "C" is a prefix match, and "O" and "V" match
        // case-sensitively.
        if(message.equalsIgnoreCase("R") || message.equalsIgnoreCase("B")){

            if(Tab04Count == 1) {
                checkRefreshR();
            }

            mInfo.setTab01Count(this, 2);
            mInfo.setTab02Count(this, 1);
        }
        else if(message.startsWith("C")){

            mInfo.setTab01Count(this, 1);
            mInfo.setTab02Count(this, 2);
        }
        else if(message.equalsIgnoreCase("Refresh")){

            mInfo.setTab01Count(this, 2);
            // A refresh also empties the shared refreshList held on mInfo.
            mInfo.refreshList.clear();

            if(Tab04Count == 1) {
                checkRefreshR();
            }
        }
        else if(message.equalsIgnoreCase("H")){

            mInfo.setTab02Count(this, 2);
        }
        else if(message.equals("O") || message.equals("V")){

            mInfo.setTab01Count(this, 1);
        }
        else if(message.equalsIgnoreCase("G")){

            if(Tab04Count == 1) {
                checkRefreshR();
            }

            mInfo.setTab02Count(this, 1);
        }
        else if(message.equalsIgnoreCase("M")){

        }
        else if(message.equalsIgnoreCase("P")){ // 지점 메세지 푸시

            // A branch message push reopens the branch message check while this tab is in front.
            if(Tab04Count == 1) {
                checkBranchMessage();
            }

            viewPager.getCurrentItem();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reset so that the next onResume counts as the first one again.
        Tab04Count = 0;
    }

    /**
     * Tab Background 설정
     */
    private void setBtnBackgrounds(Button btn){
        // Every button is turned off first, then only the passed button is highlighted.
        btn_branch.setBackgroundColor(getResources().getColor(R.color.tab01btn_off));
        btn_franchise.setBackgroundColor(getResources().getColor(R.color.tab01btn_off));
        btn_manager.setBackgroundColor(getResources().getColor(R.color.tab01btn_off));

        btn_branch.setTextColor(getResources().getColor(R.color.White));
        btn_franchise.setTextColor(getResources().getColor(R.color.White));
        btn_manager.setTextColor(getResources().getColor(R.color.White));

        btn.setBackgroundColor(getResources().getColor(R.color.tab01btn_on));

        btn.setTextColor(getResources().getColor(R.color.Black));
    }

    private android.view.View.OnClickListener dialogListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.custom_btn3:
                    try {
                        // Any exception from the request is ignored, so the preference reset and
                        // the dismissal below still run.
                        mInfo.designationRequest(Tab04.this);
                    } catch (Exception e) {
                    }

                    // Writing true stops checkRefreshR from reopening the dialog until something
                    // writes false again.
                    mInfo.setSharePreferenceBooleanValue(Tab04.this, mInfo.getPrefRefreshR(), true);

                    mRandBFlag = false;

                    mDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Back 버튼
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back opens an exit confirmation and consumes the key; if building the dialog throws, a
        // toast is shown and the activity finishes. Every other key returns false.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            try {
                setmInfo();

                // Stored in mDialog, the same field the dispatch dialog uses and the field appExit
                // dismisses.
                mDialog = mInfo.getCustomDialog(this, 1, "알림", "종료하시겠습니까?", "종료", "취소", mInfo.getCustomBtn2Flag(), true, appExit);
                mDialog.show();

                return true;
            } catch (Exception e) {
                Toast.makeText(this, getResources().getString(R.string.exit_ok), Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        return false;
    }

    private android.view.View.OnClickListener appExit = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.custom_btn1: // exit
                    // All tab counters are zeroed before leaving, so no tab treats its next resume
                    // as a continued visit.
                    Tab01.Tab01Count = 0;
                    Tab02.Tab02Count = 0;
                    Tab03.Tab03Count = 0;
                    Tab04Count = 0;
                    Tab05.Tab05Count = 0;

                    mInfo.setExitCheck(true);

                    mDialog.dismiss();

                    // With the default of true, exit goes through GlobalLogOut unless the
                    // preference is explicitly false, in which case the background service is
                    // turned off and the activity finishes.
                    if (mInfo.getSharePreferenceBooleanValue(Tab04.this, mInfo.getPrefCloseLogoutNew(), true)) {
                        mInfo.GlobalLogOut(Tab04.this, false);
                    } else {
                        mInfo.setBackgroundServiceOff(Tab04.this);
                        finish();
                    }
                    break;
                case R.id.custom_btn2: // cancel
                    mDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * 지점 메세지 확인 버튼 리스너
     */
    private View.OnClickListener branchMessageDialogListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {

            switch (view.getId()){
                case R.id.custom_btn1 :

                    // The reply button clears the flag and the message text and sets the reply
                    // marker to "Y".
                    mInfo.setSharePreferenceBooleanValue(Tab04.this, mInfo.getPrefBranchMessageFlag(), false);
                    mInfo.setSharePreferenceStringValue(Tab04.this, mInfo.getPrefBranchMessage(), "");
                    mInfo.setSharePreferenceStringValue(Tab04.this, mInfo.getPrefBranchMessageReply(), "Y");

                    messageDialog.dismiss();

                    // When page 2 is already showing, no click happens and the marker stays "Y",
                    // so the next onResume performs the click and clears it.
                    if(viewPager.getCurrentItem() != 2) {
                        btn_manager.performClick();
                    }
                    break;

                case R.id.custom_btn2 :
                    // The confirm button clears the message without setting the reply marker.
                    mInfo.setSharePreferenceBooleanValue(Tab04.this, mInfo.getPrefBranchMessageFlag(), false);
                    mInfo.setSharePreferenceStringValue(Tab04.this, mInfo.getPrefBranchMessage(), "");

                    messageDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Tab 버튼 Touch Listener
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btn_branch :
                setBtnBackgrounds(btn_branch);
                viewPager.setCurrentItem(0);
                break;

            case R.id.btn_franchise :
                setBtnBackgrounds(btn_franchise);
                viewPager.setCurrentItem(1);
                break;

            case R.id.btn_manager :
                // Clearing the reply marker stops onResume from forcing this page again.
                mInfo.setSharePreferenceStringValue(Tab04.this, mInfo.getPrefBranchMessageReply(), "");
                setBtnBackgrounds(btn_manager);
                viewPager.setCurrentItem(2);
                break;
        }
    }
}
