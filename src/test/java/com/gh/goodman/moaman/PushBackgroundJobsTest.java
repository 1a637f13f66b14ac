/*
 * Runs the app's push handling and background work under Robolectric against a stub server, which
 * each test seeds and then inspects. A push reaches the messaging service in one of two ways: push
 * calls onMessageReceived directly, and deliver sends the RECEIVE broadcast. Both then move the
 * clock so that posted work runs. alerted turns a new-order push into a yes or no by looking for
 * its toast, and the region, block, distance and delay filters are all checked that way. The
 * location tests log in through the main activity, pick up the tracking service it starts, feed it
 * simulated GPS fixes and count the reports the stub records.
 */
package com.gh.goodman.moaman;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.gh.goodman.moaman.db.DBContent;
import com.gh.goodman.moaman.db.DBContentHelper;
import com.gh.goodman.moaman.fcm.MyFirebaseMessagingService;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.service.ServiceMyLocationByFLP;
import com.gh.goodman.moaman.tab.Tab01;
import com.gh.goodman.moaman.tab.Tab05;
import com.gh.goodman.moaman.tab.TabMainActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.util.SoundManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

import stub.server.StubServer;
import stub.server.StubState;

/** Pushes (MyFirebaseMessagingService) and background work (location reports, call state, notification tap). */
@RunWith(AppTestRunner.class)
public class PushBackgroundJobsTest {
    /**
     * Store positions written as "lat/lng" for the end of an O push. Against the rider position
     * 37.5010/127.0370 used below, NEAR is about 70 m away and FAR about 12 km (0.0485 degree
     * north, 0.1231 degree west).
     */
    private static final String NEAR = "37.5006/127.0364", FAR = "37.5495/126.9139";
    private Application app;
    private NewMoacallmanInfo mInfo;
    /**
     * Created lazily by push and then reused, so every push in a test reaches the same service
     * instance.
     */
    private MyFirebaseMessagingService fcm;
    /**
     * Set only by loginToTab01; it stays null in tests that never open Tab01.
     */
    private ActivityController<Tab01> tab01c;

    @Before
    public void setUp() {
        // The Application returned here is the one used for system services and broadcasts
        // throughout the test.
        app = Host.prepare();
        mInfo = NewMoacallmanInfo.getInstance();
    }

    @After
    public void stopTimers() throws Exception {
        Host.stopPushTimers();
        // Runs after every test, whether or not it passed.
        if (tab01c != null) tab01c.pause(); // stops its repaint timer, as leaving the tab does
    }

    @Test
    public void newOrderPushRingsAndRefreshesOpenOrders_designationIsConfirmed() throws Exception {
        Tab01 tab01 = loginToTab01();
        RecyclerView list = tab01.findViewById(R.id.recyclerView);
        // The stub starts with two open orders, so after newOpenOrder adds a third the reload must
        // show 3.
        assertEquals(2, list.getAdapter().getItemCount());
        // The order goes into the stub before the push, so the reload the push triggers finds it.
        newOpenOrder("3011");
        // Sent as a broadcast rather than a direct call, so the push takes the whole path from the
        // receiver into the service; its fields are text, code and store lat/lng.
        deliver("O/역삼김밥 → 언주로 508/0-11-201/" + NEAR);
        // The toast is "[배달대행] : " followed by the push text, which is the same prefix alerted
        // looks for.
        Host.until("push delivered", () -> "[배달대행] : 역삼김밥 → 언주로 508".equals(ShadowToast.getTextOfLatestToast()));
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(MyFirebaseMessagingService.NOTIFICATION_ID);
        assertEquals("역삼김밥 → 언주로 508", shadowOf(n).getContentText());
        assertTrue(played(R.raw.call_01));
        Host.await("open orders reloaded", () -> list.getAdapter().getItemCount() == 3); // the service's 100 ms reload message

        // B: order 3004 designated to this rider; the reminder rings, Tab01 asks to confirm, the server is told.
        push("B/지정배차/201/3004");
        Host.until("reminder", () -> played(R.raw.sound5));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(Host.text(d.getWindow().getDecorView()).contains("지정배차 되었습니다."));
        // custom_btn3 is the dialog's confirm button, and the stub records the confirmation with
        // state "T".
        d.findViewById(R.id.custom_btn3).performClick();
        Host.until("designation confirmed", () -> !StubServer.state().designations.isEmpty());
        assertEquals("3004", StubServer.state().designations.get(0).get("request_seq"));
        assertEquals("T", StubServer.state().designations.get(0).get("state"));
    }

