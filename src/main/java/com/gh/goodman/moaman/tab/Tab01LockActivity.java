/*
 * A lock screen that keeps the screen on and is dismissed only by holding btnClose for 1.2
 * seconds. The hold then shows a toast and finishes with no transition. The back key opens an exit
 * confirmation dialog built through mInfo. Confirming resets the tab counts and either logs out
 * globally or stops the background services and finishes the task, depending on a preference.
 * dialogFlag keeps a second dialog from being shown while one is open.
 */
package com.gh.goodman.moaman.tab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;

public class Tab01LockActivity extends Activity {
	
	
	private Dialog mDialog;
	public static NewMoacallmanInfo mInfo;
	private boolean dialogFlag;
	
	private Button btnClose;
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);			
		setContentView(R.layout.new_tab01_lock_layout);	
	
		
		
		
		
		
		 // A one-element array so the anonymous touch listener can change it.
		 final boolean touchFlag[] = {false};
		 final Handler lockHandler = new Handler();   
		 final Runnable  lockRunnable = new Runnable()
	     {
	        @Override
	        public void run()
	        {	 
	        	Toast.makeText( Tab01LockActivity.this , getResources().getString(R.string.lock_cancel), Toast.LENGTH_SHORT).show();
	        	
	        	finish();	         
	        	overridePendingTransition(0,0);
	        }
	        
	     };
	 
		 

		 
	 
		btnClose = (Button) findViewById(R.id.btnClose);
			
			
		// 버튼을 길게 누르고 있으면 잠금 해제
		btnClose.setOnTouchListener(new View.OnTouchListener() {	
				
			@Override
			public boolean onTouch(View paramView, MotionEvent event) {
					
				int action = event.getAction();					

				if(action == MotionEvent.ACTION_DOWN )
				{
					// Each press schedules the unlock; releasing or cancelling before 1200 ms
					// removes it, so only a long hold unlocks.
					lockHandler.postDelayed(lockRunnable , 1200);  
					touchFlag[0] = true;
				}

					
				if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL )
				{
						
					if(touchFlag[0] == true)
					{
						touchFlag[0] = false;
						lockHandler.removeCallbacks(lockRunnable);					
							
					}
						
						 
				}
				// Returning false leaves the event to the button's own handling.
				return false;
			}
		});
	}
	
	/**
	 * mInfo is static and shared by every instance; it is fetched only while still null.
	 */
	private void setmInfo(){
		// 최초 한번만 mInfo를 불러와야함
		if (mInfo == null) {
			mInfo = NewMoacallmanInfo.getInstance();
		}
	}
	

	
	
	// 리스너 객체
	private View.OnClickListener appExit = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.custom_btn1: // 확인
				dialogFlag = false;	
				
				Tab01.Tab01Count = 0;
				Tab02.Tab02Count = 0;
				Tab03.Tab03Count = 0;				
				
				setmInfo();
				mInfo.setExitCheck(true);
				mDialog.dismiss();
				
				
				// The close-logout preference defaults to true, so global logout happens unless it
				// is turned off.
				if (mInfo.getSharePreferenceBooleanValue(Tab01LockActivity.this,
						mInfo.getPrefCloseLogoutNew(), true)) {
					mInfo.GlobalLogOut(Tab01LockActivity.this, true);							
				}else{
					
					mInfo.setBackgroundServiceOff(Tab01LockActivity.this);	

					
									
					finishAffinity();
				}
				
				break;
			
			case R.id.custom_btn2: // 취소
				dialogFlag = false;				
				mDialog.dismiss();
				break;
			}
		}
	};
	
	
	@Override	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			
			try{	
				
				setmInfo();

				
				mDialog = mInfo.getCustomDialog(Tab01LockActivity.this, 1, "알림",
						"종료하시겠습니까?", "종료", "취소", mInfo.getCustomBtn2Flag(), true, appExit);
				
				// The dialog shows only when none is open; the cancel listener and both buttons
				// reset the flag.
				if (!dialogFlag) {
					dialogFlag = true;
					mDialog.setOnCancelListener(new Dialog.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							dialogFlag = false;

						}
					});
					mDialog.show();
				}
				
				
				
			}catch(Exception e)
			{	
				dialogFlag = false;
				// If the dialog cannot be built, only a toast is shown and the activity stays
				// open.
				Toast.makeText(Tab01LockActivity.this, Tab01LockActivity.this.getResources().getString(R.string.exit_ok), Toast.LENGTH_SHORT).show();				
			}
			
		}
		
		// super.onKeyDown is not called, so the default back handling that would close the lock
		// screen does not run.
		return false;
	}

	
	

	





}// end of class
