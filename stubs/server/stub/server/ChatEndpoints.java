package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.StubServer.Req;
import stub.server.StubServer.Resp;
import stub.server.StubServer.Router;
import stub.server.StubState.Region;

/**
 * Stand-in for the dispatch server's message endpoints reached through Retrofit: the branch chat
 * notice, the message templates, a rider's note to a store (main server) and the same note into the
 * chat server's table (the store PC reads it). Chat rows use the chat server's keys (idx, snd_type,
 * snd_code, snd_name, snd_content, rcv_code, snd_date).
 */
final class ChatEndpoints {

    private ChatEndpoints() {}

    static void register(Router r) {
        r.on("/mobile_svc/control/get_chatting_notice.php", ChatEndpoints::notice);
        r.on("/mobile_svc/android/get_custom_message.php", ChatEndpoints::customMessage);
        r.on("/mobile_svc/android/gisa_store_message_insert.php", ChatEndpoints::toStore);
        r.on("/chatting/chatting_store.php", ChatEndpoints::toStorePC);
    }

    private static StubState st() {
        return StubServer.state();
    }

    /** chat_YN Y / R / N and the notice of the rider's region (Tab04ChatNoticeModel). */
    static Resp notice(Req q) {
        Region region = st().region(q.p("region_seq"));
        if (region == null) return Resp.json(StubServer.map("chat_YN", "N", "notice", ""));
        return Resp.json(StubServer.map("chat_YN", region.chat_yn, "notice", region.notice));
    }

    /** The region's templates of one type (store / customer) as CustomMessageModel's list. */
    static Resp customMessage(Req q) {
        List<String> list = new ArrayList<>();
        for (Map<String, String> m : st().messages) {
            if (q.p("region_seq").equals(m.get("region_seq")) && q.p("type").equals(m.get("type"))) list.add(m.get("text"));
        }
        return Resp.json(StubServer.map("list", list));
    }

    static Resp toStore(Req q) {
        if (st().store(q.p("company_seq")) == null || q.p("content").isEmpty()) {
            return Resp.json(StubServer.map("result", "fail", "msg", "전송할 수 없습니다."));
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("company_seq", q.p("company_seq"));
        row.put("gisa_seq", q.p("gisa_seq"));
        row.put("gisa_name", q.p("gisa_name"));
        row.put("content", q.p("content"));
        row.put("time", StubState.fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        st().storeMessages.add(row);
        return Resp.json(StubServer.map("result", "succ", "msg", ""));
    }

    /** Stores the note as a chat row; answers GetResult with result succ. */
    static Resp toStorePC(Req q) {
        if (!q.p("proc_method").equals("insert") || q.p("snd_content").isEmpty() || q.p("rcv_code").isEmpty()) {
            return Resp.json(StubServer.map("result", "fail", "msg", "전송할 수 없습니다."));
        }
        st().chats.add(chatRow(q));
        return Resp.json(StubServer.map("result", "succ", "msg", ""));
    }

    /** A chat row from the posted fields, with the next idx and the current time. */
    static Map<String, String> chatRow(Req q) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("idx", StubState.nextSeq(st().chats, "idx"));
        for (String k : new String[]{"snd_type", "snd_code", "snd_name", "snd_content", "rcv_code"}) row.put(k, q.p(k));
        row.put("snd_date", StubState.fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        return row;
    }
}
