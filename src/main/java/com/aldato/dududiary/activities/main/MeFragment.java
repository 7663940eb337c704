/*
 * Shows the user's level and task list in a RecyclerView with pull-to-refresh, and marks a task
 * complete when it is clicked. Every load goes through loadData(boolean). loadData() and retry
 * show the full loading view, while visibility, resume, pull and task completion reload in the
 * background. The level and achievements requests are zipped into a ProfileBundle and delivered on
 * the main thread to showProfile or onLoadError. Subscriptions are handed to addSubscription. Any
 * toolbar menu item opens UserSettingActivity.
 */
package com.aldato.dududiary.activities.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.adapters.PersonTaskAdapter;
import com.aldato.dududiary.activities.main.base.LazyFragment;
import com.aldato.dududiary.activities.settings.UserSettingActivity;
import com.aldato.dududiary.models.DDPersonLevel;
import com.aldato.dududiary.models.DDPersonTask;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.views.LoadDataView;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class MeFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, PersonTaskAdapter.OnTaskClickListener {
    @Bind(R.id.tv_bar_title)
    TextView mTvBarTitle;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.view_load_data)
    LoadDataView mViewLoadData;
    @Bind(R.id.recy)
    RecyclerView mRecy;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    /**
     * One instance, created in initViews; setData and removeTask both act on it.
     */
    private PersonTaskAdapter adapter;

    private boolean initialLoad = true;

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_me, container, false);
        ButterKnife.bind(this, rootView);

        initViews(savedInstanceState);

        return rootView;
    }

    private void initViews(Bundle savedInstanceState) {
        mTvBarTitle.setText(R.string.me);
        setupToolbar(mToolbar);
        mToolbar.inflateMenu(R.menu.menu_me);
        // openSettings ignores which item was clicked and returns true to mark the click as
        // handled.
        mToolbar.setOnMenuItemClickListener(this::openSettings);

        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.ddorange);
        mViewLoadData.setOnRetryListener(this::retryLoad);

        adapter = new PersonTaskAdapter(activity);

        mRecy.setLayoutManager(new LinearLayoutManager(activity));
        mRecy.setAdapter(adapter);
        adapter.setClickListener(this);

    }

    boolean openSettings(MenuItem item) {
        Intent intent = new Intent(activity, UserSettingActivity.class);
        startActivity(intent);
        return true;
    }

    void retryLoad(View view) {
        loadData(false);
    }


    @Override
    protected void loadData() {
        loadData(false);
    }

    @Override
    protected void onLazyVisible() {
        loadData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads in the background on each resume while the fragment is shown; a hidden fragment
        // skips this.
        if (!isHidden()) {
            loadData(true);
        }
    }

    private void loadData(boolean reload) {
        // With reload true the loading view is not shown, so the list stays visible and any
        // failure ends as a toast instead.
        if (!reload) {
            mViewLoadData.showLoading();
        }
        final DDUserProfile userProfile = DDUserProfile.getCurrentUserProfile(activity);

        Observable<ProfileBundle> profileBundleObservable;
        // isTeacher selects getTeacherLevel or getParentLevel; both are paired with the same
        // achievements call.
        if (isTeacher) {
            // zip waits for both requests and combines them; if either fails, the whole load goes
            // to onLoadError.
            profileBundleObservable = Observable.zip(
                    DDApiClient
                            .getService(activity)
                            .getTeacherLevel(userProfile.userId()),
                    DDApiClient
                            .getService(activity)
                            .getUserAchievements(userProfile.userId(), userProfile.role),
                    (level, tasks) -> newProfileBundle(userProfile, level, tasks));
        } else {
            profileBundleObservable = Observable.zip(
                    DDApiClient
                            .getService(activity)
                            .getParentLevel(userProfile.userId()),
                    DDApiClient
                            .getService(activity)
                            .getUserAchievements(userProfile.userId(), userProfile.role),
                    (level, tasks) -> makeProfileBundle(userProfile, level, tasks));
        }

        // Only observeOn is set here; which thread the requests run on is up to DDApiClient's
        // service.
        addSubscription(profileBundleObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::showProfile,     //onNext
                        this::onLoadError      // onError
                ));
    }

    /**
     * Builds the same bundle as makeProfileBundle; the two differ only in which isTeacher branch
     * calls them.
     */
    final ProfileBundle newProfileBundle(DDUserProfile userProfile, DDPersonLevel personLevel, List<DDPersonTask> personTasks) {
        return new ProfileBundle(userProfile, personLevel, personTasks);
    }

    ProfileBundle makeProfileBundle(DDUserProfile userProfile, DDPersonLevel personLevel, List<DDPersonTask> personTasks) {
        return new ProfileBundle(userProfile, personLevel, personTasks);
    }

    void showProfile(ProfileBundle bundle) {
        adapter.setData(bundle.profile, bundle.level, bundle.tasks);
        hideLoading();
    }

    void onLoadError(Throwable throwable) {
        // The error goes to the full-screen view when it is showing (first load or retry) and to a
        // toast otherwise. The swipe spinner is stopped in both cases.
        if (mViewLoadData.isShowing()) {
            mViewLoadData.showErrorFor(throwable);
        } else {
            throwable.printStackTrace();
            DDUtils.showToast(activity, R.string.server_error);
        }

        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }

    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void onTaskClick(View clickedView, int position, int taskId) {
        // The processing dialog stays up until completeAchievement answers. position is the
        // adapter row that is removed on success.
        showProcessingDialog();
        addSubscription(DDApiClient
                .getService(activity)
                .completeAchievement(taskId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> onTaskCompleted(position, result),
                        this::onTaskError  //onError
                ));
    }

    final void onTaskCompleted(int position, JsonObject tts) {
        dismissProgressDialog();
        // The row is removed at once, then the spinner is shown while a background reload replaces
        // the list with server data.
        adapter.removeTask(position);
        mSwipeRefresh.setRefreshing(true);
        loadData(true);
    }

    void onTaskError(Throwable throwable) {
        dismissProgressDialog();
        showToastById(R.string.server_error);
        throwable.printStackTrace();
    }

    private void hideLoading() {
        // Both checks let this serve either load mode.
        if (mViewLoadData.isShowing()) {
            mViewLoadData.hideLoadView();
        }

        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    /**
     * Carries the two zipped responses, plus the profile they were requested for, into
     * showProfile.
     */
    class ProfileBundle {
        DDUserProfile profile;
        DDPersonLevel level;
        List<DDPersonTask> tasks;

        public ProfileBundle(DDUserProfile profile, DDPersonLevel level, List<DDPersonTask> tasks) {
            this.profile = profile;
            this.level = level;
            this.tasks = tasks;
        }
    }
}
