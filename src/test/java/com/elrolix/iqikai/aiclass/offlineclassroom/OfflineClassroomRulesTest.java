/*
 * Each test pins down one rule of OfflineClassroomActivity, using the same harness as the activity
 * test. Where a rule needs nodes, questions or plans the default data lacks, the test reshapes the
 * served data through ownBackend. It then opens a class, moves time by seeking the teacher video
 * and picking nodes, and waits for the effect. Effects are read from backend posts, the captured
 * speech-evaluation parameters, view text and the cache.
 */
package com.elrolix.iqikai.aiclass.offlineclassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elrolix.iqikai.aiclass.R;
import com.elrolix.iqikai.aiclass.SmartInstanceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.stream.Collectors;

/** The rules the classroom's jobs rest on. */
public class OfflineClassroomRulesTest extends ClassroomHarness {

    @Test
    public void previousNeedsTwoNodesBehindAndARightAnswerPassesOverTheNodeAfterNextOnce() {
        // Progress posts made before this test are left out of the count.
        int from = backend.progressUpdates().size();
        OfflineClassroomActivity a = openPlaying();
        teacher(a).seekTo(5000);
        showController(a);
        // Next moves from node 0 to node 1.
        a.findViewById(R.id.nextVideo).performClick();
        a.findViewById(R.id.preButton).performClick(); // at node 1 nothing happens
        assertEquals("(1/10) id:1202", node(a));
        pick(a, 5);
        askAtSecondOne(a);
        a.findViewById(R.id.questionOptionImage1).performClick(); // right: node 6 plays and node 7 is passed over later
        waitFor("node 6", () -> node(a).startsWith("(6/10)"));
        // Firing the completion listener by hand ends node 6 without waiting for its video.
        shadowOf(teacher(a)).getOnCompletionListener().onCompletion(null); // node 6's video ends
        // Node 7 is passed over once, because of the right answer at node 5.
        assertEquals("(8/10) id:1209", node(a));
        // Posts come for nodes 0, 1, 5, 6 and 8. Node 7's 1208 is never posted, and the refused
        // step back at node 1 adds nothing.
        waitFor("five progress posts", () -> progressPosts(a, from).size() >= 5);
        letPollerRun();
        // posts go out in parallel, so they may reach the backend in any order
        assertEquals(Arrays.asList("1201", "1202", "1206", "1207", "1209"), progressPosts(a, from).stream().sorted().collect(Collectors.toList()));
    }

    @Test
    public void starsFollowTheOverallScoreAndFiftyOrLessCountsAsWrong() {
        OfflineClassroomActivity a = openPlaying();
        int results = resultPosts(a).size();
        teacher(a).seekTo(5000);
        // Pairs of overall score and lit stars, taken at each boundary: above 80 gives 5, 71 to 80
        // gives 4, 51 to 70 gives 3, and 50 or less gives 1.
        int[][] scoreStars = {{81, 5}, {80, 4}, {71, 4}, {70, 3}, {51, 3}, {50, 1}};
        for (int[] expected : scoreStars) {
            int overall = expected[0];
            // A score of 50 or less is shown as 1分; for example 50 shows "1分" and 51 shows "51分".
            String shownScore = (overall > 50 ? overall : 1) + "分";
            int posted = ++results;
            mic.speak(overall);
            pick(a, 2); // its follow-read is evaluated at second 0
            reachSecond(a, 0, overall + " scored", () -> resultPosts(a).size() == posted
                    && shownScore.equals(text(a, R.id.starScore)) && litStars(a) == expected[1]);
            teacher(a).seekTo(5000);
            // Green above 50, red at 50 or below.
            assertEquals(overall > 50 ? 0xFF00FF00 : 0xFFFF0000, scoreColor(a));
            // The result posts overall / 100; for example 80 posts "0.8".
            assertEquals(String.valueOf(overall / 100.0), resultPosts(a).get(posted - 1).get("score"));
        }
    }

