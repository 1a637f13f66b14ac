/*
 * Shows a full-screen dialog of preset messages that can be sent to a shop, either as a phone SMS
 * or as a server chat message. onCreate sets up the window and calls initLayout, which binds the
 * views and starts an asynchronous fetch that fills messageList from the server or from built-in
 * defaults. Tapping a row copies its text into message and simulates a click on btn_send, so
 * preset and typed messages go through the same branch of onClick. That branch picks the channel
 * by flag: "0" opens the SMS app for shopPhone, and "2" posts to two server endpoints through
 * sendMessage.
 */
package com.gh.goodman.moaman.tab.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.common.RestAPI;
import com.common.RetrofitLog;
import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.db.DBContent;
import com.gh.goodman.moaman.db.DBContentHelper;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.info.Tab04ChatInfo;
import com.gh.goodman.moaman.tab.Tab02Delivery;
import com.gh.goodman.moaman.tab.adapter.Tab02MessageListAdapter;
import com.gh.goodman.moaman.tab.model.CustomMessageModel;
import com.gh.goodman.moaman.tab.model.GetResult;
import com.gh.goodman.moaman.tab.model.MessageResultModel;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Tab02DeliverySMSDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Singleton that supplies the server domains, the region sequence and the sender sequence and
     * name used in every request.
     */
    private NewMoacallmanInfo mInfo;

    private Context context;
    private ListView listView;
    private Tab02MessageListAdapter messageListAdapter;

    private String shopSeq;
    private String shopName;
    /**
     * Stays empty when the four-argument constructor is used, so the flag "0" send path shows a
     * toast instead of opening the SMS app.
     */
    private String shopPhone = "";

    private LinearLayout layout_edittext;
    private EditText edit_content;
    private Button btn_send;

    /**
     * Backs the adapter; getMessageList fills it once, and onItemClick indexes it by row position.
     */
    private ArrayList<String> messageList = null;
    /**
     * Text to send: set from the tapped row or, when isInput is true, read from edit_content at
     * send time.
     */
    private String message = "";
    private DBContentHelper db;
    /**
     * Picks the send channel in onClick: "0" for SMS, "2" for the server; any other value sends
     * nothing.
     */
    private String flag;
    /**
     * Set to true once txt_06 reveals the input field; a row tap resets it, so typed text does not
     * replace the chosen preset.
     */
    private boolean isInput = false;

    public Tab02DeliverySMSDialog(Context context, String shopSeq, String shopName, String flag) {
        super(context);
        this.context = context;
        this.shopSeq = shopSeq;
        this.shopName = shopName;
        this.flag = flag;
    }

    public Tab02DeliverySMSDialog(Context context, String shopSeq, String shopName, String shopPhone, String flag) {
        super(context);
        this.context = context;
        this.shopSeq = shopSeq;
        this.shopName = shopName;
        this.shopPhone = shopPhone;
        this.flag = flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, or Android throws; the
        // transparent background and MATCH_PARENT size let the layout draw the whole screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        setContentView(R.layout.dialog_tab02_message);
        setCancelable(true);

        initLayout();
    }

    private void initLayout() {
        Tab04ChatInfo.getInstance();
        mInfo = NewMoacallmanInfo.getInstance();
        db = new DBContentHelper(getContext());
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.txt_06).setOnClickListener(this);

        layout_edittext = (LinearLayout) findViewById(R.id.layout_edittext);
        edit_content = (EditText) findViewById(R.id.edit_content);
        btn_send = (Button) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);

        messageList = new ArrayList<>();
        messageList.clear();
        // The list is handed to the adapter here and filled in place later, then
        // notifyDataSetChanged refreshes the rows.
        messageListAdapter = new Tab02MessageListAdapter(context, R.layout.list_item_message_custom, messageList);
        messageListAdapter.notifyDataSetChanged();
        listView.setAdapter(messageListAdapter);

        getMessageList();
    }

    /**
     * Requests the "store" preset messages for the current region and appends them to messageList
     * inside the callback, which Retrofit runs on the main thread on Android.
     */
    private void getMessageList() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mInfo.getDomain())
                .client(RetrofitLog.getLogClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RestAPI restAPI = retrofit.create(RestAPI.class);
        Call<CustomMessageModel> call = restAPI.getCustomMessage(mInfo.getRegionSeq(context), "store");
        call.enqueue(new Callback<CustomMessageModel>() {
            @Override
            public void onResponse(Call<CustomMessageModel> call, Response<CustomMessageModel> response) {
                CustomMessageModel model = response.body();
                // A null body, a null list or an empty list all fall back to the built-in phrases,
                // so a successful response always leaves rows to show; a failed call leaves the
                // list empty.
                if (model != null && model.getMessage() != null && model.getMessage().size() != 0)
                    messageList.addAll(model.getMessage());
                else {
                    // Default messages when the server provides none
                    messageList.add("곧 도착합니다.");
                    messageList.add("5분내로 도착합니다. 포장완료 해주세요.");
                    messageList.add("10분내로 도착합니다. 포장완료 해주세요.");
                    messageList.add("15분내로 도착합니다. 포장완료 해주세요.");
                    messageList.add("20분내로 도착합니다. 포장완료 해주세요.");
                    messageList.add("5분 지연됩니다. 죄송합니다.");
                    messageList.add("10분 지연됩니다. 죄송합니다.");
                }
                messageListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<CustomMessageModel> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            // Reveals the free-text field and the send button, and switches btn_send to read the
            // typed text.
            case R.id.txt_06:
                layout_edittext.setVisibility(View.VISIBLE);
                btn_send.setVisibility(View.VISIBLE);
                isInput = true;
                break;
            case R.id.btn_send:

                // When isInput is false, message keeps the value set by onItemClick; e.g. tapping
                // row 3 sets message to messageList.get(3) and hides the input, and the simulated
                // click reaches here with that text.
                if (isInput)
                    message = edit_content.getText().toString();

                // An empty typed text, or no preset chosen, gives length 0 and only shows the
                // enter-a-message toast.
                if (message.length() > 0) {

                    // Flag "2" comes from Tab02Delivery only; flag "0" also from Tab04ChatDetailActivity,
                    // so only a Tab02Delivery is reloaded there.
                    if (flag.equals("0")) {
                        if (shopPhone.isEmpty()) {
                            Toast.makeText(context, "가맹점 연락처가 없습니다. 가맹점 채팅을 이용하세요.", Toast.LENGTH_SHORT).show();
                        } else {
                            // sendSMS already catches its own exceptions, so the dialog is
                            // dismissed and the delivery screen refreshed whether or not an SMS
                            // app opened.
                            try {
                                sendSMS(shopPhone, message);
                            } catch (Exception ignored) {
                            }

                            dismiss();
                            if (context instanceof Tab02Delivery)
                                ((Tab02Delivery) context).tab02Resume();
                        }
                    } else if (flag.equals("2")) {
                        // The dialog stays open here; sendMessage's callback dismisses it only on
                        // a "succ" result.
                        sendMessage(message);
                    }
                } else {
                    Toast.makeText(context, "메세지를 입력하세요", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Opens the device's messaging app addressed to phone, with the text prefilled as sms_body;
     * nothing is sent without the user, and any exception, such as no app to handle the intent, is
     * swallowed.
     */
    private void sendSMS(String phone, String message) {
        try {
            Uri smsUri = Uri.parse("smsto:" + phone);
            Intent intentMessage = new Intent(Intent.ACTION_SENDTO, smsUri);
            intentMessage.putExtra("sms_body", message);
            context.startActivity(intentMessage);
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends the message over two independent asynchronous calls. sendToStore goes to the main
     * domain and its reply is ignored. sendToStorePC goes to the chat domain, and its reply drives
     * the toast, the local save, the dismiss and the screen refresh. The name-value list carries
     * the same fields as the second call and is handed to mInfo.setPostParam.
     */
    private void sendMessage(String message) {
        ArrayList<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new BasicNameValuePair("proc_method", "insert"));
        nameValuePairList.add(new BasicNameValuePair("snd_type", "4"));
        nameValuePairList.add(new BasicNameValuePair("snd_code", "G" + mInfo.getGisaSeq(context)));
        nameValuePairList.add(new BasicNameValuePair("snd_name", mInfo.getGisaName(context)));
        nameValuePairList.add(new BasicNameValuePair("snd_content", message));
        nameValuePairList.add(new BasicNameValuePair("rcv_code", "C" + shopSeq));

        mInfo.setPostParam(nameValuePairList);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mInfo.getDomain())
                .client(RetrofitLog.getLogClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RestAPI restAPI = retrofit.create(RestAPI.class);
        // The shop sequence is sent here with every "B" removed, while the chat call below
        // prefixes it with "C"; e.g. shopSeq "12" gives "12" here, "C12" as rcv_code and "B12" as
        // the key stored in the local database.
        Call<MessageResultModel> call = restAPI.sendToStore(shopSeq.replace("B", ""),
                mInfo.getGisaSeq(context),
                mInfo.getGisaName(context),
                message);
        call.enqueue(new Callback<MessageResultModel>() {
            @Override
            public void onResponse(Call<MessageResultModel> call, Response<MessageResultModel> response) {
            }

            @Override
            public void onFailure(Call<MessageResultModel> call, Throwable t) {
            }
        });

        Retrofit retrofit2 = new Retrofit.Builder()
                .baseUrl(mInfo.getChatDomain())
                .client(RetrofitLog.getLogClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        restAPI = retrofit2.create(RestAPI.class);
        Call<GetResult> callPC = restAPI.sendToStorePC("insert",
                "4",
                "G" + mInfo.getGisaSeq(context),
                mInfo.getGisaName(context),
                message,
                "C" + shopSeq);
        callPC.enqueue(new Callback<GetResult>() {
            @Override
            public void onResponse(Call<GetResult> call, Response<GetResult> response) {
                GetResult getResult = response.body();
                try {
                    if (getResult != null) {
                        // Only "succ" counts as success. A null result field throws here, and
                        // the catch shows the R.string.init message.
                        if (getResult.getResult().equals("succ")) {
                            Toast.makeText(context, "전송 완료", Toast.LENGTH_SHORT).show();
                            // The sent text is saved to the store-message table only after a
                            // "succ" reply, so a failed send leaves no local record.
                            db.addContent(new DBContent("B" + shopSeq, shopName, "", message, "", "D"), DBContentHelper.TABLE_STORE_MESSAGE);
                            dismiss();
                            ((Tab02Delivery) context).tab02Resume();
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.init), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.init), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, context.getResources().getString(R.string.init), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetResult> call, Throwable t) {
                Toast.makeText(context, context.getResources().getString(R.string.init), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Handles only rows of listView: it hides the input field and turns the tap into a send
     * through btn_send's click handler, so one tap sends without any confirmation.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.listView) {
            layout_edittext.setVisibility(View.GONE);
            btn_send.setVisibility(View.GONE);
            isInput = false;
            message = messageList.get(position);
            btn_send.performClick();
        }
    }
}
