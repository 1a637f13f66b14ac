/*
 * Binds a list of Tab01ListModel orders into RecyclerView rows and decides whether a tap or a
 * swipe on a row may go on to the caller's OnItemClickListener. onBindViewHolder reads many shared
 * preference values through the NewMoacallmanInfo singleton on every bind. These values choose the
 * touch handling, font size, the minute counter that getMillisTime derives from the row's date and
 * time strings, a blinking delay marker, colors, distance, memo, bonus and new-address lines.
 * onItemRemoved is called as the ItemTouchHelperListener after a swipe. It rejects the swipe while
 * a post-cancel delay runs, when a position limit fails (checkLimitSel) or when a time limit fails
 * (getLimitSelTime), and otherwise reports it through onSwipe and may remove the row. The touch
 * coordinates and the isAITouch/isAISwipe flags are adapter fields shared by every row: touch
 * listeners set them, and the click listener and onItemRemoved read and clear them afterwards.
 */
package com.gh.goodman.moaman.tab.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.common.ItemTouchHelperCallback;
import com.common.Util;
import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.TabMainActivity;
import com.gh.goodman.moaman.tab.dialog.CustomDialogOneButtonScroll;
import com.gh.goodman.moaman.tab.model.Tab01ListModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Implementing ItemTouchHelperListener is what makes a completed swipe on a row arrive in
 * onItemRemoved with that row's adapter position.
 */
public class Tab01ListRecyclerAdapter extends RecyclerView.Adapter<Tab01ListRecyclerAdapter.ItemViewHolder> implements ItemTouchHelperCallback.ItemTouchHelperListener {
    private Context mContext;
    /**
     * The caller's list object itself is kept, not a copy, so the removal in onItemRemoved changes
     * the caller's list as well.
     */
    private List<Tab01ListModel> itemList;
    private OnItemClickListener onItemClickListener;
    /**
     * Preference reads, font size, money formatting and the shared map listeners all go through
     * this singleton, fetched once in the constructor.
     */
    private NewMoacallmanInfo mInfo;

    /**
     * Set by the auto-touch-block listener on ACTION_UP when the event reports zero touch size and
     * a precision of exactly 1. One field serves every row, and it stays true until the next click
     * consumes it.
     */
    private boolean isAITouch = false;
    /**
     * Set by the same listener on ACTION_DOWN under the same test. It stays true across later
     * gestures until onItemRemoved consumes it, so a later swipe of any row is the one that gets
     * refused.
     */
    private boolean isAISwipe = false;

    /**
     * Holds the most recent warning dialog, because confirmListener dismisses whatever this field
     * refers to at the time of the click.
     */
    private CustomDialogOneButtonScroll customDialogOneButtonScroll;

    /**
     * Set for a horizontal move beyond 40 px in either direction, not only to the left. When it is
     * true at ACTION_UP, the row's click is suppressed.
     */
    private boolean moveLeft_flag = false;
    /**
     * Shared by every row's swipe-mode listener: ACTION_DOWN writes the start point and each
     * ACTION_MOVE compares the current point against it.
     */
    float downX, upX;
    float downY, upY;

