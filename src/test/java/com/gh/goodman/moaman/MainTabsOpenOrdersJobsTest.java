/*
 * Drives rider01's tab host and the open-orders tab (Tab01) under Robolectric. Tests log in, build
 * TabMainActivity, take the intent held by a tab spec of the static tab host, and build that tab's
 * activity themselves. They then act with clicks or synthesized touch events and check the views,
 * toasts and dialogs against the StubServer state that the test seeded beforehand. The helpers
 * share main, tab01c, tab01 and list: login sets main, which tabIntent, riderAt and the service
 * checks read, and openTab01 sets list, which stores, swipe and tap read. The @After pauses the
 * last Tab01 so its timers stop between tests.
 */
package com.gh.goodman.moaman;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gh.goodman.moaman.fcm.MyFirebaseMessagingService;
import com.gh.goodman.moaman.service.ServiceMyLocationByFLP;
import com.gh.goodman.moaman.service.Tab04ChatServiceDB;
import com.gh.goodman.moaman.tab.Tab01;
import com.gh.goodman.moaman.tab.Tab01LockActivity;
import com.gh.goodman.moaman.tab.Tab01LockCountActivity;
import com.gh.goodman.moaman.tab.Tab01Map;
import com.gh.goodman.moaman.tab.Tab01NaverMap;
import com.gh.goodman.moaman.tab.Tab05;
import com.gh.goodman.moaman.tab.Tab05WebViewActivity;
import com.gh.goodman.moaman.tab.TabMainActivity;
import com.gh.goodman.moaman.tab.dialog.TabCustomDialog;
import com.google.firebase.messaging.RemoteMessage;
import com.naver.maps.map.MapFragment;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.overlay.Marker;

import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import stub.server.StubServer;
import stub.server.StubState;

/**
 * The main tabs, open orders (Tab01), an order on a map and accepted there, as rider01 reaches them:
 * login → TabMainActivity → the tab's activity from the intent the tab host holds.
 */
