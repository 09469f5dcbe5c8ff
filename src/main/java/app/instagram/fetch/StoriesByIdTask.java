/*
 * Fetches stories for one story id by calling the client's fetchStories with only the third
 * argument set and the first two null. It then emits the returned list once, and exceptions from
 * the client pass straight out of subscribe.
 */
package app.instagram.fetch;

import com.dalnera.story.video.downloader.instasaver.client.ins.model.StoriesData;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public final class StoriesByIdTask implements ObservableOnSubscribe<List<StoriesData>> {

    public final ClientHolder client;
    public final String storyId;

    public StoriesByIdTask(ClientHolder client, String storyId) {
        this.client = client;
        this.storyId = storyId;
    }

    @Override
    public final void subscribe(ObservableEmitter<List<StoriesData>> emitter) throws InstagramException {
        String storyId = this.storyId;
        List<StoriesData> data = client.client.fetchStories(null, null, storyId);
        emitter.onNext(data);
    }
}
