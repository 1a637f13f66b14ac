/*
 * Gives a RecyclerView swipe-to-remove with no dragging. getMovementFlags enables swiping only
 * when the stored swipe preference is false and Tab01.FLAG_LIST_TOUCHEING is not set. onSwiped
 * passes the swiped item's adapter position to the listener, which does the removal.
 */
package com.common;

import android.content.Context;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.Tab01;

public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperListener listener;
    private Context context;

    private NewMoacallmanInfo mInfo;

    public ItemTouchHelperCallback(Context context, ItemTouchHelperListener listener) {
        this.context = context;
        this.listener = listener;
        mInfo = NewMoacallmanInfo.getInstance();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        int swipeFlags = 48;
        // Inverted check: swiping is enabled only when the preference reads false. When nothing is
        // stored, the default true leaves swiping off.
        int setSwipeFlag = !mInfo.getSharePreferenceBooleanValue(context, mInfo.getPrefSwipeOnOffFlag(), true) ? swipeFlags : 0;
        if (Tab01.FLAG_LIST_TOUCHEING == true) setSwipeFlag = 0; //터치중일경우는 스와입 할수 없게.

        return makeMovementFlags(dragFlags, setSwipeFlag);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Always refuses moves, which matches the zero drag flags.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the item was already removed,
        // so the listener has to cope with that.
        listener.onItemRemoved(viewHolder.getAdapterPosition());
    }

    public interface ItemTouchHelperListener {
        void onItemRemoved(int position);
    }
}
