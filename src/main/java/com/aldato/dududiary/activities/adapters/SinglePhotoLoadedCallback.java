package com.aldato.dududiary.activities.adapters;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.aldato.dududiary.activities.ImageDetailActivity;
import com.aldato.dududiary.models.DDPost;

/**
 * Carries the adapter, the single image view and its post. onSuccess() attaches the tap handler and onError()
 * does nothing.
 */
class SinglePhotoLoadedCallback implements Callback {

    final SocialPostListAdapter adapter;
    final ImageView imageView;
    final DDPost post;

    SinglePhotoLoadedCallback(SocialPostListAdapter adapter, ImageView imageView, DDPost post) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.post = post;
    }

    @Override
    public void onSuccess() {
        imageView.setOnClickListener(v -> openPhoto(post, v));
    }

    @Override
    public void onError() {
    }

    final void openPhoto(DDPost post, View v) {//打开图片详情
        // Opens the viewer at index 0 over all of the post's photos.
        ImageDetailActivity.startPhotosAt((Activity) adapter.context, (ImageView) v, post.photos, 0);

    }
}
