/*
 * Drives the classroom page's native bridge under Robolectric and checks what comes back: answers
 * recorded by callback name, scripts pushed into the web view, video frames placed in the layout,
 * and events seen by other participants. Each test opens a page through ClassroomPage, then
 * creates Peer objects or a second RTM client to act as other users. It runs the main looper with
 * idle so that posted callbacks arrive before the asserts. RTC checks match views by identity
 * against the engine's getVideoView(uid), while RTM checks log in as user 11 in channel c7.
 */
package com.elrolix.iqikai.aiclass;

import static com.elrolix.iqikai.aiclass.ClassroomPage.answers;
import static com.elrolix.iqikai.aiclass.ClassroomPage.idle;
import static com.elrolix.iqikai.aiclass.ClassroomPage.last;
import static com.elrolix.iqikai.aiclass.ClassroomPage.scripts;
import static com.elrolix.iqikai.aiclass.ClassroomPage.typed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.elrolix.iqikai.aiclass.ClassroomPage.Peer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.agora.rtc.RtcEngine;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;

/** The classroom's RTC and RTM jobs and the video views, through the page bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ClassroomPage.RecordingWebView.class})
public class ClassroomRtcTest {
    // RTM login options for user 11 in channel c7; 11 is also the uid initRTC reports, so messages
    // this client sends arrive as 11 at the other side.
    private static final String RTM = "{\"token\":\"t\",\"userId\":\"11\",\"channelId\":\"c7\"}";

    // Resets ClassroomPage and TestSupport after every test, passing or failing, since results are
    // read through ClassroomPage's static helpers and not through an instance.
    @After
    public void tearDown() throws Exception {
        ClassroomPage.reset();
        TestSupport.reset();
    }

    // The engine held by SmartInstanceManager; its getVideoView(uid) is compared by identity with
    // the child put into each frame.
    private static RtcEngine engine() {
        return SmartInstanceManager.getInstance().getmRtcEngine();
    }

    // Finds one of the layout's video frames by resource id in the page's activity.
    private static FrameLayout view(ClassroomPage page, int id) {
        return page.activity.findViewById(id);
    }

    // The surface SmartStreamingManager keeps for a uid, keyed by the uid as a string; visibility
    // checks use this view, not the frame holding it.
    private static SurfaceView surface(String uid) {
        return SmartStreamingManager.me().getSurfaceVideoViewMaps().get(uid);
    }

    // Reads the resource id the image's drawable was created from, through its Robolectric shadow,
    // so icons can be compared with R.drawable ids.
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void initRtcJoinsAndPlacesTheTeacherAndPeersInTheirViews() {
        // The page from inClass has already run initRTC with callback name rtc, so answers are
        // present before any call here: answer 0 holds the permission result, answer 1 the join
        // success for channel c7 as uid 11.
        ClassroomPage page = ClassroomPage.inClass();
        List<JSONObject> got = answers("rtc");
        assertEquals(true, got.get(0).getBoolean("permission"));
        assertEquals("onJoinChannelSuccess", got.get(1).getString("type"));
        assertEquals("c7", got.get(1).getJSONObject("data").getString("channel"));
        assertEquals(11, got.get(1).getJSONObject("data").getIntValue("uid"));
        // The engine's view for uid 0 goes into videoViewMe as its first child, and that frame is
        // shown.
        FrameLayout me = view(page, R.id.videoViewMe);
        assertSame(engine().getVideoView(0), me.getChildAt(0));
        assertEquals(View.VISIBLE, me.getVisibility());
        // Joining also turns the speakerphone on in the activity's AudioManager.
        assertTrue(page.activity.getSystemService(AudioManager.class).isSpeakerphoneOn());

        // Peers join in this order: 90 lands in the teacher frame, while 12 and 13 fill videoView1
        // and videoView2 in join order, each frame tagged with the uid string; videoView3 stays
        // untagged with no one left for it.
        new Peer(90);
        Peer student = new Peer(12);
        new Peer(13);
        List<JSONObject> joined = typed("rtc", "onUserJoined");
        assertEquals(3, joined.size());
        assertEquals(90, joined.get(0).getJSONObject("data").getIntValue("uid"));
        assertSame(engine().getVideoView(90), view(page, R.id.videoViewTeacher).getChildAt(0));
        assertTrue(SmartStreamingManager.me().isInClass());
        assertEquals("12", view(page, R.id.videoView1).getTag());
        assertSame(engine().getVideoView(12), view(page, R.id.videoView1).getChildAt(0));
        assertSame(engine().getVideoView(13), view(page, R.id.videoView2).getChildAt(0));
        assertNull(view(page, R.id.videoView3).getTag());

        // a student who leaves frees the view for the next one
        student.engine.destroyPeer();
        // Runs the posted leave callbacks so 12's frame is released before uid 14 joins and takes
        // videoView1.
        idle(0);
        new Peer(14);
        assertEquals("14", view(page, R.id.videoView1).getTag());
        assertSame(engine().getVideoView(14), view(page, R.id.videoView1).getChildAt(0));
    }

    @Test
    public void remoteEventsStatsAndMuteChangesReachThePage() {
        ClassroomPage page = ClassroomPage.inClass();
        Peer student = new Peer(12);
        // The first remote frame reaches the page with the peer's uid 12 and the width 640 that
        // Peer reports.
        JSONObject frame = typed("rtc", "onFirstRemoteVideoFrame").get(0).getJSONObject("data");
        assertEquals(12, frame.getIntValue("uid"));
        assertEquals(640, frame.getIntValue("width"));

        // Muting only queues callbacks; idle(0) delivers them, after which the page holds
        // onUserMuteAudio with muted true and 12's surface is INVISIBLE until video is unmuted.
        student.engine.muteLocalAudioStream(true);
        student.engine.muteLocalVideoStream(true);
        idle(0);
        JSONObject mute = typed("rtc", "onUserMuteAudio").get(0).getJSONObject("data");
        assertEquals(12, mute.getIntValue("uid"));
        assertTrue(mute.getBooleanValue("muted"));
        assertEquals(View.INVISIBLE, surface("12").getVisibility());
        student.engine.muteLocalVideoStream(false);
        idle(0);
        assertEquals(View.VISIBLE, surface("12").getVisibility());

        // Advancing the looper two seconds brings the network stats to the page as the script
        // onRtcStatsNetworkChange(0).
        idle(2000);
        assertTrue(scripts().contains("javascript:onRtcStatsNetworkChange(0)"));

        // My camera icon toggles: the first tap sends onWebViewVideoStatusChange with my uid 11
        // and true, the second with false, the last argument staying true both times.
        ImageView camera = view(page, R.id.videoViewMe).findViewById(R.id.videoViewCamera);
        camera.performClick();
        assertTrue(scripts().contains("javascript:onWebViewVideoStatusChange(11,true,true)"));
        camera.performClick();
        assertTrue(scripts().contains("javascript:onWebViewVideoStatusChange(11,false,true)"));

        student.engine.destroyPeer();
        idle(0);
        // The peer's departure reaches the page as onUserOffline for 12 with reason 0.
        JSONObject offline = typed("rtc", "onUserOffline").get(0).getJSONObject("data");
        assertEquals(12, offline.getIntValue("uid"));
        assertEquals(0, offline.getIntValue("reason"));
    }

    @Test
    public void initRtcRejectsEmptyOptionsAndDeniedPermissionsAndIgnoresHugeUids() {
        ClassroomPage page = ClassroomPage.inClass();
        // A uid of 1000000000 is ignored: no onUserJoined answer, and videoView1 gets no tag.
        new Peer(1000000000);
        assertTrue(typed("rtc", "onUserJoined").isEmpty());
        assertNull(view(page, R.id.videoView1).getTag());

        try {
            page.call("initRTC", "{}", "bad"); // throws on the UI thread, in the permission callback
            throw new AssertionError("no error");
        } catch (RuntimeException e) {
            Throwable cause = e;
            while (cause.getCause() != null && !"init rtm params error".equals(cause.getMessage())) cause = cause.getCause();
            assertEquals("init rtm params error", cause.getMessage());
        }

        // Robolectric only records the permission request, so the test answers it by hand with
        // PERMISSION_DENIED for every permission asked, then idles so the answer to "denied" is
        // posted.
        shadowOf(TestSupport.app()).denyPermissions(Manifest.permission.CAMERA);
        page.call("initRTC", ClassroomPage.RTC, "denied");
        ShadowActivity.PermissionsRequest request = shadowOf(page.activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        page.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle(0);
        assertEquals(false, last("denied").getBoolean("permission"));
    }

    @Test
    public void aSingleClassroomHasNoMicButtonForMe() {
        // grant and open stand in for inClass so initRTC can be called here with the
        // isSingleClassRoom flag; idle(800) runs the looper 800 ms before that call.
        ClassroomPage.grant();
        ClassroomPage page = ClassroomPage.open(ClassroomPage.URL);
        idle(800);
        // The flag is added as a key by String.replace on the opening brace of ClassroomPage.RTC.
        page.call("initRTC", ClassroomPage.RTC.replace("{", "{\"isSingleClassRoom\":true,"), "rtc");
        assertTrue(SmartStreamingManager.me().isSingleType());
        // In single mode my mic button is GONE, not just hidden.
        assertEquals(View.GONE, view(page, R.id.videoViewMe).findViewById(R.id.videoViewMeMic).getVisibility());
    }

    /** An RTM participant other than me: logs in as 90 and joins c7. */
    private static List<String> rtmTeacher(RtmChannel[] channel) throws Exception {
        // Collects userId:text for each channel message this client receives; the channel goes
        // back through the one-element array so the caller can send and leave with it.
        List<String> texts = new ArrayList<>();
        // A second client with app id "app" and no handler; login and join pass null callbacks,
        // and idle(0) lets the join reach the page before returning.
        RtmClient client = RtmClient.createInstance(TestSupport.app(), "app", null);
        client.login("t", "90", null);
        channel[0] = client.createChannel("c7", new RtmChannelListener() {
            @Override public void onMemberCountUpdated(int count) { }
            @Override public void onAttributesUpdated(List<RtmChannelAttribute> list) { }
            @Override public void onMessageReceived(RtmMessage message, RtmChannelMember member) {
                texts.add(member.getUserId() + ":" + message.getText());
            }
            @Override public void onImageMessageReceived(RtmImageMessage message, RtmChannelMember member) { }
            @Override public void onFileMessageReceived(RtmFileMessage message, RtmChannelMember member) { }
            @Override public void onMemberJoined(RtmChannelMember member) { }
            @Override public void onMemberLeft(RtmChannelMember member) { }
        });
        channel[0].join(null);
        idle(0);
        return texts;
    }

    @Test
    public void initRtmLogsInJoinsAndPassesChannelEventsAndMessages() throws Exception {
        ClassroomPage page = ClassroomPage.inClass();
        page.call("initRTM", RTM, "rtm");
        List<JSONObject> got = answers("rtm");
        // Answers come in order: login, join, then the member count, which is 1 with only me in
        // c7.
        assertEquals("loginSuccess", got.get(0).getString("type"));
        assertEquals("joinSuccess", got.get(1).getString("type"));
        assertEquals(1, got.get(2).getIntValue("data"));

        RtmChannel[] teacher = new RtmChannel[1];
        rtmTeacher(teacher);
        // Member events carry the user in fromUser and no data, while the count update after them
        // carries 2 in data and no fromUser.
        assertEquals("90", typed("rtm", "onMemberJoined").get(0).getString("fromUser"));
        assertNull(typed("rtm", "onMemberJoined").get(0).get("data"));
        assertEquals(2, last("rtm").getIntValue("data"));
        assertEquals("onMemberCountUpdated", last("rtm").getString("type"));
        assertNull(last("rtm").get("fromUser"));

        RtmMessage message = new RtmMessage();
        // Checks escaping end to end: the Java literal becomes the JSON text say \"hi\" \\ bye,
        // which must decode to say "hi" \ bye once its fields are merged into the answer beside
        // nativeType.
        message.setText("{\"cmd\":\"page\",\"page\":3,\"title\":\"say \\\"hi\\\" \\\\ bye\"}");
        teacher[0].sendMessage(message, null);
        idle(0);
        JSONObject received = last("rtm");
        assertEquals("onMessageReceived", received.getString("nativeType"));
        assertEquals("page", received.getString("cmd"));
        assertEquals(3, received.getIntValue("page"));
        assertEquals("say \"hi\" \\ bye", received.getString("title"));

        // Leaving on the teacher's side gives onMemberLeft with fromUser 90.
        teacher[0].leave(null);
        idle(0);
        assertEquals("90", typed("rtm", "onMemberLeft").get(0).getString("fromUser"));
    }

    @Test
    public void sendMessageReachesTheOtherParticipant() throws Exception {
        ClassroomPage page = ClassroomPage.inClass();
        page.call("initRTM", RTM, "rtm");
        // The teacher client joins before sendMessage so it is in c7 to receive; its list then
        // holds one entry, sender 11 and the raw text.
        List<String> teacherGot = rtmTeacher(new RtmChannel[1]);
        page.call("sendMessage", "{\"cmd\":\"hand\"}", "send");
        assertEquals("onSuccess", last("send").getString("type"));
        assertEquals("[11:{\"cmd\":\"hand\"}]", teacherGot.toString());
    }

    @Test
    public void rtmFailuresAnswerTheError() {
        ClassroomPage page = ClassroomPage.inClass();
        // Options without userId make login fail, answered as onFailure with errorDescription
        // "userId is empty".
        page.call("initRTM", "{\"token\":\"t\",\"channelId\":\"c7\"}", "rtm");
        JSONObject login = last("rtm");
        assertEquals("onFailure", login.getString("type"));
        assertEquals("userId is empty", login.getJSONObject("data").getString("errorDescription"));

        // A full init joins once; after rtmLeave(null) and idle the channel is left, so
        // sendMessage answers onFailure with errorCode 1 and "channel not joined".
        page.call("initRTM", RTM, "rtm");
        assertEquals(1, typed("rtm", "joinSuccess").size());
        SmartStreamingManager.me().rtmLeave(null);
        idle(0);
        page.call("sendMessage", "hi", "send");
        JSONObject failure = last("send");
        assertEquals("onFailure", failure.getString("type"));
        assertEquals(1, failure.getJSONObject("data").getIntValue("errorCode"));
        assertEquals("channel not joined", failure.getJSONObject("data").getString("errorDescription"));
    }

    @Test
    public void updateStreamingVideoRectPlacesAndColoursAKnownUsersView() {
        ClassroomPage page = ClassroomPage.inClass();
        // The last argument is the uid whose frame moves: 11 is me, so videoViewMe gets margins 10
        // and 20, size 300 by 200, and #112233 as the opaque colour 0xFF112233.
        page.call("updateStreamingVideoRect", "{\"left\":10,\"top\":20,\"width\":300,\"height\":200,\"color\":\"#112233\"}", "11");
        FrameLayout me = view(page, R.id.videoViewMe);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) me.getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals(300, params.width);
        assertEquals(200, params.height);
        assertEquals(0xFF112233, ((ColorDrawable) me.getBackground()).getColor());

        // With no color key the width becomes 50 while the earlier background stays.
        page.call("updateStreamingVideoRect", "{\"left\":0,\"top\":0,\"width\":50,\"height\":50}", "11");
        assertEquals(50, me.getLayoutParams().width);
        assertEquals(0xFF112233, ((ColorDrawable) me.getBackground()).getColor());
        // a user with no view yet is skipped
        page.call("updateStreamingVideoRect", "{\"left\":0,\"top\":0,\"width\":50,\"height\":50}", "77");
        assertEquals(View.GONE, view(page, R.id.videoView1).getVisibility());
    }

    @Test
    public void showVideoViewHidesAndShowsOneUser() {
        ClassroomPage page = ClassroomPage.inClass();
        new Peer(12);
        // showVideoView switches one user's surface between INVISIBLE and VISIBLE by uid string.
        page.call("showVideoView", "12", false);
        assertEquals(View.INVISIBLE, surface("12").getVisibility());
        page.call("showVideoView", "12", true);
        assertEquals(View.VISIBLE, surface("12").getVisibility());
    }

    @Test
    public void showAllVideoLeavesTheTeacherShown() {
        ClassroomPage page = ClassroomPage.inClass();
        new Peer(90);
        new Peer(12);
        // Hiding all covers my 11 and student 12 but not 90, the uid the first test sees placed in
        // the teacher frame.
        page.call("showAllVideo", false);
        assertEquals(View.INVISIBLE, surface("11").getVisibility());
        assertEquals(View.INVISIBLE, surface("12").getVisibility());
        assertEquals(View.VISIBLE, surface("90").getVisibility());
    }

    @Test
    public void muteVideoStopsMyVideoForTheOthers() {
        ClassroomPage page = ClassroomPage.inClass();
        Peer teacher = new Peer(90);
        // Peer records what it receives; muting my video shows there as video 11 with reason 5,
        // unmuting as reason 6.
        page.call("muteVideo", true);
        idle(0);
        assertTrue(teacher.events.contains("video 11 reason 5"));
        page.call("muteVideo", false);
        idle(0);
        assertTrue(teacher.events.contains("video 11 reason 6"));
    }

    @Test
    public void muteAudioMutesMeAndShowsTheClosedMic() {
        ClassroomPage page = ClassroomPage.inClass();
        Peer teacher = new Peer(90);
        // Muting audio reaches the teacher as muteAudio 11 true and sets my mic icon to miclose.
        page.call("muteAudio", true);
        idle(0);
        assertTrue(teacher.events.contains("muteAudio 11 true"));
        ImageView mic = view(page, R.id.videoViewMe).findViewById(R.id.videoViewMeMic);
        assertEquals(R.drawable.miclose, icon(mic));
    }

    @Test
    public void disableVideoMutesMeOrARemoteUser() {
        ClassroomPage page = ClassroomPage.inClass();
        Peer teacher = new Peer(90);
        new Peer(12);
        // With a remote uid, disableVideo only hides that user's surface and sends no mute for me;
        // with my own uid 11 it mutes both my audio and my video.
        page.call("disableVideo", true, 12);
        idle(0);
        assertEquals(View.INVISIBLE, surface("12").getVisibility());
        assertFalse(teacher.events.contains("muteAudio 11 true"));

        page.call("disableVideo", true, 11);
        idle(0);
        assertTrue(teacher.events.contains("muteAudio 11 true"));
        assertTrue(teacher.events.contains("video 11 reason 5"));
    }

    @Test
    public void easyModeMutesAndHidesEveryoneButTheTeacher() {
        ClassroomPage page = ClassroomPage.inClass();
        Peer teacher = new Peer(90);
        new Peer(12);
        // Easy mode sets the manager's flag, mutes my audio and video, hides 12 while 90 stays
        // shown, and sets 12's camera icon to cameraclose.
        page.call("easyMode", true);
        idle(0);
        assertTrue(SmartStreamingManager.me().isEasyMode());
        assertTrue(teacher.events.contains("muteAudio 11 true"));
        assertTrue(teacher.events.contains("video 11 reason 5"));
        assertEquals(View.INVISIBLE, surface("12").getVisibility());
        assertEquals(View.VISIBLE, surface("90").getVisibility());
        ImageView camera = view(page, R.id.videoView1).findViewById(R.id.videoViewCamera);
        assertEquals(R.drawable.cameraclose, icon(camera));

        // leaving easy mode shows and opens again what it unmutes; the next tap closes
        page.call("easyMode", false);
        assertEquals(View.VISIBLE, surface("12").getVisibility());
        assertEquals(R.drawable.cameraopen, icon(camera));
        assertEquals(R.drawable.micopen, icon(view(page, R.id.videoViewMe).findViewById(R.id.videoViewMeMic)));
        // The restored icon is cameraopen, so one tap moves it to closed and hides 12 again.
        camera.performClick();
        assertEquals(View.INVISIBLE, surface("12").getVisibility());
    }
}
