/*
 * Keeps one process-wide instance, reached through getInstance, as a shared hub for the app's
 * screens and services. Screens register callbacks and views here, and other code reads them back
 * later. Typed getters and setters wrap a private SharedPreferences file named MoaCallManDB, and
 * the many getPref methods supply the key strings they use. Other getters return server paths that
 * callers join to the domain fields, as designationRequest does with getDomain. The class also
 * starts payment screens through intents, starts and stops services, posts notifications and
 * formats amounts. Its two logout flows call the server through Retrofit, then clear the stored
 * login keys, stop services and cancel notifications.
 */
package com.gh.goodman.moaman.info;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.common.DialogDismisser;
import com.common.ManagerInterface;
import com.common.RestAPI;
import com.common.RetrofitLog;
import com.common.StoreInterface;
import com.velvitra.CashReceiptActivity;
import com.velvitra.CreditCardActivity;
import com.velvitra.CreditCardKisActivity;
import com.velvitra.PaymentCardInterface;
import com.velvitra.model.KisRequestModel;
import com.gh.goodman.moaman.NewLogInActivity;
import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.async.MyAsyncTaskInterfaceTab01;
import com.gh.goodman.moaman.async.MyAsyncTaskReflashCheck;
import com.gh.goodman.moaman.db.DBContent;
import com.gh.goodman.moaman.db.DBContentHelper;
import com.gh.goodman.moaman.service.ServiceMyLocationByFLP;
import com.gh.goodman.moaman.service.Tab04ChatServiceDB;
import com.gh.goodman.moaman.tab.TabMainActivity;
import com.gh.goodman.moaman.tab.dialog.TabCustomDialog;
import com.gh.goodman.moaman.tab.model.AppLogoutModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class NewMoacallmanInfo extends Application {
    /**
     * Log tag shared by showMyLog and the direct Log calls in getUDID.
     */
    private static String tag = "MoaCall"; 
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and every caller
	 * shares the same fields below.
	 */
	private static NewMoacallmanInfo INFO = new NewMoacallmanInfo();

    /**
     * Callback and listener slots that screens fill through the setters below; each one stays null
     * until something sets it, so readers must check for null.
     */
    private NewCallInterface callInterface = null;
    private NewLogoutInterface logoutInterface = null;
	
	private Tab01SelectInterface selectInterface = null;
    private MyAsyncTaskInterfaceTab01 taskInterface = null;
	private OnClickListener mapBtnListener = null;
	private OnClickListener onClickListener = null;
	private OnTouchListener mapListener = null;
    private PaymentCardInterface cardInterface = null;

    /**
     * Telephony service cached on the first getPhoneNumber call, taken from whatever context that
     * call passed.
     */
    private TelephonyManager manager = null;

    /**
     * account_use_state starts as "Y"; the other two fields hold their own names as text, and
     * getCash_use_state and getAlert_start_time return those strings unchanged.
     */
    private String account_use_state = "Y";
    private String cash_use_state = "cash_use_state";
    private String alert_start_time = "alert_start_time";

    /**
     * Zero means the screen width has not been measured yet; getDeviceWidth fills it on first use
     * and then returns the cached value.
     */
    private int deviceWidth = 0;
    /**
     * Holds the most recent getPhoneNumber result; each call resets it to "" before looking the
     * number up.
     */
    private String mMyPhoneNumber = "";
    /**
     * Zero acts as "not loaded" for getAppVersionCode, so a failed lookup is retried on the next
     * call.
     */
    private int mMyAppVersion = 0;
    /**
     * The one dialog this class tracks; getCustomDialog dismisses it before replacing it, so two
     * of these dialogs are not shown through here at once.
     */
    private TabCustomDialog mCustomDialog;

    private int myAsyncTaskTabState = 0;

    /**
     * Chat state flags that other code sets and reads through the accessors below; both start
     * false.
     */
    private boolean chatNewFlag = false, chatNewMessageFlag = false;

    /**
     * Starts true, and both logout paths set it back to true after a successful server logout.
     */
    private boolean exitCheck = true;

    private boolean arrivalTimeFalg = false;

    private ArrayList<? extends NameValuePair> postParam;

    /**
     * Expected to hold CREDIT_TAB02 (0) or CREDIT_TAB03 (1), the constants declared below.
     */
    private int credit_tab_flag = 0; //0 - tab02, 1 - tab03

    /**
     * Pending designation entries, each a map with company_seq, request_seq and state keys; null
     * until the first setDesignation and again after reSetDesignation.
     */
    private ArrayList<HashMap<String, String>> items = null;

    /**
     * Order strings collected by setRefreshDesignation, created lazily on the first call.
     */
    private ArrayList<String> refreshItems = null;
    private ManagerInterface managerInterface = null;
    private StoreInterface storeInterface = null;

    /**
     * Public mutable state that other classes read and write directly, with no synchronization.
     */
    public boolean isChanged = false;
    public int changedValue = 0;
    public ArrayList<String> refreshList = new ArrayList<>();

    /**
     * Level codes for showMyLog's flag argument; a value outside 0 to 5 matches no case and prints
     * nothing.
     */
    public static final int
            LOG_FLAG_DEBUG = 0,
            LOG_FLAG_WARN = 1,
            LOG_FLAG_INFO = 2,
            LOG_FLAG_VERBOSE = 3,
            LOG_FLAG_WTF = 4,
            LOG_FLAG_ERROR = 5;

    /**
     * The two legal values of credit_tab_flag.
     */
    public static final int CREDIT_TAB02 = 0, CREDIT_TAB03 = 1;

    /**
     * Public, static and not final, so any code can reassign it for the whole process.
     */
    public static int TYPE_PAYMENT_DEVICE_STATUS = 100000;

	/**
	 * Base URLs stored in public, non-final fields; the domain getters return the current field
	 * values, so reassigning one changes every URL built afterwards.
	 */
	public String domain = "https://app.dispatch.example";
	public String svcDomain = "https://svc-mobile.dispatch.example";
	public String svcRiderDomain = "https://svc-rider.dispatch.example";
    public String positionDomain = "https://position.dispatch.example";
    public String chatDomain = "http://chat.dispatch.example";
	public String mallDomain = "https://mall.market.example";
	
	/**
	 * Public fields with plain defaults that other classes read and write directly.
	 */
	public String changeGungu = "N";
	public String gisaSeq = "";
	public String gisaName = "";

	/**
	 * Private and never reassigned in this class, and every showMyLog call here passes it as
	 * showFlag, so those calls print only when it is set to true here.
	 */
	private static boolean showLogFlag = false;  // true 면 로그를 기록합니다.
	
	/**
	 * Views registered by screens so other code can update their text; they keep references to
	 * views that belong to an activity.
	 */
	private TextView gonguTextView, chargeView;
    private String chatNotice = "";

    /**
     * A private constructor, so code outside this class has to go through getInstance.
     */
    private NewMoacallmanInfo()
    {
    	
    }
    
    /**
     * Returns the single eager instance; all state set through it is process-wide.
     */
    public static NewMoacallmanInfo getInstance()
    {
    	return INFO;
    }

    public Tab01SelectInterface getSelectInterface() {
        return selectInterface;
    }

    public void setSelectInterface(Tab01SelectInterface selectInterface) {
        this.selectInterface = selectInterface;
    }

    public StoreInterface getStoreInterface() {
        return storeInterface;
    }

    public void setStoreInterface(StoreInterface storeInterface) {
        this.storeInterface = storeInterface;
    }

    public ManagerInterface getManagerInterface() {
        return managerInterface;
    }

    public void setManagerInterface(ManagerInterface managerInterface) {
        this.managerInterface = managerInterface;
    }

    public OnClickListener getOnClickListener() {
		return onClickListener;
	}

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

    /**
     * Creates the list on first use and appends the map as given, with no duplicate check. It
     * returns false only if the add throws.
     */
    public boolean setDesignation(HashMap<String, String> designation) {
        try
        {
            if(items == null)
                items = new ArrayList<>();
            items.add(designation);
        }
        catch (Exception e)
        {
            return false;
        }

        return true;
    }

    /**
     * Drops all pending entries. A designationRequest made before the next setDesignation then
     * does nothing, because items.size() throws inside its try block.
     */
    public void reSetDesignation() {
        items = null;
    }

    /**
     * Keeps only entries whose state is "N" and sends one GET per entry. It replaces each sent
     * entry with a new map marked "Y", then stores that filtered list back into items. Example:
     * entries with states N, Y, N send two requests and leave items with two "Y" entries. If a map
     * has no state key, equalsIgnoreCase throws before items is reassigned, so the list stays
     * unchanged.
     */
    public void designationRequest(Context mContext)
    {
        try
        {
            ArrayList<HashMap<String, String>> tmp = new ArrayList<>();
            for(int i = 0; i < items.size(); i++) {
                if(items.get(i).get("state").equalsIgnoreCase("N"))
                    tmp.add(items.get(i));
            }

            String url = "";
            for(int i = 0; i < tmp.size(); i++) {
                String companySeq = tmp.get(i).get("company_seq");
                String requestSeq = tmp.get(i).get("request_seq");

                // Each request reports state=T for the entry and takes the rider number from the
                // gisaSeq preference.
                url = getDomain() + getDesignationURL() + "?company_seq=" + companySeq + "&request_seq=" + requestSeq + "&state=T&gisa_num=" + getGisaSeq(mContext);
                Log.d("#@#", "URL : " + url);
                MyAsyncTaskReflashCheck mGetData = new MyAsyncTaskReflashCheck();
                // Uses the thread-pool executor so several designation requests can run in
                // parallel instead of queueing on AsyncTask's serial default.
                mGetData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);

                HashMap<String, String> map = new HashMap<>();
                map.put("company_seq", companySeq);
                map.put("request_seq", requestSeq);
                map.put("state", "Y");
                // The replacement map carries only these three keys; any other keys of the
                // original entry are not kept.
                tmp.set(i, map);
            }

            items = tmp;
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Appends the order as given and creates the list on first use; it returns false only if the
     * add throws.
     */
    public boolean setRefreshDesignation(String order) {
        try
        {
            if(refreshItems == null)
                refreshItems = new ArrayList<>();
            refreshItems.add(order);
        }
        catch (Exception e)
        {
            return false;
        }

        return true;
    }

    public boolean isArrivalTimeFalg() {
        return arrivalTimeFalg;
    }

    public void setArrivalTimeFalg(boolean arrivalTimeFalg) {
        this.arrivalTimeFalg = arrivalTimeFalg;
    }

    /**
     * Returns true only when the GPS provider is enabled. Any exception, such as a missing
     * location service, yields false instead of propagating.
     */
    public boolean getGPSState(Context mContext)
    {
        boolean gpsEnabled;
        try
        {
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            return gpsEnabled;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Makes a blocking HTTP/1.1 GET with 10-second connect and read timeouts and returns the body
     * decoded as UTF-8. Exceptions go to the caller, and Android rejects network calls on the main
     * thread, so callers must run this on a worker thread. The finally block shuts the client's
     * connection manager down whether the request succeeds or fails.
     */
    public String serverParamSendGet(String url)  throws Exception
	{
        HttpClient client = new DefaultHttpClient();
        try
        {
    	HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);
		params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

        HttpResponse response = client.execute(new HttpGet(url));
        BufferedReader bufreader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), StandardCharsets.UTF_8));

        String line = null;
        String result = "";
        // readLine strips line breaks and they are not added back, so a body of "a", newline, "b"
        // comes back as "ab".
        while ((line = bufreader.readLine()) != null)
			result += line;

        bufreader.close();
        return result;
        }
        finally
        {
            client.getConnectionManager().shutdown();
        }
	}

    public TextView getGonguTextView() {
        return gonguTextView;
    }

    public void setGonguTextView(TextView gonguTextView) {
        this.gonguTextView = gonguTextView;
    }

    public TextView getChargeView() {
        return chargeView;
    }

    public void setChargeView(TextView chargeView) {
        this.chargeView = chargeView;
    }

	/**
	 * Reads the tab01regionSeq preference; returns "" if it was never saved.
	 */
	public String getTab01RegionSeq(Context mContext)
	{
		return getSharePreferenceStringValue(mContext, getTab01PreRegionSeq());
	}

	/**
	 * Uses the textSize key, for which getSharePreferenceIntegerValue defaults to 15 rather than
	 * 3.
	 */
	public int getAllFontSize(Context mContext)
	{
		return getSharePreferenceIntegerValue(mContext, getPrefTextSize());
	}

    /**
     * The context must be an Activity, or the cast below throws ClassCastException. The width is
     * measured once and then cached, so a later rotation or resize is not reflected.
     */
    public int getDeviceWidth(Context context) {
	    if(deviceWidth <= 0)
        {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            deviceWidth = displayMetrics.widthPixels;
            return deviceWidth;
        }
        else
            return deviceWidth;
    }

    /**
     * Fixed task identifiers numbered 0 to 7, one per tab or sub-list, returned as constants
     * rather than stored state.
     */
    public int getTaskTab01Flag() {
        return 0;
    }
    public int getTaskTab02Flag() {
        return 1;
    }
    public int getTaskTab02_DeliveryFlag() {
        return 2;
    }
    public int getTaskTab02_DeliveryGisaListFlag() {
        return 3;
    }
    public int getTaskTab02_ErrandFlag() {
        return 4;
    }
    public int getTaskTab03Flag() {
        return 5;
    }
    public int getTaskTab03_ErrandFlag() {
        return 6;
    }
    public int getTaskTab04Flag() {
        return 7;
    }

    public int getTaskTabState() {
        return myAsyncTaskTabState;
    }

    public boolean isChatNewMessageFlag() {
        return chatNewMessageFlag;
    }

    public void setChatNewMessageFlag(boolean p_chatNewMessageFlag) {
        chatNewMessageFlag = p_chatNewMessageFlag;
    }

    public boolean isChatNewFlag() {
        return chatNewFlag;
    }

    public void setChatNewFlag(boolean p_chatNewFlag) {
        chatNewFlag = p_chatNewFlag;
    }


    public boolean isExitCheck() {
        return exitCheck;
    }

    public void setExitCheck(boolean pExitCheck) {
        exitCheck = pExitCheck;
    }

    public NewCallInterface getCallInterface() {
        return callInterface;
    }

    public void setCallInterface(NewCallInterface callInterface) {
        this.callInterface = callInterface;
    }

    public NewLogoutInterface getLogoutInterface() {
        return logoutInterface;
    }

    public void setLogoutInterface(NewLogoutInterface logoutInterface) {
        this.logoutInterface = logoutInterface;
    }

    public PaymentCardInterface getCardInterface() {
        return cardInterface;
    }

    public void setCardInterface(PaymentCardInterface cardInterface) {
        this.cardInterface = cardInterface;
    }

    public MyAsyncTaskInterfaceTab01 getTab01TaskInterface()
	{
		return taskInterface;
	}

	public void setTab01TaskInterface(MyAsyncTaskInterfaceTab01 taskInterface)
	{
		this.taskInterface = taskInterface;
	}

	public OnClickListener getMapBtnListener() {
		return mapBtnListener;
	}
	public OnTouchListener getMapListener() {
		return mapListener;
	}
	public void setMapBtnListener(OnClickListener mapBtnListener) {
		this.mapBtnListener = mapBtnListener;
	}
	public void setMapListener(OnTouchListener mapListener) {
		this.mapListener = mapListener;
	}

	/**
	 * Reads the field on each call, so a reassigned domain affects later URL building but not URLs
	 * already built.
	 */
	public String getDomain()
    {
        return domain;
    }

    public String getChatDomain()
    {
        return chatDomain;
    }

    public String getMallDomain()
    {
        return mallDomain;
    }

	public String getSvcDomain()
	{
		return svcDomain;
	}

	public String getSvcRiderDomain()
	{
		return svcRiderDomain;
	}

    public String getPositionDomain()
    {
        return positionDomain;
    }

    public ArrayList<? extends NameValuePair> getPostParam() {
        return postParam;
    }

    public void setPostParam(ArrayList<? extends NameValuePair> postParam) {
        this.postParam = postParam;
    }

    /**
     * These login and region getters read string preferences from MoaCallManDB and return "" for
     * keys never written, and after logout clears them.
     */
    public String getRegionSeq(Context context)
    {
        return getSharePreferenceStringValue(context, getPrefRegionSeq());
    }

    public String getGisaSeq(Context context)
    {
        return getSharePreferenceStringValue(context, getPrefGisaSeq());
    }

    public String getGonguList(Context context)
    {
        return getSharePreferenceStringValue(context, getPrefGonguList());
    }

    public String getGonguName(Context context)
    {
        return getSharePreferenceStringValue(context, getPrefGonguName());
    }

    public String getGonguTel(Context context)
    {
        return getSharePreferenceStringValue(context, getPrefGonguTel());
    }

    public String getGonguListTmp(Context context)
    {
        return getSharePreferenceStringValue(context, getPrefGonguListTmp());
    }

    public String getPositionSaveOld(Context context)
    {
        return getSharePreferenceStringValue(context, getPrefPositionSaveOld());
    }

    public String getPositionSaveNew(Context context)
    {
        return getSharePreferenceStringValue(context, getPrefPositionSaveNew());
    }

    public String getGisaName(Context context)
    {
        return getSharePreferenceStringValue(context, getPrefGisaName());
    }

    //전화번호 핸드폰에서 가져오기
	public String getPhoneNumber(final Context mContext)
	{
        // Caches the telephony service on first use so later calls skip the lookup.
        if(manager == null)
            manager = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE));
		// Cleared first, so the method returns "" whenever the permission path is taken or the
		// lookup fails.
		mMyPhoneNumber = "";

		try
        {
            // The permission prompt runs only when READ_SMS, READ_PHONE_NUMBERS and
            // READ_PHONE_STATE are all denied. In that case this call returns "" at once. The
            // granted callback later calls getPhoneNumber again, and that result lands in
            // mMyPhoneNumber, not in the original caller's return value.
            if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_DENIED &&
                    ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_DENIED &&
                    ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
                PermissionListener permissionlistener = new PermissionListener() {

                    @Override
                    public void onPermissionGranted() {
                        getPhoneNumber(mContext);
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                    }
                };

                //권한 허용 승인
                if(Build.VERSION.SDK_INT > 29) {
                    // On SDK levels above 29 the prompt also asks for READ_PHONE_NUMBERS; older
                    // levels ask only for READ_PHONE_STATE.
                    TedPermission.with(mContext).setPermissionListener(permissionlistener).setDeniedMessage("권한을 허용하지 않으면 앱 사용이 불가능합니다.\n설정 - 권한에서 권한을 허용할 수 있습니다.")
                            .setPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS)
                            .check();
                }
                else {
                    TedPermission.with(mContext).setPermissionListener(permissionlistener).setDeniedMessage("권한을 허용하지 않으면 앱 사용이 불가능합니다.\n설정 - 권한에서 권한을 허용할 수 있습니다.")
                            .setPermissions(Manifest.permission.READ_PHONE_STATE)
                            .check();
                }
            }
            else
            {
                if(manager.getLine1Number() != null)
                {
                    mMyPhoneNumber = manager.getLine1Number();
                    // Turns the +82 country prefix into a leading zero, for example
                    // "+821000000000" becomes "01000000000"; numbers without that prefix are kept
                    // as returned.
                    if(mMyPhoneNumber.startsWith("+82"))
                        mMyPhoneNumber = "0" + mMyPhoneNumber.substring(3);
                }
            }

        } catch (Exception e) {
            // Failures such as a SecurityException from getLine1Number are printed and the method
            // returns "".
            e.printStackTrace();
        }

        return mMyPhoneNumber;
	}

    //디바이스 UDID 가져오기
	public String getUDID(Context mContext)
	{
		// The id is stored under the deviceId preference and reused, so the platform is queried
		// only while the stored value is missing or empty. Every branch below reads
		// Settings.Secure.ANDROID_ID.
		String androidId = getSharePreferenceStringValue(mContext, getPrefDeviceId());
		if(androidId == null || androidId.equals(""))
        {
			try
            {
				TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
				{
					androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
					Log.e(tag, "getAndroidId : " + androidId);
				}
                else
				{
					androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
					Log.e(tag, "getAndroidId : " + androidId);
				}
			}
            catch (Exception e)
            {
				androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
				Log.e(tag, "getAndroidId : " + androidId);
			}
			if(androidId == null || androidId.equals(""))
            {
				androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
				Log.e(tag, "ANDROID_ID : " + androidId);
			}
			// Saves the id for later calls; if it is still null, putString with a null value
			// removes the key, so the next call queries the platform again.
			setSharePreferenceStringValue(mContext, getPrefDeviceId(), androidId);
		}

		return androidId;
	}

	/**
	 * Maps the chatInfo boolean preference (default false) to "1" or "0" for use as a text flag.
	 */
	public String getDebugMode(Context mContext)
    {
        return this.getSharePreferenceBooleanValue(mContext, getPrefChatInfo(), false) ? "1" : "0";
    }

	/**
	 * On Android 8 and later this creates the low-importance channel "channel02" the first time it
	 * is needed. It then posts an ongoing notification that does not cancel itself and opens
	 * mIntent through an immutable PendingIntent. The flag argument is the notification id:
	 * posting again with the same flag replaces the notification, and cencelNotification with that
	 * flag removes it.
	 */
	public void getNotification(final Context mContext, int flag, Intent mIntent, String tickerText, String title, String text)
    {
        String name = mContext.getResources().getString(R.string.app_name);

        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
        {
            NotificationChannel mChannel = mNotificationManager.getNotificationChannel("channel02");
            if(mChannel == null)
            {
                mChannel = new NotificationChannel("channel02", name, NotificationManager.IMPORTANCE_LOW);
                mChannel.setDescription("디스패치 바로가기 설정");
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }

        Intent intent = new Intent(mContext, TabMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, mIntent, PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder = new Notification.Builder(mContext)
                .setContentIntent(pIntent)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(false)
                .setOngoing(true)
                .setTicker(tickerText);

        // On Android 8 and later a notification without a channel id is not shown, so the channel
        // created above must be set here.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            builder.setChannelId("channel02");

        mNotificationManager.notify(flag, builder.build());
    }

	/**
	 * Removes only the notification posted with this id; others stay.
	 */
	public void cencelNotification(Context mContext, int flag)
    {
		NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(flag);
    }

    /**
     * Dismisses the previous tracked dialog if it is showing, then creates and configures a new
     * one. It returns the dialog without showing it, so the caller must call show.
     */
    public Dialog getCustomDialog(Context mContext, int order_flag, String title, String text, String okText, String noText, int flag, boolean auto, OnClickListener listener)
    {
        if(mCustomDialog != null)
        {
            if(mCustomDialog.isShowing())
                DialogDismisser.dismiss(mCustomDialog);
        }

        mCustomDialog = new TabCustomDialog(mContext);
        mCustomDialog.setDialogDatas(order_flag, title, text, okText, noText, flag, auto, listener);

        return mCustomDialog;
    }

        /**
         * Dismisses the tracked dialog if it is showing but keeps the reference, so a later
         * getCustomDialog still checks it.
         */
        public void closeCustomDialog() {
        if(mCustomDialog != null) {
            if(mCustomDialog.isShowing())
                DialogDismisser.dismiss(mCustomDialog);
        }
    }
    
    /**
     * Reads versionCode from the package info once and caches it; if the lookup throws, the cache
     * stays 0 and the next call tries again.
     */
    public int getAppVersionCode(Context context)
    {
    	if(mMyAppVersion == 0)
    	{
    		try
    		{
    			mMyAppVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    		} catch (NameNotFoundException e)
    		{
    			showMyLog(tag + " / getAppVersionCode [NameNotFoundException] : " + e, LOG_FLAG_ERROR, showLogFlag);
    		}
    	}
    	
    	return mMyAppVersion;
    }

    /**
     * Compares svrName with the full class name of each running service, so callers must pass the
     * fully qualified name. On Android 8 and later getRunningServices reports only the calling
     * app's own services.
     */
    public boolean isMyServiceRunning(Context context, String svrName)
    {
    	boolean serviceRunning = false;

    	ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
    	List<RunningServiceInfo> runningService = am.getRunningServices(Integer.MAX_VALUE);

    	for(RunningServiceInfo service : runningService)
    	{
    		if(svrName.equals(service.service.getClassName()))
    		{
    			serviceRunning = true;
    		}
    	}
    	return serviceRunning;
    }

    /**
     * Inserts thousands separators by length only, without checking that the characters are
     * digits. Example: "12345" becomes "12,345" and "1234567" becomes "1,234,567". Strings shorter
     * than 4 or longer than 7 characters come back unchanged, and null or "" gives "".
     */
    public String getMoney(String price)
	{
		StringBuffer rtnValue = new StringBuffer();

		if(price != null)
		{
			if(price.length() > 0)
			{
				int size = price.toCharArray().length;

				for(int i = 0; i < size; i++)
				{
					// The comma goes before the character at index i, so for size 6 a comma before
					// index 3 turns "123456" into "123,456".
					switch(size)
					{
						case 4:
							if(i == 1)
								rtnValue.append(",");
							break;
						case 5:
							if(i == 2)
								rtnValue.append(",");
							break;
						case 6:
							if(i == 3)
								rtnValue.append(",");
							break;
						case 7:
							if(i == 1 || i == 4 || i == 7)
								rtnValue.append(",");
							break;
						default :

							break;
					}

					rtnValue.append(price.charAt(i));
				}
			}
		}

		return rtnValue.toString();
	}

	/**
	 * Places the decimal point three digits from the right and keeps one digit after it, for
	 * lengths 3 to 7. Example: "12345" gives "12.3", "1234" gives "1.2" and "123" gives "0.1".
	 * Other lengths are copied unchanged, and null or "" gives "".
	 */
	public String getMoney2(String price)
	{
		StringBuffer rtnValue = new StringBuffer();

		if(price != null)
		{
			if(price.length() > 0)
			{
				int size = price.toCharArray().length;

				// Inserts the decimal point and cuts off the digits after the first one that follows it
				for(int i = 0; i < size; i++)
				{
					if(size == 3)
					{
						if(i == 0)
							rtnValue.append("0.");
						if(i >= 1)
							break;
					}
					else if(size == 4)
					{
						if(i == 1)
							rtnValue.append(".");
						if(i >= 2)
							break;
					}
					else if(size == 5)
					{
						if(i == 2)
							rtnValue.append(".");
						if(i >= 3)
							break;
					}
					else if(size == 6)
					{
						if(i == 3)
							rtnValue.append(".");
						if(i >= 4)
							break;
					}
					else if(size == 7)
					{
						if(i == 4)
							rtnValue.append(".");
						if(i >= 5)
							break;
					}

					rtnValue.append(price.charAt(i));
				}
			}
		}

		return rtnValue.toString();
	}
	
	/**
	 * Opens the store listing through a market: URI. Failures, such as no app handling that URI,
	 * are logged through showMyLog and otherwise ignored.
	 */
	public void getAppDownload(Context context, String packageName)
    {
    	try
    	{
    		Uri uri = Uri.parse("market://details?id=" + packageName);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    	}
    	catch(Exception e)
    	{
    		showMyLog(tag + " / getAppDownload [Exception] : " + e, LOG_FLAG_ERROR, showLogFlag);
    	}
    	return;
    }
    
    /**
     * Returns true when the package manager can find the application. The NameNotFoundException
     * thrown for a missing package is caught and turned into false.
     */
    public boolean appCheck(Context context ,String packageName)
    {
    	PackageManager appLuncher;
        appLuncher = context.getPackageManager();
        boolean check = false;
        
    	try
        {
            appLuncher.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            check = true;
        }
        catch(Exception e)
        {
        	showMyLog(tag + " / isInstalledApplication [Exception] : " + e, LOG_FLAG_ERROR, showLogFlag);
        	check = false;
        }
		return check;
    }

    /**
     * Returns null when the package is not installed or has no launcher activity, so callers must
     * check the result before starting it.
     */
    public Intent showPackageNameToApp(Context context, String packageName)
    {
    	return context.getPackageManager().getLaunchIntentForPackage(packageName);
    	
    }

    /**
     * Builds the store intent but does not start it; it returns null only if building the URI or
     * intent throws.
     */
    public Intent goGooglePlay(Context context, String packageName)
    {
    	String url = "market://details?id=" + packageName;
    	Intent intent = null;
		try
		{
			Uri uri = Uri.parse(url);
			intent = new Intent(Intent.ACTION_VIEW, uri);
		}
		catch(Exception e)
		{
			showMyLog(tag + " / goGooglePlay [Exception] : " + e, LOG_FLAG_ERROR, showLogFlag);
		}
    	
    	return intent;
    }

    /**
     * Stops the service only when isMyServiceRunning finds svrName among the running services, so
     * a wrong name makes this a no-op; exceptions are logged.
     */
    public void serviceStop(Context context, Class<?> cls, String svrName)
    {
    	try
    	{
    		boolean running = isMyServiceRunning(context, svrName);
			showMyLog(tag + " / " + svrName + " 서비스 실행여부 : " + running, LOG_FLAG_INFO, showLogFlag);

			if(running)
			{
				Intent intent = new Intent(context, cls);
				context.stopService(intent);
			}
    	}
    	catch(Exception e)
    	{
    		showMyLog(tag + " / serviceStop [Exception] : " + e, LOG_FLAG_ERROR, showLogFlag);
    	}
    }

    /**
     * Starts the service only when it is not already running. Exceptions, such as Android 8 and
     * later refusing background service starts, are caught and logged.
     */
    public void serviceStart(Context context, Class<?> cls, String svrName)
    {
    	try
    	{
    		boolean running = isMyServiceRunning(context, svrName);
			showMyLog(tag + " / serviceStop 서비스 실행여부 : " + running, LOG_FLAG_DEBUG, showLogFlag);

			if(!running)
			{
				Intent intent = new Intent(context, cls);
				context.startService(intent);
			}
    	}
    	catch(Exception e)
    	{
    		showMyLog(tag + " / serviceStart [Exception] : " + e, LOG_FLAG_ERROR, showLogFlag);
    	}
    }

	/**
	 * Maps the LOG_FLAG codes to the matching Log method under the shared tag; nothing is printed
	 * when showFlag is false.
	 */
	public void showMyLog(String s, int flag, boolean showFlag)
	{
		if(showFlag)
		{
			switch(flag)
			{
				case LOG_FLAG_VERBOSE :
					Log.v(tag, s);
					break;
				case LOG_FLAG_INFO :
					Log.i(tag, s);
					break;
				case LOG_FLAG_DEBUG :
					Log.d(tag, s);
					break;
				case LOG_FLAG_WARN :
					Log.w(tag, s);
					break;
				case LOG_FLAG_WTF:
					Log.wtf(tag, s);
					break;
				case LOG_FLAG_ERROR:
					Log.e(tag, s);
					break;
			}
		}
	}

    /**
     * Finds this app's own process by package name and kills it, which ends the process and all
     * state held in this singleton. On SDK versions before 8 it calls restartPackage instead.
     * Exceptions, including a null process list, are logged.
     */
    @SuppressLint("WrongConstant")
    public synchronized void forceDestroy(Context context){
        try
        {
            ActivityManager am = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
            String packageName = context.getPackageName();
            if (android.os.Build.VERSION.SDK_INT < 8)
            {
                am.restartPackage(packageName);
            }
            else
            {
                List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    if (appProcess.processName.equals(packageName)) {
                        appProcess.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY;
                        android.os.Process.killProcess(appProcess.pid);
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            showMyLog(tag + " / forceDestroy [Exception] : " + e, LOG_FLAG_ERROR, showLogFlag);
        }
    }

	/**
	 * Opens the messaging app with the number and text filled in; the user still has to send the
	 * message.
	 */
	public void sendSMSForIntent(Context context, String tel, String smsBody)
	{   	
    	Intent sendIntent = new Intent(Intent.ACTION_VIEW);
    	sendIntent.putExtra("sms_body", smsBody);
    	sendIntent.putExtra("address", tel);
    	sendIntent.setType("vnd.android-dir/mms-sms");
    	context.startActivity(sendIntent);
	}

    /**
     * Sends the text at once through SmsManager, split into parts by divideMessage. It passes no
     * sent or delivery intents, so the result is not reported back.
     */
    public void sendMMS(String phoneNumber, String contents)
	{		
		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendMultipartTextMessage(phoneNumber, null, smsManager.divideMessage(contents), null, null);
    }

    /**
     * Builds a GMailSender with the sender account and password, then sends the message; any
     * exception from sending is logged and not rethrown.
     */
    public void sendMail(String resiverMail, String mailTitle, String senderMail, String appPassWord, String contents)
    {
        GMailSender sender = new GMailSender(senderMail, appPassWord);
        try
        {
            sender.sendMail(resiverMail, mailTitle, contents, senderMail);
        }
        catch (Exception e)
        {
            showMyLog(tag + " / SendMail [Exception] : " + e, LOG_FLAG_ERROR, showLogFlag);
        }
    }

    /**
     * Writes to the private MoaCallManDB file with commit, which writes on the calling thread
     * before returning, so the value is on disk when this method ends.
     */
    public void setSharePreferenceStringValue(Context mContext, String key, String value)
    {
        try
        {
            SharedPreferences sharedPreferences= mContext.getSharedPreferences("MoaCallManDB", Activity.MODE_PRIVATE);
            Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            editor.commit();
        }
        catch(Exception e)
        {
            showMyLog(tag + " / setSharePreferenceStringValue [Exception] : " + e, LOG_FLAG_ERROR, showLogFlag);
        }
    }

    /**
     * Returns "" both for a missing key and after a read error, so callers test for "" to detect
     * an unset value.
     */
    public String getSharePreferenceStringValue(Context mContext, String key)
    {
        String value = "";

        try
        {
            SharedPreferences sharedPreferences= mContext.getSharedPreferences("MoaCallManDB", Activity.MODE_PRIVATE);
            value = sharedPreferences.getString(key, value);
        }
        catch(Exception e)
        {
            showMyLog(tag + " / getSharePreferenceStringValue [Exception] : " + e, LOG_FLAG_ERROR, showLogFlag);
        }

        return value;
    }

    /**
     * Returns mDefault for a missing key, but "" if reading the preferences throws.
     */
    public String getSharePreferenceStringValue(Context mContext, String key, String mDefault)
    {
        String value = "";

        try
        {
            SharedPreferences sharedPreferences= mContext.getSharedPreferences("MoaCallManDB", Activity.MODE_PRIVATE);
            value = sharedPreferences.getString(key, mDefault);
        }
        catch(Exception e)
        {
            showMyLog(tag + " / getSharePreferenceStringValue [Exception] : " + e, LOG_FLAG_ERROR, showLogFlag);
        }

        return value;
    }

    /**
     * Stores the list as a JSON string in the default preferences file, not in MoaCallManDB, so
     * these keys live apart from the other values here. apply writes asynchronously.
     */
    public void setSharePreferenceArrayValue(Context mContext, String key, ArrayList<String> setList)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(setList);
        editor.putString(key, json);
        editor.apply();
    }

    /**
     * Reads the key from the default preferences and parses it as a JSON array of strings.
     * mDefault must itself be JSON or null; Gson returns null for a null string. Malformed JSON
     * throws out of this method.
     */
    public ArrayList<String> getSharePreferenceArrayValue(Context mContext, String key, String mDefault)
    {
        ArrayList<String> getList;
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        Gson gson = new Gson();
        String json = mPrefs.getString(key, mDefault);
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        getList = gson.fromJson(json, type);
        return getList;
    }

    /**
     * Same private file and synchronous commit as the string setter; the saved value is passed to
     * showMyLog.
     */
    public void setSharePreferenceBooleanValue(Context mContext, String key, boolean value)
    {
        try
        {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("MoaCallManDB", Activity.MODE_PRIVATE);
            Editor editor = sharedPreferences.edit();
            editor.putBoolean(key, value);
            editor.commit();
            showMyLog(tag + " / 저장한값 : " + value, LOG_FLAG_DEBUG, showLogFlag);
        }
        catch(Exception e)
        {
            showMyLog(tag + " / setSharePreferenceBooleanValue [Exception] : " + e, LOG_FLAG_ERROR, showLogFlag);
        }
    }

    /**
     * Returns mDefault for a missing key, but false if reading throws.
     */
    public boolean getSharePreferenceBooleanValue(Context mContext, String key, boolean mDefault)
    {
        boolean value = false;

        try
        {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("MoaCallManDB", Activity.MODE_PRIVATE);
            value = sharedPreferences.getBoolean(key, mDefault);
        }
        catch(Exception e)
        {
            showMyLog(tag + " / getSharePreferenceBooleanValue [Exception] : " + e, LOG_FLAG_ERROR, showLogFlag);
        }

        return value;
    }

    public void setSharePreferenceIntegerValue(Context mContext, String key, int value)
    {
        try
        {
            SharedPreferences sharedPreferences= mContext.getSharedPreferences("MoaCallManDB", Activity.MODE_PRIVATE);
            Editor editor = sharedPreferences.edit();
            editor.putInt(key, value);
            editor.commit();
        }
        catch(Exception e)
        {
            showMyLog(tag + " / setSharePreferenceIntegerValue [Exception] : " + e, LOG_FLAG_ERROR, showLogFlag);
        }
    }

    /**
     * The textSize key defaults to 15 and every other missing key defaults to 3. A read error,
     * such as a null key or a stored non-int value, gives 0.
     */
    public int getSharePreferenceIntegerValue(Context mContext, String key)
    {
        int value = 0;

        try
        {
            SharedPreferences sharedPreferences= mContext.getSharedPreferences("MoaCallManDB", Activity.MODE_PRIVATE);
            if(key.equals(getPrefTextSize()))
                value = sharedPreferences.getInt(key, 15);
            else
                value = sharedPreferences.getInt(key, 3);
        }
        catch(Exception e)
        {
            showMyLog(tag + " / getSharePreferenceIntegerValue [Exception] : " + e, LOG_FLAG_ERROR, showLogFlag);
        }

        return value;
    }

    /**
     * Same as getSharePreferenceIntegerValue, but with a default of 10 for a missing key.
     */
    public int getSharePreferenceIntegerValueTen(Context mContext, String key)
    {
        int value = 0;

        try
        {
            SharedPreferences sharedPreferences= mContext.getSharedPreferences("MoaCallManDB", Activity.MODE_PRIVATE);
            value = sharedPreferences.getInt(key, 10);
        }
        catch(Exception e)
        {
            showMyLog(tag + " / getSharePreferenceIntegerValue [Exception] : " + e, LOG_FLAG_ERROR, showLogFlag);
        }

        return value;
    }

    /**
     * A missing key gives 5 here, not zero; a read error gives 0.
     */
    public int getSharePreferenceIntegerValueZero(Context mContext, String key)
    {
        int value = 0;

        try
        {
            SharedPreferences sharedPreferences= mContext.getSharedPreferences("MoaCallManDB", Activity.MODE_PRIVATE);
            value = sharedPreferences.getInt(key, 5);
        }
        catch(Exception e)
        {
            showMyLog(tag + " / getSharePreferenceIntegerValue [Exception] : " + e, LOG_FLAG_ERROR, showLogFlag);
        }

        return value;
    }

    /**
     * Returns the caller's default for a missing key and 0 if reading throws.
     */
    public int getSharePreferenceIntegerValueZero(Context mContext, String key, int mDefault)
    {
        int value = 0;

        try
        {
            SharedPreferences sharedPreferences= mContext.getSharedPreferences("MoaCallManDB", Activity.MODE_PRIVATE);
            value = sharedPreferences.getInt(key, mDefault);
        }
        catch(Exception e)
        {
            showMyLog(tag + " / getSharePreferenceIntegerValue [Exception] : " + e, LOG_FLAG_ERROR, showLogFlag);
        }

        return value;
    }

    /**
     * Stores a float with a synchronous commit; errors are logged.
     */
    public void setSharePreferenceFloatValue(Context mContext, String key, float value)
    {
        try
        {
            SharedPreferences sharedPreferences= mContext.getSharedPreferences("MoaCallManDB", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putFloat(key, value);
            editor.commit();
        }
        catch(Exception e)
        {
            showMyLog(tag + " / setSharePreferenceIntegerValue [Exception] : " + e, LOG_FLAG_ERROR, showLogFlag);
        }
    }

    /**
     * A missing key reads as 1 and a read error as 0.
     */
    public float getSharePreferenceFloatValue(Context mContext, String key)
    {
        float value = 0;

        try
        {
            SharedPreferences sharedPreferences= mContext.getSharedPreferences("MoaCallManDB", Activity.MODE_PRIVATE);
            value = sharedPreferences.getFloat(key, 1);

        }
        catch(Exception e)
        {
            showMyLog(tag + " / getSharePreferenceIntegerValue [Exception] : " + e, LOG_FLAG_ERROR, showLogFlag);
        }

        return value;
    }

    // 마그네틱 결재 시작
    public void onPayAppMegneticCard(Context context, String kicc_biznum, String kicc_tid, String key, String money
            , String install, String cmpSeq, String requestSeq, String locname, String address, String reqOwner, String pack, String inc, String userTel
            , String endaddress)
    {
        // Opens CreditCardActivity for a card payment, with request_type "0". The extra keys must
        // match what that activity reads. A plain non-activity context needs
        // FLAG_ACTIVITY_NEW_TASK before startActivity, and this intent does not set it.
        Intent launchIntent = new Intent(context, CreditCardActivity.class);

        Log.e("bbbCheck", "c");

        launchIntent.putExtra("kicc_biznum", kicc_biznum);
        launchIntent.putExtra("kicc_tid", kicc_tid);
        // The key argument travels as saup_num, and install travels as installment further down.
        launchIntent.putExtra("saup_num", key);
        launchIntent.putExtra("money", money);
        launchIntent.putExtra("company_seq", cmpSeq);
        launchIntent.putExtra("request_seq", requestSeq);
        launchIntent.putExtra("request_type", "0");
        launchIntent.putExtra("store_name", locname);
        launchIntent.putExtra("store_address", address);
        launchIntent.putExtra("store_owner", reqOwner);
        launchIntent.putExtra("pkg_name", pack);
        launchIntent.putExtra("act_name", inc);
        launchIntent.putExtra("shop_phone", userTel);
        launchIntent.putExtra("installment", install);
        launchIntent.putExtra("destination_address",endaddress);

        context.startActivity(launchIntent);
    }

    // kis pay Demon 시작
    public void onKisPayApp(Context context, KisRequestModel model, String cmpSeq, String requestSeq, String locname, String address
            , String reqOwner, String userTel, String regionSeq, String gisaNum) {

        // Opens CreditCardKisActivity, passing the request model whole as the KisRequest extra.
        // For this putExtra call to compile, KisRequestModel must be Serializable or Parcelable.
        Intent launchIntent = new Intent(context, CreditCardKisActivity.class);

        launchIntent.putExtra("kis_action", "co.kr.kisvan.konpay.request");
        launchIntent.putExtra("KisRequest", model);
        launchIntent.putExtra("company_seq", cmpSeq);
        launchIntent.putExtra("request_seq", requestSeq);
        launchIntent.putExtra("request_type", "0");
        launchIntent.putExtra("store_name", locname);
        launchIntent.putExtra("store_address", address);
        launchIntent.putExtra("store_owner", reqOwner);
        launchIntent.putExtra("shop_phone", userTel);
        launchIntent.putExtra("region_seq", regionSeq);
        launchIntent.putExtra("gisa_num", gisaNum);
        context.startActivity(launchIntent);
    }
    // 마그네틱 -> 카드 취소
    public void onPayappMageneticCardCancel(Context context, String tranSeq, String sCallPage, String key, String money,
                                            String cmpSeq, String requestSeq, String authNo, String authDate,
                                            String endaddress, String install, String approval_no, String locname,
                                            String address, String reqOwner, String pack, String inc, String userTel)
    {
        // Opens CreditCardActivity with request_type "2" for a card cancellation. It passes the
        // original approval number, trade date (authDate) and the tranSeq as svc_credit_id, plus
        // sCallPage as called_cancel_layer. It does not pass the kicc extras.
        Intent launchIntent = new Intent(context, CreditCardActivity.class);

        Log.e("bbbCheck", "a");
        launchIntent.putExtra("saup_num", key);
        launchIntent.putExtra("money", money);
        launchIntent.putExtra("company_seq", cmpSeq);
        launchIntent.putExtra("request_seq", requestSeq);
        launchIntent.putExtra("authNo", authNo);
        launchIntent.putExtra("installment", install);
        launchIntent.putExtra("approval_no", approval_no);
        launchIntent.putExtra("trade_date", authDate);
        launchIntent.putExtra("destination_address",endaddress);
        launchIntent.putExtra("store_address", address);
        launchIntent.putExtra("svc_credit_id", tranSeq);
        launchIntent.putExtra("request_type", "2");
        launchIntent.putExtra("called_cancel_layer", sCallPage);
        launchIntent.putExtra("store_name", locname);
        launchIntent.putExtra("pkg_name", pack);
        launchIntent.putExtra("act_name", inc);
        launchIntent.putExtra("shop_phone", userTel);
        launchIntent.putExtra("store_owner", reqOwner);

        context.startActivity(launchIntent);
    }
    // 마그네틱 -> 현금 영수증
    public void onPayAppCashReceipt(Context context, String kicc_biznum, String kicc_tid, String key, String money, String type,
                                    String cmpSeq, String requestSeq, String locname, String address, String reqOwner, String pack,
                                    String inc, String userTel, String endaddress)
    {
        // Opens CashReceiptActivity. The type argument is sent as both request_type and
        // installment, so that activity reads the receipt type from either key.
        Intent launchIntent = new Intent(context, CashReceiptActivity.class);

        Log.e("bbbCheck", "여기까지는 됨1");

        launchIntent.putExtra("kicc_biznum", kicc_biznum);
        launchIntent.putExtra("kicc_tid", kicc_tid);
        launchIntent.putExtra("saup_num", key);
        launchIntent.putExtra("money", money);
        launchIntent.putExtra("company_seq", cmpSeq);
        launchIntent.putExtra("request_seq", requestSeq);
        launchIntent.putExtra("request_type", type);
        launchIntent.putExtra("store_name", locname);
        launchIntent.putExtra("store_address", address);
        launchIntent.putExtra("store_owner", reqOwner);
        launchIntent.putExtra("pkg_name", pack);
        launchIntent.putExtra("act_name", inc);
        launchIntent.putExtra("shop_phone", userTel);
        launchIntent.putExtra("installment", type);
        launchIntent.putExtra("destination_address",endaddress);

        context.startActivity(launchIntent);
    }
    // 현금 -> 영수증 취소
    public void onPayAppCashReceiptCancel(Context context, String tranSeq, String sCallPage, String key, String money,
                                          String cmpSeq, String requestSeq, String authNo, String authDate,
                                          String endaddress, String type, String approval_no, String locname,
                                          String address, String reqOwner, String pack, String inc, String userTel)
    {
        // authDate goes out under both authDate and trade_date, and type under both installment
        // and request_type.
        Intent launchIntent = new Intent(context, CashReceiptActivity.class);

        Log.e("bbbCheck", "a");
        launchIntent.putExtra("saup_num", key);
        launchIntent.putExtra("money", money);
        launchIntent.putExtra("company_seq", cmpSeq);
        launchIntent.putExtra("request_seq", requestSeq);
        launchIntent.putExtra("authNo", authNo);
        launchIntent.putExtra("authDate", authDate);
        launchIntent.putExtra("installment", type);
        launchIntent.putExtra("approval_no", approval_no);
        launchIntent.putExtra("trade_date", authDate);
        launchIntent.putExtra("destination_address",endaddress);
        launchIntent.putExtra("store_address", address);
        launchIntent.putExtra("svc_credit_id", tranSeq);
        launchIntent.putExtra("request_type", type);
        launchIntent.putExtra("called_cancel_layer", sCallPage);
        launchIntent.putExtra("store_name", locname);
        launchIntent.putExtra("pkg_name", pack);
        launchIntent.putExtra("act_name", inc);
        launchIntent.putExtra("shop_phone", userTel);
        launchIntent.putExtra("store_owner", reqOwner);

        context.startActivity(launchIntent);
    }
    // 마그네틱 결재 끝

    // 스마트 페이 결제 시작
    public void onPayAppSmartPay(Context context, String key, String money, String install, String cmpSeq, String requestSeq
            , String locname, String address, String reqOwner, String pack, String inc, String userTel, String endaddress
            , String requestType)
    {
        // Uses the same activity and extras as the card payment, minus the kicc values, with
        // request_type taken from the caller.
        Intent launchIntent = new Intent(context, CreditCardActivity.class);

        launchIntent.putExtra("saup_num", key);
        launchIntent.putExtra("money", money);
        launchIntent.putExtra("company_seq", cmpSeq);
        launchIntent.putExtra("request_seq", requestSeq);
        launchIntent.putExtra("request_type", requestType);
        launchIntent.putExtra("store_name", locname);
        launchIntent.putExtra("store_address", address);
        launchIntent.putExtra("store_owner", reqOwner);
        launchIntent.putExtra("pkg_name", pack);
        launchIntent.putExtra("act_name", inc);
        launchIntent.putExtra("shop_phone", userTel);
        launchIntent.putExtra("installment", install);
        launchIntent.putExtra("destination_address",endaddress);

        context.startActivity(launchIntent);
    }
    // 스마트 페이 결제 취소
    public void onPayAppSmartPayCancel(Context context, String tranSeq, String sCallPage, String key, String money,
                                       String cmpSeq, String requestSeq, String authNo, String authDate,
                                       String endaddress, String installment, String orgApprovalNo, String locname,
                                       String address, String reqOwner, String pack, String inc, String userTel, String requestType)
    {
        // orgApprovalNo is sent as both approval_no and org_approval_no, and request_type comes
        // from the caller.
        Intent launchIntent = new Intent(context, CreditCardActivity.class);

        Log.e("bbbCheck", "b");

        launchIntent.putExtra("saup_num", key);
        launchIntent.putExtra("money", money);
        launchIntent.putExtra("company_seq", cmpSeq);
        launchIntent.putExtra("request_seq", requestSeq);
        launchIntent.putExtra("authNo", authNo);
        launchIntent.putExtra("installment", installment);
        launchIntent.putExtra("approval_no", orgApprovalNo);
        launchIntent.putExtra("org_approval_no", orgApprovalNo);
        launchIntent.putExtra("trade_date", authDate);
        launchIntent.putExtra("destination_address",endaddress);
        launchIntent.putExtra("store_address", address);
        launchIntent.putExtra("svc_credit_id", tranSeq);
        launchIntent.putExtra("request_type", requestType);
        launchIntent.putExtra("called_cancel_layer", sCallPage);
        launchIntent.putExtra("store_name", locname);
        launchIntent.putExtra("pkg_name", pack);
        launchIntent.putExtra("act_name", inc);
        launchIntent.putExtra("shop_phone", userTel);
        launchIntent.putExtra("store_owner", reqOwner);

        context.startActivity(launchIntent);
    }

    /**
     * Sends only the four core extras, with request_type "1".
     */
    public void apersPayNShopCash(Context context, String key, String money, String cmpSeq, String requestSeq)
    {
        Intent launchIntent = new Intent(context, CreditCardActivity.class);

        launchIntent.putExtra("saup_num", key);
        launchIntent.putExtra("money", money);
        launchIntent.putExtra("company_seq", cmpSeq);
        launchIntent.putExtra("request_seq", requestSeq);
        launchIntent.putExtra("request_type", "1");

        context.startActivity(launchIntent);
    }

    /**
     * Uses request_type "3" and adds authNo, authDate and the cash type as cashType.
     */
    public void apersPayNShopCash_Cancel(Context context, String key, String money, String cmpSeq, String requestSeq
            , String tType, String authNo, String authDate)
    {
        Intent launchIntent = new Intent(context, CreditCardActivity.class);

        launchIntent.putExtra("saup_num", key);
        launchIntent.putExtra("money", money);
        launchIntent.putExtra("company_seq", cmpSeq);
        launchIntent.putExtra("request_seq", requestSeq);
        launchIntent.putExtra("authNo", authNo);
        launchIntent.putExtra("authDate", authDate);
        launchIntent.putExtra("cashType", tType);
        launchIntent.putExtra("request_type", "3");

        context.startActivity(launchIntent);
    }

    /**
     * Uses request_type "5" with the same four core extras as the cash request.
     */
    public void apersPayNShopSwipe(Context context, String key, String money, String cmpSeq, String requestSeq)
    {
        Intent launchIntent = new Intent(context, CreditCardActivity.class);

        launchIntent.putExtra("saup_num", key);
        launchIntent.putExtra("money", money);
        launchIntent.putExtra("company_seq", cmpSeq);
        launchIntent.putExtra("request_seq", requestSeq);
        launchIntent.putExtra("request_type", "5");

        context.startActivity(launchIntent);
    }

    /**
     * Returns an absolute URL, unlike the path getters below, which callers join to a base domain.
     */
    public String getChattingUrl()
	{
		return "http://chat.dispatch.example/chatting/chatting_gisa.php";
	}
    
    public String getChatNoticeURL()
    {
        return "/mobile_svc/control/get_chatting_notice.php";
    }
	public String getAppVersionCheckURL()
	{
		return "/mobile_svc/android/app_version_check.php";
	}
	public String getLogInURL()
	{
		return "/mobile_svc/android/get_gisa_login_yn_info.php";
	}
	public String getLogOutURL()
	{
		return "/mobile_svc/android/act_gisa_auto_login_out_proc.php";
	}
	public String getTab01URL()
	{
		return "/mobile_svc/android/gh_svc_state_gisa_bedal_season2_v1.0.php";
	}
	public String getTab02DeliveryListURL()
	{
		return "/mobile_svc/android/gh_svc_history_gisa_bedal_season2.php";
	}
	public String getTab02DeliveryDetailListURL()
	{
		return "/mobile_svc/android/pppdw_gh_svc_history_gisa_bedal_detail_season2.php";
	}
	public String getTab02DeliveryCardCheckURL()
	{
		return "/mobile_svc/android/gh_svc_state_gisa_bedal_card_check.php";
	}
	public String getTab02DeliveryPickUpURL(Context context)
	{
		return "/mobile_svc/android/gh_svc_state_gisa_bedal_pickup_season2.php";
	}
	public String getTab02DeliveryUpdateURL()
	{
		return "/mobile_svc/android/gh_svc_state_gisa_bedal_complete_season2_update.php";
	}
	public String getPaymentCompletePushURL()
	{
		return "/mobile_svc/android/pppdw_checkbill_pay_complete_push.php";
	}
	public String getPaymentCompleteUpdateURL()
	{
		return "/mobile_svc/android/pppdw_checkbill_pay_complete_update.php";
	}
	public String getPaymentCompleteCancelURL()
    {
        return "/mobile_svc/android/pppdw_checkbill_pay_cancel.php";
    }
	public String getTab02DeliverySpeedURL()
	{
		return "/mobile_svc/android/gh_svc_history_gisa_bedal_msg_season2.php";
	}
	public String getTab02DeliveryPushURL()
	{
		return "/mobile_svc/android/gh_svc_state_gisa_bedal_complete_season2_push.php";
	}
    public String getTab02DeliveryPaymentTypeChangeURL()
	{
		return "/mobile_svc/android/gh_svc_state_gisa_bedal_cash_change_season2.php";
	}
    public String getTab02DeliveryArrivalTimeURL()
    {
        return "/mobile_svc/android/arrivalTimeChange.php";
    }
    public String getTab02DeliveryGisaChangeListURL()
    {
        return "/mobile_svc/android/gh_svc_history_gisa_change_season2.php";
    }
    public String getTab02DeliveryGisaChangeURL()
    {
        return "/mobile_svc/android/gh_svc_history_gisa_change_update_season2.php";
    }
	public String getTab02ErrandListURL()
	{
		return "/mobile_svc/android/gh_svc_history_gisa_simburum_season2.php";
	}
	public String getTab02ErrandDetailListURL()
	{
		return "/mobile_svc/android/gh_svc_history_gisa_bedal_simburum_detail_season2.php";
	}
	public String getTab02ErrandCompleteURL()
	{
		return "/mobile_svc/android/gh_svc_state_gisa_bedal_simburum_complete_season2.php";
	}
	public String getTab03DeliveryCompletePageURL()
	{
		return "/mobile_svc/android/gh_svc_history_gisa_bedal_clear_season2_v1.0.php";
	}
	public String getTab03DeliverySendMoney()
	{
		return "/mobile_svc/android/gisa_cash_transfer_proc.php";
	}
	public String getTab03ErrandCompletePageURL()
	{
		return "/mobile_svc/android/gh_svc_history_gisa_bedal_simburum_clear_season2.php";
	}
    public String getTab03MoneyCompleteCancelURL()
    {
        return "/mobile_svc/android/bedal_payment_cancel.php";
    }
	public String getTab02ErrandCancelURL()
	{
		return "/mobile_svc/android/gh_svc_history_gisa_simburum_cancle.php";
	}
	/**
	 * Absolute URL ending in "page=", so the caller appends the page number.
	 */
	public String getNoticeURL()
	{
		return "http://dispatch.example/bbs/board.php?bo_table=company_notice&mocall=Two&page=";
	}
	public String getSmsLogURL()
	{
		return "/mobile_svc/android/log.php";
	}
	public String getDesignationURL()
    {
        return "/mobile_svc/android/designation_check.php";
    }
	public String getMoneyURL()
	{
		return "/mobile_svc/android/gh_svc_state_gisa_money.php";
	}
    /**
     * Ends with "?", so the caller appends the query string directly.
     */
    public String getMoneyHistoryURL()
    {
        return "/manage/auto_login_driver.php?";
    }
    public String getReceiveInAdvanceURL()
    {
        return "/manage/manage_sgi_rider.php";
    }
    public String getGisaCashURL()
    {
        return "/manage/auto_login_driver.php";
    }
	public String getMapURL()
	{
		return "/mobile_svc/android/map_v1.0.php";
	}
	public String getGpsURL()
	{
		return "/mobile_svc/android/map_hst.php";
	}
	public String getRankingURL()
	{
		return "/mobile_svc/android/ranking.php";
	}
	public String getTab02ListCountURL()
	{
		return "/mobile_svc/android/get_allocate_count.php";
	}
	public String getTab03ListCountURL()
	{
		return "/mobile_svc/android/get_complete_count.php";
	}
	public String getPushDelayURL()
	{
		return "/mobile_svc/android/get_push_time_milli.php";
	}
    public String getTimeInsuranceRegisterURL() {
        return "/mobile_svc/android/time_insu/time_insurance.php";
    }

    /**
     * Also ends with "?" for the caller's query string.
     */
    public String getBillInfoUrl() {
        return "/user_sign/my_bill.php?";
    }

    public String getTab01DeliveryCatchURL() {
        return "/mobile_svc/android/gh_svc_state_gisa_bedal_ok_season2_complete.php";
    }

    public String getOrderURL() {
        return "/mobile_svc/android/order_add.php";
    }

    public String getTab01ErrandCatchURL() {
        return "/mobile_svc/android/gh_svc_state_gisa_simburum_ok_season2.php";
    }

    public String getGonguListURL() {
        return "/mobile_svc/android/get_gongu_list.php";
    }

    public String getGisaMarginURL() {
        return "/mobile_svc/android/rental.php";
    }

    public String getGisaLocationUpdateURL() {
        return "/mobile_svc/android/act_gisa_position_update.php";
    }

    public String getTab02modifyAddress() {
        return "/mobile_svc/android/gh_svc_gisa_modify_addr.php";
    }

    public String getPrivacyAgree()
    {
        return "/mobile_svc/android/notice/moaline_privacy_agree.php";
    }

    public String getRoadTrafficAgree()
    {
        return "/mobile_svc/android/notice/moaline_road_traffic_agree.php";
    }

    public String getSafetyHelmetAgree()
    {
        return "/mobile_svc/android/notice/moaline_safety_helmet_agree.php";
    }

    public String getTimeInsuranceAgree() {
        return "/mobile_svc/android/notice/time_insurance_agree.php";
    }

    public String getTimeInsuranceEnrollAccidentURL() {
        return "/mobile_svc/android/time_insu/accident_insert.php";
    }

    public String getDeliveryCancelURL()
    {
        return "/mobile_svc/android/gh_svc_history_gisa_bedal_cancle.php";
    }

    public String getPayAppCancelCheckUrl()
    {
        return "/mobile_svc/android/payapp_cancel_check.php";
    }

    /**
     * Preference key names. Values already saved on devices are stored under these exact strings,
     * so renaming one makes earlier saved values unreachable.
     */
    public String getTab01PreRegionSeq()
    {
        return "tab01regionSeq";
    }

    public String getPrefPositionSaveOld()
    {
        return "positionSaveOld";
    }

    public String getPrefPositionSaveNew()
    {
        return "positionSaveNew";
    }

    public String getPossibleAssignStatus() {
        return "possibleAssignStatus";
    }

    public String getPrefUserID() {
        return "userID";
    }
    public String getPrefUserPw() {
        return "userPw";
    }
    public String getPrefAutoLogIn() {
        return "autoLogIn";
    }
    public String getPrefGisaName() {
        return "gisaName";
    }
    public String getPrefGisaSeq() {
        return "gisaSeq";
    }
    public String getPrefRegionSeq() {
        return "regionSeq";
    }
    public String getBackgroundColor() {
        return "backgroundColor";
    }
    /**
     * Fixed button identifiers 1 and 2, returned as constants.
     */
    public int getCustomBtn1Flag() {
        return 1;
    }
    public int getCustomBtn2Flag() {
        return 2;
    }

    /**
     * getSharePreferenceIntegerValue checks for this key by equality to use its default of 15.
     */
    public String getPrefTextSize() {
        return "textSize";
    }

    /**
     * The key under which getUDID caches the device id.
     */
    public String getPrefDeviceId() {
        return "deviceId";
    }
    public String getPrefDomain() {
        return "prefDomain";
    }
    public String getPrefChatOnOffFlag() {
        return "ChatFlag";
    }
    public String getPrefShortCut() {
        return "ShortCut";
    }
    /**
     * Used as the notification id that the logout paths and setBackgroundServiceOff cancel by
     * number.
     */
    public int getPrefShortCutID() {
        return 1756;
    }
    public String getPrefMemoOnOffFlag() {
        return "memoFlag";
    }
    public String getPrefMemoBlinkOnOffFlag() {
        return "memoBlinkFlag";
    }
    public String getPrefCashVisibleGoneFlag() {
        return "cashVisibleGoneFlag";
    }
    public String getPrefLockOnOffFlag() {
        return "lockOnOffFlag";
    }
    public String getPrefTab01DialogBtnFlag() {
        return "tab01DialogBtnFlag";
    }
    public String getPrefTab01DialogBtnFlag2() {
        return "tab01DialogBtnFlag2";
    }
    public String getPrefSpeechOnOffFlag() {
        return "SpeechFlag";
    }
    public String getPrefBaechaTTSOnOffFlag() {
        return "baechattsFlag";
    }
    public String getPrefTTSOnOffFlag() {
        return "ttsFlag";
    }
    public String getPrefSwipeOnOffFlag() {
        return "swipeFlag";
    }
    public String getPrefCallOnOffFlag() {
        return "callFlag";
    }
    public String getPrefTab01TimeFlag() {
        return "tab01TimeFlag";
    }
    public String getPrefTab02TimeFlag() {
        return "tab02TimeFlag";
    }
    public String getPrefTab01OnOffFlag() {
        return "tab01OnOffFlag";
    }
    public String getPrefCompassOnOffFlag() {
        return "CompassFlag";
    }
    public String getPrefAddrOnOffFlag() {
        return "AddrFlag";
    }
    public String getPrefAddrMapOnOffFlag() {
        return "addrMapFlag";
    }
    public String getPrefAlarmOnOffFlag() {
        return "AlarmFlag";
    }
    public String getPrefBaechaMessageOnOffFlag() {
        return "baechaMessageOnOffFlag";
    }
    public String getPrefNewMessageOnOffFlag() {
        return "newMessageOnOffFlag";
    }
    public String getPrefGisaPrivacyAgree() {
        return "gisaPrivacyAgree";
    }
    public String getPrefRiderPrivacyAgree() {
        return "riderPrivacyAgree";
    }
    public String getPrefBlockCompanySeq() {
        return "blockCompanySeq";
    }
    public String getPrefBlockRegionSeq() {
        return "blockRegionSeq";
    }
    public String getPrefDisabledList() {
        return "disabledList";
    }
    public String getPrefCheckHelmet() {
        return "checkHelmet";
    }
    public String getPrefDriverLicenseCheck() {
        return "driverLicenseCheck";
    }
    public String getPrefCheckTrafficLaws() {
        return "checkTrafficLaws";
    }
    public String getPrefCheckMyGroup() {
        return "checkRegionMyGroup";
    }
    public String getPrefLimitDistance() {
        return "limitDistance";
    }
    public String getPrefShortDistance() {
        return "shortDistance";
    }
    public String getPrefGPSToastFlag() {
        return "dGPS";
    }
    public String getPrefFreePaySound() {
        return "freepaySound";
    }
    public String getPrefNewVersion() {
        return "newVersion";
    }
    public String getPrefBaechaOption() {
        return "baechaOption";
    }
    public String getPrefGonguName() {
        return "gonguName";
    }
    public String getPrefGonguTel() {
        return "gonguTel";
    }
    public String getPrefMyCenterName() {
        return "mycenterName";
    }
    public String getPrefCenterName() {
        return "centerName";
    }
    public String getPrefGonguList() {
        return "gonguList";
    }
    public String getPrefFranchiseChat() {
        return "prefFranchiseChat";
    }
    public String getPrefGisaWaitTime() {
        return "prefGisaWaitTime";
    }

    public String getPrefPriorityDelayTime() {
        return "prefPriorityDelayTime";
    }
    public String getPrefPenaltyDelayTime() {
        return "prefPenaltyDelayTime";
    }

    public String getPrefScreenLockUse() {
        return "prefScreenLockUse";
    }
    public String getPrefGonguListTmp() {
        return "gonguListTmp";
    }
    public String getPrefCoopAccidentButton() {
        return "coopAccidentButton";
    }
    public String getPrefCardSmsUse() {
        return "prefCardSmsUse";
    }
    public String getPrefCancelTime() {
        return "prefCancelTime";
    }
    public String getPrefElapseTimeType() {
        return "prefElapseTimeType";
    }
    public String getPrefBeachaCancelTime() {
        return "prefBeachaCancelTime";
    }
    public String getPrefBeachaBtTimeOption() {
        return "prefBeachaBtTimeOption";
    }
    public String getPrefSortListChange() {
        return "prefSortListChange";
    }
    public String getPrefTouchBlockTime() {
        return "touchBlockTime";
    }
    public String getPrefSpeechRate() {
        return "SpeechRate";
    }
    public String getPrefSpeechPitch() {
        return "SpeechPitch";
    }
    public String getPrefSoundIndexName() {
        return "soundType";
    }
    public String getPrefSoundIndexStart() {
        return "soundTypeStart";
    }
    public String getPrefSoundIndexEnd() {
        return "soundTypeEnd";
    }
    public String getPrefSoundDBName() {
        return "moacallSound";
    }
    public String getPrefViberator() {
        return "viberator";
    }
    public String getPrefOderList() {
        return "oderList";
    }
    public String getPrefProcType() {
        return "procType";
    }
    public String getPrefAutoTouchBlock() {
        return "autoTouchBlock";
    }
    public String getPrefTouchType() {
        return "touchType";
    }
    public String getPrefPickupDistanceMin() {
        return "pickupDistanceMin";
    }
    /**
     * Returns the field, whose content is its own name, "alert_start_time".
     */
    public String getAlert_start_time() {
        return alert_start_time;
    }

    public String getChatNotice() {
        return chatNotice;
    }

    public void setChatNotice(String chatNotice) {
        this.chatNotice = chatNotice;
    }

    /**
     * A plusMinus of 1 adds one and 2 subtracts one, floored at 0; 0 or any other value only
     * refreshes the badge. A key never written reads as 3, so a first increment stores 4. The
     * saved count stays even if the tab layout lookup fails and the badge is skipped.
     */
    public void setTab03Count(Context context, int plusMinus)
    {
        switch(plusMinus)
        {
            case 1:
                setSharePreferenceIntegerValue(context, getPrefTotalCompleteCount(), getSharePreferenceIntegerValue(context, getPrefTotalCompleteCount()) + 1);
                break;
            case 2:
                setSharePreferenceIntegerValue(context, getPrefTotalCompleteCount(), (getSharePreferenceIntegerValue(context, getPrefTotalCompleteCount()) - 1) < 0 ? 0 : (getSharePreferenceIntegerValue(context, getPrefTotalCompleteCount()) - 1));
                break;
            case 0:
            default:
                break;
        }

        Log.e("YJYJ", "완료카운트 ==> " + getSharePreferenceIntegerValue(context, getPrefTotalCompleteCount()));
        Log.e("YJYJ", "완료카운트2 ==> " + getPrefTotalCompleteCount());

        try
        {
            // Assumes tab 2's view is a RelativeLayout with the count TextView as child 1. A null
            // TabMainActivity.mTabHost or a different layout throws here and is silently ignored.
            TextView countV = (TextView) ((RelativeLayout) TabMainActivity.mTabHost.getTabWidget().getChildTabViewAt(2)).getChildAt(1);
            countV.setText("" + getSharePreferenceIntegerValue(context, getPrefTotalCompleteCount()));
        } catch (Exception e1) {
        }

    }

    /**
     * Same counting rules as setTab03Count, but for the totalCount key and the badge on tab 1.
     */
    public void setTab02Count(Context context, int plusMinus)
    {

        switch(plusMinus)
        {
            case 1:
                setSharePreferenceIntegerValue(context, getPrefTotalListCount(), getSharePreferenceIntegerValue(context, getPrefTotalListCount()) + 1);
                break;
            case 2:
                setSharePreferenceIntegerValue(context, getPrefTotalListCount(), (getSharePreferenceIntegerValue(context, getPrefTotalListCount()) - 1) < 0 ? 0 : (getSharePreferenceIntegerValue(context, getPrefTotalListCount()) - 1));
                break;
            case 0:
            default:
                break;
        }

        Log.e("YJYJ", "배차카운트 ==> " + getSharePreferenceIntegerValue(context, getPrefTotalListCount()));
        Log.e("YJYJ", "배차카운트2 ==> " + getPrefTotalListCount());

        try
        {
            TextView countV = (TextView) ((RelativeLayout) TabMainActivity.mTabHost.getTabWidget().getChildTabViewAt(1)).getChildAt(1);
            countV.setText("" + getSharePreferenceIntegerValue(context, getPrefTotalListCount()));
        } catch (Exception e1) {
        }
    }

    /**
     * Same counting rules for tab01Count and tab 0; the count is logged only when the badge update
     * succeeds.
     */
    public void setTab01Count(Context context, int plusMinus)
    {

        switch(plusMinus)
        {
            case 1:
                setSharePreferenceIntegerValue(context, getPrefTab01Count(), getSharePreferenceIntegerValue(context, getPrefTab01Count()) + 1);
                break;
            case 2:
                setSharePreferenceIntegerValue(context, getPrefTab01Count(), (getSharePreferenceIntegerValue(context, getPrefTab01Count()) - 1) < 0 ? 0 : (getSharePreferenceIntegerValue(context, getPrefTab01Count()) - 1));
                break;
            case 0:
            default:
                break;
        }


        try
        {
            TextView countV = (TextView) ((RelativeLayout) TabMainActivity.mTabHost.getTabWidget().getChildTabViewAt(0)).getChildAt(1);
            countV.setText("" + getSharePreferenceIntegerValue(context, getPrefTab01Count()));
            Log.e("YJYJ", "접수카운트 ==> " + getSharePreferenceIntegerValue(context, getPrefTab01Count()));
        } catch (Exception e1) {
        }
    }

    /**
     * A form of 0 shows the down arrow and any other value the up arrow, on child 2 of tab 0's
     * layout; failures are ignored.
     */
    public void setTab01Sort(Context cont, int form) {
        try {

            ImageView sortV = (ImageView) ((RelativeLayout) TabMainActivity.mTabHost.getTabWidget().getChildTabViewAt(0)).getChildAt(2);
            if(form == 0) {
                sortV.setBackground(cont.getResources().getDrawable(R.drawable.icon_sort_down));
            } else {
                sortV.setBackground(cont.getResources().getDrawable(R.drawable.icon_sort_up));
            }

        } catch (Exception e1) {
        }
    }

    public int getCredit_tab_flag() {
        return credit_tab_flag;
    }

    public void setCredit_tab_flag(int credit_tab_flag) {
        this.credit_tab_flag = credit_tab_flag;
    }

    /**
     * Asks the server to log the rider out using region, rider number and device id, with Retrofit
     * parsing the XML reply. Only a non-null body counts as success, and Retrofit gives a null
     * body for non-2xx responses. On success it clears the login keys, stops the chat and location
     * services, cancels notifications, plays the chosen logout sound and finishes the activity.
     * Retrofit on Android runs these callbacks on the main thread.
     */
    public void GlobalLogOut(final Activity activity, final boolean closeflag)
    {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getDomain())
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .client(RetrofitLog.getLogClient())
                .build();
        RestAPI restAPI = retrofit.create(RestAPI.class);
        // getUDID may write the deviceId preference as a side effect before the request is sent.
        Call<AppLogoutModel> call = restAPI.logoutCheck(getRegionSeq(activity.getBaseContext()), getGisaSeq(activity.getBaseContext()), getUDID(activity.getBaseContext()));

        call.enqueue(new Callback<AppLogoutModel>() {
            @Override
            public void onResponse(Call<AppLogoutModel> call, Response<AppLogoutModel> response) {
                AppLogoutModel model = response.body();
                if(model != null)
                {
                    // Clearing these three keys is what makes checkIntentLogin send the user back
                    // to the login screen later.
                    setSharePreferenceStringValue(activity.getBaseContext(), getPrefRegionSeq(), "");
                    setSharePreferenceStringValue(activity.getBaseContext(), getPrefGisaSeq(), "");
                    setSharePreferenceStringValue(activity.getBaseContext(), getPrefGisaName(), "");
                    setSharePreferenceBooleanValue(activity.getBaseContext(), getPrefAutoLogIn(), false);
                    setExitCheck(true);

                    try
                    {
                        // The chat service runs only for chatting type "2", so it is stopped only
                        // in that case.
                        if(getSharePreferenceStringValue(activity.getBaseContext(), getPrefChattingType()).equals("2"))
                            serviceStop(activity.getBaseContext(), Tab04ChatServiceDB.class, getServiceChatDBName());
                    }
                    catch(Exception e)
                    {
                        Log.e("dddCheck", "e0 : " + e);
                        showMyLog(tag + " / serviceStop11 [Exception] : " + e, LOG_FLAG_ERROR, showLogFlag);
                    }

                    try
                    {
                        // Delivers action STOP through startService instead of calling
                        // stopService; errors are caught so the remaining cleanup still runs.
                        Intent intent = new Intent(activity.getBaseContext(), ServiceMyLocationByFLP.class);
                        intent.setPackage("com.gh.goodman.moaman.service");
                        intent.setAction("STOP");
                        activity.startService(intent);
                    }
                    catch(Exception e)
                    {
                        Log.e("dddCheck", "e1 : " + e);
                        showMyLog(tag + " / serviceStop22 [Exception] : " + e, LOG_FLAG_ERROR, showLogFlag);
                    }

                    try
                    {
                        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                        nm.cancelAll();
                    }
                    catch(Exception e)
                    {
                        Log.e("dddCheck", "e2 : " + e);
                        showMyLog(tag + " / notification cancelAll [Exception] : " + e.getMessage(), LOG_FLAG_ERROR, showLogFlag);
                    }

                    // Cancels the notification with id 1756 by itself, so it goes away even if
                    // cancelAll above threw.
                    cencelNotification(activity.getBaseContext(), getPrefShortCutID());
                    reSetDesignation();

                    // An unset sound preference counts as "4", which finishes at once without a
                    // clip; "1", "2" and "3" each pick a logout clip.
                    String soundIndex = getSharePreferenceStringValue(activity.getBaseContext(), getPrefSoundIndexEnd());
                    if(soundIndex.equals(""))
                        soundIndex = "4";

                    MediaPlayer player = new MediaPlayer();
                    if(player.isPlaying())
                    {
                        player.stop();
                        player.release();
                        player = null;
                    }

                    // Keeps the blank player so it can be released once a clip player replaces it;
                    // in the "4" branch player still points to it and is released there.
                    MediaPlayer fresh = player;
                    switch(soundIndex)
                    {
                        case "1":
                            player = MediaPlayer.create(activity, R.raw.logout_01);
                            break;
                        case "2":
                            player = MediaPlayer.create(activity, R.raw.logout_02);
                            break;
                        case "3":
                            player = MediaPlayer.create(activity, R.raw.logout_04);
                            break;
                        default:
                            break;
                    }

                    if(fresh != null && fresh != player)
                        fresh.release();

                    Toast.makeText(activity.getBaseContext(), "로그아웃 하였습니다. 수고하셨습니다.", Toast.LENGTH_SHORT).show();

                    // closeflag true finishes every activity in the task's affinity, and false
                    // finishes only this activity.
                    if(soundIndex.equals("4"))
                    {
                        if(player != null)
                            player.release();
                        if(closeflag)
                            activity.finishAffinity();
                        else
                            activity.finish();
                    }
                    else
                    {
                        // Routes playback to the music stream, so the media volume controls how
                        // loud the clip is.
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                            }
                        });
                        // The activity closes once the logout sound has finished
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                                if(closeflag)
                                    activity.finishAffinity();
                                else
                                    activity.finish();
                            }
                        });
                        // MediaPlayer.create already prepares the player, so the prepared listener never fires
                        player.start();
                    }
                }
                else
                {
                    // With no body nothing is cleared, so the user stays logged in and can try
                    // again.
                    Toast.makeText(activity.getBaseContext(), "로그아웃 실패하였습니다. 잠시후 다시시도해주세요.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AppLogoutModel> call, Throwable t) {
                // A network failure leaves all stored login data untouched and shows the same
                // failure message.
                Toast.makeText(activity.getBaseContext(), "로그아웃 실패하였습니다. 잠시후 다시시도해주세요.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Performs the same server logout and cleanup from any Context but plays no sound and finishes
     * no activity; it ends the whole process instead. A null body does nothing at all, not even a
     * message, and only a network failure shows a toast.
     */
    public void AppLogOut(final Context mContext)
    {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getDomain())
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .client(RetrofitLog.getLogClient())
                .build();
        RestAPI restAPI = retrofit.create(RestAPI.class);
        Call<AppLogoutModel> call = restAPI.logoutCheck(getRegionSeq(mContext), getGisaSeq(mContext), getUDID(mContext));

        call.enqueue(new Callback<AppLogoutModel>() {
            @Override
            public void onResponse(Call<AppLogoutModel> call, Response<AppLogoutModel> response) {
                AppLogoutModel model = response.body();
                if(model != null)
                {
                    setSharePreferenceStringValue(mContext, getPrefRegionSeq(), "");
                    setSharePreferenceStringValue(mContext, getPrefGisaSeq(), "");
                    setSharePreferenceStringValue(mContext, getPrefGisaName(), "");
                    setSharePreferenceBooleanValue(mContext, getPrefAutoLogIn(), false);
                    setExitCheck(true);

                    try
                    {
                        if(getSharePreferenceStringValue(mContext, getPrefChattingType()).equals("2"))
                            serviceStop(mContext, Tab04ChatServiceDB.class, getServiceChatDBName());
                    }
                    catch(Exception e)
                    {
                        Log.e("dddCheck", "e0 : " + e);
                        showMyLog(tag + " / serviceStop11 [Exception] : " + e, LOG_FLAG_ERROR, showLogFlag);
                    }

                    try
                    {
                        Intent intent = new Intent(mContext, ServiceMyLocationByFLP.class);
                        intent.setPackage("com.gh.goodman.moaman.service");
                        intent.setAction("STOP");
                        mContext.startService(intent);
                    }
                    catch(Exception e)
                    {
                        Log.e("dddCheck", "e1 : " + e);
                        showMyLog(tag + " / serviceStop22 [Exception] : " + e, LOG_FLAG_ERROR, showLogFlag);
                    }

                    try
                    {
                        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                        nm.cancelAll();
                    }
                    catch(Exception e)
                    {
                        Log.e("dddCheck", "e2 : " + e);
                        showMyLog(tag + " / notification cancelAll [Exception] : " + e.getMessage(), LOG_FLAG_ERROR, showLogFlag);
                    }

                    cencelNotification(mContext, getPrefShortCutID());
                    reSetDesignation();

                    // The cleared preferences were written with commit above, so they are on disk
                    // before System.exit ends the process and the in-memory state of this
                    // singleton is lost.
                    System.runFinalizersOnExit(true);
                    System.exit(0);
                }
            }

            @Override
            public void onFailure(Call<AppLogoutModel> call, Throwable t) {
                Toast.makeText(mContext, "로그아웃 실패하였습니다. 잠시후 다시시도해주세요.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the user to the login screen and finishes the activity only when region, rider number
     * and rider name are all empty; if any one is set, nothing happens.
     */
    public void checkIntentLogin(Activity activity)
    {
        if(getSharePreferenceStringValue(activity.getApplicationContext(), getPrefRegionSeq()).equals("")
                && getSharePreferenceStringValue(activity.getApplicationContext(), getPrefGisaSeq()).equals("")
                && getSharePreferenceStringValue(activity.getApplicationContext(), getPrefGisaName()).equals(""))
        {
            Intent intent = new Intent(activity, NewLogInActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Creates a new helper on each call and returns every row it reads from the moacallMessageDB
     * table.
     */
    public ArrayList<DBContent> dbAllprint(Context mContext)
    {
        DBContentHelper helper = new DBContentHelper(mContext);
        return helper.getAllContent("moacallMessageDB");
    }

    /**
     * Runs the same service stops and notification cancels as logout, without touching the stored
     * login keys or the designation list.
     */
    public void setBackgroundServiceOff(Context mContext)
    {
        try
        {
            if(getSharePreferenceStringValue(mContext, getPrefChattingType()).equals("2"))
                serviceStop(mContext, Tab04ChatServiceDB.class, getServiceChatDBName());
        }
        catch(Exception e)
        {
            showMyLog(tag + " / serviceStop11 [Exception] : " + e, LOG_FLAG_ERROR, showLogFlag);
        }

        try
        {
            Intent intent = new Intent(mContext, ServiceMyLocationByFLP.class);
            intent.setPackage("com.gh.goodman.moaman.service");
            intent.setAction("STOP");
            mContext.startService(intent);
        }
        catch(Exception e)
        {
            showMyLog(tag + " / serviceStop22 [Exception] : " + e, LOG_FLAG_ERROR, showLogFlag);
        }

        try
        {
            NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();
        }
        catch(Exception e)
        {
            showMyLog(tag + " / notification cancelAll [Exception] : " + e.getMessage(), LOG_FLAG_ERROR, showLogFlag);
        }

        cencelNotification(mContext, getPrefShortCutID());
    }

    /**
     * Key of the counter that setTab02Count keeps and shows on tab 1.
     */
    public String getPrefTotalListCount()
    {
        return "totalCount";
    }

    /**
     * Key of the counter that setTab03Count keeps and shows on tab 2.
     */
    public String getPrefTotalCompleteCount()
    {
        return "totalCompleteCount";
    }

    /**
     * Key of the counter that setTab01Count keeps and shows on tab 0.
     */
    public String getPrefTab01Count()
    {
        return "tab01Count";
    }

    public String getPrefDeliveryCount()
    {
        return "deliveryCount";
    }

    public String getPrefDeliveryCompleteCount()
    {
        return "deliveryCompleteCount";
    }

    public String getPrefErrandCount()
    {
        return "errandCount";
    }

    public String getPrefErrandCompleteCount() {
        return "errandCompleteCount";
    }

    public String getPrefMapCenterAddr()
    {
        return "mapCenterAddr";
    }

    public String getPrefMapCenter()
    {
        return "mapCenter";
    }

    public String getPrefZoomLevel()
    {
        return "zoomLevel";
    }

    public String getPrefRegionMyGroup()
    {
        return "regionMyGroup";
    }

    public String getPrefRegionMyGroupList()
    {
        return "regionMyGroupList";
    }

    public String getPrefMiddleCount()
    {
        return "prefMiddleCount";
    }

    public String getPrefStartCount()
    {
        return "prefStartCount";
    }

    public String getPrefEndCount()
    {
        return "prefEndCount";
    }

    public String getPrefSavePassword()
    {
        return "prefSavePassword";
    }

    public String getPrefPreviousUserID()
    {
        return "previousUserID";
    }

    public String getPrefLicenseExpirationDate()
    {
        return "licenseExpirationDate";
    }

    public String getPrefLicenseLogin()
    {
        return "licenseLogin";
    }
    public String getPrefEnrollLicenseIsFirst()
    {
        return "prefEnrollLicenseIsFirst";
    }
    public String getPrefLicenseEnrollDate()
    {
        return "licenseEnrollDate";
    }

    public String getPrefShareSelectState()
    {
        return "shareselectstate";
    }

    public String getPrefRegionShareGroupList()
    {
        return "regionShareGroupList";
    }

    public String getPrefKisvanPayType()
    {
        return "prefKisvanPayType";
    }

    public String getPrefKiccCardSkip()
    {
        return "kiccCardSkip";
    }

    public String getPrefKiccCardEndSkip()
    {
        return "kiccCardEndSkip";
    }

    public String getPrefCreditCardResultPopup()
    {
        return "prefCreditCardResultPopup";
    }

    public String getPrefFCMToken()
    {
        return "fcmToken";
    }

    public String getPrefFCMTokenTmp()
    {
        return "fcmTokenTmp";
    }

    public String getPrefNaviPlatform()
    {
        return "naviPlatform";
    }

    public String getPrefServiceMessagePopup()
    {
        return "prefServiceMessagePopup";
    }

    public String getPrefMemoViewPopup()
    {
        return "prefMemoViewPopup";
    }

    public String getPrefGisaPaytypeChange()
    {
        return "prefGisaPaytypeChange";
    }

    public String getPrefCatchCallType()
    {
        return "prefCatchCallType";
    }

    public String getPrefDoublcClickDelay()
    {
        return "doubleClickDelay";
    }

    public String getPrefRefreshR()
    {
        return "refreshR";
    }

    public String getPrefAllowChangeApp()
    {
        return "prefAllowChangeApp";
    }

    public String getPrefAllowVibrateState() {
        return "prefAllowVibrateState";
    }

    public String getPrefCallState() {
        return "prefCallState";
    }

    public String getPrefPickupSpeedState() {
        return "prefPickupSpeedState";
    }

    public String getPrefPopMarginBottom() {
        return "prefPopMarginBottom";
    }

    public String getPrefGpsAllowState() {
        return "prefGpsAllowState";
    }

    /**
     * Returns an absolute base URL rather than a path.
     */
    public String getUntact_domain() {
        return "http://untact.dispatch.example";
    }

    /**
     * Must equal the chat service's fully qualified class name, because isMyServiceRunning matches
     * on that exact string before serviceStop acts.
     */
    public String getServiceChatDBName() {
        return "com.gh.goodman.moaman.service.Tab04ChatServiceDB";
    }

    public String getServiceBackgroundName() {
        return "com.gh.goodman.moaman.service.MoaCallMyLocationService";
    }

    public String getAccount_use_state() {
        return account_use_state;
    }

    public String getPrefChatInfo() {
        return "chatInfo";
    }

    public String getCash_use_state() {
        return cash_use_state;
    }

    public String getPrefChatLastIdx()
    {
        return "prefChatLastIdx";
    }

    public String getPrefLat()
    {
        return "lat";
    }

    public String getPrefLng()
    {
        return "lng";
    }

    public String getPrefIP()
    {
        return "chatIP";
    }

    public String getPrefPort()
    {
        return "chatPort";
    }

    public String getPrefChattingType() {
        return "prefChattingType";
    }

    public String getPrefCallSortType() {
        return "prefCallSortType";
    }

    public String getPrefBranchMessage() {
        return "branchMessage";
    }

    public String getPrefBranchMessageReply() {
        return "branchMessageReply";
    }

    public String getPrefBranchMessageFlag() {
        return "branchMessageFlag";
    }
    public String getPrefAssignClickType() {
        return "prefAssignClickType";
    }
    public String getPrefAlarmIgnoreTime() {
        return "prefAlarmIgnoreTime";
    }
    public String getPrefAllowColor() {
        return "allowColor";
    }
    public String getPrefRegionChatFlag() {
        return "prefRegionChatFlag";
    }
    public String getPrefPickupDistanceSetting() {
        return "pickupDistanceSetting";
    }
    public String getPrefLog() {
        return "saveLog";
    }

    public String getPrefDefaultMapType() {
        return "prefDefaultMapType";
    }

    public String getPrefViewSlideType() {
        return "prefViewSlideType";
    }

    public String getPrefDelayTime() {
        return "delayTime";
    }

    public String getPrefSortForceSetting() {
        return "sortForceSetting";
    }

    public String getPrefOrderByName()
    {
        return "prefOrderByName";
    }

    public String getPrefListReverse()
    {
        return "prefListReverse";
    }

    public String getPrefModifyOrderAddr()
    {
        return "prefModifyOrderAddr";
    }

    public String getPrefCloseLogoutNew() {
        return "CloseLogoutNew";
    }

    public String getPrefStoreDistanceView(){ return "prefStoreDistanceView"; }

    public String getPrefShareCheckView(){ return "prefShareCheckView"; }

    public String getPrefTimeInsurancePrivacy() {
        return "timeInsurancePrivacy";
    }

    public String getPrefCheckPrivacy() {
        return "checkPrivacy";
    }

    public String getRefreshRequestSeqList() { return "refreshRequestSeqList"; }

    public String getPrefLicenseRegStatus() {
        return "prefLicenseRegStatus";
    }

    /**
     * Request method codes, 0 for GET and 1 for POST, returned as fixed values.
     */
    public int getRequestTypeGet() { return 0; }

    public int getRequestTypePost() { return 1; }

}
