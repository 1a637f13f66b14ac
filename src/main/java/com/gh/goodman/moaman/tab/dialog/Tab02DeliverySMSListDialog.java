/*
 * Shows a full-screen list of ready-made text messages for one phone number and hands the chosen
 * text to the device's SMS app. onCreate binds an empty list to the adapter before starting an
 * asynchronous fetch. The fetch callback then fills that same list instance and notifies the
 * adapter, so both must keep sharing one ArrayList. Tapping a row or the txt_06 view calls
 * sendSMS, which closes the dialog and opens the compose screen with the text prefilled.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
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

public class Tab02DeliverySMSListDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Recipient number, used as the target of the smsto: URI in sendSMS.
     */
    private String phone = "";

    private Context context;
    private NewMoacallmanInfo mInfo;

    private ListView listView;
    /**
     * Shared by reference with messageListAdapter; filled in the network callback and read by
     * position in onItemClick.
     */
    private ArrayList<String> messageList = null;
    private Tab02MessageListAdapter messageListAdapter;

    //기사 문자
    private String message = "";

    public Tab02DeliverySMSListDialog(Context context, String phone) {
        super(context);
        this.context = context;
        this.phone = phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_tab02_message);
        setCancelable(true);

        mInfo = NewMoacallmanInfo.getInstance();

        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.txt_06).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);

        messageList = new ArrayList<>();
        messageList.clear();

        // The adapter is given this exact list instance, so later add/addAll calls appear after
        // notifyDataSetChanged without rebinding.
        messageListAdapter = new Tab02MessageListAdapter(context, R.layout.list_item_message_custom, messageList);
        messageListAdapter.notifyDataSetChanged();
        listView.setAdapter(messageListAdapter);

        getMessageList();
    }

    private void getMessageList() {
        // A new Retrofit client is built on each call, using the domain held by the
        // NewMoacallmanInfo singleton.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(mInfo.getDomain()).client(RetrofitLog.getLogClient()).addConverterFactory(GsonConverterFactory.create()).build();
        RestAPI restAPI = retrofit.create(RestAPI.class);

        // Requests the messages for the courier's region with the fixed type "customer"; enqueue
        // runs the request off the main thread.
        Call<CustomMessageModel> customMessageModelCall = restAPI.getCustomMessage(mInfo.getRegionSeq(context), "customer");
        customMessageModelCall.enqueue(new Callback<CustomMessageModel>() {
            @Override
            public void onResponse(Call<CustomMessageModel> call, Response<CustomMessageModel> response) {
                CustomMessageModel customMessageModel = response.body();

                //메시지 설정이 안되었을때는 기본 문구 사용
                if (customMessageModel != null && customMessageModel.getMessage() != null && customMessageModel.getMessage().size() != 0) {
                    messageList.addAll(customMessageModel.getMessage());
                } else {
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

                // Needed so the ListView redraws with the items just added to the shared list.
                messageListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<CustomMessageModel> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.txt_06:
                // txt_06 sends an empty body, so the compose screen opens with only the recipient
                // filled in.
                message = "";
                sendSMS(message);
                break;
        }
    }

    /**
     * Closes the dialog first, then builds an ACTION_SENDTO intent on smsto:<phone> with the text
     * in the sms_body extra. Any exception while starting the activity is caught and ignored.
     */
    private void sendSMS(String message) {
        try {
            dismiss();

            String smsUri = "smsto:" + phone;
            Uri uri = Uri.parse(smsUri);

            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra("sms_body", message);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        switch (adapterView.getId()) {
            case R.id.listView:
                // position indexes messageList directly, which matches the row order because the
                // adapter wraps the same list.
                sendSMS(messageList.get(position));
                break;
        }
    }

}
