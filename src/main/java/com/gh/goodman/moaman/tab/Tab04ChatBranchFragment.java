/*
 * A chat tab that shows messages kept in a local table, reads the chat state and notice from a
 * REST endpoint, and posts outgoing messages. onCreateView builds the list and the adapter over
 * messageList. onResume registers chatMessageListener with the shared Tab04ChatInfo, asks the
 * server for the chat state, and reloads the list. Each notification, and each successful send,
 * posts what 0 to chatMessageHandler, which reloads every row from DBContentHelper and scrolls to
 * the bottom. onDestroy unregisters the listener and empties the handler queue, so no reload runs
 * after the fragment is gone.
 */
package com.gh.goodman.moaman.tab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.common.RestAPI;
import com.common.RetrofitLog;
import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.async.MyAsyncTaskForPostJSON;
import com.gh.goodman.moaman.db.DBContent;
import com.gh.goodman.moaman.db.DBContentHelper;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.info.Tab04ChatInfo;
import com.gh.goodman.moaman.info.Tab04ChatInterface;
import com.gh.goodman.moaman.listener.OnSwipeTouchListener;
import com.gh.goodman.moaman.service.Tab04ChatServiceDB;
import com.gh.goodman.moaman.tab.adapter.Tab04MessageRegionListAdapter;
import com.gh.goodman.moaman.tab.model.Tab04ChatNoticeModel;
import com.util._log;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Only the send button is wired to this click listener.
 */
public class Tab04ChatBranchFragment extends Fragment implements View.OnClickListener {

	private View rootView;
	private ListView listView;
	private Activity activity;

	private boolean showLogFlag = true;
	private NewMoacallmanInfo mInfo = null;
	private Tab04MessageRegionListAdapter messageAdapter ;
	private EditText chat_edittext = null;


	private LinearLayout tab04ChatNotUseLayout;
	private LinearLayout tab04ChatLayout;
	private LinearLayout tab04NoticeLayout;
	private LinearLayout tab04InputLayout;
	private TextView tab04NoticeTextView;

	//--상담 관련...
	private DBContentHelper db = null;
	private Tab04ChatInfo chatInfo = null;

	/**
	 * Each reload replaces this list with a new one from the database and passes it to the adapter
	 * through updateList, so the adapter's list and this field change together.
	 */
	private ArrayList<DBContent> messageList  = null;

	//--상담 채팅..팀원...
	@SuppressLint("HandlerLeak")
	private Handler chatMessageHandler = new Handler(){
		@Override
		public void handleMessage(Message messages) {
			super.handleMessage(messages);

			// A what of 0 reloads and then queues a 1. When that 1 is handled, any 0 still waiting
			// in the queue is dropped, so a burst of notifications collapses into fewer reloads.
			int msg = messages.what;
			switch (msg) {

				case 0://상담메시지
					messageList.clear();
					messageList  = db.getRegionMessageList(DBContentHelper.TABLE_REGION_MESSAGE);

					messageAdapter.updateList(messageList);
					listView.setSelection(messageAdapter.getCount()-1);

					chatMessageHandler.sendEmptyMessage(1);
				break;

				case 1://상담메시지 종료
					chatMessageHandler.removeMessages(0);
				break;
			}
		}
	};

	private void setChatNotice(){
		// These views are looked up through getActivity(), not the inflated view, so this must run
		// once the fragment's layout is part of the activity window, as it is in onResume.
		tab04ChatNotUseLayout = (LinearLayout) getActivity().findViewById(R.id.tab04ChatNotUseLayout);
		tab04ChatLayout = (LinearLayout) getActivity().findViewById(R.id.tab04ChatLayout);
		tab04NoticeLayout = (LinearLayout) getActivity().findViewById(R.id.tab04NoticeLayout);
		tab04InputLayout = (LinearLayout) getActivity().findViewById(R.id.tab04InputLayout);
		tab04NoticeTextView = (TextView) getActivity().findViewById(R.id.tab04NoticeTextView);

		tab04NoticeTextView.setTextSize(mInfo.getAllFontSize(getContext()));

		getChatNotice();

	}

