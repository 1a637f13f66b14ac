package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.StubServer.Req;
import stub.server.StubServer.Resp;
import stub.server.StubServer.Router;
import stub.server.StubState.Order;
import stub.server.StubState.Payment;
import stub.server.StubState.Store;

/**
 * Stand-in for the dispatch server's raw card endpoints (cancel check, the signature upload after
 * a payment, the rider's card-payment list) and for PayApp's API (oapi/apiLoad.html, cmd=paycancel),
 * working on the payments PaymentEndpoints records. An order's card payment may be cancelled from
 * the order on the day it was recorded; older ones only from the card-payment list.
 */
final class CardEndpoints {

    private CardEndpoints() {}

    static void register(Router r) {
        r.on("/mobile_svc/android/payapp_cancel_check.php", CardEndpoints::cancelCheck);
        r.on("/mobile_svc/android/pppdw_checkbill_pay_complete_push.php", CardEndpoints::push);
        r.on("/mobile_svc/android/get_card_payment_list.php", CardEndpoints::list);
        r.on("api.payapp.kr", "/oapi/apiLoad.html", CardEndpoints::payApp);
    }

    private static StubState st() {
        return StubServer.state();
    }

    private static String f(Payment p, String k) {
        String v = p.fields.get(k);
        return v == null ? "" : v;
    }

    private static String aff(Store s, String k) {
        String v = s == null ? null : s.affiliate.get(k);
        return v == null ? "" : v;
    }

    /** The order's latest payment of this kind, or null. */
    static Payment last(String requestSeq, String kind) {
        Payment hit = null;
        for (Payment p : st().payments) if (p.request_seq.equals(requestSeq) && p.kind.equals(kind)) hit = p;
        return hit;
    }

    /** yyMMddHHmmss as the KICC app takes an original approval date back. */
    private static String kiccDate(String dateTime) {
        String d = dateTime.replaceAll("\\D", "");
        return d.length() >= 14 ? d.substring(2, 14) : d;
    }

    /**
     * {"cancel_available":"Y"} when the order has exactly one approved card payment, of this store, recorded today
     * (the order-level cancel sends credit_money, the sum of approved payments, as one approval's amount), else "N".
     */
    static Resp cancelCheck(Req q) {
        List<Payment> approved = st().approvedCard(q.p("request_seq"));
        Payment p = approved.size() == 1 ? approved.get(0) : null;
        boolean ok = p != null && p.company_seq.equals(q.p("company_seq"))
                && f(p, "recorded_at").startsWith(StubState.fmt(System.currentTimeMillis(), "yyyy-MM-dd"));
        return Resp.json(StubServer.map("cancel_available", ok ? "Y" : "N"));
    }

    /** The signature (sign_img) and completion notice of a recorded payment. */
    static Resp push(Req q) {
        Payment p = st().payment(q.p("TOKEN_strTranUnige"));
        if (p == null || !p.request_seq.equals(q.p("request_seq"))) p = last(q.p("request_seq"), "card");
        List<Object> rows = new ArrayList<>();
        if (p == null) {
            rows.add(StubServer.map("result", "N", "msg", "결제 내역이 없습니다."));
        } else {
            StubServer.Part sign = q.parts.get("sign_img");
            if (sign != null) p.fields.put("sign_img", sign.filename + ":" + sign.data.length);
            p.fields.put("pushed", "Y");
            rows.add(StubServer.map("result", "Y", "msg", ""));
        }
        return Resp.json(StubServer.map("list", rows));
    }

