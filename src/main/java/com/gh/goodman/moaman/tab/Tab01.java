/*
 * Shows open orders fetched from the server and lets the rider accept one by tap, double tap,
 * swipe, voice or from a map screen. On each resume setTab01DataSet rebuilds the accept URLs and,
 * when Tab01Count is 1, requestListItem loads rows that are capped, distance-filtered and sorted
 * into tab01ListModels, the list the adapter draws, while a Timer redraws it. Pushes reach
 * getCallMessage and standByJob, which reload, drop rows or update other tabs. A chosen row passes
 * itemClick and itemClickGo, setListItemClickMethod builds the URL and requestListItemState sends
 * it and reloads. Static fields such as mInfo and Tab01Count, and flags such as dialogFlag, carry
 * the shared state.
 */
package com.gh.goodman.moaman.tab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.Globals;
import com.common.ItemTouchHelperCallback;
import com.common.RestAPI;
import com.common.RetrofitLog;
import com.common.Util;
import com.gh.goodman.moaman.MyApp;
import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.info.NewCallInterface;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.adapter.Tab01ListRecyclerAdapter;
import com.gh.goodman.moaman.tab.dialog.CustomDialogOneButton;
import com.gh.goodman.moaman.tab.model.GetTab01MapBechaModel;
import com.gh.goodman.moaman.tab.model.ResultModel;
import com.gh.goodman.moaman.tab.model.Tab01ListModel;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Tab01 extends Activity implements NewCallInterface, View.OnClickListener, View.OnTouchListener,
        Tab01ListRecyclerAdapter.OnItemClickListener {

    /**
     * Shared NewMoacallmanInfo singleton. onDestroy sets it to null, so every entry point that may
     * run afterwards calls setmInfo first to fetch the instance again.
     */
    public static NewMoacallmanInfo mInfo;
    /**
     * Set to this activity on every resume in setTab01DataSet, so other code reading it sees the
     * last resumed instance.
     */
    public static Context CONTEXT;
    /**
     * Incremented on every resume and reset to 0 in onPause, onStop and the exit button. Most
     * reload paths act only when it equals 1, meaning this tab is in front after a single resume.
     */
    public static int Tab01Count = 0;

    /**
     * Created on the main thread in setIDs. The Timer task runs on the timer's own thread and
     * posts its redraw through this handler, so the adapter is only touched on the UI thread.
     */
    private Handler handler = null;
    /**
     * Null whenever no refresh timer runs. startTimer creates one only while this is null, and
     * stopTimer cancels it and sets it back to null.
     */
    private Timer timer = null;

    /**
     * Set while the designation dialog from checkRefreshR is open and cleared by that dialog's
     * button, so repeated B, R or G pushes do not stack copies of the dialog.
     */
    private boolean mRandBFlag = false;

    /**
     * Made visible only when the list response result is X and hidden for results Y and N.
     */
    public TextView tab01DeliveryMainTextView;
    private RecyclerView recyclerView;
    private Tab01ListRecyclerAdapter recyclerAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The same list instance is handed to the adapter in setIDs, so it is changed in place (clear,
     * addAll, remove, reverse) and never reassigned; each change is followed by notifyList.
     */
    private List<Tab01ListModel> tab01ListModels;
    /**
     * Row saved by itemClickGo when a server-side wait popup is requested. requestListItemState
     * reads it to build the confirm dialog once the server answers Y.
     */
    Tab01ListModel tab01ListModel;
    /**
     * Shown or hidden on every resume from the lock preference. Holding it for 1200 ms opens the
     * lock screen.
     */
    private ImageButton tab01LockBtn;

    /**
     * mDialog holds whichever confirm or exit dialog was built last; onPopCloseAction and the
     * button listeners dismiss it.
     */
    private Dialog gpsDialog, mDialog, mReDialog, messageDialog;
    /**
     * Timer period in milliseconds. startTimer delays the first run by time - 15000, so with 20000
     * the first redraw comes after 5000 ms and then every 20000 ms.
     */
    private int time = 20000;
    /**
     * Set to order_private_catch for popup open and close requests and to order_normal_catch for a
     * plain accept. requestListItemState gives the success toast, speech and Tab02 count only for
     * order_normal_catch.
     */
    private String strSinglePushType;

    /**
     * True after a list response whose first row has result X; while it stays true getCallMessage
     * ignores every push. Each list or state response resets it before deciding.
     */
    private static boolean resultX = false;

    /**
     * True while a confirm or exit dialog opened by this class is showing. The show paths check it
     * to avoid a second dialog, and workCompleted and the dialog buttons clear it.
     */
    private boolean dialogFlag = false;
    /**
     * Set to 1 when a list request starts and back to 0 when its response or failure is handled. A
     * Refresh push edits the list locally only while it is 0.
     */
    private int Tab01RefreshCount = 0;
    /**
     * Set by any horizontal drag over 40 px on an address view. ACTION_UP then skips opening the
     * row, so a drag is not taken as a tap.
     */
    private boolean moveLeft_flag = false;

    private CustomDialogOneButton customDialogOneButton;

    /**
     * Static gate set on entry to itemClickGo and cleared by a posted task one second later, so
     * further selections within that second are ignored.
     */
    public static boolean FLAG_LIST_TOUCHEING = false;

    /**
     * Tap counter for the double-tap mode in itemClick: 1 after the first tap, back to 0 after
     * CLICK_DELAY or on the second tap.
     */
    private int doublcClickFlag = 0;
    /**
     * Recomputed on resume as (stored delay + 1) * 200, so a stored value of 0 gives 200 ms and 2
     * gives 600 ms between the two taps of a double tap.
     */
    private long CLICK_DELAY = 200;
    /**
     * Row of the first tap in double-tap mode. The second tap goes ahead only if it is on this
     * same row; 1000 is just the starting value.
     */
    private int beforePosition = 1000;

    /**
     * Registered in itemClickGo only when a wait popup is requested. When the broadcast arrives it
     * closes the popup and unregisters itself, so each registration handles at most one broadcast.
     */
    BroadcastReceiver mBroadcastForsedBaecharCancel = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPopCloseAction();
            unregisterReceiver(mBroadcastForsedBaecharCancel);
        }
    };

    private Intent intent;
    /**
     * A new recognizer is created on every startRecord call.
     */
    private SpeechRecognizer mRecognizer;
    /**
     * Static so the engine survives across instances. It is created lazily on the first accepted
     * order whose speech preference is on, and later speaks reuse it.
     */
    public static TextToSpeech speech;

    /**
     * Horizontal touch positions shared by every onTouch branch. deltaX is downX - upX, so it is
     * positive when the finger moved toward smaller x.
     */
    float downX;
    float upX;

    /**
     * Its checked state decides whether voice recognition restarts after a miss. A voice match
     * that accepts a row unchecks it, and its own click listener does nothing.
     */
    private ToggleButton tab01Distance;

    /**
     * Short-window tap counter for the swipe area: counting runs while touch_block_time is
     * positive and touchHandler message 0 checks the count.
     */
    private boolean touchViewFlag = false;
    private boolean touchViewFlagNew = false;
    /**
     * Lets only one delayed increment be pending in the no-swipe branch of onTouch; it goes false
     * when the 200 ms task is posted and true when that task runs.
     */
    private boolean touchViewFlag2 = true;
    /**
     * Reset to 0 by touchHandler whichever way its check goes, and by horizontal moves in the
     * third onTouch branch.
     */
    private int touchViewCount = 0;
    /**
     * Read from the first row of each list response. While it is 0 the short-window counters in
     * onTouch never start, and it is passed to Tab01LockCountActivity.
     */
    private int touch_block_time = 0;

    /**
     * Long-window counter checked by message 1; it only counts while touch_block_time_new is
     * positive.
     */
    private int touchViewCountNew = 0;
    /**
     * Enables the long-window count in onTouch only while it is greater than 0.
     */
    private int touch_block_time_new = 0;

    // 0 : 짧은 시간 연속 터치, 1 : 긴 시간 연속 터치 검사
    @SuppressLint("HandlerLeak")
    private Handler touchHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every counted touch queues its own delayed message, so the first one to arrive
            // decides: it reads the count, resets it and removes the later copies. This makes the
            // window start at the first counted touch.
            switch (msg.what) {
                // Short window: with four touches inside the one second after the first, the count
                // is 4, which is above 3, so the lock-count screen opens; three touches only reset
                // the counter.
                case 0:
                    Log.e("YJYJ", "touchViewCount : " + touchViewCount);
                    Log.e("YJYJ", "touchViewFlag : " + touchViewFlag);
                    if (touchViewCount > 3) {
                        Intent intent = new Intent(Tab01.this, Tab01LockCountActivity.class);
                        intent.putExtra("touch_block_time", touch_block_time);
                        intent.putExtra("flag", 0);
                        startActivity(intent);
                        touchViewFlag = false;
                        touchViewCount = 0;
                        removeMessages(0);
                    } else {
                        touchHandler.removeMessages(0);
                        touchViewFlag = false;
                        touchViewCount = 0;
                    }
                    break;

                // Long window, ten seconds from the first counted touch: ten or more touches open
                // the lock-count screen with flag 0, otherwise the counter is reset without any
                // action.
                case 1:
                    Log.e("YJYJ", "touchViewCountNew : " + touchViewCountNew);
                    Log.e("YJYJ", "touchViewFlagNew : " + touchViewFlagNew);
                    if (touchViewCountNew > 9) {
                        Intent intent = new Intent(Tab01.this, Tab01LockCountActivity.class);
                        intent.putExtra("touch_block_time", touch_block_time);
                        intent.putExtra("flag", 0);
                        startActivity(intent);
                        touchViewFlagNew = false;
                        touchViewCountNew = 0;
                        removeMessages(1);
                    } else {
                        touchHandler.removeMessages(1);
                        touchViewFlagNew = false;
                        touchViewCountNew = 0;
                    }
                    break;
            }
        }
    };

    // 자동 시간 설정 화면으로 이동
    private View.OnClickListener buttonConfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
            startActivity(intent);
            // The dialog is dismissed only after the settings screen has been launched, so the
            // warning stays up if starting that screen throws.
            customDialogOneButton.dismiss();
        }
    };

    /**
     * Only calls super; the new intent is neither stored nor read, so a relaunch reloads through
     * the usual onResume path.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Builds the views once per instance; loading data is left to onResume so it repeats each time
     * the tab returns to the front.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // Keeps the screen on while this activity's window is showing so new orders stay visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.new_tab01_layout);
        setIDs();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Ensures the singleton is present before onResume uses it, since onDestroy of another
        // instance may have cleared the static field.
        setmInfo();
    }

    /**
     * Runs the full refresh on every return to the front, then applies the lock-button preference
     * and lets mInfo check the login state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with clickable = false in onPause; itemClick drops every selection while the
        // activity is paused.
        clickable = true;
        setTab01DataSet();

        // The lock preference defaults to false, so the button stays hidden until it has been
        // turned on.
        if (mInfo.getSharePreferenceBooleanValue(this, mInfo.getPrefLockOnOffFlag(), false)) {
            tab01LockBtn.setVisibility(View.VISIBLE);
        } else {
            tab01LockBtn.setVisibility(View.GONE);
        }

        // Called last so it runs after the list request has been queued by setTab01DataSet.
        mInfo.checkIntentLogin(this);
    }

    /**
     * Resetting the counter here keeps standByJob and checkRefreshR from reloading or showing
     * dialogs while the activity is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Tab01Count = 0;
    }

    /**
     * Prepares this tab to be the front tab: other tabs' counters go to 0, this one goes up by
     * one, mInfo gets this activity as its listener, and the request URLs are rebuilt from the
     * stored rider ids.
     */
    private void setTab01DataSet() {
        setmInfo();
        // Zeroing the sibling counters lets each tab treat a count of 1 as being the single tab
        // currently in front.
        Tab02.Tab02Count = 0;
        Tab03.Tab03Count = 0;
        Tab04.Tab04Count = 0;
        Tab05.Tab05Count = 0;
        CONTEXT = this;
        // After onPause or onStop set it to 0, this makes it 1; a second resume without a pause in
        // between would make it 2 and skip the first-load block below.
        Tab01Count += 1;
        TabMainActivity.touchFlag = 0;

        // Tab01 Setting
        mInfo.setCallInterface(this);
        mInfo.setMapBtnListener(this);
        mInfo.setMapListener(this);

        mDeliveryCatchURL = mInfo.getDomain() + mInfo.getTab01DeliveryCatchURL() + "?request_udid="
                + mInfo.getUDID(this) + "&gisa_num=" + mInfo.getGisaSeq(this);

        // 배달 수락하기
        mDeliveryCatchURL = mInfo.getDomain()
                + "/mobile_svc/android/gh_svc_state_gisa_bedal_ok_season2_complete_update_v1.0.php?" +
                "request_udid=" + mInfo.getUDID(this) + "&" +
                "gisa_num=" + mInfo.getGisaSeq(this) + "&" +
                "gongu_all_list=" + mInfo.getGonguList(this);

        // setListItemClickMethod appends request fields to this field on each plain accept, so
        // resetting it here starts it from the base parameters again on every resume.
        mDeliveryCatchURL_Params = "?request_udid=" + mInfo.getUDID(this) + "&gisa_num=" + mInfo.getGisaSeq(this);

        // The base already ends with a gisa_num query, so setListItemClickMethod appends the
        // remaining errand parameters starting with &.
        mErrandCatchURL = mInfo.getDomain() + mInfo.getTab01ErrandCatchURL() + "?gisa_num="
                + mInfo.getGisaSeq(this);

        String url = mInfo.getSvcRiderDomain() + mInfo.getTab01URL() + "?udid=" + mInfo.getUDID(this) + "&mregion_seq="
                + mInfo.getTab01RegionSeq(this) + "&gisa_num=" + mInfo.getGisaSeq(this) + "&gongu_list="
                + mInfo.getGonguListTmp(this);

        // The center-name label belongs to another screen and may not exist yet, so it is updated
        // only when mInfo holds one.
        if ((mInfo.getGonguTextView() != null)) {
            TextView gonguTextView = mInfo.getGonguTextView();
            gonguTextView.setText(mInfo.getSharePreferenceStringValue(this, mInfo.getPrefCenterName()));
        }
        // Clears the Tab02 badge state; standByJob later sets it to 1 or 2 depending on the push.
        mInfo.setTab02Count(this, 0);

        // Only the first resume since the last pause reloads: a running timer is stopped, the list
        // request is queued, and the pending designation and branch-message dialogs are shown.
        if (Tab01Count == 1) {
            try {
                stopTimer();
            } catch (Exception e) {
            }

            // requestListItem only queues the call and returns, so this progress overlay is
            // dismissed again right away, before the response arrives.
            MyApp.CustomDialog(this);
            try {
                requestListItem(this);
            } catch (Exception e) {
            }

            MyApp.CustomDialogDismiss();
            // Designation and branch-message checks run after the request is queued, without
            // waiting for the new list.
            checkRefreshR();
            checkBranchMessage();
        }

        // Read after the reload block so the double-tap window follows the current preference on
        // every resume.
        CLICK_DELAY = (mInfo.getSharePreferenceIntegerValueZero(this, mInfo.getPrefDoublcClickDelay()) + 1) * 200;
    }

    /**
     * Leaving the front stops the redraw timer, blocks clicks, clears dialogFlag and stops voice
     * recognition.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Tab01Count = 0;
        // Taps landing while paused are dropped in itemClick instead of starting an accept.
        clickable = false;
        try {
            stopTimer();
        } catch (Exception e) {
        }

        try {
            // Only when another tab is in front is the recycled row pool cleared and the list
            // redrawn; the try absorbs a null tab host after onDestroy.
            if (TabMainActivity.mTabHost.getCurrentTab() != 0) {
                tab01ListModels.isEmpty();
                recyclerView.getRecycledViewPool().clear();
                notifyList();
            }
        } catch (Exception e) {
        }

        // Clears dialogFlag so the next visit can open a dialog even if one was left open here.
        workCompleted();
        stopRecord();
    }

    /**
     * Posts the redraw to the UI thread so callers on any thread can use it; the adapter always
     * reads tab01ListModels itself.
     */
    private void notifyList() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recyclerAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the order list. The response decides, from the first row's result (X, Y or N), whether
     * rows are shown, then applies the server's count limit, the pickup-distance filter and the
     * sort preferences before the shared list is refilled in one step. The timer is started once
     * the call is queued.
     */
    private synchronized void requestListItem(final Context context) {
        // Marks a request in flight so a Refresh push does not edit the list while it is being
        // replaced.
        Tab01RefreshCount = 1;
        // A new Retrofit instance against the rider service domain is built on every call; the
        // logging client comes from RetrofitLog.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mInfo.getSvcRiderDomain())
                .client(RetrofitLog.getLogClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        RestAPI restAPI = retrofit.create(RestAPI.class);
        // Sends rider ids, region, both shared-group lists, the fixed flag Y, the app version code
        // and the blocked region and company lists, all read from preferences on each call.
        Call<List<Tab01ListModel>> call = restAPI.getTab01ItemList(
                mInfo.getUDID(context),
                mInfo.getTab01RegionSeq(context),
                mInfo.getGisaSeq(context),
                mInfo.getSharePreferenceStringValue(this,
                        mInfo.getPrefGonguListTmp(), ""),
                "Y",
                mInfo.getAppVersionCode(context) + "",
                mInfo.getSharePreferenceStringValue(this,
                        mInfo.getPrefCheckMyGroup(), ""),
                mInfo.getSharePreferenceStringValue(this, mInfo.getPrefBlockRegionSeq(), ""),
                mInfo.getSharePreferenceStringValue(this, mInfo.getPrefBlockCompanySeq(), ""));
        // Retrofit delivers onResponse and onFailure on the Android main thread, so views and the
        // shared list are changed there directly.
        call.enqueue(new Callback<List<Tab01ListModel>>() {

            @Override
            public void onResponse(Call<List<Tab01ListModel>> call, Response<List<Tab01ListModel>> response) {

                try {
                    // A null body makes data.size throw; the outer catch then shows the error
                    // toast and clears the in-flight counter.
                    List<Tab01ListModel> data = response.body();
                    List<Tab01ListModel> mTab01ListModels = new ArrayList<>();
                    List<Tab01ListModel> mTab02ListModels = new ArrayList<>();

                    // An empty response leaves the current rows untouched; the charge block below
                    // then throws on data.get(0) and its catch only clears the counter.
                    if (data.size() != 0) {
                        // 성공
                        // Tab01 값 초기화
                        resultX = false;
                        // 기존 리스트 삭제해준다.
                        tab01ListModels.clear();

                        // result=X 일때만 배차수락 버튼 Visibile 처리
                        switch (data.get(0).getResult()) {
                            // Result X: the list stays empty after the clear, the stored count
                            // becomes the response size, the main message view is shown and
                            // resultX makes getCallMessage ignore pushes.
                            case "X":
                                resultX = true;
                                mInfo.setSharePreferenceIntegerValue(context,
                                        mInfo.getPrefTab01Count(), data.size());
                                mInfo.setTab01Count(context, 0);
                                tab01DeliveryMainTextView.setVisibility(View.VISIBLE);
                                break;
                            // Result Y: rows pass through count limit, distance filter and sorting
                            // in that order; mTab01ListModels holds the capped rows and
                            // mTab02ListModels the filtered and sorted ones.
                            case "Y":
                                // The count cap is applied here only when the first row says
                                // LimitSelView N and LimitSelType A; every other combination keeps
                                // all rows for display.
                                if (data.get(0).getLimitSelView().equals("N")
                                        && data.get(0).getLimitSelType().equals("A")) {

                                    // Keeps the first limitSel rows: a limit of 3 with 5 rows
                                    // keeps indexes 0 to 2, a limit of 7 with 5 rows keeps all 5;
                                    // a limit equal to the size goes through the loop and also
                                    // keeps all.
                                    if (Integer.parseInt(data.get(0)
                                            .getLimitSel()) > data.size()) {
                                        mTab01ListModels.addAll(data);
                                    } else {
                                        for (int i = 0; i < Integer.parseInt(data
                                                .get(0).getLimitSel()); i++) {
                                            mTab01ListModels.add(data.get(i));
                                        }
                                    }
                                } else {
                                    mTab01ListModels.addAll(data);
                                }
                                // The distance filter applies only when the pickup-distance
                                // setting is Y and the stored limit level is not 0; level 0 keeps
                                // every row.
                                if (mInfo.getSharePreferenceStringValue(context,
                                        mInfo.getPrefPickupDistanceSetting(), "N").equals("Y")) {
                                    if (mInfo.getSharePreferenceIntegerValueZero(context,
                                            mInfo.getPrefLimitDistance(), 0) == 0) {
                                        mTab02ListModels.addAll(mTab01ListModels);
                                    } else {
                                        for (int i = 0; i < mTab01ListModels.size(); i++) {
                                            // Keeps rows whose store lies within the radius from
                                            // setDistance. With level 3 and minimum index 2 that
                                            // radius is 1.5 km, so a store 1.2 km away stays and
                                            // one 1.8 km away is dropped.
                                            if (getDistance(mTab01ListModels.get(i)) <= setDistance(mInfo.getSharePreferenceIntegerValue(context, mInfo.getPrefLimitDistance()))) {
                                                mTab02ListModels.add(mTab01ListModels.get(i));
                                            }
                                        }
                                    }
                                } else {
                                    mTab02ListModels.addAll(mTab01ListModels);
                                }

                                // Sort type B orders rows by minutes remaining, the packing
                                // minutes minus the elapsed minutes, smallest first.
                                if (mInfo.getSharePreferenceStringValue(context,
                                        mInfo.getPrefCallSortType()).equals(
                                            "B")) {

                                    // A non-numeric packing text makes parseInt throw out of the
                                    // sort, which the outer catch turns into the error toast.
                                    Collections.sort(mTab02ListModels, new Comparator<Tab01ListModel>() {
                                        @Override
                                        public int compare(final Tab01ListModel object1,
                                                           final Tab01ListModel object2) {
                                                // The prefix and the minute suffix are removed
                                                // before parsing: a value of 배차 후 30분 with 12
                                                // minutes elapsed gives 18, and 20분 with 5 elapsed
                                                // gives 15, so the second row sorts first.
                                                String boonja1 = object1.getPojangDefault();
                                                String boonja2 = object2.getPojangDefault();
                                                if (boonja1.contains("배차 후")) {
                                                    boonja1 = boonja1.replace("배차 후 ", "");
                                                }
                                                if (boonja2.contains("배차 후")) {
                                                    boonja2 = boonja2.replace("배차 후 ", "");
                                                }
                                                boonja1 = boonja1.replace("분", "");
                                                boonja2 = boonja2.replace("분", "");
                                                // Integer.compare is used on the two differences
                                                // instead of subtracting them, so the comparison
                                                // itself cannot overflow.
                                                return Integer.compare(Integer.parseInt(boonja1) - Integer.parseInt(getElapseTime(object1)),
                                                        Integer.parseInt(boonja2) - Integer.parseInt(getElapseTime(object2)));

                                            }
                                        });
                                }

                                // Reversal happens after the time sort, so reversed mode shows the
                                // least remaining time last.
                                if (mInfo.getSharePreferenceStringValue(context, mInfo.getPrefListReverse()).equals("B")) {
                                    Collections.reverse(mTab02ListModels);
                                }

                                // The nearest-first sort runs last and so overrides the earlier
                                // order; Collections.sort is stable, so rows at equal distance
                                // keep the order they had.
                                if (mInfo.getSharePreferenceBooleanValue(context, mInfo.getPrefShortDistance(), false)) {
                                    Collections.sort(mTab02ListModels, new Comparator<Tab01ListModel>() {
                                        @Override
                                        public int compare(final Tab01ListModel object1, final Tab01ListModel object2) {
                                            return Float.compare(getDistance(object1), getDistance(object2));
                                        }
                                    });
                                }

                                // The shared list is refilled only here, after all filtering, so
                                // the adapter never shows a half-built list.
                                tab01ListModels.addAll(mTab02ListModels);

                                tab01DeliveryMainTextView.setVisibility(View.GONE);
                                // Stores the number of rows actually shown, after capping and
                                // filtering, not the size of the response.
                                mInfo.setSharePreferenceIntegerValue(context, mInfo.getPrefTab01Count(), mTab02ListModels.size());
                                mInfo.setTab01Count(context, 0);
                                mInfo.setSharePreferenceStringValue(context, mInfo.getPrefBaechaOption(),
                                        data.get(0).getBeachaOption());
                                // The wait popup is enabled unless the first row's value is null,
                                // N or empty, so any other text, such as Y, turns it on.
                                Globals.FLAG_WAIT_POPUP_USE = data.get(0).getWaitPopupUse() == null || data.get(0).getWaitPopupUse().equals("N")
                                        || data.get(0).getWaitPopupUse().length() <= 0 ? false : true;

                                break;

                            // Result N: nothing is shown, the stored count goes to 0 and the main
                            // message view is hidden.
                            case "N":
                                mInfo.setSharePreferenceIntegerValue(context, mInfo.getPrefTab01Count(), 0);
                                mInfo.setTab01Count(context, 0);
                                tab01DeliveryMainTextView.setVisibility(View.GONE);
                                break;

                            default:
                                break;
                        }
                    }
                    // Redraws and clears the in-flight counter whatever the result was, including
                    // an empty response.
                    notifyList();
                    Tab01RefreshCount = 0;

                    try {
                        // 충전금 표시
                        DecimalFormat df = new DecimalFormat("###,###,###");
                        // The charge amount is formatted with grouping separators, for example
                        // 1234567 becomes 1,234,567; a missing or non-numeric value throws into
                        // the inner catch and skips the GPS check.
                        String fee = df.format(Long.valueOf(data.get(0).getChargeMoney()));
                        mInfo.getChargeView().setText(fee);
                        // Refreshes the touch-block setting on every load, so the swipe-area tap
                        // counting in onTouch follows the server.
                        touch_block_time = Integer.parseInt(data.get(0).getTouchBlockTime());

                        // When the server requires GPS and the device provider is off, a dialog is
                        // shown whose button opens location settings and closes this activity.
                        if (data.get(0).getGpsChk().equals("Y")) {

                            // GPS 사용 필수일 때 GPS가 꺼져 있으면 설정 안내
                            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                gpsDialog = mInfo.getCustomDialog(Tab01.this, 1, "GPS설정",
                                        "GPS를 설정해야합니다.", "확인", "",
                                        mInfo.getCustomBtn1Flag(), false, gpsClickListener);
                                gpsDialog.show();
                                return;
                            }
                        }
                    } catch (Exception e) {
                        // Failures in the charge or GPS section only reset the counter; the list
                        // has already been refreshed at this point.
                        Tab01RefreshCount = 0;
                    }
                } catch (Exception e) {
                    // Any earlier failure, such as a null body or bad numbers, redraws the current
                    // rows and shows the generic error toast.
                    Tab01RefreshCount = 0;
                    notifyList();
                    Toast.makeText(Tab01.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                }

            }

            // A network failure leaves the previous rows in place and only clears the in-flight
            // counter.
            @Override
            public void onFailure(Call<List<Tab01ListModel>> call, Throwable t) {
                Toast.makeText(Tab01.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                Tab01RefreshCount = 0;
            }
        });
        // Started after the call is queued so redraws keep running while the response is awaited;
        // it does nothing when a timer already exists.
        startTimer();
    }

    /**
     * Sends an accept, popup-open or popup-close request to the full URL given and handles the
     * reply: on Y it announces success when configured, may open the server-confirmed popup, then
     * reloads the list; on failure it shows the message's last part and reloads for codes D and E.
     */
    private void requestListItemState(final Context context, String url) {
        Log.e("gggCheckkk", url);
        // The progress overlay is shown here and dismissed on every path that ends the reply
        // handling.
        MyApp.CustomDialog(context);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mInfo.getDomain())
                .client(RetrofitLog.getLogClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        RestAPI restAPI = retrofit.create(RestAPI.class);
        // The whole URL, query included, is passed to getOrderState, so the base URL set above
        // only satisfies Retrofit's builder.
        Call<List<ResultModel>> call = restAPI.getOrderState(url);
        call.enqueue(new Callback<List<ResultModel>>() {

            @Override
            public void onResponse(Call<List<ResultModel>> call, final Response<List<ResultModel>> response) {

                try {
                    List<ResultModel> data = response.body();
                    // Any state reply ends the X state, so pushes are handled again afterwards.
                    resultX = false;

                    // A reply without a result stops here: only the overlay is removed, and there
                    // is no reload and no toast.
                    if (data.get(0).getResult() == null) {
                        MyApp.CustomDialogDismiss();
                        return;
                    }

                    // Y means the server accepted the request; workCompleted clears dialogFlag
                    // before any popup below is considered.
                    if (data.get(0).getResult().equals("Y")) {
                        workCompleted();
                        // The toast, speech and Tab02 badge happen only when strSinglePushType is
                        // order_normal_catch, so popup open and close requests stay silent.
                        if (!strSinglePushType.equals("order_private_catch")
                                && strSinglePushType.equals("order_normal_catch")) {
                            if (mInfo.getSharePreferenceBooleanValue(Tab01.this, mInfo.getPrefBaechaMessageOnOffFlag(), true)) {
                                Toast.makeText(Tab01.this, getResources().getString(R.string.baecha_ok), Toast.LENGTH_SHORT).show();
                            }

                            if (mInfo.getSharePreferenceBooleanValue(getApplicationContext(), mInfo.getPrefBaechaTTSOnOffFlag(), false)) {
                                final float rate = mInfo.getSharePreferenceFloatValue(getApplicationContext(), mInfo.getPrefSpeechRate());
                                final float pitch = mInfo.getSharePreferenceFloatValue(getApplicationContext(), mInfo.getPrefSpeechPitch());
                                // On first use the engine is created and speaks from onInit once
                                // it reports SUCCESS; later uses set rate and pitch on the
                                // existing engine and queue the text with QUEUE_ADD.
                                if (speech == null) {
                                    speech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                                        @Override
                                        public void onInit(int status) {
                                            if (status == TextToSpeech.SUCCESS) {
                                                speech.setSpeechRate(rate);
                                                speech.setPitch(pitch);
                                                speech.speak(getResources().getString(R.string.baecha_ok), TextToSpeech.QUEUE_ADD, null);
                                            }
                                        }
                                    });
                                } else {
                                    speech.setSpeechRate(rate);
                                    speech.setPitch(pitch);
                                    speech.speak(getResources().getString(R.string.baecha_ok), TextToSpeech.QUEUE_ADD, null);
                                }
                            }

                            // Marks Tab02 for a refresh now that a new order belongs to the rider.
                            mInfo.setTab02Count(Tab01.this, 1);
                        }
                    } else {

                        // The message is split on colons and its last part is shown: D:text shows
                        // text and, because the first part is D, reloads the list; a message
                        // without a colon is shown whole.
                        final String[] msgResult = data.get(0).getMsg().split(":");

                        runOnUiThread(new Runnable() {
                            public void run() {
                                // 실패
                                Toast.makeText(context, msgResult[msgResult.length - 1], Toast.LENGTH_SHORT).show();
                                if (mDialog != null && mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                // Codes D and E reload the list from inside the UI-thread task,
                                // after the popup has been dismissed.
                                if (msgResult[0].equals("D") || msgResult[0].equals("E")) {
                                    requestListItem(context);
                                }
                            }
                        });

                        // The force-cancel receiver may not be registered, in which case
                        // unregisterReceiver throws and the empty catch ignores it.
                        try {
                            unregisterReceiver(mBroadcastForsedBaecharCancel);
                        } catch (Exception e) {
                        }

                        workCompleted();
                    }

                    // Immediate orders (typeFlag A) never get a confirm popup; the popup applies
                    // only to requests started from the wait-popup path in itemClickGo.
                    try {
                        // 팝업 예외 변수값 처리
                        if (typeFlag.equals("A")) {
                            // 즉시 배차는 팝업 없음

                        } else {
                            // Needs FLAG_POPUP_ACTION from itemClickGo, no open dialog, a Y result
                            // and the global wait-popup flag; all four must hold before the
                            // confirm dialog is built.
                            if (FLAG_POPUP_ACTION && !dialogFlag) {
                                // FLAG_POP_REQUEST records that the server granted the popup; the
                                // OK and cancel buttons clear it again.
                                if (data.get(0).getResult().equals("Y") && Globals.FLAG_WAIT_POPUP_USE) {
                                    FLAG_POP_REQUEST = true;

                                    String brandText;

                                    // An arrival of 0 shows the packing text; otherwise the
                                    // arrival time trimmed to hours and minutes is shown with the
                                    // request time, for example 13:05 / followed by the request
                                    // time.
                                    if (tab01ListModel.getArrival().equals("0")) {
                                        brandText = tab01ListModel.getPojangDefault();
                                    } else {
                                        brandText = getTime(tab01ListModel.getArrivalTime()) + " / "
                                                + tab01ListModel.getRequestTime();
                                    }

                                    // When a new-style address exists it is appended in
                                    // parentheses on its own line under the old one.
                                    String addr = tab01ListModel.getAddr();
                                    if (!TextUtils.isEmpty(tab01ListModel
                                            .getNewAddr())) {
                                        addr += "\n(" + tab01ListModel.getNewAddr() + ")";
                                    }

                                    // Payment line reads type, then amount and fee as formatted by
                                    // getMoney2, separated by a slash.
                                    String newPayment = tab01ListModel
                                            .getNewpaymentType()
                                            + " "
                                            + mInfo.getMoney2(tab01ListModel
                                            .getMoney())
                                            + " / "
                                            + mInfo.getMoney2(tab01ListModel
                                            .getPay());

                                    // 열린 팝업창 없다면 새로 생성

                                    mDialog = mInfo.getCustomDialog(
                                            Tab01.this,
                                            0,
                                            mTitle,
                                            "가맹점명 : "
                                                    + tab01ListModel
                                                    .getStoreName()
                                                    + "\n도착지 : "
                                                    + addr
                                                    + "\n요청시간 : "
                                                    + brandText
                                                    + "\n경과시간 : "
                                                    + getElapseTime(tab01ListModel)
                                                    + "분" + "\n금액 : "
                                                    + newPayment, "배차", "취소",
                                            mInfo.getCustomBtn2Flag(), false,
                                            clickListener);

                                    // dialogFlag is checked again right before showing, so a
                                    // dialog opened meanwhile by another path is not covered by
                                    // this one.
                                    if (!dialogFlag && !mDialog.isShowing()) {
                                        dialogFlag = true;
                                        mDialog.show();
                                    }
                                    // 열려 있는 팝업창 잇다면 패스
                                }
                            }
                        }

                    } catch (Exception e) {
                        dialogFlag = false;
                    }

                    // Runs on every reply that reaches this point, Y or not, so the overlay never
                    // stays up after a handled reply.
                    workCompleted();
                    MyApp.CustomDialogDismiss();

                    // Only an accepted request reloads here; failures already reloaded for codes D
                    // and E inside the UI task.
                    if (data.get(0).getResult().equals("Y")) {

                        requestListItem(context);

                    }

                } catch (Exception e) {
                    // A parse or null failure anywhere above dismisses the overlay and shows the
                    // generic error, with no reload.
                    MyApp.CustomDialogDismiss();
                    Toast.makeText(Tab01.this,
                            getResources().getString(R.string.error),
                            Toast.LENGTH_SHORT).show();
                }

            }

            // A network failure also drops the force-cancel receiver, so a later broadcast cannot
            // close a popup that never opened.
            @Override
            public void onFailure(Call<List<ResultModel>> call, Throwable t) {
                MyApp.CustomDialogDismiss();
                try {
                    // Throws when the receiver was not registered, which the empty catch absorbs.
                    unregisterReceiver(mBroadcastForsedBaecharCancel);
                } catch (Exception e) {
                }
                Toast.makeText(Tab01.this,
                        getResources().getString(R.string.error),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Request code 1004 returns from a screen that chose an order to accept; type, request and
     * company ids from its result go straight to the plain accept path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1004) {
            setListItemClickMethod(data.getStringExtra("type"), data.getStringExtra("request_seq"),
                    data.getStringExtra("company_seq"), "");
        }
    }

    /**
     * Time-based limit check for a row: true means it may be accepted. A row that has waited fewer
     * than limitSel minutes is blocked while the row at the list's head (last row in reversed
     * mode) has waited limitSel minutes or more.
     */
    private boolean getLimitSelTime(Tab01ListModel model, String revrse) {
        boolean flag = true;
        String enterDate1 = model.getEnterDate1();
        String enterDate2 = model.getEnterDate2();
        // A limit of 0 turns the check off. A non-numeric limit throws here, before the try, so
        // callers must catch it.
        int limitSel = Integer.parseInt(model.getLimitSel());
        if (limitSel == 0)
            return flag;

        try {
            // Example with a limit of 5: this row waited 2 minutes, under 5, and the head row
            // waited 7, at least 5, so the result is false; had the head waited only 3, the result
            // would stay true.
            if (Integer.parseInt(getMillisTime(enterDate1, enterDate2, false)) < limitSel) {
                // In reversed mode the oldest rows sit at the end of the list, so the last row is
                // compared instead of the first.
                if (revrse.equals("B")) {
                    if (Integer.parseInt(getMillisTime(tab01ListModels.get(tab01ListModels.size() - 1).getEnterDate1(), tab01ListModels.get(tab01ListModels.size() - 1).getEnterDate2(), false)) >= limitSel) {
                        flag = false;
                    }
                } else {
                    if (Integer.parseInt(getMillisTime(tab01ListModels.get(0).getEnterDate1(), tab01ListModels.get(0).getEnterDate2(), false)) >= limitSel) {
                        flag = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return flag;
    }

    /*****************************************************
     * android.widget.View.OnClickListener
     ****************************************************/
    @Override
    public void onClick(View v) {
        // Map buttons and address views carry their adapter position as an Integer tag, which both
        // branches cast back.
        switch (v.getId()) {
            // The map button always opens the map in type A.
            case R.id.btn_map :
                int position = (Integer) v.getTag();
                goMapActivity(position, "A");
                break;

            // Address taps open the map in type B when the address-map preference is on (default
            // on); otherwise they count as a row selection only while swipe is enabled.
            case R.id.txt_address :
                int position3 = (Integer) v.getTag();
                if (mInfo.getSharePreferenceBooleanValue(this, mInfo.getPrefAddrMapOnOffFlag(), true)) {
                    goMapActivity(position3, "B");
                } else if (mInfo.getSharePreferenceBooleanValue(this, mInfo.getPrefSwipeOnOffFlag(), true)) {
                    itemClick(position3, tab01ListModels.get(position3));
                }
                break;

            default :
                break;
        }

    }

    /**
     * Loads the rider's current company markers, picks the map activity from the default-map
     * preference, passes the selected row and decides whether the map may offer the accept button.
     * Any exception, such as a stale position, only dismisses the overlay.
     */
    private void goMapActivity(final int position, final String mapType) {
        try {
            MyApp.CustomDialog(this);
            // Read before the call, so the row is captured even if the list changes while the
            // request runs.
            final Tab01ListModel item = tab01ListModels.get(position);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(mInfo.getDomain())
                    .client(RetrofitLog.getLogClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            RestAPI restAPI = retrofit.create(RestAPI.class);
            // Both shared-group lists are sent so the server can return every company marker the
            // rider may see.
            Call<List<GetTab01MapBechaModel>> call = restAPI.getTab01MapBechaModel(
                    mInfo.getGisaSeq(this),
                    mInfo.getGonguListTmp(this),
                    mInfo.getGonguList(this));
            call.enqueue(new Callback<List<GetTab01MapBechaModel>>() {
                @Override
                public void onResponse(Call<List<GetTab01MapBechaModel>> call, Response<List<GetTab01MapBechaModel>> response) {
                    List<GetTab01MapBechaModel> list = response.body();
                    setmInfo();

                    Intent intent = null;
                    // Map type K picks Tab01Map; any other value, including empty, picks
                    // Tab01NaverMap.
                    if (mInfo.getSharePreferenceStringValue(Tab01.this, mInfo.getPrefDefaultMapType()).equals("K")) {
                        intent = new Intent(Tab01.this, Tab01Map.class);
                    } else {
                        intent = new Intent(Tab01.this, Tab01NaverMap.class);
                    }

                    intent.putExtra("oldAddr", item.getAddr());
                    intent.putExtra("newAddr", item.getNewAddr());
                    intent.putExtra("StoreName", item.getStoreName());
                    intent.putExtra("storeLat", item.getLat2());
                    intent.putExtra("storeLng", item.getLng2());
                    intent.putExtra("destiLat", item.getLat());
                    intent.putExtra("destiLng", item.getLng());
                    intent.putExtra("wait_popup_use", item.getWaitPopupUse());
                    intent.putExtra("Type", item.getType());
                    intent.putExtra("Request_seq", item.getRequestSeq());
                    intent.putExtra("Company_seq", item.getCompanySeq());
                    intent.putExtra("Region_seq", item.getRegionSeq());
                    intent.putExtra("FRegion_seq", item.getFregionSeq());
                    intent.putExtra("map_type", mapType);
                    intent.putExtra("show_beacha", "Y");

                    // An empty or missing order preference is treated as A, non-reversed.
                    String revrse = mInfo.getSharePreferenceStringValue(Tab01.this, mInfo.getPrefListReverse());
                    if (revrse == null || revrse.equals("")) {
                        revrse = "A";
                    }

                    // 배차 버튼 노출 여부
                    if (item.getLimitSelType().equals("A")) {
                        // Count-limited orders (type A): in reversed mode only the last limitSel
                        // positions get the button, so with 10 rows and a limit of 3 positions 7
                        // to 9 get Y and 0 to 6 get N.
                        if (revrse.equals("B")) {
                            // In normal order the button is shown while position + 1 is at most
                            // the limit, so with a limit of 3 positions 0 to 2 get Y.
                            if (position < tab01ListModels.size() - Integer.parseInt(item.getLimitSel())) {
                                intent.putExtra("bachaBtnFlag", "N");
                            } else {
                                intent.putExtra("bachaBtnFlag", "Y");
                            }
                        } else if (position + 1 > Integer.parseInt(item.getLimitSel())) {
                            intent.putExtra("bachaBtnFlag", "N");
                        } else {
                            intent.putExtra("bachaBtnFlag", "Y");
                        }
                    } else {
                        // Time-limited orders with a non-zero limit need automatic network time,
                        // since the limit compares against the device clock. With manual time a
                        // warning dialog is shown and the map is not opened.
                        if (!item.getLimitSel().equals("0")) {
                            try {
                                // AUTO_TIME is 1 when automatic time is on; a missing setting
                                // throws SettingNotFoundException, which removes the overlay and
                                // continues to the time check.
                                if (Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME) != 1) {
                                    customDialogOneButton = new CustomDialogOneButton(Tab01.this, "시간 수동 설정 금지", "현재 시간을 수동으로 설정할 경우 배차가 불가능합니다. \n\n 확인 버튼을 누른 후 날짜 및 시간 메뉴에서 자동으로 설정해 주세요", "확인", buttonConfirmListener);
                                    customDialogOneButton.setCancelable(false);
                                    customDialogOneButton.show();
                                    notifyList();

                                    // Releases the list-touch gate one second after the warning so
                                    // the rider can try again.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            FLAG_LIST_TOUCHEING = false;
                                        }
                                    }, 1000);
                                    MyApp.CustomDialogDismiss();
                                    return;
                                }
                            } catch (Settings.SettingNotFoundException e) {
                                MyApp.CustomDialogDismiss();
                                e.printStackTrace();
                            }
                        }
                        // Outside the count-limited case the button follows getLimitSelTime, which
                        // returns true for a limit of 0.
                        if (getLimitSelTime(item, revrse)) {
                            intent.putExtra("bachaBtnFlag", "Y");
                        } else {
                            intent.putExtra("bachaBtnFlag", "N");
                        }
                    }

                    // The marker lists are parallel: index i in each list describes the same
                    // company entry from the response.
                    if (list != null && list.size() > 0) {
                        ArrayList<String> companySeqList = new ArrayList<String>();
                        ArrayList<String> companyNameList = new ArrayList<String>();
                        ArrayList<String> procStateList = new ArrayList<String>();
                        ArrayList<String> companyLatList = new ArrayList<String>();
                        ArrayList<String> companyLngList = new ArrayList<String>();
                        ArrayList<String> destinationLatList = new ArrayList<String>();
                        ArrayList<String> destinationLngList = new ArrayList<String>();
                        for (int i = 0; i < list.size(); i++) {
                            companySeqList.add(list.get(i).getCompanySeq());
                            companyNameList.add(list.get(i).getCompanyName());
                            procStateList.add(list.get(i).getProcState());
                            companyLatList.add(list.get(i).getCompanyLat());
                            companyLngList.add(list.get(i).getCompanyLng());
                            destinationLatList.add(list.get(i).getDestinationLat());
                            destinationLngList.add(list.get(i).getDestinationLng());
                        }

                        intent.putExtra("companySeqList", companySeqList);
                        intent.putExtra("companyNameList", companyNameList);
                        intent.putExtra("procStateList", procStateList);
                        intent.putExtra("companyLatList", companyLatList);
                        intent.putExtra("companyLngList", companyLngList);
                        intent.putExtra("destinationLatList", destinationLatList);
                        intent.putExtra("destinationLngList", destinationLngList);
                    }

                    // The overlay is dismissed after startActivity, so it covers the gap until the
                    // map screen appears.
                    startActivity(intent);
                    MyApp.CustomDialogDismiss();
                }

                @Override
                public void onFailure(Call<List<GetTab01MapBechaModel>> call, Throwable t) {
                    MyApp.CustomDialogDismiss();
                }
            });
        } catch (Exception e) {
            // Covers failures before the call is queued, such as a position outside the list.
            MyApp.CustomDialogDismiss();
        }
    }

    /**
     * Returns the current time as yyyyMMddHHmmss in the Asia/Seoul zone, whatever zone the device
     * uses.
     */
    private String getDate() {
        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMddHHmmss");
        Date time = Calendar.getInstance().getTime();
        // The zone must be set before format; setting it afterwards would not affect the string
        // already produced.
        sdfNow.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        String string = sdfNow.format(time);
        return string;
    }

    /**
     * Keeps hours and minutes of a colon-separated time, so 13:05:22 becomes 13:05; input without
     * a colon throws ArrayIndexOutOfBoundsException.
     */
    private String getTime(String time) {
        String[] split = time.split("\\:");
        String string = split[0] + ":" + split[1];
        return string;
    }

    /**
     * True while fewer seconds than the priority delay have passed since the last wait-popup
     * cancel. With a 10-second delay and a cancel 4 seconds ago it returns true and itemClickGo
     * refuses the accept.
     */
    private boolean checkDelayTime() {
        // Parsed outside the try, so a non-numeric delay throws to the caller, where itemClickGo's
        // catch swallows it and no accept happens.
        int for_sec = Integer.parseInt(mInfo.getSharePreferenceStringValue(Tab01.this, mInfo.getPrefPriorityDelayTime()));
        int dsec = 0;
        boolean flag = false;
        // A delay of 0 or less disables the check, and it returns false.
        if (for_sec > 0) {
            try {
                long cancel_time = Long.parseLong(mInfo.getSharePreferenceStringValue(Tab01.this, mInfo.getPrefCancelTime()));
                long now = System.currentTimeMillis();
                // Milliseconds are divided by 1000 and truncated, so 9.9 seconds counts as 9.
                dsec = (int) ((now - cancel_time) / 1000);

                if (dsec < Integer.parseInt(mInfo.getSharePreferenceStringValue(Tab01.this, mInfo.getPrefPriorityDelayTime()))) {
                    flag = true;
                }
            } catch (Exception e) {
            }
        }
        return flag;

    }

    /**
     * Same window logic as checkDelayTime, but measured from the stored accept-cancel time against
     * the penalty delay; a missing delay is read as 0 and disables it.
     */
    private boolean checkPenaltyTime() {
        // The first read supplies a default of 0, so a missing value switches the penalty check
        // off instead of throwing.
        int for_sec = Integer.parseInt(mInfo.getSharePreferenceStringValue(Tab01.this, mInfo.getPrefPenaltyDelayTime(), "0"));
        int dsec = 0;
        boolean flag = false;
        if (for_sec > 0) {
            try {
                long cancel_time = Long.parseLong(mInfo.getSharePreferenceStringValue(Tab01.this, mInfo.getPrefBeachaCancelTime(), "0"));
                long now = System.currentTimeMillis();
                dsec = (int) ((now - cancel_time) / 1000);
                if (dsec < Integer.parseInt(mInfo.getSharePreferenceStringValue(Tab01.this, mInfo.getPrefPenaltyDelayTime()))) {
                    flag = true;
                }
            } catch (Exception e) {

            }

        }
        return flag;

    }

    /**
     * Closes the confirm popup. When the wait popup is globally enabled it also tells the server
     * the popup closed for the stored request and company ids, marking the request private so no
     * success toast or speech follows.
     */
    private void onPopCloseAction() {
        dialogFlag = false;
        try {
            // 팝업 예외 변수값 처리
            if (Globals.FLAG_WAIT_POPUP_USE) {
                // Cleared first, so a Y reply to the close request cannot open another popup in
                // requestListItemState.
                FLAG_POPUP_ACTION = false;
                strSinglePushType = "order_private_catch";

                String closeParams = "?gisa_num=" + mInfo.getGisaSeq(this) + "&request_seq=" + mRequestSeq
                        + "&company_seq=" + mCompanySeq + "&mregion_seq=" + mInfo.getRegionSeq(this)
                        + "&popup_type=close";

                // The close is sent through requestListItemState; a Y reply there reloads the
                // list.
                requestListItemState(this, mInfo.getDomain()
                        + "/mobile_svc/android/gh_svc_state_gisa_bedal_ok_season2_popup_update_v1.0.php?"
                        + "gisa_num=" + mInfo.getGisaSeq(this) + "&request_seq=" + mRequestSeq
                        + "&company_seq=" + mCompanySeq + "&mregion_seq=" + mInfo.getRegionSeq(this)
                        + "&popup_type=close&gongu_all_list=" + mInfo.getGonguList(this));
            }
            // A null mDialog throws here and is swallowed, so the redraw below still runs.
            mDialog.dismiss();
        } catch (Exception e) {
        }
        // Redraws and clears dialogFlag even when no popup was open, so a swiped row is drawn back
        // in place.
        notifyList();
        workCompleted();
    }

    /**
     * Assigned in an instance initializer, so the listener exists before onCreate runs. It reads
     * mLastClickTime, declared further down, only when clicked, by which time that field is set.
     */
    private View.OnClickListener clickListener;
    {
        clickListener = new View.OnClickListener() {
            public void onClick(View v) {
            long currentClickTime = SystemClock.uptimeMillis();
            // mLastClickTime is shared with onItemClick; the check below passes whenever any time
            // at all has passed since the last click recorded in either place.
            long elapsedTime = currentClickTime - mLastClickTime;
            mLastClickTime = currentClickTime;

            // 중복클릭 아닌 경우
            if (elapsedTime > 0) {

                switch (v.getId()) {
                    // Popup map button: loads markers, then opens the map for the row saved in the
                    // WAIT_ fields with the accept button on and map type B.
                    case R.id.btnCustomPopMap:
                        try {
                            MyApp.CustomDialog(Tab01.this);
                            Retrofit retrofit = new Retrofit.Builder()
                                    .baseUrl(mInfo.getDomain())
                                    .client(RetrofitLog.getLogClient())
                                    .addConverterFactory(GsonConverterFactory.create())
                                    .build();

                            RestAPI restAPI = retrofit.create(RestAPI.class);
                            Call<List<GetTab01MapBechaModel>> call = restAPI.getTab01MapBechaModel(
                                    mInfo.getGisaSeq(Tab01.this),
                                    mInfo.getGonguListTmp(Tab01.this),
                                    mInfo.getGonguList(Tab01.this));
                            call.enqueue(new Callback<List<GetTab01MapBechaModel>>() {
                                @Override
                                public void onResponse(Call<List<GetTab01MapBechaModel>> call, Response<List<GetTab01MapBechaModel>> response) {
                                    // Reads mInfo again in case onDestroy cleared it while the
                                    // request was running.
                                    List<GetTab01MapBechaModel> list = response.body();
                                    // 기사위치 지도
                                    setmInfo();

                                    Intent intent = null;
                                    // Same map choice as goMapActivity: K gives Tab01Map, anything
                                    // else Tab01NaverMap.
                                    if (mInfo.getSharePreferenceStringValue(Tab01.this, mInfo.getPrefDefaultMapType()).equals("K")) {
                                        intent = new Intent(Tab01.this, Tab01Map.class);
                                    } else {
                                        intent = new Intent(Tab01.this, Tab01NaverMap.class);
                                    }

                                    // Marker extras are added only when the server returned
                                    // entries; the map still opens without them.
                                    if (list != null && list.size() > 0) {
                                        ArrayList<String> companySeqList = new ArrayList<String>();
                                        ArrayList<String> companyNameList = new ArrayList<String>();
                                        ArrayList<String> procStateList = new ArrayList<String>();
                                        ArrayList<String> companyLatList = new ArrayList<String>();
                                        ArrayList<String> companyLngList = new ArrayList<String>();
                                        ArrayList<String> destinationLatList = new ArrayList<String>();
                                        ArrayList<String> destinationLngList = new ArrayList<String>();
                                        for (int i = 0; i < list.size(); i++) {
                                            companySeqList.add(list.get(i).getCompanySeq());
                                            companyNameList.add(list.get(i).getCompanyName());
                                            procStateList.add(list.get(i).getProcState());
                                            companyLatList.add(list.get(i).getCompanyLat());
                                            companyLngList.add(list.get(i).getCompanyLng());
                                            destinationLatList.add(list.get(i).getDestinationLat());
                                            destinationLngList.add(list.get(i).getDestinationLng());
                                        }

                                        intent.putExtra("companySeqList", companySeqList);
                                        intent.putExtra("companyNameList", companyNameList);
                                        intent.putExtra("procStateList", procStateList);
                                        intent.putExtra("companyLatList", companyLatList);
                                        intent.putExtra("companyLngList", companyLngList);
                                        intent.putExtra("destinationLatList", destinationLatList);
                                        intent.putExtra("destinationLngList", destinationLngList);
                                    }

                                    /********************** 대기뛰우기지도 스텍 추가(로컬) ******************************/
                                    if (WAIT_Lat.length() > 0) { // 좌표값있을떄만


                                        // The destination latitude must be non-empty for the map
                                        // to open; otherwise the no-data toast is shown instead.
                                        intent.putExtra("oldAddr", WAIT_Addr);
                                        intent.putExtra("newAddr", WAIT_NewAddr);
                                        intent.putExtra("StoreName", WAIT_StoreName);
                                        intent.putExtra("storeLat", WAIT_Lat2);
                                        intent.putExtra("storeLng", WAIT_Lng2);
                                        intent.putExtra("destiLat", WAIT_Lat);
                                        intent.putExtra("destiLng", WAIT_Lng);
                                        intent.putExtra("wait_popup_use", WAIT_PopupUse);
                                        intent.putExtra("Type", mType);
                                        intent.putExtra("Request_seq", WAIT_RequestSeq);
                                        intent.putExtra("Company_seq", WAIT_CompanySeq);
                                        intent.putExtra("Region_seq", WAIT_RegionSeq);
                                        intent.putExtra("FRegion_seq", WAIT_FRegionSeq);
                                        intent.putExtra("bachaBtnFlag", "Y");
                                        intent.putExtra("map_type", "B");
                                        intent.putExtra("show_beacha", "Y");
                                        startActivity(intent);
                                        // When the row's own popup setting is Y the popup stays
                                        // open behind the map; otherwise the force-cancel receiver
                                        // is dropped and the popup closed, which sends the close
                                        // request if the global flag is set.
                                        if (WAIT_PopupUse.equals("Y")) {

                                        } else {
                                            try {
                                                unregisterReceiver(mBroadcastForsedBaecharCancel);
                                            } catch (Exception e) {
                                            }
                                            onPopCloseAction();
                                        }
                                    } else {
                                        // No coordinates to show: the popup stays open and only a
                                        // toast appears.
                                        Toast.makeText(Tab01.this, getResources().getString(R.string.gps_no_data), Toast.LENGTH_SHORT).show();
                                    }

                                    /********************** 대기뛰우기지도 스텍 추가(로컬) ******************************/
                                    MyApp.CustomDialogDismiss();
                                }

                                @Override
                                public void onFailure(Call<List<GetTab01MapBechaModel>> call, Throwable t) {
                                    MyApp.CustomDialogDismiss();

                                }
                            });
                        } catch (Exception e) {
                            MyApp.CustomDialogDismiss();
                        }
                        break;
                    // Every OK button variant accepts the order stored by itemClickGo through the
                    // plain accept path.
                    case R.id.btnCustomPopOk:
                    case R.id.btnCustomPopOk1:
                    case R.id.btnCustomPopOk2:
                    case R.id.btnCustomPopOk3:
                        // Cleared first so the list can open another dialog even if the accept
                        // below fails.
                        dialogFlag = false;

                        try {
                            // 팝업 예외 변수값 처리
                            if (Globals.FLAG_WAIT_POPUP_USE) {
                                FLAG_POP_REQUEST = false;
                                FLAG_POPUP_ACTION = false;
                                unregisterReceiver(mBroadcastForsedBaecharCancel);
                            }

                            // The flag argument is empty, so this takes the order_normal_catch
                            // branch and the success toast and speech apply.
                            setListItemClickMethod(mType, mRequestSeq, mCompanySeq, "");
                            mDialog.dismiss();
                        } catch (Exception e) {
                        }
                        break;

                    // Cancel buttons close the popup; with the wait popup on they also clear the
                    // popup flags and drop the force-cancel receiver.
                    case R.id.btnCustomPopCancel:
                    case R.id.btnCustomPopCancel2:

                        // 팝업 예외 변수값 처리
                        if (Globals.FLAG_WAIT_POPUP_USE) {

                            // Stores the cancel time only when a positive priority delay is
                            // configured; checkDelayTime measures against this stamp to block
                            // accepts for that many seconds.
                            if (Integer.parseInt(mInfo.getSharePreferenceStringValue(Tab01.this,
                                    mInfo.getPrefPriorityDelayTime())) > 0) {
                                mInfo.setSharePreferenceStringValue(Tab01.this, mInfo.getPrefCancelTime(),
                                        String.valueOf(System.currentTimeMillis()));
                            }

                            // Clearing both flags means a late Y reply can no longer raise the
                            // confirm popup.
                            FLAG_POP_REQUEST = false;
                            FLAG_POPUP_ACTION = false;

                            try {
                                unregisterReceiver(mBroadcastForsedBaecharCancel);
                            } catch (Exception e) {
                            }

                        }
                        // Runs for both variants whether or not the wait popup is enabled, so the
                        // dialog always gets dismissed.
                        onPopCloseAction();
                        break;
                }
            }
            }
        };
    }
    /**
     * Shared by the popup buttons and onItemClick; uptime is used so changes to the wall clock do
     * not affect the comparison.
     */
    private long mLastClickTime = 0;
    /**
     * Set true on resume and false on pause; itemClick returns immediately while it is false.
     */
    private boolean clickable = true;

    /**
     * Builds the accept URL for a request and sends it. Delivery (type B) adds GPS state and picks
     * the popup-open URL for flag pop or the plain accept URL otherwise; any other type uses the
     * errand URL. Region ids come from the row last handled by itemClickGo.
     */
    private void setListItemClickMethod(String type, String request_seq, String company_seq, String flag) {

        // Only the first slot is filled and sent.
        String[] allData = {"", "true", "O"};

        // Delivery requests report whether the GPS provider is on; a failed lookup leaves it
        // reported as N.
        if (type.equals("B")) {
            // 딜리버리
            boolean gpsEnabled = false;
            try {
                LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    gpsEnabled = true;
                }
            } catch (Exception e) {
            }
            // Y or N is sent as gps_state so the server can see whether location was available
            // when the order was taken.
            String gps = gpsEnabled ? "Y" : "N";

            // 배차하기 버튼 처리

            if (flag != null && flag.equals("pop")) {
                // Popup open is marked private so a Y reply neither toasts nor speaks, and
                // requestListItemState may then show the confirm popup.
                strSinglePushType = "order_private_catch";

                String mDeliveryCatchURL_Params = "?request_udid=" + mInfo.getUDID(this) + "&gisa_num="
                        + mInfo.getGisaSeq(this) + "&popup_type=open&request_seq=" + request_seq
                        + "&company_seq=" + company_seq + "&udid=" + mInfo.getUDID(this) + "&mregion_seq="
                        + mRegion_seq + "&fregion_seq=" + mFRegion_seq + "&gps_state=" + gps;

                // Popup open request: rider ids, request and company, both region ids, GPS state
                // and the full group list, with popup_type=open.
                allData[0] = mInfo.getDomain()
                        + "/mobile_svc/android/gh_svc_state_gisa_bedal_ok_season2_popup_update_v1.0.php?"
                        + "request_udid=" + mInfo.getUDID(this) + "&gisa_num=" + mInfo.getGisaSeq(this)
                        + "&popup_type=open&request_seq=" + request_seq + "&company_seq=" + company_seq
                        + "&udid=" + mInfo.getUDID(this) + "&mregion_seq=" + mRegion_seq + "&fregion_seq="
                        + mFRegion_seq + "&gps_state=" + gps + "&gongu_all_list=" + mInfo.getGonguList(this);
            }

            else {

                // A plain accept is marked normal so a Y reply gives the toast, optional speech
                // and the Tab02 badge.
                strSinglePushType = "order_normal_catch";

                // Appends to the field itself, so each plain accept adds its parameters after
                // those of earlier accepts until the next resume resets it.
                mDeliveryCatchURL_Params = mDeliveryCatchURL_Params + "&request_seq=" + request_seq
                        + "&company_seq=" + company_seq + "&udid=" + mInfo.getUDID(this) + "&mregion_seq="
                        + mRegion_seq + "&fregion_seq=" + mFRegion_seq + "&gps_state=" + gps;

                // Built from mDeliveryCatchURL, which already ends with the group list, so request
                // fields follow with &.
                allData[0] = mDeliveryCatchURL + "&request_seq=" + request_seq + "&company_seq=" + company_seq
                        + "&udid=" + mInfo.getUDID(this) + "&mregion_seq=" + mRegion_seq + "&fregion_seq="
                        + mFRegion_seq + "&gps_state=" + gps;

            }

        } else {
            // 심부름
            allData[0] = mErrandCatchURL + "&request_seq=" + request_seq
                    + "&request_udid=" + company_seq + "&udid=" + mInfo.getUDID(this)
                    + "&mregion_seq=" + mRegion_seq + "&fregion_seq=" + mFRegion_seq;
        }

        // Errand orders append to mErrandCatchURL and send the company id in the request_udid
        // parameter; failures while queuing are ignored.
        try {
            requestListItemState(this, allData[0]);
        } catch (Exception e) {
        }
    }

    /*****************************************************
     * 콜 미니 파싱 된 정보가 여기로 콜백됨 (NewCallInterface implement)
     ****************************************************/
    @Override
    public void getCallMessage(String msg) {
        // Called with the parsed push code.
        String url = mInfo.getSvcRiderDomain() + mInfo.getTab01URL() + "?udid=" + mInfo.getUDID(this)
                + "&mregion_seq=" + mInfo.getTab01RegionSeq(this) + "&gisa_num=" + mInfo.getGisaSeq(this)
                + "&gongu_list=" + mInfo.getGonguListTmp(this);
        try {

            setmInfo();

            // While the last list response was X, pushes are ignored and the timer keeps running.
            if (!resultX) {
                stopTimer();
                standByJob(msg);
            }
        } catch (Exception e) {
        }

    }

    /**
     * 팝업 표시 상태 초기화
     */
    private void workCompleted() {
        // Only clears dialogFlag; the dialog itself is not dismissed here.
        dialogFlag = false;
    }

    /**
     * PUSH 처리 작업
     */
    private void standByJob(String callFlag) {
        // Each push stops the redraw timer. Only requestListItem restarts it, so branches that do
        // not reload leave it stopped.
        stopTimer();

        // Clearing the pool forces every row view to be rebuilt on the next redraw.
        recyclerView.getRecycledViewPool().clear();
        // B and R reload the list while this tab is in front, flag Tab02 with 1 and may show the
        // designation dialog.
        if (callFlag.equalsIgnoreCase("B") || callFlag.equalsIgnoreCase("R")) {
            // Reloading is skipped when the tab is not in front; onResume reloads when it comes
            // back.
            if (Tab01Count == 1) {
                requestListItem(this);
            }

            mInfo.setTab02Count(this, 1);
            checkRefreshR();
        } else if (callFlag.equalsIgnoreCase("O") || callFlag.equals("V")) {
            if (Tab01Count == 1) {
                requestListItem(this);
            }
        } else if (callFlag.equalsIgnoreCase("S")) {

            // S only reloads when in front.
            if (Tab01Count == 1) {
                requestListItem(this);
            }

        } else if (callFlag.startsWith("C")) {

            // Codes starting with capital C reload and flag Tab02 with 2; the check is
            // case-sensitive, unlike most codes here.
            if (Tab01Count == 1) {
                requestListItem(this);
            }

            // Tab02 is flagged even when the reload was skipped because the tab is in the
            // background.
            mInfo.setTab02Count(this, 2);

        } else if (callFlag.equalsIgnoreCase("Refresh")) {

            // Refresh edits the list locally only when in front and no request is in flight;
            // otherwise the pending keys are discarded.
            if (Tab01Count == 1 && Tab01RefreshCount == 0) {

                // With keys queued, matching rows are removed without a network call; with none
                // queued a full reload runs instead.
                if (mInfo.refreshList.size() > 0) {

                    // Walks rows from the end so removing index k does not shift rows still to be
                    // visited.
                    for (int k = tab01ListModels.size() - 1; k >= 0; k--) {

                        for (int j = mInfo.refreshList.size() - 1; j >= 0; j--) {

                            // Keys have the form companySeq-requestSeq: with rows 12-345 and
                            // 12-346 and the key 12-346 queued, index 1 is removed and the Tab01
                            // count is set to 2.
                            if ((tab01ListModels.get(k).getCompanySeq() + "-" + tab01ListModels.get(k)
                                    .getRequestSeq()).equals(mInfo.refreshList.get(j))) {
                                tab01ListModels.remove(k);
                                notifyList();
                                mInfo.setTab01Count(this, 2);
                                break;
                            }

                        }

                    }

                    // The key list is cleared after one pass, so each key removes rows at most
                    // once.
                    mInfo.refreshList.clear();

                } else {

                    requestListItem(this);

                }

            } else {
                // Keys that arrive while the tab is hidden or a load is running are dropped; the
                // next full load shows the current rows anyway.
                mInfo.refreshList.clear();
            }

        } else if (callFlag.equalsIgnoreCase("H")) {

            // H only flags Tab02 with 2 and leaves this list as it is.
            mInfo.setTab02Count(this, 2);

        } else if (callFlag.equalsIgnoreCase("G")) {

            // G flags Tab02 with 1 and may show the designation dialog without reloading this
            // list.
            mInfo.setTab02Count(this, 1);
            checkRefreshR();

        } else if (callFlag.equalsIgnoreCase("M")) {

            // M and P mark the fourth tab's background to signal a new message.
            TabMainActivity.mTabHost.getTabWidget().getChildTabViewAt(3)
                    .setBackgroundResource(R.drawable.tab_d_2);
        } else if (callFlag.equalsIgnoreCase("P")) {
            TabMainActivity.mTabHost.getTabWidget().getChildTabViewAt(3)
                    .setBackgroundResource(R.drawable.tab_d_2);
            // P additionally shows the branch message if one is stored and flagged.
            checkBranchMessage();
        }
    }

    /**
     * Shows the designation notice when this tab is in front, the RefreshR preference is false and
     * no notice is already open. Its button calls designationRequest and sets the preference back
     * to true.
     */
    private void checkRefreshR() {
        // 배차 ,B, R 알림 처리시
        if (Tab01Count == 1) {
            setmInfo();
            // The preference defaults to true, so the notice shows only after something stores
            // false.
            if (!mInfo.getSharePreferenceBooleanValue(this,
                    mInfo.getPrefRefreshR(), true) && !mRandBFlag) {
                dialogFlag = false;
                mRandBFlag = true;
                mReDialog = mInfo.getCustomDialog(this, 1, "배차", "지정배차 되었습니다.", "확인", "",
                        mInfo.getCustomBtn1Flag(), false, dialogListener);
                mReDialog.show();
            }
        }
    }

    /**
     * Shows the stored branch message with reply and confirm buttons when its flag is set, this
     * tab is in front and a message exists.
     */
    private void checkBranchMessage() {
        setmInfo();
        String msg = mInfo.getSharePreferenceStringValue(this,
                mInfo.getPrefBranchMessage());
        // A null message is skipped, but an empty stored string still passes this check.
        if (mInfo.getSharePreferenceBooleanValue(this,
                mInfo.getPrefBranchMessageFlag(), false) && Tab01Count == 1 && msg != null) {
            messageDialog = mInfo.getCustomDialog(this, 1, "지점알림", msg, "답장", "확인",
                    mInfo.getCustomBtn2Flag(), false, branchMessageDialogListener);
            messageDialog.show();
        }
    }

    /**
     * Returns minutes as a string: for an unassigned row, minutes since it entered; for an
     * assigned row, minutes until its arrival time. Any failure gives 0.
     */
    private String getElapseTime(Tab01ListModel model) {
        String toElapseDate;
        String toElapseTime;
        boolean flag;

        // An arrival of 0 or empty means not yet assigned, so the enter date and time are used.
        if (model.getArrival().equals("0") || model.getArrival().equals("")) {
            // 미배정으로 들어감
            toElapseDate = "0";
            try {
                toElapseDate = model.getEnterDate1();
                toElapseTime = model.getEnterDate2();
            } catch (Exception e) {
                toElapseTime = "0";
            }
            // false makes getMillisTime return now minus the given time, a count up.
            flag = false;

        } else {
            // 배차됨.
            toElapseDate = "0";
            // Assigned rows use the arrival date and time instead.
            try {
                toElapseDate = model.getArrivalDate();
                toElapseTime = model.getArrivalTime();
            } catch (Exception e) {
                toElapseTime = "0";
            }
            // true makes getMillisTime return the given time minus now, a countdown.
            flag = true;
        }

        // If parsing fails the default 0 is returned, which callers show and parse like any other
        // value.
        String elapseDate = "0";

        try {
            elapseDate = getMillisTime(toElapseDate, toElapseTime, flag);
        } catch (Exception e) {
        }

        return elapseDate;
    }

    /**
     * Turns a slash-separated short date and a colon-separated time into minutes between that
     * moment and now, truncated and passed through getHourAndMinute. nextFlag chooses the sign:
     * false counts up from the given time, true counts down to it.
     */
    @SuppressLint("SimpleDateFormat")
    private String getMillisTime(String date1, String date2, boolean nextFlag) throws Exception {

        String allTime;
        String partialTime1 = "";

        // The short year's two digits follow the 20 prefix, so parts yy, MM and dd become
        // 20yyMMdd.
        String partialDate = "20";
        // The date is split on slashes and the time on colons; all parts are joined without
        // separators.
        String[] splitTime = date1.split("\\/");
        String[] splitTime2 = date2.split("\\:");

        for (int i = 0; i < splitTime.length; i++) {
            partialDate = partialDate + splitTime[i];
            // 날짜 맞추기 위한것
        }

        String Date2 = partialDate;
        for (int i = 0; i < splitTime2.length; i++) {
            partialTime1 += splitTime2[i];
        }

        Date2 = Date2 + partialTime1;

        // Times given as hours and minutes only get 00 seconds appended so the string fits the
        // 14-digit pattern.
        if (splitTime2.length < 3) {
            // 초로 안나누어져있으면 00초 추가해서 틀에 맞도록 처리(지점에서 맨 뒷자리에 : 마지막값 안들어가는경우가 있음)
            Date2 = Date2 + "00";
        }
        // The pattern is parsed in the device's default zone, while getDate formats in Asia/Seoul.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date2Format = null;
        // A parse failure leaves date2Format null, so getTime below throws to the caller, and each
        // caller catches it.
        try {
            date2Format = dateFormat.parse(Date2);
        } catch (ParseException e) {
        }

        try {
            String Date = dateFormat.parse(getDate()) + "";

        } catch (ParseException e1) {
        }

        long dbTime = 0;
        long nowTime = 0;

        // Wall-clock milliseconds, compared with the parsed moment in milliseconds.
        nowTime = System.currentTimeMillis();
        dbTime = date2Format.getTime();

        int minute;
        // Integer division truncates toward zero: 90 seconds give 1 minute, minus 90 give -1, and
        // anything under 60 seconds gives 0.
        if (nextFlag) {
            minute = (int) ((dbTime - nowTime) / (60000));
        } else {
            minute = (int) ((nowTime - dbTime) / (60000));
        }

        // Small values are padded to two digits, so the result can be parsed with Integer.parseInt
        // again.
        allTime = getHourAndMinute(minute);

        return allTime;

    }

    // 한자리일 경우 0을 붙여주고 두자리수일 경우 두자리 모두 보여주는 함수.
    private String getHourAndMinute(int time) {
        // Pads one-character results: 5 becomes 05, 0 becomes 00, 12 stays 12, and -3 stays -3
        // because it is already two characters long.
        String result = "";
        String flag = Integer.toString(time);

        // The time == 0 branch appends the 0 instead of prefixing it; both give 00.
        if (flag.length() == 1) {
            if (time == 0) {
                result = flag + "0";
            } else {
                result = "0" + flag;
            }

        } else {
            result = flag;
        }

        return result;
    }

    /**
     * Starts the periodic redraw once; while a timer exists this does nothing, so repeated loads
     * never stack timers.
     */
    private void startTimer() {
        try {
            if (timer == null) {
                // The Timer thread cannot touch views, so the task only posts to handler, which
                // was created on the main thread.
                timer = new Timer();
                // Only notifyDataSetChanged runs, with no network call; the list is reloaded only
                // by requestListItem.
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        // 매시간 실행해주고 싶은 로직을 .
                        handler.post(new Runnable() {
                            public void run() {
                                // Tab01 갱신
                                if (recyclerAdapter != null) {
                                    recyclerAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }, time - 15000, time);// 첫타임은 time - 15초를주고 그뒤로는 설정한 시간

            }
        } catch (Exception e) {

        }

    }

    /**
     * cancel stops future runs and purge drops them from the queue; setting the field to null lets
     * startTimer create a new one.
     */
    private void stopTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                // purge is safe after cancel and frees queued tasks at once.
                timer.purge();
                timer = null;

            }
        } catch (Exception e) {
        }

    }

    /**
     * GPS-required dialog button: opens location settings and closes this activity, so the tab is
     * rebuilt on return.
     */
    private View.OnClickListener gpsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                // custom_btn3 is the single button of the one-button dialog built with
                // getCustomBtn1Flag.
                case R.id.custom_btn3:
                    startActivityForResult(new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
                    try {
                        gpsDialog.dismiss();
                    } catch (Exception e) {

                    }
                    // Finishing here means the list is loaded again by a fresh onCreate and
                    // onResume.
                    finish();
                    break;
            }
        }

    };

    /*****************************************************
     * 앱종료
     ****************************************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent element) {
        // Key code 4 is KEYCODE_BACK. Back opens the exit dialog only when no other dialog is
        // open.
        if (element.getKeyCode() == 4) {
            try {

                setmInfo();

                // The dialog is built before the flag check, so it replaces mDialog even when it
                // is not shown.
                mDialog = mInfo.getCustomDialog(this, 1, "알림", "종료하시겠습니까?", "종료",
                        "취소", mInfo.getCustomBtn2Flag(), true, appExit);
                // When a dialog is already open the method falls through to return false and the
                // system handles back.
                if (!dialogFlag) {
                    dialogFlag = true;
                    mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialogFlag = false;
                        }
                    });
                    mDialog.show();
                    // Returning true consumes the back press so the activity stays.
                    return true;
                }
            } catch (Exception e) {
                // If building the dialog fails, the app shows the exit toast and finishes this
                // activity.
                dialogFlag = false;
                Toast.makeText(this, getResources().getString(R.string.exit_ok), Toast.LENGTH_SHORT).show();
                finish();
            }

        }
        // Keys other than back, and back while a dialog is open, are left to the system.
        return false;
    }

    /**
     * Exit dialog buttons: custom_btn1 exits, custom_btn2 only closes the dialog.
     */
    private View.OnClickListener appExit = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                // Counters are reset and the exit flag set before logging out or finishing, so
                // other tabs do not reload during shutdown.
                case R.id.custom_btn1:
                    dialogFlag = false;
                    Tab01Count = 0;
                    Tab02.Tab02Count = 0;
                    Tab03.Tab03Count = 0;
                    Tab04.Tab04Count = 0;
                    Tab05.Tab05Count = 0;
                    setmInfo();
                    mInfo.setExitCheck(true);
                    mDialog.dismiss();

                    // With logout-on-close on (default on) mInfo logs out; otherwise the
                    // background service is stopped and this activity finishes.
                    if (mInfo.getSharePreferenceBooleanValue(Tab01.this, mInfo.getPrefCloseLogoutNew(), true)) {
                        // 로그아웃 종료버튼 : SharedPreference에서 읽어옴
                        mInfo.GlobalLogOut(Tab01.this, false);
                    } else {
                        mInfo.setBackgroundServiceOff(Tab01.this);
                        finish();
                    }

                    break;

                // Cancel only clears the flag and dismisses; nothing else changes.
                case R.id.custom_btn2:
                    dialogFlag = false;
                    mDialog.dismiss();
                    break;

            }

        }

    };

    /**
     * Designation notice button: reports the designation through mInfo, sets RefreshR true so the
     * notice does not repeat, and releases mRandBFlag.
     */
    private View.OnClickListener dialogListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                // A failure in designationRequest is ignored, and the preference is still set so
                // the notice is not shown again.
                case R.id.custom_btn3:
                    try {
                        mInfo.designationRequest(Tab01.this);
                    } catch (Exception e) {

                    }
                    // Setting the preference back to true is what stops checkRefreshR from showing
                    // the notice again.
                    mInfo.setSharePreferenceBooleanValue(Tab01.this, mInfo.getPrefRefreshR(), true);
                    mRandBFlag = false;
                    mReDialog.dismiss();
                    break;

            }

        }

    };

    /**
     * Branch message buttons: both clear the stored message and its flag so it is shown only once.
     */
    private View.OnClickListener branchMessageDialogListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                // Reply marks a reply as pending with Y and switches to the fourth tab.
                case R.id.custom_btn1:
                    mInfo.setSharePreferenceBooleanValue(Tab01.this, mInfo.getPrefBranchMessageFlag(), false);
                    mInfo.setSharePreferenceStringValue(Tab01.this, mInfo.getPrefBranchMessage(), "");
                    mInfo.setSharePreferenceStringValue(Tab01.this, mInfo.getPrefBranchMessageReply(), "Y");
                    messageDialog.dismiss();
                    TabMainActivity.mTabHost.setCurrentTab(3);
                    dialogFlag = false;
                    break;

                // Confirm only clears the stored message and closes the dialog.
                case R.id.custom_btn2:
                    mInfo.setSharePreferenceBooleanValue(Tab01.this, mInfo.getPrefBranchMessageFlag(), false);
                    mInfo.setSharePreferenceStringValue(Tab01.this, mInfo.getPrefBranchMessage(), "");
                    messageDialog.dismiss();
                    dialogFlag = false;
                    break;
            }

        }

    };

    /**
     * Releases views and static references, unregisters both receivers and stops the timer; each
     * step is wrapped so one failure does not skip the rest.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (recyclerView != null) {
                recyclerView = null;
            }

            if (recyclerAdapter != null) {
                recyclerAdapter = null;
            }

            // Clearing the static singleton and tab host affects every class that reads them; this
            // class calls setmInfo before use to get the singleton again.
            if (mInfo != null) {
                mInfo = null;
            }

            // After this, anything reading TabMainActivity.mTabHost sees null until another class
            // sets it again.
            if (TabMainActivity.mTabHost != null) {
                TabMainActivity.mTabHost = null;
            }

            // Inside the same try as the clearing steps, so an exception above skips this
            // unregister.
            if (broadcastReceiver != null)
                unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }

        try {
            stopTimer();
        } catch (Exception e) {
        }

        // Throws when the force-cancel receiver is not registered; the empty catch ignores that.
        try {
            unregisterReceiver(mBroadcastForsedBaecharCancel);
        } catch (Exception e) {
        }

    }

    /**
     * Fetches the singleton only when the static field is null, for example after onDestroy
     * cleared it.
     */
    private void setmInfo() {
        if (mInfo == null)
            mInfo = NewMoacallmanInfo.getInstance();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setIDs() {
        if (mInfo == null)
            mInfo = NewMoacallmanInfo.getInstance();
        // The only place this list is created; the adapter keeps this same instance for the
        // activity's lifetime.
        tab01ListModels = new ArrayList<Tab01ListModel>();

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Without an item animator, row changes are drawn at once, with no animated moves.
        recyclerView.setItemAnimator(null);
        recyclerAdapter = new Tab01ListRecyclerAdapter(this, tab01ListModels,
                this);
        recyclerView.setAdapter(recyclerAdapter);

        // The swipe helper is built around the same adapter and attached to the list below.
        ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(this,
                recyclerAdapter);

        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        // Must be created here on the main thread, since the timer task posts its redraw through
        // it.
        handler = new Handler();
        Handler handler1 = new Handler();

        tab01DeliveryMainTextView = (TextView) findViewById(R.id.tab01DeliveryMainTextView);

        // A one-element array lets the anonymous touch listener change the flag, since captured
        // locals must be final.
        final boolean[] flag = { false };
        final Handler lockHandler = new Handler();

        // Shows the lock toast and opens the lock screen; it runs only if the press lasts 1200 ms.
        final Runnable lockRunnable = new Runnable() {
            @Override
            public void run() {

                Toast.makeText(Tab01.this, getResources().getString(R.string.lock_ok), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(Tab01.this, Tab01LockActivity.class));

            }
        };
        tab01LockBtn = (ImageButton) findViewById(R.id.tab01LockBtn);
        // Long press: ACTION_DOWN schedules the lock after 1200 ms and ACTION_UP or ACTION_CANCEL
        // before then cancels it, so a short tap does nothing.
        tab01LockBtn.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Scheduled on a local handler, so the matching removeCallbacks must use
                        // the same handler and runnable.
                        lockHandler.postDelayed(lockRunnable, 1200);
                        flag[0] = true;
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (flag[0]) {
                            flag[0] = false;
                            lockHandler.removeCallbacks(lockRunnable);
                        }
                        break;
                }
                // Returning false leaves the event to the button's default handling.
                return false;
            }
        });

        tab01Distance = (ToggleButton) findViewById(R.id.tab01Distance);
        // Clicks are not handled here; the toggle still flips its checked state, which the voice
        // listener reads.
        tab01Distance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Events on the list itself match neither branch of onTouch and return false, so scrolling
        // is left to the list.
        recyclerView.setOnTouchListener(this);

        try {
            // Registers the list-order receiver; setReverseList unregisters and registers it again
            // after each flip.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.gh.goodman.moaman.receiver.reverse");
            // On API 33 and later the flag form is used, marking the receiver as not exported to
            // other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                registerReceiver(broadcastReceiver, new IntentFilter(intentFilter), Context.RECEIVER_NOT_EXPORTED);
            else
                registerReceiver(broadcastReceiver, new IntentFilter(intentFilter));
        } catch (Exception e) {
        }

        // 슬라이드
        FrameLayout swipe_area = (FrameLayout) findViewById(R.id.swipe_area);
        // Touches on the swipe overlay go through onTouch for tab switching and touch-block
        // counting.
        swipe_area.setOnTouchListener(this);
    }

    /*****************************************************
     * OnTouchListener
     ****************************************************/
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Gets the singleton again in case it was cleared, since every branch reads preferences.
        setmInfo();
        /************************** 개별터치 **************************/
        if (v.getId() == R.id.txt_address) {
            // Address views handle down, move and up themselves: a drag over 40 px sets
            // moveLeft_flag, and a drag toward smaller x also switches to the second tab.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Returning true on down makes the view receive the following move and up
                    // events.
                    downX = event.getX();
                    float deltaY = event.getY();
                    moveLeft_flag = false;

                    return true;
                }

                case MotionEvent.ACTION_MOVE: {
                    moveLeft_flag = false;

                    upX = event.getX();
                    float deltaY = event.getY();
                    float deltaX = downX - upX;

                    // 40 px is the dead zone: smaller movement in x still counts as a tap on
                    // release.
                    if (Math.abs(deltaX) > 40) {
                        // Left
                        if (deltaX < 0.0f) {
                            moveLeft_flag = true;
                            return true;
                        }

                        // Right
                        else if (deltaX > 0.0f) {

                            // Switching tabs is why this move returns false; the flag stops the
                            // release from opening the row as well.
                            moveLeft_flag = true;
                            TabMainActivity.mTabHost.setCurrentTab(1);

                            return false;

                        }

                    }
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    // On release, a row is opened unless the move had ended right of the start or
                    // switched tabs.
                    int position = (Integer) v.getTag();

                    // Same choice as onClick: the address map when that preference is on,
                    // otherwise a row selection.
                    if (mInfo.getSharePreferenceBooleanValue(this, mInfo.getPrefAddrMapOnOffFlag(), true)) {
                        if (!moveLeft_flag) {
                            goMapActivity(position, "B");
                        }
                    } else {
                        if (!moveLeft_flag) {
                            itemClick(position, tab01ListModels.get(position));
                        }
                    }
                    return true;

                }
            }
        }

        if (v.getId() == R.id.swipe_area) { // 인식 스와이프 View AREA

            // First mode, swipe and slide type both on: touch-down feeds the tap counters and a
            // drag toward smaller x switches to the second tab.
            if (mInfo.getSharePreferenceBooleanValue(this, mInfo.getPrefSwipeOnOffFlag(), true)
                    && mInfo.getSharePreferenceBooleanValue(this, mInfo.getPrefViewSlideType(), false)) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getX();
                        float deltaY = event.getY();

                        // Each counted touch queues a check one second later; touchHandler decides
                        // from whatever count it finds then.
                        if (touch_block_time > 0) {
                            touchViewFlag = true;
                            touchViewCount += 1;
                            touchHandler.sendEmptyMessageDelayed(0, 1000);
                        }

                        // The long-window counter uses a ten-second check on the same handler.
                        if (touch_block_time_new > 0) {
                            touchViewFlagNew = true;
                            touchViewCountNew += 1;
                            touchHandler.sendEmptyMessageDelayed(1, 10000);
                        }

                        // Returning false on down leaves the event to the views beneath the
                        // overlay.
                        return false;
                    }
                    case MotionEvent.ACTION_MOVE: {

                        upX = event.getX();
                        float deltaY = event.getY();
                        float deltaX = downX - upX;

                        // Past the 40 px dead zone a drag toward larger x is consumed, and a drag
                        // toward smaller x switches tab and passes the event on.
                        if (Math.abs(deltaX) > 40) {
                            // Left
                            if (deltaX < 0.0f) {
                                return true;

                            }

                            // Right
                            else if (deltaX > 0.0f) {
                                TabMainActivity.mTabHost.setCurrentTab(1);
                                return false;

                            }

                        }
                        return true;
                    }
                }

            } else if (!mInfo.getSharePreferenceBooleanValue(this, mInfo.getPrefSwipeOnOffFlag(), false)) {

                // Second mode, swipe off: touch-down is not counted; horizontal drags are, each
                // adding one after 200 ms, with the check 1.5 s later.
                Log.e("ActionCheck", "true");
                /************************** 전체터치블럭(추가) **************************/
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getX();
                        float deltaY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        upX = event.getX();
                        float deltaY = event.getY();
                        float deltaX = downX - upX;

                        if (Math.abs(deltaX) > 40) {
                            // Left
                            if (deltaX < 0.0f) {
                                // touchViewFlag2 allows only one pending increment, so a single
                                // long drag that sends many move events counts once.
                                if (touch_block_time > 0 && touchViewFlag2) {
                                    touchViewFlag2 = false;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            touchViewFlag = true;
                                            touchViewCount += 1;
                                            touchHandler.sendEmptyMessageDelayed(0, 1500);
                                            touchViewFlag2 = true;
                                        }
                                    }, 200);
                                }
                                return true;

                            }

                            // Right
                            else if (deltaX > 0.0f) {
                                // With touch blocking off, the drag falls through to return true
                                // without counting.
                                if (touch_block_time > 0) {
                                    if (touchViewFlag2) {
                                        touchViewFlag2 = false;
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                touchViewFlag = true;
                                                touchViewCount += 1;
                                                touchHandler.sendEmptyMessageDelayed(0, 1500);
                                                touchViewFlag2 = true;
                                            }
                                        }, 200);
                                    }


                                    // Counted drags toward smaller x return false so the event
                                    // reaches other handlers.
                                    return false;

                                }

                            }

                        }
                        return true;
                    }
                }
            } else {
                /************************** 전체터치블럭(추가) **************************/
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = event.getX();
                        float deltaY = event.getY();

                        // Third mode, swipe on but slide type off: down counts like the first
                        // mode, and a horizontal drag resets the short counter so swipes are not
                        // taken as tapping.
                        if (touch_block_time > 0) {
                            touchViewFlag = true;
                            touchViewCount += 1;
                            touchHandler.sendEmptyMessageDelayed(0, 1000);
                        }

                        if (touch_block_time_new > 0) {
                            touchViewFlagNew = true;
                            touchViewCountNew += 1;
                            touchHandler.sendEmptyMessageDelayed(1, 10000);
                        }

                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {

                        upX = event.getX();
                        float deltaY = event.getY();
                        float deltaX = downX - upX;

                        // Past the dead zone either direction zeroes touchViewCount; only the
                        // return value differs.
                        if (Math.abs(deltaX) > 40) {
                            // Left
                            if (deltaX < 0.0f) {
                                // Only the short-window count is reset; the ten-second count keeps
                                // going.
                                touchViewCount = 0;
                                return true;

                            }

                            // Right
                            else if (deltaX > 0.0f) {
                                touchViewCount = 0;
                                return false;

                            }

                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {

        // Shares mLastClickTime with the popup buttons, so a popup click and a row click in the
        // same millisecond count as one.
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;
        mLastClickTime = currentClickTime;

        // 중복클릭 아닌 경우
        if (elapsedTime > 0) {
            try {
                Tab01ListModel model = tab01ListModels.get(position);

                // Only taps on the whole-row layout select a row, and only while swipe is enabled
                // (default on).
                if (view.getId() == R.id.layout_all) {
                    if (mInfo.getSharePreferenceBooleanValue(this, mInfo.getPrefSwipeOnOffFlag(), true)) {
                        itemClick(position, model);
                    }
                }

            } catch (Exception e) {
                // A failure such as a stale position reloads the list so positions match the rows
                // again.
                requestListItem(this);
            }
        }
    }

    @Override
    public void onSwipe(int position) {
        try {
            // A swipe goes through the same selection path as a tap, including the double-tap
            // mode.
            itemClick(position, tab01ListModels.get(position));
        } catch (Exception e) {
            requestListItem(this);
        }

    }

    /**
     * Flips the list order when the reverse broadcast arrives; setReverseList does the work.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only the reverse action is handled; other actions do nothing.
            if (intent.getAction().equals("com.gh.goodman.moaman.receiver.reverse")) {
                setReverseList();
            }
        }
    };

    /**
     * Toggles the stored order between A and B, tells mInfo the new sort index (0 for A, 1 for B),
     * and reverses the current rows in place instead of reloading.
     */
    public void setReverseList() {

        // B means reversed, so a stored B becomes A and any other value, including empty, becomes
        // B.
        if (mInfo.getSharePreferenceStringValue(this, mInfo.getPrefListReverse()).equals("B")) {
            // 역순 -> 순차
            mInfo.setSharePreferenceStringValue(this, mInfo.getPrefListReverse(), "A");
            // Index 0 matches A and 1 matches B; the other branch stores the opposite pair.
            mInfo.setTab01Sort(this, 0);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (tab01ListModels != null) {
                            // In-place reversal keeps the adapter's list instance; a reload later
                            // applies the same order through the stored preference.
                            Collections.reverse(tab01ListModels);
                            notifyList();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            // 순차 -> 역순
            mInfo.setSharePreferenceStringValue(this, mInfo.getPrefListReverse(), "B");
            mInfo.setTab01Sort(this, 1);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (tab01ListModels != null) {
                            Collections.reverse(tab01ListModels);
                            notifyList();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }

        // The receiver is unregistered and registered again each time, with failures of either
        // step ignored.
        if (broadcastReceiver != null) {
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
            }
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.gh.goodman.moaman.receiver.reverse");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    registerReceiver(broadcastReceiver, new IntentFilter(intentFilter), Context.RECEIVER_NOT_EXPORTED);
                else
                    registerReceiver(broadcastReceiver, new IntentFilter(intentFilter));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Straight-line distance in kilometres from the store (lat2, lng2) to the rider position
     * stored in preferences. Non-numeric coordinates throw, which requestListItem's catch turns
     * into the error toast.
     */
    private float getDistance(Tab01ListModel model) {
        Location storeLocation = new Location("store");
        // Store coordinates come as strings from the server and are parsed with
        // Double.parseDouble.
        storeLocation.setLatitude(Double.parseDouble(model.getLat2()));
        storeLocation.setLongitude(Double.parseDouble(model.getLng2()));
        Location riderLocation = new Location("rider");
        // The rider position is stored as floats, so it carries float precision.
        riderLocation.setLatitude(mInfo.getSharePreferenceFloatValue(this, mInfo.getPrefLat()));
        riderLocation.setLongitude(mInfo.getSharePreferenceFloatValue(this, mInfo.getPrefLng()));

        // distanceTo returns metres, so 1500 m becomes 1.5.
        float distance = storeLocation.distanceTo(riderLocation) / 1000;

        return distance;
    }

    private float setDistance(final int limit) {

        // The stored level; a pending change from mInfo may adjust it below.
        int viewLimitDistance = limit;
        // A pending step change is applied once and then isChanged is cleared: a result below 0 is
        // treated as level 1 without being saved, exactly 0 as level 0, and anything larger is
        // saved and read back.
        if (mInfo.isChanged) {
            // For example a limit of 3 with a change of -5 gives -2, so level 1 is used and the
            // stored value stays 3.
            if (limit + mInfo.changedValue < 0) {
                viewLimitDistance = 1;
            } else if (limit + mInfo.changedValue == 0) {
                viewLimitDistance = 0;
            } else {
                mInfo.setSharePreferenceIntegerValue(this, mInfo.getPrefLimitDistance(), limit + mInfo.changedValue);
                viewLimitDistance = mInfo.getSharePreferenceIntegerValue(this, mInfo.getPrefLimitDistance());
            }
            // Cleared whichever branch ran, so the same change is not applied twice.
            mInfo.isChanged = false;
        }

        // 10 km is kept whenever a branch below leaves the value unchanged, such as an index past
        // the end of a level's list.
        float distance_ok = 10.0f;
        String pickup_distance = mInfo.getSharePreferenceStringValue(this, mInfo.getPrefPickupDistanceMin());

        // Level 0 means no limit in practice: 10000 km.
        if (viewLimitDistance == 0) {
            distance_ok = 10000f;
        } else if (viewLimitDistance == 1) {
            // Levels 1 to 9 index one ladder, 0.1, 0.3, 0.5, 1.0, 1.5, 2.0, 2.5, 3.0 and 5.0 km,
            // at position level - 1 + pickup index; past the ladder the 10 km default stays. Level
            // 3 with index 2 gives position 4, which is 1.5 km.
            if (pickup_distance.equals("0")) {
                distance_ok = 0.1f;
            } else if (pickup_distance.equals("1")) {
                distance_ok = 0.3f;
            } else if (pickup_distance.equals("2")) {
                distance_ok = 0.5f;
            } else if (pickup_distance.equals("3")) {
                distance_ok = 1.0f;
            } else if (pickup_distance.equals("4")) {
                distance_ok = 1.5f;
            } else if (pickup_distance.equals("5")) {
                distance_ok = 2.0f;
            } else if (pickup_distance.equals("6")) {
                distance_ok = 2.5f;
            } else if (pickup_distance.equals("7")) {
                distance_ok = 3.0f;
            } else if (pickup_distance.equals("8")) {
                distance_ok = 5.0f;
            } else if (pickup_distance.equals("9")) {
            } else {
                distance_ok = 0.1f;
            }
        } else if (viewLimitDistance == 2) {
            // Level 2 starts one step higher: index 0 gives 0.3 km, index 7 gives 5.0 km and index
            // 8 leaves 10 km.
            if (pickup_distance.equals("0")) {
                distance_ok = 0.3f;
            } else if (pickup_distance.equals("1")) {
                distance_ok = 0.5f;
            } else if (pickup_distance.equals("2")) {
                distance_ok = 1.0f;
            } else if (pickup_distance.equals("3")) {
                distance_ok = 1.5f;
            } else if (pickup_distance.equals("4")) {
                distance_ok = 2.0f;
            } else if (pickup_distance.equals("5")) {
                distance_ok = 2.5f;
            } else if (pickup_distance.equals("6")) {
                distance_ok = 3.0f;
            } else if (pickup_distance.equals("7")) {
                distance_ok = 5.0f;
            } else if (pickup_distance.equals("8")) {
            } else {
                distance_ok = 0.3f;
            }
        } else if (viewLimitDistance == 3) {
            if (pickup_distance.equals("0")) {
                distance_ok = 0.5f;
            } else if (pickup_distance.equals("1")) {
                distance_ok = 1.0f;
            } else if (pickup_distance.equals("2")) {
                distance_ok = 1.5f;
            } else if (pickup_distance.equals("3")) {
                distance_ok = 2.0f;
            } else if (pickup_distance.equals("4")) {
                distance_ok = 2.5f;
            } else if (pickup_distance.equals("5")) {
                distance_ok = 3.0f;
            } else if (pickup_distance.equals("6")) {
                distance_ok = 5.0f;
            } else if (pickup_distance.equals("7")) {
            } else {
                distance_ok = 0.5f;
            }
        } else if (viewLimitDistance == 4) {
            if (pickup_distance.equals("0")) {
                distance_ok = 1.0f;
            } else if (pickup_distance.equals("1")) {
                distance_ok = 1.5f;
            } else if (pickup_distance.equals("2")) {
                distance_ok = 2.0f;
            } else if (pickup_distance.equals("3")) {
                distance_ok = 2.5f;
            } else if (pickup_distance.equals("4")) {
                distance_ok = 3.0f;
            } else if (pickup_distance.equals("5")) {
                distance_ok = 5.0f;
            } else if (pickup_distance.equals("6")) {
            } else {
                distance_ok = 1.0f;
            }
        } else if (viewLimitDistance == 5) {
            if (pickup_distance.equals("0")) {
                distance_ok = 1.5f;
            } else if (pickup_distance.equals("1")) {
                distance_ok = 2.0f;
            } else if (pickup_distance.equals("2")) {
                distance_ok = 2.5f;
            } else if (pickup_distance.equals("3")) {
                distance_ok = 3.0f;
            } else if (pickup_distance.equals("4")) {
                distance_ok = 5.0f;
            } else if (pickup_distance.equals("5")) {
            } else {
                distance_ok = 1.5f;
            }
        } else if (viewLimitDistance == 6) {
            // Level 6 starts at 2.0 km, and indexes outside 0 to 4 give 3.0 km.
            if (pickup_distance.equals("0")) {
                distance_ok = 2.0f;
            } else if (pickup_distance.equals("1")) {
                distance_ok = 2.5f;
            } else if (pickup_distance.equals("2")) {
                distance_ok = 3.0f;
            } else if (pickup_distance.equals("3")) {
                distance_ok = 5.0f;
            } else if (pickup_distance.equals("4")) {
            } else {
                // This fallback is 3.0, not the level's first entry of 2.0 used for index 0.
                distance_ok = 3.0f;
            }
        } else if (viewLimitDistance == 7) {
            if (pickup_distance.equals("0")) {
                distance_ok = 2.5f;
            } else if (pickup_distance.equals("1")) {
                distance_ok = 3.0f;
            } else if (pickup_distance.equals("2")) {
                distance_ok = 5.0f;
            } else if (pickup_distance.equals("3")) {
            } else {
                distance_ok = 2.5f;
            }
        } else if (viewLimitDistance == 8) {
            if (pickup_distance.equals("0")) {
                distance_ok = 3.0f;
            } else if (pickup_distance.equals("1")) {
                distance_ok = 5.0f;
            } else if (pickup_distance.equals("2")) {
            } else {
                distance_ok = 3.0f;
            }
        } else if (viewLimitDistance == 9) {
            // Level 9 has only index 0 at 5.0 km; index 1 leaves 10 km and any other value gives
            // 5.0.
            if (pickup_distance.equals("0")) {
                distance_ok = 5.0f;
            } else if (pickup_distance.equals("1")) {
            } else {
                distance_ok = 5.0f;
            }
        } else if (viewLimitDistance == 10) {
            // Level 10 always leaves the 10 km default, whatever the index.
            if (pickup_distance.equals("0")) {
            }
        } else {
            // Levels outside 0 to 10 use the level 1 ladder directly by index.
            if (pickup_distance.equals("0")) {
                distance_ok = 0.1f;
            } else if (pickup_distance.equals("1")) {
                distance_ok = 0.3f;
            } else if (pickup_distance.equals("2")) {
                distance_ok = 0.5f;
            } else if (pickup_distance.equals("3")) {
                distance_ok = 1.0f;
            } else if (pickup_distance.equals("4")) {
                distance_ok = 1.5f;
            } else if (pickup_distance.equals("5")) {
                distance_ok = 2.0f;
            } else if (pickup_distance.equals("6")) {
                distance_ok = 2.5f;
            } else if (pickup_distance.equals("7")) {
                distance_ok = 3.0f;
            } else if (pickup_distance.equals("8")) {
                distance_ok = 5.0f;
            } else if (pickup_distance.equals("9")) {
            } else {
                // Unknown indexes at these levels give 0 km, so the filter drops every row with a
                // positive distance.
                distance_ok = 0.0f;
            }
        }

        return distance_ok;
    }

    /**
     * Snapshot of the row selected for the wait popup, taken in itemClickGo; the popup's map
     * button opens the map from these values.
     */
    private String WAIT_Addr, WAIT_NewAddr, WAIT_StoreName;
    private String WAIT_Lat2, WAIT_Lng2, WAIT_Lat, WAIT_Lng;
    private String WAIT_RequestSeq, WAIT_CompanySeq, WAIT_PopupUse;
    private String WAIT_RegionSeq, WAIT_FRegionSeq;

    /**
     * FLAG_POPUP_ACTION is set when itemClickGo requests a popup and lets requestListItemState
     * show it; FLAG_POP_REQUEST is set once the server granted it. The close, OK and cancel paths
     * clear both.
     */
    private boolean FLAG_POP_REQUEST, FLAG_POPUP_ACTION = false;

    // 음성 인식 설정
    void startRecord() {
        // A new recognizer is created on every start; the listener below starts again after misses
        // while the toggle stays checked.
        mRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        mRecognizer.setRecognitionListener(listener);
        mRecognizer.startListening(intent);
    }

    /**
     * Only onError and onResults act; the other callbacks are empty.
     */
    private RecognitionListener listener = new RecognitionListener() {

        @Override
        public void onReadyForSpeech(Bundle params) {

        }

        @Override
        public void onBeginningOfSpeech() {

        }

        @Override
        public void onRmsChanged(float rmsdB) {

        }

        @Override
        public void onBufferReceived(byte[] buffer) {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onError(int error) {

            // Only ERROR_NO_MATCH is handled: listening restarts while the first tab is in front
            // and the toggle is checked, and stops otherwise. Other errors leave recognition
            // stopped.
            switch (error) {
                case SpeechRecognizer.ERROR_NO_MATCH:
                    if (TabMainActivity.mTabHost.getCurrentTab() == 0 && tab01Distance.isChecked()) {
                        startRecord();
                    } else {
                        stopRecord();
                    }
                    break;
            }

        }

        @Override
        public void onResults(Bundle results) {

            // Candidates are checked one by one; each one containing an ordinal word, first
            // through tenth, or the word for last, accepts the row at that index and unchecks the
            // toggle.
            ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            for (int i = 0; i < matches.size(); i++) {

                // The first ordinal maps to index 0; if the list is shorter, listening restarts
                // instead while the conditions still hold.
                if (matches.get(i).contains("첫 번째")) {

                    if (tab01ListModels.size() > 0) {
                        setListItemClickMethod(tab01ListModels.get(0).getType(), tab01ListModels.get(0).getRequestSeq(),
                                tab01ListModels.get(0).getCompanySeq(), "");
                        tab01Distance.setChecked(false);
                    } else {
                        if (TabMainActivity.mTabHost.getCurrentTab() == 0 && tab01Distance.isChecked()) {
                            startRecord();
                        }
                    }

                } else if (matches.get(i).contains("두 번째")) {
                    if (tab01ListModels.size() > 1) {
                        setListItemClickMethod(tab01ListModels.get(1).getType(), tab01ListModels.get(1).getRequestSeq(),
                                tab01ListModels.get(1).getCompanySeq(), "");
                        tab01Distance.setChecked(false);
                    } else {
                        if (TabMainActivity.mTabHost.getCurrentTab() == 0 && tab01Distance.isChecked()) {
                            startRecord();
                        }
                    }

                } else if (matches.get(i).contains("세 번째")) {
                    if (tab01ListModels.size() > 2) {
                        setListItemClickMethod(tab01ListModels.get(2).getType(), tab01ListModels.get(2).getRequestSeq(),
                                tab01ListModels.get(2).getCompanySeq(), "");
                        tab01Distance.setChecked(false);
                    } else {
                        if (TabMainActivity.mTabHost.getCurrentTab() == 0 && tab01Distance.isChecked()) {
                            startRecord();
                        }
                    }

                } else if (matches.get(i).contains("네 번째")) {
                    if (tab01ListModels.size() > 3) {
                        setListItemClickMethod(tab01ListModels.get(3).getType(), tab01ListModels.get(3).getRequestSeq(),
                                tab01ListModels.get(3).getCompanySeq(), "");
                        tab01Distance.setChecked(false);
                    } else {
                        if (TabMainActivity.mTabHost.getCurrentTab() == 0 && tab01Distance.isChecked()) {
                            startRecord();
                        }
                    }

                } else if (matches.get(i).contains("다섯 번째")) {
                    if (tab01ListModels.size() > 4) {
                        setListItemClickMethod(tab01ListModels.get(4).getType(), tab01ListModels.get(4).getRequestSeq(),
                                tab01ListModels.get(4).getCompanySeq(), "");
                        tab01Distance.setChecked(false);
                    } else {
                        if (TabMainActivity.mTabHost.getCurrentTab() == 0 && tab01Distance.isChecked()) {
                            startRecord();
                        }
                    }

                } else if (matches.get(i).contains("여섯 번째")) {
                    if (tab01ListModels.size() > 5) {
                        setListItemClickMethod(tab01ListModels.get(5).getType(), tab01ListModels.get(5).getRequestSeq(),
                                tab01ListModels.get(5).getCompanySeq(), "");
                        tab01Distance.setChecked(false);
                    } else {
                        if (TabMainActivity.mTabHost.getCurrentTab() == 0 && tab01Distance.isChecked()) {
                            startRecord();
                        }
                    }

                } else if (matches.get(i).contains("일곱 번째")) {
                    if (tab01ListModels.size() > 6) {
                        setListItemClickMethod(tab01ListModels.get(6).getType(), tab01ListModels.get(6).getRequestSeq(),
                                tab01ListModels.get(6).getCompanySeq(), "");
                        tab01Distance.setChecked(false);
                    } else {
                        if (TabMainActivity.mTabHost.getCurrentTab() == 0 && tab01Distance.isChecked()) {
                            startRecord();
                        }
                    }

                } else if (matches.get(i).contains("여덟 번째")) {
                    if (tab01ListModels.size() > 7) {
                        setListItemClickMethod(tab01ListModels.get(7).getType(), tab01ListModels.get(7).getRequestSeq(),
                                tab01ListModels.get(7).getCompanySeq(), "");
                        tab01Distance.setChecked(false);
                    } else {
                        if (TabMainActivity.mTabHost.getCurrentTab() == 0 && tab01Distance.isChecked()) {
                            startRecord();
                        }
                    }

                } else if (matches.get(i).contains("아홉 번째")) {
                    if (tab01ListModels.size() > 8) {
                        setListItemClickMethod(tab01ListModels.get(8).getType(), tab01ListModels.get(8).getRequestSeq(),
                                tab01ListModels.get(8).getCompanySeq(), "");
                        tab01Distance.setChecked(false);
                    } else {
                        if (TabMainActivity.mTabHost.getCurrentTab() == 0 && tab01Distance.isChecked()) {
                            startRecord();
                        }
                    }

                } else if (matches.get(i).contains("열 번째")) {
                    if (tab01ListModels.size() > 9) {
                        setListItemClickMethod(tab01ListModels.get(9).getType(), tab01ListModels.get(9).getRequestSeq(),
                                tab01ListModels.get(9).getCompanySeq(), "");
                        tab01Distance.setChecked(false);
                    } else {
                        if (TabMainActivity.mTabHost.getCurrentTab() == 0 && tab01Distance.isChecked()) {
                            startRecord();
                        }
                    }

                } else if (matches.get(i).contains("마지막")) {
                    // Last always means the final row of the list as shown, reversed or not.
                    if (tab01ListModels.size() > 0) {
                        setListItemClickMethod(tab01ListModels.get(tab01ListModels.size() - 1).getType(),
                                tab01ListModels.get(tab01ListModels.size() - 1).getRequestSeq(),
                                tab01ListModels.get(tab01ListModels.size() - 1).getCompanySeq(), "");
                        tab01Distance.setChecked(false);
                    } else {
                        if (TabMainActivity.mTabHost.getCurrentTab() == 0 && tab01Distance.isChecked()) {
                            startRecord();
                        }
                    }

                } else {

                    // A candidate with no known word restarts listening while the first tab is in
                    // front and the toggle is checked.
                    if (TabMainActivity.mTabHost.getCurrentTab() == 0 && tab01Distance.isChecked()) {
                        startRecord();
                    }

                }
            }
        }

        @Override
        public void onPartialResults(Bundle partialResults) {

        }

        @Override
        public void onEvent(int eventType, Bundle params) {

        }

    };

    /**
     * Only stops listening; the recognizer object is kept until the next startRecord replaces it.
     */
    void stopRecord() {
        if (mRecognizer != null) mRecognizer.stopListening();
    }

    /**
     * 리스트 아이템 클릭시
     */

    private void itemClickGo(int beforePosition, final Tab01ListModel tab01ListModel) {
        // An empty order preference counts as A, non-reversed, as in goMapActivity.
        String revrse = mInfo.getSharePreferenceStringValue(this, mInfo.getPrefListReverse());
        if(revrse == null || revrse.equals("")){
            revrse = "A";
        }
        // The gate is set here and cleared one second later on every path below, so taps in that
        // second are dropped.
        if (!FLAG_LIST_TOUCHEING) {
            FLAG_LIST_TOUCHEING = true;

            // Time-limited orders with a non-zero limit require automatic network time, since the
            // limit is measured with the device clock.
            if(tab01ListModel.getLimitSelType().equals("B")) {
                if(! tab01ListModel.getLimitSel().equals("0")) {
                    try {
                        // With manual time a warning dialog appears, the gate is released after
                        // one second and nothing is accepted.
                        if (Settings.Global.getInt(this.getContentResolver(), Settings.Global.AUTO_TIME) != 1) {
                            customDialogOneButton = new CustomDialogOneButton(Tab01.this, "시간 수동 설정 금지", "현재 시간을 수동으로 설정할 경우 배차가 불가능합니다. \n\n 확인 버튼을 누른 후 날짜 및 시간 메뉴에서 자동으로 설정해 주세요", "확인", buttonConfirmListener);
                            customDialogOneButton.setCancelable(false);
                            customDialogOneButton.show();
                            notifyList();


                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    FLAG_LIST_TOUCHEING = false;

                                }
                            }, 1000);
                            return;
                        }

                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {

                // Checks run in a fixed order, priority delay, penalty delay, count limit and then
                // time limit, and the first one that fails shows its message and stops the accept.
                if (checkDelayTime()) {
                    Toast.makeText(
                            Tab01.this,
                            "10초우선권 배차취소 후\n"
                                    + mInfo.getSharePreferenceStringValue(Tab01.this,
                                    mInfo.getPrefPriorityDelayTime())
                                    + "초간 배차가 불가능합니다", Toast.LENGTH_SHORT).show();

                } else if (checkPenaltyTime()) {
                    Toast.makeText(
                            Tab01.this,
                            "배차취소 후\n"
                                    + mInfo.getSharePreferenceStringValue(Tab01.this,
                                    mInfo.getPrefPenaltyDelayTime())
                                    + "초간 배차가 불가능합니다", Toast.LENGTH_SHORT).show();
                } else if (tab01ListModel.getLimitSelType().equals("A") && revrse.equals("A") && !checkLimitSel(beforePosition, revrse)) {

                    // Count-limited orders in normal order: position + 1 must not exceed the
                    // limit, checked by checkLimitSel.
                    Util.toast(Tab01.this, getResources().getString(R.string.limit_not_receipt), 1);
                    notifyList();

                }else if(tab01ListModel.getLimitSelType().equals("A") && revrse.equals("B") && !checkLimitSel(beforePosition, revrse)) {


                        Util.toast(Tab01.this, getResources().getString(R.string.limit_not_receipt_reverse), 1);
                        notifyList();


                } else if (tab01ListModel.getLimitSelType().equals("B") && revrse.equals("A") && !getLimitSelTime(tab01ListModel, revrse)) {

                    // Time-limited orders: getLimitSelTime must return true; the reversed variant
                    // only changes the message shown.
                    Util.toast(Tab01.this, getResources().getString(R.string.limit_not_receipt), 1);
                    notifyList();


                } else if(tab01ListModel.getLimitSelType().equals("B") && revrse.equals("B") && !getLimitSelTime(tab01ListModel, revrse)) {


                        Util.toast(Tab01.this, getResources().getString(R.string.limit_not_receipt_reverse), 1);
                        notifyList();

                } else {
                    // All checks passed: the row's ids, money, name and region ids are stored in
                    // fields that the dialog buttons and setListItemClickMethod read later.
                    setmInfo();

                    // These fields outlive the call, so a later OK button accepts whichever row
                    // was selected last.
                    mType = tab01ListModel.getType();
                    mRequestSeq = tab01ListModel.getRequestSeq();
                    mCompanySeq = tab01ListModel.getCompanySeq();
                    mMoney = mInfo.getMoney(tab01ListModel.getMoney());
                    String a = tab01ListModel.getEnterDate1();
                    String b = tab01ListModel.getEnterDate2();
                    mStoreName = tab01ListModel.getStoreName();
                    // 좌표 처리
                    typeFlag = tab01ListModel.getBeachaOption();
                    // setListItemClickMethod reads these region ids from the fields, not from its
                    // arguments.
                    mRegion_seq = tab01ListModel.getRegionSeq();
                    mFRegion_seq = tab01ListModel.getFregionSeq();

                    // Delivery titles show the store name with the money; other types show the
                    // errand label.
                    if (mType.equals("B")) {
                        mTitle = mStoreName + " | " + mMoney;
                    } else {
                        mTitle = "심부름" + " | " + mMoney;
                    }

                    // Option A accepts at once with no dialog; any other option asks first.
                    if (typeFlag.equals("A")) {
                        setListItemClickMethod(mType, mRequestSeq, mCompanySeq, "");
                    } else {
                        try {
                            String brandText;
                            // With a dialog already open the selection is ignored, apart from
                            // updating the stored fields above.
                            if (dialogFlag) {
                                // 열려 있는 팝업창 잇다면 패스

                            } else {
                                // Captured before branching, so the popup's map button has the row
                                // even when the server opens the popup.
                                WAIT_Addr = tab01ListModel.getAddr();
                                WAIT_NewAddr = tab01ListModel.getNewAddr();
                                WAIT_StoreName = tab01ListModel.getStoreName();
                                WAIT_Lat2 = tab01ListModel.getLat2();
                                WAIT_Lng2 = tab01ListModel.getLng2();
                                WAIT_Lat = tab01ListModel.getLat();
                                WAIT_Lng = tab01ListModel.getLng();
                                WAIT_PopupUse = tab01ListModel.getWaitPopupUse();
                                WAIT_RequestSeq = tab01ListModel.getRequestSeq();
                                WAIT_CompanySeq = tab01ListModel.getCompanySeq();
                                WAIT_RegionSeq = tab01ListModel.getRegionSeq();
                                WAIT_FRegionSeq = tab01ListModel.getFregionSeq();
                                // With the wait popup on, the server is asked to open the popup
                                // first and requestListItemState shows the confirm dialog on Y;
                                // otherwise a local confirm dialog opens right away.
                                if (Globals.FLAG_WAIT_POPUP_USE) {

                                    // Set before the request so the reply handler knows this
                                    // request may show the popup.
                                    FLAG_POPUP_ACTION = true;
                                    // The row is kept in a field because the reply arrives later
                                    // and builds its dialog from it.
                                    this.tab01ListModel = tab01ListModel;
                                    // The receiver is registered before the request, so a
                                    // force-cancel broadcast during the request already closes the
                                    // popup.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                                        registerReceiver(mBroadcastForsedBaecharCancel,
                                                new IntentFilter("com.moacall.receiver.forsed_baechar_cancel"), Context.RECEIVER_NOT_EXPORTED);
                                    else
                                        registerReceiver(mBroadcastForsedBaecharCancel,
                                                new IntentFilter("com.moacall.receiver.forsed_baechar_cancel"));
                                    // Flag pop selects the popup-open URL and the private type, so
                                    // no success toast or speech follows.
                                    setListItemClickMethod(mType, mRequestSeq, mCompanySeq, "pop");
                                } else {

                                    // The local dialog has the same text layout as the
                                    // server-confirmed one in requestListItemState.
                                    if (tab01ListModel.getArrival().equals("0")) {
                                        brandText = tab01ListModel.getPojangDefault();
                                    } else {
                                        brandText = getTime(tab01ListModel.getArrivalTime()) + " / "
                                                + tab01ListModel.getRequestTime();
                                    }

                                    String addr = tab01ListModel.getAddr();
                                    if (!TextUtils.isEmpty(tab01ListModel.getNewAddr())) {
                                        addr += "\n(" + tab01ListModel.getNewAddr() + ")";
                                    }

                                    String newPayment = tab01ListModel.getNewpaymentType() + " "
                                            + mInfo.getMoney2(tab01ListModel.getMoney()) + " / "
                                            + mInfo.getMoney2(tab01ListModel.getPay());

                                    // The dialog buttons go to clickListener, whose OK path
                                    // accepts the stored order.
                                    mDialog = mInfo.getCustomDialog(Tab01.this, 0, mTitle,
                                            "가맹점명 : " + tab01ListModel.getStoreName() + "\n도착지 : "
                                                    + addr + "\n요청시간 : " + brandText + "\n경과시간 : " + getElapseTime(tab01ListModel)
                                                    + "분" + "\n금액 : " + newPayment, "배차", "취소",
                                            mInfo.getCustomBtn2Flag(), false, clickListener);

                                    // Shows only if no dialog is open and this one is not showing
                                    // yet, setting dialogFlag so other paths wait.
                                    if (!dialogFlag && !mDialog.isShowing()) {
                                        dialogFlag = true;
                                        mDialog.show();
                                    }
                                }

                            }

                        } catch (Exception e) {

                            // A failure while building the dialog clears the flag and reloads so
                            // the rows are current.
                            dialogFlag = false;
                            requestListItem(this);

                        }
                    }

                }

            } catch (Exception e) {
            }

            // Releases the gate one second after any path that passed it, except the
            // automatic-time return above, which schedules its own release.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FLAG_LIST_TOUCHEING = false;

                }
            }, 1000);
        }
    }

    /**
     * 선택한 위치가 제한 콜대수 안에 있는지 확인
     * A : 앞에서부터, B : 뒤에서부터 제한 콜대수 적용
     */
    private boolean checkLimitSel(int beforePosition, String revrse) {
        // True when the position is allowed by the count limit, and also when it cannot be
        // checked, such as with a bad number.
        boolean result;
        try {
            result = true;
            // Normal order: allowed while position + 1 is at most the row's limit, so with a limit
            // of 2 positions 0 and 1 pass and position 2 fails.
            if(revrse.equals("A")) {

                // The limit is read from the row at this position, not from the first row.
                if (beforePosition + 1 > Integer.parseInt(tab01ListModels.get(beforePosition).getLimitSel())) {
                    result = false;
                }
            }else if (revrse.equals("B")) {
                // Reversed: allowed only in the last limit positions; with 8 rows and a limit of
                // 2, positions 6 and 7 pass.
                if(beforePosition < tab01ListModels.size() - Integer.parseInt(tab01ListModels.get(beforePosition).getLimitSel())) {
                    result = false;
                }else {
                    result = true;
                }
            }

        }catch (Exception e) {

            // A parse or index failure allows the selection.
            return true;

        }

        return result;
    }


    /**
     * Routes a row selection: single tap when the assign click type is A or swipe is off,
     * otherwise the row must be tapped twice within CLICK_DELAY.
     */
    private void itemClick(int beforePosition, final Tab01ListModel tab01ListModel) {

        // Selections while paused are dropped without any message.
        if (!this.clickable) {
            return;
        }
        // Click type A skips the double-tap requirement even when swipe is enabled.
        if("A".equals(mInfo.getSharePreferenceStringValue(this, mInfo.getPrefAssignClickType()))) {
            itemClickGo(beforePosition, tab01ListModel);

        }else if (!mInfo.getSharePreferenceBooleanValue(this, mInfo.getPrefSwipeOnOffFlag(), true)) {
            itemClickGo(beforePosition, tab01ListModel);
        } else {
            // Each tap schedules its own reset, but only the first tap's reset, posted when the
            // count becomes 1, matters for the window.
            doublcClickFlag = doublcClickFlag + 1;
            Handler clickHandler = new Handler();
            Runnable clickRunnable = new Runnable() {
                @Override
                public void run() {
                    doublcClickFlag = 0;
                }
            };
            // First tap: remembers the row and arms the reset after CLICK_DELAY; with a 400 ms
            // delay, a second tap at 250 ms on the same row goes ahead.
            if (this.doublcClickFlag == 1) {
                this.beforePosition = beforePosition;
                clickHandler.postDelayed(clickRunnable, CLICK_DELAY);
            } else if (this.doublcClickFlag == 2) {
                // The counter resets on every second tap, so a tap on a different row cancels the
                // pair and nothing is selected.
                doublcClickFlag = 0;
                // Only a second tap on the same row as the first selects it.
                if (this.beforePosition == beforePosition) {
                    itemClickGo(beforePosition, tab01ListModel);
                }
            }
        }
    }

    /**
     * 파라미터 값 모음
     **/

    private String mDeliveryCatchURL, mDeliveryCatchURL_Params, mErrandCatchURL;


    /**
     * Region ids of the row last handled by itemClickGo, added to every accept URL.
     */
    private String mRegion_seq, mFRegion_seq;

    // 배달 주문 처리 상태
    private String mRequestSeq, mCompanySeq, mMoney, mType, mStoreName;

    // 타이틀
    private String mTitle;

    /**
     * Accept option of the last selected row; A means accept at once, and requestListItemState
     * also skips its popup for A.
     */
    private String typeFlag = "";
}