    @Test
    public void storeManagerCancelErrandAndTemporaryPushes() {
        Host.login("rider01", "pass1234");
        DBContentHelper db = new DBContentHelper(app);
        // M push fields are message, company seq and store name: the toast puts the store first,
        // while the table keeps code, name and message separately.
        push("M/포장 완료되었습니다/201/역삼김밥");
        assertEquals("역삼김밥 : 포장 완료되었습니다", ShadowToast.getTextOfLatestToast());
        DBContent m = db.getAllContent(DBContentHelper.TABLE_STORE_MESSAGE).get(0);
        assertEquals("201|역삼김밥|포장 완료되었습니다", m.getCode() + "|" + m.getName() + "|" + m.getMessage());
        // Everything after the first slash, including the inner slash, is kept as one branch
        // message, both in the table and in the preference.
        push("P/내일 10시 안전교육/지점 2층");
        assertEquals("내일 10시 안전교육/지점 2층", db.getAllContent(DBContentHelper.TABLE_MANAGER_MESSAGE).get(0).getMessage());
        assertEquals("내일 10시 안전교육/지점 2층", mInfo.getSharePreferenceStringValue(app, mInfo.getPrefBranchMessage()));
        push("C/3004 역삼김밥 주문");
        assertEquals("[취소되었습니다] : 3004 역삼김밥 주문", ShadowToast.getTextOfLatestToast());
        push("S/서초분식 심부름");
        assertEquals("[심부름] : 서초분식 심부름", ShadowToast.getTextOfLatestToast());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The temporary notification must be gone once about 1.2 s have passed (200 ms inside push
        // plus the 1000 ms below).
        push("T/x");
        assertNotNull(shadowOf(nm).getNotification(MyFirebaseMessagingService.NOTIFICATION_ID_TMP));
        Host.advance(1000);
        assertNull(shadowOf(nm).getNotification(MyFirebaseMessagingService.NOTIFICATION_ID_TMP));
    }

    @Test
    public void locationFixesReachBothPositionEndpointsEveryFewFixes() {
        startLocationService();
        // Fixes 0 to 2 walk from 37.5010 to 37.5030, so the saved latitude is the last fix but no
        // report has been sent yet.
        feedFixes(3);
        assertEquals(37.5030f, mInfo.getSharePreferenceFloatValue(app, mInfo.getPrefLat()), 1e-4);
        assertTrue(StubServer.state().positions.isEmpty());
        // The fourth fix (37.5040) is the first to send reports, and each report adds one entry
        // per endpoint, hence size 2.
        feedFixes(1);
        Host.until("both reports", () -> StubServer.state().positions.size() == 2);
        assertEquals("37.504", StubServer.state().positions.get(0).get("latitude"));
        assertEquals("1001", StubServer.state().positions.get(1).get("gisa_seq"));
        // Fixes five to eight send nothing; the ninth fix sends the next pair.
        feedFixes(4);
        assertEquals(2, StubServer.state().positions.size());
        feedFixes(1);
        Host.until("next reports", () -> StubServer.state().positions.size() == 4);
    }

    @Test
    public void positionSettingsChooseTheReportAndStopEndsTheService() {
        // Changed before login, so the app reads the setting with the rider's other settings.
        StubServer.state().riderById("rider01").settings.put("position_save_old", "N");
        ServiceController<ServiceMyLocationByFLP> c = startLocationService();
        feedFixes(4);
        Host.until("new report", () -> StubServer.state().positions.size() == 1);
        assertEquals("new", StubServer.state().positions.get(0).get("via"));
        // With the old save turned off, the update endpoint never receives a request; only the
        // "new" report arrives.
        assertTrue(StubServer.requests("act_gisa_position_update_v1.0.php").isEmpty());
        // A STOP intent under a later start id ends the service, which must stop itself.
        c.withIntent(new Intent("STOP")).startCommand(0, 2);
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
    }

    @Test
    public void notificationTapBringsTheAppToTheFront() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Gives the ActivityManager shadow one running task for the receiver to find.
        shadowOf(am).setTasks(Collections.singletonList(new ActivityManager.RunningTaskInfo()));
        app.sendBroadcast(new Intent("com.moacall.receiver.notify_touched_history_up").setPackage(app.getPackageName()));
        Host.advance(10);
        Intent started = Host.nextStarted();
        assertEquals(NewStartActivity.class.getName(), started.getComponent().getClassName());
        // Tested as a bit mask because other flags may be set alongside SINGLE_TOP.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
    }

