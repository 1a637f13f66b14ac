/*
 * Exercises the chat tab end to end: the rider logs in, Tab04 is built from the tab host's spec
 * Intent, and its branch, store and manager pages are read through their fragments' views.
 * StubServer's state holds the region and rider settings and the chats list that chatting_gisa.php
 * requests read and write; serverRow adds rows as other room members would. The polling service
 * Tab04ChatServiceDB is built by hand from the start request the app made. The local tables behind
 * DBContentHelper are read directly. The chat, poller and paused fields record what a test opened,
 * so tearDown can take it down in lifecycle order.
 */
package com.gh.goodman.moaman;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gh.goodman.moaman.db.DBContent;
import com.gh.goodman.moaman.db.DBContentHelper;
import com.gh.goodman.moaman.fcm.MyFirebaseMessagingService;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.service.Tab04ChatServiceDB;
import com.gh.goodman.moaman.tab.Tab04;
import com.gh.goodman.moaman.tab.Tab04ChatBranchFragment;
import com.gh.goodman.moaman.tab.Tab04ChatDetailActivity;
import com.gh.goodman.moaman.tab.Tab04ChatFranchiseFragment;
import com.gh.goodman.moaman.tab.Tab04ChatManagerFragment;
import com.gh.goodman.moaman.tab.TabMainActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.util.SoundManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.StubServer;
import stub.server.StubState;

/** Chat (Tab04) — branch room with its polling service, store threads, manager messages. */
@RunWith(AppTestRunner.class)
public class ChatJobTest {
    /**
     * sendLimits compares the number of requests to this endpoint before and after the rejected
     * sends.
     */
    private static final String CHAT = "chatting_gisa.php";
    /**
     * The app's singleton, used both for preference keys and for the new-message flag; the tests
     * read and write the same shared preferences the app uses.
     */
    private final NewMoacallmanInfo mInfo = NewMoacallmanInfo.getInstance();
    private ActivityController<Tab04> chat;
    private ServiceController<Tab04ChatServiceDB> poller;
    /**
     * Set once a test has paused the chat activity itself, so tearDown does not pause it a second
     * time before stop and destroy.
     */
    private boolean paused;

    @Before
    public void setUp() {
        Host.prepare();
    }

    @After
    public void tearDown() {
        // The service is destroyed first, then the activity is paused unless it already was,
        // stopped and destroyed.
        if (poller != null) poller.destroy();
        if (chat != null) (paused ? chat : chat.pause()).stop().destroy();
    }

    /**
     * The input row is visible in chat mode Y. The first poll must bring in the stub's existing
     * row. The rider's own message must reach the server from G1001 (김민수) to room R1. A row
     * written by G1003 must appear after a later poll, while the rider's own row still appears
     * only once, so that poll does not repeat it.
     */
    @Test
    public void branchChatJob() {
        Tab04 tab = openChat();
        View branch = page(tab, Tab04ChatBranchFragment.class);
        noticeAnswered(branch);
        assertTrue(branch.findViewById(R.id.tab04InputLayout).isShown());
        assertEquals("오후에 비 예보가 있습니다. 안전운행 하세요.", text(branch, R.id.tab04NoticeTextView));

        startPoller();
        ListView list = branch.findViewById(R.id.listView);
        Host.until("first poll", () -> rows(list).contains("역삼역 부근 정체 심합니다."));

        send(branch, R.id.chat_edittext, R.id.chat_btn_send, "역삼역 도착했습니다.");
        Host.until("own row", () -> rows(list).contains("역삼역 도착했습니다."));
        Map<String, String> mine = lastChat();
        assertEquals("G1001|김민수|R1|역삼역 도착했습니다.", mine.get("snd_code") + "|" + mine.get("snd_name") + "|"
                + mine.get("rcv_code") + "|" + mine.get("snd_content"));

        serverRow("G1003", "박지훈", "R1", "논현역 사거리 공사중입니다.");
        Host.until("colleague's row by the next poll", () -> rows(list).contains("논현역 사거리 공사중입니다."));
        assertEquals(1, count(rows(list), "역삼역 도착했습니다."));
    }

