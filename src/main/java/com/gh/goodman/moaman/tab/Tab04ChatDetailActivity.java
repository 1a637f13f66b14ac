/*
 * Shows the message thread with one store and sends new messages to it. The store's sequence, name
 * and phone arrive as intent extras in onCreate. Every onResume registers the activity as the
 * shared info object's call interface, binds the views and reloads the thread from the local
 * store-message table. A send posts the text to two servers, and only a "succ" reply from the chat
 * server writes the message locally and redraws the list. Pushed codes reach getCallMessage, where
 * "M" reloads the thread and other codes update tab counts.
 */
package com.gh.goodman.moaman.tab;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.RestAPI;
import com.common.RetrofitLog;
import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.db.DBContent;
import com.gh.goodman.moaman.db.DBContentHelper;
import com.gh.goodman.moaman.info.NewCallInterface;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.adapter.Tab04MessageDetailListAdapter;
import com.gh.goodman.moaman.tab.dialog.Tab02DeliverySMSDialog;
import com.gh.goodman.moaman.tab.model.GetResult;
import com.gh.goodman.moaman.tab.model.MessageResultModel;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Tab04ChatDetailActivity extends Activity implements View.OnClickListener, NewCallInterface {

    /**
     * Shared singleton, fetched lazily in onResume; it supplies preferences, the driver identity,
     * server domains and the callback registration that delivers getCallMessage.
     */
    private NewMoacallmanInfo mInfo = null;
    private Tab02DeliverySMSDialog smsDialog;

    private EditText edit_content;
    private ListView listView;
    private DBContentHelper db;
    private String shopSeq, shopName, shopPhone;
    /**
     * Replaced rather than mutated on each reload, so the adapter built next to it must be rebuilt
     * every time the reference changes.
     */
    private ArrayList<DBContent> messageList = null;
    private Tab04MessageDetailListAdapter messageListAdapter;

    private View view;
    /**
     * Edge flag so the layout listener reacts only when visibility flips, not on every layout
     * pass.
     */
    private boolean isKeyboardShowing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_message_detail);

        view = findViewById(R.id.rootView);
        // Keyboard detection: the layout is taken to have a keyboard over it when the visible
        // frame ends well above the root view's bottom.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                view.getWindowVisibleDisplayFrame(r);

                int height = view.getRootView().getHeight();
                // Example: a root height of 2000 and a visible bottom of 1200 leave a gap of 800,
                // which is above 300 (15%), so the keyboard counts as open.
                if (height - r.bottom > height * 0.15) { // if more than 15% of the screen, its probably a keyboard...
                    if (!isKeyboardShowing) {
                        isKeyboardShowing = true;
                        // Scrolls to the newest row so it stays visible above the keyboard; this
                        // relies on listView and the adapter already being set by onResume.
                        listView.setSelection(messageListAdapter.getCount()-1);
                        onKeyboardVisibilityChanged(true);
                    }
                }
                else {
                    if (isKeyboardShowing) {
                        isKeyboardShowing = false;
                        onKeyboardVisibilityChanged(false);
                    }
                }
            }
        });

        // Without extras all three fields stay null, and later shopSeq.replace calls in
        // sendMessage depend on shopSeq being present.
        if(getIntent().getExtras() != null) {
            shopSeq = getIntent().getExtras().getString("shopSeq");
            shopName = getIntent().getExtras().getString("shopName");
            shopPhone = getIntent().getExtras().getString("shopPhone");
        }
    }

    /**
     * Called on each visibility flip from the layout listener; it currently has no body.
     */
    void onKeyboardVisibilityChanged(boolean opened) {
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registering on every resume makes this activity the receiver of pushed codes while it is
        // in front.
        if(mInfo == null)
            mInfo = NewMoacallmanInfo.getInstance();
        mInfo.setCallInterface(this);

        // Runs on each resume, so the views are re-bound and the thread is reloaded from the
        // database after returning from the SMS dialog or another screen.
        initLayout();
    }

    private void initLayout() {
        listView = (ListView) findViewById(R.id.listView);
        edit_content = (EditText) findViewById(R.id.edit_content);
        ((TextView) findViewById(R.id.txt_name)).setText(shopName);

        findViewById(R.id.btn_sms).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);

        setMessageData();
    }

    private void setMessageData() {
        db = new DBContentHelper(this);
        messageList = new ArrayList<>();
        // Loads only the rows for this shop's sequence in the store-message table; the empty list
        // on the line above is discarded.
        messageList = db.getFranchiseMessage(DBContentHelper.TABLE_STORE_MESSAGE, shopSeq);

        messageListAdapter = new Tab04MessageDetailListAdapter(this, R.layout.list_item_message_detail, messageList);
        listView.setAdapter(messageListAdapter);
        // Selects the last row so the thread opens at the newest message; with no rows this passes
        // -1.
        listView.setSelection(messageListAdapter.getCount()-1);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_sms:
                // Opens the SMS dialog for the same shop, passing "0" as its last argument.
                smsDialog = new Tab02DeliverySMSDialog(this, shopSeq, shopName, shopPhone, "0");
                smsDialog.show();
                break;

            case R.id.btn_send:
                String content = edit_content.getText().toString();

                // An empty box only shows a toast; nothing is sent and the keyboard stays open.
                if(TextUtils.isEmpty(content)) {
                    Toast.makeText(this, "메세지를 입력하세요", Toast.LENGTH_SHORT).show();
                } else {
                    // 키보드 숨기기
                    edit_content.setText(null);
                    // The box is cleared and the keyboard hidden before the network calls, so the
                    // text exists afterwards only in the local content variable.
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edit_content.getWindowToken(), 0);

                    Log.e("YJYJ", "Tab04ChatDetailActivity "
                            + mInfo.getSharePreferenceStringValue(Tab04ChatDetailActivity.this, mInfo.getPrefChattingType()));

                    // 메세지보내기
                    sendMessage(content);
                }

                break;
        }
    }

    @Override
    public void getCallMessage(String msg) {
        if(msg != null) {
            mInfo.showMyLog("Tab04Detail ==> getCallMessage : " + msg, 0, true);

            // "M" rebuilds the adapter from the database so messages that arrived for this shop
            // appear at the bottom.
            if(msg.equalsIgnoreCase("M")) {
                messageList.clear();

                messageList = db.getFranchiseMessage(DBContentHelper.TABLE_STORE_MESSAGE, shopSeq);
                messageListAdapter = new Tab04MessageDetailListAdapter(this, R.layout.list_item_message_detail, messageList);
                messageListAdapter.notifyDataSetChanged();
                listView.setAdapter(messageListAdapter);
                listView.setSelection(messageListAdapter.getCount()-1);
            } else if(msg.equalsIgnoreCase("R") || msg.equalsIgnoreCase("B")) {
                mInfo.setTab01Count(this, 2);
                mInfo.setTab02Count(this, 1);
            } else if (msg.startsWith("C")) {
                mInfo.setTab01Count(this, 1);
                mInfo.setTab02Count(this, 2);
            } else if (msg.equalsIgnoreCase("Refresh")) {
                mInfo.setTab01Count(this, 2);
            } else if (msg.equalsIgnoreCase("H")) {
                mInfo.setTab02Count(this, 2);
            } else if (msg.equals("O") || msg.equals("V")) {
                mInfo.setTab01Count(this, 1);
            } else if (msg.equalsIgnoreCase("G")) {
                mInfo.setTab02Count(this, 1);
            } else if (msg.equalsIgnoreCase("P")) {
            }
        }
    }

    /**
     * Sends one message down two paths: sendToStore on the database domain and sendToStorePC on
     * the chat domain. The two calls are enqueued independently and may finish in any order.
     */
    private void sendMessage(String content) {
        // 메세지전송 ( 데이터베이스 아이피 )
        ArrayList nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("proc_method", "insert"));
        nameValuePairs.add(new BasicNameValuePair("snd_type", "4"));
        nameValuePairs.add(new BasicNameValuePair("snd_code", "G" + mInfo.getGisaSeq(this)));
        nameValuePairs.add(new BasicNameValuePair("snd_name", mInfo.getGisaName(this)));
        nameValuePairs.add(new BasicNameValuePair("snd_content", content));
        // Example: a shopSeq of "B12" gives a receiver code of "C12"; replace swaps every "B" in
        // the string, not just the first.
        nameValuePairs.add(new BasicNameValuePair("rcv_code", shopSeq.replace("B", "C")));

        mInfo.setPostParam(nameValuePairs);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mInfo.getDomain()) // 데이터 베이스 아이피
                .client(RetrofitLog.getLogClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Here the shop sequence has every "B" removed ("B12" becomes "12"); both callbacks are
        // empty, so this call's outcome never affects the screen or the database.
        retrofit.create(RestAPI.class).sendToStore(shopSeq.replace("B", ""), mInfo.getGisaSeq(this), mInfo.getGisaName(this), content).enqueue(new Callback<MessageResultModel>() {
            @Override
            public void onResponse(retrofit2.Call<MessageResultModel> call, Response<MessageResultModel> response) {
            }

            @Override
            public void onFailure(retrofit2.Call<MessageResultModel> call, Throwable t) {
            }
        });

        // 메세지전송 ( 채팅 아이피 )
        Retrofit retrofit2 = new Retrofit.Builder()
                .baseUrl(mInfo.getChatDomain()) // 채팅 아이피
                .client(RetrofitLog.getLogClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Only this reply decides whether the message is kept locally.
        retrofit2.create(RestAPI.class).sendToStorePC("insert", "4", "G" + mInfo.getGisaSeq(this), mInfo.getGisaName(this), content, shopSeq.replace("B", "C")).enqueue(new Callback<GetResult>() {
            @Override
            public void onResponse(final Call<GetResult> call, Response<GetResult> response) {
                GetResult getResult = response.body();
                // Any exception while handling the reply, including one from a null result field,
                // shows the same R.string.init toast.
                try {
                    if (getResult != null) {
                        if (getResult.getResult().equals("succ")) {
                            // The message is stored with type "D" and then the thread is
                            // re-queried, so the new row shows in the database's order and not by
                            // appending to the current list.
                            db.addContent(new DBContent(shopSeq, shopName, "", content, "", "D"), DBContentHelper.TABLE_STORE_MESSAGE);

                            messageList = db.getFranchiseMessage(DBContentHelper.TABLE_STORE_MESSAGE, shopSeq);
                            messageListAdapter = new Tab04MessageDetailListAdapter(Tab04ChatDetailActivity.this, R.layout.list_item_message_detail, messageList);
                            messageListAdapter.notifyDataSetChanged();
                            listView.setAdapter(messageListAdapter);
                            listView.setSelection(messageListAdapter.getCount()-1);
                        } else {
                            Toast.makeText(Tab04ChatDetailActivity.this, getResources().getString(R.string.init), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Tab04ChatDetailActivity.this, getResources().getString(R.string.init), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(Tab04ChatDetailActivity.this, getResources().getString(R.string.init), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetResult> call, Throwable t) {
                // A network failure shows the same toast as an error reply, and the text typed
                // earlier is not restored to the box.
                Toast.makeText(Tab04ChatDetailActivity.this, getResources().getString(R.string.init), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