    @Test
    public void gongguAndMyGroupFiltersDropOtherRegionsCalls() {
        // In the push codes the middle field is the region seq and the last is the company seq, as
        // the block test shows for 12 and 201.
        StubServer.state().riderById("rider01").settings.put("region_my_group", "Y");
        Host.login("rider01", "pass1234");
        // With the setting on and the default check mode, region 13 is dropped and region 12
        // passes.
        assertFalse(alerted("서초분식 주문", "0-13-203", NEAR));
        assertTrue(alerted("논현치킨 주문", "0-12-202", NEAR));
        // In my-group mode the outcome flips for the same stored lists: 11 passes and 12 is
        // dropped.
        mInfo.setSharePreferenceStringValue(app, mInfo.getPrefCheckMyGroup(), "M"); // the rider picks 마이그룹
        assertTrue(alerted("역삼김밥 주문", "0-11-201", NEAR));
        // Each call uses new text, because showedToast matches any toast shown during the test,
        // not only the latest one.
        assertFalse(alerted("논현치킨 재주문", "0-12-202", NEAR));
        StubState.Rider r = StubServer.state().riderById("rider01");
        r.region_my_group_list = "12";
        r.region_share_group_list = "";
        // A K push makes the app refetch the rider's group lists; the wait lasts until the new
        // list "12" is saved.
        push("K/refresh");
        Host.until("my group list", () -> mInfo.getSharePreferenceStringValue(app, mInfo.getPrefRegionMyGroupList()).equals("12"));
        assertTrue(alerted("논현치킨 세번째", "0-12-202", NEAR));
        assertFalse(alerted("역삼김밥 두번째", "0-11-201", NEAR));
    }

    @Test
    public void blockedRegionAndCompanyFromTheServerAreSilenced() {
        Host.login("rider01", "pass1234");
        StubState.Rider r = StubServer.state().riderById("rider01");
        r.block_region_seq.add("12");
        r.block_company_seq.add("201");
        // An L push refetches the block lists; waiting on the company list means the region list
        // arrived in the same reply.
        push("L/refresh");
        Host.until("block lists", () -> mInfo.getSharePreferenceStringValue(app, mInfo.getPrefBlockCompanySeq()).equals("201"));
        // The calls are dropped for region 12 and for company 201 respectively, while 0-11-205
        // matches neither.
        assertFalse(alerted("논현치킨 주문", "0-12-202", NEAR));
        assertFalse(alerted("역삼김밥 주문", "0-11-201", NEAR));
        assertTrue(alerted("역삼분식 주문", "0-11-205", NEAR));
    }

    @Test
    public void distanceFilterDropsStoresBeyondTheRadius() {
        StubServer.state().riderById("rider01").settings.put("pickup_distance_setting", "Y");
        Host.login("rider01", "pass1234");
        Tab05 settings = Robolectric.buildActivity(Tab05.class, new Intent(app, Tab05.class)).setup().get();
        ((Spinner) settings.findViewById(R.id.spinnerLimitDistance)).setSelection(3); // 3단계: 0.5 km with pickup_distance_min 0
        // Lets the spinner's selection listener run and save the radius.
        Host.advance(100);
        // This rider position is about 70 m from NEAR and about 12 km from FAR, so only NEAR falls
        // within 0.5 km.
        mInfo.setSharePreferenceFloatValue(app, mInfo.getPrefLat(), 37.5010f);
        mInfo.setSharePreferenceFloatValue(app, mInfo.getPrefLng(), 127.0370f);
        assertTrue(alerted("가까운 주문", "0-11-201", NEAR));
        assertFalse(alerted("먼 주문", "0-11-201", FAR));
    }

