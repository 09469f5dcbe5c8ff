/*
 * Inflates the native ad layout into this frame and keeps references to its icon, title,
 * description and call-to-action views. setAd fills those views from one StartApp native ad and
 * registers the container with the ad for interaction. Clicks on the call-to-action view are
 * forwarded to that container through NativeAdClickRelay.
 */
package ads.startapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.sdk.R;
import com.startapp.sdk.ads.nativead.NativeAdDetails;

public class StartAppNativeAdView extends FrameLayout {
    public View container;
    public ImageView icon;
    public TextView title;
    public TextView description;
    public TextView callToAction;

    public StartAppNativeAdView(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout and returns the root itself, so
        // container is this frame rather than the layout's top view.
        container = inflater.inflate(com.dalnera.story.video.downloader.instasaver.R.layout.view_startapp_native_ad, this);

        icon = container.findViewById(R.id.icon);
        title = container.findViewById(R.id.title);
        description = container.findViewById(com.dalnera.story.video.downloader.instasaver.R.id.description);
        callToAction = container.findViewById(com.dalnera.story.video.downloader.instasaver.R.id.tv_action);

        callToAction.setOnClickListener(new NativeAdClickRelay(this));
    }

    public void setAd(NativeAdDetails ad) {
        // The icon shows the ad's secondary image bitmap.
        icon.setImageBitmap(ad.getSecondaryImageBitmap());
        title.setText(ad.getTitle());
        description.setText(ad.getDescription());
        callToAction.setText(ad.getCallToAction());

        // The registered view is the same container that NativeAdClickRelay clicks, so
        // call-to-action taps reach the registered view.
        ad.registerViewForInteraction(container);
    }
}
