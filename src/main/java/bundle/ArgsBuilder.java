/*
 * Fluent builder that fills one Bundle with string arguments.
 */
package bundle;

import android.os.Bundle;

/**
 * Builds fragment arguments.
 */
public class ArgsBuilder {
    private final Bundle bundle = new Bundle();

    public static ArgsBuilder create() {
        return new ArgsBuilder();
    }

    public ArgsBuilder putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    /**
     * Returns the same Bundle on each call, so puts made after build still change it.
     */
    public Bundle build() {
        return bundle;
    }
}
