package stub.server;

import com.google.gson.Gson;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the dispatch server's database: the in-memory state of {@link StubServer}, loaded
 * from the plain data file stubs/stub-data.json. Tests read and change it through
 * StubServer.state(). Field names follow the names the app sends and reads (gisa_seq, region_seq,
 * company_seq, request_seq, ...). Order states: open, assigned, picked, completed, cancelled.
 */
public class StubState {

    public Config config = new Config();
    public List<Rider> riders = new ArrayList<>();
    public List<Region> regions = new ArrayList<>();
    public List<Store> stores = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Payment> payments = new ArrayList<>();
    public List<Licence> licences = new ArrayList<>();
    /** Chat rows: idx, snd_type, snd_code, snd_name, snd_content, rcv_code, snd_date. */
    public List<Map<String, String>> chats = new ArrayList<>();
    /** Message templates: region_seq, type (store / customer), text. */
    public List<Map<String, String>> messages = new ArrayList<>();
    /** Affiliates (payment-app sign-up list), free-form rows. */
    public List<Map<String, String>> affiliates = new ArrayList<>();
    /** Recorded by the server: positions (gisa_seq, region_seq, latitude, longitude, via, time). */
    public List<Map<String, String>> positions = new ArrayList<>();
    /** Recorded by the server: rider-to-store notes (company_seq, gisa_seq, gisa_name, content, time). */
    public List<Map<String, String>> storeMessages = new ArrayList<>();
    /** Recorded by the server: money a rider asked a store to send him (gisa_seq, company_seq, amount, time). */
    public List<Map<String, String>> cashTransfers = new ArrayList<>();
    /** Recorded by the server: designated orders the rider confirmed (company_seq, request_seq, gisa_seq, state, time). */
    public List<Map<String, String>> designations = new ArrayList<>();
    /** Settings-tab banners: banner_idx, banner_title, banner_image, banner_link, region_seq. */
    public List<Map<String, String>> banners = new ArrayList<>();

    public static class Config {
        /** versionCode the version check answers; the app shows the update dialog below it. */
        public String android = "100";
        public String block_switch_app = "";
        public String block_click_app = "";
        public String idx_moacall_board = "0";
        /** "Y": the government licence check answers; "N": it is down (code 9000) and the app falls back to Tilko. */
        public String gov_check = "Y";
        /** The push-delay answer. */
        public String push_view = "on";
        public String push_time_gap = "0";
        /** Settings every login reply carries unless the rider overrides them (Rider.settings). */
        public Map<String, String> login_defaults = new LinkedHashMap<>();
        /** Settings every Tab01 row carries (limit_sel, wait_popup_use, gps_chk, ...). */
        public Map<String, String> list_defaults = new LinkedHashMap<>();
    }

    public static class Rider {
        public String id, password, gisa_seq, name, phone, region_seq, company_seq = "";
        /** Comma list of the gonggu (group) seqs the rider works in. */
        public String gongu_list = "";
        public String region_my_group_list = "", region_share_group_list = "";
        public List<String> block_region_seq = new ArrayList<>();
        public List<String> block_company_seq = new ArrayList<>();
        /** complete / before (no licence) / expire; an exp date in the past also counts as expire. */
        public String license_status = "complete";
        public String license_reg_date = "", license_exp_date = "";
        public String privacy_agree = "Y", insurance_agree = "N";
        public String charge_money = "0";
        public Map<String, String> settings = new LinkedHashMap<>();
        // kept by the server
        public boolean logged_in;
        public String udid = "", lat = "", lng = "";
    }

    public static class Region {
        public String region_seq, name, tel = "";
        /** Branch chat: Y (on), R (read only), N (off). */
        public String chat_yn = "Y";
        public String notice = "";
        /** Y: riders may hand an order to another rider (기사변경); N: the branch forbids it. */
        public String gisa_change = "Y";
        public List<Gonggu> gonggu = new ArrayList<>();
    }

    public static class Gonggu {
        public String seq, name, tel = "";
    }

    public static class Store {
        public String company_seq, name, phone = "", phone2 = "", owner = "", addr = "", lat = "", lng = "";
        public String region_seq = "", fregion_seq = "", saup_num = "";
        /** Payment module credentials handed out with an order's detail. */
        public Map<String, String> affiliate = new LinkedHashMap<>();
    }

