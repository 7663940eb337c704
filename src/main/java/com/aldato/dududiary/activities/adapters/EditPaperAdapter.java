/*
 * Flattens a list of main point categories into one RecyclerView sequence: each main category
 * becomes a title row followed by one content row per nested point category. replaceItems records
 * where each title falls and the total row count. getItemViewType, getCategory and bindItemView
 * then turn a flat position back into a title or a sub-category. Content rows load the category
 * icon with Picasso, using a placeholder while it loads.
 */
package com.aldato.dududiary.activities.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.aldato.dududiary.R;
import com.aldato.dududiary.models.DDPointCategory;
import com.aldato.dududiary.models.DDPointMainCategory;
import com.aldato.dududiary.network.AvatarUrls;

import java.util.ArrayList;
import java.util.List;

public class EditPaperAdapter extends BaseRecyclerAdapter<DDPointMainCategory> {

    public static final int TYPE_TITLE = 0;
    public static final int TYPE_CONTENT = 1;
    /**
     * Holds the index of the title bound most recently; it changes on every title bind, so it
     * follows scrolling rather than any one row.
     */
    int currentTypeIndex;

    private int itemCount;
    /**
     * Flat position of each main category's title row, in ascending order; getItemViewType and
     * getCategory both rely on that order.
     */
    private ArrayList<Integer> sectionPositions = new ArrayList<>();

    public EditPaperAdapter(Context context) {
        super(context);
    }

    /**
     * A main category whose pointCategories is null still takes one title row. For A with 2 subs,
     * B with none and C with 1, titles fall at 0, 3 and 4, and itemCount is 6.
     */
    @Override
    public void replaceItems(List<DDPointMainCategory> items) {
        sectionPositions.clear();

        itemCount = 0;
        for (DDPointMainCategory category : items) {
            sectionPositions.add(itemCount);

            itemCount++;

            ArrayList<DDPointCategory> pointCategories = category.pointCategories;
            if (pointCategories != null) {
                itemCount += pointCategories.size();
            }
        }
        // The offsets are rebuilt before the base class takes the items, so the count and view
        // types already match the new list.
        super.replaceItems(items);
    }

    /**
     * Finds the last title position that is not greater than position. In the 0, 3, 4 example,
     * position 2 stops at i=1 and gives main 0 with sub index 1, while position 5 reaches the last
     * section and gives main 2 with sub index 0.
     */
    public DDPointCategory getCategory(int position) {
        int main = -1;
        for (int i = 0; i < sectionPositions.size(); i++) {
            int startPosition = sectionPositions.get(i);
            if (position >= startPosition) {
                if (i == sectionPositions.size() - 1) {
                    main = i;
                    break;
                }
            } else {
                if (i > 0) {
                    main = i - 1;
                }
                break;
            }
        }
        ArrayList<DDPointCategory> categories = items.get(main).pointCategories;
        // Subtracting the title's position and one more for the title row itself gives the index
        // within that main category's list.
        int pos = position - sectionPositions.get(main) - 1;
        return categories.get(pos);
    }

    @Override
    public int getItemViewType(int position) {
        // 如果在sectionPositions中，代表是TYPE_TITLE
        return sectionPositions.indexOf(position) >= 0 ? TYPE_TITLE : TYPE_CONTENT;
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof TypeTitleViewHolder) {
            // A title row's position is exactly one of the recorded section positions, so indexOf
            // gives its main category index directly.
            currentTypeIndex = sectionPositions.indexOf(position);
            ((TypeTitleViewHolder) viewHolder).mTvType.setText(items.get(currentTypeIndex).subject);
        } else if (viewHolder instanceof ContentViewHolder) {
            ContentViewHolder contentViewHolder = (ContentViewHolder) viewHolder;
            DDPointCategory pointCategory = getCategory(position);
            Picasso.with(context).load(AvatarUrls.toFullUrl(pointCategory.iconUrl))
                    .placeholder(R.drawable.point_cate_sub_positive).fit().into(contentViewHolder.mImg);
            contentViewHolder.mTvTitle.setText(pointCategory.subject);
        }
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        // The layout chosen here must match the holder type that createViewHolder picks for the
        // same viewType, since the holders bind views by id.
        return viewType == TYPE_TITLE ? inflater.inflate(R.layout.item_type_paper_title, parent, false) :
                inflater.inflate(R.layout.item_type_paper, parent, false);

    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, View view) {
        return viewType == TYPE_TITLE ? new TypeTitleViewHolder(view) : new ContentViewHolder(view);
    }

    @Override
    protected void attachClickListeners(final RecyclerView.ViewHolder holder, final int position, final View itemView) {
        if (position == TYPE_CONTENT && itemClickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time instead of using the one captured at bind,
                    // since rows can move after binding; NO_POSITION means the holder has no
                    // current position, so the click is ignored.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    itemClickListener.onItemClick(position, itemView);
                }
            });
        }
    }

    class TypeTitleViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_type)
        TextView mTvType;

        public TypeTitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.img)
        RoundedImageView mImg;
        @Bind(R.id.tv_title)
        TextView mTvTitle;

        public ContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