	private void getChatNotice(){

		// A new Retrofit client is built on every call. The callback runs on the main thread,
		// which is Retrofit's Android default, so it can touch the views directly.
		Retrofit retrofit= new Retrofit.Builder()
				.baseUrl(mInfo.getDomain())
				.client(RetrofitLog.getLogClient())
				.addConverterFactory(GsonConverterFactory.create())
				.build();

		RestAPI apiService = retrofit.create(RestAPI.class);

		Call<Tab04ChatNoticeModel> repos = apiService.getChatNotice(mInfo.getRegionSeq(getContext()),
				mInfo.getGisaSeq(getContext()));

		repos.enqueue(new retrofit2.Callback<Tab04ChatNoticeModel>() {
			@Override
			public void onResponse(Call<Tab04ChatNoticeModel> call, Response<Tab04ChatNoticeModel> response) {

				Tab04ChatNoticeModel model = response.body();
				// A missing body leaves every layout as it was. onFailure likewise ignores errors,
				// so the screen keeps its previous state.
				if (model == null) {
					return;
				}

				// The notice is hidden first, so it shows only for Y or R with a non-empty notice.
				// Any other chatYN value just hides it and changes nothing else.
				tab04NoticeLayout.setVisibility(View.GONE);

				// Y shows the chat and the input. R shows the chat but hides the input, so
				// messages can only be read. N turns the chat off.
				switch (model.getChatYN()) {
					case "Y" : {
						//--공지 있으면 표시
						serviceDBCheck();
						if(!TextUtils.isEmpty(model.getNotice())) {
							tab04NoticeLayout.setVisibility(View.VISIBLE);

							tab04NoticeTextView.setText(model.getNotice());
						}

						tab04ChatNotUseLayout.setVisibility(View.GONE);
						tab04ChatLayout.setVisibility(View.VISIBLE);
						tab04InputLayout.setVisibility(View.VISIBLE);

					}
					break;
					case "R" : {

						//--공지 있으면 표시
						serviceDBCheck();

						if(!TextUtils.isEmpty(model.getNotice())) {
							tab04NoticeLayout.setVisibility(View.VISIBLE);
							tab04NoticeTextView.setText(model.getNotice());
						}

						tab04ChatNotUseLayout.setVisibility(View.GONE);
						tab04ChatLayout.setVisibility(View.VISIBLE);
						tab04InputLayout.setVisibility(View.GONE);
						break;
					}

					case "N" : {
						//--서비스 끄기.
						mInfo.setSharePreferenceStringValue(getActivity(), mInfo.getPrefChatLastIdx(), "0");
						mInfo.serviceStop(getActivity(), Tab04ChatServiceDB.class, mInfo.getServiceChatDBName());
						//서비스 종료시키고...
						tab04ChatNotUseLayout.setVisibility(View.VISIBLE);
						tab04ChatLayout.setVisibility(View.GONE);
						tab04InputLayout.setVisibility(View.GONE);

						break;
					}
				}
			}

			@Override
			public void onFailure(Call<Tab04ChatNoticeModel> call, Throwable t) {
				//실패.
			}
		});

		}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		//--메인쓰레드에서 네트워크 처리 허용
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// A ListView on its own needs focus from touch here, so the first tap on the list is not
		// spent gaining focus.
		View view = inflater.inflate(R.layout.fragment_tab04_branch, container, false);
	    mInfo = NewMoacallmanInfo.getInstance();

		listView = (ListView) view.findViewById(R.id.listView);
		listView.requestFocusFromTouch();

