package com.gh.goodman.moaman;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gh.goodman.moaman.info.NewMoacallmanInfo;

public class Map_T_Navi extends AppCompatActivity {

    public static final String T_MAP_PACKAGE_NAME = "com.skt.tmap.ku";
    private String target_lat = "";
    private String target_lng = "";
    private String target_addr = "";

    private NewMoacallmanInfo mInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mInfo = NewMoacallmanInfo.getInstance();

        Intent intent = getIntent();

        target_lat = intent.getStringExtra("target_lat");

        // Only latitude is checked. target_lng must still parse as a double, because the parse
        // below is outside the try.
        if (TextUtils.isEmpty(intent.getStringExtra("target_lat"))) {
            Toast.makeText(this, "목적지를 불러오는데 실패했습니다.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        double dsLat = Double.parseDouble(target_lat);
        target_lng = intent.getStringExtra("target_lng");
        double dsLng = Double.parseDouble(target_lng);
        target_addr = intent.getStringExtra("target_addr");

        mInfo.getSharePreferenceFloatValue(this, mInfo.getPrefLat());
        mInfo.getSharePreferenceFloatValue(this, mInfo.getPrefLng());

        try {
            // goalx carries longitude and goaly carries latitude, so 37.4,127.1 becomes
            // goalx=127.1&goaly=37.4. The address is percent-encoded, so a space becomes %20.
            Intent goIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("tmap://route?goalx=" + dsLng + "&goaly=" + dsLat + "&goalname=" + Uri.encode(target_addr)));
            goIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(goIntent);

            finish();
        } catch (Exception e) {
            Intent goGooglePlay = mInfo.goGooglePlay(this, T_MAP_PACKAGE_NAME);
            if (goGooglePlay != null) startActivity(goGooglePlay);
            finish();
        }
    }
}
