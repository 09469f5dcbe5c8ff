/*
 * Holds one story item as a Parcelable: its id, creation time, URLs, video flag, video duration
 * and pixel size. writeToParcel and readFromParcel must walk the nine fields in the same order and
 * with the same widths, since a Parcel has no field names. The constructor that takes a Parcel
 * simply delegates to readFromParcel.
 */
package com.dalnera.story.video.downloader.instasaver.client.ins.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class StoriesData implements Parcelable {

    public String id;
    public long createTime;
    public String thumbnailUrl;
    public String imageUrl;
    public String videoUrl;
    public boolean isVideo;
    public float videoDuration;
    public int width;
    public int height;

    /**
     * Android finds this static CREATOR by name when it unflattens a StoriesData, including when
     * the item is an element of a typed list.
     */
    public static final Parcelable.Creator<StoriesData> CREATOR = new Parcelable.Creator<StoriesData>() {
        @Override
        public StoriesData createFromParcel(Parcel source) {
            return new StoriesData(source);
        }

        @Override
        public StoriesData[] newArray(int size) {
            return new StoriesData[size];
        }
    };

    public StoriesData() {
    }

    public StoriesData(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        this.id = in.readString();
        this.createTime = in.readLong();
        this.thumbnailUrl = in.readString();
        this.imageUrl = in.readString();
        this.videoUrl = in.readString();
        // The flag is stored as a single byte, and any non-zero byte reads as true, matching the 1
        // or 0 written below.
        this.isVideo = in.readByte() != 0;
        this.videoDuration = in.readFloat();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "StoriesData{" +
                "id='" + id + '\'' +
                ", createTime=" + createTime +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", isVideo=" + isVideo +
                ", videoDuration=" + videoDuration +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // createTime goes as a long and videoDuration as a float. Writing either one with a
        // different width would misalign every field after it.
        dest.writeLong(this.createTime);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.imageUrl);
        dest.writeString(this.videoUrl);
        dest.writeByte((byte) (this.isVideo ? 1 : 0));
        dest.writeFloat(this.videoDuration);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }
}
