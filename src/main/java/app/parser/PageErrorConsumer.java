/*
 * Handles a failed post parse for one URL. When the error is an InstagramException with code -8,
 * which PageMediaFetcher raises for a login page, and the preview fragment has a host, the saved
 * session is cleared and the host is refreshed. Whatever the error, a payload still found for the
 * URL is set back to the None download status.
 */
package app.parser;

import com.dalnera.story.video.downloader.instasaver.ui.mediapreview.MediaPreviewFragment;

import app.instagram.fetch.InstagramException;
import app.mediapreview.MediaPreviewAdapter;
import app.post.model.PostPayload;
import ins.session.SessionStore;
import app.log.Logger;

import io.reactivex.functions.Consumer;

// on error processor
public final class PageErrorConsumer implements Consumer<Throwable> {
  public final ParserTask parser;
  public final String url;

  public PageErrorConsumer(ParserTask parser, String url) {
    this.parser = parser;
    this.url = url;
  }

  @Override
  public final void accept(Throwable obj) {
    ParserTask parser = this.parser;
    String url = this.url;
    Throwable error = obj;
    Logger.logError("InstagramPostBatchParser", "parsePost error", error);
    boolean accountBlocked = (error instanceof InstagramException
        && ((InstagramException) error).errorCode == -8);
    // The cast assumes the parser's callback is a PostParseCallback; any other type throws
    // ClassCastException here.
    MediaPreviewFragment.PostParseCallback callback = (MediaPreviewFragment.PostParseCallback) parser.callback;
    if (accountBlocked) {
      if (callback.fragment.host != null) {
        SessionStore.Holder.instance.saveSession(null, null);
        callback.fragment.host.refresh();
      }
    }
    PostPayload payload = callback.fragment.selectionState.findItem(url);
    if (payload != null) {
      payload.loadState = MediaPreviewAdapter.DownloadStatus.None;
    }
  }
}
