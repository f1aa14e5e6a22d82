/*
 * Holds one JSON reply split into a top-level "state" string and a "data" object, with nested
 * classes for the objects inside "data". Every field carries a fastjson @JSONField name, so when
 * fastjson binds a reply to this type each key fills the field of the same name. The tree runs
 * DataDTO for "data", then UserGroupDTO for "userGroup" and SmartUserExpandDTO for
 * "smartUserExpand" inside it, and OptionMapDTO for "optionMap" inside UserGroupDTO. No method
 * computes anything: each accessor reads or writes one field, so callers see values exactly as
 * parsed and must null-check each nested object before reading through it.
 */
package com.elrolix.iqikai.aiclass.offlineclassroom;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Because the state accessors below override inherited ones, code that holds this object as an
 * HttpResponseBaseModel still reads and writes the state field declared here.
 */
public class MeInfoData extends HttpResponseBaseModel {

    /**
     * Null when the reply has no "data" key or carries null for it; every user field below is
     * reached only through this reference.
     */
    @JSONField(name = "data")
    private DataDTO data;
    /**
     * Kept as the raw string of the top-level "state" key; nothing in this class checks it against
     * expected values or derives data's presence from it.
     */
    @JSONField(name = "state")
    private String state;

    /**
     * Hands back the stored DataDTO itself rather than a copy, so a caller that edits it changes
     * what every other holder of this reply sees.
     */
    public DataDTO getData() {
        return data;
    }

    /**
     * Replaces the whole user object at once; null is stored as is and makes the next getData
     * return null.
     */
    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Returns the value of this class's own field, which binding fills from the "state" key; it
     * may be null when the key is missing.
     */
    @Override
    public String getState() {
        return state;
    }

    @Override
    public void setState(String state) {
        // Stores the value unchanged, with no check, so a later getState returns exactly what was
        // passed, null included.
        this.state = state;
    }

    /**
     * Carries the "data" object; keys are matched by name, so their order in the JSON is
     * irrelevant, and a key with no matching field here is not kept.
     */
    public static class DataDTO {
        /**
         * An int, so a missing or null "id" key reads as 0, which cannot be told apart here from a
         * real id of 0.
         */
        @JSONField(name = "id")
        private int id;
        /**
         * The String fields from here on are null, not filled with any text, when their key is
         * absent from the reply.
         */
        @JSONField(name = "username")
        private String username;
        @JSONField(name = "nickname")
        private String nickname;
        @JSONField(name = "realname")
        private String realname;
        /**
         * Kept as a plain int with no range check; this class defines no meaning or allowed set
         * for its values.
         */
        @JSONField(name = "userType")
        private int userType;
        /**
         * Like every boolean field in these classes, it stays false when its key is absent, so
         * false can mean either a false value or no value sent.
         */
        @JSONField(name = "emailStatusOk")
        private boolean emailStatusOk;
        @JSONField(name = "mobileStatusOk")
        private boolean mobileStatusOk;
        @JSONField(name = "statusOk")
        private boolean statusOk;
        /**
         * Null unless the reply holds a "userGroup" object; when present it is bound into the
         * nested UserGroupDTO type declared further down.
         */
        @JSONField(name = "userGroup")
        private UserGroupDTO userGroup;
        @JSONField(name = "avatar")
        private String avatar;
        /**
         * Left as the string the reply holds; no date parsing happens in this class, so whatever
         * format arrives is passed on unchanged.
         */
        @JSONField(name = "created")
        private String created;
        @JSONField(name = "internal")
        private boolean internal;
        /**
         * Null unless the reply holds a "smartUserExpand" object, which binds into
         * SmartUserExpandDTO; its int and boolean fields then follow the same 0 and false
         * defaults.
         */
        @JSONField(name = "smartUserExpand")
        private SmartUserExpandDTO smartUserExpand;
        @JSONField(name = "statusReg")
        private boolean statusReg;
        /**
         * Only stored, never computed in this class; a missing key reads as 0, the same as a sent
         * 0.
         */
        @JSONField(name = "couponSum")
        private int couponSum;
        @JSONField(name = "allowDaKa")
        private boolean allowDaKa;
        @JSONField(name = "originalAvatar")
        private String originalAvatar;
        /**
         * Stored exactly as sent; this class applies no transformation to it.
         */
        @JSONField(name = "enCodeUid")
        private String enCodeUid;
        @JSONField(name = "detailUrl")
        private String detailUrl;
        @JSONField(name = "url")
        private String url;
        /**
         * Read through isIsOpenButton and written through setIsOpenButton, not through
         * isOpenButton and setOpenButton.
         */
        @JSONField(name = "isOpenButton")
        private boolean isOpenButton;
        @JSONField(name = "sourceString")
        private String sourceString;
        @JSONField(name = "mobile")
        private String mobile;
        /**
         * A String, not a boolean or timestamp, so any test on it must parse or compare the text
         * itself.
         */
        @JSONField(name = "logged")
        private String logged;
        @JSONField(name = "statusLocked")
        private boolean statusLocked;
        @JSONField(name = "remark")
        private String remark;
        /**
         * Kept as text like created and logged; no conversion is done, so callers comparing these
         * values must agree on the format the reply uses.
         */
        @JSONField(name = "activated")
        private String activated;
        /**
         * A String here, while UserGroupDTO's field of the same name is an int; they are separate
         * keys at different depths with no link in this code.
         */
        @JSONField(name = "status")
        private String status;
        @JSONField(name = "gender")
        private String gender;
        @JSONField(name = "birthday")
        private String birthday;
        @JSONField(name = "createSource")
        private String createSource;

