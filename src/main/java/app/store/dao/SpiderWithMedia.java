/*
 * Pairs one spider row with the media rows whose parentId points at it, and can be carried in a
 * Parcel. The query classes in this package build it, and SpiderDataInserter reads it to save both
 * parts. writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package app.store.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnera.story.video.downloader.instasaver.dao.MediaData;
import com.dalnera.story.video.downloader.instasaver.dao.SpiderData;

import java.util.List;

public class SpiderWithMedia implements Parcelable {

    public SpiderData spiderData;

    public List<MediaData> mediaDataList;

    public SpiderWithMedia() {
    }

    public SpiderWithMedia(Parcel in) {
        spiderData = in.readParcelable(SpiderData.class.getClassLoader());
        // Reads back in write order, spiderData first and then the list. A list written as null
        // comes back as null.
        mediaDataList = in.createTypedArrayList(MediaData.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: spider first, then the typed media
        // list.
        dest.writeParcelable(spiderData, flags);
        dest.writeTypedList(mediaDataList);
    }

    public static final Creator<SpiderWithMedia> CREATOR = new Creator<SpiderWithMedia>() {
        @Override
        public SpiderWithMedia createFromParcel(Parcel in) {
            return new SpiderWithMedia(in);
        }

        @Override
        public SpiderWithMedia[] newArray(int size) {
            return new SpiderWithMedia[size];
        }
    };
}
