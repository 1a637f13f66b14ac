/*
 * Shows a list of drivers and hands a delivery over to the one the user picks. onCreate builds a
 * base request URL from the company and request sequences plus device and account values, and
 * binds the list to the adapter. Tapping a row highlights it, appends that driver's number to the
 * URL and asks for confirmation; confirming sends the change request. On a "Y" result the static
 * DialogDismissFlag becomes 1 and the dialog closes; any other result undoes the tapped row's
 * highlight. getAsyncTaskMessage applies the same result handling to results given as key-value
 * maps.
 */
package com.gh.goodman.moaman.tab.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.RestAPI;
import com.common.RetrofitLog;
import com.gh.goodman.moaman.MyApp;
import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.adapter.Tab02DeliveryGisaListAdapter;
import com.gh.goodman.moaman.tab.model.GetResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 기사배차 팝업
 */

public class Tab02DeliveryGisaListDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener{

    private Context context;

    /**
     * Name of the last tapped driver, reused in the success toast.
     */
    private String changeGisaName;
    //기사 선택팝업 객체들
    private ListView mGisaListView;
    private Tab02DeliveryGisaListAdapter gisaListAdapter;
    private View itemView; //선택된 리스트 항목 뷰
    //gisa_num값을 put 하기위한 일시변수.
    private String mGisaChangeURL;
    /**
     * Query string shared by every change request; onItemClick appends gisa_num to it to form
     * mGisaChangeURL.
     */
    private String mGisaBaseURL;
    private ImageButton gisaListBackBtn;//팝업 종료 버튼
    private NewMoacallmanInfo mInfo;
    /**
     * Passed to showMyLog together with the exception text.
     */
    private boolean showLogFlag = true;

    /**
     * Each entry maps keys such as Gisa_name and Gisa_seq to one driver's values; it backs both
     * the adapter and the lookup by tapped position.
     */
    private ArrayList<HashMap<String, String>> gisaListArray = null;

    /**
     * Static, so it is shared across instances and outlives the dialog; the shown code only ever
     * sets it to 1.
     */
    public static int DialogDismissFlag = 0;//1은 기사변경 성공

    private String companySeq;
    private String requestSeq;

    public Tab02DeliveryGisaListDialog(Context context, ArrayList<HashMap<String, String>> gisaListArrayData, String companySeq, String requestSeq) {
        super(context);

        this.context = context;
        gisaListArray = gisaListArrayData;
        this.companySeq = companySeq;
        this.requestSeq = requestSeq;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.new_gisalist_dialog);
        setCancelable(true);

        mInfo = NewMoacallmanInfo.getInstance();

        // Built once in onCreate, after getInstance, because it needs the domain, the change path,
        // the device id, the region and the first driver's sequence.
        mGisaBaseURL = mInfo.getDomain() + mInfo.getTab02DeliveryGisaChangeURL() + "?company_seq=" + companySeq + "&request_seq=" + requestSeq + "&udid=" + mInfo.getUDID(context) + "&region_seq=" + mInfo.getRegionSeq(this.context)+  "&first_gisa_num=" + mInfo.getGisaSeq(this.context);

        //기사선택 팝업 관련 초기화.
        mGisaListView = (ListView) findViewById(R.id.customGisaList); //기사리스트 리스트뷰
        gisaListAdapter = new Tab02DeliveryGisaListAdapter(context, gisaListArray);
        mGisaListView.setAdapter(gisaListAdapter);
        mGisaListView.setOnItemClickListener(this);

        gisaListBackBtn = (ImageButton) findViewById(R.id.gisaListBackBtn); //팝업종료버튼
        gisaListBackBtn.setOnClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        itemView = view; //변경 실패 시 선택 표시를 되돌리기 위함

        TextView txt = (TextView) Tab02DeliveryGisaListAdapter.ViewHolderHelper.get(view, R.id.gisa_dialog_textview);
        txt.setBackgroundColor(context.getResources().getColor(R.color.Orange));
        txt.setTextColor(context.getResources().getColor(R.color.White));