    @Test
    public void branchCallWaitsForTheServerDelayAndLaterRefreshOrBCancelsIt() {
        Host.login("rider01", "pass1234");
        // With a 2000 ms gap, codes starting with 7 are held: the push shows no toast at once and
        // starts a timer keyed by its code.
        StubServer.state().config.push_time_gap = "2000";
        assertFalse(alerted("지연 주문 1", "7-11-201", NEAR));
        Host.until("timer 1", () -> MyFirebaseMessagingService.timerMap.containsKey("7-11-201"));
        assertEquals("7-11-201", StubServer.requests("get_push_time_milli.php").get(0).p("request_info"));
        // The fourth field starts with the held code 7-11-201, and this cancels that call's timer.
        push("Refresh/배차됨/7-11-201-3001/" + NEAR);
        assertFalse(alerted("지연 주문 2", "7-11-202", NEAR));
        Host.until("timer 2", () -> MyFirebaseMessagingService.timerMap.containsKey("7-11-202"));
        // Here the held code is the fifth field of a B push, which cancels 7-11-202.
        push("B/지정배차/202/3002/7-11-202");
        assertFalse(alerted("지연 주문 3", "7-12-203", NEAR));
        // Only the third call is left to run out, so it is the only one alerted; by then every
        // timer has been cancelled or has fired.
        Host.until("delayed alert", () -> ShadowToast.showedToast("[배달대행] : 지연 주문 3"));
        assertFalse(ShadowToast.showedToast("[배달대행] : 지연 주문 1"));
        assertFalse(ShadowToast.showedToast("[배달대행] : 지연 주문 2"));
        assertTrue(MyFirebaseMessagingService.timerMap.isEmpty());
    }

