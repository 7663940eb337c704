/*
 * Lays out a post's photos as a grid of up to three square cells per row, with a lone photo shown
 * full width and two rows tall, and four photos arranged two by two. A bind method (bindPhotos,
 * setPostPhotos, setPhotosNonExpandable or setJobPhotos) rebuilds the child ImageViews, loads them
 * with Picasso and calls requestLayout. onMeasure then sizes the children from static cell sizes
 * shared by all instances, and onLayout places them. When a collapsed, expandable post has more
 * than nine photos, a label child covers the ninth cell with the total count, and tapping that
 * cell opens the full photo list instead of the detail viewer.
 */
package com.aldato.dududiary.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.ImageDetailActivity;
import com.aldato.dududiary.activities.posts.ClassCirclePhotosActivity;
import com.aldato.dududiary.models.DDPhoto;
import com.aldato.dududiary.models.DDPost;
import com.aldato.dududiary.provider.dao.DDPostJobPhoto;
import com.aldato.dududiary.utilities.DDUtils;

import java.util.ArrayList;

public class PostImagesContainer extends ViewGroup implements View.OnClickListener {

    static final private String TAG = PostImagesContainer.class.getSimpleName();
    /**
     * Cap on cells shown while collapsed; when there are more photos than this, the ninth cell
     * carries the count label.
     */
    static final private int maxDisplayedImages = 9;
    static final private int smallImageSizeDp = 35; //small image 35dp
    static final private int largeImageSizeDp = 40; //large image 40dp
    /**
     * Gap between cells, used directly as pixels in measure, layout and height math and never
     * scaled by density.
     */
    static final private int imageSpacing = 6; //spacing between images

    static private String placeholderText;
    static private String fallbackText;

    /**
     * Static grid sizes shared by every instance, where -1 means not yet computed; the first
     * onMeasure after the reset in onAttachedToWindow fills this, cachedSize and gridHeight from
     * the width it receives.
     */
    static private int cellWidth = -1;

    /**
     * These hold dp values until initDimensions runs in a constructor and turns them into pixels;
     * each new instance rewrites them.
     */
    static private int smallImageSizePx = smallImageSizeDp;
    static private int largeImageSizePx = largeImageSizeDp;

    static private int cachedSize = -1;
    static private int gridHeight = -1;

    private Context context;
    private TextView moreCountView;

    private ArrayList<DDPhoto> photos;
    private DDPost post;
    private int photoCount;

    /**
     * When true, all photos are shown and the count label is skipped; setPostPhotos takes it from
     * the post.
     */
    private boolean toggled = false;
    /**
     * False disables both the nine-image cap and the count label.
     */
    private boolean expandable = true;

    public PostImagesContainer(Context context) {
        this(context, null);
    }

