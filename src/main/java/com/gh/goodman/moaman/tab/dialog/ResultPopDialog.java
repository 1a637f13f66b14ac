/*
 * Builds a one-button popup from the dialog_one_button layout, showing the title and message given
 * at construction. Its dismissal is tied to the Activity passed in, which is kept apart from the
 * Context. CreditCardKisActivity passes itself for both.
 */
package com.gh.goodman.moaman.tab.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.gh.goodman.moaman.R;

/**
 * The payment result popup (card payment, cash receipt). Its button closes it and finishes the
 * given Activity, which leaves its own closing to this popup; Back and
 * outside taps do nothing.
 */
public class ResultPopDialog extends Dialog {

    private Activity activity;
    private String title;
    private String message;

    public ResultPopDialog(Context context, Activity activity, String title, String message) {
        super(context);
        this.activity = activity;
        this.title = title;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_one_button);
        // Without this, Back or an outside tap would dismiss the popup and leave the Activity open
        // behind it with nothing left to finish it.
        setCancelable(false);

        ((TextView) findViewById(R.id.dialog_one_button_text_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_one_button_text_explain)).setText(message);
        Button buttonConfirm = findViewById(R.id.dialog_one_button_button_confirm);
        buttonConfirm.setText("확인");
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    private void close() {
        // The dialog is dismissed before its Activity is finished, so its window is removed while
        // the Activity still exists.
        dismiss();
        activity.finish();
    }
}
