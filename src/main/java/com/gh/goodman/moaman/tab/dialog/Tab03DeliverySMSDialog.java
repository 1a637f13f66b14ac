/*
 * Lets the courier type a note to a store and deliver it to two servers. sendMessage fires two
 * independent Retrofit calls. The one to the main domain has its result ignored. The one to the
 * chat domain, on a "succ" reply, shows the success toast, saves the note in the local database,
 * closes the dialog and recreates the host Activity. Both constructors keep only context, shopSeq
 * and shopName.
 */
package com.gh.goodman.moaman.tab.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.common.RestAPI;
import com.common.RetrofitLog;
import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.db.DBContent;
import com.gh.goodman.moaman.db.DBContentHelper;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.info.Tab04ChatInfo;
import com.gh.goodman.moaman.tab.model.GetResult;
import com.gh.goodman.moaman.tab.model.MessageResultModel;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Tab03DeliverySMSDialog extends Dialog implements View.OnClickListener {

    /**
     * shopSeq is used in three forms: prefixed with "C" for the chat server, with "B" stripped for
     * the main server, and prefixed with "B" for the local record.
     */
    private String shopSeq = "", shopName = "";

    private Context context;
    private NewMoacallmanInfo mInfo;

    private EditText edit_content;
    private String message = "";

    /**
     * Created in initLayout and used only in the chat-server callback.
     */
    private DBContentHelper db;

    /**
     * comp_chk_point is accepted but not stored.
     */
    public Tab03DeliverySMSDialog(Context context, String shopSeq, String shopName, String comp_chk_point) {
        super(context);
        this.context = context;
        this.shopSeq = shopSeq;
        this.shopName = shopName;
    }

    public Tab03DeliverySMSDialog(Context context, String shopSeq, String shopName, String comp_chk_point, String comp_chk_store_info) {
        super(context);
        this.context = context;
        this.shopSeq = shopSeq;
        this.shopName = shopName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_tab03_message);
        setCancelable(true);

        initLayout();
    }

    private void initLayout() {
        // The returned instance is discarded.
        Tab04ChatInfo.getInstance();
        mInfo = NewMoacallmanInfo.getInstance();
        db = new DBContentHelper(getContext());

        findViewById(R.id.btn_send).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        edit_content = (EditText) findViewById(R.id.edit_content);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.btn_send:
                // 전송버튼
                message = edit_content.getText().toString();

                // Only an empty field is rejected; whitespace counts toward length, so "  "
                // (length 2) is sent.
                if (message.length() > 0) {
                    sendMessage(message);
                } else {
                    Toast.makeText(context, "메세지를 입력하세요", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void sendMessage(String message) {
        // These fields mirror the chat call's arguments and are stored on the singleton; the two
        // Retrofit calls below take their values as direct arguments.
        ArrayList<BasicNameValuePair> temp = new ArrayList<BasicNameValuePair>();
        temp.add(new BasicNameValuePair("proc_method", "insert"));
        temp.add(new BasicNameValuePair("snd_type", "4"));
        temp.add(new BasicNameValuePair("snd_code", "G" + mInfo.getGisaSeq(context)));
        temp.add(new BasicNameValuePair("snd_name", mInfo.getGisaName(context)));
        temp.add(new BasicNameValuePair("snd_content", message));
        temp.add(new BasicNameValuePair("rcv_code", "C" + shopSeq));
        mInfo.setPostParam(temp);

        //쪽지 저장
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mInfo.getDomain())
                .client(RetrofitLog.getLogClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RestAPI restAPI = retrofit.create(RestAPI.class);
        // Every "B" is removed from shopSeq, e.g. "B123" becomes "123"; the response is not
        // inspected.
        Call<MessageResultModel> messageResultModelCall = restAPI.sendToStore(shopSeq.replace("B", ""), mInfo.getGisaSeq(context), mInfo.getGisaName(context), message);
        messageResultModelCall.enqueue(new Callback<MessageResultModel>() {
            @Override
            public void onResponse(Call<MessageResultModel> call, Response<MessageResultModel> response) {
            }

            @Override
            public void onFailure(Call<MessageResultModel> call, Throwable t) {
            }
        });

        //PC쪽처리
        Retrofit retrofit1 = new Retrofit.Builder()
                .baseUrl(mInfo.getChatDomain())
                .client(RetrofitLog.getLogClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RestAPI restAPI1 = retrofit1.create(RestAPI.class);
        // Send type "4", sender "G" plus gisaSeq, receiver "C" plus shopSeq; e.g. shopSeq "12"
        // gives "C12".
        Call<GetResult> getResultCall = restAPI1.sendToStorePC("insert", "4", "G" + mInfo.getGisaSeq(context), mInfo.getGisaName(context), message, "C" + shopSeq);
        getResultCall.enqueue(new Callback<GetResult>() {
            @Override
            public void onResponse(Call<GetResult> call, Response<GetResult> response) {
                try {
                    GetResult getResult = response.body();

                    if (getResult != null) {
                        // Only lowercase "succ" counts. The note is then saved locally under "B"
                        // plus shopSeq, the dialog closes, and the host Activity is recreated.
                        // Exceptions here show the R.string.init message: if the DB write throws
                        // after the success toast, the dialog stays open.
                        if (getResult.getResult().equals("succ")) {
                            Toast.makeText(context, "전송 완료", Toast.LENGTH_SHORT).show();

                            db.addContent(new DBContent("B" + shopSeq, shopName, "", message, "", "D"), DBContentHelper.TABLE_STORE_MESSAGE);

                            dismiss();
                            ((Activity) context).recreate();
                        } else
                            Toast.makeText(context, context.getResources().getString(R.string.init), Toast.LENGTH_SHORT).show();
                    } else {
                        // A null body gets the same generic R.string.init toast as a non-"succ"
                        // result.
                        Toast.makeText(context, context.getResources().getString(R.string.init), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, context.getResources().getString(R.string.init), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetResult> call, Throwable t) {
                // A network failure shows the same toast and leaves the dialog open, so the typed
                // text remains for another attempt.
                Toast.makeText(context, context.getResources().getString(R.string.init), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