    /**
     * onItemClick gets the tapped view and the position captured when the row was bound. onSwipe
     * gets the swiped position only after every gate in onItemRemoved has passed.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onSwipe(int position);
    }

    public Tab01ListRecyclerAdapter(Context context, List<Tab01ListModel> itemList, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.itemList = itemList;
        this.onItemClickListener = onItemClickListener;
        // getInstance is read once here, so every later preference read in this adapter goes
        // through this same object.
        mInfo = NewMoacallmanInfo.getInstance();
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_tab_row, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // Any exception in binding is printed and stops the rest of this bind, so the fields not
        // yet set keep whatever this recycled holder showed for its previous row.
        try{

            final Tab01ListModel item = itemList.get(position);

            // 스와이프 활성화 체크
            if (mInfo.getSharePreferenceBooleanValue(mContext, mInfo.getPrefSwipeOnOffFlag(), true) && mInfo.getSharePreferenceBooleanValue(mContext, mInfo.getPrefViewSlideType(), false)) {
                // Swipe mode is on only when the swipe flag (default true) and the slide-type flag
                // (default false) are both true. Because ACTION_DOWN returns true, this listener
                // consumes the gesture, and taps are delivered from ACTION_UP instead of from a
                // click listener.
                holder.layout_all.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                downX = motionEvent.getX();
                                downY = motionEvent.getY();
                                // Cleared at the start of every gesture so that a swipe in the
                                // previous gesture cannot block the next tap.
                                moveLeft_flag = false;
                                return true;
                            case MotionEvent.ACTION_UP:
                                // A gesture whose last move ended to the right of the start point,
                                // or switched tabs, does not click.
                                if (!moveLeft_flag) {
                                    // position is the value captured when this row was bound; it
                                    // is correct only until the list changes and the row is
                                    // rebound.
                                    onItemClickListener.onItemClick(view, position);
                                }
                                return true;
                            case MotionEvent.ACTION_MOVE:
                                // Reset on every move, so only the latest move event decides
                                // whether ACTION_UP clicks.
                                moveLeft_flag = false;

                                upX = motionEvent.getX();
                                upY = motionEvent.getY();

                                // A positive deltaX means the finger moved left. Example: down at
                                // x=200 and move at x=150 gives deltaX=50, which is beyond 40, so
                                // the tab switches. A move to x=260 gives -60, which only sets the
                                // flag.
                                float deltaX = downX - upX;
                                float deltaY = downY - upY;

                                // 가로 스와이프
                                if (Math.abs(deltaX) > 40) {
                                    // A rightward drag beyond the threshold is consumed here with
                                    // no other effect, except that it blocks the click.
                                    if (deltaX < 0) {
                                        moveLeft_flag = true;
                                        return true;
                                    }
                                    if (deltaX > 0) {
                                        moveLeft_flag = true;
                                        // The static TabMainActivity.mTabHost is switched to tab
                                        // index 1. This repeats on every move event past the
                                        // threshold during the same drag.
                                        TabMainActivity.mTabHost.setCurrentTab(1);
                                    }
                                }
                                return true;
                        }
                        // Actions other than down, up and move, such as ACTION_CANCEL, are not
                        // consumed.
                        return false;
                    }
                });
            } else {
                // 자동 터치 차단 켜져있으면
                if (mInfo.getSharePreferenceBooleanValue(mContext, mInfo.getPrefAutoTouchBlock(), false)) {
                    // This listener only records flags. Every case returns false, so the view
                    // still handles the touch normally and the click listener below still runs
                    // after ACTION_UP.
                    holder.layout_all.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            switch (motionEvent.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    float press = motionEvent.getTouchMajor();
                                    float size = motionEvent.getTouchMinor();
                                    float precisionX = motionEvent.getXPrecision();
                                    float precisionY = motionEvent.getYPrecision();

                                    // All four readings must match at once: zero touch major, zero
                                    // touch minor, and an x and y precision of exactly 1. A single
                                    // nonzero size or a precision other than 1 leaves the flag
                                    // unchanged.
                                    if (press == 0 && size == 0 && precisionX == 1 && precisionY == 1) {
                                        isAISwipe = true;
                                    }
                                    return false;
                                case MotionEvent.ACTION_UP:
                                    float press2 = motionEvent.getTouchMajor();
                                    float size2 = motionEvent.getTouchMinor();
                                    float precisionX2 = motionEvent.getXPrecision();
                                    float precisionY2 = motionEvent.getYPrecision();

                                    // isAITouch is set on ACTION_UP, before the view dispatches
                                    // the click, so the click listener below already sees it for
                                    // this same tap.
                                    if (press2 == 0 && size2 == 0 && precisionX2 == 1 && precisionY2 == 1) {
                                        isAITouch = true;
                                    }
                                    return false;
                            }
                            return false;
                        }
                    });
                }

                // 일반 접수 리스트
                holder.layout_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A flagged tap opens the warning dialog instead of the row click, and the
                        // flag is cleared so the next tap is judged on its own readings.
                        if (!isAITouch) {
                            onItemClickListener.onItemClick(v, position);
                        } else {
                            isAITouch = false;
                            // The dialog is stored in the field so confirmListener can dismiss it.
                            // Here the window size is set after show(); onItemRemoved sets it
                            // before show().
                            customDialogOneButtonScroll = new CustomDialogOneButtonScroll(mContext, "비정상적인 프로그램 사용 감지", "비정상적인 프로그램 사용으로 인해 접수탭 사용이 제한됩니다.\n해당 프로그램 종료 후 이용 부탁드립니다.", "확인", confirmListener);
                            customDialogOneButtonScroll.show();
                            WindowManager.LayoutParams lp = customDialogOneButtonScroll.getWindow().getAttributes();
                            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            customDialogOneButtonScroll.getWindow().setAttributes(lp);
                            // With cancel disabled, back or an outside tap cannot close the
                            // dialog; only its confirm button, wired to confirmListener, does.
                            customDialogOneButtonScroll.setCancelable(false);
                        }
                    }
                });
            }

            // Every text field takes the same size from getAllFontSize, which is read again for
            // each call on every bind.
            holder.txt_time.setTextSize(mInfo.getAllFontSize(mContext));                    // 소요시간 폰트크기
            holder.txt_store.setTextSize(mInfo.getAllFontSize(mContext));                   // 가게 이름 폰트크기
            holder.txt_paytype.setTextSize(mInfo.getAllFontSize(mContext));                 // 결제 구분 폰트크기
            holder.txt_price.setTextSize(mInfo.getAllFontSize(mContext));                   // 가게 배달비 폰트 크기
            holder.txt_time_left.setTextSize(mInfo.getAllFontSize(mContext));
            holder.txt_time_right.setTextSize(mInfo.getAllFontSize(mContext));              // 지정시간 / 접수시간
            holder.txt_time_center.setTextSize(mInfo.getAllFontSize(mContext));
            holder.txt_addr_new_title.setTextSize(mInfo.getAllFontSize(mContext));          // 신규주소
            holder.txt_addr_new.setTextSize(mInfo.getAllFontSize(mContext));
            holder.txt_address.setTextSize(mInfo.getAllFontSize(mContext));                 // 주소 폰트크기
            holder.txt_memo_gisa_title.setTextSize(mInfo.getAllFontSize(mContext));         // 기사배달 메모
            holder.txt_memo_gisa.setTextSize(mInfo.getAllFontSize(mContext));
            holder.txt_bonus_gisa_title.setTextSize(mInfo.getAllFontSize(mContext));
            holder.txt_bonus_gisa.setTextSize(mInfo.getAllFontSize(mContext));

            // 지도 버튼
            holder.btn_map.setTag(position);
            // The position tag set just above lets the shared map listener from mInfo know which
            // row's button was pressed.
            holder.btn_map.setOnClickListener(mInfo.getMapBtnListener());
            holder.btn_map.setFocusable(false);
            holder.btn_map.setText("지도");

            // 배정 주소 지도 버튼
            if (mInfo.getSharePreferenceBooleanValue(mContext, mInfo.getPrefAddrMapOnOffFlag(), true)) {
                // The address line acts as a second map trigger only while the address-map flag
                // (default true) is on, and it is tagged with the position the same way as
                // btn_map.
                holder.txt_address.setTag(position);

                // 스와이프 활성화 체크
                if (mInfo.getSharePreferenceBooleanValue(mContext, mInfo.getPrefSwipeOnOffFlag(), true) && mInfo.getSharePreferenceBooleanValue(mContext, mInfo.getPrefViewSlideType(), false)) {
                    // In swipe mode a touch listener from mInfo is used, because the row-level
                    // touch listener there consumes gestures rather than relying on clicks.
                    holder.txt_address.setOnTouchListener(mInfo.getMapListener());
                } else {
                    holder.txt_address.setOnClickListener(mInfo.getMapBtnListener());
                }
                holder.txt_address.setFocusable(false);
            }

            // 전면 시간 표시기준
            String startPrefTime = "0";
            // These "0" defaults, together with strResult, mean that a failed read or calculation
            // shows "0분" rather than stopping the bind.
            String endPrefTime   = "0";
            String strResult     = "0";

            // Passed as getMillisTime's isTongTime flag: false counts minutes elapsed since the
            // moment, and true counts minutes remaining until it.
            boolean autoSetTime = true;

            // With the time flag on (default true), the counter shows minutes elapsed since the
            // row's entry date and time.
            if (mInfo.getSharePreferenceBooleanValue(mContext, mInfo.getPrefTab01TimeFlag(), true)) {
                // 접수시간
                try {
                    if (mInfo.getSharePreferenceStringValue(mContext, mInfo.getPrefElapseTimeType()).equals("B")) {
                        startPrefTime = item.getEnterDate1();
                        endPrefTime   = item.getEnterDate2();
                    } else {
                        startPrefTime = item.getEnterDate1();
                        endPrefTime   = item.getEnterDate2();
                    }
                } catch (Exception ex) {
                    // On failure only the end value is reset; the start value keeps what it
                    // already holds, and getMillisTime then usually throws and strResult stays
                    // "0".
                    endPrefTime = "0";
                }
                autoSetTime = false;
            } else {
                // 포장시간
                try {
                    if (mInfo.getSharePreferenceStringValue(mContext, mInfo.getPrefElapseTimeType()).equals("B")) {
                        startPrefTime = item.getEnterDate1();
                        endPrefTime   = item.getEnterDate2();
                    } else {
                        startPrefTime = item.getPojangDate();
                        // The request time takes the seconds of the entry time. Example: entry
                        // "12:34:56" gives substring(5) ":56", so request "13:00" becomes
                        // "13:00:56". An entry time shorter than 5 characters throws here and sets
                        // the end value to "0".
                        endPrefTime   = item.getRequestTime() + item.getEnterDate2().substring(5);
                    }
                } catch (Exception ex) {
                    endPrefTime = "0";
                }
                // In this mode the counter shows minutes remaining, which are negative once the
                // moment has passed.
                autoSetTime = true;
            }

            try {
                // getMillisTime throws when a string does not parse, so this catch keeps the
                // counter at "0".
                strResult = getMillisTime(startPrefTime, endPrefTime, autoSetTime);
            } catch (Exception ex) {
                // 계산 실패 시 "0" 유지
            }

            // 음식배달 체크
            if (item.getPackend().equals("")) {
                // An empty getPackend shows minutes alone, such as "12분"; any other value adds a
                // second line with the ♨ mark.
                holder.txt_time.setText(strResult + "분");
            } else {
                holder.txt_time.setText(strResult + "분\n♨");
            }

            // 알림 딜레이 체크
            int setDelayTime = 0;

            // A null preference leaves setDelayTime at 0. A non-numeric one throws
            // NumberFormatException, which reaches the outer catch and ends this bind.
            if (mInfo.getSharePreferenceStringValue(mContext, mInfo.getAlert_start_time()) != null) {
                setDelayTime = Integer.parseInt(mInfo.getSharePreferenceStringValue(mContext, mInfo.getAlert_start_time()));
            }

            // Any failure in the delay-marker block, such as a non-numeric default time, hides the
            // marker.
            try {
            // With no delay set, view_delay's visibility is not touched and stays as it was from
            // the holder's previous binding.
            if (setDelayTime > 0) {
                // Two solid-color frames of 100 ms each, looping, make the marker blink.
                final AnimationDrawable drawable = new AnimationDrawable();
                final Handler handler = new Handler();

                int dlzlDefault = 0xFFEEE8AA;
                int dlzl = 0xFFE6A260;

                drawable.addFrame(new ColorDrawable(dlzlDefault), 100);
                drawable.addFrame(new ColorDrawable(dlzl), 100);
                drawable.setOneShot(false);
                holder.view_delay.setBackground(drawable);

                // start() is posted through a Handler created on the binding thread's looper, so
                // the animation starts after the current bind pass instead of inside it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        drawable.start();
                    }
                });

                // This branch handles the packing-time mode, in which strResult holds minutes
                // remaining until the moment (see autoSetTime above).
                if (!mInfo.getSharePreferenceBooleanValue(mContext, mInfo.getPrefTab01TimeFlag(), true)) {
                    int elapseTime = Integer.parseInt(strResult); //소요시간 --> 설정전 소요시간

                    // 묻지마 시간
                    String testStr = item.getPojangDefault();

                    // The default time is reduced to a bare number. Example: "배차 후 15분" loses its
                    // prefix and then "분", leaving "15".
                    if (testStr.contains("배차 후")) {
                        testStr = item.getPojangDefault().replace("배차 후 ", "");
                    }

                    testStr = testStr.replace("분","");

                    // A value that is still not numeric after stripping throws, and the catch
                    // below hides the marker.
                    int pojangTime = Integer.parseInt(testStr); //가게 포장 디폴트 값

                    // In "B" mode strResult counts from the entry time, so -elapseTime is minutes
                    // since entry. Example: elapseTime -10, delay 5, default 15 gives 10+5=15 >=
                    // 15, so the marker shows.
                    if (mInfo.getSharePreferenceStringValue(mContext, mInfo.getPrefElapseTimeType()).equals("B")) {
                        // 소요시간
                        if (-elapseTime + setDelayTime >= pojangTime && !item.getPojangDefault().contains("배차 후")) {
                            holder.view_delay.setVisibility(View.VISIBLE);
                        } else {
                            holder.view_delay.setVisibility(View.GONE);
                        }
                    } else {
                        // In other modes the marker shows once the remaining minutes fall to the
                        // delay or below. Example: 8 remaining with a delay of 10 shows it. A
                        // default containing "배차 후" always hides it.
                        if (elapseTime <= setDelayTime && !item.getPojangDefault().contains("배차 후")) {
                            holder.view_delay.setVisibility(View.VISIBLE);
                        } else {
                            holder.view_delay.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // In the elapsed-time mode the marker shows when elapsed plus delay reaches
                    // the default. Example: 12 elapsed, delay 5, default 15 gives 17 >= 15, so it
                    // shows.
                    int elapseTime = Integer.parseInt(strResult);

                    // 묻지마 시간
                    String testStr = item.getPojangDefault();

                    if (testStr.contains("배차 후")) {
                        testStr = item.getPojangDefault().replace("배차 후 ", "");
                    }

                    testStr = testStr.replace("분","");

                    int pojangTime = Integer.parseInt(testStr); //가게 포장 디폴트 값

                    // The same test is applied without the "B" split, because strResult is always
                    // an elapsed count when the time flag is on.
                    if (elapseTime + setDelayTime >= pojangTime && !item.getPojangDefault().contains("배차 후")) {
                        holder.view_delay.setVisibility(View.VISIBLE);
                    } else {
                        holder.view_delay.setVisibility(View.GONE);
                    }
                }
            }
            } catch (Exception ex) {
                holder.view_delay.setVisibility(View.GONE);
            }

            // pack 값에 따른 배경색
            if (item.getPack().equals("O")) {
                // Only pack "O" switches the time and store backgrounds and the left text color;
                // the right and center text colors are the same in both branches.
                holder.layout_time.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b1_1));
                holder.layout_store.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b1_1));
                holder.txt_time_left.setTextColor(mContext.getResources().getColor(R.color.tab_row_b2_1));
                holder.txt_time_right.setTextColor(mContext.getResources().getColor(R.color.tab_row_b3));
                holder.txt_time_center.setTextColor(mContext.getResources().getColor(R.color.White));
            } else {
                holder.layout_time.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b1));
                holder.layout_store.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b1));
                holder.txt_time_left.setTextColor(mContext.getResources().getColor(R.color.RosyBrown));
                holder.txt_time_right.setTextColor(mContext.getResources().getColor(R.color.tab_row_b3));
                holder.txt_time_center.setTextColor(mContext.getResources().getColor(R.color.White));
            }

            // 단독배차, 공유 배차 구분
            if (item.getMyGroup().equals("")) {
                // For rows with no group, the share-check color takes priority when that view is
                // "Y" and the row's region differs from the user's region. Otherwise the chosen
                // background preference "e6", "de" or "fb" applies, or the default color.
                if (mInfo.getSharePreferenceStringValue(mContext, mInfo.getPrefShareCheckView()).equals("Y") && !mInfo.getRegionSeq(mContext).equals(item.getFregionSeq())) {
                    holder.layout_paytype.setBackgroundColor(mContext.getResources().getColor(R.color.tab_share_check));
                    holder.txt_price.setBackgroundColor(mContext.getResources().getColor(R.color.tab_share_check));
                    holder.txt_address.setBackgroundColor(mContext.getResources().getColor(R.color.tab_share_check));
                    holder.txt_addr_new_title.setBackgroundColor(mContext.getResources().getColor(R.color.tab_share_check));
                    holder.txt_addr_new.setBackgroundColor(mContext.getResources().getColor(R.color.tab_share_check));
                } else if (mInfo.getSharePreferenceStringValue(mContext, mInfo.getBackgroundColor()).equals("e6")) {
                    holder.layout_paytype.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2_e6));
                    holder.txt_price.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2_e6));
                    holder.txt_address.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2_e6));
                    holder.txt_addr_new_title.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2_e6));
                    holder.txt_addr_new.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2_e6));
                } else if (mInfo.getSharePreferenceStringValue(mContext, mInfo.getBackgroundColor()).equals("de")) {
                    holder.layout_paytype.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2_de));
                    holder.txt_price.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2_de));
                    holder.txt_address.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2_de));
                    holder.txt_addr_new_title.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2_de));
                    holder.txt_addr_new.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2_de));
                } else if (mInfo.getSharePreferenceStringValue(mContext, mInfo.getBackgroundColor()).equals("fb")) {
                    holder.layout_paytype.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2_fb));
                    holder.txt_price.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2_fb));
                    holder.txt_address.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2_fb));
                    holder.txt_addr_new_title.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2_fb));
                    holder.txt_addr_new.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2_fb));
                } else {
                    // 아무 체크 하지 않으면
                    holder.layout_paytype.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2));
                    holder.txt_price.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2));
                    holder.txt_address.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2));
                    holder.txt_addr_new_title.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2));
                    holder.txt_addr_new.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2));
                }
            } else if (item.getMyGroup().equals("M")) {
                // Group "M" uses the same background preference choice, without the region share
                // check.
                if (mInfo.getSharePreferenceStringValue(mContext, mInfo.getBackgroundColor()).equals("e6")) {
                    holder.layout_paytype.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2_e6));
                    holder.txt_price.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2_e6));
                    holder.txt_address.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2_e6));
                    holder.txt_addr_new_title.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2_e6));
                    holder.txt_addr_new.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2_e6));
                } else if (mInfo.getSharePreferenceStringValue(mContext, mInfo.getBackgroundColor()).equals("de")) {
                    holder.layout_paytype.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2_de));
                    holder.txt_price.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2_de));
                    holder.txt_address.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2_de));
                    holder.txt_addr_new_title.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2_de));
                    holder.txt_addr_new.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2_de));
                } else if (mInfo.getSharePreferenceStringValue(mContext, mInfo.getBackgroundColor()).equals("fb")) {
                    holder.layout_paytype.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2_fb));
                    holder.txt_price.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2_fb));
                    holder.txt_address.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2_fb));
                    holder.txt_addr_new_title.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2_fb));
                    holder.txt_addr_new.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2_fb));
                } else {
                    holder.layout_paytype.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2));
                    holder.txt_price.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2));
                    holder.txt_address.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2));
                    holder.txt_addr_new_title.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2));
                    holder.txt_addr_new.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b2));
                }
            } else {
                // Any group value other than empty or "M" always gets the share-check color.
                holder.layout_paytype.setBackgroundColor(mContext.getResources().getColor(R.color.tab_share_check));
                holder.txt_price.setBackgroundColor(mContext.getResources().getColor(R.color.tab_share_check));
                holder.txt_address.setBackgroundColor(mContext.getResources().getColor(R.color.tab_share_check));
                holder.txt_addr_new_title.setBackgroundColor(mContext.getResources().getColor(R.color.tab_share_check));
                holder.txt_addr_new.setBackgroundColor(mContext.getResources().getColor(R.color.tab_share_check));
            }

            // 결제구분 배경색 처리
            if (mInfo.getSharePreferenceStringValue(mContext, mInfo.getPrefAllowColor(), "N").equals("Y")) {
                // When allow-color is "Y", the payment type overrides the paytype background set
                // above: "카드" and "현금" get their own colors and anything else gets the default row
                // color. A null type throws in the string switch and ends the bind.
                switch (item.getPaymentType()) {
                    case "카드":
                        holder.layout_paytype.setBackgroundResource(R.color.IndianRed);
                        break;

                    case "현금":
                        holder.layout_paytype.setBackgroundResource(R.color.LightBlue);
                        break;

                    default:
                        holder.layout_paytype.setBackgroundResource(R.color.tab_row_b2);
                        break;
                }
            }

            // 가게이름 + 거리
            if (mInfo.getSharePreferenceStringValue(mContext, mInfo.getPrefStoreDistanceView()).equals("Y")) {
                // The distance goes on a second line. Example: a store 1234.5 m away shows
                // "Store\n(1.23km)". Unparsable coordinates throw out of getDistance and end the
                // bind.
                holder.txt_store.setText(item.getStoreName() + "\n(" + getDistance(item) + "km)");
            } else {
                holder.txt_store.setText(item.getStoreName());
            }

            // 배정 주소
            holder.txt_address.setText(item.getAddr());
            // 결제구분
            holder.txt_paytype.setText(item.getNewpaymentType());
            // 금액
            holder.txt_price.setText(mInfo.getMoney2(item.getMoney()) + "/" + mInfo.getMoney2(item.getPay()));

            // 묻지마 시간
            String testStr = item.getPojangDefault();

            testStr = testStr.replace("분","");

            if (testStr.contains("배차 후")) {
                testStr = item.getPojangDefault().replace("배차 후 ", "");
            }

            if (mInfo.getSharePreferenceBooleanValue(mContext, mInfo.getPrefTab01TimeFlag(), true)) {
                if (item.getPojangDefault().contains("배차 후")) {
                    // The right-hand text is the default time plus "접수 " and the first five
                    // characters of the entry time. Example: "12:34:56" shows "접수 12:34". An entry
                    // time shorter than five characters throws and ends the bind.
                    holder.txt_time_right.setText(item.getPojangDefault() + "\n" + "접수 " + item.getEnterDate2().substring(0, 5));
                } else {
                    holder.txt_time_right.setText(item.getPojangDefault() + "\n" + "접수 " + item.getEnterDate2().substring(0, 5));
                }
            } else {
                if (item.getPojangDefault().contains("배차 후")) {
                    holder.txt_time_right.setText(item.getPojangDefault() + "\n" + "접수 " + item.getEnterDate2().substring(0, 5));
                } else {
                    holder.txt_time_right.setText(item.getPojangDefault() + "\n" + "접수 " + item.getEnterDate2().substring(0, 5));
                }
            }

            // 좌측/중앙 시간 숨김
            holder.txt_time_left.setVisibility(View.GONE);
            // The left and center time fields are hidden on every bind, so the colors and sizes
            // set on them above are never seen.
            holder.txt_time_center.setVisibility(View.GONE);

            // 기사배달메모
            if (mInfo.getSharePreferenceBooleanValue(mContext, mInfo.getPrefMemoOnOffFlag(), false)) {
                // 고객 요청 주소
                holder.txt_address.setText(item.getOrderAddr());

                // 기사배달메모
                if (!TextUtils.isEmpty(item.getGisaMemo())) {
                    // The memo line shows only when the memo text is neither null nor empty, as
                    // TextUtils.isEmpty checks both.
                    holder.layout_memo_gisa.setVisibility(View.VISIBLE);
                    holder.txt_memo_gisa.setText(item.getGisaMemo());
                } else {
                    holder.layout_memo_gisa.setVisibility(View.GONE);
                }
            } else {
                // 배정 주소
                holder.txt_address.setText(item.getAddr());
                // With the memo flag off, the assigned address is set again, undoing the customer
                // address that the memo branch would have set on a recycled holder.
                holder.layout_memo_gisa.setVisibility(View.GONE);
            }

            // 가산항목
            if (item.getPenaltyMoney().equals("0") && item.getRegionAddMoney().equals("0")) {
                // The bonus line is hidden only when both values are exactly the string "0";
                // values such as "" or "00" count as present.
                holder.layout_bonus_gisa.setVisibility(View.GONE);
            } else {
                holder.layout_bonus_gisa.setVisibility(View.VISIBLE);

                // When both values are present, both are shown. Example: region "500" and penalty
                // "1000" give "♥ : 500 ★ : 1000".
                if (!item.getPenaltyMoney().equals("0") && !item.getRegionAddMoney().equals("0")) {
                    // 가산,지역
                    holder.txt_bonus_gisa.setText("♥ : " + item.getRegionAddMoney() + " ★ : " + item.getPenaltyMoney());
                } else if(!item.getPenaltyMoney().equals("0")) {
                    // 가산
                    holder.txt_bonus_gisa.setText("★ : " + item.getPenaltyMoney());
                } else if(!item.getRegionAddMoney().equals("0")) {
                    // 지역
                    holder.txt_bonus_gisa.setText("♥ : " + item.getRegionAddMoney());
                }
            }

            // 신규주소
            if (mInfo.getSharePreferenceBooleanValue(mContext, mInfo.getPrefAddrOnOffFlag(), true)) {
                // The new address shows only when its flag (default true) is on and the address is
                // not empty; otherwise the whole layout is hidden.
                if (!item.getNewAddr().equals("")) {
                    holder.txt_addr_new.setText(item.getNewAddr());
                    holder.newAddrLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.newAddrLayout.setVisibility(View.GONE);
                }
            } else {
                holder.newAddrLayout.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // Only printed, so a failing row stays partly bound rather than failing the
            // RecyclerView.
            ex.printStackTrace();
        }
    }

    /**
     * Computes the straight-line distance from Location.distanceTo, in meters, between the store's
     * coordinates and the rider's coordinates stored as float preferences. It then divides by 1000
     * and formats to two decimals in the default locale. Example: 1234.5 m gives "1.23".
     * Unparsable lat/lng strings throw NumberFormatException to the caller.
     */
    private String getDistance(Tab01ListModel m) {
        String distanceText = "";

        // The provider names given to these Location objects are only labels; the distance uses
        // nothing but the latitudes and longitudes set on them.
        Location store = new Location("store");
        store.setLatitude(Double.parseDouble(m.getLat2()));
        store.setLongitude(Double.parseDouble(m.getLng2()));

        Location rider = new Location("rider");
        rider.setLatitude(mInfo.getSharePreferenceFloatValue(mContext, mInfo.getPrefLat()));
        rider.setLongitude(mInfo.getSharePreferenceFloatValue(mContext, mInfo.getPrefLng()));

        double distanceTemp = store.distanceTo(rider) / 1000;	// 킬로미터 거리

        distanceText = String.format("%.2f", (float)distanceTemp);

        return distanceText;
    }

