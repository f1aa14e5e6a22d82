package com.elrolix.iqikai.aiclass.offlineclassroom;

/**
 * Envelope shared by every API answer: a numeric code, a message to show and a state string.
 * Response models extend it and add their own "data".
 */
public class HttpResponseBaseModel {
    /**
     * fastjson fills these through the setters. A field missing from the JSON keeps its default:
     * code 0, strings null.
     */
    private int code;
    private String message;
    private String state;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
