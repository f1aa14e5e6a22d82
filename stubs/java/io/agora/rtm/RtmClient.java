// Stand-in for Agora's RTM SDK (in-process cloud): every client made by createInstance is an independent
// participant; channels live in a process-wide registry; answers and events are posted to the main looper.
package io.agora.rtm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtmClient {
    static final Object LOCK = new Object();
    /** Channel id -> joined channel objects, in join order. */
    static final Map<String, List<RtmChannel>> CHANNELS = new HashMap<>();

    private final RtmClientListener listener;
    private String userId; // null while logged out
    private boolean released;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("appId is empty");
        }
        return new RtmClient(listener);
    }

    /** Test helper: forgets every channel membership, without events. */
    public static void resetCloud() {
        synchronized (LOCK) {
            for (List<RtmChannel> members : CHANNELS.values()) {
                for (RtmChannel ch : members) {
                    ch.joined = false;
                }
            }
            CHANNELS.clear();
        }
    }

    /**
     * The token is ignored here; the SDK checks it when an app certificate is enabled.
     */
    public void login(String token, String userId, ResultCallback<Void> callback) {
        synchronized (LOCK) {
            if (released) {
                fail(callback, RtmStatusCode.LoginError.LOGIN_ERR_NOT_INITIALIZED, "client released");
            } else if (userId == null || userId.trim().isEmpty()) {
                fail(callback, RtmStatusCode.LoginError.LOGIN_ERR_INVALID_ARGUMENT, "userId is empty");
            } else if (this.userId != null) {
                fail(callback, RtmStatusCode.LoginError.LOGIN_ERR_ALREADY_LOGIN, "already logged in");
            } else {
                this.userId = userId;
                postConnectionState(RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTED,
                        RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN_SUCCESS);
                succeed(callback);
            }
        }
    }

    /** Leaves every joined channel (members get onMemberLeft), then succeeds. */
    public void logout(ResultCallback<Void> callback) {
        synchronized (LOCK) {
            if (released) {
                fail(callback, RtmStatusCode.LogoutError.LOGOUT_ERR_NOT_INITIALIZED, "client released");
            } else if (userId == null) {
                fail(callback, RtmStatusCode.LogoutError.LOGOUT_ERR_USER_NOT_LOGGED_IN, "not logged in");
            } else {
                leaveAllLocked();
                userId = null;
                postConnectionState(RtmStatusCode.ConnectionState.CONNECTION_STATE_DISCONNECTED,
                        RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGOUT);
                succeed(callback);
            }
        }
    }

    /** Logs out without telling this client; every later call fails (createChannel returns null). */
    public void release() {
        synchronized (LOCK) {
            if (released) return;
            leaveAllLocked();
            userId = null;
            released = true;
        }
    }

    public RtmMessage createMessage() {
        return new RtmMessage();
    }

    /** A channel object for channelId bound to this client, not yet joined; null for an empty id or after release. */
    public RtmChannel createChannel(String channelId, RtmChannelListener listener) {
        synchronized (LOCK) {
            if (released || channelId == null || channelId.isEmpty()) return null;
            return new RtmChannel(this, channelId, listener);
        }
    }

    // ---- package-private, used by RtmChannel (callers hold LOCK) ----

    boolean isReleased() {
        return released;
    }

    String userId() {
        return userId;
    }

    private void leaveAllLocked() {
        for (List<RtmChannel> members : new ArrayList<>(CHANNELS.values())) {
            for (RtmChannel ch : new ArrayList<>(members)) {
                if (ch.client == this) ch.leaveLocked();
            }
        }
    }

    private void postConnectionState(final int state, final int reason) {
        final RtmClientListener l = listener;
        if (l != null) post(() -> l.onConnectionStateChanged(state, reason));
    }

    /**
     * Answers come on the main looper here, while the SDK calls back on its own thread.
     */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void succeed(final ResultCallback<Void> callback) {
        if (callback != null) post(() -> callback.onSuccess(null));
    }

    static void fail(final ResultCallback<Void> callback, int code, String description) {
        final ErrorInfo error = new ErrorInfo(code, description);
        if (callback != null) post(() -> callback.onFailure(error));
    }
}
