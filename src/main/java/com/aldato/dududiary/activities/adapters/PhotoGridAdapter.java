/*
 * Grid adapter that shows photos as square thumbnails, four across the screen. The cell size is
 * worked out once in the constructor from the screen width, and each new cell is given that size.
 * Every getView call, including for reused cells, asks Picasso to load the photo's thumbnail URL
 * into the cell's image view, with a placeholder shown while it loads.
 */
package com.aldato.dududiary.activities.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.aldato.dududiary.R;
import com.aldato.dududiary.models.DDPhoto;
import com.aldato.dududiary.utilities.DDUtils;

import java.util.ArrayList;

/**
 * Adapter for a photo thumbnail grid view
 *
 */
public class PhotoGridAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Holds only the most recent row's holder; each getView overwrites it before using it.
     */
    private PhotoViewHolder holder;
    private ArrayList<DDPhoto> photos;
    private LayoutInflater inflater;
    private int thumbSize;

    public PhotoGridAdapter(Activity activity, ArrayList<DDPhoto> photos) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.photos = photos;
        int width  = activity.getResources().getDisplayMetrics().widthPixels;
        // The screen width minus the value DDUtils.dpToPx returns for 25.0, divided by four with
        // integer division: a width of 1080 and a returned 75 give (1080 - 75) / 4 = 251.
        thumbSize = (width - DDUtils.dpToPx(activity, 25.0F)) / 4;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int i) {
        return photos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new PhotoViewHolder();
            convertView = inflater.inflate(R.layout.item_thumb_photo, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img);
            convertView.setLayoutParams(new AbsListView.LayoutParams(thumbSize, thumbSize));
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
        Picasso.with(activity)
                .load(photos.get(position).getThumbUrl())
                .fit()
                .placeholder(R.drawable.post_image_placeholder)
                .into(holder.imageView);
        return convertView;
    }

    class PhotoViewHolder {
        ImageView imageView;
    }
}