        /**
         * Returns the nested object as stored, or null when the reply had no "smartUserExpand";
         * check before calling its getters.
         */
        public SmartUserExpandDTO getSmartUserExpand() {
            return smartUserExpand;
        }

        public void setSmartUserExpand(SmartUserExpandDTO smartUserExpand) {
            this.smartUserExpand = smartUserExpand;
        }

        /**
         * Returns 0 both for a sent 0 and for a missing key.
         */
        public int getCouponSum() {
            return couponSum;
        }

        public void setCouponSum(int couponSum) {
            this.couponSum = couponSum;
        }

        /**
         * Reads this object's own flag; the isLocked field on SmartUserExpandDTO is separate and
         * is never consulted here.
         */
        public boolean isStatusLocked() {
            return statusLocked;
        }

        public void setStatusLocked(boolean statusLocked) {
            this.statusLocked = statusLocked;
        }

        public String getLogged() {
            return logged;
        }

        public void setLogged(String logged) {
            this.logged = logged;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Returns the nested group object or null; callers must check it before reading fields
         * such as its price or validTerm.
         */
        public UserGroupDTO getUserGroup() {
            return userGroup;
        }

        public void setUserGroup(UserGroupDTO userGroup) {
            this.userGroup = userGroup;
        }

        public String getEnCodeUid() {
            return enCodeUid;
        }

        public void setEnCodeUid(String enCodeUid) {
            this.enCodeUid = enCodeUid;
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

        /**
         * Boolean getter named with the is prefix, so the bean property stays allowDaKa, matching
         * the field and its key.
         */
        public boolean isAllowDaKa() {
            return allowDaKa;
        }

        public void setAllowDaKa(boolean allowDaKa) {
            this.allowDaKa = allowDaKa;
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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public boolean isInternal() {
            return internal;
        }

        public void setInternal(boolean internal) {
            this.internal = internal;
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

        /**
         * The doubled is prefix gives the bean property name isOpenButton, the same as the field
         * and its key.
         */
        public boolean isIsOpenButton() {
            return isOpenButton;
        }

        public void setIsOpenButton(boolean isOpenButton) {
            this.isOpenButton = isOpenButton;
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

        public String getActivated() {
            return activated;
        }

        public void setActivated(String activated) {
            this.activated = activated;
        }

        /**
         * Carries the "userGroup" object inside "data"; it shares no fields or state with DataDTO
         * beyond being held by its userGroup reference.
         */
        public static class UserGroupDTO {
            /**
             * Its own id, separate from DataDTO's id; both read 0 when missing.
             */
            @JSONField(name = "id")
            private int id;
            @JSONField(name = "name")
            private String name;
            @JSONField(name = "title")
            private String title;
            @JSONField(name = "content")
            private String content;
            @JSONField(name = "summary")
            private String summary;
            @JSONField(name = "normal")
            private boolean normal;
            /**
             * A whole int with no unit given here; a missing key reads as 0, so 0 cannot be told
             * from an unset price.
             */
            @JSONField(name = "price")
            private int price;
            /**
             * Stored as a bare int; this class attaches no unit to it and does not compute any
             * expiry from it.
             */
            @JSONField(name = "validTerm")
            private int validTerm;
            @JSONField(name = "orderNumber")
            private int orderNumber;
            /**
             * Null unless the key is present; when it is, an OptionMapDTO object is made, but none
             * of its inner keys are stored.
             */
            @JSONField(name = "optionMap")
            private OptionMapDTO optionMap;
            @JSONField(name = "distEnable")
            private boolean distEnable;
            /**
             * An int here, unlike the String status of DataDTO; a missing key reads as 0.
             */
            @JSONField(name = "status")
            private int status;
            @JSONField(name = "withUcenter")
            private boolean withUcenter;
            @JSONField(name = "showInUcenter")
            private boolean showInUcenter;
            /**
             * Both timestamps stay as raw strings; no ordering between created and modified is
             * checked.
             */
            @JSONField(name = "created")
            private String created;
            @JSONField(name = "modified")
            private String modified;

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public boolean isNormal() {
                return normal;
            }

            public void setNormal(boolean normal) {
                this.normal = normal;
            }

            public int getOrderNumber() {
                return orderNumber;
            }

            public void setOrderNumber(int orderNumber) {
                this.orderNumber = orderNumber;
            }

            public String getCreated() {
                return created;
            }

            public void setCreated(String created) {
                this.created = created;
            }

            public boolean isWithUcenter() {
                return withUcenter;
            }

            public void setWithUcenter(boolean withUcenter) {
                this.withUcenter = withUcenter;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public boolean isShowInUcenter() {
                return showInUcenter;
            }

            public void setShowInUcenter(boolean showInUcenter) {
                this.showInUcenter = showInUcenter;
            }

            /**
             * Returns the bound int unchanged; no rounding or currency conversion happens in this
             * class.
             */
            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getModified() {
                return modified;
            }

            public void setModified(String modified) {
                this.modified = modified;
            }

            /**
             * Returns null when the reply lacked "optionMap"; a non-null result still has no data
             * to read, as its class declares no fields.
             */
            public OptionMapDTO getOptionMap() {
                return optionMap;
            }

            public void setOptionMap(OptionMapDTO optionMap) {
                this.optionMap = optionMap;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getValidTerm() {
                return validTerm;
            }

            public void setValidTerm(int validTerm) {
                this.validTerm = validTerm;
            }

            public boolean isDistEnable() {
                return distEnable;
            }

            public void setDistEnable(boolean distEnable) {
                this.distEnable = distEnable;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            /**
             * Declares no fields, so binding keeps only whether an "optionMap" object was present
             * and drops every key inside it.
             */
            public static class OptionMapDTO {
            }
        }

        /**
         * Carries the "smartUserExpand" object inside "data"; all of its totals and counters are
         * stored as sent, with none computed from others here.
         */
        public static class SmartUserExpandDTO {
            /**
             * Ids kept as ints; a missing key reads as 0, so code that treats 0 as none relies on
             * 0 never being sent as a real id.
             */
            @JSONField(name = "channelId")
            private int channelId;
            @JSONField(name = "ccId")
            private int ccId;
            @JSONField(name = "followStatus")
            private int followStatus;
            @JSONField(name = "ename")
            private String ename;
            @JSONField(name = "inviteImageUrl")
            private String inviteImageUrl;
            @JSONField(name = "inviteCode")
            private String inviteCode;
            @JSONField(name = "created")
            private String created;
            @JSONField(name = "haveDeal")
            private boolean haveDeal;
            @JSONField(name = "fromRes")
            private int fromRes;
            @JSONField(name = "autoPlan")
            private boolean autoPlan;
            /**
             * Stored as text with no address parsing or validation.
             */
            @JSONField(name = "lastIp")
            private String lastIp;
            @JSONField(name = "logonSource")
            private int logonSource;
            @JSONField(name = "nameTts")
            private String nameTts;
            @JSONField(name = "vipLevel")
            private int vipLevel;
            @JSONField(name = "province")
            private String province;
            /**
             * Its accessors are isIsLocked and setIsLocked, giving the bean property isLocked,
             * which matches this field and its key.
             */
            @JSONField(name = "isLocked")
            private boolean isLocked;
            @JSONField(name = "allocateTime")
            private String allocateTime;
            /**
             * totalHour, totalScore and totalStar are each a separate int from the reply; none is
             * derived from another, and a missing key gives 0.
             */
            @JSONField(name = "totalHour")
            private int totalHour;
            @JSONField(name = "address")
            private String address;
            @JSONField(name = "totalScore")
            private int totalScore;
            /**
             * An int with no unit stated; this class does no conversion between time units.
             */
            @JSONField(name = "ttsTime")
            private int ttsTime;
            @JSONField(name = "district")
            private String district;
            @JSONField(name = "city")
            private String city;
            /**
             * Kept as the raw string like the other time fields, so no time-zone or format
             * handling happens here.
             */
            @JSONField(name = "appLoginTime")
            private String appLoginTime;
            @JSONField(name = "pinyinRealName")
            private String pinyinRealName;
            @JSONField(name = "appLoginPlatform")
            private String appLoginPlatform;
            @JSONField(name = "totalStar")
            private int totalStar;

            /**
             * Not counted in this class; the int is stored as sent, and is 0 when the key is
             * missing.
             */
            @JSONField(name = "numberCoursesAttended")
            private int numberCoursesAttended;

            public String getAppLoginPlatform() {
                return appLoginPlatform;
            }

            public void setAppLoginPlatform(String appLoginPlatform) {
                this.appLoginPlatform = appLoginPlatform;
            }

            public String getAppLoginTime() {
                return appLoginTime;
            }

            public void setAppLoginTime(String appLoginTime) {
                this.appLoginTime = appLoginTime;
            }

            /**
             * Returns the stored int; it is not kept in step with totalHour or any other field.
             */
            public int getNumberCoursesAttended() {
                return numberCoursesAttended;
            }

            public void setNumberCoursesAttended(int numberCoursesAttended) {
                this.numberCoursesAttended = numberCoursesAttended;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public int getFromRes() {
                return fromRes;
            }

            public void setFromRes(int fromRes) {
                this.fromRes = fromRes;
            }

            public String getLastIp() {
                return lastIp;
            }

            public void setLastIp(String lastIp) {
                this.lastIp = lastIp;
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

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            /**
             * The doubled is prefix makes the bean property isLocked, matching the field name.
             */
            public boolean isIsLocked() {
                return isLocked;
            }

            public void setIsLocked(boolean isLocked) {
                this.isLocked = isLocked;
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

            public int getTotalStar() {
                return totalStar;
            }

            public void setTotalStar(int totalStar) {
                this.totalStar = totalStar;
            }

            public int getTtsTime() {
                return ttsTime;
            }

            public void setTtsTime(int ttsTime) {
                this.ttsTime = ttsTime;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public int getFollowStatus() {
                return followStatus;
            }

            public void setFollowStatus(int followStatus) {
                this.followStatus = followStatus;
            }

            public String getInviteImageUrl() {
                return inviteImageUrl;
            }

            public void setInviteImageUrl(String inviteImageUrl) {
                this.inviteImageUrl = inviteImageUrl;
            }

            public String getCreated() {
                return created;
            }

            public void setCreated(String created) {
                this.created = created;
            }

            public int getTotalScore() {
                return totalScore;
            }

            public void setTotalScore(int totalScore) {
                this.totalScore = totalScore;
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

            public String getInviteCode() {
                return inviteCode;
            }

            public void setInviteCode(String inviteCode) {
                this.inviteCode = inviteCode;
            }

            public String getDistrict() {
                return district;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public int getLogonSource() {
                return logonSource;
            }

            public void setLogonSource(int logonSource) {
                this.logonSource = logonSource;
            }
        }
    }
}
