package app.mediaplay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalnera.story.video.downloader.instasaver.dao.MediaData;
import com.dalnera.story.video.downloader.instasaver.dao.SpiderData;
import com.dalnera.story.video.downloader.instasaver.mediaplay.NewMediaPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.post.model.PostPayload;
import app.store.dao.SpiderWithMedia;

@RunWith(RobolectricTestRunner.class)
public class HScratchPlayerTest {
    @Test
    public void localPost() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File img = new File(dir, "a.jpg"); new FileOutputStream(img).close();
        File vid = new File(dir, "b.mp4"); new FileOutputStream(vid).close();
        PostPayload p = new PostPayload();
        p.type = PostPayload.SourceType.Post;
        p.postInfo = new SpiderWithMedia();
        p.postInfo.spiderData = new SpiderData();
        p.postInfo.mediaDataList = new ArrayList<>();
        MediaData m1 = new MediaData(); m1.path = img.getPath(); p.postInfo.mediaDataList.add(m1);
        MediaData m2 = new MediaData(); m2.path = vid.getPath(); m2.isVideo = true; p.postInfo.mediaDataList.add(m2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewMediaPlayActivity.class);
        intent.putExtra("media_preview_data", p);
        ActivityController<NewMediaPlayActivity> c = Robolectric.buildActivity(NewMediaPlayActivity.class, intent).setup();
        NewMediaPlayActivity a = c.get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("H: indicator=" + a.pageIndicator.getText() + " vis=" + a.pageIndicator.getVisibility() + " pages=" + a.pageViews);
        assertEquals("1/2", a.pageIndicator.getText().toString());
        assertEquals(View.VISIBLE, a.shareIcon.getVisibility());
        a.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("H: indicator=" + a.pageIndicator.getText() + " pages=" + a.pageViews);
        VideoPlayerView v = (VideoPlayerView) a.pageViews.get(1);
        assertNotNull(v.playerHelper.player);
        a.viewPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(v.playerHelper.player);
        a.backIcon.performClick();
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
    }
}
