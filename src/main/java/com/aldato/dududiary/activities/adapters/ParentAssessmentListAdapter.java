/*
 * Lists DDEvaluationTask items. setTasks swaps in the list and refreshes. bindTask writes the
 * title, the author line, the progress text with its background, and the finished marker. The role
 * given to the constructor decides whether a parent sees only the deadline text or the unfinished
 * count as well. Row taps reach ItemClickListener through dispatchItemClick, so a listener must be
 * set before any row can be tapped.
 */
package com.aldato.dududiary.activities.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldato.dududiary.R;
import com.aldato.dududiary.models.DDEvaluationTask;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class ParentAssessmentListAdapter extends RecyclerView.Adapter<ParentAssessmentListAdapter.ViewHolder>{
    private Context context;
    private ArrayList<DDEvaluationTask> tasks;
    private ItemClickListener itemClickListener;
    /**
     * Compared against "parent" exactly, and any other value, including null, gets the
     * count-plus-deadline text.
     */
    private String role;

    public ParentAssessmentListAdapter(Context context, String role){
        this.context = context;
        this.role = role;
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setTasks(ArrayList<DDEvaluationTask> newTasks)
    {
        tasks = newTasks;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(
                parent.getContext()).inflate(R.layout.assessment_list_item, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindTask(holder, position);
    }

    public void bindTask(ViewHolder holder, int position) {
        DDEvaluationTask task = tasks.get(position);
        // A null task skips all view updates, but the click handler below is still installed.
        if( task != null ) {
            holder.taskTitle.setText(task.title);

            if (task.author != null)
                holder.taskCreator.setText(task.author.getFullDisplayName() + "发起");
            else
                holder.taskCreator.setText("");

            StringBuilder progressBuilder = new StringBuilder();
            // Any unfinished students give the partial background and a deadline reminder.
            // Otherwise the row shows the finished count followed by "all done" and uses the full
            // background.
            if( task.unfinishCount > 0 ) {
                String dateText = getRemindText(task);
                if ("parent".equals(role)) {
                    progressBuilder.append(dateText);
                } else {
                    // For non-parent roles this reads, for example, "3人未完成, 请于2天内完成" (3 not
                    // finished, please finish within 2 days).
                    progressBuilder
                            .append(String.format("%d人未完成", task.unfinishCount))
                            .append(", ")
                            .append(dateText);
                }
                holder.taskProgress.setBackgroundResource(R.drawable.class_assessment_progress_part);
            }
            else {
                progressBuilder
                        .append(String.format("%d人完成", task.finishCount))
                        .append(", 全部完成");
                holder.taskProgress.setBackgroundResource(R.drawable.class_assessment_progress_full);
            }

            holder.taskProgress.setText(progressBuilder.toString());

            if (task.isDone) {
                holder.tvFinished.setVisibility(View.VISIBLE);
            } else {
                holder.tvFinished.setVisibility(View.INVISIBLE);
            }
        }

        // The position is captured at bind time, and a tap reports that value.
        holder.itemContainer.setOnClickListener(v -> dispatchItemClick(position, v));
    }

    /**
     * Calls the listener without a null check, so setItemClickListener must be called first.
     */
    private void dispatchItemClick(int position, View v){
        itemClickListener.onItemClick(v, position);
    }

    /**
     * Counts whole days from now until remindDate. A date 36 hours ahead gives 1, so the text
     * reads "please finish within 1 day". Anything under 24 hours ahead, or already past, gives 0
     * or less and returns "please finish as soon as possible".
     */
    private String getRemindText(DDEvaluationTask task)
    {
        final DateTime end = new DateTime();
        final DateTime start = new DateTime(task.remindDate);
        int difference = Days.daysBetween(end, start).getDays();

        if( difference > 0) {
            return String.format("请于%d天内完成", difference);
        }
        else {
            return "请尽快完成";
        }
    }


    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // The list is null until setTasks is called, and it reports no rows until then.
        return tasks != null ? tasks.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.task_title)
        TextView taskTitle;
        @Bind(R.id.task_progress)
        TextView taskProgress;
        @Bind(R.id.task_creator)
        TextView taskCreator;
        @Bind(R.id.unread_indicator)
        View unreadIndicator;
        @Bind(R.id.task_frame)
        LinearLayout taskFrame;
        @Bind(R.id.item_container)
        FrameLayout itemContainer;
        @Bind(R.id.tv_finished)
        TextView tvFinished;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
