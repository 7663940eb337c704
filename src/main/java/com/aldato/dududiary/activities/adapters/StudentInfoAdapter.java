/*
 * Array adapter that lists students by full name and class name, using either a default row layout
 * or one given by the caller. Rows are reused through a holder kept in the view's tag, and
 * getItemId gives each student's remoteId instead of its position.
 */
package com.aldato.dududiary.activities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.models.DDStudent;

import java.util.ArrayList;

public class StudentInfoAdapter extends ArrayAdapter<DDStudent> {

    private LayoutInflater inflater;
    private ArrayList<DDStudent> students;
    private Context context;
    private int layoutId;

    public StudentInfoAdapter(Context context, ArrayList<DDStudent> students) {
        super(context, R.layout.item_student_info_view, students);
        this.context = context;
        this.students = students;
        layoutId = R.layout.item_student_info_view;
    }

    /**
     * Rows from the given layout, which holds the same two text views.
     */
    public StudentInfoAdapter(Context context, int layoutId, ArrayList<DDStudent> students) {
        super(context, layoutId, students);
        this.context = context;
        this.students = students;
        this.layoutId = layoutId;
    }

    @Override
    public long getItemId(int position)
    {
        // The id comes from the student record, so it stays with the student when rows move.
        DDStudent student = getItem(position);
        return student.remoteId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            // The inflater is fetched on the first row and reused for later rows.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        StudentInfoViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the parent list does not apply layout params from the
            // layout's root.
            convertView = inflater.inflate(layoutId, null);
            holder = new StudentInfoViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_student_name);
            holder.classView = (TextView) convertView.findViewById(R.id.tv_class_info);

            convertView.setTag(holder);
        } else {
            holder = (StudentInfoViewHolder) convertView.getTag();
        }

        final DDStudent student = students.get(position);

        holder.nameView.setText(student.fullName);
        // A student without a class record gets an empty class line. Clearing the line matters
        // because a reused row may still show the previous student's class.
        if (student.classRecord != null) {
            holder.classView.setText(student.classRecord.name);
        } else {
            holder.classView.setText("");
        }

        return convertView;
    }

    private class StudentInfoViewHolder {
        TextView nameView;
        TextView classView;
    }
}
