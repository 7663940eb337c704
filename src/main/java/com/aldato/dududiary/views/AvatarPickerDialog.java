package com.aldato.dududiary.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.aldato.dududiary.R;

/**
 * Offers taking a photo or picking one from the gallery for an avatar, and hands the choice to
 * the AvatarPickerListener. Its title says what is picked; setTitle(null) hides it.
 */
public class AvatarPickerDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private AvatarPickerListener listener;

    public AvatarPickerDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_avatar_picker);
        titleView = (TextView) findViewById(R.id.avatar_picker_title);
        findViewById(R.id.avatar_take_photo).setOnClickListener(this);
        findViewById(R.id.avatar_pick_photo).setOnClickListener(this);
    }

    public void setListener(AvatarPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.avatar_take_photo) {
            listener.takePhoto();
        } else {
            listener.pickPhoto();
        }
    }

    /**
     * The screens name the two actions differently (takePhoto or onTakePhoto; pickPhoto,
     * pickImage or onPickGallery); each name leads to the next, so whichever one a screen
     * overrides receives the call.
     */
    public interface AvatarPickerListener {
        default void takePhoto() {
            onTakePhoto();
        }

        default void onTakePhoto() {
        }

        default void pickPhoto() {
            pickImage();
        }

        default void pickImage() {
            onPickGallery();
        }

        default void onPickGallery() {
        }
    }
}
