/*
 * Shows a full-screen dialog whose content the caller fills in with setDialogDatas before showing
 * it. onCreate reads stored preferences through the NewMoacallmanInfo singleton to choose which
 * button strips are visible and how far the panel is offset. If btnCount matches
 * getCustomBtn1Flag, it shows one button; otherwise it shows two. With two buttons and type 0, it
 * shows the llCustomPopBaechar panel with bold labels and can start a 10-second countdown that
 * broadcasts a forced-cancel intent. For type 0, onStop stops that countdown and sends the same
 * broadcast.
 */
package com.gh.goodman.moaman.tab.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.Globals;
import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;

public class TabCustomDialog  extends Dialog {
	
  	private LinearLayout llCustomPopBaechar;
  	private LinearLayout llCustomPopDefault;
  	private LinearLayout layout_btn_up;
  	private LinearLayout layout_btn_down;
  	
  	private TextView txtCustomPopDesc;
  	private TextView txtCustomPopTimer;
  	
  	private Button btnCustomPopOk;
  	private Button btnCustomPopOk1;
  	private Button btnCustomPopOk2;
  	private Button btnCustomPopOk3;
  	private Button btnCustomPopCancel;
  	private Button btnCustomPopCancel2;
  	private Button btnCustomPopMap;
  	
  	private Handler mHanUiThread;
	private Runnable mRunUiThread;
    
	private NewMoacallmanInfo mInfo;
	/**
	 * Seconds left in the countdown. It is reset to 10 when the countdown starts and drops by one
	 * on each tick.
	 */
	private int 	mLimitTime 	= 10;
	
	private Context context;
	/**
	 * Compared with mInfo.getCustomBtn1Flag() in onCreate. A match gives the one-button layout,
	 * and any other value gives the two-button layout.
	 */
	private int btnCount;
   	private String leftText;
   	private String rightText;
   	private TextView messageTV;
   	private String title;
   	private String message;
   	/**
   	 * Applied only in onCreate, so changing it after the first show has no effect.
   	 */
   	private boolean cancelType;
    /**
     * A value of 0 selects the llCustomPopBaechar panel and countdown in the two-button case, and
     * also triggers the broadcast in onStop.
     */
    private int type;
    
    /**
     * One listener is shared by every button the dialog wires up, so it has to tell the clicks
     * apart itself.
     */
    private View.OnClickListener clickListener ;

