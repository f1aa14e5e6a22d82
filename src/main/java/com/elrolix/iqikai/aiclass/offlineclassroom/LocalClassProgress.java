/*
 * Holds a plain record of how far a lesson had got: play positions and progress values for the
 * main video, the slide audio and the slide video, plus the current slide image and media urls.
 * ACache writes it by Java serialization and reads it back as an Object to resume a restarted
 * classroom.
 */
package com.elrolix.iqikai.aiclass.offlineclassroom;

import java.io.Serializable;

/**
 * Where the lesson stood, saved in ACache so a restarted classroom can resume.
 */
public class LocalClassProgress implements Serializable {
    /**
     * Keep this value fixed so files cached before a compatible field change still load. A
     * mismatch makes ACache.getAsObject catch the read failure and return null, and the saved
     * progress is lost.
     */
    private static final long serialVersionUID = 1L;

    private int playPosition;
    private int videoProgress;
    private int pptAudioProgress;
    private int pptVideoProgress;
    /**
     * A new instance holds null urls and zero for every progress value, as the language defaults
     * give.
     */
    private String currentPPTImageUrl;
    private String audioUrl;
    private String videoUrl;

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public int getVideoProgress() {
        return videoProgress;
    }

    public void setVideoProgress(int videoProgress) {
        this.videoProgress = videoProgress;
    }

    public int getPptAudioProgress() {
        return pptAudioProgress;
    }

    public void setPptAudioProgress(int pptAudioProgress) {
        this.pptAudioProgress = pptAudioProgress;
    }

    public int getPptVideoProgress() {
        return pptVideoProgress;
    }

    public void setPptVideoProgress(int pptVideoProgress) {
        this.pptVideoProgress = pptVideoProgress;
    }

    public String getCurrentPPTImageUrl() {
        return currentPPTImageUrl;
    }

    public void setCurrentPPTImageUrl(String currentPPTImageUrl) {
        this.currentPPTImageUrl = currentPPTImageUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
