/*
 * Tracks whether the phone is in a call by writing "Y" or "N" to a shared preference whose key
 * comes from NewMoacallmanInfo.getPrefCallState().
 */
package com.gh.goodman.moaman;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.gh.goodman.moaman.info.NewMoacallmanInfo;

public class CallBroadcastReceiver extends BroadcastReceiver {
    private NewMoacallmanInfo mInfo = null;

    @Override
    public void onReceive(Context context, Intent intent) {

        // The singleton is fetched on the first broadcast and kept in the field for later
        // broadcasts to this receiver instance.
        if(mInfo == null) {
            mInfo = NewMoacallmanInfo.getInstance();
        }

        try {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

            // Ringing, off-hook and a new outgoing call all count as busy and write "Y"; idle or
            // any other broadcast writes "N". The state extra is checked before the action.
            if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                // 대기상태
                mInfo.setSharePreferenceStringValue(context, mInfo.getPrefCallState(), "N");
            }else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                // 벨이 울리는 상태
                mInfo.setSharePreferenceStringValue(context, mInfo.getPrefCallState(), "Y");
            }else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                // 전화를 받거나 겁니다. 수화기를 듭니다.
                mInfo.setSharePreferenceStringValue(context, mInfo.getPrefCallState(), "Y");
            }else if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                // 전화를 거는상태
                mInfo.setSharePreferenceStringValue(context, mInfo.getPrefCallState(), "Y");
            }else {
                mInfo.setSharePreferenceStringValue(context, mInfo.getPrefCallState(), "N");
            }
        }catch(Exception e){
            // Any failure, including a null action reaching the equals call, falls back to "N".
            mInfo.setSharePreferenceStringValue(context, mInfo.getPrefCallState(), "N");
        }

    }
	
}
