/*
 * Models one classroom response as plain objects for fastjson: a top-level state string plus a
 * single DataDTO that nests the classroom record, the students, images, knowledge nodes, questions
 * and script-file entries, with follow-up questions hanging off each script file. Binding runs
 * top-down: fastjson builds each object and fills it from the JSON keys named in the @JSONField
 * annotations, recursing into the nested static classes and list element types. Nothing here
 * validates, links or computes values; apart from one toString, every method reads or writes a
 * single field. A missing key leaves the Java default (null, 0, 0.0 or false), so callers must
 * treat those defaults as "absent or zero".
 */
package com.elrolix.iqikai.aiclass.offlineclassroom;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Overrides the base type's state accessors, so a read or write of state through a base-typed
 * reference uses the field declared in this class rather than any state the base might hold.
 */
public class ClassroomData extends HttpResponseBaseModel {
    /**
     * Kept as a raw String; no method here compares it against success codes, so callers must
     * check it themselves before trusting data.
     */
    @JSONField(name = "state")
    private String state;

    /**
     * Stays null when the response has no data key, so every DataDTO getter call needs a null
     * check on this first.
     */
    @JSONField(name = "data")
    private DataDTO data;

    /**
     * Hands back the same DataDTO instance that fastjson filled, so a change made through it is
     * seen by every other holder of this response.
     */
    public DataDTO getData() {
        return data;
    }

    /**
     * Replaces the whole nested object at once; nothing is merged, so values in the previous
     * DataDTO are not carried over.
     */
    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * The override returns this class's own field, which fastjson fills from the state key.
     */
    @Override
    public String getState() {
        return state;
    }

    /**
     * Writing through this override updates only the field declared here, since the body never
     * calls the base implementation.
     */
    @Override
    public void setState(String state) {
        this.state = state;
    }

    /**
     * Payload object that groups the teacher, timing, archive and classroom data with five lists:
     * students, images, knowledge nodes, questions and script files. Its fields are independent;
     * no method cross-references one list against another, so any matching by id is left to
     * callers.
     */
    public static class DataDTO {
        /**
         * Null when the key is missing; no default name is substituted.
         */
        @JSONField(name = "teacherName")
        private String teacherName;
        /**
         * A primitive int, so a missing key and a real count of zero both read as 0 and cannot be
         * told apart.
         */
        @JSONField(name = "teacherFlowersCount")
        private int teacherFlowersCount;
        /**
         * Kept exactly as the server sent it; no date parsing happens here, so callers must parse
         * it themselves before comparing.
         */
        @JSONField(name = "lastZipTime")
        private String lastZipTime;
        /**
         * A long rather than a string, so it can be compared or subtracted directly: with
         * startTime 1000 and nowDate 4000, a caller gets 3000 in whatever unit the server uses.
         * Both default to 0 when absent, which would make that difference misleading.
         */
        @JSONField(name = "nowDate")
        private long nowDate;
        /**
         * Note that ClassroomDTO also has a startTime, but as a String; the two are separate
         * fields from different JSON objects and are not kept in sync.
         */
        @JSONField(name = "startTime")
        private long startTime;
        private String zipFile;

        /**
         * A single nested object rather than a list, so it holds at most one classroom record per
         * response.
         */
        @JSONField(name = "classroom")
        private ClassroomDTO classroom;
        /**
         * Null, not empty, when the key is absent, so iterate only after a null check; order and
         * duplicates are kept as received.
         */
        @JSONField(name = "students")
        private List<StudentsDTO> students;
        /**
         * Element type is ImageListDTO; the list is left null if the key is missing.
         */
        @JSONField(name = "imageList")
        private List<ImageListDTO> imageList;
        /**
         * Held in server order; no sorting by the rank field inside each element takes place here.
         */
        @JSONField(name = "knowledgeList")
        private List<KnowledgeListDTO> knowledgeList;
        /**
         * Each element is a QuestionListDTO; these are separate from the follow-up questions
         * nested under scriptFileList, which use a different class.
         */
        @JSONField(name = "questionList")
        private List<QuestionListDTO> questionList;
        /**
         * Each element can carry its own nested list of follow-up questions, giving a three-level
         * tree: script file, follow-up entry, follow-up question.
         */
        @JSONField(name = "scriptFileList")
        private List<ScriptFileListDTO> scriptFileList;

        /**
         * Returns the unparsed string; no format is checked.
         */
        public String getLastZipTime() {
            return lastZipTime;
        }

        public void setLastZipTime(String lastZipTime) {
            this.lastZipTime = lastZipTime;
        }

        /**
         * Returns 0 if the key was absent, because long fields start at 0.
         */
        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        /**
         * Returns the live list field itself, so adding or removing elements through it changes
         * this DataDTO's contents.
         */
        public List<KnowledgeListDTO> getKnowledgeList() {
            return knowledgeList;
        }

        public void setKnowledgeList(List<KnowledgeListDTO> knowledgeList) {
            this.knowledgeList = knowledgeList;
        }

        /**
         * Null when the response had no classroom object.
         */
        public ClassroomDTO getClassroom() {
            return classroom;
        }

        public void setClassroom(ClassroomDTO classroom) {
            this.classroom = classroom;
        }

        /**
         * Like the other list getters, gives back the stored reference, which may be null.
         */
        public List<ImageListDTO> getImageList() {
            return imageList;
        }

        public void setImageList(List<ImageListDTO> imageList) {
            this.imageList = imageList;
        }

        /**
         * Returns 0 if the key was missing, the same value as a real zero.
         */
        public long getNowDate() {
            return nowDate;
        }

        public void setNowDate(long nowDate) {
            this.nowDate = nowDate;
        }

        /**
         * The returned list is the one stored here, so sorting it in place reorders this DataDTO's
         * students too.
         */
        public List<StudentsDTO> getStudents() {
            return students;
        }

