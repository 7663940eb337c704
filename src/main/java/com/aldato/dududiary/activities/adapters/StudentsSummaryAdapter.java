/*
 * Array adapter that summarises students with an avatar and name, and optionally the main parent's
 * name or an inactive tag. It also supplies fast-scroll sections built from the first letters of
 * pinyinAbbr. getSections fills the shared maps and lists that the other section methods read, so
 * it must be called first after the list changes. The two-argument constructor turns parent info
 * off.
 */
package com.aldato.dududiary.activities.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldato.dududiary.R;
import com.aldato.dududiary.indexer.SectionTitleProvider;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.utilities.DDUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class StudentsSummaryAdapter extends ArrayAdapter<DDStudent> implements SectionTitleProvider {

    private static final String TAG = "StudentsSummaryListAdapter";

    private final List<DDStudent> students;
    private final Context context;
    private final int layoutId;

    /**
     * Maps each adapter position to the first letter of that student's pinyinAbbr; positions
     * without one have no entry.
     */
    private HashMap<Integer, String> positionSections;
    /**
     * Maps each letter to the position of the first student carrying it.
     */
    private HashMap<String, Integer> sectionStartPositions;
    /**
     * Distinct first letters in order of first appearance; indices here are section indices.
     */
    private ArrayList<String> sectionLabels;
    /**
     * Parallel to sectionLabels, holding the first character of the opening student's fullName.
     */
    private ArrayList<String> sectionTitles;

    /**
     * Decides in getView whether the info tag area is shown at all.
     */
    private boolean showParents;

    public StudentsSummaryAdapter(Context context, List<DDStudent> items ) {
        this(context, items, false);
    }

    public StudentsSummaryAdapter(Context context, List<DDStudent> items, boolean showParents ) {
        super(context, R.layout.adapter_student_summary_item, items);
        this.students = items;
        this.context = context;
        layoutId = R.layout.adapter_student_summary_item;
        sectionStartPositions = new HashMap<String, Integer>();
        positionSections = new HashMap<Integer, String>();
        sectionLabels = new ArrayList<String>();
        sectionTitles = new ArrayList<String>();
        this.showParents = showParents;
    }

    @Override
    public Object[] getSections() {
        sectionStartPositions.clear();
        positionSections.clear();
        sectionTitles.clear();

        HashSet<String> tmp = new HashSet<String>();
        sectionLabels.clear();
        // With abbreviations ZS, LS, ZW the labels are [Z, L], the starts are Z to 0 and L to 1,
        // and positions 0, 1, 2 map to Z, L, Z.
        for(DDStudent s: students){
            if (!TextUtils.isEmpty(s.pinyinAbbr)) {
                String firstLetter = s.pinyinAbbr.substring(0, 1);
                if (!tmp.contains(firstLetter)) {
                    tmp.add(firstLetter);
                    sectionLabels.add(firstLetter);

                    sectionStartPositions.put(firstLetter, students.indexOf(s));
                    // The title takes the first character of the display name, while the label
                    // takes the first character of the abbreviation.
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
        // Unboxes the stored start position; an out-of-range section index throws.
        return sectionStartPositions.get(label);
    }

    @Override
    public int getSectionForPosition(int position) {
        String label = positionSections.get(position);
        // A position with no pinyinAbbr maps to null, and indexOf(null) gives -1.
        return sectionLabels.indexOf(label);
    }

    @Override
    public Object[] getSectionTitles() {
        return sectionTitles.toArray(new String[sectionLabels.size()]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StudentSummaryViewHolder holder;
        final DDStudent student = getItem(position);

        // Looked up from the context on every call rather than kept in a field.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            holder = new StudentSummaryViewHolder();

            convertView = inflater.inflate(layoutId, null);

            holder.avatarView = (ImageView) convertView.findViewById(R.id.student_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.student_name);
            holder.parentNameView = (TextView) convertView.findViewById(R.id.parent_name);
            holder.infoTagView = convertView.findViewById(R.id.student_info_tag);
            holder.inactiveTagView = convertView.findViewById(R.id.inactive_tag);

            convertView.setTag(holder);
        } else {
            holder = (StudentSummaryViewHolder) convertView.getTag();
        }


        DDUtils.loadAvatar(context, student.gender, student.avatarUrlSmall, holder.avatarView);
        holder.nameView.setText(student.fullName);

        if (showParents) {
            holder.infoTagView.setVisibility(View.VISIBLE);

            // without a named main parent, hide the parent name and show the inactive tag
            if (student.mainParent != null && !TextUtils.isEmpty(student.mainParent.fullName)) {
                holder.parentNameView.setText(student.mainParent.fullName);
                holder.parentNameView.setVisibility(View.VISIBLE);

                // INVISIBLE rather than GONE, so the tag still takes up its space and the row
                // layout does not shift.
                holder.inactiveTagView.setVisibility(View.INVISIBLE);
            } else {
                // Both views get a visibility in each branch, so a reused row does not keep
                // another student's parent state.
                holder.parentNameView.setVisibility(View.INVISIBLE);
                holder.inactiveTagView.setVisibility(View.VISIBLE);
            }
        } else {
            // Only infoTagView changes here; the parent name and inactive tag keep whatever
            // visibility they had.
            holder.infoTagView.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class StudentSummaryViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView parentNameView;
        View infoTagView;
        View inactiveTagView;
    }
}
