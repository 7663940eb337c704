/*
 * Shows a parent's children as rows with name and small avatar, and reports the position of a
 * tapped row to a listener. The student list comes from setStudents, which refreshes the whole
 * view.
 */
package com.aldato.dududiary.activities.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.aldato.dududiary.R;
import com.aldato.dududiary.models.DDStudent;

import java.util.ArrayList;

public class AssessmentParentListAdapter extends RecyclerView.Adapter<AssessmentParentListAdapter.ViewHolder> {

    private Context context;
    /**
     * Null until setStudents is called; getItemCount treats that as zero rows.
     */
    private ArrayList<DDStudent> students;
    private OnChildClickListener clickListener;

    public AssessmentParentListAdapter(Context context) {
        this.context = context;
    }

    public void setStudents(ArrayList<DDStudent> students) {
        this.students = students;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.assessment_children_list_item, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        DDStudent student = this.students.get(position);
        viewHolder.name.setText(student.fullName);
        Picasso.with(this.context)
                .load(student.getAvatarUrlSmall())
                .into(viewHolder.avatar);
        // The listener is called without a null check, so setClickListener must run before any row
        // can be tapped. The reported position is the one captured at bind time.
        viewHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssessmentParentListAdapter.this.clickListener.onChildClick(v, position);
            }
        });
    }

    public void setClickListener(OnChildClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Yields zero rows before any student list has been set.
        return this.students != null ? this.students.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_container) LinearLayout itemContainer;
        @Bind(R.id.avatar) ImageView avatar;
        @Bind(R.id.name) TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnChildClickListener {
        public void onChildClick(View v, int position);
    }
}
