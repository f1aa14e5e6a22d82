/*
 * Holds the parsed reply of a class-node request as a tree of plain beans that fastjson fills
 * through @JSONField key names. The top level carries a list of DataDTO nodes. Each node has
 * boolean and int flags and may nest a SmartKnowledgeDTO, a QuestionDTO with its AnswerListDTO
 * entries, and a list of FollowQuestionsDTO that each wrap one FollowQuestionDTO. Nothing here
 * validates, derives or cross-checks values: every getter returns the stored field and every
 * setter overwrites it. A key absent from the JSON leaves the Java default, which is false, 0 or
 * 0.0 for primitives and null for strings, lists and nested objects.
 */
package com.elrolix.iqikai.aiclass.offlineclassroom;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Adds one bound key, "data", on top of whatever HttpResponseBaseModel declares; both levels are
 * filled from the same JSON object when this class is the parse target.
 */
public class ClassNodeData extends HttpResponseBaseModel {

    /**
     * Null when the reply has no "data" key, and an empty list when the key holds []. Callers must
     * handle both before iterating, since nothing here replaces null with an empty list.
     */
    @JSONField(name = "data")
    private List<DataDTO> data;

    /**
     * Returns the stored list itself, not a copy, so adding or removing nodes through the result
     * changes this object.
     */
    public List<DataDTO> getData() {
        return data;
    }

    /**
     * Keeps the caller's list by reference; later edits to that list show through getData.
     */
    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * One node of the class flow. It is a static nested class with the implicit no-argument
     * constructor, so the parser can create each list element without an enclosing ClassNodeData
     * instance. Every boolean in it reads false when its key is missing, so an absent flag cannot
     * be told apart from one sent as false.
     */
    public static class DataDTO {

        @JSONField(name = "transition")
        private boolean transition;
        /**
         * Plain int with no mapping to named constants here; an absent key gives 0, so 0 must not
         * be read as a real type without knowing the server sends it.
         */
        @JSONField(name = "classType")
        private int classType;
        @JSONField(name = "correct")
        private boolean correct;
        /**
         * A boolean on this level, while SmartKnowledgeDTO binds a key of the same name to a
         * String. The two are separate fields in separate classes and each keeps its own type.
         */
        @JSONField(name = "questionVideo")
        private boolean questionVideo;
        /**
         * Null unless the node's JSON carries a "smartKnowledge" object; read it only after a null
         * check.
         */
        @JSONField(name = "smartKnowledge")
        private SmartKnowledgeDTO smartKnowledge;
        @JSONField(name = "singleClass")
        private boolean singleClass;
        /**
         * Bound to the key "rollcall" exactly. The field roolcall further down is a second,
         * independent flag bound to its own key, and neither one is copied into the other.
         */
        @JSONField(name = "rollcall")
        private boolean rollcall;
        @JSONField(name = "kaichang")
        private boolean kaichang;
        @JSONField(name = "pkRank")
        private boolean pkRank;
        @JSONField(name = "endRank")
        private boolean endRank;
        /**
         * Stored as the raw string from the reply; nothing here checks that it is a well-formed
         * URL or non-empty.
         */
        @JSONField(name = "videoUrl")
        private String videoUrl;
        @JSONField(name = "lecture")
        private boolean lecture;
        /**
         * Independent of scriptFile: the two keys are bound separately, so hasScript can be true
         * while scriptFile is null, or the reverse.
         */
        @JSONField(name = "hasScript")
        private boolean hasScript;
        /**
         * The annotation value must keep this exact spelling to match the key in the reply;
         * changing it to anything else leaves the field at 0 on every parse.
         */
        @JSONField(name = "dealySecond")
        private int dealySecond;
        /**
         * Filled with an empty SmartVideoNodeRankDTO when the key holds an object, and null when
         * the key is absent. That null check is the only thing a caller can learn from this field.
         */
        @JSONField(name = "smartVideoNodeRank")
        private SmartVideoNodeRankDTO smartVideoNodeRank;
        @JSONField(name = "questionDialogDuration")
        private int questionDialogDuration;
        @JSONField(name = "pushed")
        private boolean pushed;
        @JSONField(name = "answerResultNode")
        private boolean answerResultNode;
        /**
         * Matched to the key "roolcall" letter for letter; see rollcall above, which is a
         * different key and a different field.
         */
        @JSONField(name = "roolcall")
        private boolean roolcall;
        @JSONField(name = "alertQuestionAtTime")
        private int alertQuestionAtTime;
        @JSONField(name = "videoSecond")
        private int videoSecond;
        /**
         * Default 0 when absent, so the first node and a node without this key both read 0.
         */
        @JSONField(name = "processIndex")
        private int processIndex;
        /**
         * Held as an int; a missing key yields 0, which callers must not treat as a real user id
         * without checking rollcall or roolcall first.
         */
        @JSONField(name = "rollCallUserId")
        private int rollCallUserId;
        @JSONField(name = "scriptFile")
        private String scriptFile;
        @JSONField(name = "rollCallTTSDuration")
        private int rollCallTTSDuration;
        /**
         * Null when the key is missing and an empty list when it is []; the list order is the
         * order of the JSON array.
         */
        @JSONField(name = "followQuestions")
        private List<FollowQuestionsDTO> followQuestions;
        /**
         * A single nested question object, null when the node carries none.
         */
        @JSONField(name = "question")
        private QuestionDTO question;
        /**
         * Declared last among the fields, but the parser binds by key name, not by position, so
         * moving fields changes nothing on the wire.
         */
        @JSONField(name = "invalid")
        private boolean invalid;

