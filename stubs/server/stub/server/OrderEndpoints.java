package stub.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.StubServer.Req;
import stub.server.StubServer.Resp;
import stub.server.StubServer.Router;
import stub.server.StubState.Order;
import stub.server.StubState.Payment;
import stub.server.StubState.Rider;
import stub.server.StubState.Store;

/**
 * Stand-in for the dispatch server's order endpoints the app reaches through Retrofit: the open
 * list (Tab01), accept / wait-popup / errand accept, the map of the rider's orders, my orders
 * (Tab02) with pickup and pickup cancel, counts, completed orders (Tab03), order detail, cash
 * cancel, handing an order to another rider and the cash/card split. Rows use the keys of the
 * app's Gson models (Tab01ListModel, Tab02ListModel, Tab03ListModel, Tab02DetailModel, ...).
 */
final class OrderEndpoints {

    private OrderEndpoints() {}

    static void register(Router r) {
        r.on("/mobile_svc/android/gh_svc_state_gisa_bedal_season2_v1.0.php", OrderEndpoints::openList);
        r.on("/mobile_svc/android/gh_svc_state_gisa_bedal_ok_season2_complete_update_v1.0.php", OrderEndpoints::take);
        r.on("/mobile_svc/android/gh_svc_state_gisa_simburum_ok_season2.php", OrderEndpoints::takeErrand);
        r.on("/mobile_svc/android/gh_svc_state_gisa_bedal_ok_season2_popup_update_v1.0.php", OrderEndpoints::popup);
        r.on("/mobile_svc/android/map_v1.0.php", OrderEndpoints::myOrdersMap);
        r.on("/mobile_svc/android/gh_svc_history_gisa_bedal_season2.php", OrderEndpoints::myList);
        r.on("/mobile_svc/android/gh_svc_state_gisa_bedal_pickup_season2.php", OrderEndpoints::pickup);
        r.on("/mobile_svc/android/gh_svc_state_gisa_bedal_pickup_cancel_season2.php", OrderEndpoints::pickupCancel);
        r.on("/mobile_svc/android/get_allocate_count.php", OrderEndpoints::allocateCount);
        r.on("/mobile_svc/android/get_complete_count.php", OrderEndpoints::completeCount);
        r.on("/mobile_svc/android/gh_svc_history_gisa_bedal_clear_season2_v1.0.php", OrderEndpoints::completedList);
        r.on("/mobile_svc/android/pppdw_gh_svc_history_gisa_bedal_detail_season2.php", OrderEndpoints::detail);
        r.on("/mobile_svc/android/bedal_payment_cancel.php", OrderEndpoints::cashCancel);
        r.on("/mobile_svc/android/gh_svc_history_gisa_change_update_season2.php", OrderEndpoints::changeRider);
        r.on("/mobile_svc/android/gh_svc_state_gisa_bedal_combine_modify.php", OrderEndpoints::combineModify);
    }

    private static StubState st() {
        return StubServer.state();
    }

    private static final long MIN = 60000L;

    /** The app's state letters: P assigned, U picked up, E completed, C cancelled, O open. */
    static String stateCode(Order o) {
        switch (o.state) {
            case "assigned": return "P";
            case "picked": return "U";
            case "completed": return "E";
            case "cancelled": return "C";
            default: return "O";
        }
    }

