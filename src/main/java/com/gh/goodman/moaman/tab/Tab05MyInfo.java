/*
 * Shows the rider's own profile screen and acts as a menu. onCreate calls getId, which fills in
 * the stored name and the installed version name. It also shows or hides the update, order-list
 * and GPS buttons from preference values read through the NewMoacallmanInfo singleton. Button
 * clicks go to mOnClick, which drops any tap that comes within 500 ms of the previous one. It then
 * either opens Tab05WebViewActivity with a urlType extra naming the page, starts another screen,
 * app or store page, or finishes.
 */
package com.gh.goodman.moaman.tab;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.ssomai.android.scalablelayout.ScalableLayout;

public class Tab05MyInfo extends AppCompatActivity {

    private ScalableLayout tab05BtnOder;
    /**
     * Shared info singleton, fetched lazily in getId and reused by mOnClick for the remote-support
     * fallback.
     */
    private NewMoacallmanInfo mInfo;
    private Intent intent;
    /**
     * Uptime of the previous tap; starting at 0 lets the first tap through once the device has
     * been up more than 500 ms.
     */
    private long mLastClickTime = 0;
    private TextView tab05BtnVersionUpdate;

    /**
     * Package whose launch intent the remote-support button starts; when it cannot be launched,
     * its store page is opened instead.
     */
    public final static String ANY_SUPPORT_PACKAGE_NAME = "net.koino.anysupportMobile";
    public static final String TEAM_VIEWER_PACKAGE_NAME = "com.teamviewer.quicksupport.market";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_tab05_my_info);

        // Must run after setContentView, because every view it touches is looked up with
        // findViewById.
        getId();
    }

    void getId() {
        tab05BtnVersionUpdate = (TextView) findViewById(R.id.tab05Update);
        tab05BtnOder = findViewById(R.id.tab05BtnOder);

        if (mInfo == null) {
            mInfo = NewMoacallmanInfo.getInstance();
        }

        TextView gisaTextView = (TextView) findViewById(R.id.gisaTextView);
        // The stored name gets a fixed honorific suffix appended.
        gisaTextView.setText(mInfo.getSharePreferenceStringValue(Tab05MyInfo.this, mInfo.getPrefGisaName()) + " 기사님");

        try {
            // Reads this app's own version name; if the lookup fails, the version text keeps
            // whatever the layout defines.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = info.versionName;

            TextView versionTextView = (TextView) findViewById(R.id.versionTextView);
            versionTextView.setText("버전 " + version);
        } catch (PackageManager.NameNotFoundException e) {
        }

        // 새 버전 존재 여부
        if (mInfo.getSharePreferenceBooleanValue(Tab05MyInfo.this, mInfo.getPrefNewVersion(), false))
            tab05BtnVersionUpdate.setVisibility(View.VISIBLE);
        else
            tab05BtnVersionUpdate.setVisibility(View.GONE);

        // 오더리스트 노출 여부
        if (mInfo.getSharePreferenceBooleanValue(Tab05MyInfo.this, mInfo.getPrefOderList(), false))
            tab05BtnOder.setVisibility(View.VISIBLE);
        else
            tab05BtnOder.setVisibility(View.GONE);

        // GPS 이용 동의 유무
        String gpsState = mInfo.getSharePreferenceStringValue(Tab05MyInfo.this, mInfo.getPrefGpsAllowState());
        // Only the exact string "Y" shows the GPS button; any other stored value hides it.
        if (gpsState.equals("Y"))
            findViewById(R.id.tab05BtnGps).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.tab05BtnGps).setVisibility(View.GONE);
    }

    public void mOnClick(View v) {
        // Debounce: taps at 1000 and 1300 ms give elapsed 300, so the second is ignored, but the
        // time is still recorded, so a steady burst of quick taps stays ignored until a gap longer
        // than 500 ms.
        long currentClickTime = SystemClock.uptimeMillis();
        long elapsedTime = currentClickTime - mLastClickTime;
        mLastClickTime = currentClickTime;

        if (elapsedTime > 500) {
            switch (v.getId()) {
                case R.id.button_back:
                case R.id.layout_back:
                    finish();
                    break;
                case R.id.tab05BtnOder: // 오더리스트
                    // The urlType extra decides in Tab05WebViewActivity.setIDs which server URL
                    // gets built.
                    intent = new Intent(Tab05MyInfo.this, Tab05WebViewActivity.class);
                    intent.putExtra("urlType", "Oder");
                    startActivity(intent);
                    break;
                case R.id.tab05BtnRanking: // 내실적랭킹
                    intent = new Intent(Tab05MyInfo.this, Tab05WebViewActivity.class);
                    intent.putExtra("urlType", "Ranking");
                    startActivity(intent);
                    break;
                case R.id.tab05BtnNotice: // 공지사항
                    intent = new Intent(Tab05MyInfo.this, Tab05WebViewActivity.class);
                    intent.putExtra("urlType", "Notice");
                    startActivity(intent);
                    break;
                case R.id.tab05BtnGps: // GPS
                    intent = new Intent(Tab05MyInfo.this, Tab05WebViewActivity.class);
                    intent.putExtra("urlType", "gps");
                    startActivity(intent);
                    break;
                case R.id.tab05Update: // 업데이트
                    // Opens this app's own store listing, then closes this screen.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);

                    finish();
                    break;
                case R.id.tab05BtnRemoteControlSetting: // 원격지원설정
                    try {
                        // If the package is not installed, the launch intent is null and copying
                        // it throws, so the catch branch runs; NEW_TASK starts that app in its own
                        // task.
                        Intent intent = new Intent(getPackageManager().getLaunchIntentForPackage(ANY_SUPPORT_PACKAGE_NAME));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        // The store intent is started only when goGooglePlay returns one.
                        Intent intent = mInfo.goGooglePlay(Tab05MyInfo.this, ANY_SUPPORT_PACKAGE_NAME);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }

                    break;
                case R.id.tab05BtnRiderLicense: // 오토바이면허
                    intent = new Intent(Tab05MyInfo.this, Tab05LicenseInfo.class);
                    startActivity(intent);
                    break;
                case R.id.tab05PrivacyPolicy:
                    // Opens the privacy policy in an external viewer, not in the in-app WebView.
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.provider.example/privacy_policy.php"));
                    startActivity(intent2);
                    break;
                case R.id.tab05BtnMapSetting:
                    intent = new Intent(Tab05MyInfo.this, Tab05MapSetting.class);
                    startActivity(intent);
                    break;
            }
        }
    }
}