        /**
         * Boolean accessors use the is prefix, which fastjson and JavaBean rules both accept as
         * the getter for a boolean property of the same name.
         */
        public boolean isInvalid() {
            return invalid;
        }

        public void setInvalid(boolean invalid) {
            this.invalid = invalid;
        }

        public boolean isTransition() {
            return transition;
        }

        public void setTransition(boolean transition) {
            this.transition = transition;
        }

        public int getClassType() {
            return classType;
        }

        public void setClassType(int classType) {
            this.classType = classType;
        }

        public boolean isCorrect() {
            return correct;
        }

        public void setCorrect(boolean correct) {
            this.correct = correct;
        }

        public boolean isQuestionVideo() {
            return questionVideo;
        }

        public void setQuestionVideo(boolean questionVideo) {
            this.questionVideo = questionVideo;
        }

        public SmartKnowledgeDTO getSmartKnowledge() {
            return smartKnowledge;
        }

        public void setSmartKnowledge(SmartKnowledgeDTO smartKnowledge) {
            this.smartKnowledge = smartKnowledge;
        }

        public boolean isSingleClass() {
            return singleClass;
        }

        public void setSingleClass(boolean singleClass) {
            this.singleClass = singleClass;
        }

        public boolean isRollcall() {
            return rollcall;
        }

        public void setRollcall(boolean rollcall) {
            this.rollcall = rollcall;
        }

        public boolean isKaichang() {
            return kaichang;
        }

        public void setKaichang(boolean kaichang) {
            this.kaichang = kaichang;
        }

        public boolean isPkRank() {
            return pkRank;
        }

        public void setPkRank(boolean pkRank) {
            this.pkRank = pkRank;
        }

        public boolean isEndRank() {
            return endRank;
        }

