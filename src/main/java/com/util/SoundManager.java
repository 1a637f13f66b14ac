/*
 * Plays short sound resources through one SoundPool held by a process-wide singleton. init must
 * run first: it reads a stored alarm preference to pick the notification or music stream, and it
 * creates the pool and the index map. addSound then loads resources into that pool. soundPlay
 * registers the listener that plays each sample as its load completes.
 */
package com.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.gh.goodman.moaman.info.NewMoacallmanInfo;
import com.gh.goodman.moaman.tab.Tab05;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class SoundManager
{

    private static SoundManager manager = new SoundManager();

    private SoundPool soundPool = null;
    private HashMap<Integer, Integer> hashMapSound;
    private NewMoacallmanInfo mInfo = null;
    private AudioManager audioManager;
    private Context context;

    private SoundManager() {
    }

    static public SoundManager getInstance() {
        return manager;
    }

    public void init(Context context) {
        mInfo = NewMoacallmanInfo.getInstance();
        if(mInfo.getSharePreferenceBooleanValue(context, mInfo.getPrefAlarmOnOffFlag(), Tab05.alarmFlag)) {
            // Only one sample can sound at a time, since maxStreams is 1.
            soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
            hashMapSound = new HashMap<Integer, Integer>();
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        }
        else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            hashMapSound = new HashMap<Integer, Integer>();
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        this.context = context;
    }

    public void addSound(int index, int SoundID) {

        // Loading runs asynchronously; the returned sample id is the one the load-complete
        // listener later receives.
        int id = soundPool.load(context, SoundID, 1);
        // A repeated index replaces the mapping, while the earlier sample stays loaded in the
        // pool.
        hashMapSound.put(index, id);
    }



    public void soundPlay(final int index) throws Exception {
        // Calling this before init leaves soundPool null and lands here.
        if (soundPool == null)
            throw new Exception("SoundPool Not Object");
        // plays each sample once loaded, then releases the pool after two seconds
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(final SoundPool soundPool, int sampleId, int status) {
                // Plays at full left and right volume with priority 1, no loop and normal rate.
                soundPool.play(sampleId, 1f, 1f, 1, 0, 1f);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            soundPool.release();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
                t.start();
            }
        });
    }
}
