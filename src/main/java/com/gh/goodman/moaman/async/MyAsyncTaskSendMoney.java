/*
 * Posts form data in the background and parses a JSON reply into a list holding at most one map.
 * The URL comes in encoded form as params[0] and is decoded before use. The form body is whatever
 * mInfo.getPostParam() holds when doInBackground runs, so the caller must fill that shared
 * singleton before calling execute. The body is read whole, then sendMoneyParser pulls out
 * return_value and return_msg. A failure at any stage is logged and yields an empty list, never
 * null.
 */
package com.gh.goodman.moaman.async;

import android.os.AsyncTask;

import com.gh.goodman.moaman.info.NewMoacallmanInfo;

import java.io.BufferedReader;
import java.io.IOException;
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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAsyncTaskSendMoney extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>>{
	
	private String tag = "MyAsyncTaskSendMoney";
	private boolean showLogFlag = false;
	
	private NewMoacallmanInfo mInfo = null;
	public MyAsyncTaskSendMoney() {
		// The singleton is fetched on the thread that constructs the task, not on the background
		// thread.
		this.mInfo = NewMoacallmanInfo.getInstance();
	}
	
    @Override  
    protected void onPreExecute() {
        super.onPreExecute();  
    }

    @Override  
    protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
    	// Replaced only after a successful read; a network error leaves it empty.
    	ArrayList<HashMap<String, String>> info = new ArrayList<HashMap<String, String>>();
    	HttpClient httpClient = null;
    	BufferedReader br = null;
    	
    	try {

        	mInfo.showMyLog(tag + " / MyAsyncTaskForPost doInBackground", 0, showLogFlag);

    		long startMilis = System.currentTimeMillis();  
        	mInfo.showMyLog(tag + " / Thread 시작 시간 : "+startMilis/1000, 0, showLogFlag);
        	
        	httpClient = new DefaultHttpClient();
        	HttpParams httpParams = httpClient.getParams();
        	httpParams.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
        	// Connect and read timeouts are both 5,000 ms, so an unresponsive server fails after
        	// about 5 seconds at either stage.
        	HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
        	HttpConnectionParams.setSoTimeout(httpParams, 5000);
        	mInfo.showMyLog(tag + " / StoreURL : "+params[0], 2, showLogFlag);
        	
            // URLDecoder turns "%3A%2F%2F" into "://" and '+' into a space. A plain URL with
            // neither '%' nor '+' passes through unchanged.
            HttpPost httpPost = new HttpPost(URLDecoder.decode(params[0], "UTF-8"));
            // The form pairs are read from the singleton at this moment and encoded as UTF-8.
            httpPost.setEntity(new UrlEncodedFormEntity(mInfo.getPostParam(), "UTF-8"));
        	HttpResponse httpResp = httpClient.execute(httpPost);
        	br = new BufferedReader(new InputStreamReader(httpResp.getEntity().getContent(), StandardCharsets.UTF_8));
        	
        	String result = "";
        	String tmp = "";

        	while((tmp = br.readLine()) != null) { //content를 읽어옴
        		result += tmp;
        	}
        	
	    	info = sendMoneyParser(result);
	    	
        	long endMilis = System.currentTimeMillis();
        	// Times are divided down to whole seconds, so a 4,900 ms request is logged as 0.
        	mInfo.showMyLog(tag + " / Thread 끝난 시간 : "+endMilis/1000+", "+"결과 : "+(endMilis-startMilis)/1000, 0, showLogFlag);

        }catch (Exception e) {
        	mInfo.showMyLog(tag + " / doInBackground [Exception] : "+e, 5, showLogFlag);
    	} finally {
    		// The reader is closed and then the client is shut down, whether the request succeeded
    		// or threw.
    		if (br != null) {
    			try {
    				br.close();
    			} catch (IOException ignored) {
    			}
    		}
    		if (httpClient != null) {
    			httpClient.getConnectionManager().shutdown();
    		}
    	}
        return info;  
    }  
  
    @Override  
    protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
        super.onPostExecute(result);  
    }

	/**
	 * Both keys are required. The map is added only after both puts succeed, so a missing key or a
	 * non-object body is logged and an empty list is returned. For example,
	 * {"return_value":"Y","return_msg":"ok"} yields [{return_value=Y, return_msg=ok}].
	 */
	private ArrayList<HashMap<String, String>> sendMoneyParser(String content){
		ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = null;
		
    	try {
			map = new HashMap<>();
			JSONObject jsonObject = new JSONObject(content);
			map.put("return_value", jsonObject.getString("return_value"));
			map.put("return_msg", jsonObject.getString("return_msg"));

			arrayList.add(map);
		}catch (JSONException e) {
        	mInfo.showMyLog(tag + " / sendMoneyParser [Exception] : "+e, 5, showLogFlag);
		}
		return arrayList;
	}
}
