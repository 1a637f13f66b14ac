/*
 * Runs the rider login screen. It fills in saved credentials, picks a dev, stage or production
 * server set from markers in the typed ID, and checks phone permissions. It then posts the login
 * through Retrofit and, on success, copies the server's rider settings into preferences through
 * the shared NewMoacallmanInfo singleton. Control flows from mOnClick or auto-login in setIDs into
 * logInMethod, then the async callback, an optional privacy-consent dialog, and goMain. goMain
 * routes either to driver-licence enrolment or to the main tabs and plays a login sound. The mInfo
 * domains, the preference store and the mediaPlayer field are shared across these steps.
 */
package com.gh.goodman.moaman;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.common.RestAPI;
import com.common.RetrofitLog;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.TabMainActivity;
import com.gh.goodman.moaman.tab.dialog.CustomDialogOneButton;
import com.gh.goodman.moaman.tab.dialog.CustomDialogTwoButtonScrollWebView;
import com.gh.goodman.moaman.tab.model.AppLoginJsonModel;
import com.gh.goodman.moaman.tab.model.GetResult;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NewLogInActivity extends Activity {

	private EditText mID_EditText;
	private EditText mPW_EditText;
	private Dialog mDialog;
	/**
	 * Counts taps on the title area. It is never reset, so once it reaches 10 every later tap
	 * shows the hidden checkbox again and resyncs it.
	 */
	private int hidenMenuCount = 0;
	private CheckBox hidenMenuCheckBox;
	/**
	 * Set in setIDs from the singleton before any click or login can run. Every preference read
	 * and write in this class goes through it.
	 */
	private NewMoacallmanInfo mInfo;
	private CheckBox chk_password;
	/**
	 * Starts as an empty player from setIDs. playSound replaces it, and the completion listener or
	 * onDestroy releases it.
	 */
	private MediaPlayer mediaPlayer = null;
	private String resultSound;

	/**
	 * Built only when the server reports the privacy-agreement flag as "N". Its button listeners
	 * dismiss this same instance.
	 */
	private CustomDialogTwoButtonScrollWebView customDialogTwoButtonScrollWebView;
	/**
	 * Assigned in goMain before it is shown. confirmListener dismisses it, so that listener is
	 * only valid after goMain has created the dialog.
	 */
	private CustomDialogOneButton customDialogOneButton;

	// 운전면허 안내 확인 시 면허 등록 안내 화면으로 이동
	private View.OnClickListener confirmListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The dialog is dismissed before finish() so its window does not outlive the activity
			// that owns it.
			customDialogOneButton.dismiss();
			Intent intent = new Intent(NewLogInActivity.this, DriversLicenseEnrollGuideActivity.class);
			startActivity(intent);
			finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);

		// setIDs may start a login straight away when the auto-login preference is set.
		setIDs();
	}


	@Override
	protected void onResume() {
		super.onResume(); 
	}

	@Override
	protected void onDestroy() {
		// A player that is still playing is left alone here. Its completion listener in playSound
		// releases it when playback ends.
		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Dispatches clicks by view id. The login button first records which server set to use, and
	 * logInMethod then reads those flags back.
	 */
	public void mOnClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:{
			// The first matching marker wins. An ID containing "!@#$%" selects dev, "!!!!!"
			// selects stage, and anything else clears both flags for production. The markers are
			// stripped from the ID before it is sent or saved.
			if(mID_EditText.getText().toString().contains("!@#$%")) {
				// 개발 서버
				mInfo.setSharePreferenceBooleanValue(this, "dev", true);
				mInfo.setSharePreferenceBooleanValue(this, "maria", false);
			}else if (mID_EditText.getText().toString().contains("!!!!!")) {
				// 스테이지 서버
				mInfo.setSharePreferenceBooleanValue(this, "maria", true);
				mInfo.setSharePreferenceBooleanValue(this, "dev", false);
			}else {
				// 운영 서버
				mInfo.setSharePreferenceBooleanValue(this, "dev", false);
				mInfo.setSharePreferenceBooleanValue(this, "maria", false);
			}
			logInMethod();
			break;
		}
		case R.id.loginTitleLayout:{
			// After the tenth tap the checkbox appears and is set from the stored chat preference,
			// so it shows the current value.
			hidenMenuCount++;
			if(hidenMenuCount >= 10){
				hidenMenuCheckBox.setVisibility(View.VISIBLE);
				if(mInfo.getSharePreferenceBooleanValue(this, mInfo.getPrefChatInfo(), false)){
					hidenMenuCheckBox.setChecked(true);
				 }else{
					 hidenMenuCheckBox.setChecked(false);
				 }
			}
			break;
		}
		case R.id.checkBox1:{
			// The checkbox state is written to the preference straight away, with no login needed.
			if(hidenMenuCheckBox.isChecked()){
				mInfo.setSharePreferenceBooleanValue(this, mInfo.getPrefChatInfo(), true);
			}else{
				mInfo.setSharePreferenceBooleanValue(this, mInfo.getPrefChatInfo(), false);
			}
			break;
		}

		case R.id.chk_password:{
			// The save-password choice is stored at once. A successful login writes it again from
			// the same checkbox.
			if(chk_password.isChecked()){
				mInfo.setSharePreferenceStringValue(this, mInfo.getPrefSavePassword(), "Y");
			}else{
				mInfo.setSharePreferenceStringValue(this, mInfo.getPrefSavePassword(), "N");
			}
			break;
		}

		/**
		 * 개인정보처리방침 보기
		 * */
		case R.id.tv_privacy:
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.rider-app.example/privacy_policy.php"));
			// The viewer is not started while the activity is finishing.
			if(!isFinishing())
				startActivity(intent);
			break;



		}
	}

    /**
     * 로그인
     * */
	private void logInMethod() {
		 // Dev is checked before stage, so if both flags were left true, dev is used. Auto-login
		 // reaches here using the flags saved from the last session.
		 if(mInfo.getSharePreferenceBooleanValue(NewLogInActivity.this, "dev", false)){
			 // dev
			 mInfo.domain = "http://dev.rider-app.example";
			 mInfo.positionDomain = "http://dev.rider-app.example";
			 mInfo.svcDomain = "http://dev.rider-app.example";
			 mInfo.svcRiderDomain = "http://dev.rider-app.example";
			 mInfo.mallDomain = "http://devmall.rider-shop.example";

		 }else if(mInfo.getSharePreferenceBooleanValue(NewLogInActivity.this, "maria", false)){
			 // stage
			 mInfo.domain = "http://maria.rider-app.example";
			 mInfo.positionDomain = "http://maria.rider-app.example";
			 mInfo.svcDomain = "http://maria.rider-app.example";
			 mInfo.svcRiderDomain = "http://maria.rider-app.example";
			 mInfo.mallDomain = "http://devmall.rider-shop.example";

		 } else{
			 // real
			 mInfo.domain = "https://app.rider-app.example";
			 mInfo.positionDomain = "https://position.rider-app.example";
			 mInfo.svcDomain = "https://svc-mobile.rider-app.example";
			 mInfo.svcRiderDomain = "https://svc-rider.rider-app.example";
			 mInfo.mallDomain = "https://mall.rider-shop.example";

		 }
    	// The chosen domain is stored even when the ID or password check below fails.
    	mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefDomain(), mInfo.domain);

    	// Both tests on each field check for an empty field. Either empty field stops the login
    	// with a toast.
    	if (mID_EditText.getText().toString().equals("") || mID_EditText.getText().toString().length() == 0) {
    		Toast.makeText(this, getResources().getString(R.string.login_error_id), Toast.LENGTH_SHORT).show();
    		return;
    	} else if (mPW_EditText.getText().toString().equals("") || mPW_EditText.getText().toString().length() == 0) {
    		Toast.makeText(this, getResources().getString(R.string.login_error_pw), Toast.LENGTH_SHORT).show();
    		return;
    	}
    	  // Once permission is granted, logInMethod runs again and checks permissions afresh, so
    	  // the server call happens on that second pass. Denial does nothing and leaves the user
    	  // on this screen.
    	  PermissionListener permissionlistener = new PermissionListener() {
              @Override
              public void onPermissionGranted() {
            	  logInMethod();
              }
              @Override
              public void onPermissionDenied(List<String> deniedPermissions) {
              }
          };

    	    // The permission request runs only when all three permissions are missing. If any one
    	    // of them is granted, the login request goes straight to the server.
    	    if(ContextCompat.checkSelfPermission(this,
                      Manifest.permission.READ_SMS)
                      != PackageManager.PERMISSION_GRANTED
      				&& ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS)
                            != PackageManager.PERMISSION_GRANTED
      				&& ContextCompat.checkSelfPermission(this,
                      Manifest.permission.READ_PHONE_STATE)
                      != PackageManager.PERMISSION_GRANTED) {

          	//권한 허용하지 않았을 경우
          	if (Build.VERSION.SDK_INT > 29) {
          		TedPermission.with(NewLogInActivity.this)
          		.setPermissionListener(permissionlistener)
          		.setDeniedMessage("권한을 허용하지 않으면 앱 사용이 불가능합니다.\n설정 - 권한에서 권한을 허용할 수 있습니다.")
          		.setPermissions(Manifest.permission.READ_PHONE_STATE,
									Manifest.permission.READ_PHONE_NUMBERS)
          		.check();
			} else {
				TedPermission.with(NewLogInActivity.this)
        		.setPermissionListener(permissionlistener)
        		.setDeniedMessage("권한을 허용하지 않으면 앱 사용이 불가능합니다.\n설정 - 권한에서 권한을 허용할 수 있습니다.")
        		.setPermissions(Manifest.permission.READ_PHONE_STATE)
        		.check();
			}
    	} else {

			// A fresh Retrofit client is built for each login, using mInfo.getDomain() as the base
			// URL.
			Retrofit retrofit = new Retrofit.Builder()
					.baseUrl(mInfo.getDomain())
					.addConverterFactory(GsonConverterFactory.create())
					.client(RetrofitLog.getLogClient())
					.build();

			RestAPI service = retrofit.create(RestAPI.class);

			// The ID is sent with both server markers removed. The password is sent exactly as
			// typed. The app version code is turned into a string by concatenating it with "".
			Call<AppLoginJsonModel> call = service.loginJsonCheck(mID_EditText.getText().toString().replace("!@#$%", "").replace("!!!!!", ""),
					mPW_EditText.getText().toString(),
					mInfo.getUDID(NewLogInActivity.this),
					mInfo.getPhoneNumber(NewLogInActivity.this),
					mInfo.getDebugMode(NewLogInActivity.this),
					mInfo.getAppVersionCode(this) + ""
			);

			// Retrofit on Android delivers these callbacks on the main thread, which is why the
			// code can touch views and show dialogs directly.
			call.enqueue(new Callback<AppLoginJsonModel>() {
				@Override
				public void onResponse(@NonNull Call<AppLoginJsonModel> call, @NonNull Response<AppLoginJsonModel> response) {
					// A null body or a null status ends the callback silently, with no message
					// shown to the user.
					AppLoginJsonModel model = response.body();
					if (model != null) {
						if(model.getStatus() == null) return;
						if(model.getStatus().equals("success")) {
							// Logs every field of the login info on success, before any of it is
							// stored.
							Log.i("NewLogInActivity", "=========================================================");
							Log.i("NewLogInActivity", "기사앱 로그인 성공");
							Log.i("NewLogInActivity", "getRegionSeq            : " + model.getInfo().getRegionSeq());
							Log.i("NewLogInActivity", "getRegionName           : " + model.getInfo().getRegionName());
							Log.i("NewLogInActivity", "getGisaSeq              : " + model.getInfo().getGisaSeq());
							Log.i("NewLogInActivity", "getEmailId              : " + model.getInfo().getEmailId());
							Log.i("NewLogInActivity", "getGisaName             : " + model.getInfo().getGisaName());
							Log.i("NewLogInActivity", "getLoginCheck           : " + model.getInfo().getLoginCheck());
							Log.i("NewLogInActivity", "getChatYN               : " + model.getInfo().getChatYN());
							Log.i("NewLogInActivity", "getAccountUseState      : " + model.getInfo().getAccountUseState());
							Log.i("NewLogInActivity", "getCashUseState         : " + model.getInfo().getCashUseState());
							Log.i("NewLogInActivity", "getAlertStartTime       : " + model.getInfo().getAlertStartTime());
							Log.i("NewLogInActivity", "getOrderList            : " + model.getInfo().getOrderList());
							Log.i("NewLogInActivity", "getProcType             : " + model.getInfo().getProcType());
							Log.i("NewLogInActivity", "getGonguList            : " + model.getInfo().getGonguList());
							Log.i("NewLogInActivity", "getGonguName            : " + model.getInfo().getGonguName());
							Log.i("NewLogInActivity", "getGonguTel             : " + model.getInfo().getGonguTel());
							Log.i("NewLogInActivity", "getScreenLockUse        : " + model.getInfo().getScreenLockUse());
							Log.i("NewLogInActivity", "getCompanyChattingUse   : " + model.getInfo().getCompanyChattingUse());
							Log.i("NewLogInActivity", "getCardSmsUse           : " + model.getInfo().getCardSmsUse());
							Log.i("NewLogInActivity", "getGisaPaytypeChange    : " + model.getInfo().getGisaPaytypeChange());
							Log.i("NewLogInActivity", "getChattingType         : " + model.getInfo().getChattingType());
							Log.i("NewLogInActivity", "getBeachaBtTimeOption   : " + model.getInfo().getBeachaBtTimeOption());
							Log.i("NewLogInActivity", "getGisaWaitTime         : " + model.getInfo().getGisaWaitTime());
							Log.i("NewLogInActivity", "getAlarmIgnoreTime      : " + model.getInfo().getAlarmIgnoreTime());
							Log.i("NewLogInActivity", "getShareCheckView       : " + model.getInfo().getShareCheckView());
							Log.i("NewLogInActivity", "getShareSelectState     : " + model.getInfo().getShareSelectState());
							Log.i("NewLogInActivity", "getModifyOrderAddr      : " + model.getInfo().getModifyOrderAddr());
							Log.i("NewLogInActivity", "getPriorityDelayTime    : " + model.getInfo().getPriorityDelayTime());
							Log.i("NewLogInActivity", "getMemoViewPopup        : " + model.getInfo().getMemoViewPopup());
							Log.i("NewLogInActivity", "getSortListChange       : " + model.getInfo().getSortListChange());
							Log.i("NewLogInActivity", "getCheckRiderInfo       : " + model.getInfo().getCheckRiderInfo());
							Log.i("NewLogInActivity", "getDefaultMapType       : " + model.getInfo().getDefaultMapType());
							Log.i("NewLogInActivity", "getCatchCallType        : " + model.getInfo().getCatchCallType());
							Log.i("NewLogInActivity", "getAllowChangeApp       : " + model.getInfo().getAllowChangeApp());
							Log.i("NewLogInActivity", "getAllowVibrateState    : " + model.getInfo().getAllowVibrateState());
							Log.i("NewLogInActivity", "getPickupSpeedState     : " + model.getInfo().getPickupSpeedState());
							Log.i("NewLogInActivity", "getGpsAllowState        : " + model.getInfo().getGpsAllowState());
							Log.i("NewLogInActivity", "getCardEndSkip          : " + model.getInfo().getCardEndSkip());
							Log.i("NewLogInActivity", "getKisvanPayType        : " + model.getInfo().getKisvanPayType());
							Log.i("NewLogInActivity", "getElapseTimeType       : " + model.getInfo().getElapseTimeType());
							Log.i("NewLogInActivity", "getStoreDistanceView    : " + model.getInfo().getStoreDistanceView());
							Log.i("NewLogInActivity", "getCallSortType         : " + model.getInfo().getCallSortType());
							Log.i("NewLogInActivity", "getAssignClickType      : " + model.getInfo().getAssignClickType());
							Log.i("NewLogInActivity", "getGpsLogoutUse         : " + model.getInfo().getGpsLogoutUse());
							Log.i("NewLogInActivity", "getLicenseRegStatus     : " + model.getInfo().getLicenseRegStatus());
							Log.i("NewLogInActivity", "getLicenseRegDate       : " + model.getInfo().getLicenseRegDate());
							Log.i("NewLogInActivity", "getLicenseExpDate       : " + model.getInfo().getLicenseExpDate());
							Log.i("NewLogInActivity", "getRiderPrivacyAgree    : " + model.getInfo().getRiderPrivacyAgree());
							Log.i("NewLogInActivity", "getPositionSaveOld      : " + model.getInfo().getPositionSaveOld());
							Log.i("NewLogInActivity", "getPositionSaveNew      : " + model.getInfo().getPositionSaveNew());
							Log.i("NewLogInActivity", "getPickupDistanceSetting: " + model.getInfo().getPickupDistanceSetting());
							Log.i("NewLogInActivity", "getAllowColor           : " + model.getInfo().getAllowColor());
							Log.i("NewLogInActivity", "getPickupDistanceMin    : " + model.getInfo().getPickupDistanceMin());
							Log.i("NewLogInActivity", "getDisabledList         : " + model.getInfo().getDisabledList());
							Log.i("NewLogInActivity", "getSortForceSetting     : " + model.getInfo().getSortForceSetting());
							Log.i("NewLogInActivity", "getDelayTime            : " + model.getInfo().getDelayTime());
							Log.i("NewLogInActivity", "getCoopAccidentButton   : " + model.getInfo().getCoopAccidentButton());
							Log.i("NewLogInActivity", "getAutoTouchBlock       : " + model.getInfo().getAutoTouchBlock());
							Log.i("NewLogInActivity", "getDriverLicenseCheck   : " + model.getInfo().getDriverLicenseCheck());
							Log.i("NewLogInActivity", "getRegionMyGroup        : " + model.getInfo().getRegionMyGroup());
							Log.i("NewLogInActivity", "getBlockRegionSeq       : " + model.getInfo().getBlockRegionSeq());
							Log.i("NewLogInActivity", "getBlockCompanySeq      : " + model.getInfo().getBlockCompanySeq());
							Log.i("NewLogInActivity", "getRegionMyGroupList    : " + model.getInfo().getRegionMyGroupList());
							Log.i("NewLogInActivity", "getRegionShareGroupList : " + model.getInfo().getRegionShareGroupList());
							Log.i("NewLogInActivity", "getGisaPrivacyAgree     : " + model.getInfo().getGisaPrivacyAgree());
							Log.i("NewLogInActivity", "getTimeInsurancePrivacy : " + model.getInfo().getTimeInsurancePrivacy());
							Log.i("NewLogInActivity", "getPossibleAssignStatus : " + model.getInfo().getPossibleAssignStatus());
							Log.i("NewLogInActivity", "=========================================================");

							// 알람시간 저장한다
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getAlert_start_time(), model.getInfo().getAlertStartTime());
							// Fields sent by the server as "Y"/"N" become booleans here: "Y" maps
							// to true and any other value to false.
							mInfo.setSharePreferenceBooleanValue(NewLogInActivity.this, mInfo.getPrefOderList(), model.getInfo().getOrderList().equals("Y"));
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getAccount_use_state(), model.getInfo().getAccountUseState());
							mInfo.setSharePreferenceBooleanValue(NewLogInActivity.this, mInfo.getPrefShareSelectState(), model.getInfo().getShareSelectState().equals("Y"));
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefKiccCardEndSkip(), model.getInfo().getCardEndSkip());
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getCash_use_state(), model.getInfo().getCashUseState());

							// This one value goes straight into the "MoaCallManDB" preference file
							// instead of through mInfo.
							SharedPreferences sharedPreferences = getSharedPreferences("MoaCallManDB", MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("gps_logout_use", model.getInfo().getGpsLogoutUse());
							editor.apply();

							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefProcType(), model.getInfo().getProcType());

							// Keeps two lists in sync: the current list and a temporary list. The
							// comparison uses the previous ID saved at the end of the last
							// successful login, because that ID is only updated further down.
							String checkGonguList = model.getInfo().getGonguList();
							String userIdCheck = mID_EditText.getText().toString().replace("!@#$%", "").replace("!!!!!", "");

							// A different rider from the last one resets both the current and
							// temporary lists to the server's list.
							if (!userIdCheck.equals(mInfo.getSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefPreviousUserID(), ""))) {
								mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefGonguList(), checkGonguList);
								mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefGonguListTmp(), checkGonguList);
							}
							// An empty stored list is filled from the server, so the comparison
							// below starts from real data.
							if ("".equals(mInfo.getSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefGonguList()))) {
								mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefGonguList(), checkGonguList);
							}
							if ("".equals(mInfo.getSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefGonguListTmp()))) {
								mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefGonguListTmp(), checkGonguList);
							}
							// With share-select off, the temporary list always mirrors the server
							// list.
							if (!mInfo.getSharePreferenceBooleanValue(NewLogInActivity.this, mInfo.getPrefShareSelectState(), false)) {
								mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefGonguListTmp(), checkGonguList);
							}
							// 공구 임시 리스트 처리
							if (!checkGonguList.equals(mInfo.getSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefGonguList()))) {
								// 공구가 다르면 임시 리스트를 갱신한다
								setGonguListTmp(checkGonguList, mInfo.getSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefGonguList()), mInfo.getSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefGonguListTmp()));
								// 현재 리스트 갱신
								mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefGonguList(), checkGonguList);
							}


							// Writing only when the name differs leaves the same stored value as
							// an unconditional write.
							String checkGonguName = model.getInfo().getGonguName();
							if (!checkGonguName.equals(mInfo.getSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefGonguName()))) {
								mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefGonguName(), model.getInfo().getGonguName());
							}

							// The phone value is optional; when it is null, the stored phone value
							// stays as it was.
							if (model.getInfo().getGonguTel() != null) {
								String checkGonguTel = model.getInfo().getGonguTel();
								if (!checkGonguTel.equals(mInfo.getSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefGonguTel(), ""))) {
									mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefGonguTel(), model.getInfo().getGonguTel());
								}
							}
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefAssignClickType(), model.getInfo().getAssignClickType());

							// 지역채팅 사용여부
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefRegionChatFlag(), model.getInfo().getChatYN());
							// 프랜차이즈, 그룹채팅 사용여부
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefFranchiseChat(), model.getInfo().getCompanyChattingUse());
							// 카드문자사용여부
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefCardSmsUse(), model.getInfo().getCardSmsUse());
							// 기사 카드결제 관리변경 여부
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefGisaPaytypeChange(), model.getInfo().getGisaPaytypeChange());
							// 채팅사용
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefChattingType(), model.getInfo().getChattingType());
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefBeachaBtTimeOption(), model.getInfo().getBeachaBtTimeOption());
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefGisaWaitTime(), model.getInfo().getGisaWaitTime());
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefAlarmIgnoreTime(), model.getInfo().getAlarmIgnoreTime());
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefScreenLockUse(), model.getInfo().getScreenLockUse());
							// 공유 선택보기
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefShareCheckView(), model.getInfo().getShareCheckView());
							// 리스트 대기 주소재설정
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefModifyOrderAddr(), model.getInfo().getModifyOrderAddr());
							// 공유선택시 우선건시 대기시간
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefPriorityDelayTime(), model.getInfo().getPriorityDelayTime());
							// 메모팝업 표시여부
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefMemoViewPopup(), model.getInfo().getMemoViewPopup());
							// 리스트 설정 변경가능여부
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefSortListChange(), model.getInfo().getSortListChange());
							// 변경 불가시
							if (model.getInfo().getSortListChange().equals("N")) {
								// 오름차순 고정(A)
								mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefListReverse(), "A");
							}
							// 지도설정
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefDefaultMapType(), model.getInfo().getDefaultMapType());
							// A default zoom of "16" is written only when none is stored, so a
							// zoom level the user chose survives each login.
							if (TextUtils.isEmpty(mInfo.getSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefZoomLevel()))) {
								mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefZoomLevel(), "16");
							}

							// 접수타입, S : 일반접수, T : 스와이프접수
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefCatchCallType(), model.getInfo().getCatchCallType());
							// "S" turns the swipe flag off and "T" turns it on. Any other value
							// leaves the previous setting in place.
							if (model.getInfo().getCatchCallType().equals("S")) {
								mInfo.setSharePreferenceBooleanValue(NewLogInActivity.this, mInfo.getPrefSwipeOnOffFlag(), false);
							} else if (model.getInfo().getCatchCallType().equals("T")) {
								mInfo.setSharePreferenceBooleanValue(NewLogInActivity.this, mInfo.getPrefSwipeOnOffFlag(), true);
							}
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefAllowChangeApp(), model.getInfo().getAllowChangeApp());
							// When app switching is not allowed, the package list passed in the
							// launching intent's "switchArr" extra is checked. If any listed app
							// has a launcher entry, the activity finishes here, before the
							// settings below, the ID and the password are saved.
							if (model.getInfo().getAllowChangeApp().equals("N")) {
								// 앱 교체 미허용이고 교체 앱이 설치되어 있으면 종료
								if (!getInstallApllList2((ArrayList<String>) getIntent().getSerializableExtra("switchArr"))) {
									Toast.makeText(NewLogInActivity.this, getResources().getString(R.string.err_change_app), Toast.LENGTH_SHORT).show();
									finish();
									return;
								}

							}
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefAllowVibrateState(), model.getInfo().getAllowVibrateState());
							// "N" forces the vibration preference off. "Y" does not switch it back
							// on.
							if (model.getInfo().getAllowVibrateState().equals("N")) {
								mInfo.setSharePreferenceBooleanValue(NewLogInActivity.this, mInfo.getPrefViberator(), false);
							}
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefPickupSpeedState(), model.getInfo().getPickupSpeedState());
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefGpsAllowState(), model.getInfo().getGpsAllowState());
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefElapseTimeType(), model.getInfo().getElapseTimeType());
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefCallSortType(), model.getInfo().getCallSortType());
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefStoreDistanceView(), model.getInfo().getStoreDistanceView());
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefKisvanPayType(), model.getInfo().getKisvanPayType());
							// 운전면허 등록여부
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefLicenseRegStatus(), model.getInfo().getLicenseRegStatus());
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefLicenseEnrollDate(), model.getInfo().getLicenseRegDate());
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefLicenseExpirationDate(), model.getInfo().getLicenseExpDate());
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefRiderPrivacyAgree(), model.getInfo().getRiderPrivacyAgree());
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefPositionSaveOld(), model.getInfo().getPositionSaveOld());
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefPositionSaveNew(), model.getInfo().getPositionSaveNew());
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefPickupDistanceSetting(), model.getInfo().getPickupDistanceSetting());
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefDelayTime(), model.getInfo().getDelayTime());
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefCoopAccidentButton(), model.getInfo().getCoopAccidentButton());
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefAutoTouchBlock(), model.getInfo().getAutoTouchBlock());
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefDriverLicenseCheck(), model.getInfo().getDriverLicenseCheck());
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefRegionMyGroup(), model.getInfo().getRegionMyGroup());
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefBlockRegionSeq(), model.getInfo().getBlockRegionSeq());
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefBlockCompanySeq(), model.getInfo().getBlockCompanySeq());
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefRegionMyGroupList(), model.getInfo().getRegionMyGroupList());
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefRegionShareGroupList(), model.getInfo().getRegionShareGroupList());
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefTimeInsurancePrivacy(), model.getInfo().getTimeInsurancePrivacy());

							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefGisaPrivacyAgree(), model.getInfo().getGisaPrivacyAgree());
							//개인별 배차 상태 적용 가능 유무 저장
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPossibleAssignStatus(), model.getInfo().getPossibleAssignStatus());

							//리젼 체크 그룹 추가시 처리
							if (mInfo.getSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefRegionMyGroup(), "N").equals("N")) {
								mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefCheckMyGroup(), "");
							}

							//접수최저거리
							if (!mInfo.getSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefPickupDistanceMin(), "0").equals(model.getInfo().getPickupDistanceMin())) {
								mInfo.isChanged = true;
								mInfo.changedValue = Integer.parseInt(mInfo.getSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefPickupDistanceMin(), "0")) - Integer.parseInt(model.getInfo().getPickupDistanceMin());
								mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefPickupDistanceMin(), model.getInfo().getPickupDistanceMin());
							} else {
								mInfo.isChanged = false;
								mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefPickupDistanceMin(), model.getInfo().getPickupDistanceMin());
							}

							// A server value of "N" is stored as "T". Any other value is stored as
							// sent.
							if (model.getInfo().getSortForceSetting().equals("N")) {
								mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefSortForceSetting(), "T");
							} else {
								mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefSortForceSetting(), model.getInfo().getSortForceSetting());
							}

							// This tests the raw server value, so "D" sets short-distance on and
							// "T" sets it off, while "N" leaves the short-distance preference
							// untouched.
							if ("D".equals(model.getInfo().getSortForceSetting())) {
								mInfo.setSharePreferenceBooleanValue(NewLogInActivity.this, mInfo.getPrefShortDistance(), true);
							} else if ("T".equals(model.getInfo().getSortForceSetting())) {
								mInfo.setSharePreferenceBooleanValue(NewLogInActivity.this, mInfo.getPrefShortDistance(), false);
							}

							// The flags in the disabled list line up by position with the entries
							// of mInfo.getGonguList, so it needs at least as many entries as that
							// list. For example, entries "10,20,30" with flags "0,1,0" give
							// "10,30". That enabled list is saved under the disabled-list key, and
							// each enabled entry is also appended to the temporary list if it is
							// missing there.
							if (model.getInfo().getDisabledList().length() > 0) {
								// DisabledList 값이 0인 공구만 순서대로 모은다
								String[] splitGonguList = mInfo.getGonguList(NewLogInActivity.this).split(",");
								String[] splitDisabledList = model.getInfo().getDisabledList().split(",");

								String enableList = "";
								for (int i = 0; i < splitGonguList.length; i++) {
									if (splitDisabledList[i].equals("0")) {
										enableList = enableList.length() == 0 ? splitGonguList[i] : enableList + "," + splitGonguList[i];
										// 임시 리스트에 없으면 추가한다
										if (!arrToArrayList(mInfo.getSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefGonguListTmp()).split(",")).contains(splitGonguList[i])) {
											String checkList = mInfo.getSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefGonguListTmp()) + "," + splitGonguList[i];
											mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefGonguListTmp(), checkList);
										}
									}
								}
								Log.i("NewLogInActivity", enableList);
								mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefDisabledList(), enableList);
							}
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefAllowColor(), model.getInfo().getAllowColor());

							// Saves the checkbox state again so the stored flag matches what was
							// in effect for this login.
							if(chk_password.isChecked()){
								mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefSavePassword(), "Y");
							}else{
								mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefSavePassword(), "N");
							}

							// Stores the region under both the current key and the tab's
							// previous-region key.
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefRegionSeq(), model.getInfo().getRegionSeq());
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getTab01PreRegionSeq(), model.getInfo().getRegionSeq());
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefGisaSeq(), model.getInfo().getGisaSeq());
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefGisaName(), model.getInfo().getGisaName());
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefMyCenterName(), model.getInfo().getRegionName()); 
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefCenterName(), model.getInfo().getRegionName());
							// The ID is saved without markers. Saving it as the previous ID drives
							// the rider-change test in the next login.
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefUserID(), mID_EditText.getText().toString().replace("!@#$%","").replace("!!!!!", ""));
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefPreviousUserID(), mID_EditText.getText().toString().replace("!@#$%","").replace("!!!!!", ""));
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefUserPw(), mPW_EditText.getText().toString());
							// Resets the chat index to "0" on every successful login.
							mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefChatLastIdx(), "0"); 
							mInfo.changeGungu = "N";

							/*******************************************************************************
							 개인정보동의
							 ********************************************************************************/
							if (model.getInfo().getGisaPrivacyAgree() != null && model.getInfo().getGisaPrivacyAgree().equals("N")) {
								// The page address is the current domain plus the
								// privacy-agreement path from mInfo.
								customDialogTwoButtonScrollWebView = new CustomDialogTwoButtonScrollWebView(NewLogInActivity.this, mInfo.getDomain()+mInfo.getPrivacyAgree(), "동의 안 함" , "모두 동의");
								customDialogTwoButtonScrollWebView.setCancelable(false);
								customDialogTwoButtonScrollWebView.setPositiveButton("모두 동의", new View.OnClickListener() {
									@Override
									public void onClick(View v) {

										Retrofit retrofit = new Retrofit.Builder()
												.baseUrl(mInfo.getDomain())
												.addConverterFactory(GsonConverterFactory.create())
												.client(RetrofitLog.getLogClient())
												.build();
										RestAPI service = retrofit.create(RestAPI.class);
										Call<GetResult> call = service.getPrivacyAgree(model.getInfo().getGisaSeq());
										//서버콜
										call.enqueue(new Callback<GetResult>() {
											@Override
											public void onResponse(Call<GetResult> call, Response<GetResult> response) {
												customDialogTwoButtonScrollWebView.dismiss();
												goMain(model);
											}
											@Override
											public void onFailure(Call<GetResult> call, Throwable t) {
												customDialogTwoButtonScrollWebView.dismiss();
												goMain(model);
											}
										});
									}
								});
								customDialogTwoButtonScrollWebView.setNegativeButton("동의 안 함", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										customDialogTwoButtonScrollWebView.dismiss();
										Toast.makeText(NewLogInActivity.this, "미동의 시 라이더앱 사용이 불가합니다.", Toast.LENGTH_SHORT).show();
									}
								});
								// The no-title feature is requested before show(), which is when
								// the dialog's content is set up.
								customDialogTwoButtonScrollWebView.requestWindowFeature(Window.FEATURE_NO_TITLE); 
								customDialogTwoButtonScrollWebView.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								customDialogTwoButtonScrollWebView.show();

								// Width and height are set to MATCH_PARENT after show() so the web
								// dialog fills the screen.
								WindowManager.LayoutParams lp = customDialogTwoButtonScrollWebView.getWindow().getAttributes();
								lp.width =  ViewGroup.LayoutParams.MATCH_PARENT;
								lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
								customDialogTwoButtonScrollWebView.getWindow().setAttributes(lp);


							}else {
								goMain(model);
							}

						} else {
							  // A non-success status shows the server's message in a one-button
							  // dialog. Its button only dismisses the dialog, through appExit.
							  mDialog = mInfo.getCustomDialog(NewLogInActivity.this, 1, "안내", model.getMessage(), "확인", "", mInfo.getCustomBtn1Flag(), false, appExit);
							  mDialog.show();
						}
					}
				}

				@Override
				public void onFailure(@NonNull Call<AppLoginJsonModel> call, @NonNull Throwable t) {
					// The error dialog is skipped if the activity is already finishing, because a
					// dialog cannot attach to a closing activity.
					if (!isFinishing()) {
					  mDialog = mInfo.getCustomDialog(NewLogInActivity.this, 1, "안내", t.getMessage(), "확인", "", mInfo.getCustomBtn1Flag(), false, appExit);
					  mDialog.show();
					}
				}
			});
    	}
	}

	/**
	 * Routes on the stored licence status, which defaults to "complete". "before" and "expire"
	 * both set the licence-login flag and show a dialog whose confirm opens the licence guide.
	 * Only "before" marks enrolment as first-time. Any other status turns on auto-login and opens
	 * the main tabs. Auto-login is only ever set on that branch and is not cleared on the others.
	 */
	private void goMain(AppLoginJsonModel model) {
		if (mInfo.getSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefLicenseRegStatus(), "complete").equals("before")) {
			mInfo.setSharePreferenceBooleanValue(NewLogInActivity.this, mInfo.getPrefEnrollLicenseIsFirst(), true);
			mInfo.setSharePreferenceBooleanValue(NewLogInActivity.this, mInfo.getPrefLicenseLogin(), true);
			customDialogOneButton = new CustomDialogOneButton(NewLogInActivity.this, "운전면허 등록", "운전 면허 정보가 없습니다. 등록해주세요.", "확인", confirmListener);
			customDialogOneButton.setCancelable(false);
			customDialogOneButton.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			customDialogOneButton.show();
		} else if (mInfo.getSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefLicenseRegStatus(), "complete").equals("expire")) {
			mInfo.setSharePreferenceBooleanValue(NewLogInActivity.this, mInfo.getPrefLicenseLogin(), true);
			mInfo.setSharePreferenceBooleanValue(NewLogInActivity.this, mInfo.getPrefEnrollLicenseIsFirst(), false);
			customDialogOneButton = new CustomDialogOneButton(NewLogInActivity.this, "운전면허 만료", "운전 면허 정보가 만료되었습니다. 새로 등록해주세요.", "확인", confirmListener);
			customDialogOneButton.setCancelable(false);
			customDialogOneButton.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			customDialogOneButton.show();
		} else {
			// 자동로그인 저장
			mInfo.setSharePreferenceBooleanValue(NewLogInActivity.this, mInfo.getPrefAutoLogIn(), true);
			Intent intent = new Intent(NewLogInActivity.this, TabMainActivity.class);
			// The main screen receives the chat and delay values from the response as well as from
			// preferences.
			intent.putExtra("chat_YN", model.getInfo().getChatYN());
			intent.putExtra("delay_time", model.getInfo().getDelayTime());
			Toast.makeText(NewLogInActivity.this, "로그인 하였습니다.", Toast.LENGTH_SHORT).show();
			startActivity(intent);
			finish();
		}

		//숏 컷 설정이 되어 있다면 바로가기
		if(mInfo.getSharePreferenceBooleanValue(NewLogInActivity.this, mInfo.getPrefShortCut(), false)){
			 mInfo.getNotification(
					NewLogInActivity.this,
					 mInfo.getPrefShortCutID(), 
					 new Intent(NewLogInActivity.this, NewStartActivity.class), 
					 getResources().getString(R.string.shortCutTicker), 
					 getResources().getString(R.string.shortCutTitle),
					 getResources().getString(R.string.shortCutText));                
		 }

		try{
			// An empty sound index falls back to "3". playSound only has players for "1" and "2",
			// so "3" plays nothing. Any exception here is ignored so it cannot block navigation.
			resultSound = mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefSoundIndexStart());
			if(resultSound.equals("")){
				resultSound = "3";
			}
			playSound(resultSound);
		}catch(Exception e){

		}
	}

	/**
	 * Shared by the login error dialogs. It reacts only to custom_btn3 and ignores a failed
	 * dismiss.
	 */
	private View.OnClickListener appExit = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.custom_btn3:
				try {
					mDialog.dismiss();
				} catch (Exception e) {
				}
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Finishes this activity and every activity below it in the same task, so Back leaves the
		// app instead of returning to an earlier screen.
		ActivityCompat.finishAffinity(this);
	}

	private void setIDs() {
		// The empty MediaPlayer created here is what onDestroy releases if no login sound ever
		// replaces it.
		mInfo = NewMoacallmanInfo.getInstance();
		mediaPlayer = new MediaPlayer();

		mID_EditText = (EditText) findViewById(R.id.login_id_edit);
		mPW_EditText = (EditText) findViewById(R.id.login_pw_edit);
		hidenMenuCheckBox = (CheckBox) findViewById(R.id.checkBox1);
		chk_password = (CheckBox) findViewById(R.id.chk_password);

		String id = mInfo.getSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefUserID());
		if (id != "" || id.length() > 0) {
			mID_EditText.setText(id);
		}
		// The password is filled in only when the save flag is "Y" and a password is stored.
		if(mInfo.getSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefSavePassword()).equals("Y")){
			chk_password.setChecked(true);
		 	String password = mInfo.getSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefUserPw());
		 	if(!TextUtils.isEmpty(password)){
		 		mPW_EditText.setText(password);
		 	}
		}else{
		 	chk_password.setChecked(false); 
		}
		
		/*자동로그인 선택시 처리*/
	  if(mInfo.getSharePreferenceBooleanValue(NewLogInActivity.this, mInfo.getPrefAutoLogIn(), false)){
		  mID_EditText.setText(mInfo.getSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefUserID()));
		  mPW_EditText.setText(mInfo.getSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefUserPw()));
		  logInMethod();
	  }
	}

	/**
	 * Releases any current player first, so only one exists at a time. Only "1" and "2" create a
	 * player; any other value returns without sound.
	 */
	private void playSound(String sound){
		if(mediaPlayer != null){
			if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		switch(sound){
		case "1":
			mediaPlayer = MediaPlayer.create(this,R.raw.login_01);
			break;
		case "2":
			mediaPlayer = MediaPlayer.create(this,R.raw.login_02);
			break;
		}
		if(mediaPlayer == null){
			return;
		}
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// The field is cleared only if it still points at the player that finished, so a
				// newer player started in between is kept.
				mp.release();
				if (mediaPlayer == mp) {
					mediaPlayer = null;
				}
			}
		});
		mediaPlayer.start();
	}

	/**
	 * Returns false as soon as any package in switchArr has a launcher activity on the device, and
	 * true otherwise. Any exception, including a null switchArr, is caught and also gives true.
	 */
	private boolean getInstallApllList2(ArrayList<String> switchArr) {
		// 설치된 런처 앱 중 교체 대상 앱이 있으면 false
		try {
			PackageManager pm = getPackageManager();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			List<ResolveInfo> ril = pm.queryIntentActivities(intent, 0);
			for (ResolveInfo ri : ril) {
				ActivityInfo ai = ri.activityInfo;
				Log.e("SwitchCheck", "packageName : " + ai.packageName);
				if (switchArr.contains(ai.packageName)) {
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Merges list changes into the temporary list. Entries new since the previous list are added,
	 * and entries dropped from it are removed. For example, previous "1,2", temporary "1,2,5" and
	 * server "2,3" add 3 and remove 1, which gives "2,5,3".
	 */
	private void setGonguListTmp(String gonguList, String previousGonguList, String grantGonguList) {
		// 서버에서 전달된 공구 리스트
        ArrayList<String> newGonguListArr = arrToArrayList(gonguList.split(","));
        // 직전 공구 리스트
        ArrayList<String> previousGonguListArr = arrToArrayList(previousGonguList.split(","));
        // 캐쉬에 저장된 임시 리스트
        ArrayList<String> grantGonguListArr = arrToArrayList(grantGonguList.split(","));

        // 서버에서 넘어온 그룹이 직전 그룹에 없으면
        // 임시 리스트에 넣어준다
        for (int i = 0; i < newGonguListArr.size(); i++) {
            // New entries are appended even if the temporary list already has them.
            if (!previousGonguListArr.contains(newGonguListArr.get(i))) {
            	grantGonguListArr.add(newGonguListArr.get(i));
            }
        }

        // 직전 그룹이 현재 그룹에 없으면
        // 임시 리스트에서 뺀다
        for (int i = 0; i < previousGonguListArr.size(); i++) {
            if (!newGonguListArr.contains(previousGonguListArr.get(i))){
                // ArrayList.remove(Object) takes out only the first match.
                if (grantGonguListArr.contains(previousGonguListArr.get(i))) {
                	grantGonguListArr.remove(previousGonguListArr.get(i));
				}
            }
        }

        // Joins the entries with a comma after each one, so the last character is always a
        // trailing comma when the list is not empty.
        StringBuffer stringBuffer = new StringBuffer("");
        try {
			for (int i = 0; i < grantGonguListArr.size(); i++) {
			    stringBuffer.append(grantGonguListArr.get(i) + ",");
			}
		} catch (Exception e) {
		}

        if (stringBuffer.length() != 0) {
	        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
	        // An empty stored temporary list splits into a single "" entry, which would leave a
	        // leading comma; that comma is removed here.
	        if (',' == stringBuffer.charAt(0)) {
	            stringBuffer.deleteCharAt(0);
	        }
		}

        mInfo.setSharePreferenceStringValue(NewLogInActivity.this, mInfo.getPrefGonguListTmp(), stringBuffer.toString());
    }

    /**
     * Copies the split array into a mutable raw ArrayList, so callers can use contains, add and
     * remove on it.
     */
    private ArrayList arrToArrayList(String [] target){
        ArrayList arrayList = new ArrayList<String>();

        for (int i = 0; i < target.length; i++) {
            arrayList.add(target[i]);
        }

     return arrayList;
    }

}