        public void setStudents(List<StudentsDTO> students) {
            this.students = students;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        /**
         * Zero covers both "no flowers" and "key absent".
         */
        public int getTeacherFlowersCount() {
            return teacherFlowersCount;
        }

        public void setTeacherFlowersCount(int teacherFlowersCount) {
            this.teacherFlowersCount = teacherFlowersCount;
        }

        /**
         * May be null; callers that loop must guard against that.
         */
        public List<QuestionListDTO> getQuestionList() {
            return questionList;
        }

        public void setQuestionList(List<QuestionListDTO> questionList) {
            this.questionList = questionList;
        }

        /**
         * The stored list is shared with the caller; replacing it requires the setter.
         */
        public List<ScriptFileListDTO> getScriptFileList() {
            return scriptFileList;
        }

        public void setScriptFileList(List<ScriptFileListDTO> scriptFileList) {
            this.scriptFileList = scriptFileList;
        }

        /**
         * Read back under the key derived from this accessor pair, since the field carries no
         * annotation.
         */
        public String getZipFile() {
            return zipFile;
        }

        public void setZipFile(String zipFile) {
            this.zipFile = zipFile;
        }

        /**
         * One entry of scriptFileList. Its fields are declared after the first accessor pair;
         * declaration order has no effect on binding, which goes by the annotation names.
         */
        public static class ScriptFileListDTO {
            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            /**
             * The key names match those of the accessor pair above, which reads and writes this
             * field.
             */
            @JSONField(name = "fileName")
            private String fileName;
            /**
             * A primitive int, so an absent length reads as 0.
             */
            @JSONField(name = "videoLength")
            private int videoLength;
            @JSONField(name = "creationTime")
            private String creationTime;
            @JSONField(name = "videoType")
            private String videoType;
            /**
             * Stored as an int rather than a boolean, so any test on it compares numeric values
             * chosen by the server; nothing here maps it to true or false.
             */
            @JSONField(name = "isVideoBad")
            private int isVideoBad;
            /**
             * Bound to the key spelled babDetectTime exactly; JSON using any other spelling would
             * leave this null.
             */
            @JSONField(name = "babDetectTime")
            private String babDetectTime;
            /**
             * Defaults to 0 when absent; no relation to videoLength is enforced.
             */
            @JSONField(name = "questionTime")
            private int questionTime;
            /**
             * Only a number; no method here looks it up in knowledgeList, so resolving it to a
             * node is up to callers.
             */
            @JSONField(name = "knowledgeId")
            private int knowledgeId;
            @JSONField(name = "videoPath")
            private String videoPath;
            @JSONField(name = "badReason")
            private String badReason;
            @JSONField(name = "pptNumber")
            private int pptNumber;
            /**
             * Identifier of this script-file entry; follow-up entries below carry their own
             * separate id fields.
             */
            @JSONField(name = "id")
            private int id;
            @JSONField(name = "videoScript")
            private String videoScript;
            /**
             * KnowledgeListDTO has a field under the same key, but the two are stored
             * independently and never compared here.
             */
            @JSONField(name = "superiorTemplate")
            private int superiorTemplate;
            /**
             * Null when the key is absent; each element is a VideoFollowQuestionListDTO that wraps
             * one FollowQuestionDTO.
             */
            @JSONField(name = "videoFollowQuestionList")
            private List<VideoFollowQuestionListDTO> videoFollowQuestionList;
            public int getVideoLength() {
                return videoLength;
            }

            public void setVideoLength(int videoLength) {
                this.videoLength = videoLength;
            }

            public String getCreationTime() {
                return creationTime;
            }

            public void setCreationTime(String creationTime) {
                this.creationTime = creationTime;
            }

            public String getVideoType() {
                return videoType;
            }

            public void setVideoType(String videoType) {
                this.videoType = videoType;
            }

            /**
             * Returns the raw int; 0 is also what a missing key gives.
             */
            public int getIsVideoBad() {
                return isVideoBad;
            }

            public void setIsVideoBad(int isVideoBad) {
                this.isVideoBad = isVideoBad;
            }

            public String getBabDetectTime() {
                return babDetectTime;
            }

            public void setBabDetectTime(String babDetectTime) {
                this.babDetectTime = babDetectTime;
            }

            public int getQuestionTime() {
                return questionTime;
            }

            public void setQuestionTime(int questionTime) {
                this.questionTime = questionTime;
            }

            public int getKnowledgeId() {
                return knowledgeId;
            }

            public void setKnowledgeId(int knowledgeId) {
                this.knowledgeId = knowledgeId;
            }

            public String getVideoPath() {
                return videoPath;
            }

            public void setVideoPath(String videoPath) {
                this.videoPath = videoPath;
            }

            public String getBadReason() {
                return badReason;
            }

            public void setBadReason(String badReason) {
                this.badReason = badReason;
            }

            public int getPptNumber() {
                return pptNumber;
            }

            public void setPptNumber(int pptNumber) {
                this.pptNumber = pptNumber;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getVideoScript() {
                return videoScript;
            }

            public void setVideoScript(String videoScript) {
                this.videoScript = videoScript;
            }

            public int getSuperiorTemplate() {
                return superiorTemplate;
            }

            public void setSuperiorTemplate(int superiorTemplate) {
                this.superiorTemplate = superiorTemplate;
            }

            /**
             * Returns the stored list reference, so edits through it are visible from this entry.
             */
            public List<VideoFollowQuestionListDTO> getVideoFollowQuestionList() {
                return videoFollowQuestionList;
            }

            public void setVideoFollowQuestionList(List<VideoFollowQuestionListDTO> videoFollowQuestionList) {
                this.videoFollowQuestionList = videoFollowQuestionList;
            }

            /**
             * One follow-up entry for a script file, holding position data plus a nested question
             * object. Its own id, questionId and the nested question's id are three separate
             * fields that nothing here keeps consistent.
             */
            public static class VideoFollowQuestionListDTO {


                /**
                 * Bound to the key vid; no method checks it against the enclosing script file's
                 * id.
                 */
                @JSONField(name = "vid")
                private int vid;
                /**
                 * Only a start and a duration are stored; any end point is left to callers, for
                 * example a start of 12 and a duration of 5 adding up to 17.
                 */
                @JSONField(name = "popupDurationSec")
                private int popupDurationSec;
                /**
                 * A String, unlike videoType on the script-file entry, which is also a String but
                 * bound to a different key; the two are filled separately.
                 */
                @JSONField(name = "videoTypeSrt")
                private String videoTypeSrt;
                /**
                 * No method checks this against followQuestion.getId(), so the two can disagree if
                 * the server sends different values.
                 */
                @JSONField(name = "questionId")
                private int questionId;
                @JSONField(name = "popupStartSec")
                private int popupStartSec;
                /**
                 * Kept as the raw string; the nested question has its own created value under a
                 * different key.
                 */
                @JSONField(name = "createTime")
                private String createTime;
                /**
                 * Null when the key is absent, so callers must check it before reading question
                 * fields.
                 */
                @JSONField(name = "followQuestion")
                private FollowQuestionDTO followQuestion;
                /**
                 * Annotated with the exact key qType; the accessors use the capitalised form
                 * getQType and setQType.
                 */
                @JSONField(name = "qType")
                private int qType;
                @JSONField(name = "id")
                private int id;
                @JSONField(name = "nodeId")
                private int nodeId;

                public int getVid() {
                    return vid;
                }

                public void setVid(int vid) {
                    this.vid = vid;
                }

                public int getPopupDurationSec() {
                    return popupDurationSec;
                }

                public void setPopupDurationSec(int popupDurationSec) {
                    this.popupDurationSec = popupDurationSec;
                }

                public String getVideoTypeSrt() {
                    return videoTypeSrt;
                }

                public void setVideoTypeSrt(String videoTypeSrt) {
                    this.videoTypeSrt = videoTypeSrt;
                }

                public int getQuestionId() {
                    return questionId;
                }

                public void setQuestionId(int questionId) {
                    this.questionId = questionId;
                }

                public int getPopupStartSec() {
                    return popupStartSec;
                }

                public void setPopupStartSec(int popupStartSec) {
                    this.popupStartSec = popupStartSec;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public FollowQuestionDTO getFollowQuestion() {
                    return followQuestion;
                }

                public void setFollowQuestion(FollowQuestionDTO followQuestion) {
                    this.followQuestion = followQuestion;
                }

                /**
                 * Returns 0 for a missing key.
                 */
                public int getQType() {
                    return qType;
                }

                public void setQType(int qType) {
                    this.qType = qType;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getNodeId() {
                    return nodeId;
                }

                public void setNodeId(int nodeId) {
                    this.nodeId = nodeId;
                }

                /**
                 * A question nested under a follow-up entry. It shares many keys with
                 * QuestionListDTO but is a separate class with fewer fields: it lacks titleSec,
                 * remark, answerList, rank, chineseTranslation and textbookGradeId, and adds
                 * ttsTitle. A change to one class does not carry over to the other.
                 */
                public static class FollowQuestionDTO {
                    @JSONField(name = "audioSrc")
                    private String audioSrc;
                    @JSONField(name = "awaitTime")
                    private int awaitTime;
                    @JSONField(name = "correctReward")
                    private int correctReward;
                    @JSONField(name = "coursewareId")
                    private int coursewareId;
                    @JSONField(name = "created")
                    private String created;
                    @JSONField(name = "fadeImage")
                    private String fadeImage;
                    @JSONField(name = "id")
                    private int id;
                    @JSONField(name = "isPhoneticSymbols")
                    private int isPhoneticSymbols;
                    @JSONField(name = "knowledgeId")
                    private int knowledgeId;
                    /**
                     * Annotated with the key qTts; its accessors are named getQTts and setQTts.
                     */
                    @JSONField(name = "qTts")
                    private String qTts;
                    /**
                     * A primitive int, so an unscored question and a missing key both read as 0.
                     */
                    @JSONField(name = "score")
                    private int score;
                    /**
                     * An int here, while the top-level response state is a String; they come from
                     * different JSON objects and are unrelated in this code.
                     */
                    @JSONField(name = "state")
                    private int state;
                    @JSONField(name = "subjectType")
                    private int subjectType;
                    @JSONField(name = "textbookId")
                    private int textbookId;
                    @JSONField(name = "textbookUnitId")
                    private int textbookUnitId;
                    @JSONField(name = "title")
                    private String title;
                    /**
                     * Exists only in this class; the list questions under DataDTO have no field
                     * for this key.
                     */
                    @JSONField(name = "ttsTitle")
                    private String ttsTitle;
                    /**
                     * Returned as a raw int; no enum or mapping is applied.
                     */
                    @JSONField(name = "type")
                    private int type;
                    @JSONField(name = "wrongReward")
                    private int wrongReward;

                    public String getAudioSrc() {
                        return audioSrc;
                    }

                    public void setAudioSrc(String audioSrc) {
                        this.audioSrc = audioSrc;
                    }

                    public int getType() {
                        return type;
                    }

                    public void setType(int type) {
                        this.type = type;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public String getTtsTitle() {
                        return ttsTitle;
                    }

                    public void setTtsTitle(String ttsTitle) {
                        this.ttsTitle = ttsTitle;
                    }

                    public int getSubjectType() {
                        return subjectType;
                    }

                    public void setSubjectType(int subjectType) {
                        this.subjectType = subjectType;
                    }

                    public int getAwaitTime() {
                        return awaitTime;
                    }

                    public void setAwaitTime(int awaitTime) {
                        this.awaitTime = awaitTime;
                    }

                    public int getKnowledgeId() {
                        return knowledgeId;
                    }

                    public void setKnowledgeId(int knowledgeId) {
                        this.knowledgeId = knowledgeId;
                    }

                    public int getScore() {
                        return score;
                    }

                    public void setScore(int score) {
                        this.score = score;
                    }

                    public int getCoursewareId() {
                        return coursewareId;
                    }

                    public void setCoursewareId(int coursewareId) {
                        this.coursewareId = coursewareId;
                    }

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    /**
                     * Returns the question's own int state, not the response state.
                     */
                    public int getState() {
                        return state;
                    }

                    public void setState(int state) {
                        this.state = state;
                    }

                    /**
                     * The reward fields are independent ints; nothing here adds or compares them.
                     */
                    public int getCorrectReward() {
                        return correctReward;
                    }

                    public void setCorrectReward(int correctReward) {
                        this.correctReward = correctReward;
                    }

                    public int getTextbookId() {
                        return textbookId;
                    }

                    public void setTextbookId(int textbookId) {
                        this.textbookId = textbookId;
                    }

                    public String getCreated() {
                        return created;
                    }

                    public void setCreated(String created) {
                        this.created = created;
                    }

                    public String getFadeImage() {
                        return fadeImage;
                    }

                    public void setFadeImage(String fadeImage) {
                        this.fadeImage = fadeImage;
                    }

                    public int getIsPhoneticSymbols() {
                        return isPhoneticSymbols;
                    }

                    public void setIsPhoneticSymbols(int isPhoneticSymbols) {
                        this.isPhoneticSymbols = isPhoneticSymbols;
                    }

                    public String getQTts() {
                        return qTts;
                    }

                    public void setQTts(String qTts) {
                        this.qTts = qTts;
                    }

                    public int getWrongReward() {
                        return wrongReward;
                    }

                    public void setWrongReward(int wrongReward) {
                        this.wrongReward = wrongReward;
                    }

                    public int getTextbookUnitId() {
                        return textbookUnitId;
                    }

                    public void setTextbookUnitId(int textbookUnitId) {
                        this.textbookUnitId = textbookUnitId;
                    }
                }
            }
        }

        /**
         * A question from the top-level questionList. It has no toString, equals or hashCode
         * override, so two instances with identical fields are still unequal and print only as
         * class name and hash.
         */
        public static class QuestionListDTO {
            @JSONField(name = "audioSrc")
            private String audioSrc;
            @JSONField(name = "type")
            private int type;
            @JSONField(name = "title")
            private String title;
            /**
             * A second title string beside title; the two are filled independently and either may
             * be null.
             */
            @JSONField(name = "titleSec")
            private String titleSec;
            @JSONField(name = "remark")
            private String remark;
            @JSONField(name = "subjectType")
            private int subjectType;
            @JSONField(name = "awaitTime")
            private int awaitTime;
            /**
             * The element type is left open, so fastjson fills it with generic JSON values and
             * callers must inspect or cast each element before use.
             */
            @JSONField(name = "answerList")
            private List<?> answerList;
            @JSONField(name = "knowledgeId")
            private int knowledgeId;
            @JSONField(name = "score")
            private int score;
            @JSONField(name = "coursewareId")
            private int coursewareId;
            /**
             * Only stored; the list holding these questions is not reordered by rank here.
             */
            @JSONField(name = "rank")
            private int rank;
            @JSONField(name = "id")
            private int id;
            @JSONField(name = "state")
            private int state;
            @JSONField(name = "correctReward")
            private int correctReward;
            @JSONField(name = "textbookId")
            private int textbookId;
            @JSONField(name = "created")
            private String created;
            @JSONField(name = "fadeImage")
            private String fadeImage;
            @JSONField(name = "isPhoneticSymbols")
            private int isPhoneticSymbols;
            /**
             * Null when absent; no fallback to title is applied.
             */
            @JSONField(name = "chineseTranslation")
            private String chineseTranslation;
            /**
             * Exists only on this question class; FollowQuestionDTO has no matching field.
             */
            @JSONField(name = "textbookGradeId")
            private int textbookGradeId;
            @JSONField(name = "qTts")
            private String qTts;
            @JSONField(name = "wrongReward")
            private int wrongReward;
            @JSONField(name = "textbookUnitId")
            private int textbookUnitId;



            public String getAudioSrc() {
                return audioSrc;
            }

            public void setAudioSrc(String audioSrc) {
                this.audioSrc = audioSrc;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getSubjectType() {
                return subjectType;
            }

            public void setSubjectType(int subjectType) {
                this.subjectType = subjectType;
            }

            public int getAwaitTime() {
                return awaitTime;
            }

            public void setAwaitTime(int awaitTime) {
                this.awaitTime = awaitTime;
            }

            /**
             * Returns the stored wildcard list; adding to it is not possible through List<?>
             * without a cast.
             */
            public List<?> getAnswerList() {
                return answerList;
            }

            public void setAnswerList(List<?> answerList) {
                this.answerList = answerList;
            }

            public int getKnowledgeId() {
                return knowledgeId;
            }

            public void setKnowledgeId(int knowledgeId) {
                this.knowledgeId = knowledgeId;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getCoursewareId() {
                return coursewareId;
            }

            public void setCoursewareId(int coursewareId) {
                this.coursewareId = coursewareId;
            }

            /**
             * Returns 0 for a missing rank, so several unranked questions would all compare equal.
             */
            public int getRank() {
                return rank;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public int getCorrectReward() {
                return correctReward;
            }

            public void setCorrectReward(int correctReward) {
                this.correctReward = correctReward;
            }

            public int getTextbookId() {
                return textbookId;
            }

            public void setTextbookId(int textbookId) {
                this.textbookId = textbookId;
            }

            public String getCreated() {
                return created;
            }

            public void setCreated(String created) {
                this.created = created;
            }

            public String getFadeImage() {
                return fadeImage;
            }

            public void setFadeImage(String fadeImage) {
                this.fadeImage = fadeImage;
            }

            public int getIsPhoneticSymbols() {
                return isPhoneticSymbols;
            }

            public void setIsPhoneticSymbols(int isPhoneticSymbols) {
                this.isPhoneticSymbols = isPhoneticSymbols;
            }

            public String getChineseTranslation() {
                return chineseTranslation;
            }

            public void setChineseTranslation(String chineseTranslation) {
                this.chineseTranslation = chineseTranslation;
            }

            public int getTextbookGradeId() {
                return textbookGradeId;
            }

            public void setTextbookGradeId(int textbookGradeId) {
                this.textbookGradeId = textbookGradeId;
            }

            public String getQTts() {
                return qTts;
            }

            public void setQTts(String qTts) {
                this.qTts = qTts;
            }

            public int getWrongReward() {
                return wrongReward;
            }

            public void setWrongReward(int wrongReward) {
                this.wrongReward = wrongReward;
            }

            public int getTextbookUnitId() {
                return textbookUnitId;
            }

            public void setTextbookUnitId(int textbookUnitId) {
                this.textbookUnitId = textbookUnitId;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getTitleSec() {
                return titleSec;
            }

            public void setTitleSec(String titleSec) {
                this.titleSec = titleSec;
            }
        }

        /**
         * One student record in DataDTO's students list. Boolean fields default to false and ints
         * to 0 when keys are missing, so a partial record looks like a student with every flag
         * off. There is no toString override, so logging an instance prints only the class name
         * and hash.
         */
        public static class StudentsDTO {
            @JSONField(name = "appLoginPlatform")
            private String appLoginPlatform;
            @JSONField(name = "address")
            private String address;
            @JSONField(name = "province")
            private String province;
            /**
             * A plain number; no method checks it against the classroom object's id.
             */
            @JSONField(name = "classroomId")
            private int classroomId;
            @JSONField(name = "fromRes")
            private int fromRes;
            @JSONField(name = "lastIp")
            private String lastIp;
            /**
             * Kept as a raw string; no date parsing is done.
             */
            @JSONField(name = "logged")
            private String logged;
            /**
             * Annotated with the key isLocked; its accessors are named isIsLocked and setIsLocked.
             */
            @JSONField(name = "isLocked")
            private boolean isLocked;
            @JSONField(name = "planId")
            private int planId;
            @JSONField(name = "id")
            private int id;
            @JSONField(name = "ttsTime")
            private int ttsTime;
            @JSONField(name = "totalStar")
            private int totalStar;
            /**
             * A boolean, so false stands for both "off" and "key missing".
             */
            @JSONField(name = "cameraStatus")
            private boolean cameraStatus;
            @JSONField(name = "microphoneStatus")
            private boolean microphoneStatus;
            @JSONField(name = "followStatus")
            private int followStatus;
            @JSONField(name = "created")
            private String created;
            /**
             * Bound to the key ename exactly; null if that key is absent.
             */
            @JSONField(name = "ename")
            private String ename;
            @JSONField(name = "ccId")
            private int ccId;
            @JSONField(name = "haveDeal")
            private boolean haveDeal;
            @JSONField(name = "district")
            private String district;
            @JSONField(name = "userType")
            private int userType;
            /**
             * A String here, while status on KnowledgeListDTO and ClassroomDTO is an int; values
             * are never converted between them.
             */
            @JSONField(name = "status")
            private String status;
            /**
             * Defaults to false when absent.
             */
            @JSONField(name = "giveFlowerStatus")
            private boolean giveFlowerStatus;
            /**
             * Stored as the raw string; no age is computed from it.
             */
            @JSONField(name = "birthday")
            private String birthday;
            @JSONField(name = "appLoginTime")
            private String appLoginTime;
            /**
             * An int count that reads as 0 both for none and for a missing key.
             */
            @JSONField(name = "numberCoursesAttended")
            private int numberCoursesAttended;
            @JSONField(name = "gender")
            private String gender;
            @JSONField(name = "city")
            private String city;
            @JSONField(name = "allocateTime")
            private String allocateTime;
            /**
             * A boolean flag kept apart from planId; no method ties the two together.
             */
            @JSONField(name = "autoPlan")
            private boolean autoPlan;
            @JSONField(name = "nameTts")
            private String nameTts;
            @JSONField(name = "vipLevel")
            private int vipLevel;
            @JSONField(name = "lastDeviceId")
            private String lastDeviceId;
            @JSONField(name = "nickname")
            private String nickname;
            /**
             * Defaults to 0; no relation to numberCoursesAttended is enforced.
             */
            @JSONField(name = "totalHour")
            private int totalHour;
            @JSONField(name = "channelId")
            private int channelId;
            @JSONField(name = "pinyinRealName")
            private String pinyinRealName;
            /**
             * Kept apart from totalStar; nothing here adds the two together.
             */
            @JSONField(name = "star")
            private int star;
            @JSONField(name = "inviteImageUrl")
            private String inviteImageUrl;
            /**
             * Held as a plain string, like the other contact and location fields; no formatting or
             * validation is applied.
             */
            @JSONField(name = "mobile")
            private String mobile;
            @JSONField(name = "avatar")
            private String avatar;
            /**
             * Independent of totalStar and star; all three are read straight from their own keys.
             */
            @JSONField(name = "totalScore")
            private int totalScore;
            /**
             * A separate field from id; the two are never compared here.
             */
            @JSONField(name = "userId")
            private int userId;
            @JSONField(name = "realname")
            private String realname;
            @JSONField(name = "createSource")
            private String createSource;
            @JSONField(name = "inviteCode")
            private String inviteCode;
            @JSONField(name = "logonSource")
            private int logonSource;
            @JSONField(name = "username")
            private String username;
            @JSONField(name = "activated")
            private String activated;


            public String getAppLoginPlatform() {
                return appLoginPlatform;
            }

            public void setAppLoginPlatform(String appLoginPlatform) {
                this.appLoginPlatform = appLoginPlatform;
            }

            public String getLastIp() {
                return lastIp;
            }

            public void setLastIp(String lastIp) {
                this.lastIp = lastIp;
            }

            public int getFromRes() {
                return fromRes;
            }

            public void setFromRes(int fromRes) {
                this.fromRes = fromRes;
            }

            public int getClassroomId() {
                return classroomId;
            }

            public void setClassroomId(int classroomId) {
                this.classroomId = classroomId;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getLogged() {
                return logged;
            }

            public void setLogged(String logged) {
                this.logged = logged;
            }

            /**
             * Accessor name doubles the is prefix because the field itself is named isLocked.
             */
            public boolean isIsLocked() {
                return isLocked;
            }

            public void setIsLocked(boolean isLocked) {
                this.isLocked = isLocked;
            }

            public int getPlanId() {
                return planId;
            }

            public void setPlanId(int planId) {
                this.planId = planId;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getTtsTime() {
                return ttsTime;
            }

            public void setTtsTime(int ttsTime) {
                this.ttsTime = ttsTime;
            }

            public int getTotalStar() {
                return totalStar;
            }

            public void setTotalStar(int totalStar) {
                this.totalStar = totalStar;
            }

            /**
             * Returns false both for a disabled camera status and for a missing key.
             */
            public boolean isCameraStatus() {
                return cameraStatus;
            }

            public void setCameraStatus(boolean cameraStatus) {
                this.cameraStatus = cameraStatus;
            }

            public boolean isMicrophoneStatus() {
                return microphoneStatus;
            }

            public void setMicrophoneStatus(boolean microphoneStatus) {
                this.microphoneStatus = microphoneStatus;
            }

            public int getFollowStatus() {
                return followStatus;
            }

            public void setFollowStatus(int followStatus) {
                this.followStatus = followStatus;
            }

            public String getCreated() {
                return created;
            }

            public void setCreated(String created) {
                this.created = created;
            }

            public String getEname() {
                return ename;
            }

            public void setEname(String ename) {
                this.ename = ename;
            }

            public int getCcId() {
                return ccId;
            }

            public void setCcId(int ccId) {
                this.ccId = ccId;
            }

            public boolean isHaveDeal() {
                return haveDeal;
            }

            public void setHaveDeal(boolean haveDeal) {
                this.haveDeal = haveDeal;
            }

            public String getDistrict() {
                return district;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public int getUserType() {
                return userType;
            }

            public void setUserType(int userType) {
                this.userType = userType;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public boolean isGiveFlowerStatus() {
                return giveFlowerStatus;
            }

            public void setGiveFlowerStatus(boolean giveFlowerStatus) {
                this.giveFlowerStatus = giveFlowerStatus;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getAppLoginTime() {
                return appLoginTime;
            }

            public void setAppLoginTime(String appLoginTime) {
                this.appLoginTime = appLoginTime;
            }

            public int getNumberCoursesAttended() {
                return numberCoursesAttended;
            }

            public void setNumberCoursesAttended(int numberCoursesAttended) {
                this.numberCoursesAttended = numberCoursesAttended;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getAllocateTime() {
                return allocateTime;
            }

            public void setAllocateTime(String allocateTime) {
                this.allocateTime = allocateTime;
            }

            public boolean isAutoPlan() {
                return autoPlan;
            }

            public void setAutoPlan(boolean autoPlan) {
                this.autoPlan = autoPlan;
            }

            public String getNameTts() {
                return nameTts;
            }

            public void setNameTts(String nameTts) {
                this.nameTts = nameTts;
            }

            public int getVipLevel() {
                return vipLevel;
            }

            public void setVipLevel(int vipLevel) {
                this.vipLevel = vipLevel;
            }

            public String getLastDeviceId() {
                return lastDeviceId;
            }

            public void setLastDeviceId(String lastDeviceId) {
                this.lastDeviceId = lastDeviceId;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getTotalHour() {
                return totalHour;
            }

            public void setTotalHour(int totalHour) {
                this.totalHour = totalHour;
            }

            public int getChannelId() {
                return channelId;
            }

            public void setChannelId(int channelId) {
                this.channelId = channelId;
            }

            public String getPinyinRealName() {
                return pinyinRealName;
            }

            public void setPinyinRealName(String pinyinRealName) {
                this.pinyinRealName = pinyinRealName;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public int getStar() {
                return star;
            }

            public void setStar(int star) {
                this.star = star;
            }

            public String getInviteImageUrl() {
                return inviteImageUrl;
            }

            public void setInviteImageUrl(String inviteImageUrl) {
                this.inviteImageUrl = inviteImageUrl;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getTotalScore() {
                return totalScore;
            }

            public void setTotalScore(int totalScore) {
                this.totalScore = totalScore;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getCreateSource() {
                return createSource;
            }

            public void setCreateSource(String createSource) {
                this.createSource = createSource;
            }

            public String getInviteCode() {
                return inviteCode;
            }

            public void setInviteCode(String inviteCode) {
                this.inviteCode = inviteCode;
            }

            public int getLogonSource() {
                return logonSource;
            }

            public void setLogonSource(int logonSource) {
                this.logonSource = logonSource;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getActivated() {
                return activated;
            }

            public void setActivated(String activated) {
                this.activated = activated;
            }
        }

        /**
         * One image entry with its sound and video links. This is the one class in the file that
         * overrides toString, which makes image lists readable in logs.
         */
        public static class ImageListDTO {

            /**
             * A number only; no method checks it against the classroom's coursewareId.
             */
            @JSONField(name = "coursewareId")
            private int coursewareId;
            @JSONField(name = "created")
            private String created;

            @JSONField(name = "id")
            private int id;
            /**
             * Stored as given; no URL parsing or validation happens.
             */
            @JSONField(name = "url")
            private String url;
            @JSONField(name = "sound")
            private String sound;
            @JSONField(name = "videoSrc")
            private String videoSrc;
            @JSONField(name = "soundTitle")
            private String soundTitle;

            /**
             * Builds the text by concatenation, quoting the string fields and printing null ones
             * as null. For id 3, coursewareId 7 and all strings null, it yields
             * ImageListDTO{coursewareId=7, created='null', id=3, url='null', sound='null',
             * videoSrc='null', soundTitle='null'}.
             */
            @Override
            public String toString() {
                return "ImageListDTO{" +
                        "coursewareId=" + coursewareId +
                        ", created='" + created + '\'' +
                        ", id=" + id +
                        ", url='" + url + '\'' +
                        ", sound='" + sound + '\'' +
                        ", videoSrc='" + videoSrc + '\'' +
                        ", soundTitle='" + soundTitle + '\'' +
                        '}';
            }


            public int getCoursewareId() {
                return coursewareId;
            }

            public void setCoursewareId(int coursewareId) {
                this.coursewareId = coursewareId;
            }

            public String getCreated() {
                return created;
            }

            public void setCreated(String created) {
                this.created = created;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getSound() {
                return sound;
            }

            public void setSound(String sound) {
                this.sound = sound;
            }

            public String getVideoSrc() {
                return videoSrc;
            }

            public void setVideoSrc(String videoSrc) {
                this.videoSrc = videoSrc;
            }

            public String getSoundTitle() {
                return soundTitle;
            }

            public void setSoundTitle(String soundTitle) {
                this.soundTitle = soundTitle;
            }
        }

        /**
         * One knowledge node, holding several named videos, each paired with an int length or
         * offset field ending in Second, plus roll-call settings. The pairs are stored
         * independently: a video string can be null while its Second field is nonzero, and nothing
         * here checks that they agree.
         */
        public static class KnowledgeListDTO {
            /**
             * The only floating-point field in this response tree; it defaults to 0.0 when absent,
             * and no range is enforced.
             */
            @JSONField(name = "rollCallPercentage")
            private double rollCallPercentage;
            @JSONField(name = "specialWrongVideoSecond")
            private int specialWrongVideoSecond;
            @JSONField(name = "specialQuestionVideo")
            private String specialQuestionVideo;

            @JSONField(name = "title")
            private String title;
            /**
             * Defaults to false when the key is missing, whatever rollCallPercentage holds.
             */
            @JSONField(name = "rollCall")
            private boolean rollCall;
            @JSONField(name = "correctRollCallVideoSecond")
            private int correctRollCallVideoSecond;
            @JSONField(name = "noResponseVideoSecond")
            private int noResponseVideoSecond;
            @JSONField(name = "coursewareId")
            private int coursewareId;

            @JSONField(name = "id")
            private int id;
            /**
             * A raw int with no mapping to named kinds here.
             */
            @JSONField(name = "nodeType")
            private int nodeType;

            @JSONField(name = "remark")
            private String remark;
            /**
             * Bound to the key spelled onwerId; JSON using any other spelling would leave this 0.
             */
            @JSONField(name = "onwerId")
            private int onwerId;
            @JSONField(name = "questionVideo")
            private String questionVideo;
            @JSONField(name = "questionVideoSecond")
            private int questionVideoSecond;

            @JSONField(name = "rollCallVideo")
            private String rollCallVideo;
            @JSONField(name = "rollCallVideoSecond")
            private int rollCallVideoSecond;
            @JSONField(name = "rollCallErrorVideoSecond")
            private int rollCallErrorVideoSecond;
            @JSONField(name = "correctVideo")
            private String correctVideo;
            @JSONField(name = "correctVideoSecond")
            private int correctVideoSecond;

            @JSONField(name = "wrongVideo")
            private String wrongVideo;
            @JSONField(name = "wrongVideoSecond")
            private int wrongVideoSecond;

            /**
             * A boolean that reads false both when unlocked and when the key is absent.
             */
            @JSONField(name = "lock")
            private boolean lock;

            @JSONField(name = "mainVideo")
            private String mainVideo;
            @JSONField(name = "mainVideoSecond")
            private int mainVideoSecond;

            /**
             * Stored as received; no method sums the per-video second fields, so it is never
             * checked against them.
             */
            @JSONField(name = "videoTotalSecond")
            private int videoTotalSecond;
            @JSONField(name = "teacherId")
            private int teacherId;
            @JSONField(name = "created")
            private String created;
            @JSONField(name = "lastUpdate")
            private String lastUpdate;
            @JSONField(name = "specialQuestionVideoSecond")
            private int specialQuestionVideoSecond;
            @JSONField(name = "specialCorrectVideo")
            private String specialCorrectVideo;
            @JSONField(name = "specialCorrectVideoSecond")
            private int specialCorrectVideoSecond;
            /**
             * An int status, unlike the String status on student records.
             */
            @JSONField(name = "status")
            private int status;

            @JSONField(name = "specialWrongVideo")
            private String specialWrongVideo;

            @JSONField(name = "superiorTemplate")
            private int superiorTemplate;


            /**
             * Nodes are kept in list order; rank is not used to sort them here.
             */
            @JSONField(name = "rank")
            private int rank;
            @JSONField(name = "alertTime")
            private int alertTime;
            @JSONField(name = "endVideoSecond")
            private int endVideoSecond;



            /**
             * Returns 0.0 for a missing key, the same as a real zero percentage.
             */
            public double getRollCallPercentage() {
                return rollCallPercentage;
            }

            public void setRollCallPercentage(double rollCallPercentage) {
                this.rollCallPercentage = rollCallPercentage;
            }

            public int getSpecialWrongVideoSecond() {
                return specialWrongVideoSecond;
            }

            public void setSpecialWrongVideoSecond(int specialWrongVideoSecond) {
                this.specialWrongVideoSecond = specialWrongVideoSecond;
            }

            public String getSpecialQuestionVideo() {
                return specialQuestionVideo;
            }

            public void setSpecialQuestionVideo(String specialQuestionVideo) {
                this.specialQuestionVideo = specialQuestionVideo;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public boolean isRollCall() {
                return rollCall;
            }

            public void setRollCall(boolean rollCall) {
                this.rollCall = rollCall;
            }

            public int getNoResponseVideoSecond() {
                return noResponseVideoSecond;
            }

            public void setNoResponseVideoSecond(int noResponseVideoSecond) {
                this.noResponseVideoSecond = noResponseVideoSecond;
            }

            public int getWrongVideoSecond() {
                return wrongVideoSecond;
            }

            public void setWrongVideoSecond(int wrongVideoSecond) {
                this.wrongVideoSecond = wrongVideoSecond;
            }

            public int getCoursewareId() {
                return coursewareId;
            }

            public void setCoursewareId(int coursewareId) {
                this.coursewareId = coursewareId;
            }

            public int getVideoTotalSecond() {
                return videoTotalSecond;
            }

            public void setVideoTotalSecond(int videoTotalSecond) {
                this.videoTotalSecond = videoTotalSecond;
            }

            public int getSpecialQuestionVideoSecond() {
                return specialQuestionVideoSecond;
            }

            public void setSpecialQuestionVideoSecond(int specialQuestionVideoSecond) {
                this.specialQuestionVideoSecond = specialQuestionVideoSecond;
            }

            public int getMainVideoSecond() {
                return mainVideoSecond;
            }

            public void setMainVideoSecond(int mainVideoSecond) {
                this.mainVideoSecond = mainVideoSecond;
            }

            /**
             * Returns the lock flag with false as the default.
             */
            public boolean isLock() {
                return lock;
            }

            public void setLock(boolean lock) {
                this.lock = lock;
            }

            public int getRank() {
                return rank;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getSuperiorTemplate() {
                return superiorTemplate;
            }

            public void setSuperiorTemplate(int superiorTemplate) {
                this.superiorTemplate = superiorTemplate;
            }

            public int getAlertTime() {
                return alertTime;
            }

            public void setAlertTime(int alertTime) {
                this.alertTime = alertTime;
            }

            public int getEndVideoSecond() {
                return endVideoSecond;
            }

            public void setEndVideoSecond(int endVideoSecond) {
                this.endVideoSecond = endVideoSecond;
            }

            public int getSpecialCorrectVideoSecond() {
                return specialCorrectVideoSecond;
            }

            public void setSpecialCorrectVideoSecond(int specialCorrectVideoSecond) {
                this.specialCorrectVideoSecond = specialCorrectVideoSecond;
            }

            /**
             * Accessor names follow the field spelling, so the JSON key and the Java property stay
             * matched.
             */
            public int getOnwerId() {
                return onwerId;
            }

            public void setOnwerId(int onwerId) {
                this.onwerId = onwerId;
            }

            public int getCorrectVideoSecond() {
                return correctVideoSecond;
            }

            public void setCorrectVideoSecond(int correctVideoSecond) {
                this.correctVideoSecond = correctVideoSecond;
            }

            public String getCreated() {
                return created;
            }

            public void setCreated(String created) {
                this.created = created;
            }

            public String getQuestionVideo() {
                return questionVideo;
            }

            public void setQuestionVideo(String questionVideo) {
                this.questionVideo = questionVideo;
            }

            public int getQuestionVideoSecond() {
                return questionVideoSecond;
            }

            public void setQuestionVideoSecond(int questionVideoSecond) {
                this.questionVideoSecond = questionVideoSecond;
            }

            public int getNodeType() {
                return nodeType;
            }

            public void setNodeType(int nodeType) {
                this.nodeType = nodeType;
            }

            public int getRollCallVideoSecond() {
                return rollCallVideoSecond;
            }

            public void setRollCallVideoSecond(int rollCallVideoSecond) {
                this.rollCallVideoSecond = rollCallVideoSecond;
            }

            public int getRollCallErrorVideoSecond() {
                return rollCallErrorVideoSecond;
            }

            public void setRollCallErrorVideoSecond(int rollCallErrorVideoSecond) {
                this.rollCallErrorVideoSecond = rollCallErrorVideoSecond;
            }

            public int getTeacherId() {
                return teacherId;
            }

            public void setTeacherId(int teacherId) {
                this.teacherId = teacherId;
            }

            public String getLastUpdate() {
                return lastUpdate;
            }

            public void setLastUpdate(String lastUpdate) {
                this.lastUpdate = lastUpdate;
            }

            public int getCorrectRollCallVideoSecond() {
                return correctRollCallVideoSecond;
            }

            public void setCorrectRollCallVideoSecond(int correctRollCallVideoSecond) {
                this.correctRollCallVideoSecond = correctRollCallVideoSecond;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getMainVideo() {
                return mainVideo;
            }

            public void setMainVideo(String mainVideo) {
                this.mainVideo = mainVideo;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getSpecialWrongVideo() {
                return specialWrongVideo;
            }

            public void setSpecialWrongVideo(String specialWrongVideo) {
                this.specialWrongVideo = specialWrongVideo;
            }

            public String getWrongVideo() {
                return wrongVideo;
            }

            public void setWrongVideo(String wrongVideo) {
                this.wrongVideo = wrongVideo;
            }

            public String getSpecialCorrectVideo() {
                return specialCorrectVideo;
            }

            public void setSpecialCorrectVideo(String specialCorrectVideo) {
                this.specialCorrectVideo = specialCorrectVideo;
            }

            public String getRollCallVideo() {
                return rollCallVideo;
            }

            public void setRollCallVideo(String rollCallVideo) {
                this.rollCallVideo = rollCallVideo;
            }

            public String getCorrectVideo() {
                return correctVideo;
            }

            public void setCorrectVideo(String correctVideo) {
                this.correctVideo = correctVideo;
            }
        }

        /**
         * The single classroom record inside DataDTO. Two of its fields, type and isCdn, are
         * declared in the middle of the accessors, which has no effect on binding. startTime here
         * is a String, separate from DataDTO's long startTime.
         */
        public static class ClassroomDTO {
            /**
             * A count sent by the server; no method checks it against the size of DataDTO's
             * students list.
             */
            @JSONField(name = "classroomUserCount")
            private int classroomUserCount;
            @JSONField(name = "coursewareId")
            private int coursewareId;
            /**
             * Annotated with the key isLate; its accessors are isIsLate and setIsLate.
             */
            @JSONField(name = "isLate")
            private boolean isLate;
            /**
             * A raw int, defaulting to 0; no range check is applied.
             */
            @JSONField(name = "progress")
            private int progress;
            /**
             * Kept as a string, unlike the long startTime on DataDTO; converting between the two
             * is left to callers.
             */
            @JSONField(name = "startTime")
            private String startTime;
            @JSONField(name = "id")
            private int id;
            @JSONField(name = "status")
            private int status;
            @JSONField(name = "textbookId")
            private int textbookId;
            @JSONField(name = "created")
            private String created;
            public int getTextbookId() {
                return textbookId;
            }

            public void setTextbookId(int textbookId) {
                this.textbookId = textbookId;
            }

            public String getCreated() {
                return created;
            }

            public void setCreated(String created) {
                this.created = created;
            }



            public int getClassroomUserCount() {
                return classroomUserCount;
            }

            public void setClassroomUserCount(int classroomUserCount) {
                this.classroomUserCount = classroomUserCount;
            }

            /**
             * Declared here, among the accessors; binding still follows the annotation name.
             */
            @JSONField(name = "type")
            private int type;
            /**
             * Defaults to false when the key is missing; its accessors are isIsCdn and setIsCdn.
             */
            @JSONField(name = "isCdn")
            private boolean isCdn;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getCoursewareId() {
                return coursewareId;
            }

            public void setCoursewareId(int coursewareId) {
                this.coursewareId = coursewareId;
            }

            /**
             * Returns false for both "not late" and "key absent".
             */
            public boolean isIsLate() {
                return isLate;
            }

            public void setIsLate(boolean isLate) {
                this.isLate = isLate;
            }

            public int getProgress() {
                return progress;
            }

            public void setProgress(int progress) {
                this.progress = progress;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            /**
             * Returns false for a missing key as well as an explicit false.
             */
            public boolean isIsCdn() {
                return isCdn;
            }

            public void setIsCdn(boolean isCdn) {
                this.isCdn = isCdn;
            }
        }
    }
}
