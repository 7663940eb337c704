/*
 * Once push registration succeeds, tags the device with the user's role and sets an alias from the
 * user's remote id, on a new background thread. Failures, whether addAlias returns false or an
 * exception is thrown, are only logged.
 */
package com.aldato.dududiary.activities.main;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

// push registration callback: tags the device with the user's role and alias
class PushRegisterCallback implements IUmengRegisterCallback {
    final MainActivity mainActivity;
    final PushAgent agent;

    PushRegisterCallback(MainActivity mainActivity, PushAgent agent) {
        super();
        this.mainActivity = mainActivity;
        this.agent = agent;
    }

    @Override
    public void onRegistered(String registerString) {
        // The tag and alias calls run on a new thread started for each registration callback.
        new Thread(() -> registerTagAndAlias(agent)).start();
    }

    final void registerTagAndAlias(PushAgent mPushAgent) {
        try {
            mPushAgent.getTagManager().add(mainActivity.userProfile.role);
            // The id becomes a string by concatenation, e.g. 57 becomes "57".
            boolean ok = mPushAgent.addAlias(mainActivity.userProfile.user.remoteId + "", "Dududiary_Type");
            if (!ok) {
                io.fabric.sdk.android.Fabric.getLogger().e("PUSH", "Failed to add alias");
            }
        } catch (Exception exception) {
            io.fabric.sdk.android.Fabric.getLogger().e("PUSH", "Failed to add alias" + exception.getMessage());
            exception.printStackTrace();
        }
    }
}
