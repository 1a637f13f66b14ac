/*
 * A full-screen dialog with a transparent window background that loads a page into a WebView above
 * cancel and confirm buttons. Constructors and the chained setPositiveButton and setNegativeButton
 * store the url, labels and listeners. onCreate inflates the layout, attaches the listeners and
 * calls setView, which sets up the WebView and loads the url. Every value is read once during
 * creation, so all of them must be set before the dialog is first shown.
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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.gh.goodman.moaman.R;

public class CustomDialogTwoButtonScrollWebView extends Dialog {
    private String buttonConfirmName, buttonCancelName;
    private String explain = null;
    private View.OnClickListener buttonCancelListener;
    private View.OnClickListener buttonConfirmListener;
    private Button buttonCancel, buttonConfirm;
    private WebView mWebView;
    private String url;


    // 디자인 적용 생성자
    public CustomDialogTwoButtonScrollWebView(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    // 생성자(Context, 부정버튼 텍스트, 긍정버튼 텍스트, 부정버튼 이벤트, 긍정버튼 이벤트)
    public CustomDialogTwoButtonScrollWebView(@NonNull Context context, String buttonCancelName, String buttonConfirmName, View.OnClickListener buttonCancelListener, View.OnClickListener buttonConfirmListener) {
        super(context);
        this.buttonConfirmName = buttonConfirmName;
        this.buttonCancelName = buttonCancelName;
        this.buttonCancelListener = buttonCancelListener;
        this.buttonConfirmListener = buttonConfirmListener;
    }

    /**
     * Takes no listeners, so both buttons get their actions only from setPositiveButton and
     * setNegativeButton called before the dialog is shown.
     */
    public CustomDialogTwoButtonScrollWebView(@NonNull Context context, String url, String buttonCancelName, String buttonConfirmName) {
        super(context);
        this.url = url;
        this.buttonConfirmName = buttonConfirmName;
        this.buttonCancelName = buttonCancelName;
        this.buttonCancelListener = buttonCancelListener;
        this.buttonConfirmListener = buttonConfirmListener;
    }

    public CustomDialogTwoButtonScrollWebView(@NonNull Context context, String url, String buttonCancelName, String buttonConfirmName, View.OnClickListener buttonCancelListener, View.OnClickListener buttonConfirmListener) {
        super(context);
        this.url = url;
        this.buttonConfirmName = buttonConfirmName;
        this.buttonCancelName = buttonCancelName;
        this.buttonCancelListener = buttonCancelListener;
        this.buttonConfirmListener = buttonConfirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws,
        // so this call has to stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_two_button_scroll_web_view);
        // The fullscreen flag hides the status bar while the dialog is up. The transparent
        // background leaves only the layout's own drawing visible instead of the default dialog
        // frame.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 레이아웃 설정
        buttonCancel = findViewById(R.id.dialog_two_button_button_cancel);
        buttonConfirm = findViewById(R.id.dialog_two_button_button_confirm);
        mWebView = findViewById(R.id.dialog_two_button_button_webView);
        buttonCancel.setOnClickListener(buttonCancelListener);
        buttonConfirm.setOnClickListener(buttonConfirmListener);


        setView();
    }

    // 뷰 설정
    private void setView() {

        buttonConfirm.setText(buttonConfirmName);
        buttonCancel.setText(buttonCancelName);

        // A WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser app, and the WebChromeClient gives the page a handler for browser UI events.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and DOM storage are turned on so script-driven pages and their localStorage
        // work, and the window settings let scripts ask for new windows.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(true);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.loadUrl(url);

    }

    // 긍정 버튼 리스너 설정
    public CustomDialogTwoButtonScrollWebView setPositiveButton(String buttonConfirmName, View.OnClickListener buttonConfirmListener){
        this.buttonConfirmName = buttonConfirmName;
        this.buttonConfirmListener = buttonConfirmListener;
        return this;
    }

    // 부정 버튼 리스너 설정
    public CustomDialogTwoButtonScrollWebView setNegativeButton(String buttonCancelName, View.OnClickListener buttonCancelListener){
        this.buttonCancelName = buttonCancelName;
        this.buttonCancelListener = buttonCancelListener;
        return this;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

}
