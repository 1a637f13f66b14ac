/*
 * Shows card payments that can be cancelled and sends the chosen one to a cancel path picked by
 * its issuer code. onCreate binds the views and the list adapter, then hands the launch intent to
 * onNewIntent, which either builds one entry from extras ("called_payapp_cancel") or downloads a
 * JSON list in the background ("called_list_cancel"). A row tap stores its index in mFinalResPos
 * and leads to a confirmation dialog. Code "1" calls PayappCardAccountController, whose result
 * comes back through mHan_PayAppPayment; code "5" starts an external activity read in
 * onActivityResult; code "6" sends a request whose result arrives as a broadcast and is posted to
 * the server by setPaymentCancelRequest. All result paths read the row at mFinalResPos, and
 * strCalledPkg decides which branch onActivityResult takes.
 */
package com.quataren.payapp.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Dictionary;
import com.common.Globals;
import com.common.RestAPI;
import com.common.RetrofitLog;
import com.common.Util;
import com.velvitra.model.KisResponseModel;
import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.Tab02Delivery;
import com.gh.goodman.moaman.tab.Tab03Delivery;
import com.gh.goodman.moaman.tab.dialog.CustomDialogOneButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quataren.listadapter.ListAdapter_CancelCardPayment;
import com.quataren.payapp.payment.module.PayappCardAccountController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Every cancel path reads the row in mDic_CardCancelArray at mFinalResPos, so that index must be
 * set by a row tap before any result arrives.
 */
public class ActivityCancelCardPayment extends Activity
{
	private NewMoacallmanInfo				mNewMoacallmanInfo;					// 모아콜맨정보

	private ProgressDialog					mProgressCancelCardPayment;

	private PayappCardAccountController		mPayappCardAccountController;

	/**
	 * Set by the broadcast receiver once a result map has been parsed; onActivityResult checks it
	 * to decide whether to return a result before finishing.
	 */
	private KisResponseModel				responseModel;

	/**
	 * These fields are filled from launch extras or Globals in the "called_payapp_cancel" branch
	 * of onNewIntent and copied into the single entry built by onInit_PayappCancel.
	 */
	private String							SPECIAL_TOKEN_PAYAPP_ID;
	private String							SPECIAL_TOKEN_PAYAPP_KEY;
	private String							SPECIAL_AFFILIATE_AMMOUNT;
	private String							SPECIAL_AFFILIATE_CONFIRM_NUM;
	private String							SPECIAL_AFFILIATE_DELIVER_NAME;		// 가맹점이름
	private String							SPECIAL_AFFILIATE_REQUEST_SEQ;
	private String							SPECIAL_PAYMENT_SUCC_MUL_NO;
	private String							strStoreAddr;
	private String							strStoreOwner;

	/**
	 * Set just before an external app is started; onActivityResult compares strCalledPkg to choose
	 * between its two branches, and the broadcast path copies it into the result.
	 */
	private String							strCalledPkg;
	private String							strCalledAct;

	private String							strDestinationAddr;

	private String							strTradeDate;
	/**
	 * Filled from a launch extra, or from the selected row on success, and sent back in the result
	 * intent as "svc_credit_id".
	 */
	private String							strSvcCreditId;

	private ListView						listActivityCancelCardPaymentArray;	// 리스트
	private ListAdapter_CancelCardPayment	mListAdapter_CancelCardPayment;		// 리스트어탭터
	private String							strGetJsonData;						// JSON STRING
	/**
	 * Holds the "called_cancel_layer" extra; the click handler and the success handler branch on
	 * it, so it must be set before any row is tapped.
	 */
	private String							strWhatCancelType;					// 어디서 왔는지 알아야함.

	private TextView						txtTopPaymentModuleTitle;

	/**
	 * Receives the result of the issuer code "6" cancel as a serialized map, turns it into a
	 * KisResponseModel and reports the cancel to the server through setPaymentCancelRequest.
	 */
	BroadcastReceiver						mBroadFirstPaymentResult	= new BroadcastReceiver()
																		{

																			@Override
																			public void onReceive(Context context, Intent data)
																			{
																				String strAction = data.getAction();

																				// The filter registered in onCreate holds two
																				// actions, so any action other than this result,
																				// including the list-cancel action, goes to the else
																				// branch and closes the activity.
																				if ("co.kr.kisvan.konpay.result".equals(strAction))
																				{
																					// A missing "result" extra makes the cast value
																					// null; the loop below then throws and the catch
																					// shows the failure toast.
																					try
																					{
																						@SuppressWarnings("unchecked")
																						HashMap<String, String> tempResult = (HashMap<String, String>) data.getSerializableExtra("result");
																						// Only values of keys that already exist are
																						// replaced, so the map's key set does not change
																						// while it is being walked; null values are left as
																						// they are.
																						for (String mKey : tempResult.keySet())
																						{
																							String mValue = tempResult.get(mKey);
																							if (mValue != null)
																							{
																								tempResult.put(mKey, mValue.trim());
																							}
																						}
																						responseModel = parseResponseModel(tempResult);
																						if (responseModel != null)
																						{

																							// The row fields come from the entry the user
																							// tapped; the numbers from the card app come from
																							// responseModel.
																							Intent paymentDataIntent = new Intent();
																							paymentDataIntent.putExtra("list_payment_cancel_what_modules", strCalledPkg);
																							paymentDataIntent.putExtra("승인번호", SPECIAL_PAYMENT_SUCC_MUL_NO);
																							paymentDataIntent.putExtra("발급사명", "승인취소");
																							paymentDataIntent.putExtra("8022", "cancel");
																							paymentDataIntent.putExtra("8023", "0");
																							paymentDataIntent.putExtra("goods_pay", mDic_CardCancelArray.get(mFinalResPos).getString("goods_pay"));
																							paymentDataIntent.putExtra("goods_name", mDic_CardCancelArray.get(mFinalResPos).getString("goods_name"));
																							paymentDataIntent.putExtra("company_seq", mDic_CardCancelArray.get(mFinalResPos).getString("company_seq"));
																							paymentDataIntent.putExtra("payok", "cancel");
																							paymentDataIntent.putExtra("region_seq", mDic_CardCancelArray.get(mFinalResPos).getString("region_seq"));
																							paymentDataIntent.putExtra("business_no", mDic_CardCancelArray.get(mFinalResPos).getString("business_no"));
																							strSvcCreditId = mDic_CardCancelArray.get(mFinalResPos).getString("svc_credit_id");
																							paymentDataIntent.putExtra("svc_credit_id", strSvcCreditId);
																							String strCompanySeq = mDic_CardCancelArray.get(mFinalResPos).getString("company_seq");
																							// Builds a new order number from the row's
																							// company_seq and the current time in milliseconds,
																							// e.g. company_seq "12" and 1234567890123 give
																							// "12_1234567890123".
																							String strCurrentTime = String.valueOf(System.currentTimeMillis());
																							String strNewOrderNum = strCompanySeq + "_" + strCurrentTime;

																							paymentDataIntent.putExtra("TRAN_NO", "0");
																							paymentDataIntent.putExtra("SHOP_BIZ_NUM", mDic_CardCancelArray.get(mFinalResPos).getString("business_no"));
																							// The same outAuthNo value is sent both as the
																							// approval number and as the original approval
																							// number.
																							paymentDataIntent.putExtra("APPROVAL_NUM", responseModel.getOutAuthNo());
																							paymentDataIntent.putExtra("APPROVAL_DATE", responseModel.getOutAuthDate());
																							paymentDataIntent.putExtra("CARD_NUM", responseModel.getCardBinNo());
																							paymentDataIntent.putExtra("TOTAL_AMOUNT", responseModel.getInTranAmt());
																							paymentDataIntent.putExtra("TAX", responseModel.getInVatAmt());
																							paymentDataIntent.putExtra("ACQUIRER_CODE", responseModel.getOutAccepterCode());
																							paymentDataIntent.putExtra("ACQUIRER_NAME", responseModel.getOutAccepterName());
																							paymentDataIntent.putExtra("CARD_NAME", responseModel.getOutIssuerName());
																							paymentDataIntent.putExtra("ORG_APPROVAL_NUM", responseModel.getOutAuthNo());
																							paymentDataIntent.putExtra("INSTALLMENT", responseModel.getInstallment());
																							paymentDataIntent.putExtra("ORDER_NUM", strNewOrderNum);
																							paymentDataIntent.putExtra("CUSTOMER_CODE", mDic_CardCancelArray.get(mFinalResPos).getString("company_seq"));

																							paymentDataIntent.putExtra("company_seq", mDic_CardCancelArray.get(mFinalResPos).getString("company_seq"));
																							paymentDataIntent.putExtra("request_seq", mDic_CardCancelArray.get(mFinalResPos).getString("trade_no"));

																							// The whole model goes in as a Serializable extra;
																							// setPaymentCancelRequest reads it back under the
																							// same "KisResponse" key.
																							paymentDataIntent.putExtra("KisResponse", responseModel);

																							// 상태 전송
																							setPaymentCancelRequest(paymentDataIntent);
																						}

																					}
																					catch (Exception e1)
																					{
																						e1.printStackTrace();
																						Util.toast(ActivityCancelCardPayment.this, "카드 결제취소 결과를 처리하지 못했습니다.", Toast.LENGTH_LONG);
																					}
																				}
																				else
																				{
																					finish();
																				}
																			}
																		};

