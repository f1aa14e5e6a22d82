package com.elrolix.iqikai.aiclass.offlineclassroom;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioRecord;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.blankj.utilcode.util.Utils;
import com.elrolix.iqikai.aiclass.R;
import com.elrolix.iqikai.aiclass.SmartInstanceManager;
import com.elrolix.iqikai.aiclass.SmartNativeModule;
import com.elrolix.iqikai.aiclass.TestSupport;
import com.elrolix.iqikai.aiclass.backend.BackendServer;
import com.stkouyu.SkEgnManager;
import com.stkouyu.listener.OnRecordListener;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Shared plumbing for the classroom tests: opens OfflineClassroomActivity the way the module does,
 * answers the permission request, points HttpKit at a backend stand-in, feeds the microphone and
 * drives the teacher video's clock.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = ClassroomHarness.RealSleepClock.class)
public abstract class ClassroomHarness {

    /**
     * Robolectric's SystemClock.sleep only moves its fake clock and returns at once, which turns the
     * activity's 800 ms polling thread into a busy loop that floods the main looper. Off the main
     * thread this sleeps for real, as a device does; the fake clock moves only when a test idles.
     */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class RealSleepClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.sleep(millis);
                return;
            }
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The microphone: each recording hears a loud tone for its first frames, then silence. */
    static final class Mic implements ShadowAudioRecord.AudioRecordSourceProvider {
        /** The speech stand-in reads 250 frames of 20 ms in its 5000 ms recordings. */
        static final int FRAMES = 250;
        private volatile int voicedFrames;
        private volatile CountDownLatch gate = new CountDownLatch(0);

        /** The next recording waits until speak is called. */
        void hold() {
            gate = new CountDownLatch(1);
        }

        /** Speaks so that the speech stand-in scores overall (0..100). */
        void speak(int overall) {
            int frames = 0;
            while (Math.round(frames * 100f / FRAMES) != overall) {
                frames++;
            }
            voicedFrames = frames;
            gate.countDown();
        }

        /** Frames read so far by each recording (Robolectric asks for the source on every read). */
        private final Map<AudioRecord, int[]> reads = Collections.synchronizedMap(new IdentityHashMap<>());

        @Override
        public ShadowAudioRecord.AudioRecordSource get(AudioRecord record) {
            int[] read = reads.computeIfAbsent(record, r -> new int[1]);
            return new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                    try {
                        gate.await(20, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        return 0;
                    }
                    boolean loud = read[0]++ < voicedFrames;
                    for (int i = 0; i < size; i++) {
                        data[offset + i] = loud ? (short) (i % 2 == 0 ? 8000 : -8000) : 0;
                    }
                    return size;
                }
            };
        }
    }

    final Mic mic = new Mic();
    /** The evaluation parameters each startRecord sent to the speech engine, in order. */
    final List<JSONObject> evaluations = Collections.synchronizedList(new ArrayList<>());
    /** Every data source a MediaPlayer was given (slide audio, rank clips, sounds), in order. */
    final List<DataSource> played = Collections.synchronizedList(new ArrayList<>());
    /** Drives the question countdown (Observable.interval on the computation scheduler). */
    final TestScheduler rxClock = new TestScheduler();
    /** When false the speech engine only records the parameters and never answers. */
    boolean speechAnswers = true;
    BackendServer backend;
    private final List<BackendServer> ownServers = new ArrayList<>();
    private final List<ActivityController<OfflineClassroomActivity>> controllers = new ArrayList<>();
    private String sharedHost;

    @Before
    public void setUpHarness() {
        sharedHost = "http://127.0.0.1:" + TestSupport.backend().port();
        System.setProperty("aiclass.host", sharedHost);
        backend = TestSupport.backend();
        Utils.init(TestSupport.app());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> rxClock);
        ShadowAudioRecord.setSourceProvider(mic);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        SmartInstanceManager.getInstance().setSkEgnManager(new SkEgnManager(TestSupport.app(), "u1001") {
            @Override
            public void startRecord(JSONObject params, OnRecordListener listener) {
                evaluations.add((JSONObject) params.clone());
                if (speechAnswers) {
                    super.startRecord(params, listener);
                }
            }
        });
    }

    @After
    public void tearDownHarness() throws Exception {
        mic.speak(0);
        for (ActivityController<OfflineClassroomActivity> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // Already finished by the test.
            }
        }
        for (BackendServer server : ownServers) {
            server.stop();
        }
        System.setProperty("aiclass.host", sharedHost);
        RxJavaPlugins.reset();
        ShadowAudioRecord.clearSource();
        TestSupport.reset();
    }

    /**
     * Starts a fresh backend stand-in and points HttpKit at it. With an edit, the data folder is a
     * copy (file times kept) whose backend.json the edit changes.
     */
    BackendServer ownBackend(Consumer<JSONObject> edit) throws IOException {
        File dir = new File("stubs/backend-data");
        if (edit != null) {
            Path copy = Files.createTempDirectory("backend-data");
            try (Stream<Path> files = Files.walk(dir.toPath())) {
                for (Path from : files.collect(Collectors.toList())) {
                    Path to = copy.resolve(dir.toPath().relativize(from).toString());
                    if (Files.isDirectory(from)) {
                        Files.createDirectories(to);
                    } else {
                        Files.copy(from, to, StandardCopyOption.COPY_ATTRIBUTES);
                    }
                }
            }
            Path json = copy.resolve("backend.json");
            JSONObject data = JSON.parseObject(new String(Files.readAllBytes(json), StandardCharsets.UTF_8));
            edit.accept(data);
            Files.write(json, JSON.toJSONString(data, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
            dir = copy.toFile();
        }
        backend = BackendServer.start(0, dir);
        ownServers.add(backend);
        System.setProperty("aiclass.host", "http://127.0.0.1:" + backend.port());
        return backend;
    }

    /**
     * A uni-app page (an activity) sets the cookie and opens the classroom through the module; the
     * user grants both permissions.
     */
    OfflineClassroomActivity open(int planType, int planId, boolean withCookie) {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        SmartNativeModule module = new SmartNativeModule();
        module.mUniSDKInstance = new UniSDKInstance(page);
        module.setCookie(withCookie ? backend.cookie() : "");
        module.startOfflineClassroom(planType, planId);
        return launch(shadowOf(page).getNextStartedActivity());
    }

    OfflineClassroomActivity launch(Intent intent) {
        shadowOf(TestSupport.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ActivityController<OfflineClassroomActivity> controller = Robolectric.buildActivity(OfflineClassroomActivity.class, intent).setup();
        controllers.add(controller);
        OfflineClassroomActivity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        return activity;
    }

    /** Opens plan 1/501 and waits until its first node plays. */
    OfflineClassroomActivity openPlaying() {
        OfflineClassroomActivity activity = open(1, 501, true);
        waitFor("the first node to play", () -> teacher(activity).isPlaying());
        return activity;
    }

    /**
     * One turn of the main thread: runs the looper with 10 ms of fake time (short delays run) and
     * draws the screen, as a device draws a frame after views invalidate themselves (Robolectric
     * never draws on its own, so a view that acts in onDraw would wait for ever).
     */
    void turn() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        for (ActivityController<OfflineClassroomActivity> controller : controllers) {
            View screen = controller.get().getWindow().getDecorView();
            if (!controller.get().isDestroyed() && screen.getWidth() > 0) {
                screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    /** Turns the main thread until cond holds. */
    void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            turn();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the polling thread see the video for a while (two of its ticks) without a condition. */
    void letPollerRun() {
        long end = System.currentTimeMillis() + 1700;
        while (System.currentTimeMillis() < end) {
            turn();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The user leaves the classroom: back, "退出教室", and the system destroys the activity. */
    void leave(OfflineClassroomActivity activity) {
        activity.onBackPressed();
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        for (ActivityController<OfflineClassroomActivity> controller : controllers) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
            }
        }
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return dialog == null ? "" : String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast: utilcode's ToastUtils shows a custom view. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return null;
        }
        View view = toast.getView();
        return view instanceof TextView ? String.valueOf(((TextView) view).getText())
                : String.valueOf(((TextView) view.findViewById(android.R.id.message)).getText());
    }

    /** How many of the five stars are lit. */
    static int litStars(OfflineClassroomActivity activity) {
        ViewGroup stars = activity.findViewById(R.id.stars);
        int lit = 0;
        for (int i = 0; i < stars.getChildCount(); i++) {
            if (stars.getChildAt(i) instanceof ImageView
                    && shadowOf(((ImageView) stars.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.star) {
                lit++;
            }
        }
        return lit;
    }

    static int scoreColor(OfflineClassroomActivity activity) {
        return ((TextView) activity.findViewById(R.id.starScore)).getCurrentTextColor();
    }

    /** Shows the hidden controller: six taps on the logo. */
    static void showController(OfflineClassroomActivity activity) {
        for (int i = 0; i < 6; i++) {
            activity.findViewById(R.id.logoView).performClick();
        }
    }

    static VideoView teacher(OfflineClassroomActivity activity) {
        return activity.findViewById(R.id.teacherVideo);
    }

    /** The text of a view, or "" while the view is not in the window (the pager adds its pages when first shown). */
    static String text(OfflineClassroomActivity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : String.valueOf(view.getText());
    }

    static boolean shown(OfflineClassroomActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static int classroomId(OfflineClassroomActivity activity) {
        return Integer.parseInt(text(activity, R.id.classroomId).replace("教室ID:", ""));
    }

    /** The debug text "(position/count) id:knowledgeId" names the node that plays. */
    static String node(OfflineClassroomActivity activity) {
        return text(activity, R.id.debugView);
    }

    /** Picks node index from the debug list, as a tester does. */
    static void pick(OfflineClassroomActivity activity, int index) {
        activity.findViewById(R.id.debugView).performClick();
        ((ViewGroup) activity.findViewById(R.id.testLayer)).getChildAt(index).performClick();
    }

    /** Puts the teacher video at a second and waits until cond holds (the poller saw it). */
    void reachSecond(OfflineClassroomActivity activity, int second, String what, BooleanSupplier cond) {
        teacher(activity).seekTo(second * 1000);
        waitFor(what, cond);
    }

    /**
     * A question node's alert second (alertQuestionAtTime 2 fires at second 1) comes, the question
     * shows, the video moves on past that second and the countdown emits its first value.
     */
    void askAtSecondOne(OfflineClassroomActivity activity) {
        reachSecond(activity, 1, "the question", () -> shown(activity, R.id.alertQuestionLayer));
        teacher(activity).seekTo(3000);
        rxClock.triggerActions();
        turn();
    }

    /** The knowledge ids of the progress posts for this classroom from index from on. */
    List<String> progressPosts(OfflineClassroomActivity activity, int from) {
        String id = String.valueOf(classroomId(activity));
        List<Map<String, String>> all = backend.progressUpdates();
        return all.subList(from, all.size()).stream().filter(p -> id.equals(p.get("classroomId")))
                .map(p -> p.get("knowledgeId")).collect(Collectors.toList());
    }

    List<Map<String, String>> resultPosts(OfflineClassroomActivity activity) {
        String id = String.valueOf(classroomId(activity));
        return backend.questionResults().stream().filter(r -> id.equals(r.get("classroomId"))).collect(Collectors.toList());
    }

    /** The model (path or url) of the image request Glide last set on the view. */
    static String glideModel(View view) {
        return String.valueOf(view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    /** The requests the app made so far, as its own log shows them ("GET /path?query"). */
    static List<String> requests() {
        return ShadowLog.getLogsForTag(OfflineClassroomActivity.TAG).stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith("GET ") || msg.startsWith("POST ")).map(msg -> msg.replaceFirst("http://[^/]+", ""))
                .collect(Collectors.toList());
    }

    static File cacheFile(String name) {
        return new File(TestSupport.app().getCacheDir(), name);
    }
}
