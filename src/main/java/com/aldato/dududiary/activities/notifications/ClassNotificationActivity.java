/*
 * Hosts the notification compose screen. It sets a layout with a fragment container and starts the
 * publish fragment only on a fresh launch, since after recreation the existing fragment is
 * restored.
 */
package com.aldato.dududiary.activities.notifications;

import android.os.Bundle;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.main.base.BaseSupportActivity;

public class ClassNotificationActivity extends BaseSupportActivity {
    @Override
    protected int setContainerId() {
        return R.id.fl_container;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_class_notification);
        if (savedInstanceState == null) {
            this.start(PublishNotificationFragment.newInstance());
        }
    }
}
