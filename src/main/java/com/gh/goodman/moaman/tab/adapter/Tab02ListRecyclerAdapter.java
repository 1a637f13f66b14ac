/*
 * Renders a RecyclerView list of Tab02ListModel rows into the new_tab_row layout, colouring,
 * labelling and sizing each row from the model and from shared preferences read through the
 * NewMoacallmanInfo singleton. onBindViewHolder chooses between a hand-built touch gesture handler
 * and plain click and long-click listeners. It then derives a minutes label with getMillisTime,
 * which rebuilds a timestamp from date and time strings and compares it with the current clock,
 * and with getHourAndMinute, which pads the result. Taps and long presses go out through the two
 * listener interfaces, while horizontal swipes switch tabs on TabMainActivity's tab host. The
 * gesture state fields belong to the adapter, so every row shares one set of them.
 */
package com.gh.goodman.moaman.tab.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.TabMainActivity;
import com.gh.goodman.moaman.tab.model.Tab02ListModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Binds each row afresh on every call: listeners, colours, texts and visibilities are all
 * reapplied, because holders are recycled between positions.
 */
public class Tab02ListRecyclerAdapter extends RecyclerView.Adapter<Tab02ListRecyclerAdapter.ItemViewHolder> {

    private List<Tab02ListModel> itemList;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private Context mContext;

    private NewMoacallmanInfo mInfo;
    /**
     * Finger position at ACTION_DOWN and at the latest ACTION_MOVE, used to measure horizontal
     * travel for a swipe.
     */
    float downX, downY, upX, upY;
    /**
     * Counts the DOWN and MOVE events of the current gesture. Zero means a swipe or an unhandled
     * action has already ended the gesture, which lets the pending long-press timer cancel itself
     * and makes ACTION_UP report nothing.
     */
    int moveCount = 0;
    /**
     * Compared against the gesture duration divided by 5, so the effective tap limit is 500 ms:
     * 320 ms gives 64 and counts as a tap, 600 ms gives 120 and is not a tap.
     */
    private static int CLICK_THRESHOLD = 100;
    private long startTime;
    /**
     * Long-press timer started by the most recent ACTION_DOWN; it fires the long-click callback at
     * 500 ms unless a swipe has zeroed moveCount first.
     */
    CountDownTimer mCount;
    /**
     * Set once the timer has delivered the long click, so ACTION_UP does not deliver a second
     * callback for the same press.
     */
    boolean longClickFired;

