/*
 * Emits the page media for one URL as the body of a Maybe. A hit in the shared ParseCache entries
 * map is emitted directly; otherwise the parser's client fetches the post and its result is
 * emitted. An InstagramException thrown by the fetch leaves subscribe and becomes the Maybe's
 * error.
 */
package app.parser;

import com.dalnera.story.video.downloader.instasaver.client.ins.model.PageMediaData;

import app.instagram.fetch.InstagramException;

import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

public final class CachedPageSource implements MaybeOnSubscribe<PageMediaData> {
  public final ParserTask parser;
  public final String url;

  public CachedPageSource(ParserTask parser, String url) {
    this.parser = parser;
    this.url = url;
  }

  @Override
  public final void subscribe(MaybeEmitter<PageMediaData> emitter) throws InstagramException {
    ParserTask parser = this.parser;
    String url = this.url;
    PageMediaData cache = ParseCache.InstanceHolder.INSTANCE.entries.get(url);
    if (cache != null) {
      emitter.onSuccess(cache);
      emitter.onComplete();
    } else {
      cache = parser.cache.fetchPostMedia(url);
      emitter.onSuccess(cache);
      emitter.onComplete();
    }
  }
}
