package app.mediaplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalnera.story.video.downloader.instasaver.R;

public class ImageDisplayView extends FrameLayout {

    public ImageView imageView;

    public ImageDisplayView(Context context) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_image_display, this, false);
        addView(view, new LayoutParams(-1, -1));
        imageView = (ImageView) view.findViewById(R.id.iv_display);
    }

    /**
     * Loads the path into imageView with a placeholder image and a fallback image on failure.
     */
    public void setPath(String path) {
        ((d.d.a.h_2) ((d.d.a.h_2) d.d.a.c_2.f(this).n(path)
                .z_2(new d.d.a.q.e_2().f())
                .p(R.mipmap.ic_empty_img_black))
                .h(R.mipmap.ic_load_fail))
                .D(imageView);

    }
}
