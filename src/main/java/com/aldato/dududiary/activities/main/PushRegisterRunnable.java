package com.aldato.dududiary.activities.main;

import com.umeng.message.PushAgent;

/**
 * Calls registerTagAndAlias on MainActivity$1 with the PushAgent captured at creation. Both
 * references are held for as long as this runnable is.
 */
final class PushRegisterRunnable implements Runnable {
    private final MainActivity$1 mainActivity;
    private final PushAgent pushAgent;

    private PushRegisterRunnable(final MainActivity$1 mainActivity, final PushAgent pushAgent) {
        this.mainActivity = mainActivity;
        this.pushAgent = pushAgent;
    }

    public static Runnable create(final MainActivity$1 mainActivity, final PushAgent pushAgent) {
        return new PushRegisterRunnable(mainActivity, pushAgent);
    }

    private static Runnable createShared(final MainActivity$1 mainActivity,
                                         final PushAgent pushAgent) {
        return new PushRegisterRunnable(mainActivity, pushAgent);
    }

    @Override
    public void run() {
        mainActivity.registerTagAndAlias(pushAgent);
    }
}
