/*
 * Decodes the picture once in onCreate and keeps it in a field that onDone reads when the done
 * button is clicked. The cropped avatar goes back to the caller only when saving succeeds, and the
 * screen closes either way.
 */
package com.aldato.dududiary.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops a picture (extras_file_path) to the square avatar: its centred square, scaled to at most
 * AVATAR_SIZE pixels. Confirming saves it as a new JPEG and hands back its path as
 * extras_cliped_file_path.
 */
public class EditAvatarActivity extends AppCompatActivity {
    /**
     * Upper bound on the avatar's side in pixels.
     */
    private static final int AVATAR_SIZE = 480;

    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_avatar);
        String path = getIntent().getStringExtra("extras_file_path");
        // A missing extra and a file that BitmapFactory cannot decode both leave picture null, and
        // both are handled by the same branch below.
        picture = path == null ? null : BitmapFactory.decodeFile(path);
        if (picture == null) {
            ToastUtils.showToast(this, R.string.error_failed_to_get_camera_file);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.img_avatar)).setImageBitmap(picture);
        findViewById(R.id.btn_done).setOnClickListener(this::onDone);
    }

    void onDone(View view) {
        // Takes the centred square. For a 1200x800 picture, side is 800 and the crop starts at x
        // (1200-800)/2 = 200, y 0; integer division drops the odd pixel when the difference is
        // odd.
        int side = Math.min(picture.getWidth(), picture.getHeight());
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
                (picture.getHeight() - side) / 2, side, side);
        // With side 800, size becomes 480. A 300-pixel square stays 300, so small pictures are
        // never enlarged.
        int size = Math.min(side, AVATAR_SIZE);
        Bitmap avatar = Bitmap.createScaledBitmap(square, size, size, true);
        try {
            File file = DDUtils.createImageFile();
            // try-with-resources closes the stream even when compress throws.
            try (FileOutputStream out = new FileOutputStream(file)) {
                avatar.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(Activity.RESULT_OK, new Intent().putExtra("extras_cliped_file_path", file.getPath()));
        } catch (IOException e) {
            ToastUtils.showToast(this, R.string.failed_to_save);
        }
        finish();
    }
}
