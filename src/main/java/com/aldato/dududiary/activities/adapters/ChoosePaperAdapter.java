/*
 * Shows point categories grouped under main-category headers in one flat list. Each main category
 * takes a title row, followed by one content row per subcategory. replaceItems records the flat
 * position of every title row and the total row count. Those positions drive the view types, the
 * title lookup and the mapping of a content position back to its subcategory. Icons fall back to a
 * default URL when a subcategory has none.
 */
package com.aldato.dududiary.activities.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.aldato.dududiary.R;
import com.aldato.dududiary.network.AvatarUrls;
import com.aldato.dududiary.models.DDPointCategoryV3;

import java.util.ArrayList;
import java.util.List;

public class ChoosePaperAdapter extends BaseRecyclerAdapter<DDPointCategoryV3.PointMainCategoriesEntity> {
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_CONTENT = 1;
    /**
     * Section of the title row bound most recently; getPointCategory uses its own local variable
     * instead.
     */
    int sectionIndex;
    private int itemCount;
    /**
     * Flat positions of the title rows, in ascending order, one per main category. For sections
     * with 2 and 3 subcategories this holds 0 and 3, and itemCount is 7.
     */
    private ArrayList<Integer> sectionStartPositions = new ArrayList<>();
    private boolean useDefaultIcons;

    public ChoosePaperAdapter(Context context, boolean useDefaultIcons) {
        super(context);
        this.useDefaultIcons = useDefaultIcons;
    }

    @Override
    public void replaceItems(List<DDPointCategoryV3.PointMainCategoriesEntity> items) {
        // Section starts and itemCount are rebuilt from scratch on each call.
        itemCount = 0;
        sectionStartPositions.clear();
        for (DDPointCategoryV3.PointMainCategoriesEntity item : items) {
            sectionStartPositions.add(itemCount);
            itemCount++;
            List<DDPointCategoryV3.PointMainCategoriesEntity.PointCategoriesEntity> pointCategories = item.getPoint_categories();
            // A null subcategory list counts as zero content rows, leaving the section with only
            // its title.
            if (pointCategories != null) {
                itemCount += pointCategories.size();
            }
        }

        // Positions and count are filled in before the base class receives the new items.
        super.replaceItems(items);
    }

    public DDPointCategoryV3.PointMainCategoriesEntity.PointCategoriesEntity getPointCategory(int position) {
        // Finds the last section whose start is not after the position. With starts 0 and 3,
        // position 2 stops at start 3 and picks section 0. Position 4 passes every start and picks
        // the last section, 1.
        int sectionIndex = -1;
        for (int i = 0; i < sectionStartPositions.size(); i++) {
            if (position < sectionStartPositions.get(i)) {
                sectionIndex = i > 0 ? i - 1 : sectionIndex;
                break;
            } else if (i == sectionStartPositions.size() - 1) {
                // last item
                sectionIndex = i;
            }
        }
        // The extra minus one skips the title row: position 4 in section 1 gives 4 - 3 - 1 = 0,
        // the first subcategory. Only content positions may be passed here; title position 3 would
        // give index -1.
        return items.get(sectionIndex).getPoint_categories().get(position - sectionStartPositions.get(sectionIndex) - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // A position is a title exactly when it is one of the recorded section starts. In the
        // example, 0 and 3 are titles and every other position is content.
        return sectionStartPositions.indexOf(position) >= 0 ? TYPE_TITLE : TYPE_CONTENT;
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof TypeTitleViewHolder) {
            // A title position maps back to its section through its index in the start list.
            sectionIndex = sectionStartPositions.indexOf(position);
            TypeTitleViewHolder holder = ((TypeTitleViewHolder) viewHolder);
            holder.mTvType.setText(items.get(sectionIndex).getSubject());
        } else if (viewHolder instanceof ContentViewHolder) {
            ContentViewHolder holder = ((ContentViewHolder) viewHolder);
            DDPointCategoryV3.PointMainCategoriesEntity.PointCategoriesEntity pointCategoriesEntity = getPointCategory(position);
            String url = pointCategoriesEntity.getIcon_url();
            // An empty or null icon URL is replaced by the subcategory's default, chosen by the
            // constructor flag.
            if (TextUtils.isEmpty(url)) {
                url = pointCategoriesEntity.getDefaultIconUrl(useDefaultIcons);
            }
            Picasso.with(context).load(AvatarUrls.fullUrl(url)).fit().into(holder.mImg);
            holder.mTvTitle.setText(pointCategoriesEntity.getSubject());
        }
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        return viewType == TYPE_TITLE ? inflater.inflate(R.layout.item_type_paper_title, parent, false) : inflater.inflate(R.layout.item_type_paper, parent, false);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, View itemView) {
        return viewType == TYPE_TITLE ? new TypeTitleViewHolder(itemView) : new ContentViewHolder(itemView);
    }

    class TypeTitleViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_type) TextView mTvType;

        public TypeTitleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.img) RoundedImageView mImg;
        @Bind(R.id.tv_title) TextView mTvTitle;

        public ContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