    public static class Order {
        public String request_seq, company_seq, region_seq = "", fregion_seq = "";
        /** B delivery, S errand (심부름). */
        public String type = "B";
        /** open, assigned, picked, completed, cancelled. */
        public String state = "open";
        public String gisa_seq = "";
        /** The rider whose wait popup holds the order (popup_type=open), "" when none. */
        public String held_by = "";
        public String addr = "", new_addr = "", lat = "", lng = "", phone = "";
        /** 카드, 현금, 선결제. */
        public String payment_type = "현금";
        public String money = "0", pay = "0", region_add_money = "0", penalty_money = "0";
        public String cash_amount = "0", card_amount = "0";
        public String memo = "", gisa_memo = "";
        /** Errands: the kind the store entered, and the one the rider's app shows instead ("N": none). */
        public String cus_item = "심부름", item_type = "N";
        /** The address and distance the rider last saved on the address-edit screen. */
        public String modify_addr1 = "", modify_addr2 = "", modify_distance = "";
        public String pojang_default = "20분";
        public String arrival = "0", arrival_time = "";
        public String auth_no = "", auth_date = "", installment = "00";
        public String untact = "N";
        /** Y: the store wants the order picked up before it is completed; the contact-free photo sent. */
        public String pickup_require = "N", untact_photo = "";
        /** Minutes between the order coming in and loading the data (seed only). */
        public int age_min = 5;
        public long entered_at, assigned_at, picked_at, completed_at;
    }

    public static class Payment {
        public String mul_no, request_seq = "", company_seq = "", gisa_seq = "";
        /** card, cash_receipt. */
        public String kind = "card";
        public String amount = "0", auth_no = "", auth_date = "", issuer = "", installment = "00", goods = "";
        /** 1 approved, 2 cancelled. */
        public String state = "1";
        public Map<String, String> fields = new LinkedHashMap<>();
    }

    public static class Licence {
        /** Number with hyphens (11-12-345678-90), name, birth yyyyMMdd, resident number as printed, serial (암호일련번호), type code, exp yyyyMMdd. */
        public String license_no, name, birth, resident = "", serial_no, license_type = "12", exp_date = "", address = "";
    }

    // ------------------------------------------------------------------ loading

    /** A fresh state from stubs/stub-data.json (working dir), else -Dstub.data. */
    public static StubState load() {
        File f = new File("stubs/stub-data.json");
        if (!f.exists() && System.getProperty("stub.data") != null) f = new File(System.getProperty("stub.data"));
        StubState s;
        try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(r, StubState.class);
        } catch (Exception e) {
            throw new RuntimeException("stub data not readable: " + f.getAbsolutePath(), e);
        }
        long now = System.currentTimeMillis();
        for (Order o : s.orders) {
            o.entered_at = now - o.age_min * 60000L;
            if (!o.state.equals("open") && !o.state.equals("cancelled")) o.assigned_at = o.entered_at + 60000L;
            if (o.state.equals("picked") || o.state.equals("completed")) o.picked_at = o.assigned_at + 5 * 60000L;
            if (o.state.equals("completed")) o.completed_at = Math.min(now, o.picked_at + 10 * 60000L);
        }
        return s;
    }

    // ------------------------------------------------------------------ look-ups

    public Rider rider(String gisaSeq) {
        for (Rider r : riders) if (r.gisa_seq.equals(gisaSeq)) return r;
        return null;
    }

    public Rider riderById(String id) {
        for (Rider r : riders) if (r.id.equals(id)) return r;
        return null;
    }

    public Region region(String regionSeq) {
        for (Region r : regions) if (r.region_seq.equals(regionSeq)) return r;
        return null;
    }

    public Store store(String companySeq) {
        for (Store s : stores) if (s.company_seq.equals(companySeq)) return s;
        return null;
    }

    public Order order(String requestSeq) {
        for (Order o : orders) if (o.request_seq.equals(requestSeq)) return o;
        return null;
    }

    /** The order with this request_seq (and company_seq when given). */
    public Order order(String companySeq, String requestSeq) {
        Order o = order(requestSeq);
        if (o != null && companySeq != null && !companySeq.isEmpty() && !o.company_seq.equals(companySeq)) return null;
        return o;
    }

    public Payment payment(String mulNo) {
        for (Payment p : payments) if (p.mul_no.equals(mulNo)) return p;
        return null;
    }

    /** The order's approved (state 1) card payments, oldest first. */
    public List<Payment> approvedCard(String requestSeq) {
        List<Payment> out = new ArrayList<>();
        for (Payment p : payments) if (p.kind.equals("card") && p.state.equals("1") && p.request_seq.equals(requestSeq)) out.add(p);
        return out;
    }

    /** The next free number for a list of rows keyed by a numeric field. */
    public static String nextSeq(List<Map<String, String>> rows, String key) {
        long max = 0;
        for (Map<String, String> r : rows) {
            try {
                max = Math.max(max, Long.parseLong(r.get(key)));
            } catch (Exception ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    /** Formats epoch millis (0 gives ""). */
    public static String fmt(long millis, String pattern) {
        return millis == 0 ? "" : new SimpleDateFormat(pattern).format(new Date(millis));
    }

    public static String today() {
        return fmt(System.currentTimeMillis(), "yyyyMMdd");
    }
}
