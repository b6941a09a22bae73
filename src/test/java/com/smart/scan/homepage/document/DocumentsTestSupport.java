/*
 * Two static helpers over StartTestSupport's clock and main-looper calls: forgetLastClick clears
 * ClickUtils' remembered click by reflection, and tap moves the clock before and after a click.
 */
package com.smart.scan.homepage.document;

import static com.smart.scan.StartTestSupport.advance;
import static com.smart.scan.StartTestSupport.onMain;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.smart.scan.library.util.ClickUtils;

import java.lang.reflect.Field;

/**
 * Documents-area tests drive the app in INSTRUMENTATION_TEST looper mode through StartTestSupport;
 * taps go through the app's fast-click guard, so each waits out its window first.
 */
public final class DocumentsTestSupport {

    /**
     * Static helpers only; never instantiated.
     */
    private DocumentsTestSupport() {
    }

    /**
     * The fast-click guard keeps its last click time in a static field, while each Robolectric
     * test starts its clock anew: a test starts with no click remembered.
     */
    public static void forgetLastClick() throws Exception {
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The field is private, hence the reflection; a null target is allowed because the field
        // is static.
        last.setLong(null, 0L);
    }

    /** Taps a view once the app's fast-click window (500 ms) has passed. */
    public static void tap(View view) {
        // 600 ms clears the 500 ms window by 100 ms; the assertion fails the test when
        // performClick reports that no listener handled the click.
        advance(600);
        onMain(() -> assertTrue(view.performClick()));
        // A short advance after the click, so anything the click scheduled at the current time
        // becomes due.
        advance(10);
    }
}
