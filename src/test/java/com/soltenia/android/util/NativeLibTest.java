/*
 * Checks under Robolectric that the native library loads and that text copied through
 * ClipboardManagerUtil is read back by paste with its surrounding spaces removed.
 */
package com.soltenia.android.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)

public class NativeLibTest {

    @Test
    public void nativeLibLoadsAndClipboardCopiesTrimmedText() {
        // System.loadLibrary throws UnsatisfiedLinkError when native-lib is not on the test JVM's
        // java.library.path, so the test fails before the clipboard checks.
        System.loadLibrary("native-lib");
        new Jni().i();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(true, ClipboardManagerUtil.copy("  code 42 ", app));
        assertEquals("code 42", ClipboardManagerUtil.paste(app));
    }
}
