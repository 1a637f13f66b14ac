/*
 * Runs the settings tab under Robolectric and the screens it opens, then checks that other screens
 * follow what it saved. Each screen is reached by taking the intent its opener last started and
 * building it with start, which first asserts the target class. Web pages are checked by their
 * loaded URL, then fetched over HTTP from the stub so the test can assert their content. Settings
 * pass between screens through the NewMoacallmanInfo preferences.
 */
package com.gh.goodman.moaman;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.gh.goodman.moaman.fcm.MyFirebaseMessagingService;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.Tab03;
import com.gh.goodman.moaman.tab.Tab03Delivery;
import com.gh.goodman.moaman.tab.Tab05;
import com.gh.goodman.moaman.tab.Tab05LicenseInfo;
import com.gh.goodman.moaman.tab.Tab05MapSetting;
import com.gh.goodman.moaman.tab.Tab05MyInfo;
import com.gh.goodman.moaman.tab.Tab05SoundConfig;
import com.gh.goodman.moaman.tab.Tab05WebViewActivity;
import com.gh.goodman.moaman.tab.TabMainActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.util.SoundManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The settings tab (Tab05) and the screens it opens; the other screens follow what it sets. */
@RunWith(AppTestRunner.class)
public class SettingsJobTest {
    /**
     * One preferences helper shared by every test and screen.
     */
    private final NewMoacallmanInfo mInfo = NewMoacallmanInfo.getInstance();

