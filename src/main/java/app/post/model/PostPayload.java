/*
 * Carries one media source, tagged by SourceType, between Android components as a Parcelable,
 * along with UI state such as selection and load status. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them. filter and loadState are not parceled, so an
 * unparceled copy has a null filter and loadState None.
 */
package app.post.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.download.task.SpiderDownloadManager;
import app.mediapreview.MediaPreviewAdapter;
import app.store.dao.SpiderWithMedia;

import com.dalnera.story.video.downloader.instasaver.client.ins.model.MediaData;
import com.dalnera.story.video.downloader.instasaver.client.ins.model.PageMediaData;

import java.util.List;

public class PostPayload implements Parcelable {
    public boolean selected;
    public String title;
    public SourceType type;
    public String link;
    public SpiderDownloadManager.DownloadTaskSet filter;
    public MediaPreviewAdapter.DownloadStatus loadState = MediaPreviewAdapter.DownloadStatus.None;
    public PageMediaData pageMedia;
    public SpiderWithMedia postInfo;
    public List<MediaData> mediaList;

    public PostPayload() {
    }

    public PostPayload(Parcel in) {
        selected = in.readByte() != 0;
        title = in.readString();
        int tmpType = in.readInt();
        // -1 marks a null type; any other int is an ordinal, e.g. 2 reads back as Highlight, so
        // the enum order must match on both ends.
        type = tmpType == -1 ? null : SourceType.values()[tmpType];
        link = in.readString();

        pageMedia = (PageMediaData) in.readParcelable(PageMediaData.class.getClassLoader());
        postInfo = (SpiderWithMedia) in.readParcelable(SpiderWithMedia.class.getClassLoader());
        mediaList = in.createTypedArrayList(MediaData.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
        dest.writeString(title);
        // Writes -1 for null so the reader can tell it apart from ordinal 0 (Post).
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeString(link);

        dest.writeParcelable(pageMedia, flags);
        dest.writeParcelable(postInfo, flags);
        // writeTypedList writes a null list as a marker that createTypedArrayList turns back into
        // null.
        dest.writeTypedList(mediaList);
    }

    public static final Creator<PostPayload> CREATOR = new Creator<PostPayload>() {
        @Override
        public PostPayload createFromParcel(Parcel in) {
            return new PostPayload(in);
        }

        @Override
        public PostPayload[] newArray(int size) {
            return new PostPayload[size];
        }
    };

    public enum SourceType {
        Post,
        Stories,
        Highlight,
        HighlightList
    }
}
