/*
 * Hosts a full-screen WebView for one server page, chosen by the required urlType extra. setIDs
 * builds the URL, mostly domain plus path plus rider identifiers from NewMoacallmanInfo. onCreate
 * then turns on JavaScript, popups, DOM storage and downloads before loading it, posting a form
 * body for the shop page. MyWebClient decides which navigations stay inside the WebView and which
 * go to the dialer, an external viewer or an intent target. MyWebChromeClient turns script alerts
 * and confirms into native dialogs and gives window.open a separate WebView. The confirm dialog
 * keeps its JsResult in a field that clickListener resolves later, so a newer confirm replaces the
 * stored one.
 */
package com.gh.goodman.moaman.tab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;

/**
 * 인터넷 브라우저
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class Tab05WebViewActivity extends Activity {

    // Prefix for every message this activity passes to showMyLog.
    private String tag = "Tab05WebViewActivity";

    // Passed to showMyLog with each message.
    private boolean showLogFlag = true;

    private WebView mWebView = null;

    // Set by setIDs; it stays empty when urlType matches no branch.
    private String url = "";
    // Filled only for the shop page and sent as the POST body in onCreate.
    private String postData = "";

    private NewMoacallmanInfo mInfo;

    // Confirm dialog from onJsConfirm; it is dismissed by clickListener or in onDestroy.
    private Dialog mDialog = null;

    // JsResult of the confirm now showing; clickListener confirms or cancels it.
    private JsResult result;

    // Static, so the alert dialog and its builder are shared by every instance of this activity,
    // and each new alert replaces them.
    public static AlertDialog dialog;
    public static AlertDialog.Builder builder;

    @Override
    protected void onDestroy() {

        // 웹뷰 소멸
        if (mWebView != null) {
            // Frees the WebView's native resources, then clears the field so it no longer points
            // at a destroyed view.
            mWebView.destroy();
            mWebView = null;
        }
        url = null;

        // Dismisses any open confirm dialog before the window goes away, so it does not outlive
        // the activity.
        if (mDialog != null) mDialog.dismiss();

        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 화면 켜짐 유지
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //화면정의
        setContentView(R.layout.new_tab05webview_layout);

        // Assigns both url and mWebView, so it has to run before any of the WebView setup below.
        setIDs();

        mWebView.setWebViewClient(new MyWebClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        //웹뷰 환경설정
        mWebView.getSettings().setJavaScriptEnabled(true); // JS
        // Together with multiple-window support below, window.open from script goes to
        // MyWebChromeClient.onCreateWindow.
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // JS window.open
        // 멀티 윈도우 생성
        mWebView.getSettings().setSupportMultipleWindows(true);

        // 로컬 스토리지 사용
        mWebView.getSettings().setDomStorageEnabled(true);

        // 자바스크립트 시작
        mWebView.addJavascriptInterface(new JavaScriptInterface(this), "gisaJs");

        // Callers must always supply urlType, because both this check and setIDs read it; zoom
        // controls are shown only for banner pages.
        if (getIntent().getStringExtra("urlType").equals("banner")) mWebView.getSettings().setBuiltInZoomControls(true);
        else mWebView.getSettings().setBuiltInZoomControls(false);

        // 스크롤바 없애기
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        // 다운로드 바인딩
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Example: a disposition of attachment; filename="a.pdf" has its last dot before
                // pdf, so filename becomes .pdf followed by the closing quote.
                Uri source = Uri.parse(url);

                int dotIndex = contentDisposition.lastIndexOf(".");
                String filename = dotIndex >= 0 ? contentDisposition.substring(dotIndex).trim() : "";

                // .hwp is matched by substring, so a closing quote does not matter; the other
                // types must match the whole tail including the quote, and a tail that matches
                // nothing keeps the server's mimetype.
                if (filename.contains(".hwp"))
                    mimetype = "application/x-hwp";
                else if (filename.equalsIgnoreCase(".pdf\"")) {
                    mimetype = "application/pdf";
                } else if (filename.equalsIgnoreCase(".doc\"")) {
                    mimetype = "application/msword";
                } else if (filename.equalsIgnoreCase(".docx\"")) {
                    mimetype = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
                } else if (filename.equalsIgnoreCase(".xls\"")) {
                    mimetype = "application/vnd.ms-excel";
                } else if (filename.equalsIgnoreCase(".xlsx\"")) {
                    mimetype = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                } else if (filename.equalsIgnoreCase(".ppt\"")) {
                    mimetype = "application/vnd.ms-powerpoint";
                } else if (filename.equalsIgnoreCase(".pptx\"")) {
                    mimetype = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
                } else if (filename.equalsIgnoreCase(".zip\"")) {
                    mimetype = "application/zip";
                } else if (filename.equalsIgnoreCase(".jpeg\"") || filename.contains(".jpg\"") || filename.contains(".png\"")) {
                    mimetype = "image/jpeg"; // 이미지 파일 인경우
                } else if (filename.equalsIgnoreCase(".txt\"")) {
                    mimetype = "textplain";
                } else if (filename.equalsIgnoreCase(".apk\"")) {
                    mimetype = "application/vnd.android.package-archive";
                }


                // Derives the saved file name from the URL, the disposition and the chosen
                // mimetype.
                String guessed_filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
                Request request = new Request(source);
                // Copies the WebView's cookies and user agent, so DownloadManager fetches the file
                // with the same session as the page.
                request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url));
                request.addRequestHeader("User-Agent", userAgent);
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // Saves into the public Downloads directory and keeps a notification both while
                // downloading and after completion.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, guessed_filename);

                DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                dm.enqueue(request);


            }
        });

        // The shop page is opened with a POST of the form-encoded postData; every other type uses
        // a GET of url.
        if (getIntent().getStringExtra("urlType").equals("shop")) mWebView.postUrl(url, postData.getBytes());
        else mWebView.loadUrl(url);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    private void setIDs() {
        mInfo = NewMoacallmanInfo.getInstance();

        // Shared query string that begins with "?", so the Oder, Ranking and Money paths must not
        // already carry a query.
        String routineVariable = "?udid=" + mInfo.getUDID(Tab05WebViewActivity.this) + "&mregion_seq=" + mInfo.getRegionSeq(Tab05WebViewActivity.this) + "&gisa_num=" + mInfo.getGisaSeq(Tab05WebViewActivity.this);

        Intent intent = getIntent();

        // 오더 리스트
        if (intent.getStringExtra("urlType").equals("Oder")) {
            // The order list adds gongu_list on top of the shared parameters.
            url = mInfo.getDomain() + mInfo.getOrderURL() + routineVariable + "&gongu_list=" + mInfo.getGonguList(Tab05WebViewActivity.this);

            // 내실적 랭킹
        } else if (intent.getStringExtra("urlType").equals("Ranking")) {
            url = mInfo.getDomain() + mInfo.getRankingURL() + routineVariable;

            // 보상금
        } else if (intent.getStringExtra("urlType").equals("Money")) {
            url = mInfo.getDomain() + mInfo.getMoneyURL() + routineVariable;

            // 보상금 히스토리
        } else if (intent.getStringExtra("urlType").equals("MoneyHistory")) {
            url = mInfo.getDomain() + mInfo.getMoneyHistoryURL() + "gisa_seq=" + mInfo.getGisaSeq(Tab05WebViewActivity.this);

            // 공지사항
        } else if (intent.getStringExtra("urlType").equals("Notice")) {
            // The notice URL is used as a full address, without the domain.
            url = mInfo.getNoticeURL();

            // 대납금 납부하기
        } else if (intent.getStringExtra("urlType").equals("Margin")) {
            url = mInfo.getDomain() + mInfo.getGisaMarginURL() + "?gisa_num=" + mInfo.getGisaSeq(Tab05WebViewActivity.this);

            // 가수금 지급신청
        } else if (intent.getStringExtra("urlType").equals("GisaCash")) {
            url = mInfo.getDomain() + mInfo.getGisaCashURL() + "?gisa_seq=" + mInfo.getGisaSeq(Tab05WebViewActivity.this) + "&type=transfer";

            // GPS
        } else if (intent.getStringExtra("urlType").equals("gps")) {
            // GPS uses the position domain and fixed filter parameters plus the region.
            url = mInfo.getPositionDomain() + mInfo.getGpsURL() + "?form=123&region_seq=" + mInfo.getRegionSeq(Tab05WebViewActivity.this) + "&select_all=N&manager_grade=";

        } else if (intent.getStringExtra("urlType").equals("receiveInAdvance")) { // 예상 수입금 보기
            url = mInfo.getDomain() + mInfo.getReceiveInAdvanceURL() + "?gisa_seq=" + mInfo.getGisaSeq(Tab05WebViewActivity.this);
        } else if (intent.getStringExtra("urlType").equals("timeInsuranceRegister")) { // 유상 보험 등록
            url = mInfo.getDomain() + mInfo.getTimeInsuranceRegisterURL() + "?region_seq=" + mInfo.getRegionSeq(Tab05WebViewActivity.this) + "&gisa_seq=" + mInfo.getGisaSeq(Tab05WebViewActivity.this);
        } else if (intent.getStringExtra("urlType").equals("timeInsuranceEnrollAccident")) { // 유상 보험 사고접수
            url = mInfo.getDomain() + mInfo.getTimeInsuranceEnrollAccidentURL() + "?region_seq=" + mInfo.getRegionSeq(Tab05WebViewActivity.this) + "&gisa_seq=" + mInfo.getGisaSeq(Tab05WebViewActivity.this);
        } else if (intent.getStringExtra("urlType").equals("shop")) { // 쇼핑몰
            // The shop identifiers go in the POST body instead of the query string, each value
            // URL-encoded as UTF-8.
            url = mInfo.getMallDomain() + "/api/register";
            try {
                postData = "flag=" + URLEncoder.encode("rider", "UTF-8") + "&region_seq=" + URLEncoder.encode(mInfo.getRegionSeq(Tab05WebViewActivity.this), "UTF-8") + "&gisa_seq=" + URLEncoder.encode(mInfo.getGisaSeq(Tab05WebViewActivity.this), "UTF-8");
                Log.e("YJYJ", url);
                Log.e("YJYJ", postData);
            } catch (UnsupportedEncodingException e) {
                Log.e("YJYJ", e.toString());
            }
        } else if (intent.getStringExtra("urlType").equals("banner")) { // 배너
            // Banner and popup pages load the caller's url extra as it is.
            url = intent.getStringExtra("url");
        } else if (intent.getStringExtra("urlType").equals("popup")) { // 공지 팝업
            url = intent.getStringExtra("url");
        }

        mInfo.showMyLog(tag + " / URL : " + url, 0, showLogFlag);

        // id 선언
        mWebView = (WebView) findViewById(R.id.tab04WebView);
    }

    // 자바스크립트
    class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {       // 자바스크립트의 alert가 실행되었을때 다이얼로그를 띄워주고 alert의 메시지를 보여준다.

            // Not cancelable, so OK is the only way out; it confirms the JsResult so the page
            // script resumes, and returning true tells the WebView the alert was handled.
            builder = new AlertDialog.Builder(view.getContext());

            builder.setCancelable(false)
                    .setTitle("알림")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();    //원래대로 진행 시킨다
                        }
                    });
            dialog = builder.create();

            // No dialog is shown while the activity is finishing, so no window is attached to a
            // closing activity.
            if (!isFinishing()) dialog.show();

            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {     // 자바스크립트의 confirm이 실행되었을때 다이얼로그를 띄워준다.

            // Kept for clickListener, where custom_btn1 confirms and custom_btn2 cancels.
            Tab05WebViewActivity.this.result = result;

            mDialog = mInfo.getCustomDialog(Tab05WebViewActivity.this, 1,
                    "알림", message, "확인", "취소", mInfo.getCustomBtn2Flag(), false, clickListener);

            if (!isFinishing()) mDialog.show();

            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            // A script window.close ends this whole activity.
            Tab05WebViewActivity.this.finish();
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                                      Message resultMsg) {
            WebView newWebView = new WebView(view.getContext());
            newWebView.setWebViewClient(new WebViewClient() {
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    if (url.contains("https://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                    return false;
                }
            });
            // Passing the new WebView back through the transport message is how the WebView learns
            // which view should load the popup's URL.
            WebView.WebViewTransport transport =
                    (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();


            // Returning true reports that a window was created for the request.
            return true;
        }
    }

    class MyWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("YJYJ", "url ==> " + url);
            // tel: links open the dialer with the number filled in, without placing the call.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent("android.intent.action.DIAL");
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } else if (url.startsWith("http://") || url.startsWith("https://")) {

                // http(s) URLs containing moacall stay in this WebView; any other web URL opens
                // externally and closes this activity.
                if (url.contains("moacall")) {
                    view.loadUrl(url);
                } else {

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();

                        // If no app can open the URL, returning false lets this WebView load it
                        // itself.
                        return false;
                    }
                }

            } else if (url.startsWith("intent")) {

                Intent intent = null;
                try {
                    // Component and selector are cleared and BROWSABLE is added, so the parsed
                    // intent resolves only to activities that accept browsable links by action and
                    // data.
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    return false;
                }
                try {
                    startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    // When no activity matches, the store page for the intent's package opens if
                    // one is named; otherwise control falls through to return true.
                    String packageName = intent.getPackage();
                    if (packageName != null) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        return true;
                    }
                }
            }
            // Returning true stops the WebView loading the URL itself, both for handled links and
            // for unknown schemes.
            return true;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The server ends the screen by loading any URL that contains WEB_CLOSE.
            if (url.contains("WEB_CLOSE")) {
                Tab05WebViewActivity.this.finish();
            }
        }

        /**
         * 웹상에서 오류가 난 경우 액티비티 종료
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // Any reported load error shows the init message and closes the screen.
            Toast.makeText(Tab05WebViewActivity.this, getResources().getString(R.string.init), Toast.LENGTH_LONG).show();

            finish();
        }


    }

    // 자바스크립트 인터페이스
    private class JavaScriptInterface {
        /**
         * The context argument is not stored; the methods use the enclosing activity.
         */
        public JavaScriptInterface(Context c) {
        }

        /**
         * 간단한 토스트 메시지 출력
         *
         * @param message 넘어온 String 메시지
         */
        @JavascriptInterface
        public void showToastMessage(String message) {
            Toast.makeText(Tab05WebViewActivity.this, message, Toast.LENGTH_SHORT).show();
        }

        /**
         * 백버튼 적용되게
         */
        @JavascriptInterface
        public void onBackPressed() {
            // Page script calls this on the bridge's thread; the WebView is used on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Steps back in the WebView's history when possible, otherwise closes the
                    // activity.
                    if (mWebView.canGoBack()) mWebView.goBack();
                    else finish();
                }
            });
        }

    }

    // Resolves the pending confirm from onJsConfirm by button id; ids other than the two buttons
    // do nothing.
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            try {
                switch (view.getId()) {
                    case R.id.custom_btn1:
                        result.confirm();
                        mDialog.dismiss();
                        break;
                    case R.id.custom_btn2:
                        result.cancel();
                        mDialog.dismiss();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Exceptions are logged at level 5 through showMyLog instead of being thrown out
                // of the click handler.
                mInfo.showMyLog(tag + " / OnClickListener [Exception] : " + e, 5, showLogFlag);
            }
        }
    };
}
