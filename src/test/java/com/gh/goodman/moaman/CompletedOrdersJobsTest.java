/*
 * Drives the completed-orders tab (Tab03) and its order detail screen (Tab03Delivery) as real
 * activities under Robolectric, with StubServer answering the app's network calls. Each test
 * begins with Host.prepare(), opens the list through openTab03() (which logs in, builds
 * TabMainActivity and then Tab03), and then clicks rows, buttons or dialogs. The tests check the
 * intents the app started, the dialogs and toasts it showed, and what StubServer recorded. The
 * started-activity queue is shared across a whole test, so drain() empties it before any click
 * whose intent is checked with Host.nextStarted(). Waiting goes through Host.until or
 * Host.advance, because the app's network threads post their results back to the main looper.
 */
package com.gh.goodman.moaman;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gh.goodman.moaman.db.DBContent;
import com.gh.goodman.moaman.db.DBContentHelper;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.Tab03;
import com.gh.goodman.moaman.tab.Tab03Delivery;
import com.gh.goodman.moaman.tab.Tab03NaverMap;
import com.gh.goodman.moaman.tab.TabMainActivity;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.MapFragment;
import com.naver.maps.map.overlay.Marker;

import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stub.server.StubServer;
import stub.server.StubState;

/** Tab03 completed orders and Tab03Delivery, against the stand-in server. */
@RunWith(AppTestRunner.class)
public class CompletedOrdersJobsTest {

    /**
     * Set only by openTab03(); rowCount() and row() read it, so they need openTab03() to have run
     * first.
     */
    private Tab03 tab03;

