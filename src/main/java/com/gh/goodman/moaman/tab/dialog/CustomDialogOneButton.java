/*
 * A dialog with a title, an explanation and one confirm button, filled from values stored before
 * it is shown. Constructors and setPositiveButton only store fields. onCreate inflates
 * dialog_one_button, attaches the stored listener and copies the strings into the views once, so
 * any change must come before the dialog is first created.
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

public class CustomDialogOneButton extends Dialog {
    private TextView textTitle, textExplain;
    private Button buttonConfirm;
    private String title, explain, buttonName;
    private View.OnClickListener buttonConfirmListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_one_button);

        // 레이아웃 설정
        textTitle = findViewById(R.id.dialog_one_button_text_title);
        textExplain = findViewById(R.id.dialog_one_button_text_explain);
        buttonConfirm = findViewById(R.id.dialog_one_button_button_confirm);
        // The listener is read here, so calling setPositiveButton after the dialog is first shown
        // does not change the button.
        buttonConfirm.setOnClickListener(buttonConfirmListener);

        setView();
    }

    // 뷰 설정
    private void setView() {

        // With the theme constructor every string is null, and a TextView shows null as empty
        // text.
        textTitle.setText(title);
        textExplain.setText(explain);

        buttonConfirm.setText(buttonName);
    }

    // 리스너 및 버튼 이름 설정 함수
    public CustomDialogOneButton setPositiveButton(String buttonName, View.OnClickListener buttonConfirmListener){
        this.buttonName = buttonName;
        this.buttonConfirmListener = buttonConfirmListener;
        return this;
    }

    // 생성자(Context, title 내용, 설명 내용, 긍정버튼 텍스트[, 긍정버튼 이벤트])
    public CustomDialogOneButton(@NonNull Context context, String title, String explain, String buttonName) {
        super(context);
        this.title = title;
        this.explain = explain;
        this.buttonName = buttonName;
    }

    public CustomDialogOneButton(@NonNull Context context, String title, String explain,
                                 String buttonName, View.OnClickListener buttonConfirmListener) {
        super(context);
        this.title = title;
        this.explain = explain;
        this.buttonName = buttonName;
        this.buttonConfirmListener = buttonConfirmListener;
    }

    public CustomDialogOneButton(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Overloads Dialog.setTitle for String arguments and only stores the field, so the window
     * title is not set and the text view picks the value up only in onCreate.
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
