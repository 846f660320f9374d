/*
 * Vibrates the device, either once for a number of milliseconds or along an on/off pattern; each
 * form needs the VIBRATE permission.
 */
package com.soltenia.android.util;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {
	public static void Vibrate(final Activity activity, long milliseconds) { 
		Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds); 
	} 
	
	public static void Vibrate(final Context activity, long milliseconds) { 
		Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds); 
	} 
	
	public static void Vibrate(final Activity activity, long[] pattern,boolean isRepeat) { 
		Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// The second argument is a pattern index: 1 loops from pattern[1], skipping the leading
		// delay at pattern[0], until the vibration is cancelled, while -1 plays the pattern once.
		vib.vibrate(pattern, isRepeat ? 1 : -1); 
	}
}
