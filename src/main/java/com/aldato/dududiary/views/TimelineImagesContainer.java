/*
 * Lays out a post's photo thumbnails in a grid: one photo fills a square, two sit side by side at
 * full height, and three or more fill half-width square cells, two per row. bindPhotos rebuilds
 * the child views and loads each thumbnail with Picasso. onMeasure then sizes the children and
 * onLayout places them in child order, so children 0 to n-1 must be the photo views, with the
 * overlay, when present, added after them. When a collapsible list holds more than four photos and
 * is not expanded, only four are shown and a translucent more overlay covers the fourth. Cell
 * sizes live in static fields shared by every instance and are computed on the first measure after
 * an attach.
 */
package com.aldato.dududiary.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.ImageDetailActivity;
import com.aldato.dududiary.activities.posts.ClassCirclePhotosActivity;
import com.aldato.dududiary.models.DDPhoto;
import com.aldato.dududiary.models.DDPost;
import com.aldato.dududiary.utilities.DDUtils;

import java.util.ArrayList;

public class TimelineImagesContainer extends ViewGroup implements View.OnClickListener {
    private static final String TAG = "TimelineImagesContainer";

    /**
     * Gap in pixels between cells, both across and down; it is not scaled by density.
     */
    private static final int SPACING = 6;
    /**
     * Number of photos shown while a collapsible list is not expanded.
     */
    private static final int MAX_DISPLAY_COUNT = 4;
    private static final int MORE_ICON_SIZE_DP = 35;


    private int photoCount;
    private ImageView moreOverlay;
    /**
     * expanded comes from the caller of bindPhotos, and collapsible is cleared by setPhotos; both
     * feed visibleCount and shouldCollapse.
     */
    private boolean expanded = false;
    private boolean collapsible = true;

    // static 如果有多个，就不好啊
    private static int cellWidth = -1;
    /**
     * Starts at the dp value and is replaced by pixels in initDimensions, for example 35 dp at
     * density 2 gives 70.
     */
    private static int moreIconSizePx = MORE_ICON_SIZE_DP;
    /**
     * -1 means not yet computed; onMeasure fills cellWidth, fullWidth and fullHeight from the
     * parent width, and onAttachedToWindow sets them back to -1.
     */
    private static int fullWidth = -1;
    private static int fullHeight = -1;
    private int paddingPx;


    private ArrayList<DDPhoto> photos;
    private Context context;

    public TimelineImagesContainer(Context context) {
        this(context, null);
    }

