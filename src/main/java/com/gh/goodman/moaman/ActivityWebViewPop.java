/*
 * Shows a web page in a borderless, centered popup window and lets that page call back into the
 * app through a JavaScript bridge. onCreate styles the window. onViewSettings binds the WebView
 * and opens the app's custom dialog, onInit configures the WebView, and onNewIntent loads the URL
 * from the WEB_URL extra. The dialog is dismissed when a page finishes or fails to load. Downloads
 * started by the page are handed to the system DownloadManager along with the WebView's cookies
 * and user agent. Page script can show toasts and step back through history, and the popup closes
 * when no history remains.
 */
package com.gh.goodman.moaman;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.common.Util;

public class ActivityWebViewPop extends Activity {

    private WebView webWebViewPopBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must run before setContentView, so the title bar is removed before the layout is
        // inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web_view_pop);
        // Touches outside the popup leave it open; a load error or the bridge's back call closes
        // it.
        setFinishOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setWindowAnimations(android.R.style.Animation_Toast);
        getWindow().setGravity(Gravity.CENTER);
        // Order matters: onViewSettings assigns the WebView field that onInit and onNewIntent both
        // use.
        onViewSettings();
        onInit();
        // Routes the launch intent through onNewIntent, so the first URL and any later delivered
        // intent load the same way.
        onNewIntent(getIntent());
    }

    private void onViewSettings(){
        webWebViewPopBody = (WebView)findViewById(R.id.webWebViewPopBody);
        if(!isFinishing()) {
            // Skipped while finishing so no dialog is attached to a closing activity;
            // onPageFinished or onReceivedError dismisses it.
            MyApp.CustomDialog(ActivityWebViewPop.this);
        }
    }
    
    @SuppressLint("SetJavaScriptEnabled")
    private void onInit(){
    	webWebViewPopBody.getSettings().setBuiltInZoomControls(false);
        webWebViewPopBody.getSettings().setSupportZoom(false);
        webWebViewPopBody.setHorizontalScrollBarEnabled(false);
        webWebViewPopBody.setVerticalScrollBarEnabled(false);
        webWebViewPopBody.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // A wide viewport plus the smallest initial scale makes the page open zoomed out to its
        // viewport width, while user zoom stays off.
        webWebViewPopBody.getSettings().setUseWideViewPort(true);
        webWebViewPopBody.setInitialScale(1);
        webWebViewPopBody.getSettings().setJavaScriptEnabled(true);
        // Exposes the inner bridge to page script under the name gisaJs, for example
        // gisaJs.showToastMessage('text').
        webWebViewPopBody.addJavascriptInterface( new JavaScriptInterface(ActivityWebViewPop.this), "gisaJs");
        webWebViewPopBody.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MyApp.CustomDialogDismiss();
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error the user is told, the dialog is closed and the popup finishes,
                // so a failed page is not left on screen.
                Util.toast(ActivityWebViewPop.this, "로딩에 실패하였습니다, 다시 시도하여주세요.", 1);
                MyApp.CustomDialogDismiss();
                finish();
            }
        });

        webWebViewPopBody.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri source = Uri.parse(url);

                // Takes the text from the last dot of the Content-Disposition header to its end.
                // For attachment; filename="report.pdf" that is .pdf" with the closing quote,
                // which is why the comparisons below include the quote. A null header gives an
                // empty string, which matches nothing, and the server's mimetype is kept.
                int dot = contentDisposition == null ? -1 : contentDisposition.lastIndexOf(".");
                String typeli = dot >= 0 ? contentDisposition.substring(dot) : "";
                typeli = typeli.trim();
                // Only .hwp is tested with contains, so it matches with or without a trailing
                // quote.
                if (typeli.contains(".hwp")) {
                    mimetype = "application/x-hwp";        //한글파일
                } else if(typeli.equalsIgnoreCase(".pdf\"")){
                    mimetype = "application/pdf";    //pdf파일
                } else if(typeli.equalsIgnoreCase(".doc\"")){
                    mimetype = "application/msword"; //doc파일
                } else if(typeli.equalsIgnoreCase(".docx\"")){
                    mimetype = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";//docx파일
                } else if(typeli.equalsIgnoreCase(".xls\"")){
                    mimetype = "application/vnd.ms-excel"; //xls파일
                } else if(typeli.equalsIgnoreCase(".xlsx\"")){
                    mimetype = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"; //xlsx파일
                } else if(typeli.equalsIgnoreCase(".ppt\"")){
                    mimetype = "application/vnd.ms-powerpoint"; //ppt파일
                } else if(typeli.equalsIgnoreCase(".pptx\"")){
                    mimetype = "application/vnd.openxmlformats-officedocument.presentationml.presentation"; //pptx파일
                } else if(typeli.equalsIgnoreCase(".zip\"")){
                    mimetype = "application/zip"; //zip파일
                } else if(typeli.equalsIgnoreCase(".jpeg\"") || typeli.contains(".jpg\"") || typeli.contains(".png\"")){
                    mimetype = "image/jpeg"; //jpeg
                } else if(typeli.equalsIgnoreCase(".txt\"")){
                    mimetype = "textplain"; //txt
                } else if(typeli.equalsIgnoreCase(".apk\"")){
                    mimetype = "application/vnd.android.package-archive"; //apk
                }

                /* 다운로드 경로 지정 */ //기본저장위치 Download

                String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);

                DownloadManager.Request request = new DownloadManager.Request(source);
                // The download runs outside the WebView, so the WebView's cookies for this URL and
                // its user agent are copied onto the request to keep the same session.
                String cookies = CookieManager.getInstance().getCookie(url);
                request.addRequestHeader("cookie", cookies);
                request.addRequestHeader("User-Agent", userAgent);
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // Saved under the public Downloads directory with a name guessed from the URL, the
                // header and the mimetype chosen above; the notification stays after completion.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                dm.enqueue(request);
            }
        });
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent replaces the current page with the URL in its WEB_URL extra.
        webWebViewPopBody.loadUrl(intent.getStringExtra("WEB_URL"));
    }
    
    private class JavaScriptInterface {
        public JavaScriptInterface(Context c) {
        }
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void showToastMessage(String toast) {
            Toast.makeText(ActivityWebViewPop.this, toast, Toast.LENGTH_SHORT).show();
        }
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void onBackPressed() {
            // Page script calls this on the bridge's thread; the WebView is used on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Steps back through the popup's own page history first, and closes the popup
                    // only when there is nothing left to go back to.
                    if(webWebViewPopBody.canGoBack()) {
                        webWebViewPopBody.goBack();
                    } else {
                        finish();
                    }
                }
            });
        }

    }
}
