/*
 * Drives the rider app under Robolectric from launch to driver's licence registration. Each test
 * builds activities with Robolectric, clicks their views and then reads the requests and rider
 * records that StubServer keeps. Host.prepare supplies a fresh Application before each test.
 * Because the app works on timers and posted tasks, every step that starts a screen, shows a
 * dialog or posts a toast is followed by Host.advance or Host.until before its outcome is read.
 * Screens hand on to each other through the Intents that Host.nextStarted yields, and preferences
 * are read back through the NewMoacallmanInfo singleton.
 */
package com.gh.goodman.moaman;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.Tab01;
import com.gh.goodman.moaman.tab.TabMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.Collections;

import stub.server.StubServer;
import stub.server.StubState;

/** Start, log in, log out and the driver's licence: from the launcher against the stand-in server. */
@RunWith(AppTestRunner.class)
public class StartLoginLicenceJobsTest {
    /**
     * Replaced by Host.prepare before every test; the package manager, content resolver and
     * preferences used below all come from it.
     */
    private Application app;
    /**
     * Used only for preference keys and values, the installed version code and the domain and
     * privacy-agree paths.
     */
    private NewMoacallmanInfo mInfo;
    /**
     * Set only by tabs, so that tearDown can pause the tab activity; it stays null in tests that
     * never open the tabs.
     */
    private ActivityController<Tab01> tab01c;

    @Before
    public void setUp() {
        app = Host.prepare();
        mInfo = NewMoacallmanInfo.getInstance();
    }

