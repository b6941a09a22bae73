/*
 * Stores the privacy agreement as one boolean through utils.SpHelper.
 */
package com.galdetix.epermission;

import utils.SpHelper;

/**
 * Whether the privacy dialog of the permission SDK has been agreed to.
 */
class PrivacyState {
    private static final String KEY_AGREED = "privacy_agreed_key";

    static void setPrivacyAgreed(boolean agreed) {
        SpHelper.putBoolean(KEY_AGREED, agreed);
    }

    static boolean isPrivacyAgreed() {
        // Reads false until setPrivacyAgreed has stored a value.
        return SpHelper.getBoolean(KEY_AGREED, false);
    }
}
