// Stand-in for Agora's RTM SDK (in-process cloud): upload/download progress (never reported by the stand-in).
package io.agora.rtm;

public class RtmMediaOperationProgress {
    public long totalSize;
    public long currentSize;
}
