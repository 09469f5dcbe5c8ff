package com.dalnera.story.video.downloader.instasaver;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.home.callback.ParserViewModel.ParseStep;
import server.StandInServer;

/**
 * The README start command (not a CI test): starts the server stand-in, then the app from the
 * launcher, or from the share sheet with {@code -Dshare="text"}; follows each started screen,
 * prints its class and visible texts and writes a PNG of it to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    /**
     * Numbers the screenshots in visiting order, so their file names sort that way.
     */
    int shots;

    @Test
    public void run() throws Exception {
        StandInServer server = AppHarness.startServer();
        try {
            String share = System.getProperty("share");
            Activity activity = AppHarness.launch(AppHarness.entry(share));
            // Each screen is printed before the next one is followed.
            while (!(activity instanceof MainActivity)) {
                show(activity);
                activity = AppHarness.follow(activity, 10000);
            }
            MainActivity main = (MainActivity) activity;
            // A shared link is downloaded on the home tab: wait for the end of it.
            AppHarness.idleUntil(() -> main.viewModel.stateLiveData.getValue() != null
                    && main.viewModel.stateLiveData.getValue().step.compareTo(ParseStep.DownloadSuccessed) >= 0, share == null ? 500 : 15000);
            // then let the card's images and the download-often row land
            AppHarness.idleUntil(() -> false, share == null ? 0 : 1500);
            show(main);
        } finally {
            server.stop();
        }
    }

    void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        // A theme with windowNoDisplay shows nothing, so no texts or screenshot are taken.
        if (activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowNoDisplay}).getBoolean(0, false)) {
            System.out.println("   (no display)");
            return;
        }
        texts(root);
        // createBitmap throws on zero width or height, so the root must already be laid out, which
        // launch's setup() does.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens", ++shots + "-" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("   screenshot " + out);
    }

    static void texts(View view) {
        // Skips hidden views and views clipped fully off screen, together with all their children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
