/*
 * Maps a banner list to the image list of the banner view. Each method adds exactly one element
 * per entry, so the images line up with the entries by index. An empty input gives an empty list;
 * a null input throws at the loop.
 */
package com.smart.scan.homepage.home.utils;

import com.smart.scan.homepage.home.bean.AdEntity;
import com.smart.scan.homepage.home.bean.BannersInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns banner entries into the image list of the banner view, one image per entry in the same
 * order, so a clicked position names its entry.
 */
public class BannerImageUtils {

    /** Bundled drawable ids; an entry without one gives null. */
    public static List<?> toResourceImages(List<AdEntity> banners) {
        List<Integer> images = new ArrayList<>();
        for (AdEntity banner : banners) {
            // getResId returns an int, so a banner entity with no resource set adds 0. Only
            // entries of other AdEntity types add null.
            images.add(banner instanceof BannersInfoEntity ? ((BannersInfoEntity) banner).getResId() : null);
        }
        return images;
    }

    /** Image URLs; an entry without one gives null. */
    public static List<?> toUrlImages(List<AdEntity> banners) {
        List<String> images = new ArrayList<>();
        for (AdEntity banner : banners) {
            // getImage can itself return null, so null here means either a non-banner entry or a
            // banner with no URL.
            images.add(banner instanceof BannersInfoEntity ? ((BannersInfoEntity) banner).getImage() : null);
        }
        return images;
    }
}