    @Test
    public void startRecordBuildsTheEvaluationParametersFromTheQuestion() throws Exception {
        ownBackend(data -> {
            JSONArray nodes = data.getJSONArray("coursewares").getJSONObject(0).getJSONArray("nodes");
            // Only node 0 is kept, so the nodes added below are nodes 1 to 8.
            nodes.subList(1, nodes.size()).clear();
            // Seven question nodes (question ids 7201 to 7207, knowledge ids 1301 to 1307), one
            // per evaluation case, followed by a lecture node whose follow-read opens at second 1.
            String[] questions = {
                    "{type:1,subjectType:0,title:'apple',awaitTime:10}",
                    "{type:2,subjectType:1,title:'こんにちは'}",
                    "{type:2,subjectType:2,title:'你好',phoneticSymbols:'ni3 hao3'}",
                    "{type:1,subjectType:3,title:'好'}",
                    "{type:1,subjectType:0,title:'apple '}",
                    "{type:5,subjectType:0,title:'What colour?',answerList:[{id:1,title:'red',isture:true},"
                            + "{id:2,title:'blue',isture:false},{id:3,title:'It is red',isture:true}]}",
                    "{type:1,subjectType:0,title:'banana',awaitTime:8000}"};
            for (int i = 0; i < questions.length; i++) {
                JSONObject question = JSON.parseObject(questions[i]);
                question.put("id", 7201 + i);
                nodes.add(JSON.parseObject("{questionVideo:true,alertQuestionAtTime:2,videoUrl:'/res/video/node3.mp4',followQuestions:[],"
                        + "smartKnowledge:{id:" + (1301 + i) + ",title:'q'}}").fluentPut("question", question));
            }
            nodes.add(JSON.parseObject("{lecture:true,videoUrl:'/res/video/node2.mp4',smartKnowledge:{id:1399,title:'f'},"
                    + "followQuestions:[{popupStartSec:1,popupDurationSec:9,followQuestion:{id:7301,title:'Good night',subjectType:0,type:2}}]}"));
        });
        speechAnswers = false;
        OfflineClassroomActivity a = openPlaying();
        teacher(a).seekTo(5000);
        for (int i = 1; i <= 8; i++) {
            int asked = i;
            pick(a, i);
            // The lecture's follow-read is reached at second 0 and the questions at second 1;
            // evaluations grows by one per node.
            reachSecond(a, i == 8 ? 0 : 1, "the evaluation of node " + i, () -> evaluations.size() == asked);
            if (i == 1) {
                letPollerRun(); // the poll sees second 1 again: the question is asked once
                assertEquals(1, evaluations.size());
            }
            teacher(a).seekTo(5000);
        }
        // Fields every evaluation is expected to carry; each expected entry below is spliced in
        // after its opening brace.
        String common = "dicType:'kk',ageGroup:1,attachAudioUrl:true,";
        // subjectType 0 gives sent.eval, 1 gives sent.eval.jp, 2 gives sent.eval.cn with refPinyin
        // from phoneticSymbols, and 3 gives word.eval.cn. A type 5 question gives open.eval, with
        // the title of each answer marked isture followed by "|". awaitTime 10 gives 5000 and 8000
        // gives 8000, and the follow-read, which sets none, is expected with 8000 as well. The
        // trailing space of 'apple ' is kept.
        String[] expected = {
                "{coreType:'sent.eval',qType:6,refText:'apple',durationInterval:5000}",
                "{coreType:'sent.eval.jp',qType:6,refText:'こんにちは',durationInterval:5000}",
                "{coreType:'sent.eval.cn',qType:-1,refPinyin:'ni3 hao3',durationInterval:5000}",
                "{coreType:'word.eval.cn',qType:-1,refText:'好',durationInterval:5000}",
                "{coreType:'sent.eval',qType:6,refText:'apple ',durationInterval:5000}",
                "{coreType:'open.eval',qType:6,refText:'red|It is red|',durationInterval:5000}",
                "{coreType:'sent.eval',qType:6,refText:'banana',durationInterval:8000}",
                "{coreType:'sent.eval',qType:6,refText:'Good night',durationInterval:8000}"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals("node " + (i + 1), JSON.parseObject("{" + common + expected[i].substring(1)), evaluations.get(i));
        }
    }

