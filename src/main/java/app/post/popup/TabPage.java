package app.post.popup;

/**
 * A pager page that is told when it is selected or left.
 */
public interface TabPage {
    /**
     * Called by MainPageChangeListener with false for the old page and true for the new one.
     */
    void setActive(boolean isActive);

    boolean isActive();
}