	/**
	 * The adapter is built over this same list object, so adding or clearing entries here changes
	 * what the list shows.
	 */
	private ArrayList<Dictionary>			mDic_CardCancelArray			= new ArrayList<Dictionary>();	// 가맹점정보 어레이
	/**
	 * Written by the row click handler and read by every later dialog, handler and result path to
	 * find the chosen entry.
	 */
	private int								mFinalResPos				= 0;							// 선택된
																											// 가맹점포지션

	@SuppressLint("HandlerLeak")
	Handler									mHan_PayAppPayment			= new Handler(Looper.getMainLooper())
																		{

																			public void handleMessage(Message msg)
																			{

																				// The progress dialog is closed before any message
																				// code is examined, so it is dismissed for both
																				// handled codes and for codes with no case.
																				if (mProgressCancelCardPayment != null)
																				{
																					mProgressCancelCardPayment.dismiss();
																					mProgressCancelCardPayment = null;
																				}

																				switch (msg.what)
																				{
																					// Message code 10015 carries a
																					// PayappCardAccountController.CardCancelResult in
																					// msg.obj; a state of "1" counts as success and any
																					// other state shows the result's error text.
																					case 10015: {
																						PayappCardAccountController.CardCancelResult r = (PayappCardAccountController.CardCancelResult) msg.obj;
																						if (r.getState().equals("1"))
																						{
																							Util.toast(ActivityCancelCardPayment.this, "취소가 완료되었습니다.", Toast.LENGTH_LONG);

																							Intent paymentDataIntent = new Intent();
																							paymentDataIntent.putExtra("승인번호",
																									mDic_CardCancelArray.get(mFinalResPos).getString("mul_no"));
																							paymentDataIntent.putExtra("발급사명", "승인취소");
																							paymentDataIntent.putExtra("8022", "cancel");
																							paymentDataIntent.putExtra("8023", "0");
																							// Only the downloaded-list mode adds the row's
																							// goods, company, region and business fields; the
																							// single-entry mode keeps strSvcCreditId as read
																							// from the launch extras.
																							if (strWhatCancelType.equals("called_list_cancel"))
																							{
																								paymentDataIntent.putExtra("goods_pay",
																										mDic_CardCancelArray.get(mFinalResPos).getString("goods_pay"));
																								paymentDataIntent.putExtra("goods_name",
																										mDic_CardCancelArray.get(mFinalResPos).getString("goods_name"));
																								paymentDataIntent.putExtra("company_seq",
																										mDic_CardCancelArray.get(mFinalResPos).getString("company_seq"));
																								paymentDataIntent.putExtra("payok", "cancel");
																								paymentDataIntent.putExtra("request_seq",
																										mDic_CardCancelArray.get(mFinalResPos).getString("request_seq"));
																								paymentDataIntent.putExtra("region_seq",
																										mDic_CardCancelArray.get(mFinalResPos).getString("region_seq"));
																								paymentDataIntent.putExtra("business_no",
																										mDic_CardCancelArray.get(mFinalResPos).getString("business_no"));
																								strSvcCreditId = mDic_CardCancelArray.get(mFinalResPos).getString("svc_credit_id");
																							}
																							paymentDataIntent.putExtra("svc_credit_id", strSvcCreditId);
																							paymentDataIntent.putExtra("state", r.getState());
																							paymentDataIntent.putExtra("errorMessage", r.getErrorMessage());

																							// -1 is the value of Activity.RESULT_OK, so the
																							// caller sees a successful result carrying these
																							// extras.
																							setResult(-1, paymentDataIntent);
																							finish();
																						}
																						else
																						{
																							AlertDialog.Builder b = new AlertDialog.Builder(ActivityCancelCardPayment.this);
																							b.setTitle("에러");
																							b.setMessage(r.getErrorMessage());
																							b.setCancelable(true);
																							b.setPositiveButton("확인", null);
																							b.show();
																						}

																					}
																						break;
																					// Message code 10013 carries no payload here and
																					// only shows a fixed failure dialog; the activity
																					// stays open for another try.
																					case 10013: {
																						AlertDialog.Builder b = new AlertDialog.Builder(ActivityCancelCardPayment.this);
																						b.setTitle("에러");
																						b.setMessage("카드 결제취소가 실패되었습니다");
																						b.setCancelable(true);
																						b.setPositiveButton("확인", null);
																						b.show();
																					}
																						break;

																				}

																			}
																		};

