/*
 * Lists artwork collections in two columns, each row showing the student's name and avatar and the
 * first photo of the collection. The column width is computed once from the screen width. Each
 * artwork image is sized to that width while keeping the photo's height-to-width ratio. Row taps
 * go to an optional listener along with the row position.
 */
package com.aldato.dududiary.activities.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.aldato.dududiary.R;
import com.aldato.dududiary.network.AvatarUrls;
import com.aldato.dududiary.models.DDPhoto;
import com.aldato.dududiary.models.DDWorkCollection;
import com.aldato.dududiary.utilities.DDUtils;

import java.util.ArrayList;

public class ArtworkCollectionAdapter extends RecyclerView.Adapter<ArtworkCollectionAdapter.ViewHolder> {

    /**
     * Replaced wholesale by setCollections. Each collection must hold at least one photo, because
     * binding reads photos.get(0).
     */
    private ArrayList<DDWorkCollection> collections = new ArrayList<>();
    private Context context;
    private OnItemClickListener clickListener;
    /**
     * Pixel width given to each artwork image, fixed at construction time.
     */
    private int columnWidth;

    /**
     * The context must be an Activity, because the constructor casts it to reach the window
     * manager and read the screen width.
     */
    public ArtworkCollectionAdapter(Context context) {
        this.context = context;

        // 计算 column width
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // Takes 48 dp off the screen width and halves the rest. For example, if 48 dp come to 144
        // px on a 1080 px wide screen, each column is 468 px.
        columnWidth = (width - DDUtils.dpToPx(context, (46 + 1) + 1)) / 2;
    }

    public void setCollections(ArrayList<DDWorkCollection> collections) {
        // Does not notify the view, so the caller must refresh the adapter after setting new data.
        this.collections = collections;
    }

    @Override
    public ArtworkCollectionAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.artwork_collection_list_item, viewGroup, false);
        return new ArtworkCollectionAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ArtworkCollectionAdapter.ViewHolder viewHolder, int position) {
        DDWorkCollection collection = this.collections.get(position);
        DDPhoto photo = collection.photos.get(0);
        viewHolder.studentName.setText(collection.student.fullName);
        Picasso.with(this.context)
                .load(AvatarUrls.fullUrl(collection.student.avatarUrlSmall))
                .placeholder(collection.student.isBoy() ? R.drawable.boy_avatar_placeholder : R.drawable.girl_avatar_placeholder)
                .fit()
                .into(viewHolder.studentAvatar);

        // Without known dimensions, the image spans the parent and its height follows the loaded
        // bitmap.
        if (photo.height == 0 || photo.width == 0) {
            viewHolder.artworkImage.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            // A photo 600 px high and 800 px wide gives a ratio of 0.75, so a 468 px column gets
            // an image 351 px high.
            float heightRatio = (float) photo.height / (float) photo.width;
            viewHolder.artworkImage.setLayoutParams(new LinearLayout.LayoutParams(
                    columnWidth,
                    (int) (columnWidth * heightRatio)));
        }
        Picasso.with(this.context)
                .load(AvatarUrls.fullUrl(photo.scaleThumbUrl))
                .placeholder(R.drawable.post_image_placeholder)
                .into(viewHolder.artworkImage);

        // A click handler is attached only if a listener is set at bind time. Rows bound earlier
        // get one only when they are bound again.
        if (this.clickListener != null) {
            viewHolder.itemContainer.setOnClickListener(view -> notifyItemClicked(position, view));
        }
    }

    void notifyItemClicked(int position, View view) {
        // Reached only through the handler set in onBindViewHolder, which exists only when
        // clickListener was non-null.
        this.clickListener.onItemClick(view, position);
    }

    @Override
    public int getItemCount() {
        return this.collections.size();
    }

    public void setClickListener(OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_container) FrameLayout itemContainer;
        @Bind(R.id.student_avatar) ImageView studentAvatar;
        @Bind(R.id.student_name) TextView studentName;
        @Bind(R.id.artwork_image) ImageView artworkImage;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
