package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.StubServer.Req;
import stub.server.StubServer.Resp;
import stub.server.StubServer.Router;

/**
 * Stand-in for the chat server's branch room (chat.dispatch.example/chatting/chatting_gisa.php), posted
 * as a raw form by MyAsyncTaskForPostJSON. proc_method=insert stores a row in state.chats (next idx, now);
 * insert and select answer {"result":"succ","last_idx":..,"data":[rows]}: the rows addressed to rcv_code
 * after last_idx, oldest first, and the idx of the last of them (last_idx as sent when there is none).
 */
final class ChatServerEndpoints {

    private ChatServerEndpoints() {}

    static void register(Router r) {
        r.on("chat.dispatch.example", "/chatting/chatting_gisa.php", ChatServerEndpoints::gisa);
    }

    static Resp gisa(Req q) {
        String method = q.p("proc_method");
        if (q.p("rcv_code").isEmpty() || !(method.equals("select") || method.equals("insert"))
                || (method.equals("insert") && q.p("snd_content").isEmpty())) {
            return Resp.json(StubServer.map("result", "fail", "msg", "전송할 수 없습니다."));
        }
        if (method.equals("insert")) StubServer.state().chats.add(ChatEndpoints.chatRow(q));

        long after = q.p("last_idx").matches("\\d+") ? Long.parseLong(q.p("last_idx")) : 0;
        long last = after;
        List<Map<String, String>> data = new ArrayList<>();
        for (Map<String, String> row : StubServer.state().chats) {
            long idx = Long.parseLong(row.get("idx"));
            if (idx > after && q.p("rcv_code").equals(row.get("rcv_code"))) {
                data.add(row);
                last = Math.max(last, idx);
            }
        }
        return Resp.json(StubServer.map("result", "succ", "last_idx", String.valueOf(last), "data", data));
    }
}
