package stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

import stub.server.StubServer.Req;
import stub.server.StubServer.Resp;
import stub.server.StubServer.Router;
import stub.server.StubState.Rider;

/**
 * Stand-in for the dispatch server's raw background endpoints: the old position report
 * (act_gisa_position_update_v1.0.php, a multipart post through AsyncRequest_Post) records the
 * rider's position like the new report (LoginEndpoints.position) with via "old" and answers
 * {"list":[{"result":..}]}; designation_check.php (GET from MyAsyncTaskReflashCheck, reply not read)
 * records that the rider confirmed a designated order assigned to them.
 */
final class BackgroundEndpoints {

    private BackgroundEndpoints() {}

    static void register(Router r) {
        r.on("/mobile_svc/android/act_gisa_position_update_v1.0.php", BackgroundEndpoints::positionOld);
        r.on("/mobile_svc/android/designation_check.php", BackgroundEndpoints::designationCheck);
    }

    static Resp positionOld(Req q) {
        Rider r = LoginEndpoints.recordPosition(q, "old");
        Map<String, String> result = new LinkedHashMap<>();
        result.put("result", r == null ? "N" : "Y");
        return Resp.json(StubServer.map("list", java.util.Collections.singletonList(result)));
    }

    static Resp designationCheck(Req q) {
        StubState.Order o = StubServer.state().order(q.p("company_seq"), q.p("request_seq"));
        if (o == null || !o.gisa_seq.equals(q.p("gisa_num"))) return Resp.json(StubServer.map("result", "N"));
        Map<String, String> row = new LinkedHashMap<>();
        row.put("company_seq", o.company_seq);
        row.put("request_seq", o.request_seq);
        row.put("gisa_seq", o.gisa_seq);
        row.put("state", q.p("state"));
        row.put("time", StubState.fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        StubServer.state().designations.add(row);
        return Resp.json(StubServer.map("result", "Y"));
    }
}
