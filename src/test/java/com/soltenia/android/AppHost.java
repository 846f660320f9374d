package com.soltenia.android;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the app in its host. Robolectric reads the manifest and creates App, the replacement
 * server runs on this machine, the launcher activity starts, the main looper runs a few seconds,
 * and the screen then showing is printed. Not part of the test run (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void start() {
        Host.launch();
        Host.run(Long.getLong("seconds", 3) * 1000);
        Activity screen = Host.top();
        System.out.println("SCREEN " + screen.getClass().getName());
        for (String text : Host.texts(screen)) {
            System.out.println("  " + text);
        }
    }
}