    static int pojangMinutes(Order o) {
        String digits = o.pojang_default.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static List<String> csv(String s) {
        List<String> out = new ArrayList<>();
        for (String x : s.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    private static String charge(Rider r) {
        return r == null ? "0" : r.charge_money;
    }

    /** Fields every list row shares (Tab01/02/03 models). */
    private static Map<String, Object> baseRow(Order o) {
        Store s = st().store(o.company_seq);
        Map<String, Object> m = new LinkedHashMap<>();
        long ready = o.entered_at + pojangMinutes(o) * MIN;
        m.put("result", "Y");
        m.put("Request_seq", o.request_seq);
        m.put("Company_seq", o.company_seq);
        m.put("Type", o.type);
        m.put("StoreName", s == null ? "" : s.name);
        m.put("Addr", o.addr);
        m.put("NewAddr", o.new_addr);
        m.put("gisa_memo", o.gisa_memo);
        m.put("Memo", o.memo);
        m.put("memo", o.memo);
        m.put("PaymentType", o.payment_type);
        m.put("newPaymentType", o.payment_type);
        m.put("Pay", o.pay);
        m.put("Money", o.money);
        m.put("Arrival", o.arrival);
        m.put("ArrivalTime", o.arrival_time.isEmpty() ? StubState.fmt(ready, "HH:mm:ss") : o.arrival_time);
        m.put("ArrivalDate", StubState.fmt(ready, "yy/MM/dd"));
        m.put("RequestTime", StubState.fmt(ready, "HH:mm"));
        m.put("pojangDefault", o.pojang_default);
        m.put("pojangDate", StubState.fmt(ready, "HH:mm"));
        m.put("Enter_date1", StubState.fmt(o.entered_at, "yy/MM/dd"));
        m.put("Enter_date2", StubState.fmt(o.entered_at, "HH:mm:ss"));
        m.put("Region_seq", o.region_seq);
        m.put("FRegion_seq", o.fregion_seq);
        m.put("Lat", o.lat);
        m.put("Lng", o.lng);
        m.put("Lat2", s == null ? "" : s.lat);
        m.put("Lng2", s == null ? "" : s.lng);
        m.put("order_addr", o.addr);
        m.put("region_add_money", o.region_add_money);
        m.put("penalty_money", o.penalty_money);
        m.put("company_seq_array", o.company_seq);
        m.put("company_name", s == null ? "" : s.name);
        m.put("company_lat", s == null ? "" : s.lat);
        m.put("company_lng", s == null ? "" : s.lng);
        m.put("destination_lat", o.lat);
        m.put("destination_lng", o.lng);
        m.put("State", stateCode(o));
        m.put("authNo", o.auth_no);
        m.put("authDate", o.auth_date);
        m.put("SaupNum", s == null ? "" : s.saup_num);
        m.putAll(st().config.list_defaults);
        return m;
    }

    // ------------------------------------------------------------------ Tab01

    /** Open orders of the region in the rider's gonggu groups, minus blocked regions/stores, oldest first. */
    static Resp openList(Req q) {
        Rider r = st().rider(q.p("gisa_num"));
        if (r == null) return Resp.json(Arrays.asList(StubServer.map("result", "X")));
        List<String> gongu = csv(q.p("gongu_list").isEmpty() ? r.gongu_list : q.p("gongu_list"));
        List<String> blockRegion = q.params.containsKey("block_region_seq") ? csv(q.p("block_region_seq")) : r.block_region_seq;
        List<String> blockCompany = q.params.containsKey("block_company_seq") ? csv(q.p("block_company_seq")) : r.block_company_seq;
        String region = q.p("mregion_seq").isEmpty() ? r.region_seq : q.p("mregion_seq");
        List<Order> open = new ArrayList<>();
        for (Order o : st().orders) {
            if (!o.state.equals("open")) continue;
            if (!o.held_by.isEmpty() && !o.held_by.equals(r.gisa_seq)) continue;
            if (!o.region_seq.equals(region) || (!gongu.isEmpty() && !gongu.contains(o.fregion_seq))) continue;
            if (blockRegion.contains(o.fregion_seq) || blockRegion.contains(o.region_seq) || blockCompany.contains(o.company_seq)) continue;
            if (q.p("check_my_group").equals("M") && !csv(r.region_my_group_list).contains(o.fregion_seq)) continue;
            open.add(o);
        }
        open.sort(Comparator.comparingLong((Order o) -> o.entered_at));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Order o : open) {
            Map<String, Object> m = baseRow(o);
            m.put("ChargeMoney", charge(r));
            m.put("my_group", csv(r.region_my_group_list).contains(o.fregion_seq) ? "M" : "");
            m.put("Bedal_no", o.type.equals("B") ? o.request_seq : "");
            m.put("Simburum_no", o.type.equals("S") ? o.request_seq : "");
            Store s = st().store(o.company_seq);
            m.put("company_position", s == null ? "" : s.lat + "," + s.lng);
            rows.add(m);
        }
        if (rows.isEmpty()) {
            Map<String, Object> m = new LinkedHashMap<>(st().config.list_defaults);
            m.put("result", "N");
            m.put("ChargeMoney", charge(r));
            rows.add(m);
        }
        return Resp.json(rows);
    }

    private static Resp answer(String ret, String msg) {
        return Resp.json(Arrays.asList(StubServer.map("return", ret, "msg", msg)));
    }

    /** Accept: assigns an open order to the rider; anyone later gets the "already taken" reply (code D). */
    static Resp take(Req q) {
        return assign(q.p("gisa_num"), q.p("company_seq"), q.p("request_seq"));
    }

    /** Errand accept: the app sends the store as request_udid. */
    static Resp takeErrand(Req q) {
        return assign(q.p("gisa_num"), q.p("request_udid"), q.p("request_seq"));
    }

    private static Resp assign(String gisa, String company, String request) {
        Rider r = st().rider(gisa);
        if (r == null) return answer("N", "E:기사 정보가 없습니다.");
        Order o = st().order(company, request);
        if (o == null) return answer("N", "E:존재하지 않는 주문입니다.");
        if (!o.state.equals("open")) return answer("N", "D:이미 배차된 주문입니다.");
        if (!o.held_by.isEmpty() && !o.held_by.equals(gisa)) return answer("N", "D:다른 기사님이 배차 확인중입니다.");
        o.state = "assigned";
        o.gisa_seq = gisa;
        o.held_by = "";
        o.assigned_at = System.currentTimeMillis();
        return answer("Y", "배차되었습니다.");
    }

    /** Wait popup: open holds the order for this rider, close releases it. */
    static Resp popup(Req q) {
        String gisa = q.p("gisa_num");
        Order o = st().order(q.p("company_seq"), q.p("request_seq"));
        if (o == null) return answer("N", "E:존재하지 않는 주문입니다.");
        if (q.p("popup_type").equals("close")) {
            if (o.held_by.equals(gisa)) o.held_by = "";
            return answer("Y", "");
        }
        if (!o.state.equals("open")) return answer("N", "D:이미 배차된 주문입니다.");
        if (!o.held_by.isEmpty() && !o.held_by.equals(gisa)) return answer("N", "D:다른 기사님이 배차 확인중입니다.");
        o.held_by = gisa;
        return answer("Y", "");
    }

    /** The rider's assigned and picked-up orders for the map (GetTab01MapBechaModel). */
    static Resp myOrdersMap(Req q) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Order o : st().orders) {
            if (!o.gisa_seq.equals(q.p("gisa_seq")) || !(o.state.equals("assigned") || o.state.equals("picked"))) continue;
            Store s = st().store(o.company_seq);
            rows.add(StubServer.map("proc_state", stateCode(o), "company_lat", s == null ? "" : s.lat,
                    "company_lng", s == null ? "" : s.lng, "destination_lat", o.lat, "destination_lng", o.lng,
                    "company_seq", o.company_seq, "company_name", s == null ? "" : s.name));
        }
        return Resp.json(rows);
    }

