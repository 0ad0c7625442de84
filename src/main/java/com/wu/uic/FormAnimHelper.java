package com.wu.uic;

import android.app.Activity;

/**
 * Plays the transition of a form activity entering or leaving.
 */
public class FormAnimHelper {

    /**
     * Android applies this to the activity start or finish just requested, so call it right after
     * that.
     */
    public static void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) {
        activity.overridePendingTransition(enterAnim, exitAnim);
    }
}
