/*
 * Maps a ranking response onto plain objects for fastjson. The top level holds a "state" string
 * and a "data" object, and "data" holds two lists: star-ranked users, and student ranking entries
 * with voice and tts settings. Each @JSONField name fixes the wire key, so renaming a Java field
 * keeps the mapping, while editing an annotation's name breaks it. Every method only gets or sets
 * one field, so keys missing from the JSON leave object fields null and primitive fields at 0 or
 * false.
 */
package com.elrolix.iqikai.aiclass.offlineclassroom;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Declares its own state field alongside HttpResponseBaseModel. Through the getState/setState
 * overrides, code that holds the base type reads and writes this field.
 */
public class ClassRankData extends HttpResponseBaseModel{

    /**
     * Null when the response has no "data" key, so callers must check it before reaching either
     * list.
     */
    @JSONField(name = "data")
    private DataDTO data;
    /**
     * Kept exactly as the raw string from the response; nothing in this class compares it to any
     * expected value.
     */
    @JSONField(name = "state")
    private String state;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Overridden so that the value parsed into this subclass's field is the one base-type callers
     * see.
     */
    @Override
    public String getState() {
        return state;
    }

    @Override
    public void setState(String state) {
        this.state = state;
    }

    /**
     * Groups the two lists found under "data". They are independent: nothing links an index in one
     * list to an index in the other.
     */
    public static class DataDTO {
        /**
         * Null when the key is missing and empty when the JSON array is empty. Entries keep the
         * array's order, since nothing here sorts them.
         */
        @JSONField(name = "starRank")
        private List<StarRankDTO> starRank;
        /**
         * Follows the same null-versus-empty rule as starRank, and its order likewise comes
         * straight from the JSON array.
         */
        @JSONField(name = "studentRanking")
        private List<StudentRankingDTO> studentRanking;

        public List<StarRankDTO> getStarRank() {
            return starRank;
        }

        public void setStarRank(List<StarRankDTO> starRank) {
            this.starRank = starRank;
        }

        public List<StudentRankingDTO> getStudentRanking() {
            return studentRanking;
        }

        public void setStudentRanking(List<StudentRankingDTO> studentRanking) {
            this.studentRanking = studentRanking;
        }

        /**
         * One user in the star ranking, made up of profile and account-status fields plus
         * starCount. Date-like values such as created, logged, advanceTime and birthday stay plain
         * strings, with no parsing or format check here.
         */
        public static class StarRankDTO {
            /**
             * As an int, id stays 0 when the key is absent, so a 0 here cannot be told apart from
             * a missing id.
             */
            @JSONField(name = "id")
            private int id;
            @JSONField(name = "username")
            private String username;
            @JSONField(name = "realname")
            private String realname;
            @JSONField(name = "nickname")
            private String nickname;
            @JSONField(name = "remark")
            private String remark;
            @JSONField(name = "avatar")
            private String avatar;
            /**
             * status is a string and statusOk a boolean, mapped from separate keys. Neither is
             * derived from the other, so the two can disagree.
             */
            @JSONField(name = "status")
            private String status;
            @JSONField(name = "statusOk")
            private boolean statusOk;
            /**
             * activated is a String, unlike the boolean flags around it, so its values must be
             * compared as text rather than tested as true or false.
             */
            @JSONField(name = "activated")
            private String activated;
            @JSONField(name = "statusLocked")
            private boolean statusLocked;
            /**
             * userType is a bare int with no constants defined here, and 0 also results when the
             * key is missing.
             */
            @JSONField(name = "userType")
            private int userType;
            @JSONField(name = "gender")
            private String gender;
            @JSONField(name = "mobileStatusOk")
            private boolean mobileStatusOk;
            @JSONField(name = "emailStatusOk")
            private boolean emailStatusOk;
            @JSONField(name = "statusReg")
            private boolean statusReg;
            /**
             * Carried as sent. The list order comes from the JSON array, and nothing in this class
             * ranks or sorts entries by this count.
             */
            @JSONField(name = "starCount")
            private int starCount;
            @JSONField(name = "advanceTime")
            private String advanceTime;
            @JSONField(name = "sourceString")
            private String sourceString;
            @JSONField(name = "logged")
            private String logged;
            @JSONField(name = "created")
            private String created;
            @JSONField(name = "birthday")
            private String birthday;
            /**
             * Held as text, so leading zeros or separator characters in the value are kept exactly
             * as sent.
             */
            @JSONField(name = "mobile")
            private String mobile;
            /**
             * url, detailUrl, avatar and originalAvatar are stored as received. A relative path
             * among them can be passed through GlideHelpers.fillHost to gain a host before it is
             * loaded.
             */
            @JSONField(name = "url")
            private String url;
            @JSONField(name = "detailUrl")
            private String detailUrl;
            @JSONField(name = "createSource")
            private String createSource;
            @JSONField(name = "originalAvatar")
            private String originalAvatar;

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public boolean isEmailStatusOk() {
                return emailStatusOk;
            }

