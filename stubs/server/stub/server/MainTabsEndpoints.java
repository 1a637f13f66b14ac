package stub.server;

import java.util.Arrays;
import java.util.List;

import stub.server.StubServer.Req;
import stub.server.StubServer.Resp;
import stub.server.StubServer.Router;
import stub.server.StubState.Order;
import stub.server.StubState.Rider;
import stub.server.StubState.Store;

/**
 * Stand-in for the page the main tab screen opens on a long press of 배차 (TabMainActivity → Tab05WebViewActivity):
 * order_add.php, the order list of the rider's gonggu groups (GET udid, mregion_seq, gisa_num, gongu_list), as
 * HTML: the open orders of those groups, oldest first, with store, address and fee.
 */
final class MainTabsEndpoints {

    private MainTabsEndpoints() {}

    static void register(Router r) {
        r.on("/mobile_svc/android/order_add.php", MainTabsEndpoints::orderList);
    }

    static Resp orderList(Req q) {
        StubState st = StubServer.state();
        Rider rider = st.rider(q.p("gisa_num"));
        if (rider == null) return Resp.status(404, "기사 정보가 없습니다.");
        List<String> groups = Arrays.asList((q.p("gongu_list").isEmpty() ? rider.gongu_list : q.p("gongu_list")).split(","));
        StringBuilder rows = new StringBuilder();
        st.orders.stream().filter(o -> o.state.equals("open") && o.region_seq.equals(q.p("mregion_seq")) && groups.contains(o.fregion_seq))
                .sorted((a, b) -> Long.compare(a.entered_at, b.entered_at)).forEach(o -> rows.append(row(st, o)));
        return Resp.html("<html><body><h3>오더 리스트</h3><table>" + rows + "</table></body></html>");
    }

    private static String row(StubState st, Order o) {
        Store s = st.store(o.company_seq);
        return "<tr><td>" + StubServer.xmlText(s == null ? "" : s.name) + "</td><td>" + StubServer.xmlText(o.addr)
                + "</td><td>" + o.payment_type + " " + o.money + " / " + o.pay + "</td></tr>";
    }
}