        public void setEndRank(boolean endRank) {
            this.endRank = endRank;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public boolean isLecture() {
            return lecture;
        }

        public void setLecture(boolean lecture) {
            this.lecture = lecture;
        }

        /**
         * The is prefix plus the field name gives the property name hasScript, which matches the
         * annotated key.
         */
        public boolean isHasScript() {
            return hasScript;
        }

        public void setHasScript(boolean hasScript) {
            this.hasScript = hasScript;
        }

        public int getDealySecond() {
            return dealySecond;
        }

        public void setDealySecond(int dealySecond) {
            this.dealySecond = dealySecond;
        }

        public SmartVideoNodeRankDTO getSmartVideoNodeRank() {
            return smartVideoNodeRank;
        }

        public void setSmartVideoNodeRank(SmartVideoNodeRankDTO smartVideoNodeRank) {
            this.smartVideoNodeRank = smartVideoNodeRank;
        }

        public int getQuestionDialogDuration() {
            return questionDialogDuration;
        }

        public void setQuestionDialogDuration(int questionDialogDuration) {
            this.questionDialogDuration = questionDialogDuration;
        }

        public boolean isPushed() {
            return pushed;
        }

        public void setPushed(boolean pushed) {
            this.pushed = pushed;
        }

        public boolean isAnswerResultNode() {
            return answerResultNode;
        }

        public void setAnswerResultNode(boolean answerResultNode) {
            this.answerResultNode = answerResultNode;
        }

        /**
         * Accessor for the roolcall key only; it does not consult rollcall.
         */
        public boolean isRoolcall() {
            return roolcall;
        }

        public void setRoolcall(boolean roolcall) {
            this.roolcall = roolcall;
        }

        public int getAlertQuestionAtTime() {
            return alertQuestionAtTime;
        }

        public void setAlertQuestionAtTime(int alertQuestionAtTime) {
            this.alertQuestionAtTime = alertQuestionAtTime;
        }

        public int getVideoSecond() {
            return videoSecond;
        }

        public void setVideoSecond(int videoSecond) {
            this.videoSecond = videoSecond;
        }

        public int getProcessIndex() {
            return processIndex;
        }

        public void setProcessIndex(int processIndex) {
            this.processIndex = processIndex;
        }

        public int getRollCallUserId() {
            return rollCallUserId;
        }

        public void setRollCallUserId(int rollCallUserId) {
            this.rollCallUserId = rollCallUserId;
        }

        public String getScriptFile() {
            return scriptFile;
        }

        public void setScriptFile(String scriptFile) {
            this.scriptFile = scriptFile;
        }

        public int getRollCallTTSDuration() {
            return rollCallTTSDuration;
        }

        public void setRollCallTTSDuration(int rollCallTTSDuration) {
            this.rollCallTTSDuration = rollCallTTSDuration;
        }

        /**
         * Returns the live list reference, so sorting or filtering the result in place reorders
         * this node's follow-up questions too.
         */
        public List<FollowQuestionsDTO> getFollowQuestions() {
            return followQuestions;
        }

        public void setFollowQuestions(List<FollowQuestionsDTO> followQuestions) {
            this.followQuestions = followQuestions;
        }

        public QuestionDTO getQuestion() {
            return question;
        }

        public void setQuestion(QuestionDTO question) {
            this.question = question;
        }

        /**
         * Per-node settings nested under "smartKnowledge". Most fields are ints whose names end in
         * VideoSecond; they are stored exactly as received, and nothing here compares them with
         * videoTotalSecond or checks that one lies before another.
         */
        public static class SmartKnowledgeDTO {

            @JSONField(name = "alertTime")
            private int alertTime;
            @JSONField(name = "correctRollCallVideoSecond")
            private int correctRollCallVideoSecond;
            @JSONField(name = "correctVideoSecond")
            private int correctVideoSecond;
            @JSONField(name = "coursewareId")
            private int coursewareId;
            /**
             * Kept as the server's text; no date parsing happens here, so comparing two values
             * means parsing them elsewhere first.
             */
            @JSONField(name = "created")
            private String created;
            @JSONField(name = "endVideoSecond")
            private int endVideoSecond;
            @JSONField(name = "id")
            private int id;
            @JSONField(name = "lastUpdate")
            private String lastUpdate;
            /**
             * A plain flag; nothing in this class acts on it or blocks any setter when it is true.
             */
            @JSONField(name = "lock")
            private boolean lock;
            @JSONField(name = "mainVideoSecond")
            private int mainVideoSecond;
            @JSONField(name = "noResponseVideoSecond")
            private int noResponseVideoSecond;
            @JSONField(name = "nodeType")
            private int nodeType;
            /**
             * The key is spelled onwerId, and the annotation must keep that spelling to bind.
             */
            @JSONField(name = "onwerId")
            private int onwerId;
            /**
             * A String here, unlike the boolean questionVideo on DataDTO, so a reply must send
             * text under this key at this level.
             */
            @JSONField(name = "questionVideo")
            private String questionVideo;
            @JSONField(name = "questionVideoSecond")
            private int questionVideoSecond;
            @JSONField(name = "rank")
            private int rank;
            @JSONField(name = "rollCall")
            private boolean rollCall;
            @JSONField(name = "rollCallErrorVideoSecond")
            private int rollCallErrorVideoSecond;
            @JSONField(name = "rollCallVideoSecond")
            private int rollCallVideoSecond;
            @JSONField(name = "specialCorrectVideoSecond")
            private int specialCorrectVideoSecond;
            @JSONField(name = "specialQuestionVideoSecond")
            private int specialQuestionVideoSecond;
            @JSONField(name = "specialWrongVideoSecond")
            private int specialWrongVideoSecond;
            @JSONField(name = "status")
            private int status;
            @JSONField(name = "superiorTemplate")
            private int superiorTemplate;
            @JSONField(name = "teacherId")
            private int teacherId;
            @JSONField(name = "title")
            private String title;
            @JSONField(name = "videoTotalSecond")
            private int videoTotalSecond;
            @JSONField(name = "wrongVideoSecond")
            private int wrongVideoSecond;
            /**
             * The only floating-point field in the tree; absent gives 0.0, and no range is
             * checked, so values outside 0 to 1 or 0 to 100 pass through unchanged.
             */
            @JSONField(name = "rollCallPercentage")
            private double rollCallPercentage;

            /**
             * Accessors follow a different order from the fields; that has no effect on parsing or
             * output, since both go by property name.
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

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * Declares no fields, so no key inside the "smartVideoNodeRank" object is bound to Java;
         * an instance only marks that the object was present.
         */
        public static class SmartVideoNodeRankDTO {
        }

        /**
         * One entry of followQuestions. Its own id, questionId, nodeId and vid are kept side by
         * side, and nothing here checks that questionId equals the id of the wrapped
         * followQuestion or that nodeId points back to the enclosing node.
         */
        public static class FollowQuestionsDTO {
            @JSONField(name = "vid")
            private int vid;
            /**
             * Paired with popupStartSec below; both are plain ints with no check that the duration
             * is positive or that start plus duration stays inside any video length.
             */
            @JSONField(name = "popupDurationSec")
            private int popupDurationSec;
            /**
             * The key is videoTypeSrt as written, and the annotation must match it exactly for the
             * string to bind.
             */
            @JSONField(name = "videoTypeSrt")
            private String videoTypeSrt;
            @JSONField(name = "questionId")
            private int questionId;
            @JSONField(name = "popupStartSec")
            private int popupStartSec;
            /**
             * Raw text like the other created fields; nothing here turns it into a date.
             */
            @JSONField(name = "createTime")
            private String createTime;
            /**
             * The actual question content for this entry, null when the key is missing.
             */
            @JSONField(name = "followQuestion")
            private FollowQuestionDTO followQuestion;
            /**
             * The annotation fixes the key as qType, whatever property name the accessors below
             * would otherwise produce.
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
             * Accessor pair named QType with a capital Q, while the field and key are qType.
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
             * Mirrors most of QuestionDTO's keys, and adds audioSrc and chineseTranslation, but
             * has no answerList, fadeImage or titleSec. Code that handles both kinds must read
             * each from its own class.
             */
            public static class FollowQuestionDTO {

                @JSONField(name = "audioSrc")
                private String audioSrc;
                @JSONField(name = "awaitTime")
                private int awaitTime;
                @JSONField(name = "chineseTranslation")
                private String chineseTranslation;
                @JSONField(name = "correctReward")
                private int correctReward;
                @JSONField(name = "coursewareId")
                private int coursewareId;
                @JSONField(name = "created")
                private String created;
                @JSONField(name = "id")
                private int id;
                @JSONField(name = "isPhoneticSymbols")
                private int isPhoneticSymbols;
                /**
                 * The only field in this class with no annotation. Its key is then taken from the
                 * property name, knowledgeId, through the getKnowledgeId and setKnowledgeId pair.
                 */
                private int knowledgeId;
                @JSONField(name = "phoneticSymbols")
                private String phoneticSymbols;
                /**
                 * Also has no annotation, so it binds to the key pushed by property name, the same
                 * key DataDTO binds explicitly on its own pushed field.
                 */
                private boolean pushed;
                @JSONField(name = "rank")
                private int rank;
                @JSONField(name = "score")
                private int score;
                /**
                 * The field is named stateX but reads and writes the JSON key state; code that
                 * builds a map or query by Java field name would use the wrong word.
                 */
                @JSONField(name = "state")
                private int stateX;
                @JSONField(name = "subjectType")
                private int subjectType;
                @JSONField(name = "textbookGradeId")
                private int textbookGradeId;
                @JSONField(name = "textbookId")
                private int textbookId;
                @JSONField(name = "textbookUnitId")
                private int textbookUnitId;
                @JSONField(name = "title")
                private String title;
                @JSONField(name = "type")
                private int type;
                @JSONField(name = "wrongReward")
                private int wrongReward;

                public String getPhoneticSymbols() {
                    return phoneticSymbols;
                }

                public void setPhoneticSymbols(String phoneticSymbols) {
                    this.phoneticSymbols = phoneticSymbols;
                }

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

                /**
                 * Exposes the state key under the stateX property name.
                 */
                public int getStateX() {
                    return stateX;
                }

                public void setStateX(int stateX) {
                    this.stateX = stateX;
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

                /**
                 * Reads false unless the reply sets pushed on this follow-up question or code
                 * calls setPushed; the flag on DataDTO is a separate field.
                 */
                public boolean isPushed() {
                    return pushed;
                }

                public void setPushed(boolean pushed) {
                    this.pushed = pushed;
                }

                /**
                 * Backs the unannotated knowledgeId field; renaming these accessors would change
                 * the derived key and stop it from binding.
                 */
                public int getKnowledgeId() {
                    return knowledgeId;
                }

                public void setKnowledgeId(int knowledgeId) {
                    this.knowledgeId = knowledgeId;
                }
            }
        }

        /**
         * The node's main question. It shares many key names with FollowQuestionDTO, but unlike
         * that class every field here carries an annotation, and it adds answerList, fadeImage and
         * titleSec.
         */
        public static class QuestionDTO {

            @JSONField(name = "awaitTime")
            private int awaitTime;
            /**
             * The answer choices in JSON array order; null if the key is missing. Nothing here
             * limits how many entries are true or requires at least one.
             */
            @JSONField(name = "answerList")
            private List<AnswerListDTO> answerList;
            @JSONField(name = "score")
            private int score;
            /**
             * As in FollowQuestionDTO, the Java name stateX stands for the JSON key state.
             */
            @JSONField(name = "state")
            private int stateX;
            @JSONField(name = "correctReward")
            private int correctReward;
            @JSONField(name = "id")
            private int id;
            @JSONField(name = "isPhoneticSymbols")
            private int isPhoneticSymbols;
            /**
             * Annotated here, while the field of the same name in FollowQuestionDTO is bound by
             * property name; both resolve to the key knowledgeId.
             */
            @JSONField(name = "knowledgeId")
            private int knowledgeId;
            @JSONField(name = "phoneticSymbols")
            private String phoneticSymbols;
            @JSONField(name = "rank")
            private int rank;
            @JSONField(name = "coursewareId")
            private int coursewareId;
            @JSONField(name = "created")
            private String created;
            /**
             * The same key name appears on each AnswerListDTO; the two are independent fields at
             * different levels.
             */
            @JSONField(name = "fadeImage")
            private String fadeImage;
            @JSONField(name = "subjectType")
            private int subjectType;
            @JSONField(name = "textbookGradeId")
            private int textbookGradeId;
            @JSONField(name = "textbookId")
            private int textbookId;
            @JSONField(name = "textbookUnitId")
            private int textbookUnitId;
            @JSONField(name = "title")
            private String title;
            /**
             * A second title string stored next to title; either may be null independently of the
             * other.
             */
            @JSONField(name = "titleSec")
            private String titleSec;
            @JSONField(name = "type")
            private int type;
            @JSONField(name = "wrongReward")
            private int wrongReward;

            public String getPhoneticSymbols() {
                return phoneticSymbols;
            }

            public void setPhoneticSymbols(String phoneticSymbols) {
                this.phoneticSymbols = phoneticSymbols;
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
             * Hands back the stored list, not a copy, so changes through it affect this question.
             */
            public List<AnswerListDTO> getAnswerList() {
                return answerList;
            }

            public void setAnswerList(List<AnswerListDTO> answerList) {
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

            public int getStateX() {
                return stateX;
            }

            public void setStateX(int stateX) {
                this.stateX = stateX;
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

            public int getIsPhoneticSymbols() {
                return isPhoneticSymbols;
            }

            public void setIsPhoneticSymbols(int isPhoneticSymbols) {
                this.isPhoneticSymbols = isPhoneticSymbols;
            }

            public int getTextbookGradeId() {
                return textbookGradeId;
            }

            public void setTextbookGradeId(int textbookGradeId) {
                this.textbookGradeId = textbookGradeId;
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

            public String getTitleSec() {
                return titleSec;
            }

            public void setTitleSec(String titleSec) {
                this.titleSec = titleSec;
            }

            public String getFadeImage() {
                return fadeImage;
            }

            public void setFadeImage(String fadeImage) {
                this.fadeImage = fadeImage;
            }

            /**
             * One answer choice. questionId is stored as received and is not compared with the
             * enclosing QuestionDTO id, and id is the choice's own identifier.
             */
            public static class AnswerListDTO {
                @JSONField(name = "questionId")
                private int questionId;
                @JSONField(name = "created")
                private String created;
                /**
                 * The key is spelled isture and the annotation must keep that exact text; it is
                 * false when the key is absent.
                 */
                @JSONField(name = "isture")
                private boolean isture;
                @JSONField(name = "fadeImage")
                private String fadeImage;
                @JSONField(name = "id")
                private int id;
                @JSONField(name = "title")
                private String title;

                public int getQuestionId() {
                    return questionId;
                }

                public void setQuestionId(int questionId) {
                    this.questionId = questionId;
                }

                public String getCreated() {
                    return created;
                }

                public void setCreated(String created) {
                    this.created = created;
                }

                /**
                 * With the field already named isture, the is prefix gives the accessor name
                 * isIsture, and that accessor pair serves the isture key.
                 */
                public boolean isIsture() {
                    return isture;
                }

                public void setIsture(boolean isture) {
                    this.isture = isture;
                }

                public String getFadeImage() {
                    return fadeImage;
                }

                public void setFadeImage(String fadeImage) {
                    this.fadeImage = fadeImage;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }
    }
}