            public void setEmailStatusOk(boolean emailStatusOk) {
                this.emailStatusOk = emailStatusOk;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public boolean isStatusLocked() {
                return statusLocked;
            }

            public void setStatusLocked(boolean statusLocked) {
                this.statusLocked = statusLocked;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public boolean isMobileStatusOk() {
                return mobileStatusOk;
            }

            public void setMobileStatusOk(boolean mobileStatusOk) {
                this.mobileStatusOk = mobileStatusOk;
            }

            public String getLogged() {
                return logged;
            }

            public void setLogged(String logged) {
                this.logged = logged;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public boolean isStatusReg() {
                return statusReg;
            }

            public void setStatusReg(boolean statusReg) {
                this.statusReg = statusReg;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getAdvanceTime() {
                return advanceTime;
            }

            public void setAdvanceTime(String advanceTime) {
                this.advanceTime = advanceTime;
            }

            public String getCreated() {
                return created;
            }

            public void setCreated(String created) {
                this.created = created;
            }

            public String getSourceString() {
                return sourceString;
            }

            public void setSourceString(String sourceString) {
                this.sourceString = sourceString;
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

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            /**
             * Returns 0 both for a user with no stars and for an entry whose starCount key was
             * missing.
             */
            public int getStarCount() {
                return starCount;
            }

            public void setStarCount(int starCount) {
                this.starCount = starCount;
            }

            public String getCreateSource() {
                return createSource;
            }

            public void setCreateSource(String createSource) {
                this.createSource = createSource;
            }

            public boolean isStatusOk() {
                return statusOk;
            }

            public void setStatusOk(boolean statusOk) {
                this.statusOk = statusOk;
            }

            public String getDetailUrl() {
                return detailUrl;
            }

            public void setDetailUrl(String detailUrl) {
                this.detailUrl = detailUrl;
            }

            public int getUserType() {
                return userType;
            }

            public void setUserType(int userType) {
                this.userType = userType;
            }

            public String getOriginalAvatar() {
                return originalAvatar;
            }

            public void setOriginalAvatar(String originalAvatar) {
                this.originalAvatar = originalAvatar;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getActivated() {
                return activated;
            }

            public void setActivated(String activated) {
                this.activated = activated;
            }
        }

        /**
         * One entry of studentRanking: an id, an attribute code, tts fields, voice, volume,
         * pitchRate, speechRate and a creation-time string. Numeric values default to 0 when their
         * key is absent.
         */
        public static class StudentRankingDTO {
            @JSONField(name = "volume")
            private int volume;
            @JSONField(name = "id")
            private int id;
            /**
             * attribute is an int code with no meaning defined in this class, and 0 also stands
             * for a missing key.
             */
            @JSONField(name = "attribute")
            private int attribute;
            /**
             * pitchRate, speechRate and volume are plain ints with no range check, so whatever
             * number the server sends is stored as is.
             */
            @JSONField(name = "pitchRate")
            private int pitchRate;
            @JSONField(name = "speechRate")
            private int speechRate;
            @JSONField(name = "ttsPath")
            private String ttsPath;
            @JSONField(name = "ttsText")
            private String ttsText;
            @JSONField(name = "ttsType")
            private String ttsType;
            /**
             * ttsTime is an int whose unit this class does not fix; callers must agree on it with
             * the server.
             */
            @JSONField(name = "ttsTime")
            private int ttsTime;
            @JSONField(name = "voice")
            private String voice;
            /**
             * The key is "createtime", all lowercase, unlike "created" in StarRankDTO. fastjson
             * matches the annotation name exactly, so this spelling must stay as it is.
             */
            @JSONField(name = "createtime")
            private String createtime;

            public String getVoice() {
                return voice;
            }

            public void setVoice(String voice) {
                this.voice = voice;
            }

            public String getTtsText() {
                return ttsText;
            }

            public void setTtsText(String ttsText) {
                this.ttsText = ttsText;
            }

            public int getTtsTime() {
                return ttsTime;
            }

            public void setTtsTime(int ttsTime) {
                this.ttsTime = ttsTime;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getTtsPath() {
                return ttsPath;
            }

            public void setTtsPath(String ttsPath) {
                this.ttsPath = ttsPath;
            }

            public int getSpeechRate() {
                return speechRate;
            }

            public void setSpeechRate(int speechRate) {
                this.speechRate = speechRate;
            }

            public String getTtsType() {
                return ttsType;
            }

            public void setTtsType(String ttsType) {
                this.ttsType = ttsType;
            }

            public int getPitchRate() {
                return pitchRate;
            }

            public void setPitchRate(int pitchRate) {
                this.pitchRate = pitchRate;
            }

            public int getVolume() {
                return volume;
            }

            public void setVolume(int volume) {
                this.volume = volume;
            }

            /**
             * This accessor and the rest below only copy values in and out, with no validation or
             * defensive copying.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getAttribute() {
                return attribute;
            }

            public void setAttribute(int attribute) {
                this.attribute = attribute;
            }
        }
    }
}
