package app.mediaplay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalnera.story.video.downloader.instasaver.mediaplay.NewMediaPlayActivity;
import com.dalnera.story.video.downloader.instasaver.net.ServerSetting;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.post.model.PostPayload;
import app.util.UrlUtils;
import app.util2.PrefsStore;
import ins.session.SessionStore;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HScratchPlayerTest2 {
    @Test
    public void linkLoginDownload() throws Exception {
        StandInServer server = StandInServer.load("stubs/server/store.json").start(0);
        System.setProperty(ServerSetting.PROPERTY, server.baseUrl());
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent si = new Intent(app, FileDownloadService.SeparateProcessService.class);
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, si).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(si, si.getComponent(), service.onBind(si));

        PostPayload p = new PostPayload();
        p.type = PostPayload.SourceType.Post;
        p.link = "TRIP2";
        Intent intent = new Intent(app, NewMediaPlayActivity.class);
        intent.putExtra("media_preview_data", p);
        ActivityController<NewMediaPlayActivity> c = Robolectric.buildActivity(NewMediaPlayActivity.class, intent).setup();
        NewMediaPlayActivity a = c.get();
        System.out.println("H: login showing=" + (a.loginDialog != null && a.loginDialog.isShowing()));
        for (int i = 0; i < 50 && a.mediaItems == null; i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); }
        System.out.println("H: after fetch finishing=" + a.isFinishing() + " items=" + (a.mediaItems == null ? null : a.mediaItems.size()) + " ind=" + a.pageIndicator.getText());
        SessionStore.Holder.instance.saveSession(server.login("alice"), null);
        a.onActivityResult(1, Activity.RESULT_OK, null);
        for (int i = 0; i < 50 && a.mediaItems == null; i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("H: after login items=" + a.mediaItems.size() + " fab=" + a.downloadFab.getVisibility() + " count=" + a.countTipsText.getText() + " tips=" + a.downloadCountLayout.getVisibility());
        System.out.println("H: page0=" + a.pageViews.get(0) + " player=" + ((VideoPlayerView) a.pageViews.get(0)).playerHelper.player);

        PrefsStore.putInt2("batch_free_count", 0);
        a.downloadFab.performClick();
        System.out.println("H: dialog=" + ShadowDialog.getLatestDialog());
        PrefsStore.putInt2("batch_free_count", 2);
        a.downloadFab.performClick();
        for (int i = 0; i < 200 && !a.resultOk; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); }
        System.out.println("H: resultOk=" + a.resultOk + " count=" + UrlUtils.getBatchFreeCount() + " share=" + a.shareIcon.getVisibility() + " items=" + a.mediaItems.get(0).path + " tasks=" + a.downloadTasks);
        a.backIcon.performClick();
        System.out.println("H: result=" + shadowOf(a).getResultCode());
        server.stop();
    }
}
