/*
 * Robolectric tests that drive ClassroomActivity through the ClassroomPage helpers. A page is
 * opened through SmartNativeModule, the main looper is advanced with idle, and bridge methods are
 * called by name from a separate looper thread. Answers are read back by decoding the javascript
 * callback scripts the WebView evaluated. The recorded scripts, the fake per-uid byte counts and
 * the audio source are static and shared by all tests, so tearDown must clear them or a later
 * test's last() could return an earlier test's answer.
 */
package com.elrolix.iqikai.aiclass;

import static com.elrolix.iqikai.aiclass.ClassroomPage.URL;
import static com.elrolix.iqikai.aiclass.ClassroomPage.answers;
import static com.elrolix.iqikai.aiclass.ClassroomPage.idle;
import static com.elrolix.iqikai.aiclass.ClassroomPage.last;
import static com.elrolix.iqikai.aiclass.ClassroomPage.press;
import static com.elrolix.iqikai.aiclass.ClassroomPage.scripts;
import static com.elrolix.iqikai.aiclass.ClassroomPage.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elrolix.iqikai.aiclass.ClassroomPage.Peer;
import com.elrolix.iqikai.aiclass.utils.BitmapUtils;
import com.tencent.smtt.sdk.CookieManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/** Start, lifecycle, events to the uni page, page helpers, courseware download and speech evaluation. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ClassroomPage.RecordingWebView.class, ClassroomPage.UidTraffic.class})
public class ClassroomActivityTest {

    // Clears every piece of static state the helpers keep between tests: the microphone source,
    // the evaluated scripts, the fake received-byte counts and TestSupport's own state.
    @After
    public void tearDown() throws Exception {
        ShadowAudioRecord.clearSource();
        ClassroomPage.reset();
        TestSupport.reset();
    }

    // Grants camera and microphone first so no permission dialog appears. It then idles 800 ms,
    // because the page URL is loaded only 800 ms after the activity opens.
    private static ClassroomPage granted() {
        ClassroomPage.grant();
        ClassroomPage page = ClassroomPage.open(URL);
        idle(800);
        return page;
    }

    // Takes the next entry from the activity's started-activity queue, so each call consumes one.
    // It asserts the entry is another ClassroomActivity carrying the cookie the module was given,
    // and returns the intent for url checks.
    private static Intent started(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassroomActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ClassroomPage.COOKIE, intent.getStringExtra("cookieToken"));
        return intent;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- 1. start ----

    @Test
    public void startWithPermissionsSyncsTheCookieAndLoadsTheUrlWithTheBridge() {
        ClassroomPage.grant();
        ClassroomPage page = ClassroomPage.open(URL);
        assertEquals("sid=s7", CookieManager.getInstance().getCookie(URL));
        idle(600); // opening the activity itself moves the clock a few ms
        // At 600 ms the URL is still not loaded; the next 200 ms cross the 800 ms delay.
        assertNull(shadowOf(page.web()).getLastLoadedUrl());
        idle(200);
        assertEquals(URL, shadowOf(page.web()).getLastLoadedUrl());
        // The bridge must be registered under the same name call() looks up, or every bridge test
        // would fail to find its method.
        assertNotNull(shadowOf(page.web()).getJavascriptInterface("SMART_QIKAI_ANDROID"));
        // a file URL in this WebView may not read other files or origins while the bridge is attached
        assertFalse(page.web().getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(page.web().getSettings().getAllowUniversalAccessFromFileURLs());
    }

    @Test
    public void startWithoutPermissionsAsksFirst() {
        // Without a grant the activity shows a dialog first, and the negative button finishes the
        // activity.
        ClassroomPage page = ClassroomPage.open(URL);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("进入教室需要使用摄像头和麦克风权限", shadowOf(dialog).getMessage());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(page.activity.isFinishing());

        // A second open loads nothing until the dialog is accepted and both permissions come back
        // granted.
        page = ClassroomPage.open(URL);
        assertNull(shadowOf(page.web()).getLastLoadedUrl());
        press(DialogInterface.BUTTON_POSITIVE);
        String[] asked = shadowOf(page.activity).getLastRequestedPermission().requestedPermissions;
        assertEquals("[android.permission.CAMERA, android.permission.RECORD_AUDIO]", java.util.Arrays.toString(asked));
        int denied = PackageManager.PERMISSION_DENIED;
        int granted = PackageManager.PERMISSION_GRANTED;
        // One denied permission keeps the page unloaded even after the 800 ms delay.
        page.activity.onRequestPermissionsResult(1028, asked, new int[]{granted, denied});
        idle(800);
        assertNull(shadowOf(page.web()).getLastLoadedUrl());
        // Only when both results are granted does the URL load.
        page.activity.onRequestPermissionsResult(1028, asked, new int[]{granted, granted});
        idle(800);
        assertEquals(URL, shadowOf(page.web()).getLastLoadedUrl());
    }

    // ---- 9. lifecycle ----

    @Test
    public void backgroundEndsTheSessionAndForegroundReentersTheSameClassroom() {
        // inClass joins as user 11 in channel c7, and the Peer joins the same channel as the
        // teacher, uid 90.
        ClassroomPage page = ClassroomPage.inClass();
        Peer teacher = new Peer(90);
        // Pause then stop leaves the channel, so the peer sees user 11 go offline, and the shared
        // engine reference is cleared.
        page.controller.pause().stop();
        idle(0);
        assertTrue(teacher.events.contains("offline 11"));
        assertNull(SmartInstanceManager.getInstance().getmRtcEngine());

        // Coming back after stop does not resume in place: it toasts, finishes, and 2000 ms later
        // starts a new activity with the same url.
        page.controller.start();
        assertEquals("正在重新进入教室", toast());
        assertTrue(page.activity.isFinishing());
        idle(2000);
        assertEquals(URL, started(page.activity).getStringExtra("url"));
    }

    @Test
    public void backPressAsksThePageDuringAClassAndFinishesOtherwise() {
        // With a peer in the channel a class is in progress, so back is forwarded to the page as a
        // script and the activity stays open.
        ClassroomPage page = ClassroomPage.inClass();
        new Peer(90);
        page.activity.onBackPressed();
        assertTrue(scripts().contains("javascript:onBackPressed()"));
        assertFalse(page.activity.isFinishing());

        // A page that never called initRTC simply finishes on back.
        ClassroomPage other = granted();
        other.activity.onBackPressed();
        assertTrue(other.activity.isFinishing());
    }

    // ---- 7. events to the uni page ----

    private static List<String> listen(ClassroomPage page, String... names) {
        List<String> got = new ArrayList<>();
        for (String name : names) {
            page.uni.addEventListener(name, new UniJSCallback() {
                @Override public void invoke(Object data) { }
                @Override public void invokeAndKeepAlive(Object data) {
                    got.add(name + "=" + data);
                }
            });
        }
        return got;
    }

    @Test
    public void fireEventHandsTheJsonToTheUniPage() {
        ClassroomPage page = granted();
        List<String> got = listen(page, "onScore", "onEnd");
        // The JSON string reaches the listener as given, while an empty string arrives as null.
        page.call("fireEvent", "onScore", "{\"score\":90}");
        page.call("fireEvent", "onEnd", "");
        assertEquals("[onScore={\"score\":90}, onEnd=null]", got.toString());
    }

    @Test
    public void pauseResumeStopAndDestroyReachTheUniPage() {
        ClassroomPage page = granted();
        List<String> got = listen(page, "onClassroomActivityPause", "onClassroomActivityResume",
                "onClassroomActivityStop", "onClassroomActivityDestroy");
        // Each lifecycle step emits exactly one event with an empty object, so the second pause is
        // recorded again.
        page.controller.pause().resume().pause().stop().destroy();
        assertEquals("[onClassroomActivityPause={}, onClassroomActivityResume={}, onClassroomActivityPause={}, "
                + "onClassroomActivityStop={}, onClassroomActivityDestroy={}]", got.toString());
    }

    // ---- 5. courseware download ----

    private static String zip(String name) {
        return "http://127.0.0.1:" + TestSupport.backend().port() + "/courseware/" + name + "zip.zip";
    }

    @Test
    public void downloadFileUnpacksTheZipIntoTheCacheAndAnswersFromTheCacheNextTime() {
        ClassroomPage page = granted();
        File cache = page.activity.getCacheDir();
        // Arguments are the zip URL, the cache id 7 and the callback id. The zip is kept as
        // cache/7.zip and unpacked under cache/7, and the answer's basePath is the cache directory
        // itself.
        page.call("downloadFile", zip("c12"), 7L, "dl");
        waitFor(() -> last("dl") != null);
        assertEquals(true, last("dl").getBoolean("state"));
        assertEquals(cache.getAbsolutePath(), last("dl").getString("basePath"));
        assertTrue(new File(cache, "7/ppt_media_c12/script1.json").isFile());

        File zip = new File(cache, "7.zip");
        assertTrue(zip.isFile());
        // The modification time is set to 1000 so a rewrite would show. The repeat call answers at
        // once, without waitFor, and the time stays 1000, so the cached zip is reused and not
        // downloaded again.
        assertTrue(zip.setLastModified(1000));
        page.call("downloadFile", zip("c12"), 7L, "dl");
        assertEquals(2, answers("dl").size());
        assertEquals(true, last("dl").getBoolean("state"));
        assertEquals(1000, zip.lastModified());
    }

    @Test
    public void downloadFailuresLeaveNoCacheAndABadZipAnswersWithoutState() {
        ClassroomPage page = granted();
        File cache = page.activity.getCacheDir();
        // A missing file answers an empty object with no state and leaves no 8.zip. The following
        // good download for the same id then succeeds, so the failure left nothing behind that
        // blocks it.
        page.call("downloadFile", zip("none"), 8L, "dl");
        waitFor(() -> last("dl") != null);
        assertEquals("{}", last("dl").toJSONString());
        assertFalse(new File(cache, "8.zip").exists());
        page.call("downloadFile", zip("c12"), 8L, "dl");
        waitFor(() -> answers("dl").size() == 2);
        assertTrue(new File(cache, "8/ppt_media_c12/slide1.png").isFile());

        // An HTML page is not a zip, so it answers an empty object and shows the storage toast;
        // the toast text is read from its view.
        String notZip = "http://127.0.0.1:" + TestSupport.backend().port() + "/agreement/user.html";
        page.call("downloadFile", notZip, 9L, "bad");
        waitFor(() -> last("bad") != null);
        assertEquals("{}", last("bad").toJSONString());
        TextView text = (TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("手机空间不足！", text.getText().toString());
    }

    // ---- 6. page helpers ----

    @Test
    @Config(qualifiers = "w600dp-h400dp-xhdpi")
    public void getSystemInfoAnswersTheWindowInDpAndTheDensity() {
        // The qualifiers give a 600x400 dp window at xhdpi, which is 2x density, so pixelRatio is
        // 2.
        ClassroomPage page = granted();
        page.call("getSystemInfo", "info");
        JSONObject info = last("info");
        assertEquals(600f, info.getFloatValue("windowWidth"), 0.01);
        assertEquals(400f, info.getFloatValue("windowHeight"), 0.01);
        assertEquals(2f, info.getFloatValue("pixelRatio"), 0.01);
    }

    @Test
    public void isPadAnswersWhetherTheScreenIsLargeOrMore() {
        // Default qualifiers are not large and answer false; adding +large makes the next page
        // answer true.
        ClassroomPage phone = granted();
        phone.call("isPad", "pad");
        assertEquals(false, last("pad").getBoolean("data"));
        RuntimeEnvironment.setQualifiers("+large");
        ClassroomPage tablet = granted();
        tablet.call("isPad", "pad");
        assertEquals(true, last("pad").getBoolean("data"));
    }

    @Test
    public void getNetSpeedAnswersBytesPerSecondSinceTheLastCall() {
        ClassroomPage page = granted();
        // Received bytes go from 1000 at the first call to 301000 at the second, 3000 ms later on
        // the looper clock. That gives (301000 - 1000) / 3 s = 100000 bytes per second.
        int uid = page.activity.getApplicationInfo().uid;
        ClassroomPage.UidTraffic.RX.put(uid, 1000L);
        page.call("getNetSpeed", "net");
        ClassroomPage.UidTraffic.RX.put(uid, 301000L);
        idle(3000);
        page.call("getNetSpeed", "net");
        assertEquals(100000, last("net").getLongValue("netSpeed"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void getWebViewScreenWritesAJpegOfTheClassroom() throws Exception {
        ClassroomPage page = granted();
        // The answer holds the saved file path and its byte size. The decoded width equals
        // webviewParent's width, so the capture is taken at that view's size.
        page.call("getWebViewScreen", "shot");
        waitFor(() -> last("shot") != null);
        File file = new File(last("shot").getString("file"));
        assertEquals(file.length(), last("shot").getLongValue("size"));
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        assertEquals(page.activity.findViewById(R.id.webviewParent).getWidth(), bitmap.getWidth());
    }

    // Returns the encoded JPEG size in bytes at the given quality.
    private static int jpeg(Bitmap bitmap, int quality) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.size();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshotsDropJpegQualityBy10UntilAtMost100Kb() {
        // Seeded random noise compresses poorly and is the same on every run. Because 40 is at
        // least 101*1024 bytes and 30 is below it, stepping quality down by 10 must stop at 30,
        // and the file length matches the size at 30.
        int[] noise = new Random(7).ints(700 * 480, 0xFF000000, 0xFFFFFFFF).toArray();
        Bitmap busy = Bitmap.createBitmap(noise, 700, 480, Bitmap.Config.ARGB_8888);
        assertTrue(jpeg(busy, 40) >= 101 * 1024);
        assertTrue(jpeg(busy, 30) < 101 * 1024);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpeg");
        BitmapUtils.compressBmpToFile(busy, file);
        assertEquals(jpeg(busy, 30), file.length());
    }

    @Test
    public void showToastShowsTheText() {
        ClassroomPage page = granted();
        page.call("showToast", "请举手");
        assertEquals("请举手", toast());
    }

    @Test
    public void showModalAnswersWhichButtonWasPressed() {
        ClassroomPage page = granted();
        // The test expects cancelText's label on the positive button, and pressing that button
        // answers confirm true.
        page.call("showModal", "{\"title\":\"T\",\"content\":\"C\",\"cancelText\":\"好\",\"okText\":\"不\"}", "modal");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("好", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(true, last("modal").getBoolean("confirm"));

        // With no button texts the negative button reads 取消, and pressing it answers confirm
        // false.
        page.call("showModal", "{\"title\":\"T\",\"content\":\"C\"}", "modal");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(false, last("modal").getBoolean("confirm"));
    }

    @Test
    public void showModaItemsAnswersThePickedItemOrTheButton() {
        ClassroomPage page = granted();
        // Clicking the item at index 1 answers index 1; idle runs the listener queued on the UI
        // thread.
        page.call("showModaItems", "{\"title\":\"T\",\"items\":[\"A\",\"B\"]}", "items");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle(0);
        assertEquals(1, last("items").getIntValue("index"));

        // Pressing the positive button instead of an item answers confirm true.
        page.call("showModaItems", "{\"title\":\"T\",\"items\":[\"A\"]}", "items");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(true, last("items").getBoolean("confirm"));
    }

    @Test
    public void finishClosesTheClassroom() {
        ClassroomPage page = granted();
        page.call("finish");
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void startPageOpensAnotherClassroom() {
        ClassroomPage page = granted();
        // A URL on the same host as URL starts a new classroom; started() also checks that the
        // cookie goes with it.
        page.call("startPage", "http://class.test/room/8");
        assertEquals("http://class.test/room/8", started(page.activity).getStringExtra("url"));
        // another host would get the session cookie and the bridge: not opened
        page.call("startPage", "http://other.test/room/8");
        assertNull(shadowOf(page.activity).getNextStartedActivity());
    }

    @Test
    public void reloadReentersTheSameClassroom() {
        ClassroomPage page = granted();
        // Reload toasts and finishes at once, but the new activity is started only after 2000 ms.
        page.call("reload");
        assertEquals("正在重新进入教室", toast());
        assertTrue(page.activity.isFinishing());
        assertNull(shadowOf(page.activity).getNextStartedActivity());
        idle(2000);
        assertEquals(URL, started(page.activity).getStringExtra("url"));
    }

    // ---- 8. speech evaluation ----

    /** Every recorder reads a 1 kHz tone (or silence) in 20 ms frames, paced in real time if asked. */
    private static void microphone(boolean tone, boolean paced) {
        // Each recorder gets its own source with its own sample counter t, so the sine runs on
        // across reads. Samples are 8000*sin(2π·1000·t/16000), which is 16 samples per cycle. An
        // interrupted paced read returns 0 samples.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            int t;

            @Override
            public int readInShortArray(short[] frame, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++, t++) {
                    frame[offset + i] = tone ? (short) (8000 * Math.sin(2 * Math.PI * 1000 * t / 16000)) : 0;
                }
                if (paced) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        return 0;
                    }
                }
                return size;
            }
        });
    }

    @Test
    public void startStRecordScoresWhatWasRecorded() {
        ClassroomPage page = granted();
        microphone(true, false);
        // A tone recorded for 400 ms scores overall 100 with duration 400. The answer's error is
        // -1 with message "success", echoes the params, and audioUrl is a local file path.
        page.call("startSTRecord", "{\"coreType\":\"sent.eval\",\"refText\":\"good\",\"durationInterval\":400}", "st");
        waitFor(() -> last("st") != null);
        JSONObject answer = last("st");
        assertEquals(-1, answer.getIntValue("error"));
        assertEquals("success", answer.getString("message"));
        JSONObject data = answer.getJSONObject("data");
        assertEquals("good", data.getJSONObject("params").getString("refText"));
        assertEquals(100, data.getJSONObject("result").getIntValue("overall"));
        assertEquals(400, data.getJSONObject("result").getIntValue("duration"));
        assertTrue(new File(data.getString("audioUrl")).isFile());
    }

    @Test
    public void stopStRecordEndsTheRecordingEarly() throws Exception {
        ClassroomPage page = granted();
        microphone(false, true);
        // Silence paced in real time with a 60000 ms limit, so only stopSTRecord can end it soon.
        page.call("startSTRecord", "{\"coreType\":\"sent.eval\",\"durationInterval\":60000}", "st");
        // A real sleep is used because the recording thread is paced by real sleeps, not by the
        // looper clock.
        Thread.sleep(300);
        page.call("stopSTRecord");
        waitFor(() -> last("st") != null);
        JSONObject result = last("st").getJSONObject("data").getJSONObject("result");
        assertEquals(0, result.getIntValue("overall"));
        // Stopping early yields overall 0 for silence and a duration well under the 60000 ms
        // limit.
        assertTrue(result.getIntValue("duration") < 5000);
    }
}
