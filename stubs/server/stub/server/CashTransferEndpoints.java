package stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

import stub.server.StubServer.Req;
import stub.server.StubServer.Resp;
import stub.server.StubServer.Router;
import stub.server.StubState.Rider;

/**
 * Stand-in for the dispatch server's cash transfer (Tab03DeliveryCashSendDialog through
 * MyAsyncTaskSendMoney): a rider asks a store to send him money, which is added to his cash balance
 * (charge_money). The rider's login password confirms it; the amount must be positive. Reply: one JSON
 * object {return_value: SUCC | FAIL, return_msg}.
 */
final class CashTransferEndpoints {

    private CashTransferEndpoints() {}

    static void register(Router r) {
        r.on("/mobile_svc/android/gisa_cash_transfer_proc.php", CashTransferEndpoints::transfer);
    }

    private static Resp answer(String value, String msg) {
        return Resp.json(StubServer.map("return_value", value, "return_msg", msg));
    }

    static Resp transfer(Req q) {
        StubState st = StubServer.state();
        Rider r = st.rider(q.p("gisa_seq"));
        if (r == null) return answer("FAIL", "기사 정보가 없습니다.");
        if (!r.password.equals(q.p("login_pass"))) return answer("FAIL", "비밀번호가 일치하지 않습니다.");
        if (st.store(q.p("company_seq")) == null) return answer("FAIL", "가맹점 정보가 없습니다.");
        long ask, cash = Long.parseLong(r.charge_money);
        try {
            ask = Long.parseLong(q.p("ask_money"));
        } catch (NumberFormatException e) {
            ask = 0;
        }
        if (ask <= 0) return answer("FAIL", "금액을 확인해 주세요.");
        r.charge_money = String.valueOf(cash + ask);
        Map<String, String> row = new LinkedHashMap<>();
        row.put("gisa_seq", r.gisa_seq);
        row.put("company_seq", q.p("company_seq"));
        row.put("amount", String.valueOf(ask));
        row.put("time", StubState.fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        st.cashTransfers.add(row);
        return answer("SUCC", "송금 요청이 완료되었습니다.");
    }
}
