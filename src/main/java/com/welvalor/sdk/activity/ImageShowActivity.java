/*
 * Pages through a list of image URLs in a full-screen viewer. start launches it only for a
 * non-empty list, and readIntentExtras takes the URLs and a 0-based start page. initViewPager
 * wires a pager adapter that inflates one page per URL and loads it through NetworkImageView. The
 * page indicator is redrawn on each page change, and tapping any page closes the viewer. The
 * adapter reads the activity's imageUrls field directly, so its page count follows that field.
 */
package com.welvalor.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welvalor.sdk.SdkResources.ViewIds;
import com.welvalor.sdk.SdkResources.LayoutIds;
import com.welvalor.sdk.SdkResources.StringRes;
import com.welvalor.sdk.base.BaseActivity;
import com.welvalor.sdk.widget.NetworkImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImageShowActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    private TextView indexView;

    private List<String> imageUrls;

    private int startPosition;

    /**
     * Shows the 1-based position with the total; for example, index 2 of 5 images passes 3 and 5
     * to the format. A null list gives a total of 0.
     */
    private void updateIndicator(int current) {
        if (indexView != null) {
            int count = (imageUrls == null) ? 0 : imageUrls.size();
            int position = current + 1;

            String format = getString(StringRes.imageIndexFormat);
            indexView.setText(String.format(Locale.getDefault(), format, position, count));
        }
    }

    public static void start(Context context, ArrayList<String> urls, int position) {
        if (urls != null && urls.size() > 0) {
            Intent intent = new Intent(context, ImageShowActivity.class);
            intent.putStringArrayListExtra("extra_image_urls", urls);
            intent.putExtra("extra_show_position", position); // 0 based
            context.startActivity(intent);
        }
    }

    private void setStartPosition(int position) {
        this.startPosition = position;
    }

    private void initViewPager(Bundle savedInstanceState) {
        viewPager = findViewById(ViewIds.imageViewPager);

        indexView = findViewById(ViewIds.imageIndex);

        // The indicator starts at the first page; the listener is registered before the adapter is
        // set and the start page is chosen.
        updateIndicator(0);

        viewPager.setOnPageChangeListener(this);

        PagerAdapter adapter = new ImagePagerAdapter(this, this);
        viewPager.setAdapter(adapter);

        // An out-of-range start position, such as 5 for a list of 5, is ignored and the pager
        // stays on the first page.
        if (startPosition >= 0 && imageUrls != null && startPosition < imageUrls.size()) {
            viewPager.setCurrentItem(startPosition);
        }
    }

    private void hideStatusBar() {

        Window window = getWindow();

        if (window != null) {
            // Sets the fullscreen flag, which hides the status bar for this window.
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams
                            .FLAG_FULLSCREEN);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();

        if (intent != null) {
            setImageUrls(intent.getStringArrayListExtra("extra_image_urls"));
            setStartPosition(intent.getIntExtra("extra_show_position", 0));
        }
    }

    /**
     * A null or empty list is ignored, leaving any earlier list in place.
     */
    public void setImageUrls(List<String> urls) {
        if (urls != null && urls.size() > 0) {
            imageUrls = urls;
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.imageShow);

        hideStatusBar();

        readIntentExtras();

        initViewPager(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        updateIndicator(position);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        /**
         * Held weakly so the page click listeners do not keep the activity alive; a cleared
         * reference makes the tap do nothing.
         */
        private WeakReference<ImageShowActivity> activityRef;

        private Context context;

        ImagePagerAdapter(Context context, ImageShowActivity activity) {
            this.context = context;

            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;

            container.removeView(view);
        }

        @Override
        public int getCount() {
            // Gives zero pages when no URLs were given, so instantiateItem is never asked for a
            // position.
            return (imageUrls == null) ? 0 : imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(context).inflate(LayoutIds.imageShowItem,
                    container, false);

            NetworkImageView imageView = view.findViewById(ViewIds.networkImage);
            // The loading and failed views from the page layout are handed to the image view, for
            // use while loading and on error.
            imageView.setPlaceholderViews(view.findViewById(ViewIds.imageLoading), view.findViewById(ViewIds.imageLoadFailed));

            if (imageUrls != null) {
                String imageUrl = imageUrls.get(position);

                imageView.setImageUrl(imageUrl);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activityRef != null) {
                        Activity activity = activityRef.get();

                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }
            });

            // The inflated page is added to the container and returned as its own key, which
            // isViewFromObject compares and destroyItem removes.
            container.addView(view);

            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view.equals(object));
        }
    }
}
