/*
 * Lists frequently downloaded users, each row with an avatar and a name. DownloadOftenObserver
 * refills the public users list and then notifies the adapter. Each holder builds its own
 * CircleBorderView around the avatar. On bind, that border turns white when
 * UrlUtils.shouldShowRedDot returns true for the user name, and transparent otherwise. A click
 * clears that user's flag and refreshes every row, so the borders are repainted.
 */
package app.home.callback;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.base.widgets.CircleImageView;
import com.dalnera.story.video.downloader.instasaver.R;
import com.dalnera.story.video.downloader.instasaver.dao.UserData;

import java.util.ArrayList;
import java.util.List;

import app.util.UrlUtils;
import app.base.Analytics;
import com.common.base.widgets.view.CircleBorderView;
import com.bumptech.glide.Glide;
import app.util.StringBuilderUtil;

public class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<UserData> users = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.view_download_often_list_item, parent, false),
                this
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates UserViewHolder rows.
        UserViewHolder holder = (UserViewHolder) viewHolder;
        UserData user = users.get(position);
        StringBuilderUtil.applyOptions(Glide.with(holder.itemView).load(user.authorAvatar).placeholder(R.mipmap.ic_empty_img_black)).into(holder.avatarView);
        holder.nameView.setText(user.userName);
        // Stored so UserItemClickListener can read the name and id of the user currently shown.
        holder.userData = user;
        holder.borderView.setBorderColor(UrlUtils.shouldShowRedDot(user.userName) ? Color.WHITE : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {

        public View itemView;

        public CircleImageView avatarView;
        public TextView nameView;

        public UserData userData;
        public CircleBorderView borderView;

        /**
         * The adapter is handed to the click listener so a click can refresh every row.
         */
        public UserViewHolder(View itemView, UserAdapter userAdapter) {
            super(itemView);
            this.itemView = itemView;
            avatarView = itemView.findViewById(R.id.iv_user_avatar);
            nameView = itemView.findViewById(R.id.tv_user_name);

            this.itemView.setOnClickListener(new UserItemClickListener(this, userAdapter, itemView));

            // Each holder gets its own border view, bound to its avatar.
            borderView = new CircleBorderView(itemView.getContext());
            borderView.bindTarget(avatarView);
            // 4 dp is converted to pixels, and invalidate redraws the view with the new width
            // before the offset is set.
            borderView.borderWidth = Analytics.dpToPx(borderView.getContext(), 4.0f);
            borderView.invalidate();
            borderView.setOffset(4.0f, 4.0f, true);
        }
    }
}
