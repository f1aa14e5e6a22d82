/*
 * Drives OfflineClassroomActivity end to end under Robolectric against an HTTP backend, then reads
 * back the backend's requests, progress posts, question results and class-over posts. Each test
 * opens a plan with open or jumps to a playing class with openPlaying. It then moves time by
 * idling the main looper, advancing rxClock, seeking the teacher VideoView and picking nodes.
 * Because results arrive asynchronously, it polls for them with waitFor. Checks go by what a user
 * would see (view text, visibility, Glide models, drawn canvas paths) and by what reached the
 * backend or the cache folder. ownBackend takes an edit of the served JSON, or null for none.
 */
package com.elrolix.iqikai.aiclass.offlineclassroom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elrolix.iqikai.aiclass.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyPath;
import org.robolectric.shadows.ShadowPath.Point;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The recorded classroom's jobs, each played through the activity against the backend and speech stand-ins. */
public class OfflineClassroomActivityTest extends ClassroomHarness {
    /**
     * Opaque ARGB colours that scoreColor(a) is compared with. GREEN is expected after a full-mark
     * answer, and RED after a timeout, a wrong choice or a zero spoken score.
     */
    private static final int GREEN = 0xFF00FF00;
    private static final int RED = 0xFFFF0000;

    @Test
    public void entersUnpacksTheCoursewareAndPlaysTheFirstNodeAfterTheCountdown() throws Exception {
        // A fresh backend with unedited data. BackendServer.enter reuses one classroom per
        // "planType:planId", so without this, plan 2/502 could get a classroom an earlier test had
        // already entered.
        ownBackend(null);
        OfflineClassroomActivity a = open(2, 502, true); // plan 2/502 starts 60 s after its first enter
        View countdown = (View) a.findViewById(R.id.countDownTextView).getParent();
        waitFor("the countdown", () -> countdown.getVisibility() == View.VISIBLE && !text(a, R.id.countDownTextView).isEmpty());
        // With a 60 s delay the remaining time reads 00:01:00 at once and 00:00:5x after a tick,
        // so the minute field is 0 or 1.
        assertTrue(text(a, R.id.countDownTextView).matches("00:0[01]:\\d\\d"));
        assertEquals("Lily老师", text(a, R.id.teacherName));
        String room = String.valueOf(classroomId(a));
        // The calls come in a fixed order: profile, enter, the zip named by enter's zipFile, the
        // nodes of the classroom id enter returned, then node 0's video. The video is fetched and
        // loaded before the countdown ends, as the not-playing check below shows.
        assertEquals(Arrays.asList("GET /api/user/me", "POST /api/class/enter", "GET /courseware/c12zip.zip",
                "GET /api/class/nodes?classId=" + room, "GET /res/video/node0.mp4"), requests().subList(0, 5));
        // The plain download is stored under its converted name and its bytes match node0.mp4
        // unchanged. For example, classroom 3001 gives 3001_video_0.mp4.agora_convert.mp4.
        File video = cacheFile(room + "_video_0.mp4.agora_convert.mp4");
        assertArrayEquals(data("video/node0.mp4"), Files.readAllBytes(video.toPath()));
        assertEquals(video.getAbsolutePath(), shadowOf(teacher(a)).getVideoPath());
        assertFalse(teacher(a).isPlaying());
        // BackendServer.sendZip builds c12zip.zip from courseware/ppt_media_c12 with every entry
        // under ppt_media_c12/. Unpacking it therefore puts ppt_media_c12/script1.json in the
        // cache beside the kept zip.
        assertTrue(cacheFile("c12zip.zip").isFile());
        assertArrayEquals(data("courseware/ppt_media_c12/script1.json"), Files.readAllBytes(cacheFile("ppt_media_c12/script1.json").toPath()));
        // Glide is given the unpacked local slide file, not the /res URL that enter's imageList
        // carries.
        assertTrue(glideModel(a.findViewById(R.id.pptImageView)).contains("model=" + cacheFile("ppt_media_c12/slide1.png")));
        ViewGroup list = a.findViewById(R.id.testLayer);
        // Row i names node i as "(i)[type]" plus its title, if any. With 10 nodes the close row
        // sits at index 10, giving 11 children.
        assertEquals(Arrays.asList("(0)[开场节点]", "(1)[讲课节点]", "(5)[讲课节点]看图选择", "(8)[PK节点]", "(9)[结束排行]", "关闭"),
                Arrays.stream(new int[]{0, 1, 5, 8, 9, 10}).mapToObj(i -> String.valueOf(((TextView) list.getChildAt(i)).getText()))
                        .collect(Collectors.toList()));
        assertEquals(11, list.getChildCount());
        // Nothing is posted while counting down; the first progress post comes only once node 0
        // plays.
        assertTrue(backend.progressUpdates().isEmpty());

        // One second past the 60 s start delay, on the main looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor("the first node to play", () -> teacher(a).isPlaying());
        assertEquals(View.GONE, countdown.getVisibility());
        // The label reads "(index/node count) id:knowledge id". Node 0's knowledge id 1201 is also
        // what its progress post carries.
        assertEquals("(0/10) id:1201", node(a));
        waitFor("the progress post", () -> backend.progressUpdates().size() == 1);
        assertEquals("1201", backend.progressUpdates().get(0).get("knowledgeId"));
        // The classroom id label shows the same id that the progress post sent.
        assertEquals("教室ID:" + backend.progressUpdates().get(0).get("classroomId"), text(a, R.id.classroomId));
    }

