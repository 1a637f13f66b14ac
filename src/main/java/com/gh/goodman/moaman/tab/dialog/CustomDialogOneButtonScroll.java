/*
 * The same one-button dialog as the plain version, but it inflates dialog_one_button_scroll, whose
 * view ids match the plain layout. Fields are stored by a constructor and copied into the views
 * once in onCreate. There is no setter for the button, so its listener comes only from the
 * five-argument constructor.
 */
package com.gh.goodman.moaman.tab.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gh.goodman.moaman.R;

public class CustomDialogOneButtonScroll extends Dialog {
    private TextView textTitle, textExplain;
    private Button buttonConfirm;
    private String title, explain, buttonName;
    private View.OnClickListener buttonConfirmListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_one_button_scroll);

        // 레이아웃 설정
        textTitle = findViewById(R.id.dialog_one_button_text_title);
        textExplain = findViewById(R.id.dialog_one_button_text_explain);
        buttonConfirm = findViewById(R.id.dialog_one_button_button_confirm);
        // A null listener, as left by the theme constructor, gives the button no click action.
        buttonConfirm.setOnClickListener(buttonConfirmListener);

        setView();
    }

    // 뷰 설정
    private void setView() {

        textTitle.setText(title);
        textExplain.setText(explain);

        buttonConfirm.setText(buttonName);
    }

    // 생성자(Context, title 내용, 설명 내용, 긍정버튼 텍스트, 리스너)
    public CustomDialogOneButtonScroll(@NonNull Context context, String title, String explain, String buttonName, View.OnClickListener buttonConfirmListener) {
        super(context);
        this.title = title;
        this.explain = explain;
        this.buttonName = buttonName;
        this.buttonConfirmListener = buttonConfirmListener;
    }

    public CustomDialogOneButtonScroll(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only stores the value; once onCreate has run, the text view keeps the title it was given
     * then.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }
}
