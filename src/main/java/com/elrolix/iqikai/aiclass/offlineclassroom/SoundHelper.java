/*
 * Plays classroom sound effects. The correct, ding and error clips play from one static SoundPool
 * that load fills. Class start and end each create a MediaPlayer from a raw resource per call, and
 * the player frees itself when playback finishes. load must run before correct, ding, error or
 * release, because only load creates the pool.
 */
package com.elrolix.iqikai.aiclass.offlineclassroom;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.elrolix.iqikai.aiclass.R;

import java.io.IOException;

public class SoundHelper {

    private static SoundHelper soundHelper;
    /**
     * Static and shared by all callers; each call to load replaces it with a new pool.
     */
    private static SoundPool mSoundPool;
    // The class start and end players free themselves when their sound ends.
    private static final MediaPlayer.OnCompletionListener RELEASE_WHEN_DONE = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };

    public void release() {
        mSoundPool.release();
    }

    private SoundHelper() {
    }

    public static SoundHelper load(Context context) {
        soundHelper = new SoundHelper();

        try {
            // A maximum of one stream means only one pool sound can play at a time.
            mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            // SoundPool hands out sound IDs from 1 in load order, so classover is 1, correct 2,
            // ding 3, error 4 and startclass 5. The play calls below depend on this order, and the
            // second argument here is a priority, not the ID.
            mSoundPool.load(context.getAssets().openFd("soud/classover.mp3"), 1);
            mSoundPool.load(context.getAssets().openFd("soud/correct.mp3"), 2);
            mSoundPool.load(context.getAssets().openFd("soud/ding.mp3"), 3);
            mSoundPool.load(context.getAssets().openFd("soud/error.mp3"), 4);
            mSoundPool.load(context.getAssets().openFd("soud/startclass.mp3"), 5);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return soundHelper;
    }

    public static void classOver(Context context) {
        // Creates a new player on every call, so repeated calls can overlap; each one is released
        // by RELEASE_WHEN_DONE.
        MediaPlayer player = MediaPlayer.create(context, R.raw.classover);
        player.setOnCompletionListener(RELEASE_WHEN_DONE);
        player.start();
    }

    public static void correct() {
        // Sound ID 2 is correct.mp3 by load order; loop 0 plays it once and rate 1f keeps normal
        // speed.
        mSoundPool.play(2, 10, 10, 1, 0, 1f);
    }

    public static void ding() {
        mSoundPool.play(3, 10, 10, 1, 0, 1f);

    }

    public static void error() {
        mSoundPool.play(4, 10, 10, 1, 0, 1f);
    }

    public static void startClass(Context context) {
        MediaPlayer player = MediaPlayer.create(context, R.raw.startclass);
        player.setOnCompletionListener(RELEASE_WHEN_DONE);
        player.start();
    }
}
