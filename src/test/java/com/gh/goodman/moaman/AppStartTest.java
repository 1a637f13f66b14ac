package com.gh.goodman.moaman;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.gh.goodman.moaman.tab.TabMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README "Start"): starts the stand-in servers, then the app from its launcher, doing only
 * the host's part (permissions granted, the FCM token Google Play services would hold), and prints each screen
 * it reaches with its visible text: the splash, the login screen and, given -Drider.id and -Drider.password,
 * what the login leads to (the tab screen).
 */
@RunWith(AppTestRunner.class)
public class AppStartTest {

    @Test
    public void start() throws Exception {
        Application app = Host.prepare();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity login = show(launcher);
        assertEquals(NewLogInActivity.class, login.getClass());

        String id = System.getProperty("rider.id", ""), pw = System.getProperty("rider.password", "");
        if (id.isEmpty()) return;
        ((EditText) login.findViewById(R.id.login_id_edit)).setText(id);
        ((EditText) login.findViewById(R.id.login_pw_edit)).setText(pw);
        login.findViewById(R.id.login_btn).performClick();
        final Intent[] next = new Intent[1];
        Host.until("login reply", () -> (next[0] = Host.nextStarted()) != null || ShadowDialog.getLatestDialog() != null);
        if (next[0] == null) {
            print("dialog", Host.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
            return;
        }
        assertEquals(TabMainActivity.class.getName(), next[0].getComponent().getClassName());
        show(next[0]);
    }

    /** Opens the screen the intent names and prints it; from the splash, goes on to the screen it opens. */
    private static Activity show(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        boolean splash = type == NewStartActivity.class;
        Host.advance(splash ? 0 : 1000);
        print(type.getSimpleName(), Host.text(screen));
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) print("toast", toast);
        if (!splash) return screen;
        Host.advance(1000);
        final Intent[] next = new Intent[1];
        Host.until("the next screen", () -> (next[0] = Host.nextStarted()) != null);
        return show(next[0]);
    }

    private static void print(String title, String text) {
        System.out.println("== " + title + " ==\n" + text.trim());
    }
}