    /**
     * Stores the caller's list reference, so getItemCount and binding see later changes to that
     * list once the adapter is notified.
     */
    public Tab02ListRecyclerAdapter(Context context, List<Tab02ListModel> itemList, OnItemClickListener onItemClickListener, OnItemLongClickListener onItemLongClickListener) {
        this.mContext = context;
        this.itemList = itemList;
        this.onItemClickListener = onItemClickListener;
        this.onItemLongClickListener = onItemLongClickListener;
        this.mInfo = NewMoacallmanInfo.getInstance();
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the row's layout params be resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_tab_row, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // The strings default to "0" so that a failed lookup or time calculation still leaves a
        // parseable number for the label below.
        boolean bBechaTimeFlag;
        String strBechaHour = "0";
        String strBechaMinute = "0";
        String strElapsedText = "0";
        String strBonusText = "0";
        String strReliefText = "0";
        String strEnterTime1 = "0";
        String strEnterTime2 = "0";
        try {
            final Tab02ListModel contact = itemList.get(position);

            // Two preferences pick the input mode. Swipe enabled (default true) together with
            // slide type (default false) installs the custom touch handler, and every other
            // combination uses standard click and long-click listeners. Listeners are reinstalled
            // on each bind, so a recycled holder reports the position it was last bound to.
            if(mInfo.getSharePreferenceBooleanValue(mContext, mInfo.getPrefSwipeOnOffFlag(), true)) {
                if(mInfo.getSharePreferenceBooleanValue(mContext, mInfo.getPrefViewSlideType(), false)) {
                    holder.layout_all.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(final View v, MotionEvent ev) {
                            // Time since the finger went down; at ACTION_UP it tells a tap from a
                            // long press.
                            final long duration = ev.getEventTime() - ev.getDownTime();
                            int action = ev.getAction();
                            switch (action) {
                                case MotionEvent.ACTION_DOWN :
                                    // The increment marks the gesture as live; MOVE events add to
                                    // it, and a swipe or unhandled action resets it to zero.
                                    moveCount++;
                                    longClickFired = false;
                                    // 500 ms timer ticking every 100 ms. onFinish fires the long
                                    // click only while the gesture is still live, so a press held
                                    // still, or moved less than 40 px, becomes a long click once
                                    // 500 ms pass, even before the finger lifts.
                                    mCount = new CountDownTimer(500, 100) {
                                        public void onTick(long millisUntilFinished) {
                                            // A swipe zeroes moveCount, and this tick then cancels
                                            // the timer so the swipe never turns into a long
                                            // click.
                                            if(moveCount == 0) {
                                                if(millisUntilFinished < 500)
                                                    mCount.cancel();
                                            }
                                        }
                                        public void onFinish() {
                                            if(moveCount!=0) {
                                                onItemLongClickListener.onItemLongClick(v, position);
                                                longClickFired = true;
                                            }
                                        }
                                    }.start();

                                    // Touch-down point, the origin for measuring swipe distance.
                                    downX = ev.getX();
                                    downY = ev.getY();

                                    // Returning true claims the gesture so this view keeps
                                    // receiving MOVE and UP events.
                                    return true;
                                case MotionEvent.ACTION_UP :
                                    // There is nothing to report when a swipe already consumed the
                                    // gesture or the timer already delivered the long click; the
                                    // counters are reset for the next gesture.
                                    if(moveCount == 0 || longClickFired) {
                                        moveCount = 0;
                                        startTime = 0;
                                        return false;
                                    }
                                    // A lift before 500 ms counts as a tap. A later lift that gets
                                    // here before the timer has fired is delivered as a long click
                                    // instead.
                                    if(duration / 5 < CLICK_THRESHOLD) {
                                        onItemClickListener.onItemClick(v, position);
                                        moveCount = 0;
                                        startTime = 0;
                                    } else {
                                        onItemLongClickListener.onItemLongClick(v, position);
                                        moveCount = 0;
                                        startTime = 0;
                                    }
                                    // Both branches end with the counters at zero, so the next
                                    // ACTION_DOWN starts counting from one.
                                    moveCount = 0;
                                    startTime = 0;
                                    return false;
                                case MotionEvent.ACTION_MOVE :
                                    moveCount++;
                                    upX = ev.getX();
                                    upY = ev.getY();

                                    // A positive deltaX means the finger moved left and a negative
                                    // one means it moved right.
                                    float deltaX = downX - upX;
                                    float deltaY = downY - upY;

                                    // 가로 이동거리가 40 픽셀보다 큰 경우만 좌우 탭 전환 처리
                                    if(Math.abs(deltaX) > 40) {

                                        // The finger moved more than 40 px to the right, so tab 0
                                        // is shown. Zeroing the counters stops the pending long
                                        // press and makes the coming ACTION_UP silent.
                                        if(deltaX < 0) { // 왼쪽 탭
                                            TabMainActivity.mTabHost.setCurrentTab(0);
                                            moveCount = 0;
                                            startTime = 0;
                                            return false;
                                        }

                                        // The finger moved more than 40 px to the left, so tab 2
                                        // is shown, with the same reset. Example: down at x=300
                                        // and a move to x=250 give deltaX=50.
                                        if(deltaX > 0) { // 오른쪽 탭
                                            TabMainActivity.mTabHost.setCurrentTab(2);
                                            moveCount = 0;
                                            startTime = 0;
                                            return false;
                                        }
                                    }
                                    // Small moves keep the gesture live and moveCount keeps
                                    // growing, so a drag under 40 px can still end as a tap or
                                    // long press.
                                    return true;
                            }
                            // Any other action, such as ACTION_CANCEL, abandons the gesture; with
                            // moveCount at zero the pending timer cancels itself on its next tick.
                            moveCount = 0;
                            startTime = 0;
                            return false;
                        }
                    });
                } else {
                    // Swipe is on but slide type is off, so the standard click and long-click
                    // listeners are used.
                    holder.layout_all.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    });

