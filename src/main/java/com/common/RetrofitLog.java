package com.common;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * The OkHttpClient the Retrofit builders share. Every request and reply is written to the log
 * (tag "RetrofitLog"): method and URL, the form/JSON body (multipart bodies only by size), the
 * reply code and up to 64 KB of the reply body.
 */
public class RetrofitLog {

	private static final String TAG = "RetrofitLog";
	private static final long MAX_LOG_BODY = 64 * 1024;

	private static OkHttpClient mClient;

	public static synchronized OkHttpClient getLogClient() {
		if (mClient == null) {
			mClient = new OkHttpClient.Builder()
					.addInterceptor(new LogInterceptor())
					.build();
		}
		return mClient;
	}

	private static class LogInterceptor implements Interceptor {
		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = chain.request();
			Log.d(TAG, "--> " + request.method() + " " + request.url());

			RequestBody body = request.body();
			if (body != null) {
				MediaType type = body.contentType();
				if (type != null && "multipart".equals(type.type())) {
					Log.d(TAG, "--> " + type + " (" + body.contentLength() + " bytes)");
				} else {
					Buffer buffer = new Buffer();
					body.writeTo(buffer);
					Log.d(TAG, "--> " + buffer.readUtf8());
				}
			}

			long start = System.currentTimeMillis();
			Response response;
			try {
				response = chain.proceed(request);
			} catch (IOException e) {
				Log.d(TAG, "<-- FAILED " + request.url() + " : " + e);
				throw e;
			}
			Log.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + (System.currentTimeMillis() - start) + "ms)");
			Log.d(TAG, "<-- " + response.peekBody(MAX_LOG_BODY).string());
			return response;
		}
	}
}
