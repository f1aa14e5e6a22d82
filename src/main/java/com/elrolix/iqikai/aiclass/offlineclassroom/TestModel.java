/*
 * Maps the evaluator JSON's result object and audioUrl onto typed fields by their JSONField names.
 * The score sits one level down, so callers read getResult().getOverall().
 */
package com.elrolix.iqikai.aiclass.offlineclassroom;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The speech evaluator's result, parsed with fastjson: the overall score (0..100) and the url of
 * the recorded audio.
 */
public class TestModel {
    @JSONField(name = "result")
    private ResultDTO result;
    @JSONField(name = "audioUrl")
    private String audioUrl;

    public ResultDTO getResult() {
        return result;
    }

    public void setResult(ResultDTO result) {
        this.result = result;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    /**
     * Only the overall key of the result object is mapped; fastjson by default skips any other
     * keys in it.
     */
    public static class ResultDTO {
        @JSONField(name = "overall")
        private int overall;

        public int getOverall() {
            return overall;
        }

        public void setOverall(int overall) {
            this.overall = overall;
        }
    }
}
