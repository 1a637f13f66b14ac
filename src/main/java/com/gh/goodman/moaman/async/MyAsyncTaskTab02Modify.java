/*
 * Posts the singleton's form parameters to a decoded URL in the background under an optional
 * spinner, then parses a JSON object reply into a list holding at most one map. params[0] is the
 * encoded URL and params[1] is passed to resultParser. onPostExecute only dismisses the dialog;
 * this class does not hand the parsed list to any listener. Failures are logged, and the task then
 * returns an empty list.
 */
package com.gh.goodman.moaman.async;

import android.app.ProgressDialog;
import android.content.Context;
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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAsyncTaskTab02Modify extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
    
	private ProgressDialog dialog;
	private Context context;
	int count = 0;
	private String TAG = "MyAsyncTaskTab02Modify";
	/**
	 * Logging is switched on for this task and passed into each of its showMyLog calls.
	 */
	private boolean showLogFlag = true;
	private boolean dialogFlag = true;
	
	private NewMoacallmanInfo mInfo;
	
	public MyAsyncTaskTab02Modify(Context context, boolean dialogFlag, String requestType) {
		this.dialogFlag = dialogFlag;
		mInfo = NewMoacallmanInfo.getInstance();
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();  
		try{
			if(dialogFlag && context!=null){
				// Failures while building or showing the dialog are only logged, so the request
				// still runs without a spinner.
				dialog = new ProgressDialog(context);
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
				dialog.setMessage("Please Wait..");
				dialog.setCancelable(false);
				dialog.show();
			}
		}catch(Exception e){
			mInfo.showMyLog(TAG + " / onPreExecute [Exception] : "+e, 5, showLogFlag);
		}
	}

	@Override
	protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
		// Stays empty unless the whole request and the parse succeed.
		ArrayList<HashMap<String, String>> info = new ArrayList<HashMap<String, String>>();
		try{
			mInfo.showMyLog(TAG + " / doInBackground", 0, showLogFlag);
			
			long startMilis = System.currentTimeMillis();  
			mInfo.showMyLog(TAG + " / Thread 시작 시간 : "+startMilis/1000, 0, showLogFlag);
			
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams httpParams = httpClient.getParams();
			httpParams.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			mInfo.showMyLog(TAG + " / StoreURL : "+params[0], 0, showLogFlag);

			// The URL is percent-decoded, so '+' becomes a space. The form pairs are read from the
			// singleton here and encoded as UTF-8.
			HttpPost httpPost = new HttpPost(URLDecoder.decode(params[0], "UTF-8"));
			httpPost.setEntity(new UrlEncodedFormEntity(mInfo.getPostParam(), "UTF-8"));
			String result = "";
			String tmp = "";
			// The nested finally blocks close the reader and then shut down the client even when
			// reading throws; the exception still reaches the outer catch.
			try {
				HttpResponse httpResp = httpClient.execute(httpPost);
				BufferedReader br = new BufferedReader(new InputStreamReader(httpResp.getEntity().getContent(), StandardCharsets.UTF_8));
				try {
					while((tmp = br.readLine()) != null) { //content를 읽어옴
						result += tmp;
					}
				} finally {
					br.close();
				}
			} finally {
				httpClient.getConnectionManager().shutdown();
			}

			// params[1] is read only after the request has already been sent. If it is missing,
			// the index exception is logged and an empty list is returned even though the server
			// handled the post.
			info = resultParser(result, params[1]);

			long endMilis = System.currentTimeMillis();
			// Times are divided down to whole seconds, so 9,999 ms is logged as 9.
			mInfo.showMyLog(TAG + " / Thread 끝난 시간 : "+endMilis/1000+", "+"결과 : "+(endMilis-startMilis)/1000, 0, showLogFlag);

		}catch (Exception e) {
			mInfo.showMyLog(TAG + " / doInBackground [Exception] : "+e, 5, showLogFlag);
		}
		return info;  
	}  

	@Override  
	protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
		super.onPostExecute(result);  
		// Incremented and reset within the same call, so it is back at 0 when the method returns.
		count += 1;
		try{  
			if(dialogFlag && dialog!=null){
				dialog.dismiss();
			}
		}catch(Exception e){}
		try {
			if(mInfo == null){
				mInfo = NewMoacallmanInfo.getInstance();
			}
		} catch (Exception e) {
			mInfo.showMyLog(TAG + " / onPostExecute [Exception] : "+e, 5, showLogFlag);
		}
		count = 0;
	}

	/**
	 * result_state and result_msg are required; if either is missing, or the body is not an
	 * object, the error is logged and an empty list is returned.
	 */
	private ArrayList<HashMap<String, String>> resultParser(String content, String requestType){
		ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = null;

		try {
			map = new HashMap<String, String>();
			JSONObject jsonObject = new JSONObject(content);
			map.put("result_state", jsonObject.getString("result_state"));
			map.put("result_msg", jsonObject.getString("result_msg"));
			// The puts run in order and stop at the first missing key. If order_lng is absent, the
			// map keeps trans_addr and order_lat but lacks order_lng, delivery_distance and
			// delivery_fee.
			try {
				// delivery fields are optional in the response
				map.put("trans_addr", jsonObject.getString("trans_addr"));
				map.put("order_lat", jsonObject.getString("order_lat"));
				map.put("order_lng", jsonObject.getString("order_lng"));
				map.put("delivery_distance", jsonObject.getString("delivery_distance"));
				map.put("delivery_fee", jsonObject.getString("delivery_fee"));
			}catch(Exception e){}

			arrayList.add(map);

		}catch (JSONException e) {
			mInfo.showMyLog(TAG + " / resultParser [Exception] : "+e, 5, showLogFlag);
		}
		return arrayList;
	}
}
