/*
 * Shows payment-method buttons for cash, card and service plus a close button, and sends every
 * click to one listener supplied by the caller. The constructor stores the listener and onCreate
 * attaches it, so the caller tells the buttons apart by view id.
 */
package com.gh.goodman.moaman.tab.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.gh.goodman.moaman.R;

/**
 * 결제수단 팝업
 */

public class Tab02DeliveryPaymentTypeDialog extends Dialog {

    /**
     * May be null; then the buttons get no listener and the close button does nothing.
     */
    private View.OnClickListener btnListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.new_paymenttype_dialog);
        setCancelable(true);

        Button customMoneyBtn = (Button) findViewById(R.id.customMoneyBtn);
        Button customCardBtn = (Button) findViewById(R.id.customCardBtn);
        Button customServiceBtn = (Button) findViewById(R.id.customServiceBtn);
        ImageButton paymentBackBtn = (ImageButton) findViewById(R.id.paymentBackBtn);

        // The dialog never dismisses itself on these clicks; the listener has to call dismiss.
        customMoneyBtn.setOnClickListener(btnListener);
        customCardBtn.setOnClickListener(btnListener);
        customServiceBtn.setOnClickListener(btnListener);
        paymentBackBtn.setOnClickListener(btnListener);
    }

    public Tab02DeliveryPaymentTypeDialog(Context context, View.OnClickListener btnListener) {
        super(context);

        this.btnListener = btnListener;
    }

}
