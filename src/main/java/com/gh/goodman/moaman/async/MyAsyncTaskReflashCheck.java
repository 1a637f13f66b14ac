/*
 * Runs an HTTP GET in the background against the URL given as the first execute argument and reads
 * the whole UTF-8 response body into one string. That string goes to reflashCheck, and its return
 * value becomes the task result. Any failure is logged through the NewMoacallmanInfo singleton,
 * and the task then returns an empty string. onPreExecute and onPostExecute only call their
 * superclass.
 */
package com.gh.goodman.moaman.async;

import android.os.AsyncTask;

import com.gh.goodman.moaman.info.NewMoacallmanInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MyAsyncTaskReflashCheck extends AsyncTask<String, Void, String>{

	private String tag = "MyAsyncTaskReflashCheck";
	/**
	 * Passed as the third argument of every showMyLog call in this class, so this one switch
	 * covers all of its logging.
	 */
	private boolean showLogFlag = false;
	
	private NewMoacallmanInfo mInfo = NewMoacallmanInfo.getInstance();

    @Override  
    protected void onPreExecute() {
        super.onPreExecute();  
    }
   
    @Override  
    protected String doInBackground(String... params) {  
    	// Only reached when a step throws, because the success path returns straight from
    	// reflashCheck.
    	String result = "";
    	HttpClient httpClient = null;
    	BufferedReader br_new = null;
    	try {

        	mInfo.showMyLog(tag + " / doInBackground", 0, showLogFlag);

    		long startMilis = System.currentTimeMillis();  
        	mInfo.showMyLog(tag + " / Thread 시작 시간 : "+startMilis/1000, 0, showLogFlag);
        	
        	// A new client is built on each run and shut down in the finally block, so no
        	// connection carries over between executions.
        	httpClient = new DefaultHttpClient();
        	HttpParams httpParams = httpClient.getParams();
        	httpParams.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
        	// Both the connect timeout and the socket read timeout are 10,000 ms, so a stalled
        	// server ends the task through the catch after about 10 seconds at either stage.
        	HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        	HttpConnectionParams.setSoTimeout(httpParams, 10000);
        	mInfo.showMyLog(tag + " / StoreURL : "+params[0], 0, showLogFlag);
        	// params[0] must exist; an empty argument array throws ArrayIndexOutOfBoundsException,
        	// which the catch turns into the empty result.
        	HttpGet httpget = new HttpGet(params[0]);

        	HttpResponse httpResp = httpClient.execute(httpget);
        	br_new = new BufferedReader(new InputStreamReader(httpResp.getEntity().getContent(), StandardCharsets.UTF_8));
        	
        	String result_new = "";
        	String tmp_new = "";
        	// readLine drops line terminators, so a body of "a\nb" is read as "ab".
        	while((tmp_new = br_new.readLine()) != null) { //content를 읽어옴
        		result_new += tmp_new;
        	}
        	
        	return reflashCheck(result_new);
        	
    	}catch (Exception e) {
        	mInfo.showMyLog(tag + " / doInBackground [Exception] : "+e, 0, showLogFlag);
    	} finally {
    		if (br_new != null) {
    			try { br_new.close(); } catch (Exception ignored) { }
    		}
    		if (httpClient != null) {
    			httpClient.getConnectionManager().shutdown();
    		}
    	}
    	
        return result;  
    }  

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }
    
	/**
	 * Declared to throw Exception, so any error raised here propagates to doInBackground's catch
	 * and the task yields the empty string.
	 */
	private String reflashCheck(String result) throws Exception{
        return "";  
    }
}
