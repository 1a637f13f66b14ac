/*
 * Receives Firebase Cloud Messaging data messages and turns the slash-separated text in their
 * "msg" field into sounds, vibration, toasts, speech, status-bar notifications, database rows,
 * preference updates and callbacks into screens, choosing the handling from the first token.
 * Dispatch calls (O, V, Refresh) first pass block-list, group and distance filters read from
 * shared preferences; getBlockList and getMyGroupList refresh those preference lists from the
 * server. Some calls are held back by a server-given delay, using Timers kept in the static
 * timerMap under the call code; a later Refresh or B message can cancel them. UI work is posted to
 * Handlers, and callMessageHandler forwards the call type to the call interface of the
 * NewMoacallmanInfo singleton 100 ms after the message.
 */
package com.gh.goodman.moaman.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.common.ManagerInterface;
import com.common.RestAPI;
import com.common.RetrofitLog;
import com.common.StoreInterface;
import com.gh.goodman.moaman.NewStartActivity;
import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.db.DBContent;
import com.gh.goodman.moaman.db.DBContentHelper;
import com.gh.goodman.moaman.info.NewCallInterface;
import com.gh.goodman.moaman.info.NewLogoutInterface;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.info.Tab04ChatInfo;
import com.gh.goodman.moaman.tab.Tab05;
import com.gh.goodman.moaman.tab.model.GetBlockListModel;
import com.gh.goodman.moaman.tab.model.GetMyGroupModel;
import com.gh.goodman.moaman.tab.model.GetPushDelayModel;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.util.SoundManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyFirebaseMessagingService extends FirebaseMessagingService implements TextToSpeech.OnInitListener{

	/**
	 * Notification ID that sendNotification uses when isTime is false, so each such notification
	 * replaces the one before it.
	 */
	public static final int NOTIFICATION_ID = 1;

	/**
	 * Static, so one repeating-sound timer is shared by all instances; B, R and G calls start it
	 * and stopRefreshRTimer cancels it and sets it back to null.
	 */
	private static Timer mRefreshRTimer;

	/**
	 * ID of the silent notification that a T message shows; delayHandler cancels this same ID one
	 * second later.
	 */
	public static final int NOTIFICATION_ID_TMP = 0;
	/**
	 * Written by media1PlayNew from the call-state preference, and reset to "N" if that read
	 * throws.
	 */
	String callState = "N";
	/**
	 * Utterance ID for the most recent D message; it comes from a random int modulo 9999999, so it
	 * can be negative, for example "-482113".
	 */
	private String mostRecentUtteranceID;
	private boolean showLogFlag = true;

	/**
	 * Created in the constructor with no looper given, so it runs work on the looper of the thread
	 * that built the service; call() and the D path post their sound, toast and speech work here.
	 */
	private Handler handler = null;
	/**
	 * Used only by the repeating B/R/G timer, to move playback of sound 11 off the Timer thread.
	 */
	private Handler handler2 = null;

	private SoundManager soundManager;

	private NewCallInterface callInterface;

	private Tab04ChatInfo chatInfo;
	private ManagerInterface managerInterface;

	private StoreInterface storeInterface;

	private NewLogoutInterface logoutInterface;

	private NewMoacallmanInfo mInfo = null;
	/**
	 * Set from the first token of each payload, and read again by callMessageHandler case 0 when
	 * that message fires. Case 0 therefore sends the value present at that time, not the value
	 * present when the message was queued.
	 */
	private String callType = "";

	/**
	 * Shared by both notification methods; each call assigns a new builder before it sets any
	 * fields.
	 */
	private Notification.Builder builder;

	/**
	 * Sound index string set by call() and read inside the Runnables it posts; those Runnables
	 * read the field when they run, not a copy taken when they were posted.
	 */
	String result;

	private int startTime = 0; // Timer запуска обновления (количество мс до запуска)
	// Интервал повторного воспроизведения звука в мс
	private int stopTime = 30 * 1000;

	/**
	 * Maps a call code (tmp[2] of an O/V payload) to the Timer that holds back its alert. A put
	 * replaces and cancels any older timer for the same code. Refresh and five-token B messages
	 * remove entries here to cancel alerts that have not fired yet.
	 */
	public static Map<String, Timer> timerMap = Collections.synchronizedMap(new HashMap<>());

	private TextToSpeech textToSpeech;
	/**
	 * Utterance parameters for the map-based TextToSpeech.speak overload; the D path adds the
	 * utterance ID, and each progress listener clears the map in onDone.
	 */
	private HashMap<String, String> params = new HashMap<>();


	/**
	 * Caches the handlers, the sound manager and the interfaces from the singletons. The message
	 * paths fetch the store, manager, logout and call interfaces again before they use them, so
	 * the values stored here are only starting values.
	 */
	public MyFirebaseMessagingService() {

		handler = new Handler();
		handler2 = new Handler();

		soundManager = SoundManager.getInstance();

		mInfo = NewMoacallmanInfo.getInstance();
		callInterface = mInfo.getCallInterface();

		chatInfo = Tab04ChatInfo.getInstance();

		// The returned interface is not stored; only the Tab04ChatInfo instance is kept.
		chatInfo.getCallChatInterface();

		managerInterface = mInfo.getManagerInterface();

		storeInterface = mInfo.getStoreInterface();

		logoutInterface = mInfo.getLogoutInterface();
	}

	@Override
	public void onMessageReceived(RemoteMessage message) {

		String payload = (String) message.getData().get("msg");
		Log.e("test113", "msg : "+(String) message.getData().get("msg"));

		// A missing or empty "msg" value ends processing with no effect.
		if( !TextUtils.isEmpty(payload)) {

			if (payload.contains("/")) {

				// String.split drops trailing empty tokens, so a second non-empty token must be
				// present for tmp[1] to exist; messageModel starts as that second token.
				String[] tmp = payload.split("/");
				callType = tmp[0];
				String messageModel = tmp[1];

				// Store message laid out as M/text/storeSeq/storeName with an optional fifth token
				// for the time; tmp[3] is read, so at least four tokens are needed. A fifth token
				// is saved as the message time, otherwise an empty string is saved.
				if (tmp[0].equals("M")) { //상점메세지

					if (tmp.length == 5) {
						setMessageData(tmp[1], tmp[2], tmp[3], tmp[4]);
					} else {
						setMessageData(tmp[1], tmp[2], tmp[3], "");
					}

					try {
						// The toast text puts the store name first, for example "Cafe : hello"
						// when tmp[3] is "Cafe" and tmp[1] is "hello".
						String msg = tmp[3] + " : " + tmp[1];
						call(getApplicationContext(), callType, msg);
					} catch (Exception e) {
						mInfo.showMyLog("GcmIntentService / In call [Exception] : " + e, 5, showLogFlag);
					}

					// Fetched again so the store screen reloads its messages; a missing listener
					// throws into the empty catch and does not stop the notification below.
					try {
						storeInterface = mInfo.getStoreInterface();
						storeInterface.getStoreMessage();
					} catch (Exception e) {

					}

					// isTime is true, so each store message gets its own notification ID and they
					// stack instead of replacing one another.
					sendNotification(tmp[3] + " 메세지", tmp[1], true);

					// After 100 ms, case 0 passes callType "M" to the call interface; the return
					// skips every dispatch filter below.
					callMessageHandler.sendEmptyMessageDelayed(0, 100);

					return;

				} else if (tmp[0].equals("P")) { //지점메시지

					try {

						// split also broke apart any '/' inside the body, so tokens 1 onward are
						// joined back with '/'. For example, "P/a/b/c" gives tmp [P, a, b, c] and
						// messageModel "a/b/c".
						if(tmp.length > 2) {

							// 메시지 본문에 포함된 '/' 복원
							messageModel = "";

							for (int i = 1; i < tmp.length; i++) {
								if (i != tmp.length - 1) {
									messageModel += tmp[i] + "/";
								} else {
									messageModel += tmp[i];
								}
							}
						}

						// For P, call() saves the message and a flag in preferences and plays
						// sound 13, before the same text is written to the manager table below.
						call(getApplicationContext(), callType, messageModel);
					} catch (Exception e) {
						mInfo.showMyLog("GcmIntentService / In call [Exception] : " + e, 5, showLogFlag);
					}

					sendNotification(getApplicationContext().getString(R.string.app_name) + " 지점알림", messageModel, true);

					setManagerMessageData(messageModel);

					try {
						managerInterface = mInfo.getManagerInterface();
						managerInterface.getManagerMessage();
					} catch (Exception e) {
					}

					callMessageHandler.sendEmptyMessageDelayed(0, 100);

					return;

				} else if (tmp[0].equals("T")) { // 임시 알림 표시 후 1초 뒤 제거
					// Case 0 shows a silent notification with no text and queues case 1 after 1000
					// ms to cancel it.
					delayHandler.sendEmptyMessage(0);

					return;
				} else if (tmp[0].equals("D")) { //tts

					// Only tmp[1] is spoken; later tokens are ignored. This branch does not
					// return, so a D message also goes on to the general path below. There it gets
					// a replaceable notification with tmp[1] as text and queues message 0; call()
					// does nothing for type D.
					if(tmp.length > 1) {
						String msg = tmp[1];

						// Random.nextInt can be negative, and Java's % keeps the sign, so the ID
						// lies between -9999998 and 9999998.
						mostRecentUtteranceID = (new Random().nextInt() % 9999999) + "";
						params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, mostRecentUtteranceID);

						String pickListYn = mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefCallState());

						// Speech is skipped only when the call state is "Y" and the call on/off
						// flag, which defaults to true, reads false; media1Play and media1PlayNew
						// use the same rule.
						if( !pickListYn.equals("Y") || mInfo.getSharePreferenceBooleanValue(getApplicationContext(), mInfo.getPrefCallOnOffFlag(), true)) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									try{
										// On first use the engine is built, and the message is
										// spoken from onInit once initialisation reports SUCCESS.
										// Later D messages speak at once through the map-based
										// overload, which flushes anything still being spoken.
										if(textToSpeech == null) {
											textToSpeech = new TextToSpeech(getApplicationContext(),
													new TextToSpeech.OnInitListener() {
														@Override
														public void onInit(int status) {
															if (status == TextToSpeech.SUCCESS) {
																textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
																	@Override
																	public void onStart(String s) {

																	}
																	@Override
																	public void onError(String s) {

																	}
																	@Override
																	public void onDone(String s) {
																		params.clear();
																	}
																});

																if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
																	// The Lollipop overload takes the utterance ID
																	// directly with no Bundle; older versions pass it
																	// through the params map.
																	textToSpeech.speak(msg, TextToSpeech.QUEUE_FLUSH, null, mostRecentUtteranceID);
																} else {
																	textToSpeech.speak(msg, TextToSpeech.QUEUE_FLUSH, params);
																}
															}
														}
													});
										} else {
											textToSpeech.speak(msg, TextToSpeech.QUEUE_FLUSH, params);
										}
									} catch (Exception e) {

									}
								}
							});
						}
					}
				} else if (tmp[0].equals("X")) { //logout

					// 자동로그아웃
					logoutInterface = mInfo.getLogoutInterface();
					// The interface is fetched again and checked for null, so an X message with no
					// registered logout listener is dropped quietly.
					if (logoutInterface != null) logoutInterface.getLogoutMessage();

					return;

				} else { //조건부 호출 체크
					// Only five-token O, V and Refresh payloads carry the store latitude and
					// longitude in tmp[3] and tmp[4]. The radius filter runs only when the
					// distance setting is "Y" and the stored limit is non-zero. A call is dropped
					// when the store is at or beyond the radius. For example, a store 2.3 km away
					// with a radius of 1.5 km is dropped.
					if (tmp.length == 5 && (tmp[0].equals("O") || tmp[0].equals("V") || tmp[0].equals("Refresh"))) {
						// 필터 값 비교
						String filterDistance = mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefPickupDistanceSetting(), "N"); //거리지정여부, flag : Y N
						int iPickupDistance = mInfo.getSharePreferenceIntegerValueZero(getApplicationContext(), mInfo.getPrefLimitDistance(), 0); //거리값

						if(filterDistance.equals("Y") && iPickupDistance != 0) {
							// getDistance returns kilometres, and setDistance turns the stored
							// limit index into a kilometre radius; it may also apply and save a
							// pending change to that index.
							if(getDistance(tmp[3], tmp[4]) >= setDistance(mInfo.getSharePreferenceIntegerValue(getApplicationContext(), mInfo.getPrefLimitDistance()))) {
								return;
							}
						}
					} else if (tmp[0].equals("L")) { //Block Region or Branch
						// L and K only refresh the stored block or group lists, with an
						// asynchronous request, and end handling; other types fall through.
						getBlockList();
						return;
					} else if (tmp[0].equals("K")) { //MyGroup List
						getMyGroupList();
						return;
					}
				}

				// tmp[2] is split on '-', and fields 1 and 2 are read as the region and company
				// sequence, so it needs at least three fields. For example, "1-5-9" gives region
				// "5" and company "9".
				if (tmp[0].equals("O") || tmp[0].equals("V") || tmp[0].equals("Refresh")) {
					// 지역 차단 및 회사 차단 체크
					String[] regionCompayInfo = tmp[2].split("-");
					String spsRegionSeq = regionCompayInfo[1];
					String spsCompanySeq = regionCompayInfo[2];
					String blockRegionSeq = mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefBlockRegionSeq());
					String blockCompanySeq = mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefBlockCompanySeq());
					String myGroupList = mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefRegionShareGroupList());

					// The comma lists written by getBlockList are compared by exact string match.
					// For example, blocked regions "4,7" drop a call from region "7", but not one
					// from "17".
					if(blockRegionSeq != null && !blockRegionSeq.equals("")) {
						String[] regionSeqArray = blockRegionSeq.split(",");
						for(int i=0; i<regionSeqArray.length; i++) {
							if(regionSeqArray[i].equals(spsRegionSeq)) return;
						}
					}

					if(blockCompanySeq != null && !blockCompanySeq.equals("")) {
						String[] companySeqArray = blockCompanySeq.split(",");
						for(int i=0; i<companySeqArray.length; i++) {
							if(companySeqArray[i].equals(spsCompanySeq)) return;
						}
					}

					// When the check-my-group setting is "M", a call whose region appears in the
					// stored share-group list is dropped as well.
					if(mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefCheckMyGroup()).equals("M")) {
						if(myGroupList != null && !myGroupList.equals("")) {
							String[] myGroupArray = myGroupList.split(",");
							for(int i=0; i<myGroupArray.length; i++) {
								if(myGroupArray[i].equals(spsRegionSeq)) return;
							}
						}
					}
				}

				// Because && binds tighter than ||, an O/V call with three or five tokens goes on
				// only if either the default rule holds (my-group off or check-my-group empty, and
				// the region is in the gongu list) or check-my-group is "M" and the region is in
				// the my-group list.
				boolean branchNotiCall = false;
				if ((tmp[0].equals("O") || tmp[0].equals("V")) && (tmp.length == 3 || tmp.length == 5)) { //이득가맹점 지점 플래그 조건
					String[] regionSeq = tmp[2].split("-");
					List<String> gonguList = Arrays.asList(mInfo.getGonguListTmp(getApplicationContext()).split(","));
					List<String> myGroupList = Arrays.asList(mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefRegionMyGroupList()).split(","));

					// 배차 필터링 : 기본 또는 마이그룹 조건에 맞지 않으면 무시
					if(!((mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefRegionMyGroup(), "N").equals("N") || mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefCheckMyGroup(), "").equals("")) && gonguList.contains(regionSeq[1])
							|| mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefCheckMyGroup(), "").equals("M") && myGroupList.contains(regionSeq[1]))) {
						return;
					}

					// A non-zero first field of the code marks the call for the delayed path,
					// handled by getPushDelayInfo further down.
					if (!regionSeq[0].equals("0")) { //이득 가맹점
						branchNotiCall = true;
					}
				}

				// B and G with four tokens, or B with five tokens, store company_seq, request_seq
				// and state "N" through setDesignation; a five-token G stores nothing.
				if ((tmp[0].equals("B") || tmp[0].equals("G")) && tmp.length == 4) {
					HashMap<String, String> designationData = new HashMap<>();
					designationData.put("company_seq", tmp[2]);
					designationData.put("request_seq", tmp[3]);
					designationData.put("state", "N");
					mInfo.setDesignation(designationData);
				} else if (tmp[0].equals("B") && tmp.length == 5) {
					HashMap<String, String> designationData = new HashMap<>();
					designationData.put("company_seq", tmp[2]);
					designationData.put("request_seq", tmp[3]);
					designationData.put("state", "N");
					mInfo.setDesignation(designationData);
				}

				// Refresh skips this block. A marked call asks the server for its delay and
				// returns, so its sound and notification happen only in the request callback.
				// Unmarked O/V calls apply the default and my-group rules again, and any other
				// type alerts at once with replaceable notification ID 1.
				if (!"Refresh".equalsIgnoreCase(callType)) {
					if (branchNotiCall) {
						// 이득가맹점 콜 : 지연 정보 조회 후 알림
						if ((tmp[0].equals("O") || tmp[0].equals("V")) && (tmp.length == 3 || tmp.length == 5)) {
							// The path and query string are built in full here from preference
							// values, and tmp[2], tmp[0] and tmp[1] become the code, call type and
							// text of the delayed alert.
							getPushDelayInfo(mInfo.getPushDelayURL() + "?request_info=" + tmp[2] + "&gisa_seq=" + mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefGisaSeq()) + "&beacha_bt_time_option=" + mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefBeachaBtTimeOption()) + "&gisa_wait_time="+ mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefGisaWaitTime()) + "&alarm_ignore_time=" + mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefAlarmIgnoreTime()) + "&region_seq=" + mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefRegionSeq()), tmp[2], tmp[0], tmp[1]);
						}

						return;
					} else {
						try {
							if ((callType.equalsIgnoreCase("O") || callType.equalsIgnoreCase("V"))) {
								// 기본 알림 조건 (이득 공구 정보 등)
								String[] currentGongguInfo = tmp[2].split("-");
								List<String> gonguList = Arrays.asList(mInfo.getGonguListTmp(getApplicationContext()).split(","));
								List<String> myGroupList = Arrays.asList(mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefRegionMyGroupList()).split(","));

								// 기본 알림 불가 : 이익공구가 아닐 경우, 기본 호출 차단
								if((mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefRegionMyGroup(), "N").equals("N") || mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefCheckMyGroup(), "").equals("")) && gonguList.contains(currentGongguInfo[1])) { //기본
									call(getApplicationContext(), callType, messageModel);
									sendNotification(getApplicationContext().getString(R.string.app_name), messageModel, false);
								} else if(mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefCheckMyGroup(), "").equals("M") && myGroupList.contains(currentGongguInfo[1])) { // 마이그룹
									call(getApplicationContext(), callType, messageModel);
									sendNotification(getApplicationContext().getString(R.string.app_name), messageModel, false);
								} else {
									//무음처리
								}
							} else {
								// 그 외 타입은 바로 알림 처리
								call(getApplicationContext(), callType, messageModel);
								sendNotification(getApplicationContext().getString(R.string.app_name), messageModel, false);
							}
						} catch (Exception e) {
							mInfo.showMyLog("GcmIntentService / In call [Exception] : " + e, 5, showLogFlag);
						}
					}
				}

				// A Refresh with a marked code cancels a delayed alert that has not fired yet,
				// then returns. If the code has more than three '-' fields, the key is its first
				// three fields, so "1-5-9-22" looks up "1-5-9"; otherwise the whole code is the
				// key.
				if (tmp[0].equals("Refresh") && tmp.length >= 3) {
					String[] regionSeq = tmp[2].split("-");
					if (regionSeq.length <= 1) {
						return;
					}
					if (!regionSeq[0].equals("0")) { //이득 가맹점
						try {
							if (timerMap.get(tmp[2]) != null || timerMap.get(regionSeq[0] + "-" + regionSeq[1] + "-" + regionSeq[2]) != null) {
								if (regionSeq.length > 3) {
									timerMap.get(regionSeq[0] + "-" + regionSeq[1] + "-" + regionSeq[2]).cancel();
									timerMap.get(regionSeq[0] + "-" + regionSeq[1] + "-" + regionSeq[2]).purge();
									timerMap.remove(regionSeq[0] + "-" + regionSeq[1] + "-" + regionSeq[2]);
								} else { // 타이머 제거
									timerMap.get(tmp[2]).cancel();
									timerMap.get(tmp[2]).purge();
									timerMap.remove(tmp[2]);
								}

								return;
							}
						} catch (Exception e) {

						}
					}
				} else if (tmp[0].equals("B") && tmp.length == 5) {
					try {
						if (timerMap.get(tmp[4]) != null) {
							timerMap.get(tmp[4]).cancel();
							timerMap.get(tmp[4]).purge();
							timerMap.remove(tmp[4]);

							return;
						}
					} catch (Exception e) {

					}
				}

				// Reached by Refresh messages that did not cancel a timer. A code with four or
				// more fields adds its third and fourth fields to refreshList, so "1-5-9-22" adds
				// "9-22".
				if (callType.equals("Refresh")) {
					String[] spp = tmp[2].split("-");
					if (spp.length >= 4) {
						mInfo.refreshList.add(spp[2] + "-" + spp[3]);
					}
				}

				if (mInfo == null) mInfo = NewMoacallmanInfo.getInstance();

				// The last dispatch applies the default and my-group rules once more. Refresh, V
				// and O queue messages 2, 3 and 4, and any other type reaching here queues 0; a
				// call that fails both rules stays silent.
				if (callType.equals("Refresh")) {
					String[] currentGongguInfo = tmp[2].split("-");
					List<String> gonguList = Arrays.asList(mInfo.getGonguListTmp(getApplicationContext()).split(","));
					List<String> myGroupList = Arrays.asList(mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefRegionMyGroupList()).split(","));

					// 기본 (이익공구 이거나 이익가맹점인 경우)
					if ((mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefRegionMyGroup(), "N").equals("N") || mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefCheckMyGroup(), "").equals("")) && gonguList.contains(currentGongguInfo[1])) { //기본
						callMessageHandler.sendEmptyMessageDelayed(2, 100);
					} else if (mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefCheckMyGroup(), "").equals("M") && myGroupList.contains(currentGongguInfo[1])) { // 마이그룹
						callMessageHandler.sendEmptyMessageDelayed(2, 100);
					} else {
						//무음처리
					}
				} else if (callType.equals("V")) {
					String[] currentGongguInfo = tmp[2].split("-");
					List<String> gonguList = Arrays.asList(mInfo.getGonguListTmp(getApplicationContext()).split(","));
					List<String> myGroupList = Arrays.asList(mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefRegionMyGroupList()).split(","));

					// 기본 (이익공구 이거나 이익가맹점인 경우)
					if ((mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefRegionMyGroup(), "N").equals("N") || mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefCheckMyGroup(), "").equals("")) && gonguList.contains(currentGongguInfo[1])) { //기본
						callMessageHandler.sendEmptyMessageDelayed(3, 100);
					} else if (mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefCheckMyGroup(), "").equals("M") && myGroupList.contains(currentGongguInfo[1])) { // 마이그룹
						callMessageHandler.sendEmptyMessageDelayed(3, 100);
					} else {
						//무음처리
					}
				} else if (callType.equals("O")) {
					String[] currentGongguInfo = tmp[2].split("-");
					List<String> gonguList = Arrays.asList(mInfo.getGonguListTmp(getApplicationContext()).split(","));
					List<String> myGroupList = Arrays.asList(mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefRegionMyGroupList()).split(","));

					// 기본 (이익공구 이거나 이익가맹점인 경우)
					if ((mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefRegionMyGroup(), "N").equals("N") || mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefCheckMyGroup(), "").equals("")) && gonguList.contains(currentGongguInfo[1])) { //기본
						callMessageHandler.sendEmptyMessageDelayed(4, 100);
					} else if (mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefCheckMyGroup(), "").equals("M") && myGroupList.contains(currentGongguInfo[1])) { // 마이그룹
						callMessageHandler.sendEmptyMessageDelayed(4, 100);
					} else {
						//무음처리
					}
				} else {
					callMessageHandler.sendEmptyMessageDelayed(0, 100);
				}
			} else {
				// callType keeps the original case, so a payload "refresh" is matched here and
				// then sent to the call interface in lower case. call() has no branch for Refresh
				// and does nothing.
				callType = payload;
				if ("Refresh".equalsIgnoreCase(payload)) {

					try {
						call(getApplicationContext(), callType, payload);
					} catch (Exception e) {
						mInfo.showMyLog("GcmIntentService / Not call [Exception] : " + e, 5, showLogFlag);
					}

					callMessageHandler.sendEmptyMessageDelayed(0, 100);
				}
			}
		}
	}

	/**
	 * Asks the rider domain whether and when to alert for a marked call. If the answer is
	 * view_push "on" and a positive time gap, one Timer per code fires the alert after that many
	 * milliseconds. A gap of zero or less alerts at once. A null body, any other view_push value
	 * or a failed request drops the alert.
	 */
	private void getPushDelayInfo (final String url, final String code, final String callType, final String message) {
		Retrofit requestQueue = new Retrofit.Builder()
				.baseUrl(mInfo.getSvcRiderDomain())
				.client(RetrofitLog.getLogClient())
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		RestAPI apiService = requestQueue.create(RestAPI.class);
		apiService.getPushDelay(url).enqueue(new Callback<GetPushDelayModel>() {
			@Override
			public void onResponse(Call<GetPushDelayModel> call, Response<GetPushDelayModel> response) {
				// 응답처리
				GetPushDelayModel getPushDelayModel = response.body();

				if(getPushDelayModel != null && getPushDelayModel.getViewPush().equals("on")) { // 관리자 알림 ON
					// The gap is parsed as whole milliseconds for Timer.schedule, so "3000" holds
					// the alert back 3 s; a non-integer gap throws inside this callback.
					if (Integer.parseInt(getPushDelayModel.getTimeGap()) > 0) {
						//로컬알림 + 소리 + vib
						final Timer timer = new Timer();
						// The task runs on the Timer thread and applies the group rules again when
						// it fires, so setting changes made during the delay take effect. Sounds
						// still go through handler, and the call interface through the main-looper
						// callMessageHandler.
						TimerTask timerTask = new TimerTask() {
							public void run() {
								// 기본 알림 조건 (이득 공구 정보 등)
								String[] currentGongguInfo = code.split("-");
								List<String> gonguList = Arrays.asList(mInfo.getGonguListTmp(getApplicationContext()).split(","));
								List<String> myGroupList = Arrays.asList(mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefRegionMyGroupList()).split(","));

								// 기본 알림 불가 : 이익공구가 아닐 경우, 기본 호출 차단
								if ((mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefRegionMyGroup(), "N").equals("N") || mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefCheckMyGroup(), "").equals("")) && gonguList.contains(currentGongguInfo[1])) { //기본
									try {
										call(getApplicationContext(), callType, message);
										sendNotification(getApplicationContext().getString(R.string.app_name), message, false);
									} catch (Exception e) {
										e.printStackTrace();
									}
									if (callType.equals("Refresh")) {
										callMessageHandler.sendEmptyMessageDelayed(2, 100);
									} else if (callType.equals("V")) {
										callMessageHandler.sendEmptyMessageDelayed(3, 100);
									} else if (callType.equals("O")) {
										callMessageHandler.sendEmptyMessageDelayed(4, 100);
									} else {
										callMessageHandler.sendEmptyMessageDelayed(0, 100);
									}
								} else if (mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefCheckMyGroup(), "").equals("M") && myGroupList.contains(currentGongguInfo[1])) { // 마이그룹
									try {
										call(getApplicationContext(), callType, message);
										sendNotification(getApplicationContext().getString(R.string.app_name), message, false);
									} catch (Exception e) {
										e.printStackTrace();
									}
									if (callType.equals("Refresh")) {
										callMessageHandler.sendEmptyMessageDelayed(2, 100);
									} else if (callType.equals("V")) {
										callMessageHandler.sendEmptyMessageDelayed(3, 100);
									} else if (callType.equals("O")) {
										callMessageHandler.sendEmptyMessageDelayed(4, 100);
									} else {
										callMessageHandler.sendEmptyMessageDelayed(0, 100);
									}
								} else {
									//무음처리
								}

								// Removes the entry only if it still points at this timer, so a
								// newer timer stored for the same code is not removed.
								synchronized (timerMap) {
									if (timerMap.get(code) == timer) timerMap.remove(code);
								}
								// Cancelling after the single run ends this Timer's background
								// thread.
								timer.cancel();
							}
						};
						// Only the newest delayed alert per code can fire, because the timer it
						// replaces is cancelled here.
						Timer oldTimer = timerMap.put(code, timer);
						if (oldTimer != null) oldTimer.cancel();
						timer.schedule(timerTask, Integer.parseInt(getPushDelayModel.getTimeGap()));
					} else {
						//기본 알림 조건 (이득 공구 정보 등)
						String[] currentGongguInfo = code.split("-");
						List<String> gonguList = Arrays.asList(mInfo.getGonguListTmp(getApplicationContext()).split(","));
						List<String> myGroupList = Arrays.asList(mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefRegionMyGroupList()).split(","));

						//기본 알림 불가 : 이익공구가 아닐 경우, 기본 호출 차단
						if ((mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefRegionMyGroup(), "N").equals("N") || mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefCheckMyGroup(), "").equals("")) && gonguList.contains(currentGongguInfo[1])
								|| mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefCheckMyGroup(), "").equals("M") && myGroupList.contains(currentGongguInfo[1])) { // 마이그룹
							try {
								call(getApplicationContext(), callType, message);
								sendNotification(getApplicationContext().getString(R.string.app_name), message, false);

								if (callType.equals("Refresh")) {
									callMessageHandler.sendEmptyMessageDelayed(2, 100);
								} else if (callType.equals("V")) {
									callMessageHandler.sendEmptyMessageDelayed(3, 100);
								} else if (callType.equals("O")) {
									callMessageHandler.sendEmptyMessageDelayed(4, 100);
								} else {
									callMessageHandler.sendEmptyMessageDelayed(0, 100);
								}
							} catch (Exception e) {
								mInfo.showMyLog("GcmIntentService / In call [Exception] : " + e, 5, showLogFlag);
							}
						}
					}
				}
			}
			@Override
			public void onFailure(Call<GetPushDelayModel> call, Throwable t) {

			}
		});
	}

	/**
	 * 진동설정 메소드
	 */
	private void vibrateMethod() {

		// The vibration setting defaults to Tab05.vibeOnOffFlag when it has never been stored.
		if (mInfo.getSharePreferenceBooleanValue(this.getApplicationContext(), mInfo.getPrefViberator(), Tab05.vibeOnOffFlag)) {
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			// The pattern waits 0 ms, vibrates 500 ms, pauses 100 ms and vibrates 600 ms; the
			// repeat index -1 plays it once.
			vibrator.vibrate(new long[]{0, 500, 100, 600}, -1);

			mInfo.showMyLog("GcmIntentService / 진동설정함", 0, showLogFlag);
		}
	}

	/**
	 * 호출 타입에 따라서 소리, 진동, 토스트 처리
	 *
	 * @param context
	 * @param callType
	 * @param message
	 * @throws Exception
	 */
	private void call(Context context, String callType, final String message) throws Exception {

		if ("C".equalsIgnoreCase(callType) || "H".equalsIgnoreCase(callType)) {
			//취소
			handler.post(new Runnable() {
				@Override
				public void run() {
					media1Play(9);
					vibrateMethod();
					Toast.makeText(getApplicationContext(), "[취소되었습니다] : " + message, Toast.LENGTH_SHORT).show();
				}
			});
		} else if ("B".equalsIgnoreCase(callType) || "R".equalsIgnoreCase(callType) || "G".equalsIgnoreCase(callType)) {
			// Any running repeat timer is stopped and the RefreshR preference is set to false
			// first, so mRefreshRTimer is null at the next check and a new timer starts from this
			// call.
			stopRefreshRTimer();

			if (mInfo == null) mInfo = NewMoacallmanInfo.getInstance();
			mInfo.setSharePreferenceBooleanValue(context, mInfo.getPrefRefreshR(), false);

			if (mRefreshRTimer == null) {
				mRefreshRTimer = new Timer();
				mRefreshRTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						// Sound 11 keeps playing every 30 s until the RefreshR preference reads
						// true; the timer then cancels itself from its own thread.
						if (!mInfo.getSharePreferenceBooleanValue(getApplicationContext(), mInfo.getPrefRefreshR(), false)) {
							handler2.post(new Runnable() {
								@Override
								public void run() {
									media1Play(11);
								}
							});
						} else {
							stopRefreshRTimer();
						}
					}
				}, startTime, stopTime);
			}

		} else if ("S".equalsIgnoreCase(callType)) {
			//심부름
			handler.post(new Runnable() {
				@Override
				public void run() {
					media1Play(10);
					vibrateMethod();
					Toast.makeText(getApplicationContext(), "[심부름] : " + message, Toast.LENGTH_SHORT).show();
				}
			});
		} else if ("O".equalsIgnoreCase(callType)) {
			result = mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefSoundIndexName());
			// An empty stored sound index falls back to "1", which getPlayType maps to call_01.
			if (result.equals("")) {
				result = "1";
			}

			handler.post(new Runnable() {
				@Override
				public void run() {
					// Index "105" has no entry in getPlayType, and it skips media1PlayNew, so
					// vibration and the toast still happen with no sound or speech.
					if (!result.equals("105")) {
						media1PlayNew(Integer.parseInt(result), message);
					}
					vibrateMethod();

					boolean msgNotiOnOff = mInfo.getSharePreferenceBooleanValue(getApplicationContext(), mInfo.getPrefNewMessageOnOffFlag(), true);
					if (msgNotiOnOff) {
						Toast.makeText(getApplicationContext(), "[배달대행] : " + message, Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else if ("V".equalsIgnoreCase(callType)) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// V gives only a toast, with no sound or vibration, shown while the
					// new-message setting, which defaults to true, is on.
					boolean msgNotiOnOff = mInfo.getSharePreferenceBooleanValue(getApplicationContext(), mInfo.getPrefNewMessageOnOffFlag(), true);
					if (msgNotiOnOff) {
						Toast.makeText(getApplicationContext(), "[배달대행] : " + message, Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else if ("M".equalsIgnoreCase(callType)) {
			//상점메세지

			result = "12";

			handler.post(new Runnable() {
				@Override
				public void run() {
					media1Play(Integer.parseInt(result));
					vibrateMethod();
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				}
			});
		} else if ("P".equalsIgnoreCase(callType)) {
			//지점메세지
			mInfo.setSharePreferenceBooleanValue(getApplicationContext(), mInfo.getPrefBranchMessageFlag(), true);
			// The branch message and a flag are saved in preferences before sound 13 plays; unlike
			// the other types, P shows no toast.
			mInfo.setSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefBranchMessage(), message);

			result = "13";

			handler.post(new Runnable() {
				@Override
				public void run() {
					media1Play(Integer.parseInt(result));
					vibrateMethod();
				}
			});
		}
	}

	/**
	 * 사운드 파일  재생 메소드
	 *
	 * @param playType
	 */
	private void media1Play(int playType) {

		String pickListYn = mInfo.getSharePreferenceStringValue(this.getApplicationContext(), mInfo.getPrefCallState());

		if(pickListYn.equals("Y") && !mInfo.getSharePreferenceBooleanValue(this.getApplicationContext(),  mInfo.getPrefCallOnOffFlag(), true)) {
			return;
		}

		String freePaySound = "";
		try {
			freePaySound = mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefFreePaySound());
		} catch (Exception e) {

		}
		if (freePaySound.equals("Y") || freePaySound.equals("")) {
			try {
				soundManager.init(getApplicationContext());
				soundManager.addSound(0, getPlayType(playType));
				soundManager.soundPlay(0);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Needs textToSpeech to be built and initialised. The Lollipop overload is given a null
	 * utterance ID, so the progress listener gets no ID for these utterances.
	 */
	private void speak(String text) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
		} else {
			textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	/**
	 * 사운드 파일  재생 메소드 (TTS 설정 시 메시지 읽기)
	 *
	 * @param playType
	 * @param message
	 */
	private void media1PlayNew(int playType, String message) {
		try {
			callState = mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefCallState());
		} catch (Exception e) {
			callState = "N";
		}

		if(callState.equals("Y") && !mInfo.getSharePreferenceBooleanValue(getApplicationContext(),  mInfo.getPrefCallOnOffFlag(), true)) {
			return;
		}

		Boolean checkBoolTTS = mInfo.getSharePreferenceBooleanValue(getApplicationContext(), mInfo.getPrefTTSOnOffFlag(), false);
		if(checkBoolTTS) {
			try{
				if(textToSpeech == null) {
					// On first use the engine is built and the message is spoken from onInit after
					// SUCCESS. The progress listener is attached right after construction, before
					// initialisation finishes.
					textToSpeech = new TextToSpeech(getApplicationContext(),
							new TextToSpeech.OnInitListener() {
								@Override
								public void onInit(int status) {
									if (status == TextToSpeech.SUCCESS) {
										speak(message);
									}
								}
							});
					textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
						@Override
						public void onStart(String s) {

						}
						@Override
						public void onError(String s) {

						}
						@Override
						public void onDone(String s) {
							params.clear();
						}
					});
				} else {
					speak(message);
				}

				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String freePaySound = "";
		try {
			freePaySound = mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefFreePaySound());
		} catch (Exception e) {

		}

		if (freePaySound.equals("Y") || freePaySound.equals("")) {

			try {
				soundManager.init(this.getApplicationContext());
				soundManager.addSound(0, getPlayType(playType));
				soundManager.soundPlay(0);
			} catch (Exception e) {
				Log.d("#@#", e.getMessage());
			}
		}
	}

	/**
	 * Static state: cancels and clears the shared timer so the next B/R/G call builds a fresh one.
	 * Doing nothing when the timer is null makes repeated calls harmless.
	 */
	private void stopRefreshRTimer() {
		if (mRefreshRTimer != null) {
			mRefreshRTimer.cancel();
			mRefreshRTimer.purge();
			mRefreshRTimer = null;
		}
	}

	/**
	 * Runs on the main looper. Each forwarding case queues message 1 at once, and message 1
	 * removes every 0 message still pending. So when several messages arrive within 100 ms, only
	 * the first message 0 reaches the call interface, while queued 2, 3 and 4 messages are not
	 * removed.
	 */
	private Handler callMessageHandler = new Handler(Looper.getMainLooper()) {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case 0:
					try {
						mInfo.showMyLog("GcmIntentService / PushMessage Return : " + callType, 0, showLogFlag);
						// Call 함수를 호출한다.
						callInterface = mInfo.getCallInterface();

						// A call interface that is not registered throws into the catch and is
						// logged, and message 1 is still queued after it.
						callInterface.getCallMessage(callType);

					} catch (Exception e) {
						mInfo.showMyLog("GcmIntentService / callMessageHandler [Exception] : " + e, 5, showLogFlag);
					}

					callMessageHandler.sendEmptyMessageDelayed(1, 0);

					break;

				case 1:
					callMessageHandler.removeMessages(0);

					break;

				case 2: // Refresh
					try {
						// Call 함수를 호출한다.
						callInterface = mInfo.getCallInterface();

						callInterface.getCallMessage("Refresh");
					} catch (Exception e) {
					}

					callMessageHandler.sendEmptyMessageDelayed(1, 0);

					break;

				case 3: // V
					try {
						// Call 함수를 호출한다.
						callInterface = mInfo.getCallInterface();

						callInterface.getCallMessage("V");
					} catch (Exception e) {
					}

					callMessageHandler.sendEmptyMessageDelayed(1, 0);

					break;

				case 4: // O
					try {
						// Call 함수를 호출한다.
						callInterface = mInfo.getCallInterface();

						callInterface.getCallMessage("O");
					} catch (Exception e) {
					}

					callMessageHandler.sendEmptyMessageDelayed(1, 0);

					break;
			}
		}
	};

	/**
	 * Main-looper handler for T messages: 0 shows the temporary notification, and 1, one second
	 * later, cancels it and drops any 0 still waiting.
	 */
	private Handler delayHandler = new Handler(Looper.getMainLooper()) {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case 0:
					try {
						sendNotificationTmp();
					} catch (Exception e) {
						e.printStackTrace();
					}

					delayHandler.sendEmptyMessageDelayed(1, 1000);

					break;

				case 1:
					try {
						NotificationManager mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
						mNM.cancel(NOTIFICATION_ID_TMP);
					} catch (Exception e) {
						e.printStackTrace();
					}

					delayHandler.removeMessages(0);

					break;
			}
		}
	};

	/**
	 * Posts an empty, silent, auto-cancelling notification under ID 0. On Android O and later, the
	 * high-importance channel "channel01" is created first; creating a channel whose ID already
	 * exists does not change its importance.
	 */
	private void sendNotificationTmp() {
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel mChannel = new NotificationChannel( "channel01", "moacall", NotificationManager.IMPORTANCE_HIGH );
			mNotificationManager.createNotificationChannel(mChannel);

			builder = new Notification.Builder(getApplicationContext(), "channel01");

			builder.setSmallIcon(R.mipmap.ic_launcher_round); // Notification 상태바에서 보여지는 작은 아이콘
			builder.setSound(null);
			builder.setVibrate(null);
			builder.setAutoCancel(true);

			mNotificationManager.notify(NOTIFICATION_ID_TMP, builder.build());
		} else {
			builder = new Notification.Builder(getApplicationContext());

			builder.setSmallIcon(R.mipmap.ic_launcher_round); // Notification 상태바에서 보여지는 작은 아이콘
			builder.setSound(null);
			builder.setVibrate(null);
			builder.setAutoCancel(true);

			mNotificationManager.notify(NOTIFICATION_ID_TMP, builder.build());
		}
	}

	/**
	 * Posts a titled notification that opens NewStartActivity with CLEAR_TOP when tapped. It is
	 * silent because call() handles sound and vibration. Request code 0 with FLAG_UPDATE_CURRENT
	 * means every notification shares one PendingIntent, and FLAG_IMMUTABLE is required on Android
	 * 12 and later.
	 */
	private void sendNotification(String title, String message, boolean isTime) {
		Intent intent = new Intent(getApplicationContext(), NewStartActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel mChannel = new NotificationChannel( "channel01", "moacall", NotificationManager.IMPORTANCE_HIGH );

			builder = new Notification.Builder(getApplicationContext(), "channel01");
			mNotificationManager.createNotificationChannel(mChannel);
		} else {
			builder = new Notification.Builder(getApplicationContext());
		}

		builder.setSmallIcon(R.mipmap.ic_launcher_round); // Notification 상태바에서 보여지는 작은 아이콘
		builder.setContentTitle(title);
		builder.setPriority(Notification.PRIORITY_HIGH);
		builder.setSound(null);
		builder.setVibrate(null);
		builder.setContentText(message);
		builder.setAutoCancel(true);
		builder.setContentIntent(pendingIntent);

		// 개별 알림은 시간값을 ID로 사용해 쌓이게 함
		if (isTime) {
			// The cast keeps the low 32 bits of the millisecond clock, so the ID can be negative
			// but differs for messages that arrive a millisecond or more apart.
			mNotificationManager.notify((int)System.currentTimeMillis(), builder.build());
		} else {
			mNotificationManager.notify(NOTIFICATION_ID, builder.build());
		}
	}

	/**
	 * Adds one row to the store message table, passing the arguments to DBContent in this order:
	 * storeSeq, storeName, empty string, message, msgTime, "F". Any database error is swallowed,
	 * so the message is still shown even if saving it fails.
	 */
	private void setMessageData(String message, String storeSeq, String storeName, String msgTime) {
		try {
			DBContentHelper dbHelper = new DBContentHelper(getApplicationContext());
			dbHelper.addContent(new DBContent(storeSeq, storeName, "", message, msgTime, "F"), DBContentHelper.TABLE_STORE_MESSAGE);
		} catch (Exception e) {

		}
	}

	/**
	 * 관리자 메시지 저장
	 *
	 * @param message
	 */
	private void setManagerMessageData(String message) {
		try {
			DBContentHelper dbHelper = new DBContentHelper(getApplicationContext());
			// Saves the branch message as a DBContent of kind "M"; errors are swallowed, as in
			// setMessageData.
			dbHelper.addContent(new DBContent("M", message), DBContentHelper.TABLE_MANAGER_MESSAGE);
		} catch (Exception e) {

		}
	}

	@Override
	public void onNewToken(String s) {
		super.onNewToken(s);

		mInfo = NewMoacallmanInfo.getInstance();

		mInfo.setSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefFCMToken(), s);
	}

	/**
	 * Builds two Locations: the store from the payload's latitude and longitude strings, and the
	 * rider from the float preferences. A non-numeric coordinate throws NumberFormatException up
	 * into onMessageReceived.
	 */
	private float getDistance(String lat, String lng) {
		Location locationA = new Location("store");
		locationA.setLatitude(Double.parseDouble(lat));
		locationA.setLongitude(Double.parseDouble(lng));

		Location locationB = new Location("rider");
		locationB.setLatitude(mInfo.getSharePreferenceFloatValue(getApplicationContext(), mInfo.getPrefLat()));
		locationB.setLongitude(mInfo.getSharePreferenceFloatValue(getApplicationContext(), mInfo.getPrefLng()));
		// distanceTo returns metres, so dividing by 1000 gives kilometres: 1500 m becomes 1.5, in
		// the same unit as setDistance.
		float distance = locationA.distanceTo(locationB) / 1000;

		return distance;
	}

	/**
	 * Fetches the rider's blocked region and company sequences from the main domain and stores
	 * each as a comma list, which the block checks in onMessageReceived read. A null body or a
	 * failed request leaves the stored lists unchanged.
	 */
	private void getBlockList() {
		Retrofit requestQueue = new Retrofit.Builder()
				.baseUrl(mInfo.getDomain())
				.client(RetrofitLog.getLogClient())
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		RestAPI apiService = requestQueue.create(RestAPI.class);
		apiService.getBlockList(mInfo.getGisaSeq(getApplicationContext())).enqueue(new Callback<GetBlockListModel>() {
			@Override
			public void onResponse(Call<GetBlockListModel> call, Response<GetBlockListModel> response) {
				// 응답처리
				GetBlockListModel getBlockListModel = response.body();
				if (getBlockListModel == null) {
					return;
				}
				String value = "";
				if(getBlockListModel.getBlockRegionSeq().size() > 0) {
					// Joins with commas and no trailing comma, so a response [4, 7] is stored as
					// "4,7"; an empty list stores "", which makes the block check skip that list.
					for (int i = 0; i < getBlockListModel.getBlockRegionSeq().size(); i++) {
						if(i != getBlockListModel.getBlockRegionSeq().size() - 1) {
							value += getBlockListModel.getBlockRegionSeq().get(i) + ",";
						} else {
							value += getBlockListModel.getBlockRegionSeq().get(i);
						}
					}
					mInfo.setSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefBlockRegionSeq(), value);
				} else {
					mInfo.setSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefBlockRegionSeq(), "");
				}
				value = "";
				if(getBlockListModel.getBlockCompanySeq().size() > 0) {
					for(int i=0; i<getBlockListModel.getBlockCompanySeq().size(); i++) {
						if(i != getBlockListModel.getBlockCompanySeq().size() - 1) {
							value += getBlockListModel.getBlockCompanySeq().get(i) + ",";
						} else {
							value += getBlockListModel.getBlockCompanySeq().get(i);
						}
					}
					mInfo.setSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefBlockCompanySeq(), value);
				} else {
					mInfo.setSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefBlockCompanySeq(), "");
				}
			}

			@Override
			public void onFailure(Call<GetBlockListModel> call, Throwable t) {

			}
		});
	}

	/**
	 * Stores the my-group and share-group strings exactly as returned; the dispatch rule splits
	 * the first on commas, and the block check splits the second. A null body or failure keeps the
	 * old values.
	 */
	private void getMyGroupList() {
		Retrofit requestQueue = new Retrofit.Builder()
				.baseUrl(mInfo.getDomain())
				.client(RetrofitLog.getLogClient())
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		RestAPI apiService = requestQueue.create(RestAPI.class);
		apiService.getMyGroupList(mInfo.getGisaSeq(getApplicationContext())).enqueue(new Callback<GetMyGroupModel>() {
			@Override
			public void onResponse(Call<GetMyGroupModel> call, Response<GetMyGroupModel> response) {
				// 응답처리
				GetMyGroupModel getMyGroupModel = response.body();

				if(getMyGroupModel != null){
					mInfo.setSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefRegionMyGroupList(), getMyGroupModel.getRegionMyGroupList());
					mInfo.setSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefRegionShareGroupList(), getMyGroupModel.getRegionShareGroupList());
				}
			}

			@Override
			public void onFailure(Call<GetMyGroupModel> call, Throwable t) {

			}
		});
	}

	/**
	 * Turns the stored radius index into a kilometre limit. A pending change in mInfo.changedValue
	 * is applied once. A sum below 0 gives index 1 and a sum of exactly 0 gives index 0, neither
	 * of which is saved; any other sum is saved and read back. isChanged is then cleared so the
	 * change is not applied again.
	 */
	private float setDistance(int currentSeq) {
		//반경체크
		String distance = "";
		int distanceSeq = currentSeq;
		float defaultDistance = 0;

		if(mInfo.isChanged) {
			if (currentSeq + mInfo.changedValue < 0) {
				distanceSeq = 1;
			} else {

				if ((currentSeq + mInfo.changedValue) == 0) {
					distanceSeq = 0;
				} else {
					mInfo.setSharePreferenceIntegerValue(getApplicationContext(), mInfo.getPrefLimitDistance(), currentSeq + mInfo.changedValue);
					distanceSeq = mInfo.getSharePreferenceIntegerValue(getApplicationContext(), mInfo.getPrefLimitDistance());
				}
			}

			mInfo.isChanged = false;
		}

		String pickupDistanceMin = mInfo.getSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefPickupDistanceMin());

		// Index 0 gives 10000 km. For indexes 1 to 9, a known pickupDistanceMin value i picks the
		// entry at position index-1+i from the ladder 0.1, 0.3, 0.5, 1.0, 1.5, 2.0, 2.5, 3, 5, 10.
		// For example, index 3 with min "2" gives position 4, which is 1.5 km. An unknown min
		// falls back to that row's own else value.
		if (distanceSeq == 0) {
			defaultDistance = 10000;
		} else if (distanceSeq == 1) {
			if(pickupDistanceMin.equals("0")) {
				distance = "0.1";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("1")) {
				distance = "0.3";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("2")) {
				distance = "0.5";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("3")) {
				distance = "1.0";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("4")) {
				distance = "1.5";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("5")) {
				distance = "2.0";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("6")) {
				distance = "2.5";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("7")) {
				distance = "3";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("8")) {
				distance = "5";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("9")) {
				distance = "10";
				defaultDistance = Float.parseFloat(distance);
			} else {
				distance = "0.1";
				defaultDistance = Float.parseFloat(distance);
			}
		} else if (distanceSeq == 2) {
			if(pickupDistanceMin.equals("0")) {
				distance = "0.3";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("1")) {
				distance = "0.5";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("2")) {
				distance = "1.0";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("3")) {
				distance = "1.5";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("4")) {
				distance = "2.0";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("5")) {
				distance = "2.5";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("6")) {
				distance = "3";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("7")) {
				distance = "5";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("8")) {
				distance = "10";
				defaultDistance = Float.parseFloat(distance);
			} else {
				distance = "0.3";
				defaultDistance = Float.parseFloat(distance);
			}
		} else if (distanceSeq == 3) {
			if(pickupDistanceMin.equals("0")) {
				distance = "0.5";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("1")) {
				distance = "1.0";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("2")) {
				distance = "1.5";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("3")) {
				distance = "2.0";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("4")) {
				distance = "2.5";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("5")) {
				distance = "3";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("6")) {
				distance = "5";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("7")) {
				distance = "10";
				defaultDistance = Float.parseFloat(distance);
			} else {
				distance = "0.5";
				defaultDistance = Float.parseFloat(distance);
			}
		} else if (distanceSeq == 4) {
			if(pickupDistanceMin.equals("0")) {
				distance = "1.0";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("1")) {
				distance = "1.5";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("2")) {
				distance = "2.0";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("3")) {
				distance = "2.5";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("4")) {
				distance = "3";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("5")) {
				distance = "5";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("6")) {
				distance = "10";
				defaultDistance = Float.parseFloat(distance);
			} else {
				distance = "1.0";
				defaultDistance = Float.parseFloat(distance);
			}
		} else if (distanceSeq == 5) {
			if(pickupDistanceMin.equals("0")) {
				distance = "1.5";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("1")) {
				distance = "2.0";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("2")) {
				distance = "2.5";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("3")) {
				distance = "3";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("4")) {
				distance = "5";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("5")) {
				distance = "10";
				defaultDistance = Float.parseFloat(distance);
			} else {
				distance = "1.5";
				defaultDistance = Float.parseFloat(distance);
			}
		} else if (distanceSeq == 6) {
			if(pickupDistanceMin.equals("0")) {
				distance = "2.0";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("1")) {
				distance = "2.5";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("2")) {
				distance = "3";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("3")) {
				distance = "5";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("4")) {
				distance = "10";
				defaultDistance = Float.parseFloat(distance);
			} else {
				distance = "3";
				defaultDistance = Float.parseFloat(distance);
			}
		} else if (distanceSeq == 7) {
			if(pickupDistanceMin.equals("0")) {
				distance = "2.5";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("1")) {
				distance = "3";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("2")) {
				distance = "5";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("3")) {
				distance = "10";
				defaultDistance = Float.parseFloat(distance);
			} else {
				distance = "2.5";
				defaultDistance = Float.parseFloat(distance);
			}
		} else if (distanceSeq == 8) {
			if(pickupDistanceMin.equals("0")) {
				distance = "3";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("1")) {
				distance = "5";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("2")) {
				distance = "10";
				defaultDistance = Float.parseFloat(distance);
			} else {
				distance = "3";
				defaultDistance = Float.parseFloat(distance);
			}
		} else if (distanceSeq == 9) {
			if(pickupDistanceMin.equals("0")) {
				distance = "5";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("1")) {
				distance = "10";
				defaultDistance = Float.parseFloat(distance);
			} else {
				distance = "5";
				defaultDistance = Float.parseFloat(distance);
			}
		} else if (distanceSeq == 10) {
			// Index 10 gives 10 km whatever the pickupDistanceMin value.
			distance = "10";
			defaultDistance = Float.parseFloat(distance);
		} else {
			//기본
			if(pickupDistanceMin.equals("0")) {
				distance = "0.1";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("1")) {
				distance = "0.3";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("2")) {
				distance = "0.5";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("3")) {
				distance = "1.0";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("4")) {
				distance = "1.5";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("5")) {
				distance = "2.0";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("6")) {
				distance = "2.5";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("7")) {
				distance = "3";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("8")) {
				distance = "5";
				defaultDistance = Float.parseFloat(distance);
			} else if(pickupDistanceMin.equals("9")) {
				distance = "10";
				defaultDistance = Float.parseFloat(distance);
			}
		}

		return defaultDistance;
	}

	/**
	 * 사운드 리소스 ID 반환
	 *
	 * @param playType
	 * @return
	 */
	private int getPlayType(int playType) {

		int returnValue = 0;

		switch (playType) {

			case 1:
				returnValue = R.raw.call_01;
				break;
			case 2:
				returnValue = R.raw.call_02;
				break;
			case 3:
				returnValue = R.raw.call_09;
				break;
			case 4:
				returnValue = R.raw.call_04;
				break;
			case 5:
				returnValue = R.raw.call_05;
				break;
			case 6:
				returnValue = R.raw.call_10;
				break;
			case 7:
				returnValue = R.raw.call_07;
				break;
			case 8:
				returnValue = R.raw.call_08;
				break;
			case 9:
				returnValue = R.raw.cancle_bell;
				break;
			case 10:
				returnValue = R.raw.simbulum_bell;
				break;
			case 11:
				returnValue = R.raw.sound5;
				break;
			case 12: // 상점메세지
				returnValue = R.raw.store_message;
				break;
			case 13: // 관리자메세지
				returnValue = R.raw.message_manager;
				break;
			case 100:
				returnValue = R.raw.noti_sound_1;
				break;
			case 101:
				returnValue = R.raw.noti_sound_2;
				break;
			case 102:
				returnValue = R.raw.noti_sound_3;
				break;
			case 103:
				returnValue = R.raw.noti_sound_4;
				break;
			case 104:
				returnValue = R.raw.noti_sound_5;
				break;
		}

		return returnValue;
	}

	@Override
	public void onInit(int status) {
	}
}
