package app.parser;

import com.dalnera.story.video.downloader.instasaver.client.ins.model.PageMediaData;
import com.dalnera.story.video.downloader.instasaver.ui.mediapreview.MediaPreviewFragment;

import app.post.model.PostPayload;

// on result processor
public final class PageMediaConsumer implements f.a.v.c_2 {
  public final ParserTask parser;
  public final String url;

  public PageMediaConsumer(ParserTask parser, String url) {
    this.parser = parser;
    this.url = url;
  }

  @Override
  public final void accept(Object obj) {
    ParserTask parser = this.parser;
    String url = this.url;
    PageMediaData result = (PageMediaData) obj;
    // Assumes the parser's callback is a PostParseCallback. Any other type fails the cast.
    MediaPreviewFragment.PostParseCallback callback = (MediaPreviewFragment.PostParseCallback) parser.callback;
    PostPayload payload = callback.fragment.adapter.findItem(url);
    if (payload != null) {
      callback.fragment.updatePost(payload, result);
    }
  }
}
