/*
 * Lists the rider's chat with the branch manager from a local table and sends the rider's replies
 * to the chat server. onCreateView builds the views, opens the database helper and attaches an
 * empty adapter. onResume registers the fragment on the shared singleton and loads the table, and
 * onPause unregisters it. While registered, getManagerMessage reloads the list on the UI thread.
 * onClick checks the typed length before sendMessage posts it and, on success, stores the reply
 * and reloads the list.
 */
package com.gh.goodman.moaman.tab;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.common.ManagerInterface;
import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.async.MyAsyncTaskForPostJSON;
import com.gh.goodman.moaman.db.DBContent;
import com.gh.goodman.moaman.db.DBContentHelper;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.adapter.Tab04ManagerMessageListAdapter;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Page 2 of Tab04: the branch manager's messages ("P" pushes stored as "M" rows) and the rider's
 * replies (stored as "D" rows).
 */
public class Tab04ChatManagerFragment extends Fragment implements ManagerInterface, View.OnClickListener {

    /**
     * Shared singleton that supplies the stored rider and region values, the chat URL and the
     * manager-interface slot this fragment fills.
     */
    private NewMoacallmanInfo mInfo;
    private DBContentHelper db;
    private ListView listView;
    private EditText chat_edittext;
    private Tab04ManagerMessageListAdapter messageAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInfo = NewMoacallmanInfo.getInstance();

        View view = inflater.inflate(R.layout.fragment_tab04_chat_manager, container, false);
        listView = (ListView) view.findViewById(R.id.managerListView);
        chat_edittext = (EditText) view.findViewById(R.id.manager_edittext);
        view.findViewById(R.id.manager_btn_send).setOnClickListener(this);

        db = new DBContentHelper(getContext());
        // Messages past their date are purged once each time the view is created.
        db.deleteOverDateMessage(DBContentHelper.TABLE_MANAGER_MESSAGE);

        // The adapter starts with an empty list, so nothing is shown until onResume runs
        // setMessageList.
        messageAdapter = new Tab04ManagerMessageListAdapter(getContext(), R.layout.list_item_tab04_manager_message, new ArrayList<DBContent>());
        listView.setAdapter(messageAdapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume so the FCM service's getManagerMessage reaches this fragment.
        mInfo.setManagerInterface(this);
        setMessageList();
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause so the singleton no longer holds this fragment while it is
        // off screen.
        mInfo.setManagerInterface(null);
        super.onPause();
    }

    private void setMessageList() {
        // Reloads the whole table on every call rather than appending, then jumps to the last row
        // of the reloaded list.
        messageAdapter.updateList(db.getAllContent(DBContentHelper.TABLE_MANAGER_MESSAGE));
        listView.setSelection(messageAdapter.getCount() - 1);
    }

    @Override
    public void getManagerMessage() {
        try {
            // Called from the push thread; a detached fragment throws here and is skipped.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setMessageList();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.manager_btn_send) {
            String message = chat_edittext.getText().toString();
            // Empty text is rejected, but whitespace-only text passes. The limit is inclusive: 200
            // characters are sent and 201 are refused.
            if (message.length() == 0) {
                Toast.makeText(getActivity(), "메시지를 입력하세요.", Toast.LENGTH_SHORT).show();
            } else if (message.length() > 200) {
                Toast.makeText(getActivity(), "200자를 넘길수없습니다.", Toast.LENGTH_SHORT).show();
            } else {
                sendMessage(message);
            }
        }
    }

    /**
     * The reply goes to the branch ("R" + region seq) on the chat server; only a "succ" reply
     * stores it as the rider's own row.
     */
    private void sendMessage(String message) {
        try {
            ArrayList<NameValuePair> nameValueParams = new ArrayList<NameValuePair>();
            nameValueParams.add(new BasicNameValuePair("proc_method", "insert"));
            nameValueParams.add(new BasicNameValuePair("snd_type", "3"));
            // The sender code is "G" plus the stored rider seq, so seq 15 is sent as "G15". The
            // receiver below uses "R" plus the region seq in the same way.
            nameValueParams.add(new BasicNameValuePair("snd_code", "G" + mInfo.getSharePreferenceStringValue(getContext(), mInfo.getPrefGisaSeq())));
            nameValueParams.add(new BasicNameValuePair("snd_name", mInfo.getSharePreferenceStringValue(getContext(), mInfo.getPrefGisaName())));
            nameValueParams.add(new BasicNameValuePair("snd_content", message));
            nameValueParams.add(new BasicNameValuePair("rcv_code", "R" + mInfo.getRegionSeq(getContext())));
            mInfo.setPostParam(nameValueParams);

            String[] url = {mInfo.getChattingUrl(), "false"};
            // get() blocks the calling UI thread until the post finishes. An interrupted or failed
            // task throws into the catch below.
            ArrayList<HashMap<String, String>> result = new MyAsyncTaskForPostJSON(getContext(), 0)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url).get();

            // An empty result, or a first row whose result is anything but "succ", falls through
            // to the toast. The typed text is then kept, so the rider can send it again.
            if (result.size() > 0 && "succ".equals(result.get(0).get("result"))) {
                db.addContent(new DBContent("D", message), DBContentHelper.TABLE_MANAGER_MESSAGE);
                chat_edittext.setText(null);
                setMessageList();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after any failure or exception, never after a successful send, because that path
        // returns early.
        Toast.makeText(getContext(), getContext().getResources().getString(R.string.init), Toast.LENGTH_SHORT).show();
    }
}
