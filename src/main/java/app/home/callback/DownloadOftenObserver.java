/*
 * Applies each DownloadOftenState to the home screen's frequent-downloads section. A failed result
 * or a null list changes nothing on screen. An empty list hides the section. Otherwise the section
 * is shown and the adapter's users are replaced with at most the first twelve entries, followed by
 * one full refresh.
 */
package app.home.callback;

import android.view.View;

import com.dalnera.story.video.downloader.instasaver.dao.UserData;
import com.dalnera.story.video.downloader.instasaver.ui.home.HomeFragment;

import java.util.ArrayList;
import java.util.List;

public final class DownloadOftenObserver implements androidx.lifecycle.Observer {
    public final HomeFragment fragment;

    public DownloadOftenObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onChanged(Object x) {
        BatchViewModel.DownloadOftenState state = (BatchViewModel.DownloadOftenState) x;
        if (state.success) {
            List<UserData> users = state.users;
            if (users != null) {
                if (users.isEmpty()) {
                    fragment.oftenLayout.setVisibility(View.GONE);
                } else {
                    fragment.oftenLayout.setVisibility(View.VISIBLE);
                    UserAdapter adapter = fragment.downloadOftenAdapter;
                    adapter.users.clear();
                    adapter.users.addAll(state.users);
                    // subList is a view of the list that is about to be cleared, so the first
                    // twelve are copied first. For example, 15 users become 12.
                    if (adapter.users.size() > 12) {
                        List<UserData> list = new ArrayList<>(adapter.users.subList(0, 12));
                        adapter.users.clear();
                        adapter.users.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
