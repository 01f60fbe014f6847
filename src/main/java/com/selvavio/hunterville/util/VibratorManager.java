package com.selvavio.hunterville.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * prepare must be called before any other method, or mVibrator is null.
 */
public class VibratorManager {

    private static Vibrator mVibrator;
    
    public static void prepare(Context context) {
        mVibrator = ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
    }
    
    /**
     * Vibrate the device
     */
    public static final void vibrate() {
        // The default pulse is 20 ms.
        mVibrator.vibrate(20);
    }

    /**
     * Vibrate the device
     * 
     * @param milliseconds Time in milliseconds
     */
    public static final void vibrate(long milliseconds) {
        mVibrator.vibrate(milliseconds);
    }
    
    /**
     * Cancel any current vibrations
     */
    public static final void cancel() {
        mVibrator.cancel();
    }
}