    /** Y chat with input, R read only, N off: not-in-use page and last_idx back to 0. */
    @Test
    public void branchModes() {
        // With mode R the chat list shows but the input row is hidden.
        region().chat_yn = "R";
        Tab04 tab = openChat();
        View branch = page(tab, Tab04ChatBranchFragment.class);
        noticeAnswered(branch);
        assertTrue(branch.findViewById(R.id.tab04ChatLayout).isShown());
        assertFalse(branch.findViewById(R.id.tab04InputLayout).isShown());

        // Switching to N and resuming makes the page read the region again. Seeding last_idx with
        // 2 shows that the reset to 0 really happens.
        region().chat_yn = "N";
        mInfo.setSharePreferenceStringValue(tab, mInfo.getPrefChatLastIdx(), "2");
        chat.pause().resume();
        Host.until("off", () -> branch.findViewById(R.id.tab04ChatNotUseLayout).isShown());
        assertFalse(branch.findViewById(R.id.tab04ChatLayout).isShown());
        assertEquals("0", mInfo.getSharePreferenceStringValue(tab, mInfo.getPrefChatLastIdx()));
    }

    /** An empty message and one over 200 characters are not sent; 200 characters are. */
    @Test
    public void sendLimits() {
        Tab04 tab = openChat();
        View branch = page(tab, Tab04ChatBranchFragment.class);
        noticeAnswered(branch);
        // Counted after the notice answer so that only the sends below can change it. Neither
        // rejected message may add a chat request, and the 201-character text is left in the box.
        int before = StubServer.requests(CHAT).size();

        send(branch, R.id.chat_edittext, R.id.chat_btn_send, "");
        assertEquals("메시지를 입력하세요.", ShadowToast.getTextOfLatestToast());
        String tooLong = repeat("가", 201);
        send(branch, R.id.chat_edittext, R.id.chat_btn_send, tooLong);
        assertEquals("200자를 넘길수없습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(tooLong, text(branch, R.id.chat_edittext));
        assertEquals(before, StubServer.requests(CHAT).size());

        // Exactly 200 characters is the largest accepted length, and the server must store the
        // text unchanged.
        send(branch, R.id.chat_edittext, R.id.chat_btn_send, repeat("나", 200));
        assertEquals(repeat("나", 200), lastChat().get("snd_content"));
    }

    /**
     * The service asks only for rows after last_idx, stores them oldest first, leaves other rooms out, and while
     * the rider is on another tab marks the chat tab and plays the chat sound when that setting is on.
     */
    @Test
    public void pollAfterLastIdx() {
        // Selecting tab 0 and pausing the chat activity puts the rider on another tab, which is
        // when a new row marks the chat tab and plays the sound. The sound setting is switched on
        // before the service starts.
        Tab04 tab = openChat();
        noticeAnswered(page(tab, Tab04ChatBranchFragment.class));
        TabMainActivity.mTabHost.setCurrentTab(0);
        chat.pause();
        paused = true;
        mInfo.setSharePreferenceBooleanValue(tab, mInfo.getPrefChatOnOffFlag(), true); // 채팅 알림음 (Tab05)
        startPoller();
        // The first poll starts from last_idx 0 and is done once the stored last_idx becomes 2.
        Host.until("first poll", () -> "2".equals(mInfo.getSharePreferenceStringValue(tab, mInfo.getPrefChatLastIdx())));

        serverRow("R2", "마포지사", "R2", "마포 공지");
        serverRow("R1", "강남지사", "R1", "첫째");
        serverRow("G1003", "박지훈", "R1", "둘째");
        // The R2 row is never stored, because only room R1 is kept; the new rows keep server
        // order, oldest first.
        Host.until("second poll", () -> room(tab).endsWith("G1003:둘째|"));
        assertEquals("6", mInfo.getSharePreferenceStringValue(tab, mInfo.getPrefChatLastIdx()));
        List<String> lastIdx = new ArrayList<>();
        // Every chatting_gisa request's last_idx is gathered. The first must be 0 and a later one
        // 2, so each poll asks only after the last saved index.
        for (StubServer.Req r : StubServer.requests(CHAT)) lastIdx.add(r.p("last_idx"));
        assertEquals("0", lastIdx.get(0));
        assertTrue(lastIdx.contains("2"));
        assertEquals("R1:오늘도 안전운행 부탁드립니다.|G1003:역삼역 부근 정체 심합니다.|R1:첫째|G1003:둘째|", room(tab));
        assertTrue(mInfo.isChatNewMessageFlag());
        // Index 3 is the chat tab, the same index openTab selects; its background must have
        // switched to tab_d_2.
        View chatTab = TabMainActivity.mTabHost.getTabWidget().getChildTabViewAt(3);
        assertEquals(R.drawable.tab_d_2, shadowOf(chatTab.getBackground()).getCreatedFromResId());
        // The pool is read from SoundManager's private field, and its load of R.raw.chat is
        // reported before the test asks whether that sound was played.
        SoundPool pool = (SoundPool) ReflectionHelpers.getField(SoundManager.getInstance(), "soundPool");
        shadowOf(pool).notifyResourceLoaded(R.raw.chat, true);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.chat));
    }

    /** Rows older than the keeping period are dropped when the pages open; newer ones stay. */
    @Test
    public void oldRowsCleanedUp() {
        // Each table gets one row from 11520 minutes ago (8 days) and one from 5 minutes ago.
        // Opening the tab and the manager page must leave only the 5-minute row in every table.
        login();
        DBContentHelper db = new DBContentHelper(RuntimeEnvironment.getApplication());
        for (String table : new String[]{DBContentHelper.TABLE_REGION_MESSAGE, DBContentHelper.TABLE_STORE_MESSAGE,
                DBContentHelper.TABLE_MANAGER_MESSAGE}) {
            db.addContent(new DBContent("B201", "옛날", "", "지난주 메시지", ago(8 * 24 * 60), "F"), table);
            db.addContent(new DBContent("B201", "오늘", "", "오늘 메시지", ago(5), "F"), table);
        }
        Tab04 tab = openTab();
        tab.findViewById(R.id.btn_manager).performClick();
        Host.advance(100);
        for (String table : new String[]{DBContentHelper.TABLE_REGION_MESSAGE, DBContentHelper.TABLE_STORE_MESSAGE,
                DBContentHelper.TABLE_MANAGER_MESSAGE}) {
            List<DBContent> rows = db.getAllContent(table);
            assertEquals(table, 1, rows.size());
            assertEquals("오늘 메시지", rows.get(0).getMessage());
        }
    }

    /** Store threads from "M" pushes: sorted by name or time, read and answered, swiped away. */
    @Test
    public void storeThreads() {
        // Each "M" push carries text, shop seq, shop name and time, separated by '/'. Sorted by
        // name, 논현치킨 comes first. Sorting by time (chk_franchise2) puts 역삼김밥, sent 5 minutes ago,
        // first, and stores the name-order preference as false. Row 0 is then 역삼김밥, so B201 goes
        // into the detail Intent. The reply must reach storeMessages with company_seq 201 and the
        // chats list with rcv_code C201.
        login();
        push("M/포장 완료되었습니다./B202/논현치킨/" + ago(10));
        push("M/지금 출발하세요./B201/역삼김밥/" + ago(5));
        Tab04 tab = openTab();
        tab.findViewById(R.id.btn_franchise).performClick();
        View store = page(tab, Tab04ChatFranchiseFragment.class);
        ListView list = store.findViewById(R.id.listView);
        assertTrue(rows(list).matches("(?s)논현치킨.*역삼김밥.*"));
        store.findViewById(R.id.chk_franchise2).performClick();
        assertTrue(rows(list).matches("(?s)역삼김밥.*논현치킨.*"));
        assertFalse(mInfo.getSharePreferenceBooleanValue(tab, mInfo.getPrefOrderByName(), true));

        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(tab).getNextStartedActivity();
        assertEquals("B201", open.getStringExtra("shopSeq"));
        Tab04ChatDetailActivity detail = Robolectric.buildActivity(Tab04ChatDetailActivity.class, open).setup().get();
        ListView thread = detail.findViewById(R.id.listView);
        assertTrue(rows(thread).contains("지금 출발하세요."));
        send(detail.getWindow().getDecorView(), R.id.edit_content, R.id.btn_send, "5분 후 도착합니다.");
        Host.until("sent to the store", () -> rows(thread).contains("5분 후 도착합니다."));
        Map<String, String> note = StubServer.state().storeMessages.get(0);
        assertEquals("201|1001|5분 후 도착합니다.", note.get("company_seq") + "|" + note.get("gisa_seq") + "|" + note.get("content"));
        assertEquals("C201", lastChat().get("rcv_code"));

        // The stub store has no contact number, so picking the first SMS template only toasts a
        // pointer to store chat.
        detail.findViewById(R.id.btn_sms).performClick();
        Dialog sms = ShadowDialog.getLatestDialog();
        ListView templates = sms.findViewById(R.id.listView);
        Host.until("templates", () -> templates.getAdapter().getCount() > 0);
        templates.performItemClick(null, 0, 0);
        assertEquals("가맹점 연락처가 없습니다. 가맹점 채팅을 이용하세요.", ShadowToast.getTextOfLatestToast());

        // Row 1 is now 논현치킨 (B202); swiping it away must drop it from the list and delete its
        // stored thread.
        swipeRight(list, 1);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(new DBContentHelper(tab).getFranchiseMessage(DBContentHelper.TABLE_STORE_MESSAGE, "B202").isEmpty());
    }

    /** With store chat off the page says so, and the sort boxes still work. */
    @Test
    public void storeChatOff() {
        // With company_chatting_use N the page shows txt_denial. The time-sort box must still
        // check and store the name-order preference as false.
        riderSetting("company_chatting_use", "N");
        Tab04 tab = openChat();
        tab.findViewById(R.id.btn_franchise).performClick();
        View store = page(tab, Tab04ChatFranchiseFragment.class);
        assertTrue(store.findViewById(R.id.txt_denial).isShown());
        store.findViewById(R.id.chk_franchise2).performClick();
        assertTrue(((CheckBox) store.findViewById(R.id.chk_franchise2)).isChecked());
        assertFalse(mInfo.getSharePreferenceBooleanValue(tab, mInfo.getPrefOrderByName(), true));
    }

    /** A "P" push shows the branch notice; 답장 opens the manager page with it, and the reply goes to the branch. */
    @Test
    public void managerMessages() {
        // A "P" push with one text field shows a dialog. Its custom_btn1 opens the manager page
        // listing that text. The reply must go from G1001 to R1 and show in the list right away.
        Tab04 tab = openChat();
        push("P/내일 10시 안전교육이 있습니다.");
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(Host.text(notice.getWindow().getDecorView()).contains("내일 10시 안전교육이 있습니다."));
        notice.findViewById(R.id.custom_btn1).performClick();
        Host.advance(100);
        View manager = page(tab, Tab04ChatManagerFragment.class);
        ListView list = manager.findViewById(R.id.managerListView);
        assertTrue(rows(list).contains("내일 10시 안전교육이 있습니다."));

        send(manager, R.id.manager_edittext, R.id.manager_btn_send, "참석하겠습니다.");
        assertTrue(rows(list).contains("참석하겠습니다."));
        assertEquals("G1001|R1|참석하겠습니다.", lastChat().get("snd_code") + "|" + lastChat().get("rcv_code") + "|"
                + lastChat().get("snd_content"));
    }

    // ------------------------------------------------------------------ helpers

    private void login() {
        // Building TabMainActivity from the Intent that login returns sets up the static
        // TabMainActivity.mTabHost that openTab and the tests use.
        Intent next = Host.login("rider01", "pass1234");
        Robolectric.buildActivity(TabMainActivity.class, next).setup();
    }

    /** Logs in, taps the chat tab and starts its activity from the tab host's intent. */
    private Tab04 openChat() {
        login();
        return openTab();
    }

    /**
     * Selects tab 3, then builds Tab04 from the Intent on the "채팅" spec, as the tab host would;
     * the 100 ms advance lets the page's start-up work run.
     */
    private Tab04 openTab() {
        TabMainActivity.mTabHost.setCurrentTab(3);
        ShadowTabHost host = Shadow.extract(TabMainActivity.mTabHost);
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(host.getSpecByTag("채팅"));
        chat = Robolectric.buildActivity(Tab04.class, spec.getContentAsIntent()).setup();
        Host.advance(100);
        return chat.get();
    }

    /** The system starts the polling service the app asked for. */
    private void startPoller() {
        // Takes started services off the queue, discarding the others, until the chat service
        // turns up. It fails if none is left, then creates the service and runs onStartCommand
        // with flags 0 and start id 1.
        Intent i;
        do {
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (i != null && !i.getComponent().getClassName().equals(Tab04ChatServiceDB.class.getName()));
        assertNotNull("chat service started", i);
        poller = Robolectric.buildService(Tab04ChatServiceDB.class, i).create().startCommand(0, 1);
    }

    /** The branch room as stored: code:message|... */
    private static String room(Tab04 tab) {
        // Rows come in the order getRegionMessageList returns them, each ending in '|', for
        // example "R1:첫째|G1003:둘째|".
        StringBuilder sb = new StringBuilder();
        for (DBContent c : new DBContentHelper(tab).getRegionMessageList(DBContentHelper.TABLE_REGION_MESSAGE))
            sb.append(c.getCode()).append(':').append(c.getMessage()).append('|');
        return sb.toString();
    }

    private static View page(Tab04 tab, Class<? extends Fragment> c) {
        // Returns the view of the first attached fragment of that class; throws AssertionError if
        // there is none.
        for (Fragment f : tab.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return f.getView();
        throw new AssertionError(c.getSimpleName() + " not shown");
    }

    /** The notice answer (getChatNotice) has come back: only it fills the notice text, which the layout leaves empty. */
    private static void noticeAnswered(View branch) {
        Host.until("notice answered", () -> !text(branch, R.id.tab04NoticeTextView).isEmpty());
    }

    /**
     * Delivers a message with only a "msg" data value to a newly created messaging service, as FCM
     * would. It then advances 300 ms so the dialogs and database writes can happen.
     */
    private static void push(String msg) {
        Bundle b = new Bundle();
        b.putString("msg", msg);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(b));
        Host.advance(300);
    }

    /**
     * The 100 ms advance is fixed; callers that need a server round trip wait with Host.until
     * afterwards.
     */
    private static void send(View root, int edit, int button, String text) {
        ((EditText) root.findViewById(edit)).setText(text);
        root.findViewById(button).performClick();
        Host.advance(100);
    }

    /** What a list shows, row after row. */
    private static String rows(ListView list) {
        // Builds a fresh view for each adapter position, not just the visible children, so rows
        // off screen count too; the result is an empty string when there is no adapter.
        StringBuilder sb = new StringBuilder();
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) sb.append(Host.text(a.getView(i, null, list)));
        return sb.toString();
    }

    /** A finger swipes the row at the position to the right, over the list's width. */
    private static void swipeRight(ListView list, int position) {
        // Turns the adapter position into a child index. The swipe goes down at x 10 in the middle
        // of the row, then makes four moves of 20% of the width each, 20 ms apart. It ends with an
        // up at 0.8 of the width at 100 ms, and the 1 s advance gives the removal time to finish.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f, x = 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, MotionEvent.ACTION_MOVE, x + list.getWidth() * 0.2f * i, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + list.getWidth() * 0.8f, y, 0));
        Host.advance(1000);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static StubState.Region region() {
        return StubServer.state().region("1");
    }

    private static void riderSetting(String key, String value) {
        StubServer.state().riderById("rider01").settings.put(key, value);
    }

    /**
     * The newest row in the stub chats list; throws if the list is empty.
     */
    private static Map<String, String> lastChat() {
        List<Map<String, String>> chats = StubServer.state().chats;
        return chats.get(chats.size() - 1);
    }

    /** Another member of the room writes (as the chat server would store it). */
    private static void serverRow(String from, String name, String to, String text) {
        // Holds the StubServer class lock while it takes the next idx and adds the row, so code
        // locking the same object sees both as one step. The new row has snd_type 3 and is dated
        // now.
        synchronized (StubServer.class) {
            List<Map<String, String>> chats = StubServer.state().chats;
            Map<String, String> row = new LinkedHashMap<>();
            row.put("idx", StubState.nextSeq(chats, "idx"));
            row.put("snd_type", "3");
            row.put("snd_code", from);
            row.put("snd_name", name);
            row.put("snd_content", text);
            row.put("rcv_code", to);
            row.put("snd_date", ago(0));
            chats.add(row);
        }
    }

    /**
     * minutes * 60000L is computed as a long, so large ages can't overflow an int; for example,
     * ago(5) is five minutes before now, in local time.
     */
    private static String ago(int minutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - minutes * 60000L));
    }

    /**
     * Quoting makes the part literal, and limit -1 keeps trailing empty pieces, so occurrences =
     * pieces - 1. For example, "a|x|a" split on "a" gives ["", "|x|", ""], which is 2.
     */
    private static int count(String s, String part) {
        return s.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /**
     * Returns n copies of s joined together; repeat("가", 201) has 201 characters.
     */
    private static String repeat(String s, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(s);
        return sb.toString();
    }
}
