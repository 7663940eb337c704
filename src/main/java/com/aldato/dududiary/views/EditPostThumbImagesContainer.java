/*
 * Shows picked photos as a grid of square thumbnails, followed by an "add" tile. populateImages
 * rebuilds the children: one ImageView per ImageItem up to a limit, each tagged with its item,
 * plus an untagged camera tile while below the limit. onMeasure sets the static thumbSize from the
 * width and sizes every child to it. onLayout places children left to right, wrapping rows, and
 * has the ImageFetcher load unselected items by path, while selected items are loaded by Picasso
 * from their thumbnail. Clicks go to ThumbActionCallback: onItemClick for tagged tiles, onAddClick
 * for the tile without a tag.
 */
package com.aldato.dududiary.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.aldato.dududiary.R;
import com.aldato.dududiary.app.DududiaryApp;
import com.aldato.dududiary.imagechoose.ImageItem;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.ImageUtils;

import java.util.ArrayList;

public class EditPostThumbImagesContainer extends ViewGroup implements View.OnClickListener {

    private static final String TAG = "EditPostThumbImagesContainer";

    /**
     * Gap in raw pixels, used both between columns and between rows.
     */
    private static final int spacing = 5;  // 之间的margin
    private static final int columns = 4;  // 一行最多四个
    /**
     * Static, so every instance shares it; -1 means not yet computed, and it is reset on attach
     * and set at the next onMeasure.
     */
    private static int thumbSize = -1;

    /**
     * Starts as a no-op so onClick can call it before setCallback is used.
     */
    private ThumbActionCallback callback = new NoOpThumbActionCallback();

    public EditPostThumbImagesContainer(Context context) {
        this(context, null);
    }

    public EditPostThumbImagesContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditPostThumbImagesContainer(Context context, AttributeSet attrs,
                                        int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageFetcher(ImageUtils.ImageFetcher imageFetcher) {
        this.imageFetcher = imageFetcher;
    }

    public void setCallback(ThumbActionCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getMeasuredWidth();
        int x = 0;
        int y = 0;

        int count = getChildCount();
        
        // The fetcher gets the thumbnail size before any load below is started.
        if (imageFetcher != null) {
            imageFetcher.setImageSize(thumbSize);
        }
        for (int i = 0; i < count; i++) {
            // The cast assumes every child is an ImageView, which holds for what populateImages
            // adds.
            ImageView child = (ImageView) getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            child.layout(x, y, x + childWidth, y + childHeight);

            //start for image load
            
            if (child.getTag() != null && imageFetcher != null) {
                ImageItem imageItem = (ImageItem) child.getTag();
                // Selected items were already loaded through Picasso in populateImages. Unselected
                // ones are requested here on every layout pass.
                if (!imageItem.selected) {
                    imageFetcher.loadImage(imageItem.path, child);
                }
            }
            

            // Wraps by looking ahead at the next child's width. With width 400 and thumbSize 96,
            // the fourth tile starts at x 303 (303 + 96 = 399 fits), then 303 + 96 + 5 + 96 = 500
            // > 400 moves the fifth to a new row.
            if (i != count - 1) {
                ImageView next = (ImageView) getChildAt(i + 1);
                int nextChildWidth = next.getMeasuredWidth();
                if (x + childWidth + spacing + nextChildWidth > width ) {
                    // Newline
                    x = 0;
                    y += childHeight + spacing;
                } else {
                    x += childWidth + spacing;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        
        // Computed only once per attach: width 400 gives (400 - 15) / 4 = 96 by integer division,
        // leaving three 5px gaps for four columns.
        if (thumbSize == -1) {
            thumbSize = (width-3*spacing) / columns;
        }
        
        int count = getChildCount();

        // Empty containers give 0 rows, so the formula yields -5 and Math.max clamps it to 0.
        final int height = Math.max(0, computeContainerHeight(count));
        final int adjustedHeight = MeasureSpec.getSize(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // Every child gets the same exact square spec, so the tiles are all thumbSize by
        // thumbSize.
        final int widthSpec = MeasureSpec.makeMeasureSpec(thumbSize,
                MeasureSpec.EXACTLY);
        final int heightSpec = MeasureSpec.makeMeasureSpec(thumbSize,
                MeasureSpec.EXACTLY);
        // Measure every child at the thumbnail size.
        for (int i = 0; i < count; i++) {
            ImageView child = (ImageView) getChildAt(i);
            child.measure(widthSpec, heightSpec);
        }

        // 测量本身需要多大的View
        setMeasuredDimension(width, adjustedHeight);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Forces the next measure to recompute the size from the current width. Because the field
        // is static, this also affects other instances.
        thumbSize = -1;
    }

    public void setImages(Context context,
                          ArrayList<ImageItem> imageItems) {
        // 50 photos when DududiaryApp.allowsMorePhotos() is true, otherwise 9.
        int limit = DududiaryApp.allowsMorePhotos() ? 50 : 9;
        this.setImagesWithLimit(context, imageItems, limit);
    }

    public void populateImages(Context context,
                               ArrayList<ImageItem> imageItems,
                               int limit, boolean isSingleMode) {
        // Rebuilds from scratch, so calling it again replaces every tile.
        removeAllViews();
        int itemCount = imageItems.size();
        // Extra items beyond the limit are dropped after a toast that states the limit.
        if (itemCount > limit) {
            DDUtils.showToast(context, "最多只能选取" + limit + "张照片哦...");
            itemCount = limit;
        }

        //不停添加ImageView。。。
        for (int i=0; i<itemCount; ++i) {
            ImageView view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The ImageItem tag is how onClick and onLayout tell photo tiles from the add tile.
            view.setTag(imageItems.get(i));
            addView(view);
            view.setOnClickListener(this);
            ImageItem item = imageItems.get(i);
            if (item.selected) {
                Picasso.with(getContext())
                        .load(item.thumbnail)
                        .into(view);
            }
        }

        // The add tile appears only while fewer than limit photos are shown; with limit 9 and 9
        // items there is none.
        if (itemCount < limit) {
            ImageView view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.CENTER);
            view.setBackgroundResource(R.drawable.add_photo_bg);
            view.setImageResource(R.drawable.camera_new_post);
            addView(view);
            view.setOnClickListener(this);
        }
        // Triggers onMeasure and onLayout, which start the fetcher loads for the new tiles.
        requestLayout();
    }

    public void setImagesWithLimit(Context context,
                                   ArrayList<ImageItem> imageItems,
                                   int limit) {
        populateImages(context, imageItems, limit, false);
    }

    /**
     * Rows are rounded up, (count + 3) / 4, and the last row has no trailing gap: 5 children with
     * thumbSize 96 give 2 * 101 - 5 = 197.
     */
    private int computeContainerHeight(int count) {
        return (count+columns-1)/columns*(thumbSize+spacing) - spacing;
    }

    private ImageUtils.ImageFetcher imageFetcher;

    @Override
    public void onClick(View v) {
        // Photo tiles carry their ImageItem tag; the camera tile has none.
        Object tag = v.getTag();
        if (tag != null) {
            callback.onItemClick((ImageItem)tag);
        } else {
            callback.onAddClick();
        }
    }

    /**
     * Set through setCallback; receives taps on photo tiles and on the add tile.
     */
    public interface ThumbActionCallback {
        void onItemClick(ImageItem imageItem);
        void onAddClick();
    }

    private class NoOpThumbActionCallback implements ThumbActionCallback {

        @Override
        public void onItemClick(ImageItem imageItem) {

        }

        @Override
        public void onAddClick() {

        }
    }
}
