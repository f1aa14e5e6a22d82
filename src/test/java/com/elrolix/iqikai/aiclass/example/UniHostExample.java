/*
 * Acts as a uni-app host under Robolectric. One activity holds a UniSDKInstance, a
 * SmartNativeModule wired to it and two SmartStreamingViewComponents for users 11 and 22, and the
 * test drives them as page script would, printing each started intent and each JS callback answer.
 * After the module opens both classrooms, component 11 joins room1, and a second RTM client logs
 * in as teacher 22 on the same in-process cloud and joins the channel, so messages go both ways.
 * The main looper is idled after each step so posted work runs before the next, and the test
 * passes once the teacher's listener has received a message.
 */
package com.elrolix.iqikai.aiclass.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.elrolix.iqikai.aiclass.SmartNativeModule;
import com.elrolix.iqikai.aiclass.SmartStreamingViewComponent;
import com.elrolix.iqikai.aiclass.TestSupport;

import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMessage;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The uni-app host's part, run under Robolectric: a page with the module and two streaming
 * components calls what a page calls and prints what comes back.
 * Run: mvn -q test -Dtest=UniHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UniHostExample {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void aPageUsesTheModuleAndTheComponents() throws Exception {
        // The host: a page activity, its instance, the module and two components laid out in it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UniSDKInstance page = new UniSDKInstance(activity);
        SmartNativeModule module = new SmartNativeModule();
        // The instance field is set directly; the module's calls start their intents from this
        // page's activity, which is why shadowOf(activity) reports them.
        module.mUniSDKInstance = page;
        SmartStreamingViewComponent student = component(page, activity, 11);
        // The second component, user 22, is laid out but not kept; only the student's component is
        // driven.
        component(page, activity, 22);

        // The page opens each classroom.
        module.setCookie("SESSION=abc123");
        module.startClassroom("http://127.0.0.1:8080/classroom?id=7");
        // getNextStartedActivity removes each intent as it is read, so each print shows the intent
        // its own call produced.
        print("startClassroom", shadowOf(activity).getNextStartedActivity());
        module.startOfflineClassroom(1, 7);
        print("startOfflineClassroom", shadowOf(activity).getNextStartedActivity());

        // The page joins a live class as student 11; the teacher is 22.
        student.initClassroom(JSON.parseObject(
                "{classRoomId:'room1',userId:11,token:'tok',optionalInfo:'',teacherId:'22'}"), printer("initClassroom"));
        // Lets work posted by initClassroom run before the teacher's client is created.
        idle();

        // The teacher, on a second RTM client, joins the same channel; a message goes each way.
        RtmClient teacherClient = RtmClient.createInstance(activity, "teacher-app", null);
        // The teacher logs in with the same token but user id 22, matching teacherId in the init
        // JSON.
        teacherClient.login("tok", "22", null);
        // This listener is what later sets teacherWasGreeted when a channel message arrives.
        RtmChannel teacher = teacherClient.createChannel("room1", new TeacherListener());
        teacher.join(null);
        idle();
        RtmMessage hello = teacherClient.createMessage();
        hello.setText("hello, class");
        // Null result callbacks: delivery shows only through the listeners and the printer.
        teacher.sendMessage(hello, null);
        student.rtmSendMessage("hello, teacher", printer("rtmSendMessage"));
        idle();

        // The component's destroy hook runs last; if it takes the student out of the channel, the
        // teacher's listener prints a member-left line.
        student.onActivityDestroy();
        idle();
        // Passes only if onMessageReceived ran on the teacher's side.
        assertTrue(teacherWasGreeted);
    }

    /**
     * An instance field rather than a local because the inner TeacherListener sets it; it stays
     * false until a channel message reaches the teacher.
     */
    private boolean teacherWasGreeted;

    private static SmartStreamingViewComponent component(UniSDKInstance page, Activity activity, long userId) {
        // Built with no parent container; its host view is added to the activity's content frame
        // by hand so it sits in a window like a laid-out page.
        SmartStreamingViewComponent component = new SmartStreamingViewComponent(page, null, new AbsComponentData());
        component.setUserId(userId);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(component.getHostView());
        return component;
    }

    private static void idle() {
        // Runs every task due now on Robolectric's paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(String call, Intent intent) {
        // The short class name and the extras bundle show which activity each module call opens
        // and with what arguments.
        System.out.println(call + " -> " + intent.getComponent().getShortClassName() + " " + intent.getExtras());
    }

    /** A page's JS callback that prints every answer. */
    private static UniJSCallback printer(String call) {
        // invoke forwards to invokeAndKeepAlive, so one-shot and kept-alive answers print the same
        // way.
        return new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                invokeAndKeepAlive(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                // Strings print as they are; anything else is serialized with fastjson so the line
                // shows its JSON.
                System.out.println(call + " -> " + (data instanceof String ? data : JSON.toJSONString(data)));
            }
        };
    }

    /** What the teacher's side hears on the channel. */
    private class TeacherListener implements RtmChannelListener {
        public void onMessageReceived(RtmMessage message, RtmChannelMember from) {
            System.out.println("teacher got: " + message.getText() + " (from " + from.getUserId() + ")");
            // Set on any message received, whichever member sent it.
            teacherWasGreeted = true;
        }

        public void onMemberLeft(RtmChannelMember member) {
            System.out.println("teacher saw left: " + member.getUserId());
        }

        /**
         * The remaining callbacks are empty: the test only watches messages and departures.
         */
        public void onMemberCountUpdated(int count) {
        }

        public void onAttributesUpdated(List<RtmChannelAttribute> list) {
        }

        public void onImageMessageReceived(RtmImageMessage message, RtmChannelMember from) {
        }

        public void onFileMessageReceived(RtmFileMessage message, RtmChannelMember from) {
        }

        public void onMemberJoined(RtmChannelMember member) {
        }
    }
}
