/*
 * Handles a successful post parse for one URL. It looks up the payload in the preview fragment's
 * selection state, stores the parsed media on it and starts its download through the fragment. A
 * URL no longer found in the selection is ignored.
 */
package app.parser;

import com.dalnera.story.video.downloader.instasaver.client.ins.model.PageMediaData;
import com.dalnera.story.video.downloader.instasaver.ui.mediapreview.MediaPreviewFragment;

import app.post.model.PostPayload;

import io.reactivex.functions.Consumer;

// on result processor
public final class PageMediaConsumer implements Consumer<PageMediaData> {
  public final ParserTask parser;
  public final String url;

  public PageMediaConsumer(ParserTask parser, String url) {
    this.parser = parser;
    this.url = url;
  }

  @Override
  public final void accept(PageMediaData obj) {
    ParserTask parser = this.parser;
    String url = this.url;
    PageMediaData result = obj;
    // The same cast as in PageErrorConsumer: the parser's callback must be a PostParseCallback.
    MediaPreviewFragment.PostParseCallback callback = (MediaPreviewFragment.PostParseCallback) parser.callback;
    PostPayload payload = callback.fragment.selectionState.findItem(url);
    if (payload != null) {
      // the parsed post keeps its media and is downloaded now
      payload.pageMedia = result;
      callback.fragment.downloadMedia(payload, result);
    }
  }
}
