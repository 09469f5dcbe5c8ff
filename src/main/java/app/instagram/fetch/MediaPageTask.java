/*
 * Wraps the client's fetchPostMedia as an RxJava source: it makes a single call with the user id
 * fixed at construction and emits the resulting PageMediaData once. Any InstagramException from
 * the client leaves subscribe without an emission.
 */
package app.instagram.fetch;

import com.dalnera.story.video.downloader.instasaver.client.ins.model.PageMediaData;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class MediaPageTask implements ObservableOnSubscribe<PageMediaData> {

    public final ClientHolder client;
    public final String userId;

    public MediaPageTask(ClientHolder client, String userId) {
        this.client = client;
        this.userId = userId;
    }

    @Override
    public final void subscribe(ObservableEmitter<PageMediaData> emitter) throws InstagramException {
        String userId = this.userId;
        PageMediaData data = client.client.fetchPostMedia(userId);
        emitter.onNext(data);
    }
}
