/*
 * Exercises the rider's own orders: the Tab02 list, the Tab02Delivery detail with its complete,
 * payment, split, hand-over, cancel, text and photo dialogs, the address editors on both maps, and
 * the errand screens. setUp logs in once and keeps the tab intent; openTab02 builds the tab host
 * and Tab02 from it, and openDetail taps a row and builds the detail from the intent Tab02 started
 * for result. After the detail finishes, backToTab02 hands its RESULT_OK back and pauses and
 * resumes Tab02 so that it reloads. Results are checked on the orders in the server state, looked
 * up by order number.
 */
package com.gh.goodman.moaman;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gh.goodman.moaman.tab.Tab02;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.Tab02Delivery;
import com.gh.goodman.moaman.tab.Tab02DeliveryModify;
import com.gh.goodman.moaman.tab.Tab02DeliveryNaverModify;
import com.gh.goodman.moaman.tab.Tab02Errand;
import com.gh.goodman.moaman.tab.Tab03Errand;
import com.gh.goodman.moaman.tab.Tab04ChatDetailActivity;
import com.gh.goodman.moaman.tab.TabMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import com.naver.maps.map.MapFragment;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.overlay.Marker;
import com.velvitra.CreditCardActivity;

import net.daum.mf.map.api.MapPoint;

import java.util.concurrent.CountDownLatch;

import stub.server.StubServer;
import stub.server.StubState.Order;

/** Tab02 my orders, Tab02Delivery (detail screen and its dialogs) and errands, against the stand-in. */
@RunWith(AppTestRunner.class)
public class MyOrdersJobsTest {
    /**
     * Null until openTab02; openDetail opens Tab02 first when it is still null, and tearDown
     * pauses it when set.
     */
    private ActivityController<Tab02> tab02;
    /**
     * The login intent from setUp, reused for each tab host openTab02 builds.
     */
    private Intent tabsIntent;

    @Before
    public void setUp() {
        Host.prepare();
        tabsIntent = Host.login("rider01", "pass1234");
    }

