package com.gh.goodman.moaman;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.gh.goodman.moaman.info.NewMoacallmanInfo;

import java.util.List;

public class Map_Daum_Navi extends Activity {

    public static final String DAUM_MAP_PACKAGE_NAME = "net.daum.android.map";
    public static final String MYPEOPLE_DOWNLOAD_PAGE
            = "https://play.google.com/store/apps/details?id=" + DAUM_MAP_PACKAGE_NAME;
    private String target_lat = "";
    private String target_lng = "";

    private double dLatitude = 0.0;
    private double dLongitude = 0.0;

    private NewMoacallmanInfo mInfo = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mInfo = NewMoacallmanInfo.getInstance();

        Intent intent = getIntent();

        target_lat = intent.getStringExtra("target_lat");

        // Only latitude is checked for emptiness. target_lng must also be present and numeric,
        // because both parses below throw NumberFormatException on bad text and sit outside the
        // try.
        if (TextUtils.isEmpty(intent.getStringExtra("target_lat"))) {
            Toast.makeText(this, "목적지를 불러오는데 실패했습니다.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        double dsLat = Double.parseDouble(target_lat);
        target_lng = intent.getStringExtra("target_lng");
        double dsLng = Double.parseDouble(target_lng);

        // The start point is whatever was last saved under these preference keys, not a live
        // location fix.
        dLatitude = mInfo.getSharePreferenceFloatValue(this, mInfo.getPrefLat());
        dLongitude = mInfo.getSharePreferenceFloatValue(this, mInfo.getPrefLng());

        // The install check comes first, so a missing app leads to the store page rather than to a
        // failed startActivity.
        if (!existMypeopleApp()) {
            openMypeopleDownloadPage(Map_Daum_Navi.this);
            finish();
            return;
        }
        try {
            Intent goIntent = new Intent(Intent.ACTION_VIEW);
            goIntent.setData(Uri.parse("daummaps://route?sp="+dLatitude+","+dLongitude+"&ep="+dsLat+","+dsLng+"&by=CAR"));
            Log.e("urlCheck", "url : daummaps://route?sp="+dLatitude+","+dLongitude+"&ep="+dsLat+","+dsLng+"&by=CAR");
            startActivity(goIntent);

            finish();
        } catch (Exception e) {
            Intent goGooglePlay = mInfo.goGooglePlay(this, DAUM_MAP_PACKAGE_NAME);
            if (goGooglePlay != null) startActivity(goGooglePlay);
            finish();
        }
    }

    /**
     * 현재 인텐트를 처리할 수 있는 액티비티가 있는지 확인한다.
     */
    public boolean canOpenMypeopleURL() {
        // Resolves the intent that started this activity, not the daummaps route intent, and
        // reports whether at least one default-category activity matches it.
        Intent intent = getIntent();
        PackageManager packageManager = this.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return (list != null && list.size() > 0);
    }

    /**
     * 다음 지도 앱 다운로드 페이지 열기.
     */
    public static void openMypeopleDownloadPage(Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + DAUM_MAP_PACKAGE_NAME)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + DAUM_MAP_PACKAGE_NAME)));
        }
    }

    /**
     * 다음 지도 앱이 설치되었는지 확인한다.
     */
    public boolean existMypeopleApp() {
        PackageManager packageManager = this.getPackageManager();
        boolean bExist;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that becomes false. The signatures flag only changes what the returned info holds.
            bExist = packageManager.getPackageInfo(DAUM_MAP_PACKAGE_NAME, PackageManager.GET_SIGNATURES) != null;
        } catch (PackageManager.NameNotFoundException e) {
            bExist = false;
        }
        return bExist;
    }


}
