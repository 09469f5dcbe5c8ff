/*
 * Lists the kinds of page a link can point to, from home and timeline to stories, highlights and
 * private profiles.
 */
package app.instagram.fetch;

public enum PageType {
    HOME_PAGE,// 首页
    TIMELINE,
    TV,
    REEL,
    STORIES,
    HIGHLIGHTS_STORIES,
    PRIVATE_PAGE,// 私有主页
    UNKNOW,
}
