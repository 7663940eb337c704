/*
 * Fetches one work collection by the int extra extra_id and fills the screen with it. The title
 * names the student, and each photo is loaded into its own inflated image view, stacked in order.
 * The request runs as an Rx subscription delivered on the main thread, and failures and retries go
 * through LoadDataView.
 */
package com.aldato.dududiary.activities.evaluation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.models.DDPhoto;
import com.aldato.dududiary.models.DDWorkCollection;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.views.LoadDataView;
import com.squareup.picasso.Picasso;

import rx.android.schedulers.AndroidSchedulers;

/**
 * One artwork, the work collection of "extra_id": its student in the title and its photos one
 * under the other.
 */
public class ArtworkContentActivity extends DDActionBarActivity implements LoadDataView.OnRetryListener {

    private LoadDataView loadDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artwork_content);
        loadDataView = (LoadDataView) findViewById(R.id.view_load_data);
        loadDataView.setOnRetryListener(this);
        onRetry(null);
    }

    @Override
    public void onRetry(View view) {
        loadDataView.showLoading();
        // A missing extra requests id 0.
        addSubscription(DDApiClient.getService(this).getWorkCollection(getIntent().getIntExtra("extra_id", 0))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showCollection, loadDataView::showErrorFor));
    }

    private void showCollection(DDWorkCollection collection) {
        loadDataView.hideLoadView();
        setTitle(getString(R.string.title_artwork_of, collection.student.fullName));
        LinearLayout photos = (LinearLayout) findViewById(R.id.artwork_photos);
        // Cleared first so that a retry that succeeds again does not add the photos twice.
        photos.removeAllViews();
        for (DDPhoto photo : collection.photos) {
            ImageView image = (ImageView) LayoutInflater.from(this).inflate(R.layout.item_artwork_photo, photos, false);
            // Each photo loads its large URL and shows the placeholder until it arrives.
            Picasso.with(this).load(photo.getLargeUrl()).placeholder(R.drawable.post_image_placeholder).into(image);
            photos.addView(image);
        }
    }
}
