/*
 * Posts the shared NewMoacallmanInfo form parameters to a URL on a background thread and reads the
 * cancel_available field from the JSON reply. doInBackground sends the request, collects the UTF-8
 * reply and passes it to cancelCheckParser, which returns a list holding one map. The pre- and
 * post-execute hooks only call the base class, so the result reaches callers only through what
 * AsyncTask itself provides. Network or parse failures are logged and give an empty list.
 */
package com.gh.goodman.moaman.async;

import android.os.AsyncTask;

import com.gh.goodman.moaman.info.NewMoacallmanInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAsyncTaskPayAppCancelCheck extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

    private String tag = "PayAppCancelCheck";
    private boolean showLogFlag = false;
    private NewMoacallmanInfo mInfo = null;

    public MyAsyncTaskPayAppCancelCheck(){
        mInfo = NewMoacallmanInfo.getInstance();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
        ArrayList<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();

        try{
            mInfo.showMyLog(tag + " / PayAppCancelCheck doInBackground", 0, showLogFlag);
            long startTime = System.currentTimeMillis();
            mInfo.showMyLog(tag + " / Thread 시작 시간 : " + (startTime / 1000), 0, showLogFlag);

            String data = "";

            HttpClient httpClient = new DefaultHttpClient();
            HttpParams httpParams = httpClient.getParams();
            httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            // Connecting and each read are limited to 5000 ms. A timeout throws into the outer
            // catch.
            HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
            HttpConnectionParams.setSoTimeout(httpParams, 5000);

            mInfo.showMyLog(tag + " / StoreURL : " + params[0], 2, showLogFlag);
            // params[0] is decoded before use, so it is expected URL-encoded. The body comes from
            // mInfo.getPostParam() and must be set before execute().
            HttpPost httpPost = new HttpPost(URLDecoder.decode(params[0], "UTF-8"));
            httpPost.setEntity(new UrlEncodedFormEntity(mInfo.getPostParam(), "UTF-8"));

            BufferedReader reader = null;
            // The request itself runs inside this try, so the connection manager is shut down even
            // when execute() fails.
            try {
                HttpResponse response = httpClient.execute(httpPost);
                reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), StandardCharsets.UTF_8));

                String line = null;
                while ((line = reader.readLine()) != null) {
                    data += line;
                }
            } finally {
                // The nested finally makes the shutdown run even if closing the reader throws.
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
            }

            // Reached only when the whole reply was read. Otherwise resultList stays the empty
            // list created above.
            resultList = cancelCheckParser(data);

            long endTime = System.currentTimeMillis();
            mInfo.showMyLog(tag + " / Thread 끝난 시간 : " + (endTime / 1000) + ", 결과 : " + ((endTime - startTime) / 1000), 0, showLogFlag);

        }catch (Exception e){
            mInfo.showMyLog(tag + " / doInBackground [Exception] : " + e, 5, showLogFlag);
        }
        return resultList;
    }

    @Override
    protected void onPostExecute(ArrayList<HashMap<String, String>> hashMaps) {
        super.onPostExecute(hashMaps);
    }

    /**
     * Returns a one-element list for a JSON object with cancel_available, its value kept as a
     * string, so a JSON true becomes "true". Non-JSON text or a missing key gives an empty list.
     */
    private ArrayList<HashMap<String, String>> cancelCheckParser(String jsonData){
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        try {
            JSONObject jObject = new JSONObject(jsonData);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("cancel_available", jObject.getString("cancel_available"));

            list.add(hashMap);
        } catch (JSONException e) {
            mInfo.showMyLog(tag +" / cancelCheckParser [Exception] : " + e, 5, showLogFlag);
        }

        return list;
    }
}
