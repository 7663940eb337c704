package com.aldato.dududiary.activities.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.ImageDetailActivity;
import com.aldato.dududiary.models.DDPhoto;
import com.aldato.dududiary.models.DDRemoteFile;
import com.squareup.picasso.Picasso;

/**
 * One page of ImageDetailActivity: the photo's large image, full screen. A tap hands over to the
 * host's OnImageClickListener, a long press opens the host's download and share menu.
 */
public class ImageDetailFragment extends Fragment {
    private static final String ARG_PHOTO = "arg_photo";

    private DDPhoto photo;

    public interface OnImageClickListener {
        void onImageClick(View v);
    }

    public static ImageDetailFragment newInstance(DDPhoto photo) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PHOTO, photo);
        ImageDetailFragment fragment = new ImageDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photo = (DDPhoto) getArguments().getSerializable(ARG_PHOTO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = (ImageView) inflater.inflate(R.layout.fragment_image_detail, container, false);
        Picasso.with(getActivity()).load(photo.getLargeUrl()).placeholder(R.drawable.post_image_placeholder).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnImageClickListener) getActivity()).onImageClick(v);
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((ImageDetailActivity) getActivity()).showDownloadMenu(v, false);
                return true;
            }
        });
        return imageView;
    }

    public DDRemoteFile getPhoto() {
        return photo;
    }
}
