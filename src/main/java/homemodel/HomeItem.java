/*
 * A mutable record with no logic; all fields are public, start at 0, null or false, and are set
 * directly by the code that builds the lists.
 */
package homemodel;

import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;

import java.util.List;

/**
 * One row of the home and tool lists: its view type, a pair of features or the banner list, and
 * whether images come from bundled resources.
 */
public class HomeItem {
    public int viewType;
    public FeaturesInfoEntity[] features;
    public boolean useLocal;
    /** BannersInfoEntity items, read by the banner row as AdEntity. */
    public List banners;
}
