/*
 * Shows the current class's job progress for a chosen month or semester, fetched from the API. The
 * list reloads on pull-down, on retry, after a picker choice, on a tab switch and when the detail
 * screen returns OK. The fields year, month, semesterIndex, schoolYearRange and timeUnit hold the
 * selected period: the picker, the tab clicks and setMonthMode change them, then call loadJobs,
 * which sends them with the request. Results come back on the main thread through SetJobsAction
 * and ShowErrorAction, while HideRefreshAction stops the spinner in either case. The small helper
 * classes in this package carry each callback into the package-visible methods here.
 */
package com.aldato.dududiary.activities.job_progress;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.adapters.BaseRecyclerAdapter;
import com.aldato.dududiary.activities.adapters.JobAdapter;
import com.aldato.dududiary.activities.main.base.BaseSupportFragment;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.Logger;
import com.aldato.dududiary.views.LoadDataView;
import com.aldato.dududiary.views.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class JobProgressListFragment extends BaseSupportFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Bundle key for isMonthMode only. The year, month and term choices are not saved, so a
     * restored fragment starts again from the current date.
     */
    private static final String SAVE_STATE_KEY = "save_month_semester";

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_title_all)
    TextView mTvTitleMonth;
    @Bind(R.id.tv_title_teacher)
    TextView mTvTitleSemester;
    @Bind(R.id.view_line)
    View mTabViewLine;
    @Bind(R.id.recy)
    RecyclerView mRecy;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.ll_btn_choose_time)
    LinearLayout mLlBtnChooseTime;
    @Bind(R.id.view_load_data)
    LoadDataView mViewLoadData;

    //年的标签
    private List<String> yearLabels;
    //月的标签
    private List<String> monthLabels;
    //学年标签
    private List<String> schoolYearLabels;
    //学期标签
    private List<String> semesterLabels;

    private DDClassRecord classRecord;
    private JobAdapter jobAdapter;
    /**
     * Selected calendar year and 1-based month. In semester mode, month is forced to 10 for the
     * first term or 3 for the second.
     */
    private int year;
    private int month;
    private boolean isMonthMode = true;

    /**
     * Set to 0 for the first term (months 9 to 12) and 1 for the second (months 2 to 8). January
     * gives -1, which updateSchoolYearTitle shows as the first term of the school year that began
     * the previous year.
     */
    private int semesterIndex;
    /**
     * Range label in the form Y-(Y+1), built like the schoolYearLabels entries so the picker's
     * year wheel can be preselected with indexOf.
     */
    private String schoolYearRange;

    /**
     * Sent as the time unit of the request, either month or semester; setMonthMode keeps it in
     * step with isMonthMode.
     */
    private String timeUnit = "month";

    public static JobProgressListFragment newInstance() {
        Bundle args = new Bundle();
        JobProgressListFragment fragment = new JobProgressListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once at creation; loadJobs sends its remoteId with every request.
        classRecord = AppSession.getCurrentClass(_mActivity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_job_list, container, false);
        ButterKnife.bind(this, view);
        initViews();

        // On restore only the mode is reapplied, and setMonthMode issues the load itself. The else
        // branch therefore keeps a single initial request.
        if (savedInstanceState != null) {
            // 恢复状态
            isMonthMode = savedInstanceState.getBoolean(SAVE_STATE_KEY);
            setMonthMode(isMonthMode);
        } else {
            loadJobs(false);
        }

        return view;
    }

    private void initViews() {
        mToolbar.setTitle("");
        setupToolbar(mToolbar);

        mTvTitleMonth.setText("按月");
        mTvTitleSemester.setText("按学期");

        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.ddorange);

        mViewLoadData.setOnRetryListener(ListRetryListener.create(this));

        jobAdapter = new JobAdapter(_mActivity);
        mRecy.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecy.setHasFixedSize(true);
        mRecy.setAdapter(jobAdapter);
        jobAdapter.setItemClickListener(this);

        // Calendar.MONTH is zero-based, hence the +1 that gives 1 to 12. updateSemesterIndex must
        // come after this because it reads month.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        updateSemesterIndex();

        mTvTime.setText(year + "." + formatTwoDigits(month));

        yearLabels = new ArrayList<>();
        monthLabels = new ArrayList<>();
        semesterLabels = new ArrayList<>();
        schoolYearLabels = new ArrayList<>();

        // Builds eight entries, from seven years back up to the current year. In year Y the
        // school-year labels run from (Y-7)-(Y-6) to Y-(Y+1), in the same format that
        // updateSchoolYearTitle writes.
        for (int i = 7; i >= 0; i--) {
            yearLabels.add(year - i + "年");
            schoolYearLabels.add((year - i) + "-" + (year - i + 1));
        }
        for (int i = 1; i <= 12; i++) {
            monthLabels.add(formatTwoDigits(i) + "月");
        }
        semesterLabels.add("上学期");
        semesterLabels.add("下学期");

        mLlBtnChooseTime.setOnClickListener(this);
        mTvTitleMonth.setOnClickListener(this);
        mTvTitleSemester.setOnClickListener(this);
    }

    /**
     * Retry entry point used by ListRetryListener. It reloads with the full loading view rather
     * than the swipe spinner.
     */
    void onNavigationClick(View v) {
        loadJobs(false);
    }

    // 根据当前月份确定学期
    private void updateSemesterIndex() {
        // Examples: month 10 gives 0, month 1 gives -1, and month 5 gives 1.
        if (month >= 9) {
            semesterIndex = 0;
        } else if (month < 2) {
            semesterIndex = -1;
        } else {
            semesterIndex = 1;
        }
    }

    //时间月份不足两位时候补0
    private String formatTwoDigits(int num) {
        // For example, 3 becomes "03" and 11 stays "11". The month labels use the same padding so
        // indexOf in onClick can match them.
        return num < 10 ? "0" + num : String.valueOf(num);
    }

    /**
     * isSwipeRefresh picks the indicator. It is either the pull-down spinner, turned on only if
     * not already shown, or the full loading state of mViewLoadData.
     */
    private void loadJobs(boolean isSwipeRefresh) {
        if (isSwipeRefresh) {
            if (!mSwipeRefresh.isRefreshing()) {
                mSwipeRefresh.setRefreshing(true);
            }
        } else {
            mViewLoadData.showLoading();
        }

        // The request carries the class id, a role string chosen from isTeacher, timeUnit, year
        // and month. The subscription is handed to addSubscription, and finallyDo runs
        // HideRefreshAction after success or error.
        addSubscription(DDApiClient
                .getService(_mActivity)
                .getStudentJobProgresses(classRecord.remoteId, isTeacher ? "teacher" : "parent", timeUnit, year, month)
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(HideRefreshAction.create(this))
                .subscribe(SetJobsAction.create(this), ShowErrorAction.create(this)));
    }

    final void hideRefresh() {
        mSwipeRefresh.setRefreshing(false);
    }

    /**
     * An empty list shows a tip message and does not touch the adapter. A non-empty list hides the
     * load view and replaces the adapter's items.
     */
    void showJobs(List jobs) {
        if (jobs.size() == 0) {
            mViewLoadData.showTipMessage("当前月的工作已经全部完成啦～");
        } else {
            mViewLoadData.hideLoadView();
            jobAdapter.replaceItems(jobs);
        }
    }

    /**
     * Puts the load view into its error state, whose retry leads back to loadJobs, and also shows
     * a server-error message.
     */
    void showError(Throwable error) {
        mViewLoadData.showErrorFor(error);
        DDUtils.showMessage(_mActivity, R.string.server_error);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 保存状态
        super.onSaveInstanceState(outState);
        outState.putBoolean(SAVE_STATE_KEY, isMonthMode);
    }

    /**
     * Sets the tab colours, timeUnit and time label for the chosen mode, stores the mode, then
     * reloads with the full loading view. In month mode the tab line slides back to x = 0 over 300
     * ms.
     */
    private void setMonthMode(boolean isMonthMode) {
        if (isMonthMode) {
            mTabViewLine.animate().translationX(0).setDuration(300).start();
            mTvTitleMonth.setTextColor(Color.WHITE);
            mTvTitleSemester.setTextColor(getResources().getColor(R.color.ddred_dark));
            timeUnit = "month";
            mTvTime.setText(year + "." + formatTwoDigits(month));

        } else {
            // Posted rather than called directly, so hideTabLine reads the line's width only after
            // the pending layout work runs. This matters when the call comes from onCreateView on
            // restore.
            mTabViewLine.post(AnimateTabLineAction.create(this));
            mTvTitleMonth.setTextColor(getResources().getColor(R.color.ddred_dark));
            mTvTitleSemester.setTextColor(Color.WHITE);
            timeUnit = "semester";
            updateSchoolYearTitle();
        }
        this.isMonthMode = isMonthMode;
        loadJobs(false);
    }

    /**
     * Slides the line right by its own width over 300 ms.
     */
    final void hideTabLine() {
        mTabViewLine.animate()
                .translationX(mTabViewLine.getWidth())
                .setDuration(300)
                .start();
    }

    // 更新学年时间
    private void updateSchoolYearTitle() {
        // With year Y: index 0 shows Y-(Y+1) 学年 (上); index -1 shows (Y-1)-Y 学年 (上); index 1 shows
        // (Y-1)-Y 学年 (下). schoolYearRange gets the same range for the picker.
        if (semesterIndex == 0) {
            mTvTime.setText(year + "-" + (year + 1) + "学年 (上)");
            schoolYearRange = year + "-" + (year + 1);
        } else if (semesterIndex == -1) {
            mTvTime.setText((year - 1) + "-" + year + "学年 (上)");
            schoolYearRange = (year - 1) + "-" + year;
        } else {
            mTvTime.setText((year - 1) + "-" + year + "学年 (下)");
            schoolYearRange = (year - 1) + "-" + year;
        }
    }

    @Override
    public void onRefresh() {
        loadJobs(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_btn_choose_time:
                // The same two wheels serve both modes: year and month labels in month mode,
                // school-year and term labels in semester mode, each preselected from the current
                // fields.
                View view = LayoutInflater.from(_mActivity).inflate(R.layout.dialog_date_picker, null);
                WheelView wheelYear = (WheelView) view.findViewById(R.id.wheel_view_year);
                WheelView wheelMonth = (WheelView) view.findViewById(R.id.wheel_view_month);
                if (isMonthMode) {
                    wheelMonth.setItems(monthLabels);
                    wheelMonth.setSeletion(monthLabels.indexOf(formatTwoDigits(month) + "月"));
                    wheelYear.setItems(yearLabels);
                    wheelYear.setSeletion(yearLabels.indexOf(year + "年"));
                } else {
                    wheelMonth.setItems(semesterLabels);
                    // A semesterIndex of -1 (January) is shown as the first term, index 0.
                    wheelMonth.setSeletion(Math.max(semesterIndex, 0));
                    wheelYear.setItems(schoolYearLabels);
                    wheelYear.setSeletion(schoolYearLabels.indexOf(schoolYearRange));
                }

                new AlertDialog.Builder(_mActivity)
                        .setView(view)
                        .setPositiveButton(android.R.string.yes, PickerConfirmListener.create(this, wheelYear, wheelMonth))
                        .setNegativeButton(android.R.string.cancel, PickerCancelListener.getInstance())
                        .show();
                break;
            case R.id.tv_title_all:
                setMonthMode(true);
                break;
            case R.id.tv_title_teacher:
                setMonthMode(false);
                break;
            default:
        }
    }

    /**
     * Parses the picked labels back into the period fields and reloads with the swipe spinner. In
     * month mode, "03月" splits to "03", which gives 3, and the term index is recomputed. In
     * semester mode the term index is read directly and month becomes 10 or 3. year is the first
     * part of the range for the first term and the second part for the second term, so (Y-1)-Y
     * with the second term gives year Y and month 3.
     */
    final void applyPickerSelection(WheelView yearWheel, WheelView monthWheel, DialogInterface dialog, int which) {
        if (isMonthMode) {
            year = Integer.valueOf(yearWheel.getSeletedItem().split("年")[0]);
            month = Integer.valueOf(monthWheel.getSeletedItem().split("月")[0]);
            updateSemesterIndex();

            mTvTime.setText(year + "." + formatTwoDigits(month));
        } else {
            semesterIndex = monthWheel.getSeletedIndex();
            month = semesterIndex == 0 ? 10 : 3;
            year = semesterIndex == 0 ? Integer.valueOf(yearWheel.getSeletedItem().split("-")[0])
                    : Integer.valueOf(yearWheel.getSeletedItem().split("-")[1]);
            updateSchoolYearTitle();
        }
        loadJobs(true);
    }

    /**
     * The cancel button only dismisses the dialog; no fields change.
     */
    static void cancelPicker(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    @Override
    public void onItemClick(int position, View v) {
        // Opens the detail for the clicked job with the current year, month and mode string, under
        // request code 1.
        JobProgressDetailFragment jobProgressDetailFragment = JobProgressDetailFragment.newInstance(
                jobAdapter.getItem(position), year, month, isMonthMode ? "month" : "semester");
        startForResult(jobProgressDetailFragment, 1);
    }

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // A RESULT_OK from the detail screen reloads with the swipe spinner; any other result
        // leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            Logger.log("JobProgressListFragment 刷新");
            loadJobs(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields after the view is destroyed.
        ButterKnife.unbind(this);
    }
}