    @Before
    public void setUp() {
        // Must run before each test: the JVM keeps the app's static counters between tests, and
        // this resets them, restarts StubServer and grants the manifest's permissions.
        Host.prepare();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void completedOrdersListOpensDetail() {
        openTab03();
        // The tab label carries the row count in parentheses, and that count agrees with the
        // adapter's 3 rows checked next.
        assertEquals("배달대행 (3)", ((TextView) tab03.findViewById(R.id.tab03BtnDelivery)).getText().toString());
        assertEquals(3, rowCount());
        String text = Host.text(tab03);
        assertTrue(text, text.contains("논현치킨") && text.contains("역삼김밥"));

        // Login and tab setup can leave intents in the queue; without draining, nextStarted()
        // could return one of those instead of the detail.
        drain();
        row("역삼김밥").findViewById(R.id.layout_all).performClick();
        Intent detail = Host.nextStarted();
        assertEquals(Tab03Delivery.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the order's sequence and payment type as string extras, so the
        // test compares them as strings.
        assertEquals("3006", detail.getStringExtra("Request_seq"));
        assertEquals("현금", detail.getStringExtra("PaymentType"));
    }

    @Test
    public void slideModeSwipeChangesTabWithoutOpeningTheOrder() {
        NewMoacallmanInfo info = NewMoacallmanInfo.getInstance();
        // Slide mode needs both this preference and the rider's catch_call_type setting on the
        // server.
        info.setSharePreferenceBooleanValue(RuntimeEnvironment.getApplication(), info.getPrefViewSlideType(), true);
        StubServer.state().rider("1001").settings.put("catch_call_type", "T"); // swipe on
        openTab03();
        drain();
        View r = row("역삼김밥").findViewById(R.id.layout_all);
        // Every event shares downTime t, so they form one gesture until the next ACTION_DOWN.
        long t = SystemClock.uptimeMillis();
        // Down at x=100, then moves to 150, 200 and 250, then up at 250: a 150 px horizontal swipe
        // with no vertical change.
        r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int i = 1; i <= 3; i++)
            r.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100 + 50 * i, 10, 0));
        r.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 250, 10, 0));
        // The swipe switched TabMainActivity's tab host to index 1 and started no activity, so the
        // row's click did not fire.
        assertEquals(1, TabMainActivity.mTabHost.getCurrentTab());
        assertNull(Host.nextStarted());
        // A down and up at the same point with no move in between counts as a tap, and this one
        // opens the order detail.
        r.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_DOWN, 100, 10, 0));
        r.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 10, 0));
        assertEquals(Tab03Delivery.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void detailShowsOrderAndDialsStoreCustomerManager() {
        Tab03Delivery d = openDetail("역삼김밥");
        String text = Host.text(d);
        assertTrue(text, text.contains("서울 강남구 논현로 508") && text.contains("서울 강남구 역삼동 678-1"));

        d.findViewById(R.id.tab03DeliveryUserCall).performClick();
        assertDial("010-7001-3006");
        d.findViewById(R.id.tab03DeliveryStoreCall).performClick();
        // The store call first shows a choice dialog; custom_btn2 is the choice whose dial number
        // the next line expects.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_btn2).performClick();
        assertDial("010-1201-0201");
        d.findViewById(R.id.tab03DeliveryManagerCall).performClick();
        assertDial("02-555-1234");
    }

    // ------------------------------------------------------------------ completed-list rules

    @Test
    public void todayOnlyDropsEarlierOrders() {
        StubState.Order old = StubServer.state().order("3006");
        // Subtracting 86,400,000 ms (24 × 3600 × 1000) moves order 3006's completion to the day
        // before, so only the today filter can drop it.
        old.completed_at -= 24 * 3600 * 1000L;
        openTab03();
        assertEquals(3, rowCount());

        tab03.findViewById(R.id.tab03Chk_day).performClick();
        // The filter reloads from the server, so the test waits on the looper until the adapter
        // shrinks to 2.
        Host.until("today's list", () -> rowCount() == 2);
        // The most recent history request must carry today=Y, which shows the filter is applied by
        // the server and not only in the list.
        assertEquals("Y", last("gh_svc_history_gisa_bedal_clear_season2_v1.0.php").p("today"));
        assertFalse(Host.text(tab03).contains("역삼김밥"));
    }

    @Test
    public void searchByInitialConsonantsAndClear() {
        openTab03();
        EditText search = tab03.findViewById(R.id.edit_search);
        // A query of initial consonants matches one store; Host.advance gives the delayed
        // filtering time to run before the count is read.
        search.setText("ㄴㅎㅊ");
        Host.advance(100);
        assertEquals(1, rowCount());
        assertTrue(Host.text(tab03).contains("논현치킨"));
        // A plain substring also matches exactly one row.
        search.setText("김밥");
        Host.advance(100);
        assertEquals(1, rowCount());

        // btn_delete clears the query, and the full list of 3 returns.
        tab03.findViewById(R.id.btn_delete).performClick();
        Host.advance(100);
        assertEquals(3, rowCount());
    }

    @Test
    public void mapButtonOpensNaverMapWithStoreAndDestination() {
        openTab03();
        drain();
        row("역삼김밥").findViewById(R.id.btn_map).performClick();
        Intent map = Host.nextStarted();
        assertEquals(Tab03NaverMap.class.getName(), map.getComponent().getClassName());

        // Robolectric records the intent without starting the activity, so the test builds the map
        // activity from that intent itself.
        Tab03NaverMap nav = Robolectric.buildActivity(Tab03NaverMap.class, map).setup().get();
        Host.advance(100);
        List<Marker> markers = ((MapFragment) nav.getSupportFragmentManager().findFragmentById(R.id.map_fragment)).getMap().getMarkers();
        // Marker 0 sits at the order's destination, the same point the route test later uses as
        // its goal.
        assertEquals(new LatLng(37.5009, 127.0396), markers.get(0).getPosition());
        // Marker 1 sits at the store, the same coordinates as the store marker on the other map,
        // and carries the store name as its caption.
        assertEquals(new LatLng(37.5006, 127.0364), markers.get(1).getPosition());
        assertEquals("역삼김밥", markers.get(1).getCaptionText());
    }

    @Test
    public void addressOpensDaumMapWhenMapTypeIsK() {
        // With default_map_type K, the row's address opens DaumMapView instead of the Naver map
        // screen.
        StubServer.state().riderById("rider01").settings.put("default_map_type", "K");
        openTab03();
        drain();
        row("논현치킨").findViewById(R.id.txt_address).performClick();
        Intent map = Host.nextStarted();
        assertEquals(DaumMapView.class.getName(), map.getComponent().getClassName());

        DaumMapView daum = Robolectric.buildActivity(DaumMapView.class, map).setup().get();
        Host.advance(100);
        // The Daum MapView is the first child added to the map_view container.
        MapView mv = (MapView) ((ViewGroup) daum.findViewById(R.id.map_view)).getChildAt(0);
        MapPOIItem dest = mv.getPOIItems().get(0);
        assertEquals("논현치킨", dest.getItemName());
        // The 1e-9 delta allows for rounding of double coordinates.
        assertEquals(37.5146, dest.getMapPoint().getMapPointGeoCoord().latitude, 1e-9);
        assertEquals(127.0279, dest.getMapPoint().getMapPointGeoCoord().longitude, 1e-9);
    }

    // ------------------------------------------------------------------ detail rules

    @Test
    public void storeMapOnDaumShowsTheStoreWhereTheStoreIs() {
        StubServer.state().riderById("rider01").settings.put("default_map_type", "K");
        Tab03Delivery d = openDetail("역삼김밥");
        d.findViewById(R.id.tab03DeliveryStoreMap).performClick();
        DaumMapView daum = Robolectric.buildActivity(DaumMapView.class, Host.nextStarted()).setup().get();
        Host.advance(100);
        MapView mv = (MapView) ((ViewGroup) daum.findViewById(R.id.map_view)).getChildAt(0);
        MapPOIItem store = mv.getPOIItems().get(0);
        // The store's marker is told apart by its custom store icon.
        assertEquals(R.drawable.icon_map_store, store.getCustomImageResourceId());
        assertEquals(37.5006, store.getMapPoint().getMapPointGeoCoord().latitude, 1e-9);
        assertEquals(127.0364, store.getMapPoint().getMapPointGeoCoord().longitude, 1e-9);
    }

    @Test
    public void customerSmsOpensMessagingAppWithTemplate() {
        Tab03Delivery d = openDetail("역삼김밥");
        d.findViewById(R.id.tab03DeliveryUserSMS).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listView);
        // The templates arrive asynchronously, so the test waits until the dialog's list holds 2
        // of them.
        Host.until("customer templates", () -> list.getAdapter().getCount() == 2);

        // Position 1 picks the second template, whose text becomes the SMS body.
        list.performItemClick(null, 1, 1);
        Intent sms = Host.nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(Uri.parse("smsto:010-7001-3006"), sms.getData());
        assertEquals("문 앞에 두고 갑니다. 맛있게 드세요.", sms.getStringExtra("sms_body"));
        // Choosing a template also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void storeMessageGoesToServerChatAndLocalDb() {
        Tab03Delivery d = openDetail("역삼김밥");
        // The chat list's size before sending is the index at which the new chat will appear.
        int chats = StubServer.state().chats.size();
        d.findViewById(R.id.tab03DeliveryMessage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_content)).setText("5분 뒤 도착합니다");
        dialog.findViewById(R.id.btn_send).performClick();
        // The dialog closes only after the send finishes, so its closing marks completion.
        Host.until("sent", () -> !dialog.isShowing());

        assertEquals("전송 완료", ShadowToast.getTextOfLatestToast());
        Map<String, String> chat = StubServer.state().chats.get(chats);
        assertEquals("C201", chat.get("rcv_code"));
        assertEquals("G1001", chat.get("snd_code"));
        assertEquals("5분 뒤 도착합니다", chat.get("snd_content"));
        // The store note is recorded separately from the chat, so the test waits for it on its
        // own.
        Host.until("store note", () -> !StubServer.state().storeMessages.isEmpty());
        assertEquals("201", StubServer.state().storeMessages.get(0).get("company_seq"));
        List<DBContent> saved = new DBContentHelper(RuntimeEnvironment.getApplication()).getAllContent(DBContentHelper.TABLE_STORE_MESSAGE);
        // The newest row of the local store-message table holds this message.
        assertEquals("B201", saved.get(saved.size() - 1).getCode());
        assertEquals("5분 뒤 도착합니다", saved.get(saved.size() - 1).getMessage());
    }

    @Test
    public void kakaoNavigationRoutesOrOpensStorePage() {
        Tab03Delivery d = openDetail("역삼김밥");
        d.findViewById(R.id.tab03DeliveryStoreRoad).performClick();
        Intent navi = Host.nextStarted();
        assertEquals(Map_Daum_Navi.class.getName(), navi.getComponent().getClassName());
        assertEquals("37.5006", navi.getStringExtra("target_lat"));

        // With the map package not installed, the navigation screen opens its store page instead
        // of a route.
        Robolectric.buildActivity(Map_Daum_Navi.class, navi).setup();
        assertEquals(Uri.parse("market://details?id=net.daum.android.map"), Host.nextStarted().getData());

        PackageInfo kakaoMap = new PackageInfo();
        kakaoMap.packageName = Map_Daum_Navi.DAUM_MAP_PACKAGE_NAME;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(kakaoMap);
        Robolectric.buildActivity(Map_Daum_Navi.class, navi).setup();
        String route = Host.nextStarted().getDataString();
        // Only the route's end point and travel mode are fixed; the start point that follows sp=
        // is not checked.
        assertTrue(route, route.startsWith("daummaps://route?sp=") && route.endsWith("&ep=37.5006,127.0364&by=CAR"));
    }

    @Test
    public void tmapNavigationBySettingRoutesOrOpensStorePage() {
        Tab03Delivery d = openDetail("역삼김밥");
        // This preference picks Map_T_Navi for the destination route button.
        NewMoacallmanInfo.getInstance().setSharePreferenceStringValue(d, NewMoacallmanInfo.getInstance().getPrefNaviPlatform(), "tmap");
        d.findViewById(R.id.tab03DeliveryEndRoad).performClick();
        Intent navi = Host.nextStarted();
        assertEquals(Map_T_Navi.class.getName(), navi.getComponent().getClassName());

        // the phone has a store app but no TMAP: the route cannot start
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Map_T_Navi.T_MAP_PACKAGE_NAME));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new android.content.pm.ActivityInfo();
        storeApp.activityInfo.packageName = "com.android.vending";
        storeApp.activityInfo.name = "Store";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(store, storeApp);
        Robolectric.buildActivity(Map_T_Navi.class, navi).setup();
        assertEquals(store.getData(), Host.nextStarted().getData());

        // With the check off, any intent is recorded, so the route intent itself comes through.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        Robolectric.buildActivity(Map_T_Navi.class, navi).setup();
        // The route puts the destination's longitude in goalx and its latitude in goaly, and the
        // goal name is the URI-encoded address.
        assertEquals("tmap://route?goalx=127.0396&goaly=37.5009&goalname=" + Uri.encode("서울 강남구 논현로 508"), Host.nextStarted().getDataString());
    }

    @Test
    public void cashTransferNeedsTheLoginPassword() {
        Tab03Delivery d = openDetail("역삼김밥");
        d.findViewById(R.id.tab03DeliveryCashSend).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the order's amount formatted with a thousands separator.
        assertTrue(Host.text(dialog.getWindow().getDecorView()).contains("12,000원"));
        ((EditText) dialog.findViewById(R.id.edit_cash)).setText("5000");
        ((EditText) dialog.findViewById(R.id.edit_password)).setText("wrong");
        dialog.findViewById(R.id.btn_send).performClick();
        assertEquals("비밀번호가 일치하지 않습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The wrong password leaves the rider's charge money unchanged at 125000.
        assertEquals("125000", StubServer.state().rider("1001").charge_money);

        ((EditText) dialog.findViewById(R.id.edit_password)).setText("pass1234");
        dialog.findViewById(R.id.btn_send).performClick();
        assertEquals("송금 요청이 완료되었습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // 125000 + 5000 transferred = 130000.
        assertEquals("130000", StubServer.state().rider("1001").charge_money);
        assertEquals("201", StubServer.state().cashTransfers.get(0).get("company_seq"));
    }

    @Test
    public void cashTransferRefusedWhereStoreDoesNotAllowIt() {
        StubServer.state().order("3006").payment_type = "선결제"; // the stand-in's detail then gives sun_hoobul_type S
        Tab03Delivery d = openDetail("역삼김밥");
        d.findViewById(R.id.tab03DeliveryCashSend).performClick();
        assertEquals("캐쉬송금이 불가능한 가맹점입니다.", ShadowToast.getTextOfLatestToast());
        // The refusal happens before any transfer request reaches the server.
        assertTrue(StubServer.requests("gisa_cash_transfer_proc.php").isEmpty());
    }

    @Test
    public void cardPaymentIsHandedToThePaymentScreenAndBack() {
        // With no payment recorded, order 3007 counts as unpaid, so the payment button goes on to
        // the amount dialog.
        StubServer.state().payments.clear(); // 3007 not charged yet
        Tab03Delivery d = openDetail("논현치킨");
        d.findViewById(R.id.tab03DeliveryPayment).performClick();
        android.app.AlertDialog amount = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the amount; the payment screen is started after a short
        // posted delay, hence advance(10).
        amount.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Host.advance(10);
        Intent pay = Host.nextStarted();
        assertEquals(com.velvitra.CreditCardActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("3007", pay.getStringExtra("request_seq"));
        assertEquals("21000", pay.getStringExtra("money"));

        // Reporting a successful result through the card interface makes the detail screen finish.
        NewMoacallmanInfo.getInstance().getCardInterface().getPaymentResult(true, null);
        assertTrue(d.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs rider01 in and starts Tab03 from the intent TabMainActivity gave its tab host. */
    private void openTab03() {
        // Host.login returns the intent the login screen started, which is TabMainActivity when
        // login succeeds.
        Intent next = Host.login("rider01", "pass1234");
        Robolectric.buildActivity(TabMainActivity.class, next).setup();
        ShadowTabHost host = shadowOf(TabMainActivity.mTabHost);
        // Robolectric's tab host starts no child activity, so the test takes the intent of the tab
        // tagged 완료 and builds Tab03 from it.
        Intent tab = shadowOf(host.getSpecByTag("완료")).getContentAsIntent();
        tab03 = Robolectric.buildActivity(Tab03.class, tab).setup().get();
        // Both the adapter and the laid-out children must exist, because row() searches only the
        // children on screen.
        Host.until("completed list", () -> rowCount() > 0 && ((ViewGroup) tab03.findViewById(R.id.recyclerView)).getChildCount() > 0);
    }

    /** Opens the row of the store in Tab03 and starts Tab03Delivery from its intent, until the detail is shown. */
    private Tab03Delivery openDetail(String store) {
        openTab03();
        drain();
        row(store).findViewById(R.id.layout_all).performClick();
        Tab03Delivery d = Robolectric.buildActivity(Tab03Delivery.class, Host.nextStarted()).setup().get();
        // A non-empty store name shows that the detail has loaded from the server.
        Host.until("detail", () -> ((TextView) d.findViewById(R.id.tab03DeliveryStoreName)).getText().length() > 0);
        // Loading the detail can start further activities; draining keeps them out of the test's
        // checks.
        drain();
        return d;
    }

    private int rowCount() {
        // Running 10 ms of the main looper first lets posted list updates reach the adapter before
        // the count is read.
        Host.advance(10);
        return ((RecyclerView) tab03.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private View row(String store) {
        RecyclerView list = tab03.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            // The match must be exact, and only rows that are laid out are searched; an unknown
            // store throws AssertionError.
            if (((TextView) v.findViewById(R.id.txt_store)).getText().toString().equals(store)) return v;
        }
        throw new AssertionError("no row " + store);
    }

    /**
     * Empties the queue of started intents, since nextStarted() returns null once it is empty.
     */
    private static void drain() {
        while (Host.nextStarted() != null) ;
    }

    /**
     * Expects the next started intent to dial the number through a tel: URI.
     */
    private static void assertDial(String number) {
        Intent dial = Host.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:" + number), dial.getData());
    }

    /**
     * Gives the most recent request to the path; on an empty list get(-1) throws.
     */
    private static StubServer.Req last(String path) {
        List<StubServer.Req> reqs = StubServer.requests(path);
        return reqs.get(reqs.size() - 1);
    }
}
