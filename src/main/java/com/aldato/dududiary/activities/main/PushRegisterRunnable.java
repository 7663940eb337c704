package com.aldato.dududiary.activities.main;

import com.umeng.message.PushAgent;

/**
 * Calls registerTagAndAlias on PushRegisterCallback with the PushAgent captured at creation. Both
 * references are held for as long as this runnable is.
 */
final class PushRegisterRunnable implements Runnable {
    private final PushRegisterCallback mainActivity;
    private final PushAgent pushAgent;

    private PushRegisterRunnable(final PushRegisterCallback mainActivity, final PushAgent pushAgent) {
        this.mainActivity = mainActivity;
        this.pushAgent = pushAgent;
    }

    public static Runnable create(final PushRegisterCallback mainActivity, final PushAgent pushAgent) {
        return new PushRegisterRunnable(mainActivity, pushAgent);
    }

    private static Runnable createShared(final PushRegisterCallback mainActivity,
                                         final PushAgent pushAgent) {
        return new PushRegisterRunnable(mainActivity, pushAgent);
    }

    @Override
    public void run() {
        mainActivity.registerTagAndAlias(pushAgent);
    }
}
