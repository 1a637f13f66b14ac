package com.gh.goodman.moaman;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * The host's part in a run: what the user and the phone would do or hold (permissions granted, the device's
 * ANDROID_ID, the FCM token that Google Play services keeps), the stand-in servers, and waiting for the app's own threads.
 */
public final class Host {
    public static final String FCM_TOKEN = "stand-in-fcm-token-0001";
    /** The phone's Settings.Secure.ANDROID_ID (64 bits in hex, as Android gives each app). */
    public static final String ANDROID_ID = "3f9a6c21d07e45b8";

    private Host() {}

    /** Starts (or resets) the stand-in servers and grants every permission the manifest asks for. */
    public static Application prepare() {
        Application app = RuntimeEnvironment.getApplication();
        // each test is a fresh app process, but the test JVM keeps the app's statics: the tabs' counters start at 0
        com.gh.goodman.moaman.tab.Tab01.Tab01Count = 0;
        com.gh.goodman.moaman.tab.Tab01.FLAG_LIST_TOUCHEING = false;
        com.gh.goodman.moaman.tab.Tab02.Tab02Count = 0;
        com.gh.goodman.moaman.tab.Tab03.Tab03Count = 0;
        com.gh.goodman.moaman.tab.Tab04.Tab04Count = 0;
        com.gh.goodman.moaman.tab.Tab05.Tab05Count = 0;
        onAndroidVm();
        System.clearProperty("host.exit");
        StubServer.start();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(info.requestedPermissions);
            android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, ANDROID_ID);
            // The token Google Play services would hold for this app (read by FirebaseMessaging.getToken()).
            String sender = app.getString(R.string.gcm_defaultSenderId);
            app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                    .putString("|T|" + sender + "|*", "{\"token\":\"" + FCM_TOKEN + "\",\"appVersion\":\""
                            + info.versionCode + "\",\"timestamp\":" + System.currentTimeMillis() + "}")
                    .commit();
            new File(app.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup").createNewFile();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // As Android 14 does for a target of 34, a receiver the app registers from here on must say whether other
        // apps may send to it. Robolectric's check does not spare receivers of system broadcasts, as the phone
        // does, so the app's start (MyApp's GPS switch receiver) ran before it.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        return app;
    }

    /** Ends the push service's pending timers (static): a test's app process ends with the test. */
    public static void stopPushTimers() throws Exception {
        java.lang.reflect.Field f = com.gh.goodman.moaman.fcm.MyFirebaseMessagingService.class.getDeclaredField("mRefreshRTimer");
        f.setAccessible(true);
        if (f.get(null) != null) ((java.util.Timer) f.get(null)).cancel();
        f.set(null, null);
        for (java.util.Timer t : com.gh.goodman.moaman.fcm.MyFirebaseMessagingService.timerMap.values()) t.cancel();
        com.gh.goodman.moaman.fcm.MyFirebaseMessagingService.timerMap.clear();
    }

    /**
     * Retrofit picks its platform from the VM's name: on the phone (Dalvik/ART) it answers callbacks on the main
     * thread. The test JVM is not named so, so Retrofit's platform is made while the name says what the phone's
     * VM says (OkHttp's own platform is not touched).
     */
    private static void onAndroidVm() {
        String vm = System.getProperty("java.vm.name");
        try {
            System.setProperty("java.vm.name", "Dalvik");
            java.lang.reflect.Method get = Class.forName("retrofit2.Platform").getDeclaredMethod("get");
            get.setAccessible(true);
            get.invoke(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Runs the main looper until the condition holds (the app's network threads post back to it). */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for: " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the condition while the main looper's clock moves on (delayed posts, such as 100 ms handlers, run). */
    public static void await(String what, BooleanSupplier condition) {
        until(what, () -> {
            advance(100);
            return condition.getAsBoolean();
        });
    }

    /** Lets queued and delayed work run for the given time of the main looper's clock. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The next activity the app started, as the system would hand it over. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** All visible text of a view tree, one line a view (what a user would read on the screen). */
    public static String text(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    public static String text(Activity a) {
        return text(a.getWindow().getDecorView());
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) sb.append(t).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    /**
     * Logs a rider in through the real login screen (as the launcher would open it) and returns the intent the
     * login screen gave for the next screen (TabMainActivity on success), after the host has run the server call.
     */
    public static Intent login(String id, String password) {
        NewLogInActivity login = org.robolectric.Robolectric.buildActivity(NewLogInActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.login_id_edit)).setText(id);
        ((android.widget.EditText) login.findViewById(R.id.login_pw_edit)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        final Intent[] next = new Intent[1];
        until("login reply", () -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** The status the app ended its process with (System.exit, see AppTestRunner.ProcessExit), or null. */
    public static Integer exitStatus() {
        String s = System.getProperty("host.exit");
        return s == null ? null : Integer.valueOf(s);
    }

    public static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
