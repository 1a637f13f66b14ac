/*
 * Lists the store chat conversations kept in the local store-message table and opens one in
 * Tab04ChatDetailActivity on tap. Two check boxes act as a pair that picks name order or time
 * order; the choice is saved in a preference that setChangeList reads on every reload. onResume
 * registers the fragment as the store interface and, only when the franchise-chat preference is
 * "Y", prunes expired rows and wires swipe-to-delete or tab-switch swipes. Pushes arrive through
 * getStoreMessage, which reloads the list on the UI thread.
 */
package com.gh.goodman.moaman.tab;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.common.StoreInterface;
import com.common.SwipeDismissListViewTouchListener;
import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.db.DBContent;
import com.gh.goodman.moaman.db.DBContentHelper;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.listener.OnSwipeTouchListener;
import com.gh.goodman.moaman.tab.adapter.Tab04MessageListAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class Tab04ChatFranchiseFragment extends Fragment implements StoreInterface, AdapterView.OnItemClickListener {

    private View mView;
    private NewMoacallmanInfo mInfo;
    private DBContentHelper db;
    private ListView listView;
    private CheckBox chk_franchise1;
    private CheckBox chk_franchise2;

    private Tab04MessageListAdapter messageListAdapter;
    private ArrayList<DBContent> messageList = null;
    /**
     * Built in setListView; it supplies the scroll listener and, when tab swipes are off, the
     * list's touch handling that deletes a row on swipe.
     */
    private SwipeDismissListViewTouchListener listViewTouchListener;

    private TextView txt_denial;
    private LinearLayout swipe_area;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInfo = NewMoacallmanInfo.getInstance();

        View view = inflater.inflate(R.layout.fragment_tab04_franchise, container, false);
        // The sort boxes reload the list from the database even while store chat is off.
        db = new DBContentHelper(getContext());
        txt_denial = (TextView) view.findViewById(R.id.txt_denial);
        listView = (ListView) view.findViewById(R.id.listView);
        swipe_area = (LinearLayout) view.findViewById(R.id.swipe_area);
        chk_franchise1 = (CheckBox) view.findViewById(R.id.chk_franchise1);
        chk_franchise1.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is saved before setChangeList runs, because setChangeList reads
                // the order from the preference, not from the check boxes.
                mInfo.setSharePreferenceBooleanValue(getContext(), mInfo.getPrefOrderByName(), true);
                checkedState(true);
                setChangeList();
            }
        });

        chk_franchise2 = (CheckBox) view.findViewById(R.id.chk_franchise2);
        chk_franchise2.setOnClickListener(new CheckBox.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInfo.setSharePreferenceBooleanValue(getContext(), mInfo.getPrefOrderByName(), false);
                checkedState(false);
                setChangeList();
            }
        });

        // With no saved value the default is true, so name order is the first choice.
        if(mInfo.getSharePreferenceBooleanValue(getContext(), mInfo.getPrefOrderByName(), true))
           checkedState(true);
        else
            checkedState(false);

        mView = view;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mInfo.setStoreInterface(this);

        // Registration happens even when chat is off, so pushes still rebuild the hidden list.
        if(mInfo.getSharePreferenceStringValue(getContext(), mInfo.getPrefFranchiseChat()).equals("Y")) {
            listView.setVisibility(View.VISIBLE);
            txt_denial.setVisibility(View.GONE);

            setListView();
        } else {
            listView.setVisibility(View.GONE);
            txt_denial.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser)
            TabMainActivity.mTabHost.getTabWidget().getChildTabViewAt(3).setBackgroundResource(R.drawable.tab_d);
    }

    private void setListView() {
        setMessageData();

        listViewTouchListener = new SwipeDismissListViewTouchListener(listView, new SwipeDismissListViewTouchListener.DismissCallbacks() {
            @Override
            public boolean canDismiss(int position) {
                return true;
            }

            @Override
            public void onDismiss(ListView listView, int[] reverseSortedPositions) {
                // Each dismissed row is removed from the database by its code and then from the
                // adapter; with positions in descending order, removing a higher index first keeps
                // the lower ones pointing at the right rows.
                for (int position : reverseSortedPositions) {
                    db.deleteFranchiseMessage(messageList.get(position).getCode(), DBContentHelper.TABLE_STORE_MESSAGE);
                    messageListAdapter.remove(position);
                }
                messageListAdapter.notifyDataSetChanged();
            }
        });

        listView.setOnScrollListener(listViewTouchListener.makeScrollListener());
        listView.setOnItemClickListener(this);
        listView.setAdapter(messageListAdapter);

        // Both preferences must be true for tab swipes: a right swipe goes to tab 2 and a left
        // swipe to tab 4, the neighbours of this fragment's tab 3.
        if (mInfo.getSharePreferenceBooleanValue(getActivity(), mInfo.getPrefSwipeOnOffFlag(), true) && mInfo.getSharePreferenceBooleanValue(getActivity(), mInfo.getPrefViewSlideType(), false)) {
            swipe_area.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
                public void onSwipeRight() {
                    TabMainActivity.mTabHost.setCurrentTab(2);
                }

                public void onSwipeLeft() {
                    TabMainActivity.mTabHost.setCurrentTab(4);
                }
            });
        } else {
            swipe_area.setOnTouchListener(null);
        }

        if (mInfo.getSharePreferenceBooleanValue(getActivity(), mInfo.getPrefSwipeOnOffFlag(), true) && mInfo.getSharePreferenceBooleanValue(getActivity(), mInfo.getPrefViewSlideType(), false)) {
            listView.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
                public void onSwipeRight() {
                    TabMainActivity.mTabHost.setCurrentTab(2);
                }

                public void onSwipeLeft() {
                    TabMainActivity.mTabHost.setCurrentTab(4);
                }
            });
        } else {
            // The dismiss listener gets the list's touches only when tab swipes are off; otherwise
            // it still serves as the scroll listener but does not handle touches.
            listView.setOnTouchListener(listViewTouchListener);
        }
    }

    private void setMessageData() {
        // Rows past their date are deleted before every load, so old conversations disappear on
        // resume.
        db = new DBContentHelper(getContext());

        // 기간 지난 데이터 삭제
        db.deleteOverDateMessage(DBContentHelper.TABLE_STORE_MESSAGE);
        setChangeList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.listView:
                // messageList is the same list the latest adapter was built from, so the position
                // maps straight to its row.
                DBContent item = messageList.get(position);
                Intent intent = new Intent(getContext(), Tab04ChatDetailActivity.class);
                intent.putExtra("shopName", item.getName());
                intent.putExtra("shopPhone", item.getPhone());
                intent.putExtra("shopSeq", item.getCode());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void getStoreMessage() {
        try {
            // The push may arrive off the main thread, and the list view must be changed on the UI
            // thread; any exception here, such as no attached activity, is only printed.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // If the fragment never reached onResume, the helper is created here and
                    // expired rows are pruned once before the first reload.
                    if(db == null) {
                        db = new DBContentHelper(getContext());
                        db.deleteOverDateMessage(DBContentHelper.TABLE_STORE_MESSAGE);
                    }

                    setChangeList();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ArrayList<DBContent> sortFranchiseListByName() {
        // Fetches with false and then sorts in memory by name using String.compareTo, so the order
        // follows character codes and not any locale rule.
        ArrayList<DBContent> list = db.getFranchiseList(DBContentHelper.TABLE_STORE_MESSAGE, false);
        Collections.sort(list, new Comparator<DBContent>() {
            @Override
            public int compare(DBContent lhs, DBContent rhs) {
                return lhs.getName().compareTo(rhs.getName());
            }
        });
        return list;
    }

    private ArrayList<DBContent> sortFranchiseListByTime() {
        ArrayList<DBContent> list = db.getFranchiseList(DBContentHelper.TABLE_STORE_MESSAGE, false);
        Collections.sort(list, new Comparator<DBContent>() {
            @Override
            public int compare(DBContent lhs, DBContent rhs) {
                // Dates are parsed as "yyyy-MM-dd HH:mm:ss", and a new parser is made for each
                // comparison.
                SimpleDateFormat dateFormatParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date d1 = new Date();
                Date d2 = null;

                try {
                    d1 = dateFormatParser.parse(lhs.getDate());
                    d2 = dateFormatParser.parse(rhs.getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return d1.compareTo(d2);
            }
        });
        // The comparator puts the oldest first, and reversing puts the newest first: dates of
        // 09:00 and 10:00 sort as 09:00, 10:00 and end up as 10:00, 09:00.
        Collections.reverse(list);
        return list;
    }

    private void setChangeList() {
        messageList = new ArrayList<>();
        messageList.clear();
        if (mInfo.getSharePreferenceBooleanValue(getContext(), mInfo.getPrefOrderByName(), true)) { // 이름순
            // On API 28 and higher the query is called with true for name order and false for time
            // order, and no in-memory sort runs; older versions fetch with false and sort in Java.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                messageList = db.getFranchiseList(DBContentHelper.TABLE_STORE_MESSAGE, true);
            } else {
                messageList = sortFranchiseListByName();
            }
        } else { // 시간순
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                messageList = db.getFranchiseList(DBContentHelper.TABLE_STORE_MESSAGE, false);
            } else {
                messageList = sortFranchiseListByTime();
            }
        }

        // A new adapter is set on every reload, so listeners created before this that hold the old
        // adapter keep pointing at it.
        messageListAdapter = new Tab04MessageListAdapter(getActivity(), R.layout.list_item_message, messageList);
        listView.setAdapter(messageListAdapter);
        messageListAdapter.notifyDataSetChanged();
    }

    /**
     * Checks one box and makes it unclickable while the other stays clickable, so the pair works
     * like radio buttons and a tap can never clear the current choice.
     */
    private void checkedState(boolean flag) {
        if (flag) {
            chk_franchise1.setChecked(true);
            chk_franchise2.setChecked(false);
            chk_franchise1.setClickable(false);
            chk_franchise2.setClickable(true);
        } else {
            chk_franchise1.setChecked(false);
            chk_franchise2.setChecked(true);
            chk_franchise1.setClickable(true);
            chk_franchise2.setClickable(false);
        }
    }
}
