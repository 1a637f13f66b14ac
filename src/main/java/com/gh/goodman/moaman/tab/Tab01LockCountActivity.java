/*
 * A countdown lock screen that keeps the screen on and ignores the back key. It shows "N초 후 잠금해제"
 * once a second through handler messages, then finishes. The length comes from the
 * touch_block_time extra, and flag picks which notice text is visible.
 */
package com.gh.goodman.moaman.tab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gh.goodman.moaman.R;

public class Tab01LockCountActivity extends Activity {

	private TextView countText;
	private TextView tabText;
	private TextView priorityText;
	private TextView penaltyText;
	
	private int flag = 0;
	/**
	 * Ten applies only when the intent has no extras. If extras lack touch_block_time, getInt
	 * gives 0 and the screen closes on the first message.
	 */
	private int count = 10;
	

	
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if(count > 0){			
				// Post-decrement: with count 3 it shows 3, 2, 1 one second apart, then finishes
				// about 3 seconds after start.
				countText.setText( (count--)+"초 후 잠금해제");
				handler.sendEmptyMessageDelayed(0, 1000);
			}else{

				handler.removeMessages(0);
				finish();
				overridePendingTransition(0,0);
			}
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.new_tab01_lock_count_layout);		
		
		
		if(getIntent().getExtras() != null){
			count = getIntent().getExtras().getInt("touch_block_time");	
			flag = getIntent().getExtras().getInt("flag");
		}
		
		
		
		countText   = (TextView) findViewById(R.id.countText);
		tabText     = (TextView) findViewById(R.id.tabText);
		priorityText = (TextView) findViewById(R.id.priorityText);
		penaltyText = (TextView) findViewById(R.id.penaltyText);
		
		
		
		// 1 : 탭 안내 표시 / 2 : 패널티 안내 표시
		switch(flag){
		
		
		// Flag 1 shows the tab notice and flag 2 the penalty notice; any other value leaves the
		// layout's own visibilities.
		case 1 :
			
			tabText.setVisibility(TextView.VISIBLE);
			priorityText.setVisibility(TextView.GONE);
			penaltyText.setVisibility(TextView.GONE);			
			
			break;
			
			
			
            case 2 :
			
            tabText.setVisibility(TextView.GONE);
			priorityText.setVisibility(TextView.GONE);
			penaltyText.setVisibility(TextView.VISIBLE);			
			
			break;			
		}
		
		
		
		// Starts the countdown; each handled message schedules the next.
		handler.sendEmptyMessage(0);
	
	
	}
	
	/**
	 * Left empty so back cannot end the countdown.
	 */
	@Override
	public void onBackPressed() {
		// 카운트 중에는 뒤로가기 막음
	}
}// end of class
