package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.StubServer.Req;
import stub.server.StubServer.Resp;
import stub.server.StubServer.Router;
import stub.server.StubState.Gonggu;
import stub.server.StubState.Region;
import stub.server.StubState.Rider;

/**
 * Stand-in for the dispatch server's start/login/logout and rider-setting endpoints: version check,
 * login (AppLoginJsonModel), logout (AppLogoutModel XML), privacy and time-insurance consent, block
 * lists, my groups, push delay and the position report.
 */
final class LoginEndpoints {

    private LoginEndpoints() {}

    static void register(Router r) {
        r.on("/mobile_svc/android/app_version_check.php", LoginEndpoints::version);
        r.on("/mobile_svc/android/get_gisa_login_yn_info.php", LoginEndpoints::login);
        r.on("/mobile_svc/android/act_gisa_auto_login_out_proc.php", LoginEndpoints::logout);
        r.on("/mobile_svc/android/notice/moaline_privacy_agree_proc.php", LoginEndpoints::privacyAgree);
        r.on("/mobile_svc/android/notice/time_insurance_agree_proc.php", LoginEndpoints::insuranceAgree);
        r.on("/mobile_svc/android/get_block_list.php", LoginEndpoints::blockList);
        r.on("/mobile_svc/android/get_my_group_list.php", LoginEndpoints::myGroupList);
        r.on("/mobile_svc/android/get_push_time_milli.php", LoginEndpoints::pushDelay);
        r.on("/mobile_svc/android/act_gisa_position_update.php", LoginEndpoints::position);
    }

    private static StubState st() {
        return StubServer.state();
    }

    static Resp version(Req q) {
        StubState.Config c = st().config;
        return Resp.json(StubServer.map("android", c.android, "block_switch_app", c.block_switch_app,
                "block_click_app", c.block_click_app, "idx_moacall_board", c.idx_moacall_board));
    }

    static Resp login(Req q) {
        Rider r = st().riderById(q.p("user_id"));
        if (r == null || !r.password.equals(q.p("login_pass"))) {
            return Resp.json(StubServer.map("status", "fail", "message", "아이디 또는 비밀번호가 일치하지 않습니다."));
        }
        r.logged_in = true;
        r.udid = q.p("udid");
        return Resp.json(StubServer.map("status", "success", "message", "", "info", loginInfo(r)));
    }

    /** The rider's record in AppLoginJsonModel.Info's keys. */
    static Map<String, String> loginInfo(Rider r) {
        Map<String, String> m = new LinkedHashMap<>(st().config.login_defaults);
        Region region = st().region(r.region_seq);
        // One name and one contact per gonggu, '|'-joined as the gonggu picker splits them; a contact is
        // "[from~to hour]-number" (the number without '-'), here reachable all day
        List<String> names = new ArrayList<>(), tels = new ArrayList<>();
        if (region != null) {
            for (String seq : r.gongu_list.split(",")) {
                for (Gonggu g : region.gonggu) {
                    if (g.seq.equals(seq)) {
                        names.add(g.name);
                        tels.add("[00~24]-" + g.tel.replace("-", ""));
                    }
                }
            }
        }
        m.put("region_seq", r.region_seq);
        m.put("region_name", region == null ? "" : region.name);
        m.put("gisa_seq", r.gisa_seq);
        m.put("gisa_name", r.name);
        m.put("email_id", r.id);
        m.put("loginCheck", "Y");
        m.put("gongu_list", r.gongu_list);
        m.put("gongu_name", String.join("|", names));
        m.put("gongu_tel", String.join("|", tels));
        m.put("region_my_group_list", r.region_my_group_list);
        m.put("region_share_group_list", r.region_share_group_list);
        m.put("block_region_seq", String.join(",", r.block_region_seq));
        m.put("block_company_seq", String.join(",", r.block_company_seq));
        m.put("license_reg_status", licenseStatus(r));
        m.put("license_reg_date", r.license_reg_date);
        m.put("license_exp_date", r.license_exp_date);
        m.put("rider_privacy_agree", r.privacy_agree);
        m.put("gisa_privacy_agree", r.privacy_agree);
        m.put("time_insurance_privacy", r.insurance_agree);
        m.putAll(r.settings);
        return m;
    }

