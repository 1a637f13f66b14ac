/*
 * Guide screen shown before the licence photo. onClick handles two views: the shoot button opens
 * DriversLicenseCameraActivity directly, and the "next time" button shows a two-button dialog. In
 * that dialog, one choice goes on to TabMainActivity and the other to the camera screen. Each
 * navigation finishes this activity, so back from the next screen does not return here.
 */
package com.gh.goodman.moaman;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.TabMainActivity;
import com.gh.goodman.moaman.tab.dialog.CustomDialogTwoButton;

public class DriversLicenseEnrollGuideActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static handle to the latest instance; onDestroy clears it only while it still refers to this
     * instance.
     */
    public static Activity activityGuide;
    private Intent intent;

    private NewMoacallmanInfo mInfo;
    private CustomDialogTwoButton customDialogTwoButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_drivers_license_enroll_guide);
        activityGuide = DriversLicenseEnrollGuideActivity.this;

        if (mInfo == null)
            mInfo = NewMoacallmanInfo.getInstance();
    }

    @Override
    protected void onDestroy() {
        if (activityGuide == this)
            activityGuide = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; views with other ids do nothing.
        switch (v.getId()) {
            case R.id.license_enroll_btn_shoot:
                intent = new Intent(DriversLicenseEnrollGuideActivity.this, DriversLicenseCameraActivity.class);
                startActivity(intent);
                finish();
                break;

            case R.id.license_enroll_next_time:
                String originalStr = getResources().getString(R.string.license_enroll_dialog_explain);
                SpannableString explleanSpannableStr = new SpannableString(originalStr);

                // The resource text must contain this phrase. indexOf returns -1 otherwise, and
                // setSpan then throws for the negative start.
                int startPosition = originalStr.indexOf("오더 수행 등의 활동에 제한이 발생");
                // Colours a fixed run of 19 characters from the phrase's start in red.
                explleanSpannableStr.setSpan(new ForegroundColorSpan(Color.parseColor("#f80808")), startPosition, startPosition + 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                customDialogTwoButton = new CustomDialogTwoButton(DriversLicenseEnrollGuideActivity.this, "다음에 등록하기", explleanSpannableStr, "다음에 등록", "지금 등록", buttonCancelListener, buttonConfirmListener);
                customDialogTwoButton.requestWindowFeature(Window.FEATURE_NO_TITLE);
                customDialogTwoButton.show();

                break;
        }
    }

    /**
     * Passed as the dialog's cancel listener, paired with the "다음에 등록" label; it skips enrolment
     * and opens the main tab screen.
     */
    private View.OnClickListener buttonCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customDialogTwoButton.dismiss();

            intent = new Intent(DriversLicenseEnrollGuideActivity.this, TabMainActivity.class);
            startActivity(intent);
            finish();
        }
    };

    /**
     * Passed as the confirm listener, paired with "지금 등록"; it goes to the camera screen just as
     * the shoot button does.
     */
    private View.OnClickListener buttonConfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customDialogTwoButton.dismiss();

            intent = new Intent(DriversLicenseEnrollGuideActivity.this, DriversLicenseCameraActivity.class);
            startActivity(intent);
            finish();
        }
    };
}
