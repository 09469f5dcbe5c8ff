/*
 * Full-size image page that inflates its layout and shows the image at a given path in its
 * ImageView through Glide.
 */
package app.mediaplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalnera.story.video.downloader.instasaver.R;

public class ImageDisplayView extends FrameLayout {

    public ImageView imageView;

    public ImageDisplayView(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_image_display, this, false);
        // -1 for both sizes is MATCH_PARENT, so the layout, inflated unattached, fills this frame
        // once added here with these params.
        addView(view, new LayoutParams(-1, -1));
        imageView = (ImageView) view.findViewById(R.id.iv_display);
    }

    public void setPath(String path) {
        // Animations are off, a placeholder shows while loading and a fixed error image replaces a
        // failed load.
        Glide.with(this).load(path)
                .apply(new RequestOptions().dontAnimate())
                .placeholder(R.mipmap.ic_empty_img_black)
                .error(R.mipmap.ic_load_fail)
                .into(imageView);

    }
}
