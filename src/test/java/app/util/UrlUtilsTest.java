/*
 * Checks UrlUtils's static helpers: finding and normalizing a link in shared text, classifying
 * links by path, taking a story id, joining caption tags, and reading counters and flags from
 * preferences through PrefsStore. setUp points AppContext at Robolectric's application and clears
 * PrefsStore.prefs. This way each test starts without the cached preferences object left by an
 * earlier one.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.utils.LinkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.base.AppContext;
import app.instagram.fetch.PageType;
import app.util2.PrefsStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlUtilsTest {
    @Before
    public void setUp() {
        AppContext.context = AppContext.application = RuntimeEnvironment.getApplication();
        PrefsStore.prefs = null;
    }

    @Test
    public void sharedTextGivesFirstLinkItsPageTypeAndStoryId() {
        String shared = "Look at this post https://www.instagram.com/p/CAbc123/?igshid=xyz and https://x.y/";
        // Only the first link is returned, with its query string kept.
        String url = LinkUtils.findUrl(shared);
        assertEquals("https://www.instagram.com/p/CAbc123/?igshid=xyz", url);
        // Normalizing drops the query string but keeps the trailing slash.
        assertEquals("https://www.instagram.com/p/CAbc123/", UrlUtils.normalizeUrl(url));
        assertNull(LinkUtils.findUrl("no link here"));

        assertEquals(PageType.TIMELINE, UrlUtils.getPageType(url));
        assertEquals(PageType.REEL, UrlUtils.getPageType("https://www.instagram.com/reel/CXyz/"));
        // Neither a missing www nor a missing trailing slash stops the tv path from being
        // recognized.
        assertEquals(PageType.TV, UrlUtils.getPageType("https://instagram.com/tv/CXyz"));
        assertEquals(PageType.STORIES, UrlUtils.getPageType("https://www.instagram.com/stories/alice/2612345/"));
        // The host matters: this highlights link is classified, while the /p/ link on example.com
        // below is UNKNOW.
        assertEquals(PageType.HIGHLIGHTS_STORIES, UrlUtils.getPageType("https://www.dalnera.com/stories/highlights/1790/2611/"));
        assertEquals(PageType.HOME_PAGE, UrlUtils.getPageType("https://www.instagram.com/alice/"));
        assertEquals(PageType.UNKNOW, UrlUtils.getPageType("https://example.com/p/CAbc123/"));
        assertEquals(PageType.UNKNOW, UrlUtils.getPageType("not a link"));

        // The last path segment before the query is taken, 2611 rather than the highlight id 1790.
        assertEquals("2611", UrlUtils.getStoryId("https://www.dalnera.com/stories/highlights/1790/2611/?x=1"));
    }

    @Test
    public void captionTagsAreJoinedAndEmptyWithoutTags() {
        // Tags keep underscores, digits and non-ASCII letters, lose trailing punctuation, and are
        // joined by single spaces.
        assertEquals("#cat #dog_2 #café", UrlUtils.extractTags("My #cat and #dog_2, at the #café!"));
        // Without tags the result is an empty string, not null.
        assertEquals("", UrlUtils.extractTags("no tags"));
    }

    @Test
    public void quotaCountersReadTheirPrefs() {
        assertEquals(UrlUtils.DEFAULT_BATCH_FREE_COUNT, UrlUtils.getBatchFreeCount());
        // A stored 0 is returned as 0 instead of the default.
        PrefsStore.putInt2("batch_free_count", 0);
        assertEquals(0, UrlUtils.getBatchFreeCount());

        assertEquals(0, UrlUtils.getSpiderCount());
        PrefsStore.putInt2("spider_count", 4);
        assertEquals(4, UrlUtils.getSpiderCount());

        // The flag is kept per user name under the key "show_red_dot_" plus the name, and is true
        // until stored as false.
        assertTrue(UrlUtils.shouldShowRedDot("alice"));
        PrefsStore.putBoolean2("show_red_dot_alice", false);
        assertFalse(UrlUtils.shouldShowRedDot("alice"));

        // The user id stays the same across calls.
        assertEquals(UrlUtils.getUserId(), UrlUtils.getUserId());
    }
}
