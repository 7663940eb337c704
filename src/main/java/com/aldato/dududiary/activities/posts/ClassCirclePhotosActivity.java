/*
 * Shows a grid of photos passed in through the launching intent and opens the image detail screen
 * at the tapped photo. Callers build the intent with newIntent, which stores the list under a
 * private extra key. onCreate reads the list back and gives that one list to both the grid adapter
 * and the click handler, so a tap position indexes straight into it.
 */
package com.aldato.dududiary.activities.posts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.activities.ImageDetailActivity;
import com.aldato.dududiary.activities.adapters.PhotoGridAdapter;
import com.aldato.dududiary.models.DDPhoto;

import java.util.ArrayList;

public class ClassCirclePhotosActivity extends DDActionBarActivity {

    @Bind(R.id.grid_photo) GridView mGridPhoto;

    private PhotoGridAdapter adapter;
    private static final String EXTRA_PHOTOS = "extra_photos";

    /**
     * The activity reads its photos only from this extra, so an intent built any other way leaves
     * photos null.
     */
    public static Intent newIntent(Context context, ArrayList<DDPhoto> photos) {
        Intent intent = new Intent(context, ClassCirclePhotosActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelableArrayList(EXTRA_PHOTOS, photos);
        intent.putExtras(extras);
        return intent;
    }

    private ArrayList<DDPhoto> photos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_circle_photo);
        // Binding must follow setContentView so that grid_photo can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            photos = extras.getParcelableArrayList(EXTRA_PHOTOS);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.all_photos);
        }

        // photos is still null here when the intent carried no extras, and it is passed to the
        // adapter as it is.
        adapter = new PhotoGridAdapter(this, photos);
        mGridPhoto.setAdapter(adapter);
        mGridPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped cell is cast to ImageView, so the adapter's item views must be
                // ImageViews.
                ImageDetailActivity.startPhotosAt(ClassCirclePhotosActivity.this, (ImageView) view, photos, position);
            }
        });
    }
}
