/*
 * Drives the affiliate search screen and the web popup through Robolectric, with StubServer
 * answering the app's requests and Host preparing the app and logging the rider in. The affiliate
 * tests open ActivityAffiliateList by Intent, wait for its list adapter, type into the search box,
 * and check both the filtered rows and the Intent sent to the payment app's login activity. The
 * web popup tests open ActivityWebViewPop with a WEB_URL extra. They then play the WebView's part
 * by calling its client, its download listener and the "gisaJs" bridge object directly.
 */
package com.gh.goodman.moaman;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import stub.server.StubServer;

/** The affiliate list (ActivityAffiliateList) and the web popup (ActivityWebViewPop), opened by Intent as the system would. */
@RunWith(AppTestRunner.class)
public class AffiliateWebPopJobsTest {
    /**
     * The package whose Activitys.ActivityLogin a row click starts, and the id in the store link
     * used when that activity can't be opened.
     */
    private static final String PAY_APP = "com.pkg.quataren.externalpaymentapp";
    /**
     * Passed as WEB_URL; it must come back as the WebView's last loaded URL, and it is the failing
     * URL in the error test.
     */
    private static final String PAGE = "https://app.rider-app.example/bbs/board.php?bo_table=notice";
    private Application app;

    @Before
    public void setUp() {
        app = Host.prepare();
    }

    /**
     * The affiliate request must carry region_seq 1, and the list stays hidden until text is
     * typed. "ㅊㅋ" shows both chicken stores, so the filter matches Hangul leading consonants;
     * "역삼ㅊ" narrows the list to one store. Clicking row 0 must pass that store's seq, name, id and
     * password, the rider's gisa_seq, logout_flag 1 and kis_pay_type N.
     */
    @Test
    public void searchAffiliatesAndOpenThePaymentAppLogin() {
        Host.login("rider01", "pass1234");
        ActivityAffiliateList a = openAffiliates();
        ListView list = a.findViewById(R.id.listAffiliateList);
        assertEquals("1", StubServer.requests("get_region_to_affiliate_array.php").get(0).p("region_seq"));
        assertEquals(View.GONE, list.getVisibility());
        type(a, "ㅊㅋ");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("논현치킨\n역삼치킨\n", Host.text(list));
        type(a, "역삼ㅊ");
        assertEquals("역삼치킨\n", Host.text(list));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent login = Host.nextStarted();
        assertEquals(PAY_APP + ".Activitys.ActivityLogin", login.getComponent().getClassName());
        assertEquals("503", login.getStringExtra("affiliate_seq"));
        assertEquals("역삼치킨", login.getStringExtra("affiliate_name"));
        assertEquals("yeoksam03", login.getStringExtra("affiliate_id"));
        assertEquals("ys0503!", login.getStringExtra("affiliate_pw"));
        assertEquals("1001", login.getStringExtra("gisa_seq"));
        assertEquals("1", login.getStringExtra("logout_flag"));
        assertEquals("N", login.getStringExtra("kis_pay_type"));
    }

