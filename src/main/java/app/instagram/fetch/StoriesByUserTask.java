/*
 * Fetches a user's stories by username by calling fetchStories with the username as the second
 * argument and null as the first and third. The list it returns is emitted once, and client
 * exceptions pass straight out of subscribe.
 */
package app.instagram.fetch;

import com.dalnera.story.video.downloader.instasaver.client.ins.model.StoriesData;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public final class StoriesByUserTask implements ObservableOnSubscribe<List<StoriesData>> {

    public final ClientHolder client;
    public final String username;

    public StoriesByUserTask(ClientHolder client, String username) {
        this.client = client;
        this.username = username;
    }

    @Override
    public final void subscribe(ObservableEmitter<List<StoriesData>> emitter) throws InstagramException {
        String username = this.username;
        List<StoriesData> data = client.client.fetchStories(null, username, null);
        emitter.onNext(data);
    }
}
