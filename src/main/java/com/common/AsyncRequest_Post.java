package com.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts fields and files as multipart/form-data; the constructor starts the request on OkHttp's
 * own thread, so callers need not keep the object. The reply is read as a JSON object and the
 * array under rowsKey becomes one Dictionary per row (each row's keys and values as strings, in
 * the row's order). Both listener methods are called on the main thread:
 * httpRequestComplete gets the rows, or null when the reply has no such array or is not JSON;
 * httpRequestError is called when the request fails or the server answers with an HTTP error.
 */
public class AsyncRequest_Post {

	private static final String TAG = "AsyncRequest_Post";

	/** Used when isLog is false; RetrofitLog's client (which logs everything) otherwise. */
	private static final OkHttpClient QUIET_CLIENT = new OkHttpClient();

	public interface HttpRequestPostFileListener {
		void httpRequestComplete(ArrayList<Dictionary> dataList);

		void httpRequestError();
	}

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final HttpRequestPostFileListener mListener;
	private final String mRowsKey;

	/**
	 * @param timeout   connect/read/write timeout in milliseconds; 0 keeps OkHttp's default (10 s)
	 * @param charset   charset of the text fields; "" sends them as UTF-8
	 * @param fileKeys  part names of the files, in step with filePaths; a path that is empty or
	 *                  names no file is left out
	 * @param rowsKey   the key of the reply's row array (e.g. "list")
	 * @param isLog     true sends through RetrofitLog's client, which logs request and reply
	 */
	public AsyncRequest_Post(String url, int timeout, String[] keys, String[] values, String[] fileKeys,
							 String[] filePaths, String charset, HttpRequestPostFileListener listener,
							 String rowsKey, boolean isLog) {
		mListener = listener;
		mRowsKey = rowsKey;

		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		MediaType textType = (charset == null || charset.length() == 0) ? null : MediaType.parse("text/plain; charset=" + charset);
		for (int i = 0; i < keys.length; i++) {
			String value = values[i] == null ? "" : values[i];
			if (textType == null) {
				body.addFormDataPart(keys[i], value);
			} else {
				body.addFormDataPart(keys[i], null, RequestBody.create(textType, value));
			}
		}
		for (int i = 0; i < fileKeys.length; i++) {
			if (filePaths[i] == null || !new File(filePaths[i]).isFile()) {
				Log.e(TAG, "file not found, not sent : " + fileKeys[i] + " = " + filePaths[i]);
				continue;
			}
			File file = new File(filePaths[i]);
			String type = URLConnection.guessContentTypeFromName(file.getName());
			body.addFormDataPart(fileKeys[i], file.getName(),
					RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
		}

		OkHttpClient client = isLog ? RetrofitLog.getLogClient() : QUIET_CLIENT;
		if (timeout > 0) {
			client = client.newBuilder()
					.connectTimeout(timeout, TimeUnit.MILLISECONDS)
					.readTimeout(timeout, TimeUnit.MILLISECONDS)
					.writeTimeout(timeout, TimeUnit.MILLISECONDS)
					.build();
		}

		Request request;
		try {
			request = new Request.Builder().url(url).post(body.build()).build();
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "bad url : " + url);
			postError();
			return;
		}

		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.e(TAG, url + " : " + e);
				postError();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (!response.isSuccessful()) {
					Log.e(TAG, url + " : HTTP " + response.code());
					response.close();
					postError();
					return;
				}
				final ArrayList<Dictionary> dataList;
				try {
					dataList = parseRows(response.body().string());
				} catch (IOException e) {
					Log.e(TAG, url + " : " + e);
					postError();
					return;
				}
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						mListener.httpRequestComplete(dataList);
					}
				});
			}
		});
	}

	private ArrayList<Dictionary> parseRows(String reply) {
		try {
			JSONArray rows = new JSONObject(reply).optJSONArray(mRowsKey);
			if (rows == null) {
				return null;
			}
			ArrayList<Dictionary> dataList = new ArrayList<Dictionary>();
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.optJSONObject(i);
				if (row == null) {
					continue;
				}
				Dictionary dic = new Dictionary();
				Iterator<String> it = row.keys();
				while (it.hasNext()) {
					String key = it.next();
					dic.addString(key, row.isNull(key) ? "" : row.optString(key));
				}
				dataList.add(dic);
			}
			return dataList;
		} catch (JSONException e) {
			Log.e(TAG, "reply is not JSON : " + reply);
			return null;
		}
	}

	private void postError() {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.httpRequestError();
			}
		});
	}
}
