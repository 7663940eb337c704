package com.aldato.dududiary.activities.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aldato.dududiary.imagechoose.ImageItem;
import com.aldato.dududiary.utilities.ImageUtils.ImageFetcher;

/**
 * One page of EditPhotoActivity's pager: a picked photo, fitted to the screen and loaded through
 * the activity's fetcher.
 */
public class PhotoPreviewFragment extends Fragment {
    private static final String ARG_IMAGE_ITEM = "extras_key_image_item";

    private ImageFetcher imageFetcher;

    public static PhotoPreviewFragment newInstance(ImageItem imageItem) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_IMAGE_ITEM, imageItem);
        PhotoPreviewFragment fragment = new PhotoPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setImageFetcher(ImageFetcher imageFetcher) {
        this.imageFetcher = imageFetcher;
    }

    public ImageItem getImageItem() {
        return getArguments().getParcelable(ARG_IMAGE_ITEM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageFetcher.loadImage(getImageItem().path, imageView);
        return imageView;
    }
}
