/*
 * Row type for spider_data, carrying its id, type, url, author avatar and name, caption, cover
 * path and userId. It also flattens to a Parcel, writing the eight fields in the same order
 * readFromParcel reads them.
 */
package com.dalnera.story.video.downloader.instasaver.dao;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class SpiderData implements Parcelable {

    public long id;

    public String type;

    public String url;

    public String authorAvatar;

    public String authorName;

    public String caption;

    public String coverPath;

    /**
     * Nullable in the table. Rows that existed before schema version 3 get NULL here when
     * MIGRATION_2_3 adds the column.
     */
    public String userId;

    public static final Creator<SpiderData> CREATOR = new Creator<SpiderData>() {
        @Override
        public SpiderData createFromParcel(Parcel source) {
            return new SpiderData(source);
        }

        @Override
        public SpiderData[] newArray(int size) {
            return new SpiderData[size];
        }
    };

    public SpiderData() {
    }

    public SpiderData(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        this.id = in.readLong();
        this.type = in.readString();
        this.url = in.readString();
        this.authorAvatar = in.readString();
        this.authorName = in.readString();
        this.caption = in.readString();
        this.coverPath = in.readString();
        this.userId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id leads as a long and the seven strings follow. Changing this order without
        // changing readFromParcel shifts every later field.
        dest.writeLong(this.id);
        dest.writeString(this.type);
        dest.writeString(this.url);
        dest.writeString(this.authorAvatar);
        dest.writeString(this.authorName);
        dest.writeString(this.caption);
        dest.writeString(this.coverPath);
        dest.writeString(this.userId);
    }
}
