// Stand-in for the React Native hot-update module's UpdateContext (an npm native module): the downloaded bundle, if any.
package cn.reactnative.modules.update;

import android.content.Context;

import java.io.File;

public class UpdateContext {
    /** Path of the bundle an update left in the app's files, or null to use the packaged asset. */
    public static String getBundleUrl(Context context) {
        File bundle = new File(new File(context.getFilesDir(), "_update"), "index.bundlejs");
        return bundle.isFile() ? bundle.getAbsolutePath() : null;
    }
}
