/*
 * Holds the custom permission name that push broadcast senders must hold.
 */
package com.soltenia.android;

public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.soltenia.android.permission.MIPUSH_RECEIVE";
    }
}
