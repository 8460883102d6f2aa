/*
 * Login data for one user, mapped to JSON through the SerializedName keys and passable between
 * Android components as a Parcelable. EMPTY is one shared instance that UserManager hands out when
 * no one is logged in.
 */
package com.norvarel.open.qbase.account;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class UserInfoModel implements Parcelable {

    @SerializedName("member_id")
    private String memberId;

    @SerializedName("token")
    private String token;

    @SerializedName("token_guest_mode")
    private boolean isGuestMode;

    @SerializedName("telephone")
    private String telephone;

    @SerializedName("nick_name")
    private String nickName;

    @SerializedName("avatar")
    private String avatar;

    public static final UserInfoModel EMPTY = new UserInfoModel();

    public String getMemberId() {
        // Null or empty becomes "", so callers can use the result without a null check; the other
        // getters may return null.
        return TextUtils.isEmpty(memberId) ? "" : memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isGuestMode() {
        return isGuestMode;
    }

    public void setGuestMode(boolean guestMode) {
        isGuestMode = guestMode;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public String toString() {
        // Telephone, nick name and avatar are left out of this text.
        return "UserInfoModel{" +
                "memberId='" + memberId + '\'' +
                ", token='" + token + '\'' +
                ", isGuestMode=" + isGuestMode +
                '}';
    }

    public UserInfoModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other shifts every later field.
     */
    protected UserInfoModel(Parcel in) {
        this.memberId = in.readString();
        this.token = in.readString();
        // The boolean travels as one byte: 1 for true, 0 for false.
        this.isGuestMode = in.readByte() != 0;
        this.telephone = in.readString();
        this.nickName = in.readString();
        this.avatar = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.memberId);
        out.writeString(this.token);
        out.writeByte((byte) (this.isGuestMode ? 1 : 0));
        out.writeString(this.telephone);
        out.writeString(this.nickName);
        out.writeString(this.avatar);
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel; newArray only allocates
     * the array and fills no elements.
     */
    public static final Parcelable.Creator<UserInfoModel> CREATOR = new Parcelable.Creator<UserInfoModel>() {
        @Override
        public UserInfoModel createFromParcel(Parcel source) {
            return new UserInfoModel(source);
        }

        @Override
        public UserInfoModel[] newArray(int size) {
            return new UserInfoModel[size];
        }
    };
}