	public TabCustomDialog(Context context) {
		super(context);
		this.context = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		ColorDrawable colorDrawable= new ColorDrawable(Color.TRANSPARENT);
		getWindow().setBackgroundDrawable(colorDrawable);
		getWindow().setLayout(-1, -1);
		
		setContentView(R.layout.new_custom_dialog_layout);
		
		// cancelType is read here, so setDialogDatas must be called before the dialog is first
		// shown.
		setCancelable(cancelType);
		
		this.mInfo = NewMoacallmanInfo.getInstance();
		
		// 배챠대기창
		llCustomPopBaechar = (LinearLayout) findViewById(R.id.llCustomPopBaechar);
  		// 기본로딩창
  		llCustomPopDefault = (LinearLayout) findViewById(R.id.llCustomPopDefault);
  		// 버튼 UP,DOWN
  		layout_btn_up = (LinearLayout)findViewById(R.id.layout_btn_up);
  		layout_btn_down = (LinearLayout)findViewById(R.id.layout_btn_down);
  		
  		txtCustomPopDesc = (TextView) findViewById(R.id.txtCustomPopDesc);
  		txtCustomPopTimer = (TextView) findViewById(R.id.txtCustomPopTimer);
  		
  		// 우선연결 up
  		btnCustomPopOk = (Button) findViewById(R.id.btnCustomPopOk);
  		btnCustomPopOk2 = (Button) findViewById(R.id.btnCustomPopOk2);
  		// 우선연결 down
  		btnCustomPopOk1 = (Button) findViewById(R.id.btnCustomPopOk1);
  		btnCustomPopOk3 = (Button) findViewById(R.id.btnCustomPopOk3);
  		// 취소 up
  		btnCustomPopCancel = (Button) findViewById(R.id.btnCustomPopCancel);
  		// 취소 down
  		btnCustomPopCancel2 = (Button) findViewById(R.id.btnCustomPopCancel2);
  		
  		btnCustomPopMap = (Button) findViewById(R.id.btnCustomPopMap);
  		
  		// The timer stays hidden unless the countdown below actually starts.
  		txtCustomPopTimer.setVisibility(View.GONE);
  		
  		// If the preference is missing, it defaults to true, which shows the Ok/Ok2 pair and hides
  		// Ok1/Ok3.
  		if (mInfo.getSharePreferenceBooleanValue(context, mInfo.getPrefTab01DialogBtnFlag2(), true)) {
			btnCustomPopOk.setVisibility(View.VISIBLE);
	  		btnCustomPopOk2.setVisibility(View.VISIBLE);
	  		btnCustomPopOk1.setVisibility(View.GONE);
	  		btnCustomPopOk3.setVisibility(View.GONE);
		} else {
			btnCustomPopOk.setVisibility(View.GONE);
	  		btnCustomPopOk2.setVisibility(View.GONE);
	  		btnCustomPopOk1.setVisibility(View.VISIBLE);
	  		btnCustomPopOk3.setVisibility(View.VISIBLE);
		}
		
  		llCustomPopDefault.setVisibility(View.VISIBLE);
  		llCustomPopBaechar.setVisibility(View.GONE);
  		
  		// The cast needs the panel's parent to supply margin-capable layout params. The object is
  		// changed in place before the first layout pass, and margins are in pixels.
  		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)llCustomPopBaechar.getLayoutParams();
  		// Stored values 0–9 set topMargin to 1000 − 100 × value; for example, 3 gives 700. Values
  		// 11–20 set bottomMargin to 100 × (value − 10); for example, 14 gives 400. A value of 10
  		// or anything else leaves the layout's own margins.
  		switch (mInfo.getSharePreferenceIntegerValueTen(context, mInfo.getPrefPopMarginBottom())) {
  		case 0:
  	  		layoutParams.topMargin = 1000;
  				break;
  		case 1:
  	  		layoutParams.topMargin = 900;
  				break;
  		case 2:
  	  		layoutParams.topMargin = 800;
  			break;
  		case 3:
  	  		layoutParams.topMargin = 700;
  			break;
  		case 4:
  	  		layoutParams.topMargin = 600;
  			break;

  		case 5:
  	  		layoutParams.topMargin = 500;
  			break;
  		case 6:
  	  		layoutParams.topMargin = 400;
  			break;
  		case 7:
  	  		layoutParams.topMargin = 300;
  			break;
  		case 8:
  	  		layoutParams.topMargin = 200;
  			break;
  		case 9:
  	  		layoutParams.topMargin = 100;
  			break;
  		case 11:
	  		layoutParams.bottomMargin = 100;
			break;
		case 12:
	  		layoutParams.bottomMargin = 200;
			break;
		case 13:
	  		layoutParams.bottomMargin = 300;
			break;
		case 14:
	  		layoutParams.bottomMargin = 400;
			break;
		case 15:
	  		layoutParams.bottomMargin = 500;
			break;
		case 16:
	  		layoutParams.bottomMargin = 600;
			break;
		case 17:
	  		layoutParams.bottomMargin = 700;
			break;
		case 18:
	  		layoutParams.bottomMargin = 800;
			break;
		case 19:
	  		layoutParams.bottomMargin = 900;
			break;
		case 20:
	  		layoutParams.bottomMargin = 1000;
			break;
  		default:
  				break;
	   	}
  		// A separate preference from the one above, also defaulting to true, picks the up or down
  		// strip.
  		if (mInfo.getSharePreferenceBooleanValue(context, mInfo.getPrefTab01DialogBtnFlag(), true)) {
  			layout_btn_up.setVisibility(View.VISIBLE);
  			layout_btn_down.setVisibility(View.GONE);
		} else {
  			layout_btn_up.setVisibility(View.GONE);
  			layout_btn_down.setVisibility(View.VISIBLE);
		}
  		
		TextView titleTV = (TextView) findViewById(R.id.custom_title);
		messageTV = (TextView) findViewById(R.id.custom_message);
		
		titleTV.setText(title);
		messageTV.setText(message);
	   
