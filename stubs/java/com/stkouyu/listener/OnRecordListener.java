// Stand-in for the speech-evaluation SDK's record listener (com.stkouyu), which cannot be had here.
package com.stkouyu.listener;

public interface OnRecordListener {
    void onRecordStart();

    /** recordState 1 while recording; recordValue is the current volume, 0 to 100. */
    void onRecording(int recordState, int recordValue);

    /** The evaluation as JSON: result.overall (0 to 100) and audioUrl (the saved recording). */
    void onRecordEnd(String result);
}