    /**
     * Formats the current moment as yyyyMMddHHmmss in the Asia/Seoul time zone, whatever the
     * device zone is.
     */
    private String getDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyyMMddHHmmss");
        Date date = Calendar.getInstance().getTime();
        dateFormat.setTimeZone(TimeZone.getTimeZone ("Asia/Seoul"));

        return dateFormat.format (date);
    }

    /**
     * Builds "20" + the date parts + the time parts and parses the result as yyyyMMddHHmmss, so
     * the date must join to yyMMdd and the time to HHmm or HHmmss. For example, "yy/MM/dd" with
     * "HH:mm" becomes "20yyMMddHHmm00". Returns whole minutes between now and that moment: elapsed
     * minutes when isTongTime is false, remaining minutes when it is true. A string that does
     * not parse leaves parseDate null and getTime throws, so every caller wraps this call.
     */
    @SuppressLint("SimpleDateFormat")
    private String getMillisTime(String datetime, String datetime2, boolean isTongTime) {
        // "/" and ":" are escaped for the regex split. A string without the separator yields a
        // single part, which is appended whole.
        String[] dateS = datetime.split("\\/");
        String[] timeS = datetime2.split("\\:");
        long realTimeMillis = 0;
        String stringDateTime2 = "20";

        for (int i = 0; i < dateS.length; i++) stringDateTime2 += dateS[i];
        for (int i = 0; i < timeS.length; i++) stringDateTime2 += timeS[i];
        if (timeS.length < 3) stringDateTime2 += "00";

        // No time zone is set on this formatter, so the built string is read in the device's
        // default zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date currentTime = null
                , parseDate = null;

        try { parseDate = sdf.parse(stringDateTime2); } catch (ParseException e) { }
        try { currentTime = sdf.parse(getDate()); } catch (ParseException e) { }

        // Both epoch-millisecond values are independent of time zone; only the parsed moment
        // depends on the zone used above.
        long currentTimeMillis = System.currentTimeMillis();
        long parseTimeMillis   = parseDate.getTime();

        if (!isTongTime) {
            realTimeMillis = currentTimeMillis - parseTimeMillis;
        } else {
            realTimeMillis = parseTimeMillis - currentTimeMillis;
        }

        // Integer division truncates toward zero. Example: 150000 ms gives 2 and -90000 ms gives
        // -1, so partial minutes are dropped.
        int minute  = (int) (realTimeMillis / 60000);
        String hourAndMinute = getHourAndMinute(minute);

        return hourAndMinute;
    }

    /**
     * Receives whole minutes from getMillisTime and pads single-character results: 0 becomes "00"
     * and 7 becomes "07". Longer strings such as "-5" or "123" are returned unchanged.
     */
    private String getHourAndMinute(int millis){
        int minute = millis;
        String minuteStr = Integer.toString(minute);

        if (minuteStr.length() == 1) {
            if (minute == 0) {
                minuteStr += "0";
            } else {
                minuteStr = "0"+minuteStr;
            }
        }

        return minuteStr;
    }

    @Override
    public void onItemRemoved(int position) {
        // A missing sort type defaults to "A". As checkLimitSel shows, "A" counts the limit from
        // the top of the list and "B" from the bottom.
        String sortType = mInfo.getSharePreferenceStringValue(mContext, mInfo.getPrefListReverse());
        if (sortType == null || sortType.equals("")) sortType = "A";

        // While the post-cancel delay runs, the swipe is refused. notifyDataSetChanged redraws
        // every row, bringing the swiped row back into view.
        if (checkDelayTime()) {
            Toast.makeText(mContext, "10초우선권 배차취소 후\n"+mInfo.getSharePreferenceStringValue(mContext, mInfo.getPrefPriorityDelayTime())+"초간 배차가 불가능합니다",Toast.LENGTH_SHORT).show();
            notifyDataSetChanged();
        } else {
            // Limit type "A" is a position limit checked by checkLimitSel, and "B" is a time limit
            // checked by getLimitSelTime. Each failure shows the message for the current sort
            // direction and redraws the list to undo the swipe.
            if (itemList.get(position).getLimitSelType().equals("A") && sortType.equals("A") && (checkLimitSel(position, sortType) == false)) {
                Util.toast(mContext, mContext.getResources().getString(R.string.limit_not_receipt), Toast.LENGTH_LONG);
                notifyDataSetChanged();
            } else if (itemList.get(position).getLimitSelType().equals("A") && sortType.equals("B") && (checkLimitSel(position, sortType) == false)) {
                Util.toast(mContext, mContext.getResources().getString(R.string.limit_not_receipt_reverse), Toast.LENGTH_LONG);
                notifyDataSetChanged();
            } else if (itemList.get(position).getLimitSelType().equals("B") && sortType.equals("A") && (getLimitSelTime(itemList.get(position), sortType) == false)) {
                Util.toast(mContext, mContext.getResources().getString(R.string.limit_not_receipt), Toast.LENGTH_LONG);
                notifyDataSetChanged();
            } else if (itemList.get(position).getLimitSelType().equals("B") && sortType.equals("B") && (getLimitSelTime(itemList.get(position), sortType) == false)) {
                Util.toast(mContext, mContext.getResources().getString(R.string.limit_not_receipt_reverse), Toast.LENGTH_LONG);
                notifyDataSetChanged();
            } else {
                // A swipe after a flagged ACTION_DOWN is refused: the flag is cleared, the warning
                // dialog is shown, the list is redrawn, and onSwipe is not called.
                if (isAISwipe) {
                    isAISwipe = false;
                    customDialogOneButtonScroll = new CustomDialogOneButtonScroll(mContext, "비정상적인 프로그램 사용 감지", "비정상적인 프로그램 사용으로 인해 접수탭 사용이 제한됩니다.\n해당 프로그램 종료 후 이용 부탁드립니다.", "확인", confirmListener);
                    WindowManager.LayoutParams lp = customDialogOneButtonScroll.getWindow().getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    customDialogOneButtonScroll.getWindow().setAttributes(lp);
                    customDialogOneButtonScroll.show();
                    customDialogOneButtonScroll.setCancelable(false);
                    notifyDataSetChanged();
                    return;
                } else {
                    onItemClickListener.onSwipe(position);
                }

                try {
                    // The row leaves the list only when the option is "A"; with any other value
                    // the list is not changed here. A null option throws here, which the catch
                    // turns into clearing isAISwipe with no removal.
                    if (mInfo.getSharePreferenceStringValue(mContext, mInfo.getPrefBaechaOption()).equals("A")) {
                        itemList.remove(position);
                        // The full refresh after notifyItemRemoved rebinds every row, so the
                        // positions captured by the listeners in onBindViewHolder match the
                        // shifted indexes.
                        notifyItemRemoved(position);
                        notifyDataSetChanged();
                    }
                }catch (Exception ex){
                    isAISwipe = false;
                }
            }
        }
    }

    /**
     * Position limit check. In "A" order, limit "3" allows positions 0 to 2 and rejects 3, because
     * i+1 must not exceed the limit. In "B" order, with 10 rows and limit 3, positions below 7 are
     * rejected, so 7, 8 and 9 pass. A non-numeric limit is swallowed and allows the swipe.
     */
    private boolean checkLimitSel(int i, String sortType) {
        boolean isCheckOK = true;
        try {
            if (sortType.equals("A") && (i + 1 > Integer.parseInt(itemList.get(i).getLimitSel()))) {
                isCheckOK = false;
            } else if (sortType.equals("B") && (i < (itemList.size() - Integer.parseInt(itemList.get(i).getLimitSel())))) {
                isCheckOK = false;
            }
        } catch (Exception e) {
        }
        return isCheckOK;
    }

    /**
     * Returns true while fewer seconds than the configured delay have passed since the stored
     * cancel time. Example: delay 10 and a cancel 4 s ago give 4 < 10, so the swipe is blocked. A
     * delay of 0 or less never blocks, and an unparsable cancel time does not block.
     */
    private boolean checkDelayTime(){
        boolean isBlock = false;
        // This parse is outside the try, so a missing or non-numeric delay throws out of
        // checkDelayTime and onItemRemoved.
        int delayTime = Integer.parseInt(mInfo.getSharePreferenceStringValue(mContext, mInfo.getPrefPriorityDelayTime())); //10초우선권 X초간 접수/배차금지
        if(delayTime > 0){
            try{
                long cancelTime = Long.parseLong(mInfo.getSharePreferenceStringValue(mContext, mInfo.getPrefCancelTime()));
                long secondTime = (System.currentTimeMillis()-cancelTime)/1000;
                if((int)secondTime < Integer.parseInt(mInfo.getSharePreferenceStringValue(mContext, mInfo.getPrefPriorityDelayTime()))){
                    isBlock = true;
                }
            }catch (Exception ex){
            }
        }

        return isBlock;
    }

    /**
     * Time limit check. A limit of 0 always allows the swipe, and so does a row whose elapsed
     * minutes reach the limit. Otherwise the end row of the sort direction (last for "B", first
     * otherwise) is timed: if it has reached the limit, the swipe is rejected, and if not, it is
     * allowed. Example: limit 5, this row at 3 min and the first row at 7 min gives false.
     */
    private boolean getLimitSelTime(Tab01ListModel m, String sortType) {
        boolean b= true;
        String strTongStartTime =  m.getEnterDate1(); //날짜
        String strTongEndTime =   m.getEnterDate2(); //시간
        // The limit is parsed before the try, so a non-numeric value throws out of getLimitSelTime
        // and onItemRemoved.
        int limitSelTime = Integer.parseInt(m.getLimitSel());
        if (limitSelTime==0) return true;
        try {
            String strTimeTemp = getMillisTime(strTongStartTime,strTongEndTime,false);

            if(Integer.parseInt(strTimeTemp) >= limitSelTime){ //설정시간이 지났으면 허용
                return b;
            }else{
                if(sortType.equals("B")){
                    strTimeTemp = getMillisTime(
                            itemList.get(itemList.size()-1).getEnterDate1()
                            , itemList.get(itemList.size()-1).getEnterDate2(),false);

                    if (Integer.parseInt(strTimeTemp) >= limitSelTime) { //최하단
                        b = false;
                    }
                }else{
                    strTimeTemp = getMillisTime(
                            itemList.get(0).getEnterDate1()
                            , itemList.get(0).getEnterDate2(),false);

                    if(Integer.parseInt(strTimeTemp) >= limitSelTime){ //최상단
                        b = false;
                    }
                }
            }
        }catch (Exception ex){ex.printStackTrace();}

        return b;
    }

    /**
     * Looks up every row view once when the holder is created. As an inner class, its private
     * fields are read directly by onBindViewHolder.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder  {
        private FrameLayout layout_all, layout_paytype;
        private LinearLayout layout_time, layout_store, layout_bonus_gisa, layout_memo_gisa, newAddrLayout;
        private TextView txt_time;
        private TextView txt_store, txt_price;
        private Button txt_paytype;
        private TextView txt_time_left, txt_time_center, txt_time_right;
        private TextView txt_memo_gisa_title, txt_memo_gisa;
        private TextView txt_bonus_gisa_title, txt_bonus_gisa;
        private Button btn_map;
        private TextView txt_address, txt_addr_new_title, txt_addr_new;
        private View view_delay;

        public ItemViewHolder(View itemView) {
            super(itemView);
            layout_all = (FrameLayout) itemView.findViewById(R.id.layout_all);
            layout_time = (LinearLayout) itemView.findViewById(R.id.layout_time);
            layout_store = (LinearLayout) itemView.findViewById(R.id.layout_store);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            txt_store = (TextView) itemView.findViewById(R.id.txt_store);
            txt_paytype = (Button) itemView.findViewById(R.id.txt_paytype);
            txt_price = (TextView) itemView.findViewById(R.id.txt_price);
            txt_time_left = (TextView) itemView.findViewById(R.id.txt_time_left);
            txt_time_right = (TextView) itemView.findViewById(R.id.txt_time_right);
            txt_time_center = (TextView) itemView.findViewById(R.id.txt_time_center);
            layout_memo_gisa = (LinearLayout) itemView.findViewById(R.id.layout_memo_gisa);
            txt_memo_gisa_title = (TextView) itemView.findViewById(R.id.txt_memo_gisa_title);
            txt_memo_gisa = (TextView) itemView.findViewById(R.id.txt_memo_gisa);
            layout_paytype = (FrameLayout) itemView.findViewById(R.id.layout_paytype);
            btn_map = (Button) itemView.findViewById(R.id.btn_map);
            txt_address = (TextView) itemView.findViewById(R.id.txt_address);
            // The new-address container is found under the id layout_address_new, and bind shows
            // or hides it as one unit.
            newAddrLayout = (LinearLayout) itemView.findViewById(R.id.layout_address_new);
            txt_addr_new_title = (TextView) itemView.findViewById(R.id.txt_addr_new_title);
            txt_addr_new = (TextView) itemView.findViewById(R.id.txt_addr_new);
            view_delay = itemView.findViewById(R.id.view_delay);
            layout_bonus_gisa = (LinearLayout) itemView.findViewById(R.id.layout_bonus_gisa);
            txt_bonus_gisa_title = (TextView) itemView.findViewById(R.id.txt_bonus_gisa_title);
            txt_bonus_gisa = (TextView) itemView.findViewById(R.id.txt_bonus_gisa);
        }
    }

    /**
     * Shared by both warning dialogs; it dismisses whichever dialog the field referred to last.
     */
    private View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customDialogOneButtonScroll.dismiss();
        }
    };
}
