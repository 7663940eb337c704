/*
 * Array adapter for picking students. Each row shows an avatar, a name line and a checked or
 * unchecked look taken from the student's selected() state. The adapter also supplies section data
 * for a fast-scroll index. getSections rebuilds all index maps from the first letters of the
 * students' pinyinAbbr, so it must run before getPositionForSection, getSectionForPosition or
 * getSectionTitles read them.
 */
package com.aldato.dududiary.activities.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.aldato.dududiary.R;
import com.aldato.dududiary.indexer.SectionTitleProvider;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.utilities.DDUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class StudentVisibilityAdapter extends ArrayAdapter<DDStudent> implements SectionTitleProvider {

    private static final String TAG = "VisibilityStudentsListAdapter";
    private LayoutInflater inflater;
    private ArrayList<DDStudent> students;
    private Context context;
    private boolean selectable;
    /**
     * When true the row shows the bare name; otherwise it shows the name followed by a fixed
     * suffix.
     */
    private boolean studentNameOnly = false;

    /**
     * Maps each adapter position to the first letter of that student's pinyinAbbr; students
     * without one have no entry.
     */
    private HashMap<Integer, String> positionSections;
    /**
     * Maps each first letter to the position of the first student that has it.
     */
    private HashMap<String, Integer> sectionStartPositions;
    /**
     * Distinct first letters in first-seen order; a letter's index in this list is its section
     * index.
     */
    private ArrayList<String> sectionLabels;
    /**
     * Kept parallel to sectionLabels: the first character of fullName for the student that opened
     * each section.
     */
    private ArrayList<String> sectionTitles;

    public StudentVisibilityAdapter(Context context, ArrayList<DDStudent> students, boolean studentNameOnly) {
        super(context, R.layout.adapter_students_visibility, students);
        this.context = context;
        this.students = students;
        this.studentNameOnly = studentNameOnly;

        sectionStartPositions = new HashMap<String, Integer>();
        positionSections = new HashMap<Integer, String>();
        sectionLabels = new ArrayList<String>();
        sectionTitles = new ArrayList<String>();
    }

    @Override
    public Object[] getSections() {
        sectionStartPositions.clear();
        positionSections.clear();
        sectionTitles.clear();

        HashSet<String> tmp = new HashSet<String>();
        sectionLabels.clear();
        // Sections follow the list's order, not the alphabet: students abbreviated B, A, B give
        // labels [B, A] with starts 0 and 1.
        for(DDStudent s: students){
            if (!TextUtils.isEmpty(s.pinyinAbbr)) {
                String firstLetter = s.pinyinAbbr.substring(0, 1);
                if (!tmp.contains(firstLetter)) {
                    tmp.add(firstLetter);
                    sectionLabels.add(firstLetter);

                    // indexOf returns the first element equal to s, which is s's own position
                    // unless an earlier student equals it.
                    sectionStartPositions.put(firstLetter, students.indexOf(s));
                    sectionTitles.add(s.fullName.substring(0, 1));
                }
                positionSections.put(students.indexOf(s), firstLetter);
            }
        }
        return sectionLabels.toArray(new String[sectionLabels.size()]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        String label = sectionLabels.get(sectionIndex);
        // Unboxes the stored start position; a section index outside sectionLabels throws.
        return sectionStartPositions.get(label);
    }

    @Override
    public int getSectionForPosition(int position) {
        String label = positionSections.get(position);
        // A position whose student has no pinyinAbbr maps to null, and indexOf(null) gives -1.
        return sectionLabels.indexOf(label);
    }

    @Override
    public Object[] getSectionTitles() {
        // The array is sized from sectionLabels, which always has the same length because
        // getSections grows both lists together.
        return sectionTitles.toArray(new String[sectionLabels.size()]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        VisibilityViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_students_visibility, null);
            holder = new VisibilityViewHolder();

            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.student_visibility_item);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.student_visibility_description);
            holder.indicatorView = (ImageView) convertView.findViewById(R.id.indicator);
            holder.avatarView = (RoundedImageView) convertView.findViewById(R.id.student_avatar);
            convertView.setTag(holder);
        } else {
            holder = (VisibilityViewHolder) convertView.getTag();
        }

        final DDStudent student = students.get(position);

        DDUtils.loadAvatar(context, student.gender, student.avatarUrlSmall, holder.avatarView);
        if ( studentNameOnly ) {
            holder.descriptionView.setText(student.fullName);
        } else {
            holder.descriptionView.setText("" + student.fullName + "的家长");
        }

        // The icon and the background are both set in each branch, so a reused row never keeps the
        // previous student's selection look.
        if (student.selected()) {
            holder.indicatorView.setImageResource(R.drawable.checked_circle);
            holder.itemLayout.setBackgroundResource(R.drawable.list_checked_selector);
        } else {
            holder.indicatorView.setImageResource(R.drawable.unchecked_circle);
            holder.itemLayout.setBackgroundResource(R.drawable.list_selector);
        }

        return convertView;
    }

    private class VisibilityViewHolder {
        RelativeLayout itemLayout;
        TextView descriptionView;
        ImageView indicatorView;
        RoundedImageView avatarView;
    }
}
