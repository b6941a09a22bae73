// Stand-in for the WLB statistics SDK's privacy settings bean (the SDK can't be had here).
package com.statistic2345.internal.bean;

public class BeanPrivacy {
    private final boolean userFromUpdateShow;
    private final boolean forceShow;

    private BeanPrivacy(Builder builder) {
        this.userFromUpdateShow = builder.userFromUpdateShow;
        this.forceShow = builder.forceShow;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private boolean userFromUpdateShow;
        private boolean forceShow;

        public Builder setUserFromUpdateShow(boolean show) {
            this.userFromUpdateShow = show;
            return this;
        }

        public Builder setForceShow(boolean force) {
            this.forceShow = force;
            return this;
        }

        public BeanPrivacy build() {
            return new BeanPrivacy(this);
        }
    }
}