    /** The rider's card payments, newest first (ActivityCancelCardPayment's keys). */
    static Resp list(Req q) {
        List<Object> rows = new ArrayList<>();
        for (Payment p : st().payments) {
            if (!p.kind.equals("card") || !p.gisa_seq.equals(q.p("gisa_seq"))) continue;
            Order o = st().order(p.request_seq);
            Store s = st().store(p.company_seq);
            String issuer = f(p, "TOKEN_strIssuerCode");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("trade_no", p.request_seq);
            m.put("trade_type", p.state.equals("1") ? "CO" : "CC");
            m.put("mul_no", issuer.equals("1") ? p.mul_no : p.auth_no);
            m.put("goods_name", s == null ? p.goods : s.name);
            m.put("goods_pay", p.amount);
            m.put("store_phone", s == null ? "" : s.phone);
            m.put("store_hp", s == null ? "" : s.phone2);
            m.put("merchant_no", issuer.equals("5") ? kiccDate(p.auth_date) : f(p, "TOKEN_strMerchantNo"));
            m.put("store_addr", s == null ? "" : s.addr);
            m.put("store_owner", s == null ? "" : s.owner);
            m.put("trade_date", p.auth_date);
            m.put("issuer_code", issuer);
            m.put("destination_address", o == null ? "" : o.new_addr + " (" + o.addr + ")");
            m.put("cancelable_status", String.valueOf(p.state.equals("1")));
            m.put("company_seq", p.company_seq);
            m.put("request_seq", p.request_seq);
            m.put("region_seq", o == null ? "" : o.region_seq);
            for (String k : new String[]{"affiliate_payapp_id", "affiliate_payapp_key", "affiliate_payapp_val",
                    "affiliate_jtnet_jms_token", "affiliate_jtnet_payfun_id", "affiliate_jtnet_payfun_pw",
                    "affiliate_jtnet_payfun_key", "affiliate_kicc_tid", "affiliate_kicc_biz_num",
                    "affiliate_kisvan_pw", "affiliate_kisvan_serial", "affiliate_kisvan_areacode"}) {
                m.put(k, aff(s, k));
            }
            m.put("business_no", s == null ? "" : s.saup_num);
            m.put("svc_credit_id", p.mul_no);
            m.put("trade_installment", p.installment);
            m.put("affiliate_kisvan_approval_no", p.auth_no);
            receipt(p.request_seq, m);
            rows.add(0, m);
        }
        return Resp.json(StubServer.map("json_result", rows));
    }

    /** The order's cash receipt: issued (Y) while its latest record is an issue (MO). */
    private static void receipt(String requestSeq, Map<String, Object> m) {
        Payment r = last(requestSeq, "cash_receipt");
        boolean issued = r != null && f(r, "TOKEN_strTranType").equals("MO");
        m.put("approval_num_receipt", issued ? r.auth_no : "");
        m.put("approval_date_receipt", issued ? kiccDate(r.auth_date) : "");
        m.put("cash_receipt_type", issued ? (f(r, "type").equals("c_cash") ? "B" : "A") : "");
        m.put("cash_receipt", issued ? "Y" : "N");
    }

    /** The order detail's payment fields as the server keeps them (OrderEndpoints.detail). */
    static void detail(Order o, Payment pay, Map<String, Object> m) {
        if (o.payment_type.equals("현금") && o.cash_amount.equals("0")) m.put("CashAmount", o.money);
        if (pay != null && !f(pay, "revCode").isEmpty()) m.put("approval_no", f(pay, "revCode"));
        if (pay != null && f(pay, "TOKEN_strIssuerCode").equals("5")) m.put("merchant_no", kiccDate(pay.auth_date));
        receipt(o.request_seq, m);
    }

    /** PayApp's API: paycancel of a PayApp payment by the seller's id and link key (k=v& reply). */
    static Resp payApp(Req q) {
        Map<String, String> out = new LinkedHashMap<>();
        Payment hit = null;
        for (Payment p : st().payments) {
            if (p.kind.equals("card") && f(p, "TOKEN_strIssuerCode").equals("1") && p.mul_no.equals(q.p("mul_no"))) hit = p;
        }
        Store s = hit == null ? null : st().store(hit.company_seq);
        String error = null;
        if (!q.p("cmd").equals("paycancel")) error = "지원하지 않는 요청입니다.";
        else if (hit == null) error = "결제건이 존재하지 않습니다.";
        else if (!q.p("userid").equals(aff(s, "affiliate_payapp_id")) || !q.p("linkkey").equals(aff(s, "affiliate_payapp_key")))
            error = "판매자 인증에 실패했습니다.";
        else if (!f(hit, "payapp_cancel").isEmpty() || hit.state.equals("2")) error = "이미 취소된 결제입니다.";
        if (error != null) {
            out.put("state", "0");
            out.put("errorMessage", error);
        } else {
            hit.fields.put("payapp_cancel", StubState.fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            out.put("state", "1");
            out.put("errorMessage", "");
        }
        return Resp.form(out);
    }
}
