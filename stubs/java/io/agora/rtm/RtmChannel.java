// Stand-in for Agora's RTM SDK (in-process cloud): one client's handle on a channel of the shared registry.
package io.agora.rtm;

import java.util.ArrayList;
import java.util.List;

public class RtmChannel {
    final RtmClient client;
    private final String id;
    private final RtmChannelListener listener;
    boolean joined; // guarded by RtmClient.LOCK

    RtmChannel(RtmClient client, String id, RtmChannelListener listener) {
        this.client = client;
        this.id = id;
        this.listener = listener;
    }

    public String getId() {
        return id;
    }

    /** On success every other member gets onMemberJoined, and every member (joiner too) onMemberCountUpdated. */
    public void join(ResultCallback<Void> callback) {
        synchronized (RtmClient.LOCK) {
            if (client.isReleased()) {
                RtmClient.fail(callback, RtmStatusCode.JoinChannelError.JOIN_CHANNEL_ERR_NOT_INITIALIZED, "client released");
                return;
            }
            if (client.userId() == null) {
                RtmClient.fail(callback, RtmStatusCode.JoinChannelError.JOIN_CHANNEL_ERR_USER_NOT_LOGGED_IN, "not logged in");
                return;
            }
            List<RtmChannel> members = RtmClient.CHANNELS.get(id);
            if (members == null) {
                members = new ArrayList<>();
                RtmClient.CHANNELS.put(id, members);
            }
            for (RtmChannel m : members) {
                if (m.client == client) { // this object, or another one of the same client
                    RtmClient.fail(callback, RtmStatusCode.JoinChannelError.JOIN_CHANNEL_ERR_ALREADY_JOINED, "already joined");
                    return;
                }
            }
            members.add(this);
            joined = true;
            RtmClient.succeed(callback);
            final RtmChannelMember me = new RtmChannelMember(client.userId(), id);
            final int count = members.size();
            for (final RtmChannel m : members) {
                if (m != this && m.listener != null) RtmClient.post(() -> m.listener.onMemberJoined(me));
            }
            for (final RtmChannel m : members) {
                if (m.listener != null) RtmClient.post(() -> m.listener.onMemberCountUpdated(count));
            }
        }
    }

    /** On success the remaining members get onMemberLeft and onMemberCountUpdated. */
    public void leave(ResultCallback<Void> callback) {
        synchronized (RtmClient.LOCK) {
            if (client.isReleased()) {
                RtmClient.fail(callback, RtmStatusCode.LeaveChannelError.LEAVE_CHANNEL_ERR_NOT_INITIALIZED, "client released");
            } else if (!joined) {
                RtmClient.fail(callback, RtmStatusCode.LeaveChannelError.LEAVE_CHANNEL_ERR_NOT_IN_CHANNEL, "channel not joined");
            } else {
                leaveLocked();
                RtmClient.succeed(callback);
            }
        }
    }

    /** Each other member gets onMessageReceived (own copy, sender as member), then the sender onSuccess. */
    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        synchronized (RtmClient.LOCK) {
            if (client.isReleased()) {
                RtmClient.fail(callback, RtmStatusCode.ChannelMessageError.CHANNEL_MESSAGE_ERR_NOT_INITIALIZED, "client released");
            } else if (client.userId() == null) {
                RtmClient.fail(callback, RtmStatusCode.ChannelMessageError.CHANNEL_MESSAGE_ERR_USER_NOT_LOGGED_IN, "not logged in");
            } else if (!joined) {
                RtmClient.fail(callback, RtmStatusCode.ChannelMessageError.CHANNEL_MESSAGE_ERR_FAILURE, "channel not joined");
            } else if (message == null) {
                RtmClient.fail(callback, RtmStatusCode.ChannelMessageError.CHANNEL_MESSAGE_ERR_INVALID_MESSAGE, "message is null");
            } else {
                final RtmChannelMember sender = new RtmChannelMember(client.userId(), id);
                for (final RtmChannel m : RtmClient.CHANNELS.get(id)) {
                    if (m == this || m.listener == null) continue;
                    final RtmMessage copy = new RtmMessage();
                    copy.setText(message.getText());
                    RtmClient.post(() -> m.listener.onMessageReceived(copy, sender));
                }
                RtmClient.succeed(callback);
            }
        }
    }

    /** Removes this object from the registry and tells the remaining members. Caller holds RtmClient.LOCK. */
    void leaveLocked() {
        List<RtmChannel> members = RtmClient.CHANNELS.get(id);
        joined = false;
        if (members == null || !members.remove(this)) return;
        if (members.isEmpty()) RtmClient.CHANNELS.remove(id);
        final RtmChannelMember me = new RtmChannelMember(client.userId(), id);
        final int count = members.size();
        for (final RtmChannel m : members) {
            if (m.listener == null) continue;
            RtmClient.post(() -> m.listener.onMemberLeft(me));
            RtmClient.post(() -> m.listener.onMemberCountUpdated(count));
        }
    }
}
