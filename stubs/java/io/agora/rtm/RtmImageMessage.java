// Stand-in for Agora's RTM SDK (in-process cloud): image message (never sent by the stand-in).
package io.agora.rtm;

public class RtmImageMessage extends RtmMessage {
}
