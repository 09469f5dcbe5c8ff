/*
 * Holds five user profile strings and can travel in a Parcel or be printed through toString.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them back in
 * that same order. Parcel strings carry no field names, so reordering either side would shift
 * every value into the wrong field.
 */
package com.dalnera.story.video.downloader.instasaver.client.ins.response;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {

    public String userName;
    public String fullName;
    public String userId;
    public String profilePicUrl;
    public String profilePicUrlHd;

    public UserInfo() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: userName, fullName, userId,
     * profilePicUrl and then profilePicUrlHd.
     */
    public UserInfo(Parcel in) {
        userName = in.readString();
        fullName = in.readString();
        userId = in.readString();
        profilePicUrl = in.readString();
        profilePicUrlHd = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("UserInfo{");
        sb.append("userName='").append(userName).append('\'');
        sb.append(", fullName='").append(fullName).append('\'');
        sb.append(", userId='").append(userId).append('\'');
        sb.append(", profilePicUrl='").append(profilePicUrl).append('\'');
        sb.append(", profilePicUrlHd='").append(profilePicUrlHd).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(fullName);
        dest.writeString(userId);
        dest.writeString(profilePicUrl);
        dest.writeString(profilePicUrlHd);
    }

    /**
     * Android uses this creator to rebuild instances, either singly through the Parcel constructor
     * or as sized arrays.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
