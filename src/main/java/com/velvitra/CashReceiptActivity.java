/*
 * Launches an external card-terminal app to issue or cancel cash receipts and business expense
 * proofs, and also card and barcode payments, then reads its result, posts a log to the server and
 * shows a result popup. onCreate reads the order, amount and store data from the starting intent
 * and calls loadDataForSmartro. That method sends the request type as the request code, and
 * onActivityResult passes the returned data to onIcPaymentDataParsed. onIcPaymentDataParsed fills
 * the TOKEN_ fields that setCashReceiptLogSavedRequest reads afterwards, so it must run first.
 * setResultState maps a state number onto the parallel title and message arrays, and a shared
 * payment-sound preference is set to N before launch and back to Y when a result arrives.
 */
package com.velvitra;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.common.Globals;
import com.common.RestAPI;
import com.common.RetrofitLog;
import com.common.Util;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.dialog.CustomDialogOneButton;
import com.gh.goodman.moaman.tab.dialog.ResultPopDialog;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one request's data from launch until the result returns, because the result handler reads
 * fields set in onCreate.
 */
public class CashReceiptActivity extends Activity {
	private String authNo = "";
	private String authDate = "";
	private String mApproval_no ="";
	/**
	 * Set here only to 9 or 10, when no approval number comes back; other states go straight to
	 * setResultState.
	 */
	private int resultFlag = 0;

	/**
	 * Indexed by the state passed to setResultState, with entry 0 unused so states 1 to 11 match
	 * their index. 1 to 4 cover cash receipt issue, cancel and their failures, 5 to 8 the same for
	 * business expense proofs, 9 a stopped transaction, 10 a failed one and 11 an unsupported
	 * service.
	 */
	private String[] flagTitle = {
			"",
			"현금영수증완료",
			"현금영수증취소완료",
			"현금영수증실패",
			"현금영수증취소실패",
			"사업자지출증빙완료",
			"사업자지출증빙취소완료",
			"사업자지출증빙실패",
			"사업자지출증빙취소실패",
			"거래중지",
			"거래실패",
			"결제미지원"
	};

	/**
	 * Popup body text, kept index-aligned with flagTitle; a new state needs an entry in both
	 * arrays.
	 */
	private String[] flagMsg = {
			"",
			"현금영수증이 정상적으로\n발행 되었습니다.",
			"현금영수증취소가 정상적으로\n완료 되었습니다.",
			"현금영수증 발급이\n실패 되었습니다.",
			"현금영수증 발급취소가\n실패했습니다.",
			"사업자지출증빙이 정상적으로\n발행 되었습니다.",
			"사업자지출증빙취소가 정상적으로\n완료 되었습니다.",
			"사업자지출증빙 발급이\n실패 되었습니다.",
			"사업자지출증빙 발급취소가\n실패했습니다.",
			"거래를 중지했습니다.",
			"거래가 실패했습니다.",
			"해당 결제서비스는\n현재 지원되지 않습니다."
	};

	private String str8022;
	private String card_name;
	private String ok_num;

	private String type;
	private String strCalledPkgName;
	private String pay8023;

	private String strWhatCancelType;

	private String TOKEN_strAppType;
	private String TOKEN_strRegionSeq;
	private String TOKEN_strCompanySeq;
	private String TOKEN_strRequestSeq;
	private String TOKEN_strTranType;
	private String TOKEN_strErrType;
	// 하단에서 생성되는 문자열
	private String TOKEN_strCompanyName;
	// 고객사 ID로 각 PG사에서 가맹점에게 부여한 구분자.
	private String TOKEN_strCatId;
	// 결제나 취소시 생성되는 가맹점 번호
	private String TOKEN_strMerchantNo;
	private String TOKEN_strTranNo;
	private String TOKEN_strCardNo;
	// 승인번호
	private String TOKEN_strTranUnige;
	private String TOKEN_strBusinessNo;
	private String TOKEN_strInstallment;
	private String TOKEN_strAmount;
	private String TOKEN_strSurTax;
	private String TOKEN_strTotalAmount;
	private String TOKEN_strApprovalNo;
	private String TOKEN_strApprovalDate;
	private String TOKEN_strPrintMsg;
	private String TOKEN_strIssuerCode;
	private String TOKEN_strIssuerName;
	private String TOKEN_strAcquirerCode;
	private String TOKEN_strAcquirerName;

