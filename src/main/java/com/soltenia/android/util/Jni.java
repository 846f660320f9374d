/*
 * Declares two native methods; calling either needs its native library loaded first.
 */
package com.soltenia.android.util;

public class Jni
{

    public native void i();
    public native void j(String word);
}
