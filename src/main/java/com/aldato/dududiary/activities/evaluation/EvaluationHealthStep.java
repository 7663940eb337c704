/*
 * Five-page wizard that collects a student's height, weight, vision, hemoglobin and measurement
 * date and posts them as one health record. Each page fragment reports its picks through the
 * listener interfaces this activity implements, which only store values into fields; nothing is
 * sent until the last step. PageChangeHandler keeps the step number, title, buttons and the Done
 * menu item in line with the current page. Both the final Next press and Done run
 * validateAndSubmit, which checks hemoglobin and then calls submitRecord. A successful response
 * sets RESULT_OK, posts RecordCreatedEvent and closes the screen.
 */
package com.aldato.dududiary.activities.evaluation;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.app.bus.EventBus;
import com.aldato.dududiary.app.bus.events.RecordCreatedEvent;
import com.aldato.dududiary.models.DDHealthRecord;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.views.NonSwipableViewPager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EvaluationHealthStep extends DDActionBarActivity implements DateEvaluationFragment.OnDaySelectedListener, DateEvaluationFragment.OnMonthSelectedListener, DateEvaluationFragment.OnYearSelectedListener, HbEvaluationFragment.OnHemoglobinChangedListener, HeightEvaluationFragment.OnCentimeterSelectedListener, HeightEvaluationFragment.OnMeterSelectedListener, VisionEvaluationFragment.OnVisionChangedListener, WeightEvaluationFragment.OnWeightChangedListener {

    @Bind(R.id.step_index) TextView mStepIndex;
    @Bind(R.id.step_title) TextView mStepTitle;
    @Bind(R.id.viewpager_container) LinearLayout mViewPagerContainer;
    @Bind(R.id.pager) NonSwipableViewPager mPager;
    @Bind(R.id.prev_btn) Button mPrevBtn;
    @Bind(R.id.next_btn) Button mNextBtn;

    /**
     * Indexed by page position in onPageSelected, so it must hold one title per page, in the
     * adapter's page order.
     */
    private static final String[] stepTitles = {"宝贝身高?", "宝贝体重?", "宝贝视力?", "宝贝血色素?", "测量日期?"};
    private HealthStepPagerAdapter pagerAdapter;
    /**
     * Drives the adapter count, the offscreen limit and the last-step test; changing it requires
     * matching stepTitles entries and getItem cases.
     */
    private static int pageCount = 5;
    /**
     * Read by onCreateOptionsMenu to enable Done; onPageSelected updates it and invalidates the
     * menu.
     */
    private boolean isLastStep = false;
    private int heightCm = 110; // used for overall height in cm
    /**
     * Height is picked as whole meters plus centimeters and combined in submitRecord; the defaults
     * give 1 * 100 + 10 = 110 cm.
     */
    private int heightM = 1;
    private int heightDecimals = 10;
    private String weight = "25";
    /**
     * The vision and hemoglobin fields stay null until their page reports a value; the date fields
     * are seeded with today in onCreate.
     */
    private String day, month, year, leftVision, rightVision, hemoglobin;
    private DDStudent student = new DDStudent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_health_step);
        ButterKnife.bind(this);

        Calendar cal = Calendar.getInstance();
        year = String.valueOf(cal.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, hence the + 1; values are not zero-padded, so March is
        // stored as "3".
        month = String.valueOf(cal.get(Calendar.MONTH) + 1);
        day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));

        // when it first loads,
        // prev_btn is set to gone, next_btn is set to large one
        mPrevBtn.setVisibility(View.GONE);
        updateNextButton(true);
        setTitle("添加健康记录");

        // Teachers get the student from the launching intent; parents use the session's current
        // student.
        if (DDUserProfile.currentIsTeacher(this)) {
            student = (DDStudent) getIntent().getSerializableExtra("extras_key_student");
        } else {
            student = AppSession.getCurrentStudent(this);
        }

        pagerAdapter = new HealthStepPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(pagerAdapter);
        // A limit of pageCount keeps every page's fragment alive, so no page is destroyed and
        // rebuilt while the user moves back and forth.
        mPager.setOffscreenPageLimit(pageCount);

        PageChangeHandler pageChangeHandler = new PageChangeHandler();
        mPager.addOnPageChangeListener(pageChangeHandler);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        MenuItem menuDone = menu.findItem(R.id.action_done);
        // Done stays disabled until the last page; onPageSelected calls invalidateOptionsMenu so
        // this runs again on each page change.
        menuDone.setEnabled(isLastStep);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            validateAndSubmit();
        }
        return super.onOptionsItemSelected(item);
    }

    private void submitRecord() {
        // Recomputed here so the latest meter and centimeter picks are used, e.g. 1 m and 5 cm
        // give 105.
        heightCm = heightM * 100 + heightDecimals;
        // Joins the parts without padding, e.g. month "3" and day "7" give a string ending in
        // "-3-7".
        String dateStr = String.format("%s-%s-%s", year, month, day);
        Map<String, String> options = new HashMap<String, String>();
        options.put("weight", weight);
        options.put("height", String.valueOf(heightCm));
        options.put("record_date", dateStr);
        options.put("student_id", String.valueOf(student.remoteId));
        options.put("l_vision", leftVision);
        options.put("r_vision", rightVision);
        options.put("Hb", hemoglobin);

        DDApiClient.getService(this).createHealthRecord(options, new Callback<DDHealthRecord>() {
            @Override
            public void success(DDHealthRecord ddHealthRecord, Response response) {
                // Only a non-null record counts as success; a null body leaves the screen open
                // with no message.
                if (ddHealthRecord != null) {
                    // return ok to previous activity
                    setResult(RESULT_OK);
                    EventBus.getInstance().post(new RecordCreatedEvent());
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Any network or server error only shows a toast; the entered values stay in the
                // fields so the user can retry.
                Toast.makeText(EvaluationHealthStep.this, "创建健康记录失败!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void setWeight(String weight) {
        this.weight = weight;
    }

    @Override
    public void onCentimeterSelected(int cm) {
        this.heightDecimals = cm;
    }

    @Override
    public void onMeterSelected(int meter) {
        this.heightM = meter;
    }

    @Override
    public void setDay(String day) {
        this.day = day;
    }

    @Override
    public void setMonth(String month) {
        this.month = month;
    }

    @Override
    public void clampDay(int dayThreshold) {
        // Lowers the stored day to the threshold only when it is larger, e.g. day "31" with
        // threshold 30 becomes "30"; a smaller day is kept.
        if (dayThreshold < Integer.parseInt(day)) {
            day = String.valueOf(dayThreshold);
        }
    }

    @Override
    public void setYear(String year) {
        this.year = year;
    }

    @OnClick(R.id.prev_btn)
    void onPrevBtnClick(Button btn) {
        int prevItem = mPager.getCurrentItem() - 1;
        mPager.setCurrentItem(prevItem, true);
    }

    @OnClick(R.id.next_btn)
    void onNextBtnClick(Button btn) {
        // With five pages, pressing Next on the last page (index 4) gives nextItem 5, which
        // exceeds getCount() - 1, so it submits instead of paging.
        int nextItem = mPager.getCurrentItem() + 1;
        if (nextItem <= mPager.getAdapter().getCount() - 1) {
            mPager.setCurrentItem(nextItem, true);
        } else {
            // last item, do submit
            validateAndSubmit();
        }
    }

    /**
     * Hemoglobin is checked only when a value was entered: null skips the check, while text that
     * Float.parseFloat rejects shows a dialog and blocks submission. Other fields are sent as
     * stored.
     */
    private void validateAndSubmit() {
        boolean isValid = true;
        if (hemoglobin != null) {
            try {
                Float.parseFloat(hemoglobin);
            } catch (NumberFormatException e) {
                isValid = false;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.error_invalid_hb_value));
                builder.setPositiveButton(android.R.string.ok, EvaluationHealthStep::dismissDialog);
                builder.show();
            }
        }
        if (isValid) {
            submitRecord();
        }
    }

    static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void setLeftVision(String vision) {
        leftVision = vision;
    }

    @Override
    public void setRightVision(String vision) {
        rightVision = vision;
    }

    @Override
    public void setHemoglobin(String hb) {
        hemoglobin = hb;
    }

    class HealthStepPagerAdapter extends FragmentPagerAdapter {
        public HealthStepPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0..4 fall through and return null; the order here must match
            // stepTitles.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new HeightEvaluationFragment();
                    break;
                case 1:
                    fragment = new WeightEvaluationFragment();
                    break;
                case 2:
                    fragment = new VisionEvaluationFragment();
                    break;
                case 3:
                    fragment = new HbEvaluationFragment();
                    break;
                case 4:
                    fragment = DateEvaluationFragment.newInstance(student);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }

    public class PageChangeHandler implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Step numbers shown to the user are one-based.
            mStepIndex.setText(String.valueOf(position + 1));
            mStepTitle.setText(stepTitles[position]);
            isLastStep = (position == pageCount - 1);
            // invalidate menu items every time paged
            invalidateOptionsMenu();

            // Prev appears only on leaving page 0, detected by it still being GONE, so the Next
            // background is swapped once rather than on every page change.
            if (position == 0) {
                mPrevBtn.setVisibility(View.GONE);
                updateNextButton(true);
            } else if (mPrevBtn.getVisibility() == View.GONE) {
                mPrevBtn.setVisibility(View.VISIBLE);
                updateNextButton(false);
            }

            // On the last page Next is relabelled as the finishing button, and its click then
            // submits.
            if (position == mPager.getAdapter().getCount() - 1) {
                mNextBtn.setText("完成");
            } else {
                mNextBtn.setText("下一步");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private void updateNextButton(boolean isFirstStep) {
        if (isFirstStep) {
            mNextBtn.setBackgroundResource(R.drawable.evaluation_quiz_big_next_btn_bg);
        } else {
            mNextBtn.setBackgroundResource(R.drawable.evaluation_quiz_next_btn_bg);
        }
    }
}
