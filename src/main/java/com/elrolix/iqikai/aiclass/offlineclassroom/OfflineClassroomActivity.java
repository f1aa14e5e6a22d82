/*
 * Runs a recorded classroom lesson on the device. Once camera and microphone access are granted,
 * it fetches the user and the classroom from the server, downloads and unzips a courseware package
 * into the cache directory, then fetches the ordered lesson nodes and plays each node's teacher
 * video in turn. A background thread wakes every 800 ms while the teacher video plays and calls
 * updateVideoFrame on the UI thread, which fires scripted PPT events, timed questions, follow-read
 * prompts and rank screens; the same tick saves progress to ACache. playPosition is the cursor
 * into playNodes shared by every step: onVideoCompletionNext moves it and startVideo resets the
 * state kept for each node. Pausing and resuming follow the activity lifecycle and an on-screen
 * toggle.
 */
package com.elrolix.iqikai.aiclass.offlineclassroom;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.stkouyu.listener.OnRecordListener;
import com.elrolix.iqikai.aiclass.R;
import com.elrolix.iqikai.aiclass.SmartInstanceManager;
import com.elrolix.iqikai.aiclass.SmartNativeModule;
import com.elrolix.iqikai.aiclass.SmartSTRecorderManager;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Nearly every view field is assigned in initView, and initView runs only after both permissions
 * are granted. Until then the view fields stay null, so a method that touches them must not run
 * earlier; onPause and stopProcessVideo guard on teacherVideo for that reason.
 */
public class OfflineClassroomActivity extends AppCompatActivity {

    /**
     * Used as the tag that the logging interceptor installed in initHttpClient writes under.
     */
    public static final String TAG = "OkHttpUtils";
    /**
     * Request code passed to requestPermissions in onCreate and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_CODE = 0x4058;
    private ViewPager questionPager;
    private int currentIndex;
    private float screenDensity;
    /**
     * Counts polling ticks, not seconds: the background loop adds one about every 800 ms while the
     * teacher video plays. The count is sent by updateProgress and saved by saveClassProgress.
     */
    private int videoProgress;
    /**
     * True once a script thread has been launched for the current node. processScript will not
     * launch another while it is set. pauseClassroom and onVideoCompletionNext clear it, which
     * makes the running script loop break at its next step and lets the next tick start the script
     * again.
     */
    private boolean pushedScript;
    private View classoverView;
    private ClassroomData classroomData;
    private VideoView teacherVideo;
    /**
     * Index of the playing node in playNodes. It may run past the end, and getCurrentNodeWithIndex
     * then returns null, which onVideoCompletionNext takes as the end of the class.
     */
    private int playPosition = 0;
    /**
     * Stays null until initClassNodes gets its response. getCurrentNode swallows the resulting
     * exception and returns null, so updateVideoFrame does nothing before the nodes arrive.
     */
    private List<ClassNodeData.DataDTO> playNodes = null;
    /**
     * Set by pauseClassroom and cleared by resumeClassroom. onResume calls resumeClassroom(true)
     * only while this is true.
     */
    private boolean isPause;
    private TextView classroomPauseText;
    private FrameLayout alertQuestionLayer;
    /**
     * Only ever cleared, in stopProcessScript.
     */
    private List<Integer> scriptProgressIndex = new ArrayList<>();
    private TextView debugView;
    /**
     * Flipped by each tap on the pause text; true selects pauseClassroom and false selects
     * resumeClassroom.
     */
    private boolean classPauseState;
    private TextView timerIcon;
    private QuestionSelectImagesView questionSelectImages;
    /**
     * These type codes are compared with question.getType() in sendAlertCommand and
     * showQuestionLayer; the numbers follow the type list in the comment inside showQuestionLayer.
     */
    private static int Q_TYPE_XUANZE = 3;
    private static int Q_TYPE_WENDA = 5;
    private static int Q_TYPE_JUZIGENDU = 2;
    private static int Q_TYPE_DANCIGENDU = 1;
    private static int Q_TYPE_KANBIAOTIXUANWENZI = 4;
    private ImageView micIcon;
    private static String QUESTION_TAG_QUESTION_SELECT_IMAGES = "questionSelectImages";
    private static String QUESTION_TAG_QUESTION_SELECT_SINGLE_IMAGE = "questionSelectImages";
    private static String QUESTION_TAG_QUESTION_WENDA_TEXT = "questionWendaText";
    private static String QUESTION_TAG_RANK_VIEW = "rankView";
    /**
     * These indexes must match the order in which initView adds the question views to the pager
     * list: 0 select images, 1 select single image, 2 wenda text, 3 rank.
     */
    private static int QUESTION_TAG_QUESTION_SELECT_IMAGES_INDEX = 0;
    private static int QUESTION_TAG_QUESTION_SELECT_SINGLE_IMAGE_INDEX = 1;
    private static int QUESTION_TAG_QUESTION_WENDA_TEXT_INDEX = 2;
    private static int QUESTION_TAG_RANK_VIEW_INDEX = 3;
    /**
     * Message kinds dispatched by sendAlertCommand: a question being shown, its countdown running
     * out, and a follow-read prompt.
     */
    private static String MESSAGE_TYPE_ALERT_QUESTION = "m_type_alert_question";
    private static String MESSAGE_TYPE_ALERT_DUARTION_TIMEOUT = "m_type_alert_duartion_timeout";
    private static String MESSAGE_TYPE_QUESTION_INCLASSING_FOLLOW_READ = "MESSAGE_TYPE_QUESTION_INCLASSING_FOLLOW_READ";
    /**
     * Cleared whenever a question is shown and set as soon as an answer or recording result comes
     * in. The countdown's timeout message looks at it to decide whether to count the question as
     * failed.
     */
    private boolean isQuestionResult;
    private QuestionWenDaView questionWendaText;
    private MeInfoData meInfoData;
    private CountTimerTextView countTimerTextView;
    private boolean isClassing;
    private TextView classRoomIdText;
    private TextView teacherName;
    private List<ClassroomData.DataDTO.ImageListDTO> pptImageList;
    private ImageView spritePen;
    private ImageView pptImageView;
    private PPTCanvasView pptCanvasView;
    private FrameLayout debugLayer;
    private ImageView maikefengGif;
    private TextView followReadTimerIcon;
    private LinearLayout followDialog;
    private QuestionSelectSingleImageView questionSelectSingleImage;
    private LinearLayout starsView;
    private TextView starScoreTextView;
    private View classroomController;
    /**
     * Counts taps on the logo; the sixth tap shows the hidden controller and resets the count.
     */
    private int showControllerCount;
    private VideoView pptVideoView;
    private View pptVideoLayer;
    /**
     * The thread that replays the current node's script. stopProcessScript interrupts it, and
     * processScript replaces it.
     */
    private Thread pushScriptThread;
    private int mCoursewareId;
    private LinearLayout testLayerList;
    private CountDownTextView countDownTextView;
    private View loadingFrame;
    /**
     * Teacher video position in ms, saved on pause and used to seek back after onResume.
     * startVideo zeroes it so a new node never seeks to the old node's position.
     */
    private int orignTeacherVideoPosition;
    private boolean isClassOver;
    private RankView rankView;
    private TextView questionFollowReadTitle;
    private LocalClassProgress localClassProgress;
    private int pptAudioProgress;
    private int pptVideoProgress;
    private TextView nextVideoButton;
    /**
     * Same role as orignTeacherVideoPosition, for the PPT video.
     */
    private int orignPPTVideoPosition;
    private int planType;
    /**
     * Full URL of the courseware zip. Its file name decides the folder that getResourceForLocal
     * and getScriptLocal read extracted media from.
     */
    private String zipDataPackage;
    private ProgressBar progressBar;
    /**
     * Page shown by the last script event. A different page in the next event makes
     * sendScriptCommand load the new image and clear the drawing.
     */
    private int lastCurrentPage = 0;
    private boolean mCameraRequested;
    private int planId;
    private LinearLayout pptParentView;
    /**
     * Both are set together in alertQuestion. cancelQuestionTimer checks the observable before
     * disposing the subscription.
     */
    private Observable<Integer> countdownObservable;
    private Disposable questionTimer;
    /**
     * The node whose question or rank screen has already fired. Because the 800 ms poll can see
     * the same second twice, this stops a second trigger. startVideo resets it to null for each
     * new node.
     */
    private ClassNodeData.DataDTO alertedNode;

