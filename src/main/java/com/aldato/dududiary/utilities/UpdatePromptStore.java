/*
 * An UpdateStore on the "update_prompts" preferences file, which every instance shares.
 */
package com.aldato.dududiary.utilities;

import android.content.Context;

/**
 * The app's update store.
 */
public class UpdatePromptStore extends UpdateStore {
    public UpdatePromptStore(Context context) {
        super(context, "update_prompts");
    }
}
