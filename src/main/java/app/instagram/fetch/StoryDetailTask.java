/*
 * Passes a user id and an integer index, both fixed at construction, to the client's
 * fetchSavedPage and emits the single GetFavoriteData it returns. Any exception the client throws
 * leaves subscribe with no emission.
 */
package app.instagram.fetch;

import com.dalnera.story.video.downloader.instasaver.client.ins.response.GetFavoriteData;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class StoryDetailTask implements ObservableOnSubscribe<GetFavoriteData> {

    public final ClientHolder client;
    public final String userId;
    public final int index;

    public StoryDetailTask(ClientHolder client, String userId, int index) {
        this.client = client;
        this.userId = userId;
        this.index = index;
    }

    @Override
    public final void subscribe(ObservableEmitter<GetFavoriteData> emitter) throws InstagramException {
        String userId = this.userId;
        int index = this.index;

        GetFavoriteData data = client.client.fetchSavedPage(userId, index);
        emitter.onNext(data);
    }
}
