/*
 * Shows two radio groups that mirror two string preferences kept through the NewMoacallmanInfo
 * singleton. Each group is first set from the stored value, then writes every later change back at
 * once. The map choice is stored as "K" or "N" and the navigation choice as "kakao" or "tmap".
 * Nothing is written when the screen is left.
 */
package com.gh.goodman.moaman.tab;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioGroup;

import com.gh.goodman.moaman.R;
import com.gh.goodman.moaman.info.NewMoacallmanInfo;

/**
 * 지도 설정: the map the order screens open ("K" Daum, "N" Naver) and the navigation app
 * ("kakao" or "tmap").
 */
public class Tab05MapSetting extends Activity {

    private NewMoacallmanInfo mInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tab05_map_setting);

        mInfo = NewMoacallmanInfo.getInstance();

        RadioGroup mapGroup = (RadioGroup) findViewById(R.id.mapTypeGroup);
        // Readers open the Daum map only for "K"; anything else, unset included, is Naver.
        mapGroup.check(mInfo.getSharePreferenceStringValue(this, mInfo.getPrefDefaultMapType()).equals("K")
                ? R.id.mapTypeDaum : R.id.mapTypeNaver);
        // The listener is attached after check(), because check() also fires onCheckedChanged.
        // Attached earlier, the first selection would be written back, and an unset map type would
        // be stored as an explicit "N".
        mapGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mInfo.setSharePreferenceStringValue(Tab05MapSetting.this, mInfo.getPrefDefaultMapType(),
                        checkedId == R.id.mapTypeDaum ? "K" : "N");
            }
        });

        RadioGroup naviGroup = (RadioGroup) findViewById(R.id.naviGroup);
        // An unset navigation value reads as "kakao". Any stored value other than "kakao" selects
        // the Tmap button.
        naviGroup.check(mInfo.getSharePreferenceStringValue(this, mInfo.getPrefNaviPlatform(), "kakao").equals("kakao")
                ? R.id.naviKakao : R.id.naviTmap);
        naviGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than naviKakao is stored as "tmap".
                mInfo.setSharePreferenceStringValue(Tab05MapSetting.this, mInfo.getPrefNaviPlatform(),
                        checkedId == R.id.naviKakao ? "kakao" : "tmap");
            }
        });
    }
}