    @Test
    public void enterWithoutCookieToastsAndAFailedRequestOrDownloadOffersARetryThatRestarts() throws Exception {
        // Opened before this test's own backend, and with false, the case expected to end in the
        // login toast without playback. BackendServer answers a missing cookie with code 30026 and
        // 登录信息异常.
        OfflineClassroomActivity a = open(1, 501, false);
        waitFor("the login toast", () -> "登录信息异常!".equals(toast()));
        assertFalse(teacher(a).isPlaying());

        // Each edit breaks one step. Plan 701 names courseware 99, which BackendServer.courseware
        // cannot find, so enter throws and is answered 500. Plan 702 uses copy 13, whose nodes is
        // the string "none" instead of an array. Plan 501's first node video points at a file that
        // does not exist, so /res answers 404.
        ownBackend(data -> {
            JSONObject courseware = data.getJSONArray("coursewares").getJSONObject(0);
            data.getJSONArray("coursewares").add(((JSONObject) courseware.clone()).fluentPut("id", 13).fluentPut("nodes", "none"));
            courseware.getJSONArray("nodes").getJSONObject(0).put("videoUrl", "/res/video/missing.mp4");
            data.getJSONArray("plans").addAll(Arrays.asList(JSON.parseObject("{planType:1,planId:701,coursewareId:99}"),
                    JSON.parseObject("{planType:1,planId:702,coursewareId:13}")));
        });
        for (int planId : new int[]{701, 702, 501}) { // the enter request, the nodes request, the first node's video fail
            // Keeps the dialog shown so far, so the wait below needs a new dialog and cannot pass
            // on the previous plan's.
            AlertDialog before = dialog();
            OfflineClassroomActivity failed = open(1, planId, true);
            waitFor("plan " + planId + "'s network error dialog", () -> dialog() != before && "网络错误,请重试".equals(message(dialog())));
            assertFalse(teacher(failed).isPlaying());
            // Cancel finishes the activity without a restart.
            click(dialog(), DialogInterface.BUTTON_NEGATIVE); // 取消
            assertTrue(failed.isFinishing());
        }

        // Binding port 0 gets a free loopback port. Closing the socket at once leaves nothing
        // listening there, so connections to it are refused.
        int deadPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            deadPort = socket.getLocalPort();
        }
        // Points the next open at that closed port through the aiclass.host property.
        System.setProperty("aiclass.host", "http://127.0.0.1:" + deadPort);
        AlertDialog before = dialog();
        OfflineClassroomActivity b = open(1, 501, true);
        waitFor("the network error dialog", () -> dialog() != before && "网络错误,请重试".equals(message(dialog())));
        click(dialog(), DialogInterface.BUTTON_POSITIVE); // 请重试
        assertTrue(b.isFinishing());
        // The restart is looked for only after the main looper has run a further second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent again = shadowOf(b).getNextStartedActivity();
        assertEquals(OfflineClassroomActivity.class.getName(), again.getComponent().getClassName());
        // The restart reopens the same plan, carrying planType 1 and planId 501 as extras.
        assertEquals(1, again.getIntExtra("planType", -1));
        assertEquals(501, again.getIntExtra("planId", -1));
    }

    @Test
    @Config(qualifiers = "w900dp-h600dp-hdpi") // the 400x300 dp slide board is 600x450 px
    public void playbackPostsProgressCountsTimeTogglesPauseNavigatesAndReplaysTheScript() {
        // Progress posts from earlier tests may still be on the backend, so this test counts only
        // from here.
        int from = backend.progressUpdates().size();
        OfflineClassroomActivity a = openPlaying();
        // At least one and at most 59 whole seconds of class time have been counted.
        waitFor("the class timer", () -> text(a, R.id.countTimer).matches("已上课:00:(0[1-9]|[1-5]\\d)"));
        showController(a);
        // Plays a slide sound the way a script would, so that pause and resume can be checked on
        // audio too.
        AudioHelpers.me().play(cacheFile("ppt_media_c12/slide1.mp3").getAbsolutePath()); // as a script's audio_play does
        waitFor("the slide audio", () -> AudioHelpers.me().getPosition() > 0);
        a.findViewById(R.id.classroomPause).performClick();
        assertEquals("已暂停", text(a, R.id.classroomPause));
        assertFalse(teacher(a).isPlaying());
        // Pausing stops both the teacher video and the slide audio, whose position reads 0 until
        // resume.
        assertEquals(0, AudioHelpers.me().getPosition());
        // After a turn and a poll, the class timer must still show the paused time.
        turn();
        String pausedAt = text(a, R.id.countTimer);
        letPollerRun();
        assertEquals(pausedAt, text(a, R.id.countTimer));
        a.findViewById(R.id.classroomPause).performClick();
        assertEquals("播放中", text(a, R.id.classroomPause));
        assertTrue(teacher(a).isPlaying());
        assertTrue(AudioHelpers.me().getPosition() > 0);

        // Node 1's video is downloaded ahead under its index, so next can switch to the local file
        // at once.
        File node1 = cacheFile(classroomId(a) + "_video_1.mp4.agora_convert.mp4");
        waitFor("node 1 prefetched", node1::exists);
        a.findViewById(R.id.nextVideo).performClick();
        assertEquals("(1/10) id:1202", node(a));
        assertEquals(node1.getAbsolutePath(), shadowOf(teacher(a)).getVideoPath());
        // Node 1's script replays from the teacher video's second 0.
        VideoView slideVideo = a.findViewById(R.id.pptVideo);
        waitFor("the script's stopVideo", () -> String.valueOf(shadowOf(slideVideo).getVideoPath()).endsWith("ppt_media_c12/slide2.mp4")
                && shadowOf(slideVideo).getCurrentVideoState() == ShadowVideoView.PAUSE);
        assertTrue(played.contains(DataSource.toDataSource(cacheFile("ppt_media_c12/slide1.mp3").getAbsolutePath())));
        assertTrue(glideModel(a.findViewById(R.id.pptImageView)).contains("model=" + cacheFile("ppt_media_c12/slide2.png")));
        View board = a.findViewById(R.id.pptParent);
        assertEquals(Arrays.asList(600, 450), Arrays.asList(board.getWidth(), board.getHeight()));
        View pen = a.findViewById(R.id.spritePen);
        FrameLayout.LayoutParams penAt = (FrameLayout.LayoutParams) pen.getLayoutParams();
        // The pen sprite's left edge is at x 300 and its bottom edge at y 90, the end point of the
        // last stroke checked below.
        assertEquals(Arrays.asList(300, 90 - pen.getHeight()), Arrays.asList(penAt.leftMargin, penAt.topMargin));
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 450, Bitmap.Config.ARGB_8888));
        a.findViewById(R.id.pptCanvasView).draw(canvas);
        assertEquals(2, shadowOf(canvas).getPathPaintHistoryCount()); // page 1's red strokes were wiped by the page change
        for (int i = 0; i < 2; i++) {
            assertEquals(Color.BLUE, shadowOf(canvas).getDrawnPathPaint(i).getColor());
            assertEquals(3f, shadowOf(canvas).getDrawnPathPaint(i).getStrokeWidth(), 0f);
        }
        // Two paths, each a MOVE_TO followed by a LINE_TO; the second starts at (180, 120), where
        // the first ended.
        assertEquals(Arrays.asList(new Point(75, 75, Point.Type.MOVE_TO), new Point(180, 120, Point.Type.LINE_TO),
                        new Point(180, 120, Point.Type.MOVE_TO), new Point(300, 90, Point.Type.LINE_TO)),
                Stream.of(0, 1).flatMap(i -> ((ShadowLegacyPath) Shadow.extract(shadowOf(canvas).getDrawnPath(i))).getPoints().stream())
                        .collect(Collectors.toList()));

        teacher(a).seekTo(5000); // past the alert seconds of the nodes below
        pick(a, 4);
        assertEquals("(4/10) id:1205", node(a));
        // Going back from node 4 lands on node 3, since node 4 has more than one node behind it.
        a.findViewById(R.id.preButton).performClick();
        assertEquals("(3/10) id:1204", node(a));
        // Nodes 0, 1, 4 and 3 each post once. Node 2 (1203) never plays, because pick jumps
        // straight from node 1 to node 4.
        waitFor("four progress posts", () -> progressPosts(a, from).size() >= 4);
        // posts go out in parallel, so they may reach the backend in any order
        assertEquals(Arrays.asList("1201", "1202", "1204", "1205"), progressPosts(a, from).stream().sorted().collect(Collectors.toList()));
    }

    @Test
    public void choiceQuestionsShowTheirPageScoreWithStarsPostAndMoveOn() {
        OfflineClassroomActivity a = openPlaying();
        ViewPager pager = a.findViewById(R.id.questionPager);
        // Counts the question results already on the backend, so each assertResult below can name
        // its position.
        int results = resultPosts(a).size();
        teacher(a).seekTo(5000);
        pick(a, 5);
        askAtSecondOne(a);
        // Page 0 of the pager holds node 5's image-choice question.
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Which one is the apple?", text(a, R.id.questionSelectImagesTitle));
        // The answer window starts at 10 seconds and runs on rxClock rather than on the looper.
        assertEquals("10", text(a, R.id.timerIcon));
        rxClock.advanceTimeBy(10, TimeUnit.SECONDS); // no answer before the countdown ends
        waitFor("one star", () -> "1分".equals(text(a, R.id.starScore)) && litStars(a) == 1);
        assertEquals(RED, scoreColor(a));
        // A timeout skips node 6 and lands on node 7.
        waitFor("node 7 (one skipped)", () -> node(a).startsWith("(7/10)"));
        // A timeout posts no result.
        assertEquals(results, resultPosts(a).size());

        pick(a, 5);
        askAtSecondOne(a);
        rxClock.advanceTimeBy(3, TimeUnit.SECONDS);
        // Answered with 7 of the 10 seconds left.
        a.findViewById(R.id.questionOptionImage1).performClick(); // apple, right
        waitFor("five stars", () -> "100分".equals(text(a, R.id.starScore)) && litStars(a) == 5);
        assertEquals(GREEN, scoreColor(a));
        // Choice results post the score as "100.0" and the chosen option's id as answerId, with an
        // empty audioUrl.
        assertResult(a, results + 1, "7103", "1206", "100.0", "9001");
        // A right answer moves on to the very next node, node 6.
        waitFor("node 6", () -> node(a).startsWith("(6/10)"));

        askAtSecondOne(a);
        // Node 6's question is on pager page 1: a single image with lettered text options.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("What is this?", text(a, R.id.alertSelectSingleImageTitle));
        ViewGroup options = a.findViewById(R.id.questionOptions);
        assertEquals("A:apple B:banana C:pear", ((TextView) options.getChildAt(0)).getText() + " "
                + ((TextView) options.getChildAt(1)).getText() + " " + ((TextView) options.getChildAt(2)).getText());
        rxClock.advanceTimeBy(7, TimeUnit.SECONDS); // node 5's countdown would end now; node 6 has 3 s left
        // Turning the looper lets any leftover timer from node 5 fire before the check.
        for (int i = 0; i < 5; i++) {
            turn();
        }
        assertFalse("node 5's countdown ended node 6's question: " + text(a, R.id.starScore), shown(a, R.id.stars));
        options.getChildAt(1).performClick(); // banana, wrong
        waitFor("one star", () -> "1分".equals(text(a, R.id.starScore)) && litStars(a) == 1);
        // A wrong choice posts 0.0 and, like a timeout, skips one node, here from 6 past 7 to 8.
        assertResult(a, results + 2, "7104", "1207", "0.0", "9004");
        waitFor("node 8 (one skipped)", () -> node(a).startsWith("(8/10)"));
    }

    @Test
    public void spokenQuestionsAndFollowReadsAreEvaluatedScoredAndPosted() {
        OfflineClassroomActivity a = openPlaying();
        int results = resultPosts(a).size();
        teacher(a).seekTo(5000);
        // The mic is held so the popup can be checked before any score arrives; speak(n) then
        // supplies an overall score of n.
        mic.hold();
        pick(a, 2);
        // Node 2's follow-read opens at second 0, with its timer showing 1.
        reachSecond(a, 0, "the follow-read popup", () -> shown(a, R.id.followDialog) && "1".equals(text(a, R.id.followReadTimerIcon)));
        assertEquals("Good morning", text(a, R.id.questionFollowReadTitle));
        teacher(a).seekTo(5000);
        mic.speak(100);
        waitFor("five stars", () -> "100分".equals(text(a, R.id.starScore)) && litStars(a) == 5);
        waitFor("the popup to hide", () -> !shown(a, R.id.followDialog));
        // A spoken answer posts its score as a fraction ("1.0" for 100), answerId "0", and the
        // path of an existing recording as audioUrl.
        assertResult(a, results + 1, "7001", "1203", "1.0", "0");
        waitFor("the stars to go", () -> !shown(a, R.id.stars));
        assertEquals("(2/10) id:1203", node(a)); // a follow-read does not move the lesson on

        pick(a, 3);
        mic.hold();
        askAtSecondOne(a);
        // Page 2 is the spoken question. Without a description, the description view stays hidden
        // while the mic icon shows.
        assertEquals(2, ((ViewPager) a.findViewById(R.id.questionPager)).getCurrentItem());
        assertEquals("apple", text(a, R.id.questionTitle));
        assertFalse(shown(a, R.id.questionDescription));
        assertTrue(shown(a, R.id.micicon));
        mic.speak(100);
        waitFor("five stars", () -> "100分".equals(text(a, R.id.starScore)) && litStars(a) == 5);
        assertResult(a, results + 2, "7101", "1204", "1.0", "0");
        waitFor("node 4", () -> node(a).startsWith("(4/10)"));

        pick(a, 7);
        mic.hold();
        askAtSecondOne(a);
        // A description, when given, shows under the title.
        assertEquals("What colour is the apple? 苹果是什么颜色的？", text(a, R.id.questionTitle) + " " + text(a, R.id.questionDescription));
        assertTrue(shown(a, R.id.questionDescription));
        // A zero score shows "1分" with one red star, posts 0.0, and skips node 8 to land on node
        // 9.
        mic.speak(0);
        waitFor("one star", () -> "1分".equals(text(a, R.id.starScore)) && litStars(a) == 1);
        assertEquals(RED, scoreColor(a));
        assertResult(a, results + 3, "7105", "1208", "0.0", "0");
        waitFor("node 9 (one skipped)", () -> node(a).startsWith("(9/10)"));
    }

    @Test
    public void rankNodesShowTheRankFromPostedResultsPlayTheClipsInOrderAndMoveOn() throws Exception {
        // A fresh backend is needed here. BackendServer.enter reuses a classroom per plan, and
        // rank counts every result posted for that classroom, so results from other tests would
        // change the star counts.
        ownBackend(null);
        OfflineClassroomActivity a = openPlaying();
        teacher(a).seekTo(5000);
        // Every follow-read below scores 100.
        mic.speak(100);
        for (int i = 1; i <= 3; i++) { // 3 x 5 stars: one more than the best classmate's 14
            int posted = i;
            pick(a, 2);
            // Each result posts 1.0, which BackendServer.rank turns into round(1.0 × 5) = 5 stars,
            // so three results give the user 15.
            reachSecond(a, 0, "follow-read result " + i, () -> resultPosts(a).size() == posted);
            teacher(a).seekTo(5000);
            waitFor("the stars to go", () -> !shown(a, R.id.stars));
        }
        pick(a, 8);
        reachSecond(a, 0, "the PK rank", () -> text(a, R.id.starCount).startsWith("x")); // the poll sees second 0 again
        assertEquals(3, ((ViewPager) a.findViewById(R.id.questionPager)).getCurrentItem());
        assertTrue(shown(a, R.id.alertQuestionLayer));
        assertEquals("小明 x15", text(a, R.id.username) + " " + text(a, R.id.starCount));
        waitFor("node 9 after the clips", () -> node(a).startsWith("(9/10)"));
        // Rank clips are served as /res/tts/<student id>.wav in rank order. 1001 is the user's id,
        // which assertResult expects, and it comes first here.
        String tts = "http://127.0.0.1:" + backend.port() + "/res/tts/";
        List<DataSource> clips = Arrays.asList(DataSource.toDataSource(tts + "1001.wav"), DataSource.toDataSource(tts + "1002.wav"),
                DataSource.toDataSource(tts + "1003.wav"), DataSource.toDataSource(tts + "1004.wav"));
        // The first four rank clips played follow the ranked order.
        assertEquals(clips, played.stream().filter(clips::contains).limit(4).collect(Collectors.toList()));
        // Only one PK rank request is made, although second 0 was seen twice.
        assertEquals(1, requests().stream().filter(r -> r.startsWith("GET /api/class/rank") && r.endsWith("type=2")).count());

        // Node 9's end rank plays the clips again, so more than four are counted.
        reachSecond(a, 0, "the end rank", () -> played.stream().filter(clips::contains).count() > 4);
        teacher(a).seekTo(1000);
        waitFor("the class over alert", () -> message(dialog()).startsWith("已下课！"));
        letPollerRun();
        // Exactly one class-over post, for this classroom.
        assertEquals(Collections.singletonList(String.valueOf(classroomId(a))), backend.classOvers());
    }

    @Test
    public void classOverPostsAndClearsProgressWhichIsRestoredOnReopenBefore() throws Exception {
        // A fresh backend, so no earlier test has already ended this plan's classroom. The reopen
        // at the end relies on enter answering 本节课已下课 only after this test's own class over.
        ownBackend(null);
        OfflineClassroomActivity a = openPlaying();
        // The cache key of the saved progress; for example, classroom 3001 gives
        // 3001localProgress12.
        String progressKey = classroomId(a) + "localProgress" + 12;
        String slide2 = "model=" + cacheFile("ppt_media_c12/slide2.png");
        teacher(a).seekTo(5000);
        pick(a, 1);
        waitFor("the script's page 2", () -> glideModel(a.findViewById(R.id.pptImageView)).contains(slide2));
        pick(a, 3);
        letPollerRun(); // it saves the progress while node 3 plays
        leave(a);
        // Waits until no thread runs code of the activity's nested or anonymous classes. Otherwise
        // a's poller could save over what b restores.
        waitFor("a's polling thread to end", () -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(OfflineClassroomActivity.class.getName() + "$"))));

        // Reopening the same plan enters the same classroom and resumes node 3 with slide 2.
        OfflineClassroomActivity b = openPlaying();
        assertEquals("(3/10) id:1204", node(b));
        assertTrue(glideModel(b.findViewById(R.id.pptImageView)).contains(slide2));
        // BackendServer reports lastZipTime as the newest modification time in the courseware
        // folder. While that value is unchanged, the zip is not fetched a second time.
        assertEquals(1, requests().stream().filter("GET /courseware/c12zip.zip"::equals).count()); // same lastZipTime: kept
        waitFor("the saved progress", () -> ACache.get(b).getAsObject(progressKey) != null);
        letPollerRun(); // b saves its own progress: the restored slide stays saved
        assertTrue(((LocalClassProgress) ACache.get(b).getAsObject(progressKey)).getCurrentPPTImageUrl().endsWith("slide2.png"));
        showController(b);
        b.findViewById(R.id.classover).performClick();
        assertEquals("确定要下课吗", message(dialog()));
        click(dialog(), DialogInterface.BUTTON_POSITIVE); // 下课
        waitFor("the class over alert", () -> "已下课！快去课后复习、抽奖、获得更多星星兑换礼物吧。".equals(message(dialog())));
        assertEquals(Collections.singletonList(String.valueOf(classroomId(b))), backend.classOvers());
        // Class over removes the saved progress and stops the teacher video.
        assertNull(ACache.get(b).getAsObject(progressKey));
        assertEquals(ShadowVideoView.STOP, shadowOf(teacher(b)).getCurrentVideoState());
        click(dialog(), DialogInterface.BUTTON_POSITIVE); // 退出教室
        assertTrue(b.isFinishing());

        // BackendServer now marks this plan's classroom as over, so enter answers code 80013 with
        // 本节课已下课.
        OfflineClassroomActivity c = open(1, 501, true);
        waitFor("the class-is-over dialog", () -> "本节课已下课".equals(message(dialog())));
        click(dialog(), DialogInterface.BUTTON_NEGATIVE); // 退出教室
        assertTrue(c.isFinishing());
    }

    /**
     * Waits for the count-th question result (1-based) and checks its fields; every result is
     * expected from user 1001 and not marked as a timeout. A choice answer (answerId other than
     * "0") carries an empty audioUrl, and a spoken one carries the path of an existing recording.
     */
    private void assertResult(OfflineClassroomActivity a, int count, String questionId, String knowledgeId, String score, String answerId) {
        waitFor("result " + count, () -> resultPosts(a).size() >= count);
        Map<String, String> result = resultPosts(a).get(count - 1);
        assertEquals(Arrays.asList(questionId, knowledgeId, score, answerId, "1001", "false"), Arrays.asList(result.get("questionId"),
                result.get("knowledgeId"), result.get("score"), result.get("answerId"), result.get("userId"), result.get("timeoutQuestion")));
        if (!"0".equals(answerId)) {
            assertEquals("", result.get("audioUrl"));
        } else {
            assertTrue(result.get("audioUrl"), new File(result.get("audioUrl")).isFile());
        }
    }

    /**
     * Reads a served file's bytes straight from the data folder, relative to the working
     * directory, for comparison with the app's downloaded copy.
     */
    private static byte[] data(String path) throws Exception {
        return Files.readAllBytes(new File("stubs/backend-data", path).toPath());
    }
}
