/*
 * Shows the affiliates of the current region in a searchable list and hands a tapped affiliate to
 * an external payment app. onCreate reads the region sequence, wires the search box, then starts
 * AsyncGetAffiliateListDataJSON, whose result comes back on the UI thread into showList, which
 * parses the JSON into two lists of Dictionary and only then builds the adapter.
 * mDicClone_AffiliateList keeps the full set, while mDic_AffiliateList is the subset the adapter
 * shows and is rebuilt by the TextWatcher callbacks as the user types. A row tap sends that row's
 * fields to the payment app's login activity, or opens its store page when that launch fails.
 */
package com.gh.goodman.moaman;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Dictionary;
import com.common.KoreanTextMatcher;
import com.common.Util;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAffiliateList extends Activity implements TextWatcher{

    private EditText    editAffiliateListSearch;
    private ListView    listAffiliateList;
    /**
     * Region sequence used as the region_seq query value; null or empty ends the activity before
     * any request is made.
     */
    private String      SPECIAL_REGION_CODE = "";
    private NewMoacallmanInfo   mNewMoacallmanInfo;
    private BaseAdapter mBaseAdapter;

    /**
     * Rows the adapter actually displays: emptied, refilled from the full list or filtered by the
     * search text.
     */
    private ArrayList<Dictionary>   mDic_AffiliateList          = new ArrayList<Dictionary>();
    /**
     * Full list as parsed from the server; the text watcher only reads it, so it is the source
     * every filter starts from.
     */
    private ArrayList<Dictionary>   mDicClone_AffiliateList     = new ArrayList<Dictionary>();

    /**
     * Raw response body, or null when the download failed.
     */
    private String strGetJsonData;
    private JSONArray mJsonArray = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affiliate_list);
        mNewMoacallmanInfo = NewMoacallmanInfo.getInstance();
        SPECIAL_REGION_CODE = mNewMoacallmanInfo.getRegionSeq(this);
        // Without a region there is nothing to query, so it shows a toast and finishes instead of
        // building the screen.
        if (SPECIAL_REGION_CODE == null || SPECIAL_REGION_CODE.length() <= 0) {
            Util.toast(this, "지점정보를 불러오지 못했습니다. 다시시도해주세요.", Toast.LENGTH_LONG);
            finish();
        } else {
            // Views must be bound before onInit, since the download's callback ends in
            // onListSettings, which uses listAffiliateList.
            onViewSettings();
            onNewIntent(getIntent());
            onInit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void onInit() {
        try {
            // The URL is the domain plus the fixed path plus the region, e.g. region 12 gives
            // ".../get_region_to_affiliate_array.php?region_seq=12". The thread-pool executor lets
            // this task run alongside other AsyncTasks instead of queuing behind them on the
            // default serial executor.
            new AsyncGetAffiliateListDataJSON().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mNewMoacallmanInfo.getDomain() + "/mobile_svc/android/get_region_to_affiliate_array.php?region_seq=" + SPECIAL_REGION_CODE);
        } catch (Exception e){

        }
    }

    private void onListSettings() {
        // Called only after a non-empty load, so mBaseAdapter stays null until then and the text
        // callbacks guard against that.
        mBaseAdapter = new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each call builds a new 50dp-high row holding one TextView with the affiliate
                // name; convertView is not reused.
                LinearLayout ll = new LinearLayout(ActivityAffiliateList.this);
                TextView tv = new TextView(ActivityAffiliateList.this);
                ll.addView(tv);
                ll.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPixel(50)));
                ll.setGravity(Gravity.CENTER_VERTICAL);
                ll.setPadding(dpToPixel(8),0,0,0);
                // The size is set in pixels converted from dp, so it scales with density: 8dp at
                // density 2.0 becomes 16px.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPixel(8));
                tv.setText(mDic_AffiliateList.get(position).getString("affiliate_name"));
                return ll;
            }

            @Override
            public int getCount() {
                return mDic_AffiliateList.size();
            }

            @Override
            public Object getItem(int position) {
                // getItem and getItemId return placeholders; the click handler reads
                // mDic_AffiliateList by position instead.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            private int dpToPixel(int dp) {
                return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
            }

        };

        listAffiliateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // 서버 도메인에 따라 가맹점 아이디 앞에 붙일 접두어
                    String prefixStr;
                    // The prefix depends on substrings of the domain, checked in order, so a
                    // domain containing both "dev" and "maria" gets the first prefix.
                    if (NewMoacallmanInfo.getInstance().getDomain().contains("dev")) {
                        prefixStr = "!@#[$]%";
                    } else if (NewMoacallmanInfo.getInstance().getDomain().contains("maria")) {
                        prefixStr = "!!!!!";
                    } else {
                        prefixStr = "";
                    }
                    Intent intd = new Intent(Intent.ACTION_MAIN);
                    intd.setClassName("com.pkg.quataren.externalpaymentapp", "com.pkg.quataren.externalpaymentapp.Activitys.ActivityLogin");
                    intd.putExtra("affiliate_seq", mDic_AffiliateList.get(position).getString("affiliate_seq"));
                    intd.putExtra("affiliate_name", mDic_AffiliateList.get(position).getString("affiliate_name"));
                    intd.putExtra("affiliate_id", prefixStr + mDic_AffiliateList.get(position).getString("affiliate_id"));
                    intd.putExtra("affiliate_pw", mDic_AffiliateList.get(position).getString("affiliate_pw"));
                    // Besides the four fields of the tapped row, the login screen receives the
                    // gisa sequence, a fixed logout flag of "1" and the pay type stored in shared
                    // preferences under the key from getPrefKisvanPayType.
                    intd.putExtra("gisa_seq", mNewMoacallmanInfo.getGisaSeq(ActivityAffiliateList.this));
                    intd.putExtra("logout_flag", "1");
                    intd.putExtra("kis_pay_type", mNewMoacallmanInfo.getSharePreferenceStringValue(ActivityAffiliateList.this, mNewMoacallmanInfo.getPrefKisvanPayType()));
                    startActivity(intd);
                } catch (Exception e) {
                    // Any exception from building or starting the intent, such as the activity not
                    // being found, leads to the market page; if that also fails the tap does
                    // nothing.
                    try {
                        // 결제 앱이 없으면 마켓 설치 페이지로 이동
                        Uri uri = Uri.parse( "market://details?id=com.pkg.quataren.externalpaymentapp" );
                        Intent intd = new Intent( Intent.ACTION_VIEW, uri );
                        startActivity( intd );
                    } catch (Exception e2){

                    }
                }
            }
        });

        listAffiliateList.setAdapter(mBaseAdapter);
        // The list stays hidden until the first non-empty search text makes it visible in
        // afterTextChanged.
        listAffiliateList.setVisibility(View.GONE);
    }

    private void onViewSettings() {
        listAffiliateList           = findViewById(R.id.listAffiliateList);
        editAffiliateListSearch     = findViewById(R.id.editAffiliateListSearch);
        // The watcher can fire before the adapter exists, which is why the callbacks check
        // mBaseAdapter for null.
        editAffiliateListSearch.addTextChangedListener(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void afterTextChanged(Editable s) {
        // For non-empty text the shown list is rebuilt from the full list, keeping each row whose
        // name KoreanTextMatcher matches against the text; for empty text the shown list is
        // cleared, so nothing is listed.
        if (s.length() >= 1) {
            if ( s.length() == 0){
                mBaseAdapter.notifyDataSetChanged();
            } else {
                listAffiliateList.setVisibility(View.VISIBLE);
                mDic_AffiliateList.clear();
                for( int i = 0; i < mDicClone_AffiliateList.size(); ++i ){
                    if (new KoreanTextMatcher(s.toString()).match(mDicClone_AffiliateList.get(i).getString("affiliate_name")).success()) {
                        mDic_AffiliateList.add(mDicClone_AffiliateList.get(i));
                    }
                }
                if( mBaseAdapter != null ){
                    mBaseAdapter.notifyDataSetChanged();
                }
            }
        } else {
            mDic_AffiliateList.clear();
            if( mBaseAdapter != null ){
                mBaseAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs before afterTextChanged. If the old text has at least two characters and the edit
        // removes or replaces as much as it adds, the shown list is reset to the full list; e.g.
        // deleting one character from "abc" gives count 1 and after 0, so the reset happens and
        // afterTextChanged then filters by "ab". Shorter old text clears the list.
        if ( s.length() >= 2) {
            // 글자가 지워질 때는 전체 목록으로 되돌린 뒤 다시 필터링
            if (after <= count){
                mDic_AffiliateList.clear();
                mDic_AffiliateList.addAll(mDicClone_AffiliateList);
            }
        } else {
            mDic_AffiliateList.clear();
            if( mBaseAdapter != null ){
                mBaseAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Downloads the given URL on a background thread and returns the trimmed body, or null on any
     * exception.
     */
    class AsyncGetAffiliateListDataJSON extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String uri          = params[0];
            BufferedReader bufreader        = null;
            HttpURLConnection urlConnection = null;

            // URL 주소를 이용해서 URL 객체 생성
            try {
                // URL 객체 생성
                URL url = new URL(uri);

                // 연결 객체 생성
                urlConnection = (HttpURLConnection) url.openConnection();

                // Get방식
                StringBuilder sb = new StringBuilder();

                // HttpURLConnection defaults to GET, and getInputStream throws for error status
                // codes, so those also end in null.
                bufreader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()) );

                String line = null;

                // 버퍼에 등록한다
                while ((line = bufreader.readLine()) != null) {
                    // Lines are joined with "\n"; the trim below drops the final newline and any
                    // surrounding whitespace.
                    sb.append(line + "\n");
                }

                return sb.toString().trim();

            } catch (Exception ex) {
                return null;
            } finally {
                try {
                    if (bufreader != null) bufreader.close();
                } catch (Exception e) {

                }
                // The reader is closed first, ignoring close errors, then the connection is
                // disconnected, on success and failure alike.
                if (urlConnection != null) urlConnection.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, so showList may touch the views; any exception it does not
            // catch itself is handled here with the same toast and finish.
            strGetJsonData = result;
            try {
                showList();
            } catch (Exception e) {
                Util.toast(ActivityAffiliateList.this, "가맹점정보를 불러오지 못했습니다, 다시 시도해주세요.", Toast.LENGTH_LONG);
                finish();
            }
        }
    }

    private void showList() {
        try {
            // Expects an object whose "result" array holds objects with affiliate_seq,
            // affiliate_id, affiliate_name and affiliate_pw; a missing key throws JSONException
            // and ends the activity.
            JSONObject jsonObj = new JSONObject(strGetJsonData);//처음 한번 파싱
            mJsonArray = jsonObj.getJSONArray("result");
            // Both lists are cleared first, so loading again does not duplicate rows.
            mDic_AffiliateList.clear();
            mDicClone_AffiliateList.clear();
            Dictionary dic;

            for (int i = 0; i < mJsonArray.length(); ++i) {
                JSONObject c = mJsonArray.getJSONObject(i);
                dic = new Dictionary();
                dic.addString("affiliate_seq", c.getString("affiliate_seq"));
                dic.addString("affiliate_id", c.getString("affiliate_id"));
                dic.addString("affiliate_name", c.getString("affiliate_name"));
                dic.addString("affiliate_pw", c.getString("affiliate_pw"));
                mDic_AffiliateList.add(dic);
            }
            // The full list gets the same Dictionary instances, not copies, so both lists share
            // row objects.
            mDicClone_AffiliateList.addAll(mDic_AffiliateList);

            // An empty "result" array counts as a failure: no adapter is built and the activity
            // finishes.
            if (mDic_AffiliateList != null && mDic_AffiliateList.size() > 0) {
                onListSettings();
            } else {
                Util.toast(ActivityAffiliateList.this, "가맹점정보를 불러오지 못했습니다, 다시 시도해주세요.", Toast.LENGTH_LONG);
                finish();
            }
        } catch (JSONException e) {
            Util.toast(ActivityAffiliateList.this, "가맹점정보를 불러오지 못했습니다, 다시 시도해주세요.", Toast.LENGTH_LONG);
            finish();
        }
    }
}
