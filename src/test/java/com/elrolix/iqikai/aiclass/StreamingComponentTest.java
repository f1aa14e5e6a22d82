/*
 * Exercises SmartStreamingViewComponent as a page does, with peers from RtcEngine.createPeer and a
 * separate teacher RTM client all in one process. setUp builds a page activity, and each test adds
 * components for given user ids to its content view, joins ROOM as 11 with teacher 22, then adds
 * peers or taps buttons. Callbacks are posted, so the test idles the main looper before checking
 * them. Two logs are compared: answers.got holds what the page's callback received, and seen holds
 * what peers, the teacher client and mute listeners reported. TestSupport.reset() clears the
 * shared managers after each test.
 */
package com.elrolix.iqikai.aiclass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/** The streaming component as a page uses it, against the in-process RTC/RTM cloud. */
@RunWith(RobolectricTestRunner.class)
public class StreamingComponentTest {
    /**
     * The same name is used for the RTC join and the RTM channel, so peers and the teacher client
     * meet the component in one room.
     */
    private static final String ROOM = "room1";

    private Activity pageActivity;
    private UniSDKInstance page;
    /** What the page's initClassroom callback received, JSON objects copied when they arrived. */
    private final TestSupport.Answers answers = new TestSupport.Answers() {
        @Override
        public void invokeAndKeepAlive(Object data) {
            // JSONObjects are cloned on arrival, so later changes to the same object cannot
            // rewrite an earlier entry, while strings such as "success" are kept as they are.
            got.add(data instanceof JSONObject ? ((JSONObject) data).clone() : data);
        }
    };
    /** What the other participants saw, and what the mute listeners were told. */
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() {
        pageActivity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new UniSDKInstance(pageActivity);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    // ---- how the host and the page drive the component ----

    private SmartStreamingViewComponent component(long userId) {
        SmartStreamingViewComponent component = new SmartStreamingViewComponent(page, null, new AbsComponentData());
        // The user id decides which buttons the view shows: as the tests show, 11 is me with the
        // mic button, 22 is the teacher with the camera button hidden, and any other id is a
        // student with only the camera button.
        component.setUserId(userId);
        // The host lays the component's view out in the page.
        ((ViewGroup) pageActivity.findViewById(android.R.id.content)).addView(component.getHostView());
        return component;
    }

    /** Me (11) joins ROOM, where 22 is the teacher. */
    private SmartStreamingViewComponent joinedAsMe() {
        SmartStreamingViewComponent me = component(11);
        // fastjson's lenient parser accepts the unquoted keys and single quotes, and teacherId is
        // passed as a string while userId is a number.
        me.initClassroom(JSON.parseObject("{classRoomId:'" + ROOM + "',userId:11,token:'tok',optionalInfo:'',teacherId:'22'}"), answers);
        // The join result and the events that follow are posted, so they reach answers only after
        // the looper idles.
        idle();
        return me;
    }

    private static void idle() {
        // Runs every task queued on the main looper so far, which is how posted engine and RTM
        // callbacks reach the page, the peers and the teacher.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<JSONObject> events(String type) {
        // Keeps arrival order, so get(0) is the first event of that type and get(1) the second.
        return answers.got.stream().filter(o -> o instanceof JSONObject && type.equals(((JSONObject) o).get("type")))
                .map(o -> (JSONObject) o).collect(Collectors.toList());
    }

    // ---- the other participants ----

    private RtcEngine peer(int uid) {
        // Each peer is a separate engine in this process, and its handler logs only what the tests
        // assert about other users, prefixed with the peer's own uid.
        RtcEngine peer = RtcEngine.createPeer(new IRtcEngineEventHandler() {
            @Override
            public void onUserOffline(int other, int reason) {
                seen.add(uid + " saw offline " + other);
            }

            @Override
            public void onUserMuteAudio(int other, boolean muted) {
                seen.add(uid + " saw audio " + other + " " + muted);
            }

            @Override
            public void onFirstRemoteVideoFrame(int other, int width, int height, int elapsed) {
                seen.add(uid + " saw first frame " + other);
            }

            @Override
            public void onRemoteVideoStateChanged(int other, int state, int reason, int elapsed) {
                // Any state other than REMOTE_VIDEO_STATE_STOPPED is logged as "on".
                seen.add(uid + " saw video " + other + (state == Constants.REMOTE_VIDEO_STATE_STOPPED ? " stopped" : " on"));
            }
        });
        // The canvas is set for user 11, so the peer reports my first frame and my video state
        // changes.
        peer.setupRemoteVideo(new VideoCanvas(new SurfaceView(TestSupport.app()), 1, 11));
        peer.enableVideo();
        // Joining ROOM under the given uid is what makes the component report onUserJoined for
        // that uid after an idle.
        peer.joinChannel("tok", ROOM, "", uid);
        return peer;
    }

    /** The teacher's own RTM client, logged in as 22 and joined to ROOM. */
    private RtmChannel teacherRtm() throws Exception {
        // A second client under its own app id, so it logs in and joins independently of the
        // component's client.
        RtmClient client = RtmClient.createInstance(TestSupport.app(), "teacher-app", null);
        client.login("tok", "22", null);
        // Only received messages, joins and leaves are logged, and the other callbacks stay empty.
        RtmChannel channel = client.createChannel(ROOM, new RtmChannelListener() {
            public void onMemberCountUpdated(int count) {
            }

            public void onAttributesUpdated(List<RtmChannelAttribute> list) {
            }

            public void onMessageReceived(RtmMessage message, RtmChannelMember from) {
                seen.add("teacher got " + message.getText() + " from " + from.getUserId());
            }

            public void onImageMessageReceived(RtmImageMessage message, RtmChannelMember from) {
            }

            public void onFileMessageReceived(RtmFileMessage message, RtmChannelMember from) {
            }

            public void onMemberJoined(RtmChannelMember member) {
                seen.add("teacher saw joined " + member.getUserId());
            }

            public void onMemberLeft(RtmChannelMember member) {
                seen.add("teacher saw left " + member.getUserId());
            }
        });
        // Idling after the join delivers onMemberJoined for 22 to the page before any test reads
        // it.
        channel.join(null);
        idle();
        return channel;
    }

    private void listenToMutes() {
        // Logs (user, muted, local) for each video mute change the manager reports, and the tests
        // show local is true for my own camera and false for a student's.
        SmartStreamingManager.me().addOnVideoMuteStatusChangeListener(
                (user, muted, local) -> seen.add("told " + user + " " + muted + " " + local));
    }

    // ---- what the views show ----

    private static RtcEngine engine() {
        // Returns null before initClassroom, after a refused init and after onActivityDestroy, all
        // of which the tests check.
        return SmartInstanceManager.getInstance().getmRtcEngine();
    }

    /** Engine state the stand-in keeps but does not expose. */
    private static Object engineState(String field) throws Exception {
        // The engine offers no getter for these fields, so they are read by reflection, and the
        // names used are encoderConfig, mutedRemoteAudio and mutedRemoteVideo.
        Field f = RtcEngine.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(engine());
    }

    private static ImageView button(SmartStreamingViewComponent c, int id) {
        return c.getHostView().findViewById(id);
    }

    private static int icon(ImageView view) {
        // The resource id the drawable was created from, which tells which open or closed icon is
        // showing.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static int surface(String user) {
        // get returns null for a user with no mapped surface, so calling this for such a user
        // throws NullPointerException.
        return SmartStreamingManager.me().getSurfaceVideoViewMaps().get(user).getVisibility();
    }

    private static int[] mediaCalls(SmartStreamingViewComponent c) {
        // Thirteen calls in a fixed order, matched element by element by the arrays in
        // mediaControlsAnswerMinusOneBeforeInitAndTheEnginesAnswerAfter.
        return new int[]{c.enableLocalAudio(false), c.muteLocalAudioStream(false), c.muteRemoteAudioStream(22, true),
                c.muteAllRemoteAudioStreams(true), c.setDefaultMuteAllRemoteAudioStreams(true), c.enableVideo(),
                c.disableVideo(), c.setLogFilter(1), c.switchCamera(), c.setRTMParameters("not json"),
                c.joinChannel("tok", ROOM, "", 11), c.leaveChannel(), c.switchChannel("tok", "room2")};
    }

    // ---- jobs ----

    @Test
    public void initClassroomJoinsTheClassAndShowsWhoElseJoins() throws Exception {
        SmartStreamingViewComponent teacherView = component(22);
        SmartStreamingViewComponent me = joinedAsMe();

        FrameLayout mine = me.getHostView();
        // My own preview is the engine's view for uid 0, placed as the first child of my
        // component.
        assertSame(engine().getVideoView(0), mine.getChildAt(0));
        assertEquals(View.VISIBLE, button(me, R.id.videoViewMeMic).getVisibility());
        VideoEncoderConfiguration encoder = (VideoEncoderConfiguration) engineState("encoderConfig");
        // The encoder is checked for 640 wide at 15 frames per second.
        assertEquals(640, encoder.dimensions.width);
        assertEquals(15, encoder.frameRate);
        JSONObject joined = events("onJoinChannelSuccess").get(0).getJSONObject("data");
        assertEquals(ROOM, joined.get("channel"));
        assertEquals(11, joined.get("uid"));
        assertTrue(joined.containsKey("elapsed"));
        // Exactly one answer is a string, the init callback's "success", and every other answer is
        // a JSON event.
        assertEquals(List.of("success"), answers.got.stream().filter(o -> o instanceof String).collect(Collectors.toList()));
        assertEquals(1, events("joinSuccess").size());

        RtcEngine teacher = peer(22);
        idle();
        assertEquals(22, events("onUserJoined").get(0).getJSONObject("data").get("uid"));
        // The teacher's component gets its surface only once peer 22 joins, and the camera button
        // stays hidden on it.
        assertTrue(teacherView.getHostView().getChildAt(0) instanceof SurfaceView);
        assertSame(engine().getVideoView(22), teacherView.getHostView().getChildAt(0));
        assertEquals(View.INVISIBLE, button(teacherView, R.id.videoViewCamera).getVisibility());
        // My video was enabled at init, so the teacher peer receives my first frame.
        assertTrue(seen.contains("22 saw first frame 11"));
        // a user that no component shows joins without a video
        peer(55);
        idle();
        // The page still hears about 55 with no component holding it, and the index is 1 because
        // 22 joined first.
        assertEquals(55, events("onUserJoined").get(1).getJSONObject("data").get("uid"));

        teacher.leaveChannel();
        idle();
        // The teacher leaving reaches the page as onUserOffline carrying uid 22.
        assertEquals(22, events("onUserOffline").get(0).getJSONObject("data").get("uid"));
    }

    @Test
    public void initClassroomWithAnEmptyObjectIsRefused() {
        // An object without classRoomId and the other fields makes init throw this message, and
        // engine() is still null afterwards.
        RuntimeException refused = assertThrows(RuntimeException.class,
                () -> component(11).initClassroom(new JSONObject(), answers));
        assertEquals("init rtm params error", refused.getMessage());
        assertNull(engine());
    }

    @Test
    public void messagesGoBothWaysAndMembersAreReported() throws Exception {
        SmartStreamingViewComponent me = joinedAsMe();
        RtmChannel teacher = teacherRtm();
        assertEquals("22", events("onMemberJoined").get(0).get("fromUser"));
        // Index 1 is the second member-count update, sent after the teacher joins, so the count is
        // 2.
        assertEquals(2, events("onMemberCountUpdated").get(1).get("data"));

        RtmMessage hello = new RtmMessage();
        hello.setText("hello");
        teacher.sendMessage(hello, null);
        // A separate collector keeps the send result apart from the init events in answers.
        TestSupport.Answers sent = new TestSupport.Answers();
        me.rtmSendMessage("hi", sent);
        idle();
        JSONObject received = events("onMessageReceived").get(0);
        assertEquals("hello", received.get("data"));
        assertEquals("22", received.get("fromUser"));
        assertEquals(List.of("success"), sent.got);
        assertEquals(List.of("teacher got hi from 11"), seen);

        teacher.leave(null);
        idle();
        assertEquals("22", events("onMemberLeft").get(0).get("fromUser"));
        // The third count update, after the teacher leaves, is back to 1.
        assertEquals(1, events("onMemberCountUpdated").get(2).get("data"));
    }

    @Test
    public void rtmLeaveJoinLogoutAndReleaseDoWhatTheySayAndFailuresAnswerTheErrorInfo() throws Exception {
        SmartStreamingViewComponent me = joinedAsMe();
        teacherRtm();
        TestSupport.Answers page = new TestSupport.Answers();

        // Expected answers in page, by index: 0 is the first leave succeeding; 1 is the second
        // leave failing not-in-channel; 2 is the rejoin succeeding; 3 is the send after logout
        // failing not-logged-in; 4 is the login after release failing "client released". rtmLogout
        // takes no callback and adds no answer.
        me.rtmLeave(page);
        idle();
        me.rtmLeave(page);
        me.rtmJoinChannel(page);
        idle();
        me.rtmLogout();
        idle();
        me.rtmSendMessage("lost", page);
        // rtmRelease returns 0 here, and the login that follows then fails with errorCode 101.
        assertEquals(0, SmartStreamingManager.me().rtmRelease());
        me.rtmLogin("tok", "11", ROOM, page);
        idle();

        // The teacher sees my leave, my rejoin, and the leave caused by logout, while the refused
        // second leave and the failed login add nothing.
        assertEquals(List.of("teacher saw left 11", "teacher saw joined 11", "teacher saw left 11"), seen);
        assertEquals("success", page.got.get(0));
        // Failures arrive as JSON strings with errorCode and errorDescription, and the assertion
        // message names code 3.
        assertEquals("LEAVE_CHANNEL_ERR_NOT_IN_CHANNEL", 3, JSON.parseObject((String) page.got.get(1)).get("errorCode"));
        assertEquals("success", page.got.get(2));
        assertEquals("CHANNEL_MESSAGE_ERR_USER_NOT_LOGGED_IN", 102, JSON.parseObject((String) page.got.get(3)).get("errorCode"));
        JSONObject loginFailed = JSON.parseObject((String) page.got.get(4));
        assertEquals(101, loginFailed.get("errorCode"));
        assertEquals("client released", loginFailed.get("errorDescription"));
    }

    @Test
    public void mediaControlsAnswerMinusOneBeforeInitAndTheEnginesAnswerAfter() {
        SmartStreamingViewComponent me = component(11);
        // Every entry is -1, meaning each control refuses while no engine exists.
        int[] none = new int[13];
        java.util.Arrays.fill(none, -1);
        assertArrayEquals(none, mediaCalls(me));

        // A null callback and no optionalInfo are still accepted, and the same calls then reach
        // the engine.
        me.initClassroom(JSON.parseObject("{classRoomId:'" + ROOM + "',userId:11,token:'tok',teacherId:'22'}"), null);
        // After init, the first nine calls answer 0. setRTMParameters with non-JSON gets
        // -ERR_INVALID_ARGUMENT, and joinChannel to ROOM as 11 gets -ERR_JOIN_CHANNEL_REJECTED.
        // leaveChannel answers 0, and switchChannel, called right after it, gets
        // -ERR_NOT_IN_CHANNEL.
        assertArrayEquals(new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, -Constants.ERR_INVALID_ARGUMENT,
                -Constants.ERR_JOIN_CHANNEL_REJECTED, 0, -Constants.ERR_NOT_IN_CHANNEL}, mediaCalls(me));
    }

