/*
 * Shows a list of delivery orders in one Android tab activity and lets each row be picked up, have
 * its pickup cancelled, open in a detail screen or on a map, or get an arrival time. The list is
 * loaded with Retrofit from the domain held by the NewMoacallmanInfo singleton. Resuming the tab,
 * push codes in getCallMessage, the delivery button, a successful pickup call and an arrival
 * dialog that sets its flag all reach setBtnBackgrounds(0), which calls requestListItem. That
 * request refills tab02ListModels in place, the same list the adapter holds, and starts a Timer
 * that redraws the rows every 20 seconds. refreshFlag blocks input while a request is pending or
 * the activity is paused, and static counters shared with the other tabs make the one-shot request
 * and dialogs run only on the first onResume after a pause.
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
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.RestAPI;
import com.common.RetrofitLog;
import com.gh.goodman.moaman.DaumMapView;
import com.gh.goodman.moaman.MapActivity;
import com.gh.goodman.moaman.MyApp;
import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.info.NewCallInterface;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.info.Tab01SelectInterface;
import com.gh.goodman.moaman.listener.OnSwipeTouchListener;
import com.gh.goodman.moaman.tab.adapter.Tab02ListRecyclerAdapter;
import com.gh.goodman.moaman.tab.dialog.Tab02DeliveryArrivalTimeDialog;
import com.gh.goodman.moaman.tab.model.Tab02ListModel;
import com.gh.goodman.moaman.tab.model.Tab02ResultModel;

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

/**
 * The activity is its own row click, long click, view click and touch listener, and implements
 * NewCallInterface so getCallMessage receives push codes.
 */
public class Tab02 extends Activity implements View.OnClickListener, View.OnTouchListener, NewCallInterface, Tab02ListRecyclerAdapter.OnItemClickListener, Tab02ListRecyclerAdapter.OnItemLongClickListener {

    /**
     * Passed as the last argument to each showMyLog call in this class.
     */
    private boolean showLogFlag = true;
    /**
     * Filled lazily by setmInfo from NewMoacallmanInfo.getInstance(); most methods call setmInfo
     * first because onDestroy sets this back to null.
     */
    private NewMoacallmanInfo mInfo;
    /**
     * Assigned only in onActivityResult, just before onSelectTab01 is called on it.
     */
    private Tab01SelectInterface tab01SelectInterface;

    /**
     * False while the delivery button is selected and true while the errand button is;
     * setBtnBackgrounds uses it to repaint the two buttons only when the selection really
     * switches.
     */
    private boolean tabTypeFlag = false;
    /**
     * Built on each back press in onKeyDown and dismissed by the appExit listener.
     */
    private Dialog exitDialog = null;
    /**
     * True while a list request is in flight and while the activity is paused. Item clicks, long
     * clicks, touches and the two top buttons are ignored while it is set. onResume, a failed
     * request and a response clear it.
     */
    private boolean refreshFlag = false;    //전체 새로고침시 flag
    /**
     * onResume increments it and onPause resets it, so it equals 1 from the first resume after a
     * pause until the next pause; the list request, dispatch dialog and branch message only run in
     * that state. appExit also resets it.
     */
    public static int Tab02Count = 0;       //tab에서 onpause되는 시점에서 0

    /**
     * Set when checkRefreshR opens the dispatch dialog and cleared by that dialog's button, so a
     * second check cannot stack another dialog on top.
     */
    private boolean mRandBFlag = false; //배차/철회 다이얼로그 출력 유무

    /**
     * 배달대행/잔심부름
     */
    private Button mBtnDelivery, mBtnErrand;

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Rows the adapter shows. The adapter receives this exact list in setIDs, so the code only
     * changes it with clear, addAll and reverse and never assigns a new list.
     */
    private List<Tab02ListModel> tab02ListModels;
    /**
     * Each non-empty list response is appended here in its unsorted order; map launches read
     * company and destination extras from its last element.
     */
    private List<Tab02ListModel> tab02ListModelsCopy;
    private Tab02ListRecyclerAdapter recyclerAdapter;
    /**
     * Non-null only while a redraw schedule exists; startTimer and stopTimer use null as the test
     * for "not running".
     */
    private Timer timer;
    /**
     * Period in milliseconds between timer redraws; the first redraw comes 5000 ms after
     * startTimer.
     */
    private int time = 20000;
    private Dialog mDialog;
    /**
     * Rebuilt from row states only when a response is marked "Y", in the same order as the rows
     * then added, and sent to the map screen as an extra.
     */
    private ArrayList<String> stateList = new ArrayList<String>();   //리스트내 항목들의 state list를 보내자.

    /**
     * Row index saved when the cancel dialog opens. pickupCancel uses the row model saved with it.
     */
    private int pickupPosition;
    /**
     * Row model saved when the cancel dialog opens; pickupCancel sends it, so it must be set
     * before that dialog is shown.
     */
    private Tab02ListModel pickupModel;

