package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.StubServer.Req;
import stub.server.StubServer.Resp;
import stub.server.StubServer.Router;

/**
 * Stand-in for the dispatch server's affiliate list (get_region_to_affiliate_array.php, read by
 * ActivityAffiliateList): the affiliates of the asked region from the state's affiliates rows, as
 * {"result":[{affiliate_seq, affiliate_id (the row's payapp_id), affiliate_name, affiliate_pw}]}.
 * A row without a payapp_pw answers an empty password.
 */
final class AffiliateEndpoints {

    private AffiliateEndpoints() {}

    static void register(Router r) {
        r.on("/mobile_svc/android/get_region_to_affiliate_array.php", AffiliateEndpoints::regionAffiliates);
    }

    static Resp regionAffiliates(Req q) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> a : StubServer.state().affiliates) {
            if (!q.p("region_seq").equals(a.get("region_seq"))) continue;
            Map<String, String> row = new LinkedHashMap<>();
            row.put("affiliate_seq", a.get("affiliate_seq"));
            row.put("affiliate_id", value(a, "payapp_id"));
            row.put("affiliate_name", value(a, "name"));
            row.put("affiliate_pw", value(a, "payapp_pw"));
            rows.add(row);
        }
        return Resp.json(StubServer.map("result", rows));
    }

    private static String value(Map<String, String> row, String key) {
        String v = row.get(key);
        return v == null ? "" : v;
    }
}
