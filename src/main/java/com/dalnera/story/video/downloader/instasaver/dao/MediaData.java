/*
 * Row type for media_data, holding its own id, a parentId value, a file path and a video flag. It
 * also flattens to a Parcel with id, parentId, path and flag in that fixed order.
 */
package com.dalnera.story.video.downloader.instasaver.dao;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * 媒体表
 */
@Keep
public class MediaData implements Parcelable {

    public long id;

    public long parentId;

    public String path;

    /**
     * 是否是视频
     */
    public boolean isVideo;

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
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        this.id = in.readLong();
        this.parentId = in.readLong();
        this.path = in.readString();
        // The flag is one byte, and any non-zero value reads back as true, matching the 1 or 0
        // written.
        this.isVideo = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both ids go as longs before the path, mirroring readFromParcel.
        dest.writeLong(this.id);
        dest.writeLong(this.parentId);
        dest.writeString(this.path);
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
    }
}
