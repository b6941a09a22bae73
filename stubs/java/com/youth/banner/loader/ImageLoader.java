// Stand-in for the youth Banner image loader (com.youth.banner, not served by a registry): the app's subclass puts each image into its view.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
