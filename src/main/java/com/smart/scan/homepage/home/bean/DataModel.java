/*
 * Config bean for two counting models, checked through the Entity contract before use. The outer
 * valid() asks each ModelInfo in turn, so one missing string in either entry rejects the whole
 * DataModel. The field names are the config's keys, and @NotProguard keeps them through shrinking.
 */
package com.smart.scan.homepage.home.bean;

import android.text.TextUtils;

import com.smart.scan.library.annotation.NotProguard;

/**
 * The counting models of the home config: where to download each and the md5s of its model file
 * (tf) and class file (txt).
 */
@NotProguard
public class DataModel implements Entity {
    /**
     * Both stay null when the config omits them, which valid() reports as false.
     */
    private ModelInfo yolo4;
    private ModelInfo yolo5;

    public ModelInfo getYolo4() {
        return yolo4;
    }

    public ModelInfo getYolo5() {
        return yolo5;
    }

    /**
     * Both models must be present with every field set, since each is stored as a whole.
     */
    @Override
    public boolean valid() {
        return yolo4 != null && yolo4.valid() && yolo5 != null && yolo5.valid();
    }

    @NotProguard
    public static class ModelInfo implements Entity {
        private String name;
        private String url;
        private String tf;
        private String txt;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getTf() {
            return tf;
        }

        public String getTxt() {
            return txt;
        }

        @Override
        public boolean valid() {
            // TextUtils.isEmpty treats null and "" the same way. A key absent from the JSON and
            // one sent as an empty string both fail.
            return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(tf) && !TextUtils.isEmpty(txt);
        }
    }
}