        // The keys must match the map entries exactly; a missing Gisa_seq turns into gisa_num=null
        // in the URL.
        changeGisaName = gisaListArray.get(position).get("Gisa_name");
        mGisaChangeURL = mGisaBaseURL + "&gisa_num=" + gisaListArray.get(position).get("Gisa_seq"); //기사key값을 담아주는 부분.

        // Nothing is sent until the user confirms; cancelling leaves the row highlighted.
        setRiderChangeDialog(changeGisaName);
    }

    private void setRiderChangeDialog(String gisaName){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("기사변경");
        builder.setMessage(gisaName + "기사님으로 변경하시겠습니까?");
        builder.setPositiveButton("변경", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the field at click time, so the most recently tapped driver is the one
                // sent.
                requestChangeRider(mGisaChangeURL);
            }
        });
        builder.setNegativeButton("취소", null);
        builder.show();
    }

    private void requestChangeRider(String getChangeRiderURL){

        // Paired with MyApp.CustomDialogDismiss, which runs first in both callbacks.
        MyApp.CustomDialog(context);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mInfo.getDomain())
                .client(RetrofitLog.getLogClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RestAPI api = retrofit.create(RestAPI.class);
        Call<List<GetResult>> call = api.setChangeRider(getChangeRiderURL);

        call.enqueue(new Callback<List<GetResult>>() {
            @Override
            public void onResponse(Call<List<GetResult>> call, Response<List<GetResult>> response) {
                MyApp.CustomDialogDismiss();

                List<GetResult> list = response.body();

                // A response without a body, or an empty list, leaves the dialog unchanged.
                if (list == null) return;

                if (list.size() > 0) {
                    // Only the first entry is read. "Y" marks success; otherwise its message is
                    // shown and the tapped row returns to the unselected colours.
                    if ("Y".equals(list.get(0).getResult())) {
                        Toast.makeText(context, changeGisaName + "님에게 배차를 넘겨주었습니다.", Toast.LENGTH_SHORT).show();

                        DialogDismissFlag = 1; //1일 시에는 성공케이스,
                        dismiss();
                    } else {
                        Toast.makeText(context, list.get(0).getMsg(), Toast.LENGTH_SHORT).show();
                        TextView textView = (TextView) Tab02DeliveryGisaListAdapter.ViewHolderHelper.get(itemView, R.id.gisa_dialog_textview);
                        textView.setBackgroundColor(context.getResources().getColor(R.color.WhiteGray));
                        textView.setTextColor(context.getResources().getColor(R.color.Black));
                    }
                }

            }

            @Override
            public void onFailure(Call<List<GetResult>> call, Throwable t) {
                // Only CustomDialogDismiss runs; the row stays highlighted and no message is
                // shown.
                MyApp.CustomDialogDismiss();
            }
        });



    }

    //기사교체 asynctask결과처리
    public void getAsyncTaskMessage(ArrayList<HashMap<String, String>> result){

        // Handles results given as maps with a Result key instead of GetResult objects; any
        // exception, such as one from a missing key, is logged through showMyLog rather than
        // thrown.
        try{
            if(result!=null&&result.size()>0){
                String txt = result.get(0).get("Result");

                if (txt.equals("Y")) {
                    Toast.makeText(context, changeGisaName+"님에게 배차를 넘겨주었습니다.", Toast.LENGTH_SHORT).show();

                    DialogDismissFlag = 1; //1일 시에는 성공케이스,
                    dismiss();
                } else {
                    // The failure toast shows the R.string.init text, not a server message.
                    Toast.makeText(context, context.getResources().getString(R.string.init), Toast.LENGTH_SHORT).show();

                    TextView txtChange = (TextView)Tab02DeliveryGisaListAdapter.ViewHolderHelper.get(itemView, R.id.gisa_dialog_textview);
                    txtChange.setBackgroundColor(context.getResources().getColor(R.color.WhiteGray));
                    txtChange.setTextColor(context.getResources().getColor(R.color.Black));
                }
            }

        }catch (Exception e) {
            mInfo.showMyLog("Tab02DeliveryGisaListDialog / getAsyncTaskMessage [Exception] : " + e, 5, showLogFlag);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.gisaListBackBtn: // 팝업종료버튼

                dismiss();
                break;
        }

    }
}
