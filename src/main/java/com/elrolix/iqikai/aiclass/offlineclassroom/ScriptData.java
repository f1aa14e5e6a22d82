/*
 * Holds a recorded lecture script as an ordered list of events. Each event carries its type, a
 * page number, a point on the board, a draw flag, two timestamps and a stroke style. fastjson
 * fills every field through the key named in its JSONField annotation, so a renamed Java field
 * still reads the same JSON key.
 */
package com.elrolix.iqikai.aiclass.offlineclassroom;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A lecture script, parsed with fastjson from {"data": [...]}: the teacher's recorded slide, pen
 * and media events in order.
 */
public class ScriptData {
    /**
     * Left null when the JSON has no data key, since the field has no initializer; getData then
     * hands that null to the caller.
     */
    @JSONField(name = "data")
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * One event. mx and my are on a 400x300 board; date is the recording time in milliseconds and
     * videoSecond the teacher-video second the event belongs to.
     */
    public static class DataDTO {
        /**
         * Kept as the raw string from the JSON; no set of allowed values is checked here.
         */
        @JSONField(name = "eventType")
        private String eventType;
        @JSONField(name = "currentPage")
        private int currentPage;
        /**
         * Floats keep fractional positions; on the 400x300 board the center point is mx 200, my
         * 150.
         */
        @JSONField(name = "mx")
        private float mx;
        @JSONField(name = "my")
        private float my;
        /**
         * The JSONField name pins the JSON key to isDraw even though the getter below is spelled
         * isIsDraw.
         */
        @JSONField(name = "isDraw")
        private boolean isDraw;
        /**
         * A long because a millisecond count overflows an int after about 24.8 days (2^31 ms).
         */
        @JSONField(name = "date")
        private long date;
        @JSONField(name = "videoSecond")
        private int videoSecond;
        /**
         * Stored as text; nothing here parses or validates the color.
         */
        @JSONField(name = "lineColor")
        private String lineColor;
        @JSONField(name = "lineWidth")
        private float lineWidth;

        public String getEventType() {
            return eventType;
        }

        public void setEventType(String eventType) {
            this.eventType = eventType;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public float getMx() {
            return mx;
        }

        public void setMx(float mx) {
            this.mx = mx;
        }

        public float getMy() {
            return my;
        }

        public void setMy(float my) {
            this.my = my;
        }

        public boolean isIsDraw() {
            return isDraw;
        }

        public void setIsDraw(boolean isDraw) {
            this.isDraw = isDraw;
        }

        public long getDate() {
            return date;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public int getVideoSecond() {
            return videoSecond;
        }

        public void setVideoSecond(int videoSecond) {
            this.videoSecond = videoSecond;
        }

        public String getLineColor() {
            return lineColor;
        }

        public void setLineColor(String lineColor) {
            this.lineColor = lineColor;
        }

        public float getLineWidth() {
            return lineWidth;
        }

        public void setLineWidth(float lineWidth) {
            this.lineWidth = lineWidth;
        }
    }
}