    @Test
    public void callStateMutesTheSpokenPush() {
        Host.login("rider01", "pass1234");
        // Turns off alerts during a call, so a ringing phone must silence the spoken push.
        mInfo.setSharePreferenceBooleanValue(app, mInfo.getPrefCallOnOffFlag(), false); // 통화중 알림 off
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        push("D/3001번 픽업하세요");
        // While ringing, no TextToSpeech instance is even created.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        push("D/3001번 픽업하세요");
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Speech happens only after the engine reports SUCCESS, so the test calls the init
        // listener itself.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the speech engine is ready
        assertEquals("3001번 픽업하세요", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void xPushLogsTheRiderOut() {
        // The activity is built so that logout has a screen to finish.
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, Host.login("rider01", "pass1234")).setup().get();
        deliver("X/logout");
        Host.until("logout", main::isFinishing);
        assertFalse(StubServer.state().riderById("rider01").logged_in);
        assertEquals("", mInfo.getGisaSeq(app));
        assertEquals("로그아웃 하였습니다. 수고하셨습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newTokenIsSaved() {
        // Called directly on a fresh service, with no push involved.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("new-fcm-token-0002");
        assertEquals("new-fcm-token-0002", mInfo.getSharePreferenceStringValue(app, mInfo.getPrefFCMToken()));
    }

    // ---------------------------------------------------------------- helpers

    private Tab01 loginToTab01() {
        // Setup builds TabMainActivity.mTabHost, which is read on the next line.
        Robolectric.buildActivity(TabMainActivity.class, Host.login("rider01", "pass1234")).setup();
        // Using the tab host's own intent for the "접수" tab starts Tab01 with the extras the app
        // gives it.
        Intent intent = shadowOf(shadowOf(TabMainActivity.mTabHost).getSpecByTag("접수")).getContentAsIntent();
        tab01c = Robolectric.buildActivity(Tab01.class, intent).setup();
        Tab01 tab01 = tab01c.get();
        // Waits for the first load from the stub before any test counts rows.
        Host.until("open orders", () -> ((RecyclerView) tab01.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        return tab01;
    }

    private ServiceController<ServiceMyLocationByFLP> startLocationService() {
        Robolectric.buildActivity(TabMainActivity.class, Host.login("rider01", "pass1234")).setup();
        Intent start;
        // The main activity starts other services too, so the queue is read until the location
        // service's intent appears.
        do {
            start = shadowOf(app).getNextStartedService();
        } while (!start.getComponent().getClassName().equals(ServiceMyLocationByFLP.class.getName()));
        assertEquals("START", start.getAction());
        // Start id 1; the STOP command later uses id 2.
        ServiceController<ServiceMyLocationByFLP> c = Robolectric.buildService(ServiceMyLocationByFLP.class, start).create().startCommand(0, 1);
        Host.advance(10);
        return c;
    }

    /**
     * Kept across calls so that each feedFixes continues the walk; for example, after feedFixes(3)
     * the next fix is at 37.5040.
     */
    private int fixes;

    /** The phone's GPS: one fix every 3 s, walking north 0.001 degree a fix. */
    private void feedFixes(int count) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (int i = 0; i < count; i++, fixes++) {
            Location l = new Location(LocationManager.GPS_PROVIDER);
            l.setLatitude(37.5010 + fixes * 0.001);
            l.setLongitude(127.0370);
            l.setAccuracy(5);
            l.setTime(System.currentTimeMillis());
            // Taken from the Robolectric clock, which the advance below moves 3 s per fix.
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(l);
            Host.advance(3000);
        }
    }

    private void push(String msg) {
        if (fcm == null) fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle b = new Bundle();
        b.putString("msg", msg);
        fcm.onMessageReceived(new RemoteMessage(b));
        // 200 ms lets the service's posted work run before the caller asserts.
        Host.advance(200);
    }

    /**
     * A push as Google Play services hands it to the app: the RECEIVE broadcast with the message's data, under a
     * message id of its own (the library drops ids it has seen, and its statics outlive a test).
     */
    private void deliver(String msg) {
        // Each call gets a fresh message id from nanoTime, so the library never drops a push as
        // already seen.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("from", app.getString(R.string.gcm_defaultSenderId)).putExtra("google.message_id", "0:" + System.nanoTime())
                .putExtra("msg", msg);
        app.sendBroadcast(push);
        Host.advance(200);
    }

    /** Pushes a new-order call (O) and tells whether the rider was alerted. */
    private boolean alerted(String msg, String code, String storeLatLng) {
        push("O/" + msg + "/" + code + "/" + storeLatLng);
        // Any matching toast since the test began counts, so callers give each push distinct text.
        return ShadowToast.showedToast("[배달대행] : " + msg);
    }

    private void phoneState(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        Host.advance(10);
    }

    /** Whether the app played the sound, once the audio system has loaded it. */
    private static boolean played(int resId) {
        try {
            // soundPool is private, so it is read by reflection from the SoundManager singleton.
            Field f = SoundManager.class.getDeclaredField("soundPool");
            f.setAccessible(true);
            SoundPool pool = (SoundPool) f.get(SoundManager.getInstance());
            // The sound is marked as loaded before the check; it counts as played only if the app
            // played it.
            shadowOf(pool).notifyResourceLoaded(resId, true);
            return shadowOf(pool).wasResourcePlayed(resId);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    private static void newOpenOrder(String requestSeq) {
        StubState.Order o = new StubState.Order();
        o.request_seq = requestSeq;
        // Company 201 and fregion 11 match the code 0-11-201 in the push that announces this
        // order.
        o.company_seq = "201";
        o.region_seq = "1";
        o.fregion_seq = "11";
        o.addr = "서울 강남구 역삼동 737";
        o.new_addr = "서울 강남구 언주로 508";
        o.lat = "37.5003";
        o.lng = "127.0369";
        o.money = "15000";
        o.pay = "3500";
        o.entered_at = System.currentTimeMillis();
        StubServer.state().orders.add(o);
    }
}