                    holder.layout_all.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(final View v) {
                            onItemLongClickListener.onItemLongClick(v, position);
                            return true;
                        }
                    });
                }
            } else {
                // Swipe disabled: the same standard listeners.
                holder.layout_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        onItemClickListener.onItemClick(v, position);
                    }
                });

                holder.layout_all.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(final View v) {
                        onItemLongClickListener.onItemLongClick(v, position);
                        return true;
                    }
                });
            }

            // The memo section shows only for a non-empty memo; an exception from the getter is
            // swallowed here so the rest of the row still binds.
            try {
                if(!TextUtils.isEmpty(contact.getMemo())) {
                    holder.layout_memo.setVisibility(View.VISIBLE);
                    holder.txt_memo.setText(contact.getMemo());
                } else {
                    holder.layout_memo.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }

            // Every text view takes the single font size from preferences, read again for each
            // view on every bind.
            holder.textviewTop01.setTextSize((float)mInfo.getAllFontSize(mContext));
            holder.textviewTop02.setTextSize((float)mInfo.getAllFontSize(mContext));
            holder.txt_paytype.setTextSize((float)mInfo.getAllFontSize(mContext));
            holder.txt_price.setTextSize((float)mInfo.getAllFontSize(mContext));
            holder.txt_time_left.setTextSize((float)mInfo.getAllFontSize(mContext));
            holder.txt_time_right.setTextSize((float)mInfo.getAllFontSize(mContext));
            holder.txt_time_center.setTextSize((float)mInfo.getAllFontSize(mContext));
            holder.txt_addr_new_title.setTextSize((float)mInfo.getAllFontSize(mContext));
            holder.txt_addr_new.setTextSize((float)mInfo.getAllFontSize(mContext));
            holder.txt_memo_gisa_title.setTextSize((float)mInfo.getAllFontSize(mContext));
            holder.txt_memo_gisa.setTextSize((float)mInfo.getAllFontSize(mContext));
            holder.txt_memo.setTextSize((float)mInfo.getAllFontSize(mContext));
            holder.txt_address.setTextSize((float)mInfo.getAllFontSize(mContext));
            holder.txt_bonus_gisa_title.setTextSize((float)mInfo.getAllFontSize(mContext));
            holder.txt_bonus_gisa.setTextSize((float)mInfo.getAllFontSize(mContext));

            // The listener comes from mInfo rather than from this row, so the row position travels
            // in the view tag.
            holder.btn_map.setTag(position);
            holder.btn_map.setOnClickListener(mInfo.getMapBtnListener());
            holder.btn_map.setFocusable(false);
            holder.btn_map.setText("픽업");

            holder.txt_address.setTag(position);
            // Address tap handling follows the same two preferences as the row: the touch listener
            // in slide mode and the click listener otherwise.
            if(mInfo.getSharePreferenceBooleanValue(mContext, mInfo.getPrefSwipeOnOffFlag(), true)) {
                if(mInfo.getSharePreferenceBooleanValue(mContext, mInfo.getPrefViewSlideType(), false)) {
                    holder.txt_address.setOnTouchListener(mInfo.getMapListener());
                } else {
                    holder.txt_address.setOnClickListener(mInfo.getMapBtnListener());
                }
            } else {
                holder.txt_address.setOnClickListener(mInfo.getMapBtnListener());
            }
            holder.txt_address.setFocusable(false);

            // Colours depend on state. "P" picks one of two palettes by whether pack is "O", and
            // "U" uses a third. Other states set no colours, so a recycled holder keeps the
            // previous row's colours.
            if(contact.getState().equals("P")) {
                if(contact.getPack().equals("O")) {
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
            } else if(contact.getState().equals("U")) {
                holder.layout_time.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b7));
                holder.layout_store.setBackgroundColor(mContext.getResources().getColor(R.color.tab_row_b7));
                holder.txt_time_left.setTextColor(mContext.getResources().getColor(R.color.DarkRed));
                holder.txt_time_right.setTextColor(mContext.getResources().getColor(R.color.tab_row_b9));
                holder.txt_time_center.setTextColor(mContext.getResources().getColor(R.color.Black));
            }

            // Cleared first, so if a later step throws, the label is left blank rather than
            // showing the previous row's text.
            holder.textviewTop01.setText("");

            // 배차시간, 주문시간 적용로직
            bBechaTimeFlag = mInfo.getSharePreferenceBooleanValue(mContext, mInfo.getPrefTab02TimeFlag(), true);

            // Date and time strings for the reference moment; the "0" defaults survive only when
            // the model getters throw.
            String strPromiseTime = "0";
            String strComparePromiseTime = "0";

            // A "배차 후" default selects the dispatch date and time, and any other default selects
            // the order date and time; both values of the time flag make the same choice.
            try {
                if(bBechaTimeFlag) {
                    if(contact.getPojangDefault().contains("배차 후")) {
                        // 배차 후
                        strPromiseTime = contact.getBechaDate();
                        strComparePromiseTime = contact.getBechaTime();
                    } else {
                        // 배차 전
                        strPromiseTime = contact.getOrderDate();
                        strComparePromiseTime = contact.getOrderTime();
                    }
                } else {
                    if(contact.getPojangDefault().contains("배차 후")) {
                        // 배차 후
                        strPromiseTime = contact.getBechaDate();
                        strComparePromiseTime = contact.getBechaTime();
                    } else {
                        // 배차 전
                        strPromiseTime = contact.getOrderDate();
                        strComparePromiseTime = contact.getOrderTime();
                    }
                }
            } catch (Exception e) {
                // Only the time part is reset on failure; the date keeps whatever was assigned.
                strComparePromiseTime = "0";
            }

            // Inputs for the bonus value: the pack date as the date, and the request time joined
            // with the order time from character 5 onward as the time. An order time shorter than
            // five characters throws, which leaves the time as "0".
            try {
                strEnterTime1 = contact.getEnterDate1();
                strEnterTime2 = contact.getEnterDate2();
                strBonusText = contact.getPojangDate();
                strReliefText = contact.getRequestTime() + contact.getOrderTime().substring(5);
            } catch (Exception e) {
                strReliefText = "0";
            }

            // The first result feeds the main label and the third feeds the bonus label. If any
            // call throws, for example because a date failed to parse, strBonusText falls back to
            // "0" while strElapsedText keeps any value already computed.
            try {
                strElapsedText = getMillisTime(strPromiseTime, strComparePromiseTime, !bBechaTimeFlag);
                getMillisTime(strEnterTime1, strEnterTime2, !bBechaTimeFlag);
                strBonusText = getMillisTime(strBonusText, strReliefText, !bBechaTimeFlag);
            } catch(Exception e) {
                strBonusText = "0";
            }

            // Reduces the pack minutes to a bare number: a default of "배차 후 20분" loses "분" here
            // and "배차 후 " below, leaving "20" for Integer.parseInt.
            String strPackTimeText = contact.getPojangDefault().replace("분", "");

            if(strPackTimeText.contains("배차 후")) {
                strPackTimeText = strPackTimeText.replace("배차 후 ", "");
            }

            // An empty packend shows only the minutes; otherwise a second line with ♨ is added.
            // With the time flag on, the label shows the elapsed minutes. With it off, a "배차 후"
            // default shows remaining plus pack minutes ("05" plus "20" gives "25분"), and any
            // other default shows the bonus value.
            if(contact.getPackend().equals("")){
                if(mInfo.getSharePreferenceBooleanValue(mContext, mInfo.getPrefTab02TimeFlag(), true)) {
                    if(contact.getPojangDefault().contains("배차 후"))
                        holder.textviewTop01.setText(strElapsedText + "분");
                    else
                        holder.textviewTop01.setText(strElapsedText + "분");
                } else {
                    if(contact.getPojangDefault().contains("배차 후"))
                        holder.textviewTop01.setText(String.valueOf(Integer.parseInt(strElapsedText) + Integer.parseInt(strPackTimeText)) + "분");
                    else
                        holder.textviewTop01.setText(strBonusText + "분");
                }
            } else {
                if(mInfo.getSharePreferenceBooleanValue(mContext, mInfo.getPrefTab02TimeFlag(), true)) {
                    if(contact.getPojangDefault().contains("배차 후"))
                        holder.textviewTop01.setText(strElapsedText + "분\n♨");
                    else
                        holder.textviewTop01.setText(strElapsedText + "분\n♨");
                } else {
                    // The same choice as above, with the ♨ line appended.
                    if(contact.getPojangDefault().contains("배차 후"))
                        holder.textviewTop01.setText(String.valueOf(Integer.parseInt(strElapsedText) + Integer.parseInt(strPackTimeText)) + "분\n♨");
                    else
                        holder.textviewTop01.setText(strBonusText + "분\n♨");
                }
            }

            holder.textviewTop02.setText(contact.getStoreName());
            holder.txt_address.setText(contact.getAddr());
            holder.txt_paytype.setText(contact.getNewpaymentType());

            // The background is keyed on the raw payment type: "카드" and "현금" get their own
            // colours, and anything else gets the default.
            switch (contact.getPaymentType()) {
                case "카드" : holder.layout_paytype.setBackgroundResource(R.color.IndianRed); break;
                case "현금" : holder.layout_paytype.setBackgroundResource(R.color.LightBlue); break;
                default :
                    holder.layout_paytype.setBackgroundResource(R.color.tab_row_b2); break;
            }

            // Both amounts go through mInfo.getMoney2 and are shown as "money/pay".
            holder.txt_price.setText(mInfo.getMoney2(contact.getMoney()) + "/" + mInfo.getMoney2(contact.getPay()));

            // The right-hand time shows the pack default plus the first five characters of
            // elapseStart2, labelled "배차" for state "P" and "픽업" for "U"; the time flag and pack
            // default do not change the text. An elapseStart2 shorter than five characters throws
            // into the outer catch, and other states leave the previous text.
            if(contact.getState().equals("P")) {
                if(mInfo.getSharePreferenceBooleanValue(mContext, mInfo.getPrefTab02TimeFlag(), true)) {
                    if(contact.getPojangDefault().contains("배차 후"))
                        holder.txt_time_right.setText(contact.getPojangDefault() + "\n배차 " + contact.getElapseStart2().substring(0,5));
                    else
                        holder.txt_time_right.setText(contact.getPojangDefault() + "\n배차 " + contact.getElapseStart2().substring(0,5));
                } else {
                    if(contact.getPojangDefault().contains("배차 후"))
                        holder.txt_time_right.setText(contact.getPojangDefault() + "\n배차 " + contact.getElapseStart2().substring(0,5));
                    else
                        holder.txt_time_right.setText(contact.getPojangDefault() + "\n배차 " + contact.getElapseStart2().substring(0,5));
                }
            } else if(contact.getState().equals("U")) {
                if(mInfo.getSharePreferenceBooleanValue(mContext, mInfo.getPrefTab02TimeFlag(), true)) {
                    if(contact.getPojangDefault().contains("배차 후"))
                        holder.txt_time_right.setText(contact.getPojangDefault() + "\n픽업 " + contact.getElapseStart2().substring(0,5));
                    else
                        holder.txt_time_right.setText(contact.getPojangDefault() + "\n픽업 " + contact.getElapseStart2().substring(0,5));
                } else {
                    if(contact.getPojangDefault().contains("배차 후"))
                        holder.txt_time_right.setText(contact.getPojangDefault() + "\n픽업 " + contact.getElapseStart2().substring(0,5));
                    else
                        holder.txt_time_right.setText(contact.getPojangDefault() + "\n픽업 " + contact.getElapseStart2().substring(0,5));
                }
            }

            // The left and centre time views are hidden for every row, whatever the state.
            holder.txt_time_left.setVisibility(View.GONE);
            holder.txt_time_center.setVisibility(View.GONE);

            // --- 기사메모 ---
            if(mInfo.getSharePreferenceBooleanValue(mContext, mInfo.getPrefMemoOnOffFlag(), false)) {
                // With the driver memo preference on, the address view switches to the order
                // address, replacing the address set above.
                holder.txt_address.setText(contact.getOrderAddr());
                if(!TextUtils.isEmpty(contact.getGisaMemo())) {
                    holder.layout_memo_gisa.setVisibility(View.VISIBLE);
                    holder.txt_memo_gisa.setText(contact.getGisaMemo());
                    // Blinking is the default: a looping two-frame colour animation, 100 ms per
                    // frame, becomes the background. A new AnimationDrawable and Handler are
                    // created on every bind.
                    if(mInfo.getSharePreferenceBooleanValue(mContext, mInfo.getPrefMemoBlinkOnOffFlag(), true)) {
                        final AnimationDrawable backAnim = new AnimationDrawable();
                        final Handler handler = new Handler();
                        backAnim.addFrame(new ColorDrawable(0xffe8cbc3), 100);
                        backAnim.addFrame(new ColorDrawable(0xffe6e6fa), 100);
                        backAnim.setOneShot(false);
                        holder.txt_memo_gisa.setBackground(backAnim);
                        // start() is posted to the handler so that it runs on a later pass of the
                        // looper, after the drawable has been set as the background.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                backAnim.start();
                            }
                        });
                    } else {
                        // Non-blinking mode replaces any animation left by a recycled holder with
                        // a fixed colour.
                        holder.txt_memo_gisa.setBackgroundColor(mContext.getResources().getColor(R.color.gisaMemo));
                    }
                } else {
                    holder.layout_memo_gisa.setVisibility(View.GONE);
                }
            } else {
                // With the preference off, the plain address is kept and the driver memo is
                // hidden.
                holder.txt_address.setText(contact.getAddr());
                holder.layout_memo_gisa.setVisibility(View.GONE);
            }

            // --- 페널티, 프로모션 ---
            if(contact.getPenaltyMoney().equals("0") && contact.getRegionAddMoney().equals("0")) {
                holder.layout_bonus_gisa.setVisibility(View.GONE);
            } else {
                holder.layout_bonus_gisa.setVisibility(View.VISIBLE);
                if(!contact.getPenaltyMoney().equals("0") && !contact.getRegionAddMoney().equals("0")) {
                    holder.txt_bonus_gisa.setText("♥ : " + contact.getRegionAddMoney() + " ★ : " + contact.getPenaltyMoney());
                } else if(!contact.getPenaltyMoney().equals("0")) {
                    holder.txt_bonus_gisa.setText("★ : " + contact.getPenaltyMoney());
                } else if(!contact.getRegionAddMoney().equals("0")) {
                    holder.txt_bonus_gisa.setText("♥ : " + contact.getRegionAddMoney());
                }
            }

            // --- 신주소표시유무 ---
            if(mInfo.getSharePreferenceBooleanValue(mContext, mInfo.getPrefAddrOnOffFlag(), true)) {
                // The new address row appears only when the preference (default on) is set and the
                // new address is non-empty.
                if(!TextUtils.isEmpty(contact.getNewAddr())) {
                    holder.txt_addr_new.setText(contact.getNewAddr());
                    holder.layout_address_new.setVisibility(View.VISIBLE);
                } else {
                    holder.layout_address_new.setVisibility(View.GONE);
                }
            } else {
                holder.layout_address_new.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception skips the rest of this row's binding; the stack trace is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Current time as "yyyyMMddHHmmss" text in the Asia/Seoul time zone, whatever the device zone.
     */
    private String getDate() {
        SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = Calendar.getInstance().getTime();
        sdfNow.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        return sdfNow.format(date);
    }

    /**
     * Looks up every row view once at inflation, so binding makes no findViewById calls.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView textviewTop01, textviewTop02;
        private TextView txt_paytype, txt_price, txt_time_left, txt_time_right, txt_time_center;
        private FrameLayout layout_paytype;
        private LinearLayout layout_memo_gisa, layout_memo;
        private LinearLayout layout_store, layout_time;
        private TextView txt_memo_gisa_title, txt_memo_gisa;
        private TextView txt_memo;
        private Button btn_map;
        private TextView txt_address;
        private LinearLayout layout_address_new;
        private TextView txt_addr_new_title, txt_addr_new;
        private LinearLayout layout_bonus_gisa;
        private TextView txt_bonus_gisa_title, txt_bonus_gisa;
        private FrameLayout layout_all;

        public ItemViewHolder(View view) {
            super(view);

            layout_all          = (FrameLayout) view.findViewById(R.id.layout_all);

            layout_time         = (LinearLayout) view.findViewById(R.id.layout_time);
            layout_store        = (LinearLayout) view.findViewById(R.id.layout_store);

            // The two top text views map to R.id.txt_time, which holds the minutes label, and
            // R.id.txt_store, which holds the store name.
            textviewTop01       = (TextView) view.findViewById(R.id.txt_time);
            textviewTop02       = (TextView) view.findViewById(R.id.txt_store);
            txt_paytype         = (TextView) view.findViewById(R.id.txt_paytype);
            txt_price           = (TextView) view.findViewById(R.id.txt_price);
            txt_time_left       = (TextView) view.findViewById(R.id.txt_time_left);
            txt_time_right      = (TextView) view.findViewById(R.id.txt_time_right);
            txt_time_center     = (TextView) view.findViewById(R.id.txt_time_center);

            layout_paytype      = (FrameLayout) view.findViewById(R.id.layout_paytype);

            layout_memo         = (LinearLayout) view.findViewById(R.id.layout_memo);
            layout_memo_gisa    = (LinearLayout) view.findViewById(R.id.layout_memo_gisa);
            txt_memo_gisa_title = (TextView) view.findViewById(R.id.txt_memo_gisa_title);
            txt_memo_gisa       = (TextView) view.findViewById(R.id.txt_memo_gisa);
            txt_memo            = (TextView) view.findViewById(R.id.txt_memo);
            btn_map             = (Button) view.findViewById(R.id.btn_map);

            txt_address         = (TextView) view.findViewById(R.id.txt_address);

            layout_address_new  = (LinearLayout) view.findViewById(R.id.layout_address_new);
            txt_addr_new_title  = (TextView) view.findViewById(R.id.txt_addr_new_title);
            txt_addr_new        = (TextView) view.findViewById(R.id.txt_addr_new);

            layout_bonus_gisa   = (LinearLayout) view.findViewById(R.id.layout_bonus_gisa);
            txt_bonus_gisa_title = (TextView) view.findViewById(R.id.txt_bonus_gisa_title);
            txt_bonus_gisa      = (TextView) view.findViewById(R.id.txt_bonus_gisa);
        }
    }

    /**
     * Receives the row view and the position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Called from the custom timer, from ACTION_UP after a long press, or from a standard long
     * click, with the bind-time position.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * Builds a full timestamp from a "/"-separated date and a ":"-separated time, then returns the
     * whole minutes between it and now. With the time flag on the result is now minus the moment,
     * the elapsed time; with it off it is the moment minus now, the remaining time. Dividing by
     * 60000 truncates toward zero, so 90 seconds gives 1 and minus 90 seconds gives -1.
     */
    @SuppressLint("SimpleDateFormat")
    private String getMillisTime(String aCompleteTime, String aServerTime, boolean bBechaTimeFlag) {
        String[] aCompleteTimeDay = aCompleteTime.split("/");
        String[] aCompleteTimeTime = aServerTime.split("\\:");
        // The "20" prefix turns a two-digit year into four digits for the yyyy pattern; the pieces
        // are joined without separators.
        String strCompleteTime = "20";
        for (int i = 0; i < aCompleteTimeDay.length; i++) {
            strCompleteTime = strCompleteTime + aCompleteTimeDay[i];
        }
        for (int i = 0; i < aCompleteTimeTime.length; i++) {
            strCompleteTime = strCompleteTime + aCompleteTimeTime[i];
        }
        // A time with only hours and minutes gets "00" seconds so the string fills the 14-digit
        // pattern; "13:05" contributes "130500".
        if (aCompleteTimeTime.length < 3)
            strCompleteTime = strCompleteTime + "00";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date completeDate = null;
        try {
            // Parsed in the device's default time zone. A failed parse leaves completeDate null,
            // so getTime below throws and the caller falls back to "0".
            completeDate = dateFormat.parse(strCompleteTime);
        } catch (ParseException e) {
        }
        try {
            dateFormat.parse(getDate());
        } catch (ParseException e) {
        }
        long mSystemTime = System.currentTimeMillis();
        long completeTimeMilli = completeDate.getTime();
        long differentTime;

        // The same preference that set bBechaTimeFlag in onBindViewHolder is read again here to
        // pick the direction.
        if(mInfo.getSharePreferenceBooleanValue(mContext, mInfo.getPrefTab02TimeFlag(), true)) {
            differentTime = (mSystemTime - completeTimeMilli) / 60000;
        } else {
            differentTime = (completeTimeMilli - mSystemTime) / 60000;
        }

        return getHourAndMinute((int) differentTime);
    }

    /**
     * Pads a single-character result: 5 becomes "05" and 0 becomes "00". Anything of two or more
     * characters, including negatives such as -5, is returned unchanged.
     */
    private String getHourAndMinute(int minute) {
        String result = Integer.toString(minute);
        if(result.length() == 1) {
            if (minute == 0) return result+"0";
            else return "0"+result;
        } else {
            return result;
        }
    }
}
