/*
 * Hosts the rider app's main tabbed screen. onCreate builds five tabs, each filled by its own
 * activity through an intent, and attaches touch and long-press handlers to the first two tab
 * views. It also shows agreement dialogs, asks the server for counts for the second and third
 * tabs, and starts the location and chat services if they are not already running. onResume and
 * onRestart scan the launcher apps and close the screen when a listed package is installed;
 * onResume also registers this activity as the NewMoacallmanInfo singleton's logout and tab-select
 * callback. Rapid switching among the first three tabs is counted and checked by touchHandler, and
 * the companion object exposes the TabHost and header views statically.
 */
package com.gh.goodman.moaman.tab

import android.Manifest
import android.app.ActivityManager
import android.app.DialogFragment
import android.app.TabActivity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TabHost
import android.widget.TextView
import android.widget.Toast

import com.common.RestAPI
import com.common.RetrofitLog
import com.common.Util
import com.gh.goodman.moaman.MyApp
import com.gh.goodman.moaman.R
import com.gh.goodman.moaman.info.NewLogoutInterface
import com.gh.goodman.moaman.info.NewMoacallmanInfo
import com.gh.goodman.moaman.info.Tab01SelectInterface
import com.gh.goodman.moaman.service.ServiceMyLocationByFLP
import com.gh.goodman.moaman.service.Tab04ChatServiceDB
import com.gh.goodman.moaman.tab.dialog.CustomDialogOneButtonScroll
import com.gh.goodman.moaman.tab.dialog.CustomDialogTwoButtonScrollWebView
import com.gh.goodman.moaman.tab.dialog.Tab01GonguListDialogFragment
import com.gh.goodman.moaman.tab.model.GetTab02CountModel
import com.gh.goodman.moaman.tab.model.GetTab03CountModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission

import java.text.SimpleDateFormat
import java.util.Date

import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Acts as the gongu dialog listener, the tab-select callback, the touch listener for the first tab
 * view and the logout callback, so the dialog and the singleton can call straight back into this
 * activity.
 */
class TabMainActivity : TabActivity(), Tab01GonguListDialogFragment.GonguListener, Tab01SelectInterface, View.OnTouchListener, NewLogoutInterface {
    /**
     * Prefix for the messages this class passes to mInfo.showMyLog.
     */
    private var tag = TabMainActivity::class.java.simpleName
    /**
     * Passed as the last argument of both showMyLog calls in this class.
     */
    private var showLogFlag = true
    /**
     * App-wide singleton from NewMoacallmanInfo.getInstance(); onCreate and onResume assign it
     * only when still unset, and both count callbacks reassign it.
     */
    private lateinit var mInfo: NewMoacallmanInfo
    /**
     * Reused by addTab for every tab, so after onCreate it holds only the last spec built.
     */
    private lateinit var mSpec: TabHost.TabSpec
    private var handler: Handler? = null
    /**
     * Two-digit year plus two-digit month stamp set by checkTrafficLawsDialog; the helmet dialog's
     * positive button also stores it, which works because onCreate calls checkTrafficLawsDialog
     * before checkHelmetDialog.
     */
    private lateinit var currentTime: String
    /**
     * Stamp last stored under prefCheckTrafficLaws; the default "0000" has month 00, which a
     * formatted real date never produces, so a first run always differs.
     */
    private lateinit var previousTime: String

    private lateinit var customDialogOneButtonTrafficLawsDetail: CustomDialogOneButtonScroll
    /**
     * Created by setTrafficLawsDialog and kept only so its button listeners can dismiss it.
     */
    private lateinit var customDialogTwoButtonTrafficLaws: CustomDialogTwoButtonScrollWebView
    /**
     * Created by setHelmetDialog; lateinit, so it is only valid once that method has run.
     */
    private lateinit var customDialogTwoButtonHelmet: CustomDialogTwoButtonScrollWebView
    /**
     * Created by checkTimeInsuranceAgreeDialog; the network callbacks dismiss it through this
     * field.
     */
    private lateinit var customDialogTwoButtonTimeInsurance: CustomDialogTwoButtonScrollWebView
    /**
     * Its user id is set to the rider sequence from mInfo in onCreate.
     */
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics

    /**
     * Indicator view of the first tab, tagged 0, with the double-tap touch listener and the gongu
     * long-press listener.
     */
    private lateinit var tabView: View
    /**
     * Indicator view of the second tab, tagged 1; its long-press handler reads that tag back.
     */
    private lateinit var tab02View: View
    /**
     * Set true on each counted tab switch and cleared whenever touchHandler handles a message.
     */
    private var touchViewFlag = false
    /**
     * Counted switches to the first three tabs since the last reset; touchHandler compares it with
     * 4.
     */
    private var touchViewCount = 0
    /**
     * Sent to Tab01LockCountActivity as the touch_block_time extra; nothing in this class changes
     * it from 3.
     */
    private var touch_block_time = 3
    /**
     * Time of the last single ACTION_DOWN on the first tab, used for the 500 ms double-tap window;
     * 0 means no tap is pending.
     */
    private var tabPressTime: Long = 0

