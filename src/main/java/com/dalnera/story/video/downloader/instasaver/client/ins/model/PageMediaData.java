/*
 * Groups a page's caption, media items, story items and author details into one Parcelable. The
 * two lists are nested through their element types' own CREATOR fields, and readFromParcel reads
 * in the same order that writeToParcel writes.
 */
package com.dalnera.story.video.downloader.instasaver.client.ins.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PageMediaData implements Parcelable {

    public String caption;

    public List<MediaData> mediaDatas;
    public List<StoriesData> storiesDatas;
    public String userId;
    public String userName;
    public String authorAvatar;
    public String realUrl;

    public static final Parcelable.Creator<PageMediaData> CREATOR = new Parcelable.Creator<PageMediaData>() {
        @Override
        public PageMediaData createFromParcel(Parcel source) {
            return new PageMediaData(source);
        }

        @Override
        public PageMediaData[] newArray(int size) {
            return new PageMediaData[size];
        }
    };

    public PageMediaData() {
    }

    public PageMediaData(Parcel in) {
        // Delegates to readFromParcel, which can also refill an existing instance from a Parcel.
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        this.caption = in.readString();
        // createTypedArrayList rebuilds each element with MediaData.CREATOR. A list that was
        // written as null reads back as null, not as an empty list.
        this.mediaDatas = in.createTypedArrayList(MediaData.CREATOR);
        this.storiesDatas = in.createTypedArrayList(StoriesData.CREATOR);
        this.userId = in.readString();
        this.userName = in.readString();
        this.authorAvatar = in.readString();
        this.realUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "PageMediaData{" +
                "caption='" + caption + '\'' +
                ", mediaDatas=" + mediaDatas +
                ", storiesDatas=" + storiesDatas +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.caption);
        // Each list is written as a count followed by its elements, so the reading side must use
        // the matching element CREATOR at the same position.
        dest.writeTypedList(this.mediaDatas);
        dest.writeTypedList(this.storiesDatas);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.authorAvatar);
        dest.writeString(this.realUrl);
    }
}
