/*
 * Runs one HTTP GET on a background thread, reads the whole response body as UTF-8 text and turns
 * its JSON into a list of string maps, which is handed to the caller's MyAsyncTaskInterfaceTab02
 * on the UI thread. The caller passes three strings to execute: the URL, a request type that the
 * parsers compare against "false" or "true", and a selector from "1" to "6" that picks one of six
 * private parsers. onPreExecute may show a modal spinner, doInBackground does the request, the
 * dispatch and the parsing, and onPostExecute closes the spinner and delivers the list. A JSON
 * error inside a parser is logged and the rows built so far are returned, while a failed request
 * yields one row with Result N. As with any AsyncTask, an instance can be executed only once.
 */
package com.gh.goodman.moaman.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.gh.goodman.moaman.info.NewMoacallmanInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab02/Tab03 데이터를 요청하고 응답을 파싱한다.
 * arg[0] : 요청 URL, arg[1] : 요청 타입, arg[2] : 파싱 구분
 * 1 : tab02 메인데이터
 * 2 : tab02 배달 기사님 데이터
 * 3 : tab02 구간 배달 데이터
 * 4 : tab02 배달 데이터
 * 5 : tab03 메인데이터
 * 6 : tab02 도착날짜/시간 데이터
 */
public class MyAsyncTaskTab02 extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>> {
    /**
     * Incremented at the start of onPostExecute and set back to 0 at its end, so it reads 0
     * between deliveries.
     */
    int count = 0;
    /**
     * Prefix of every log message this class writes, followed by the method name.
     */
    private String tag = "MyAsyncTask";
    /**
     * Passed as the last argument of every showMyLog call; it is true and nothing here changes it.
     */
    private boolean showLogFlag = true;
    /**
     * Receives the parsed list in onPostExecute; when null the task still requests and parses but
     * delivers nothing, and doInBackground also skips building its failure row.
     */
    private MyAsyncTaskInterfaceTab02 taskInterface = null; // 인터페이스 변수 선언
    /**
     * Set only by the constructor; onPreExecute needs both this flag and a non-null context to
     * build the dialog, otherwise the task runs with no dialog.
     */
    private boolean dialogFlag = true; // 로딩 다이얼로그 구동 여부
    /**
     * Created in onPreExecute and dismissed in onPostExecute; it stays null when the flag is
     * false, the context is null or creation threw, which is why dismissal also checks for null.
     */
    private ProgressDialog dialog; // 로딩 다이얼로그 인스턴스
    /**
     * Used here only as the owner of the progress dialog.
     */
    private Context context = null; // 호출 컨텍스트
    /**
     * Every log line, from the UI thread and from the worker thread alike, goes through this
     * instance.
     */
    private NewMoacallmanInfo mInfo;

    /**
     * MyAsyncTaskTab02 생성자
     *
     * @param context      호출 컨텍스트
     * @param dialogFlag   로딩다이얼로그 출력 여부
     * @param taskInterface 비동기 상태 인터페이스
     */
    public MyAsyncTaskTab02(Context context, boolean dialogFlag, MyAsyncTaskInterfaceTab02 taskInterface) {
        super();

        this.dialogFlag = dialogFlag;
        // Fetched before execute, so doInBackground and the parsers use the field without their
        // own lookup; only onPostExecute looks it up again when it is null.
        mInfo = NewMoacallmanInfo.getInstance();

        this.taskInterface = taskInterface; // 비동기상태 알림 인터페이스 설정
        this.context = context;
    }

