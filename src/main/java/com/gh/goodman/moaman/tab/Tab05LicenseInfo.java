package com.gh.goodman.moaman.tab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gh.goodman.moaman.DriversLicenseEnrollGuideActivity;
import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;

/**
 * 오토바이면허: the licence state and dates saved at login and enrolment, and enrolling again.
 */
public class Tab05LicenseInfo extends Activity {

    private NewMoacallmanInfo mInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tab05_license_info);

        mInfo = NewMoacallmanInfo.getInstance();

        findViewById(R.id.licenseEnrollButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "register" for a rider with no licence on file, "update" otherwise. Enrolment
                // started here returns to this screen instead of opening the main tabs again.
                mInfo.setSharePreferenceBooleanValue(Tab05LicenseInfo.this, mInfo.getPrefEnrollLicenseIsFirst(), getStatus().equals("before"));
                mInfo.setSharePreferenceBooleanValue(Tab05LicenseInfo.this, mInfo.getPrefLicenseLogin(), false);
                startActivity(new Intent(Tab05LicenseInfo.this, DriversLicenseEnrollGuideActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read after an enrolment, which saves new dates.
        String status = getStatus();
        ((TextView) findViewById(R.id.licenseStatusTextView)).setText(
                status.equals("before") ? "미등록" : (status.equals("expire") ? "만료" : "등록 완료"));
        ((TextView) findViewById(R.id.licenseEnrollDateTextView)).setText(
                mInfo.getSharePreferenceStringValue(this, mInfo.getPrefLicenseEnrollDate()));
        ((TextView) findViewById(R.id.licenseExpirationDateTextView)).setText(
                mInfo.getSharePreferenceStringValue(this, mInfo.getPrefLicenseExpirationDate()));
    }

    private String getStatus() {
        return mInfo.getSharePreferenceStringValue(this, mInfo.getPrefLicenseRegStatus(), "complete");
    }
}
