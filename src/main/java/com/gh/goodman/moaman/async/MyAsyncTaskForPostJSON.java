/*
 * Posts the form parameters held by NewMoacallmanInfo to a URL on a background thread and parses
 * the JSON reply into a list of string maps, with the constructor's flag choosing the reply
 * format. Flag 0 reads a single result field. Flags 1 and 2 store the reply's last_idx in
 * preferences and turn its data array into one map per message. For flag 1 the chat DB service is
 * stopped in onPreExecute and started again in onPostExecute if it is not running. Network or
 * parse failures are logged and give an empty or partial list instead of an exception.
 */
package com.gh.goodman.moaman.async;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.service.Tab04ChatServiceDB;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAsyncTaskForPostJSON extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {

    private String tag = "MyAsyncTaskForPost";
    private boolean showLogFlag = false;
    private NewMoacallmanInfo mInfo = null;

    /**
     * Values 0, 1 and 2 select the parser in doInBackground. Any other value still sends the
     * request but returns an empty list.
     */
    private int flag = 0;
    private Context context;

    public MyAsyncTaskForPostJSON(Context context, int flag){
        mInfo = NewMoacallmanInfo.getInstance();

        this.context = context;
        this.flag = flag;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before the request. The service is only restarted after
        // doInBackground has finished.
        if(flag == 1){
            mInfo.serviceStop(context, Tab04ChatServiceDB.class, mInfo.getServiceChatDBName());
        }
    }

    /**
     * Scans the running services for Tab04ChatServiceDB by class name and returns true on the
     * first match.
     */
    private boolean isDBServiceRunningCheck(){
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for(ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)){
            if(Tab04ChatServiceDB.class.getName().equals(service.service.getClassName())){
                return true;
            }
        }
        return false;
    }

    @Override
    protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
        ArrayList<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();

        try{
            mInfo.showMyLog(tag + " / MyAsyncTaskForPost doInBackground", 0, showLogFlag);
            long startTime = System.currentTimeMillis();
            mInfo.showMyLog(tag + " / Thread 시작 시간 : " + (startTime / 1000), 0, showLogFlag);

            String data = "";

            HttpClient httpClient = new DefaultHttpClient();
            HttpParams httpParams = httpClient.getParams();
            httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            // Connecting and each read wait at most 5000 ms before throwing, and the throw lands
            // in the outer catch.
            HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
            HttpConnectionParams.setSoTimeout(httpParams, 5000);

            mInfo.showMyLog(tag + " / StoreURL : " + params[0], 2, showLogFlag);
            // params[0] is expected URL-encoded and is decoded here, so %2F becomes /. The body
            // comes from mInfo.getPostParam(), so those parameters must be set before execute().
            HttpPost httpPost = new HttpPost(URLDecoder.decode(params[0], "UTF-8"));
            httpPost.setEntity(new UrlEncodedFormEntity(mInfo.getPostParam(), "UTF-8"));

            HttpResponse response = httpClient.execute(httpPost);
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), StandardCharsets.UTF_8));

                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined without separators, which the JSON parsers do not need.
                    data += line;
                }
                reader.close();
            } finally {
                // The connection is shut down even when reading fails. The exception still reaches
                // the outer catch, leaving resultList empty.
                httpClient.getConnectionManager().shutdown();
            }

            switch (flag){
                case 0:
                    resultList = sendToCompany(data);
                    break;
                case 1:
                    resultList = sendToRegion(data);

                    break;
                case 2:
                    resultList = receiveFromRegion(data);
                    break;
            }

            // Timing is logged in whole seconds, so a call of 4999 ms logs 0 or 1 depending on
            // where the second boundaries fall, and the elapsed value is 4.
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
        // This runs after doInBackground whether or not the request succeeded, so for flag 1 the
        // service is brought back even after a failure.
        if(flag == 1){
            if(!isDBServiceRunningCheck()) {
                Intent serviceIntent = new Intent(context, Tab04ChatServiceDB.class);
                context.startService(serviceIntent);
                Log.e("YJYJ", "*******************************StartService");
            }
        }
    }

    /**
     * Returns one map holding the reply's result value. The list is empty if the text is not JSON
     * or has no result key.
     */
    private ArrayList<HashMap<String, String>> sendToCompany(String jsonData){
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        try {
            JSONObject jObject = new JSONObject(jsonData);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("result", jObject.getString("result"));

            list.add(hashMap);
        } catch (JSONException e) {
            mInfo.showMyLog(tag +" / sendMessageParser [Exception] : " + e, 5, showLogFlag);
        }

        return list;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private ArrayList<HashMap<String, String>> sendToRegion(String jsonData){
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

        try{
            JSONObject jObject = new JSONObject(jsonData);
            // data is read here before last_idx is stored, so a reply without data leaves the
            // stored index unchanged.
            Log.e("YJYJ", "sendToRegion result : " + jObject.getString("data"));
            HashMap<String, String> hashMap;

            // last_idx is saved before the array is parsed, so it stays saved even if a later
            // message is malformed.
            mInfo.setSharePreferenceStringValue(context, mInfo.getPrefChatLastIdx(), jObject.getString("last_idx"));

            JSONArray jArray = new JSONArray(jObject.getString("data"));
            // Each element needs all five snd_ fields. A missing one throws and ends the loop, and
            // the messages parsed so far are returned.
            for(int i = 0; i < jArray.length(); i++){
                hashMap = new HashMap<String, String>();
                JSONObject json_object = jArray.getJSONObject(i);

                hashMap.put("snd_type", json_object.getString("snd_type"));
                hashMap.put("snd_code", json_object.getString("snd_code"));
                hashMap.put("snd_name", json_object.getString("snd_name"));
                hashMap.put("snd_content", json_object.getString("snd_content"));
                hashMap.put("snd_date", json_object.getString("snd_date"));

                list.add(hashMap);
            }
        }catch (JSONException e) {
            mInfo.showMyLog(tag +" / sendMessageParser [Exception] : " + e, 5, showLogFlag);
        }

        return list;
    }

    /**
     * Parses like sendToRegion without the log line: it stores last_idx first, then maps each
     * element of data to a message.
     */
    private ArrayList<HashMap<String, String>> receiveFromRegion(String jsonData){
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        try {
            JSONObject jObject = new JSONObject(jsonData);
            HashMap<String, String> hashMap;

            // A reply without last_idx throws here, before anything is stored or parsed, so the
            // list comes back empty.
            mInfo.setSharePreferenceStringValue(context, mInfo.getPrefChatLastIdx(), jObject.getString("last_idx"));

            JSONArray jArray = new JSONArray(jObject.getString("data"));
            for(int i = 0; i < jArray.length(); i++){
                hashMap = new HashMap<String, String>();
                JSONObject json_object = jArray.getJSONObject(i);

                hashMap.put("snd_type", json_object.getString("snd_type"));
                hashMap.put("snd_code", json_object.getString("snd_code"));
                hashMap.put("snd_name", json_object.getString("snd_name"));
                hashMap.put("snd_content", json_object.getString("snd_content"));
                hashMap.put("snd_date", json_object.getString("snd_date"));

                list.add(hashMap);
            }
        } catch (JSONException e) {
            mInfo.showMyLog(tag +" / receiveFromRegion [Exception] : " + e, 5, showLogFlag);
        }
        return list;
    }
}