    /**
     * The Play Store is the only resolver registered for the market link, and
     * checkActivities(true) makes starting any unresolved Intent fail. The payment app's login
     * activity therefore can't open, and the click must fall back to the market details page for
     * PAY_APP.
     */
    @Test
    public void paymentAppMissingOpensItsStorePage() {
        Host.login("rider01", "pass1234");
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PAY_APP));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        shadowOf(app).checkActivities(true); // only installed apps can be opened
        ActivityAffiliateList a = openAffiliates();
        type(a, "논현");
        ListView list = a.findViewById(R.id.listAffiliateList);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(market.getData(), Host.nextStarted().getData());
    }

    /**
     * Removing every stub affiliate of region 1 leaves the rider's region empty. The screen must
     * then finish itself and show the retry toast.
     */
    @Test
    public void regionWithoutAffiliatesClosesWithAMessage() {
        Host.login("rider01", "pass1234");
        StubServer.state().affiliates.removeIf(r -> "1".equals(r.get("region_seq")));
        ActivityAffiliateList a = Robolectric.buildActivity(ActivityAffiliateList.class).setup().get();
        Host.until("closed", a::isFinishing);
        assertEquals("가맹점정보를 불러오지 못했습니다, 다시 시도해주세요.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The spinner dialog is up while the page loads and goes away only when onPageFinished is
     * called by hand. After each bridge call the test advances 10 ms before checking the toast and
     * the finish.
     */
    @Test
    public void webPopupLoadsWithSpinnerAndTheGisaJsBridge() throws Exception {
        ActivityWebViewPop a = openWebPop();
        WebView web = a.findViewById(R.id.webWebViewPopBody);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE); // the WebView has loaded the page
        assertFalse(spinner.isShowing());
        js(web, "showToastMessage", "저장되었습니다.");
        Host.advance(10);
        assertEquals("저장되었습니다.", ShadowToast.getTextOfLatestToast());
        js(web, "onBackPressed");
        Host.advance(10);
        assertTrue(a.isFinishing());
    }

    /**
     * The listener is called as the WebView would call it, with a Content-Disposition header.
     * Exactly one DownloadManager request must be enqueued for the same URL. It must save under
     * Download with the file name taken from that header and notify when complete.
     */
    @Test
    public void downloadIsHandedToTheDownloadManager() {
        WebView web = openWebPop().findViewById(R.id.webWebViewPopBody);
        String file = "https://app.rider-app.example/bbs/download.php?no=7";
        shadowOf(web).getDownloadListener().onDownloadStart(file, "RiderWebView/1.0",
                "attachment; filename=\"bill_202503.pdf\"", "application/octet-stream", 2048);
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, dm.getRequestCount());
        DownloadManager.Request r = dm.getRequest(0); // the first download's id
        assertEquals(Uri.parse(file), shadowOf(r).getUri());
        assertTrue(shadowOf(r).getDestination().toString().endsWith("/Download/bill_202503.pdf"));
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, shadowOf(r).getNotificationVisibility());
    }

    /**
     * ERROR_HOST_LOOKUP through the older onReceivedError overload must, with no looper advance,
     * toast the failure, hide the spinner and finish the popup.
     */
    @Test
    public void loadErrorShowsItsMessageAndCloses() {
        ActivityWebViewPop a = openWebPop();
        WebView web = a.findViewById(R.id.webWebViewPopBody);
        Dialog spinner = ShadowDialog.getLatestDialog();
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", PAGE);
        assertEquals("로딩에 실패하였습니다, 다시 시도하여주세요.", ShadowToast.getTextOfLatestToast());
        assertFalse(spinner.isShowing());
        assertTrue(a.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private ActivityAffiliateList openAffiliates() {
        // The wait for an adapter matters because the list is filled only after the stub server's
        // affiliate reply; callers read the list straight away.
        ActivityAffiliateList a = Robolectric.buildActivity(ActivityAffiliateList.class,
                new Intent(app, ActivityAffiliateList.class)).setup().get();
        ListView list = a.findViewById(R.id.listAffiliateList);
        Host.until("affiliates", () -> list.getAdapter() != null);
        return a;
    }

    /**
     * Setting the text fires the search box's text handling; the 10 ms advance lets the filtered
     * list show before the caller reads it.
     */
    private static void type(ActivityAffiliateList a, String text) {
        ((EditText) a.findViewById(R.id.editAffiliateListSearch)).setText(text);
        Host.advance(10);
    }

    private ActivityWebViewPop openWebPop() {
        return Robolectric.buildActivity(ActivityWebViewPop.class,
                new Intent(app, ActivityWebViewPop.class).putExtra("WEB_URL", PAGE)).setup().get();
    }

    /** The page's script calling window.gisaJs.&lt;name&gt;(args). */
    private static void js(WebView web, String name, String... args) throws Exception {
        // Finds the object registered as "gisaJs" and calls the named method by reflection, with
        // one String parameter per argument. The method must exist with exactly that many String
        // parameters; for example, js(web, "onBackPressed") looks for onBackPressed() with no
        // parameters. setAccessible lets the call through even when the bridge's class is not
        // public.
        Object bridge = shadowOf(web).getJavascriptInterface("gisaJs");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(name, types);
        m.setAccessible(true);
        m.invoke(bridge, (Object[]) args);
    }
}