	/**
	 * Keeps the "json_result" array from the last download; the entries copied from it into
	 * mDic_CardCancelArray are what the screen uses.
	 */
	private JSONArray						mJsonArray					= null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Views and adapter are set up before onNewIntent runs because the list branch writes to
		// the title view and both branches fill the list the adapter already holds.
		setContentView(R.layout.activity_cancel_card_payment);

		mNewMoacallmanInfo = NewMoacallmanInfo.getInstance();

		onViewSettings();
		onAdapterSettings();

		onNewIntent(getIntent());

		// Both actions go to the same receiver, which treats the card result action specially and
		// finishes the activity for the other one.
		IntentFilter mNewIntentFilter = new IntentFilter();
		mNewIntentFilter.addAction("com.moacall.receiver.firstpayment_list_cancel");
		mNewIntentFilter.addAction("co.kr.kisvan.konpay.result");

		// From Android 14 on, a target of 34 must say whether other apps may send; the KIS app sends
		// its result.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(mBroadFirstPaymentResult, mNewIntentFilter, Context.RECEIVER_EXPORTED);
		else
			registerReceiver(mBroadFirstPaymentResult, mNewIntentFilter);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		// Only the two values below start a mode; any other value sets up nothing, so the list
		// stays empty.
		strWhatCancelType = intent.getStringExtra("called_cancel_layer");