		rootView = view.findViewById(R.id.rootView);
		//키보드 체크
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() { //키보드 체크

				Rect r = new Rect();
				rootView.getWindowVisibleDisplayFrame(r);
				int screenHeight = rootView.getRootView().getHeight();

				// r.bottom is the position above soft keypad or device button.
				// if keypad is shown, the r.bottom is smaller than that before.
				int keypadHeight = screenHeight - r.bottom;

				if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
					// keyboard is opened
					if (!isKeyboardShowing) {
						isKeyboardShowing = true;
						listView.setSelection(messageAdapter.getCount() - 1);
						onKeyboardVisibilityChanged(true);
					}
				} else {
					// keyboard is closed
					if (isKeyboardShowing) {
						isKeyboardShowing = false;
						onKeyboardVisibilityChanged(false);
					}
				}
			}
		});

		chat_edittext = (EditText) view.findViewById(R.id.chat_edittext);

		view.findViewById(R.id.chat_btn_send).setOnClickListener(this);

		db = new DBContentHelper(getContext());
		// Old rows are pruned each time the view is created, before the adapter is built.
		db.deleteOverDateRegionMessage(DBContentHelper.TABLE_REGION_MESSAGE);

		messageList  = new ArrayList<DBContent>();
		messageAdapter = new Tab04MessageRegionListAdapter(getContext(), mInfo, messageList
				, "G"+mInfo.getGisaSeq(getContext()));

		listView.setAdapter(messageAdapter);

		return view;
	}


	@Override
	public void onResume() {
		super.onResume();

		if(mInfo == null){
			mInfo = NewMoacallmanInfo.getInstance();
		}
		
		// The listener is registered only while chatInfo is null. onDestroy resets chatInfo to
		// null, so a fragment that is destroyed and then recreated registers again.
		if(chatInfo==null){
			chatInfo = Tab04ChatInfo.getInstance();
			chatInfo.setCallChatInterface(chatMessageListener);
		}
		
		mInfo.setChatNewFlag(true);
		mInfo.setChatNewMessageFlag(false);
		
		// Tab index 3 gets its background reset here, together with the two chat flags above, each
		// time this tab is resumed.
		TabMainActivity.mTabHost.getTabWidget().getChildTabViewAt(3).setBackgroundResource(R.drawable.tab_d);
		

		setChatNotice();

		// Any exception during the reload is swallowed, and the list keeps whatever it showed
		// before.
		try{
			messageList.clear(); 
			
			messageList  = db.getRegionMessageList(DBContentHelper.TABLE_REGION_MESSAGE);
			messageAdapter.updateList(messageList);
			listView.setSelection(messageAdapter.getCount()-1);
		}catch(Exception ee){/**/}

		//--스와이프 설정에 따라 탭 이동 리스너 설정
		boolean swipListener = mInfo.getSharePreferenceBooleanValue(getActivity(), mInfo.getPrefSwipeOnOffFlag(), true);
		boolean pageSlideChk = mInfo.getSharePreferenceBooleanValue(getActivity(), mInfo.getPrefViewSlideType(), false);

		// Swiping needs both preferences true. A right swipe moves to tab 2 and a left swipe to
		// tab 4, the tabs on either side of this one.
		if( swipListener && pageSlideChk) {
			listView.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
				public void onSwipeRight() {
					TabMainActivity.mTabHost.setCurrentTab(2);//나가자.
				}

				public void onSwipeLeft() {
					TabMainActivity.mTabHost.setCurrentTab(4);//나가자.
				}
			});

			tab04NoticeTextView.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
				public void onSwipeRight() {
					TabMainActivity.mTabHost.setCurrentTab(2);//나가자.
				}

				public void onSwipeLeft() {
					TabMainActivity.mTabHost.setCurrentTab(4);//나가자.
				}
			});


		} else {
			// The listeners are cleared so that turning the setting off takes effect on the next
			// resume.
			listView.setOnTouchListener(null);
			tab04NoticeTextView.setOnTouchListener(null);
		}

	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity) {
			this.activity = (Activity) context;
			_log.e("attached");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		_log.e("detached");
	}
	@Override
	public void onPause() {
		super.onPause();
		
		// The soft keyboard is hidden when the tab loses the foreground.
		downKeyboard();
	}
	
	private void downKeyboard(){
		try{
			// Any exception here, such as having no activity, is printed and otherwise ignored.
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService( Activity.INPUT_METHOD_SERVICE );
			imm.hideSoftInputFromWindow(chat_edittext.getWindowToken(), 0);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	

	@Override
	public void onDestroy() {
		if(chatInfo != null){
			// The shared interface is cleared only if it still points at this fragment's listener,
			// so a registration made by another instance stays in place.
			if(chatInfo.getCallChatInterface() == chatMessageListener) chatInfo.setCallChatInterface(null);
			chatInfo = null;
		}
		// Pending what 0 and 1 messages are removed, so no reload touches the views after
		// destruction.
		chatMessageHandler.removeCallbacksAndMessages(null);
	    super.onDestroy();
	 } 
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
			
			case R.id.chat_btn_send:
				String message = chat_edittext.getText().toString();
				// Empty text and text over 200 characters only show a toast and keep the field.
				// Text of 1 to 200 characters is sent, and the field is cleared once it was sent.
				if(message.length()>0){
					if(message.length() > 200) {
						Toast.makeText(getActivity(), "200자를 넘길수없습니다.", Toast.LENGTH_SHORT).show();

					} else {
						sendMessage(message);
					}
					
				}else{
					Toast.makeText(getActivity(), "메시지를 입력하세요.", Toast.LENGTH_SHORT).show();	
				}
				
				
				break;
			
		}	
		
	}



	/**
	 * The POST parameters go to mInfo through setPostParam before the task runs. get() then blocks
	 * the calling thread until the task returns its rows. If the result is null or an exception
	 * occurs, the method returns early and the typed text stays in the field. The field is
	 * cleared, and a reload triggered, only after a non-null result, even an empty one.
	 */
	private synchronized void sendMessage(String message){
		
		
		try{

			ArrayList<NameValuePair> nameValueParams = new ArrayList<NameValuePair>();

			nameValueParams.add(new BasicNameValuePair("proc_method",		"insert"));
			nameValueParams.add(new BasicNameValuePair("snd_type",			"3"));
			// The sender code uses the same "G" prefix given to the adapter, while the receiver
			// code below uses an "R" prefix on the region seq.
			nameValueParams.add(new BasicNameValuePair("snd_code",			"G"+mInfo.getSharePreferenceStringValue(getContext(), mInfo.getPrefGisaSeq())));
			nameValueParams.add(new BasicNameValuePair("snd_name",			mInfo.getSharePreferenceStringValue(getContext(), mInfo.getPrefGisaName())));
			nameValueParams.add(new BasicNameValuePair("snd_content",			message));

			nameValueParams.add(new BasicNameValuePair("rcv_code",			"R"+mInfo.getRegionSeq(getContext())));
			// This reads the last index stored in preferences, which is "0" after the server has
			// reported chat as N.
			nameValueParams.add(new BasicNameValuePair("last_idx",			mInfo.getSharePreferenceStringValue(getContext(), mInfo.getPrefChatLastIdx())));
			
			mInfo.setPostParam(nameValueParams);
			
			MyAsyncTaskForPostJSON task = new MyAsyncTaskForPostJSON(getContext(), 1);
		
			try{

				String[] url = {mInfo.getChattingUrl(), "false"};

				// executeOnExecutor runs the task on the shared thread pool, but get() waits for
				// it. Because the method is synchronized, two sends cannot overlap.
				ArrayList<HashMap<String, String>> ansmessage = task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url).get();
				
				if(ansmessage==null){
					return;
				}
				
				for(int i=0; i<ansmessage.size(); i++) {
					
					//수신
					String msgCode = 	ansmessage.get(i).get("snd_type");
					String msgFrom = 	ansmessage.get(i).get("snd_code");
					String msgName = 	ansmessage.get(i).get("snd_name");
					String msgTime = 	ansmessage.get(i).get("snd_date");
					String msgMessage = ansmessage.get(i).get("snd_content");
					
					try{

						// Each returned row is stored as its own entry. A row that fails to insert
						// is skipped, and the remaining rows are still written.
						db.addContent(new DBContent(msgFrom,  msgName, msgTime,  msgMessage) , DBContentHelper.TABLE_REGION_MESSAGE);

					}catch(Exception ee){/**/}
					
				} //--for문소스 끝 ---
			
			}catch(Exception e){
					//에러발생
				Toast.makeText(getContext(), getContext().getResources().getString(R.string.init), Toast.LENGTH_SHORT).show();
				return;
			}

		}catch(Exception e){
				//에러 발생
				Toast.makeText(getContext(), getContext().getResources().getString(R.string.init), Toast.LENGTH_SHORT).show();
				return;
			}

		chat_edittext.setText(null);
		try{
			// A reload is posted instead of updating the adapter here, so it goes through the same
			// what 0 path as incoming messages.
			chatMessageHandler.sendEmptyMessage(0);
		}catch(Exception ee){/**/}

	}
	
	private Tab04ChatInterface chatMessageListener = new Tab04ChatInterface(){
		// The value argument is not read. Every call just posts what 0, so the database reload
		// runs on the handler's thread rather than the caller's.
		public void getChatMessage(String value){
			//상담메시지 받음
			if(mInfo == null){
				mInfo = NewMoacallmanInfo.getInstance();
			}
			chatMessageHandler.sendEmptyMessage(0);
		}
	};

	/**
	 * Only the global layout listener in onCreateView changes this field.
	 */
	private boolean isKeyboardShowing = false;

	/**
	 * Called with true on each change from closed to open and with false on each change from open
	 * to closed. The body is empty.
	 */
	void onKeyboardVisibilityChanged(boolean opened) {
	}



	//서비스 살아있는지 체크
	private void serviceDBCheck() {

		// The service is started only when it is not already running and the fragment still has an
		// activity. Either outcome is logged when showLogFlag is true.
		if (isDBServiceRunningCheck() == false) {
			if (getActivity() != null) {
				Intent tab04ChatServiceDB = new Intent(getActivity(), Tab04ChatServiceDB.class);
				getActivity().startService(tab04ChatServiceDB);

				mInfo.showMyLog("MoacallChat Service (DB) 시작함", 0, showLogFlag);
			}
		} else {
			mInfo.showMyLog("MoacallChat Service (DB) 실행중", 0, showLogFlag);
		}
	}
	/**
	 * The running services are scanned for an exact class-name match with Tab04ChatServiceDB. The
	 * result is false when there is no activity, and also when no match is found.
	 */
	public boolean isDBServiceRunningCheck() {

		if (getActivity() != null) {
			ActivityManager manager = (ActivityManager) getActivity()
					.getSystemService(Context.ACTIVITY_SERVICE);
			for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
				if (Tab04ChatServiceDB.class.getName().equals(service.service.getClassName())) {
					return true;
				}
			}
		}
		return false;
	}

}
