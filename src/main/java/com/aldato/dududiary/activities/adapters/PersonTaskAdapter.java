/*
 * Shows one person's level header followed by a list of tasks in a RecyclerView. setData stores
 * the profile and level, copies the tasks, then asks for a full redraw. Adapter position 0 is the
 * header and position n is task n-1, so getTask, removeTask and onBindViewHolder all subtract one.
 * Both row kinds draw a progress bar whose pixel width is a share of contentWidth, worked out once
 * in the constructor. Pressing a task's button reports its position and task id to the
 * OnTaskClickListener given to setClickListener.
 */
package com.aldato.dududiary.activities.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.aldato.dududiary.R;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDPersonLevel;
import com.aldato.dududiary.models.DDPersonTask;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.AvatarUrls;
import com.aldato.dududiary.utilities.DDUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Codes returned by getItemViewType and checked in onCreateViewHolder; only the fact that they
     * differ matters.
     */
    private int headerViewType = 10;
    private int taskViewType = 11;

    private Context context;
    private DDUserProfile userProfile;
    private DDPersonLevel personLevel;
    /**
     * setData copies into this owned list rather than keeping the caller's list, so removeTask can
     * shrink it without touching the caller's data.
     */
    private List<DDPersonTask> tasks = new ArrayList<DDPersonTask>();
    private DDClassRecord classRecord;

    private OnTaskClickListener clickListener;

    /**
     * Screen width less 32dp, in pixels: the full length a progress bar can take. It is set only
     * in the constructor, so it keeps the width seen at construction.
     */
    private long contentWidth;

    public PersonTaskAdapter(Context context) {
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.contentWidth = metrics.widthPixels - DDUtils.dpToPx(context, 32.0F);
    }

    /**
     * A non-null personLevel makes getItemCount non-zero, so the header gets bound. userProfile
     * must then be non-null too, because onBindViewHolder reads it without a check.
     */
    public void setData(DDUserProfile userProfile, DDPersonLevel personLevel, List<DDPersonTask> tasks) {
        classRecord = AppSession.getCurrentClassRecord(context);
        this.tasks.clear();
        this.tasks.addAll(tasks);
        this.userProfile = userProfile;
        this.personLevel = personLevel;
        notifyDataSetChanged();
    }

    /**
     * position is an adapter position, the task's index plus one for the header row. A position
     * out of range throws from tasks.get before anything is removed.
     */
    public void removeTask(int position) {
        if (tasks.get(position - 1) != null) {
            tasks.remove(position - 1);
            notifyItemRemoved(position);
        }
    }

    public void setClickListener(OnTaskClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Maps an adapter position to a task. Position 0, the header, gives index -1 and throws.
     */
    public DDPersonTask getTask(int pos) {
        return tasks.get(pos - 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return headerViewType;
        }else {
            return taskViewType;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == headerViewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.header_person, parent, false);
            HeaderHolder headerHolder = new HeaderHolder(view);
            holder = headerHolder;
            headerHolder.mLlPerson.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_person_task, parent, false);
            final TaskHolder taskHolder = new TaskHolder(view);
            holder = taskHolder;
            taskHolder.mBtnTask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The position is read at click time rather than captured at creation,
                        // because removals shift rows. NO_POSITION means the row no longer has a
                        // place in the data, and the click is dropped.
                        int position = taskHolder.getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        clickListener.onTaskClick(v, position, getTask(position).id);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            // With no thumbnail URL no load starts, and the image view keeps what it already
            // shows. The placeholder is chosen by gender and shown while a load is pending.
            if (this.userProfile.avatarUrlThumb != null) {
                Picasso.with(context)
                        .load(AvatarUrls.resolve(userProfile.avatarUrlThumb))
                        .placeholder(userProfile.isMale()?R.drawable.male_teacher_avatar_placeholder:R.drawable.female_teacher_avatar_placeholder)
                        .fit()
                        .into(headerHolder.mImgAvatar);
            }

            headerHolder.mTvName.setText(userProfile.fullName);
            headerHolder.mTvTag.setText(personLevel.title);
            headerHolder.mTvCoinsValue.setText("金币数 " + String.valueOf(personLevel.coins));
            headerHolder.mTvExpValue.setText("经验值 " + String.valueOf(personLevel.exp));

            headerHolder.mTvCurrentLevel.setText("LV." + String.valueOf(personLevel.level));
            headerHolder.mTvNextLevel.setText("LV." + String.valueOf(personLevel.level + 1));

            // Maps exp, from level_exp up to next_level_exp, onto 0..contentWidth. Example:
            // level_exp 100, next_level_exp 300, exp 150 and contentWidth 1000 give 50 of 200, so
            // the bar is 1000*50/200 = 250 px. contentWidth is a long, so the product is taken in
            // long before dividing. next_level_exp must exceed level_exp.
            int currLevelExp = personLevel.exp - personLevel.level_exp;
            int nextLevelExp = personLevel.next_level_exp - personLevel.level_exp;
            int progressWidth = (int)(contentWidth*currLevelExp/nextLevelExp);
            ViewGroup.LayoutParams params = headerHolder.mTvTaskProgress.getLayoutParams();
            params.width = progressWidth;
            headerHolder.mTvTaskProgress.setLayoutParams(params);

            // The arrow sits 12dp past the bar's end.
            headerHolder.mImgArrow.setX(progressWidth+ DDUtils.dpToPx(context, 12.0F));
            // The pop-up label is placed in one of three ways. A bar of at most 28dp pins it to
            // the left edge. Otherwise, while more than 32dp of track remains, it starts 28dp
            // before the bar's end. Near the right end its left edge is fixed 88dp in from the
            // screen's right edge, so it stays on screen.
            if (progressWidth >= 0 && progressWidth <= DDUtils.dpToPx(context, 28.0F)) {
                headerHolder.mLlPop.setX(0);
            }else if (contentWidth-progressWidth > DDUtils.dpToPx(context, 32.0F)) {
                headerHolder.mLlPop.setX(progressWidth-DDUtils.dpToPx(context, 28.0F));
            }else {
                headerHolder.mLlPop.setX(context.getResources().getDisplayMetrics().widthPixels-DDUtils.dpToPx(context, 88.0F));
            }
        } else if (holder instanceof TaskHolder) {
            TaskHolder taskHolder = (TaskHolder) holder;
            // The header occupies position 0, so task rows read index position - 1.
            DDPersonTask task = tasks.get(position - 1);
            taskHolder.mTvTaskName.setText(task.achievement.name);
            taskHolder.mTvTaskDescription.setText(task.achievement.description);
            taskHolder.mTvTaskCoinsValue.setText("+" + String.valueOf(task.achievement.coins));
            taskHolder.mTvTaskExpValue.setText("+" + String.valueOf(task.achievement.points));
            int progress = task.progress;
            int target = task.target;
            // The bar width is progress/target of contentWidth: progress 3 of target 5 with
            // contentWidth 1000 gives 600 px. target must be non-zero.
            int width = (int) (contentWidth * progress / target);
            ViewGroup.LayoutParams params = taskHolder.mTvTaskProgress.getLayoutParams();
            params.width = width;
            taskHolder.mTvTaskProgress.setLayoutParams(params);
            // The count shows on the bar only while progress differs from target; a full bar
            // carries no text.
            if (progress != target) {
                taskHolder.mTvTaskProgress.setText(String.valueOf(progress));
            } else {
                taskHolder.mTvTaskProgress.setText("");
            }
            // Status 0 shows a disabled button with the going label. Any other status enables it
            // with the finish label, and only an enabled button passes taps on to the click
            // listener set in onCreateViewHolder.
            if (task.status==0) {
                taskHolder.mBtnTask.setEnabled(false);
                taskHolder.mBtnTask.setText(R.string.going);
            } else {
                taskHolder.mBtnTask.setEnabled(true);
                taskHolder.mBtnTask.setText(R.string.finish);
            }
        }
    }

    @Override
    public int getItemCount() {
        // the header row, once there is a level to show, then the tasks
        return personLevel == null ? 0 : tasks.size() + 1;
    }

    /**
     * Views of the header row, filled by ButterKnife.bind in the constructor. The fields are
     * package-private so its binder can assign them.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.img_avatar)
        RoundedImageView mImgAvatar;
        @Bind(R.id.tv_name)
        TextView mTvName;
        @Bind(R.id.tv_coins_value)
        TextView mTvCoinsValue;
        @Bind(R.id.ll_person)
        LinearLayout mLlPerson;
        @Bind(R.id.tv_tag)
        TextView mTvTag;
        @Bind(R.id.tv_exp_value)
        TextView mTvExpValue;
        @Bind(R.id.img_arrow)
        ImageView mImgArrow;
        @Bind(R.id.tv_task_progress)
        TextView mTvTaskProgress;
        @Bind(R.id.tv_current_level)
        TextView mTvCurrentLevel;
        @Bind(R.id.tv_next_level)
        TextView mTvNextLevel;
        @Bind(R.id.ll_pop)
        LinearLayout mLlPop;

        public HeaderHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Views of one task row, filled by ButterKnife.bind in the constructor before
     * onCreateViewHolder attaches the button listener.
     */
    class TaskHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_task_name)
        TextView mTvTaskName;
        @Bind(R.id.tv_task_description)
        TextView mTvTaskDescription;
        @Bind(R.id.btn_task)
        Button mBtnTask;
        @Bind(R.id.tv_task_coins_value)
        TextView mTvTaskCoinsValue;
        @Bind(R.id.tv_task_exp_value)
        TextView mTvTaskExpValue;
        @Bind(R.id.ll_reward)
        LinearLayout mLlReward;
        @Bind(R.id.tv_task_progress)
        TextView mTvTaskProgress;

        public TaskHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * position is the adapter position, one more than the task's index, as getTask expects. id is
     * that task's id, read at the moment of the click.
     */
    public interface OnTaskClickListener {
        public void onTaskClick(View view, int position, int id);
    }
}