    // Opens the lock screen when the tabs were switched more than 4 times within the delay
    private val touchHandler: Handler = object : Handler(Looper.getMainLooper()) {
        // Every counted tab switch posts message 0 with a 4000 ms delay, so the first message of a
        // burst fires 4 s after that burst began and judges how many switches piled up by then.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            Log.e("YJYJ", "touchViewCount : $touchViewCount")
            Log.e("YJYJ", "touchViewFlag : $touchViewFlag")
            Log.e("LockCheck", "a")
            Log.e("LockCheck", "a count : $touchViewCount")
            // Example: switches at 0, 1 and 2 s leave a count of 3 when the 4 s message fires, so
            // it resets; five switches within the first 4 s give 5, which opens the lock screen.
            if (touchViewCount <= 4) {
                // Drops the burst's later delayed messages; otherwise they could fire early in a
                // new burst and reset its count before the full 4 s passed.
                touchHandler.removeMessages(0)
                touchViewFlag = false
                touchViewCount = 0
            } else {
                Log.e("YJYJ", "===========================화면잠금")
                Log.e("YJYJ", "touch_block_time : $touch_block_time")
                // Starts the lock screen with the block time and a flag of 1 as extras, then
                // resets the counter so the next burst starts from zero.
                val intent = Intent(this@TabMainActivity, Tab01LockCountActivity::class.java)
                intent.putExtra("touch_block_time", touch_block_time)
                intent.putExtra("flag", 1)
                startActivity(intent)
                touchViewFlag = false
                touchViewCount = 0
                // Same cleanup as the other branch; it can call removeMessages directly because it
                // runs inside the handler itself.
                removeMessages(0)
            }
        }
    }

    /**
     * Each intent delivered to this existing instance reruns the permission request, and a grant
     * switches back to the first tab.
     */
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        checkPermission()
    }

    /**
     * Runs after onCreate and on every return to the foreground, so the package scan and service
     * checks are repeated each time.
     */
    public override fun onResume() {
        super.onResume()
        if (!::mInfo.isInitialized) {
            mInfo = NewMoacallmanInfo.getInstance()
        }
        // finish() does not return, so the interface registration and service checks below still
        // run on this pass.
        if (!installApllList) {
            Toast.makeText(this, resources.getString(R.string.err_auto), Toast.LENGTH_SHORT).show()
            finish()
        }
        // Registering on every resume keeps the singleton's callbacks pointed at the current
        // instance, including after recreate().
        mInfo.setLogoutInterface(this)
        mInfo.setSelectInterface(this)
        locationServiceCheck()
        chattingServiceCheck()
    }

    /**
     * Repeats only the package scan when the activity comes back from the stopped state; onResume
     * follows and repeats it again.
     */
    public override fun onRestart() {
        super.onRestart()
        if (!installApllList) {
            Toast.makeText(this, resources.getString(R.string.err_auto), Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * Returns false when any launcher activity belongs to the fixed package list below, or, when
     * prefAllowChangeApp is "N", to one of four further packages; otherwise it returns true.
     */
    private val installApllList: Boolean
        private get() {
            try {
                val packageManager = packageManager
                val mainIntent = Intent(Intent.ACTION_MAIN, null)
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                // Only apps with a MAIN/LAUNCHER entry show up here, so a listed package with no
                // launcher icon is not detected.
                val resolveInfoList = packageManager.queryIntentActivities(mainIntent, 0)
                for (resolveInfo in resolveInfoList) {
                    // A match returns false at once, so no later entries are checked.
                    if (resolveInfo.activityInfo.packageName == "simplehat.clicker"
                            || resolveInfo.activityInfo.packageName == "com.efngames.supermacro"
                            || resolveInfo.activityInfo.packageName == "com.kaksgo.macro"
                            || resolveInfo.activityInfo.packageName == "com.autoclicker.clicker"
                            || resolveInfo.activityInfo.packageName == "com.auto.easytouch"
                            || resolveInfo.activityInfo.packageName == "com.khpark.autoclicker"
                            || resolveInfo.activityInfo.packageName == "app.tylenol.a1.automouse"
                            || resolveInfo.activityInfo.packageName == "com.automouse"
                            || resolveInfo.activityInfo.packageName == "com.truedevelopersstudio.automatictap.autoclicker"
                            || resolveInfo.activityInfo.packageName == "com.autoclick.tanos"
                            || resolveInfo.activityInfo.packageName == "com.gpaddy.hungdh.floatingwidget"
                            || resolveInfo.activityInfo.packageName == "com.popapop.autoclick"
                            || resolveInfo.activityInfo.packageName == "com.inscode.autoclicker"
                            || resolveInfo.activityInfo.packageName == "appinventor.ai_khh6441.touchgame"
                            || resolveInfo.activityInfo.packageName == "com.LLOVEYOU.autoclickassistant"
                            || resolveInfo.activityInfo.packageName == "com.apps.srashtasoft.autoclickify"
                            || resolveInfo.activityInfo.packageName == "com.autoclicker.auto14"
                            || resolveInfo.activityInfo.packageName == "com.autoclicker.autoopen"
                            || resolveInfo.activityInfo.packageName == "com.autoclicker.autoswiper4"
                            || resolveInfo.activityInfo.packageName == "com.autoclicker.pro"
                            || resolveInfo.activityInfo.packageName == "com.autoclicker.quicktouch.tapping"
                            || resolveInfo.activityInfo.packageName == "b_wind.automatictap.autoclicker.autoclicker.clicker.autoclickerautotapper"
                            || resolveInfo.activityInfo.packageName == "com.autoclickrepeater.free"
                            || resolveInfo.activityInfo.packageName == "com.automatic.best.clicker"
                            || resolveInfo.activityInfo.packageName == "com.balda.touchtask"
                            || resolveInfo.activityInfo.packageName == "com.beyondsw.automatic.autoclicker.clicker"
                            || resolveInfo.activityInfo.packageName == "com.clonefoto.autoclicker"
                            || resolveInfo.activityInfo.packageName == "com.ddolgun.clickplanner"
                            || resolveInfo.activityInfo.packageName == "com.easyautoclicker.easyac"
                            || resolveInfo.activityInfo.packageName == "com.erckinhtc.autoclickerautotapper"
                            || resolveInfo.activityInfo.packageName == "com.jake.touchmacro.pro"
                            || resolveInfo.activityInfo.packageName == "com.shutup.rxclicker.free"
                            || resolveInfo.activityInfo.packageName == "com.stuvoick.autoclick"
                            || resolveInfo.activityInfo.packageName == "com.technokriti.autoclick"
                            || resolveInfo.activityInfo.packageName == "com.toitoivoi.autoclick"
                            || resolveInfo.activityInfo.packageName == "me.click"
                            || resolveInfo.activityInfo.packageName == "com.llamalab.automate"
                            || resolveInfo.activityInfo.packageName == "com.mggm.autoclicker"
                            || resolveInfo.activityInfo.packageName == "com.moistinsteck.autoclickerautomatictapeasytouch"
                            || resolveInfo.activityInfo.packageName == "com.morninggloryapps.autoclicker"
                            || resolveInfo.activityInfo.packageName == "com.nandanappvilla.autoclicker"
                            || resolveInfo.activityInfo.packageName == "com.niktcho.autoclicker"
                            || resolveInfo.activityInfo.packageName == "com.nosetrap.taptap"
                            || resolveInfo.activityInfo.packageName == "com.phawk.superfastautoclicker"
                            || resolveInfo.activityInfo.packageName == "com.phonephreak.automatictapping"
                            || resolveInfo.activityInfo.packageName == "com.rise.automatic.autoclicker.clicker"
                            || resolveInfo.activityInfo.packageName == "com.x0.strai.frep"
                            || resolveInfo.activityInfo.packageName == "com.pnixo.autoclicker"
                            || resolveInfo.activityInfo.packageName == "com.pralambari.autoclickerautomaticclickerandtapper"
                            || resolveInfo.activityInfo.packageName == "just.caller.autoclickerautotapper"
                            || resolveInfo.activityInfo.packageName == "auto.clicker.tapping.tapper.automatic.tap.easy.click"
                            || resolveInfo.activityInfo.packageName == "big.joker.autoclicker"
                            || resolveInfo.activityInfo.packageName == "com.karta.tools.autoclickerfre"
                            || resolveInfo.activityInfo.packageName == "com.ksxkq.autoclick"
                            || resolveInfo.activityInfo.packageName == "uit.quocnguyen.autoclicker"
                            || resolveInfo.activityInfo.packageName == "com.autoclicker.simple.automatic.tap"
                            || resolveInfo.activityInfo.packageName == "com.speed.gc.autoclicker.automatictap"
                            || resolveInfo.activityInfo.packageName == "com.ydh.autonomousad"
                            || resolveInfo.activityInfo.packageName == "com.ydh.autonomous.billing"
                            || resolveInfo.activityInfo.packageName == "com.autoclicker.autotap.clicker.clickassistant"
                            || resolveInfo.activityInfo.packageName == "pe.kkm.autoclicker"
                            || resolveInfo.activityInfo.packageName == "autoclicker.clicker.autoclickerapp.autoclickerforgames"
                            || resolveInfo.activityInfo.packageName == "com.autoclicker.autotap.autoclick"
                            || resolveInfo.activityInfo.packageName == "auto.clicker.super.fast.tapping.for.games"
                            || resolveInfo.activityInfo.packageName == "com.valhalla.clicker"
                            || resolveInfo.activityInfo.packageName == "com.app.autoclicker.autotap"
                            || resolveInfo.activityInfo.packageName == "com.karta.tools.autoclickerfree"
                            || resolveInfo.activityInfo.packageName == "com.karta.tools.autoclicker"
                            || resolveInfo.activityInfo.packageName == "com.arlosoft.macrodroid"
                    ) {
                        return false
                    } else {
                        // This rescan of the whole list runs at the first entry that is not in the
                        // main list. One of the four packages anywhere in the list therefore
                        // yields false, no matter where it sits.
                        if (mInfo.getSharePreferenceStringValue(this, mInfo.prefAllowChangeApp) == "N") {
                            for (resolveInfo2 in resolveInfoList) {
                                when (resolveInfo2.activityInfo.packageName) {
                                    "com.Appsticker.Smart", "com.Appsticker2.Smart", "com.Appsticker3.Smart", "com.JLSoft.AppSwichP" -> return false
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception, for example from the preference read, is printed and falls
                // through to true, so a failed scan leaves the screen open.
                e.printStackTrace()
            }
            // Also reached when the launcher list is empty.
            return true
        }

    /**
     * Builds one listener and requests a permission set chosen by SDK level: a grant selects the
     * first tab, and any denial closes the activity.
     */
    private fun checkPermission() {
        val permissionListener: PermissionListener = object : PermissionListener {
            override fun onPermissionGranted() {
                mTabHost!!.currentTab = 0
            }

            override fun onPermissionDenied(deniedPermissions: List<String>) {
                finish()
            }
        }
        // API 33 and up request media images and notifications in place of the older external
        // storage permissions.
        if (Build.VERSION.SDK_INT >= 33) { //13
            TedPermission.with(this)
                    .setPermissionListener(permissionListener)
                    .setRationaleMessage("""
    예시콜 기사앱을 사용하기 위해 전화, 저장공간, 위치 권한이 필요합니다.
    이 앱은 백그라운드에서 위치정보를 받아 관리자에게 제공합니다.
    위치 액세스 허용 시 환경설정에서 항상 허용 체크 해주세요.
    """.trimIndent())
                    .setDeniedMessage("""
    권한을 허용하지 않으면 앱 사용이 불가능합니다.
    설정 - 권한에서 권한을 허용할 수 있습니다.
    """.trimIndent())
                    .setPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    .check()
        } else if (Build.VERSION.SDK_INT > 29) {
            // API 30 to 32 request phone numbers, storage and background location along with fine
            // location.
            TedPermission.with(this)
                    .setPermissionListener(permissionListener)
                    .setRationaleMessage("""
    예시콜 기사앱을 사용하기 위해 전화, 저장공간, 위치 권한이 필요합니다.
    이 앱은 백그라운드에서 위치정보를 받아 관리자에게 제공합니다.
    위치 액세스 허용 시 환경설정에서 항상 허용 체크 해주세요.
    """.trimIndent())
                    .setDeniedMessage("""
    권한을 허용하지 않으면 앱 사용이 불가능합니다.
    설정 - 권한에서 권한을 허용할 수 있습니다.
    """.trimIndent())
                    .setPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    .check()
        } else if (Build.VERSION.SDK_INT == 29) {
            // API 29 drops READ_PHONE_NUMBERS but keeps background location, and its rationale
            // text differs slightly from the newer branch.
            TedPermission.with(this)
                    .setPermissionListener(permissionListener)
                    .setRationaleMessage("""
    예시콜 기사앱을 사용하기 위해 전화, 저장공간, 위치 권한이 필요합니다.
    이 앱은 백그라운드에서 위치정보를 받아 관리자에게 제공합니다.
    위치 액세스 허용 시 항상 허용 체크 해주세요.
    """.trimIndent())
                    .setDeniedMessage("""
    권한을 허용하지 않으면 앱 사용이 불가능합니다.
    설정 - 권한에서 권한을 허용할 수 있습니다.
    """.trimIndent())
                    .setPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    .check()
        } else {
            // Below API 29 background location is not a separate permission, so only fine location
            // is requested.
            TedPermission.with(this)
                    .setPermissionListener(permissionListener)
                    .setRationaleMessage("""
    예시콜 기사앱을 사용하기 위해 전화, 저장공간, 위치 권한이 필요합니다.
    이 앱은 백그라운드에서 위치정보를 받아 관리자에게 제공합니다.
    """.trimIndent())
                    .setDeniedMessage("""
    권한을 허용하지 않으면 앱 사용이 불가능합니다.
    설정 - 권한에서 권한을 허용할 수 있습니다.
    """.trimIndent())
                    .setPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
                    .check()
        }
    }

    /** Called when the activity is first created.  */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the screen on while this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Must come before setContentView; Android rejects window feature requests after content
        // is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.new_tabhost)
        Log.e("LifeCyleCheck", "TabMainActivity onCreate")
        // Wraps the current default handler, so each onCreate, including one from recreate(), adds
        // another wrapping layer for the whole process.
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(CustomUncaughtExceptionHandler(defaultHandler))
        Util.removeLog(this) //로그작업
        if (!::mInfo.isInitialized) {
            mInfo = NewMoacallmanInfo.getInstance()
        }
        //구글 애널리틱스
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // Analytics events are tied to the rider sequence held by mInfo.
        mFirebaseAnalytics.setUserId(mInfo.getGisaSeq(this))
        // Runs first because it sets currentTime, which the helmet dialog's positive button
        // stores.
        checkTrafficLawsDialog()
        // onGonguSelected sets changeGungu to "Y" before recreate(), so a rebuild after a gongu
        // change skips the helmet and insurance dialogs.
        if (mInfo.changeGungu == "N") {
            // Unlike the traffic-laws dialog, no stored month is checked here, so the helmet
            // dialog appears on every such onCreate.
            checkHelmetDialog()
            //시간보험 약관 팝업 이부분에서 해주기
            if (mInfo.getSharePreferenceStringValue(this, mInfo.prefTimeInsurancePrivacy, "") == "N") {
                checkTimeInsuranceAgreeDialog()
            }
        }
        mInfo.showMyLog("$tag / ${System.getProperty("java.vm.version")}", 1, showLogFlag)
        if (handler == null) {
            handler = Handler()
        }
        // Stored in the companion field so other classes can reach the TabHost without a reference
        // to this activity.
        mTabHost = tabHost
        val params = mTabHost!!.tabWidget.layoutParams
        //화면 비율에 따라 탭아이콘영역 비율 맞추기
        params.height = (80 * resources.displayMetrics.density).toInt()
        // The labels double as tab tags that the change listener compares by value, and the order
        // fixes tab indexes 0 to 4 used by currentTab and getChildTabViewAt(3).
        addTab("접수", R.drawable.tab_a, Tab01::class.java)
        addTab("배차", R.drawable.tab_b, Tab02::class.java)
        addTab("완료", R.drawable.tab_c, Tab03::class.java)
        addTab("채팅", R.drawable.tab_d, Tab04::class.java)
        // The settings tab keeps the plain tab_e icon only when both the new-version preference
        // and the new_moacall_noti flag are false; either one switches it to tab_e_2.
        if (!mInfo.getSharePreferenceBooleanValue(applicationContext, mInfo.prefNewVersion, false) && !Util.loadSharedPreferencesBoolean(this, "new_moacall_noti")) {
            addTab("설정", R.drawable.tab_e, Tab05::class.java)
        } else {
            addTab("설정", R.drawable.tab_e_2, Tab05::class.java)
        }
        // With prefScreenLockUse set to "Y", each switch to one of the first three tabs raises the
        // counter and posts a message for touchHandler 4000 ms later; the chat and settings tabs
        // are never counted.
        mTabHost!!.setOnTabChangedListener { s ->
            if (mTabHost == null) {
                mTabHost = tabHost
            }
            if (mInfo.getSharePreferenceStringValue(this@TabMainActivity, mInfo.prefScreenLockUse) == "Y") {
                if (s == "접수" || s == "배차" || s == "완료") {
                    touchViewFlag = true
                    touchViewCount++
                    touchHandler.sendEmptyMessageDelayed(0, 4000)
                }
            }
        }
        mTabHost!!.currentTab = 0
        // Index 3 is the chat tab, so a pending new-message flag swaps its background.
        if (mInfo.isChatNewMessageFlag) {
            mTabHost!!.tabWidget.getChildTabViewAt(3).setBackgroundResource(R.drawable.tab_d_2)
        }
        // Child indexes 0 and 1 follow the addTab order above.
        tabView = mTabHost!!.tabWidget.getChildAt(0)
        tab02View = mTabHost!!.tabWidget.getChildAt(1)
        tabView.tag = 0
        tab02View.tag = 1
        // Only the first tab view listens for touches, for the double-tap handled in onTouch.
        tabView.setOnTouchListener(this)
        // Opens the gongu dialog only while tab 0 is current, prefShareSelectState is true (its
        // default) and more than one gongu is stored. For example, "12,34," splits into three
        // parts, dropLastWhile removes the trailing empty one and the size is 2. Returning false
        // leaves the long click unconsumed.
        tabView.setOnLongClickListener(View.OnLongClickListener {
            if (mTabHost!!.currentTab == 0) {
                if (mInfo.getSharePreferenceBooleanValue(this@TabMainActivity, mInfo.prefShareSelectState, true)) {
                    val nGongusSize = mInfo.getGonguList(this@TabMainActivity).split(",").dropLastWhile { it.isEmpty() }.size
                    if (nGongusSize > 1) {
                        showGonguDialog()
                    }
                }
            }
            false
        })
        tab02View.setOnLongClickListener(View.OnLongClickListener {
            // This view was tagged 1 above, so branch 1 is the one taken here.
            val position = it.tag as Int
            when (position) {
                // The order list opens only when prefOderList is true, and it defaults to false.
                1 -> if (mInfo.getSharePreferenceBooleanValue(this@TabMainActivity, mInfo.prefOderList, false)) {
                    //오더리스트 노출
                    val params = ("?udid=" + mInfo.getUDID(this@TabMainActivity) + "&mregion_seq="
                            + mInfo.getRegionSeq(this@TabMainActivity) + "&gisa_num=" + mInfo.getGisaSeq(this@TabMainActivity)
                            + "&gongu_list=" + mInfo.getGonguList(this@TabMainActivity))
                    // The order URL is the domain, orderURL and the query string built above; it
                    // opens in Tab05WebViewActivity with urlType "popup".
                    val url = mInfo.domain + mInfo.orderURL + params
                    val intent = Intent(this@TabMainActivity, Tab05WebViewActivity::class.java)
                    intent.putExtra("url", url)
                    intent.putExtra("urlType", "popup")
                    startActivity(intent)
                }
                else -> {}
            }
            false
        })
        //지연시간 텍스트뷰
        delayTimeTextView = findViewById(R.id.delayTimeTextView)
        // The stored delay value is shown with a fixed suffix; for example, a stored "5" gives "5분
        // 지연 ".
        delayTimeTextView.text = (mInfo.getSharePreferenceStringValue(this, mInfo.prefDelayTime) + "분 지연 ")
        delayTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        // The gongu title and charge views are handed to the singleton, which keeps references to
        // them for this screen.
        mInfo.setGonguTextView(findViewById<TextView>(R.id.gonguTitleView))
        mInfo.gonguTextView.text = mInfo.getSharePreferenceStringValue(this, mInfo.prefCenterName)
        mInfo.gonguTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        mInfo.setChargeView(findViewById<TextView>(R.id.chargeView))
        mInfo.chargeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        // The charge view is hidden only when prefCashVisibleGoneFlag is true.
        if (mInfo.getSharePreferenceBooleanValue(this, mInfo.prefCashVisibleGoneFlag, false)) {
            mInfo.chargeView.visibility = View.GONE
        } else {
            mInfo.chargeView.visibility = View.VISIBLE
        }

        // 캐쉬 타이틀명 변경되도록
        val cash_use_state = mInfo.getSharePreferenceStringValue(this, mInfo.cash_use_state)
        val cash_name = findViewById<TextView>(R.id.cash_name)
        cash_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        // A cash_use_state of "Y" selects the cash label; any other value, including empty,
        // selects the charge label.
        if (cash_use_state == "Y") {
            cash_name.text = "캐쉬 : "
        } else {
            cash_name.text = "충전금 : "
        }
        //중간 카운트 요청
        if(mInfo.getSharePreferenceBooleanValue(this, mInfo.prefMiddleCount, true)){
            try {
                getTab02ListCount(mInfo.domain + mInfo.tab02ListCountURL + "?gisa_seq=" + mInfo.getGisaSeq(this) + "&gongu_all_list=" + mInfo.getGonguList(this))
            } catch (e: Exception){}
        }
        //완료 카운트 요청
        if(mInfo.getSharePreferenceBooleanValue(this,mInfo.prefEndCount,true)){
            try {
                getTab03ListCount(mInfo.domain + mInfo.tab03ListCountURL + "?gisa_seq=" + mInfo.getGisaSeq(this) + "&region_seq=" + mInfo.getRegionSeq(this) + "&gongu_all_list=" + mInfo.getGonguList(this))
            } catch (e: Exception){}
        }
        // Resets the free-pay sound preference to "Y" and the singleton's exit flag on every
        // onCreate.
        mInfo.setSharePreferenceStringValue(applicationContext, mInfo.prefFreePaySound, "Y")
        mInfo.setExitCheck(false)
        // onResume runs the same checks; the running-service scan keeps the second pass from
        // starting another copy.
        locationServiceCheck()
        chattingServiceCheck()
        view_debug_label = findViewById(R.id.view_debug_label)
        view_insurance = findViewById(R.id.insurance)
        view_debug = findViewById(R.id.debug)
        // "dev" is checked before "maria", so a domain containing both gets the develop label.
        if (mInfo.domain.contains("dev")) {
            view_debug_label.visibility = View.VISIBLE
            view_debug.visibility = View.VISIBLE
            view_debug_label.setBackgroundResource(R.drawable.develop_label)
        } else if (mInfo.domain.contains("maria")) {
            view_debug_label.visibility = View.VISIBLE
            view_debug.visibility = View.VISIBLE
            view_debug_label.setBackgroundResource(R.drawable.maria_label)
        } else {
            view_debug.visibility = View.GONE
            view_debug_label.visibility = View.GONE
        }
        // Runs after the domain check, so a "Y" here can make the label visible again even on a
        // production domain.
        if (mInfo.getSharePreferenceStringValue(this, mInfo.prefCoopAccidentButton, "N") == "Y") {
            view_debug_label.visibility = View.VISIBLE
            view_insurance.visibility = View.VISIBLE
        } else {
            view_insurance.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        // Closes the singleton's custom dialog before the activity is torn down.
        mInfo.closeCustomDialog()
        super.onDestroy()
    }

    /**
     * Starts the location service only when no running service has its class name. Since API 26,
     * getRunningServices still lists the caller's own services, which is all this lookup needs.
     */
    private fun locationServiceCheck() { //서비스 실행유무 체크
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        var isServiceDetected = false
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if ("com.gh.goodman.moaman.service.ServiceMyLocationByFLP" == service.service.className) {
                isServiceDetected = true
                break
            }
        }
        if (!isServiceDetected) {
            val it = Intent(this, ServiceMyLocationByFLP::class.java)
            it.setPackage("com.gh.goodman.moaman.service")
            it.action = "START"
            // On API 26 and up it is started as a foreground service, which then has to call
            // startForeground itself within the platform's time limit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(it)
            } else {
                startService(it)
            }
        }
    }

    private fun chattingServiceCheck() { //채팅서비스 실행유무 체크
        // Only an exact "N" turns chat off; any other value, including empty, lets the chat
        // service start.
        val chatOff = mInfo.getSharePreferenceStringValue(this, mInfo.prefRegionChatFlag)
        if (chatOff != "N") {
            val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            var isServiceDetected = false
            for (service in manager.getRunningServices(Int.MAX_VALUE)) {
                if ("com.gh.goodman.moaman.service.Tab04ChatServiceDB" == service.service.className) {
                    isServiceDetected = true
                    break
                }
            }
            if (!isServiceDetected) {
                val it = Intent(this, Tab04ChatServiceDB::class.java)
                it.setPackage("com.gh.goodman.moaman.service")
                // Started with plain startService on every API level, unlike the location service.
                startService(it)
            }
        }
    }

    /**
     * The label serves both as the tab tag and as indicator text, and MainTabView draws the
     * indicator from the drawable and the label.
     */
    private fun addTab(labelId: String, drawableId: Int, c: Class<*>) {
        val intent = Intent(this, c)
        mSpec = mTabHost!!.newTabSpec(labelId)
        mSpec.setIndicator(MainTabView(this, drawableId, labelId))
        mSpec.setContent(intent)
        mTabHost!!.addTab(mSpec)
    }

    private fun showGonguDialog() {
        val gonguDialogFragment: DialogFragment = Tab01GonguListDialogFragment(this)
        // The dialog is only shown while the activity is not finishing.
        if (!isFinishing) {
            gonguDialogFragment.show(fragmentManager, "gonguDialog")
        }
    }

    /**
     * The URL is built from the temporary gongu list only for the log line; the work that follows
     * is setting changeGungu and rebuilding the activity, which reruns onCreate and refreshes the
     * count requests.
     */
    override fun onGonguSelected(gongus: String?) {
        val url = mInfo.svcRiderDomain + mInfo.tab01URL + "?udid=" + mInfo.getUDID(this) + "&mregion_seq=" + mInfo.getTab01RegionSeq(this) + "&gisa_num=" + mInfo.getGisaSeq(this) + "&gongu_list=" + mInfo.getGonguListTmp(this)
        mInfo.showMyLog(tag + " / 변경된 URL : " + url, 0, showLogFlag)
        mInfo.changeGungu = "Y"
        try {
            recreate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Detects a double tap on the first tab when Tab01Count is 1 and prefSortListChange is "Y".
     * Example: a tap at 10000 ms with tabPressTime 0 stores 10000 and returns; a tap at 10300 ms
     * falls within 500 ms and sends the reverse broadcast. Always returning false lets TabHost
     * still handle the touch for switching and long-press.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (Tab01.Tab01Count == 1) {
                if (mInfo.getSharePreferenceStringValue(this, mInfo.prefSortListChange) == "Y") {
                    if (System.currentTimeMillis() > tabPressTime + 500) {
                        tabPressTime = System.currentTimeMillis()
                        return false
                    }
                    if (System.currentTimeMillis() <= tabPressTime + 500) {
                        try {
                            Log.e("YJYJ", "double touch")
                            sendBroadcast(Intent("com.gh.goodman.moaman.receiver.reverse"))
                        } catch (e: Exception) {
                        }
                        // Reset after a double tap, so a third tap starts a new pair instead of
                        // firing again.
                        tabPressTime = 0
                    }
                }
            }
        }
        return false
    }

    /**
     * Called through Tab01SelectInterface, which onResume registers with the singleton.
     */
    override fun onSelectTab01() {
        mTabHost!!.currentTab = 0
    }

    /**
     * Both buttons show the app's progress dialog, send getInsuranceAgree with "Y" or "N", and
     * close both dialogs on response or on failure, so a network error still closes the dialog; no
     * preference is written here.
     */
    private fun checkTimeInsuranceAgreeDialog() {
        customDialogTwoButtonTimeInsurance = CustomDialogTwoButtonScrollWebView(this, mInfo.domain + mInfo.timeInsuranceAgree, "동의 안 함", "동의")
        customDialogTwoButtonTimeInsurance.requestWindowFeature(Window.FEATURE_NO_TITLE) //타이틀바 없애기
        customDialogTwoButtonTimeInsurance.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) //투명하게하기.
        // Not cancelable, so back and outside touches cannot close it; only the two buttons do.
        customDialogTwoButtonTimeInsurance.setCancelable(false)
        customDialogTwoButtonTimeInsurance.setPositiveButton("동의", View.OnClickListener {
            MyApp.CustomDialog(this@TabMainActivity)
            val retrofitInsuranceAgree = Retrofit.Builder().baseUrl(mInfo.domain).client(RetrofitLog.getLogClient()).addConverterFactory(GsonConverterFactory.create()).build()
            retrofitInsuranceAgree.create(RestAPI::class.java).getInsuranceAgree(mInfo.getGisaSeq(this@TabMainActivity), "Y").enqueue(object : retrofit2.Callback<Any?> {
                override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                    customDialogTwoButtonTimeInsurance.dismiss()
                    MyApp.CustomDialogDismiss()
                }

                override fun onFailure(call: Call<Any?>, t: Throwable) {
                    customDialogTwoButtonTimeInsurance.dismiss()
                    MyApp.CustomDialogDismiss()
                }
            })
        })
        customDialogTwoButtonTimeInsurance.setNegativeButton("동의 안 함", View.OnClickListener {
            MyApp.CustomDialog(this@TabMainActivity)
            val retrofitInsuranceAgree = Retrofit.Builder().baseUrl(mInfo.domain).client(RetrofitLog.getLogClient()).addConverterFactory(GsonConverterFactory.create()).build()
            retrofitInsuranceAgree.create(RestAPI::class.java).getInsuranceAgree(mInfo.getGisaSeq(this@TabMainActivity), "N").enqueue(object : retrofit2.Callback<Any?> {
                override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                    customDialogTwoButtonTimeInsurance.dismiss()
                    MyApp.CustomDialogDismiss()
                }

                override fun onFailure(call: Call<Any?>, t: Throwable) {
                    customDialogTwoButtonTimeInsurance.dismiss()
                    MyApp.CustomDialogDismiss()
                }
            })
        })
        customDialogTwoButtonTimeInsurance.show()
        // The full-screen size is applied after show() so that it overrides the size the dialog
        // window got when shown.
        val lp = customDialogTwoButtonTimeInsurance.window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        customDialogTwoButtonTimeInsurance.window!!.attributes = lp
    }

    private fun checkHelmetDialog() {
        setHelmetDialog()
    }

    /**
     * Only the positive button closes this dialog and stores currentTime under prefCheckHelmet;
     * the negative button just shows a toast and leaves the dialog open.
     */
    private fun setHelmetDialog() {
        customDialogTwoButtonHelmet = CustomDialogTwoButtonScrollWebView(this, mInfo.domain + mInfo.safetyHelmetAgree, "아니오", "모두 해당")
        customDialogTwoButtonHelmet.requestWindowFeature(Window.FEATURE_NO_TITLE) //타이틀바 없애기
        customDialogTwoButtonHelmet.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) //투명하게하기.
        customDialogTwoButtonHelmet.setCancelable(false)
        customDialogTwoButtonHelmet.setPositiveButton("모두 해당", View.OnClickListener {
            customDialogTwoButtonHelmet.dismiss()
            mInfo.setSharePreferenceStringValue(this@TabMainActivity, mInfo.prefCheckHelmet, currentTime)
        })
        customDialogTwoButtonHelmet.setNegativeButton("아니오", View.OnClickListener {
            Toast.makeText(this@TabMainActivity, "안전모 미 보유 시 앱을 이용할 수 없습니다.", Toast.LENGTH_SHORT).show()
        })
        customDialogTwoButtonHelmet.show()
        val lp = customDialogTwoButtonHelmet.window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        customDialogTwoButtonHelmet.window!!.attributes = lp
    }

    /**
     * Shows the traffic-laws dialog at most once per calendar month once accepted: the positive
     * button stores currentTime, so a later onCreate in the same month finds equal stamps and
     * skips it.
     */
    private fun checkTrafficLawsDialog() {
        val now = System.currentTimeMillis()
        val date = Date(now)
        // Uses the device's default time zone, so the month changes at local midnight.
        val sdfNow = SimpleDateFormat("yyMM")
        currentTime = sdfNow.format(date)
        previousTime = mInfo.getSharePreferenceStringValue(this, mInfo.prefCheckTrafficLaws, "0000")
        // Compared as strings, so any stored value that is not the current stamp, including the
        // default, shows the dialog.
        if (!currentTime.equals(previousTime)) {
            setTrafficLawsDialog()
        }
    }

    /**
     * Same pattern as the helmet dialog: only "모두 동의" stores the month and closes it, while the
     * other button only shows a toast.
     */
    private fun setTrafficLawsDialog() {
        customDialogTwoButtonTrafficLaws = CustomDialogTwoButtonScrollWebView(this, mInfo.domain + mInfo.roadTrafficAgree, "동의 안 함", "모두 동의")
        customDialogTwoButtonTrafficLaws.requestWindowFeature(Window.FEATURE_NO_TITLE) //타이틀바 없애기
        customDialogTwoButtonTrafficLaws.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) //투명하게하기.
        customDialogTwoButtonTrafficLaws.setCancelable(false)
        customDialogTwoButtonTrafficLaws.setPositiveButton("모두 동의", View.OnClickListener {
            customDialogTwoButtonTrafficLaws.dismiss()
            mInfo.setSharePreferenceStringValue(this@TabMainActivity, mInfo.prefCheckTrafficLaws, currentTime)
        })
        customDialogTwoButtonTrafficLaws.setNegativeButton("동의 안 함", View.OnClickListener { Toast.makeText(this@TabMainActivity, "미동의 시 라이더앱 사용이 불가합니다.", Toast.LENGTH_SHORT).show() })
        customDialogTwoButtonTrafficLaws.show()
        val lp = customDialogTwoButtonTrafficLaws.window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        customDialogTwoButtonTrafficLaws.window!!.attributes = lp
    }

    /**
     * The full URL, including its query, is passed to getTab02ItemCount, while the builder still
     * needs the domain as its base URL.
     */
    private fun getTab02ListCount(url: String) {
        val retrofitTab01Table = Retrofit.Builder().baseUrl(mInfo.domain).client(RetrofitLog.getLogClient()).addConverterFactory(GsonConverterFactory.create()).build()
        val restApiTab01Table = retrofitTab01Table.create(RestAPI::class.java)
        restApiTab01Table.getTab02ItemCount(url).enqueue(object : retrofit2.Callback<GetTab02CountModel?> {
            override fun onResponse(call: Call<GetTab02CountModel?>, response: Response<GetTab02CountModel?>) {
                mInfo = NewMoacallmanInfo.getInstance()
                val listCountParse = response.body()
                if (listCountParse != null) {
                    // Both counts come back as values converted with toInt; for example, 3 and 2
                    // are stored as 3, 2 and a total of 5.
                    val deliveryCountTmp = listCountParse.bedalCnt.toInt()
                    val errandCountTmp = listCountParse.errandCnt.toInt()
                    // Nothing is stored once the activity is finishing, and a null body leaves the
                    // earlier preference values in place.
                    if (!isFinishing) {
                        mInfo.setSharePreferenceIntegerValue(this@TabMainActivity, mInfo.prefDeliveryCount, deliveryCountTmp)
                        mInfo.setSharePreferenceIntegerValue(this@TabMainActivity, mInfo.prefErrandCount, errandCountTmp)
                        mInfo.setSharePreferenceIntegerValue(this@TabMainActivity, mInfo.prefTotalListCount, deliveryCountTmp + errandCountTmp)
                        // Afterwards the singleton's tab-two count is set to 0 for this activity.
                        mInfo.setTab02Count(this@TabMainActivity, 0)
                    }
                }
            }

            // Failures are ignored, leaving the last stored counts.
            override fun onFailure(call: Call<GetTab02CountModel?>, t: Throwable) {}
        })
    }

    /**
     * Same flow as getTab02ListCount for the completed delivery and errand counts, with the null
     * check and the finishing check combined.
     */
    private fun getTab03ListCount(url: String) {
        val retrofitTab01Table = Retrofit.Builder().baseUrl(mInfo.domain).client(RetrofitLog.getLogClient()).addConverterFactory(GsonConverterFactory.create()).build()
        val restApiTab01Table = retrofitTab01Table.create(RestAPI::class.java)
        restApiTab01Table.getTab03ItemCount(url).enqueue(object : retrofit2.Callback<GetTab03CountModel?> {
            override fun onResponse(call: Call<GetTab03CountModel?>, response: Response<GetTab03CountModel?>) {
                mInfo = NewMoacallmanInfo.getInstance()
                val listCountParse = response.body()
                if (listCountParse != null && !isFinishing) {
                    mInfo.setSharePreferenceIntegerValue(this@TabMainActivity, mInfo.prefDeliveryCompleteCount, listCountParse.bedalCompleteCnt.toInt())
                    mInfo.setSharePreferenceIntegerValue(this@TabMainActivity, mInfo.prefErrandCompleteCount, listCountParse.errandCompleteCnt.toInt())
                    // The total is the sum of the two converted values, for example 4 and 1 give
                    // 5.
                    mInfo.setSharePreferenceIntegerValue(this@TabMainActivity, mInfo.prefTotalCompleteCount, listCountParse.bedalCompleteCnt.toInt() + listCountParse.errandCompleteCnt.toInt())
                    mInfo.setTab03Count(this@TabMainActivity, 0)
                }
            }

            override fun onFailure(call: Call<GetTab03CountModel?>, t: Throwable) {}
        })
    }

    private val trafficLawsDetailButtonConfirmListener = View.OnClickListener { customDialogOneButtonTrafficLawsDetail.dismiss() }

    /**
     * Called through NewLogoutInterface, which onResume registers, and delegates to the
     * singleton's global logout with false.
     */
    override fun getLogoutMessage() {
        mInfo.GlobalLogOut(this, false)
    }

    /**
     * Passes every uncaught throwable to the wrapped handler except
     * CannotDeliverBroadcastException, which is dropped with no further handling.
     */
    class CustomUncaughtExceptionHandler(private val uncaughtExceptionHandler: Thread.UncaughtExceptionHandler) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, throwable: Throwable) {
            if (!shouldAbsorb(throwable)) {
                uncaughtExceptionHandler.uncaughtException(thread, throwable)
            }
        }

        private fun shouldAbsorb(throwable: Throwable): Boolean {
            // Matching by simple name avoids referencing the exception class; an anonymous class
            // has a null simple name and is never absorbed.
            val cname = throwable.javaClass.kotlin.simpleName
            return if (cname != null) {
                "CannotDeliverBroadcastException" == cname
            } else false
        }
    }

    /**
     * Static references shared with other classes. onCreate overwrites them on every run, and
     * reading a lateinit view before the first onCreate throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        @JvmField
        var mTabHost: TabHost? = null

        @JvmField
        var touchFlag = 0

        /**
         * Delay label set in onCreate from prefDelayTime.
         */
        lateinit var delayTimeTextView: TextView

        /**
         * Shown only when prefCoopAccidentButton is "Y".
         */
        lateinit var view_insurance: TextView

        /**
         * Shown only for domains containing "dev" or "maria".
         */
        lateinit var view_debug: TextView

        /**
         * Label container whose background marks the dev or maria domain; it is also made visible
         * by the accident-button preference.
         */
        lateinit var view_debug_label: RelativeLayout
    }
}
