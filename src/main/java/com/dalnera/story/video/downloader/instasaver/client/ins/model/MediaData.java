/*
 * Carries one media item's id, URLs, video flag and pixel size, and flattens it into an Android
 * Parcel so it can travel between components. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them.
 */
package com.dalnera.story.video.downloader.instasaver.client.ins.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class MediaData implements Parcelable {

    public String id;

    public String thumbnailUrl;

    public String imageUrl;

    public String videoUrl;

    public boolean isVideo;

    public int width;
    public int height;

    /**
     * Android looks up this static CREATOR by name to rebuild instances from a Parcel; newArray
     * only allocates an array filled with nulls.
     */
    public static final Parcelable.Creator<MediaData> CREATOR = new Parcelable.Creator<MediaData>() {
        @Override
        public MediaData createFromParcel(Parcel source) {
            return new MediaData(source);
        }

        @Override
        public MediaData[] newArray(int size) {
            return new MediaData[size];
        }
    };

    public MediaData() {
    }

    public MediaData(Parcel in) {
        this.id = in.readString();
        this.thumbnailUrl = in.readString();
        this.imageUrl = in.readString();
        this.videoUrl = in.readString();
        // The flag travels as an int, so any value other than 1 reads back as false.
        this.isVideo = in.readInt() == 1;
        this.width = in.readInt();
        this.height = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "MediaData{" +
                "id='" + id + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", isVideo=" + isVideo +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor field for field, because a Parcel stores no
        // field names. Reordering a field, or adding one on only one side, shifts every later
        // read.
        dest.writeString(this.id);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.imageUrl);
        dest.writeString(this.videoUrl);
        dest.writeInt(this.isVideo ? 1 : 0);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }
}