    @Test
    public void theLocalButtonsToggleMyCameraAndMicrophone() {
        // The teacher's component exists before peer 22 joins, so its video has a view to go into.
        component(22);
        SmartStreamingViewComponent me = joinedAsMe();
        peer(22);
        idle();
        listenToMutes();
        // Cleared so the comparison below holds only what the taps cause.
        seen.clear();
        ImageView camera = button(me, R.id.videoViewCamera);
        ImageView mic = button(me, R.id.videoViewMeMic);

        // Each tap toggles, so the first closes my camera and hides my surface and the second
        // reopens it.
        camera.performClick();
        idle();
        assertEquals(R.drawable.cameraclose, icon(camera));
        assertEquals("关闭摄像头", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, surface("11"));
        camera.performClick();
        idle();
        assertEquals(R.drawable.cameraopen, icon(camera));
        assertEquals("开启摄像头", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, surface("11"));

        mic.performClick();
        idle();
        assertEquals(R.drawable.miclose, icon(mic));
        assertEquals("关闭麦克风", ShadowToast.getTextOfLatestToast());
        // Each camera toggle tells the listener (11, local true) before peer 22 sees the video
        // state, while the mic tap reports only the audio mute.
        assertEquals(List.of("told 11 true true", "22 saw video 11 stopped", "told 11 false true", "22 saw video 11 on",
                "22 saw audio 11 true"), seen);

        // In class, the mic tap is refused: the icon stays closed, a toast explains, and nothing
        // new is reported, so seen keeps its five entries.
        SmartStreamingManager.me().setInClass(true);
        mic.performClick();
        idle();
        assertEquals(R.drawable.miclose, icon(mic));
        assertEquals("当前正在上课，无法操作麦克风", ShadowToast.getTextOfLatestToast());
        assertEquals(5, seen.size());
    }

