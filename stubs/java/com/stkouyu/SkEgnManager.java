// Stand-in for the speech-evaluation SDK's engine (com.stkouyu) and its scoring server, which cannot
// be had here. It records from the microphone with AudioRecord for the asked duration or until
// stopRecord, saves the recording as a WAV file and scores it from the sound itself: overall is the
// share of voiced 20 ms frames, times 100. Callbacks arrive on the main thread.
package com.stkouyu;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.stkouyu.listener.OnRecordListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicBoolean;

public class SkEgnManager {
    private static final int RATE = 16000;
    private static final int FRAME = RATE / 50;
    /** A frame whose RMS passes this (about -36 dBFS) counts as voiced. */
    private static final double VOICED_RMS = 500;

    private final Context context;
    private final String userId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile AtomicBoolean current;

    public SkEgnManager(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    /** One recording at a time: a new one stops the one before. */
    public void startRecord(JSONObject params, OnRecordListener listener) {
        stopRecord();
        AtomicBoolean stopped = new AtomicBoolean();
        current = stopped;
        int duration = params.getIntValue("durationInterval") > 0 ? params.getIntValue("durationInterval") : 5000;
        new Thread(() -> record(params, duration, stopped, listener)).start();
    }

    public void stopRecord() {
        AtomicBoolean stopped = current;
        if (stopped != null) {
            stopped.set(true);
        }
    }

    private void record(JSONObject params, int duration, AtomicBoolean stopped, OnRecordListener listener) {
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), FRAME * 2);
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        int frames = 0;
        int voiced = 0;
        try {
            recorder.startRecording();
            main.post(listener::onRecordStart);
            short[] frame = new short[FRAME];
            int maxFrames = duration / 20;
            while (frames < maxFrames && !stopped.get()) {
                int read = recorder.read(frame, 0, FRAME);
                if (read <= 0) {
                    break;
                }
                double sum = 0;
                ByteBuffer bytes = ByteBuffer.allocate(read * 2).order(ByteOrder.LITTLE_ENDIAN);
                for (int i = 0; i < read; i++) {
                    sum += (double) frame[i] * frame[i];
                    bytes.putShort(frame[i]);
                }
                pcm.write(bytes.array(), 0, read * 2);
                double rms = Math.sqrt(sum / read);
                frames++;
                if (rms > VOICED_RMS) {
                    voiced++;
                }
                if (frames % 5 == 0) {
                    int volume = (int) Math.min(100, rms * 100 / 32768 * 4);
                    main.post(() -> listener.onRecording(1, volume));
                }
            }
        } finally {
            if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                recorder.stop();
            }
            recorder.release();
        }
        JSONObject result = new JSONObject();
        result.put("overall", frames == 0 ? 0 : Math.round(voiced * 100f / frames));
        result.put("duration", frames * 20);
        JSONObject evaluation = new JSONObject();
        evaluation.put("userId", userId);
        evaluation.put("params", params);
        evaluation.put("result", result);
        evaluation.put("audioUrl", saveWav(pcm.toByteArray()));
        String json = evaluation.toJSONString();
        main.post(() -> listener.onRecordEnd(json));
    }

    private String saveWav(byte[] pcm) {
        File dir = new File(context.getCacheDir(), "stkouyu");
        File file = new File(dir, System.currentTimeMillis() + ".wav");
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(pcm.length);
        try {
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(header.array());
                out.write(pcm);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
