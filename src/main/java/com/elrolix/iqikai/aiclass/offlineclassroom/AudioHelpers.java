/*
 * Process-wide singleton around one lazily created MediaPlayer, playing either a single URL or a
 * list of URLs in order. play resets the player, prepares the source asynchronously and starts at
 * the given offset once it is ready. playList chains items through the completion listener, with
 * position as the current index. setPlayList must run before playList. The paused flag marks a
 * pause made by pause(), so start() resumes only that case. After release() the next play builds a
 * new player.
 */
package com.elrolix.iqikai.aiclass.offlineclassroom;

import android.media.MediaPlayer;

import java.io.IOException;
import java.util.List;

public class AudioHelpers {
    private MediaPlayer mediaPlayer;
    /**
     * Created eagerly; me() always returns this same instance.
     */
    private static AudioHelpers helpers = new AudioHelpers();
    private List<String> playList;
    /**
     * Index in playList of the item now playing; playList() resets it to 0.
     */
    private int position = 0;
    private boolean paused;
    public static AudioHelpers me() {


        return helpers;
    }

    public void setPlayList(List<String> playList) {
        this.playList = playList;
    }

    /**
     * An empty list throws IndexOutOfBoundsException at get(0), and a list never set throws
     * NullPointerException, before anything plays.
     */
    public AudioHelpers playList(OnPlayCompletion onCompletion) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        position = 0;
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Example with three URLs: after item 0 ends, position becomes 1 and item 1 plays.
                // After item 2 ends, position becomes 3, which is not less than 3, so onCompletion
                // fires once.
                position++;
                if (position < playList.size()) {
                     play(playList.get(position));
                }else {
                    if (onCompletion != null && playList.size() > 0) {
                        onCompletion.onCompletion();
                    }
                }
            }
        });
        play(playList.get(0));

        return this;
    }


    public AudioHelpers play(String url,int seek) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        try {
            // A playing source is stopped before reset() clears the player so a new data source
            // can be set.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            paused = false;
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            // On preparation, seeks to seek milliseconds and starts; the isPlaying check skips
            // this if the player is already running.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (!mp.isPlaying()) {
                        mediaPlayer.seekTo(seek);
                        mediaPlayer.start();
                    }

                }
            });
        } catch (IOException e) {
            // A failed setDataSource is only printed; the player stays reset with no source and
            // the method still returns this.
            e.printStackTrace();
        }
        return this;
    }

    public AudioHelpers play(String url) {
        this.play(url, 0);
        return this;
    }

    public AudioHelpers stop() {
        paused = false;
        // Every control below but start() and release() acts only while audio is playing; on a
        // paused or preparing player it does nothing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        return this;
    }

    public void release() {
        // Stops only while playing, and frees the player in any state.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // Pauses before stopping, then frees the player below.
                mediaPlayer.pause();
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            // a released player cannot be reused; a new one is created on the next play
            mediaPlayer = null;
        }
    }

    public AudioHelpers start() {
        // Resumes only what pause() paused; a finished or stopped player stays as it is.
        if (mediaPlayer != null && paused) {
            paused = false;
            mediaPlayer.start();
        }
        return this;
    }

    public AudioHelpers pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
        return this;
    }

    /**
     * Here position is a playback offset in milliseconds and hides the playlist index field of the
     * same name.
     */
    public void seek(int position) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo(position);
        }
    }

    public int getPosition() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Called once, after the last item of a non-empty playlist finishes.
     */
    public interface OnPlayCompletion {
        void onCompletion();
    }
}