    /**
     * Parses the cookie string against the HttpKit host and stores it through a SharedPreferences
     * cookie persistor. It then builds an OkHttpClient that reads that persisted jar and logs each
     * request, and installs that client as the shared OkHttpUtils client.
     */
    private void initHttpClient(String cookie) {
        SharedPrefsCookiePersistor sharedPrefsCookiePersistor = new SharedPrefsCookiePersistor(getApplicationContext());
        List<Cookie> ckList = new ArrayList<>();
        ckList.add(Cookie.parse(HttpUrl.parse(HttpKit.getHost()), cookie));
        sharedPrefsCookiePersistor.saveAll(ckList);
        PersistentCookieJar persistentCookieJar = new PersistentCookieJar(new SetCookieCache(), sharedPrefsCookiePersistor);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(persistentCookieJar)
                .addInterceptor(new HttpRequestLogInterceptor(TAG, true))
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    /**
     * Starts the classroom with the plan type and id as extras. onCreate reads them back, with -1
     * when one is missing.
     */
    public static void startActivity(Context context, int planType, int planId) {
        Intent intent = new Intent(context, OfflineClassroomActivity.class);
        intent.putExtra("planType", planType);
        intent.putExtra("planId", planId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        planType = getIntent().getIntExtra("planType", -1);
        // The HTTP client is built from the stored cookie before any request is made, since the
        // first request is sent by processVideo, much later in the flow.
        String cookie = SmartInstanceManager.getInstance().getCookie();
        initHttpClient(cookie);
        planId = getIntent().getIntExtra("planId", -1);
        localClassProgress = new LocalClassProgress();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // Keeps the display on for as long as this window is showing, so the screen does not sleep
        // during a long video.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // No layout is set here. The whole UI and the class loading begin in
        // onRequestPermissionsResult, and only when both permissions are granted.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSION_CODE);
    }

    /**
     * True only when both the audio recording and the camera permission are granted.
     */
    private boolean hasPermissions() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Inflates the four question pages and the rank view, finds every view, wires the buttons and
     * then calls processVideo to start loading the class. It must run after setContentView,
     * because every findViewById here reads that layout.
     */
    private void initView() {
        // The recorder is set up with the current time in milliseconds, as a string, before any
        // question can start a recording.
        SmartSTRecorderManager.me().init(this, System.currentTimeMillis() + "");
        questionSelectImages = (QuestionSelectImagesView) View.inflate(this, R.layout.question_select_images, null);
        questionSelectImages.setTag(QUESTION_TAG_QUESTION_SELECT_IMAGES);

        questionSelectSingleImage = (QuestionSelectSingleImageView) View.inflate(this, R.layout.question_select_single_image, null);
        questionSelectSingleImage.setTag(QUESTION_TAG_QUESTION_SELECT_SINGLE_IMAGE);

        questionWendaText = (QuestionWenDaView) View.inflate(this, R.layout.question_wenda_text, null);
        questionWendaText.setTag(QUESTION_TAG_QUESTION_WENDA_TEXT);
        progressBar = findViewById(R.id.progressBar);

        rankView = (RankView) View.inflate(this, R.layout.rank, null);
        findViewById(R.id.logoView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showControllerCount++;
                // Shows the controller on the sixth tap, since the counter must exceed 5, and then
                // starts counting again from zero.
                if (showControllerCount > 5) {
                    showController();
                    showControllerCount = 0;
                }
            }
        });
        rankView.setTag(QUESTION_TAG_RANK_VIEW);
        // The order of this list is the pager order, and the QUESTION_TAG_*_INDEX constants depend
        // on it.
        List<View> list = new ArrayList<>();
        list.add(questionSelectImages);
        list.add(questionSelectSingleImage);
        list.add(questionWendaText);
        list.add(rankView);
        QuestionAdapter questionAdapter = new QuestionAdapter(list);
        questionPager = findViewById(R.id.questionPager);
        pptCanvasView = findViewById(R.id.pptCanvasView);
        pptParentView = findViewById(R.id.pptParent);
        countTimerTextView = findViewById(R.id.countTimer);
        countDownTextView = findViewById(R.id.countDownTextView);
        // A limit of 10 is more than the four pages, so the pager keeps every page alive and
        // switching pages never rebuilds a question view.
        questionPager.setOffscreenPageLimit(10);
        questionPager.setAdapter(questionAdapter);
        CameraUtils.calculateCameraPreviewOrientation(this);

        teacherVideo = findViewById(R.id.teacherVideo);
        // Puts the teacher video's surface above the rest of the window, so it stays visible over
        // the PPT area.
        teacherVideo.setZOrderOnTop(true);
        teacherVideo.setZOrderMediaOverlay(true);
        pptImageView = findViewById(R.id.pptImageView);

        micIcon = findViewById(R.id.micicon);
        spritePen = findViewById(R.id.spritePen);
        timerIcon = findViewById(R.id.timerIcon);

        questionFollowReadTitle = findViewById(R.id.questionFollowReadTitle);
        followReadTimerIcon = findViewById(R.id.followReadTimerIcon);
        maikefengGif = findViewById(R.id.macfengGif);
        followDialog = findViewById(R.id.followDialog);

        starsView = findViewById(R.id.stars);
        starScoreTextView = findViewById(R.id.starScore);
        testLayerList = findViewById(R.id.testLayer);
        debugLayer = findViewById(R.id.debugLayer);
        classroomController = findViewById(R.id.classroomController);
        nextVideoButton = findViewById(R.id.nextVideo);
        pptVideoLayer = findViewById(R.id.pptVideoLayer);
        pptVideoView = findViewById(R.id.pptVideo);
        classoverView = findViewById(R.id.classover);

        findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeClassroom();
            }
        });
        // Ending the class asks for confirmation first; only the positive button calls classOver.
        classoverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(OfflineClassroomActivity.this).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 取消
                    }
                }).setMessage("确定要下课吗").setPositiveButton("下课", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        classOver();
                    }
                }).show();
            }
        });
        nextVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true for both arguments moves forward exactly one node and marks no node
                // invalid.
                onVideoCompletionNext(true, true);
            }
        });
        findViewById(R.id.preButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onVideoCompletionNext adds one, so subtracting two moves back one node in net;
                // for example 4 becomes 2, then 3. The guard means position 1 can never step back
                // to 0.
                if (playPosition > 1) {
                    playPosition -= 2;
                    onVideoCompletionNext(true, true);
                }
            }
        });
        classroomPauseText = findViewById(R.id.classroomPause);
        teacherName = findViewById(R.id.teacherName);
        debugView = findViewById(R.id.debugView);
        debugView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDebugList();
            }
        });
        alertQuestionLayer = findViewById(R.id.alertQuestionLayer);
        classRoomIdText = findViewById(R.id.classroomId);
        // A single text view works as the pause/resume toggle; the real state is kept in
        // classPauseState, not in the text.
        classroomPauseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classPauseState = !classPauseState;
                if (classPauseState) {
                    pauseClassroom(false);
                } else {
                    resumeClassroom(false);
                }
            }
        });
        // Called last, after every view is found, because the network callbacks write to these
        // views.
        processVideo();
    }

    private void showController() {
        classroomController.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the debug overlay and colors the entry for the playing node green. Children are in
     * node order, with the extra close label added after them.
     */
    private void showDebugList() {
        debugLayer.setVisibility(View.VISIBLE);
        for (int i = 0; i < testLayerList.getChildCount(); i++) {
            TextView textView = (TextView) testLayerList.getChildAt(i);
            if (i == playPosition) {
                textView.setTextColor(Color.GREEN);
            } else {
                textView.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * Pauses both videos and saves their positions for a later resume. It then marks the classroom
     * paused and pauses the PPT audio and the class timer. Every exception from the audio and
     * timer calls is swallowed.
     */
    private void pauseClassroom(boolean fromLifecycle) {
        if (teacherVideo != null) {
            teacherVideo.pause();
            pptVideoView.pause();
            // Clearing this stops the running script at its next event. Once playback resumes, the
            // next tick restarts the script from the event that matches the current second.
            pushedScript = false;
            orignTeacherVideoPosition = teacherVideo.getCurrentPosition();
            orignPPTVideoPosition = pptVideoView.getCurrentPosition();
            isPause = true;
            try {
                if (classroomPauseText != null) {
                    classroomPauseText.setText("已暂停");
                    AudioHelpers.me().pause();
                    countTimerTextView.pauseCount();
                }
            } catch (Exception exception) {
            }
        }
    }

    /**
     * With fromResume false, from the toggle, playback restarts at once. With fromResume true,
     * from onResume, the restart waits for each video's prepared callback, seeks to the saved
     * position and starts only once the seek completes. Exceptions are printed and otherwise
     * ignored.
     */
    private void resumeClassroom(boolean fromResume) {
        isPause = false;
        try {
            if (classroomPauseText != null) {
                // PPT audio restarts before the branch in both paths; the toggle path calls start
                // a second time.
                AudioHelpers.me().start();
                classroomPauseText.setText("播放中");
                if (!fromResume) {
                    teacherVideo.start();
                    countTimerTextView.resumeCount();
                    pptVideoView.start();
                    AudioHelpers.me().start();
                } else {
                    teacherVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            // When no position was saved, nothing is sought and nothing is started
                            // here.
                            if (orignTeacherVideoPosition > 0) {
                                if (fromResume) {
                                    teacherVideo.seekTo(orignTeacherVideoPosition);
                                }
                                mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                                    @Override
                                    public void onSeekComplete(MediaPlayer mp) {
                                        // The listener removes itself after firing once, so later
                                        // seeks do not restart playback, and the saved position is
                                        // zeroed.
                                        if (orignTeacherVideoPosition > 0) {
                                            teacherVideo.start();
                                            countTimerTextView.resumeCount();
                                            AudioHelpers.me().start();
                                            mediaPlayer.setOnSeekCompleteListener(null);
                                        }
                                        orignTeacherVideoPosition = 0;
                                    }
                                });
                            }
                        }
                    });
                    pptVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            // The PPT video is restored only if its layer is still showing; a PPT
                            // video that already finished is not reopened.
                            if (orignPPTVideoPosition > 0 && pptVideoLayer.getVisibility() == View.VISIBLE) {
                                if (fromResume) {
                                    pptVideoView.seekTo(orignPPTVideoPosition);
                                }
                                mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                                    @Override
                                    public void onSeekComplete(MediaPlayer mp) {
                                        if (orignPPTVideoPosition > 0) {
                                            pptVideoView.start();
                                            mediaPlayer.setOnSeekCompleteListener(null);
                                            orignPPTVideoPosition = 0;
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Writes the debug label as "(position/count) id:knowledgeId"; for example node 3 of 12 with
     * knowledge 45 gives "(3/12) id:45". It needs a current node, so it runs only after playNodes
     * is set.
     */
    private void setProgressText() {
        ClassNodeData.DataDTO currentNode = getCurrentNode();
        int id = currentNode.getSmartKnowledge().getId();
        debugView.setText("(" + playPosition + "/" + playNodes.size() + ")" + " id:" + id);
    }

    private void hideQuestion() {
        // Posted to the UI thread because timers and recording callbacks call this too.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertQuestionLayer.setVisibility(View.GONE);
                timerIcon.setVisibility(View.GONE);
                micIcon.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the path of an extracted media file. The folder is "ppt_media_" plus the zip file
     * name with "zip.zip" removed. replaceAll takes a regex, so each "." matches any character.
     * For example, a zip named abc_zip.zip gives cache/ppt_media_abc_/resource. Lookups work only
     * if the archive unpacked into a folder of that name.
     */
    private String getResourceForLocal(String resource) {
        File file = new File(zipDataPackage);
        String name = file.getName();
        name = name.replaceAll("zip.zip", "");
        File nameFile = new File(getCacheDir(), "ppt_media_" + name);
        return new File(nameFile, resource).getAbsolutePath();
    }


    /**
     * Shows the classroom id and teacher and decides whether the courseware zip must be
     * downloaded. A download unzips on a worker thread and then loads the nodes; a cached,
     * unchanged zip goes straight to initClassNodes.
     */
    private void loading(ClassroomData data) {
        int classId = data.getData().getClassroom().getId();
        classRoomIdText.setText("教室ID:" + classId);
        mCoursewareId = data.getData().getClassroom().getCoursewareId();
        teacherName.setText(data.getData().getTeacherName());
        // When the server sends no zip, the class cannot load: only a toast is shown and the
        // loading screen stays.
        if (data.getData().getZipFile() != null) {
            // The download uses the full URL, while the cached file is named after the last path
            // segment of the raw zip path.
            zipDataPackage = GlideHelpers.fillHost(data.getData().getZipFile());
            File file = new File(data.getData().getZipFile());
            String name = file.getName();
            File cacheFile = new File(getCacheDir(), name);
            // One preferences file per courseware id stores the server's lastZipTime of the last
            // package seen.
            SharedPreferences sharedPreferences = getSharedPreferences("mCoursewareId_" + mCoursewareId, MODE_PRIVATE);
            if (sharedPreferences != null) {
                String lastZipTime = sharedPreferences.getString("lastZipTime", "none");
                // When no time is stored yet, the server's time is stored and the download always
                // follows.
                if (lastZipTime == null || lastZipTime.equals("none")) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("lastZipTime", data.getData().getLastZipTime());
                    editor.commit();
                } else {
                    // The download is skipped only when the stored time equals the server's and
                    // the zip file is still in the cache dir. classOver deletes that file, so a
                    // finished class downloads again next time.
                    if (lastZipTime.equals(data.getData().getLastZipTime())) {
                        if (cacheFile.exists()) {
                            initClassNodes(classId);
                            return;
                        }
                    }
                }
            } else {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("lastZipTime", data.getData().getLastZipTime());
                editor.commit();
            }
            // Progress reads 90 while the package downloads and 98 once it is unzipping.
            progressBar.setProgress(90);
            HttpKit.downloadVideo(zipDataPackage, this.getCacheDir().getAbsolutePath(), name, new HttpKit.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(String path) {
                    progressBar.setProgress(98);
                    // Unzipping is file I/O, so it runs on a new thread. Only the first PPT image
                    // is posted back to the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Extracts into the cache dir itself; the media folder that
                                // getResourceForLocal expects must come out of the archive.
                                ZipUtils.unzipFile(new File(getCacheDir(), name), getCacheDir());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showFirstPPTImage();
                                    }
                                });
                                initClassNodes(classId);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }

                @Override
                public void onDownloadFail() {
                    showNetErrorDialog();
                }
            });

        } else {
            ToastUtils.showShort("无法获的上课所需要的资源包，无法上课，请联系客服后台打包课程");
        }
    }

    /**
     * Shows PPT page 0 from the extracted file when it exists, otherwise from the remote URL made
     * by fillHost. The chosen path is recorded so a resumed class can show the same image.
     * pptImageList must hold at least one entry.
     */
    private void showFirstPPTImage() {
        ClassroomData.DataDTO.ImageListDTO imageListDTO = pptImageList.get(0);
        String localPath = getResourceForLocal(new File(imageListDTO.getUrl()).getName());
        File file = new File(localPath);
        if (file.exists()) {
            GlideHelpers.rounded(pptImageView, localPath, 16);
            localClassProgress.setCurrentPPTImageUrl(localPath);
        } else {
            String remoteUrl = GlideHelpers.fillHost(imageListDTO.getUrl());
            GlideHelpers.rounded(pptImageView, remoteUrl, 16);
            localClassProgress.setCurrentPPTImageUrl(remoteUrl);
        }
    }

    /**
     * Cancelling finishes the activity; retrying calls restartClassroom.
     */
    private void showNetErrorDialog() {
        new AlertDialog.Builder(this).setMessage("网络错误,请重试").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setPositiveButton("请重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                restartClassroom();
            }
        }).show();
    }

    /**
     * Finishes this instance and, one second later, relaunches it with the same intent, so the
     * plan type and id carry over. The saved progress is removed first, so resumeClassProgress
     * finds nothing and the relaunch starts from node 0.
     */
    private void restartClassroom() {
        finish();
        // The relaunch is posted through a view of this activity, so it runs on the main thread
        // after the delay.
        classoverView.postDelayed(new Runnable() {
            @Override
            public void run() {
                teacherVideo.pause();
                if (classroomData != null) {
                    clearProgress();
                }
                startActivity(getIntent());
            }
        }, 1000);
    }

    /**
     * Reads a node's script from the same extracted media folder that getResourceForLocal uses. It
     * returns null when the file is missing, and processScript then ends without sending any
     * events.
     */
    private ScriptData getScriptLocal(String fileName) {
        File file = new File(zipDataPackage);
        String name = file.getName();
        name = name.replaceAll("zip.zip", "");
        File nameFile = new File(getCacheDir(), "ppt_media_" + name);
        File scriptFile = new File(nameFile, fileName);
        if (!scriptFile.exists()) {
            return null;
        }
        String absolutePath = scriptFile.getAbsolutePath();
        System.out.println("scriptlog：" + absolutePath);
        String fileContent = FileUtils.readFileContent(absolutePath);
        // The file holds a bare JSON array, so it is wrapped as the "data" field that ScriptData
        // reads; for example [{...},{...}] becomes {"data":[{...},{...}]}.
        fileContent = "{\"data\":" + fileContent + "}";
        return JSON.parseObject(fileContent, ScriptData.class);
    }


    /**
     * SystemClock.sleep does not throw on interrupt but keeps the interrupt flag set, so the
     * script thread sees the interrupt and returns only after its current sleep ends.
     */
    private void stopProcessScript() {
        scriptProgressIndex.clear();
        if (pushScriptThread != null) {
            pushScriptThread.interrupt();
        }
    }

    /**
     * Returns the index of the first event whose videoSecond equals the current floored
     * teacher-video second. For example, at 12.7 s with event seconds 10, 12, 12, 15 it returns 1.
     * If no event matches exactly, it returns 0 and the script replays from the start.
     */
    private int getCanPlayScriptSecondIndex(ScriptData scriptData) {
        int currentSecond = getCurrentVideoSecond();
        for (int i = 0; i < scriptData.getData().size(); i++) {
            ScriptData.DataDTO dataDTO = scriptData.getData().get(i);
            int second = dataDTO.getVideoSecond();
            if (second == currentSecond) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Starts at most one script thread per node. The thread loads the script from the extracted
     * package, starts at the event for the current second, sends each event to the UI and then
     * sleeps for the gap to the next event's date. The video position is read only once, to choose
     * the start; after that, timing comes from those gaps alone.
     */
    private void processScript(ClassNodeData.DataDTO currentNode) {
        if (pushedScript) {
            return;
        }
        if (currentNode == null) {
            return;
        }
        String scriptFile = currentNode.getScriptFile();
        if (!TextUtils.isEmpty(currentNode.getScriptFile())) {
            // Set before the thread starts, so the next 800 ms tick does not launch a second copy
            // while this one is loading the file.
            pushedScript = true;
            // Interrupts any earlier script thread, which will return after its current sleep.
            stopProcessScript();
            pushScriptThread = null;
            pushScriptThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    File file = new File(scriptFile);
                    String name = file.getName();
                    ScriptData scriptData = getScriptLocal(name);
                    if (scriptData == null || scriptData.getData() == null) {
                        return;
                    }

                    int start = getCanPlayScriptSecondIndex(scriptData);
                    for (int j = start; j < scriptData.getData().size(); j++) {
                        // pauseClassroom and onVideoCompletionNext clear pushedScript to stop this
                        // loop.
                        if (!pushedScript) {
                            //取消上次处理
                            break;
                        }
                        if (Thread.currentThread().isInterrupted()) {
                            //取消上次处理
                            return;
                        }
                        int next = j + 1;
                        long ms = 0;
                        ScriptData.DataDTO nextData = null;
                        if (next < scriptData.getData().size()) {
                            nextData = scriptData.getData().get(next);
                            // The date of the last event has no successor, so ms stays 0 and that
                            // event's gap comes out negative.
                            ms = nextData.getDate();
                        }
                        ScriptData.DataDTO dataDTO = scriptData.getData().get(j);
                        long orignMs = dataDTO.getDate();
                        sendScriptCommand(dataDTO, nextData);
                        long realMs = ms - orignMs;
                        // A negative gap, from the last event or from dates out of order, becomes
                        // a 1 ms pause. For example, dates 1000 then 1350 sleep 350 ms, and 1350
                        // then 1200 sleep 1 ms.
                        if (realMs < 0) {
                            realMs = 1;
                        }
                        SystemClock.sleep(realMs);
                    }
                }
            });
            pushScriptThread.start();
        }
    }


    /**
     * Reads the density of the default display, for example 2.0 on a 320 dpi screen.
     * sendScriptCommand overwrites the stored value with 1 before using it.
     */
    public static float getScreenDensity(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.density;
    }


    /**
     * Fires the current node's question once, then starts a countdown that sends the timeout
     * message when it completes. Nothing happens before playNodes is set.
     */
    private void alertQuestion(int videoSecond) {
        ClassNodeData.DataDTO currentNode = getCurrentNode();
        if (currentNode == null) {
            return;
        }
        // Video seconds are floored, so the question fires one second before its configured time.
        // For example, alertQuestionAtTime 30 matches while playback is anywhere in 29000–29999
        // ms. The polling thread samples every 800 ms, so the same floored second can be seen on
        // one or two ticks; alertedNode keeps the second tick from asking again.
        if (currentNode.getAlertQuestionAtTime() - 1 == videoSecond && alertedNode != currentNode) {
            alertedNode = currentNode;
            ClassNodeData.DataDTO.QuestionDTO question = currentNode.getQuestion();
            SoundHelper.ding();
            sendAlertCommand(MESSAGE_TYPE_ALERT_QUESTION, question);
            int awaitTime = question.getAwaitTime();
            // The countdown lasts at least 10 seconds: awaitTime 6 gives 10 and awaitTime 15 gives
            // 15.
            int time = 10;
            if (awaitTime >= 10) {
                time = awaitTime;
            }
            countdownObservable = RxCountDown.countdown(time);
            questionTimer = countdownObservable.doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Throwable {
                }
            }).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer secondsLeft) throws Throwable {
                    // Each tick writes the seconds left into the timer badge shown by
                    // showQuestionLayer.
                    timerIcon.setText(String.valueOf(secondsLeft));
                }
            }, new Consumer<Throwable>() {
                // Countdown errors are ignored, and the timeout message is then never sent.
                @Override
                public void accept(Throwable throwable) throws Throwable {

                }
            }, new Action() {
                @Override
                public void run() throws Throwable {
                    // Completion sends the timeout message. An answer given earlier disposes the
                    // subscription through cancelQuestionTimer, so this never runs in that case.
                    sendAlertCommand(MESSAGE_TYPE_ALERT_DUARTION_TIMEOUT, question);
                }
            });
        }
    }

    /**
     * A node asks a question only if it is flagged as a question video, has a positive alert time
     * and carries a question.
     */
    private boolean isQuestionNode(ClassNodeData.DataDTO currentNode) {
        return currentNode.isQuestionVideo() && currentNode.getAlertQuestionAtTime() > 0 && currentNode.getQuestion() != null;
    }

    /**
     * Returns null instead of throwing for any index outside playNodes, or while playNodes is
     * still null. The prefetch loop and node navigation rely on that null when they look past the
     * last node.
     */
    private ClassNodeData.DataDTO getCurrentNodeWithIndex(int playPosition) {
        try {
            return playNodes.get(playPosition);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Same as getCurrentNodeWithIndex, for playPosition.
     */
    private ClassNodeData.DataDTO getCurrentNode() {
        try {
            return playNodes.get(playPosition);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Nodes flagged isKaichang, isPkRank or isEndRank show the rank screen, not a question.
     */
    private boolean isOtherNode(ClassNodeData.DataDTO currentNode) {
        return currentNode.isKaichang() || currentNode.isPkRank() || currentNode.isEndRank();
    }

    /**
     * Maps the node flags to the type sent to the rank API: 1, 2 or 3, checked in that order, or
     * -1 when none is set.
     */
    private int getCurrentNodeType(ClassNodeData.DataDTO currentNode) {
        if (currentNode.isKaichang()) {
            return 1;
        } else if (currentNode.isPkRank()) {
            return 2;
        } else if (currentNode.isEndRank()) {
            return 3;
        }
        return -1;
    }

    /**
     * Uses the same timing as alertQuestion: it fires while the floored second is one below the
     * configured time, and only once per node.
     */
    private void alertRank(ClassNodeData.DataDTO currentNode, int videoSecond) {
        if (currentNode.getAlertQuestionAtTime() - 1 == videoSecond && alertedNode != currentNode) {
            alertedNode = currentNode;
            loadRank();
        }
    }

    /**
     * A node is a follow-read node when it has at least one follow question; a null list counts as
     * none.
     */
    private boolean isFollowRead(ClassNodeData.DataDTO currentNode) {
        List<ClassNodeData.DataDTO.FollowQuestionsDTO> followQuestions = currentNode.getFollowQuestions();
        if (followQuestions != null && followQuestions.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Posts the answer without waiting for it. Both callbacks are empty, so a failed post is
     * dropped.
     */
    private void postQuestionResult(SmartQuestionResult smartQuestionResult) {
        HttpKit.updateQuestionResult(smartQuestionResult, new SmartRequestCallback<HttpResponseBaseModel>() {
            @Override
            public void onResponse(HttpResponseBaseModel data) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    private void sendAlertCommand(String messageType, Object data) {
        // Showing a question resets isQuestionResult, shows the layer and selects the page. The
        // three speech types then show the text and start recording; the two selection types wait
        // for a tap.
        if (MESSAGE_TYPE_ALERT_QUESTION.equals(messageType)) {
            isQuestionResult = false;
            ClassNodeData.DataDTO.QuestionDTO question = (ClassNodeData.DataDTO.QuestionDTO) data;
            showQuestionLayer(question);
            if (question.getType() == Q_TYPE_DANCIGENDU) {
                questionWendaText.showQuestion(question);
                startRecord(question.getSubjectType(), question.getTitle(), question.getAwaitTime(), question.getId(), question.getPhoneticSymbols(), question.getAnswerList());
            }
            if (question.getType() == Q_TYPE_WENDA) {
                questionWendaText.showQuestion(question);
                startRecord(question.getSubjectType(), question.getTitle(), question.getAwaitTime(), question.getId(), question.getPhoneticSymbols(), question.getAnswerList());
            }
            if (question.getType() == Q_TYPE_JUZIGENDU) {
                questionWendaText.showQuestion(question);
                startRecord(question.getSubjectType(), question.getTitle(), question.getAwaitTime(), question.getId(), question.getPhoneticSymbols(), question.getAnswerList());
            }
            if (question.getType() == Q_TYPE_KANBIAOTIXUANWENZI) {
                // Scores selection answers as 100 when the tapped answer is marked correct and 0
                // otherwise. The raw score goes to the star display and is posted with the
                // classroom, knowledge, question and user ids.
                questionSelectSingleImage.showQuestion(question, new QuestionSelectSingleImageView.OnQuestionResultListener() {
                    @Override
                    public void onResult(ClassNodeData.DataDTO.QuestionDTO.AnswerListDTO answer, String resultText) {
                        double score;
                        isQuestionResult = true;
                        if (answer.isIsture()) {
                            score = 100;
                            showCorrectResult((int) score);
                        } else {
                            score = 0;
                            showErrorResult();
                        }
                        SmartQuestionResult smartQuestionResult = new SmartQuestionResult();
                        smartQuestionResult.setAnswerId(answer.getId());
                        smartQuestionResult.setClassroomId(classroomData.getData().getClassroom().getId());
                        smartQuestionResult.setKnowledgeId(question.getKnowledgeId());
                        smartQuestionResult.setQuestionId(question.getId());
                        smartQuestionResult.setScore(score);
                        smartQuestionResult.setTimeoutQuestion(false);
                        smartQuestionResult.setUserId(meInfoData.getData().getId());
                        postQuestionResult(smartQuestionResult);

                    }
                });
            }
            if (question.getType() == Q_TYPE_XUANZE) {
                questionSelectImages.showQuestion(question, new QuestionSelectImagesView.OnQuestionResultListener() {
                    @Override
                    public void onResult(ClassNodeData.DataDTO.QuestionDTO.AnswerListDTO answer, String resultText) {
                        double score;
                        isQuestionResult = true;
                        if (answer.isIsture()) {
                            showCorrectResult(100);
                            score = 100;
                        } else {
                            score = 0;
                            showErrorResult();
                        }
                        SmartQuestionResult smartQuestionResult = new SmartQuestionResult();
                        smartQuestionResult.setAnswerId(answer.getId());
                        smartQuestionResult.setClassroomId(classroomData.getData().getClassroom().getId());
                        smartQuestionResult.setKnowledgeId(question.getKnowledgeId());
                        smartQuestionResult.setQuestionId(question.getId());
                        smartQuestionResult.setScore(score);
                        smartQuestionResult.setTimeoutQuestion(false);
                        smartQuestionResult.setUserId(meInfoData.getData().getId());
                        postQuestionResult(smartQuestionResult);
                    }
                });
            }
        } else if (MESSAGE_TYPE_ALERT_DUARTION_TIMEOUT.equals(messageType)) {
            // The timeout counts as a wrong answer only when no answer or recording result arrived
            // first.
            if (!isQuestionResult) {
                showErrorResult();
            }
        } else if (MESSAGE_TYPE_QUESTION_INCLASSING_FOLLOW_READ.equals(messageType)) {
            // Follow-read prompts carry a FollowQuestionsDTO instead of a question and open the
            // follow-read dialog.
            ClassNodeData.DataDTO.FollowQuestionsDTO followQuestionsDTO = (ClassNodeData.DataDTO.FollowQuestionsDTO) data;
            showFollowReadDialog(followQuestionsDTO);
        }
    }

    /**
     * Builds the speech-evaluation parameters from the question and starts a recording. When the
     * recording ends, it shows the result as stars and posts the score. subjectType indexes
     * coreType, so it must be between 0 and 4.
     */
    private void startRecord(int subjectType, String title, int durationInterval, int questionId,
                             String phoneticSymbols, List<ClassNodeData.DataDTO.QuestionDTO.AnswerListDTO> answerList) {
        JSONObject params = new JSONObject();
        // split drops trailing empty strings, so this holds only when every space is at the end;
        // for example "hello " splits to ["hello"] and becomes subjectType 4, while " hello"
        // splits into two parts and keeps its type.
        if (title.contains(" ") && title.split(" ").length == 1) {
            subjectType = 4;
        }
        // qType is -1 for subject types 2 and 3 and 6 for every other type.
        int qType = (subjectType == 2 || subjectType == 3) ? -1 : 6;
        // When answers are given, the reference text becomes every correct answer's title followed
        // by "|"; for example correct answers "cat" and "dog" give "cat|dog|". With no correct
        // answers it becomes an empty string. The follow-read path passes null and keeps the
        // title.
        if (answerList != null && answerList.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < answerList.size(); i++) {
                ClassNodeData.DataDTO.QuestionDTO.AnswerListDTO answer = answerList.get(i);
                if (answer.isIsture()) {
                    stringBuffer.append(answer.getTitle());
                    stringBuffer.append("|");
                }
            }
            title = stringBuffer.toString();
        }
        String[] coreType = new String[]{"sent.eval", "sent.eval.jp", "sent.eval.cn", "word.eval.cn", "sent.eval"};
        String type = coreType[subjectType];
        params.put("coreType", coreType[subjectType]); // 用于指定评测的类型
        params.put("qType", qType);
        // For "sent.eval" types, a reference holding "|" (several accepted answers) switches to
        // "open.eval" with qType 6. Other types send the phonetic symbols as refPinyin when
        // present and fall back to the title.
        if (type.equals("sent.eval") || type.equals("word.eval")) {
            if (title.contains("|")) {
                params.put("coreType", "open.eval");
                params.put("qType", 6);
            }
            params.put("refText", title);
        } else {
            if (phoneticSymbols != null) {
                params.put("refPinyin", phoneticSymbols);
            } else {
                params.put("refText", title);
            }
        }
        params.put("dicType", "kk"); // KK 音标词典
        params.put("ageGroup", 1); // 年龄段
        params.put("attachAudioUrl", true); // 是否返回音频
        // The maximum recording time is never below 5000 ms; for example 3000 becomes 5000 and
        // 8000 stays 8000.
        params.put("durationInterval", durationInterval < 5000 ? 5000 : durationInterval); // 录音最大时长，单位为毫秒

        SmartNativeModule.startSTRecord(params, new OnRecordListener() {
            @Override
            public void onRecordEnd(String result) {
                // An overall score above 50 counts as correct and shows stars for that score; 50
                // or less shows one star. The posted score is divided by 100, so 76 is sent as
                // 0.76. Any exception while parsing or posting shows the wrong-answer result.
                try {
                    isQuestionResult = true;
                    TestModel testModel = JSON.parseObject(result, TestModel.class);
                    int score = testModel.getResult().getOverall();
                    if (score > 50) {
                        showCorrectResult(score);
                    } else {
                        showErrorResult();
                    }
                    hideFollowReadDialog();
                    SmartQuestionResult smartQuestionResult = new SmartQuestionResult();
                    smartQuestionResult.setClassroomId(classroomData.getData().getClassroom().getId());
                    // The knowledge id is read from whatever node is current when the result
                    // arrives, not when recording began.
                    smartQuestionResult.setKnowledgeId(getCurrentNode().getSmartKnowledge().getId());
                    smartQuestionResult.setQuestionId(questionId);
                    smartQuestionResult.setAudioUrl(testModel.getAudioUrl());
                    smartQuestionResult.setScore(Double.parseDouble(score + "") / 100);
                    smartQuestionResult.setTimeoutQuestion(false);
                    smartQuestionResult.setUserId(meInfoData.getData().getId());
                    postQuestionResult(smartQuestionResult);
                } catch (Exception e) {
                    showErrorResult();
                }
            }

            @Override
            public void onRecording(int recordState, int recordValue) {
            }

            @Override
            public void onRecordStart() {
            }
        });
    }


    /**
     * Follow-read form: takes the subject type, title and phonetic symbols from the follow
     * question and passes the rest through.
     */
    private void startRecord(ClassNodeData.DataDTO.FollowQuestionsDTO.FollowQuestionDTO followQuestionDTO,
                             int durationInterval, int questionId, List<ClassNodeData.DataDTO.QuestionDTO.AnswerListDTO> answerList) {
        startRecord(followQuestionDTO.getSubjectType(), followQuestionDTO.getTitle(), durationInterval, questionId,
                followQuestionDTO.getPhoneticSymbols(), answerList);
    }

    /**
     * Cancelling the countdown here keeps its timeout from marking an answered question as wrong.
     */
    private void showCorrectResult(int score) {
        SoundHelper.correct();
        showStar(score);
        cancelQuestionTimer();
    }

    private void showErrorResult() {
        SoundHelper.error();
        // A score of 1 falls in the lowest band, so a wrong answer shows one star and red "1分"
        // text.
        showStar(1);
        cancelQuestionTimer();
    }

    /**
     * Opens the follow-read dialog, records for the prompt's window and hides the dialog when a
     * countdown of that many seconds ends. For example, a popup from second 20 to second 28
     * records for up to 8000 ms and counts down 8 seconds. The recording result hides the dialog
     * too, possibly sooner.
     */
    private void showFollowReadDialog(ClassNodeData.DataDTO.FollowQuestionsDTO followQuestionsDTO) {
        ClassNodeData.DataDTO.FollowQuestionsDTO.FollowQuestionDTO followQuestion = followQuestionsDTO.getFollowQuestion();
        // Hiding before showing restarts the dialog's visibility even when a previous prompt left
        // it open.
        if (followDialog.getVisibility() == View.VISIBLE) {
            followDialog.setVisibility(View.GONE);
        }
        followDialog.setVisibility(View.VISIBLE);
        SoundHelper.ding();
        int durationInterval = followQuestionsDTO.getPopupDurationSec() - followQuestionsDTO.getPopupStartSec();
        startRecord(followQuestion, durationInterval * 1000, followQuestion.getId(), null);
        followDialog.animate().alpha(1).translationY(-40).setDuration(500).start();
        GlideHelpers.display(maikefengGif, R.drawable.micphone);
        questionFollowReadTitle.setText(followQuestion.getTitle());
        SmartTimer smartTimer = new SmartTimer(durationInterval, new SmartTimer.SmartTimerListener() {
            @Override
            public void onComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideFollowReadDialog();
                    }
                });
            }

            @Override
            public void onProgress(long second, Timer timer) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        followReadTimerIcon.setText(second + "");
                    }
                });
            }
        });
        smartTimer.startTask();

    }

    private void hideFollowReadDialog() {
        followDialog.setVisibility(View.GONE);
    }

    /**
     * Runs on the script thread and posts all view work to the UI thread. A change of page reloads
     * the PPT image and clears the drawing. The event type then selects audio, board or video
     * actions. Pen movement and drawing also need the next event.
     */
    private void sendScriptCommand(ScriptData.DataDTO dataDTO, ScriptData.DataDTO nextData) {
        // Resets the scale factor to 1, so script coordinates are scaled only by the PPT area
        // ratios below.
        screenDensity = 1;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Events of this type are skipped completely, including their page number.
                if ("pptClickutomatic".equals(dataDTO.getEventType())) {
                    return;
                }
                currentIndex = dataDTO.getCurrentPage();
                // The event's page must be a valid index into pptImageList.
                ClassroomData.DataDTO.ImageListDTO imageListDTO = pptImageList.get(currentIndex);
                if (dataDTO.getCurrentPage() != lastCurrentPage) {
                    ClassroomData.DataDTO.ImageListDTO data = pptImageList.get(dataDTO.getCurrentPage());
                    String imageUrl = data.getUrl();
                    String fileName = new File(imageUrl).getName();
                    String localPath = getResourceForLocal(fileName);
                    localClassProgress.setCurrentPPTImageUrl(localPath);
                    GlideHelpers.rounded(pptImageView, localPath, 16);
                    pptCanvasView.clearCanvas();
                }
                if ("audio_play".equals(dataDTO.getEventType()) || "audio_replay".equals(dataDTO.getEventType())) {
                    if (imageListDTO != null) {
                        // 音频播放
                        playPPTAudio(imageListDTO.getSound());
                    }
                }
                if ("audio_stop".equals(dataDTO.getEventType())) {
                    // 音频停止
                    AudioHelpers.me().stop();
                }

                if ("cleardrawingboard".equals(dataDTO.getEventType())) {
                    pptCanvasView.clearCanvas();
                }
                if ("stopVideo".equals(dataDTO.getEventType())) {
                    if (pptVideoView.isPlaying()) {
                        pptVideoView.pause();
                    }
                }
                if ("playVideo".equals(dataDTO.getEventType())) {
                    if (imageListDTO != null) {
                        playPPTVideo(imageListDTO.getVideoSrc());
                    }
                }
                if ("replayVideo".equals(dataDTO.getEventType())) {
                    if (imageListDTO != null) {
                        playPPTVideo(imageListDTO.getVideoSrc());
                    }
                }
                // Updated after the actions, so the next event compares against this page.
                lastCurrentPage = dataDTO.getCurrentPage();
                // The last event has no successor, so it neither moves the pen nor draws.
                if (nextData != null) {
                    if ("onMouseMove".endsWith(dataDTO.getEventType())) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) spritePen.getLayoutParams();
                        int height = spritePen.getHeight();
                        // Script coordinates are on a 400 by 300 grid, and each ratio is rounded
                        // to two decimals. For example, a 1000 by 750 PPT area gives 2.5 and 2.5,
                        // so a point at (120, 80) puts the pen at left 300 and top 200 minus its
                        // height. Subtracting the height puts the pen's bottom edge on the point.
                        float density = pptParentView.getWidth() / 400.0F;
                        float bigDecimalPptWidth = new BigDecimal(density).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                        density = pptParentView.getHeight() / 300.0F;
                        float bigDecimalPptHeight = new BigDecimal(density).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                        layoutParams.leftMargin = (int) (dataDTO.getMx() * screenDensity * bigDecimalPptWidth);
                        layoutParams.topMargin = (int) (dataDTO.getMy() * screenDensity * bigDecimalPptHeight) - height;
                        spritePen.setLayoutParams(layoutParams);
                    }
                    // Draws a segment from this event's point to the next one. The points are
                    // passed without the width and height ratios used for the pen.
                    if (dataDTO.isIsDraw()) {
                        pptCanvasView.drawData(dataDTO.getMx() * screenDensity, dataDTO.getMy() * screenDensity,
                                nextData.getMx() * screenDensity, nextData.getMy() * screenDensity, dataDTO);
                    }
                }
            }
        });

    }


    /**
     * Plays the slide's sound from the extracted package from position 0 and records its original
     * URL in the saved progress. An empty sound does nothing.
     */
    private void playPPTAudio(String audio) {
        if (TextUtils.isEmpty(audio)) {
            return;
        }
        String name = new File(audio).getName();
        String localPath = getResourceForLocal(name);
        AudioHelpers.me().play(localPath, 0);
        localClassProgress.setAudioUrl(audio);
    }

    /**
     * A new path is set only while the video layer is hidden. While a PPT video is already
     * showing, play and replay events just call start on it. Completion hides the layer, so the
     * next play loads the path again.
     */
    private void playPPTVideo(String videoSrc) {
        if (TextUtils.isEmpty(videoSrc)) {
            return;
        }
        if (pptVideoLayer.getVisibility() == View.GONE) {
            localClassProgress.setVideoUrl(videoSrc);
            String name = new File(videoSrc).getName();
            String localPath = getResourceForLocal(name);
            pptVideoView.setVideoPath(localPath);
        }
        pptVideoView.start();
        pptVideoLayer.setVisibility(View.VISIBLE);
        pptVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                pptVideoLayer.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Fires each follow question once, while the floored second is one below its popupStartSec;
     * for example a popup at 20 fires while playback is at 19.x s. The pushed flag stops repeats
     * and is reset only by the debug jump.
     */
    private void alertFollowRead(ClassNodeData.DataDTO currentNode, int videoSecond) {
        List<ClassNodeData.DataDTO.FollowQuestionsDTO> followQuestions = currentNode.getFollowQuestions();
        for (int j = 0; j < followQuestions.size(); j++) {
            ClassNodeData.DataDTO.FollowQuestionsDTO followQuestionsDTO = followQuestions.get(j);
            int popupStartSec = followQuestionsDTO.getPopupStartSec();
            ClassNodeData.DataDTO.FollowQuestionsDTO.FollowQuestionDTO followQuestion = followQuestionsDTO.getFollowQuestion();
            if (videoSecond == popupStartSec - 1 && followQuestion != null && !followQuestion.isPushed()) {
                followQuestion.setKnowledgeId(currentNode.getSmartKnowledge().getId());
                sendAlertCommand(MESSAGE_TYPE_QUESTION_INCLASSING_FOLLOW_READ, followQuestionsDTO);
                followQuestion.setPushed(true);
            }
        }
    }

    /**
     * Shows a star rating for the score, then after a 2-tick SmartTimer hides it and, if a
     * question is on screen, moves to the next node. Bands: above 80 gives 5, 71 to 80 gives 4, 41
     * to 70 gives 3 (all green), 31 to 40 gives 2 and 30 or below gives 1 (red). For example 76
     * gives 4 stars.
     */
    private void showStar(int score) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                starsView.setVisibility(View.VISIBLE);
                int starCount = 0;
                if (score > 80) {
                    starCount = 5;
                    starScoreTextView.setTextColor(Color.parseColor("#00FF00"));
                } else if (score > 70 && score <= 80) {
                    starCount = 4;
                    starScoreTextView.setTextColor(Color.parseColor("#00FF00"));
                } else if (score > 40 && score <= 70) {
                    starCount = 3;
                    starScoreTextView.setTextColor(Color.parseColor("#00FF00"));
                } else if (score > 30 && score <= 40) {
                    starCount = 2;
                    starScoreTextView.setTextColor(Color.parseColor("#FF0000"));
                } else if (score <= 30) {
                    starCount = 1;
                    starScoreTextView.setTextColor(Color.parseColor("#FF0000"));
                }
                starScoreTextView.setText(score + "分");
                // i counts every child, including ones that are not ImageViews. Filled stars
                // appear one by one, 120 ms apart, so the fifth star shows after 480 ms.
                for (int i = 0; i < starsView.getChildCount(); i++) {
                    if (starsView.getChildAt(i) instanceof ImageView) {
                        ImageView starView = (ImageView) starsView.getChildAt(i);
                        if (i <= starCount - 1) {
                            starView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    starView.setImageDrawable(getDrawable(R.drawable.star));
                                }
                            }, i * 120);
                        } else {
                            starView.setImageDrawable(getDrawable(R.drawable.stargray));
                        }
                    }
                }
                SmartTimer smartTimer = new SmartTimer(2, new SmartTimer.SmartTimerListener() {
                    @Override
                    public void onComplete() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                starsView.setVisibility(View.GONE);
                                // Only a question screen moves the lesson on; a follow-read result
                                // leaves the layer hidden. Above 50 goes forward one node and
                                // marks the node after it invalid; 50 or less skips ahead two
                                // nodes.
                                if (alertQuestionLayer.getVisibility() == View.VISIBLE) {
                                    boolean correct = score > 50;
                                    onVideoCompletionNext(correct, false);
                                }
                                hideQuestion();
                            }
                        });
                    }

                    @Override
                    public void onProgress(long second, Timer timer) {
                    }
                });
                smartTimer.startTask();

            }
        });
    }

    /**
     * Shows the question layer and timer, clears the drawing board and selects the pager page for
     * the question type. The three speech types also show the microphone icon. A type not listed
     * falls through to the rank page.
     */
    private void showQuestionLayer(ClassNodeData.DataDTO.QuestionDTO question) {
        timerIcon.setVisibility(View.VISIBLE);
        alertQuestionLayer.setVisibility(View.VISIBLE);
        pptCanvasView.clearCanvas();
        int type = question.getType();
        GlideHelpers.display(micIcon, R.drawable.micphone);
        if (type == Q_TYPE_DANCIGENDU) {
            micIcon.setVisibility(View.VISIBLE);
            questionPager.setCurrentItem(QUESTION_TAG_QUESTION_WENDA_TEXT_INDEX, false);
            return;
        }
        if (type == Q_TYPE_JUZIGENDU) {
            micIcon.setVisibility(View.VISIBLE);
            questionPager.setCurrentItem(QUESTION_TAG_QUESTION_WENDA_TEXT_INDEX, false);
            return;
        }
        if (type == Q_TYPE_XUANZE) {
            questionPager.setCurrentItem(QUESTION_TAG_QUESTION_SELECT_IMAGES_INDEX, false);
            return;
        }
        if (type == Q_TYPE_KANBIAOTIXUANWENZI) {
            questionPager.setCurrentItem(QUESTION_TAG_QUESTION_SELECT_SINGLE_IMAGE_INDEX, false);
            return;
        }
        if (type == Q_TYPE_WENDA) {
            micIcon.setVisibility(View.VISIBLE);
            questionPager.setCurrentItem(QUESTION_TAG_QUESTION_WENDA_TEXT_INDEX, false);
            return;
        }
        // 题类型 1.单词跟读  2句子跟读 3 选择  4看标题选文字  5问答
        questionPager.setCurrentItem(QUESTION_TAG_RANK_VIEW_INDEX, false);
    }

    /**
     * Called on the UI thread for each polling tick with the floored video second. For the current
     * node it starts the script and checks questions, follow-reads and rank screens in that order;
     * a single node can match more than one.
     */
    private void updateVideoFrame(int videoSecond) {
        ClassNodeData.DataDTO currentNode = getCurrentNode();

        if (currentNode == null) {
            return;
        }

        if (!TextUtils.isEmpty(currentNode.getScriptFile()) && !pushedScript) {
            processScript(currentNode);
        }


        if (isQuestionNode(currentNode)) {
            alertQuestion(videoSecond);
        }

        if (isFollowRead(currentNode)) {
            alertFollowRead(currentNode, videoSecond);
        }

        if (isOtherNode(currentNode)) {
            alertRank(currentNode, videoSecond);
        }

    }


    /**
     * 更新课程进度
     */
    private void updateProgress() {
        // Reports the classroom id, the tick count in videoProgress and the current knowledge id.
        // The response and any error are ignored.
        ClassNodeData.DataDTO currentNode = getCurrentNode();
        HttpKit.updateProgress(classroomData.getData().getClassroom().getId(), videoProgress,
                currentNode.getSmartKnowledge().getId(), new SmartRequestCallback<HttpResponseBaseModel>() {
                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onResponse(HttpResponseBaseModel data) {
                    }
                });
    }

    /**
     * Both fields are set together in alertQuestion, so a non-null observable means the
     * subscription exists. Disposing an RxJava subscription again has no effect, so calling this
     * twice is harmless.
     */
    private void cancelQuestionTimer() {
        if (countdownObservable != null) {
            questionTimer.dispose();
        }
    }


    /**
     * Resets per-node state before playing. It stops PPT audio, clears saved resume positions,
     * stops any script and recording, cancels the question timer, lets the node alert again and
     * clears the board. It then starts the video, reports progress and prefetches.
     */
    private void startVideo() {
        // Stops any PPT audio still playing from the previous node before the new video begins.
        AudioHelpers.me().stop();
        alertedNode = null;
        orignPPTVideoPosition = 0;
        orignTeacherVideoPosition = 0;
        stopProcessScript();
        isClassing = true;
        // Stops any recording still running from a question on the previous node, so it does not
        // go on into the new one.
        SmartInstanceManager.getInstance().getSkEgnManager().stopRecord();
        cancelQuestionTimer();
        pptCanvasView.clearCanvas();
        // VideoView queues start until the new path is prepared, so this can follow setVideoPath
        // directly.
        teacherVideo.start();
        updateProgress();
        downloadAfter();
        setProgressText();
    }

    /**
     * Prefetches the teacher videos for the current node and the next two; for example position 4
     * fetches nodes 4, 5 and 6. Indexes past the end return null and are skipped.
     */
    private void downloadAfter() {
        for (int i = playPosition; i < playPosition + 3; i++) {
            ClassNodeData.DataDTO node = getCurrentNodeWithIndex(i);
            if (node != null) {
                String currentNodeVideoUrl = node.getVideoUrl();
                if (!TextUtils.isEmpty(currentNodeVideoUrl)) {
                    downloadVideoFile(currentNodeVideoUrl, i);
                }
            }
        }
    }

    /**
     * Gives the cache file for a node's video; the name depends only on the classroom id and the
     * node index.
     */
    private File getVideoLocalFile(int playPosition) {
        File cacheDir = this.getCacheDir();
        return new File(cacheDir, getVideoLocalName(playPosition));
    }

    private String getVideoLocalName(int playPosition) {
        // For example classroom 812, node 3 gives "812_video_3.mp4" followed by the fixed suffix.
        // Because the name uses the index, not the URL, a cached file is reused for any node that
        // lands on that index.
        return classroomData.getData().getClassroom().getId() + "_" + "video" + "_" + playPosition + ".mp4" + ".agora_convert" + ".mp4";
    }

    /**
     * A cached video counts as present as soon as the file exists.
     */
    private boolean hasLocalVideo(int playPosition) {
        File cacheDir = this.getCacheDir();
        File cacheFile = new File(cacheDir, getVideoLocalName(playPosition));
        return cacheFile.exists();
    }

    /**
     * Downloads a node's video into the cache unless the file is already there. The URL gets the
     * fixed suffix appended, and both results are ignored, so a failed prefetch is simply missing
     * later and onVideoCompletionNext streams the video.
     */
    private void downloadVideoFile(String videoUrl, int playIndex) {
        if (hasLocalVideo(playIndex)) {
            return;
        }
        HttpKit.downloadVideo(GlideHelpers.fillHost(videoUrl + ".agora_convert" + ".mp4"), this.getCacheDir().getAbsolutePath(), getVideoLocalName(playIndex), new HttpKit.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {

            }

            @Override
            public void onDownloadFail() {

            }
        });
    }


    /**
     * 清除课程进度
     */
    private void clearProgress() {
        // The key has the form "<classId>localProgress<coursewareId>", the same one
        // saveClassProgress writes and resumeClassProgress reads.
        int coursewareId = classroomData.getData().getClassroom().getCoursewareId();
        int classId = classroomData.getData().getClassroom().getId();
        ACache.get(OfflineClassroomActivity.this).remove(classId + "localProgress" + coursewareId);
    }

    /**
     * 下课
     */
    private void classOver() {
        // Stops both videos and the script and removes the timer's saved second and minute values.
        // isClassOver then keeps onVideoCompletionNext from ending the class a second time. If the
        // server accepts, the cached zip, local progress and class marker are deleted before the
        // dialog. On error only the dialog appears, and progress is kept.
        pptVideoView.pause();
        teacherVideo.pause();
        pptVideoView.stopPlayback();
        teacherVideo.stopPlayback();
        stopProcessScript();
        ACache.get(OfflineClassroomActivity.this).remove(classroomData.getData().getClassroom().getId() + "second");
        ACache.get(OfflineClassroomActivity.this).remove(classroomData.getData().getClassroom().getId() + "minute");
        isClassOver = true;
        HttpKit.classOver("" + classroomData.getData().getClassroom().getId(), new SmartRequestCallback<HttpResponseBaseModel>() {
            @Override
            public void onResponse(HttpResponseBaseModel model) {
                File file = new File(getCacheDir(), new File(zipDataPackage).getName());
                if (file.exists()) {
                    file.delete();
                }
                SoundHelper.classOver(OfflineClassroomActivity.this);
                clearProgress();
                ACache.get(OfflineClassroomActivity.this).remove("classId_" + classroomData.getData().getClassroom().getId());
                showClassOverAlert();
            }

            @Override
            public void onError(Exception e) {
                showClassOverAlert();
            }
        });
    }

    /**
     * The only button finishes the activity.
     */
    private void showClassOverAlert() {
        new AlertDialog.Builder(OfflineClassroomActivity.this).setMessage("已下课！快去课后复习、抽奖、获得更多星星兑换礼物吧。").setPositiveButton("退出教室", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).show();

    }

    /**
     * Called on every polling tick from the background thread. It copies the node index, tick
     * count and PPT media positions into localClassProgress, which already carries the current PPT
     * image, audio and video URLs, and caches it under the classroom and courseware key.
     */
    private void saveClassProgress() {
        localClassProgress.setPlayPosition(playPosition);
        localClassProgress.setVideoProgress(videoProgress);
        localClassProgress.setPptAudioProgress(pptAudioProgress);
        localClassProgress.setPptVideoProgress(pptVideoProgress);
        int coursewareId = classroomData.getData().getClassroom().getCoursewareId();
        int classId = classroomData.getData().getClassroom().getId();
        ACache.get(OfflineClassroomActivity.this).put(classId + "localProgress" + coursewareId, localClassProgress);
    }

    /**
     * Restores the saved node index, using 0 when it no longer fits the node list. It also turns
     * the time since the last heartbeat into seconds for the class timer and shows the saved PPT
     * image if that file still exists. Without saved progress nothing changes.
     */
    private LocalClassProgress resumeClassProgress() {
        int coursewareId = classroomData.getData().getClassroom().getCoursewareId();
        int classId = classroomData.getData().getClassroom().getId();
        LocalClassProgress savedProgress = (LocalClassProgress) ACache.get(OfflineClassroomActivity.this).getAsObject(classId + "localProgress" + coursewareId);
        if (savedProgress != null) {
            playPosition = savedProgress.getPlayPosition();
            if (playPosition >= playNodes.size()) {
                playPosition = 0;
            }
            Object classTime = ACache.get(OfflineClassroomActivity.this).getAsObject("classroomDate");
            if (classTime != null) {
                // "classroomDate" is the heartbeat written on each tick; for example one written
                // 90,500 ms ago stores 90. The cast to int applies before the division.
                long lastHeartbeat = Long.parseLong(classTime.toString());
                long elapsed = System.currentTimeMillis() - lastHeartbeat;
                ACache.get(countDownTextView.getContext()).put(classroomData.getData().getClassroom().getId() + "second", (int) elapsed / 1000);
            }
            if (savedProgress.getCurrentPPTImageUrl() != null) {
                String currentPPTImageUrl = savedProgress.getCurrentPPTImageUrl();
                if (new File(currentPPTImageUrl).exists()) {
                    GlideHelpers.rounded(pptImageView, currentPPTImageUrl, 16);
                    localClassProgress.setCurrentPPTImageUrl(currentPPTImageUrl);
                } else {
                    showFirstPPTImage();
                }
            } else {
                showFirstPPTImage();
            }


        }
        return savedProgress;
    }

    /**
     * Integer division already drops the fraction for non-negative positions, so 29999 ms gives
     * 29.
     */
    private int getCurrentVideoSecond() {
        return (int) Math.floor(teacherVideo.getCurrentPosition() / 1000);
    }

    /**
     * Loads the user, then enters the class with the plan id, the plan type and a new random UUID
     * for each entry. On success it stores the classroom data, starts the polling thread and calls
     * loading. A failed request at either step shows the retry dialog.
     */
    private void processVideo() {
        progressBar.setProgress(50);
        HttpKit.getMeInfo(new SmartRequestCallback<MeInfoData>() {
            @Override
            public void onResponse(MeInfoData meInfoData) {
                OfflineClassroomActivity.this.meInfoData = meInfoData;
                HttpKit.enterClass("" + planId, "" + planType, UUID.randomUUID().toString(), new SmartRequestCallback<ClassroomData>() {
                    @Override
                    public void onResponse(ClassroomData data) {
                        // Code 80013 shows the server's message with a single button that finishes
                        // the activity. Code 30026 only shows a toast and leaves the loading
                        // screen up.
                        if (data.getCode() == 80013) {
                            new AlertDialog.Builder(OfflineClassroomActivity.this).setMessage(data.getMessage()).setNegativeButton("退出教室", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).show();
                        } else if (data.getCode() == 30026) {
                            ToastUtils.showShort("登录信息异常!");
                        } else {
                            classroomData = data;
                            pptImageList = data.getData().getImageList();
                            progressBar.setProgress(60);
                            // Polls every 800 ms until the activity is destroyed. While the
                            // teacher video plays it drives question, script and rank triggers on
                            // the UI thread and saves progress. Any exception is swallowed and
                            // polling resumes.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    //子线程代码
                                    while (!isDestroyed()) {
                                        try {
                                            while (!isDestroyed()) {
                                                if (teacherVideo.isPlaying()) {
                                                    final int videoSecond = getCurrentVideoSecond();
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            updateVideoFrame(videoSecond);
                                                        }
                                                    });

                                                    // Rewrites the "classId_<id>" marker on every tick;
                                                    // classOver removes it once the server accepts.
                                                    int id = classroomData.getData().getClassroom().getId();
                                                    ACache.get(OfflineClassroomActivity.this).put("classId_" + id, id);
                                                    // PPT video and audio positions are saved in whole
                                                    // seconds.
                                                    pptVideoProgress = (int) Math.floor(pptVideoView.getCurrentPosition() / 1000);
                                                    pptAudioProgress = (int) Math.floor(AudioHelpers.me().getPosition() / 1000);
                                                    videoProgress++;
                                                    saveClassProgress();
                                                    // Heartbeat that resumeClassProgress uses to work
                                                    // out how long the class was away.
                                                    long date = System.currentTimeMillis();
                                                    ACache.get(OfflineClassroomActivity.this).put("classroomDate", date);
                                                }
                                                // The sleep is outside the isPlaying check, so while
                                                // the video is paused or not yet started the loop
                                                // only waits.
                                                SystemClock.sleep(800);
                                            }
                                        } catch (Exception exception) {

                                        }
                                    }
                                }
                            });
                            thread.start();
                            // The poller is already running, but it does nothing until loading and
                            // initClassNodes start the teacher video.
                            loading(data);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        showNetErrorDialog();
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                showNetErrorDialog();
            }
        });


    }


    /**
     * Fetches the ranking for the current node and queues each student's spoken ranking audio.
     * When the playlist ends, it moves to the next node and hides the layer. It shows the rank
     * page with the first star-rank entry, and that list must have at least one entry. Errors are
     * ignored, so the node then moves on only when its video completes.
     */
    private void loadRank() {
        ClassNodeData.DataDTO currentNode = getCurrentNode();
        HttpKit.getRankData(classroomData.getData().getClassroom().getId(), getCurrentNodeType(currentNode), new SmartRequestCallback<ClassRankData>() {
            @Override
            public void onResponse(ClassRankData rankData) {
                List<ClassRankData.DataDTO.StudentRankingDTO> studentRanking = rankData.getData().getStudentRanking();
                List<String> list = new ArrayList<>();
                for (ClassRankData.DataDTO.StudentRankingDTO studentRankingDTO : studentRanking) {
                    String ttsUrl = GlideHelpers.fillHost(studentRankingDTO.getTtsPath());
                    list.add(ttsUrl);
                }
                AudioHelpers.me().setPlayList(list);
                AudioHelpers.me().playList(new AudioHelpers.OnPlayCompletion() {
                    @Override
                    public void onCompletion() {
                        onVideoCompletionNext(true, true);
                        hideQuestion();
                    }
                });
                alertQuestionLayer.setVisibility(View.VISIBLE);
                questionPager.setCurrentItem(QUESTION_TAG_RANK_VIEW_INDEX, false);
                List<ClassRankData.DataDTO.StarRankDTO> starRank = rankData.getData().getStarRank();
                ClassRankData.DataDTO.StarRankDTO starRankDTO = starRank.get(0);
                if (starRankDTO != null) {
                    rankView.showRank(starRankDTO);
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });

    }

    /**
     * Loads the node list and restores the saved position. It then builds one debug entry per
     * node, plus a close label, and makes sure the current node's video is in the cache before
     * starting it. It also sets the teacher video's completion and error listeners. A failed
     * request or download shows the retry dialog.
     */
    private void initClassNodes(int classId) {
        HttpKit.getNodesData("" + classId, new SmartRequestCallback<ClassNodeData>() {
            @Override
            public void onResponse(ClassNodeData classNodeData) {
                showFirstPPTImage();
                playNodes = classNodeData.getData();
                resumeClassProgress();
                testLayerList.removeAllViews();
                for (int i = 0; i < playNodes.size(); i++) {
                    ClassNodeData.DataDTO node = getCurrentNodeWithIndex(i);
                    String title = node.getSmartKnowledge().getTitle();
                    ClassNodeData.DataDTO.QuestionDTO question = node.getQuestion();
                    StringBuffer stringBuffer = new StringBuffer();
                    if (node.isPkRank()) {
                        stringBuffer.append("[PK节点]");
                    } else if (node.isKaichang()) {
                        stringBuffer.append("[开场节点]");
                    } else if (node.isEndRank()) {
                        stringBuffer.append("[结束排行]");
                    } else {
                        stringBuffer.append("[讲课节点]");
                    }
                    // The knowledge title is added to the debug label only for nodes that have a
                    // question.
                    if (question != null) {
                        stringBuffer.append(title);
                    }
                    debugListView(i, stringBuffer);
                }
                TextView textView = new TextView(OfflineClassroomActivity.this);
                textView.setText("关闭");
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.WHITE);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        debugLayer.setVisibility(View.GONE);
                    }
                });
                testLayerList.addView(textView);
                String videoLocalName = getVideoLocalName(playPosition);
                // The video starts only after its download succeeds. A failed download offers a
                // retry.
                if (!hasLocalVideo(playPosition)) {
                    HttpKit.downloadVideo(GlideHelpers.fillHost(getCurrentNodeWithIndex(playPosition).getVideoUrl()), OfflineClassroomActivity.this.getCacheDir().getAbsolutePath(), videoLocalName, new HttpKit.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(String path) {
                            File file = new File(getCacheDir(), videoLocalName);
                            teacherVideo.setVideoPath(file.getAbsolutePath());
                            startVideoDelay();
                        }

                        @Override
                        public void onDownloadFail() {
                            showNetErrorDialog();
                        }
                    });
                } else {
                    File file = new File(getCacheDir(), videoLocalName);
                    teacherVideo.setVideoPath(file.getAbsolutePath());
                    startVideoDelay();
                }
                // Each finished teacher video moves forward one node without marking any node
                // invalid.
                teacherVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        onVideoCompletionNext(true, true);
                    }
                });
                teacherVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning false leaves the error unhandled, so VideoView's default error
                        // handling applies.
                        return false;
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                showNetErrorDialog();
            }
        });
    }

    /**
     * Hides the loading screen and compares the scheduled start with the current time. A start
     * more than 30 minutes away in either direction ends the class at once; for example 45 minutes
     * late gives 2,700,000 ms, over the 1,800,000 limit. A future start counts down first; a past
     * start within the limit plays at once.
     */
    private void startVideoDelay() {
        loadingFrame.setVisibility(View.GONE);
        long startTime = classroomData.getData().getStartTime() - System.currentTimeMillis();
        long abs = Math.abs(startTime);
        if (abs > 1000 * 60 * 30) {
            classOver();
            return;
        }
        if (startTime > 0) {
            // For example, a start 2 minutes ahead counts down 120,000 ms before the class timer
            // and the video begin.
            countDownTextView.startCountDown(startTime, new CountDownTextView.OnFinishListener() {
                @Override
                public void onFinish() {
                    countTimerTextView.startCount(classroomData.getData().getClassroom().getId());
                    startVideo();
                }
            });
        } else {
            countTimerTextView.startCount(classroomData.getData().getClassroom().getId());
            startVideo();
        }
    }

    /**
     * Adds a button for node i to the debug list, tagged with its index.
     */
    private void debugListView(int i, StringBuffer stringBuffer) {
        Button itemButton = (Button) View.inflate(this, R.layout.question_item, null);
        itemButton.setText("(" + i + ")" + stringBuffer.toString());
        itemButton.setTag(i);
        itemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer tag = (Integer) v.getTag();
                // Subtracts one because onVideoCompletionNext adds one; tapping "(5)" sets 4 and
                // then plays node 5.
                playPosition = tag - 1;
                onVideoCompletionNext(true, true);
                debugLayer.setVisibility(View.GONE);

                // Resets the pushed flags of the newly current node's follow questions so they can
                // fire again after the jump.
                List<ClassNodeData.DataDTO.FollowQuestionsDTO> followQuestions = getCurrentNode().getFollowQuestions();
                for (int j = 0; j < followQuestions.size(); j++) {
                    ClassNodeData.DataDTO.FollowQuestionsDTO followQuestionsDTO = followQuestions.get(j);
                    followQuestionsDTO.getFollowQuestion().setPushed(false);
                }

            }
        });
        testLayerList.addView(itemButton);
    }

    /**
     * Stops whatever the old node left running: PPT video, questions, audio and script. It then
     * moves playPosition and plays the new node from the cache if present, otherwise by streaming.
     * With next true it moves one node; with next false it moves two. With nextValid false the
     * node after the new one is marked invalid. For example, a correct answer at node 3 plays 4
     * and marks 5; later, 5 is skipped and 6 plays. A wrong answer jumps to 5.
     */
    private void onVideoCompletionNext(boolean next, boolean nextValid) {
        pptVideoView.pause();
        pptVideoLayer.setVisibility(View.GONE);
        hideQuestion();
        AudioHelpers.me().stop();
        if (pushScriptThread != null) {
            // Only done when a script thread exists, so a node without a script has no flag to
            // clear.
            pushedScript = false;
            stopProcessScript();
        }
        if (next) {
            playPosition++;
            if (!nextValid) {
                ClassNodeData.DataDTO skippedNode = getCurrentNodeWithIndex(playPosition + 1);
                if (skippedNode != null) {
                    skippedNode.setInvalid(true);
                }
            }
        } else {
            playPosition += 2;
        }
        ClassNodeData.DataDTO currentNodeWithIndex = getCurrentNodeWithIndex(playPosition);
        // Running past the last node ends the class, once.
        if (currentNodeWithIndex == null) {
            if (!isClassOver) {
                classOver();
            }
            return;
        }
        // An invalid node is skipped by recursing one step further; several invalid nodes in a row
        // are skipped the same way.
        if (currentNodeWithIndex.isInvalid()) {
            onVideoCompletionNext(true, true);
            return;
        }
        File cacheVideoFile = getVideoLocalFile(playPosition);
        if (cacheVideoFile.exists()) {
            teacherVideo.setVideoPath(cacheVideoFile.getAbsolutePath());
        } else {
            currentNodeWithIndex = getCurrentNodeWithIndex(playPosition);
            if (currentNodeWithIndex != null) {
                String videoUrl = currentNodeWithIndex.getVideoUrl();
                teacherVideo.setVideoPath(GlideHelpers.fillHost(videoUrl));
            }
        }
        startVideo();
    }


    /**
     * Stops the class timer, camera preview, teacher video, script and PPT audio, then releases
     * the audio helper and stops the recorder. The polling thread ends on its own once isDestroyed
     * returns true.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countTimerTextView != null) {
            countTimerTextView.stopCount();
        }
        CameraUtils.stopPreview();
        stopProcessVideo();
        stopProcessScript();
        AudioHelpers.me().stop();
        if (pptVideoView != null) {
            pptVideoView.pause();
        }
        AudioHelpers.me().release();
        SmartSTRecorderManager.me().stopRecord();
    }

    /**
     * The first onResume happens before the permission result, when neither flag is set yet.
     * Afterwards it restarts the camera preview and, if the class was paused, resumes with a seek
     * to the saved positions.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mCameraRequested) {
            CameraUtils.startPreview();
        }
        if (isPause) {
            resumeClassroom(true);
        }
    }

    /**
     * Does nothing before the views exist.
     */
    private void stopProcessVideo() {
        if (teacherVideo != null) {
            teacherVideo.pause();
            stopProcessScript();
        }
    }

    /**
     * Only when both permissions are granted does it set the layout, show the loading screen, load
     * sounds, build the views and start the class and camera preview. If either is denied, none of
     * this happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            if (hasPermissions()) {
                mCameraRequested = true;
                setContentView(R.layout.activity_offline_classroom);
                loadingFrame = findViewById(R.id.loadingView);
                loadingFrame.setVisibility(View.VISIBLE);
                screenDensity = getScreenDensity(this);
                SoundHelper.load(this);
                initView();
                CameraUtils.startPreview();
            }
        }
    }

    /**
     * Back asks for confirmation through the same dialog as the close button.
     */
    @Override
    public void onBackPressed() {
        closeClassroom();
    }

    /**
     * Only the positive button finishes; cancelling does nothing.
     */
    private void closeClassroom() {
        new AlertDialog.Builder(this).setMessage("确定要退出教室吗?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setPositiveButton("退出教室", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).show();
    }

    /**
     * Each time the activity leaves the foreground, the class is paused and positions are saved;
     * onResume then restores them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pauseClassroom(true);
    }
}
