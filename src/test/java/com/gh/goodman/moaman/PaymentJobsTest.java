/*
 * Runs the delivery order screen through card charges, card and cash cancels, and cash receipts
 * under Robolectric, against a stub server that holds the orders and payments. Each test opens
 * Tab03Delivery (or Tab05) with the extras an order row carries, then taps buttons and dialog
 * items. It then takes the intent the screen started for a result, checks its extras and hands
 * back a made-up result from the payment app. Last, it waits for the result popup and checks what
 * the stub server recorded. The helpers depend on call order: start() consumes the next started
 * activity, appCall() the next one started for a result, and press() drains the main looper so
 * dialog listeners have run before anything is checked.
 */
package com.gh.goodman.moaman;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gh.goodman.moaman.tab.Tab03Delivery;
import com.gh.goodman.moaman.tab.Tab05;
import com.gh.goodman.moaman.tab.dialog.ResultPopDialog;
import com.quataren.payapp.payment.ActivityCancelCardPayment;
import com.quataren.payapp.payment.ActivityMailSmsSend;
import com.velvitra.CashReceiptActivity;
import com.velvitra.CreditCardActivity;
import com.velvitra.CreditCardKisActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import stub.server.StubServer;
import stub.server.StubState.Order;
import stub.server.StubState.Payment;

/** Card payment, payment cancel and cash receipt: from Tab03Delivery, the payment apps as hosts. */
@RunWith(AppTestRunner.class)
public class PaymentJobsTest {
    /**
     * Package prefix of the component that module 1's request must target, checked as KICC +
     * ".SmartCcmsMain".
     */
    private static final String KICC = "kr.co.kicc.ecm";
    /**
     * Set in setUp before each test; every intent, broadcast and package-manager shadow in the
     * helpers is built from it.
     */
    private Application app;

    @Before
    public void setUp() {
        app = Host.prepare();
        Host.login("rider01", "pass1234");
        // Empties the shadow's queue of started activities after login, so a test's
        // started-activity checks see only what the test itself triggered.
        shadowOf(app).clearNextStartedActivities();
    }

    // ------------------------------------------------------------------ card payment

