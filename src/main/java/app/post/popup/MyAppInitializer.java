/*
 * Constructor takes the application object but keeps nothing and does no work.
 */
package app.post.popup;

import com.dalnera.story.video.downloader.instasaver.MyApp;

public class MyAppInitializer {

    public MyAppInitializer(MyApp app) {
    }
}
