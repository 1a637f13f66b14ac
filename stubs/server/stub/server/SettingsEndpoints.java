package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.StubServer.Req;
import stub.server.StubServer.Resp;
import stub.server.StubServer.Router;
import stub.server.StubState.Rider;

/**
 * Stand-in for what the settings tab (Tab05) reaches: the banner list of the rider's region (state.banners;
 * GET region_seq, gisa_seq → JSON array of {banner_idx, banner_title, banner_image, banner_link}) and the web
 * pages its buttons open in Tab05WebViewActivity, as HTML about the rider named by gisa_seq / gisa_num.
 */
final class SettingsEndpoints {

    private SettingsEndpoints() {}

    /** Page path → title. */
    private static final Map<String, String> PAGES = new LinkedHashMap<>();

    static {
        PAGES.put("/mobile_svc/android/gh_svc_state_gisa_money.php", "보상금");
        PAGES.put("/manage/auto_login_driver.php", "보상금 내역");
        PAGES.put("/mobile_svc/android/rental.php", "대납금 납부");
        PAGES.put("/manage/manage_sgi_rider.php", "예상 수입금");
        PAGES.put("/mobile_svc/android/ranking.php", "내 실적 랭킹");
        PAGES.put("/mobile_svc/android/time_insu/time_insurance.php", "유상보험 등록");
        PAGES.put("/mobile_svc/android/time_insu/accident_insert.php", "유상보험 사고접수");
    }

    static void register(Router r) {
        r.on("/mobile_svc/android/get_banner_list.php", SettingsEndpoints::banners);
        for (String path : PAGES.keySet()) r.on(path, SettingsEndpoints::page);
    }

    static Resp banners(Req q) {
        List<Map<String, String>> list = new ArrayList<>();
        if (StubServer.state().rider(q.p("gisa_seq")) == null) return Resp.json(list);
        for (Map<String, String> b : StubServer.state().banners) {
            if (!q.p("region_seq").equals(b.get("region_seq"))) continue;
            Map<String, String> row = new LinkedHashMap<>(b);
            row.remove("region_seq");
            list.add(row);
        }
        return Resp.json(list);
    }

    static Resp page(Req q) {
        Rider rider = StubServer.state().rider(q.p("gisa_seq").isEmpty() ? q.p("gisa_num") : q.p("gisa_seq"));
        if (rider == null) return Resp.status(404, "기사 정보가 없습니다.");
        String title = q.p("type").equals("transfer") ? "가수금 지급신청" : PAGES.get(q.path);
        return Resp.html("<html><body><h3>" + title + "</h3><p>" + StubServer.xmlText(rider.name) + " 기사님</p>"
                + (q.path.endsWith("gisa_money.php") ? "<p>충전금 " + rider.charge_money + "원</p>" : "") + "</body></html>");
    }
}
