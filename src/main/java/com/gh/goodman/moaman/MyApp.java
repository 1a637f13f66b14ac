/*
 * Application subclass that sets up app-wide services at startup and offers static helpers for two
 * independent progress spinners. onCreate records the singleton, initializes Firebase, creates the
 * notification channel on Android O and later, opens the MoaCallManDB preferences and registers a
 * receiver for location-provider changes. When the gps_logout_use preference allows it, that
 * receiver logs the user out once GPS turns off and then unregisters itself. Each spinner lives in
 * its own static field, so showing one replaces only the previous dialog of its own kind.
 */
package com.gh.goodman.moaman;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.google.firebase.FirebaseApp;

public class MyApp extends Application {

    private static ProgressDialog progressDialog;
    private static ProgressDialog progressAnotherDialog;

    private SharedPreferences pref;
    private static Context context;
    private static MyApp instance;

    /**
     * Returns null until onCreate has run.
     */
    public static MyApp getInstance() {
        return instance;
    }

    /**
     * Dismisses a spinner still on screen before building a new one, so at most one of this kind
     * is visible. The dialog cannot be cancelled by the user and has a transparent window with no
     * dimming. Any exception is swallowed, which can leave no dialog shown.
     */
    public static void CustomDialog(Context context) {

        try{
            if (progressDialog != null && progressDialog.isShowing()) {
                CustomDialogDismiss();
            }

            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            progressDialog.show();
            // The custom layout is set after show(), so it replaces the default layout the dialog
            // installs while showing instead of being overwritten by it.
            progressDialog.setContentView(R.layout.progress_circle);

        }catch (Exception e){

        }

    }

    public static void CustomDialogDismiss() {

        try{
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
                progressDialog.dismiss();
            }

        }catch (Exception e){

        }

    }

    /**
     * Works like CustomDialog but keeps its dialog in a separate field, so this spinner and the
     * other can be shown and dismissed independently.
     */
    public static void anotherCustomDialog(Context context) {

        try{
            if (progressAnotherDialog != null && progressAnotherDialog.isShowing()) {
                anotherCustomDialogDismiss();
            }

            progressAnotherDialog = new ProgressDialog(context);
            progressAnotherDialog.setIndeterminate(true);
            progressAnotherDialog.setCancelable(false);
            progressAnotherDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressAnotherDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressAnotherDialog.show();
            progressAnotherDialog.setContentView(R.layout.progress_circle);
        }catch (Exception e){

        }
    }

    public static void anotherCustomDialogDismiss() {

        try{
            if (progressAnotherDialog != null && progressAnotherDialog.isShowing()) {
                progressAnotherDialog.cancel();
                progressAnotherDialog.dismiss();
            }

        }catch (Exception e){

        }

    }

    // GPS가 꺼지면 설정에 따라 로그아웃한다.
    private BroadcastReceiver mGpsSwitchStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("gpsCheck", "check : " + pref.getString("gps_logout_use", ""));
            // Logout happens only when the preference is exactly "Y". A missing key reads as ""
            // and turns it off.
            if("Y".equals(pref.getString("gps_logout_use", ""))) {
                if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
                    LocationManager locMan = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    if (!locMan.isProviderEnabled( android.location.LocationManager.GPS_PROVIDER )) {
                        Log.e("gpsCheck", "gps false");
                        NewMoacallmanInfo.getInstance().AppLogOut(context);
                        // Unregistering and nulling the field lets onTerminate skip a second
                        // unregister, which would throw IllegalArgumentException.
                        unregisterReceiver(mGpsSwitchStateReceiver);
                        mGpsSwitchStateReceiver = null;
                    }
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Log.e("gpsCheck", "onCreate");

        MyApp.context = getApplicationContext();
        FirebaseApp.initializeApp(MyApp.context);

        String channelName = getResources().getString(R.string.app_name) + " 알림";

        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Creates "channel01" with low importance only when it does not already exist.
            NotificationChannel mChannel = notificationManager.getNotificationChannel("channel01");

            if (mChannel == null) {
                NotificationChannel channel = new NotificationChannel("channel01", channelName, NotificationManager.IMPORTANCE_LOW);
                channel.setDescription("모아라인 기사 알림");
                notificationManager.createNotificationChannel(channel);
            }
        }

        // pref must be assigned before the receiver is registered, because onReceive dereferences
        // it.
        pref = getSharedPreferences("MoaCallManDB", MODE_PRIVATE);

        registerReceiver(mGpsSwitchStateReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files so their classes can be loaded.
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        if(mGpsSwitchStateReceiver != null){
            unregisterReceiver(mGpsSwitchStateReceiver);
        }
        super.onTerminate();
        Log.e("gpsCheck", "onTerminate");
    }
}
