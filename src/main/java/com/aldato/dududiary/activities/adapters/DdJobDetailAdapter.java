/*
 * Shows one job's detail as a single RecyclerView list: a header row for the job itself, then a
 * caption and a grid of children who have not finished, then, only when some have finished, a
 * second caption and their grid. setJobDetail fills the child lists, and getItemCount,
 * getItemViewType and onBindViewHolder all compute from the same offsets. For U unfinished, E
 * empty and F finished children, position 0 is the header, 1 is the first caption, 2 to U+E+1 are
 * unfinished-then-empty cells, U+E+2 is the finished caption and the rest are finished cells. Grid
 * clicks report adapter positions, which getChild turns back into a child.
 */
package com.aldato.dududiary.activities.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.aldato.dududiary.R;
import com.aldato.dududiary.models.DDJob;
import com.aldato.dududiary.models.DDJobDetail;
import com.aldato.dududiary.network.AvatarUrls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DdJobDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_LIST = 1;
    public static final int TYPE_DESC = 2;
    public static final int TYPE_GRID = 3;

    private Context context;
    private DDJobDetail jobDetail;
    private DDJob job;
    /**
     * typeIcons, typeNames and the job_type_descs array are indexed by the job's position in
     * DDJob.TYPES, so all of them must list types in that same order.
     */
    private int[] typeIcons;
    private String[] typeNames;
    private BaseRecyclerAdapter.OnItemClickListener onItemClickListener;
    private List<DDJobDetail.DDJobChildren> finishedChildren;
    private List<DDJobDetail.DDJobChildren> unfinishedChildren;
    private List<DDJobDetail.DDJobChildren> emptyChildren;
    /**
     * Holds the unfinished children followed by the empty ones, which are the children shown
     * before the finished caption; positions 2 and up map straight into it.
     */
    private List<DDJobDetail.DDJobChildren> visibleChildren;

    public DdJobDetailAdapter(Context context, DDJob job) {
        this.context = context;
        this.job = job;
        typeIcons = new int[]{R.drawable.job_sticker, R.drawable.job_video, R.drawable.job_photo,
                R.drawable.job_teacher_evaluation, R.drawable.job_parent_evaluation, R.drawable.job_child_self,
                R.drawable.job_child_mutual, R.drawable.job_theme, R.drawable.job_health, R.drawable.job_collcetion};
        typeNames = this.context.getResources().getStringArray(R.array.job_types);
    }

    /**
     * Must be called before any rows appear, because getItemCount returns 0 while jobDetail is
     * null, and that keeps the other methods from reading the still-null lists.
     */
    public void setJobDetail(DDJobDetail jobDetail) {
        this.jobDetail = jobDetail;
        finishedChildren = jobDetail.finish;
        unfinishedChildren = jobDetail.unfinish;
        emptyChildren = jobDetail.empty;
        visibleChildren = new ArrayList<>();
        visibleChildren.addAll(unfinishedChildren);
        visibleChildren.addAll(emptyChildren);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_LIST;
        } else if (position == 1) {
            return TYPE_DESC;
        } else {
            // With U=3, E=1 and F=2, the visible list has 4 entries, so position 6 is the finished
            // caption. When F is 0 that caption is not counted, and every position from 2 on is a
            // grid cell.
            if (finishedChildren.size() > 0 && position == visibleChildren.size() + 2) {
                return TYPE_DESC;
            }
            return TYPE_GRID;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_LIST:
                View view1 = LayoutInflater.from(context).inflate(R.layout.item_job, parent, false);
                viewHolder = new ListViewHolder(view1);
                break;
            case TYPE_DESC:
                View view2 = LayoutInflater.from(context).inflate(R.layout.item_job_desc, parent, false);
                viewHolder = new DescViewHolder(view2);
                break;
            case TYPE_GRID:
                View view3 = LayoutInflater.from(context).inflate(R.layout.item_job_grid, parent, false);
                // Each grid cell reads its own position from the tag set in onBindViewHolder, so
                // one listener works for every cell, even after the cell is recycled.
                view3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            int position = (int) v.getTag();
                            // Lets clicks through only for unfinished and empty cells. In the U=3,
                            // E=1 example the limit is 6, which is the caption, so finished cells
                            // at 7 and above do nothing.
                            if (position <= unfinishedChildren.size() + 2 + emptyChildren.size()) {
                                onItemClickListener.onItemClick(position, v);
                            }
                        }
                    }
                });
                viewHolder = new GridViewHolder(view3);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Expects a position from the click listener, which is 2 or more and inside the visible range.
     * Subtracting 2 skips the header and the first caption.
     */
    public DDJobDetail.DDJobChildren getChild(int position) {
        return visibleChildren.get(position - 2);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ListViewHolder) {
            bindListViewHolder((ListViewHolder) holder);
        } else if (holder instanceof DescViewHolder) {
            String desc;
            // Position 1 is always the unfinished caption, which counts the empty children too.
            // The only other caption position is the finished one.
            if (position == 1) {
                desc = unfinishedChildren.size() + emptyChildren.size() + " 个未完成宝贝";
            } else {
                desc = finishedChildren.size() + " 个已完成宝贝";
            }
            ((DescViewHolder) holder).mTvDesc.setText(desc);
        } else {
            holder.itemView.setTag(position);
            // The finished caption's position; in the U=3, E=1 example it is 6, so position 7
            // shows finished child 0 and position 8 shows finished child 1.
            int scaleStartPos = unfinishedChildren.size() + 2 + emptyChildren.size();
            DDJobDetail.DDJobChildren child;
            if (position > scaleStartPos) {
                child = finishedChildren.get(position - scaleStartPos - 1);
            } else {
                child = visibleChildren.get(position - 2);
            }
            GridViewHolder gridHolder = (GridViewHolder) holder;
            Picasso.with(context).load(AvatarUrls.toFullUrl(child.student.avatarUrlSmall)).into(gridHolder.mImgAvatar);
            gridHolder.mTvName.setText(child.student.fullName);
            // For a progress_value of 15 the text is the digits followed by a unit suffix; indexOf
            // finds the digits at 0, so the 12dip span covers 0 to 2 and only the number changes
            // size.
            String progress = child.progress_value + "条";
            SpannableStringBuilder builder = new SpannableStringBuilder(progress);
            int number = progress.indexOf(String.valueOf(child.progress_value));
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
            builder.setSpan(sizeSpan, number, number + String.valueOf(child.progress_value).length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            gridHolder.mTvValue.setText(builder);
        }
    }

    private void bindListViewHolder(final ListViewHolder holder) {
        // indexOf returns -1 when the job's type is not in DDJob.TYPES. In that case the whole
        // header is left unbound and keeps whatever it showed before.
        final int typeIndex = Arrays.asList(DDJob.TYPES).indexOf(job.getType());
        if (typeIndex != -1) {
            // The type's name template is filled with the criteria value, and the 18dip span then
            // enlarges the first place in the result where that value's digits appear.
            String target = String.format(typeNames[typeIndex], job.getCriteria());
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(target);
            int number = target.indexOf(String.valueOf(job.getCriteria()));
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
            stringBuilder.setSpan(sizeSpan, number, number + String.valueOf(job.getCriteria()).length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTvDesc.setText(stringBuilder);
            holder.mTvType.setText(context.getResources().getStringArray(R.array.job_type_descs)[typeIndex]);
            holder.mImgType.setImageResource(typeIcons[typeIndex]);

            final int finishedCount = job.getFinish_student_count();
            final int studentCount = job.getStudent_count();
            if (studentCount > 0) {
                // The bar's width depends on mFlTotal's measured width, which is only known after
                // layout, so the calculation waits for the next pre-draw. The studentCount > 0
                // check keeps the division below from being a division by zero.
                holder.mTvTaskProgress.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself at once, so it sizes the bar once for each
                        // bind instead of on every frame.
                        holder.mTvTaskProgress.getViewTreeObserver().removeOnPreDrawListener(this);
                        ViewGroup.LayoutParams params = holder.mTvTaskProgress.getLayoutParams();
                        // Multiplying before dividing keeps integer precision: with a 300px track
                        // and 3 of 10 students the bar is 900/10 = 90px, whereas 3/10 first would
                        // give 0.
                        params.width = holder.mFlTotal.getWidth() * finishedCount / studentCount;
                        holder.mTvTaskProgress.setLayoutParams(params);
                        return true;
                    }
                });
            }
            // A job with 0 students also matches here (0 == 0), so it gets the checked icon.
            if (finishedCount == studentCount) {
                holder.mTvDesc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_job_checked, 0, 0, 0);
            } else {
                holder.mTvDesc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_job_uncheck, 0, 0, 0);
            }
            holder.mTvProgress.setText(job.getFinish_student_count() + "/" + job.getStudent_count() + "人");
        }
    }

    @Override
    public int getItemCount() {
        if (jobDetail != null) {
            int finishedCount = this.finishedChildren.size();
            int desc2 = unfinishedChildren.size() + 2 + emptyChildren.size();
            // With U=3, E=1 and F=2 the count is 6 + 3 = 9; with F=0 it stays at 6, so no finished
            // caption row is created.
            return desc2 + (finishedCount > 0 ? finishedCount + 1 : 0);
        } else {
            return 0;
        }
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_desc)
        TextView mTvDesc;
        @Bind(R.id.img_type)
        ImageView mImgType;
        @Bind(R.id.tv_type)
        TextView mTvType;
        @Bind(R.id.tv_task_progress)
        TextView mTvTaskProgress;
        @Bind(R.id.fl_total)
        FrameLayout mFlTotal;
        @Bind(R.id.tv_progress)
        TextView mTvProgress;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class GridViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.img_avatar)
        RoundedImageView mImgAvatar;
        @Bind(R.id.tv_value)
        TextView mTvValue;
        @Bind(R.id.tv_name)
        TextView mTvName;

        public GridViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class DescViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_desc)
        TextView mTvDesc;

        public DescViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
