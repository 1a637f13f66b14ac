/*
 * Runs the app's start-up gate. After a one-second splash it checks runtime permissions, gets a
 * Firebase Cloud Messaging token, and checks the power-save, battery-optimization and
 * preferred-network settings. It then asks the server for version and block-list data before
 * opening NewLogInActivity. Control passes through callbacks: handler message 0 leads to
 * checkPermission or to a permission screen whose button starts checkApplicationUseSet, and that
 * chain also ends in checkPermission; the token callback calls nextPage. The Retrofit callbacks
 * then open login, show an update or exit dialog, or retry through versionCheckFailed. Settings
 * screens are opened with request code 3123, and onActivityResult restarts the chain, while the
 * flags powerSaveOK, ignoreBatteryOK and dataLTEOK stop a settings dialog from reappearing once
 * set.
 */
package com.gh.goodman.moaman;

import static com.gh.goodman.moaman.tab.TabMainActivity.mTabHost;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.common.RestAPI;
import com.common.RetrofitLog;
import com.common.Util;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.model.AppVersionJsonModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.util.DeviceInfoUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NewStartActivity extends Activity implements View.OnClickListener {
    /**
     * Used as the log tag for Log calls and as the prefix of the token line passed to
     * mInfo.showMyLog.
     */
    private String TAG = "NewStartActivity";
    /**
     * Shared NewMoacallmanInfo instance from getInstance, which supplies the custom dialogs,
     * preference access, domain, UDID and version code used throughout; it is set in onCreate and
     * re-read in onResume.
     */
    private NewMoacallmanInfo mInfo;
    /**
     * Passed as the last argument of mInfo.showMyLog when the FCM token is logged.
     */
    private boolean showLogFlag = true;

    /**
     * Empty until the token task succeeds, then sent as the third argument of versionJsonCheck;
     * nextPage is first reached from the token callback, so this is set before any version
     * request.
     */
    private String fcmToken = "";
    /**
     * Confirm button of sub_permission_view, bound only when the handler swaps to that layout
     * because a required permission is missing.
     */
    private Button btn_ok;
    /**
     * Holds the last dialog built by mInfo.getCustomDialog; appUpdate and appExit dismiss through
     * this reference, so each new dialog must be assigned here before it is shown.
     */
    private Dialog mDialog;
    /**
     * Counts onFailure results and null bodies for the version call within this activity
     * instance. It is never reset here.
     */
    private int tryVersionCheck = 0;

    /**
     * Set true when the network-mode dialog is confirmed, or up front on devices whose model does
     * not start with "SM"; once true, nextPage skips that dialog even if checkDataLTE still fails.
     */
    private boolean dataLTEOK = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseCrashlytics.getInstance();
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mInfo = NewMoacallmanInfo.getInstance();
        setContentView(R.layout.activity_new_start_splash);
        FirebaseAnalytics.getInstance(this);
        // Keeps the splash layout up for 1000 ms, after which handler receives message 0 and
        // starts the permission gate on the main thread.
        handler.sendEmptyMessageDelayed(0, 1000);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the shared instance so mInfo is set whenever the activity returns to the
        // foreground, including after a settings screen.
        mInfo = NewMoacallmanInfo.getInstance();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3123 is the request code used for the battery-optimization and network settings screens
        // opened from nextPage; returning from them restarts at checkApplicationUseSet, which
        // re-runs location requests, permissions, the token fetch and nextPage. Other request
        // codes are ignored.
        if (requestCode == 3123) {
            checkApplicationUseSet();
        }
    }


    //pms 권한 체크
    private void checkPermission() {
        // Grant of the SDK-specific permission set starts the FCM token fetch; denial of any
        // permission finishes the activity.
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {


                // Enables FCM auto-init before asking for the token; listeners added to a Task
                // without an executor run on the main thread, so dialogs and nextPage are called
                // directly from here.
                FirebaseMessaging.getInstance().setAutoInitEnabled(true);
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(@NonNull Task<String> task) {
                                // A failed token fetch shows the custom dialog wired to appExit,
                                // so confirming it closes the activity; the isFinishing check
                                // avoids showing a dialog on an activity that is closing.
                                if (!task.isSuccessful()) {
                                    Log.w(TAG, "getInstanceId failed", task.getException());
                                    if (!isFinishing()) {
                                        mDialog = mInfo.getCustomDialog(NewStartActivity.this, 1, "안내", "통신에 실패하였습니다.\n잠시뒤 다시 시도해주세요.", "확인", "", mInfo.getCustomBtn1Flag(), false, appExit);
                                        mDialog.show();
                                    }
                                    return;
                                }

                                // Get new Instance ID token
                                String fToken = task.getResult();
                                // Copies the stored domain preference into mInfo.domain, with
                                // mInfo.getDomain() passed as the third argument of the read.
                                mInfo.domain = mInfo.getSharePreferenceStringValue(NewStartActivity.this, mInfo.getPrefDomain(), mInfo.getDomain());

                                fcmToken = fToken;
                                // Reads the previously stored token; whether it matches or not,
                                // the new token is written over it just below under the
                                // getPrefFCMToken key.
                                String mId = mInfo.getSharePreferenceStringValue(NewStartActivity.this, mInfo.getPrefFCMToken());
                                if (!TextUtils.isEmpty(mId)) {
                                    if (mId.equals(fcmToken)) {

                                    } else {

                                    }
                                }
                                mInfo.setSharePreferenceStringValue(NewStartActivity.this, mInfo.getPrefFCMToken(), fcmToken);

                                mInfo.showMyLog(TAG + " / FCM Key : " + fcmToken, 0, showLogFlag);

                                // nextPage runs only with a non-empty token. An empty token
                                // leaves the splash where it is; a failed fetch shows the exit
                                // dialog above.
                                if (!TextUtils.isEmpty(fcmToken)) {
                                    nextPage();
                                }
                            }
                        });
            }


            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                // Closing here means a denied permission ends start-up; the user has to launch the
                // app again to be asked again.
                finish();
            }

        };

        // API 33 and above asks for phone state, phone numbers, notifications and media images;
        // API 30 to 32 asks for phone state, phone numbers and external storage; API 29 adds
        // location including background, with a rationale; below 29 asks for phone state, storage,
        // and fine and coarse location.
        if (Build.VERSION.SDK_INT >= 33) {
            TedPermission.with(this)
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage("권한을 허용하지 않으면 앱 사용이 불가능합니다.\n설정 - 권한에서 권한을 허용할 수 있습니다.")
                    .setPermissions(Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_PHONE_NUMBERS,
                            Manifest.permission.POST_NOTIFICATIONS,
                            Manifest.permission.READ_MEDIA_IMAGES
                    )
                    .check();
        } else if (Build.VERSION.SDK_INT > 29) {
            TedPermission.with(this)
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage("권한을 허용하지 않으면 앱 사용이 불가능합니다.\n설정 - 권한에서 권한을 허용할 수 있습니다.")
                    .setPermissions(Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_PHONE_NUMBERS,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    .check();
        } else if (Build.VERSION.SDK_INT == 29) {
            TedPermission.with(this)
                    .setPermissionListener(permissionlistener)
                    .setRationaleMessage("위치 액세스 허용 시 항상 허용 체크 해주세요.")
                    .setDeniedMessage("권한을 허용하지 않으면 앱 사용이 불가능합니다.\n설정 - 권한에서 권한을 허용할 수 있습니다.")
                    .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    .check();
        } else {
            TedPermission.with(this)
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage("권한을 허용하지 않으면 앱 사용이 불가능합니다.\n설정 - 권한에서 권한을 허용할 수 있습니다.")
                    .setPermissions(Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                    .check();
        }
    }

    /**
     * Counts a failed version call. The first call and three retries may fail; the fourth failure
     * (count 4 > 3) shows the exit dialog instead of retrying.
     */
    private void versionCheckFailed() {
        // The counter lives only in this activity instance, so a relaunch starts again from zero.
        tryVersionCheck++;
        if (tryVersionCheck > 3) {
            if (!isFinishing()) {
                mDialog = mInfo.getCustomDialog(NewStartActivity.this, 1, "안내", "통신에 실패하였습니다.\n잠시뒤 다시 시도해주세요.", "확인", "", mInfo.getCustomBtn1Flag(), false, appExit);
                mDialog.show();
            }
            return;
        }
        // A retry goes through the whole of nextPage, so the power, battery and network checks run
        // again before the request is re-sent, and a retry can stop at a settings dialog instead.
        nextPage();
    }

    // 사용 설정 확인 후 최신 버전 정보 얻어와 현재 버전 비교
    // 차단 앱이 없으면 로그인 화면 이동
    private void nextPage() {
        // Each local result is true when its setting is acceptable; the request is sent at once
        // only when all three pass, otherwise at most one settings dialog is shown per call.
        boolean PowerSaveOK = false;
        boolean IgnoringBatOK = false;
        boolean dataLTE = false;


        PowerSaveOK = checkPowerSaveMode();
        IgnoringBatOK = checkIgnoringBatteryOptimizations();
        dataLTE = checkDataLTE();

        // 삼성 기기가 아니면 배터리 최적화 / 네트워크 설정 안내 생략
        if (!DeviceInfoUtil.getDeviceModel().startsWith("SM")) {
            // Models not starting with "SM" get both flags set, so their battery and network
            // dialogs are skipped; the power-save dialog still applies to every model, e.g. a
            // non-"SM" device in power-save mode sees it first.
            ignoreBatteryOK = true;
            dataLTEOK = true;
        }

        if (PowerSaveOK && IgnoringBatOK && dataLTE) {

            // A new Retrofit instance is built on each call with mInfo.getDomain() as the base
            // URL, Gson conversion and the client from RetrofitLog; Retrofit requires that base
            // URL to end in "/".
            Retrofit mRetrofit = new Retrofit.Builder()
                    .baseUrl(mInfo.getDomain())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(RetrofitLog.getLogClient())
                    .build();

            RestAPI mApi = mRetrofit.create(RestAPI.class);

            // Sends "gisa2", the device UDID from mInfo and fcmToken; enqueue is asynchronous, and
            // on Android Retrofit delivers the callback on the main thread, so toasts and dialogs
            // can be shown directly.
            Call<AppVersionJsonModel> call = mApi.versionJsonCheck("gisa2", mInfo.getUDID(this), fcmToken);
            call.enqueue(new Callback<AppVersionJsonModel>() {
                @Override
                public void onResponse(@NonNull Call<AppVersionJsonModel> call, @NonNull Response<AppVersionJsonModel> response) {

                    // Retrofit gives a null body for non-2xx responses too. That path counts in
                    // tryVersionCheck like onFailure before calling nextPage again.
                    AppVersionJsonModel info = response.body();

                    // The banner lines are logged for every response; the field values only when a
                    // body was parsed.
                    Log.i(TAG, "=========================================================");
                    Log.i(TAG, "기사앱 버전체크 성공");
                    if (info != null) {
                        Log.i(TAG, "android        : " + info.getAndroid());
                        Log.i(TAG, "BlockClickApp  : " + info.getBlockClickApp());
                        Log.i(TAG, "BlockSwitchApp : " + info.getBlockSwitchApp());
                        Log.i(TAG, "IdxMoacallBoard: " + info.getIdxMoacallBoard());
                    }
                    Log.i(TAG, "=========================================================");

                    if (null != info) {
                        int versionCode = mInfo.getAppVersionCode(NewStartActivity.this);

                        String android = info.getAndroid();

                        // The server's android value is parsed as an integer and compared with the
                        // installed version code; for example versionCode 41 and android "42"
                        // shows the update dialog and stops, leaving the user on the dialog until
                        // appUpdate opens the store. A null android skips this gate.
                        if (android != null && versionCode < Integer.parseInt(android)) { // 최신버전과 비교

                            mDialog = mInfo.getCustomDialog(NewStartActivity.this, 1, "업데이트", "새로운 버전이 있습니다.\n업데이트가 필요합니다", "확인", "", mInfo.getCustomBtn1Flag(), false, appUpdate);
                            mDialog.show();

                            return;

                        } else {
                            if (android != null) {
                                if (versionCode < Integer.parseInt(android)) {
                                    mInfo.setSharePreferenceBooleanValue(NewStartActivity.this, mInfo.getPrefNewVersion(), true);
                                } else {
                                    mInfo.setSharePreferenceBooleanValue(NewStartActivity.this, mInfo.getPrefNewVersion(), false);
                                }
                            }
                        }

                        try {
                            // The stored board index is read with "0" as its default, and the
                            // server value is saved before either is parsed, so a non-numeric
                            // server value is still stored and its parse failure then lands in the
                            // catch.
                            String sIdx = mInfo.getSharePreferenceStringValue(NewStartActivity.this, "idx_moacall_board", "0");
                            String nIdx = info.getIdxMoacallBoard();
                            mInfo.setSharePreferenceStringValue(NewStartActivity.this, "idx_moacall_board", nIdx);

                            int sIdxNum = Integer.parseInt(sIdx);
                            int nIdxNum = Integer.parseInt(nIdx);
                            // Flags a new board post only when a positive index was stored earlier
                            // and the server's is larger: stored 12 with server 15 sets true,
                            // while stored 0 on a first run with server 15 sets false, so the
                            // first fetch only records a baseline.
                            if (sIdxNum > 0 && sIdxNum < nIdxNum) {
                                Util.saveSharedPreferences_boolean(NewStartActivity.this, "new_moacall_noti", true);
                            } else {
                                Util.saveSharedPreferences_boolean(NewStartActivity.this, "new_moacall_noti", false);
                            }

                            // mTabHost is a static field of TabMainActivity; when it exists, the
                            // tab at index 4 gets the background that matches the stored flag.
                            if(mTabHost!=null) {
                                if (Util.loadSharedPreferencesBoolean(NewStartActivity.this, "new_moacall_noti")) {
                                    mTabHost.getTabWidget().getChildTabViewAt(4).setBackgroundResource(R.drawable.tab_e_2);
                                } else {
                                    mTabHost.getTabWidget().getChildTabViewAt(4).setBackgroundResource(R.drawable.tab_e);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception in the board step falls back to the plain tab
                            // background and leaves new_moacall_noti as it was.
                            if (mTabHost != null) {
                                mTabHost.getTabWidget().getChildTabViewAt(4).setBackgroundResource(R.drawable.tab_e);
                            }
                        }

                        // Both lists start empty; server strings are split on "|", escaped because
                        // String.split takes a regular expression.
                        ArrayList<String> arrBlockSwitch = new ArrayList<>();
                        ArrayList<String> arrBlockClick = new ArrayList<>();

                        // Both lists are filled only when the switch-app string is non-empty; when
                        // it is empty the click list also stays empty, so getInstallApllList
                        // matches nothing and login proceeds.
                        if (!info.getBlockSwitchApp().isEmpty()) {
                            if (info.getBlockClickApp() != null)
                                arrBlockClick = convertStringToArr(Objects.requireNonNull(info.getBlockClickApp()), "\\|");
                        }

                        if (!info.getBlockSwitchApp().isEmpty()) {
                            if (info.getBlockSwitchApp() != null) {
                                arrBlockSwitch = convertStringToArr(Objects.requireNonNull(info.getBlockSwitchApp()), "\\|");
                            }
                        }
                        // True means no launcher app matches the click list; NewLogInActivity then
                        // receives the switch list as "switchArr", and finishing keeps Back from
                        // returning to the splash.
                        boolean result = getInstallApllList(arrBlockClick);
                        if (result) {
                            Intent toMoveIntent = new Intent(NewStartActivity.this, NewLogInActivity.class);
                            toMoveIntent.putExtra("switchArr", arrBlockSwitch);
                            startActivity(toMoveIntent);

                            finish();
                        } else {
                            // A matching installed app shows err_auto and closes the activity
                            // without going to login.
                            Toast.makeText(NewStartActivity.this, getResources().getString(R.string.err_auto), Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }

                    } else {
                        // A null body shows a short toast and then counts toward the retry limit
                        // in versionCheckFailed.
                        Toast.makeText(NewStartActivity.this, "버전체크 실패", Toast.LENGTH_SHORT).show();
                        versionCheckFailed();
                    }
                }


                @Override
                public void onFailure(@NonNull Call<AppVersionJsonModel> call, @NonNull Throwable t) {
                    // Network and conversion errors share the same counter and retry path as null
                    // bodies.
                    versionCheckFailed();
                }
            });
        } else {

            // Each dialog appears only while its own check fails and its flag is still false; the
            // first such check in order power save, battery, network wins, and all three are built
            // only when the activity is not finishing.
            if (!PowerSaveOK && !powerSaveOK) {
                if (!isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("사용 설정");
                    builder.setMessage("절전모드를 해제하고\n사용하시기 바랍니다.");
                    builder.setCancelable(false);

                    builder.setPositiveButton("확인",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Marks power save as acknowledged and re-runs nextPage at
                                    // once; if power-save mode is still on, the flag now skips
                                    // this dialog and control moves to the next check or to the
                                    // request in the final else.
                                    powerSaveOK = true;
                                    nextPage();
                                }
                            });
                    builder.create().show();
                }
            } else if (!IgnoringBatOK && !ignoreBatteryOK) {
                // The flag is set before the dialog is built, so later passes skip this dialog
                // whatever the user does in the settings screen.
                ignoreBatteryOK = true;
                if (!isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("사용 설정");
                    builder.setMessage("배터리 사용량 최적화\n예외 앱으로 등록하시고\n사용하시기 바랍니다.");
                    builder.setCancelable(false);

                    builder.setPositiveButton("확인",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ignoreBatteryOK = true;
                                    // Opens the battery-optimization list with request code 3123;
                                    // returning from it restarts the chain through
                                    // onActivityResult rather than calling nextPage here.
                                    Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                                    startActivityForResult(intent, 3123);
                                }
                            });
                    builder.create().show();
                }
            } else if (!dataLTE && !dataLTEOK) {
                if (!isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("사용 설정");
                    builder.setMessage("네트워크를 5G우선으로 사용하실 경우\n이용에 문제가 있을 수 있습니다.\n네트워크 설정을 LTE우선으로 변경후\n사용하시기 바랍니다.");
                    builder.setCancelable(false);


                    builder.setPositiveButton("확인",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Marks the network dialog as done, then picks the settings
                                    // screen by SDK level, both opened with request code 3123 so
                                    // the chain restarts on return.
                                    dataLTEOK = true;

                                    if (Build.VERSION.SDK_INT > 30) {
                                        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                                        startActivityForResult(intent, 3123);
                                    } else {
                                        Intent intent = new Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
                                        startActivityForResult(intent, 3123);
                                    }
                                }
                            });
                    builder.create().show();
                }
            } else {

                // Reached when some checks still fail but every failing one already has its flag
                // set, for example power-save mode left on after the dialog was confirmed, or a
                // non-"SM" device with battery optimization active; the request and response
                // handling match the branch above.
                Retrofit mRetrofit = new Retrofit.Builder()
                        .baseUrl(mInfo.getDomain())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(RetrofitLog.getLogClient())
                        .build();

                RestAPI mApi = mRetrofit.create(RestAPI.class);

                Call<AppVersionJsonModel> call = mApi.versionJsonCheck("gisa2", mInfo.getUDID(this), fcmToken);
                call.enqueue(new Callback<AppVersionJsonModel>() {
                    @Override
                    public void onResponse(@NonNull Call<AppVersionJsonModel> call, @NonNull Response<AppVersionJsonModel> response) {

                        // As in the branch above, a null body here, including one from a non-2xx
                        // response, goes to versionCheckFailed.
                        AppVersionJsonModel info = response.body();

                        Log.i(TAG, "=========================================================");
                        Log.i(TAG, "기사앱 버전체크 성공");
                        if (info != null) {
                            Log.i(TAG, "android        : " + info.getAndroid());
                            Log.i(TAG, "BlockClickApp  : " + info.getBlockClickApp());
                            Log.i(TAG, "BlockSwitchApp : " + info.getBlockSwitchApp());
                            Log.i(TAG, "IdxMoacallBoard: " + info.getIdxMoacallBoard());
                        }
                        Log.i(TAG, "=========================================================");

                        if (null != info) {
                            int versionCode = mInfo.getAppVersionCode(NewStartActivity.this);

                            String android = info.getAndroid();

                            // Same version gate as above: an integer android value greater than
                            // versionCode shows the update dialog and returns before any board or
                            // block-list work.
                            if (android != null && versionCode < Integer.parseInt(android)) { // 최신버전과 비교

                                mDialog = mInfo.getCustomDialog(NewStartActivity.this, 1, "업데이트", "새로운 버전이 있습니다.\n업데이트가 필요합니다", "확인", "", mInfo.getCustomBtn1Flag(), false, appUpdate);
                                mDialog.show();

                                return;
                            } else {
                                if (android != null) {
                                    if (versionCode < Integer.parseInt(android)) {
                                        mInfo.setSharePreferenceBooleanValue(NewStartActivity.this, mInfo.getPrefNewVersion(), true);
                                    } else {
                                        mInfo.setSharePreferenceBooleanValue(NewStartActivity.this, mInfo.getPrefNewVersion(), false);
                                    }
                                }
                            }

                            try {
                                String sIdx = mInfo.getSharePreferenceStringValue(NewStartActivity.this, "idx_moacall_board", "0");
                                String nIdx = info.getIdxMoacallBoard();
                                mInfo.setSharePreferenceStringValue(NewStartActivity.this, "idx_moacall_board", nIdx);

                                int sIdxNum = Integer.parseInt(sIdx);
                                int nIdxNum = Integer.parseInt(nIdx);
                                // Same board rule as above, with stored 0 treated as having no
                                // baseline.
                                if (sIdxNum > 0 && sIdxNum < nIdxNum) {
                                    Util.saveSharedPreferences_boolean(NewStartActivity.this, "new_moacall_noti", true);
                                } else {
                                    Util.saveSharedPreferences_boolean(NewStartActivity.this, "new_moacall_noti", false);
                                }

                                if (mTabHost != null) {
                                    if (Util.loadSharedPreferencesBoolean(NewStartActivity.this, "new_moacall_noti")) {
                                        mTabHost.getTabWidget().getChildTabViewAt(4).setBackgroundResource(R.drawable.tab_e_2);
                                    } else {
                                        mTabHost.getTabWidget().getChildTabViewAt(4).setBackgroundResource(R.drawable.tab_e);
                                    }
                                }
                            } catch (Exception e) {
                                if (mTabHost != null) {
                                    mTabHost.getTabWidget().getChildTabViewAt(4).setBackgroundResource(R.drawable.tab_e);
                                }
                            }


                            ArrayList<String> arrBlockSwitch = new ArrayList<>();
                            ArrayList<String> arrBlockClick = new ArrayList<>();

                            // As above, an empty switch-app string leaves both lists empty.
                            if (!info.getBlockSwitchApp().isEmpty()) {
                                if (info.getBlockClickApp() != null)
                                    arrBlockClick = convertStringToArr(Objects.requireNonNull(info.getBlockClickApp()), "\\|");
                            }

                            if (!info.getBlockSwitchApp().isEmpty()) {
                                if (info.getBlockSwitchApp() != null) {
                                    arrBlockSwitch = convertStringToArr(Objects.requireNonNull(info.getBlockSwitchApp()), "\\|");
                                }
                            }
                            // A match against installed launcher apps closes the activity;
                            // otherwise login starts with the switch list.
                            boolean result = getInstallApllList(arrBlockClick);
                            if (result) {
                                Intent toMoveIntent = new Intent(NewStartActivity.this, NewLogInActivity.class);
                                toMoveIntent.putExtra("switchArr", arrBlockSwitch);
                                startActivity(toMoveIntent);

                                finish();
                            } else {
                                Toast.makeText(NewStartActivity.this, getResources().getString(R.string.err_auto), Toast.LENGTH_SHORT).show();
                                finish();
                                return;
                            }

                        } else {
                            Toast.makeText(NewStartActivity.this, "버전체크 실패", Toast.LENGTH_SHORT).show();
                            versionCheckFailed();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<AppVersionJsonModel> call, @NonNull Throwable t) {
                        // Failures here also retry through nextPage until the counter passes 3.
                        versionCheckFailed();
                    }
                });
            }
        }
    }

    /**
     * 설치된 앱 중 차단 목록에 있는 앱 탐색
     *
     * @param arApp - 차단 앱 패키지 list
     * @return false - 차단 앱 설치 확인
     */

    private boolean getInstallApllList(ArrayList arApp) {
        // Queries activities answering ACTION_MAIN with CATEGORY_LAUNCHER and compares each
        // package name with arApp, returning false on the first match; an app with no launcher
        // activity is not seen. An empty arApp returns true, and any exception shows a toast and
        // also returns true.
        try {
            PackageManager manager = getPackageManager();
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> list = manager.queryIntentActivities(i, 0);

            for (ResolveInfo ri : list) {

                if (arApp.contains(ri.activityInfo.packageName)) {
                    return false;
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, "오토터치 앱 체크", Toast.LENGTH_SHORT).show();
            return true;
        }
        return true;
    }

    /**
     * The delimiter is a regular expression; "a|b|" with "\\|" yields [a, b] because split drops
     * trailing empty strings, and "" yields a single empty string, which matches no package name.
     */
    private ArrayList<String> convertStringToArr(String message, String delimiter) {
        ArrayList<String> result = new ArrayList<>();
        String[] sArr = message.split(delimiter);
        result.addAll(Arrays.asList(sArr));
        return result;
    }


    /* 업데이트 안내용 custom dialog*/
    private View.OnClickListener appUpdate = new View.OnClickListener() {
        // Only custom_btn3 is handled: it dismisses mDialog ignoring any error, opens the market
        // details URI for this package and finishes, so the user leaves start-up for the store.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.custom_btn3: {
                    try {
                        mDialog.dismiss();
                    } catch (Exception e) {
                    }

                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    finish();

                }
            }
        }
    };

    /* 앱 종료용  custom dialog*/
    private View.OnClickListener appExit = new View.OnClickListener() {
        // Only custom_btn3 is handled; dismiss and finish share one try block, so finish runs only
        // if dismiss returns normally.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.custom_btn3: {
                    try {
                        mDialog.dismiss();
                        finish();
                    } catch (Exception e) {
                    }
                }
            }
        }
    };

    /**
     * Bound to the main looper and handles only what 0, sent once from onCreate; any other message
     * is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // 필요한 권한이 모두 있으면 권한 체크 진행, 아니면 권한 안내 화면 표시
                if (Build.VERSION.SDK_INT >= 33) {
                    // From API 29 the gate also checks fine and background location, which
                    // checkPermission does not request on API 30 and above; a missing one shows
                    // the permission view, whose button runs checkApplicationUseSet to request
                    // location first.
                    if (ContextCompat.checkSelfPermission(NewStartActivity.this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(NewStartActivity.this, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(NewStartActivity.this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(NewStartActivity.this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(NewStartActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(NewStartActivity.this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        checkPermission();
                    } else {
                        // Replaces the splash with sub_permission_view and binds btn_ok to this
                        // activity's onClick, which is the only way forward from this screen.
                        setContentView(R.layout.sub_permission_view);
                        btn_ok = (Button) findViewById(R.id.btn_ok);
                        btn_ok.setOnClickListener(NewStartActivity.this);
                    }
                } else if (Build.VERSION.SDK_INT > 29) {
                    if (ContextCompat.checkSelfPermission(NewStartActivity.this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(NewStartActivity.this, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(NewStartActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(NewStartActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(NewStartActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(NewStartActivity.this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        checkPermission();
                    } else {
                        setContentView(R.layout.sub_permission_view);
                        btn_ok = (Button) findViewById(R.id.btn_ok);
                        btn_ok.setOnClickListener(NewStartActivity.this);
                    }
                } else if (Build.VERSION.SDK_INT == 29) {
                    if (ContextCompat.checkSelfPermission(NewStartActivity.this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(NewStartActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(NewStartActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(NewStartActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(NewStartActivity.this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        checkPermission();
                    } else {
                        setContentView(R.layout.sub_permission_view);
                        btn_ok = (Button) findViewById(R.id.btn_ok);
                        btn_ok.setOnClickListener(NewStartActivity.this);
                    }
                } else {
                    // Below API 29 the gate checks phone state, storage and fine location, without
                    // background location.
                    if (ContextCompat.checkSelfPermission(NewStartActivity.this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(NewStartActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(NewStartActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(NewStartActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        checkPermission();
                    } else {
                        setContentView(R.layout.sub_permission_view);
                        btn_ok = (Button) findViewById(R.id.btn_ok);
                        btn_ok.setOnClickListener(NewStartActivity.this);
                    }
                }
            }
        }
    };


    /**
     * Returns false only while power-save mode is on; before Lollipop it returns true. The state
     * is logged under the tag "bbbCheck".
     */
    private boolean checkPowerSaveMode() { // true get ok , false get failure

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boolean isPowerSaveMode = pm.isPowerSaveMode();
            Log.e("bbbCheck", "saver : " + isPowerSaveMode);
            if (isPowerSaveMode) {
                return false;
            } else {
                return true;
            }
        }

        return true;
    }

    /**
     * True when this package is exempt from battery optimizations; before API 23 (M), which
     * introduced that query, it returns true.
     */
    private boolean checkIgnoringBatteryOptimizations() { // true get ok , false get failure

        PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        boolean isWhiteListing = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isWhiteListing = powerManager.isIgnoringBatteryOptimizations(packageName);
        } else {
            isWhiteListing = true;
        }

        return isWhiteListing;
    }

    /**
     * ignoreBatteryOK is set when the battery dialog is built or on non-"SM" devices, while
     * powerSaveOK is set only when the power-save dialog is confirmed; both last for this activity
     * instance.
     */
    private boolean ignoreBatteryOK = false;
    private boolean powerSaveOK = false;

    // 선호 네트워크 모드가 26 이면 false
    private boolean checkDataLTE() {
        // Starts true, so above API 30, or when the setting is missing, the check passes.
        boolean b = true;
        int result;

        try {
            if (Build.VERSION.SDK_INT <= 30) {
                // Reads the global "preferred_network_mode" setting once for logging and again for
                // the comparison; a value of 26 makes the method return false, and any other value
                // passes.
                result = android.provider.Settings.Global.getInt(getContentResolver(), "preferred_network_mode");
                Log.e("bbbCheck", "LTE : " + result);

                if (26 == Settings.Global.getInt(this.getContentResolver(), "preferred_network_mode")) {
                    b = false;
                }
            }

        } catch (android.provider.Settings.SettingNotFoundException e) {
            // A SettingNotFoundException from either read is logged and leaves b true.
            Log.e("bbbCheck", "LTE e : " + e);
        }

        return b;
    }

    private void checkApplicationUseSet() {
        // Second stage: granting background location goes on to checkPermission, and denial
        // finishes the activity.
        PermissionListener permissionCheckListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                checkPermission();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                finish();
            }
        };

        // First stage: granting coarse and fine location leads to the background-location request
        // with its rationale, and denial finishes the activity.
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                TedPermission.with(NewStartActivity.this)
                        .setPermissionListener(permissionCheckListener)
                        .setRationaleTitle("사용 설정")
                        .setRationaleMessage("위치 액세스 허용 시 환경설정에서 항상 허용 체크 해주세요.")
                        .setDeniedMessage("권한을 허용하지 않으면 앱 사용이 불가능합니다.\n설정 - 권한에서 권한을 허용할 수 있습니다.")
                        .setPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        .check();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                finish();
            }

        };

        // Above API 29 the location requests run before checkPermission; at API 29 and below it
        // goes straight to checkPermission, whose sets for those levels already include location.
        if (Build.VERSION.SDK_INT > 29) {
            TedPermission.with(NewStartActivity.this)
                    .setPermissionListener(permissionListener)
                    .setRationaleTitle("사용 설정")
                    .setRationaleMessage("원활한 앱 사용을 위해 정확한 위치 사용을 허용해 주세요.")
                    .setDeniedMessage("권한을 허용하지 않으면 앱 사용이 불가능합니다.\n설정 - 권한에서 권한을 허용할 수 있습니다.")
                    .setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                    .check();
        } else {
            checkPermission();
        }
    }

    @Override
    public void onClick(View v) {
        // Only btn_ok from the permission view is handled; it enters the same
        // location-then-permission chain that onActivityResult uses after a settings screen.
        switch (v.getId()) {
            case R.id.btn_ok: {
                checkApplicationUseSet();
                break;
            }
        }
    }
}
