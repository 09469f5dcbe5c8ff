/*
 * Handles a click on a frequent-user row. It clears the user's show_red_dot_ preference, refreshes
 * the adapter so the border disappears, and opens the user page activity with user_name and
 * user_id extras. The preference key is built from the same userName that UserAdapter passes to
 * UrlUtils.shouldShowRedDot.
 */
package app.home.callback;

import android.content.Intent;
import android.view.View;

import com.dalnera.story.video.downloader.instasaver.ui.lanvovex.homepage.InsHomePageActivity;

import app.util2.PrefsStore;

public final class UserItemClickListener implements View.OnClickListener {
    public final UserAdapter.UserViewHolder holder;
    public final UserAdapter adapter;
    public final View itemView;

    public UserItemClickListener(UserAdapter.UserViewHolder holder, UserAdapter adapter, View itemView) {
        this.holder = holder;
        this.adapter = adapter;
        this.itemView = itemView;
    }

    @Override public final void onClick(View x) {
        // Reads the userData bound most recently, so the key matches the row as it is currently
        // shown.
        PrefsStore.putBoolean("show_red_dot_" + holder.userData.userName, false);
        // This refreshes every row, not just this one, so every border is recomputed.
        adapter.notifyDataSetChanged();
        Intent intent = new Intent(itemView.getContext(), InsHomePageActivity.class);
        intent.putExtra("user_name", holder.userData.userName);
        intent.putExtra("user_id", holder.userData.userId);
        itemView.getContext().startActivity(intent);
    }
}