    @Test
    public void aClassMoreThanThirtyMinutesFromItsStartEndsAtOnceWhileOneWithinCountsDown() throws Exception {
        // BackendServer.enter sets the start time to creation time plus startDelaySeconds. So 1860
        // s is 31 minutes ahead, -1860 s is 31 minutes past, and 1740 s is 29 minutes ahead.
        ownBackend(data -> data.getJSONArray("plans").addAll(Arrays.asList(
                JSON.parseObject("{planType:1,planId:601,coursewareId:12,startDelaySeconds:1860}"),
                JSON.parseObject("{planType:1,planId:602,coursewareId:12,startDelaySeconds:-1860}"),
                JSON.parseObject("{planType:1,planId:603,coursewareId:12,startDelaySeconds:1740}"))));
        for (int planId : new int[]{601, 602}) {
            OfflineClassroomActivity a = open(1, planId, true);
            // Plans 601 and 602 each add one class-over post, so the expected count is 1, then 2.
            int overs = planId - 600;
            waitFor("plan " + planId + " to end", () -> backend.classOvers().size() == overs && message(dialog()).startsWith("已下课！"));
            assertEquals(String.valueOf(classroomId(a)), backend.classOvers().get(overs - 1));
            assertFalse(teacher(a).isPlaying());
            click(dialog(), DialogInterface.BUTTON_POSITIVE);
        }
        OfflineClassroomActivity a = open(1, 603, true);
        // 29 minutes ahead shows as 00:29:xx, or as 00:28:xx once a tick has passed.
        waitFor("the countdown", () -> text(a, R.id.countDownTextView).matches("00:2[89]:\\d\\d"));
        assertEquals(View.VISIBLE, ((View) a.findViewById(R.id.countDownTextView).getParent()).getVisibility());
        assertFalse(teacher(a).isPlaying());
        // Plan 603 posts no class-over.
        assertEquals(2, backend.classOvers().size());
    }

    @Test
    public void leavingAfterARefusedPermissionFinishesWithoutAThrow() {
        SmartInstanceManager.getInstance().setSkEgnManager(null); // no speech engine was made in this process
        // setup() runs create, start and resume; the permission request checked below is made
        // during these.
        ActivityController<OfflineClassroomActivity> controller = Robolectric.buildActivity(OfflineClassroomActivity.class).setup();
        OfflineClassroomActivity a = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // The first permission is refused and the second granted.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        a.onBackPressed();
        click(dialog(), DialogInterface.BUTTON_POSITIVE); // 退出教室
        assertTrue(a.isFinishing());
        // Running the rest of the lifecycle must not throw either.
        controller.pause().stop().destroy();
    }

    @Test
    public void restoreFallsBackToTheFirstNodeAndSlideWhenTheSavedOnesAreGone() throws Exception {
        ownBackend(null);
        OfflineClassroomActivity a = openPlaying();
        teacher(a).seekTo(5000);
        pick(a, 1);
        waitFor("the script's page 2", () -> glideModel(a.findViewById(R.id.pptImageView)).contains("ppt_media_c12/slide2.png"));
        // Node 9 exists only in the ten-node data; the class reopened below has five nodes.
        pick(a, 9);
        letPollerRun(); // it saves node 9 and slide 2
        leave(a);
        // Removes the saved slide from the unpacked courseware.
        assertTrue(cacheFile("ppt_media_c12/slide2.png").delete());
        // A fresh server: the same classroom id and courseware, now with five nodes.
        ownBackend(data -> {
            JSONArray nodes = data.getJSONArray("coursewares").getJSONObject(0).getJSONArray("nodes");
            // Keeps nodes 0 to 4.
            nodes.subList(5, nodes.size()).clear();
        });
        OfflineClassroomActivity b = openPlaying();
        // Each new BackendServer counts classroom ids from 3001, so both fresh servers give their
        // first classroom the same id, and b finds a's saved progress.
        assertEquals(classroomId(a), classroomId(b));
        // The saved node 9 is out of range for five nodes and slide 2 is gone, so b starts at node
        // 0 with slide 1.
        assertEquals("(0/5) id:1201", node(b));
        assertTrue(glideModel(b.findViewById(R.id.pptImageView)).contains("model=" + cacheFile("ppt_media_c12/slide1.png")));
    }
}
