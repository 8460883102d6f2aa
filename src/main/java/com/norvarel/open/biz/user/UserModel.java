/*
 * Holds a logged-in user's profile and session token. Gson fills it from the JSON keys named in
 * @SerializedName, and it travels between components as a Parcelable. writeToParcel and the Parcel
 * constructor must list the fields in the same order with the same types. A Parcel stores no field
 * names, so any mismatch shifts every later value. getMemberId turns a missing id into "", and
 * EMPTY gives callers one shared blank instance.
 */
package com.norvarel.open.biz.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class UserModel implements Parcelable {

    /**
     * A single object for all callers, with every field null, 0 or false; getMemberId on it
     * returns "".
     */
    public static final UserModel EMPTY = new UserModel();

    @SerializedName("member_id")
    private String memberId;
    @SerializedName("token")
    private String token;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("sex")
    private int sex;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("balance")
    private String balance;
    @SerializedName("coin")
    private String coin;
    @SerializedName("is_first")
    private int isFirst;
    @SerializedName("tag")
    private String tag;
    @SerializedName("birth")
    private String birth;
    /**
     * Filled from the JSON key is_official, so a response using another key leaves it 0.
     */
    @SerializedName("is_official")
    private int isAdmin;
    @SerializedName("register_gift_id")
    private String registerGiftId;
    @SerializedName("teacher_id")
    private String teacherId;
    @SerializedName("telephone")
    private String telephone;
    @SerializedName("prov")
    private String prov;
    @SerializedName("city")
    private String city;

    /**
     * Filled from welfare_show_first. In the parcel it is written after isSkipGuide, not beside
     * the other location fields.
     */
    @SerializedName("welfare_show_first")
    private String withdrawPosition;

    //教育选项
    @SerializedName("education")
    private String education;
    @SerializedName("career")
    private String career;

    // 是否绑定过微信
    @SerializedName("is_bind_wx")
    private int isBindWx;

    @SerializedName("wx_nickname")
    private String wxNickname;

    /**
     * 登陆用户名称
     */
    @SerializedName("member_name")
    public String loginUserName;
    // 是否已填写邀请码
    @SerializedName("is_bind_invite_code")
    private int isBindInviteCode;

    // 个人简介
    @SerializedName("profile")
    private String profile;

    // 是否绑定支付宝
    @SerializedName("is_bind_zfb")
    private int isBindZfb;
    @SerializedName("zfb_nickname")
    private String zfbNickname;

    @SerializedName("guide_experiment_group")
    private String guideExperimentGroup;

    // 是否跳过新手引导
    @SerializedName("is_skip_guide")
    private int isSkipGuide;

    /**
     * Gson reads JSON true or false here. In the parcel it travels as an int, 1 or 0.
     */
    @SerializedName("is_register")
    private boolean isRegister;

    @SerializedName("token_guest_mode")
    private boolean tokenGuestMode;

    /**
     * Never returns null: both null and "" come back as "". getToken, by contrast, may return
     * null.
     */
    public String getMemberId() {
        return TextUtils.isEmpty(memberId) ? "" : memberId;
    }

    public String getToken() {
        return token;
    }

    public UserModel() {
    }

    /**
     * 是否为游客模式令牌
     */
    public boolean isTokenGuestMode() {
        return tokenGuestMode;
    }

    @Override
    public String toString() {
        return "UserModel{" + "memberId='" + memberId + '\'' + ", token='" + token + '\'' + ", nickname='" + nickname + '\'' + ", sex=" + sex + ", avatar='" + avatar + '\'' + ", balance='" + balance + '\'' + ", coin='" + coin + '\'' +
                ", isFirst=" + isFirst + ", tag='" + tag + '\'' + ", birth='" + birth + '\'' + ", isAdmin=" + isAdmin + ", registerGiftId='" + registerGiftId + '\'' + ", teacherId='" + teacherId + '\'' + ", telephone='" + telephone + '\'' + ", prov='"
                + prov + '\'' + ", city='" + city + '\'' + ", withdrawPosition='" + withdrawPosition + '\'' + ", education='" + education + '\'' + ", career='" + career + '\'' + ", isBindWX=" + isBindWx + ", wxNickname='" + wxNickname + '\'' + ", loginUserName='"
                + loginUserName + '\'' + ", isBindInviteCode=" + isBindInviteCode + ", profile='" + profile + '\'' + ", isBindZfb=" + isBindZfb + ", zfbNickname='" + zfbNickname + '\'' + ", guideExperimentGroup='" + guideExperimentGroup + '\'' + ", isSkipGuide='" + isSkipGuide + '\'' + '}';

    }

    /**
     * 0 means the parcel carries no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the wire format: 30 values, strings and ints interleaved. Adding a field
     * means appending it here and reading it at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.memberId);
        dest.writeString(this.token);
        dest.writeString(this.nickname);
        dest.writeInt(this.sex);
        dest.writeString(this.avatar);
        dest.writeString(this.balance);
        dest.writeString(this.coin);
        dest.writeInt(this.isFirst);
        dest.writeString(this.tag);
        dest.writeString(this.birth);
        dest.writeInt(this.isAdmin);
        dest.writeString(this.registerGiftId);
        dest.writeString(this.teacherId);
        dest.writeString(this.telephone);
        dest.writeString(this.prov);
        dest.writeString(this.city);
        dest.writeString(this.education);
        dest.writeString(this.career);
        dest.writeInt(this.isBindWx);
        dest.writeString(this.wxNickname);
        dest.writeString(this.loginUserName);
        dest.writeInt(this.isBindInviteCode);
        dest.writeString(this.profile);
        dest.writeInt(this.isBindZfb);
        dest.writeString(this.zfbNickname);
        dest.writeString(this.guideExperimentGroup);
        dest.writeInt(this.isSkipGuide);
        dest.writeString(this.withdrawPosition);
        // Booleans are written as ints: true as 1, false as 0.
        dest.writeInt(this.isRegister ? 1 : 0);
        dest.writeInt(this.tokenGuestMode ? 1 : 0);
    }

    /**
     * Reads back in exactly the write order. Reading a string where an int was written would
     * misalign every value after it.
     */
    protected UserModel(Parcel in) {
        this.memberId = in.readString();
        this.token = in.readString();
        this.nickname = in.readString();
        this.sex = in.readInt();
        this.avatar = in.readString();
        this.balance = in.readString();
        this.coin = in.readString();
        this.isFirst = in.readInt();
        this.tag = in.readString();
        this.birth = in.readString();
        this.isAdmin = in.readInt();
        this.registerGiftId = in.readString();
        this.teacherId = in.readString();
        this.telephone = in.readString();
        this.prov = in.readString();
        this.city = in.readString();
        this.education = in.readString();
        this.career = in.readString();
        this.isBindWx = in.readInt();
        this.wxNickname = in.readString();
        this.loginUserName = in.readString();
        this.isBindInviteCode = in.readInt();
        this.profile = in.readString();
        this.isBindZfb = in.readInt();
        this.zfbNickname = in.readString();
        this.guideExperimentGroup = in.readString();
        this.isSkipGuide = in.readInt();
        this.withdrawPosition = in.readString();
        // Only 1 reads as true; any other int yields false.
        this.isRegister = in.readInt() == 1;
        this.tokenGuestMode = in.readInt() == 1;
    }

    /**
     * Required by the Parcelable contract. Parcel and Intent readers look for a static field named
     * CREATOR to rebuild instances through the Parcel constructor. newArray returns an array of
     * nulls.
     */
    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel source) {
            return new UserModel(source);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };
}
