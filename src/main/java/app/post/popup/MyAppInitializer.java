package app.post.popup;

import app.events.AppEventListener;

import com.dalnera.story.video.downloader.instasaver.MyApp;

/**
 * App event listener with no behaviour; the app argument is ignored.
 */
public class MyAppInitializer implements AppEventListener {

    public MyAppInitializer(MyApp app) {
    }
}
