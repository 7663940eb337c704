/*
 * Shows DDJob rows. Each job's type is looked up in DDJob.TYPES, and that single index selects the
 * title format, the type description and the icon. The rest of the row is the progress count and a
 * progress bar whose width is set once the row is laid out. It builds on BaseRecyclerAdapter's
 * items, context and inflater, and supplies the row layout and holder through createItemView and
 * createViewHolder.
 */
package com.aldato.dududiary.activities.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldato.dududiary.R;
import com.aldato.dududiary.models.DDJob;

import java.util.Arrays;

public class JobAdapter extends BaseRecyclerAdapter<DDJob> {


    /**
     * The order must follow DDJob.TYPES and the job_types and job_type_descs string arrays,
     * because all of them are read with the same typeIndex.
     */
    private int[] typeIcons = {R.drawable.job_sticker, R.drawable.job_video, R.drawable.job_photo,
            R.drawable.job_teacher_evaluation, R.drawable.job_parent_evaluation,
            R.drawable.job_child_self, R.drawable.job_child_mutual, R.drawable.job_theme,
            R.drawable.job_health, R.drawable.job_collcetion};
    /**
     * Loaded once in the constructor. Each entry is a format string that takes the job's criteria.
     */
    private String[] typeTitles;

    public JobAdapter(Context context) {
        super(context);
        typeTitles = context.getResources().getStringArray(R.array.job_types);
    }


    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {

        DDJob job = items.get(position);
        final VH vh = (VH) holder;

        // A type not in DDJob.TYPES clears the row's earlier contents and returns early.
        int typeIndex = Arrays.asList(DDJob.TYPES).indexOf(job.getType());
        if (typeIndex == -1) {
            vh.mTvDesc.setText("");
            vh.mTvDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            vh.mTvType.setText("");
            vh.mImgType.setImageDrawable(null);
            vh.mTvProgress.setText("");
            resetProgressBar(vh);
            return;
        }

        // Enlarge the criteria number inside the description text
        String str = String.format(typeTitles[typeIndex], job.getCriteria());
        SpannableStringBuilder sb = new SpannableStringBuilder(str);
        final int start = str.indexOf(String.valueOf(job.getCriteria()));
        sb.setSpan(new AbsoluteSizeSpan(18, true), start,
                start + String.valueOf(job.getCriteria()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        vh.mTvDesc.setText(sb);
        vh.mTvType.setText(context.getResources().getStringArray(R.array.job_type_descs)[typeIndex]);
        vh.mImgType.setImageResource(typeIcons[typeIndex]);

        final int finishCount = job.getFinish_student_count();
        final int studentCount = job.getStudent_count();
        // The fill width depends on fl_total's measured width, which is only known after layout,
        // so it is set in a one-shot pre-draw listener that removes itself first. For example, a
        // 300px frame with 4 of 10 students done gives a 120px fill. The studentCount > 0 guard
        // keeps the division from hitting zero.
        if (studentCount > 0) {
            vh.mTvTaskProgress.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {

                            vh.mTvTaskProgress.getViewTreeObserver().removeOnPreDrawListener(this);
                            ViewGroup.LayoutParams layoutParams = vh.mTvTaskProgress
                                    .getLayoutParams();
                            layoutParams.width = (vh.mFlTotal.getWidth() * finishCount) / studentCount;
                            vh.mTvTaskProgress.setLayoutParams(layoutParams);

                            return true;
                        }
            });
        } else {
            resetProgressBar(vh);
        }
        // Equal counts give the checked icon, including the case where both counts are zero.
        if (finishCount == studentCount) {
            vh.mTvDesc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_job_checked, 0, 0, 0);
        } else {
            vh.mTvDesc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_job_uncheck, 0, 0, 0);
        }

        // Shows, for example, "4/10人" (4 of 10 people).
        vh.mTvProgress.setText(job.getFinish_student_count() + "/" + job.getStudent_count() + "人");


    }

    /**
     * A zero width empties the bar. This is needed because a recycled holder keeps the width from
     * the last job it showed.
     */
    private void resetProgressBar(VH vh) {
        ViewGroup.LayoutParams layoutParams = vh.mTvTaskProgress.getLayoutParams();
        layoutParams.width = 0;
        vh.mTvTaskProgress.setLayoutParams(layoutParams);
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_job, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int type, View item) {
        return new VH(item);
    }


    class VH extends RecyclerView.ViewHolder {

        @Bind(R.id.img_type)
        ImageView mImgType;
        @Bind(R.id.tv_desc)
        TextView mTvDesc;
        @Bind(R.id.tv_type)
        TextView mTvType;
        @Bind(R.id.fl_total)
        FrameLayout mFlTotal;
        @Bind(R.id.tv_task_progress)
        TextView mTvTaskProgress;
        @Bind(R.id.tv_progress)
        TextView mTvProgress;

        public VH(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
