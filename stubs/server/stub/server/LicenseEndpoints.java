package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stub.server.StubServer.Part;
import stub.server.StubServer.Req;
import stub.server.StubServer.Resp;
import stub.server.StubServer.Router;
import stub.server.StubState.Licence;
import stub.server.StubState.Rider;

/**
 * Stand-in for the driver's-licence servers: the dispatch server's government check and licence
 * registration, Tilko's licence check (api.tilko.net: decrypts the AES fields with the key the app
 * uses and matches its licence records) and the OCR gateway (*.apigw.ntruss.com: a plain stand-in
 * that reads no photo; for a JPEG upload it answers the fields of a licence record of the data file,
 * FAILURE for an empty or non-JPEG upload).
 */
final class LicenseEndpoints {

    private LicenseEndpoints() {}

    /** The key DriversLicenseEnrollActivity encrypts with (AES/CBC/PKCS5, zero IV, Base64). */
    static final String TILKO_AES_KEY = "AES_KEY_16_BYTES";

    static void register(Router r) {
        r.on("/mobile_svc/android/rider_license_check.php", LicenseEndpoints::governmentCheck);
        r.on("/mobile_svc/android/rider_license_proc.php", LicenseEndpoints::register);
        r.on("api.tilko.net", "/api/v1.0/Rims/DriverLicense", LicenseEndpoints::tilko);
        r.on("/custom/v1/infer", LicenseEndpoints::ocr);
    }

    private static StubState st() {
        return StubServer.state();
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    static Licence licence(String number) {
        for (Licence l : st().licences) if (digits(l.license_no).equals(digits(number))) return l;
        return null;
    }

    /** RiderInfoResultModel: 0000 match, 1000 mismatch (with the reason), 9000 the check is down. */
    static Resp governmentCheck(Req q) {
        if (!st().config.gov_check.equals("Y")) return Resp.json(StubServer.map("result_code", "9000", "result_msg", "기관 점검중"));
        Licence l = licence(q.p("license_no"));
        String msg = null;
        if (l == null) msg = "면허번호 없음";
        else if (!l.name.equals(q.p("name"))) msg = "정보불일치(이름)";
        else if (!l.birth.equals(q.p("birth"))) msg = "정보불일치(생년월일)";
        else if (!l.license_type.equals(q.p("license_type"))) msg = "정보불일치(종별)";
        else if (!l.serial_no.equalsIgnoreCase(q.p("serial_no"))) msg = "정보불일치(암호일련번호)";
        else if (!l.exp_date.isEmpty() && l.exp_date.compareTo(StubState.today()) < 0) msg = "면허 만료";
        if (msg != null) return Resp.json(StubServer.map("result_code", "1000", "result_msg", msg));
        return Resp.json(StubServer.map("result_code", "0000", "result_msg", "정상"));
    }

    /** GetEnrollLicense: registers / updates the rider's licence (proc_type register / update). */
    static Resp register(Req q) {
        Rider r = st().rider(q.p("gisa_seq"));
        if (r == null) return Resp.json(StubServer.map("result_state", "fail", "result_msg", "기사 정보가 없습니다."));
        String exp = digits(q.p("exp_date"));
        if (exp.length() != 8 || exp.compareTo(StubState.today()) < 0) {
            return Resp.json(StubServer.map("result_state", "fail", "result_msg", "면허 만료일을 확인해주세요."));
        }
        r.license_status = "complete";
        r.license_reg_date = StubState.today();
        r.license_exp_date = exp;
        return Resp.json(StubServer.map("result_state", "succ", "result_msg", q.p("proc_type").equals("update") ? "수정되었습니다." : "등록되었습니다."));
    }

    static String decrypt(String base64) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(TILKO_AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(new byte[16]));
        return new String(c.doFinal(Base64.getDecoder().decode(base64.trim())), StandardCharsets.UTF_8);
    }

    /** A body field by name, ignoring case and underscores (the model's JSON names). */
    private static String field(JsonObject o, String name) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().replace("_", "").toLowerCase(Locale.ROOT).equals(name) && e.getValue().isJsonPrimitive()) {
                return e.getValue().getAsString();
            }
        }
        return "";
    }

    private static Resp tilkoAnswer(String status, String message, String result) {
        return Resp.json(StubServer.map("Status", status, "Message", message, "Result", result));
    }

    /** Tilko: Status OK with the check's text in Result, or Status Error with the reason in Message. */
    static Resp tilko(Req q) {
        String name, birth, number, special;
        try {
            JsonObject body = new JsonParser().parse(q.bodyText()).getAsJsonObject();
            name = decrypt(field(body, "name"));
            birth = decrypt(field(body, "birthdate"));
            number = decrypt(field(body, "licnumber"));
            special = decrypt(field(body, "specialnumber"));
        } catch (Exception e) {
            return tilkoAnswer("Error", "암호화된 값을 확인해주세요.", "");
        }
        if (!number.matches("[0-9]{12}")) return tilkoAnswer("Error", "운전면허번호 포멧(지역-XX-XXXXXX-XX)과 다릅니다.", "");
        Licence l = licence(number);
        if (l == null) return tilkoAnswer("OK", "성공", "면허번호가 잘못 입력되었습니다.");
        if (!l.name.equals(name) || !l.birth.equals(birth)) return tilkoAnswer("OK", "성공", "면허번호에 등록된 인적사항과 일치하지 않는 인적사항입니다.");
        if (!l.serial_no.equalsIgnoreCase(special)) return tilkoAnswer("OK", "성공", "전산 자료와 일치 합니다. 식별번호가 일치하지 않습니다.");
        return tilkoAnswer("OK", "성공", "전산 자료와 일치 합니다.");
    }

    /** The OCR gateway stand-in: a JPEG answers the fields of the data file's first licence record. */
    static Resp ocr(Req q) {
        Part file = q.parts.get("file");
        boolean jpeg = file != null && file.data.length > 2 && (file.data[0] & 0xff) == 0xFF && (file.data[1] & 0xff) == 0xD8;
        Map<String, Object> image = StubServer.map("uid", UUID.randomUUID().toString().replace("-", ""), "name", "test");
        List<Object> fields = new ArrayList<>();
        if (!jpeg || st().licences.isEmpty()) {
            image.put("inferResult", "FAILURE");
            image.put("message", "Recognition failed");
        } else {
            Licence l = st().licences.get(0);
            image.put("inferResult", "SUCCESS");
            image.put("message", "SUCCESS");
            String exp = l.exp_date.length() == 8 ? l.exp_date.substring(0, 4) + "." + l.exp_date.substring(4, 6) + "." + l.exp_date.substring(6) : l.exp_date;
            String[][] kv = {{"driverNumber", l.license_no}, {"name", l.name}, {"birth", l.resident}, {"address", l.address},
                    {"expirationDate", exp}, {"driverPw", l.serial_no}};
            for (String[] f : kv) fields.add(StubServer.map("name", f[0], "inferText", f[1], "inferConfidence", 0.99));
        }
        image.put("fields", fields);
        return Resp.json(StubServer.map("version", "V1", "requestId", UUID.randomUUID().toString(),
                "timestamp", System.currentTimeMillis(), "images", Arrays.asList(image)));
    }
}