    @After
    public void tearDown() {
        if (tab02 != null) tab02.pause(); // stops its refresh timer, as leaving the tab does
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void myOrders_pickupAndMap() {
        // The button counts the two delivery orders listed.
        Tab02 t = openTab02().get();
        assertEquals("배달대행 (2)", ((TextView) t.findViewById(R.id.tab02BtnDelivery)).getText().toString());
        assertTrue(Host.text(row("3004")).contains("역삼김밥"));
        // On an assigned row the map button marks the pickup; the test waits for state picked and
        // for the row's time to show the pickup.
        row("3004").findViewById(R.id.btn_map).performClick();
        Host.until("picked up", () -> order("3004").state.equals("picked") && rowTime("3004").contains("픽업"));
        // The address tap opens the map screen with the order's latitude as endLat.
        row("3004").findViewById(R.id.txt_address).performClick();
        Intent map = shadowOf(t).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(order("3004").lat, map.getStringExtra("endLat"));
        MapActivity m = Robolectric.buildActivity(MapActivity.class, map).setup().get();
        Host.advance(0); // the map is ready
        NaverMap shown = ((MapFragment) m.getSupportFragmentManager().findFragmentById(R.id.map_fragment)).getMap();
        StringBuilder stores = new StringBuilder();
        for (Marker k : shown.getMarkers()) stores.append(k.getCaptionText()).append(' ');
        assertTrue(stores.toString(), stores.toString().contains("논현치킨") && stores.toString().contains("역삼김밥"));
        NewMoacallmanInfo info = NewMoacallmanInfo.getInstance();
        // With the default map type preference set to K, the same address tap opens the Daum map
        // screen instead.
        info.setSharePreferenceStringValue(app(), info.getPrefDefaultMapType(), "K");
        row("3004").findViewById(R.id.txt_address).performClick();
        assertEquals(DaumMapView.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detail_completeWithCash_resultOkToTab02() {
        // Cash completion: the money button completes the order and sends one push request; the
        // detail then finishes with RESULT_OK, and the reloaded list keeps 3005 without 3004.
        Tab02Delivery d = openDetail("3004");
        String shown = Host.text(d);
        assertTrue(shown, shown.contains("역삼김밥") && shown.contains("서울 강남구 강남대로 396") && shown.contains("현금"));
        d.findViewById(R.id.tab02DeliveryComplete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.customMoneyBtn).performClick();
        assertEquals("completed", order("3004").state);
        assertEquals(1, StubServer.requests("complete_season2_push.php").size());
        backToTab02(d);
        Host.until("list without it", () -> row("3004") == null && row("3005") != null);
    }

    @Test
    public void errands_detailCallCompleteThenTab03Errand() {
        // The errand detail shows its request, its own kind and the customer's phone; completing
        // it closes the screen, and the done screen for the same errand dials the customer.
        Tab02Errand e = errand(Tab02Errand.class);
        assertTrue(Host.text(e).contains("약국에서 감기약 구매 대행"));
        assertEquals("의약품", text(e, R.id.tab02ErrandType)); // the errand's own kind
        e.findViewById(R.id.tab02UserPhoneCall).performClick();
        assertEquals("tel:010-7001-3010", shadowOf(e).getNextStartedActivity().getDataString());
        e.findViewById(R.id.tab02ErrandComplete).performClick();
        // Completion runs behind the wait dialog, so its closing marks the handled reply.
        answered();
        assertEquals("completed", order("3010").state);
        assertTrue(e.isFinishing());
        Tab03Errand done = errand(Tab03Errand.class);
        assertTrue(Host.text(done).contains("010-7001-3010"));
        done.findViewById(R.id.tab03UserPhoneCall).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(done).getNextStartedActivity().getAction());
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void errandScreensStayUsableWhileTheReplyIsOnItsWay() {
        // Each case pairs an errand screen with a text that appears only once its reply is loaded.
        Object[][] cases = {{Tab02Errand.class, "약국에서 감기약 구매 대행"}, {Tab03Errand.class, "010-7001-3010"}};
        for (Object[] c : cases) {
            // A new latch per case holds the server reply while the screen is built.
            StubServer.hold = new CountDownLatch(1);
            @SuppressWarnings("unchecked")
            Activity a = errandOpened((Class<? extends Activity>) c[0]);
            // Setup returned while the reply was still held, so the screen was built without the
            // loaded text.
            assertFalse(a + " waited for the server", Host.text(a).contains((String) c[1]));
            StubServer.hold.countDown();
            Host.until(a + " detail", () -> Host.text(a).contains((String) c[1]));
        }
    }

    @Test
    public void errandCancelReturnsItToTheOpenList() {
        // Cancelling the errand puts it back to open and shows the cancel toast.
        errand(Tab02Errand.class).findViewById(R.id.tab02ErrandCancel).performClick();
        answered();
        assertEquals("open", order("3010").state);
        assertEquals("배차취소 되었습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tab02_pickupCancelAsksFirst() {
        // Order 3005 is already picked; its map button asks first, and the first button cancels
        // the pickup, back to assigned.
        openTab02();
        row("3005").findViewById(R.id.btn_map).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_btn1).performClick();
        Host.until("pickup cancelled", () -> order("3005").state.equals("assigned") && rowTime("3005").contains("배차"));
    }

    @Test
    public void tab02_pickupCancelGoesToTheOrderAskedAbout() {
        // The question about 3004 stays open while the list reloads without 3005; its confirm must
        // still cancel the pickup of 3004, not of whatever row now sits where it was.
        openTab02();
        row("3004").findViewById(R.id.btn_map).performClick();
        Host.until("picked up", () -> order("3004").state.equals("picked") && rowTime("3004").contains("픽업"));
        row("3004").findViewById(R.id.btn_map).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        order("3005").state = "completed"; // the list reloads without the other row
        // Pause and resume make Tab02 reload the list.
        tab02.pause().resume();
        Host.until("list without 3005", () -> row("3005") == null && row("3004") != null);
        ask.findViewById(R.id.custom_btn1).performClick();
        Host.until("pickup cancelled", () -> order("3004").state.equals("assigned"));
    }

    @Test
    public void tab02_longPressChangesPickupMinutesOrArrivalTime() {
        // An arrival value of 1 makes a long press on 3005 change the arrival time, while 3004
        // gets the pickup-minutes dialog.
        order("3005").arrival = "1";
        openTab02();
        row("3004").findViewById(R.id.layout_all).performLongClick();
        Dialog t = ShadowDialog.getLatestDialog();
        // Plus five on 3004's 20 minutes gives 25; the row and pojang_default take the new value.
        t.findViewById(R.id.btnPlusFiveTime).performClick();
        assertEquals("25분", text(t, R.id.textArrivalTime));
        t.findViewById(R.id.btnarrivalTimeConfirm).performClick();
        Host.until("minutes changed", () -> !t.isShowing() && rowTime("3004").startsWith("25분"));
        assertEquals("25분", order("3004").pojang_default);

        row("3005").findViewById(R.id.layout_all).performLongClick();
        Dialog a = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.btnPlusOneTime).performClick();
        a.findViewById(R.id.btnarrivalTimeConfirm).performClick();
        Host.until("arrival changed", () -> !a.isShowing());
        long ready = order("3005").entered_at + 26 * 60000L; // 25분 after the order came in, plus one
        // entered_at + 26 minutes formatted as HH:mm with ":00" appended, e.g. an order entered at
        // 12:00 is expected as "12:26:00".
        assertEquals(new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(ready)) + ":00", order("3005").arrival_time);
    }

    @Test
    public void completeRefusedBeforePickupWhereRequired() {
        // The order requires pickup and the pickup preference is on, so completing before pickup
        // is refused with a toast.
        order("3004").pickup_require = "Y";
        NewMoacallmanInfo info = NewMoacallmanInfo.getInstance();
        info.setSharePreferenceStringValue(app(), info.getPrefPickupSpeedState(), "Y");
        Tab02Delivery d = openDetail("3004");
        d.findViewById(R.id.tab02DeliveryComplete).performClick();
        assertEquals("픽업 후 완료할 수 있습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("assigned", order("3004").state);
        d.findViewById(R.id.tab02DeliveryPickUp).performClick();
        // The pickup button hides itself once the pickup reply is handled; the store then gets a
        // pickup note naming the order.
        Host.until("picked up", () -> d.findViewById(R.id.tab02DeliveryPickUp).getVisibility() == View.GONE);
        assertEquals("picked", order("3004").state);
        assertEquals("픽업완료 (3004)", StubServer.state().storeMessages.get(0).get("content")); // pickup note to the store
        d.findViewById(R.id.tab02DeliveryComplete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.customMoneyBtn).performClick();
        assertEquals("completed", order("3004").state);
    }

    @Test
    public void otherPaymentTypeOnlyWhereTheBranchAllowsIt() {
        NewMoacallmanInfo info = NewMoacallmanInfo.getInstance();
        // With payment-type change set to N the service button is refused; after setting it to Y
        // the same button completes the order as prepaid.
        info.setSharePreferenceStringValue(app(), info.getPrefGisaPaytypeChange(), "N");
        Tab02Delivery d = openDetail("3004");
        d.findViewById(R.id.tab02DeliveryComplete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.customServiceBtn).performClick();
        assertEquals("결제수단을 변경할 수 없습니다.", ShadowToast.getTextOfLatestToast());
        info.setSharePreferenceStringValue(app(), info.getPrefGisaPaytypeChange(), "Y");
        d.findViewById(R.id.tab02DeliveryComplete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.customServiceBtn).performClick();
        assertEquals("completed", order("3004").state);
        assertEquals("선결제", order("3004").payment_type);
    }

    @Test
    public void unpaidCardHandsOverToTheCardLauncher() {
        // Order 3005 unpaid by card: the card button, after the positive answer, starts the card
        // screen with the amount 32000 while the order stays picked.
        Tab02Delivery d = openDetail("3005");
        d.findViewById(R.id.tab02DeliveryComplete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.customCardBtn).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent card = shadowOf(d).getNextStartedActivity();
        assertEquals("com.velvitra.CreditCardActivity", card.getComponent().getClassName());
        assertEquals("32000", card.getStringExtra("money"));
        assertEquals("picked", order("3005").state);
        // the KICC app approves: the order is completed as paid by card and its detail closes
        CreditCardActivity pay = Robolectric.buildActivity(CreditCardActivity.class, card).setup().get();
        // The card screen starts the payment app for result; the result built by
        // PaymentJobsTest.kicc approves it, and the detail closes with the order completed as paid
        // by card.
        Intent kicc = shadowOf(pay).getNextStartedActivityForResult().intent;
        shadowOf(pay).receiveResult(kicc, Activity.RESULT_OK, PaymentJobsTest.kicc(kicc, "K3005", true));
        Host.await("paid and closed", d::isFinishing);
        assertEquals("completed/카드", order("3005").state + "/" + order("3005").payment_type);
    }

    @Test
    public void splitMustAddUpToTheOrderMoney() {
        // The split must equal the order's 32000: 10000 + 20000 = 30000 is refused with a toast
        // and no request, while 10000 + 22000 = 32000 is saved and the detail closes.
        Tab02Delivery d = openDetail("3005");
        d.findViewById(R.id.tab02DeliveryCombine).performClick();
        Dialog c = ShadowDialog.getLatestDialog();
        ((EditText) c.findViewById(R.id.et_cash_payment)).setText("10000");
        ((EditText) c.findViewById(R.id.et_card_payment)).setText("20000");
        c.findViewById(R.id.btn_apply).performClick();
        assertEquals("금액이 맞지않습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, StubServer.requests("combine_modify.php").size());
        ((EditText) c.findViewById(R.id.et_card_payment)).setText("22000");
        c.findViewById(R.id.btn_apply).performClick();
        Host.until("split saved", d::isFinishing);
        assertEquals("10000/22000", order("3005").cash_amount + "/" + order("3005").card_amount);
        // The reopened detail shows the saved split, card first, with thousands separators.
        assertTrue(Host.text(openDetail("3005")).contains("카드:22,000원 / 현금:10,000원"));
    }

    @Test
    public void prepaidSplitIsSavedAsPrepaid() {
        // The prepayment button, pressed while the cash field has focus, saves the split as 0 cash
        // and 0 card.
        Tab02Delivery d = openDetail("3005");
        d.findViewById(R.id.tab02DeliveryCombine).performClick();
        Dialog c = ShadowDialog.getLatestDialog();
        c.findViewById(R.id.et_cash_payment).requestFocus();
        c.findViewById(R.id.btn_prepayment).performClick();
        c.findViewById(R.id.btn_apply).performClick();
        Host.until("split saved", d::isFinishing);
        assertEquals("0/0", order("3005").cash_amount + "/" + order("3005").card_amount);
    }

    @Test
    public void handToAnotherRider_secondPickAfterACancel() {
        // The first choice of rider is answered with cancel, so only the second choice is handed
        // over: the order goes to rider 1003.
        Tab02Delivery d = openDetail("3004");
        assertEquals(View.VISIBLE, d.findViewById(R.id.tab02DeliveryGisaChange).getVisibility());
        d.findViewById(R.id.tab02DeliveryGisaChange).performClick();
        ListView riders = ShadowDialog.getLatestDialog().findViewById(R.id.customGisaList);
        pick(riders, 0);
        answer(DialogInterface.BUTTON_NEGATIVE);
        pick(riders, 1);
        answer(DialogInterface.BUTTON_POSITIVE);
        Host.until("handed over", d::isFinishing);
        assertEquals("1003", order("3004").gisa_seq);
        // Set after the hand-over; the next detail opened reads it and hides the hand-over button.
        StubServer.state().region("1").gisa_change = "N"; // then the branch forbids handing over
        // The detail must be handed back before openDetail, which taps a row on the reloaded Tab02
        // list.
        backToTab02(d);
        Host.until("gone from my list", () -> row("3004") == null);
        assertEquals(View.GONE, openDetail("3005").findViewById(R.id.tab02DeliveryGisaChange).getVisibility());
    }

    @Test
    public void cancelDispatchOnlyBeforePickup() {
        // Picked order 3005 has no cancel button; assigned order 3004 can be cancelled back to
        // open.
        Tab02Delivery picked = openDetail("3005");
        assertEquals(View.GONE, picked.findViewById(R.id.tab02DeliveryCancel).getVisibility());
        Tab02Delivery d = openDetail("3004");
        d.findViewById(R.id.tab02DeliveryCancel).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("open", order("3004").state);
        backToTab02(d);
    }

    @Test
    public void smsToCustomerAndStore() {
        // The first customer text opens the SMS app on the customer's number with that text and
        // logs one request; the first store text is sent as a chat to receiver C201.
        Tab02Delivery d = openDetail("3004");
        d.findViewById(R.id.tab02DeliveryUserSMS).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        Host.until("customer texts", () -> list.getAdapter().getCount() > 0);
        pick(list, 0);
        Intent sms = shadowOf(d).getNextStartedActivity();
        assertEquals("smsto:010-7001-3004", sms.getDataString());
        assertEquals("곧 도착합니다.", sms.getStringExtra("sms_body"));
        assertEquals(1, StubServer.requests("log.php").size());
        d.findViewById(R.id.tab02DeliveryStoreMessage).performClick();
        ListView store = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        Host.until("store texts", () -> store.getAdapter().getCount() > 0);
        pick(store, 0);
        Host.until("sent to the store", () -> "전송 완료".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("C201", StubServer.state().chats.get(StubServer.state().chats.size() - 1).get("rcv_code"));
    }

    @Test
    public void contactFreePhotoThenTextBeforeComplete() throws Exception {
        // Contact-free delivery: a 40×30 JPEG registered under a content URI is returned as the
        // chosen gallery image, and the send button stores it as untact_photo beginning with the
        // order number.
        order("3004").untact = "Y";
        Tab02Delivery d = openDetail("3004");
        d.findViewById(R.id.tab02DeliveryUntact).performClick();
        Dialog u = ShadowDialog.getLatestDialog();
        u.findViewById(R.id.img_pic).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 갤러리
        ShadowActivity.IntentForResult pickIt = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pickIt.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(d.getContentResolver()).registerInputStream(photo, new java.io.ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(d).receiveResult(pickIt.intent, Activity.RESULT_OK, new Intent().setData(photo));
        u.findViewById(R.id.btn_send).performClick();
        assertTrue(order("3004").untact_photo.startsWith("3004.jpg"));
        d.findViewById(R.id.tab02DeliveryComplete).performClick();
        // Completion of a contact-free order shows a completion dialog before the payment dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_complete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.customMoneyBtn).performClick();
        assertEquals("completed", order("3004").state);
    }

    @Test
    public void addressEdit_checkRecalculatesThenOkSaves() {
        // An address not found shows a toast and OK keeps the screen open; a found one shows 0.3KM
        // and 3,000원, and the order's pay stays 3500 until OK saves 3000.
        Tab02Delivery d = openDetail("3004");
        d.findViewById(R.id.tab02DeliveryModifyAddr).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(d).getNextStartedActivityForResult();
        Activity m = Robolectric.buildActivity(Tab02DeliveryNaverModify.class, edit.intent).setup().get();
        Host.advance(0); // the map is ready
        ((EditText) m.findViewById(R.id.edit_addr1)).setText("없는동 1-1");
        m.findViewById(R.id.btn_check).performClick();
        assertEquals("주소를 찾을 수 없습니다.", ShadowToast.getTextOfLatestToast());
        m.findViewById(R.id.btn_ok).performClick();
        assertFalse(m.isFinishing());
        ((EditText) m.findViewById(R.id.edit_addr1)).setText("서울 강남구 역삼동 642-7");
        m.findViewById(R.id.btn_check).performClick();
        assertEquals("0.3KM", text(m, R.id.txt_distance));
        assertEquals("3,000원", text(m, R.id.txt_fee));
        assertEquals("3500", order("3004").pay);
        m.findViewById(R.id.btn_ok).performClick();
        assertTrue(m.isFinishing());
        assertEquals("3000", order("3004").pay);
        // The result is delivered by hand, since the editor was built separately; the detail then
        // reloads with the new road address.
        shadowOf(d).receiveResult(edit.intent, Activity.RESULT_OK, null);
        Host.until("detail reloaded", () -> Host.text(d).contains("서울 강남구 논현로 508"));
        d.findViewById(R.id.tab02DeliveryModifyAddr).performClick(); // opens again on the saved address
        // Reopening the editor shows the saved lot address and its distance.
        Activity again = Robolectric.buildActivity(Tab02DeliveryNaverModify.class, shadowOf(d).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("서울 강남구 역삼동 642-7", text(again, R.id.edit_addr1));
        assertEquals("0.3KM", text(again, R.id.txt_distance));
    }

    @Test
    public void addressEditOnTheDaumMap_markerMoved() {
        // On the Daum editor a tap moves the marker; OK before the check keeps the screen open,
        // and after it saves the tapped latitude and a pay of 4000.
        NewMoacallmanInfo info = NewMoacallmanInfo.getInstance();
        info.setSharePreferenceStringValue(app(), info.getPrefDefaultMapType(), "K");
        Tab02Delivery d = openDetail("3004");
        d.findViewById(R.id.tab02DeliveryModifyAddr).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(d).getNextStartedActivityForResult();
        Tab02DeliveryModify m = Robolectric.buildActivity(Tab02DeliveryModify.class, edit.intent).setup().get();
        m.onMapViewSingleTapped(null, MapPoint.mapPointWithGeoCoord(37.5227, 127.0338)); // 2.5 km from the store
        m.findViewById(R.id.btn_ok).performClick();
        assertFalse(m.isFinishing());
        m.findViewById(R.id.btn_check).performClick();
        m.findViewById(R.id.btn_ok).performClick();
        assertTrue(m.isFinishing());
        assertEquals("37.5227/4000", order("3004").lat + "/" + order("3004").pay);
    }

    @Test
    public void storeChatSmsOpensTheSmsApp() {
        // The chat screen needs the shop's number, name and phone as extras; its SMS button uses
        // the phone for the smsto address.
        Intent in = new Intent(app(), Tab04ChatDetailActivity.class).putExtra("shopSeq", "201")
                .putExtra("shopName", "역삼김밥").putExtra("shopPhone", "02-567-1201");
        Activity chat = Robolectric.buildActivity(Tab04ChatDetailActivity.class, in).setup().get();
        chat.findViewById(R.id.btn_sms).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        Host.until("store texts", () -> list.getAdapter().getCount() > 0);
        pick(list, 0);
        assertEquals("smsto:02-567-1201", shadowOf(chat).getNextStartedActivity().getDataString());
    }

    // ------------------------------------------------------------------ helpers

    /** Taps a button of the latest AlertDialog (its listener runs from the main looper). */
    private static void answer(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        Host.advance(0);
    }

    private static void pick(ListView list, int position) {
        // Builds a fresh view for that position and clicks it, passing the position as the id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String text(Object owner, int id) {
        // Looks the view up on a Dialog or an Activity, so the same helper serves both.
        View v = owner instanceof Dialog ? ((Dialog) owner).findViewById(id) : ((Activity) owner).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private ActivityController<Tab02> openTab02() {
        // A new tab host each call, so the static tab host read below belongs to it.
        Robolectric.buildActivity(TabMainActivity.class, tabsIntent).setup();
        // The spec tagged "배차" holds the Tab02 intent.
        ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(TabMainActivity.mTabHost).getSpecByTag("배차"));
        tab02 = Robolectric.buildActivity(Tab02.class, spec.getContentAsIntent()).setup();
        Host.until("my orders", () -> row("3004") != null);
        return tab02;
    }

    /** The row of an order on Tab02 (by its address), after a layout pass; null when not listed. */
    private View row(String seq) {
        RecyclerView rv = tab02.get().findViewById(R.id.recyclerView);
        // A fixed 1080×6000 layout so the list lays out its children before rows are searched;
        // rows are matched by address, so the first row with an equal address wins.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            if (((TextView) v.findViewById(R.id.txt_address)).getText().toString().equals(order(seq).addr)) return v;
        }
        return null;
    }

    private String rowTime(String seq) {
        View v = row(seq);
        // An empty string when the order is not listed.
        return v == null ? "" : ((TextView) v.findViewById(R.id.txt_time_right)).getText().toString();
    }

    /** Taps the row as the rider does and starts the detail screen Tab02 asked for. */
    private Tab02Delivery openDetail(String seq) {
        if (tab02 == null) openTab02();
        row(seq).findViewById(R.id.layout_all).performClick();
        // The tap's start is recorded both for result and as a plain start; both are taken so
        // later checks on Tab02 see only newer starts.
        Intent in = shadowOf(tab02.get()).getNextStartedActivityForResult().intent;
        shadowOf(tab02.get()).getNextStartedActivity(); // the same start, also listed as a plain one
        Tab02Delivery d = Robolectric.buildActivity(Tab02Delivery.class, in).setup().get();
        // Waits until the store name is filled, i.e. the detail reply is shown.
        Host.until("detail", () -> ((TextView) d.findViewById(R.id.tab02DeliveryStoreName)).length() > 0);
        return d;
    }

    /** The finished detail screen's result handed to Tab02, which reloads when it comes back to front. */
    private void backToTab02(Activity d) {
        assertTrue(d.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        // Tab02 gets the result for the detail's own intent before it comes back to the front.
        shadowOf(tab02.get()).receiveResult(d.getIntent(), Activity.RESULT_OK, null);
        tab02.pause().resume();
    }

    /**
     * An errand screen on the seed errand 3010 (store 201). No list of this code starts them (Tab02's and Tab03's
     * errand buttons only switch the list), so it gets the extras the screens read, as an errand row would give.
     */
    private static <T extends Activity> T errand(Class<T> screen) {
        // Waits for the wait dialog to close before returning, unlike errandOpened.
        T a = errandOpened(screen);
        answered();
        return a;
    }

    private static <T extends Activity> T errandOpened(Class<T> screen) {
        // udid 201, Request_seq 3010 and gisa_seq 1001 are the extras read by the errand screens.
        Intent in = new Intent(app(), screen).putExtra("udid", "201").putExtra("Request_seq", "3010").putExtra("gisa_seq", "1001");
        return Robolectric.buildActivity(screen, in).setup().get();
    }

    /** Waits for the errand screen's reply: its wait dialog closes when the reply is handled. */
    private static void answered() {
        // Relies on the wait dialog being the latest dialog shown.
        Host.until("reply", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static Order order(String seq) {
        return StubServer.state().order(seq);
    }

    private static android.app.Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