		if (strWhatCancelType.equals("called_payapp_cancel"))
		{
			SPECIAL_TOKEN_PAYAPP_ID = Globals.TOKEN_PAYAPP_AFFILIATE_REG_ID;
			SPECIAL_TOKEN_PAYAPP_KEY = Globals.TOKEN_PAYAPP_AFFILIATE_REG_KEY;
			intent.getStringExtra("affiliate_s_num");
			SPECIAL_AFFILIATE_AMMOUNT = intent.getStringExtra("affiliate_ammount");
			intent.getStringExtra("affiliate_request_type");
			SPECIAL_AFFILIATE_CONFIRM_NUM = intent.getStringExtra("affiliate_confirm_num");
			SPECIAL_AFFILIATE_DELIVER_NAME = intent.getStringExtra("store_name");
			intent.getStringExtra("affiliate_company_seq");
			SPECIAL_AFFILIATE_REQUEST_SEQ = intent.getStringExtra("affiliate_request_seq");
			intent.getStringExtra("affiliate_region_seq");
			intent.getStringExtra("checked_phone_udid");
			intent.getStringExtra("payment_gisa_num");
			strDestinationAddr = intent.getStringExtra("destination_address");
			strTradeDate = intent.getStringExtra("trade_date");
			strSvcCreditId = intent.getStringExtra("svc_credit_id");

			onInit_PayappCancel();
		}
		else if (strWhatCancelType.equals("called_list_cancel"))
		{
			txtTopPaymentModuleTitle.setText("카드 결제 내역");
			onInit_ListCancel();
		}
	}

	/**
	 * 결제 취소에 관한 레이어.
	 */
	private void onInit_PayappCancel()
	{
		// The global flag is set to true and copied into the entry, so onPaymentCanceled lets this
		// single entry through its cancelable check.
		Globals.CANCELABLE_STATUS = true;

		Dictionary mDic_CardCancel = new Dictionary();

		mDic_CardCancel.addString("trade_no", SPECIAL_AFFILIATE_REQUEST_SEQ);
		mDic_CardCancel.addString("trade_type", "CC");
		mDic_CardCancel.addString("mul_no", SPECIAL_AFFILIATE_CONFIRM_NUM);
		mDic_CardCancel.addString("goods_name", SPECIAL_AFFILIATE_DELIVER_NAME);
		// Appends the won sign to the raw amount, e.g. "15000" becomes "15000원"; this entry
		// follows the issuer code "1" path, which does not parse this value.
		mDic_CardCancel.addString("goods_pay", SPECIAL_AFFILIATE_AMMOUNT + "원");
		mDic_CardCancel.addString("affiliate_payapp_id", SPECIAL_TOKEN_PAYAPP_ID);
		mDic_CardCancel.addString("affiliate_payapp_key", SPECIAL_TOKEN_PAYAPP_KEY);
		mDic_CardCancel.addString("trade_date", strTradeDate);
		mDic_CardCancel.addString("destination_address", strDestinationAddr);

		// Issuer code "1" routes this entry to the PayappCardAccountController branch in
		// onPaymentCanceled.
		mDic_CardCancel.addString("issuer_code", "1"); // 1: 페이앱

		mDic_CardCancel.addObject("cancelable_status", Globals.CANCELABLE_STATUS);
		mDic_CardCancel.addObject("store_addr", strStoreAddr);
		mDic_CardCancel.addObject("store_owner", strStoreOwner);

		// The single entry becomes index 0, which is where mFinalResPos points once the row is
		// tapped.
		mDic_CardCancelArray.add(mDic_CardCancel);
	}

	/**
	 * 결제 취소에 관한 레이어.
	 */
	private void onInit_ListCancel()
	{
		// Builds the request URL from the stored domain and the current gisa sequence; the
		// response is read and parsed in mAsyncGetPaymentListDataJSON.
		mAsyncGetPaymentListDataJSON mAsyncGetPaymentListDataJSON = new mAsyncGetPaymentListDataJSON();
		mAsyncGetPaymentListDataJSON.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR,
				mNewMoacallmanInfo.getDomain() + "/mobile_svc/android/get_card_payment_list.php?gisa_seq=" + mNewMoacallmanInfo.getGisaSeq(this));
	}

	/**
	 * 결제 취소에 관한 아답터 레이어
	 */
	private void onAdapterSettings()
	{
		// Runs once from onCreate and again after a successful download; each call makes a new
		// adapter over the same list and sets it on the ListView.
		mListAdapter_CancelCardPayment = new ListAdapter_CancelCardPayment(
				this,
				mDic_CardCancelArray,
				new ListAdapter_CancelCardPayment.onCancelCardPayment_Interface()
				{

					@Override
					public void onCancelCardPayment_OnClickBody(int position)
					{

						// Stored before any branch so that dialogs and results shown later all
						// refer to the row that was tapped.
						mFinalResPos = position;

						if (strWhatCancelType.equals("called_payapp_cancel"))
						{
							// The entry built by onInit_PayappCancel has no "cash_receipt" key, so
							// this null-safe check is false there and the cancel confirmation
							// follows.
							if ("Y".equals(mDic_CardCancelArray.get(mFinalResPos).getString("cash_receipt")))
							{
								final CustomDialogOneButton dialog = new CustomDialogOneButton(ActivityCancelCardPayment.this, "취소 실패", "완료탭에서 현금영수증 취소 후 시도해주세요.", "확인");
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
								dialog.setPositiveButton("확인", new android.view.View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										dialog.dismiss();
									}
								});
								dialog.show();
							}
							else
							{
								onPaymentCanceled();
							}
						}
						else if (strWhatCancelType.equals("called_list_cancel"))
						{
							Util.questionDialog(ActivityCancelCardPayment.this, "", "", "결제 취소", "영수증 발송", new Util.QuestionDialogCallback()
							{
								@Override
								public void onSelected(DialogInterface dialogInterface, int which)
								{
									// 1: 결제 취소, 0: 영수증 발송
									if (which == 1)
									{
										// Entries built from the JSON list always have a
										// "cash_receipt" value, because parsing stops with a
										// JSONException when the key is missing.
										if (mDic_CardCancelArray.get(mFinalResPos).getString("cash_receipt").equals("Y"))
										{
											final CustomDialogOneButton dialog = new CustomDialogOneButton(ActivityCancelCardPayment.this, "취소 실패", "완료탭에서 현금영수증 취소 후 시도해주세요.",
													"확인");
											dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
											dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
											dialog.setPositiveButton("확인", new android.view.View.OnClickListener()
											{
												@Override
												public void onClick(View v)
												{
													dialog.dismiss();
												}
											});
											dialog.show();
										}
										else
										{
											onPaymentCanceled();
										}
									}
									else if (which == 0)
									{
										// Opens the receipt screen for this payment, keyed by the
										// row's svc_credit_id.
										Intent mIntent = new Intent(ActivityCancelCardPayment.this, ActivityMailSmsSend.class);
										mIntent.putExtra("search_type", "svc_idx");
										mIntent.putExtra("svc_idx", mDic_CardCancelArray.get(mFinalResPos).getString("svc_credit_id"));
										startActivity(mIntent);
									}
								}
							});
						}
					}
				});
		listActivityCancelCardPaymentArray.setAdapter(mListAdapter_CancelCardPayment);
	}

	/**
	 * 결제 취소가 가능하다면, 알람팝업.
	 */
	private void onPaymentCanceled()
	{
		// 최종 팝업이 뜨고, 결제 취소 가능. 특이, 취소 가능하지 않으면 취소 불가 문구 및 팝업
		if ((Boolean) mDic_CardCancelArray.get(mFinalResPos).getObject("cancelable_status"))
		{
			AlertDialog.Builder mAlert_InputTime = new AlertDialog.Builder(ActivityCancelCardPayment.this);
			String strNewResult = "";

			// Builds the confirmation text from the row's number, date, store, amount and approval
			// number, one per line.
			strNewResult = "결제번호 : " + mDic_CardCancelArray.get(mFinalResPos).getString("trade_no") + "\n";
			strNewResult += "거래일자 : " + mDic_CardCancelArray.get(mFinalResPos).getString("trade_date") + "\n";
			strNewResult += "가맹점 : " + mDic_CardCancelArray.get(mFinalResPos).getString("goods_name") + "\n";
			strNewResult += "결제금액 : " + mDic_CardCancelArray.get(mFinalResPos).getString("goods_pay") + "\n";
			strNewResult += "승인번호 : " + mDic_CardCancelArray.get(mFinalResPos).getString("mul_no") + "\n\n";
			strNewResult += "해당 거래를 정말 취소 하시겠습니까?";

			mAlert_InputTime.setTitle("결제 취소");
			mAlert_InputTime.setMessage(strNewResult);
			mAlert_InputTime.setCancelable(true);

			mAlert_InputTime.setNegativeButton("취소", null);
			mAlert_InputTime.setPositiveButton("확인", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{

					// Picks the cancel path from the row's issuer code; codes other than "1", "5"
					// and "6" have no case, so confirming does nothing.
					String strCurrentInuse = mDic_CardCancelArray.get(mFinalResPos).getString("issuer_code");

					switch (strCurrentInuse)
					{
						case "1": // 페이앱
							// Both credentials must be present; if either is null only a toast is
							// shown and nothing is sent.
							if (mDic_CardCancelArray.get(mFinalResPos).getString("affiliate_payapp_id") != null
									&& mDic_CardCancelArray.get(mFinalResPos).getString("affiliate_payapp_key") != null)
							{
								// This progress dialog stays open until mHan_PayAppPayment
								// receives a message and dismisses it.
								mProgressCancelCardPayment = ProgressDialog.show(ActivityCancelCardPayment.this, "결제 취소중..", "결제 취소중..");

								// The controller is handed the main-thread handler and reports
								// back through it with message code 10015 or 10013.
								mPayappCardAccountController = new PayappCardAccountController();
								mPayappCardAccountController.requestCancel(mDic_CardCancelArray.get(mFinalResPos).getString("affiliate_payapp_id"),
										mDic_CardCancelArray.get(mFinalResPos).getString("mul_no"), mDic_CardCancelArray.get(mFinalResPos).getString("affiliate_payapp_key"),
										mHan_PayAppPayment);
							}
							else
							{
								Util.toast(ActivityCancelCardPayment.this,
										"인증 정보가 올바르지 않습니다, 관리자에게 문의해주세요.",
										Toast.LENGTH_LONG);
							}
							break;

						case "5": // KICC
							if (mDic_CardCancelArray.get(mFinalResPos).getString("affiliate_kicc_biz_num") != null
									&& mDic_CardCancelArray.get(mFinalResPos).getString("affiliate_kicc_tid") != null)
							{
								// The store phone numbers and terminal values are written into
								// static fields of other classes before the external app starts,
								// so code elsewhere can read them while this cancel is running.
								Tab02Delivery.mStorePhoneNumber2 = mDic_CardCancelArray.get(mFinalResPos).getString("store_hp");
								Tab02Delivery.mStorePhoneNumber = mDic_CardCancelArray.get(mFinalResPos).getString("store_phone");
								Tab03Delivery.mStorePhoneNumber2 = mDic_CardCancelArray.get(mFinalResPos).getString("store_hp");
								Tab03Delivery.mStorePhoneNumber = mDic_CardCancelArray.get(mFinalResPos).getString("store_phone");
								Globals.TOKEN_KICC_BIZ_NUM = mDic_CardCancelArray.get(mFinalResPos).getString("affiliate_kicc_biz_num");
								Globals.TOKEN_KICC_TID = mDic_CardCancelArray.get(mFinalResPos).getString("affiliate_kicc_tid");
								// Setting strCalledPkg here sends the result of this launch to the
								// second branch of onActivityResult.
								strCalledPkg = "kr.co.kicc.ecm";
								strCalledAct = "kr.co.kicc.ecm.SmartCcmsMain";

								Intent mIntentPayment = new Intent(Intent.ACTION_MAIN);
								mIntentPayment.setClassName("kr.co.kicc.ecm", "kr.co.kicc.ecm.SmartCcmsMain");
								mIntentPayment.putExtra("TRAN_NO", "0");
								mIntentPayment.putExtra("TOTAL_AMOUNT", mDic_CardCancelArray.get(mFinalResPos).getString("goods_pay"));
								// Tax is the amount divided by 11, rounded: "11000" gives 1000 and
								// "15000" gives 1363.64, rounded to "1364"; an amount that is not
								// plain digits throws NumberFormatException.
								mIntentPayment.putExtra("TAX", "" + (int) Math.round(Integer.parseInt(mDic_CardCancelArray.get(mFinalResPos).getString("goods_pay")) / 11.0));
								mIntentPayment.putExtra("TIP", "0");
								mIntentPayment.putExtra("ORDER_NUM", mDic_CardCancelArray.get(mFinalResPos).getString("request_seq"));
								mIntentPayment.putExtra("CUSTOMER_CODE", mDic_CardCancelArray.get(mFinalResPos).getString("company_seq"));
								mIntentPayment.putExtra("RECEIPT_EMAIL", "");
								mIntentPayment.putExtra("RECEIPT_SMS", "");
								mIntentPayment.putExtra("INSTALLMENT", mDic_CardCancelArray.get(mFinalResPos).getString("trade_installment"));
								mIntentPayment.putExtra("TRAN_TYPE", "credit_cancel");
								mIntentPayment.putExtra("APPROVAL_NUM", mDic_CardCancelArray.get(mFinalResPos).getString("mul_no"));
								mIntentPayment.putExtra("APPROVAL_DATE", mDic_CardCancelArray.get(mFinalResPos).getString("merchant_no"));

								mIntentPayment.putExtra("SHOP_TID", Globals.TOKEN_KICC_TID);
								mIntentPayment.putExtra("SHOP_BIZ_NUM", Globals.TOKEN_KICC_BIZ_NUM);
								mIntentPayment.putExtra("SHOP_NAME", mDic_CardCancelArray.get(mFinalResPos).getString("goods_name"));
								mIntentPayment.putExtra("SHOP_OWNER", mDic_CardCancelArray.get(mFinalResPos).getString("store_owner"));
								mIntentPayment.putExtra("SHOP_ADDRESS", mDic_CardCancelArray.get(mFinalResPos).getString("store_addr"));
								mIntentPayment.putExtra("SHOP_TEL", mDic_CardCancelArray.get(mFinalResPos).getString("store_phone"));

								String strUiSkipOption = "";

								// The option string wraps the stored end-skip preference in a
								// two-letter prefix and suffix picked by the skip flag, e.g. a
								// stored "X" gives "YYXYY" when the flag is on and "NNXNN" when it
								// is off.
								if (mNewMoacallmanInfo.getSharePreferenceBooleanValue(ActivityCancelCardPayment.this, mNewMoacallmanInfo.getPrefKiccCardSkip(), false))
								{
									strUiSkipOption = "YY" + mNewMoacallmanInfo.getSharePreferenceStringValue(ActivityCancelCardPayment.this, mNewMoacallmanInfo.getPrefKiccCardEndSkip())
											+ "YY";
								}
								else
								{
									strUiSkipOption = "NN" + mNewMoacallmanInfo.getSharePreferenceStringValue(ActivityCancelCardPayment.this, mNewMoacallmanInfo.getPrefKiccCardEndSkip())
											+ "NN";
								}

								mIntentPayment.putExtra("UI_SKIP_OPTION", strUiSkipOption);

								// Both external launches use request code 99990, and
								// onActivityResult tells them apart by strCalledPkg rather than by
								// this code.
								startActivityForResult(mIntentPayment, 99990);
							}
							else
							{
								Util.toast(ActivityCancelCardPayment.this,
										"인증 정보가 올바르지 않습니다, 관리자에게 문의해주세요.",
										Toast.LENGTH_LONG);
							}
							break;

						case "6": // 키스밴
							// This value makes onActivityResult take its first branch, which
							// relies on the broadcast result having already set responseModel.
							strCalledPkg = "kr.co.kisvan.mobile";
							strCalledAct = "kr.co.kisvan.mobile.konpaycallsample";

							// The result of this request comes back as the broadcast handled by
							// mBroadFirstPaymentResult; onActivityResult also runs when the
							// request activity returns.
							final Intent i = new Intent("co.kr.kisvan.konpay.request");
							i.setPackage("kr.co.kisvan.mobile.konpay");
							i.putExtra("agencyApp", "com.gh.goodman.moaman");
							i.putExtra("bizNo", mDic_CardCancelArray.get(mFinalResPos).getString("affiliate_kicc_biz_num"));
							i.putExtra("serialNo", mDic_CardCancelArray.get(mFinalResPos).getString("affiliate_kisvan_serial"));
							i.putExtra("downPasswordNo", mDic_CardCancelArray.get(mFinalResPos).getString("affiliate_kisvan_pw"));
							i.putExtra("type", "card");
							i.putExtra("mode", "cancel");
							i.putExtra("approvalNo", mDic_CardCancelArray.get(mFinalResPos).getString("affiliate_kisvan_approval_no"));
							// Takes the first ten characters of trade_date and removes the
							// hyphens, so a yyyy-MM-dd prefix becomes eight digits; a trade_date
							// shorter than ten characters throws StringIndexOutOfBoundsException.
							i.putExtra("approvalDate", mDic_CardCancelArray.get(mFinalResPos).getString("trade_date").substring(0, 10).replace("-", ""));
							startActivityForResult(i, 99990);
							break;

					}
				}
			});
			mAlert_InputTime.show();
		}
		else
		{
			Util.toast(ActivityCancelCardPayment.this,
					"이미 취소되었거나, 취소할 수 없는 거래입니다.",
					Toast.LENGTH_LONG);
		}
	}

	private void onViewSettings()
	{
		listActivityCancelCardPaymentArray = (ListView) findViewById(R.id.listActivityCancelCardPaymentArray);
		listActivityCancelCardPaymentArray.setDivider(null);
		txtTopPaymentModuleTitle = (TextView) findViewById(R.id.txtTopPaymentModuleTitle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Returns a result only if the broadcast has already filled responseModel; otherwise the
		// activity finishes with no result set.
		if (strCalledPkg.equals("kr.co.kisvan.mobile"))
		{
			if (responseModel != null)
			{
				// Writes the shared device-status value on NewMoacallmanInfo after a successful
				// cancel result; the same value is written in the other branch below.
				NewMoacallmanInfo.TYPE_PAYMENT_DEVICE_STATUS = 100001;

				Intent paymentDataIntent = new Intent();
				paymentDataIntent.putExtra("list_payment_cancel_what_modules", strCalledPkg);
				paymentDataIntent.putExtra("mode", responseModel.getMode());
				paymentDataIntent.putExtra("code", responseModel.getOutReplyCode());
				setResult(RESULT_OK, paymentDataIntent);
			}
			finish();
		}
		else
		{
			// Any other request code is ignored in this branch and the activity stays open.
			if (requestCode == 99990)
			{
				// RESULT_OK 결과 처리
				if (resultCode == RESULT_OK)
				{
					NewMoacallmanInfo.TYPE_PAYMENT_DEVICE_STATUS = 100001;

					Dictionary dict = mDic_CardCancelArray.get(mFinalResPos);

					StringBuilder sb = new StringBuilder();
					try
					{
						sb.append("" + "\n");
						if (dict != null)
						{
							for (int iCnt = 0; iCnt < dict.getSize(); iCnt++)
							{
								sb.append(dict.getKeys()[iCnt] + ":" + dict.getString(dict.getKeys()[iCnt]) + ",");
							}
							sb.append("" + "\n");
						}
					}
					catch (Exception e)
					{
					}

					// Repeats the selected row's fields in the same keys the success handler uses,
					// so the caller reads one result format whichever path ran.
					Intent paymentDataIntent = new Intent();
					paymentDataIntent.putExtra("list_payment_cancel_what_modules", strCalledPkg);
					paymentDataIntent.putExtra("승인번호", mDic_CardCancelArray.get(mFinalResPos).getString("mul_no"));
					paymentDataIntent.putExtra("발급사명", "승인취소");
					paymentDataIntent.putExtra("8022", "cancel");
					paymentDataIntent.putExtra("8023", "0");
					paymentDataIntent.putExtra("goods_pay", mDic_CardCancelArray.get(mFinalResPos).getString("goods_pay"));
					paymentDataIntent.putExtra("goods_name", mDic_CardCancelArray.get(mFinalResPos).getString("goods_name"));
					paymentDataIntent.putExtra("company_seq", mDic_CardCancelArray.get(mFinalResPos).getString("company_seq"));
					paymentDataIntent.putExtra("payok", "cancel");
					paymentDataIntent.putExtra("request_seq", mDic_CardCancelArray.get(mFinalResPos).getString("request_seq"));
					paymentDataIntent.putExtra("region_seq", mDic_CardCancelArray.get(mFinalResPos).getString("region_seq"));
					paymentDataIntent.putExtra("business_no", mDic_CardCancelArray.get(mFinalResPos).getString("business_no"));
					strSvcCreditId = mDic_CardCancelArray.get(mFinalResPos).getString("svc_credit_id");
					paymentDataIntent.putExtra("svc_credit_id", strSvcCreditId);

					// For the external activity launched for issuer code "5", its own reply fields
					// are copied; company_seq and request_seq are then overwritten with the
					// reply's customer code and order number, because putExtra replaces earlier
					// values.
					if (strCalledPkg.equals("kr.co.kicc.ecm"))
					{
						paymentDataIntent.putExtra("TRAN_NO", data.getStringExtra("TRAN_NO"));
						paymentDataIntent.putExtra("SHOP_BIZ_NUM", data.getStringExtra("SHOP_BIZ_NUM")); // 사업자번호
						paymentDataIntent.putExtra("APPROVAL_NUM", data.getStringExtra("APPROVAL_NUM")); // 승인번호
						paymentDataIntent.putExtra("APPROVAL_DATE", data.getStringExtra("APPROVAL_DATE")); // 승인일시
						paymentDataIntent.putExtra("CARD_NUM", data.getStringExtra("CARD_NUM")); // 카드번호
						paymentDataIntent.putExtra("TOTAL_AMOUNT", data.getStringExtra("TOTAL_AMOUNT")); // 결제금액
						paymentDataIntent.putExtra("TAX", data.getStringExtra("TAX")); // 세금
						paymentDataIntent.putExtra("ACQUIRER_CODE", data.getStringExtra("ACQUIRER_CODE")); // 매입사코드
						paymentDataIntent.putExtra("ACQUIRER_NAME", data.getStringExtra("ACQUIRER_NAME")); // 매입대리점명칭
						paymentDataIntent.putExtra("CARD_NAME", data.getStringExtra("CARD_NAME")); // 발행사
						paymentDataIntent.putExtra("ORG_APPROVAL_NUM", data.getStringExtra("ORG_APPROVAL_NUM")); // 원거래 승인번호(취소완료용)
						paymentDataIntent.putExtra("INSTALLMENT", data.getStringExtra("INSTALLMENT")); // 할부기간
						paymentDataIntent.putExtra("ORDER_NUM", data.getStringExtra("ORDER_NUM")); // 주문번호
						paymentDataIntent.putExtra("CUSTOMER_CODE", data.getStringExtra("CUSTOMER_CODE")); // 거래처코드

						paymentDataIntent.putExtra("company_seq", data.getStringExtra("CUSTOMER_CODE")); // 거래처코드
						paymentDataIntent.putExtra("request_seq", data.getStringExtra("ORDER_NUM")); // 주문번호
					}

					setResult(RESULT_OK, paymentDataIntent);
					finish();
				}

				// 그 외 결과는 취소 실패로 처리
				else
				{
					// Any result other than RESULT_OK, including a cancelled screen, shows this
					// dialog and keeps the activity open.
					AlertDialog.Builder b = new AlertDialog.Builder(ActivityCancelCardPayment.this);
					b.setTitle("에러");
					b.setMessage("카드 결제취소가 실패되었습니다");
					b.setCancelable(true);
					b.setPositiveButton("확인", null);
					b.show();
				}
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Exceptions from unregisterReceiver are swallowed, so a receiver that is no longer
		// registered does not stop onDestroy.
		try
		{
			unregisterReceiver(mBroadFirstPaymentResult);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Copies each value from the result map into the model under its matching key; keys missing
	 * from the map give null, except cardBinNo, which becomes an empty string.
	 */
	private KisResponseModel parseResponseModel(HashMap<String, String> dataMap)
	{
		KisResponseModel model = new KisResponseModel();
		model.setOutAccepterName(dataMap.get("outAccepterName"));
		model.setOutAccepterCode(dataMap.get("outAccepterCode"));
		model.setOutIssuerCode(dataMap.get("outIssuerCode"));
		model.setOutIssuerName(dataMap.get("outIssuerName"));
		model.setInTranAmt(dataMap.get("inTranAmt"));
		model.setOutAuthDate(dataMap.get("outAuthDate"));
		model.setOutMerchantRegNo(dataMap.get("outMerchantRegNo"));
		model.setPaymentTypeCode(dataMap.get("paymentTypeCode"));
		model.setType(dataMap.get("type"));
		model.setUuid(dataMap.get("uuid"));
		model.setInCatId(dataMap.get("inCatId"));
		model.setOutReplyCode(dataMap.get("outReplyCode"));
		model.setOutAuthNo(dataMap.get("outAuthNo"));
		model.setMode(dataMap.get("mode"));
		model.setInVatAmt(dataMap.get("inVatAmt"));
		model.setOutAuthTime(dataMap.get("outAuthTime"));
		model.setPaymentTypeDesc(dataMap.get("paymentTypeDesc"));
		model.setInSvcAmt(dataMap.get("inSvcAmt"));
		model.setOutDisplayMsg(dataMap.get("outDisplayMsg"));
		if (dataMap.get("cardBinNo") != null)
		{
			model.setCardBinNo(dataMap.get("cardBinNo"));
		}
		else
		{
			model.setCardBinNo("");
		}
		model.setInstallment(dataMap.get("installment"));
		return model;
	}

	// 키스밴 결제 취소 통합 결제
	public void setPaymentCancelRequest(Intent result)
	{
		// Reads the values that the broadcast receiver put into the intent; gisa_seq comes from
		// the stored account instead.
		String strCancelRegionSeq = result.getStringExtra("region_seq");
		String strCancelGisaSeq = mNewMoacallmanInfo.getGisaSeq(ActivityCancelCardPayment.this);
		String strCancelCompanySeq = result.getStringExtra("company_seq");
		String strCancelRequestSeq = result.getStringExtra("request_seq");
		String strGoodsName = result.getStringExtra("goods_name");
		String strCancelSvcCreditId = result.getStringExtra("svc_credit_id");
		String strCancelBusinessNo = result.getStringExtra("business_no");

		String strCancelNewOrderNumber = result.getStringExtra("ORDER_NUM");

		KisResponseModel kisResponseModel = (KisResponseModel) result.getSerializableExtra("KisResponse");

		// sKey and sValue are paired by index and both hold 38 entries; a new key needs its value
		// at the same index, because the loop walks sKey.length and a shorter sValue would throw.
		String[] sKey = {
				"TotalAmount", "revCode", "company_seq", "payok", "request_seq", "proc_state",
				"udid", "region_seq", "gisa_num", "AuthNo", "AuthDate", "Installment", "TOKEN_strAppType",
				"TOKEN_strRegionSeq", "TOKEN_strCompanySeq", "TOKEN_strRequestSeq", "TOKEN_strCatId",
				"TOKEN_strMerchantNo", "TOKEN_strTranNo", "TOKEN_strCardNo", "TOKEN_strTranUnige",
				"TOKEN_strTranType", "TOKEN_strErrType", "TOKEN_strBusinessNo", "TOKEN_strInstallment",
				"TOKEN_strAmount", "TOKEN_strSurTax", "TOKEN_strTotalAmount", "TOKEN_strApprovalNo",
				"TOKEN_strApprovalDate", "TOKEN_strPrintMsg", "TOKEN_strIssuerCode",
				"TOKEN_strIssuerName", "TOKEN_strAcquirerCode", "TOKEN_strAcquirerName", "TOKEN_strCompanyName",
				"TOKEN_GisaSeq", "SVC_CREDIT_ID"
		};
		// revCode joins the auth number, a bar, the issuer name and a fixed suffix; AuthDate joins
		// the auth date and time strings; the print message is read from responseModel, which is
		// the same model the receiver passed in.
		String[] sValue = {
				kisResponseModel.getInTranAmt(), kisResponseModel.getOutAuthNo() + "|" + kisResponseModel.getOutIssuerName() + ":KISVAN", strCancelCompanySeq, "0", strCancelRequestSeq, "E",
				"", strCancelRegionSeq, strCancelGisaSeq, kisResponseModel.getOutAuthNo(), kisResponseModel.getOutAuthDate() + kisResponseModel.getOutAuthTime(), kisResponseModel.getInstallment(), "B", strCancelRegionSeq,
				strCancelCompanySeq, strCancelRequestSeq, "-", "-", "0", kisResponseModel.getCardBinNo(), strCancelNewOrderNumber, "CC", "-", strCancelBusinessNo,
				kisResponseModel.getInstallment(), kisResponseModel.getInTranAmt(), kisResponseModel.getInVatAmt(),
				kisResponseModel.getInTranAmt(), kisResponseModel.getOutAuthNo(), kisResponseModel.getOutAuthDate() + kisResponseModel.getOutAuthTime(), responseModel.getPaymentTypeDesc() + "-" + responseModel.getPaymentTypeCode(), "6",
				kisResponseModel.getOutIssuerName()
						+ ":KISVAN", kisResponseModel.getOutAccepterCode(), kisResponseModel.getOutAccepterName(), strGoodsName, strCancelGisaSeq, strCancelSvcCreditId
		};

		// Duplicate keys would keep only the last value, since HashMap.put replaces earlier
		// entries.
		Map<String, String> inHm = new HashMap<String, String>();
		for (int i = 0; i < sKey.length; i++)
		{
			inHm.put(sKey[i], sValue[i]);
		}

		// Lenient Gson lets the converter accept loosely formatted JSON.
		Gson gsonf = new GsonBuilder() // 파라미터를 전송할때 사용
				.setLenient()
				.create();

		// Retrofit is built again on each call, using the stored domain as base URL and the
		// logging client.
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(mNewMoacallmanInfo.getDomain()) // DOMAIN
				.client(RetrofitLog.getLogClient()) // LOG client
				.addConverterFactory(GsonConverterFactory.create(gsonf))
				.build();

		RestAPI service = retrofit.create(RestAPI.class);
		Call<ResponseBody> call = service.kisCreditCancel(inHm);

		// The request runs asynchronously and Retrofit on Android calls back on the main thread,
		// so toasts may be shown from these callbacks.
		call.enqueue(new retrofit2.Callback<ResponseBody>()
		{
			@Override
			public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response)
			{
				// The tab counters are set on any HTTP response, even an unsuccessful one; only
				// onFailure skips them.
				mNewMoacallmanInfo.setTab02Count(ActivityCancelCardPayment.this, 1);
				mNewMoacallmanInfo.setTab03Count(ActivityCancelCardPayment.this, 2);
				if (!response.isSuccessful())
				{
					Util.toast(ActivityCancelCardPayment.this, "카드 결제취소 내역 전송에 실패했습니다.", Toast.LENGTH_LONG);
				}
			}

			@Override
			public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t)
			{
				Util.toast(ActivityCancelCardPayment.this, "카드 결제취소 내역 전송에 실패했습니다.", Toast.LENGTH_LONG);
			}
		});
	}

	/**
	 * Downloads the card payment list on a pool thread and fills mDic_CardCancelArray on the UI
	 * thread in onPostExecute.
	 */
	class mAsyncGetPaymentListDataJSON extends AsyncTask<String, Void, String>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... strUrl)
		{
			// Only the first URL is used; any more arguments are ignored.
			String strParam = strUrl[0];
			HttpURLConnection conn = null;
			BufferedReader reader = null;
			try
			{
				URL url = new URL(strParam);
				conn = (HttpURLConnection) url.openConnection();
				StringBuilder strBuilderAdd = new StringBuilder();

				reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				while (true)
				{
					String strLine = reader.readLine();
					if (strLine == null)
					{
						break;
					}
					// A newline is added after each line read and the final trim removes the last
					// one, along with any surrounding blanks.
					strBuilderAdd.append(strLine + "\n");
				}
				String strResultData = strBuilderAdd.toString();
				strResultData = strResultData.trim();
				return strResultData;
			}
			catch (Exception e)
			{
			}
			finally
			{
				// Reader and connection are closed in finally so both are released after a
				// successful read and after a failure.
				if (reader != null)
				{
					try
					{
						reader.close();
					}
					catch (Exception e)
					{
					}
				}
				if (conn != null)
				{
					conn.disconnect();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String strPostExecute)
		{
			if (strPostExecute != null)
			{
				strGetJsonData = strPostExecute;

				try
				{
					JSONObject jObjectTopJson = new JSONObject(strGetJsonData);

					mJsonArray = jObjectTopJson.getJSONArray("json_result");

					// The list is cleared before refilling so a second download replaces the
					// entries instead of adding to them.
					mDic_CardCancelArray.clear();

					for (int iCnt = 0; iCnt < mJsonArray.length(); iCnt++)
					{
						// getString throws JSONException for any missing key, so one incomplete
						// object stops the whole list and leads to the toast in the catch below.
						JSONObject jsonObject = mJsonArray.getJSONObject(iCnt);

						Dictionary mDic_CardCancel = new Dictionary();
						mDic_CardCancel.addString("trade_no", jsonObject.getString("trade_no"));
						mDic_CardCancel.addString("trade_type", jsonObject.getString("trade_type"));
						mDic_CardCancel.addString("mul_no", jsonObject.getString("mul_no"));
						mDic_CardCancel.addString("goods_name", jsonObject.getString("goods_name"));
						mDic_CardCancel.addString("goods_pay", jsonObject.getString("goods_pay"));
						mDic_CardCancel.addString("store_phone", jsonObject.getString("store_phone")); // 가맹점연락처
						mDic_CardCancel.addString("merchant_no", jsonObject.getString("merchant_no"));
						mDic_CardCancel.addString("store_addr", jsonObject.getString("store_addr"));
						mDic_CardCancel.addString("store_owner", jsonObject.getString("store_owner"));
						mDic_CardCancel.addString("trade_date", jsonObject.getString("trade_date"));
						mDic_CardCancel.addString("issuer_code", jsonObject.getString("issuer_code"));
						mDic_CardCancel.addString("destination_address", jsonObject.getString("destination_address"));
						// Stored as a Boolean object because onPaymentCanceled casts this value to
						// Boolean.
						mDic_CardCancel.addObject("cancelable_status", Boolean.parseBoolean(jsonObject.getString("cancelable_status")));

						// 카드취소시 정보
						mDic_CardCancel.addString("company_seq", jsonObject.getString("company_seq"));
						mDic_CardCancel.addString("request_seq", jsonObject.getString("request_seq"));
						mDic_CardCancel.addString("region_seq", jsonObject.getString("region_seq"));
						// 카드취소시(사용자의 결제 타입에따른) 구분 값
						mDic_CardCancel.addString("affiliate_payapp_id", jsonObject.getString("affiliate_payapp_id"));
						mDic_CardCancel.addString("affiliate_payapp_key", jsonObject.getString("affiliate_payapp_key"));
						mDic_CardCancel.addString("affiliate_payapp_val", jsonObject.getString("affiliate_payapp_val"));
						mDic_CardCancel.addString("affiliate_jtnet_jms_token", jsonObject.getString("affiliate_jtnet_jms_token"));
						mDic_CardCancel.addString("affiliate_jtnet_payfun_id", jsonObject.getString("affiliate_jtnet_payfun_id"));
						mDic_CardCancel.addString("affiliate_jtnet_payfun_pw", jsonObject.getString("affiliate_jtnet_payfun_pw"));
						mDic_CardCancel.addString("affiliate_jtnet_payfun_key", jsonObject.getString("affiliate_jtnet_payfun_key"));
						mDic_CardCancel.addString("affiliate_kicc_tid", jsonObject.getString("affiliate_kicc_tid"));
						mDic_CardCancel.addString("affiliate_kicc_biz_num", jsonObject.getString("affiliate_kicc_biz_num"));
						mDic_CardCancel.addString("business_no", jsonObject.getString("business_no"));
						mDic_CardCancel.addString("svc_credit_id", jsonObject.getString("svc_credit_id"));
						mDic_CardCancel.addString("trade_installment", jsonObject.getString("trade_installment"));
						mDic_CardCancel.addString("store_hp", jsonObject.getString("store_hp"));
						// 키스반취소 추가
						mDic_CardCancel.addString("affiliate_kisvan_approval_no", jsonObject.getString("affiliate_kisvan_approval_no"));
						mDic_CardCancel.addString("affiliate_kisvan_pw", jsonObject.getString("affiliate_kisvan_pw"));
						mDic_CardCancel.addString("affiliate_kisvan_serial", jsonObject.getString("affiliate_kisvan_serial"));
						mDic_CardCancel.addString("affiliate_kisvan_areacode", jsonObject.getString("affiliate_kisvan_areacode"));

						mDic_CardCancel.addString("approval_num_receipt", jsonObject.getString("approval_num_receipt"));
						mDic_CardCancel.addString("approval_date_receipt", jsonObject.getString("approval_date_receipt"));
						mDic_CardCancel.addString("cash_receipt_type", jsonObject.getString("cash_receipt_type"));
						mDic_CardCancel.addString("cash_receipt", jsonObject.getString("cash_receipt"));

						mDic_CardCancelArray.add(mDic_CardCancel);
					}
					// Only a non-empty list rebuilds the adapter; an empty "json_result" array
					// gives the same toast and finish as a failed download.
					if (mDic_CardCancelArray != null && mDic_CardCancelArray.size() > 0)
					{
						onAdapterSettings();
					}
					else
					{
						Util.toast(ActivityCancelCardPayment.this,
								"가맹점정보를 불러오지 못했습니다. 다시시도해주세요.",
								Toast.LENGTH_LONG);
						finish();
					}

				}
				catch (JSONException e)
				{
					Util.toast(ActivityCancelCardPayment.this,
							"가맹점정보를 불러오지 못했습니다. 다시시도해주세요.",
							Toast.LENGTH_LONG);
					finish();
				}
			}
			else
			{
				// A null result means the download failed; the user is told and the activity
				// closes.
				Util.toast(ActivityCancelCardPayment.this,
						"가맹점정보를 불러오지 못했습니다. 다시시도해주세요.",
						Toast.LENGTH_LONG);
				finish();
			}

		}

	}
}
