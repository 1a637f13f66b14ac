/*
 * Runs a foreground service that tracks the device through the fused location provider and
 * periodically sends the position to servers. A START intent sets up the info singleton, a
 * main-thread handler and a GoogleApiClient, posts a notification and enters the foreground; any
 * other action stops the service. Once the client connects and location permission exists, fixes
 * arrive about every 3 seconds. Each fix is stored in preferences and counted, and every fifth fix
 * on API 26+ (sixth below) triggers an upload. The upload goes to a legacy form endpoint and a
 * Retrofit endpoint, each gated by its own preference flag.
 */
package com.gh.goodman.moaman.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.common.AsyncRequest_Post;
import com.common.Dictionary;
import com.common.RestAPI;
import com.common.RetrofitLog;
import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceMyLocationByFLP extends Service implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

	/**
	 * Built in setGoogleServiceBuilder and passed to requestLocationUpdates in onConnected.
	 */
	private LocationRequest 					mLocationRequest;
	private GoogleApiClient.Builder 			mGoogleApiClientBuilder;
	private GoogleApiClient 					mGoogleApiClient;
	private Handler 							mHandler;
	
	private NewMoacallmanInfo mNewMoacallmanInfo;
	
	/**
	 * Counts fixes since the last upload; setGoogleServiceBuilder raises it to 1, so the first
	 * upload comes one fix early.
	 */
	int gpsUpdateCount = 0;
	
	
	// 現在位置
	private double mMyLatitude = 0;
	/**
	 * Both coordinates start at 0 and hold the latest fix; uploads send them as decimal strings.
	 */
	private double mMyLongitude = 0;

	
	@Override
	public IBinder onBind(Intent intent) {
		Log.e("LocationCheck", "Cycle : onBind");
		// Returning null means clients cannot bind, so the service is driven only by start
		// intents.
		return null;
	}
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		
		Log.e("LocationCheck", "Cycle : onStartCommand");
		// Any action other than START takes the else branch and stops the service.
		if(intent.getAction().equals("START")){
			mNewMoacallmanInfo = NewMoacallmanInfo.getInstance();
			
			mHandler = new Handler();
			
			// Starts connecting the location client; updates are requested later, in onConnected.
			setGoogleServiceBuilder();
			
			// Notification
			String ChannelID = "channel02";
			String ChannelNM = getResources().getString(R.string.app_name) + " 위치 서비스";
					
			NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
			
			// Channels exist only from API 26; the channel is created once and reused when already
			// registered.
			if(Build.VERSION.SDK_INT >= 26) {

				NotificationChannel notificationChannel = notificationManager.getNotificationChannel(ChannelID);
				if(notificationChannel == null) {
					notificationChannel = new NotificationChannel(ChannelID, ChannelNM, NotificationManager.IMPORTANCE_LOW);
					notificationChannel.setDescription("예시앱 기사 위치 서비스");
					notificationManager.createNotificationChannel(notificationChannel);
				}
			}
			
			 NotificationCompat.Builder builder = null;
			// On API 26+ the channel's low importance governs how the notification shows, so the
			// builder priority matters only below 26, where PRIORITY_MIN applies.
			if(Build.VERSION.SDK_INT >= 26) {
				builder = new NotificationCompat.Builder(this, ChannelID)
						.setContentText("예시앱 기사 위치 서비스가 실행중입니다")
						.setSmallIcon(R.mipmap.ic_launcher_round)
						.setPriority(NotificationCompat.PRIORITY_MAX)
						.setChannelId(ChannelID);
			}else{
				builder = new NotificationCompat.Builder(this, ChannelID)
				.setContentTitle("예시앱 기사")
				.setContentText("예시앱 기사 위치 서비스가 실행중입니다")
				.setSmallIcon(R.mipmap.ic_launcher_round)
				.setPriority(NotificationCompat.PRIORITY_MIN);
			}
			
			
			Notification notification = builder.build();
			// startForeground keeps the service in the foreground, with this notification under a
			// fixed ID.
			startForeground(9999, notification);
		}else{
			stopForeground(true);
			// stopSelfResult stops the service only if startId is its most recent start request.
			stopSelfResult(startId);
		}
        return START_NOT_STICKY;
    }
	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("LocationCheck", "Cycle : onCreate");
	}
	
	public GoogleApiClient.Builder setGoogleServiceBuilder() {
		Log.e("LocationCheck", "Cycle : setGoogleServiceBuilder");
		// Asks for high-accuracy fixes about every 3000 ms, accepting them as often as every 1000
		// ms.
		mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(3000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        
        // ConnectionCallbacks , OnConnectionFailedListener
        mGoogleApiClientBuilder = new GoogleApiClient.Builder(this);
        mGoogleApiClientBuilder.addApi(LocationServices.API);
        mGoogleApiClientBuilder.addConnectionCallbacks(this);
		mGoogleApiClientBuilder.addOnConnectionFailedListener(this);
		
		// connect is asynchronous; the outcome arrives in onConnected or onConnectionFailed
		// because this service registered for both.
		mGoogleApiClient = mGoogleApiClientBuilder.build();
		mGoogleApiClient.connect();
        
		gpsUpdateCount++;
		
		return mGoogleApiClientBuilder;
	}
	
	@Override
	public void onConnected(Bundle bundle) {
		if (mGoogleApiClient.isConnected()) {
			// Updates are requested only when fine or coarse permission is granted; otherwise it
			// returns quietly and no fixes ever arrive.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
	        
			// Registers this service as the listener, so fixes are delivered to onLocationChanged.
			LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
		}
		Log.e("LocationCheck", "Cycle : onConnected");
	}
	@Override
	public void onConnectionSuspended(int cause) {
		Log.e("LocationCheck", "Cycle : onConnectionSuspended");
		// The connection to Google Play services was lost for some reason.
	}
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.e("LocationCheck", "Cycle : onConnectionFailed");
		// Refer to the javadoc for ConnectionResult to see what error codes
		// might be returned in onConnectionFailed.
	}
	
	// ****************************************************************
	// ******************* 현재 위치 Update - POST *******************
	// ****************************************************************
	private void setMyLocationUpdateRequest_POST() {
		// 넘겨줘야 할 변수 
		String[] key = {"latitude", "longitude", "region_seq", "gisa_seq"};
		// region_seq and gisa_seq values come from NewMoacallmanInfo using the application
		// context, and the doubles are turned into strings by concatenation.
		String[] value = {mMyLatitude + "", mMyLongitude + "", 
				mNewMoacallmanInfo.getRegionSeq(getApplicationContext()), mNewMoacallmanInfo.getGisaSeq(getApplicationContext())};
		String[] file_path = {};
		String[] file_key = {};
		
		Log.e("LocationCheck", "" + "latitude : " + mMyLatitude
				+ "\n" + "longitude : " + mMyLongitude
				+ "\n" + "region_seq : " + mNewMoacallmanInfo.getRegionSeq(getApplicationContext())
				+ "\n" + "gisa_seq : " + mNewMoacallmanInfo.getGisaSeq(getApplicationContext()));
		
		// URL
		String url_confirm = mNewMoacallmanInfo.getDomain() + "/mobile_svc/android/act_gisa_position_update_v1.0.php";
		
		// Legacy endpoint upload, governed by the old-save preference read with Y as its default.
		if(mNewMoacallmanInfo.getSharePreferenceStringValue(getApplicationContext(), mNewMoacallmanInfo.getPrefPositionSaveOld(), "Y").equals("Y")){
			new AsyncRequest_Post(url_confirm, 0, key, value, file_key, file_path, "", new AsyncRequest_Post.HttpRequestPostFileListener() {
				@Override
				public void httpRequestComplete(ArrayList<Dictionary> node) {
					// 성공했을시에만 dataList 값이 넘어온다.
					if(node != null){
						node.size();
					}
				}
				@Override
				public void httpRequestError() {
					// Posting through mHandler, created in onStartCommand on the main thread,
					// shows the toast on that thread whichever thread reports the error.
					mHandler.post(new ToastRunnable(getResources().getString(R.string.error)));
				}
			}, "list", false);
		}
		
		// Checked independently of the legacy path, so each position may reach both, one or
		// neither endpoint.
		if(mNewMoacallmanInfo.getSharePreferenceStringValue(getApplicationContext(), mNewMoacallmanInfo.getPrefPositionSaveNew(), "Y").equals("Y")){
			// A new Retrofit instance is built for every upload, using the logging client and Gson
			// conversion.
			Retrofit retrofit = new Retrofit.Builder()
					.baseUrl(mNewMoacallmanInfo.getPositionDomain())
					.client(RetrofitLog.getLogClient())
					.addConverterFactory(GsonConverterFactory.create())
					.build();
			
			RestAPI service = retrofit.create(RestAPI.class);
			Call<Void> callServer = service.sendMyLocation(mMyLatitude + "", mMyLongitude+"", mNewMoacallmanInfo.getRegionSeq(getApplicationContext()), mNewMoacallmanInfo.getGisaSeq(getApplicationContext()));
			// enqueue runs asynchronously; success and failure are both ignored, so nothing is
			// retried.
			callServer.enqueue(new Callback<Void>() {
				@Override
				public void onResponse(Call<Void> call, Response<Void> response) {
				}
				@Override
				public void onFailure(Call<Void> call, Throwable t) {
				}
			});
		}
	}
	
	/**
	 * Holds a message and shows it as a short toast when run on the handler's thread.
	 */
	private class ToastRunnable implements Runnable {
		String mText;
		
		public ToastRunnable(String text) {
			mText = text;
		}
		
		@Override
		public void run() { Toast.makeText(getApplicationContext(), mText, Toast.LENGTH_SHORT).show(); }
	}
	
	@Override
	public void onDestroy() {
		// Disconnecting the client ends its location updates; the null check covers a service
		// destroyed before any START intent.
		if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
        }
		super.onDestroy();
		Log.e("LocationCheck", "Cycle : onDestroy");
	}
	@Override
	public void onLocationChanged(Location location) {
		Log.e("LocationCheck", "Cycle : onLocationChanged");
		
		boolean isGPSEnabled = false;
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// GPS state is only logged; the fix is used whether or not GPS is on.
		isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		
		if(isGPSEnabled == false)
			Log.e("LocationCheck", "gps false");
		else
			Log.e("LocationCheck", "gps true");
		
		
		
		
		mMyLatitude = location.getLatitude();
		mMyLongitude = location.getLongitude();
		
		// Stored as float, so the saved coordinates keep only about seven significant digits.
		mNewMoacallmanInfo.setSharePreferenceFloatValue(getApplicationContext(), mNewMoacallmanInfo.getPrefLat(), (float)mMyLatitude);
		mNewMoacallmanInfo.setSharePreferenceFloatValue(getApplicationContext(), mNewMoacallmanInfo.getPrefLng(), (float)mMyLongitude);
		
		gpsUpdateCount++;
		
		int gpsUpdateLimit = 0;
		if(Build.VERSION.SDK_INT >= 26){
			gpsUpdateLimit = 4;
		}else{
			gpsUpdateLimit = 5;
		}
		// Example on API 26+: the counter is 1 after setup, fixes raise it to 2, 3, 4, 5, and the
		// fourth fix exceeds 4 and uploads; after the reset to 0, every fifth fix uploads. Below
		// 26 the limit of 5 makes the fifth fix upload first, then every sixth.
		if(gpsUpdateCount > gpsUpdateLimit){
			setMyLocationUpdateRequest_POST();
			// Reset once the upload is started, not when it succeeds.
			gpsUpdateCount = 0;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.e("LocationCheck", "Cycle : onConfigurationChanged");
	}
	
}