    /** before when no licence is registered, expire when its date has passed, else the stored status. */
    static String licenseStatus(Rider r) {
        if (r.license_status.equals("before") || r.license_exp_date.isEmpty()) return "before";
        if (r.license_exp_date.replace("-", "").compareTo(StubState.today()) < 0) return "expire";
        return r.license_status;
    }

    static Resp logout(Req q) {
        Rider r = st().rider(q.p("gisa_seq"));
        int rowid = 0;
        if (r != null && r.logged_in) {
            r.logged_in = false;
            rowid = Integer.parseInt(r.gisa_seq);
        }
        return Resp.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result><data>"
                + "<rowid>" + rowid + "</rowid>"
                + "<region_seq>" + StubServer.xmlText(q.p("region_seq")) + "</region_seq>"
                + "<gisa_seq>" + StubServer.xmlText(q.p("gisa_seq")) + "</gisa_seq>"
                + "</data></result>");
    }

    static Resp privacyAgree(Req q) {
        Rider r = st().rider(q.p("gisa_seq"));
        if (r == null) return Resp.json(StubServer.map("result", "N", "msg", "기사 정보가 없습니다."));
        r.privacy_agree = "Y";
        return Resp.json(StubServer.map("result", "Y", "msg", "동의하였습니다."));
    }

    static Resp insuranceAgree(Req q) {
        Rider r = st().rider(q.p("gisa_seq"));
        if (r == null) return Resp.json(StubServer.map("result", "N", "msg", "기사 정보가 없습니다."));
        r.insurance_agree = q.p("agree_yn").equals("Y") ? "Y" : "N";
        return Resp.json(StubServer.map("result", "Y", "msg", ""));
    }

    static Resp blockList(Req q) {
        Rider r = st().rider(q.p("gisa_seq"));
        List<String> none = new ArrayList<>();
        return Resp.json(StubServer.map("block_region_seq", r == null ? none : r.block_region_seq,
                "block_company_seq", r == null ? none : r.block_company_seq));
    }

    static Resp myGroupList(Req q) {
        Rider r = st().rider(q.p("gisa_seq"));
        return Resp.json(StubServer.map("region_my_group_list", r == null ? "" : r.region_my_group_list,
                "region_share_group_list", r == null ? "" : r.region_share_group_list));
    }

    /** request_info is the push code; the gap is the configured delay (milliseconds). */
    static Resp pushDelay(Req q) {
        StubState.Config c = st().config;
        long now = System.currentTimeMillis();
        long gap = Long.parseLong(c.push_time_gap);
        return Resp.json(StubServer.map("view_push", c.push_view, "current_time", String.valueOf(now),
                "push_time", String.valueOf(now + gap), "time_gap", String.valueOf(gap)));
    }

    /** Records the position (Retrofit sendMyLocation); the reply is ignored by the app. */
    static Resp position(Req q) {
        Rider r = recordPosition(q, "new");
        return Resp.json(StubServer.map("result", r == null ? "N" : "Y"));
    }

    /** Keeps the rider's last position and records the report (via "new" or "old"); null for an unknown rider. */
    static Rider recordPosition(Req q, String via) {
        Rider r = st().rider(q.p("gisa_seq"));
        if (r != null) {
            r.lat = q.p("latitude");
            r.lng = q.p("longitude");
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("gisa_seq", q.p("gisa_seq"));
        row.put("region_seq", q.p("region_seq"));
        row.put("latitude", q.p("latitude"));
        row.put("longitude", q.p("longitude"));
        row.put("via", via);
        row.put("time", StubState.fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        st().positions.add(row);
        return r;
    }
}
