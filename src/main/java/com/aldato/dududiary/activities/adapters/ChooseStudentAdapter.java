/*
 * Shows students as selectable avatar rows and tracks which ones are chosen. Two lists work
 * together: checkedStates holds one flag per item by position, and selectedPositions holds the
 * chosen positions in the order they were picked. replaceItems resets both, toggleSelection and
 * selectAll keep them in step, and binding reads the flags to draw the selected circle and the
 * checkbox.
 */
package com.aldato.dududiary.activities.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.aldato.dududiary.R;
import com.aldato.dududiary.network.AvatarUrls;
import com.aldato.dududiary.models.DDStudent;

import java.util.ArrayList;
import java.util.List;

public class ChooseStudentAdapter extends BaseRecyclerAdapter<DDStudent> {
    /**
     * Parallel to items by position. Its size must match the item count, or binding fails.
     */
    ArrayList<Boolean> checkedStates = new ArrayList<>();
    /**
     * Chosen positions in the order they were picked; getSelectedPositions hands out this same
     * list.
     */
    ArrayList<Integer> selectedPositions = new ArrayList<>();

    public ChooseStudentAdapter(Context context) {
        super(context);
    }

    public void toggleSelection(int position) {
        boolean isChecked = checkedStates.get(position);
        if (!isChecked) {
            selectedPositions.add(position);
        } else {
            // The Integer cast makes remove delete the matching value rather than the element at
            // that index. With selections 4 and 1, toggling 1 off removes the value 1 and leaves
            // 4.
            selectedPositions.remove((Integer) position);
        }
        checkedStates.set(position, !isChecked);
        // Refreshes every row, not just the toggled one.
        notifyDataSetChanged();
    }

    public List<Integer> getSelectedPositions() {
        // Returns the adapter's own list, so later selection changes show up in it.
        return selectedPositions;
    }

    public List<DDStudent> getStudents() {
        return items;
    }

    public void selectAll(boolean shouldSelected) {
        selectedPositions.clear();

        for (int i = 0; i < checkedStates.size(); i++) {
            checkedStates.set(i, shouldSelected);

            // Selecting all gives positions 0 to n-1 in ascending order; deselecting leaves the
            // list empty.
            if (shouldSelected) {
                selectedPositions.add(i);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public void replaceItems(List<DDStudent> items) {
        super.replaceItems(items);
        // One false flag is added for each new item. Previous flags and selections are discarded.
        checkedStates.clear();
        selectedPositions.clear();
        for (int i = 0; i < items.size(); i++) {
            checkedStates.add(false);
        }
    }

    @Override
    protected void bindItemView(RecyclerView.ViewHolder holder, int position) {
        DDStudent student = items.get(position);
        Boolean checked = checkedStates.get(position);

        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // A null gender or "M" gets the boy placeholder; any other value gets the girl
            // placeholder.
            Picasso.with(context).load(AvatarUrls.fullUrl(student.avatarUrlSmall)).fit().placeholder((student.gender != null && !student.gender.equals("M")) ? R.drawable.girl_avatar_placeholder : R.drawable.boy_avatar_placeholder).into(myViewHolder.mImgAvatar);
            myViewHolder.mTvName.setText(student.fullName);

            // Both branches set the background and the checkbox state, so a recycled row never
            // keeps another student's selection look.
            if (checked) {
                myViewHolder.mImgAvatar.setBackgroundResource(R.drawable.selected_circle);
                myViewHolder.mImagCheckbox.setSelected(true);
            } else {
                myViewHolder.mImgAvatar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                myViewHolder.mImagCheckbox.setSelected(false);
            }
        }
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_student, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, View itemView) {
        return new MyViewHolder(itemView);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.img_avatar)
        RoundedImageView mImgAvatar;
        @Bind(R.id.avatar_container)
        FrameLayout mAvatarContainer;
        @Bind(R.id.img_checkbox)
        ImageView mImagCheckbox;
        @Bind(R.id.tv_name)
        TextView mTvName;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
