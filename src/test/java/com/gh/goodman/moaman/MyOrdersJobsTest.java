package com.gh.goodman.moaman;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gh.goodman.moaman.tab.Tab02;
import com.gh.goodman.moaman.tab.Tab02Delivery;
import com.gh.goodman.moaman.tab.Tab02Errand;
import com.gh.goodman.moaman.tab.Tab03Errand;
import com.gh.goodman.moaman.tab.TabMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;
import stub.server.StubState.Order;

/** J8 Tab02 my orders, J9 Tab02Delivery (detail screen and its dialogs), J10 errands, against the stand-in. */
@RunWith(AppTestRunner.class)
public class MyOrdersJobsTest {
    private ActivityController<Tab02> tab02;
    private Intent tabsIntent;

    @Before
    public void setUp() {
        Host.prepare();
        Tab02.Tab02Count = 0; // as in a fresh app process (the tests share one)
        tabsIntent = Host.login("rider01", "pass1234");
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void j8_myOrders_pickupAndMap() {
        Tab02 t = openTab02().get();
        assertEquals("배달대행 (2)", ((TextView) t.findViewById(R.id.tab02BtnDelivery)).getText().toString());
        assertTrue(Host.text(row("3004")).contains("역삼김밥"));
        row("3004").findViewById(R.id.btn_map).performClick();
        Host.until("picked up", () -> order("3004").state.equals("picked") && rowTime("3004").contains("픽업"));
        row("3004").findViewById(R.id.txt_address).performClick();
        Intent map = shadowOf(t).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(order("3004").lat, map.getStringExtra("endLat"));
        assertEquals("역삼김밥", map.getStringExtra("storeName"));
    }

    @Test
    public void j9_detail_completeWithCash_resultOkToTab02() {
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
    public void j10_errands_detailCallCompleteThenTab03Errand() {
        Intent in = new Intent().putExtra("udid", "201").putExtra("Request_seq", "3010").putExtra("gisa_seq", "1001");
        Tab02Errand e = Robolectric.buildActivity(Tab02Errand.class, new Intent(in).setClass(app(), Tab02Errand.class)).setup().get();
        assertTrue(Host.text(e).contains("약국에서 감기약 구매 대행"));
        e.findViewById(R.id.tab02UserPhoneCall).performClick();
        assertEquals("tel:010-7001-3010", shadowOf(e).getNextStartedActivity().getDataString());
        e.findViewById(R.id.tab02ErrandComplete).performClick();
        assertEquals("completed", order("3010").state);
        assertTrue(e.isFinishing());
        Tab03Errand done = Robolectric.buildActivity(Tab03Errand.class, new Intent(in).setClass(app(), Tab03Errand.class)).setup().get();
        assertTrue(Host.text(done).contains("010-7001-3010"));
        done.findViewById(R.id.tab03UserPhoneCall).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(done).getNextStartedActivity().getAction());
    }

    // ------------------------------------------------------------------ helpers

    private ActivityController<Tab02> openTab02() {
        Robolectric.buildActivity(TabMainActivity.class, tabsIntent).setup();
        ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(TabMainActivity.mTabHost).getSpecByTag("배차"));
        tab02 = Robolectric.buildActivity(Tab02.class, spec.getContentAsIntent()).setup();
        Host.until("my orders", () -> row("3004") != null);
        return tab02;
    }

    /** The row of an order on Tab02 (by its address), after a layout pass; null when not listed. */
    private View row(String seq) {
        RecyclerView rv = tab02.get().findViewById(R.id.recyclerView);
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
        return v == null ? "" : ((TextView) v.findViewById(R.id.txt_time_right)).getText().toString();
    }

    /** Taps the row as the rider does and starts the detail screen Tab02 asked for. */
    private Tab02Delivery openDetail(String seq) {
        if (tab02 == null) openTab02();
        row(seq).findViewById(R.id.layout_all).performClick();
        Intent in = shadowOf(tab02.get()).getNextStartedActivityForResult().intent;
        Tab02Delivery d = Robolectric.buildActivity(Tab02Delivery.class, in).setup().get();
        Host.until("detail", () -> ((TextView) d.findViewById(R.id.tab02DeliveryStoreName)).length() > 0);
        return d;
    }

    /** The finished detail screen's result handed to Tab02, which reloads when it comes back to front. */
    private void backToTab02(Activity d) {
        assertTrue(d.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        shadowOf(tab02.get()).receiveResult(d.getIntent(), Activity.RESULT_OK, null);
        tab02.pause().resume();
    }

    private static Order order(String seq) {
        return StubServer.state().order(seq);
    }

    private static android.app.Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
