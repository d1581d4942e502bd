package com.galvalix.common.downloadimage;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads an image address into an ImageView through Glide, showing the stub drawable until the
 * image arrives and when it fails.
 */
public class ImageLoader {

    /**
     * Drawable resource shown while loading and on failure.
     */
    private int stubId;
    /**
     * true keeps loaded images in Glide's memory and disk caches; false loads them afresh each
     * time.
     */
    private boolean useCache;

    public ImageLoader(Activity activity, int stubId, boolean useCache) {
        this.stubId = stubId;
        this.useCache = useCache;
    }

    /**
     * Starts loading url into imageView, tied to the given activity's lifecycle. A destroyed
     * activity loads nothing, since Glide refuses to start a request for it.
     */
    public void DisplayImage(String url, Activity activity, ImageView imageView) {
        if (activity.isDestroyed()) {
            return;
        }
        Glide.with(activity)
                .load(url)
                .placeholder(stubId)
                .error(stubId)
                .skipMemoryCache(!useCache)
                .diskCacheStrategy(useCache ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE)
                .into(imageView);
    }
}