    /**
     * Runs on the UI thread before doInBackground starts, so the spinner is up before the request
     * goes out.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Any failure while building or showing the dialog is logged and the task carries on
        // without one.
        try {
            if (dialogFlag && this.context != null) {
                dialog = new ProgressDialog(this.context);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setMessage("Please Wait..");
                // Not cancelable, so the back key cannot close the spinner; it stays until
                // onPostExecute dismisses it.
                dialog.setCancelable(false);
                dialog.show();
            }
        } catch (Exception e) {
            mInfo.showMyLog(tag + " / onPreExecute [Exception] : " + e, 5, showLogFlag);
        }
    }

    @Override
    protected ArrayList<HashMap<String, String>> doInBackground(String... arg) {
        // Starts as an empty list, so an unknown selector and the failure path both return a
        // non-null list.
        ArrayList<HashMap<String, String>> dataSet = new ArrayList<HashMap<String, String>>();
        // Declared outside the try so the finally block can reach it.
        HttpClient client = null;

        try {
            mInfo.showMyLog(tag + " / MyAsyncTaskTab02 doInBackground", 0, showLogFlag);

            HttpResponse response;
            String data = "";
            StringBuilder builder = new StringBuilder();
            // Start time in milliseconds; the log lines divide by 1000 with integer division, so a
            // run of 2500 ms is reported as 2 seconds.
            long td_start = System.currentTimeMillis();

            mInfo.showMyLog(tag + " / Thread 시작 시간 : " + td_start/1000, 0, showLogFlag); // System.currentTimeMillis(): 밀리초 반환

            // 동적네트워크 접속 HttpClient 생성
            client = new DefaultHttpClient();
            // HttpClient params 설정
            HttpParams httpParams = client.getParams();
            // Forces HTTP/1.1, and the next two lines set 10000 ms limits on connecting and on
            // waiting for data; exceeding either throws into the catch below.
            httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
            HttpConnectionParams.setSoTimeout(httpParams, 10000);

            mInfo.showMyLog(tag + " / StoreURL : " + arg[0], 0, showLogFlag);

            // 인자 0의 URL로 GET 요청
            HttpGet get = new HttpGet(arg[0]);
            // HttpResponse 변수 response에 HttpClient 결과 대입
            response   = client.execute(get);
            // response로 부터 응답을 inputStream으로 반환.
            BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), StandardCharsets.UTF_8));

            // Lines are appended without separators, so the parsers get the text with its line
            // breaks removed; JSON needs no line breaks between tokens, so the parse result is the
            // same.
            while ((data = in.readLine()) != null) {
                builder.append(data);
            }

            // arg[2] picks the parser and arg[1] is passed on as its type; a selector outside 1 to
            // 6 matches no branch and the empty list is returned. Fewer than three arguments or a
            // null selector throws by this point and ends in the catch.
            if(arg[2].equalsIgnoreCase("1")) { // tab02 메인
                dataSet = tab02PaerSer(builder.toString(), arg[1]);
            } else if(arg[2].equalsIgnoreCase("2")) { // tab02 배달기사님정보
                dataSet = tab02_DeliveryGisaParSer(builder.toString(), arg[1]);
            } else if(arg[2].equalsIgnoreCase("3")) { // tab02 구간배달
                dataSet = tab02_ErrandParSer(builder.toString(), arg[1]);
            } else if(arg[2].equalsIgnoreCase("4")) { // tab02 배달
                dataSet = tab02_DeliveryParSer(builder.toString(), arg[1]);
            } else if(arg[2].equalsIgnoreCase("5")) { // tab03 메인
                dataSet = tab03PaerSer(builder.toString(), arg[1]);
            } else if(arg[2].equalsIgnoreCase("6")) {// tab02 도착날짜/시간
                dataSet = tab02ArrivalTimePaerSer(builder.toString(), arg[1]);
            }

            long td_end = System.currentTimeMillis();

            mInfo.showMyLog(tag + " / Thread 끝난 시간 : " + td_end/1000 + ", 결과 : " + (td_end - td_start)/1000, 0, showLogFlag);

            // Returning here still runs the finally block, so the connection manager is shut down
            // after a success as well.
            return dataSet;

        } catch (Exception e) {
            // Any exception from the request, the body read or the selector check lands here;
            // whatever its cause, the row added below reads Result N with error timeout, and no
            // parser ever puts an error key, so the receiver can tell this row from parsed ones.
            mInfo.showMyLog(tag + " / doInBackground [Exception] : " + e, 5, showLogFlag);

            // The row is built only when there is a receiver; without one the list stays empty.
            if (taskInterface != null) {
                HashMap<String, String> bools = new HashMap<String, String>();
                bools.put("Result", "N");
                bools.put("error", "timeout");
                dataSet.add(bools);
                // The entry reaches the interface through onPostExecute on the UI thread.
            }
        } finally {
            // client is null only when the exception came before it was built; shutting down its
            // manager releases its connections on every path.
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }

        // Reached only from the catch path, because the try block returns on its own.
        return dataSet;
    }

    @Override
    protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
        // Runs on the UI thread with the list doInBackground returned; the dialog is closed first
        // so it is gone before the receiver handles the data.
        super.onPostExecute(result);

        count++;

        // A failure while dismissing is swallowed so that delivery below still runs.
        try{
            if (dialogFlag) { // 메시지 팝업창 종료.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }catch (Exception e){
            // Exception이 발생해도 작업을 진행.
        }

        try{
            // Looked up again when null so the log call in the catch below has an instance to use.
            if(this.mInfo == null){
                this.mInfo = NewMoacallmanInfo.getInstance();
            }

            if (taskInterface != null) {
                // Every path through doInBackground returns a non-null list, so the receiver is
                // called even when the list is empty and must handle that case.
                if(result != null) {
                    taskInterface.getAsyncTaskMessage(result);
                }
            }
        }catch (Exception e){
            mInfo.showMyLog(tag + " / onPostExecute [Exception] : " + e, 5, showLogFlag);
        }
        count = 0;
    } // postExecute

    // 도착 시간/날짜
    private ArrayList<HashMap<String, String>> tab02ArrivalTimePaerSer(String msg, String type) {
        // The body here is a single JSON object, not an array; with type false it yields at most
        // one row holding Result and Message, and any other type returns an empty list without
        // reading the text.
        ArrayList<HashMap<String, String>> dataSet = new ArrayList<HashMap<String, String>>();

        if(type.equals("false")) {
            try {
                HashMap<String, String> bools = new HashMap<String, String>();
                // If either key is missing, getString throws before the row is added, so the list
                // comes back empty rather than holding a half-filled row.
                JSONObject entityObj = new JSONObject(msg);
                bools.put("Result", entityObj.getString("Result"));
                bools.put("Message", entityObj.getString("Message"));
                dataSet.add(bools);
            } catch (JSONException e) {
                mInfo.showMyLog(tag + " / tab02ArrivalTimePaerSer [Exception] : " + e, 5, showLogFlag);
            }
        }
        return dataSet;
    }

    // 접수메인가져오기
    private ArrayList<HashMap<String, String>> tab02PaerSer(String msg, String type) {
        // Every row carries Result from the lowercase result key and RequestType echoing the type
        // argument.
        ArrayList<HashMap<String, String>> dataSet = new ArrayList<HashMap<String, String>>();

        if(type.equals("false")) {
            try {
                // One JSONException anywhere in the loop ends it: rows already added are kept and
                // returned, while the failing element and all later ones are lost. For example,
                // with three elements where the second lacks ChargeMoney, only the first row comes
                // back.
                JSONArray orderAr = new JSONArray(msg);
                HashMap<String, String> bools;
                JSONObject jobj;

                for(int i = 0;i < orderAr.length(); i++) {
                    jobj = orderAr.getJSONObject(i);
                    bools = new HashMap<String, String>();

                    bools.put("Result", jobj.getString("result"));
                    bools.put("RequestType", type);

                    // Only rows whose result is Y get detail fields; other rows keep just Result,
                    // RequestType, ChargeMoney and the optional counts.
                    if (jobj.getString("result").equals("Y")) {
                        bools.put("Type", jobj.getString("Type"));
                        // Type B rows copy their fields under the same names; any one of them
                        // missing ends the loop as described above.
                        if(jobj.getString("Type").equals("B")) {
                            bools.put("DelayTime", jobj.getString("DelayTime"));
                            bools.put("StoreName", jobj.getString("StoreName"));
                            bools.put("Addr", jobj.getString("Addr"));
                            bools.put("NewAddr", jobj.getString("NewAddr"));
                            bools.put("PaymentType", jobj.getString("PaymentType"));
                            bools.put("Pay", jobj.getString("Pay"));
                            bools.put("Money", jobj.getString("Money"));
                            bools.put("ArrivalTime", jobj.getString("ArrivalTime"));
                            bools.put("RequestTime", jobj.getString("RequestTime"));
                            bools.put("Enter_date1", jobj.getString("Enter_date1"));
                            bools.put("Enter_date2", jobj.getString("Enter_date2"));
                            bools.put("Request_seq", jobj.getString("Request_seq"));
                            bools.put("Lat", jobj.getString("Lat"));
                            bools.put("Lng", jobj.getString("Lng"));
                            bools.put("State", jobj.getString("State"));
                            bools.put("GisaChange", jobj.getString("GisaChange"));
                            bools.put("SaupNum", jobj.getString("SaupNum"));
                            bools.put("Arrival", jobj.getString("Arrival"));
                            bools.put("ArrivalDate", jobj.getString("ArrivalDate"));
                            bools.put("pojangDate", jobj.getString("pojangDate"));
                            bools.put("pojangDefault", jobj.getString("pojangDefault"));
                            bools.put("gps_chk", jobj.getString("gps_chk"));
                            bools.put("memo", jobj.getString("memo"));
                            bools.put("gisa_memo", jobj.getString("gisa_memo"));

                        } else if(jobj.getString("Type").equals("S")) { // 구간배달
                            // Type S rows get StoreName from the Enter_date1 and Enter_date2
                            // values joined by a space, so A and B give "A B"; Addr comes from
                            // Cus_position, and State is stored under both ErrandState and State.
                            bools.put("StoreName", jobj.getString("Enter_date1") + " " + jobj.getString("Enter_date2"));
                            bools.put("Request_seq", jobj.getString("Request_seq"));
                            bools.put("Addr", jobj.getString("Cus_position"));
                            bools.put("DeliveryMessage", jobj.getString("Cus_memo"));
                            bools.put("PhoneNumber", jobj.getString("Cus_phone_number"));
                            bools.put("Lat", jobj.getString("Lat"));
                            bools.put("Lng", jobj.getString("Lng"));
                            bools.put("Pay", jobj.getString("Pay"));
                            bools.put("Enter_date1", jobj.getString("Enter_date1"));
                            bools.put("Enter_date2", jobj.getString("Enter_date2"));
                            bools.put("Execute_day", jobj.getString("Execute_day"));
                            bools.put("ErrandState", jobj.getString("State"));
                            bools.put("Udid", jobj.getString("Udid"));
                            bools.put("State", jobj.getString("State"));
                        }
                        // These keys are read for every Y row whatever its Type, including types
                        // other than B and S, so each Y element must hold them; errand_cnt is read
                        // once more below.
                        bools.put("Lat2", jobj.getString("Lat2"));
                        bools.put("Lng2", jobj.getString("Lng2"));
                        bools.put("Company_seq", jobj.getString("Company_seq"));
                        bools.put("company_lat", jobj.getString("company_lat"));
                        bools.put("company_lng", jobj.getString("company_lng"));
                        bools.put("destination_lat", jobj.getString("destination_lat"));
                        bools.put("destination_lng", jobj.getString("destination_lng"));
                        bools.put("company_name", jobj.getString("company_name"));
                        bools.put("company_seq_array", jobj.getString("company_seq_array"));
                        bools.put("errand_cnt", jobj.getString("errand_cnt"));
                    } // Result : 'Y'
                    // ChargeMoney is required for every element, Y or not.
                    bools.put("ChargeMoney", jobj.getString("ChargeMoney"));
                    // The counts are optional: when bedal_cnt is missing the inner catch skips
                    // both, though a Y row already holds errand_cnt from above.
                    try {
                        bools.put("bedal_cnt", jobj.getString("bedal_cnt"));
                        bools.put("errand_cnt", jobj.getString("errand_cnt"));
                    } catch (Exception e) {
                    }
                    dataSet.add(bools);
                }
            } catch (JSONException e) {
                mInfo.showMyLog(tag + " / tab02ParSer [Exception] : " + e, 5, showLogFlag);
            }
        } else {
            // For any type other than false, each element keeps only Result and RequestType.
            try {
                JSONArray orderAr = new JSONArray(msg);
                HashMap<String, String> bools;
                JSONObject jobj;

                for(int i = 0;i < orderAr.length(); i++) {
                    jobj = orderAr.getJSONObject(i);
                    bools = new HashMap<String, String>();

                    bools.put("Result", jobj.getString("result"));
                    bools.put("RequestType", type);
                    dataSet.add(bools);
                }
            } catch (JSONException e) {
                mInfo.showMyLog(tag + " / tab02PaerSer [Exception] : " + e, 5, showLogFlag);
            }
        }
        return dataSet;
    }

    // 배달 내역
    private ArrayList<HashMap<String, String>> tab02_DeliveryParSer(String msg, String type) {
        // With type false each element becomes one detailed row, with type true rows hold only
        // Result, Msg and RequestType, and any other type returns an empty list.
        ArrayList<HashMap<String, String>> dataSet = new ArrayList<HashMap<String, String>>();

        if(type.equals("false")) {
            try {
                JSONArray orderAr = new JSONArray(msg);
                HashMap<String, String> bools;
                JSONObject jobj;

                for (int i = 0; i < orderAr.length(); i++) {
                    jobj = orderAr.getJSONObject(i);
                    bools = new HashMap<String, String>();
                    // Put before the required block, so even a row that fails there still carries
                    // RequestType.
                    bools.put("RequestType", type);
                    // Keys set before the failing one stay in the row that the catch adds. Several
                    // keys are renamed on the way: Enter_Date1 becomes EnterDate1, Addr becomes
                    // OldAddr, PojangTime becomes RequestTime, State becomes DeliveryState and
                    // Phone becomes UserPhone.
                    try {
                        bools.put("StoreName", jobj.getString("StoreName"));
                        bools.put("StoreOwner", jobj.getString("StoreOwner"));
                        bools.put("EnterDate1", jobj.getString("Enter_Date1"));
                        bools.put("EnterDate2", jobj.getString("Enter_Date2"));
                        bools.put("Money", jobj.getString("Money"));
                        bools.put("Pay", jobj.getString("Pay"));
                        bools.put("OldAddr", jobj.getString("Addr"));
                        bools.put("NewAddr", jobj.getString("NewAddr"));
                        bools.put("PaymentType", jobj.getString("PaymentType"));
                        bools.put("ArrivalTime", jobj.getString("ArrivalTime"));
                        bools.put("RequestTime", jobj.getString("PojangTime"));
                        bools.put("DeliveryState", jobj.getString("State"));
                        bools.put("Lat1", jobj.getString("Lat1"));
                        bools.put("Lng1", jobj.getString("Lng1"));
                        bools.put("Lat2", jobj.getString("Lat2"));
                        bools.put("Lng2", jobj.getString("Lng2"));
                        bools.put("SaupNum", jobj.getString("SaupNum"));
                        bools.put("UserPhone", jobj.getString("Phone"));
                        bools.put("StorePhone", jobj.getString("StorePhone"));
                        bools.put("StorePhone2", jobj.getString("StorePhone2"));
                        bools.put("Cancel", jobj.getString("Cancel"));
                        bools.put("ModifyAmount", jobj.getString("ModifyAmount"));
                        bools.put("CashAmount", jobj.getString("CashAmount"));
                        bools.put("CardAmount", jobj.getString("CardAmount"));
                        bools.put("UntactState", jobj.getString("UntactState"));
                        bools.put("Pickup_require", jobj.getString("Pickup_require"));
                        bools.put("affiliate_kisvan_biznum", jobj.getString("affiliate_kisvan_biznum"));
                        bools.put("affiliate_kisvan_pw", jobj.getString("affiliate_kisvan_pw"));
                        bools.put("affiliate_kisvan_areacode", jobj.getString("affiliate_kisvan_areacode"));
                        bools.put("affiliate_kisvan_serial", jobj.getString("affiliate_kisvan_serial"));
                        bools.put("StoreAddr", jobj.getString("StoreAddr"));
                        bools.put("approval_no", jobj.getString("approval_no"));
                        bools.put("gisa_enable_end", jobj.getString("gisa_enable_end"));
                    } catch (Exception e) {
                        // 기본 항목이 없으면 나머지 항목은 건너뛰고 추가
                        dataSet.add(bools);
                        continue;
                    }
                    // Each optional group has its own try, so a missing key ends only that group:
                    // earlier keys of the group stay, later ones are skipped, and the next group
                    // still runs. For example, if modify_addr2 is absent the row keeps
                    // modify_addr1 but gets no modify_distance.
                    try {
                        bools.put("modify_addr1", jobj.getString("modify_addr1"));
                        bools.put("modify_addr2", jobj.getString("modify_addr2"));
                        bools.put("modify_distance", jobj.getString("modify_distance"));
                    } catch (Exception e) {
                    }
                    try {
                        bools.put("sun_hoobul_type", jobj.getString("sun_hoobul_type"));
                        bools.put("enable_money", jobj.getString("enable_money"));
                    } catch (Exception e) {
                    }
                    try {
                        bools.put("AuthNo", jobj.getString("AuthNo"));
                        bools.put("AuthDate", jobj.getString("AuthDate"));
                        bools.put("Installment", jobj.getString("Installment"));
                    } catch (Exception e) {
                    }
                    // In this group of fourteen keys, the first absent one drops every key after
                    // it, down to trade_date.
                    try{
                        bools.put("merchant_no", jobj.getString("merchant_no"));
                        bools.put("affiliate_payment_module", jobj.getString("affiliate_payment_module"));
                        bools.put("affiliate_payapp_id", jobj.getString("affiliate_payapp_id"));
                        bools.put("affiliate_payapp_key", jobj.getString("affiliate_payapp_key"));
                        bools.put("affiliate_payapp_val", jobj.getString("affiliate_payapp_val"));
                        bools.put("affiliate_jtnet_payfun_id", jobj.getString("affiliate_jtnet_payfun_id"));
                        bools.put("affiliate_jtnet_payfun_pw", jobj.getString("affiliate_jtnet_payfun_pw"));
                        bools.put("affiliate_jtnet_payfun_key", jobj.getString("affiliate_jtnet_payfun_key"));
                        bools.put("affiliate_jtnet_jms_token", jobj.getString("affiliate_jtnet_jms_token"));
                        bools.put("affiliate_kicc_tid", jobj.getString("affiliate_kicc_tid"));
                        bools.put("affiliate_kicc_biz_num", jobj.getString("affiliate_kicc_biz_num"));
                        bools.put("svc_credit_id", jobj.getString("svc_credit_id"));
                        bools.put("issuer_code", jobj.getString("issuer_code"));
                        bools.put("trade_date", jobj.getString("trade_date"));
                    } catch (Exception e) {
                    }
                    try {
                        bools.put("penalty_money",jobj.getString("penalty_money"));
                    } catch (Exception e) {
                    }

                    try {
                        bools.put("bedal_cnt", jobj.getString("bedal_cnt"));
                        bools.put("errand_cnt", jobj.getString("errand_cnt"));
                    } catch (Exception e) {
                    }

                    try {
                        bools.put("credit_money",jobj.getString("credit_money"));
                    } catch (Exception e) {
                    }
                    try {
                        bools.put("manager_phone",jobj.getString("manager_phone"));
                    } catch (Exception e) {
                    }
                    try {
                        bools.put("separate_addr", jobj.getString("separate_addr"));
                        bools.put("separate_memo", jobj.getString("separate_memo"));
                    } catch (Exception e) {
                    }
                    dataSet.add(bools);
                }
            } catch (Exception e) {
                // Only a body that is not a JSON array, or an element that is not an object,
                // reaches here, since every key read inside the loop has its own catch; rows added
                // before the failure are still returned.
                mInfo.showMyLog(tag + " / tab02_DeliveryParSer 1 [Exception] : " + e, 5, showLogFlag);

            }
        } else if(type.equals("true")) {
            try {
                JSONArray orderAr = new JSONArray(msg);
                HashMap<String, String> bools;
                JSONObject jobj;

                for (int i = 0; i < orderAr.length(); i++) {
                    jobj = orderAr.getJSONObject(i);
                    bools = new HashMap<String, String>();

                    // result and msg are optional here; a missing result also skips msg, but the
                    // row is still added with RequestType.
                    try {
                        bools.put("Result", jobj.getString("result"));
                        bools.put("Msg", jobj.getString("msg"));
                    } catch (Exception e) {
                    }
                    bools.put("RequestType", type);
                    dataSet.add(bools);
                }
            } catch (JSONException e) {
                mInfo.showMyLog(tag + " / tab02_DeliveryParSer 2 [Exception] : " + e, 5, showLogFlag);
            }
        }
        return dataSet;
    }

    // Tab03 메인가져오기
    private ArrayList<HashMap<String, String>> tab03PaerSer(String msg, String type) {
        // Built like tab02PaerSer with type false, but any other type returns an empty list;
        // Company_seq, Lat2 and Lng2 are read only for B rows, and no keys are read for every Y
        // row.
        ArrayList<HashMap<String, String>> dataSet = new ArrayList<HashMap<String, String>>();

        if(type.equals("false")) {
            try {
                JSONArray orderAr = new JSONArray(msg);
                HashMap<String, String> bools;
                JSONObject jobj;

                for (int i = 0; i < orderAr.length(); i++) {
                    jobj = orderAr.getJSONObject(i);
                    bools = new HashMap<String, String>();
                    bools.put("Result", jobj.getString("result"));
                    bools.put("RequestType", type);
                    if (jobj.getString("result").equals("Y")) {
                        bools.put("Type", jobj.getString("Type"));
                        if(jobj.getString("Type").equals("B")) {
                            // DelayTime alone is optional in B rows: its absence is logged and the
                            // rest of the row is still parsed.
                            try {
                                bools.put("DelayTime", jobj.getString("DelayTime"));
                            } catch (Exception e) {
                                mInfo.showMyLog(tag + " / tab03PaerSer 1 / DelayTime [Exception] : " + e, 5, showLogFlag);
                            }
                            bools.put("StoreName", jobj.getString("StoreName"));
                            bools.put("Addr", jobj.getString("Addr"));
                            bools.put("PaymentType", jobj.getString("PaymentType"));
                            bools.put("Pay", jobj.getString("Pay"));
                            bools.put("Money", jobj.getString("Money"));
                            bools.put("ArrivalTime", jobj.getString("ArrivalTime"));
                            bools.put("RequestTime", jobj.getString("RequestTime"));
                            bools.put("Enter_date1", jobj.getString("Enter_date1"));
                            bools.put("Enter_date2", jobj.getString("Enter_date2"));
                            bools.put("Company_seq", jobj.getString("Company_seq"));
                            bools.put("Request_seq", jobj.getString("Request_seq"));
                            bools.put("Lat", jobj.getString("Lat"));
                            bools.put("Lng", jobj.getString("Lng"));
                            bools.put("Lat2", jobj.getString("Lat2"));
                            bools.put("Lng2", jobj.getString("Lng2"));
                            bools.put("State", jobj.getString("State"));
                            bools.put("Arrival", jobj.getString("Arrival"));
                            bools.put("ArrivalDate", jobj.getString("ArrivalDate"));
                            bools.put("pojangDate", jobj.getString("pojangDate"));
                            bools.put("pojangDefault", jobj.getString("pojangDefault"));
                            bools.put("gps_chk", jobj.getString("gps_chk"));
                            bools.put("memo", jobj.getString("memo"));
                            bools.put("order_complete_time", jobj.getString("order_complete_time"));
                        } else if(jobj.getString("Type").equals("S")) { // 구간배달
                            bools.put("StoreName", jobj.getString("Enter_date1") + " " + jobj.getString("Enter_date2"));
                            bools.put("Request_seq", jobj.getString("Request_seq"));
                            bools.put("Addr", jobj.getString("Cus_position"));
                            bools.put("DeliveryMessage", jobj.getString("Cus_memo"));
                            bools.put("PhoneNumber", jobj.getString("Cus_phone_number"));
                            bools.put("Lat", jobj.getString("Lat"));
                            bools.put("Lng", jobj.getString("Lng"));
                            bools.put("Pay", jobj.getString("Pay"));
                            bools.put("Enter_date1", jobj.getString("Enter_date1"));
                            bools.put("Enter_date2", jobj.getString("Enter_date2"));
                            bools.put("Execute_day", jobj.getString("Execute_day"));
                            bools.put("ErrandState", jobj.getString("State"));
                            bools.put("Udid", jobj.getString("Udid"));
                            bools.put("State", jobj.getString("State"));
                        }
                    } // Result : 'Y'
                    // As in tab02PaerSer, ChargeMoney is required for every element, and any
                    // missing required key ends the loop while keeping earlier rows.
                    bools.put("ChargeMoney", jobj.getString("ChargeMoney"));
                    try {
                        bools.put("bedal_cnt", jobj.getString("bedal_cnt"));
                        bools.put("errand_cnt", jobj.getString("errand_cnt"));
                    } catch (Exception e) {
                    }
                    dataSet.add(bools);
                }
            } catch (JSONException e) {
                mInfo.showMyLog(tag + " / tab03PaerSer 2 [Exception] : " + e, 5, showLogFlag);
            }
        } // Type false
        return dataSet;
    }

    //구간 기사님 리스트
    private ArrayList<HashMap<String, String>> tab02_DeliveryGisaParSer(String msg, String type) {
        // Unlike the other parsers, type does not change what is read; it is only echoed in
        // RequestType.
        ArrayList<HashMap<String, String>> dataSet = new ArrayList<HashMap<String, String>>();

        try {
            JSONArray orderAr = new JSONArray(msg);
            HashMap<String, String> bools;
            JSONObject jobj;

            for (int i = 0; i < orderAr.length(); i++) {
                jobj = orderAr.getJSONObject(i);
                bools = new HashMap<String, String>();

                // result is optional, but Gisa_name and Gisa_seq are required; a missing one ends
                // the loop and the rows built so far are returned.
                try {
                    bools.put("Result", jobj.getString("result"));
                } catch (Exception e) {
                }
                bools.put("Gisa_name", jobj.getString("Gisa_name"));
                bools.put("Gisa_seq", jobj.getString("Gisa_seq"));
                bools.put("RequestType", type);

                dataSet.add(bools);
            }
        } catch (JSONException e) {
            mInfo.showMyLog(tag + " / tab02_DeliveryGisaParSer [Exception] : " + e, 5, showLogFlag);
        }
        return dataSet;
    }

    // 구간 배달을 Parsing하는 메소드
    private ArrayList<HashMap<String, String>> tab02_ErrandParSer(String msg, String type) {
        // Type false gives full rows and any other type gives count rows; keys are renamed on the
        // way, for example Cus_Item becomes SolutionErrandType and ItemType becomes
        // MobileErrandType, so the receiver reads the new names.
        ArrayList<HashMap<String, String>> dataSet = new ArrayList<HashMap<String, String>>();

        if(type.equals("false")) {
            try {
                JSONArray orderAr = new JSONArray(msg);
                HashMap<String, String> bools;
                JSONObject jobj;

                for (int i = 0; i < orderAr.length(); i++) {
                    bools = new HashMap<String, String>();
                    jobj = orderAr.getJSONObject(i);

                    try {
                        bools.put("Result", jobj.getString("result"));
                    } catch (Exception e) {
                    }
                    bools.put("RequestType", type);
                    // Every key from Udid to Cancle is required; the first missing one sends
                    // control to the outer catch, which returns the rows built so far.
                    bools.put("Udid", jobj.getString("Udid"));
                    bools.put("Request_seq", jobj.getString("Request_seq"));
                    bools.put("Gisa_seq", jobj.getString("Gisa_seq"));
                    bools.put("SolutionErrandType", jobj.getString("Cus_Item"));
                    bools.put("EnterDate1", jobj.getString("Enter_Date1"));
                    bools.put("EnterDate2", jobj.getString("Enter_Date2"));
                    bools.put("UserPhone", jobj.getString("Phone"));
                    bools.put("UserAddr", jobj.getString("User_Position"));
                    bools.put("UserMessage", jobj.getString("Memo"));
                    bools.put("MobileErrandType", jobj.getString("ItemType"));
                    bools.put("ExecuteDay", jobj.getString("Execute_Day"));
                    bools.put("ErrandState", jobj.getString("State"));
                    bools.put("Pay", jobj.getString("Pay"));
                    bools.put("Cancel", jobj.getString("Cancle"));
                    try {
                        bools.put("bedal_cnt", jobj.getString("bedal_cnt"));
                        bools.put("errand_cnt", jobj.getString("errand_cnt"));
                    } catch (Exception e) {
                    }
                    dataSet.add(bools);
                } // for
            } catch (Exception e) {
                mInfo.showMyLog(tag + " / tab02_ErrandParSer 1 [Exception] : " + e, 5, showLogFlag);
            }
        } else {
            // In this branch the counts come out as DeliveryCount and ErrandCount rather than
            // under their source names, and a missing bedal_cnt skips both.
            try {
                JSONArray orderAr = new JSONArray(msg);
                HashMap<String, String> bools;
                JSONObject jobj;

                for (int i = 0; i < orderAr.length(); i++) {
                    bools = new HashMap<String, String>();
                    jobj = orderAr.getJSONObject(i);

                    try {
                        bools.put("Result", jobj.getString("result"));
                    } catch (Exception e) {
                    }
                    bools.put("RequestType", type);

                    try {
                        bools.put("DeliveryCount", jobj.getString("bedal_cnt"));
                        bools.put("ErrandCount", jobj.getString("errand_cnt"));
                    } catch (Exception e) {
                    }
                    dataSet.add(bools);
                }
            } catch (JSONException e) {
                mInfo.showMyLog(tag + " / tab02_ErrandParSer 2 [Exception] : " + e, 5, showLogFlag);
            }
        }
        return dataSet;
    }
}