    @Test
    public void payAppPaymentIsSentToServerWithSignatureAndReceiptBySms() throws Exception {
        // open() returns only once the detail text contains the store name, so the buttons below
        // act on a loaded order.
        Tab03Delivery detail = open(cardOrder());
        assertEquals(View.GONE, detail.findViewById(R.id.tab03DeliveryCashReceipt).getVisibility()); // no cash part
        // Module 0 goes straight to the card screen: no amount dialog is answered here, unlike
        // modules 1 and 2.
        charge(detail, 0);
        CreditCardActivity card = start(CreditCardActivity.class);
        Intent payApp = appCall(card);
        assertEquals("com.pkg.quataren.externalpaymentapp.Activitys.PayApps.ActivityStartCardPayment", payApp.getComponent().getClassName());
        assertEquals("yeoksam01 ", payApp.getStringExtra("afflilate_token"));
        assertEquals("12000", payApp.getStringExtra("affiliate_ammount"));
        // Writes the four PNG header bytes so the signature path in the result points to an
        // existing file; the upload check later compares the stored name with this file's name.
        File sign = File.createTempFile("sign", ".png");
        try (FileOutputStream out = new FileOutputStream(sign)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // Delivered as the card screen's activity result with RESULT_OK; "PA3006" is the key the
        // stub server files the payment under, as payment("PA3006") below relies on.
        shadowOf(card).receiveResult(payApp, Activity.RESULT_OK, new Intent().putExtra("8022", "000").putExtra("8023", "12000")
                .putExtra("발급사명", "신한카드").putExtra("승인번호", "PA3006").putExtra("mul_no", "PA3006").putExtra("tid", "T3006")
                .putExtra("ccnumb", "4518-42**-****-1234").putExtra("cardinst", "00").putExtra("Amt", "12000")
                .putExtra("cardauthnum", "30061234").putExtra("trdt", now("yyyy-MM-dd HH:mm:ss")).putExtra("ccname", "신한카드")
                .putExtra("sign_img_path", sign.getPath()));
        ActivityMailSmsSend receipt = start(ActivityMailSmsSend.class);
        // Host.await keeps checking until the popup text holds the completion message; popup()
        // gives "" until a ResultPopDialog is showing.
        Host.await("result popup", () -> popup().contains("카드결제완료"));
        Payment p = StubServer.state().payment("PA3006");
        assertEquals("12000", p.amount);
        // The issuer code records which module charged: "1" here, "5" for module 1 and "6" for
        // module 2 in the tests below.
        assertEquals("1", p.fields.get("TOKEN_strIssuerCode"));
        // The signature upload finishes apart from the payment record, so it gets its own wait
        // before its name is checked.
        Host.await("signature upload", () -> p.fields.get("sign_img") != null);
        assertTrue(p.fields.get("sign_img").startsWith(sign.getName()));
        assertTrue(detail.isFinishing());

        ((EditText) receipt.findViewById(R.id.editMailSmsSendPID)).setText("010-7001-3006");
        // The receipt screen's SMS button starts an smsto: intent to the typed number, with a bill
        // link for this payment in the body.
        click(receipt, R.id.btnMailSmsSendActionSms);
        Intent sms = Host.nextStarted();
        assertEquals("smsto:010-7001-3006", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").endsWith("/user_sign/my_bill.php?paramsSearchType=tranunige&paramsTranunige=PA3006&paramsPaymentType=CO"));
    }

    @Test
    public void kiccPaymentAsksAmountAndInstalmentsFirst() {
        Tab03Delivery detail = open(cardOrder());
        // The amount dialog comes prefilled with the order's 12000; field 1 is the instalment
        // count.
        List<EditText> fields = chargeAmount(detail, 1);
        assertEquals("12000", fields.get(0).getText().toString());
        // The "3" typed here must come back both as the INSTALLMENT extra and as the recorded
        // payment's installment.
        fields.get(1).setText("3");
        press(AlertDialog.BUTTON_POSITIVE);
        CreditCardActivity card = start(CreditCardActivity.class);
        Intent kicc = appCall(card);
        assertEquals(KICC + ".SmartCcmsMain", kicc.getComponent().getClassName());
        assertEquals("credit", kicc.getStringExtra("TRAN_TYPE"));
        assertEquals("3", kicc.getStringExtra("INSTALLMENT"));
        assertEquals("0201001", kicc.getStringExtra("SHOP_TID"));
        // kicc() echoes the request's order fields and adds approval "K3006", which becomes the
        // payment's key on the stub server.
        shadowOf(card).receiveResult(kicc, Activity.RESULT_OK, kicc(kicc, "K3006", true));
        Host.await("result popup", () -> popup().contains("카드결제완료"));
        Payment p = StubServer.state().payment("K3006");
        assertEquals("5", p.fields.get("TOKEN_strIssuerCode"));
        assertEquals("3", p.installment);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void kisPaymentThroughCreditCardKisActivity() {
        // Registers the KIS app's launcher entry before charging; of these tests, only this KIS
        // charge does so.
        installKisApp();
        Tab03Delivery detail = open(cardOrder());
        List<EditText> fields = chargeAmount(detail, 2);
        assertEquals("12000", fields.get(0).getText().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        CreditCardKisActivity kis = start(CreditCardKisActivity.class);
        Intent request = appCall(kis);
        assertEquals("co.kr.kisvan.konpay.request", request.getAction());
        assertEquals("pay", request.getStringExtra("mode"));
        // The KIS request carries the amount as an int extra, not a string as the other modules
        // do.
        assertEquals(12000, request.getIntExtra("amount", 0));
        assertEquals("KIS0201", request.getStringExtra("serialNo"));
        // kisResult sends the result broadcast first and closes the KIS screen second; the payment
        // is then filed under the request's uuid, not under the approval number.
        kisResult(kis, request, "0000", "KS3006");
        Host.await("result popup", () -> popup().contains("카드결제완료"));
        Payment p = StubServer.state().payment(request.getStringExtra("uuid"));
        assertEquals("KS3006", p.auth_no);
        assertEquals("6", p.fields.get("TOKEN_strIssuerCode"));
        assertTrue(detail.isFinishing());
    }

    // ------------------------------------------------------------------ cancel

    @Test
    public void payAppCancelGoesThroughPayAppApiThenCheckbill() {
        // Issuer "1" with an empty approval number, so paid() builds revCode from "PA3006".
        Payment p = paid(cardOrder(), "1", "PA3006", "");
        Tab03Delivery detail = open(cardOrder());
        click(detail, R.id.tab03DeliveryPaymentCancel);
        // Tapping cancel sends exactly one check request to the server before the card screen
        // starts.
        assertEquals(1, StubServer.requests("payapp_cancel_check.php").size());
        CreditCardActivity card = start(CreditCardActivity.class);
        Intent cancelIntent = appCall(card);
        // The cancel screen is built in-process from the intent the card screen sent, and plays
        // the role of the other app's screen.
        ActivityCancelCardPayment cancel = Robolectric.buildActivity(ActivityCancelCardPayment.class, cancelIntent).setup().get();
        tapRow(cancel);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("승인번호 : PA3006"));
        press(AlertDialog.BUTTON_POSITIVE);
        Host.await("PayApp cancel", cancel::isFinishing);
        assertEquals("yeoksam01", StubServer.requests("/oapi/apiLoad.html").get(0).p("userid"));
        // The payment is still "1" after the cancel screen closes; it turns "2" only once that
        // screen's result reaches the card screen and checkbill runs.
        assertEquals("1", p.state);
        // Hands the cancel screen's own result code and data back to the card screen, as the
        // system would.
        shadowOf(card).receiveResult(cancelIntent, shadowOf(cancel).getResultCode(), shadowOf(cancel).getResultIntent());
        Host.await("cancel popup", () -> popup().contains("카드결제취소완료"));
        assertEquals("2", p.state);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void kiccCancelFromOrder() {
        Payment p = paid(cardOrder(), "5", "K3006", "K3006");
        click(open(cardOrder()), R.id.tab03DeliveryPaymentCancel);
        CreditCardActivity card = start(CreditCardActivity.class);
        Intent kicc = appCall(card);
        assertEquals("credit_cancel", kicc.getStringExtra("TRAN_TYPE"));
        assertEquals("K3006", kicc.getStringExtra("APPROVAL_NUM"));
        // The digits of "yyyy-MM-dd HH:mm:ss" form yyyyMMddHHmmss; substring(2) drops the century,
        // leaving the yyMMddHHmmss form the request must carry.
        assertEquals(p.auth_date.replaceAll("\\D", "").substring(2), kicc.getStringExtra("APPROVAL_DATE"));
        shadowOf(card).receiveResult(kicc, Activity.RESULT_OK, kicc(kicc, "K3006C", true));
        Host.await("cancel popup", () -> popup().contains("카드결제취소완료"));
        assertEquals("2", p.state);
    }

    @Test
    public void kisCancelFromOrder() {
        Payment p = paid(cardOrder(), "6", "KU3006", "KS3006");
        click(open(cardOrder()), R.id.tab03DeliveryPaymentCancel);
        CreditCardKisActivity kis = start(CreditCardKisActivity.class);
        Intent request = appCall(kis);
        assertEquals("cancel", request.getStringExtra("mode"));
        assertEquals("KS3006", request.getStringExtra("approvalNo"));
        // paid() records the payment with today's time, so the approval date sent is today as
        // yyyyMMdd.
        assertEquals(now("yyyyMMdd"), request.getStringExtra("approvalDate"));
        kisResult(kis, request, "0000", "KS3006");
        Host.await("cancel popup", () -> popup().contains("카드결제취소완료"));
        assertEquals("2", p.state);
    }

    @Test
    public void cashOrderIsCancelledOnServer() {
        // Order 3006 keeps its stored payment type here, so the cancel button shows the
        // cash-cancel label checked below.
        Tab03Delivery detail = open(order("3006"));
        assertEquals("현금취소", ((TextView) detail.findViewById(R.id.tab03DeliveryPaymentCancel)).getText().toString());
        click(detail, R.id.tab03DeliveryPaymentCancel);
        Host.await("cancel reply", detail::isFinishing);
        assertEquals("취소하였습니다.", ShadowToast.getTextOfLatestToast());
        // After a cash cancel, the server sets the order back to "picked".
        assertEquals("picked", order("3006").state);
    }

    @Test
    public void cardPaymentListCancelsAndResendsReceipt() {
        // A second payment of order 3007 next to P3007; P3007 ends up as row 1 of the list and
        // this one as row 0, as the approval and link checks below show.
        Payment later = paid(order("3007"), "5", "K3007B", "30075678"); // a second, newer payment of the order
        later.amount = "8000";
        Tab05 settings = Robolectric.buildActivity(Tab05.class, new Intent(app, Tab05.class)).setup().get();
        click(settings, R.id.tab05BtnCardList);
        CreditCardActivity card = start(CreditCardActivity.class);
        Intent listIntent = appCall(card);
        assertEquals("called_list_cancel", listIntent.getStringExtra("called_cancel_layer"));
        ActivityCancelCardPayment list = Robolectric.buildActivity(ActivityCancelCardPayment.class, listIntent).setup().get();
        // The list fills from the server after setup, so the test waits until both payments are
        // rows.
        Host.await("card payment list", () -> ((ListView) list.findViewById(R.id.listActivityCancelCardPaymentArray)).getAdapter().getCount() == 2);

        tapRow(list, 1);
        // The negative button on a row's dialog leads to the receipt screen instead of a cancel.
        press(AlertDialog.BUTTON_NEGATIVE);
        ActivityMailSmsSend receipt = start(ActivityMailSmsSend.class);
        ((EditText) receipt.findViewById(R.id.editMailSmsSendPID)).setText("rider01@example.com");
        click(receipt, R.id.btnMailSmsSendActionMail);
        // The mail intent arrives wrapped in a chooser, so the real send intent is read from
        // EXTRA_INTENT.
        Intent mail = Host.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("rider01@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("paramsSearchType=svc_idx&paramsSvcIdx=P3007"));

        tapRow(list, 1);
        // The cancel path takes two positive presses in a row before the list screen starts its
        // request.
        press(AlertDialog.BUTTON_POSITIVE);
        press(AlertDialog.BUTTON_POSITIVE);
        // The list screen, not the card screen, starts this cancel request, so the reply goes to
        // the list first.
        Intent kicc = appCall(list);
        assertEquals("credit_cancel", kicc.getStringExtra("TRAN_TYPE"));
        assertEquals("30071234", kicc.getStringExtra("APPROVAL_NUM"));
        assertEquals("21000", kicc.getStringExtra("TOTAL_AMOUNT"));
        shadowOf(list).receiveResult(kicc, Activity.RESULT_OK, kicc(kicc, "30071299", true));
        // The list's result is then passed to the card screen, which shows the popup and updates
        // the server.
        shadowOf(card).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        Host.await("cancel popup", () -> popup().contains("카드결제취소완료"));
        assertEquals("2", StubServer.state().payment("P3007").state);
        // Only the tapped payment is cancelled; the newer one stays "1".
        assertEquals("1", later.state);
    }

    // ------------------------------------------------------------------ cash receipt

    @Test
    public void cashReceiptIssuedThenCancelledThroughKicc() {
        Tab03Delivery detail = open(order("3006"));
        click(detail, R.id.tab03DeliveryCashReceipt);
        // Item 0 of the chooser starts the receipt issue.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        CashReceiptActivity issue = start(CashReceiptActivity.class);
        Intent kicc = appCall(issue);
        assertEquals("p_cash", kicc.getStringExtra("TRAN_TYPE"));
        assertEquals("12000", kicc.getStringExtra("TOTAL_AMOUNT"));
        // card is false, so the result carries no card number or card name fields.
        shadowOf(issue).receiveResult(kicc, Activity.RESULT_OK, kicc(kicc, "C3006", false));
        Host.await("issue popup", () -> popup().contains("현금영수증완료"));
        // The receipt record lands after the popup, so it needs its own wait.
        Host.await("receipt recorded", () -> StubServer.state().payment("C3006") != null);
        assertTrue(detail.isFinishing());

        // Reopening the same order shows that the issued receipt switched the button to its cancel
        // label.
        Tab03Delivery again = open(order("3006"));
        assertEquals("현금영수증 취소", ((TextView) again.findViewById(R.id.tab03DeliveryCashReceipt)).getText().toString());
        click(again, R.id.tab03DeliveryCashReceipt);
        CashReceiptActivity cancel = start(CashReceiptActivity.class);
        kicc = appCall(cancel);
        assertEquals("p_cash_cancel", kicc.getStringExtra("TRAN_TYPE"));
        assertEquals("C3006", kicc.getStringExtra("APPROVAL_NUM"));
        shadowOf(cancel).receiveResult(kicc, Activity.RESULT_OK, kicc(kicc, "C3006X", false));
        Host.await("cancel popup", () -> popup().contains("현금영수증취소완료"));
        Host.await("cancel recorded", () -> StubServer.state().payment("C3006X") != null);
        // The cancel record is filed under the cancel approval "C3006X" and marked "MC".
        assertEquals("MC", StubServer.state().payment("C3006X").fields.get("TOKEN_strTranType"));
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void nextChargeOffersWhatTheApprovedPaymentsLeave() {
        // Order 3006 is 12000: the approved 5000 and 4000 leave 3000, and the 2000 payment marked
        // "2" below is not subtracted.
        paid(cardOrder(), "5", "K3006A", "K3006A").amount = "5000";
        paid(cardOrder(), "5", "K3006B", "K3006B").amount = "4000";
        Payment cancelled = paid(cardOrder(), "5", "K3006C", "K3006C");
        cancelled.amount = "2000";
        cancelled.state = "2";
        click(open(cardOrder()), R.id.tab03DeliveryPayment); // the module of the earlier charges (KICC) asks the amount
        // amountFields() reads the amount dialog that the tap opened straight away, without a
        // chooser.
        assertEquals("3000", amountFields().get(0).getText().toString());
    }

    @Test
    public void stoppedOrDeclinedPaymentShowsFailureAndRecordsNothing() {
        Tab03Delivery detail = open(cardOrder());
        charge(detail, 0);
        CreditCardActivity payApp = start(CreditCardActivity.class);
        // A cancelled app call comes back with no data, which the screen must show as a stopped
        // trade.
        shadowOf(payApp).receiveResult(appCall(payApp), Activity.RESULT_CANCELED, null);
        Host.await("stop popup", () -> popup().contains("거래중지"));

        // The same detail screen is charged again, this time through module 1.
        chargeAmount(detail, 1);
        press(AlertDialog.BUTTON_POSITIVE);
        CreditCardActivity kicc = start(CreditCardActivity.class);
        Intent call = appCall(kicc);
        // With no approval, kicc() returns only the echoed fields plus RESULT_MSG, which the
        // screen treats as a decline.
        shadowOf(kicc).receiveResult(call, Activity.RESULT_OK, kicc(call, null, true));
        Host.await("decline popup", () -> popup().contains("거래실패"));
        // Neither failed attempt adds to the stub's payment list, whose single entry this test did
        // not create.
        assertEquals(1, StubServer.state().payments.size());
        assertTrue(StubServer.requests("pppdw_checkbill_pay_complete_update.php").isEmpty());
        // The detail screen stays open after a failed charge; it closes only after a success.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void cancelRefusedByServerCheckStartsNoApp() {
        // Order 3007 already has payment P3007; the server check refuses a cancel from the detail
        // screen and points to the settings tab's card list.
        click(open(order("3007")), R.id.tab03DeliveryPaymentCancel);
        assertEquals("해당 결제건은 설정탭 - 카드결제내역에서 취소할 수 있습니다.", ShadowToast.getTextOfLatestToast());
        assertNull(Host.nextStarted());
        assertEquals("1", StubServer.state().payment("P3007").state);
    }

    @Test
    public void payAppRefusalShowsItsErrorAndKeepsPayment() {
        Payment p = paid(cardOrder(), "1", "PA3006", "");
        // The key is changed before the cancel screen is built and restored right after, so the
        // screen holds a key the stub no longer accepts and the cancel is refused.
        StubServer.state().store("201").affiliate.put("affiliate_payapp_key", "PAK201-NEW");
        click(open(cardOrder()), R.id.tab03DeliveryPaymentCancel);
        CreditCardActivity card = start(CreditCardActivity.class);
        ActivityCancelCardPayment cancel = Robolectric.buildActivity(ActivityCancelCardPayment.class, appCall(card)).setup().get();
        StubServer.state().store("201").affiliate.put("affiliate_payapp_key", "PAK201");
        tapRow(cancel);
        press(AlertDialog.BUTTON_POSITIVE);
        // String.valueOf turns a missing message into "null", so waiting on a dialog with no
        // message does not throw.
        Host.await("PayApp error", () -> "판매자 인증에 실패했습니다.".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertFalse(cancel.isFinishing());
        assertEquals("1", p.state);
        // A refused cancel never reaches the server's cancel endpoint.
        assertTrue(StubServer.requests("pppdw_checkbill_pay_cancel.php").isEmpty());
    }

    // ------------------------------------------------------------------ helpers

    private static Order order(String requestSeq) {
        // Returns the stub's live order object, so changes made through it, such as cardOrder's,
        // stay in the server state.
        return StubServer.state().order(requestSeq);
    }

    /** 3006 of 역삼김밥 (PayApp, KICC and KIS modules) as a completed card order. */
    private static Order cardOrder() {
        // Sets the shared order's type to card on every call, so tests that call cardOrder() see
        // order 3006 as a card order.
        Order o = order("3006");
        o.payment_type = "카드";
        return o;
    }

    /** A card payment of the order recorded today, as sendCardResult records it. */
    private static Payment paid(Order o, String issuer, String mulNo, String authNo) {
        Payment p = new Payment();
        p.mul_no = mulNo;
        p.request_seq = o.request_seq;
        p.company_seq = o.company_seq;
        p.gisa_seq = o.gisa_seq;
        p.amount = o.money;
        p.auth_no = authNo;
        p.auth_date = now("yyyy-MM-dd HH:mm:ss");
        p.fields.put("TOKEN_strIssuerCode", issuer);
        // revCode uses the approval number, or mul_no when that is empty: ("PA3006", "") gives
        // "PA3006|" followed by the card name.
        p.fields.put("revCode", (authNo.isEmpty() ? mulNo : authNo) + "|신한카드");
        p.fields.put("recorded_at", p.auth_date);
        StubServer.state().payments.add(p);
        return p;
    }

    /** Tab03Delivery opened with the extras Tab03 gives for the order's row, once its detail is shown. */
    private Tab03Delivery open(Order o) {
        // Rider "1001" and state "E" are fixed; GisaCash is read from that rider in the stub
        // state.
        Intent i = new Intent(app, Tab03Delivery.class).putExtra("Company_seq", o.company_seq)
                .putExtra("Request_seq", o.request_seq).putExtra("gisa_seq", "1001").putExtra("State", "E")
                .putExtra("Pay", o.pay).putExtra("Money", o.money).putExtra("Addr", o.addr)
                .putExtra("PaymentType", o.payment_type).putExtra("memo", o.memo)
                .putExtra("GisaCash", StubServer.state().rider("1001").charge_money);
        // setup() runs the create, start and resume steps before the test waits for the loaded
        // detail.
        Tab03Delivery a = Robolectric.buildActivity(Tab03Delivery.class, i).setup().get();
        String store = StubServer.state().store(o.company_seq).name;
        Host.until("order detail", () -> Host.text(a).contains(store));
        return a;
    }

    private static void click(Activity a, int id) {
        // performClick runs the view's click listener at once, on the test thread.
        a.findViewById(id).performClick();
    }

    /** Taps 카드결제 and picks the module in the chooser (0 PayApp, 1 KICC, 2 KIS). */
    private static void charge(Tab03Delivery a, int module) {
        click(a, R.id.tab03DeliveryPayment);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // The chooser must list the three modules in this order, because the index passed in picks
        // the item.
        assertArrayEquals(new CharSequence[]{"페이앱 (마그네틱)", "KICC (IC)", "KIS (IC)"}, shadowOf(chooser).getItems());
        shadowOf(chooser).clickOnItem(module);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    /** Taps a button of the dialog on screen (its listener runs from the main looper). */
    private static void press(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Idling the main looper lets work posted by the button listener run before the caller
        // checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** charge(), then the amount dialog's fields (amount, instalments). */
    private static List<EditText> chargeAmount(Tab03Delivery a, int module) {
        charge(a, module);
        return amountFields();
    }

    /** The fields of the amount dialog on screen (amount, instalments). */
    private static List<EditText> amountFields() {
        List<EditText> out = new ArrayList<>();
        // collect walks the dialog's views depth first, so the amount field comes before the
        // instalments field only as long as the layout keeps that order.
        collect(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView(), out);
        return out;
    }

    private static void collect(View v, List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        // Recurses into each child, so EditTexts nested at any depth are found.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static void tapRow(ActivityCancelCardPayment a) {
        tapRow(a, 0);
    }

    private static void tapRow(ActivityCancelCardPayment a, int position) {
        ListView list = a.findViewById(R.id.listActivityCancelCardPaymentArray);
        // Clicks a fresh row view built by the adapter, not the ListView's item-click path, so
        // only a listener the adapter sets on the row runs.
        list.getAdapter().getView(position, null, list).performClick();
    }

    /** The activity the app started last, started as the system would. */
    private static <T extends Activity> T start(Class<T> c) {
        Intent i = Host.nextStarted();
        // Fails the test if the next started activity is not the expected class, before building
        // it from that same intent.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** What the activity started for a result (the other app's screen). */
    private static Intent appCall(Activity a) {
        // Consumes the next queued for-result start; with nothing queued, reading .intent throws.
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** The KICC app's result: the request's order fields back, an approval (or none: declined). */
    static Intent kicc(Intent request, String approval, boolean card) {
        Intent r = new Intent();
        // Copies each order field from the request; any field the request lacks is echoed back as
        // null.
        for (String k : new String[]{"TOTAL_AMOUNT", "TAX", "ORDER_NUM", "CUSTOMER_CODE", "SHOP_BIZ_NUM", "TRAN_TYPE", "INSTALLMENT"}) {
            r.putExtra(k, request.getStringExtra(k));
        }
        // A decline carries only the echoed fields and a message, with no APPROVAL_NUM.
        if (approval == null) return r.putExtra("RESULT_MSG", "한도초과");
        r.putExtra("TRAN_NO", "0").putExtra("APPROVAL_NUM", approval).putExtra("APPROVAL_DATE", now("yyMMddHHmmss"));
        // Card fields are added only for card results; cash receipt results pass false.
        if (card) r.putExtra("CARD_NUM", "5409-22**-****-1111").putExtra("CARD_NAME", "KB국민카드")
                .putExtra("ACQUIRER_CODE", "02").putExtra("ACQUIRER_NAME", "KB국민카드");
        return r;
    }

    /** The KIS app's result broadcast for the request, then its screen closing. */
    private void kisResult(Activity kis, Intent request, String code, String authNo) {
        HashMap<String, String> r = new HashMap<>();
        r.put("uuid", request.getStringExtra("uuid"));
        r.put("mode", request.getStringExtra("mode"));
        r.put("outReplyCode", code);
        r.put("outAuthNo", authNo);
        r.put("outAuthDate", now("yyMMdd"));
        r.put("outAuthTime", now("HHmmss"));
        r.put("outIssuerName", "삼성카드");
        r.put("outAccepterCode", "04");
        r.put("outAccepterName", "삼성카드");
        r.put("inTranAmt", "12000");
        r.put("inVatAmt", "1091");
        r.put("installment", "00");
        r.put("cardBinNo", "536181");
        // The result map goes out as a Serializable extra on the KIS result action, before the
        // screen closes.
        app.sendBroadcast(new Intent("co.kr.kisvan.konpay.result").putExtra("result", r));
        // The KIS screen then closes with RESULT_OK and no data, since the details came in the
        // broadcast.
        shadowOf(kis).receiveResult(request, Activity.RESULT_OK, null);
    }

    /** The KIS pay app (kr.co.kisvan.mobile.konpay) installed with its launcher entry. */
    private void installKisApp() {
        ComponentName c = new ComponentName("kr.co.kisvan.mobile.konpay", "kr.co.kisvan.mobile.konpay.MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            // addIntentFilterForActivity declares a checked exception, which is rethrown unchecked
            // so the helper needs no throws clause.
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, launcher);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The text of the payment result popup on screen, "" when none. */
    private static String popup() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is checked; a different dialog type or a hidden one yields
        // "".
        return d instanceof ResultPopDialog && d.isShowing() ? Host.text(d.getWindow().getDecorView()) : "";
    }

    private static String now(String pattern) {
        // Formats the current time in the JVM's default locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