    // ------------------------------------------------------------------ Tab02

    private static int count(String gisa, String type, String... states) {
        int n = 0;
        List<String> want = Arrays.asList(states);
        for (Order o : st().orders) {
            if (o.gisa_seq.equals(gisa) && o.type.equals(type) && want.contains(o.state)) {
                if (!o.state.equals("completed") || StubState.fmt(o.completed_at, "yyyyMMdd").equals(StubState.today())) n++;
            }
        }
        return n;
    }

    /** The rider's deliveries in work (assigned / picked up), oldest assignment first. */
    static Resp myList(Req q) {
        Rider r = st().rider(q.p("gisa_num"));
        String gisa = q.p("gisa_num");
        String bedal = String.valueOf(count(gisa, "B", "assigned", "picked"));
        String errand = String.valueOf(count(gisa, "S", "assigned", "picked"));
        List<Order> mine = new ArrayList<>();
        for (Order o : st().orders) {
            if (o.gisa_seq.equals(gisa) && o.type.equals("B") && (o.state.equals("assigned") || o.state.equals("picked"))) mine.add(o);
        }
        mine.sort(Comparator.comparingLong((Order o) -> o.assigned_at));
        // Tab02 hands the map (MapActivity) these of its last row: all the rider's orders, "-"-joined, in list order
        String[] keys = {"company_lat", "company_lng", "destination_lat", "destination_lng", "company_name", "company_seq_array"};
        Map<String, String> all = new LinkedHashMap<>();
        for (Order o : mine) for (String k : keys) all.merge(k, String.valueOf(baseRow(o).get(k)), (a, b) -> a + "-" + b);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Order o : mine) {
            Map<String, Object> m = baseRow(o);
            m.putAll(all);
            long since = o.state.equals("picked") ? o.picked_at : o.assigned_at;
            m.put("GisaChange", st().region(o.region_seq) == null ? "Y" : st().region(o.region_seq).gisa_change);
            m.put("ChargeMoney", charge(r));
            m.put("Elapse_start1", StubState.fmt(since, "yy/MM/dd"));
            m.put("Elapse_start2", StubState.fmt(since, "HH:mm:ss"));
            m.put("order_date", StubState.fmt(o.entered_at, "yy/MM/dd"));
            m.put("order_time", StubState.fmt(o.entered_at, "HH:mm:ss"));
            m.put("baecha_date", StubState.fmt(o.assigned_at, "yy/MM/dd"));
            m.put("baecha_time", StubState.fmt(o.assigned_at, "HH:mm:ss"));
            m.put("bedal_cnt", bedal);
            m.put("errand_cnt", errand);
            rows.add(m);
        }
        if (rows.isEmpty()) {
            Map<String, Object> m = new LinkedHashMap<>(st().config.list_defaults);
            m.put("result", "N");
            m.put("ChargeMoney", charge(r));
            m.put("bedal_cnt", bedal);
            m.put("errand_cnt", errand);
            rows.add(m);
        }
        return Resp.json(rows);
    }

    private static Resp result(String r) {
        return Resp.json(Arrays.asList(StubServer.map("result", r)));
    }

    static Resp pickup(Req q) {
        Order o = st().order(q.p("company_seq"), q.p("request_seq"));
        if (o == null || !o.state.equals("assigned")) return result("N");
        o.state = "picked";
        o.picked_at = System.currentTimeMillis();
        return result("Y");
    }

    static Resp pickupCancel(Req q) {
        Order o = st().order(q.p("company_seq"), q.p("request_seq"));
        if (o == null || !o.state.equals("picked")) return result("N");
        o.state = "assigned";
        o.picked_at = 0;
        return result("Y");
    }

    static Resp allocateCount(Req q) {
        String gisa = q.p("gisa_seq");
        return Resp.json(StubServer.map("bedal_cnt", String.valueOf(count(gisa, "B", "assigned", "picked")),
                "errand_cnt", String.valueOf(count(gisa, "S", "assigned", "picked"))));
    }

    /** Completed today. */
    static Resp completeCount(Req q) {
        String gisa = q.p("gisa_seq");
        return Resp.json(StubServer.map("bedal_complete_cnt", String.valueOf(count(gisa, "B", "completed")),
                "errand_complete_cnt", String.valueOf(count(gisa, "S", "completed"))));
    }

    // ------------------------------------------------------------------ Tab03

    /** The rider's completed and cancelled deliveries, newest first; today=Y keeps today's only. */
    static Resp completedList(Req q) {
        String gisa = q.p("gisa_seq");
        Rider r = st().rider(gisa);
        boolean today = q.p("today").equals("Y");
        List<Order> done = new ArrayList<>();
        for (Order o : st().orders) {
            if (!o.gisa_seq.equals(gisa) || !o.type.equals("B")) continue;
            if (!o.state.equals("completed") && !o.state.equals("cancelled")) continue;
            long when = o.completed_at != 0 ? o.completed_at : o.entered_at;
            if (today && !StubState.fmt(when, "yyyyMMdd").equals(StubState.today())) continue;
            done.add(o);
        }
        done.sort(Comparator.comparingLong((Order o) -> -(o.completed_at != 0 ? o.completed_at : o.entered_at)));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Order o : done) {
            Map<String, Object> m = baseRow(o);
            m.put("ChargeMoney", charge(r));
            m.put("order_complete_time", StubState.fmt(o.completed_at != 0 ? o.completed_at : o.entered_at, "HH:mm"));
            m.put("bedal_cnt", String.valueOf(done.size()));
            m.put("errand_cnt", String.valueOf(count(gisa, "S", "completed")));
            rows.add(m);
        }
        if (rows.isEmpty()) {
            Map<String, Object> m = new LinkedHashMap<>(st().config.list_defaults);
            m.put("result", "N");
            m.put("ChargeMoney", charge(r));
            m.put("bedal_cnt", "0");
            m.put("errand_cnt", "0");
            rows.add(m);
        }
        return Resp.json(rows);
    }

    /** One row in Tab02DetailModel's keys, with the store's payment-module credentials. */
    static Resp detail(Req q) {
        Order o = st().order(q.p("company_seq"), q.p("request_seq"));
        if (o == null) return Resp.json(new ArrayList<Object>());
        Store s = st().store(o.company_seq);
        Payment pay = null;
        long credit = 0; // the order's approved card payments; the latest one gives the approval fields
        for (Payment p : st().approvedCard(o.request_seq)) {
            pay = p;
            credit += Long.parseLong(p.amount.trim().isEmpty() ? "0" : p.amount.trim());
        }
        Map<String, Object> m = new LinkedHashMap<>();
        long ready = o.entered_at + pojangMinutes(o) * MIN;
        m.put("Enter_Date1", StubState.fmt(o.entered_at, "yy/MM/dd"));
        m.put("Enter_Date2", StubState.fmt(o.entered_at, "HH:mm:ss"));
        m.put("PojangTime", StubState.fmt(ready, "HH:mm"));
        m.put("StoreName", s == null ? "" : s.name);
        m.put("Addr", o.addr);
        m.put("NewAddr", o.new_addr);
        m.put("Money", o.money);
        m.put("Pay", o.pay);
        m.put("PaymentType", o.payment_type);
        m.put("State", stateCode(o));
        m.put("UntactState", o.untact);
        m.put("ArrivalTime", StubState.fmt(ready, "HH:mm"));
        m.put("SaupNum", s == null ? "" : s.saup_num);
        m.put("Pickup_require", o.pickup_require);
        m.put("Lat1", o.lat);
        m.put("Lng1", o.lng);
        m.put("Lat2", s == null ? "" : s.lat);
        m.put("Lng2", s == null ? "" : s.lng);
        m.put("Phone", o.phone);
        m.put("StorePhone", s == null ? "" : s.phone);
        m.put("StorePhone2", s == null ? "" : s.phone2);
        m.put("StoreOwner", s == null ? "" : s.owner);
        m.put("StoreAddr", s == null ? "" : s.addr);
        m.put("ModifyAmount", o.cash_amount.equals("0") && o.card_amount.equals("0") ? "0" : "1");
        m.put("CashAmount", o.cash_amount);
        m.put("CardAmount", o.card_amount);
        m.put("Cancel", o.state.equals("assigned") ? "Y" : "N");
        m.put("AuthNo", pay == null ? o.auth_no : pay.auth_no);
        m.put("AuthDate", pay == null ? o.auth_date : pay.auth_date);
        m.put("Installment", pay == null ? o.installment : pay.installment);
        m.put("approval_no", pay == null ? o.auth_no : pay.auth_no);
        m.put("credit_money", String.valueOf(credit));
        m.put("gisa_enable_end", "Y");
        m.put("enable_money", o.money);
        m.put("sun_hoobul_type", o.payment_type.equals("선결제") ? "S" : "H");
        m.put("modify_addr1", o.modify_addr1);
        m.put("modify_addr2", o.modify_addr2);
        m.put("modify_distance", o.modify_distance);
        m.put("manager_phone", st().region(o.region_seq) == null ? "" : st().region(o.region_seq).tel);
        m.put("separate_addr", "");
        m.put("separate_memo", o.memo);
        m.put("penalty_money", o.penalty_money);
        m.put("daily_no", o.request_seq);
        m.put("svc_credit_id", pay == null ? "" : pay.mul_no);
        m.put("issuer_code", pay == null ? "" : get(pay.fields, "TOKEN_strIssuerCode"));
        m.put("trade_date", pay == null ? "" : pay.auth_date.replace("-", "").replace(" ", "").replace(":", ""));
        m.put("merchant_no", pay == null ? "" : get(pay.fields, "TOKEN_strMerchantNo"));
        m.put("approval_num_receipt", "");
        m.put("approval_date_receipt", "");
        m.put("cash_receipt_type", "");
        m.put("cash_receipt", "N");
        if (s != null) m.putAll(s.affiliate);
        CardEndpoints.detail(o, pay, m);
        return Resp.json(Arrays.asList(m));
    }

    private static String get(Map<String, String> m, String k) {
        String v = m.get(k);
        return v == null ? "" : v;
    }

    /** Cash cancel of a completed order: back to picked up (Tab02). Card orders answer E. */
    static Resp cashCancel(Req q) {
        Order o = st().order(q.p("company_seq"), q.p("request_seq"));
        if (o == null || !o.state.equals("completed") || !o.gisa_seq.equals(q.p("gisa_num"))) {
            return Resp.json(Arrays.asList(StubServer.map("result", "N", "msg", "취소할 수 없는 주문입니다.")));
        }
        if (o.payment_type.equals("카드")) {
            return Resp.json(Arrays.asList(StubServer.map("result", "E", "msg", "카드결제 건은 카드취소를 먼저 해주세요.")));
        }
        o.state = "picked";
        o.completed_at = 0;
        return Resp.json(Arrays.asList(StubServer.map("result", "Y", "msg", "")));
    }

    /** Hands an order of first_gisa_num to gisa_num. */
    static Resp changeRider(Req q) {
        Order o = st().order(q.p("company_seq"), q.p("request_seq"));
        Rider to = st().rider(q.p("gisa_num"));
        if (o == null || !o.gisa_seq.equals(q.p("first_gisa_num")) || !(o.state.equals("assigned") || o.state.equals("picked"))) {
            return Resp.json(Arrays.asList(StubServer.map("result", "N", "msg", "배차를 넘길 수 없는 주문입니다.")));
        }
        if (to == null || to.gisa_seq.equals(o.gisa_seq)) {
            return Resp.json(Arrays.asList(StubServer.map("result", "N", "msg", "넘겨받을 기사 정보가 없습니다.")));
        }
        o.gisa_seq = to.gisa_seq;
        o.state = "assigned";
        o.picked_at = 0;
        o.assigned_at = System.currentTimeMillis();
        return Resp.json(Arrays.asList(StubServer.map("result", "Y", "msg", "")));
    }

    /** Splits the order's amount into cash and card (CombineResultModel). */
    static Resp combineModify(Req q) {
        Order o = st().order(q.p("company_seq"), q.p("request_seq"));
        if (o == null) return Resp.json(StubServer.map("result_state", "N", "result_msg", "존재하지 않는 주문입니다."));
        o.cash_amount = q.p("cash_amount");
        o.card_amount = q.p("card_amount");
        return Resp.json(StubServer.map("result_state", "Y", "result_msg", "변경되었습니다."));
    }
}
