package com.aldato.dududiary.activities.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Row holder of BaseListAdapter: inflates the row once, keeps it as the row's tag, and finds each
 * of its views once.
 */
public class ViewHolder {
    private final Context context;
    private final View rootView;
    private final SparseArray<View> views = new SparseArray<>();

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        rootView.setTag(this);
    }

    /**
     * Reuses convertView's holder when there is one.
     */
    public static ViewHolder create(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getRootView() {
        return rootView;
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    /**
     * path is a local image file.
     */
    public void setImage(int id, String path) {
        Picasso.with(context).load(new File(path)).into((ImageView) getView(id));
    }
}
