/*
 * Decides whether an earlier download record for a link can be reused. A null lookup result starts
 * a fresh parse. A record whose media files all still exist is published as DownloadSuccessed,
 * along with a notice that it is already saved. Any other record is deleted on the io scheduler,
 * and parsing restarts on the main thread whether the delete completes or fails; a failure goes
 * through DownloadErrorRecovery.
 */
package app.home.callback;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.webkit.URLUtil;

import com.dalnera.story.video.downloader.instasaver.R;
import com.dalnera.story.video.downloader.instasaver.dao.MediaData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.post.popup.SpiderMediaManager;
import app.store.dao.SpiderWithMedia;
import app.util.MediaUtils;
import app.base.AppContext;
import app.log.Logger;
import app.util.StringBuilderUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class ParseResultConsumer implements io.reactivex.functions.Consumer {
    public final ParserViewModel viewModel;
    public final ParserViewModel.ParseState state;

    public ParseResultConsumer(ParserViewModel viewModel, ParserViewModel.ParseState state) {
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override public final void accept(Object x) {
        SpiderWithMedia spider = (SpiderWithMedia) x;
        // Null means no record is stored for this link.
        if (spider == null) {
            viewModel.startParsing(state);
            return;
        }
        // A stored record is reused only when every one of its media files still exists
        boolean allExist = false;
        List<MediaData> mediaList = spider.mediaDataList;
        // A record with a null or empty media list counts as stale and is deleted.
        if (mediaList != null && !mediaList.isEmpty()) {
            allExist = true;
            for (MediaData media : spider.mediaDataList) {
                // The loop stops at the first missing file, so one gone file makes the whole
                // record stale.
                if (!mediaExists(Uri.parse(media.path))) {
                    allExist = false;
                    break;
                }
            }
        }
        if (allExist) {
            state.step = ParserViewModel.ParseStep.DownloadSuccessed;
            state.mediaData = spider;
            viewModel.stateLiveData.setValue(state);
            // errorMessage carries the "already downloaded" notice here, not a failure.
            viewModel.errorMessage.setValue(AppContext.context.getString(R.string.download_exist_tips));
            Logger.log(4, "InsParserViewModel", "\u5df2\u5b58\u5728\u6570\u636e id:" + spider.spiderData.id);
        } else {
            Logger.log(4, "InsParserViewModel",
                    StringBuilderUtil.newBuilder("\u65e0\u6548\u6570\u636e \u5220\u9664 id:").append(spider.spiderData.id).toString());
            ArrayList list = new ArrayList<>();
            list.add(spider);
            // The stale record is deleted before re-parsing, so the new download does not sit
            // beside an invalid record.
            SpiderMediaManager.Holder.INSTANCE.removeMedia(list).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> viewModel.startParsing(state), new DownloadErrorRecovery(viewModel, state));
        }
    }

    /**
     * A content URI is checked by opening a read descriptor through the ContentResolver. Anything
     * else is treated as a filesystem path. A null or blank URI counts as missing.
     */
    private static boolean mediaExists(Uri uri) {
        if (uri == null || MediaUtils.isBlank(uri.toString())) {
            return false;
        }
        if (URLUtil.isContentUrl(uri.toString())) {
            ContentResolver contentResolver = AppContext.context.getContentResolver();
            AssetFileDescriptor descriptor;
            try {
                descriptor = contentResolver.openAssetFileDescriptor(uri, "r");
            } catch (Exception e) {
                Logger.error("MediaStoreUtils", "mediaExists error", e);
                return new File(uri.toString()).exists();
            }
            // Only whether a descriptor came back matters; it is closed right away, and close
            // errors are ignored.
            boolean exists = descriptor != null;
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (Exception ignored) {
                }
            }
            return exists;
        }
        return new File(uri.toString()).exists();
    }
}
