package stub.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.StubServer.Part;
import stub.server.StubServer.Req;
import stub.server.StubServer.Resp;
import stub.server.StubServer.Router;
import stub.server.StubState.Order;
import stub.server.StubState.Rider;
import stub.server.StubState.Store;

/**
 * Stand-in for the dispatch server's raw endpoints of the rider's own orders: Tab02Delivery's
 * complete / push / card check / payment-type change / pickup note / SMS log / rider list / dispatch
 * cancel / contact-free photo, the arrival or pickup time change (Tab02DeliveryArrivalTimeDialog),
 * the address edit with fee recalculation (Tab02DeliveryModify, Tab02DeliveryNaverModify) and the
 * errand detail / complete / cancel (Tab02Errand, Tab03Errand). Tab02Delivery's replies are JSON
 * arrays read at their first element ([{"result":"Y","msg":""}] = success).
 */
final class MyOrdersEndpoints {

    private MyOrdersEndpoints() {}

    private static final String A = "/mobile_svc/android/";

    static void register(Router r) {
        r.on(A + "gh_svc_state_gisa_bedal_complete_season2_update.php", MyOrdersEndpoints::complete);
        r.on(A + "gh_svc_state_gisa_bedal_complete_season2_push.php", MyOrdersEndpoints::completePush);
        r.on(A + "gh_svc_state_gisa_bedal_card_check.php", MyOrdersEndpoints::cardCheck);
        r.on(A + "gh_svc_state_gisa_bedal_cash_change_season2.php", MyOrdersEndpoints::paymentType);
        r.on(A + "gh_svc_history_gisa_bedal_msg_season2.php", MyOrdersEndpoints::pickupNote);
        r.on(A + "log.php", MyOrdersEndpoints::smsLog);
        r.on(A + "gh_svc_history_gisa_change_season2.php", MyOrdersEndpoints::riders);
        r.on(A + "gh_svc_history_gisa_bedal_cancle.php", MyOrdersEndpoints::cancel);
        r.on("untact.dispatch.example", "/untact_upload.php", MyOrdersEndpoints::untactPhoto);
        r.on(A + "arrivalTimeChange.php", MyOrdersEndpoints::arrivalTime);
        r.on(A + "gh_svc_gisa_modify_addr.php", MyOrdersEndpoints::modifyAddr);
        r.on(A + "gh_svc_history_gisa_bedal_simburum_detail_season2.php", MyOrdersEndpoints::errandDetail);
        r.on(A + "gh_svc_state_gisa_bedal_simburum_complete_season2.php", MyOrdersEndpoints::errandComplete);
        r.on(A + "gh_svc_history_gisa_simburum_cancle.php", MyOrdersEndpoints::errandCancel);
    }

    private static StubState st() {
        return StubServer.state();
    }

    private static Resp result(String result, String msg) {
        return Resp.json(Arrays.asList(StubServer.map("result", result, "msg", msg)));
    }

    /** The order of this request when the asking rider has it in work (assigned / picked up), else null. */
    private static Order mine(Req q, String gisaKey) {
        Order o = st().order(q.p("company_seq"), q.p("request_seq"));
        if (o == null || !o.gisa_seq.equals(q.p(gisaKey))) return null;
        return o.state.equals("assigned") || o.state.equals("picked") ? o : null;
    }

    private static boolean cardPaid(Order o) {
        return !st().approvedCard(o.request_seq).isEmpty();
    }

    // ------------------------------------------------------------------ Tab02Delivery

    /** Completes the order with the payment type; refused before pickup where the store requires it. */
    static Resp complete(Req q) {
        Order o = mine(q, "gisa_seq");
        if (o == null) return result("N", "완료할 수 없는 주문입니다.");
        if (o.pickup_require.equals("Y") && !o.state.equals("picked")) return result("N", "픽업 후 완료할 수 있습니다.");
        String type = q.p("payment_type");
        if (!Arrays.asList("현금", "카드", "선결제").contains(type)) return result("N", "결제수단이 올바르지 않습니다.");
        if (type.equals("카드") && !cardPaid(o)) return result("N", "카드결제 후 완료할 수 있습니다.");
        completeAs(o, type);
        return result("Y", "");
    }

    /** The order completed now, paid with this payment type (also a card approval's completion). */
    static void completeAs(Order o, String paymentType) {
        o.payment_type = paymentType;
        o.state = "completed";
        o.completed_at = System.currentTimeMillis();
    }

    /** The store is told of a completed order (kept as a store note). */
    static Resp completePush(Req q) {
        Order o = st().order(q.p("company_seq"), q.p("request_seq"));
        if (o == null || !o.state.equals("completed")) return result("N", "완료되지 않은 주문입니다.");
        note(o, q.p("gisa_seq"), "배달완료");
        return result("Y", "");
    }

    /** Y when the order already has an approved card payment. */
    static Resp cardCheck(Req q) {
        Order o = st().order(q.p("company_seq"), q.p("request_seq"));
        return result(o != null && cardPaid(o) ? "Y" : "N", "");
    }