    @Before
    public void setUp() {
        Host.prepare();
        // The phone decodes the app's raw sounds; Robolectric's player needs to be told they play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Banners, background colour, a web page about the rider, the card-payment list. */
    @Test
    public void settingsJob() throws Exception {
        Tab05 tab = openSettings();
        ViewPager2 banners = tab.findViewById(R.id.tab05BannerPager);
        Host.until("banners", () -> banners.getVisibility() == View.VISIBLE);
        // At least two banners, which bannerTaps relies on when it runs past the end.
        assertTrue(banners.getAdapter().getItemCount() >= 2);

        tab.findViewById(R.id.tab05BtnColor).performClick();
        // Choosing "fb" in the colour dialog must save "fb" as the background colour.
        ShadowDialog.getLatestDialog().findViewById(R.id.new_tab05_color_select_dialog_button_fb).performClick();
        assertEquals("fb", mInfo.getSharePreferenceStringValue(tab, mInfo.getBackgroundColor()));

        tab.findViewById(R.id.tab05BtnMoney).performClick();
        WebView page = webPage(shadowOf(tab).getNextStartedActivity());
        // Robolectric's WebView loads nothing, so the page is fetched directly.
        String html = fetch(shadowOf(page).getLastLoadedUrl());
        assertTrue(html, html.contains("김민수 기사님") && html.contains("충전금 125000원"));

        tab.findViewById(R.id.tab05BtnCardList).performClick();
        // The card-list button opens a screen marked by the called_cancel_layer extra.
        assertEquals("called_list_cancel", shadowOf(tab).getNextStartedActivity().getStringExtra("called_cancel_layer"));
    }

    /** Text size, map type and navigation app set in Tab05 are what a completed order's screen uses. */
    @Test
    public void completedOrderFollowsSettings() {
        Tab05 tab = openSettings();
        Spinner size = tab.findViewById(R.id.spinnerTextSize);
        size.setSelection(4); // 21
        // Lets the spinner listener save the size before it is read back.
        Host.advance(100);
        assertEquals(21, mInfo.getAllFontSize(tab));

        tab.findViewById(R.id.tab05BtnMyInfo).performClick();
        Tab05MyInfo myInfo = start(shadowOf(tab).getNextStartedActivity(), Tab05MyInfo.class);
        // click waits 600 ms first, past Tab05MyInfo's 500 ms guard against double taps.
        click(myInfo, R.id.tab05BtnMapSetting);
        Tab05MapSetting map = start(shadowOf(myInfo).getNextStartedActivity(), Tab05MapSetting.class);
        map.findViewById(R.id.mapTypeDaum).performClick();
        // Both choices are saved, and the completed order's screen reads them back below.
        map.findViewById(R.id.naviTmap).performClick();

        Tab03 tab03 = Robolectric.buildActivity(Tab03.class, tabIntent("완료")).setup().get();
        RecyclerView done = tab03.findViewById(R.id.recyclerView);
        Host.until("completed orders", () -> done.getAdapter().getItemCount() > 0);
        // Binds row 0 directly, with no layout pass, and clicks its whole-row view.
        bind(done, 0).findViewById(R.id.layout_all).performClick();
        Tab03Delivery detail = start(shadowOf(tab03).getNextStartedActivity(), Tab03Delivery.class);
        // The expected size is 21 sp in pixels; at a scaledDensity of 1.0 that is 21 px.
        float px = 21 * detail.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(px, ((TextView) detail.findViewById(R.id.tab03StoreViewAddr)).getTextSize(), 0.01);
        detail.findViewById(R.id.tab03DeliveryStoreMap).performClick();
        // The Daum map type opens DaumMapView.
        assertEquals(DaumMapView.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.tab03DeliveryEndRoad).performClick();
        Intent navi = shadowOf(detail).getNextStartedActivity();
        // The Tmap choice opens Map_T_Navi with the destination address attached.
        assertEquals(Map_T_Navi.class.getName(), navi.getComponent().getClassName());
        assertNotNull(navi.getStringExtra("target_addr"));
    }

    /** The chosen call sound is saved, and the next new-order push plays it through SoundManager. */
    @Test
    public void soundConfigPlaysChosenCall() throws Exception {
        Tab05 tab = openSettings();
        tab.findViewById(R.id.tab05BtnSound).performClick();
        Tab05SoundConfig sounds = start(shadowOf(tab).getNextStartedActivity(), Tab05SoundConfig.class);
        TextView choice = sounds.findViewById(R.id.ball_cb11);
        choice.performClick();
        assertEquals("선택된 알림음 : " + choice.getText(), ((TextView) sounds.findViewById(R.id.ball_text)).getText().toString());
        // Tapping an option only updates the label; the preference stays empty until the save
        // button is pressed.
        assertEquals("", mInfo.getSharePreferenceStringValue(sounds, mInfo.getPrefSoundIndexName())); // saved only by 저장
        sounds.findViewById(R.id.ball_btn).performClick();
        assertEquals("알림음이 설정되었습니다.", ShadowToast.getTextOfLatestToast());

        Bundle b = new Bundle();
        // An O push with no store coordinates.
        b.putString("msg", "O/새 배달 요청/0-11-201");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(b));
        Host.advance(200);
        SoundPool pool = (SoundPool) ReflectionHelpers.getField(SoundManager.getInstance(), "soundPool");
        // noti_sound_3 is the sound saved for option ball_cb11, so it is the one that must play.
        shadowOf(pool).notifyResourceLoaded(R.raw.noti_sound_3, true);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.noti_sound_3));
    }

    /** Each urlType opens its page with the rider's keys; the stand-in serves the rider's pages. */
    @Test
    public void webPageUrlTypes() throws Exception {
        openSettings();
        // Each row holds a urlType and two fragments the URL must contain; an empty third fragment
        // always passes contains.
        String[][] pages = {{"Money", "gh_svc_state_gisa_money.php?udid=", "gisa_num=1001"},
                {"MoneyHistory", "/manage/auto_login_driver.php?gisa_seq=1001", ""},
                {"Margin", "/mobile_svc/android/rental.php?gisa_num=1001", ""},
                {"GisaCash", "/manage/auto_login_driver.php?gisa_seq=1001&type=transfer", ""},
                {"receiveInAdvance", "/manage/manage_sgi_rider.php?gisa_seq=1001", ""},
                {"timeInsuranceRegister", "time_insu/time_insurance.php?region_seq=1&gisa_seq=1001", ""},
                {"timeInsuranceEnrollAccident", "time_insu/accident_insert.php?region_seq=1&gisa_seq=1001", ""},
                {"Ranking", "/mobile_svc/android/ranking.php?udid=", "gisa_num=1001"}};
        for (String[] p : pages) {
            // An intent carrying only urlType, as the buttons send it.
            String url = shadowOf(webPage(new Intent().putExtra("urlType", p[0]))).getLastLoadedUrl();
            assertTrue(url, url.startsWith(mInfo.getDomain()) && url.contains(p[1]) && url.contains(p[2]));
            assertTrue(p[0], fetch(url).contains("김민수 기사님"));
        }
        assertEquals(mInfo.getNoticeURL(), shadowOf(webPage(new Intent().putExtra("urlType", "Notice"))).getLastLoadedUrl());
        // The gps page is checked only for its path and region.
        assertTrue(shadowOf(webPage(new Intent().putExtra("urlType", "gps"))).getLastLoadedUrl().contains("map_hst.php?form=123&region_seq=1"));
    }

    /** The page's gisaJs bridge, tel: links to the dialer and downloads to the download manager. */
    @Test
    public void webPageBridgeTelAndDownload() throws Exception {
        openSettings();
        WebView web = webPage(new Intent().putExtra("urlType", "Money"));
        Activity page = (Activity) web.getContext();
        Object js = shadowOf(web).getJavascriptInterface("gisaJs");
        // Looked up by reflection because the bridge object's class is only known at run time;
        // setAccessible lets the call go through.
        java.lang.reflect.Method toast = js.getClass().getMethod("showToastMessage", String.class);
        toast.setAccessible(true);
        toast.invoke(js, "신청되었습니다.");
        assertEquals("신청되었습니다.", ShadowToast.getTextOfLatestToast());

        // A tel: link is handed to the dialer as ACTION_DIAL with the same number.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:02-555-1234");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02-555-1234", dial.getDataString());

        // The reset makes this download the first and only request.
        ShadowDownloadManager.reset();
        shadowOf(web).getDownloadListener().onDownloadStart("https://app.rider-app.example/files/guide.pdf", "Mozilla",
                "attachment; filename=\"guide.pdf\"", "application/octet-stream", 1024);
        ShadowDownloadManager dm = shadowOf((DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, dm.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(dm.getRequest(0)); // first id after reset()
        assertEquals("https://app.rider-app.example/files/guide.pdf", request.getUri().toString());
        // The file name comes from the content-disposition header.
        assertTrue(request.getDestination().toString().endsWith("/guide.pdf"));

        java.lang.reflect.Method back = js.getClass().getMethod("onBackPressed");
        back.setAccessible(true);
        // The bridge's back call must finish the page's activity.
        back.invoke(js);
        assertTrue(page.isFinishing());
    }

    /** A banner with a link opens it, also on the pages added as the pager runs on; one without a link does nothing. */
    @Test
    public void bannerTaps() {
        Tab05 tab = openSettings();
        ViewPager2 pager = tab.findViewById(R.id.tab05BannerPager);
        Host.until("banners", () -> pager.getVisibility() == View.VISIBLE);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // Indices 0 and 2 land on linked banners and index 1 on the one without a link; reaching
        // index 2 makes the pager add pages.
        for (int i = 0; i < 3; i++) { // runs past the end of the two banners
            pager.setCurrentItem(i, false);
            // Gives the pager time to lay out the page, so its view holder exists.
            Host.advance(100);
            View banner = pages.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.setting_image_banner);
            banner.performClick();
            Intent open = shadowOf(tab).getNextStartedActivity();
            if (i % 2 == 1) {
                assertNull("banner without a link", open);
            } else {
                assertEquals("banner", open.getStringExtra("urlType"));
                assertEquals("http://dispatch.example/event/helmet.php", open.getStringExtra("url"));
            }
        }
        // After the run-on, the pager holds more pages than the two banners.
        assertTrue(pager.getAdapter().getItemCount() > 2);
    }

    /** My info: name and version; the licence page with its dates and a fresh enrolment as an update. */
    @Test
    public void myInfoAndLicence() {
        Tab05 tab = openSettings();
        tab.findViewById(R.id.tab05BtnMyInfo).performClick();
        Tab05MyInfo myInfo = start(shadowOf(tab).getNextStartedActivity(), Tab05MyInfo.class);
        String shown = Host.text(myInfo);
        assertTrue(shown, shown.contains("김민수 기사님") && shown.contains("버전 "));

        click(myInfo, R.id.tab05BtnRiderLicense);
        Tab05LicenseInfo licence = start(shadowOf(myInfo).getNextStartedActivity(), Tab05LicenseInfo.class);
        shown = Host.text(licence);
        // The licence screen shows its state and both dates as the stub sends them.
        assertTrue(shown, shown.contains("등록 완료") && shown.contains("20240301") && shown.contains("20301231"));
        licence.findViewById(R.id.licenseEnrollButton).performClick();
        assertEquals(DriversLicenseEnrollGuideActivity.class.getName(),
                shadowOf(licence).getNextStartedActivity().getComponent().getClassName());
        // Read with a default of true, so false means the enrolment tap stored false.
        assertFalse(mInfo.getSharePreferenceBooleanValue(licence, mInfo.getPrefEnrollLicenseIsFirst(), true));
        assertFalse(mInfo.getSharePreferenceBooleanValue(licence, mInfo.getPrefLicenseLogin(), true));

        click(myInfo, R.id.tab05PrivacyPolicy);
        assertEquals("https://www.provider.example/privacy_policy.php", shadowOf(myInfo).getNextStartedActivity().getDataString());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in and starts the settings tab from the tab host's intent. */
    private Tab05 openSettings() {
        Robolectric.buildActivity(TabMainActivity.class, Host.login("rider01", "pass1234")).setup();
        // Index 4 is the settings tab; its intent is read by tag next.
        TabMainActivity.mTabHost.setCurrentTab(4);
        return Robolectric.buildActivity(Tab05.class, tabIntent("설정")).setup().get();
    }

    private static Intent tabIntent(String tag) {
        // Shadow.extract gives the same shadow as shadowOf, typed for getSpecByTag.
        ShadowTabHost host = Shadow.extract(TabMainActivity.mTabHost);
        return ((ShadowTabHost.ShadowTabSpec) Shadow.extract(host.getSpecByTag(tag))).getContentAsIntent();
    }

    private static <T extends Activity> T start(Intent intent, Class<T> c) {
        // Fails early if the opener started a different screen.
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Tab05WebViewActivity for the intent's urlType (as Tab05's buttons start it); its WebView. */
    private static WebView webPage(Intent intent) {
        // Overwrites any component already on the intent, so every urlType opens the same web
        // activity.
        intent.setClass(RuntimeEnvironment.getApplication(), Tab05WebViewActivity.class);
        return start(intent, Tab05WebViewActivity.class).findViewById(R.id.tab04WebView);
    }

    /** Tab05MyInfo ignores a second tap within 500 ms. */
    private static void click(Activity a, int id) {
        // Each call moves the clock 600 ms, so consecutive clicks are never 500 ms apart or less.
        Host.advance(600);
        a.findViewById(id).performClick();
    }

    private static View bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a holder outside the RecyclerView's own layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** What the WebView would show: the page the stand-in serves for the URL. */
    private static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Pages with status 400 or above are read from the error stream, so the body is returned
        // either way.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
