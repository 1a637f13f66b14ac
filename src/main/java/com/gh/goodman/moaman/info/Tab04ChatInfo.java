/*
 * Holds process-wide chat state in one object, built at class load and returned by getInstance.
 * That object owns a lazily opened TCP socket, two listener slots, a connected flag and an
 * optional text log. Both getSocket and socketConnected read the host and port from shared
 * preferences through NewMoacallmanInfo, using CHAT_CONTEXT. When either saved string is empty
 * they fall back to getServerIp and getServerPort, so CHAT_CONTEXT must be assigned before either
 * is called. The log buffer is written and read only while the log preference is on.
 */
package com.gh.goodman.moaman.info;

import android.content.Context;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Tab04ChatInfo {
    /**
     * Assigned when the class loads; getInstance returns whatever this field holds, and the
     * private constructor stops other code from creating more.
     */
    public static Tab04ChatInfo callChat = new Tab04ChatInfo();

    public static Tab04ChatInfo getInstance(){
        return callChat;
    }
    /**
     * Static context used for the preference lookups in getSocket and socketConnected; it must be
     * set before they run.
     */
    public static Context CHAT_CONTEXT;

    private String tag = "Tab04ChatInfo";
    /**
     * Passed to showMyLog as its show flag when a socket is created.
     */
    private boolean showLogFlag = true;

    private NewMoacallmanInfo mInfo = null;

    private Tab04ChatInfo(){}

    //ソケット
    private Socket socket = null;

    /**
     * Opens the socket only while the field is null; later calls return the same socket until
     * setSocket replaces it. The Socket(host, port) constructor connects immediately, so
     * connection errors surface here as exceptions.
     */
    public Socket getSocket() throws Exception {
        if(socket == null) {

            if(mInfo == null) mInfo = NewMoacallmanInfo.getInstance();
            String sIp = mInfo.getSharePreferenceStringValue(CHAT_CONTEXT, mInfo.getPrefIP());
            String sPort = mInfo.getSharePreferenceStringValue(CHAT_CONTEXT, mInfo.getPrefPort());

            // Both strings must be non-empty to use the saved address; with an empty IP the
            // default host and port are used even if a port is saved, and a non-numeric saved port
            // makes parseInt throw.
            if(sIp.toString().length() > 0 && sPort.toString().length() > 0) {
                socket = new Socket(sIp, Integer.parseInt(sPort));
            } else {
                socket = new Socket(getServerIp(), getServerPort());
            }

            mInfo.showMyLog(tag + " / Socket Create!!", 0, showLogFlag);
        }

        return socket;
    }

    /**
     * Replaces the cached socket; setting null makes the next getSocket open a new connection.
     */
    public void setSocket(Socket socket) {
        this.socket = socket;
    }

    //サーバーへアクセス
    public boolean socketConnected() throws Exception {
        // Builds the same address as getSocket, saved or default. Returns true only when connect
        // does not throw.
        if(mInfo == null) mInfo = NewMoacallmanInfo.getInstance();
        String sIp = mInfo.getSharePreferenceStringValue(CHAT_CONTEXT, mInfo.getPrefIP());
        String sPort = mInfo.getSharePreferenceStringValue(CHAT_CONTEXT, mInfo.getPrefPort());

        InetSocketAddress sock;

        if(sIp.toString().length() > 0 && sPort.toString().length() > 0) {
            sock = new InetSocketAddress(sIp, Integer.parseInt(sPort));
        } else {
            sock = new InetSocketAddress(getServerIp(), getServerPort());
        }

        // Reuses any socket already held; only when the field is null does it create an
        // unconnected Socket for connect to use.
        if(socket == null) socket = new Socket();
        // The one-argument connect has no timeout, so this call blocks until the connection
        // succeeds or throws.
        socket.connect(sock);

        return true;
    }

    //チャトインターフェース
    private Tab04ChatInterface callChatInterface;
    //チャトインターフェース
    private Tab04ChatSendInterface sendInterface;

    /**
     * Changed only through setConnected; nothing in this class derives it from the socket.
     */
    private boolean isConnected;

    public Tab04ChatSendInterface getSendInterface() {
        return sendInterface;
    }

    public void setSendInterface(Tab04ChatSendInterface callChatSendInterface) {
        this.sendInterface = callChatSendInterface;
    }

    public Tab04ChatInterface getCallChatInterface() {
        return callChatInterface;
    }

    public void setCallChatInterface(Tab04ChatInterface callChatInterface) {
        this.callChatInterface = callChatInterface;
    }


    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    /**
     * Fixed fallback host, used when the saved IP or port is empty.
     */
    public String getServerIp() {
        return "203.0.113.10";
    }

    /**
     * Fallback port, parsed from a constant string on each call.
     */
    public int getServerPort() {
        return Integer.parseInt("10003");

    }

    /**
     * Shared chat log: setChatMessag appends to it, getChatMessage reads it and chatMessageReSet
     * swaps in an empty buffer.
     */
    private StringBuffer buffer = new StringBuffer();

    /**
     * Appends only when the log preference, read with default false, is true; otherwise the text
     * is dropped. Each entry is one line of a bracketed timestamp, a space, the text and a
     * newline, and because the pattern ends in a space, text "hi" becomes "[<time> ] hi\n".
     */
    public void setChatMessag(String text, Context context) {
        if(mInfo == null) mInfo = NewMoacallmanInfo.getInstance();
        if(mInfo.getSharePreferenceBooleanValue(context, mInfo.getPrefLog(), false)) {
            if(buffer == null) {
                buffer = new StringBuffer();
            }
            long time = System.currentTimeMillis();
            Date date = new Date(time);
            // A new formatter is made per call, using the device default locale and time zone.
            SimpleDateFormat ft = new SimpleDateFormat ("yyyy년 MM월 dd일 - HH시 mm분 ss초 ");
            String currentTime = ft.format(date);
            buffer.append("[" + currentTime + "] " + text + "\n");
        }
    }

    /**
     * Returns an empty string whenever logging is off, even if text was stored while it was on.
     */
    public String getChatMessage(Context context) {
        if(mInfo == null) mInfo = NewMoacallmanInfo.getInstance();
        if(mInfo.getSharePreferenceBooleanValue(context, mInfo.getPrefLog(), false)) {
            if(buffer == null) {
                buffer = new StringBuffer();
            }
            return buffer.toString();
        }
        return "";
    }

    /**
     * Discards all logged text whatever the log preference says.
     */
    public void chatMessageReSet() {
        buffer = new StringBuffer();
    }

}
