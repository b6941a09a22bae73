/*
 * Process-wide mutable static state: a current tag and a clean-mode flag.
 */
package app.state;

public class AppGlobals {

    public static String currentTag;

    public static boolean cleanMode;
}
