/*
 * Polls a chat server every 5 seconds for region messages, stores each returned row in the
 * region-message table, then raises alerts. onStartCommand creates a single Timer whose task calls
 * getRegionMessage on the timer's background thread. That method blocks on an AsyncTask result and
 * writes the rows through DBContentHelper. It then posts message 0 to chatMessageHandler on the
 * main looper for the sound and the tab badge, optionally speaks "R"-coded contents through the
 * shared static TextToSpeech, and asks the chat interface to refresh. onDestroy cancels the timer.
 */
package com.gh.goodman.moaman.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.Toast;

import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.async.MyAsyncTaskForPostJSON;
import com.gh.goodman.moaman.db.DBContent;
import com.gh.goodman.moaman.db.DBContentHelper;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.info.Tab04ChatInfo;
import com.gh.goodman.moaman.info.Tab04ChatInterface;
import com.gh.goodman.moaman.tab.TabMainActivity;
import com.util.SoundManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Tab04ChatServiceDB extends Service {
	

	
	/**
	 * Passed to every showMyLog call in this service as its on/off switch.
	 */
	private boolean showLogFlag = true; 
	private NewMoacallmanInfo mInfo = null;
	/**
	 * Static, so one engine is shared by every instance of the service; it is created lazily by
	 * the first spoken message and then reused.
	 */
	public static TextToSpeech speech; //TTS 객체 선언
	

	private Tab04ChatInfo chatInfo;
	private Timer timer;
	private Tab04ChatInterface callChatInterface;	
	private SoundManager soundManager;	
	
	
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.e("YJYJ","Tab04ChatServiceDB / onBind");
		// Returning null means clients cannot bind; the service only runs through startService.
		return null;
	}

	
	@Override
	public void onCreate() {
		Log.e("YJYJ","Tab04ChatServiceDB / onCreate");
		mInfo = NewMoacallmanInfo.getInstance();		
		soundManager = SoundManager.getInstance();
		
		
		// 지점 메세지 관련...
		if(chatInfo == null){
			chatInfo = Tab04ChatInfo.getInstance();
		}		
		if(callChatInterface == null){
			callChatInterface = chatInfo.getCallChatInterface();
		}	


		
		super.onCreate();
		
	}
	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("YJYJ","Tab04ChatServiceDB / onStartCommand");

		
		// 지점 메세지 관련...
		if(chatInfo == null){
			chatInfo = Tab04ChatInfo.getInstance();
		}		
		if(callChatInterface == null){
			callChatInterface = chatInfo.getCallChatInterface();
		}	
		
		
		
		
		// The null guard keeps repeated onStartCommand calls from stacking extra timers. The first
		// poll runs after 5000 ms and then repeats with a fixed delay, so a slow poll pushes back
		// the next one.
		if(timer == null){
			timer = new Timer();
			TimerTask cTimerTask = new TimerTask (){
				@Override
				public void run(){	
					getRegionMessage();		
				}
			};
			timer.schedule(cTimerTask, 5000, 5000);		
		}	
		
		
	
		// START_STICKY lets the system recreate the service after a kill; the intent is not read,
		// so a null intent on restart causes no problem.
		return START_STICKY;
	}

	
	
	// 지점 메세지 수신
	private void getRegionMessage(){

		
	
		// Called only from the timer thread, so the blocking get() and the sleeps below never run
		// on the main thread.
		Context applicationContext =  getApplicationContext(); 

		DBContentHelper dbHelper = new DBContentHelper(applicationContext);

		AsyncTask<String, Void, ArrayList<HashMap<String,String>>> asyncJSON;

		try{				
	
				
			String param_method = "select";
			// For a region sequence of 12 this gives "R12". last_idx is read from preferences and
			// sent as is, and nothing in this method updates it.
			String rcv_code = "R"+ mInfo.getRegionSeq(getApplicationContext());
			String last_idx = mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefChatLastIdx());	
	
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("proc_method", param_method));
			nameValuePairs.add(new BasicNameValuePair("rcv_code", rcv_code));
			nameValuePairs.add(new BasicNameValuePair("last_idx", last_idx));									
			// The request parameters are handed over through the shared mInfo rather than as
			// execute arguments.
			mInfo.setPostParam(nameValuePairs);
		
			// Any failure while building the request returns before a network call is made.
			asyncJSON = new MyAsyncTaskForPostJSON(applicationContext, 2);
		} catch (Exception e) {
			Log.e("YJYJ", "Tab04ChatServiceDB / getRegionMessage ==> " + e.toString());
			return;
		}

		// get() blocks the timer thread until the task finishes. An exception it throws skips the
		// storing step and reaches the outer catch that shows the toast.
		try {
			// 결과 받는다.
			final ArrayList<HashMap<String,String>> _result = asyncJSON.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mInfo.getChattingUrl(), "false").get();
					
			// A null result ends the poll silently. An empty list stores nothing and returns at
			// the size check below, before any alert.
			if(_result == null){
				return;
			}
	
			// 파싱한 결과 로그 출력 및 DB 저장
			for (int i = 0; i < _result.size(); i++) {
	
				String snd_type = _result.get(i).get("snd_type");
				String snd_code = _result.get(i).get("snd_code");
				String snd_name = _result.get(i).get("snd_name");
				String snd_date = _result.get(i).get("snd_date");
				String snd_content = _result.get(i).get("snd_content");
				Log.e("YJYJ","====================== 지점 메세지 =====================");
				Log.e("YJYJ","snd_type("+i+") ==> " + snd_type);
				Log.e("YJYJ","snd_code("+i+") ==> " + snd_code);
				Log.e("YJYJ","snd_name("+i+") ==> " + snd_name);
				Log.e("YJYJ","snd_date("+i+") ==> " + snd_date);
				Log.e("YJYJ","snd_content("+i+") ==> " + snd_content);
				Log.e("YJYJ","======================================================");
						
						
				// Every returned row is stored with code, name, date and content; snd_type is only
				// logged.
				dbHelper.addContent(new DBContent(snd_code, snd_name, snd_date, snd_content), DBContentHelper.TABLE_REGION_MESSAGE);
						
			}// end of for
	
					
			try {
				// Returning here on an empty batch means no sound, no badge, no speech and no chat
				// refresh.
				if (_result.size() == 0) {
					return;
				}

				// 지점메세지 알림 핸들러 출력
				chatMessageHandler.sendEmptyMessage(0);
	
	
						
				// TTS 설정여부
				if (mInfo.getSharePreferenceBooleanValue(getApplicationContext(), mInfo.getPrefSpeechOnOffFlag(), false)) {
					// Speech runs only when the speech preference is true (default false). Rate
					// and pitch are read once and applied to the whole batch.
					Log.e("YJYJ", "사용");
								
					try {
	
						// TTS 설정 설정값 가져오기
						// 속도
						final float rate = mInfo.getSharePreferenceFloatValue(getApplicationContext(), mInfo.getPrefSpeechRate());
						// 톤
						final float pitch = mInfo.getSharePreferenceFloatValue(getApplicationContext(), mInfo.getPrefSpeechPitch());
	
						for (int i = 0; i < _result.size(); i++) {
									
							String snd_code = _result.get(i).get("snd_code");
	
							// Only codes starting with "R" are spoken. A row without snd_code
							// throws inside the try, and the e2 handler then logs it and skips the
							// remaining rows.
							if (snd_code.startsWith("R")) {// 지점메세지
	
								if (speech == null) {// 지점메세지
									// The loop index is copied to a final local so the init
									// callback can read the row that triggered the engine's
									// creation.
									final int index = i;
									// tts를 실행한다.
									speech = new TextToSpeech(applicationContext,
											new TextToSpeech.OnInitListener() {
	
												@Override
												public void onInit(int status) {
	
													if (status == TextToSpeech.SUCCESS) {
	
														SystemClock.sleep(1000);
	
														speech.setSpeechRate(rate); // 속도
														speech.setPitch(pitch); // 톤
	
														String message = _result.get(index).get("snd_content");
														// QUEUE_ADD appends to what is already queued, so
														// several messages play in order instead of cutting
														// each other off.
														speech.speak(message,TextToSpeech.QUEUE_ADD, null);
																	
	
													}
												}
											});
	
								} else {
	
									// This sleep is taken once per spoken row on the timer thread;
									// for example, three "R" rows delay the next poll by at least
									// 3 seconds.
									SystemClock.sleep(1000);
									speech.setSpeechRate(rate); // 속도
									speech.setPitch(pitch); // 톤
	
									String message = _result.get(i).get("snd_content");
									speech.speak(message, TextToSpeech.QUEUE_ADD, null);
												
								}
	
							}
						}// end of for
	
						mInfo.showMyLog("Tab04ChatServiceDB / TTS 재생함",0, showLogFlag);
					} catch (Exception e2) {
						mInfo.showMyLog("Tab04ChatServiceDB / TTS [Exception] : "+ e2, 5, showLogFlag);
					}
				}
			} catch (Exception e) {
				Log.e("YJYJ",e.getMessage());
				return;
			}

			try {
	
				// The interface is fetched again on every poll so a newly registered chat screen
				// receives the refresh; any failure is ignored.
				callChatInterface = chatInfo.getCallChatInterface();
				callChatInterface.getChatMessage("");
	
			} catch (Exception e2) {
				// 채팅 화면 갱신 실패는 무시
			}
								
		} catch (Exception e) {				
			try {
				// Shown for any failure in fetching or storing.
				Toast.makeText(getApplicationContext(),
						"잠시 후 다시 시도해주세요", Toast.LENGTH_SHORT)
						.show();
			} catch (Exception e1) {
				Log.e("YJYJ", "Tab04ChatServiceDB / getRegionMessage ==> " + e1.toString());
			}
		}
	}

	
	
	/**
	 * Bound to the main looper, so the UI work posted from the timer thread runs on the main
	 * thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler chatMessageHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 0:
							// 설정 알림설정 알림on / off파일 불러오기
				if (mInfo.getSharePreferenceBooleanValue(getApplicationContext(), mInfo.getPrefChatOnOffFlag(), false)) {
					soundPlay();
				}
			
				try {
						// 현재 탭이 채팅화면이 아닌 경우
						if( TabMainActivity.mTabHost.getCurrentTab() != 3 ){
						
							// 새로운 메세지가 왔다고 변수 세팅
							mInfo.setChatNewMessageFlag(true);	
							
							TabMainActivity.mTabHost.getTabWidget().getChildTabViewAt(3).setBackgroundResource(R.drawable.tab_d_2);
						}
						
					} catch (Exception e) {
						// 탭 화면이 없으면 무시
					}

					// Message 1 queues behind this one, and when it runs it drops any message 0
					// that arrived meanwhile, so a burst of polls gives one alert.
					chatMessageHandler.sendEmptyMessage(1);
					
									
				break;

			case 1:		
				chatMessageHandler.removeMessages(0);
				
				break;
				}
			}
	};
	

	
	@Override
	public void onDestroy() {
		Log.e("YJYJ","Tab04ChatServiceDB / onDestroy");	
	
		
			try {
					Log.e("YJYJ","Tab04ChatServiceDB / onDestroy / 채팅 타이머 소멸");
					
										
					if( timer != null ){
						// cancel stops future runs without interrupting one in progress, and purge
						// clears the cancelled task from the queue.
						timer.cancel();
						timer.purge();
						timer  = null;
					}
				
			} catch (Exception e) {
				mInfo.showMyLog("Tab04ChatServiceDB / onDestroy!!!", 0, showLogFlag);
			}
		
		
		
	
		
		
		super.onDestroy();
		
	}

	
	
	// 알림음 재생
	private void soundPlay(){
		
		try{
			// The sound manager is re-initialised and sound id 0 is re-registered on every call;
			// any exception is swallowed, so the alert is just silent.
			soundManager.init(getApplicationContext());
			soundManager.addSound(0, R.raw.chat);
			soundManager.soundPlay(0);
		}catch(Exception e){
			
		}
		
	}
	

}