    @Test
    public void aStudentsCameraButtonMutesAndUnmutesThatStudent() throws Exception {
        SmartStreamingViewComponent student = component(33);
        joinedAsMe();
        peer(33);
        idle();
        listenToMutes();
        ImageView camera = button(student, R.id.videoViewCamera);
        assertEquals(View.VISIBLE, camera.getVisibility());
        // A student's component shows the camera button but hides the mic button.
        assertEquals(View.INVISIBLE, button(student, R.id.videoViewMeMic).getVisibility());

        // These checks run without idling, so the icon, the surface and the engine's mute sets
        // have already changed when the tap returns.
        camera.performClick();
        assertEquals(R.drawable.cameraclose, icon(camera));
        assertEquals(View.INVISIBLE, surface("33"));
        // Closing a student's camera mutes both their remote audio and video on my engine, not
        // only their view.
        assertTrue(((Set<?>) engineState("mutedRemoteAudio")).contains(33));
        assertTrue(((Set<?>) engineState("mutedRemoteVideo")).contains(33));

        camera.performClick();
        assertEquals(R.drawable.cameraopen, icon(camera));
        assertEquals(View.VISIBLE, surface("33"));
        assertFalse(((Set<?>) engineState("mutedRemoteAudio")).contains(33));
        assertFalse(((Set<?>) engineState("mutedRemoteVideo")).contains(33));
        // local is false in both reports because 33 is a student, not me.
        assertEquals(List.of("told 33 true false", "told 33 false false"),
                seen.stream().filter(s -> s.startsWith("told")).collect(Collectors.toList()));
    }

