// Stand-in for Agora's RTC SDK (in-process cloud): metadata observer; the stand-in stores it but sends no metadata.
package io.agora.rtc;

public interface IMetadataObserver {
    int VIDEO_METADATA = 0;

    int getMaxMetadataSize();

    byte[] onReadyToSendMetadata(long timeStampMs);

    void onMetadataReceived(byte[] buffer, int uid, long timeStampMs);
}
