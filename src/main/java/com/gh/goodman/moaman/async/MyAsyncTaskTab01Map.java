/*
 * Fetches a JSON array with a GET to params[0] in the background, showing an optional
 * non-cancelable spinner meanwhile. The parsed rows go to the Tab01 interface that was taken from
 * the NewMoacallmanInfo singleton at construction. doInBackground hands the network work to
 * background, which throws on failure, and turns any such failure into a single error row when an
 * interface is present. onPostExecute then dismisses the dialog and passes the list to
 * getAsyncTaskMessage on the UI thread.
 */
package com.gh.goodman.moaman.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.gh.goodman.moaman.info.NewMoacallmanInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAsyncTaskTab01Map extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
	private ProgressDialog dialog;
	private Context context;
	/**
	 * Captured once in the constructor, so an interface registered on the singleton later is not
	 * seen by this task.
	 */
	private MyAsyncTaskInterfaceTab01 taskInterface;
	/**
	 * Incremented and reset to 0 within the same onPostExecute, so the logged count is 1 on each
	 * call.
	 */
	int count = 0;
	private String tag = "MyAsyncTaskTab01Map";
	private boolean showLogFlag = false;
	private boolean dialogFlag = true;
	private int ThreadCount = 1;
	
	private NewMoacallmanInfo mInfo;

	public MyAsyncTaskTab01Map(Context context, boolean dialogFlag) {
		this.dialogFlag = dialogFlag;
		mInfo = NewMoacallmanInfo.getInstance();
		taskInterface = mInfo.getTab01TaskInterface();
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();  
		try{
			// Failures while building or showing the dialog are logged and the task goes on, which
			// is why onPostExecute checks the dialog and wraps dismiss in its own try.
			if(dialogFlag && context!=null){
				dialog = new ProgressDialog(context);
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
				dialog.setMessage("Please Wait..");
				// Not cancelable, so the spinner stays up until onPostExecute dismisses it.
				dialog.setCancelable(false);
				dialog.show();
				mInfo.showMyLog(tag+"Dialog Start!!!!!!!", 0, showLogFlag);
			}
		}catch(Exception e){
			mInfo.showMyLog(tag+"onPreExecute [Exception] : "+e, 0, showLogFlag);
		}
	}

	@Override
	protected ArrayList<HashMap<String, String>> doInBackground(String... params) {  
		// Filled only on the failure path; on success the list from background is returned
		// instead.
		final ArrayList<HashMap<String, String>> info = new ArrayList<HashMap<String,String>>();

		try{
			int threadCount = ThreadCount;
			mInfo.showMyLog(tag+"ThreadCount : "+threadCount, 0, showLogFlag);
			
			return background(params);
		}catch(Exception e){
			// Any exception, not only a timeout, is reported as Result=N, error=timeout. The
			// list is then returned, and onPostExecute passes it to the interface.
			if(taskInterface!=null){
    			HashMap<String, String> map = new HashMap<String, String>();
    			map.put("Result", "N");
    			map.put("error", "timeout");
				info.add(map);
			}
		}
		return info;
	}  
	
	/**
	 * Throws instead of catching, so that doInBackground can turn every failure into the error
	 * row.
	 */
	private ArrayList<HashMap<String, String>> background(String... params) throws Exception{
		
    	ArrayList<HashMap<String, String>> info = new ArrayList<HashMap<String, String>>();
		mInfo.showMyLog(tag + " / MyAsyncTaskTab01Map doInBackground", 0, showLogFlag);

		long startMilis = System.currentTimeMillis();  
    	mInfo.showMyLog(tag + " / Thread 시작 시간 : "+startMilis/1000, 0, showLogFlag);
    	
    	// A new client is built on each run, with 10,000 ms connect and read timeouts.
    	HttpClient httpClient = new DefaultHttpClient();
    	HttpParams httpParams = httpClient.getParams();
    	httpParams.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
    	HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
    	HttpConnectionParams.setSoTimeout(httpParams, 10000);
    	mInfo.showMyLog(tag + " / StoreURL : "+params[0], 0, showLogFlag);
    	HttpGet httpget = new HttpGet(params[0]);
    	
    	
    	BufferedReader br_new = null;
    	String result_new = "";
    	// The inner finally closes the reader and shuts down the client even when execute or
    	// readLine throws, and the exception still propagates to doInBackground.
    	try {
		HttpResponse httpResp = httpClient.execute(httpget);
    	br_new = new BufferedReader(new InputStreamReader(httpResp.getEntity().getContent(), StandardCharsets.UTF_8));
    	
    	String tmp_new = "";
    	while((tmp_new = br_new.readLine()) != null) { //content를 읽어옴
    		result_new += tmp_new;
    	}
    	} finally {
    		if(br_new != null){
    			try { br_new.close(); } catch(Exception e){}
    		}
    		httpClient.getConnectionManager().shutdown();
    	}
    	
    	// Parsing works on the fully read string after the connection is already shut down.
    	info = tab01MapParser(result_new);
    	
    	long endMilis = System.currentTimeMillis();
    	mInfo.showMyLog(tag + " / Thread 끝난 시간 : "+endMilis/1000+", "+"결과 : "+(endMilis-startMilis)/1000, 0, showLogFlag);
        return info;  
	}

	@Override  
	protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
		super.onPostExecute(result);  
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
			// The list may hold parsed rows, may be empty when the body was not a valid array, or
			// may hold the single Result/error row, so the receiver must tell these cases apart by
			// their keys.
			if(taskInterface!=null && result!=null){
				mInfo.showMyLog(tag+" / AsyncTask Count : "+count, 0, showLogFlag);
				taskInterface.getAsyncTaskMessage(result);
			}
		} catch (Exception e) {
        	mInfo.showMyLog(tag + " / onPostExecute [Exception] : "+e, 5, showLogFlag);
		}
		count = 0;
	}
	
	/**
	 * Every array entry must be an object with both "return" and "msg". On a JSONException, rows
	 * already added are kept: [{"return":"Y","msg":"a"},{"x":1}] yields one row. A non-array body
	 * yields an empty list.
	 */
	private ArrayList<HashMap<String, String>> tab01MapParser(String content) throws Exception{
		ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = null;
		
		try {
			JSONArray jsonArray = new JSONArray(content);
			
			for(int i=0; i<jsonArray.length(); i++){
				map = new HashMap<String, String>();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				map.put("return", jsonObject.getString("return"));
				map.put("msg", jsonObject.getString("msg"));
				
				arrayList.add(map);
			}
		}catch (JSONException e) {
			mInfo.showMyLog(tag+" / requestType.toString().equals('false') doInBackground [Exception] : "+e, 5, showLogFlag);
		}
		return arrayList;
	}
}
