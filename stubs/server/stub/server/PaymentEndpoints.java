package stub.server;

import java.util.Arrays;
import java.util.LinkedHashMap;

import stub.server.StubServer.Req;
import stub.server.StubServer.Resp;
import stub.server.StubServer.Router;
import stub.server.StubState.Order;
import stub.server.StubState.Payment;

/**
 * Stand-in for the dispatch server's payment records reached through Retrofit (and the raw cancel
 * post of CreditCardActivity): a card approval is recorded as a payment of its order, a cancel
 * (KIS or card-app) marks the approval cancelled, a cash receipt is recorded.
 */
final class PaymentEndpoints {

    private PaymentEndpoints() {}

    static void register(Router r) {
        r.on("/mobile_svc/android/pppdw_checkbill_pay_complete_update.php", PaymentEndpoints::cardResult);
        r.on("/mobile_svc/android/pppdw_checkbill_pay_cancel.php", PaymentEndpoints::cardCancel);
        r.on("/mobile_svc/android/pppdw_checkbill_cash_receipt_update.php", PaymentEndpoints::cashReceipt);
    }

    private static StubState st() {
        return StubServer.state();
    }

    private static Payment record(Req q, String kind) {
        Payment p = new Payment();
        String tran = q.p("TOKEN_strTranUnige");
        p.mul_no = tran.isEmpty() || tran.equals("-") ? String.valueOf(System.currentTimeMillis()) : tran;
        p.kind = kind;
        p.request_seq = q.p("request_seq");
        p.company_seq = q.p("company_seq");
        p.gisa_seq = q.p("gisa_num");
        p.amount = q.p("TotalAmount");
        p.auth_no = q.p("AuthNo");
        p.auth_date = dateTime(q.p("AuthDate").isEmpty() ? q.p("TOKEN_strApprovalDate") : q.p("AuthDate"));
        p.installment = q.p("Installment");
        p.issuer = q.p("TOKEN_strIssuerName");
        p.goods = q.p("TOKEN_strCompanyName");
        p.fields = new LinkedHashMap<>(q.params);
        p.fields.put("recorded_at", StubState.fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        st().payments.add(p);
        return p;
    }

    /** The apps' approval dates (yyMMddHHmmss, yyyyMMddHHmmss) as the server keeps them (yyyy-MM-dd HH:mm:ss). */
    private static String dateTime(String s) {
        String d = s.replaceAll("\\D", "");
        if (d.length() == 12) d = "20" + d;
        return d.length() == 14 ? d.substring(0, 4) + "-" + d.substring(4, 6) + "-" + d.substring(6, 8) + " "
                + d.substring(8, 10) + ":" + d.substring(10, 12) + ":" + d.substring(12) : s;
    }

    /** Card approval: a payment of the order (JsonArray reply). */
    static Resp cardResult(Req q) {
        Order o = st().order(q.p("company_seq"), q.p("request_seq"));
        if (o == null) return Resp.json(Arrays.asList(StubServer.map("result", "N", "msg", "존재하지 않는 주문입니다.")));
        Payment p = record(q, "card");
        o.auth_no = p.auth_no;
        o.auth_date = p.auth_date;
        o.installment = p.installment;
        if (q.p("proc_state").equals("E") && (o.state.equals("assigned") || o.state.equals("picked"))) {
            MyOrdersEndpoints.completeAs(o, "카드"); // the app completes the order with an approved payment
        }
        return Resp.json(Arrays.asList(StubServer.map("result", "Y", "msg", "")));
    }

    /** Card cancel: the order's approval with this SVC_CREDIT_ID (else this AuthNo, else its latest) becomes state 2. */
    static Resp cardCancel(Req q) {
        Payment hit = null;
        for (Payment p : st().approvedCard(q.p("request_seq"))) {
            if (!q.p("SVC_CREDIT_ID").isEmpty()) {
                if (q.p("SVC_CREDIT_ID").equals(p.mul_no)) hit = p;
            } else if (q.p("AuthNo").isEmpty() || q.p("AuthNo").equals(p.auth_no)) hit = p;
        }
        if (hit == null) return Resp.json(Arrays.asList(StubServer.map("result", "N", "msg", "취소할 결제가 없습니다.")));
        hit.state = "2";
        hit.fields.put("cancel_date", StubState.fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        return Resp.json(Arrays.asList(StubServer.map("result", "Y", "msg", "")));
    }

    /** Cash receipt result recorded as a payment with all its fields (JsonObject reply). */
    static Resp cashReceipt(Req q) {
        record(q, "cash_receipt");
        return Resp.json(StubServer.map("result", "Y", "msg", ""));
    }
}
