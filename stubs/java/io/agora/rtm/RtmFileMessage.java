// Stand-in for Agora's RTM SDK (in-process cloud): file message (never sent by the stand-in).
package io.agora.rtm;

public class RtmFileMessage extends RtmMessage {
}
