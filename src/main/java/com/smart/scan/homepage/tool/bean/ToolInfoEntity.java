/*
 * Holds the tool tab's list of tool entries and whether they use local images. filterEmpty prunes
 * the list in place, and afterwards valid() is true only when at least one usable entry remains.
 */
package com.smart.scan.homepage.tool.bean;

import android.text.TextUtils;

import com.smart.scan.armeasure.ArMeasureHelper;
import com.smart.scan.homepage.home.bean.Entity;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.library.annotation.NotProguard;

import java.util.Iterator;
import java.util.List;

@NotProguard
public class ToolInfoEntity implements Entity {

    private List<FeaturesInfoEntity> features;
    /**
     * Stays false unless setUseLocal changes it.
     */
    private boolean useLocal = false;

    public void filterEmpty() {
        // Read once so that every entry is filtered against the same AR support value.
        boolean isArCoreSupported = ArMeasureHelper.isArCoreSupported();

        if (features != null) {
            Iterator<FeaturesInfoEntity> iterator = features.iterator();
            while (iterator != null && iterator.hasNext()) {
                FeaturesInfoEntity tool = iterator.next();
                if (tool == null) {
                    iterator.remove();
                    continue;
                }

                // A MEASURE entry is dropped on devices without AR support only when it asks to be
                // hidden. Otherwise it stays and is filtered with the flag like any other entry.
                if (TextUtils.equals("MEASURE", tool.getType()) && !isArCoreSupported && tool.hideWhenNotSupport()) {
                    iterator.remove();
                    continue;
                }

                tool.filterEmpty(isArCoreSupported);
                if (!tool.valid()) {
                    iterator.remove();
                }
            }

            // An emptied list becomes null, so valid() then returns false and the home info keeps
            // no empty tool list.
            if (features.size() == 0) {
                features = null;
            }
        }
    }

    public List<FeaturesInfoEntity> getFeatures() {
        return features;
    }

    public boolean isUseLocal() {
        return useLocal;
    }

    public void setFeatures(List<FeaturesInfoEntity> features) {
        this.features = features;
    }

    public void setUseLocal(boolean useLocal) {
        this.useLocal = useLocal;
    }

    @Override
    public boolean valid() {
        return features != null;
    }

}
