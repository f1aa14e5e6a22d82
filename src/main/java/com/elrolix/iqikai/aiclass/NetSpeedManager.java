package com.elrolix.iqikai.aiclass;

import android.net.TrafficStats;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Download speed of one app uid, measured from TrafficStats between two calls.
 */
public class NetSpeedManager {
    private static final NetSpeedManager instance = new NetSpeedManager();

    /** uid -> {received bytes, elapsed realtime ms} at the previous call. */
    private final Map<Integer, long[]> last = new HashMap<>();

    public static NetSpeedManager getInstance() {
        return instance;
    }

    /**
     * Bytes per second the uid received since the previous call for it; 0 on the first call.
     */
    public synchronized long getNetSpeed(int uid) {
        // TrafficStats reports a negative value when the count is unavailable, and that value
        // counts as 0 bytes.
        long bytes = Math.max(TrafficStats.getUidRxBytes(uid), 0);
        long now = SystemClock.elapsedRealtime();
        long[] previous = last.put(uid, new long[]{bytes, now});
        // Also covers two calls in the same millisecond, which would divide by zero.
        if (previous == null || now <= previous[1]) {
            return 0;
        }
        // For example, 2,000,000 bytes over 500 ms gives 4,000,000 bytes per second.
        return (bytes - previous[0]) * 1000 / (now - previous[1]);
    }
}