    @Test
    public void easyModeMutesAllButTheTeacherAndResetsTheIcons() throws Exception {
        SmartStreamingViewComponent student = component(33);
        // 44 has a component but joins only after easy mode, to show what a late joiner gets.
        SmartStreamingViewComponent late = component(44);
        component(22);
        SmartStreamingViewComponent me = joinedAsMe();
        peer(22);
        peer(33);
        idle();
        seen.clear();

        // Easy mode mutes my own camera and mic, so peer 22 sees both, and mutes every remote user
        // except teacher 22. It also switches the buttons to the closed icons.
        SmartStreamingManager.me().easyMode(true);
        idle();
        assertTrue(seen.contains("22 saw audio 11 true"));
        assertTrue(seen.contains("22 saw video 11 stopped"));
        Set<?> mutedAudio = (Set<?>) engineState("mutedRemoteAudio");
        assertTrue(mutedAudio.contains(33) && !mutedAudio.contains(22));
        Set<?> mutedVideo = (Set<?>) engineState("mutedRemoteVideo");
        assertTrue(mutedVideo.contains(33) && !mutedVideo.contains(22));
        // Order is me, student, teacher: 11 and 33 are hidden while 22 stays visible.
        assertEquals(List.of(View.INVISIBLE, View.INVISIBLE, View.VISIBLE), List.of(surface("11"), surface("33"), surface("22")));
        assertEquals(R.drawable.miclose, icon(button(me, R.id.videoViewMeMic)));
        assertEquals(R.drawable.cameraclose, icon(button(me, R.id.videoViewCamera)));
        assertEquals(R.drawable.cameraclose, icon(button(student, R.id.videoViewCamera)));

        // The next tap reopens; a user who joins now gets no view.
        button(me, R.id.videoViewCamera).performClick();
        button(student, R.id.videoViewCamera).performClick();
        assertEquals(R.drawable.cameraopen, icon(button(me, R.id.videoViewCamera)));
        assertEquals(R.drawable.cameraopen, icon(button(student, R.id.videoViewCamera)));
        peer(44);
        idle();
        // With easy mode on, the late joiner's video is never placed in its component, which stays
        // empty.
        assertEquals(0, late.getHostView().getChildCount());
    }

    @Test
    public void onActivityDestroyLeavesLogsOutAndForgetsTheClass() throws Exception {
        component(22);
        SmartStreamingViewComponent me = joinedAsMe();
        peer(22);
        teacherRtm();
        listenToMutes();
        seen.clear();

        // Destroy leaves the RTC channel and the RTM channel, drops both clients, and empties the
        // manager's layout and surface maps.
        me.onActivityDestroy();
        idle();
        // Peer 22 sees me go offline and the teacher client sees me leave, and no mute change is
        // reported to the listener.
        assertEquals(List.of("22 saw offline 11", "teacher saw left 11"), seen);
        assertEquals(1, events("onLeaveChannel").size());
        assertNull(engine());
        assertNull(SmartInstanceManager.getInstance().getmRtmClient());
        // With the engine gone, media calls answer -1 again, as they do before init.
        assertEquals(-1, me.enableVideo());
        assertTrue(SmartStreamingManager.me().getUserLayouts().isEmpty());
        assertTrue(SmartStreamingManager.me().getSurfaceVideoViewMaps().isEmpty());

        button(me, R.id.videoViewCamera).performClick();
        // A tap after destroy reports nothing, so seen still holds only the two entries from
        // destroy.
        assertEquals(2, seen.size());
    }
}
