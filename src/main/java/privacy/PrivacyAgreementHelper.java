/*
 * Stores the privacy consent as one boolean preference, so it survives restarts; both methods read
 * and write the store directly, with no caching.
 */
package privacy;

import com.smart.scan.library.util.PreferenceUtil;

/**
 * Whether the user has agreed to the privacy policy, kept in the preferences across launches.
 */
public class PrivacyAgreementHelper {

    private static final String KEY_PRIVACY_AGREED = "key_privacy_agreed";

    public static boolean isAgreed() {
        // Defaults to false, so a first launch, or a store without the key, counts as not agreed.
        return PreferenceUtil.getBoolean(KEY_PRIVACY_AGREED, false);
    }

    public static void setAgreed(boolean agreed) {
        PreferenceUtil.putBoolean(KEY_PRIVACY_AGREED, agreed);
    }
}
