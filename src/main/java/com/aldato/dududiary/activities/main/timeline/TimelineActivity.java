/*
 * Shows a profile header for either a teacher or a student above a timeline fragment, using data
 * passed in through the starting Intent. onCreate binds the views, adds TimelineContentFragment on
 * first creation, sets up the collapsing toolbar and fills the header. For a teacher it then
 * fetches the level from the API. For a student in a class it starts a CursorLoader that reloads
 * the student row from the local provider and redraws the header. The isTeacher flag decides
 * whether the header reads the teacher or the student, so the matching extra must be present.
 */
package com.aldato.dududiary.activities.main.timeline;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.RoundedImageView;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDPersonLevel;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDUser;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.provider.dao.DDDAO;
import com.aldato.dududiary.utilities.DDUtils;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;
import org.parceler.Parcels;

import rx.android.schedulers.AndroidSchedulers;

public class TimelineActivity extends DDActionBarActivity implements LoaderManager.LoaderCallbacks {

    private static final int LOADER_ID = 1000;
    @Bind(R.id.img_avatar)
    RoundedImageView mImgAvatar;
    @Bind(R.id.tv_age)
    TextView mTvAge;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @Bind(R.id.app_bar)
    AppBarLayout mAppBar;
    @Bind(R.id.tv_level)
    TextView mTvLevel;

    private DDClassRecord classRecord;
    private DDStudent student;
    private DDUser teacher;
    private boolean hasClass;
    private long studentRemoteId;
    private boolean isTeacher;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The class record and teacher arrive as Serializable extras, and the student as a
        // Parceler-wrapped Parcelable.
        this.classRecord = (DDClassRecord) intent.getSerializableExtra("extras_key_class");
        this.student = Parcels.unwrap(intent.getParcelableExtra("extras_key_student"));
        this.teacher = (DDUser) intent.getSerializableExtra("extras_key_teacher");
        this.isTeacher = intent.getBooleanExtra("extras_key_is_teacher", false);

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, TimelineContentFragment.newInstance(classRecord, student, teacher))
                    .commit();
        }
        setupToolbar();
        bindHeader();
        // Runs after bindHeader, so the API result replaces the placeholder text set there.
        if(isTeacher){
            loadTeacherLevel();
        }
    }
    /**
     * Does nothing without a teacher. Errors are only printed, which leaves the placeholder header
     * in place.
     */
    private void loadTeacherLevel() {
        if(teacher != null){
            this.addSubscription(
                    DDApiClient.getService(this)
                            .getTeacherLevel(teacher.remoteId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    this::showLevel,
                                    TimelineActivity::printError));
        }
    }

    static void printError(Throwable error) {
        error.printStackTrace();
    }

    /**
     * Puts the level title in the age label and the numeric level in the level label; for example,
     * level 3 shows LV3.
     */
    void showLevel(DDPersonLevel level){
        mTvAge.setText(level.title);
        mTvLevel.setText("LV" + level.level);
    }

    private void setupToolbar() {
        mCollapsingToolbarLayout.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // hasClass stays false when there is no student, so no loader is started.
        if (student != null) {
            hasClass = DDUtils.studentHasClass(this, student);
        }

        if (hasClass) {
            // Stored before initLoader because onCreateLoader builds its query from this field.
            studentRemoteId = student.remoteId;
            getLoaderManager().initLoader(LOADER_ID, null, this);
        }

        // Fade the age label out as the app bar collapses.
        final int showAgeViewOffset = DDUtils.dpToPx(this, -16.0F);
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // showAgeViewOffset is negative. Example: if it is -48 px, an offset of 0 gives
                // alpha 1, -24 gives 0.5, and any offset at or beyond -48 gives 0.
                if (verticalOffset > showAgeViewOffset && verticalOffset <= 0) {
                    mTvAge.setAlpha((float) (showAgeViewOffset - verticalOffset) / showAgeViewOffset);
                } else {
                    mTvAge.setAlpha(0);
                }
            }
        });
    }

    /**
     * Reads the teacher when isTeacher is set and the student otherwise. onStudentLoaded calls it
     * again after the student has been refreshed from the database.
     */
    private void bindHeader() {
        if(isTeacher){
            DDUtils.loadAvatar(this,teacher.gender, teacher.avatarUrlSmall, mImgAvatar);
            mCollapsingToolbarLayout.setTitle(teacher.fullName);
            mTvAge.setBackgroundResource(R.drawable.btn_half_circle_white);
            mTvAge.setTextColor(getResources().getColor(R.color.ddorange));
            mTvAge.setText("- - - -");
            mTvLevel.setVisibility(View.VISIBLE);
        }else{
            DDUtils.loadAvatar(this,student.gender, student.avatarUrlSmall, mImgAvatar);
            mCollapsingToolbarLayout.setTitle(student.fullName);
            showAge();
        }
    }

    /**
     * Splits the time since birth into years, months and days and appends a plural phrase for each
     * non-zero part. For example, 3 years 0 months 5 days gives only the year and day phrases, and
     * a birthday today gives empty text. dateOfBirth must match yyyy-MM-dd, or parsing throws.
     */
    private void showAge() {
        if (student.dateOfBirth != null) {
            DateTime now = new org.joda.time.DateTime();
            DateTime birth = DateTimeFormat.forPattern("yyyy-MM-dd").parseDateTime(student.dateOfBirth);
            Period period = new Period(birth, now, PeriodType.yearMonthDay());
            int year = period.getYears();
            int month = period.getMonths();
            int days = period.getDays();
            StringBuilder builder = new StringBuilder();
            if (year > 0) {
                builder.append(getResources().getQuantityString(R.plurals.age_year, year, year));
            }
            if (month > 0) {
                builder.append(getResources().getQuantityString(R.plurals.age_month, month, month));
            }
            if (days > 0) {
                builder.append(getResources().getQuantityString(R.plurals.age_day, days, days));
            }
            mTvAge.setVisibility(View.VISIBLE);
            mTvAge.setText(builder.toString());
        } else {
            // INVISIBLE keeps the label's place in the header.
            mTvAge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Selects the student row whose remote_id equals studentRemoteId, with all columns and the
     * default order.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        String where = "remote_id= ? ";
        String[] selection = new String[]{"" + studentRemoteId};
        return new CursorLoader(this,
                DDDAO.getContentUri(DDStudent.class),
                null,
                where,
                selection,
                null);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onStudentLoaded(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * A found row refreshes the student in place and redraws the header, an empty result finishes
     * the activity, and a null cursor is ignored.
     */
    public void onStudentLoaded(Loader<Cursor> loader, Cursor cursor) {
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                student.restore(TimelineActivity.this, cursor);
                bindHeader();
            } else {
                finish();
            }
        }
    }
}