@RunWith(AppTestRunner.class)
public class MainTabsOpenOrdersJobsTest {
    /**
     * Server state for this test; tests write rider settings, list defaults and orders into it
     * before login or openTab01 so the app loads those values, and read orders back to check what
     * a tap changed.
     */
    private StubState st;
    /**
     * Set by login; openTab01() logs in only while this is still null.
     */
    private TabMainActivity main;
    private ActivityController<Tab01> tab01c;
    private Tab01 tab01;
    /**
     * The order list of the current Tab01, replaced by every openTab01; stores, swipe and tap read
     * rows from it.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        Host.prepare();
        st = StubServer.state();
    }

    @After
    public void stopReminder() throws Exception {
        Host.stopPushTimers();
        if (tab01c != null) tab01c.pause(); // stops its repaint timer, as leaving the tab does
    }

    /**
     * Startup of the tab host: tab counts, the three consent dialogs, the services started, the
     * long-press order page, and a second start that asks again for the helmet and insurance
     * consents but not for the traffic-law one.
     */
    @Test
    public void mainTabs_countsConsentsInsuranceAndServices() {
        // With the rider's insurance consent at N, the time-insurance dialog is one of those shown
        // at startup.
        st.rider("1001").insurance_agree = "N";
        login();
        View bar = TabMainActivity.mTabHost.getTabWidget();
        // The regex removes each line made only of digits, so only the five tab labels are
        // compared, whatever the counts are.
        assertEquals("접수\n배차\n완료\n채팅\n설정\n", Host.text(bar).replaceAll("\\d+\n", ""));
        assertEquals("3\n배차\n", Host.text(tab(1))); // 2 deliveries + 1 errand in work
        assertEquals("2\n완료\n", Host.text(tab(2))); // completed today
        List<Dialog> shown = ShadowDialog.getShownDialogs(); // traffic law, helmet, time insurance
        assertEquals(3, shown.size());
        // Dialogs are listed in the order shown, so index 2 is the last one shown, the insurance
        // dialog; the test waits for the server to record Y before it confirms the older two.
        shown.get(2).findViewById(R.id.dialog_two_button_button_confirm).performClick();
        Host.until("insurance agreed", () -> st.rider("1001").insurance_agree.equals("Y") && !shown.get(2).isShowing());
        shown.get(1).findViewById(R.id.dialog_two_button_button_confirm).performClick(); // helmet: all apply
        shown.get(0).findViewById(R.id.dialog_two_button_button_confirm).performClick(); // traffic law: once a month
        assertFalse(shown.get(0).isShowing() || shown.get(1).isShowing());
        List<String> services = new ArrayList<>();
        // Takes every started service intent until the queue returns null; containsAll ignores
        // their order and any other services.
        for (Intent s; (s = shadowOf(main.getApplication()).getNextStartedService()) != null; ) services.add(s.getComponent().getClassName());
        assertTrue(services.containsAll(Arrays.asList(ServiceMyLocationByFLP.class.getName(), Tab04ChatServiceDB.class.getName())));
        tab(1).performLongClick(); // the order list page
        Intent page = nextActivity(Tab05WebViewActivity.class);
        // The page URL carries the device id, region 1, rider 1001 and the group list 11,12; the
        // "?" is escaped, while each unescaped "." in the pattern matches any character.
        assertTrue(page.getStringExtra("url").matches("https://app.rider-app.example/mobile_svc/android/order_add.php\\?udid=" + Host.ANDROID_ID + "&mregion_seq=1&gisa_num=1001&gongu_list=11,12"));
        Activity web = Robolectric.buildActivity(Tab05WebViewActivity.class, page).setup().get();
        // The web view must load the url extra unchanged.
        assertEquals(page.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.tab04WebView)).getLastLoadedUrl());

        // Counts the dialogs shown so far, so only the ones added by the second TabMainActivity
        // are compared.
        int before = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(TabMainActivity.class, main.getIntent()).setup();
        assertEquals(before + 2, ShadowDialog.getShownDialogs().size()); // helmet and insurance again, not the traffic law
        // The latest dialog is the insurance one; cancelling it sends agree_yn N.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_button_button_cancel).performClick();
        Host.until("insurance refused", () -> st.rider("1001").insurance_agree.equals("N"));
        // Index 1 is the second request to this endpoint; index 0 was the agreement sent earlier
        // in this test.
        assertEquals("N", StubServer.requests("time_insurance_agree_proc.php").get(1).p("agree_yn"));
    }

    /**
     * Swiping a row asks for confirmation; OK takes the order for rider 1001, reloads the list
     * without it, and raises the dispatched count from 3 to 4.
     */
    @Test
    public void openOrders_swipeConfirmAndTake() {
        openTab01();
        assertEquals(Arrays.asList("논현치킨", "역삼김밥"), stores()); // 3002, 3001: not the errand of 서초공구 nor 마포지사's order
        assertEquals("2\n접수\n", Host.text(tab(0)));
        // With default settings a left swipe on row 0 opens the confirm dialog, whose text names
        // the store and destination of that row.
        swipe(0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Host.text(confirm.getWindow().getDecorView()).contains("가맹점명 : 논현치킨\n도착지 : 서울 강남구 논현동 200-3"));
        confirm.findViewById(R.id.btnCustomPopOk).performClick();
        Host.until("list reloaded", () -> stores().equals(Arrays.asList("역삼김밥")));
        assertEquals("assigned/1001", st.order("3002").state + "/" + st.order("3002").gisa_seq);
        assertEquals("배차되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("4\n배차\n", Host.text(tab(1)));
    }

    /**
     * Tapping a row's address opens the Naver map screen, which shows markers for the rider's own
     * orders, the rider and the chosen order, centres on the destination, and accepts the order
     * with its OK button.
     */
    @Test
    public void orderOnNaverMapByAddress_markersThenAccept() {
        openTab01();
        // The GPS fix must come after login, because riderAt looks for the location service that
        // TabMainActivity started.
        riderAt(37.5050, 127.0330);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_address).performClick();
        Tab01NaverMap map = Robolectric.buildActivity(Tab01NaverMap.class, nextMapIntent(Tab01NaverMap.class)).setup().get();
        Host.advance(100);
        NaverMap nm = ((MapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map_fragment)).getMap();
        List<Marker> m = nm.getMarkers(); // the rider's 3 orders (destination, store), the rider, destination, store
        // Nine markers: 3 orders × 2 (destination, store) = 6 at indexes 0–5, then the rider at 6,
        // the destination at 7 and the store at 8.
        assertEquals(9, m.size());
        // The at() helper casts to float, so a fix of 37.5050, 127.0330 prints as
        // "37.505,127.033".
        assertEquals("37.505,127.033", at(m.get(6).getPosition().latitude, m.get(6).getPosition().longitude));
        assertEquals("37.5137,127.0312", at(m.get(7).getPosition().latitude, m.get(7).getPosition().longitude));
        assertEquals("논현치킨@37.511,127.029", m.get(8).getCaptionText() + "@" + at(m.get(8).getPosition().latitude, m.get(8).getPosition().longitude));
        assertEquals("역삼김밥", m.get(1).getCaptionText());
        assertEquals("37.5137,127.0312", at(nm.getCameraTarget().latitude, nm.getCameraTarget().longitude)); // by address: on the destination
        map.findViewById(R.id.btn_ok).performClick();
        // Acceptance closes the map screen, so its finishing state marks that the reply was
        // handled.
        Host.until("accepted", () -> map.isFinishing());
        assertEquals("assigned/1001", st.order("3002").state + "/" + st.order("3002").gisa_seq);
        assertEquals("배차되었습니다.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Map type K swaps in the Daum map screen: it lists the same kinds of points as POI items,
     * centres on the store when opened from the map button, and its OK tap returns before a slow
     * server answers.
     */
    @Test
    public void daumMapWhenMapTypeK_showsTheOtherOrdersTabPassesAndAccepts() {
        st.rider("1001").settings.put("default_map_type", "K");
        openTab01();
        riderAt(37.5050, 127.0330);
        // Row 1 is the second listed order, opened through its map button rather than its address.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_map).performClick();
        Tab01Map map = Robolectric.buildActivity(Tab01Map.class, nextMapIntent(Tab01Map.class)).setup().get();
        // The MapView is added as the first child of the map_view container, not as the container
        // itself.
        MapView mv = (MapView) ((ViewGroup) map.findViewById(R.id.map_view)).getChildAt(0);
        List<String> poi = new ArrayList<>();
        for (MapPOIItem p : mv.getPOIItems()) poi.add(p.getItemName() + "@" + at(p.getMapPoint()));
        // Order of the 9 items: the rider, then each of the rider's 3 orders as an unnamed
        // destination "*" followed by its store, then the chosen order's destination address and
        // store (1 + 6 + 2).
        assertEquals(Arrays.asList("김민수@37.505,127.033", "*@37.4979,127.0276", "역삼김밥@37.5006,127.0364",
                "*@37.5227,127.0338", "논현치킨@37.511,127.029", "*@37.4955,127.039", "역삼김밥@37.5006,127.0364",
                "서울 강남구 역삼동 736-1@37.5003,127.0369", "역삼김밥@37.5006,127.0364"), poi);
        assertEquals("37.5006,127.0364", at(mv.getMapCenterPoint())); // by map button: on the store
        assertEquals(View.VISIBLE, map.findViewById(R.id.toggle_all).getVisibility());
        // While this latch is held the server does not reply, so the test can check the state
        // between the tap and the reply; countDown releases the reply.
        StubServer.hold = new CountDownLatch(1); // a slow server
        map.findViewById(R.id.btn_ok).performClick();
        assertEquals("open", st.order("3001").state); // the tap returned before the reply
        StubServer.hold.countDown();
        Host.until("accepted", () -> st.order("3001").state.equals("assigned") && map.isFinishing());
    }

    /**
     * With sort type B the list is ordered by fewest minutes left; two touches on the Tab01 tab
     * reverse it and save the reverse flag in the app preferences.
     */
    @Test
    public void sortAsSettingsSay_andDoubleTapOnTheTabReverses() {
        st.rider("1001").settings.put("call_sort_type", "B"); // fewest minutes left first
        openTab01();
        assertEquals(Arrays.asList("역삼김밥", "논현치킨"), stores()); // 20분 - 3 before 배차 후 30분 - 6
        View tabView = tab(0);
        // Two ACTION_DOWN events 100 ms apart on the tab view, with no ACTION_UP, count as the
        // double tap.
        for (int i = 0; i < 2; i++) {
            tabView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            Host.advance(100);
        }
        Host.until("reversed", () -> stores().equals(Arrays.asList("논현치킨", "역삼김밥")));
        assertEquals("B", Host.prefs("MoaCallManDB").getString("prefListReverse", ""));
    }

    /**
     * When the branch forces distance sort (D), the store nearest the rider's fix comes first.
     */
    @Test
    public void nearestStoreFirstWhenTheBranchSortsByDistance() {
        st.rider("1001").settings.put("sort_force_setting", "D");
        login();
        // The fix is given before Tab01 opens, so the first load already sorts by it; login comes
        // first because riderAt needs main.
        riderAt(37.5006, 127.0364); // at 역삼김밥
        openTab01(tabIntent("접수"));
        assertEquals(Arrays.asList("역삼김밥", "논현치킨"), stores());
    }

    /**
     * With limit_sel 1 a swipe on a row beyond the limit is refused with a toast and no confirm
     * dialog; with limit_sel_view N those rows are not listed at all.
     */
    @Test
    public void limitFromTheServer_filtersOrRefusesRowsBeyondIt() {
        st.config.list_defaults.put("limit_sel", "1");
        openTab01();
        swipe(1);
        assertEquals(tab01.getString(R.string.limit_not_receipt), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof TabCustomDialog);
        // openTab01 pauses and stops the old Tab01 and builds a new one, which loads the list
        // again with the new setting.
        st.config.list_defaults.put("limit_sel_view", "N");
        openTab01();
        assertEquals(Arrays.asList("논현치킨"), stores());
    }

    /**
     * With swipe taking set, taps on the rows are counted: three quick taps do not lock, four
     * within about a second open the lock countdown with the branch's block time.
     */
    @Test
    public void quickTapsOnTheList_lockItForTheBranchsTime() {
        st.config.list_defaults.put("touch_block_time", "5");
        st.rider("1001").settings.put("catch_call_type", "T"); // swipe taking
        openTab01();
        // Taps alternate rows 0 and 1, each taking 100 ms of clock, so three taps span about 300
        // ms.
        for (int i = 0; i < 3; i++) tap(i % 2);
        // The 1500 ms pause lets the first burst age out before the four-tap burst.
        Host.advance(1500);
        assertNull(nextActivity(Tab01LockCountActivity.class)); // three taps in a second do not lock
        for (int i = 0; i < 4; i++) tap(i % 2);
        Host.advance(1000);
        Intent lock = nextActivity(Tab01LockCountActivity.class);
        assertNotNull("four taps in a second lock the list", lock);
        assertEquals(5, lock.getIntExtra("touch_block_time", 0));
    }

    /**
     * The server already has the order assigned to rider 1003 while the list still shows it;
     * confirming the take shows the server's message, reloads, and leaves the order with 1003.
     */
    @Test
    public void orderTakenFirstByAnotherRider_showsTheServersMessageAndReloads() {
        openTab01();
        st.order("3002").state = "assigned";
        st.order("3002").gisa_seq = "1003";
        swipe(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCustomPopOk).performClick();
        Host.until("reloaded", () -> stores().equals(Arrays.asList("역삼김밥")));
        assertEquals("이미 배차된 주문입니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("1003", st.order("3002").gisa_seq);
    }

    /**
     * Tap taking with two taps and no confirmation: one tap followed by 1000 ms sends nothing, two
     * taps 50 ms apart take the order at once without the custom dialog.
     */
    @Test
    public void tapSettings_doubleTapTakesAtOnceWithoutConfirm() {
        st.rider("1001").settings.put("catch_call_type", "T"); // taps, not swipes
        st.rider("1001").settings.put("assign_click_type", "B"); // two taps
        st.config.list_defaults.put("Beacha_option", "A"); // no confirmation
        openTab01();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.performClick();
        Host.advance(1000);
        // The single tap, after a full second, has sent no take request.
        assertTrue(StubServer.requests("complete_update_v1.0.php").isEmpty());
        row.performClick();
        Host.advance(50);
        row.performClick();
        Host.until("taken", () -> st.order("3002").state.equals("assigned"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof TabCustomDialog);
    }

    /**
     * With the wait popup on, a swipe puts the order on hold for rider 1001; cancelling the popup
     * clears held_by and leaves the order open.
     */
    @Test
    public void waitPopup_holdsTheOrderUntilCancelled() {
        st.config.list_defaults.put("wait_popup_use", "Y");
        openTab01();
        swipe(0);
        Host.until("wait popup", () -> ShadowDialog.getLatestDialog() instanceof TabCustomDialog);
        assertEquals("1001", st.order("3002").held_by);
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.btnCustomPopCancel).performClick();
        Host.until("released", () -> st.order("3002").held_by.isEmpty());
        assertFalse(popup.isShowing());
        assertEquals("open", st.order("3002").state);
    }

    /**
     * With screen lock on, switching tabs five times within the window opens the lock countdown
     * (flag 1), whose back button is ignored and which closes itself after 3 seconds.
     */
    @Test
    public void tabHopping_fiveSwitchesIn4sLockForACountdown_fourDoNot() {
        st.rider("1001").settings.put("screen_lock_use", "Y");
        login();
        // Starting from the current tab, 1,2,0,1 is four switches 500 ms apart, followed by 4000
        // ms of quiet.
        hop(1, 2, 0, 1);
        assertNull(nextActivity(Tab01LockCountActivity.class));
        // From tab 1, 2,0,1,2,0 is five switches within 2.5 seconds.
        hop(2, 0, 1, 2, 0);
        Intent lock = nextActivity(Tab01LockCountActivity.class);
        assertEquals(1, lock.getIntExtra("flag", 0));
        Tab01LockCountActivity count = Robolectric.buildActivity(Tab01LockCountActivity.class, lock).setup().get();
        assertEquals("3초 후 잠금해제", ((TextView) count.findViewById(R.id.countText)).getText().toString());
        assertEquals(View.VISIBLE, count.findViewById(R.id.tabText).getVisibility());
        count.onBackPressed();
        // At 2500 ms the countdown is still running; by 3500 ms the activity is finishing.
        Host.advance(2500);
        assertFalse(count.isFinishing());
        Host.advance(1000);
        assertTrue(count.isFinishing());
    }

    /**
     * Long-pressing the Tab01 tab opens the group picker; after a choice the tab host is
     * recreated, the choice is saved as gonguListTmp, and the next list request carries
     * gongu_list=11.
     */
    @Test
    public void gongguPicker_choiceSavedAndListReloaded() {
        st.rider("1001").settings.put("share_select_state", "Y");
        openTab01();
        tab(0).performLongClick();
        Host.advance(100);
        // The picker is a framework DialogFragment found on main's fragment manager by its tag.
        DialogFragment picker = (DialogFragment) main.getFragmentManager().findFragmentByTag("gonguDialog");
        RecyclerView gonggu = picker.getView().findViewById(R.id.listView);
        assertEquals("역삼공구\n☎\n025551111\n논현공구\n☎\n025552222\n", Host.text(gonggu));
        gonggu.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_check).performClick();
        picker.getView().findViewById(R.id.btn_ok).performClick();
        assertEquals("11", Host.prefs("MoaCallManDB").getString("gonguListTmp", ""));
        Host.advance(100);
        // Read after the 100 ms advance, so the intent comes from the recreated tab host.
        Intent tabIntent = tabIntent("접수"); // the recreated tab host's
        // Destroyed and set to null so that openTab01 and @After do not touch it again.
        tab01c.pause().stop().destroy(); // the old tab's activity goes with the old tab host
        tab01c = null;
        openTab01(tabIntent);
        assertEquals(Arrays.asList("역삼김밥"), stores());
        List<StubServer.Req> loads = StubServer.requests("gh_svc_state_gisa_bedal_season2_v1.0.php");
        // The last list request is the one made by the new Tab01.
        assertEquals("11", loads.get(loads.size() - 1).p("gongu_list"));
    }

    /**
     * Choosing "my group" in the picker limits the list to the rider's own group 11.
     */
    @Test
    public void myGroupChoice_listsOnlyTheRidersOwnGroupsOrders() {
        st.rider("1001").settings.put("share_select_state", "Y");
        st.rider("1001").settings.put("region_my_group", "Y"); // rider01's own group list: 11
        openTab01();
        tab(0).performLongClick();
        Host.advance(100);
        // The my-group button, its check box and its own OK must be clicked in this order.
        View picker = ((DialogFragment) main.getFragmentManager().findFragmentByTag("gonguDialog")).getView();
        picker.findViewById(R.id.btn_my_group).performClick();
        picker.findViewById(R.id.check_my_group).performClick();
        picker.findViewById(R.id.btn_ok_my_group).performClick();
        Host.advance(100);
        Intent tabIntent = tabIntent("접수");
        tab01c.pause().stop().destroy();
        tab01c = null;
        openTab01(tabIntent);
        assertEquals(Arrays.asList("역삼김밥"), stores()); // not 논현치킨 of 논현공구 (12)
    }

    /**
     * A push arriving before Tab01 is open is kept; when Tab01 opens it shows the designation
     * dialog, and its third button sends the confirmation with request 3004 and state T.
     */
    @Test
    public void designationWhileAway_dialogOnTab01_confirmReachesTheServer() {
        login();
        Bundle b = new Bundle();
        b.putString("msg", "B/지정배차/201/3004");
        // The message service is built and handed the push directly; its msg field names store 201
        // and request 3004.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(b));
        Host.advance(200);
        openTab01(tabIntent("접수"));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(Host.text(d.getWindow().getDecorView()).contains("지정배차 되었습니다."));
        d.findViewById(R.id.custom_btn3).performClick();
        Host.until("confirmed", () -> !st.designations.isEmpty());
        assertEquals("3004/T", st.designations.get(0).get("request_seq") + "/" + st.designations.get(0).get("state"));
    }

    /**
     * The settings check box shows the lock button on Tab01; holding it 1300 ms opens the lock
     * screen, whose close button needs a hold as long: 500 ms does not close it, 1300 ms does.
     */
    @Test
    public void lockButtonFromSettings_holdLocks_holdUnlocks() {
        login();
        Tab05 settings = Robolectric.buildActivity(Tab05.class, tabIntent("설정")).setup().get();
        settings.findViewById(R.id.chkLock).performClick();
        openTab01(tabIntent("접수"));
        View lockBtn = tab01.findViewById(R.id.tab01LockBtn);
        assertEquals(View.VISIBLE, lockBtn.getVisibility());
        hold(lockBtn, 1300);
        Intent lock = nextActivity(Tab01LockActivity.class);
        Activity locked = Robolectric.buildActivity(Tab01LockActivity.class, lock).setup().get();
        View close = locked.findViewById(R.id.btnClose);
        hold(close, 500);
        assertFalse(locked.isFinishing());
        hold(close, 1300);
        assertTrue(locked.isFinishing());
        assertEquals(locked.getString(R.string.lock_cancel), ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    private void login() {
        // Builds the tab host from the login intent, then waits until the tab texts of tabs 1 and
        // 2 begin with their count line rather than with the label, i.e. the counts have arrived.
        main = Robolectric.buildActivity(TabMainActivity.class, Host.login("rider01", "pass1234")).setup().get();
        Host.until("counts", () -> !Host.text(tab(1)).startsWith("배차") && !Host.text(tab(2)).startsWith("완료"));
    }

    private void openTab01() {
        if (main == null) login();
        openTab01(tabIntent("접수"));
    }

    private void openTab01(Intent intent) {
        if (tab01c != null) tab01c.pause().stop();
        tab01c = Robolectric.buildActivity(Tab01.class, intent).setup();
        tab01 = tab01c.get();
        list = tab01.findViewById(R.id.recyclerView);
        // Waits for at least one row, then 100 ms more so the rows are laid out before tests read
        // them.
        Host.until("open orders", () -> list.getAdapter().getItemCount() > 0);
        Host.advance(100);
    }

    private Intent tabIntent(String tag) {
        // The intent the tab host would start for the spec with that tag, e.g. "접수" for Tab01 and
        // "설정" for Tab05.
        return shadowOf(shadowOf(TabMainActivity.mTabHost).getSpecByTag(tag)).getContentAsIntent();
    }

    private View tab(int i) {
        return TabMainActivity.mTabHost.getTabWidget().getChildTabViewAt(i);
    }

    /**
     * Lists the store names of the rows currently laid out, in screen order; the 10 ms advance
     * lets a pending reload or layout run first.
     */
    private List<String> stores() {
        Host.advance(10);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_store)).getText().toString());
        return out;
    }

    /**
     * A finger swiping the row (its part on screen) to the left, as ItemTouchHelper sees it: the touches reach the
     * list through its parent, which hands each to the swipe area over the list first.
     */
    private void swipe(int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        ViewGroup area = (ViewGroup) list.getParent();
        // x is 80% across the row; y is midway between the row top and the lower of its bottom or
        // the area height, so it stays on screen: top 900, bottom 1200, height 1000 gives y = 950.
        float x = row.getWidth() * 0.8f, y = (row.getTop() + Math.min(row.getBottom(), area.getHeight())) / 2f;
        long t = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            Host.advance(10);
            // Ten moves 10 ms apart, each a further width/12 to the left, so after ten the finger
            // is 10/12 of the width to the left.
            area.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * row.getWidth() / 12f, y, 0));
        }
        // The lift point x − 0.8 × width is 0, the left edge, since x was 0.8 × width.
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - row.getWidth() * 0.8f, y, 0));
        // One second for the swipe to settle and its callback to open the dialog or send the take.
        Host.advance(1000);
    }

    /** A finger tapping the row on its store name, the same way in. */
    private void tap(int position) {
        // Takes the store name's bounds, converts them into the parent area's coordinates and
        // touches their centre, down then up 50 ms later, so the touch passes through the same
        // parent as a finger would.
        View store = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt_store);
        ViewGroup area = (ViewGroup) list.getParent();
        android.graphics.Rect r = new android.graphics.Rect();
        store.getDrawingRect(r);
        area.offsetDescendantRectToMyCoords(store, r);
        float x = r.exactCenterX(), y = r.exactCenterY();
        long t = SystemClock.uptimeMillis();
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.advance(100);
    }

    /**
     * A press at (5,5) kept down for the given milliseconds of clock before the release, for views
     * that time how long they are held.
     */
    private void hold(View v, long millis) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Host.advance(millis);
        v.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /**
     * Each switch is followed by 500 ms, and the last by 4000 ms, so the window of a later burst
     * starts clean.
     */
    private void hop(int... tabs) {
        for (int t : tabs) {
            TabMainActivity.mTabHost.setCurrentTab(t);
            Host.advance(500);
        }
        Host.advance(4000);
    }

    /**
     * Takes started intents until one of the given class; intents of other classes taken on the
     * way are dropped, and null means none was started.
     */
    private Intent nextActivity(Class<?> c) {
        for (Intent i; (i = Host.nextStarted()) != null; ) if (i.getComponent().getClassName().equals(c.getName())) return i;
        return null;
    }

    /**
     * Waits until Tab01 has started something, takes it and checks it is the expected map screen.
     */
    private Intent nextMapIntent(Class<?> c) {
        Host.until("map opened", () -> shadowOf(tab01).peekNextStartedActivity() != null);
        Intent i = shadowOf(tab01).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The phone's GPS gives one fix to the location service TabMainActivity started. */
    private void riderAt(double lat, double lng) {
        // Drops other started service intents until the location service's one, starts that
        // service with it so it listens for fixes, then feeds one GPS fix of accuracy 5 m through
        // the location manager and gives it 3 seconds to reach the app.
        Intent start;
        do start = shadowOf(main.getApplication()).getNextStartedService();
        while (!start.getComponent().getClassName().equals(ServiceMyLocationByFLP.class.getName()));
        Robolectric.buildService(ServiceMyLocationByFLP.class, start).create().startCommand(0, 1);
        Host.advance(10);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(main.getSystemService(LocationManager.class)).simulateLocation(l);
        Host.advance(3000);
    }

    private static String at(MapPoint p) {
        return at(p.getMapPointGeoCoord().latitude, p.getMapPointGeoCoord().longitude);
    }

    /**
     * The float cast cuts the printed digits, e.g. 37.5137 as "37.5137" and 37.5050 as "37.505",
     * which keeps map assertions independent of double noise.
     */
    private static String at(double lat, double lng) {
        return (float) lat + "," + (float) lng;
    }
}
