package app.parser;

import com.dalnera.story.video.downloader.instasaver.client.ins.model.PageMediaData;

import app.instagram.fetch.InstagramException;

import f.a.i_2;
import f.a.k_2;

public final class CachedPageSource implements k_2 {
  public final ParserTask parser;
  public final String url;

  public CachedPageSource(ParserTask parser, String url) {
    this.parser = parser;
    this.url = url;
  }

  @Override
  public final void a(i_2 emitter) throws InstagramException {
    ParserTask parser = this.parser;
    String url = this.url;
    // A cached result is served without a request. Either way, exactly one value is emitted and
    // then the source completes.
    PageMediaData cache = ParseCache.Holder.instance.cache.get(url);
    if (cache != null) {
      emitter.b(cache);
      emitter.a();
    } else {
      cache = parser.cache.fetchPostMedia(url);
      emitter.b(cache);
      emitter.a();
    }
  }
}
