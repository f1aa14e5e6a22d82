/*
 * Drives the module the way a uni-app page does, then checks the intent it starts and the events
 * that flow back to the page. Each test wraps a Robolectric activity in a UniSDKInstance, attaches
 * a SmartNativeModule to it, and reads the next intent that activity started. For the live
 * classroom, it then builds ClassroomActivity from that intent. Listeners record each name in
 * EVENTS as "name data", so a whole event sequence is compared as one list, and
 * TestSupport.reset() clears shared state after every test.
 */
package com.elrolix.iqikai.aiclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.elrolix.iqikai.aiclass.offlineclassroom.OfflineClassroomActivity;

import io.dcloud.feature.uniapp.UniSDKInstance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The uni-app module as a page calls it: cookie, the live web classroom and the recorded one. */
@RunWith(RobolectricTestRunner.class)
public class PluginModuleTest {
    /**
     * The URL only has to pass through the intent unchanged, and nothing here interprets its host
     * or query.
     */
    private static final String URL = "http://127.0.0.1:1/classroom?id=7";
    /**
     * Only these names get a listener, so any other event the classroom sends goes unrecorded and
     * never appears in the expected lists.
     */
    private static final String[] EVENTS = {"onClassroomActivityResume", "onClassroomActivityPause",
            "onClassroomActivityStop", "onClassroomActivityDestroy", "classOver"};

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /** A page of the uni host: its activity, its instance, and the module the host binds to it. */
    private static SmartNativeModule moduleOn(UniSDKInstance page) {
        SmartNativeModule module = new SmartNativeModule();
        // The field is set directly, and started() reads the intent from this page's activity, so
        // the module must hold the same page it starts from.
        module.mUniSDKInstance = page;
        return module;
    }

    private static UniSDKInstance newPage() {
        return new UniSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** Every global event the page listens to, as "name data". */
    private static List<String> listen(UniSDKInstance page) {
        List<String> heard = new ArrayList<>();
        for (String name : EVENTS) {
            page.addEventListener(name, new TestSupport.Answers() {
                @Override
                public void invokeAndKeepAlive(Object data) {
                    // Each listener captures its own name, and data is appended through toString,
                    // which is how the lifecycle events come out as "{}" in the expected lists.
                    heard.add(name + " " + data);
                }
            });
        }
        return heard;
    }

    private static Intent started(UniSDKInstance page) {
        // Robolectric pops the next started intent, so each call returns a different intent, or
        // null once none remain.
        return shadowOf((Activity) page.getContext()).getNextStartedActivity();
    }

    private static ActivityController<ClassroomActivity> classroomFrom(Intent intent) {
        // The camera and microphone permissions are granted on the application before the activity
        // is built, so setup runs with both already allowed.
        shadowOf(TestSupport.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // setup() takes the activity through create, start and resume, which is what produces the
        // onClassroomActivityResume entry that comes first in every expected list.
        return Robolectric.buildActivity(ClassroomActivity.class, intent).setup();
    }

    @Test
    public void startClassroomOpensTheWebClassroomWithTheCookieAndItsEventsReachThePage() throws Exception {
        UniSDKInstance page = newPage();
        List<String> heard = listen(page);
        SmartNativeModule module = moduleOn(page);

        module.setCookie("SESSION=abc123");
        module.startClassroom(URL);

        Intent intent = started(page);
        assertEquals(ClassroomActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(URL, intent.getStringExtra("url"));
        assertEquals("SESSION=abc123", intent.getStringExtra("cookieToken"));

        ActivityController<ClassroomActivity> classroom = classroomFrom(intent);
        // The classroom page fires an event of its own through the JS interface.
        android.webkit.WebView web = (android.webkit.WebView)
                ((com.tencent.smtt.sdk.WebView) classroom.get().findViewById(R.id.webview)).getView();
        // The web view is looked up by the name the JS interface is registered under, which is the
        // same object page script would call.
        Object js = shadowOf(web).getJavascriptInterface("SMART_QIKAI_ANDROID");
        // Reflection is used because only the method's signature is relied on here:
        // fireEvent(name, json) passes "classOver" with its JSON body on to the page.
        js.getClass().getMethod("fireEvent", String.class, String.class).invoke(js, "classOver", "{\"score\":3}");
        // Driving the rest of the lifecycle adds pause, stop and destroy, in that order, after the
        // classOver event.
        classroom.pause().stop().destroy();

        assertEquals(List.of("onClassroomActivityResume {}", "classOver {\"score\":3}",
                "onClassroomActivityPause {}", "onClassroomActivityStop {}", "onClassroomActivityDestroy {}"), heard);
    }

    @Test
    public void startOfflineClassroomOpensTheRecordedClassroomWithThePlan() {
        UniSDKInstance page = newPage();

        moduleOn(page).startOfflineClassroom(2, 41);

        Intent intent = started(page);
        assertEquals(OfflineClassroomActivity.class.getName(), intent.getComponent().getClassName());
        // The -1 defaults make a missing extra fail the assertion instead of matching by chance.
        assertEquals(2, intent.getIntExtra("planType", -1));
        assertEquals(41, intent.getIntExtra("planId", -1));
    }

    @Test
    public void onlyThePageThatOpenedTheClassroomLastHearsItsEvents() {
        UniSDKInstance first = newPage();
        UniSDKInstance last = newPage();
        List<String> firstHeard = listen(first);
        List<String> lastHeard = listen(last);
        moduleOn(first).startClassroom(URL);
        // Both pages open a classroom, and the later call becomes the one whose page receives
        // events.
        moduleOn(last).startClassroom(URL);

        // Only the second intent is built, and its resume and pause go to last alone, while first,
        // which also opened a classroom, hears nothing.
        classroomFrom(started(last)).pause();

        assertTrue(firstHeard.isEmpty());
        assertEquals(List.of("onClassroomActivityResume {}", "onClassroomActivityPause {}"), lastHeard);
    }
}
