/*
 * Array adapter over teacher profiles that can add one extra "add" row after them. After
 * setShowAddButton(true), getCount counts one more row. Positions past the last teacher get the
 * add view type and a null teacher, and show the add button picture and label instead of an avatar
 * and name. Both row types use the same inflated layout and holder.
 */
package com.aldato.dududiary.activities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.aldato.dududiary.R;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.AvatarUrls;

import java.util.List;

public class TeachersAdapter extends ArrayAdapter {

    private static final String TAG = "StudentsAdapter";
    private final List<DDUserProfile> teachers;
    private final Context context;
    private final int layoutId;

    private static final int VIEW_TYPE_TEACHER = 0;
    private static final int VIEW_TYPE_ADD = 1;
    private boolean showAddButton = false;

    @Override
    public Object getItem(int position) {
        // Goes through getTeacher, so the add row's position returns null instead of throwing.
        return getTeacher(position);
    }

    public TeachersAdapter(Context context, int layoutId, List items ) {
        super(context, layoutId, items);
        this.teachers = items;
        this.context = context;
        this.layoutId = layoutId;
    }

    public DDUserProfile getTeacher(int position) {
        // size() - 1 is the last teacher index: with 3 teachers, position 2 returns a profile and
        // position 3, the add row, returns null.
        if ( position <= teachers.size() - 1 ) {
            return teachers.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the list recycle teacher rows and the add row separately.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if ( position <= teachers.size() - 1) {
            return VIEW_TYPE_TEACHER;
        } else {
            return VIEW_TYPE_ADD;
        }
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // super.getCount is the size of the ArrayAdapter's own list; the add row is counted on
        // top.
        return count+(showAddButton ? 1 : 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeacherViewHolder holder;
        DDUserProfile teacher = getTeacher(position);

        int type = getItemViewType(position);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            holder = new TeacherViewHolder();

            convertView = inflater.inflate(layoutId, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.teacher_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.teacher_name);
            convertView.setTag(holder);
        } else {
            holder = (TeacherViewHolder) convertView.getTag();
        }

        switch(type) {
            case VIEW_TYPE_TEACHER:
                // Reached only for teacher rows, where getTeacher found a profile; the avatar URL
                // passes through AvatarUrls.getUrl first.
                Picasso.with(context)
                        .load(AvatarUrls.getUrl(teacher.avatarUrlSmall))
                        .fit()
                        .into(holder.avatarView);
                holder.nameView.setText(teacher.fullName);
                break;
            case VIEW_TYPE_ADD:
                // On the add row, clicks are taken by the avatar view through one shared listener
                // instance.
                holder.avatarView.setOnClickListener(AddTeacherClickListener.getInstance());
                Picasso.with(context)
                        .load(R.drawable.btn_add_teacher)
                        .fit()
                        .into(holder.avatarView);
                holder.nameView.setText("添加老师");
                break;
            default:
                break;
        }


        return convertView;
    }

    static void onAddTeacherClick(View view) {
    }

    public void setShowAddButton(boolean show) {
        // Takes effect the next time the list asks for getCount.
        showAddButton = show;
    }

    private class TeacherViewHolder {
        ImageView avatarView;
        TextView nameView;
    }
}
