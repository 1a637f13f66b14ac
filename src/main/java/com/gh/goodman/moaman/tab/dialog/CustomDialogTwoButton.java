/*
 * A dialog with a title, an explanation, and cancel and confirm buttons, where the explanation can
 * be plain text or styled SpannableString text. The constructor used decides which of the two
 * explanation fields is filled. setView, called from onCreate, shows the String one when it is
 * non-null and otherwise the span. Labels and listeners are stored first and attached once when
 * the dialog is created.
 */
package com.gh.goodman.moaman.tab.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gh.goodman.moaman.R;

public class CustomDialogTwoButton extends Dialog {
    private TextView textTitle, textExplain;
    private Button buttonCancel, buttonConfirm;
    private String title, buttonConfirmName, buttonCancelName;
    /**
     * Null means no plain-text explanation was given, which makes setView fall back to
     * explainSpan.
     */
    private String explain = null;
    /**
     * Starts as an empty span so the fallback still shows empty text when no constructor sets it,
     * as with the theme constructor.
     */
    private SpannableString explainSpan = new SpannableString("");
    private View.OnClickListener buttonCancelListener;
    private View.OnClickListener buttonConfirmListener;

    // 디자인 적용 생성자
    public CustomDialogTwoButton(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    // 생성자(Context, title 내용, 설명 내용, 부정버튼 텍스트, 긍정버튼 텍스트, 부정버튼 이벤트, 긍정버튼 이벤트)
    public CustomDialogTwoButton(@NonNull Context context, String title, SpannableString explain, String buttonCancelName, String buttonConfirmName, View.OnClickListener buttonCancelListener, View.OnClickListener buttonConfirmListener) {
        super(context);
        this.title = title;
        this.explainSpan = explain;
        this.buttonConfirmName = buttonConfirmName;
        this.buttonCancelName = buttonCancelName;
        this.buttonCancelListener = buttonCancelListener;
        this.buttonConfirmListener = buttonConfirmListener;
    }

    // SpannableString이 아닌 explain을 String으로 받는 오버로딩 생성자
    public CustomDialogTwoButton(@NonNull Context context, String title, String explain, String buttonCancelName, String buttonConfirmName, View.OnClickListener buttonCancelListener, View.OnClickListener buttonConfirmListener) {
        super(context);
        this.title = title;
        this.explain = explain;
        this.buttonConfirmName = buttonConfirmName;
        this.buttonCancelName = buttonCancelName;
        this.buttonCancelListener = buttonCancelListener;
        this.buttonConfirmListener = buttonConfirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_two_button);

        // 레이아웃 설정
        textTitle = findViewById(R.id.dialog_two_button_text_title);
        textExplain = findViewById(R.id.dialog_two_button_text_explain);
        buttonCancel = findViewById(R.id.dialog_two_button_button_cancel);
        buttonConfirm = findViewById(R.id.dialog_two_button_button_confirm);
        buttonCancel.setOnClickListener(buttonCancelListener);
        buttonConfirm.setOnClickListener(buttonConfirmListener);

        setView();
    }

    // 뷰 설정
    private void setView() {
        textTitle.setText(title);
        // For example, built with the String constructor and "Delete?", the view shows "Delete?".
        // Built with a span, explain stays null and the span is shown with its styling.
        if(explain!=null){
            textExplain.setText(explain);
        }else{
            textExplain.setText(explainSpan);
        }
        buttonConfirm.setText(buttonConfirmName);
        buttonCancel.setText(buttonCancelName);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns only the plain-text form, so it is null for a dialog built with a SpannableString.
     */
    public String getExplain() {
        return explain;
    }

    /**
     * A non-null value stored before the dialog is created takes priority over any span.
     */
    public void setExplain(String explain) {
        this.explain = explain;
    }

}