    public TimelineImagesContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineImagesContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions(context);
    }

    private void initDimensions(Context context) {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        moreIconSizePx = (int) (MORE_ICON_SIZE_DP * metrics.density);
        paddingPx = DDUtils.dpToPx(context, 13f);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows wrap against the measured width, and the l, t, r, b arguments are not used, so
        // positions are relative to this view.
        int right = getMeasuredWidth();
        int x = 0;
        int y = 0;

        int paddingLeft = 0;

        int n = visibleCount(photoCount);
        boolean isTwo = n == 2;

        // Example at width 1000 with 497-pixel cells: the second cell fits because 0 + 497 + 6 +
        // 497 = 1000 is not over 1000, so it goes to x = 503; the third would need 1503, so it
        // wraps to x = 0, y = 503.
        for (int i = 0; i < n; i++) {
            ImageView iv = (ImageView) getChildAt(i);
            int mw = iv.getMeasuredWidth();
            int mh = iv.getMeasuredHeight();

            if (isTwo) {
                // Two photos take the container's full measured height instead of their own,
                // giving tall side-by-side tiles.
                iv.layout(x, y, x + mw, y + getMeasuredHeight());
                x += mw + SPACING;
            } else {
                iv.layout(x, y, x + mw, y + mh);
                // The last cell needs no advance, and reading child i + 1 for it would step past
                // the photo views.
                if (i != n - 1) {
                    ImageView nextIv = (ImageView) getChildAt(i + 1);
                    if (x + mw + SPACING + nextIv.getMeasuredWidth() > right) {
                        x = paddingLeft;
                        y += mh + SPACING;
                    } else {
                        x += mw + SPACING;
                    }
                }
            }
        }

        // place moreOverlay on top of the last visible image
        ImageView lastIv = (ImageView) getChildAt(n - 1);

        // With no photos n is 0 and lastIv is null, but it is only read when more than four photos
        // exist and collapsing is on; the overlay then takes exactly the last visible cell's
        // bounds.
        if (shouldCollapse(photoCount) && photoCount > MAX_DISPLAY_COUNT) {
            moreOverlay.layout(lastIv.getLeft(), lastIv.getTop(), lastIv.getRight(),
                    lastIv.getBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int mode = MeasureSpec.getMode(widthMeasureSpec);
        final int parentWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Sizes are computed once and reused by later measures until an attach resets them, even
        // if the parent width changes; a parent width of 1000 gives 497-pixel cells and a 1000 by
        // 1000 full size.
        if (cellWidth == -1) {
            cellWidth = (parentWidth - SPACING) / 2;
            fullWidth = parentWidth;
            fullHeight = parentWidth;
        }

        int height = measureHeight(photoCount);

        // Packing the height into an EXACTLY spec and reading the size back keeps only the size
        // bits of the value.
        height = MeasureSpec.getSize(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        int cellWidthMeasureSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int cellHeightMeasureSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);

        int fullWidthMeasureSpec = MeasureSpec.makeMeasureSpec(fullWidth, MeasureSpec.EXACTLY);
        int fullHeightMeasureSpec = MeasureSpec.makeMeasureSpec(fullHeight, MeasureSpec.EXACTLY);

        int count = visibleCount(photoCount);

        for (int i = 0; i < count; i++) {
            ImageView v = (ImageView) getChildAt(i);
            // One photo is measured as a full square, two as half-width by full-height tiles, and
            // more as half-width squares.
            final boolean twoPhotos = count == 2;
            final boolean onePhoto = isSinglePhoto(count);
            if (onePhoto) {
                v.measure(fullWidthMeasureSpec, fullHeightMeasureSpec);
            } else if (twoPhotos) {
                v.measure(cellWidthMeasureSpec, fullHeightMeasureSpec);
            } else {
                v.measure(cellWidthMeasureSpec, cellHeightMeasureSpec);
            }
        }

        // The overlay is measured as one cell so it matches the fourth image it covers.
        if (moreOverlay != null && photoCount > MAX_DISPLAY_COUNT) {
            moreOverlay.measure(cellWidthMeasureSpec, cellHeightMeasureSpec);
        }

        // The width is always the parent's offered size, whatever the spec mode.
        setMeasuredDimension(parentWidth, height);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // whenever a new window is attached we need to reset the sizes
        cellWidth = -1;
        fullWidth = -1;
        fullHeight = -1;
    }

    public void setPhotos(final Context context, final ArrayList<DDPhoto> photos) {
        // With collapsing off, every photo is shown and no overlay is added.
        collapsible = false;
        bindPhotos(context, null, photos, false);
    }

    public void setPostPhotos(final Context context, final DDPost post, final ArrayList<DDPhoto> photos) {
        // The post's toggled state decides whether a long list is expanded; post must not be null
        // here.
        bindPhotos(context, post, photos, post.toggled());
    }

    public void bindPhotos(final Context context, final DDPost post,
            final ArrayList<DDPhoto> photos, final boolean expanded) {

        this.context = context;
        this.expanded = expanded;
        // photos must be non-null; the count and list are kept for measuring, layout and onClick.
        this.photoCount = photos.size();
        this.photos = photos;

        // Clearing first keeps the child order that measuring and layout rely on: photos at 0 to
        // n-1, then the overlay.
        removeAllViews();

        // only display the first four images if there are more than four and the list is collapsed
        int n = visibleCount(photos.size());

        for (int i = 0; i < n; i++) {

            final ImageView imageView = new ImageView(context);

            DDPhoto photo = photos.get(i);

            RequestCreator pre = Picasso.with(context).load(photo.getThumbUrl());
            // Two photos get unresized images center-cropped into their tall tiles; other counts
            // use fit(), which waits for the view's measured size and resizes to it.
            if (photoCount == 2) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                pre = pre.fit();
            }

            // Clicks are wired only when the callback's onSuccess() runs. onError() does nothing, so
            // such an image gets no click listener.
            pre.placeholder(R.drawable.post_image_placeholder).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    imageView.setOnClickListener(TimelineImagesContainer.this);
                }

                @Override
                public void onError() {

                }

            });

            // The tag carries the photo so onClick can find its position in the list.
            addView(imageView);
            imageView.setTag(photo);
        }

        // The overlay is created once and reused across binds, and it is added last so it draws
        // above the fourth image.
        if (shouldCollapse(photoCount)) {
            // init the overlay imageview
            if (moreOverlay == null) {
                moreOverlay = new ImageView(context);
                moreOverlay.setBackgroundColor(DDUtils.convertColor(0x7F333333));
                moreOverlay.setImageResource(R.drawable.ic_more_img);
            }

            addView(moreOverlay);
        }

        requestLayout();

    }

    private boolean isSinglePhoto(int count) {
        return count == 1;
    }

    /**
     * Rows are (count - 1) / 2 + 1, so 3 or 4 visible photos give 2 rows: four shown out of seven,
     * with 497-pixel cells and a 70-pixel icon, give 2 * (497 + 6) + 70 = 1076, while three photos
     * with collapsing off give 1006. One or two photos use the full height.
     */
    private int measureHeight(int count) {
        int height = 0;

        int h = shouldCollapse(count) ? moreIconSizePx : 0;
        count = visibleCount(count);

        if (count != 0) {
            int row = (count - 1) / 2 + 1;
            if (count == 1 || count == 2) {
                // one row
                height = fullHeight;
            } else {
                height = row * (cellWidth + SPACING) + h;
            }

        }

        return height;

    }

    /**
     * Only collapse the photos more than the MAX_DISPLAY_COUNT
     */
    private boolean shouldCollapse(int count) {
        return count > MAX_DISPLAY_COUNT && collapsible;
    }

    private int visibleCount(int count) {
        // For example, seven photos give 4 while collapsed, and 7 once expanded or when collapsing
        // is off.
        if (count > MAX_DISPLAY_COUNT && !expanded && collapsible) {
            // only visible 4 if the count is more than MAX_DISPLAY_COUNT
            return MAX_DISPLAY_COUNT;
        } else {
            return count;
        }
    }

    @Override
    public void onClick(View v) {
        DDPhoto photo = (DDPhoto) v.getTag();
        // indexOf returns the first equal photo, so equal entries resolve to the earliest
        // position.
        int index = photos.indexOf(photo);

        // click on the last image and the count is > 4
        if (index >= 3 && visibleCount(photoCount) < photoCount) {
            // Index 3 is the fourth image, which carries the overlay when the list is cut short,
            // so it opens the whole list. Any other tap opens the detail view at that index, which
            // needs the bound context to be an Activity.
            context.startActivity(ClassCirclePhotosActivity.newIntent(context, photos));
        } else {
            // start normal detail intent
            ImageDetailActivity.startPhotosAt((Activity) context, (ImageView) v, photos, index);
        }
    }
}