	private String strThisStoreName;
	private String strStoreOwner;
	private String strStoreAddr;
	private String strThisStoreTelephone;
	private String strInstallment;

	private NewMoacallmanInfo mInfo;
	private PaymentCardInterface cardInterface;

	private String request_type;
	private String request_seq;
	private String region_seq;
	private String company_seq;
	private String saup_num;
	private String gisa_num; // 기사일련번호

	/**
	 * Parsed from the money extra in onCreate; a non-numeric value throws and the outer catch
	 * finishes the activity.
	 */
	private Integer money;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("사이클CHECK", "onActivityResult");
		Log.e("종료체크", "onActivityResult");
		try {
			// Turns the payment sound back on, undoing the N set before launch.
			mInfo.setSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefFreePaySound(), "Y");
		} catch (Exception e) {
		}
		// 일단은 데이터가 있으면 처리되도록만 한다.
		if (data != null) {
			// A non-OK result that still carries data closes the screen without any popup.
			if (resultCode == Activity.RESULT_OK) {
				onIcPaymentDataParsed(data, requestCode);
			} else {
				Log.e("종료체크", "5");
				finish();
			}
		} else {
			// No data at all is treated as a stopped transaction, state 9.
			setResultState(9);
		}
		// 처리가 끝나면
		onKillTheKICCApps();
	}

	// 카드사 프로세스 종료 하기
	private void onKillTheKICCApps() {
		// Kills only background processes of the payment package; a process in the foreground is
		// not affected.
		mInfo.setSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefFreePaySound(), "Y");
		ActivityManager activityManager = (ActivityManager) getSystemService(
				Context.ACTIVITY_SERVICE);
		activityManager.killBackgroundProcesses("kr.co.kicc.ecm");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.e("bbbCheck", "여기까지는 됨2");
		try {
			Toast.makeText(getApplicationContext(), "카드결제를 준비중입니다.", Toast.LENGTH_SHORT).show();

			Intent getdata = getIntent();
			// saup_num and money are required: a missing saup_num makes trim throw, a bad money
			// makes parseInt throw, and the outer catch then finishes. Dashes are removed, so
			// 123-45-67890 becomes 1234567890.
			saup_num = getdata.getStringExtra("saup_num").trim();
			saup_num = saup_num.replace("-", "");
			company_seq = getdata.getStringExtra("company_seq");
			request_seq = getdata.getStringExtra("request_seq");
			request_type = getdata.getStringExtra("request_type");
			money = Integer.parseInt(getdata.getStringExtra("money"));
			strThisStoreName = getdata.getStringExtra("store_name");
			strCalledPkgName = getdata.getStringExtra("pkg_name");

			String strCalledActName = getdata.getStringExtra("act_name");
			// authNo and authDate are only sent by the cancel types: 6, 9, 10 and the fallback
			// credit cancel branch.
			try {
				authNo = getdata.getStringExtra("authNo");
			} catch (Exception e) {
			}
			try {
				authDate = getdata.getStringExtra("authDate");
			} catch (Exception e) {
			} // 취소되는 거래의 승인일자 들어옴
			try {
				String installment = getdata.getStringExtra("installment");
			} catch (Exception e) {
			}
			try {
				String cashType = getdata.getStringExtra("cashType");
			} catch (Exception e) {
			}
			try {
				// Keeps only the part before the first pipe, so 12345678|Issuer gives 12345678,
				// the same approval|issuer shape the log builds for revCode.
				mApproval_no = getdata.getStringExtra("approval_no");
				mApproval_no = mApproval_no.split("\\|")[0].trim();
				//실승인 번호
			} catch (Exception e) {
			}
			try {
				strStoreOwner = getdata.getStringExtra("store_owner");
				strStoreAddr = getdata.getStringExtra("store_address");
				String destinationAddr = getdata.getStringExtra("destination_address");
				String svc_credit_id = getdata.getStringExtra("svc_credit_id");
				strWhatCancelType = getdata.getStringExtra("called_cancel_layer");
				//취소버전 구분용
				strThisStoreTelephone = getdata.getStringExtra("shop_phone");
				strInstallment = getdata.getStringExtra("installment");
			} catch (Exception e) {
				Log.e("bbbCheck", "여기까지는 안됨1");
			}

			// The singleton supplies the stored region and gisa sequence and the card interface
			// that is notified after a successful result.
			mInfo = NewMoacallmanInfo.getInstance();
			region_seq = mInfo.getRegionSeq(CashReceiptActivity.this);
			gisa_num = mInfo.getGisaSeq(CashReceiptActivity.this);
			cardInterface = mInfo.getCardInterface();

			// called_cancel_layer is read only when saup_num is empty; if it is null then, the
			// outer catch finishes the activity.
			if (saup_num.equals("") && !strWhatCancelType.equals("called_list_cancel")) {
				final CustomDialogOneButton customDialogOneButton = new CustomDialogOneButton(
						CashReceiptActivity.this, "알림",
						"사업자번호가 등록되어 있지않습니다. 관리자에게 문의바랍니다.",
						"확인");
				customDialogOneButton.requestWindowFeature(Window.FEATURE_NO_TITLE);
				customDialogOneButton.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				// Not cancelable, so the only way out is the button, which finishes the activity.
				customDialogOneButton.setCancelable(false);
				customDialogOneButton.setPositiveButton("확인", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						customDialogOneButton.dismiss();
						Log.e("종료체크", "2");
						finish();
					}
				});
				customDialogOneButton.show();
			} else {
				//프리페이 Y / N 여부에 따라 음성 들려주기 설정 끄고 켜는 부분
				try {
					mInfo.setSharePreferenceStringValue(getApplicationContext(), mInfo.getPrefFreePaySound(), "N");
				} catch (Exception e) {
				}

				// request_type must be numeric here; its value becomes the request code and
				// selects the TRAN_TYPE below.
				loadDataForSmartro(Integer.parseInt(request_type));
			}
		} catch (Exception e) {
			finish();
		}

	}

	// IC 카드 결제 앱 호출
	private void loadDataForSmartro(int requestType) {
		try {
			// Builds an explicit intent for the payment app's main activity, with every value sent
			// as a string.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setClassName("kr.co.kicc.ecm", "kr.co.kicc.ecm.SmartCcmsMain");
			intent.putExtra("TRAN_NO", "0");
			intent.putExtra("TOTAL_AMOUNT", money + "");
			// Tax is one eleventh of the total, rounded: 11000 gives 1000, and 10000 gives 909.09,
			// so 909.
			intent.putExtra("TAX", (int) Math.round(money / 11.0) + "");
			intent.putExtra("TIP", "0");
			intent.putExtra("ORDER_NUM", request_seq);
			intent.putExtra("CUSTOMER_CODE", company_seq);
			intent.putExtra("RECEIPT_EMAIL", "");
			intent.putExtra("RECEIPT_SMS", "");
			// A null or empty installment becomes 5; the cash receipt branches below overwrite it
			// with an empty string or 3.
			if (strInstallment != null && !strInstallment.equals("") && strInstallment.length() > 0) {
			} else {
				strInstallment = "5";
			}
			intent.putExtra("INSTALLMENT", strInstallment);
			// Compares the string field while the request code is the parsed int; any type not
			// listed, such as 1 to 4, falls to credit_cancel.
			if (request_type.equals("0")) {
				// 결제
				intent.putExtra("TRAN_TYPE", "credit");
			} else if (request_type.equals("5")) {
				//바코드
				intent.putExtra("TRAN_TYPE", "barcode");
			} else if (request_type.equals("6")) {
				// 바코드 결제취소
				intent.putExtra("TRAN_TYPE", "barcode_cancel");
				intent.putExtra("APPROVAL_NUM", authNo);
				intent.putExtra("ORG_APPROVAL_NUM", authNo);
				intent.putExtra("APPROVAL_DATE", authDate);
			} else if (request_type.equals("7")) {
				// 현금영수증 발급
				intent.putExtra("TRAN_TYPE", "p_cash");
				intent.putExtra("INSTALLMENT", "");
			} else if (request_type.equals("8")) {
				// 사업자 지출증빙 발급
				intent.putExtra("TRAN_TYPE", "c_cash");
				intent.putExtra("INSTALLMENT", "");
			} else if (request_type.equals("9")) {
				// 현금영수증 발급취소
				intent.putExtra("TRAN_TYPE", "p_cash_cancel");
				intent.putExtra("APPROVAL_NUM", authNo);
				intent.putExtra("APPROVAL_DATE", authDate);
				intent.putExtra("INSTALLMENT", "3");
			} else if (request_type.equals("10")) {
				// 사업자 지출증빙 발급취소
				intent.putExtra("TRAN_TYPE", "c_cash_cancel");
				intent.putExtra("APPROVAL_NUM", authNo);
				intent.putExtra("APPROVAL_DATE", authDate);
				intent.putExtra("INSTALLMENT", "3");
			} else {
				// 결제취소
				intent.putExtra("TRAN_TYPE", "credit_cancel");
				intent.putExtra("APPROVAL_NUM", authNo);
				intent.putExtra("APPROVAL_DATE", authDate);
			}
			// 전달받은 TID, 사업자번호가 비어있으면 기본 단말기 정보를 사용
			if (getIntent().getStringExtra("kicc_tid") != null) {
				intent.putExtra("SHOP_TID", getIntent().getStringExtra("kicc_tid").equals("") ? Globals.TOKEN_KICC_TID : getIntent().getStringExtra("kicc_tid"));
				intent.putExtra("SHOP_BIZ_NUM", getIntent().getStringExtra("kicc_biznum") == null || getIntent().getStringExtra("kicc_biznum").equals("") ? Globals.TOKEN_KICC_BIZ_NUM : getIntent().getStringExtra("kicc_biznum"));
			} else {
				intent.putExtra("SHOP_TID", Globals.TOKEN_KICC_TID);
				intent.putExtra("SHOP_BIZ_NUM", Globals.TOKEN_KICC_BIZ_NUM);
			}

			intent.putExtra("SHOP_NAME", strThisStoreName);     //가맹점명
			intent.putExtra("SHOP_OWNER", strStoreOwner);    //대표자 명  선택
			intent.putExtra("SHOP_ADDRESS", strStoreAddr);    //가맹점 주소  선택
			intent.putExtra("SHOP_TEL", strThisStoreTelephone);      //가맹점 전화번호  선택

			// The card skip preference sets two characters on each side, with the stored end-skip
			// value in the middle: a true flag and stored N give YYNYY.
			String card_end_skip = mInfo.getSharePreferenceStringValue(this, mInfo.getPrefKiccCardEndSkip());
			if(mInfo.getSharePreferenceBooleanValue(this, mInfo.getPrefKiccCardSkip(), false)){
				intent.putExtra("UI_SKIP_OPTION", "YY"+card_end_skip+"YY");
			}else{
				intent.putExtra("UI_SKIP_OPTION", "NN"+card_end_skip+"NN");
			}

			// Logs each extra of the outgoing intent, writing NULL for null values.
			Bundle extra = intent.getExtras();
			if (extra != null) {
				Iterator<String> keys = extra.keySet().iterator();
				while (keys.hasNext()) {
					String key = keys.next();
					Log.e("paramCheck", key + " : " + (extra.get(key) != null ? extra.get(key) : "NULL"));
				}
			}

			// The request type doubles as the request code so onActivityResult can tell which
			// operation returned.
			startActivityForResult(intent, requestType);
		} catch (Exception e) {
			// Any failure while building or launching, such as the app not being installed, opens
			// its store page instead.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri
					.parse("market://details?id=kr.co.kicc.ecm"));
			startActivity(intent);
		}
	}

	/**
	 * When no package name came with the start intent, the name and order data are taken from the
	 * result intent, and that name then guides each Util lookup below.
	 */
	private void onIcPaymentDataParsed(Intent intent, int code) {
		String val = "";
		String msg = "";

		if (strCalledPkgName == null || strCalledPkgName.equals("")) {
			strCalledPkgName = intent.getStringExtra("list_payment_cancel_what_modules");
			String card_id = intent.getStringExtra("svc_credit_id");
			pay8023 = intent.getStringExtra("goods_pay");
			company_seq = intent.getStringExtra("company_seq");
			request_seq = intent.getStringExtra("request_seq");
			region_seq = intent.getStringExtra("region_seq");
			strThisStoreName = intent.getStringExtra("goods_name");
		}


		// Each lookup passes the calling package name with a logical key; val is the result code,
		// where 0 or 00 counts as success below.
		val = Util.onSettingsIcParameterNames(strCalledPkgName, intent, null, "resultval");
		msg = Util.onSettingsIcParameterNames(strCalledPkgName, intent, null, "outmessage");

		// 결제 결과 파라메터 영역
		TOKEN_strBusinessNo = Util.onSettingsIcParameterNames(strCalledPkgName, intent, null, "businessno");
		TOKEN_strCatId = Util.onSettingsIcParameterNames(strCalledPkgName, intent, null, "catid");
		TOKEN_strApprovalNo = Util.onSettingsIcParameterNames(strCalledPkgName, intent, null, "approvalno");
		TOKEN_strApprovalDate = Util.onSettingsIcParameterNames(strCalledPkgName, intent, null, "approvaldate");
		TOKEN_strMerchantNo = Util.onSettingsIcParameterNames(strCalledPkgName, intent, null, "merchantno");
		TOKEN_strCardNo = Util.onSettingsIcParameterNames(strCalledPkgName, intent, null, "cardno");
		TOKEN_strAmount = Util.onSettingsIcParameterNames(strCalledPkgName, intent, null, "amount");
		TOKEN_strSurTax = Util.onSettingsIcParameterNames(strCalledPkgName, intent, null, "surtax");
		TOKEN_strTotalAmount = Util.onSettingsIcParameterNames(strCalledPkgName, intent, null, "totalamount");
		TOKEN_strAcquirerCode = Util.onSettingsIcParameterNames(strCalledPkgName, intent, null, "acquiercode");
		TOKEN_strAcquirerName = Util.onSettingsIcParameterNames(strCalledPkgName, intent, null, "acquiername");
		TOKEN_strIssuerCode = Util.onSettingsIcParameterNames(strCalledPkgName, intent, null, "issuercode");
		TOKEN_strIssuerName = Util.onSettingsIcParameterNames(strCalledPkgName, intent, null, "issuername");
		Util.onSettingsIcParameterNames(strCalledPkgName, intent, null, "tranuniqe");
		TOKEN_strInstallment = Util.onSettingsIcParameterNames(strCalledPkgName, intent, null, "installment");
		String cashType = Util.onSettingsIcParameterNames(strCalledPkgName, intent, null, "cashtype");

		String order_num = intent.getStringExtra("ORDER_NUM");
		String customer_code = intent.getStringExtra("CUSTOMER_CODE");

		// These copies and the TOKEN_ fields are read later by setCashReceiptLogSavedRequest, so
		// they must be set before it runs.
		pay8023 = TOKEN_strTotalAmount;
		str8022 = val;
		card_name = TOKEN_strIssuerName;
		ok_num = TOKEN_strApprovalNo;

		type = intent.getStringExtra("TRAN_TYPE");
		TOKEN_strAppType = "B";
		TOKEN_strRegionSeq = region_seq;
		// Company and request sequence for the log come from the echoed ORDER_NUM and
		// CUSTOMER_CODE, not from the values read in onCreate.
		TOKEN_strCompanySeq = customer_code;
		TOKEN_strRequestSeq = order_num;
		TOKEN_strCompanyName = strThisStoreName;
		TOKEN_strTranNo = val;
		TOKEN_strTranUnige = TOKEN_strApprovalNo;
		TOKEN_strErrType = "-";
		TOKEN_strPrintMsg = msg;


		// No approval number means nothing was approved: state 9 when RESULT_MSG is the
		// user-cancel text, otherwise 10.
		if (TOKEN_strApprovalNo == null
				|| TOKEN_strApprovalNo.length() == 0
				|| TOKEN_strApprovalNo.equals("")) {
			if ("사용자 취소".equals(intent.getStringExtra("RESULT_MSG"))) {
				resultFlag = 9;
			} else {
				resultFlag = 10;
			}
			setResultState(resultFlag);
			return;
		}

		// Only codes 7 to 10 with a success code are logged and reported. Issues log the approval
		// number and date from the result, cancels log the authNo and authDate of the original
		// transaction, and MO or MC marks issue or cancel.
		if (code == 7) {
			// 현금영수증 발급
			if (val.equals("0") || val.equals("00")) {
				TOKEN_strTranType = "MO";
				setCashReceiptLogSavedRequest(CashReceiptActivity.this, pay8023, str8022, card_name, ok_num, TOKEN_strApprovalNo, TOKEN_strApprovalDate, TOKEN_strInstallment, type);
				setResultState(1);
				// Notifies the shared card interface of success after the log request is queued.
				cardInterface.getPaymentResult(true, null);
			}
		} else if (code == 8) {
			// 사업자 지출증빙 발급
			if (val.equals("0") || val.equals("00")) {
				TOKEN_strTranType = "MO";
				setCashReceiptLogSavedRequest(CashReceiptActivity.this, pay8023, str8022, card_name, ok_num, TOKEN_strApprovalNo, TOKEN_strApprovalDate, TOKEN_strInstallment, type);
				setResultState(5);
				cardInterface.getPaymentResult(true, null);
			}
		} else if (code == 9) {
			// 현금영수증 발급취소
			if (val.equals("0") || val.equals("00")) {
				TOKEN_strTranType = "MC";
				setCashReceiptLogSavedRequest(CashReceiptActivity.this, pay8023, str8022, card_name, ok_num, authNo, authDate, TOKEN_strInstallment, type);
				setResultState(2);
				cardInterface.getPaymentResult(true, null);
			}
		} else if (code == 10) {
			// 사업자 지출증빙 발급취소
			if (val.equals("0") || val.equals("00")) {
				TOKEN_strTranType = "MC";
				setCashReceiptLogSavedRequest(CashReceiptActivity.this, pay8023, str8022, card_name, ok_num, authNo, authDate, TOKEN_strInstallment, type);
				setResultState(6);
				cardInterface.getPaymentResult(true, null);
			}
		}
	}

	// result 상태에 따른 결과창 보여주기
	private void setResultState(int state) {
		// States 1 to 11 share one path; any other value, including 0, just finishes.
		switch (state) {
			case 1:
			case 2:
			case 3:
			case 4:

			case 5:
			case 6:
			case 7:
			case 8:

			case 9:
			case 10:
			case 11:
				// The popup preference defaults to true; when it is off the activity finishes
				// without any message.
				if (!mInfo.getSharePreferenceBooleanValue(CashReceiptActivity.this, mInfo.getPrefCreditCardResultPopup(), true)) {
					finish();
				} else if (mInfo.getSharePreferenceBooleanValue(CashReceiptActivity.this, mInfo.getPrefCreditCardResultPopup(), true)) {
					// A popup cannot attach to a finishing or destroyed activity, so only the
					// title is toasted in that case.
					if (!isFinishing() && !isDestroyed()) {
						/* 결과창 보여주기 */
						ResultPopDialog resultPop = new ResultPopDialog(CashReceiptActivity.this, CashReceiptActivity.this, flagTitle[state], flagMsg[state]);
						resultPop.show();
					} else {
						Toast.makeText(getApplicationContext(), flagTitle[state], Toast.LENGTH_SHORT).show();
					}

				}

				break;
			default:
				finish();
				break;
		}
	}

	/**
	 * Posts the transaction result as flat key/value pairs, built from the parameters and the
	 * TOKEN_ fields set in onIcPaymentDataParsed.
	 */
	private void setCashReceiptLogSavedRequest(Context context,
											   String send_totalamount,
											   String send_ok,
											   String send_okname,
											   String send_okback,
											   String send_authnum,
											   String send_authdate,
											   String send_installment,
											   String send_applausewaytype) {
		// keys and values are parallel arrays and the loop walks keys by index, so both must keep
		// the same length and order.
		String[] keys = {
				"type",
				"TotalAmount",
				"revCode",
				"company_seq",
				"payok",
				"request_seq",
				"proc_state",
				"udid",
				"region_seq",
				"gisa_num",
				"AuthNo",
				"AuthDate",
				"Installment",
				"TOKEN_strAppType",
				"TOKEN_strRegionSeq",
				"TOKEN_strCompanySeq",
				"TOKEN_strRequestSeq",
				"TOKEN_strCatId",
				"TOKEN_strMerchantNo",
				"TOKEN_strTranNo",
				"TOKEN_strCardNo",
				"TOKEN_strTranUnige",
				"TOKEN_strTranType",
				"TOKEN_strErrType",
				"TOKEN_strBusinessNo",
				"TOKEN_strInstallment",
				"TOKEN_strAmount",
				"TOKEN_strSurTax",
				"TOKEN_strTotalAmount",
				"TOKEN_strApprovalNo",
				"TOKEN_strApprovalDate",
				"TOKEN_strPrintMsg",
				"TOKEN_strIssuerCode",
				"TOKEN_strIssuerName",
				"TOKEN_strAcquirerCode",
				"TOKEN_strAcquirerName",
				"TOKEN_strCompanyName",
				"TOKEN_GisaSeq"
		};

		// send_totalamount is trimmed before nulls are mapped, so it must not be null. revCode
		// joins approval number and issuer, so 12345678 and ABC give 12345678|ABC.
		String[] values = {
				send_applausewaytype,
				send_totalamount.trim(),      // 결제금액 (결과로 확인한 금액)
				send_okback + "|" + send_okname,    // 승인번호 + "|" + 발급사 이름
				TOKEN_strCompanySeq,
				send_ok,                  // 결과값
				TOKEN_strRequestSeq,
				"E",                        // 프리페이는 proc_state (처리여부) : E
				"",
				region_seq,
				gisa_num,
				send_authnum,               // 승인번호
				send_authdate,              // 승인일
				send_installment,           // 할부
				TOKEN_strAppType,
				TOKEN_strRegionSeq,
				TOKEN_strCompanySeq,
				TOKEN_strRequestSeq,
				TOKEN_strCatId,
				TOKEN_strMerchantNo,
				TOKEN_strTranNo,
				TOKEN_strCardNo,
				TOKEN_strTranUnige,
				TOKEN_strTranType,
				TOKEN_strErrType,
				TOKEN_strBusinessNo,
				TOKEN_strInstallment,
				TOKEN_strAmount,
				TOKEN_strSurTax,
				TOKEN_strTotalAmount,
				TOKEN_strApprovalNo,
				TOKEN_strApprovalDate,
				TOKEN_strPrintMsg,
				TOKEN_strIssuerCode,
				TOKEN_strIssuerName,
				TOKEN_strAcquirerCode,
				TOKEN_strAcquirerName,
				TOKEN_strCompanyName,
				gisa_num
		};

		Map<String, String> replies = new HashMap<String, String>();

		for (int i = 0; i < keys.length; i++) {
			// Nulls are sent as empty strings, so every key is present in the request.
			replies.put(keys[i], values[i] == null ? "" : values[i]);
		}

		// A new Retrofit client is built on each call against the stored domain.
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(mInfo.getDomain())
				.client(RetrofitLog.getLogClient())
				.addConverterFactory(GsonConverterFactory.create())
				.build();

		RestAPI restApi = retrofit.create(RestAPI.class);

		Call<JsonObject> call = restApi.sendCashReceiptResult(replies);
		// Runs asynchronously and neither callback does anything, so the popup and the
		// card-interface callback do not wait for or depend on the upload.
		call.enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {

			}
		});
	}
}