    /**
     * Kept so a long click while this dialog is still showing does not open a second one.
     */
    private Tab02DeliveryArrivalTimeDialog arrivalTimeDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.new_tab02_layout);
        // Must run after setContentView, since it looks up the buttons and the list by id.
        setIDs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setmInfo();
        // Clears the block set in onPause so rows and buttons respond to input again.
        refreshFlag = false;
        /**
         * 새항목 초기화작업
         */
        mInfo.setTab01Count(this, 0);
        // The other tabs' static counters are zeroed each time this tab resumes.
        Tab01.Tab01Count = 0;
        Tab03.Tab03Count = 0;
        Tab04.Tab04Count = 0;
        Tab05.Tab05Count = 0;

        // After this increment the value is 1 only on the first resume since the last onPause, so
        // the block below runs once per return to this tab.
        Tab02Count++;
        TabMainActivity.touchFlag = 1;
        // Registers this activity to receive push codes in getCallMessage and as the map button
        // and map listener.
        mInfo.setCallInterface(this);

        mInfo.setMapBtnListener(this);
        mInfo.setMapListener(this);
        if (Tab02Count == 1) {
            try {
                // Any leftover timer is cancelled first so the request started below creates a
                // fresh one.
                stopTimer();
            } catch (Exception e) {
            }
            // Reloads the delivery list; if the errand list was showing, the buttons are switched
            // back to delivery first.
            setBtnBackgrounds(0);
            mInfo.setTab02Count(this, 0);

            //딜레이 없는 배차/철회 다이얼로그 체크
            checkRefreshR();
            //지점메세지 체크
            checkBranchMessage();
        }

        mInfo.checkIntentLogin(this);
    }   //end of onResume()

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the redraw timer; the next onResume with Tab02Count equal to 1 restarts it through
        // a new request.
        stopTimer();
        Tab02Count = 0;
        /**
         * 리스트 캐시 초기화
         */
        int currentTabPosition = 1;
        // Without a tab host the position stays 1, so this tab is treated as the current one and
        // its view cache is kept.
        if (TabMainActivity.mTabHost != null)
            currentTabPosition = TabMainActivity.mTabHost.getCurrentTab();

        if (currentTabPosition == 1) { //현재 tab이 02번
        } else { //활성화 된 탭이 아님.
            try {
                tab02ListModels.isEmpty();
                // Another tab is in front, so the recycled view cache is dropped and the rows are
                // rebound.
                recyclerView.getRecycledViewPool().clear(); // 캐시 초기화
                notifyList();
            } catch (Exception e) {
            }
        }//end of else

        // Blocks item, touch and button handling until onResume clears it.
        refreshFlag = true;
    }//end of onPause()


    /**
     * Posts the adapter refresh to the UI thread, so it can be called both from the Timer's
     * background thread and from Retrofit callbacks.
     */
    private void notifyList() {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (recyclerAdapter != null)
                        recyclerAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //==================
    //region REST
    //==================
    public void requestListItem(final Context context) {
        // refreshFlag is set before the call so input is ignored until a callback clears it; the
        // loading dialog shown next is dismissed in the callbacks.
        setmInfo();
        refreshFlag = true;
        MyApp.CustomDialog(context);
        //rest api 호출하고 정보를 get하는 method
        final Retrofit retrofit = new Retrofit.Builder().baseUrl(mInfo.getDomain()).client(RetrofitLog.getLogClient()).addConverterFactory(GsonConverterFactory.create()).build();
        final RestAPI api = retrofit.create(RestAPI.class);
        // The query sends the device id, the Tab01 region seq, the gisa seq, both gongu lists and
        // the app version code turned into a string.
        Call<List<Tab02ListModel>> call = api.getTab02ItemList(mInfo.getUDID(context), mInfo.getTab01RegionSeq(context), mInfo.getGisaSeq(context), mInfo.getGonguListTmp(context), mInfo.getGonguList(context), mInfo.getAppVersionCode(context) + "");

        // enqueue runs the request off the main thread and reports back later, so startTimer at
        // the end of this method runs before any response arrives.
        call.enqueue(new Callback<List<Tab02ListModel>>() {
            @Override
            public void onResponse(Call<List<Tab02ListModel>> call, Response<List<Tab02ListModel>> response) {
                // Retrofit gives a null body for an unsuccessful HTTP status, which takes the else
                // branch below.
                List<Tab02ListModel> list = response.body();
                // Only a non-empty list updates the rows and counts.
                if (list != null && list.size() != 0) {
                    /**
                     * 리스트 초기화
                     * 콜초기화
                     */
                    tab02ListModels.clear();        //리스트 초기화
                    // The display list is emptied, but the copy keeps its earlier entries and gets
                    // this response appended before any sorting.
                    tab02ListModelsCopy.addAll(list);

                    setmInfo();
                    // Sort type "B" orders rows by minutes left: the default time with its "배차 후 "
                    // prefix and minute sign removed, minus the elapsed minutes from
                    // getElapseTime, smallest first.
                    String mSortType = mInfo.getSharePreferenceStringValue(context, mInfo.getPrefCallSortType());
                    if(mSortType.equals("B")) {
                        Collections.sort(list, new Comparator<Tab02ListModel>() {
                            @Override
                            public int compare(Tab02ListModel lhs, Tab02ListModel rhs) {
                                String str1 = lhs.getPojangDefault();
                                String str2 = rhs.getPojangDefault();

                                if(str1.contains("배차 후")) {
                                    str1 = str1.replace("배차 후 ", "");
                                }
                                if(str2.contains("배차 후")) {
                                    str2 = str2.replace("배차 후 ", "");
                                }

                                str1 = str1.replace("분", "");
                                str2 = str2.replace("분", "");

                                // Example: "배차 후 30분" becomes "30"; with "12" elapsed, t1 is 18. A
                                // row with "20분" and "05" elapsed gives 15, so that row sorts
                                // ahead of the first.
                                int t1 = Integer.parseInt(str1) - Integer.parseInt(getElapseTime(lhs));
                                int t2 = Integer.parseInt(str2) - Integer.parseInt(getElapseTime(rhs));

                                return Integer.compare(t1, t2);
                            }
                        });
                    }

                    //새로고침이 필요한 데이터인지 확인
                    if (list.get(0).getResult().equals("Y")) { //새로고침 필요
                        // Rows are added only when the first element's result is "Y"; otherwise
                        // the list stays empty after the clear above, while counts and charge
                        // below are still updated.
                        tab02ListModels.addAll(list);
                        //리스트 항목의  state리스트를 생성 - 맵으로 넘길 떄 사용함
                        stateList.clear();
                        for (int i = 0; i < list.size(); i++) {
                            stateList.add(list.get(i).getState());
                        }
                    }
                    // Redraws even when no rows were added, so an emptied list is shown as empty.
                    notifyList();

                    MyApp.CustomDialogDismiss();

                    //항목개수 업데이트
                    try {
                        // Both counts come from the first element only; a non-numeric value throws
                        // before any button text or preference is written, and the whole block is
                        // skipped.
                        int bedalCount = Integer.parseInt(list.get(0).getBedalCnt());
                        int errandCount = Integer.parseInt(list.get(0).getErrandCnt());

                        mBtnDelivery.setText("배달대행 (" + bedalCount + ")");
                        mBtnErrand.setText("잔심부름 (" + errandCount + ")");
                        mInfo.setSharePreferenceIntegerValue(Tab02.this, mInfo.getPrefDeliveryCount(), bedalCount);
                        mInfo.setSharePreferenceIntegerValue(Tab02.this, mInfo.getPrefErrandCount(), errandCount);
                        // The stored total is the sum of the two counts, e.g. 3 deliveries and 2
                        // errands store 5.
                        mInfo.setSharePreferenceIntegerValue(Tab02.this, mInfo.getPrefTotalListCount(), (bedalCount + errandCount));
                        mInfo.setTab02Count(Tab02.this, 0);
                    } catch (Exception e) {
                    }

                    try {
                        // Groups digits in threes, e.g. a charge of 1234567 is shown as 1,234,567.
                        DecimalFormat dfFormat = new DecimalFormat("###,###,###");
                        mInfo.getChargeView().setText(dfFormat.format(Long.valueOf(list.get(0).getChargeMoney())));
                        TabMainActivity.delayTimeTextView.setText(list.get(0).getDelayTime() + "분 지연 ");
                        //GPS 설정 유도
                        if (list.get(0).getGpsChk().equals("Y")) {
                            // When the first element asks for GPS and the GPS provider is off, a
                            // dialog leading to location settings is shown and the callback
                            // returns at this point.
                            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                gpsDialog = mInfo.getCustomDialog(context, 1, "GPS설정", "GPS를 설정해야합니다.", "확인", "", mInfo.getCustomBtn1Flag(), false, gpsClickListener);
                                gpsDialog.show();
                                return;
                            }
                        }//end of gps_chk
                    } catch (Exception e) {
                    }//end of exception
                    refreshFlag = false;
                } else {
                    // An empty or missing body only clears the flag and the loading dialog; the
                    // rows and button counts stay as they were.
                    refreshFlag = false;
                    MyApp.CustomDialogDismiss();
                }//end of response 'Callback'
            }

            @Override
            public void onFailure(Call<List<Tab02ListModel>> call, Throwable t) {
                // A network or conversion failure leaves the current rows in place and shows the
                // generic error toast.
                refreshFlag = false;
                MyApp.CustomDialogDismiss();
                Toast.makeText(Tab02.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        });//end of call

        //타이머 시작
        startTimer();
    }//end of requestListItem

    /**
     * Sends a pickup request for one row. Success means a non-empty body whose first element has
     * result "Y"; it stops the timer and reloads the delivery list, while anything else shows the
     * pickup error toast.
     */
    private void setStatePickUp(final Context context, final Tab02ListModel model) {
        MyApp.CustomDialog(context);
        final Retrofit retrofit = new Retrofit.Builder().baseUrl(mInfo.getDomain()).client(RetrofitLog.getLogClient()).addConverterFactory(GsonConverterFactory.create()).build();
        final RestAPI api = retrofit.create(RestAPI.class);
        Call<List<Tab02ResultModel>> call = api.getTab02Pickup(model.getCompanySeq(), model.getRequestSeq(), mInfo.getRegionSeq(context));
        call.enqueue(new Callback<List<Tab02ResultModel>>() {
            @Override
            public void onResponse(Call<List<Tab02ResultModel>> call, Response<List<Tab02ResultModel>> response) {
                if (response.body() != null && !response.body().isEmpty() && response.body().get(0).getResult().equals("Y")) {
                    // The success toast and reload run through runOnUiThread; the failure toast in
                    // the else branch is shown directly.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, context.getResources().getString(R.string.pickup_ok), Toast.LENGTH_SHORT).show();
                            stopTimer();
                            setBtnBackgrounds(0);
                        }
                    });
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.pickup_err), Toast.LENGTH_SHORT).show();
                }
                MyApp.CustomDialogDismiss();
            }

            @Override
            public void onFailure(Call<List<Tab02ResultModel>> call, Throwable t) {
                Toast.makeText(context, context.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                MyApp.CustomDialogDismiss();
            }
        });
    }//end of setStatePickUp(Context context, Tab02ListModel model)


    /**
     * Undoes a pickup for the row saved in onClick; as in setStatePickUp, a "Y" first result
     * reloads the list and anything else shows the cancel error toast.
     */
    private void setStatePickUpCancel(final Context context, final Tab02ListModel model) {
        MyApp.CustomDialog(context);
        final Retrofit retrofit = new Retrofit.Builder().baseUrl(mInfo.getDomain()).client(RetrofitLog.getLogClient()).addConverterFactory(GsonConverterFactory.create()).build();
        final RestAPI api = retrofit.create(RestAPI.class);
        Call<List<Tab02ResultModel>> call = api.setPickupCancel(model.getCompanySeq(), model.getRequestSeq());
        call.enqueue(new Callback<List<Tab02ResultModel>>() {
            @Override
            public void onResponse(Call<List<Tab02ResultModel>> call, Response<List<Tab02ResultModel>> response) {
                if (response.body() != null && !response.body().isEmpty() && response.body().get(0).getResult().equals("Y")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, context.getResources().getString(R.string.pickup_cancel_ok), Toast.LENGTH_SHORT).show();
                            stopTimer();
                            setBtnBackgrounds(0);
                        }
                    });
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.pickup_cancel_err), Toast.LENGTH_SHORT).show();
                }
                MyApp.CustomDialogDismiss();
            }

            @Override
            public void onFailure(Call<List<Tab02ResultModel>> call, Throwable t) {
                Toast.makeText(context, context.getResources().getString(R.string.init), Toast.LENGTH_SHORT).show();
                MyApp.CustomDialogDismiss();
            }
        });
    }//end of setStatePickUpCancel(final Context context, final Tab02ListModel model)



    /**
     * Handles push codes. Matching ignores case except for "V", which must be upper-case. R, B, C,
     * G and H stop the timer and reload the delivery list, and R, B, G and H also check the
     * dispatch dialog when Tab02Count is 1. Null and unknown codes are ignored.
     */
    @Override
    public void getCallMessage(String s) {
        if(s != null) {
            mInfo.showMyLog("Tab02 ==> getCallMessage : " + s, 0, showLogFlag);
            if(s.equalsIgnoreCase("R") || s.equalsIgnoreCase("B")) {
                //취소 / 배차에서 콜이 오면
                stopTimer();
                setBtnBackgrounds(0);
                mInfo.setTab01Count(this, 2);

                if(Tab02Count == 1) {
                    //배차 다이얼로그 체크
                    checkRefreshR();
                }

            }else if(s.equalsIgnoreCase("C")) {
                //콜등록에서 콜이 오면
                stopTimer();
                setBtnBackgrounds(0);
                mInfo.setTab01Count(this, 1);
            }else if(s.equalsIgnoreCase("O") || s.equals("V")) {
                /**
                 * O : ard 삭제, 수정
                 * V : 지점공지삭제
                 */
                mInfo.setTab01Count(this, 1);
            }else if(s.equalsIgnoreCase("G") || s.equalsIgnoreCase("H")) {
                /**
                 * G : gonguRegion 삭제
                 * H : gisaHoliday
                 * Tab02 : API 호출
                 */
                stopTimer();
                setBtnBackgrounds(0);
                if(Tab02Count == 1) {
                    checkRefreshR();
                }
            }else if(s.equalsIgnoreCase("Refresh")) {
                mInfo.setTab01Count(this, 2);
                // Only sets the Tab01 count to 2 and empties the shared refreshList; this tab's
                // rows are not reloaded.
                mInfo.refreshList.clear();
            }else if(s.equalsIgnoreCase("M")) {
                // Child index 3 of the tab widget gets the tab_d_2 background; "P" does the same
                // and also checks the stored branch message.
                TabMainActivity.mTabHost.getTabWidget().getChildTabViewAt(3).setBackgroundResource(R.drawable.tab_d_2);
            }else if(s.equalsIgnoreCase("P")) {
                //지점메세지
                TabMainActivity.mTabHost.getTabWidget().getChildTabViewAt(3).setBackgroundResource(R.drawable.tab_d_2);
                checkBranchMessage();
            }else if(s.equalsIgnoreCase("D")) {
                //일반텍스트
                /**
                 * 리스트 갱신만 해야함.
                 */
                if(Tab02Count == 1) {
                    // "D" reloads only while Tab02Count is 1, which holds between a single
                    // onResume and the next onPause.
                    setBtnBackgrounds(0);
                }
            }
        }
    }//end of getCallMessage(String s)


    /**
     * Shows the dispatch dialog only when the refresh-R preference is false (an unset value reads
     * as true, so no dialog), only while Tab02Count is 1, and only when no dispatch dialog is
     * already open.
     */
    private void checkRefreshR() {
        setmInfo();
        if (!mInfo.getSharePreferenceBooleanValue(this, mInfo.getPrefRefreshR(), true)) {
            if (Tab02Count == 1) {
                if (!mRandBFlag) {
                    mRandBFlag = true;
                    mDialog = mInfo.getCustomDialog(this, 1, "배차", getResources().getString(R.string.baecha_appointed_ok), "확인", "", mInfo.getCustomBtn1Flag(), false, dialogListener);
                    mDialog.show();
                    mInfo.showMyLog( getResources().getString(R.string.baecha_appointed_ok), 0, showLogFlag);
                }
            }
        }
    }//end of checkRefreshR()

    /**
     * Shows the stored branch message when its flag preference is true (an unset flag reads as
     * false) and Tab02Count is 1; a null message shows nothing.
     */
    private void checkBranchMessage() {
        setmInfo();
        String branchMessage = mInfo.getSharePreferenceStringValue(this, mInfo.getPrefBranchMessage());
        if (mInfo.getSharePreferenceBooleanValue(this, mInfo.getPrefBranchMessageFlag(), false)) {
            if (Tab02Count == 1) {
                if (branchMessage != null) {
                    messageDialog = mInfo.getCustomDialog(this, 1, "지점알림", branchMessage, "답장", "확인", mInfo.getCustomBtn2Flag(), false, branchMessageDialogListener);
                    messageDialog.show();
                }
            }
        }
    }//end of checkBranchMessage()

    /**
     * Type 0 selects the delivery list and always sends a new request; type 1 selects the errand
     * list and only empties the rows, with no request. Colors change only when tabTypeFlag shows a
     * real switch. Other values do nothing.
     */
    private void setBtnBackgrounds(int type) {
        switch (type) {
            case 0: //delivery
                if(tabTypeFlag) {
                    tabTypeFlag = false;
                    mBtnDelivery.setBackgroundColor(getResources().getColor(R.color.tab01btn_on));
                    mBtnDelivery.setTextColor(getResources().getColor(R.color.Black));
                    mBtnErrand.setBackgroundColor(getResources().getColor(R.color.tab01btn_off));
                    mBtnErrand.setTextColor(getResources().getColor(R.color.White));
                    requestListItem(this);
                } else {
                    requestListItem(this);
                }
                break;
            case 1:
                if(!tabTypeFlag) {
                    tabTypeFlag = true;
                    mBtnDelivery.setBackgroundColor(getResources().getColor(R.color.tab01btn_off));
                    mBtnDelivery.setTextColor(getResources().getColor(R.color.White));
                    mBtnErrand.setBackgroundColor(getResources().getColor(R.color.tab01btn_on));
                    mBtnErrand.setTextColor(getResources().getColor(R.color.Black));
                    tab02ListModels.clear();
                    notifyList();
                } else {
                    tab02ListModels.clear();
                    notifyList();
                }
                break;
        }//end of switch
    }//end of setBtnBackgrounds(int type)

    /**
     * Delivery stops the timer before reloading so requestListItem starts a fresh one; errand only
     * switches the view. Both are ignored while refreshFlag is set.
     */
    public void mOnClick(View v) {
        mInfo.showMyLog("refreshFlag : " + refreshFlag, 0, showLogFlag);
        switch (v.getId()) {
            case R.id.tab02BtnDelivery :
                if(!refreshFlag) {
                    stopTimer();
                    setBtnBackgrounds(0);
                }
                break;
            case R.id.tab02BtnErrand :
                if(!refreshFlag) {
                    setBtnBackgrounds(1);
                }
                break;
        }
    }


    //==================
    //region LISTENER
    //==================
    @Override
    public void onClick(View view) {
        // Each row view carries its position as an Integer tag. A missing tag or a position past
        // the end of the list throws and is caught by the outer catch, so the tap does nothing.
        setmInfo();
        try {
            if (!refreshFlag) {

                int position = ((int) view.getTag());
                Tab02ListModel model = tab02ListModels.get(position);
                switch (view.getId()) {
                    case R.id.btn_map:
                        // State "U" asks before cancelling the pickup, saving position and model
                        // because the dialog's listener runs later; any other state sends a pickup
                        // request straight away.
                        if (model.getState().equals("U")) { //픽업
                            this.pickupPosition = position;
                            this.pickupModel = model;
                            cancelDialog = mInfo.getCustomDialog(Tab02.this, 1, "픽업취소", "픽업 취소하시겠습니까?", "확인", "닫기", mInfo.getCustomBtn2Flag(), true, pickupCancel);
                            cancelDialog.show();
                        } else {
                            setStatePickUp(this, model);
                        }
                        break;
                    case R.id.txt_address: //맵화면으로 이동
                        //맵클릭
                        try {
                            // An empty latitude shows the map error toast; a null one throws into
                            // the catch below, which shows the same toast.
                            if (model.getLat().length() > 0) { //lat에 값이 있으면 이동
                                /**
                                 * 기본지도 설정값에따라 구글/다음 지도 호출
                                 */

                                Intent intent;
                                // Map type "K" opens DaumMapView; any other stored value opens
                                // MapActivity.
                                String mapType = mInfo.getSharePreferenceStringValue(this,mInfo.getPrefDefaultMapType());
                                if(mapType.equals("K")) {
                                    intent = new Intent(Tab02.this, DaumMapView.class);
                                }else {
                                    intent = new Intent(Tab02.this, MapActivity.class);
                                }
                                intent.putExtra("mapType", "position");
                                intent.putExtra("newAddr", model.getNewAddr());
                                intent.putExtra("oldAddr", model.getAddr());
                                intent.putExtra("endLat",  model.getLat());
                                intent.putExtra("endLng",  model.getLng());
                                intent.putExtra("storeName", model.getStoreName());
                                intent.putExtra("storeLat", model.getLat2());
                                intent.putExtra("storeLng", model.getLng2());
                                intent.putExtra("allFlag", true); //도착완료까지 여부
                                intent.putExtra("wherezoom", "destination");
                                //리스트 작업부분 추가
                                intent.putExtra("state", model.getState());
                                // These company and destination extras come from the last element
                                // of tab02ListModelsCopy rather than the tapped row; with an empty
                                // copy the get throws and the error toast is shown instead.
                                intent.putExtra("company_name", tab02ListModelsCopy.get(tab02ListModelsCopy.size() - 1).getCompanyName());//회사명
                                intent.putExtra("company_lat", tab02ListModelsCopy.get(tab02ListModelsCopy.size() - 1).getCompanyLat());//회사 위도
                                intent.putExtra("company_lng", tab02ListModelsCopy.get(tab02ListModelsCopy.size() - 1).getCompanyLng());//회사 경도
                                intent.putExtra("destination_lat", tab02ListModelsCopy.get(tab02ListModelsCopy.size() - 1).getDestinationLat());//목적지 위도
                                intent.putExtra("destination_lng", tab02ListModelsCopy.get(tab02ListModelsCopy.size() - 1).getDestinationLng());//목적지 경도
                                intent.putExtra("company_seq_array", tab02ListModelsCopy.get(tab02ListModelsCopy.size() - 1).getCompanySeqArray());//회사 번호 담아주기

                                // stateList holds the row states from the last response marked
                                // "Y", passed as an ArrayList extra.
                                intent.putExtra("stateList", stateList);

                                startActivity(intent);
                            } else {
                                Toast.makeText(Tab02.this, getResources().getString(R.string.err_map), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(Tab02.this, getResources().getString(R.string.err_map), Toast.LENGTH_SHORT).show();
                        }


                        break;
                }
            }//end of refreshFlag check
        } catch (Exception e) {
            e.printStackTrace();
        }//end of exception
    }//end of onClick

    /**
     * downX is set on ACTION_DOWN and upX on each ACTION_MOVE for the address swipe check; swiped
     * records that the current gesture already switched tabs.
     */
    float downX;
    float upX;
    private boolean swiped;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            // Only the txt_address view is handled; other views, and actions other than down, move
            // and up such as cancel, fall through and return false.
            if (!refreshFlag) {
                int position = ((int) v.getTag());
                Tab02ListModel model = tab02ListModels.get(position);
                switch (v.getId()) {
                    case R.id.txt_address: //맵화면으로 이동
                        //맵클릭
                        switch (event.getAction()) {
                            // Returning true on down is needed so this listener receives the move
                            // and up events of the same gesture.
                            case MotionEvent.ACTION_DOWN:
                                downX = event.getX();
                                event.getY();
                                swiped = false;
                                return true;
                            case MotionEvent.ACTION_MOVE:
                                upX = event.getX();
                                event.getY();

                                float deltaXs = downX - upX;

                                // A horizontal move of more than 40 px switches tabs. For example,
                                // down at 100 and move to 150 gives a delta of -50, so a rightward
                                // drag goes to tab 0. A leftward drag goes to tab 2 and returns
                                // false. This fires once per gesture.
                                if (!swiped && Math.abs(deltaXs) > 40) {
                                    swiped = true;
                                    if (deltaXs < 0) {
                                        TabMainActivity.mTabHost.setCurrentTab(0);
                                        return true;
                                    } else if (deltaXs > 0) {
                                        TabMainActivity.mTabHost.setCurrentTab(2);
                                        return false;
                                    }
                                }
                                return true;
                            case MotionEvent.ACTION_UP:
                                // An ACTION_UP that ends no tab switch opens the map, the same
                                // way onClick does.
                                if (swiped)
                                    return true;
                                try {
                                    if (model.getLat().length() > 0) { //lat에 값이 있으면 이동
                                        /**
                                         * 기본지도 설정값에따라 구글/다음 지도 호출
                                         */
                                        Intent intent;
                                        String mapType = mInfo.getSharePreferenceStringValue(this,mInfo.getPrefDefaultMapType());
                                        if(mapType.equals("K")) {
                                            intent = new Intent(Tab02.this, DaumMapView.class);
                                        }else {
                                            intent = new Intent(Tab02.this, MapActivity.class);
                                        }
                                        intent.putExtra("mapType", "position");
                                        intent.putExtra("newAddr", model.getNewAddr());
                                        intent.putExtra("oldAddr", model.getAddr());
                                        intent.putExtra("endLat", model.getLat());
                                        intent.putExtra("endLng", model.getLng());
                                        intent.putExtra("storeName", model.getStoreName());
                                        intent.putExtra("storeLat", model.getLat2());
                                        intent.putExtra("storeLng", model.getLng2());
                                        intent.putExtra("allFlag", true); //도착완료까지 여부
                                        intent.putExtra("wherezoom", "destination");
                                        //리스트 작업부분 추가
                                        intent.putExtra("state", model.getState());
                                        intent.putExtra("company_name", tab02ListModelsCopy.get(tab02ListModelsCopy.size() - 1).getCompanyName());//회사명
                                        intent.putExtra("company_lat", tab02ListModelsCopy.get(tab02ListModelsCopy.size() - 1).getCompanyLat());//회사 위도
                                        intent.putExtra("company_lng", tab02ListModelsCopy.get(tab02ListModelsCopy.size() - 1).getCompanyLng());//회사 경도
                                        intent.putExtra("destination_lat", tab02ListModelsCopy.get(tab02ListModelsCopy.size() - 1).getDestinationLat());//목적지 위도
                                        intent.putExtra("destination_lng", tab02ListModelsCopy.get(tab02ListModelsCopy.size() - 1).getDestinationLng());//목적지 경도

                                        intent.putExtra("company_seq_array", tab02ListModelsCopy.get(tab02ListModelsCopy.size() - 1).getCompanySeqArray());

                                        intent.putExtra("stateList", stateList);

                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(Tab02.this, getResources().getString(R.string.err_map), Toast.LENGTH_SHORT).show();
                                    }//end of lat check
                                } catch (Exception e) {
                                    Toast.makeText(Tab02.this, getResources().getString(R.string.err_map), Toast.LENGTH_SHORT).show();
                                }
                                return true;
                        }//end of switch
                }//end of view click
            }//end of check
        } catch (Exception e) {
            e.printStackTrace();
        }//end of exception
        return false;
    }//end of ontouch


    //==================
    //region Dialog Listener
    //==================

    private View.OnClickListener dialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only custom_btn3 is handled: it sends the designation request, sets the refresh-R
            // preference to true so checkRefreshR stays quiet, and clears mRandBFlag so a later
            // dispatch can open the dialog again. A failing request is only logged and the dialog
            // still closes.
            switch (v.getId()) {
                case R.id.custom_btn3:
                    try {
                        mInfo.designationRequest(Tab02.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mInfo.setSharePreferenceBooleanValue(Tab02.this, mInfo.getPrefRefreshR(), true);
                    mRandBFlag = false;
                    mDialog.dismiss();
                    break;
            }
        }
    };


    private View.OnClickListener branchMessageDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both buttons clear the stored message and its flag so checkBranchMessage will not
            // show it again; custom_btn1 also sets the reply preference to "Y" and switches to tab
            // index 3.
            switch (v.getId()) {
                case R.id.custom_btn1:
                    mInfo.setSharePreferenceBooleanValue(Tab02.this, mInfo.getPrefBranchMessageFlag(), false);
                    mInfo.setSharePreferenceStringValue(Tab02.this, mInfo.getPrefBranchMessage(), "");
                    mInfo.setSharePreferenceStringValue(Tab02.this, mInfo.getPrefBranchMessageReply(), "Y");
                    messageDialog.dismiss();
                    TabMainActivity.mTabHost.setCurrentTab(3);
                    break;
                case R.id.custom_btn2:
                    mInfo.setSharePreferenceBooleanValue(Tab02.this, mInfo.getPrefBranchMessageFlag(), false);
                    mInfo.setSharePreferenceStringValue(Tab02.this, mInfo.getPrefBranchMessage(), "");
                    messageDialog.dismiss();
                    break;
            }
        }
    };//end of branchMessageDialogListener

    /**
     * gps dialog listener
     */
    private Dialog gpsDialog;
    private View.OnClickListener gpsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only custom_btn3 reacts: it opens the system location settings, closes the dialog
            // and finishes this activity.
            if (v.getId() == R.id.custom_btn3) {
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
                try {
                    gpsDialog.dismiss();
                } catch (Exception e) {
                }
                finish();
            }
        }
    }; //end of gpsClickListener

    private Dialog messageDialog;

    //region appexit listener //앱 종료
    private View.OnClickListener appExit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // custom_btn1 zeroes every tab counter and marks exit in mInfo, then logs out when the
            // close-logout preference is true or unset, or else turns the background service off
            // and finishes. custom_btn2 only closes the dialog.
            switch (v.getId()) {
                case R.id.custom_btn1:
                    Tab01.Tab01Count = 0;
                    Tab02.Tab02Count = 0;
                    Tab03.Tab03Count = 0;
                    Tab04.Tab04Count = 0;
                    Tab05.Tab05Count = 0;

                    setmInfo();
                    mInfo.setExitCheck(true);
                    exitDialog.dismiss();
                    if (mInfo.getSharePreferenceBooleanValue(Tab02.this, mInfo.getPrefCloseLogoutNew(), true)) {
                        mInfo.GlobalLogOut(Tab02.this, false);
                    } else {
                        mInfo.setBackgroundServiceOff(Tab02.this);
                        finish();
                    }
                    break;

                case R.id.custom_btn2:
                    exitDialog.dismiss();
                    break;
            }//end of switch
        }
    };//end of appExit
    //endregion

    /**
     * region pickup cancel
     */
    private Dialog cancelDialog;
    private View.OnClickListener pickupCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Confirm sends the cancel for pickupModel, which onClick saved when it opened this
            // dialog; close only dismisses it.
            switch (v.getId()) {
                case R.id.custom_btn1:  //픽업취소
                    cancelDialog.dismiss();
                    setStatePickUpCancel(Tab02.this, pickupModel);
                    break;
                case R.id.custom_btn2:  //닫기
                    cancelDialog.dismiss();
                    break;
            }//end of switch
        }//end of OnClick
    };


    /**
     * region start/stop Timer
     */
    private void startTimer() {
        // Does nothing when a timer already exists, so repeated requests keep a single schedule.
        // The task only redraws the current rows and never fetches new data.
        try {
            if (timer == null) {
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own background thread; notifyList hands the redraw
                        // to the UI thread.
                        notifyList();
                    }//end of run
                }, 5000, time);
                mInfo.showMyLog("Start Timer!!", 5, showLogFlag);
            }//end of check timer
        } catch (Exception e) {
        }//end of exception
    }//end of startTimer()

    /**
     * cancel stops further runs and purge removes them from the queue; setting the field to null
     * lets the next startTimer build a new Timer, since a cancelled Timer cannot be scheduled
     * again.
     */
    private void stopTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
                mInfo.showMyLog("Stop Timer!!", 5, showLogFlag);
            }
        } catch (Exception e) {
        }//end of exception
    }//end of stopTimer()


    //region appExit   //뒤로가기 버튼 눌렀을때 시작
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows an exit confirmation and consumes the key; if the dialog cannot be built, a
        // toast is shown and the activity finishes. Other keys return false without calling the
        // superclass handler.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            try {
                setmInfo();
                exitDialog = mInfo.getCustomDialog(Tab02.this, 1, "알림", "종료하시겠습니까?", "종료", "취소", mInfo.getCustomBtn2Flag(), true, appExit);
                exitDialog.show();
            } catch (Exception e) {
                Toast.makeText(Tab02.this, getResources().getString(R.string.exit_ok), Toast.LENGTH_SHORT).show();
                finish();
                return false;
            }//end of exception
            return true;
        }//end of check button
        return false;
    }//end of onKeyDown(int keyCode,KeyEvent event)//endregion


    @Override
    protected void onDestroy() {
        mInfo.closeCustomDialog();
        super.onDestroy();
        try {
            recyclerView = null;
            recyclerAdapter = null;

            mInfo = null;
            // Clears the static tab host shared with TabMainActivity; onPause checks it for null
            // before reading the current tab.
            TabMainActivity.mTabHost = null;
        } catch (Exception e) {
        }//end of exception
        try {
            stopTimer();
        } catch (Exception e) {
        }//end of exception
        try {
            // unregisterReceiver throws when the receiver is not registered; the catch lets
            // teardown finish.
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }//end of exception
    }//end of onDestroy

    /**
     * Restores the singleton reference whenever it is null, for example after onDestroy has
     * cleared it.
     */
    private void setmInfo() {
        if (mInfo == null)
            mInfo = NewMoacallmanInfo.getInstance();
    }//end of setmInfo()


    //==================
    //region SETIDS
    //==================
    private void setIDs() {
        setmInfo();

        //region Buttons
        mBtnDelivery = (Button) findViewById(R.id.tab02BtnDelivery);
        mBtnDelivery.setTextColor(getResources().getColor(R.color.Black));
        mBtnErrand = (Button) findViewById(R.id.tab02BtnErrand);
        mBtnErrand.setTextColor(getResources().getColor(R.color.White));
        // The lists are created once; the adapter built below holds this same list, so later code
        // changes it in place.
        if(tab02ListModels == null)
            tab02ListModels = new ArrayList<>();
        if(tab02ListModelsCopy == null)
            tab02ListModelsCopy = new ArrayList<>();

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The activity is passed as both the item click and the long click listener.
        recyclerAdapter = new Tab02ListRecyclerAdapter(this, tab02ListModels, this, this);
        recyclerView.setAdapter(recyclerAdapter);

        //swipeListener
        if (mInfo.getSharePreferenceBooleanValue(this, mInfo.getPrefSwipeOnOffFlag(), true)) {
            //swipe on
            if (mInfo.getSharePreferenceBooleanValue(this, mInfo.getPrefViewSlideType(), false)) {
                //swipe on, listview slide on
                recyclerView.setOnTouchListener(
                        new OnSwipeTouchListener(this) {
                            // This listener is installed only when the swipe preference (default
                            // true) and the slide type preference (default false) are both true;
                            // otherwise the list has no touch listener. A right swipe goes to tab
                            // 0 and a left swipe to tab 2.
                            @Override
                            public void onSwipeRight() {
                                TabMainActivity.mTabHost.setCurrentTab(0);
                            }

                            @Override
                            public void onSwipeLeft() {
                                TabMainActivity.mTabHost.setCurrentTab(2);
                            }
                        }
                );
            }else {
                //swipe on, listview slide off
                recyclerView.setOnTouchListener(null);
            }
        }else {
            //swipe off
            recyclerView.setOnTouchListener(null);
        }
    }//end of setIDs()


    /**
     * Opens the detail screen for a row with request code 1000 so onActivityResult can react to
     * its result; taps are ignored while refreshFlag is set.
     */
    @Override
    public void onItemClick(View view, int position) {
        try {
            if (!refreshFlag) {
                Tab02ListModel model = tab02ListModels.get(position);
                Intent intent = new Intent(this, Tab02Delivery.class);
                intent.putExtra("Company_seq", model.getCompanySeq());
                intent.putExtra("Request_seq", model.getRequestSeq());
                intent.putExtra("gisa_seq", mInfo.getGisaSeq(this));
                intent.putExtra("State", model.getState());
                intent.putExtra("Pay", model.getPay());
                intent.putExtra("Money", model.getMoney());

                intent.putExtra("Addr",  model.getAddr());
                intent.putExtra("SaupNum", model.getSaupNum());
                intent.putExtra("GisaChange", model.getGisaChange());
                intent.putExtra("PaymentType", model.getPaymentType());

                /**
                 * 메모/특이사항표시
                 */
                intent.putExtra("memo", model.getMemo());
                intent.putExtra("gisa_memo", model.getGisaMemo());

                startActivityForResult(intent, 1000);
            }
        } catch (Exception e) {
        }
    }
    //endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the detail screen, with the Tab01 on/off preference true, calls
        // onSelectTab01 on the interface stored in mInfo.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            if(mInfo == null)
                mInfo = NewMoacallmanInfo.getInstance();
            if(mInfo.getSharePreferenceBooleanValue(this, mInfo.getPrefTab01OnOffFlag(), false)) {
                tab01SelectInterface = mInfo.getSelectInterface();
                tab01SelectInterface.onSelectTab01();
            }
        }
    }//end of onActivityResult


    /**
     * region Dialog 도착시간 다이얼로그
     */
    @Override
    public void onItemLongClick(View view, int position) {
        // Opens the arrival time dialog only for a row with a non-empty arrival value; arrivalFlag
        // passed to it is true when that value is "0".
        try {
            if (!refreshFlag) {
                Tab02ListModel model = tab02ListModels.get(position);
                try {
                    boolean arrivalFlag = model.getArrival().equals("0");
                    if (!TextUtils.isEmpty(model.getArrival())) {
                        String companySeq = model.getCompanySeq();
                        String requestSeq = model.getRequestSeq();
                        String arrivalDate = model.getArrivalDate();
                        String arrivalTime = model.getArrivalTime();

                        // Either prefix form and the minute sign are removed, e.g. "배차후 25분" and
                        // "배차 후 25분" both give "25".
                        String tmpPojangDefault = model.getPojangDefault();
                        if (tmpPojangDefault.contains("배차후")) {
                            tmpPojangDefault = tmpPojangDefault.replace("배차후 ", "");
                        } else if (tmpPojangDefault.contains("배차 후")) {
                            tmpPojangDefault = tmpPojangDefault.replace("배차 후 ", "");
                        }
                        String pojangDefault = tmpPojangDefault.replace("분", "");
                        // A new dialog is built only when none exists or the last one is no longer
                        // showing, so a long click while one is open does nothing.
                        if (arrivalTimeDialog == null) {
                            arrivalTimeDialog = new Tab02DeliveryArrivalTimeDialog(this, companySeq, requestSeq, arrivalDate, arrivalTime, pojangDefault, arrivalFlag);
                            arrivalTimeDialog.setOnDismissListener(dismissListener);
                            arrivalTimeDialog.show();
                        } else {
                            if (!arrivalTimeDialog.isShowing()) {
                                arrivalTimeDialog = new Tab02DeliveryArrivalTimeDialog(this, companySeq, requestSeq, arrivalDate, arrivalTime, pojangDefault, arrivalFlag);
                                arrivalTimeDialog.setOnDismissListener(dismissListener);
                                arrivalTimeDialog.show();
                            }
                        }
                    }//end of arrival check
                } catch (Exception e) {
                    // A null field in the row throws here and is only logged.
                    mInfo.showMyLog("Tab02 / ArrivalTimeDialog [Exception] : " + e, 5, showLogFlag);
                }//end of exception

            }//end of check longclick
        } catch (Exception e) {
        }//end of exception
    }//end of long click


    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            // Reloads only when mInfo's arrival flag is set at dismissal; the flag is cleared
            // first so a later dismissal does not reload again.
            if (mInfo.isArrivalTimeFalg()) {
                mInfo.setArrivalTimeFalg(false);
                stopTimer();
                setBtnBackgrounds(0);
            }
        }
    };//end of dismissListener
    //endregion


    /**
     * 리스트 역순 보기
     * 저장 및 리스트 역순 보기
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the reverse action triggers setReverseList.
            if (action.equals("com.gh.goodman.moaman.receiver.reverse")) {
                setReverseList();
            }
        }//end of OnReceive
    };

    /**
     * Toggles the stored direction between "B" and "A", sets the matching Tab01 sort (0 when
     * switching to "A", 1 when switching to "B"), and reverses the rows in place on the UI thread
     * in both cases. The receiver is then unregistered and registered again for the reverse
     * action, with failures of either step ignored.
     */
    public void setReverseList() {
        if (mInfo.getSharePreferenceStringValue(this, mInfo.getPrefListReverse()).equals("B")) {
            mInfo.setSharePreferenceStringValue(this, mInfo.getPrefListReverse(), "A");
            mInfo.setTab01Sort(this, 0);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (tab02ListModels != null) {
                            Collections.reverse(tab02ListModels);
                            if (recyclerAdapter != null)
                                recyclerAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }//end of run
            });//end of runOnUIThread

        }//end of if
        else {
            mInfo.setSharePreferenceStringValue(this, mInfo.getPrefListReverse(), "B");
            mInfo.setTab01Sort(this, 1);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (tab02ListModels != null) {
                            Collections.reverse(tab02ListModels);
                            if (recyclerAdapter != null)
                                recyclerAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                    }
                }
            });//end of run
        }//end of else
        if (broadcastReceiver != null) {
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
            }
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.gh.goodman.moaman.receiver.reverse");
                // From Android 13 a receiver registered at runtime must say whether it is
                // exported; RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    registerReceiver(broadcastReceiver, new IntentFilter(intentFilter), Context.RECEIVER_NOT_EXPORTED);
                else
                    registerReceiver(broadcastReceiver, new IntentFilter(intentFilter));
            } catch (Exception e) {
            }
        }//end of check receiver null
    }//end of setReverseList()

    /**
     * When arrival is "0" or empty, counts minutes passed since the enter date and time; otherwise
     * counts minutes left until the arrival date and time. Any failure while reading the fields or
     * converting the time returns "0".
     */
    private String getElapseTime(Tab02ListModel model) {
        String elapse = "0";
        boolean arrivalFlag = false;
        String date = "0";
        String time = "0";
        if (model.getArrival().equals("0") || model.getArrival().equals("")) { //픽업시간 기준 시간
            try {
                date = model.getEnterDate1();
                time = model.getEnterDate2();
            } catch (Exception e) {
            }
            arrivalFlag = false;
        } else { //도착시간
            try {
                date = model.getArrivalDate();
                time = model.getArrivalTime();
            } catch (Exception e) {
            }
            arrivalFlag = true;
        }//end of else
        try {
            elapse = getMillisTime(date, time, arrivalFlag);
        } catch (Exception e) {
        }
        return elapse;
    }//end of getElapseTime


    /**
     * Current time as a yyyyMMddHHmmss string in the Asia/Seoul zone.
     */
    private String getDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = Calendar.getInstance().getTime();
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        String currentDate = dateFormat.format(date);
        return currentDate;
    }//end of getDate()

    /**
     * Prefixes "20" to the slash-separated date parts and appends the colon-separated time parts,
     * then parses the result in the device's default zone. Flag true measures time left and false
     * time passed; long division truncates, so 150000 ms gives 2 minutes. A parse failure leaves
     * jsonDate null, so getTime throws and getElapseTime returns "0".
     */
    @SuppressLint("SimpleDateFormat")
    private String getMillisTime(String date, String time, boolean flag) throws Exception {
        long minute;
        String[] dateSplit = date.split("\\/");
        String[] timeSplit = time.split("\\:");

        String str = "20";

        for (int i = 0; i < dateSplit.length; i++) {
            str += dateSplit[i];
        }

        for (int i = 0; i < timeSplit.length; i++)
            str += timeSplit[i];

        // A time with only hours and minutes, e.g. "14:30", gives "1430", and "00" is added for
        // seconds to fill the 14-digit pattern.
        if (timeSplit.length < 3) //up to ssTime
            str += "00";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date jsonDate = null;
        try {
            jsonDate = sdf.parse(str);
        } catch (ParseException e) {
        }

        String currentDate = getDate();
        Date cDate = null;
        try {
            cDate = sdf.parse(currentDate);
        } catch (ParseException e) {
        }

        /**
         *  도착시각
         *  flag 체크 -> millis(long) 차이값을 분 단위로 산출
         */
        if (flag) {
            minute = (jsonDate.getTime() - System.currentTimeMillis()) / 1000 / 60;
        } else {
            minute = (System.currentTimeMillis() - jsonDate.getTime()) / 1000 / 60;
        }
        return getHourAndMinute((int) minute);
    }//endregion



    //시간 설정
    private String getHourAndMinute(int min) {
        // Pads single-digit results to two characters: 7 gives "07" and 0 gives "00". Multi-digit
        // and negative values are returned unchanged, e.g. 45 stays "45" and -3 stays "-3".
        String setTime = "0";
        int minute = min;
        setTime = Integer.toString(minute);

        if(setTime.length() == 1) {
            if(min == 0)
                setTime += "0";
            else
                setTime = "0" + setTime;
        }
        return setTime;
    }//end of getHourAndMinute

}//end of class
