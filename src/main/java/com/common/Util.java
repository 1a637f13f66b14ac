/*
 * Static helpers for an Android app, grouped by task: typed settings stored in one private
 * SharedPreferences file, a card-payment request string and the reading of fields from a payment
 * app's result Intent, toasts and a yes/no dialog, daily text log files, bitmap rotation, and
 * network-type labels. State shared across calls is limited to the static debug flag, which gates
 * Log.d traces, and the single Toast reference, so a new toast replaces the previous one.
 * appendLog and removeLog share the "moacall_log" directory and the "log_yyyy-MM-dd.txt" naming,
 * so removeLog can recognise the files appendLog wrote. Apart from that, the methods can be called
 * in any order.
 */
package com.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.Toast;

import com.quataren.jtnet.module.payfun.ReqPara;
import com.quataren.jtnet.module.payfun.ResPara;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

	/**
	 * When true, enables the Log.d traces and the explicit dismiss calls in questionDialog's
	 * button handlers.
	 */
	private static boolean debug = false;
	/**
	 * Every save, load and delete helper uses this one file, so all typed setters share a single
	 * key namespace and a key written as one type must be read back as that type.
	 */
	public static final String APP_SAVE_NAME = "profile_data";
	public static boolean lock_screen_check = true;

	/**
	 * Returns "" for null text or an unsupported charset name.
	 */
	public static String setOnEncoder(String text, String charsetName){
		if(text==null) return "";
		String tempStr = "";
		try {
			// Form-style encoding, so a space becomes '+': "a b" in UTF-8 gives "a+b".
			tempStr = URLEncoder.encode(text, charsetName);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return tempStr;
	}

	public static boolean getEmptyStatus(String text)
	{
		// For null, "".equals(null) is false, so evaluation reaches the null check without
		// throwing. A blank string such as " " counts as non-empty.
		return ("".equals(text) || text==null);
	}

	/**
	 * Builds the payment request. _transType "0" gives transaction type "01" (approval), and "2"
	 * gives "02" (cancel) with the original approval number. Any other value leaves the type
	 * unset. _transType must be non-null because equals is called on it.
	 */
	public static String makeRequestPara(String _transType, String price, String _apprvalNo) {
		// ************** 클래스 초기화 작업
		ReqPara reqPara = new ReqPara();

		// [초기화 필수값] 가맹점 정보 입력
		reqPara.setUserID(Globals.TOKEN_JTNET_PAYFUN_AFFILIATE_REG_ID);
		reqPara.setPassWD(Globals.TOKEN_JTNET_PAYFUN_AFFILIATE_REG_PW);
		reqPara.setCompanyNo(Globals.TOKEN_JTNET_JMS_TOKEN);  // 가맹점번호
		reqPara.setMachineNo(Globals.TOKEN_JTNET_PAYFUN_AFFILIATE_REG_KEY);
		reqPara.setPaymentType("credit");

		// [필수값] 거래구분 및 거래금액 설정, 원거래번호 설정(취소 거래인 경우)
		if (_transType.equals("0")) {
			reqPara.setTransType("01"); // 거래형태 01.승인 02.취소
		} else if (_transType.equals("2")) {
			reqPara.setTransType("02"); // 거래형태 01.승인 02.취소
			reqPara.setApprovalNo(_apprvalNo);
		}
		// Installment months and tax are always sent as "0".
		reqPara.setTotalAmount("" + price);

		// [선택값] 할부개월, 세액
		reqPara.setDivideMonth("0");
		reqPara.setTaxRate("0");
		// Returns whatever ReqPara.toJsonString produces for the filled object.
		String reqPara_result = ReqPara.toJsonString(reqPara);

		return reqPara_result;
	}

	/**
	 * Maps the logical field name in val to a value from the result Intent, but only when
	 * packegeName equals the one package string checked. For any other package, an unmatched val
	 * or "returncode", the result is "". getStringExtra yields null when an extra is absent, so
	 * callers can receive null.
	 */
	public static String onSettingsIcParameterNames(String packegeName, Intent intent, ResPara result, String val) {
		//결과
		if(packegeName!=null && packegeName.equals("kr.co.kicc.ecm")){
			// A String switch throws NullPointerException when val is null, so callers must pass a
			// name.
			switch (val) {
    			case "resultval":
    				return intent.getStringExtra("TRAN_NO");
				case "catid"://단말기번호
					// catid, merchantno and outmessage always return the placeholder "-".
					// issuercode and cashtype return the fixed values "5" and "0".
					return "-";
				case "businessno"://사업자번호
					return intent.getStringExtra("SHOP_BIZ_NUM");
				case "merchantno"://가맹점번호
					return "-";
				case "approvalno"://승인번호
					return intent.getStringExtra("APPROVAL_NUM");
				case "approvaldate"://승인일시
					return intent.getStringExtra("APPROVAL_DATE");
				case "cardno"://카드번호
					return intent.getStringExtra("CARD_NUM");
				case "amount"://공급, 영업금액(부가세 포함)
					// "amount" and "totalamount" both read TOTAL_AMOUNT, so they always return the
					// same value.
					return intent.getStringExtra("TOTAL_AMOUNT");

				case "surtax"://세액
					return intent.getStringExtra("TAX");
				case "totalamount"://결제금액
					return intent.getStringExtra("TOTAL_AMOUNT");
				case "acquiercode"://매입사코드
					return intent.getStringExtra("ACQUIRER_CODE");
				case "acquiername"://매입사명
					return intent.getStringExtra("ACQUIRER_NAME");
				case "issuercode"://발급사코드
					return "5";
				case "issuername"://카드사명
					// The fixed suffix is appended even when CARD_NAME is missing, giving the text
					// "null" followed by the suffix.
					return intent.getStringExtra("CARD_NAME") + ":KICC";
				case "tranuniqe"://거래고유번호
					return intent.getStringExtra("ORG_APPROVAL_NUM");
				case "installment"://할부개월
					return intent.getStringExtra("INSTALLMENT");
				case "cashtype"://현금영수증 종류
					return "0";
				case "outmessage"://오류메시지
					return "-";
    			case "returncode"://결과코드
					// Leaves the switch and falls to the empty-string return.
					break;
			}
		}
        return "";
	}

	/**
	 * Each list child fades in over 50 ms while sliding down over 200 ms. With a 0.5 delay,
	 * successive children start half of the set's longest duration apart: 200 ms × 0.5 = 100 ms.
	 */
	public static void setListAnim(ListView recommListView)
	{
		//리스트뷰용 애니메이션
		AnimationSet in = new AnimationSet(true);
		Animation alpha = new AlphaAnimation(0.0f, 1.0f);
		alpha.setDuration(50);
		in.addAnimation(alpha);
		// A Y start of -1.0 relative to self places each item one full item-height above its final
		// position.
		Animation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		translate.setDuration(200);
		in.addAnimation(translate);

		LayoutAnimationController controller = new LayoutAnimationController(in, 0.5f);
		recommListView.setLayoutAnimation(controller);
	}

	public static boolean isEmpty(String text)
	{
		return ("".equals(text) || text==null);
	}

	/**
	 * Holds the last toast so the next call can cancel it instead of queueing behind it.
	 */
	private static Toast mToast = null;
	public static void toast(Context context, String strMsg, int showingTime)
	{
		if(debug) Log.d("!!!Util.Class!!!","--------------toast----------------");

		// cancel the previously shown toast before showing a new one
		if(mToast != null)
			mToast.cancel();

		// Only 1 selects LENGTH_SHORT. Any other value, for example 0 or 2, shows LENGTH_LONG.
		if(showingTime == 1)
		{
			mToast = Toast.makeText(context, strMsg, Toast.LENGTH_SHORT);
			mToast.show();
		}
		else
		{
			mToast = Toast.makeText(context, strMsg, Toast.LENGTH_LONG);
			mToast.show();
		}


	}

	public static void saveSharedPreferences_string(Context context, String keyName, String value) {
		if (debug)
			Log.d("!!!Util.Class!!!", "--------------saveSharedPreferences----------------");
		SharedPreferences prefs = context.getSharedPreferences(APP_SAVE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(keyName, value);
		// commit writes synchronously before returning, so a load issued right after sees the
		// value.
		editor.commit();
	}

	public static void saveSharedPreferences_int(Context context, String keyName, int value) {
		if (debug)
			Log.d("!!!Util.Class!!!", "--------------saveSharedPreferences----------------");

		SharedPreferences prefs = context.getSharedPreferences(APP_SAVE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(keyName, value);
		editor.commit();
	}

    public static void saveSharedPreferences_long(Context context, String keyName, long value) {
        if (debug)
            Log.d("!!!Util.Class!!!", "--------------saveSharedPreferences----------------");

        SharedPreferences prefs = context.getSharedPreferences(APP_SAVE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(keyName, value);
        editor.commit();
    }

	public static void saveSharedPreferences_boolean(Context context, String keyName, boolean value) {
		if (debug)
			Log.d("!!!Util.Class!!!", "--------------saveSharedPreferences----------------");
		SharedPreferences prefs = context.getSharedPreferences(APP_SAVE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(keyName, value);
		editor.commit();
	}

	public static boolean loadSharedPreferencesBoolean(Context context, String keyName) {
		if (debug)
			Log.d("!!!Util.Class!!!", "--------------loadSharedPreferences----------------");
		SharedPreferences pfs = context.getSharedPreferences(APP_SAVE_NAME, context.MODE_PRIVATE);
		// Missing keys return false here, -1 for longs and null for strings. A stored false or -1
		// is therefore indistinguishable from an absent key.
		return pfs.getBoolean(keyName, false);
	}

    public static Long loadSharedPreferencesLong(Context context, String keyName) {
        if (debug)
            Log.d("!!!Util.Class!!!", "--------------loadSharedPreferences----------------");
        SharedPreferences pfs = context.getSharedPreferences(APP_SAVE_NAME, context.MODE_PRIVATE);
        return pfs.getLong(keyName, -1);
    }

	public static String loadSharedPreferences(Context context, String keyName) {
		if (debug)
			Log.d("!!!Util.Class!!!", "--------------loadSharedPreferences----------------");
		SharedPreferences pfs = context.getSharedPreferences(APP_SAVE_NAME, context.MODE_PRIVATE);
		return pfs.getString(keyName, null);
	}


	public static void deleteSharedPreferences(Context context, String keyName) {
		if (debug)
			Log.d("!!!Util.Class!!!", "--------------deleteSharedPreferences----------------");
		SharedPreferences prefs = context.getSharedPreferences(APP_SAVE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(keyName);
		editor.commit();
	}


	/**
	 * Returns the whole asset as text, or null if opening or reading throws. The buffer is sized
	 * by available() and filled by a single read. Bytes are decoded with the platform default
	 * charset.
	 */
	public static String loadAssetsTextFile(Context context, String filename)
	{
		if (debug)
			Log.d("!!!Util.Class!!!", "--------------loadAssetsTextFile----------------");

		String text = null;
		AssetManager am = context.getAssets();
		InputStream is = null;
		try {
			is = am.open(filename, AssetManager.ACCESS_BUFFER);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			text = new String(buffer);
		} catch (IOException e) {

		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return text;
	}


	/**
	 * answer is 0 for the negative button, 1 for the positive button and 2 when the dialog is
	 * cancelled.
	 */
	public interface QuestionDialogCallback {
		public void onSelected(DialogInterface dialog, int answer);
	}

	/**
	 * @category QuestionDialog
	 * @param callBack answer 0:negative, 1:positive, 2:cancel
	 * 
	 * */
	public static void questionDialog(Activity activity, String strTitle, String strMessaget, String positiveBtn, String negativeBtn, final QuestionDialogCallback callBack) {
		if (debug)
			Log.d("!!!Util.Class!!!", "--------------questionDialog----------------");

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(strTitle);
		builder.setMessage(strMessaget);
		// Being cancelable lets the back key or an outside touch end the dialog, which reaches the
		// cancel listener and reports 2.
		builder.setCancelable(true);
		builder.setPositiveButton(positiveBtn,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (debug)
					dialog.dismiss();
				if (callBack != null) {
					// The dialog is passed on so the callback can act on it. Positive reports 1
					// and negative reports 0.
					callBack.onSelected(dialog, 1);
					return;
				}
			}
		});

		builder.setNegativeButton(negativeBtn,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (debug)
					dialog.dismiss();
				if (callBack != null) {
					callBack.onSelected(dialog, 0);
					return;
				}
			}
		});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (dialog != null) {
					// A cancelled dialog is dismissed before the callback receives answer 2.
					dialog.dismiss();
				}

				if (callBack != null) {
					callBack.onSelected(dialog, 2);
					return;
				}
			}
		});

		builder.create();
		// show() builds and displays its own dialog from the builder.
		builder.show();
	}

	/**
	 * @category Bundle parameter print
	 * 
	 * */
	public static String printBundle(Bundle bundle) {
		// Output shape for a bundle {a=1, b=x} is "\n\na:1,b:x,\n". A null bundle yields "\n". Any
		// exception during iteration is swallowed and returns the text built so far.
		StringBuilder bundleTxt = new StringBuilder();
		

		try {
			bundleTxt.append("\n");
			if(bundle != null){
				bundle.keySet();
				bundleTxt.append("\n");

				for (String key : bundle.keySet()) {
					bundleTxt.append(key + ":" + bundle.get(key) + ",");
				}

				bundleTxt.append("\n");
			}
		} catch (Exception e) {
		}

		return bundleTxt.toString();
	}
	
	public static boolean isValidCellPhoneNumber( String target )
	{
	    Log.i("cell", target);
		// Accepts an optional surrounding space, a 010–019 prefix, any run of '-', ')' or
		// whitespace, 3–4 digits, more '-' or whitespace, then 4 digits. "010-1234-5678" and
		// "0101234567" match, while "02-123-4567" fails on the prefix.
		String regex  = "^\\s*(010|011|012|013|014|015|016|017|018|019)(-|\\)|\\s)*(\\d{3,4})(-|\\s)*(\\d{4})\\s*$";
        Pattern p = Pattern.compile(regex);
        // target must be non-null, since it is logged and matched without a check.
        Matcher m = p.matcher(target);
        return m.matches();

	}

	/**
	 * Appends one line to today's file, external-files-dir/moacall_log/log_yyyy-MM-dd.txt. It
	 * creates the directory and file as needed and opens the writer in append mode, so earlier
	 * lines are kept.
	 */
	public static void appendLog(Context context, String strBuffer) {

		String getTime = "yyyy-MM-dd";

		// Get the date today using Calendar object.
		Date today = new Date();

		// Using DateFormat format method we can create a string
		// representation of a date with the defined format.
		SimpleDateFormat df = new SimpleDateFormat(getTime);
		String reportDate = df.format(today);

		String strFilepath = null;
		// getExternalFilesDir exists from API level 8 onward.
		if (Build.VERSION.SDK_INT >= 8) {
			strFilepath = context.getExternalFilesDir(null).getAbsolutePath() + "/moacall_log";
		}

		File filepath = new File(strFilepath);
		filepath.mkdirs();
		File outFile = new File(strFilepath + "/log_" + reportDate + ".txt");
		if (!outFile.exists()) {
			try {
				outFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new FileWriter(outFile, true));
			bw.append(strBuffer);
			bw.newLine();
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
				}
			}
		}

	}



	/**
	 * Builds the 11 names for today and the 10 previous days (i = 0..10), then deletes every file
	 * in the log directory whose name is not among them, including any file not written by
	 * appendLog.
	 */
	public static void removeLog(Context context) {
		String strFilepath = context.getExternalFilesDir(null).getAbsolutePath() + "/moacall_log";

		// 오늘 포함 11일치 로그만 보관한다.
		ArrayList<String> arrName = new ArrayList<String>();
		int forCnt = 11;
		for (int i = 0; i < forCnt; i++) {
			arrName.add("log_" + minusDate(i) + ".txt");
		}

		File filepath = new File(strFilepath);
		if (filepath.exists()) {
			File[] files = filepath.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (!arrName.contains(files[i].getName())) {
					files[i].delete();
				}
			}
		}

	}


	/**
	 * Returns the date i days before now in the same pattern appendLog uses, so the kept names
	 * match the real file names exactly.
	 */
	private static String minusDate(int i) {

		String getTime = "yyyy-MM-dd";

		// Using DateFormat format method we can create a string
		// representation of a date with the defined format.
		SimpleDateFormat df = new SimpleDateFormat(getTime);

		Calendar c = Calendar.getInstance();
		// Calendar.add rolls over month and year boundaries, so i = 1 on the first of a month
		// gives the last day of the previous month.
		c.add(c.DATE, -i);
		String reportDate = df.format(c.getTime());

		return reportDate;
	}


	/**
	 * Rotates around the bitmap's centre. A degree of 0 or a null src returns src unchanged. When
	 * a new bitmap is created, src is recycled, so callers must use only the returned bitmap. On
	 * OutOfMemoryError the unrotated src is returned.
	 */
	public static Bitmap rotate(Bitmap src, int degree) {

		// Matrix 객체 생성
		Matrix matrix = new Matrix();
		if( degree == 0 || src == null )
			return src;

		// 회전 각도 셋팅
		matrix.setRotate(degree, (float) src.getWidth() / 2,
				(float) src.getHeight() / 2);

		// 이미지와 Matrix 를 셋팅해서 Bitmap 객체 생성
		try{
			Bitmap dest = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
					src.getHeight(), matrix, true);
			if( src != dest ){
				src.recycle();
				src = dest;
			}
		}catch( OutOfMemoryError e )
		{
		}

		return src;
	}


	/**
	 * Returns "no" with no available active network and "WIFI" for Wi-Fi. For mobile networks the
	 * subtype maps to "2G", "3G", "4G" or "5G", with any other subtype giving "unknown".
	 * Non-Wi-Fi, non-mobile types such as Ethernet keep "unknown".
	 */
	public static String getNetType(Context context) {

		String typeName = "unknown";

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if(ni == null || !ni.isAvailable()) {
			return "no";
		} else if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
			typeName = "WIFI";
		} else if(ni.getType() == ConnectivityManager.TYPE_MOBILE) {
			int networkType = ni.getSubtype();
			
			switch (networkType) {

                // +GSM
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    // +2G
                    return "2G";

                // +3G
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return "3G";

                // +CDMA
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    // +2G
                    return "2G";

                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    // +3G
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    // +2G
                    return "2G";

                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    // +3G
                    return "3G";

                // +LTE
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";

                // + 5G
                case TelephonyManager.NETWORK_TYPE_NR: // Android Q (만 29이상)
                    return "5G";

                default:
                    return "unknown";
            }
		}
		return typeName;
	}

	/**
	 * Same checks as getNetType, but for mobile it returns the raw subtype number as text; for LTE
	 * (13) it returns "13".
	 */
	public static String getNetType2(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if(ni == null || !ni.isAvailable()) {
			return "no";
		} else if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
		} else if(ni.getType() == ConnectivityManager.TYPE_MOBILE) {
			return "" + ni.getSubtype();
		}
		return "unknown";
	}
}