    @After
    public void tearDown() {
        if (tab01c != null) tab01c.pause(); // stops its repaint timer, as leaving the tab does
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void j1StartGoesFromSplashToLogin() {
        // Confirms that the application class the runner created is MyApp before anything else
        // relies on it.
        assertTrue(app instanceof MyApp);
        NewStartActivity start = launch();
        assertTrue(Host.text(start).contains("잠시만 기다려 주세요"));
        // The splash waits before moving on, so the clock is advanced 1000 ms before the next
        // started activity is looked for.
        Intent next = nextScreen(1000);
        assertEquals(NewLogInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        // The token Host supplies must be both saved locally and sent as fcm_token in the first
        // version-check request.
        assertEquals(Host.FCM_TOKEN, pref("fcmToken"));
        assertEquals(Host.FCM_TOKEN, StubServer.requests("app_version_check.php").get(0).p("fcm_token"));
        // The login screen is built from the intent the splash started, so any extras it carries
        // reach the screen as in a real hand-off.
        NewLogInActivity login = Robolectric.buildActivity(NewLogInActivity.class, next).setup().get();
        assertTrue(Host.text(login).contains("모아맨 기사 로그인"));
    }

    @Test
    public void j2LogInOpensTabs() {
        NewLogInActivity login = loginScreen();
        type(login, "rider01", "pass1234");
        Intent next = clickLogin(login);
        assertEquals(TabMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("로그인 하였습니다.", ShadowToast.getTextOfLatestToast());
        // The server record for rider01 is marked logged in, and its sequence, 1001, is stored
        // under the getPrefGisaSeq key.
        assertTrue(rider("rider01").logged_in);
        assertEquals("1001", pref(mInfo.getPrefGisaSeq()));
        // Lets the tab host's posted work run for 100 ms before its text, which must include the
        // branch name, is read.
        Host.advance(100);
        assertTrue(Host.text(Robolectric.buildActivity(TabMainActivity.class, next).setup().get()).contains("강남지사"));
    }

    @Test
    public void j3BackOnTabsExitsAndLogsOut() {
        Tab01 tab01 = tabs("rider01", "pass1234");
        // A back key down on the first tab raises the exit dialog, and custom_btn1 confirms it.
        tab01.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = dialog("종료하시겠습니까?");
        exit.findViewById(R.id.custom_btn1).performClick();
        // Logout goes through the server, so the test waits for the tab to finish before checking
        // any state.
        Host.until("logout", () -> tab01.isFinishing());
        assertFalse(rider("rider01").logged_in);
        assertEquals("로그아웃 하였습니다. 수고하셨습니다.", ShadowToast.getTextOfLatestToast());
        // Logging out leaves an empty sequence and auto-login off; the default true passed below
        // makes a missing key fail the check.
        assertEquals("", pref(mInfo.getPrefGisaSeq()));
        assertFalse(mInfo.getSharePreferenceBooleanValue(app, mInfo.getPrefAutoLogIn(), true));
    }

    @Test
    public void j4LicenceIsPhotographedCheckedAndRegistered() throws Exception {
        Collections.swap(StubServer.state().licences, 0, 1); // the photo is 이서연's licence
        Intent toGuide = loginToLicenceFlow("rider02", "pass2345", "운전 면허 정보가 없습니다.");
        DriversLicenseEnrollGuideActivity guide = open(DriversLicenseEnrollGuideActivity.class, toGuide);
        // The shoot button starts the camera screen, which is then built from that started intent.
        guide.findViewById(R.id.license_enroll_btn_shoot).performClick();

        // Without an activity that answers ACTION_IMAGE_CAPTURE, the camera screen's capture
        // intent would resolve to nothing.
        installCamera();
        DriversLicenseCameraActivity camera = open(DriversLicenseCameraActivity.class, Host.nextStarted());
        // The camera screen may start other activities first; forResult passes over them until the
        // capture request appears.
        Intent capture = forResult(camera, MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 1200 by 800 JPEG at quality 90 to the Uri the app supplied, as a camera app
        // would, before the result is delivered.
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with null data is how a camera that wrote to EXTRA_OUTPUT replies, so the app
        // must read the picture from that Uri.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        Intent fields = nextScreen(0);
        StubServer.Req ocr = StubServer.requests("custom/v1/infer").get(0); // https to the gateway's own name
        // The recognition request must go over https to the gateway's host.
        assertTrue(ocr.https && ocr.host.equals("your_ocr_gateway_id.apigw.ntruss.com"));
        assertEquals("이서연", fields.getStringExtra("name"));

        DriversLicenseEnrollActivity enroll = open(DriversLicenseEnrollActivity.class, fields);
        // The enroll screen shows the recognised resident number in its dashed 6-7 form.
        assertEquals("951215-2345677", text(enroll, R.id.drivers_edit_birth));
        assertEquals("11-13-234567-81", text(enroll, R.id.drivers_edit_drivers_number));
        ((Spinner) enroll.findViewById(R.id.spinner)).setSelection(1); // 2종보통
        // A short advance lets the spinner's selection take effect before the enroll click reads
        // it.
        Host.advance(10);
        enroll.findViewById(R.id.button_enroll).performClick();
        dialog("등록 성공하였습니다.").findViewById(R.id.dialog_one_button_button_confirm).performClick();
        assertEquals(TabMainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        // One government check and no DriverLicense request together show that registration passed
        // on the first route, without the fallback.
        assertEquals(1, StubServer.requests("rider_license_check.php").size()); // government check passed
        assertTrue(StubServer.requests("/api/v1.0/Rims/DriverLicense").isEmpty());
        StubState.Rider r = rider("rider02");
        assertEquals("complete", r.license_status);
        // The expiry is kept as yyyyMMdd digits, 20291130 here.
        assertEquals("20291130", r.license_exp_date);
        assertEquals("register", StubServer.requests("rider_license_proc.php").get(0).p("proc_type"));
    }

    // ------------------------------------------------------------------ start rules

    @Test
    public void j1NewerServerVersionShowsUpdateDialog() {
        // A server version one above the installed code is the smallest difference that must raise
        // the update dialog.
        StubServer.state().config.android = String.valueOf(mInfo.getAppVersionCode(app) + 1);
        NewStartActivity start = launch();
        Host.advance(1000);
        dialog("업데이트가 필요합니다").findViewById(R.id.custom_btn3).performClick();
        Intent market = Host.nextStarted();
        // The update button opens this package's store page through a market: URI.
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), market.getData());
        assertTrue(start.isFinishing());
        // The market intent was the only start, so the app has not gone on to the login screen.
        assertNull(Host.nextStarted());
    }

    @Test
    public void j1BlockedAppInstalledShowsErrAuto() {
        // block_click_app holds package names separated by '|'; installing only the second one
        // shows that every name in the list is checked, not just the first.
        StubServer.state().config.block_switch_app = "com.switcher.app";
        StubServer.state().config.block_click_app = "com.autotouch.app|com.macro.app";
        installLauncherApp("com.macro.app");
        NewStartActivity start = launch();
        Host.advance(1000);
        Host.until("start finishes", start::isFinishing);
        assertEquals(app.getString(R.string.err_auto), ShadowToast.getTextOfLatestToast());
        // The start screen ends with the err_auto toast and opens no next screen.
        assertNull(Host.nextStarted());
    }

    @Test
    public void j1DeniedPermissionFinishes() {
        // Denying READ_PHONE_STATE makes the start screen show its permission guide instead of
        // going on.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        NewStartActivity start = launch();
        Host.advance(1000);
        assertTrue(Host.text(start).contains("앱 권한 안내"));
        start.findViewById(R.id.btn_ok).performClick();
        Host.until("start finishes", start::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("권한을 허용하지 않으면"));
        // No version-check request was sent, so the permission step comes before the server is
        // contacted.
        assertTrue(StubServer.requests("app_version_check.php").isEmpty());
    }

    // ------------------------------------------------------------------ log-in rules

    @Test
    public void j2EmptyIdOrPasswordShowsItsMessage() {
        NewLogInActivity login = loginScreen();
        type(login, "", "pass1234");
        login.findViewById(R.id.login_btn).performClick();
        // Each blank field has its own string resource, and neither attempt reaches the login
        // endpoint.
        assertEquals(app.getString(R.string.login_error_id), ShadowToast.getTextOfLatestToast());
        type(login, "rider01", "");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(app.getString(R.string.login_error_pw), ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.requests("get_gisa_login_yn_info.php").isEmpty());
    }

    @Test
    public void j2WrongPasswordShowsServerMessage() {
        NewLogInActivity login = loginScreen();
        type(login, "rider01", "wrong");
        login.findViewById(R.id.login_btn).performClick();
        // The server's refusal text is shown in a dialog, and no screen starts.
        dialog("아이디 또는 비밀번호가 일치하지 않습니다.");
        assertNull(Host.nextStarted());
        assertFalse(rider("rider01").logged_in);
    }

    @Test
    public void j2PrivacyAgreementWebViewThenTabs() {
        NewLogInActivity login = loginScreen();
        type(login, "rider03", "pass3456");
        login.findViewById(R.id.login_btn).performClick();
        Dialog agree = dialog("모두 동의");
        WebView page = agree.findViewById(R.id.dialog_two_button_button_webView);
        // The agreement dialog's WebView must have loaded the domain followed by the privacy-agree
        // path.
        assertEquals(mInfo.getDomain() + mInfo.getPrivacyAgree(), shadowOf(page).getLastLoadedUrl());
        agree.findViewById(R.id.dialog_two_button_button_confirm).performClick();
        assertEquals(TabMainActivity.class.getName(), nextScreen(0).getComponent().getClassName());
        // Confirming records Y as privacy_agree on the rider's server record.
        assertEquals("Y", rider("rider03").privacy_agree);
    }

    @Test
    public void j2SavedPasswordAndAutoLogin() {
        NewLogInActivity first = loginScreen();
        type(first, "rider01", "pass1234");
        // Ticking the save-password box before logging in is what stores the id, the password and
        // the auto-login flag.
        first.findViewById(R.id.chk_password).performClick();
        clickLogin(first);
        // Marks the rider logged out on the server side only, so the second login proves that the
        // login request is sent again.
        rider("rider01").logged_in = false;

        NewLogInActivity again = loginScreen(); // logs in by itself
        assertEquals("rider01", text(again, R.id.login_id_edit));
        assertEquals("pass1234", text(again, R.id.login_pw_edit));
        assertTrue(((CheckBox) again.findViewById(R.id.chk_password)).isChecked());
        assertEquals(TabMainActivity.class.getName(), nextScreen(0).getComponent().getClassName());
        assertTrue(rider("rider01").logged_in);
    }

    @Test
    public void j2IdPrefixChoosesDevOrStageServer() {
        // Each case pairs a typed id with the host its login request must reach; the
        // five-character prefix chooses the server and is stripped before user_id is sent.
        String[][] cases = {{"!@#$%rider01", "dev.rider-app.example"}, {"!!!!!rider01", "maria.rider-app.example"},
                {"rider01", "app.rider-app.example"}};
        for (int i = 0; i < cases.length; i++) {
            NewLogInActivity login = loginScreen();
            type(login, cases[i][0], "pass1234");
            clickLogin(login);
            // Requests pile up across iterations, so the i-th login request belongs to the i-th
            // case.
            StubServer.Req req = StubServer.requests("get_gisa_login_yn_info.php").get(i);
            assertEquals(cases[i][1], req.host);
            assertEquals("rider01", req.p("user_id"));
            // the next id is typed in: clear the auto-login this one saved, as a logout does
            mInfo.setSharePreferenceBooleanValue(app, mInfo.getPrefAutoLogIn(), false);
        }
    }

    @Test
    public void j2MissingOrExpiredLicenceLeadsToLicenceFlow() {
        loginToLicenceFlow("rider04", "pass4567", "운전 면허 정보가 만료되었습니다. 새로 등록해주세요.");
        // An expired licence leaves the first-enroll flag false, which marks an update; the
        // opposite default guards against a missing key.
        assertFalse(mInfo.getSharePreferenceBooleanValue(app, mInfo.getPrefEnrollLicenseIsFirst(), true)); // update

        loginToLicenceFlow("rider02", "pass2345", "운전 면허 정보가 없습니다. 등록해주세요.");
        assertTrue(mInfo.getSharePreferenceBooleanValue(app, mInfo.getPrefEnrollLicenseIsFirst(), false)); // register
    }

    // ------------------------------------------------------------------ log-out rules

    @Test
    public void j3GpsSwitchedOffLogsOutWhenGpsLogoutUse() {
        // Setting gps_logout_use to Y in the rider's server settings makes the app act when GPS is
        // switched off.
        rider("rider01").settings.put("gps_logout_use", "Y");
        tabs("rider01", "pass1234");
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false); // sends PROVIDERS_CHANGED
        // Switching GPS off must end the process with exit status 0, after the logout and after
        // the stored sequence is cleared.
        Host.until("process ends", () -> Host.exitStatus() != null);
        assertEquals(Integer.valueOf(0), Host.exitStatus());
        assertFalse(rider("rider01").logged_in);
        assertEquals("", pref(mInfo.getPrefGisaSeq()));
    }

    // ------------------------------------------------------------------ driver's licence rules

    @Test
    public void j4BadResidentNumberOrPastExpiryIsRefused() {
        loginToLicenceFlow("rider02", "pass2345", "운전 면허 정보가 없습니다.");
        // The enroll screen is opened with hand-made fields; this resident number differs from the
        // accepted one only in its last digit.
        DriversLicenseEnrollActivity enroll = open(DriversLicenseEnrollActivity.class,
                ocrFields("이서연", "951215-2345670", "11-13-234567-81", "20291130", "B2C3D4"));
        enroll.findViewById(R.id.button_enroll).performClick();
        dialog("주민등록번호가 유효하지 않습니다.");

        // With a valid resident number, an expiry of 20200101, already past, is refused; neither
        // refusal reaches the licence check, and the status stays before.
        enroll = open(DriversLicenseEnrollActivity.class,
                ocrFields("이서연", "951215-2345677", "11-13-234567-81", "20200101", "B2C3D4"));
        enroll.findViewById(R.id.button_enroll).performClick();
        dialog("기간이 만료된 면허증입니다.");
        assertTrue(StubServer.requests("rider_license_check.php").isEmpty());
        assertEquals("before", rider("rider02").license_status);
    }

    @Test
    public void j4GovernmentCheckDownFallsBackToTilko() {
        // gov_check N sends each enroll attempt on to the DriverLicense API as well as the licence
        // check.
        StubServer.state().config.gov_check = "N";
        loginToLicenceFlow("rider02", "pass2345", "운전 면허 정보가 없습니다.");
        // The serial differs from the accepted B2C3D4 only in its last character.
        DriversLicenseEnrollActivity wrongSerial = open(DriversLicenseEnrollActivity.class,
                ocrFields("이서연", "951215-2345677", "11-13-234567-81", "20291130", "B2C3D9"));
        wrongSerial.findViewById(R.id.button_enroll).performClick();
        dialog("암호 일렬번호가 올바르지 않습니다.");
        assertEquals("before", rider("rider02").license_status);
        DriversLicenseEnrollActivity enroll = open(DriversLicenseEnrollActivity.class,
                ocrFields("이서연", "951215-2345677", "11-13-234567-81", "20291130", "B2C3D4"));
        enroll.findViewById(R.id.button_enroll).performClick();
        dialog("등록 성공하였습니다.");
        // Each of the two attempts, the failed one and the successful one, sent one licence check
        // and one DriverLicense request.
        assertEquals(2, StubServer.requests("rider_license_check.php").size());
        assertEquals(2, StubServer.requests("/api/v1.0/Rims/DriverLicense").size());
        assertEquals("complete", rider("rider02").license_status);
    }

    // ------------------------------------------------------------------ helpers

    /** NewStartActivity as the launcher starts it. */
    private NewStartActivity launch() {
        // Resolving the manifest's launcher intent also proves that NewStartActivity is the
        // launcher entry.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(NewStartActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(NewStartActivity.class, launcher).setup().get();
    }

    private NewLogInActivity loginScreen() {
        // Built without an intent, the login screen acts on whatever saved id, password and
        // auto-login the preferences hold.
        return Robolectric.buildActivity(NewLogInActivity.class).setup().get();
    }

    private static void type(Activity login, String id, String pw) {
        ((EditText) login.findViewById(R.id.login_id_edit)).setText(id);
        ((EditText) login.findViewById(R.id.login_pw_edit)).setText(pw);
    }

    private static Intent clickLogin(Activity login) {
        login.findViewById(R.id.login_btn).performClick();
        // Looks for the started screen without advancing the clock first.
        return nextScreen(0);
    }

    /** Logs in a rider whose licence is missing or expired: the login screen's dialog leads to the licence guide. */
    private Intent loginToLicenceFlow(String id, String pw, String message) {
        NewLogInActivity login = loginScreen();
        type(login, id, pw);
        login.findViewById(R.id.login_btn).performClick();
        // The single confirm button of the message dialog is what starts the licence guide.
        dialog(message).findViewById(R.id.dialog_one_button_button_confirm).performClick();
        Intent guide = Host.nextStarted();
        assertEquals(DriversLicenseEnrollGuideActivity.class.getName(), guide.getComponent().getClassName());
        return guide;
    }

    /** Logs in and opens the 접수 tab's activity from the intent the tab host was given. */
    private Tab01 tabs(String id, String pw) {
        // Host.login logs in and returns the intent meant for the tab host.
        Intent next = Host.login(id, pw);
        Robolectric.buildActivity(TabMainActivity.class, next).setup();
        // The 접수 tab's content intent is read from the static tab host that building
        // TabMainActivity filled in.
        Intent tab = shadowOf(shadowOf(TabMainActivity.mTabHost).getSpecByTag("접수")).getContentAsIntent();
        tab01c = Robolectric.buildActivity(Tab01.class, tab).setup();
        Tab01 tab01 = tab01c.get();
        Host.advance(100);
        return tab01;
    }

    /**
     * Advances the clock by afterMs, then polls until a start is queued; the one-element array
     * lets the lambda hand out the intent it found.
     */
    private static Intent nextScreen(long afterMs) {
        Host.advance(afterMs);
        final Intent[] next = new Intent[1];
        Host.until("next screen", () -> (next[0] = Host.nextStarted()) != null);
        return next[0];
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails at once if the intent targets another activity than the one about to be built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for a showing dialog with the given text. */
    private static Dialog dialog(String text) {
        final Dialog[] d = new Dialog[1];
        // Keeps polling while the latest dialog is hidden or lacks the text, so a dialog that is
        // still showing from an earlier step does not end the wait.
        Host.until("dialog " + text, () -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing()
                && Host.text(d[0].getWindow().getDecorView()).contains(text));
        return d[0];
    }

    /** The intent the camera screen gives the enroll screen with the recognised fields. */
    private static Intent ocrFields(String name, String resident, String number, String exp, String serial) {
        // The resident number goes under birth with its dashes removed, so 951215-2345677 becomes
        // 9512152345677; the serial goes under driverPw.
        return new Intent(RuntimeEnvironment.getApplication(), DriversLicenseEnrollActivity.class).putExtra("name", name)
                .putExtra("birth", resident.replace("-", "")).putExtra("driverNumber", number)
                .putExtra("expirationDate", exp).putExtra("driverPw", serial);
    }

    /** The intent the activity started for a result with the given action (earlier starts are passed over). */
    private static Intent forResult(Activity a, String action) {
        while (Host.nextStarted() != null) ;
        // Ordinary starts are cleared first, then for-result starts are taken in order until one
        // has the wanted action; if none does, the loop fails on the missing next entry.
        Intent i;
        do {
            i = shadowOf(a).getNextStartedActivityForResult().intent;
        } while (!action.equals(i.getAction()));
        return i;
    }

    private void installCamera() {
        // A camera component with an ACTION_IMAGE_CAPTURE filter in the DEFAULT category lets the
        // implicit capture intent resolve.
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Capture");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter f = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, f);
    }

    private void installLauncherApp(String pkg) {
        // Adds pkg.Main with a MAIN and LAUNCHER filter, so a scan for launchable apps finds the
        // package.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, f);
    }

    private static String text(Activity a, int id) {
        // Also serves EditText fields, since EditText is a TextView.
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    private String pref(String key) {
        // Reads through the same singleton and Application the app uses, so values the app saved
        // are seen here.
        return mInfo.getSharePreferenceStringValue(app, key);
    }

    private static StubState.Rider rider(String id) {
        // Tests read this record and also write to it directly, as the saved-password test does.
        return StubServer.state().riderById(id);
    }
}
