/*
 * Tests the offline classroom's helpers one at a time under Robolectric with native graphics: JPEG
 * compression to a size limit, file copy and read, hashing and query strings, the countdown timer,
 * the audio playlist, Glide loaders and the border transform, the drawing board, the question
 * views and the class timer. File tests work in a TemporaryFolder, and drawing tests lay out real
 * views, render them into bitmaps and check single pixels. Tests that involve other threads wait
 * on latches or poll the main looper up to a fixed number of tries. The private helpers at the end
 * build inputs: noise bitmaps, reference JPEGs, parsed questions and script events, and the
 * laid-out board.
 */
package com.elrolix.iqikai.aiclass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.elrolix.iqikai.aiclass.databinding.ActivityOfflineClassroomBinding;
import com.elrolix.iqikai.aiclass.offlineclassroom.AudioHelpers;
import com.elrolix.iqikai.aiclass.offlineclassroom.BorderRoundTransformation;
import com.elrolix.iqikai.aiclass.offlineclassroom.ClassNodeData;
import com.elrolix.iqikai.aiclass.offlineclassroom.CountTimerTextView;
import com.elrolix.iqikai.aiclass.offlineclassroom.FileUtils;
import com.elrolix.iqikai.aiclass.offlineclassroom.GlideHelpers;
import com.elrolix.iqikai.aiclass.offlineclassroom.HashKit;
import com.elrolix.iqikai.aiclass.offlineclassroom.PPTCanvasView;
import com.elrolix.iqikai.aiclass.offlineclassroom.QuestionSelectImagesView;
import com.elrolix.iqikai.aiclass.offlineclassroom.QuestionSelectSingleImageView;
import com.elrolix.iqikai.aiclass.offlineclassroom.ScriptData;
import com.elrolix.iqikai.aiclass.offlineclassroom.SmartTimer;
import com.elrolix.iqikai.aiclass.offlineclassroom.StrKit;
import com.elrolix.iqikai.aiclass.utils.BitmapUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Native graphics mode makes Bitmap.compress, BitmapFactory and Canvas produce real bytes and
 * pixels, which the size and pixel checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {
    /**
     * Gives each test fresh files and directories that are deleted after it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void compressBmpToFileWritesAJpegOfAtMost100Kb() throws Exception {
        // Random pixels compress poorly: at quality 80 this 500 px image is over 100 KB, so
        // compressBmpToFile has to lower quality to pass.
        Bitmap shot = noise(500);
        assertTrue(jpeg(shot, 80).length / 1024 > 100);
        File file = tmp.newFile("shot.jpg");
        BitmapUtils.compressBmpToFile(shot, file);
        byte[] jpeg = Files.readAllBytes(file.toPath());
        // Sizes are compared in whole KB by integer division, so up to 103423 bytes pass, since
        // 103423 / 1024 is 100.
        assertTrue(jpeg.length + " bytes", jpeg.length / 1024 <= 100);
        // The width stays 500, so the size is cut by quality alone and not by scaling.
        assertEquals(500, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
    }

    /** Quality starts at 80 and drops by 10 while over 100 KB, but never below 0. */
    @Test
    public void compressKeepsQuality80WhenSmallAndStopsAtQuality0() throws Exception {
        Bitmap small = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        small.eraseColor(Color.BLUE);
        Bitmap huge = noise(3000);
        assertTrue(jpeg(huge, 0).length / 1024 > 100);
        File file = tmp.newFile("out.jpg");
        BitmapUtils.compressBmpToFile(small, file);
        // The 50 px blue image is far under the limit, so the file must equal a quality 80
        // encoding byte for byte; the 3000 px noise is still over 100 KB at quality 0, so after
        // the tries 80, 70 and so on down to 0 the file equals the quality 0 encoding.
        assertArrayEquals(jpeg(small, 80), Files.readAllBytes(file.toPath()));
        BitmapUtils.compressBmpToFile(huge, file);
        assertArrayEquals(jpeg(huge, 0), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void copyFileUsingFileStreamsCopies() throws Exception {
        // Random(1) is seeded, so the 3000 bytes are the same on every run.
        byte[] data = new byte[3000];
        new Random(1).nextBytes(data);
        File source = tmp.newFile("a.bin");
        Files.write(source.toPath(), data);
        // dest does not exist yet, so the copy has to create it.
        File dest = new File(tmp.getRoot(), "b.bin");
        // This is the FileUtils in utils; readFileContent below comes from the offlineclassroom
        // FileUtils imported at the top.
        com.elrolix.iqikai.aiclass.utils.FileUtils.copyFileUsingFileStreams(source, dest);
        assertArrayEquals(data, Files.readAllBytes(dest.toPath()));
    }

    @Test
    public void readFileContentJoinsTheLines() throws Exception {
        File file = tmp.newFile("script.json");
        Files.write(file.toPath(), "{\"data\":\n[1,\r\n2]}\n".getBytes(StandardCharsets.UTF_8));
        // The expected string shows both \n and \r\n breaks removed with nothing put in their
        // place.
        assertEquals("{\"data\":[1,2]}", FileUtils.readFileContent(file.getPath()));
    }

    /** A copy truncates a longer target; missing files are only logged, never thrown. */
    @Test
    public void fileHelpersOverwriteAndSwallowErrors() throws Exception {
        File source = tmp.newFile("short.txt");
        Files.write(source.toPath(), "new".getBytes(StandardCharsets.UTF_8));
        File dest = tmp.newFile("long.txt");
        Files.write(dest.toPath(), "old and longer".getBytes(StandardCharsets.UTF_8));
        com.elrolix.iqikai.aiclass.utils.FileUtils.copyFileUsingFileStreams(source, dest);
        assertEquals("new", new String(Files.readAllBytes(dest.toPath()), StandardCharsets.UTF_8));

        File missing = new File(tmp.getRoot(), "missing.txt");
        // Copying from a missing file leaves the existing target as it was, and reading a missing
        // file gives the empty string.
        com.elrolix.iqikai.aiclass.utils.FileUtils.copyFileUsingFileStreams(missing, dest);
        assertEquals("new", new String(Files.readAllBytes(dest.toPath()), StandardCharsets.UTF_8));
        assertEquals("", FileUtils.readFileContent(missing.getPath()));
    }

    @Test
    public void md5GivesLowercaseHexOfUtf8() {
        // The first value is the standard MD5 of "abc"; the second hashes the Chinese text as
        // UTF-8 bytes.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashKit.md5("abc"));
        assertEquals("a7bac2239fcdcb3a067903d8077c4a07", HashKit.md5("中文"));
    }

    /** Hex is two digits per byte, high nibble first, also for bytes over 0x7f; bad names throw. */
    @Test
    public void hashRules() {
        // 0x0F keeps its leading zero as "0f", and (byte) 0x80, which is -128 in Java, still gives
        // "80".
        assertEquals("a50f80", HashKit.toHex(new byte[]{(byte) 0xA5, 0x0F, (byte) 0x80}));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", HashKit.hash("SHA-1", "abc"));
        // An unknown algorithm name comes out as an unchecked exception.
        assertThrows(RuntimeException.class, () -> HashKit.hash("NO-SUCH", "abc"));
    }

    @Test
    public void mapToQueryStringEncodesValues() {
        // LinkedHashMap keeps insertion order, so the expected string has a fixed key order.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("classroomId", 12);
        params.put("name", "北京 1&2");
        // The expected value shows form encoding: UTF-8 bytes as %XX, space as +, & as %26, and
        // the number 12 as its text.
        assertEquals("classroomId=12&name=%E5%8C%97%E4%BA%AC+1%262", StrKit.mapToQueryString(params));
    }

    /** Empty keys are skipped, keys and values trimmed, a null value gives "key=". */
    @Test
    public void queryStringRules() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put(null, "x");
        params.put("", "x");
        params.put(" a ", " 1 ");
        params.put("b", null);
        assertEquals("a=1&b=", StrKit.mapToQueryString(params));
        // A null map and an empty map both give the empty string.
        assertEquals("", StrKit.mapToQueryString(null));
        assertEquals("", StrKit.mapToQueryString(Collections.emptyMap()));
    }

    @Test
    public void smartTimerCountsDownThenCompletes() throws Exception {
        // Listener calls are recorded from another thread, so the list is a CopyOnWriteArrayList
        // and the latch marks completion.
        List<Object> events = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        new SmartTimer(2, listener(events, done)).startTask();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // A count of 2 reports 2 and 1 as Long values, then completes with no tick for 0.
        assertEquals(Arrays.asList(2L, 1L, "complete"), events);
    }

    /** Nothing to count completes at once; cancel stops the ticks. */
    @Test
    public void smartTimerZeroCompletesAtOnceAndCancelStops() throws Exception {
        List<Object> events = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        // A count of 0 completes within 500 ms and reports no tick at all.
        new SmartTimer(0, listener(events, done)).startTask();
        assertTrue(done.await(500, TimeUnit.MILLISECONDS));
        assertEquals(Collections.singletonList("complete"), events);

        events.clear();
        // The latch was already counted down above; this part only checks events after cancel.
        SmartTimer timer = new SmartTimer(5, listener(events, done));
        timer.startTask();
        Thread.sleep(300);
        timer.cancel();
        Thread.sleep(1300);
        // Only the first tick, 5, arrives before cancel at 300 ms, and the 1.3 s wait after it
        // adds nothing.
        assertEquals(Collections.singletonList(5L), events);
    }

    @Test
    public void audioHelpersPlaysTheListInOrderAndCompletesOnce() throws Exception {
        // Puts a new AudioHelpers into the static helpers field so this test starts from fresh
        // playlist state.
        TestSupport.setStatic(AudioHelpers.class, "helpers", new AudioHelpers());
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of each MediaPlayer created; each URL is registered with a 1000 ms
        // duration and no preparation delay so the shadow player can prepare and play it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        List<String> urls = Arrays.asList("http://127.0.0.1/tts/1001.wav", "http://127.0.0.1/tts/1002.wav");
        for (String url : urls) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        int[] completions = {0};
        AudioHelpers.me().setPlayList(urls);
        AudioHelpers.me().playList(() -> completions[0]++);

        // Each URL gets 500 ms to be set and started, then 500 ms more to reach its 1000 ms end;
        // checking players.get(0) every round, and one player at the end, shows that one player
        // plays both URLs.
        for (String url : urls) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(DataSource.toDataSource(url), players.get(0).getDataSource());
            assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
            assertEquals(0, completions[0]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // Five more seconds bring exactly one completion call for the whole list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, completions[0]);
        assertEquals(1, players.size());
    }

    @Test
    public void glideLoadersPutAnImageIntoTheImageView() throws Exception {
        // Relative to the working directory the tests run in.
        String file = new File("stubs/backend-data/image/apple.png").getAbsolutePath();
        List<ImageView> views = new ArrayList<>();
        // Nine 100 by 100 views, one for each loader call below, so each has a size to load into.
        for (int i = 0; i < 9; i++) {
            ImageView view = new ImageView(TestSupport.app());
            view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
            views.add(view);
        }
        GlideHelpers.circle(views.get(0), file);
        GlideHelpers.circle(views.get(1), R.drawable.star);
        GlideHelpers.circle(views.get(2), file, 2);
        GlideHelpers.circle(views.get(3), R.drawable.star, 2);
        GlideHelpers.border(views.get(4), file);
        GlideHelpers.rounded(views.get(5), file, 16);
        GlideHelpers.rounded(views.get(6), file, 16, 4);
        GlideHelpers.display(views.get(7), file);
        GlideHelpers.display(views.get(8), R.drawable.star);
        // Loads finish off the main thread; this polls up to 250 times 20 ms, about 5 s, idling
        // the main looper so results posted to it reach the views.
        for (int tries = 0; tries < 250 && views.stream().anyMatch(v -> v.getDrawable() == null); tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        for (int i = 0; i < views.size(); i++) {
            assertNotNull("loader " + i, views.get(i).getDrawable());
        }
        for (int i = 2; i <= 3; i++) { // the ring's top: the #E8435B-to-#1296db gradient a quarter of the way along
            Bitmap ring = ((BitmapDrawable) views.get(i).getDrawable()).getBitmap();
            // Reads the middle column at row 1, near the top of the 2 px ring.
            assertEquals("ring " + i, 0xFFB3577A, ring.getPixel(ring.getWidth() / 2, 1));
        }
    }

    /** The border loader's frame: grey edge, a clear margin, then the picture with round corners. */
    @Test
    public void borderRoundTransformationFramesThePicture() {
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // GlideHelpers.border's sizes: radius, margin and border radius 10, width 5 (dp = px here).
        BorderRoundTransformation frame = new BorderRoundTransformation(TestSupport.app(), 10, 10, 10, Color.GRAY, 5);
        // A Glide pool that keeps no bitmaps, so the transform allocates its own output.
        BitmapPoolAdapter pool = new BitmapPoolAdapter();
        Bitmap out = frame.transform(TestSupport.app(), BitmapResource.obtain(picture, pool), 100, 100).get();
        // (50,2) lies in the 5 px grey border, (50,7) in the clear margin inside it, (50,50) in
        // the blue picture; (11,11) is cut away by the picture's rounded corner and (0,0) by the
        // border's.
        assertEquals(Color.GRAY, out.getPixel(50, 2));
        assertEquals(Color.TRANSPARENT, out.getPixel(50, 7));
        assertEquals(Color.BLUE, out.getPixel(50, 50));
        assertEquals(Color.TRANSPARENT, out.getPixel(11, 11));
        assertEquals(Color.TRANSPARENT, out.getPixel(0, 0));
    }

    @Test
    public void pptCanvasViewDrawsTheStrokeInItsColourAndWidth() {
        ActivityOfflineClassroomBinding binding = board();
        // Fastjson reads this relaxed JSON with unquoted keys and single quotes; the first event
        // holds the stroke's colour and width.
        List<ScriptData.DataDTO> script = script("[{mx:50,my:100,isDraw:true,lineColor:'blue',lineWidth:10},{mx:350,my:100}]");
        drawSegment(binding.pptCanvasView, script.get(0), script.get(1));
        Bitmap board = render(binding.pptCanvasViewLayer);
        // A 800x600 view doubles the 400x300 board: the stroke runs along y = 200, 10 px wide.
        assertEquals(Color.BLUE, board.getPixel(400, 200));
        // Half of the 10 px width is 5, so rows 195 to 205 are painted around y 200: 204 is blue,
        // 208 clear; the stroke ends at 350 times 2, so x 750 is clear.
        assertEquals(Color.BLUE, board.getPixel(400, 204));
        assertEquals(Color.TRANSPARENT, board.getPixel(400, 208));
        assertEquals(Color.TRANSPARENT, board.getPixel(750, 200));
    }

    /**
     * Each segment keeps the colour and width it was drawn in, an unknown colour keeps the last
     * one, a segment touching 0 is dropped, and clearCanvas wipes the path.
     */
    @Test
    public void pptCanvasViewPathRules() {
        ActivityOfflineClassroomBinding binding = board();
        PPTCanvasView view = binding.pptCanvasView;
        List<ScriptData.DataDTO> script = script("[{mx:50,my:100,lineColor:'yellow',lineWidth:2},{mx:350,my:100},"
                + "{mx:50,my:200,lineColor:'green',lineWidth:20},{mx:350,my:200},{mx:0,my:50,lineColor:'red',lineWidth:2},"
                + "{mx:50,my:250,lineColor:'blue',lineWidth:4},{mx:350,my:250}]");
        // Segments in board units: yellow width 2 at y 100, green width 20 at y 200, a red one
        // starting at (0,50), and blue width 4 at y 250.
        drawSegment(view, script.get(0), script.get(1));
        drawSegment(view, script.get(2), script.get(3));
        drawSegment(view, script.get(4), script.get(1));
        drawSegment(view, script.get(5), script.get(6));
        Bitmap board = render(binding.pptCanvasViewLayer);
        // The yellow line is 2 px wide, so 208 is clear; the green segment has width 20 but keeps
        // yellow, so 408 falls inside 400 plus or minus 10.
        assertEquals(Color.YELLOW, board.getPixel(400, 200));
        assertEquals(Color.TRANSPARENT, board.getPixel(400, 208));
        assertEquals(Color.YELLOW, board.getPixel(400, 408));
        assertEquals(Color.BLUE, board.getPixel(400, 500));
        // The red segment would run from (0,100) to (700,200) on screen, crossing (350,150), so a
        // clear pixel there shows it was dropped.
        assertEquals(Color.TRANSPARENT, board.getPixel(350, 150));

        // After clearCanvas the green segment is drawn again: the old yellow at y 200 is gone, and
        // the new stroke takes the last known colour, blue.
        view.clearCanvas();
        render(binding.pptCanvasViewLayer);
        drawSegment(view, script.get(2), script.get(3));
        board = render(binding.pptCanvasViewLayer);
        assertEquals(Color.TRANSPARENT, board.getPixel(400, 200));
        assertEquals(Color.BLUE, board.getPixel(400, 400));
    }

    /** Shown again for a question with fewer answers, or with a picture, a question view shows only the new question. */
    @Test
    public void questionViewsShowOnlyTheLatestQuestion() {
        // Views inflated with no parent, enough for showQuestion and findViewById.
        LayoutInflater inflater = LayoutInflater.from(TestSupport.app());
        QuestionSelectImagesView images = (QuestionSelectImagesView) inflater.inflate(R.layout.question_select_images, null);
        String answer = "{fadeImage:'/res/image/apple.png'}";
        // Four options, then three: option 4 turns INVISIBLE and 3 stays VISIBLE; four again shows
        // option 4.
        images.showQuestion(question("{answerList:[" + answer + "," + answer + "," + answer + "," + answer + "]}"), null);
        images.showQuestion(question("{answerList:[" + answer + "," + answer + "," + answer + "]}"), null);
        assertEquals(View.VISIBLE, images.findViewById(R.id.questionOptionImage3).getVisibility());
        assertEquals(View.INVISIBLE, images.findViewById(R.id.questionOptionImage4).getVisibility());
        images.showQuestion(question("{answerList:[" + answer + "," + answer + "," + answer + "," + answer + "]}"), null);
        assertEquals(View.VISIBLE, images.findViewById(R.id.questionOptionImage4).getVisibility());

        QuestionSelectSingleImageView single = (QuestionSelectSingleImageView) inflater.inflate(R.layout.question_select_single_image, null);
        // A question with no fadeImage has its icon GONE; one with fadeImage shows it, and with
        // two answers out of three the third option row is GONE.
        single.showQuestion(question("{title:'a',answerList:[{title:'x'},{title:'y'},{title:'z'}]}"), null);
        assertEquals(View.GONE, single.findViewById(R.id.alertSelectSingleImageIcon).getVisibility());
        single.showQuestion(question("{title:'b',fadeImage:'/res/image/apple.png',answerList:[{title:'p'},{title:'q'}]}"), null);
        assertEquals(View.VISIBLE, single.findViewById(R.id.alertSelectSingleImageIcon).getVisibility());
        ViewGroup options = single.findViewById(R.id.questionOptions);
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.GONE), Arrays.asList(options.getChildAt(0).getVisibility(),
                options.getChildAt(1).getVisibility(), options.getChildAt(2).getVisibility()));
    }

    /** The class timer stopped on leaving starts again on the same view and ticks. */
    @Test
    public void countTimerStartsAgainAfterAStop() throws Exception {
        // A real activity gives the timer view a window and the main looper to post its ticks on.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountTimerTextView timer = new CountTimerTextView(activity);
        activity.setContentView(timer);
        timer.startCount(77);
        timer.stopCount();
        timer.startCount(77);
        // Polls up to 150 times 20 ms, about 3 s, until the restarted timer writes its first text.
        for (int tries = 0; tries < 150 && timer.getText().length() == 0; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        timer.stopCount();
        // The pattern takes only a last digit of 1 or 2, allowing for timing while still showing
        // the count has advanced.
        assertTrue(String.valueOf(timer.getText()), String.valueOf(timer.getText()).matches("已上课:00:0[12]"));
    }

    /**
     * Records each onProgress timeout as a Long and "complete" on completion, counting the latch
     * down only then.
     */
    private static SmartTimer.SmartTimerListener listener(List<Object> events, CountDownLatch done) {
        return new SmartTimer.SmartTimerListener() {
            @Override
            public void onProgress(long timeout, Timer timer) {
                events.add(timeout);
            }

            @Override
            public void onComplete() {
                events.add("complete");
                done.countDown();
            }
        };
    }

    /**
     * Seeded Random(7) gives the same opaque image each run; random 24-bit colours give JPEG
     * little to compress.
     */
    private static Bitmap noise(int side) {
        Random random = new Random(7);
        int[] pixels = new int[side * side];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        return Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888);
    }

    /**
     * The reference encoding, made with the same Bitmap.compress so byte comparisons line up.
     */
    private static byte[] jpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    /**
     * Parses relaxed JSON into a question, as in the question view checks.
     */
    private static ClassNodeData.DataDTO.QuestionDTO question(String json) {
        return JSON.parseObject(json, ClassNodeData.DataDTO.QuestionDTO.class);
    }

    /**
     * Wraps the event array as the data field so it parses as ScriptData and returns its list.
     */
    private static List<ScriptData.DataDTO> script(String events) {
        return JSON.parseObject("{data:" + events + "}", ScriptData.class).getData();
    }

    /** As the classroom does: a stroke from one event's point to the next's. */
    private static void drawSegment(PPTCanvasView view, ScriptData.DataDTO from, ScriptData.DataDTO to) {
        // The from event supplies the stroke's colour and width, so the segment from event 4 to
        // event 1 is drawn in red, width 2.
        view.drawData(from.getMx(), from.getMy(), to.getMx(), to.getMy(), from);
    }

    /** Lays the classroom's board layer out at 800x600, as the screen would before the script runs. */
    private static ActivityOfflineClassroomBinding board() {
        // Measures exactly and lays out at 800x600 so the board has its size before drawing; the
        // scale from board units to pixels depends on it.
        ActivityOfflineClassroomBinding binding = ActivityOfflineClassroomBinding.inflate(LayoutInflater.from(TestSupport.app()));
        binding.pptCanvasViewLayer.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        binding.pptCanvasViewLayer.layout(0, 0, 800, 600);
        return binding;
    }

    private static Bitmap render(View layer) {
        // Draws the layer onto a new transparent bitmap, so any pixel not painted reads as
        // TRANSPARENT.
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(bitmap));
        return bitmap;
    }
}
