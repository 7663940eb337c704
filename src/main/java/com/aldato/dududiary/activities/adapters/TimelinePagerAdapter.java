/*
 * Pager adapter with two fixed pages: position 0 is a timeline content fragment for the session's
 * current class and student, and any other position is an album fragment.
 */
package com.aldato.dududiary.activities.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.aldato.dududiary.activities.main.timeline.AlbumFragment;
import com.aldato.dududiary.activities.main.timeline.TimelineContentFragment;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDStudent;

/**
 * An adapter for timeline fragment pager.
 *
 */
public class TimelinePagerAdapter extends FragmentPagerAdapter {

    private Context context;

    public TimelinePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Class and student are read from AppSession each time a page fragment is made, and the
        // pager calls getItem only when it has no fragment for that page yet.
        DDClassRecord classRecord = AppSession.getClassRecord(context);
        DDStudent student = AppSession.getStudent(context);
        return position == 0 ? TimelineContentFragment.newInstance(classRecord, student, null) : AlbumFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }

}
