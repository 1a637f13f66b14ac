/*
 * Shows a full-screen dialog of customer-facing preset messages; tapping one opens the phone's
 * messaging app addressed to phone with that text prefilled. onCreate binds the views, attaches
 * the caller's listener to the confirm button and starts an asynchronous fetch that fills
 * messageList from the server or from built-in defaults. Choosing a message does not close the
 * dialog; it closes through btn_close, a back-key cancel or whatever the caller's listener does.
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
import android.widget.ListView;

import com.common.RestAPI;
import com.common.RetrofitLog;
import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.adapter.Tab02MessageListAdapter;
import com.gh.goodman.moaman.tab.model.CustomMessageModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Tab02DeliverySMSListBeforeCompleteDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private NewMoacallmanInfo mInfo;

    private Context context;
    private ListView listView;
    private Tab02MessageListAdapter messageListAdapter;

    /**
     * Recipient number used by every SMS intent this dialog opens.
     */
    private String phone = "";

    private ArrayList<String> messageList = null;
    private String message = "";
    private Button buttonConfirm;
    /**
     * Supplied by the caller and attached unchanged to btn_complete; the dialog adds no behaviour
     * of its own to that button.
     */
    private View.OnClickListener buttonConfirmListener;

    public Tab02DeliverySMSListBeforeCompleteDialog(Context context, String phone, View.OnClickListener buttonConfirmListener) {
        super(context);
        this.context = context;
        this.phone = phone;
        this.buttonConfirmListener = buttonConfirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView; the window is made transparent and full-screen so the
        // layout draws the whole dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        setContentView(R.layout.dialog_tab02_message_before_complete);
        setCancelable(true);

        mInfo = NewMoacallmanInfo.getInstance();
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.txt_06).setOnClickListener(this);

        buttonConfirm = findViewById(R.id.btn_complete);
        buttonConfirm.setOnClickListener(buttonConfirmListener);

        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(this);

        messageList = new ArrayList<>();
        messageList.clear();
        messageListAdapter = new Tab02MessageListAdapter(context, R.layout.list_item_message_custom, messageList);
        messageListAdapter.notifyDataSetChanged();
        listView.setAdapter(messageListAdapter);

        getMessageList();
    }

    /**
     * Same fetch as Tab02DeliverySMSDialog but for type "customer". Results are appended on the
     * main thread, an empty reply falls back to the eleven built-in phrases, and a failed call
     * leaves the list empty.
     */
    private void getMessageList() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mInfo.getDomain())
                .client(RetrofitLog.getLogClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RestAPI restAPI = retrofit.create(RestAPI.class);
        Call<CustomMessageModel> call = restAPI.getCustomMessage(mInfo.getRegionSeq(context), "customer");
        call.enqueue(new Callback<CustomMessageModel>() {
            @Override
            public void onResponse(Call<CustomMessageModel> call, Response<CustomMessageModel> response) {
                CustomMessageModel model = response.body();
                if (model != null && model.getMessage() != null && model.getMessage().size() != 0)
                    messageList.addAll(model.getMessage());
                else {
                    // Default messages when the server provides none
                    messageList.add("배달기사입니다. 잠시후 도착합니다.");
                    messageList.add("배달기사입니다. 3분후에 도착합니다.");
                    messageList.add("배달기사입니다. 5분후에 도착합니다.");
                    messageList.add("배달기사입니다. 7분후에 도착합니다.");
                    messageList.add("배달기사입니다. 10분후에 도착합니다.");
                    messageList.add("배달기사입니다. 15분후에 도착합니다.");
                    messageList.add("배달기사입니다. 20분후에 도착합니다.");
                    messageList.add("배달기사입니다. 25분후에 도착합니다.");
                    messageList.add("배달기사입니다. 30분후에 도착합니다.");
                    messageList.add("배달기사입니다. 문앞에 두고갑니다.\n맛있게 드세요.");
                    messageList.add("배달기사입니다. 도착했습니다.");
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
            case R.id.txt_06:
                // Opens the SMS app with an empty body
                message = "";
                sendSMS(message);
                break;
        }
    }

    /**
     * Builds an smsto: intent for phone with message as sms_body; the user still confirms the send
     * in the messaging app, and any exception from startActivity, such as no app to handle the
     * intent, is dropped.
     */
    private void sendSMS(String message) {
        try {
            Uri smsUri = Uri.parse("smsto:" + phone);
            Intent intentMessage = new Intent(Intent.ACTION_SENDTO, smsUri);
            intentMessage.putExtra("sms_body", message);
            context.startActivity(intentMessage);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each tap opens the messaging app with that row's text, e.g. row 0 passes
        // messageList.get(0); the dialog stays open, so several messages can be prepared one after
        // another.
        if (parent.getId() == R.id.listView) {
            sendSMS(messageList.get(position));
        }
    }
}