    public PostImagesContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostImagesContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDimensions(context);
    }

    private void initDimensions(Context context) {
        // Density turns dp into pixels, e.g. density 3 gives 105 and 120 pixels.
        final float px = getResources().getDisplayMetrics().density;
        smallImageSizePx = (int) (smallImageSizeDp * px);
        largeImageSizePx = (int) (largeImageSizeDp * px);
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    /**
     * Places only the first visibleCount children, left to right, starting a new row when the next
     * image would not fit.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getMeasuredWidth();
        int y = 0;
        int x = 0;
        final int childCount = visibleCount(photoCount);
        // Four photos form a 2x2 block instead of three and one, because the row always breaks
        // after the second image.
        final boolean isFourImages = childCount == 4;
        for (int i = 0; i < childCount; i++) {
            final ImageView imageView = (ImageView) getChildAt(i);
            final int im_w = imageView.getMeasuredWidth();
            final int imag_h = imageView.getMeasuredHeight();
            imageView.layout(x, y, x + im_w, y + imag_h);
            if (isFourImages) {
                if (i == 1) {
                    x = 0;
                    y += imag_h + imageSpacing;
                } else {
                    x += im_w + imageSpacing;
                }
            } else {
                if (i == childCount - 1) {
                   continue;
                }
                final ImageView nextChildView = (ImageView) getChildAt(i+1);
                // Wraps when the next image would overflow the width: with width 1080 and
                // 356-pixel cells, the third image ends at 1080 and a fourth would need 1442, so
                // it moves to the next row.
                if (x + im_w + imageSpacing + nextChildView.getMeasuredWidth() > width) {
                    x = 0;
                    y += imag_h + imageSpacing;
                } else {
                    x += im_w + imageSpacing;
                }
            }
        }
        final ImageView lastImageView = (ImageView) getChildAt(childCount-1);
        // The label gets exactly the bounds of the last visible image, so it sits over the ninth
        // cell.
        if (moreCountView != null && shouldShowMoreLabel(photoCount) && photoCount > maxDisplayedImages) {
            moreCountView.layout(lastImageView.getLeft(), lastImageView.getTop(), lastImageView.getRight(), lastImageView.getBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int mode = MeasureSpec.getMode(widthMeasureSpec);
        final int size = MeasureSpec.getSize(widthMeasureSpec);

        // Runs once per reset: a size of 1080 gives cellWidth (1080-12)/3 = 356 and gridHeight
        // 356*2+6 = 718, so a lone image is as tall as two rows plus one gap.
        if (cellWidth == -1) {
            int paddingSpace = imageSpacing*2;
            cellWidth = (size - paddingSpace)/3;
            cachedSize = size;
            gridHeight = cellWidth*2 + imageSpacing;
        }

        // Height comes straight from calculateHeight; the width mode read above is not consulted.
        final int height = MeasureSpec.getSize(MeasureSpec.makeMeasureSpec(calculateHeight(photoCount), MeasureSpec.EXACTLY));
        final int imageWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        final int imageHeightSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        final int singleImageWidth = MeasureSpec.makeMeasureSpec(cachedSize, MeasureSpec.EXACTLY);
        final int singleImageHeight = MeasureSpec.makeMeasureSpec(gridHeight, MeasureSpec.EXACTLY);

        int childCount = visibleCount(photoCount);

        for (int i = 0; i < childCount; i++) {
            ImageView view = (ImageView) getChildAt(i);
            // A lone image gets the full cached width and gridHeight; every other count uses
            // square cells.
            if (isSingleImage(childCount)) {
                view.measure(singleImageWidth, singleImageHeight);
            } else {
                view.measure(imageWidthSpec, imageHeightSpec);
            }
        }

        // The text shows the total count, not the hidden remainder, and the label is measured to
        // one cell so it matches the cell it covers.
        if (moreCountView != null && photoCount > maxDisplayedImages) {
            moreCountView.setText("共" + photoCount + "张图");
            moreCountView.measure(imageWidthSpec, imageHeightSpec);
        }

        setMeasuredDimension(size, height);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing the static sizes makes the next measure recompute them from the current width;
        // because they are static, this affects every instance.
        cellWidth = -1;
        cachedSize = -1;
        gridHeight = -1;
    }

    /**
     * Shows local job files: every photo gets a view with no nine-image cap, each view is tagged
     * with its DDPostJobPhoto, and no click listener is set.
     */
    public void setJobPhotos(Context context, ArrayList<DDPostJobPhoto> jobPhotos) {
        this.context = context;
        this.photoCount = jobPhotos.size();

        // Clears earlier children so that rebinding does not stack images.
        removeAllViews();

        int childCount = jobPhotos.size();
        for (int i = 0; i < childCount; i++) {
            ImageView view = new ImageView(context);
            boolean isSingleImage = isSingleImage(childCount);

            DDPostJobPhoto photo = jobPhotos.get(i);
            // The file: prefix makes Picasso treat filePath as a local file URI; fit() waits for
            // measurement and centerCrop fills the cell.
            Picasso.with(context)
                    .load("file:" + photo.filePath)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.post_image_placeholder)
                    .into(view);

            addView(view);
            view.setTag(photo);
        }

        requestLayout();
    }

    /**
     * expandable is cleared before binding so visibleCount returns the whole list and no label is
     * added; the null post is never read by onClick.
     */
    public void setPhotosNonExpandable(Context context, ArrayList<DDPhoto> photos) {
        this.expandable = false;
        bindPhotos(context, null, photos, false);
    }

    public void setPostPhotos(Context context, DDPost post, ArrayList<DDPhoto> photos) {
        bindPhotos(context, post, photos, post.toggled());
    }

    /**
     * Stores the list for onClick, creates one ImageView per visible photo and, when the post is
     * collapsed past the cap, adds the count label as the last child.
     */
    public void bindPhotos(Context context, final DDPost post, final ArrayList<DDPhoto> photos, boolean toggled) {
        this.context = context;
        this.toggled = toggled;
        this.photoCount = photos.size();

        this.photos = photos;
        this.post = post;

        removeAllViews();

        int childCount = visibleCount(photos.size());

        boolean isSingleImage = isSingleImage(childCount);

        for (int i = 0; i < childCount; i++) {
            final ImageView view = new ImageView(context);

            final DDPhoto photo = photos.get(i);
            // A lone photo is shown large, so it loads the medium size, while grids load
            // thumbnails.
            if (isSingleImage) {
                Picasso.with(context)
                        .load(photo.getMediumUrl())
                        .fit()
                        .placeholder(R.drawable.post_image_placeholder)
                        .into(view, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                // The view becomes tappable only after its image has loaded; on
                                // error it is left without a listener.
                                view.setOnClickListener(PostImagesContainer.this);
                            }

                            @Override
                            public void onError() {

                            }
                        });
            } else {
                Picasso.with(context)
                        .load(photo.getThumbUrl())
                        .fit()
                        .placeholder(R.drawable.post_image_placeholder)
                        .into(view, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                view.setOnClickListener(PostImagesContainer.this);
                            }

                            @Override
                            public void onError() {

                            }
                        });
            }

            addView(view);
            // onClick reads this tag to find the photo's index in photos.
            view.setTag(photo);
        }

        // Checked against the full count: for example, 12 photos that are expandable and not
        // toggled show 9 images plus this label.
        if (shouldShowMoreLabel(photoCount) && !this.toggled) {
            // Created once and reused; removeAllViews above detaches it, so it is re-added on each
            // bind after the images, which makes it the last child and draws it over them.
            if (moreCountView == null) {
                moreCountView = new TextView(context);
                moreCountView.setTextSize(12.f);
                moreCountView.setTextColor(0xffffffff);
                moreCountView.setGravity(Gravity.CENTER);
                moreCountView.setBackgroundColor(DDUtils.convertColor(0x7f333333));
                moreCountView.setPadding(0, DDUtils.dpToPx(context, 28.f), 0, DDUtils.dpToPx(context, 20.f));
                moreCountView.setCompoundDrawablePadding(4);
                moreCountView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_more_img, 0, 0);
            }

            addView(moreCountView);
        }

        requestLayout();
    }

    private boolean isSingleImage(int childCount) {
        return childCount == 1;
    }

    /**
     * Rows of three: 5 visible photos give (5-1)/3+1 = 2 rows and a height of (356+6)*2 = 724 when
     * cellWidth is 356. A lone photo uses gridHeight instead, and each row includes a trailing
     * gap.
     */
    private int calculateHeight(int photoCount) {
        int height = 0;
        int numberOfImages = visibleCount(photoCount);

        if (numberOfImages == 0) {
            height = 0;
        } else if (numberOfImages == 1) {
            height = gridHeight;
        } else {
            int rows = (numberOfImages - 1)/3 + 1;
            height = (cellWidth + imageSpacing)*rows;
        }

        return height;
    }

    private boolean shouldShowMoreLabel(int photoCount) {
        return photoCount > maxDisplayedImages && expandable;
    }

    /**
     * For example, 12 photos that are collapsed and expandable give 9, while toggled or
     * non-expandable give 12.
     */
    private int visibleCount(int photoCount) {
        return photoCount > maxDisplayedImages && !toggled && expandable ? maxDisplayedImages : photoCount;
    }

    @Override
    public void onClick(View v) {
        // The tag is set in bindPhotos, and indexOf matches it by equals against the stored list.
        final DDPhoto photo = (DDPhoto) v.getTag();
        int index = photos.indexOf(photo);

        // Index 8 is the ninth cell, the one under the label, so tapping it opens the full photo
        // list. This applies only while the label is shown.
        if (index >= 8 && shouldShowMoreLabel(photoCount) && !toggled) {
            context.startActivity(ClassCirclePhotosActivity.newIntent(context, photos));
        } else {
            ImageDetailActivity.startPhotosAt((Activity) context, (ImageView) v, photos, index);
        }
    }
}
