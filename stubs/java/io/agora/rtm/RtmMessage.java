// Stand-in for Agora's RTM SDK (in-process cloud): a text message.
package io.agora.rtm;

public class RtmMessage {
    private String text;

    public RtmMessage() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