		// This branch wires only custom_btn3 with leftText, so rightText and type are ignored
		// here.
		if(btnCount == mInfo.getCustomBtn1Flag()){
			LinearLayout layout = (LinearLayout) findViewById(R.id.customBtn2Layout);
			layout.setVisibility(View.GONE);
			
			Button btn3 = (Button) findViewById(R.id.custom_btn3);
			btn3.setText(leftText);
			btn3.setOnClickListener(clickListener);
		} else {
			LinearLayout layout = (LinearLayout) findViewById(R.id.customBtn1Layout);
			layout.setVisibility(View.GONE);
			
			Button btn1 = (Button) findViewById(R.id.custom_btn1);
			Button btn2 = (Button) findViewById(R.id.custom_btn2);
			
			
			btn1.setText(leftText);
			btn2.setText(rightText);
			
			btn1.setOnClickListener(clickListener);
			btn2.setOnClickListener(clickListener);
			
			// The waiting panel replaces the default panel only in the two-button case.
			if (type == 0) {
		  		// 배차대기창 띄우기 
		  		llCustomPopDefault.setVisibility(View.GONE);
		  		llCustomPopBaechar.setVisibility(View.VISIBLE);
		  		
		  		String price = message;
		  		
		  		// attach a new CharacterStyle specifying a bold style
		  		SpannableStringBuilder biggerText = new SpannableStringBuilder(price);
		  		// Each span starts where its label begins and covers exactly that label. "가맹점명 : "
		  		// is 7 characters, so index i to i+7 is bolded. message must contain all five
		  		// labels, because a missing one makes indexOf return -1 and setSpan rejects a
		  		// negative start.
		  		biggerText.setSpan(new StyleSpan(Typeface.BOLD), price.indexOf("가맹점명 : "), price.indexOf("가맹점명 : ")+7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		  		biggerText.setSpan(new StyleSpan(Typeface.BOLD), price.indexOf("도착지 : "), price.indexOf("도착지 : ")+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		  		biggerText.setSpan(new StyleSpan(Typeface.BOLD), price.indexOf("요청시간 : "), price.indexOf("요청시간 : ")+7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		  		biggerText.setSpan(new StyleSpan(Typeface.BOLD), price.indexOf("경과시간 : "), price.indexOf("경과시간 : ")+7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		  		biggerText.setSpan(new StyleSpan(Typeface.BOLD), price.indexOf("금액 : "), price.indexOf("금액 : ")+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		  		
				txtCustomPopDesc.setText(biggerText);
				
				// All panel buttons, including the map button, report to the same clickListener.
				btnCustomPopCancel.setOnClickListener(clickListener);
		  		btnCustomPopCancel2.setOnClickListener(clickListener);
		  		btnCustomPopOk.setOnClickListener(clickListener);
		  		btnCustomPopOk2.setOnClickListener(clickListener);
		  		btnCustomPopOk1.setOnClickListener(clickListener);				
		  		btnCustomPopOk3.setOnClickListener(clickListener);				
		  		btnCustomPopMap.setOnClickListener(clickListener);				
		  		
		  		// Without this global flag, the waiting panel shows with no timer and no automatic
		  		// cancel.
		  		if (Globals.FLAG_WAIT_POPUP_USE) {
		  			mLimitTime = 10;
		  			// 남은시간
		  			txtCustomPopTimer.setVisibility(View.VISIBLE);
		  			txtCustomPopTimer.setText("남은 시간 : " + mLimitTime + " 초");
		  			
		  			// The Handler binds to the thread running onCreate, which is the UI thread, so
		  			// the runnable can update txtCustomPopTimer directly.
		  			mHanUiThread = new Handler();
		  			mRunUiThread = new Runnable() {
						@Override
						public void run() {
							
							// 남은시간
				  			txtCustomPopTimer.setText("남은 시간 : " + mLimitTime + " 초");
				  			// Trace: the first run happens immediately and shows 10, then
				  			// reschedules and drops the count to 9. Each later run one second
				  			// apart shows the current value. The run that shows 0, about 10
				  			// seconds in, broadcasts and stops rescheduling.
				  			if (mLimitTime == 0) {
				  				// 강제취소
				  				if (Integer.parseInt(mInfo.getSharePreferenceStringValue(context, mInfo.getPrefPriorityDelayTime())) > 0) {
				  					mInfo.setSharePreferenceStringValue(context, mInfo.getPrefCancelTime(), String.valueOf(System.currentTimeMillis()));
								}
				  				
				  				// 배차 강제취소 브로드캐스트를 보낸다.
				  				Intent intentSyncTimer = new Intent("com.moacall.receiver.forsed_baechar_cancel");
				  				// setPackage limits delivery to receivers in this app's own
				  				// package.
				  				intentSyncTimer.setPackage(context.getPackageName());
	  							context.sendBroadcast(intentSyncTimer);
				  			} else {
				  				// The next tick is posted before the decrement, so the new value
				  				// appears one second later.
				  				mHanUiThread.postDelayed(this, 1000);
								mLimitTime--;
				  			}
						}
					};
					// Any pending tick is cleared before the first one is posted with no delay.
					mHanUiThread.removeCallbacks(mRunUiThread);
					mHanUiThread.postDelayed(mRunUiThread, 0);
		  		}
		  	}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// For type 0, onStop stops further ticks and sends the forced-cancel broadcast however the
		// dialog was closed. Errors are only printed.
		if (type == 0) {
			try {
				mHanUiThread.removeCallbacks(mRunUiThread);
				
				// 배차 강제취소 브로드캐스트를 보낸다.
				Intent intentSyncTimer = new Intent("com.moacall.receiver.forsed_baechar_cancel");
				intentSyncTimer.setPackage(context.getPackageName());
				context.sendBroadcast(intentSyncTimer);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
    /**
     * Only stores values, which onCreate reads, so it must be called before the first show.
     * clickListener receives every button click.
     */
    public void setDialogDatas(int type, String title, String message, String leftText, String rightText, int btnCount, boolean cancelType,  View.OnClickListener clickListener){
    	this.type = type;
    	this.title = title;
    	this.message = message;
    	this.leftText = leftText;
    	this.rightText = rightText;
    	this.btnCount = btnCount;
    	this.cancelType = cancelType;
    	this.clickListener = clickListener;
    }

}