    static Resp paymentType(Req q) {
        Order o = mine(q, "gisa_seq");
        String type = q.p("payment_type");
        if (o == null || !Arrays.asList("현금", "카드", "선결제").contains(type)) return result("N", "결제수단을 변경할 수 없습니다.");
        o.payment_type = type;
        return result("Y", "");
    }

    /** Pickup-speed note to the store. */
    static Resp pickupNote(Req q) {
        Order o = st().order(q.p("company_seq"), q.p("request_seq"));
        if (o == null || !o.state.equals("picked")) return result("N", "");
        note(o, q.p("gisa_seq"), "픽업완료");
        return result("Y", "");
    }

    private static void note(Order o, String gisa, String content) {
        Rider r = st().rider(gisa);
        Map<String, String> row = new LinkedHashMap<>();
        row.put("company_seq", o.company_seq);
        row.put("gisa_seq", gisa);
        row.put("gisa_name", r == null ? "" : r.name);
        row.put("content", content + " (" + o.request_seq + ")");
        row.put("time", StubState.fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        st().storeMessages.add(row);
    }

    /** An SMS to the customer is logged against the order (only to the order's own phone). */
    static Resp smsLog(Req q) {
        Order o = st().order(q.p("company_seq"), q.p("request_seq"));
        return result(o != null && o.phone.equals(q.p("phone")) ? "Y" : "N", "");
    }

    /** The other riders of the order's region who can take it over. */
    static Resp riders(Req q) {
        Order o = mine(q, "gisa_seq");
        List<Map<String, Object>> rows = new ArrayList<>();
        if (o != null) {
            for (Rider r : st().riders) {
                if (r.region_seq.equals(o.region_seq) && !r.gisa_seq.equals(o.gisa_seq))
                    rows.add(StubServer.map("result", "Y", "Gisa_seq", r.gisa_seq, "Gisa_name", r.name));
            }
        }
        if (rows.isEmpty()) rows.add(StubServer.map("result", "N"));
        return Resp.json(rows);
    }

    /** Dispatch cancel: an order not yet picked up goes back to the open list. */
    static Resp cancel(Req q) {
        Order o = mine(q, "gisa_seq");
        if (o == null) return Resp.json(Arrays.asList(StubServer.map("result", "N", "p_type", "", "p_value", "", "msg", "취소할 수 없는 주문입니다.")));
        if (o.state.equals("picked")) return Resp.json(Arrays.asList(StubServer.map("result", "N", "p_type", "", "p_value", "", "msg", "픽업한 주문은 배차취소할 수 없습니다.")));
        o.state = "open";
        o.gisa_seq = "";
        o.assigned_at = 0;
        return Resp.json(Arrays.asList(StubServer.map("result", "Y", "p_type", "", "p_value", "", "msg", "배차가 취소되었습니다.")));
    }

    /** Contact-free photo (multipart untact_img): kept with the order when it is a JPEG. */
    static Resp untactPhoto(Req q) {
        Order o = mine(q, "gisa_seq");
        Part img = q.parts.get("untact_img");
        boolean jpeg = img != null && img.data.length > 2 && (img.data[0] & 0xff) == 0xff && (img.data[1] & 0xff) == 0xd8;
        if (o == null || !jpeg) return result("N", "사진을 전송할 수 없습니다.");
        o.untact_photo = img.filename + " (" + img.data.length + " bytes)";
        return result("Y", "");
    }

    // ------------------------------------------------------------------ Tab02 arrival / pickup time

    /**
     * Arrival "0": the pickup time in minutes (pojang_default, keeping its "배차 후 " prefix) moves by
     * PickupTimeChange; otherwise the arrival time becomes ArrivalTime (HHmm). MyAsyncTaskTab02 reads
     * one object {"Result","Message"}.
     */
    static Resp arrivalTime(Req q) {
        Order o = st().order(q.p("CompanySeq"), q.p("RequestSeq"));
        if (o == null || !(o.state.equals("assigned") || o.state.equals("picked")))
            return Resp.json(StubServer.map("Result", "N", "Message", "변경할 수 없는 주문입니다."));
        try {
            if (o.arrival.equals("0")) {
                int minutes = Integer.parseInt(q.p("PojangDefault")) + Integer.parseInt(q.p("PickupTimeChange"));
                if (minutes <= 0) return Resp.json(StubServer.map("Result", "N", "Message", "요청시간이 올바르지 않습니다."));
                o.pojang_default = (o.pojang_default.contains("배차 후") ? "배차 후 " : "") + minutes + "분";
            } else {
                String t = q.p("ArrivalTime");
                if (!t.matches("\\d{4}")) return Resp.json(StubServer.map("Result", "N", "Message", "도착시간이 올바르지 않습니다."));
                o.arrival_time = t.substring(0, 2) + ":" + t.substring(2) + ":00";
            }
        } catch (NumberFormatException e) {
            return Resp.json(StubServer.map("Result", "N", "Message", "요청시간이 올바르지 않습니다."));
        }
        return Resp.json(StubServer.map("Result", "Y", "Message", "변경되었습니다."));
    }

    // ------------------------------------------------------------------ address edit

    /**
     * proc_method=fee: the new point (modify_lat/lng when the marker moved, else the typed address
     * found among the addresses the server knows) gives the distance from the store and the fee
     * (3,000 won up to 1 km, 500 won for each further started km). proc_method=modify saves it.
 * Replies one object (MyAsyncTaskTab02Modify).
     */
    static Resp modifyAddr(Req q) {
        Order o = st().order(q.p("company_seq"), q.p("request_seq"));
        if (o == null || !(o.state.equals("assigned") || o.state.equals("picked")))
            return Resp.json(StubServer.map("result_state", "N", "result_msg", "수정할 수 없는 주문입니다."));
        Store s = st().store(o.company_seq);
        if (q.p("proc_method").equals("modify")) {
            o.addr = (q.p("order_addr1") + " " + q.p("order_addr2")).trim();
            o.new_addr = q.p("trans_addr");
            o.lat = q.p("order_lat");
            o.lng = q.p("order_lng");
            o.pay = q.p("delivery_fee");
            o.modify_addr1 = q.p("order_addr1");
            o.modify_addr2 = q.p("order_addr2");
            o.modify_distance = q.p("delivery_distance");
            return Resp.json(StubServer.map("result_state", "Y", "result_msg", "수정되었습니다."));
        }
        String addr = q.p("order_addr1").trim(), lat = q.p("modify_lat"), lng = q.p("modify_lng"), trans = addr;
        if (lat.isEmpty() || lat.equals("0")) {
            lat = "";
            for (Order k : st().orders) {
                if (k.addr.equals(addr) || k.new_addr.equals(addr)) {
                    lat = k.lat;
                    lng = k.lng;
                    trans = k.new_addr;
                }
            }
            // the order's own point: Tab02DeliveryNaverModify moves its marker to order_lat/lng before it reads the state
            if (lat.isEmpty()) return Resp.json(StubServer.map("result_state", "N", "result_msg", "주소를 찾을 수 없습니다.", "trans_addr", o.new_addr,
                    "order_lat", o.lat, "order_lng", o.lng, "delivery_distance", "", "delivery_fee", o.pay));
        }
        double km = distanceKm(Double.parseDouble(s.lat), Double.parseDouble(s.lng), Double.parseDouble(lat), Double.parseDouble(lng));
        long fee = 3000 + 500 * (long) Math.ceil(Math.max(0, km - 1));
        return Resp.json(StubServer.map("result_state", "Y", "result_msg", "", "trans_addr", trans, "order_lat", lat,
                "order_lng", lng, "delivery_distance", String.format("%.1f", km), "delivery_fee", String.valueOf(fee)));
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ------------------------------------------------------------------ errands (udid = the store's company_seq)

    static Resp errandDetail(Req q) {
        Order o = st().order(q.p("udid"), q.p("request_seq"));
        if (o == null || !o.type.equals("S") || !o.gisa_seq.equals(q.p("gisa_seq"))) return Resp.json(new ArrayList<Object>());
        String state = o.state.equals("assigned") ? "배차" : o.state.equals("picked") ? "픽업" : o.state.equals("completed") ? "완료" : "취소";
        Map<String, Object> m = StubServer.map("result", "Y", "Udid", o.company_seq, "Request_seq", o.request_seq,
                "Gisa_seq", o.gisa_seq, "Cus_Item", o.cus_item, "ItemType", o.item_type,
                "Enter_Date1", StubState.fmt(o.entered_at, "yy/MM/dd"), "Enter_Date2", StubState.fmt(o.entered_at, "HH:mm:ss"),
                "Phone", o.phone, "User_Position", o.new_addr + " (" + o.addr + ")", "Memo", o.memo,
                "Execute_Day", StubState.fmt(o.entered_at, "yyyy-MM-dd"), "State", state, "Pay", o.pay,
                "Cancle", o.state.equals("assigned") ? "Y" : "N");
        return Resp.json(Arrays.asList(m));
    }

    static Resp errandComplete(Req q) {
        Order o = st().order(q.p("request_udid"), q.p("request_seq"));
        if (o == null || !o.type.equals("S") || !o.gisa_seq.equals(q.p("gisa_num")) || !(o.state.equals("assigned") || o.state.equals("picked")))
            return result("N", "완료할 수 없는 심부름입니다.");
        o.state = "completed";
        o.completed_at = System.currentTimeMillis();
        return result("Y", "");
    }

    static Resp errandCancel(Req q) {
        Order o = st().order(q.p("company_seq"), q.p("request_seq"));
        if (o == null || !o.type.equals("S") || !o.gisa_seq.equals(q.p("gisa_seq")) || !o.state.equals("assigned"))
            return result("N", "취소할 수 없는 심부름입니다.");
        o.state = "open";
        o.gisa_seq = "";
        o.assigned_at = 0;
        return result("Y", "");
    }
}
