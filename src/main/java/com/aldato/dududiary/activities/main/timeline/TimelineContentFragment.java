/*
 * Shows a paginated list of posts for a class, limited to one author or one student, with
 * pull-to-refresh, load-more, and optional type and month filters. Lifecycle and list callbacks go
 * through loadTimeline, which re-reads the class and possibly the student from the session, then
 * requestTimeline, which builds query options from the adapter's first or last post and the active
 * filters and subscribes to the API. Results and errors arrive on the main thread in
 * handlePostsResult and handleRequestError, which update the adapter, the load view and the
 * load-more switch. A standalone fragment loads when its view is created; a child of another
 * fragment waits for its first visible hint and listens on the event bus until destroyed. The
 * filter header appears only when a user was passed in.
 */
package com.aldato.dududiary.activities.main.timeline;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.adapters.BaseRecyclerAdapter;
import com.aldato.dududiary.activities.adapters.TimelineAdapter;
import com.aldato.dududiary.activities.main.base.BaseFragment;
import com.aldato.dududiary.activities.posts.SinglePostActivity;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.app.bus.EventBus;
import com.aldato.dududiary.app.bus.events.RefreshEvent;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDPost;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDUser;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.network.models.DDPosts;
import com.aldato.dududiary.utilities.ToastUtils;
import com.aldato.dududiary.views.LoadDataView;
import com.aldato.dududiary.views.LoadMoreRecylerView;
import com.aldato.dududiary.views.TriangleView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.parceler.Parcels;

import rx.android.schedulers.AndroidSchedulers;

public class TimelineContentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, BaseRecyclerAdapter.OnItemClickListener, LoadMoreRecylerView.OnLoadMoreListener {

    /**
     * Bundle keys for the Parceler-wrapped models stored by newInstance and read back in onCreate.
     */
    private static final String ARG_USER_KEY = "arg_user";
    private static final String ARG_STUDENT_KEY = "arg_student";
    private static final String ARG_CLASS_KEY = "arg_class";

    private static final int PAGE_LIMIT = 1000;

    /**
     * Assigned by ButterKnife.bind in onCreateView and nulled in onDestroyView, so these are only
     * usable while the view exists.
     */
    @Bind(R.id.recy) LoadMoreRecylerView mRecy;
    @Bind(R.id.view_load_data) LoadDataView mViewLoadData;
    @Bind(R.id.swipe_refresh) SwipeRefreshLayout mSwipeRefresh;

    @Bind(R.id.header_filter) View mHeaderFilter;
    @Bind(R.id.filter_menu_cover) View mTypeFilterMenuCover;
    @Bind(R.id.type_filters_list) ListView mTypeFiltersListView;
    @Bind(R.id.filter_menu_bg) View mFilterMenuBg;
    @Bind(R.id.posts_filter) Button mFilterButton;
    @Bind(R.id.type_filter) TextView mFilterTypeView;
    @Bind(R.id.type_filter_indicator) TriangleView mTypeFilterInd;
    @Bind(R.id.date_filter) TextView mFilterDateView;
    @Bind(R.id.date_filter_indicator) TriangleView mDateFilterInd;

    private DDUser user;
    private DDClassRecord classRecord;

    private DDStudent student;
    /**
     * Set when a refresh request is sent and cleared by both result handlers; while set, further
     * refreshes return early, so at most one refresh request is pending.
     */
    private boolean isRefreshing;
    private TimelineAdapter timelineAdapter;

    private long lastRequestTime;
    private boolean hasLoaded;
    /**
     * Set only when the first visible hint arrives before the view exists; onActivityCreated then
     * performs the deferred load.
     */
    private boolean needsReload;
    /**
     * Holds one of typeKeys and is sent as the filter option; null means no type filter.
     */
    private String typeFilter;
    /**
     * Month filter as year, dash, month, with the month counted 1 to 12 and not zero-padded; null
     * means no date filter.
     */
    private String dateFilter;

    /**
     * Parallel lists: typeNames holds the labels shown in the menu and typeKeys the value sent to
     * the server at the same index.
     */
    private ArrayList<String> typeNames;
    private ArrayList<String> typeKeys;

    /**
     * Shared by requestTimeline to compute the month range; its date fields are overwritten on
     * each use.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Makes setUserVisibleHint act only the first time the fragment becomes visible.
     */
    private boolean isFirstVisibleHint = true;
    private TypeFilterAdapter typeFilterAdapter;

    /**
     * Stores the three models in the arguments bundle so onCreate can restore them, including
     * after the system re-creates the fragment.
     */
    public static TimelineContentFragment newInstance(DDClassRecord classRecord, DDStudent student, DDUser user) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_CLASS_KEY, Parcels.wrap(classRecord));
        args.putParcelable(ARG_STUDENT_KEY, Parcels.wrap(student));
        args.putParcelable(ARG_USER_KEY, Parcels.wrap(user));

        TimelineContentFragment fragment = new TimelineContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments user stays null, so setupViews hides the filter header.
        Bundle args = getArguments();
        if (args != null) {
            classRecord = Parcels.unwrap(args.getParcelable(ARG_CLASS_KEY));
            student = Parcels.unwrap(args.getParcelable(ARG_STUDENT_KEY));
            user = Parcels.unwrap(args.getParcelable(ARG_USER_KEY));
        }
    }

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater,
                                       @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_timeline_v3, container, false);
        // Views must be bound before setupViews, which dereferences them.
        ButterKnife.bind(this, mView);
        setupViews();
        // A child fragment does not load here; its first load is driven by setUserVisibleHint.
        if (getParentFragment() == null) {
            loadTimeline(false, false);
        }
        return mView;
    }

    /**
     * Fills both lists in matching order; onItemClick and TypeFilterAdapter rely on index i of
     * typeNames labelling the key at index i of typeKeys.
     */
    private void initFilterOptions() {
        typeNames = new ArrayList<>();
        typeNames.add("照片");
        typeNames.add("贴纸");
        typeNames.add("视频");
        typeNames.add("评价");
        typeNames.add("健康记录");
        typeNames.add("作品收集");

        typeKeys = new ArrayList<>();
        typeKeys.add("Photo");
        typeKeys.add("Sticker");
        typeKeys.add("Video");
        typeKeys.add("Evaluation");
        typeKeys.add("HealthRecord");
        typeKeys.add("WorkCollection");
    }


    private void setupViews() {
        // Only with a user are typeNames, typeKeys and typeFilterAdapter created; without one the
        // header that leads to them is hidden.
        if (user != null) {
            initFilterOptions();
            mHeaderFilter.setVisibility(View.VISIBLE);
            typeFilterAdapter = new TypeFilterAdapter(activity, R.layout.item_timeline_type_filter, R.id.textview, typeNames);
            mTypeFiltersListView.setAdapter(typeFilterAdapter);
            mTypeFiltersListView.setOnItemClickListener(this);
        } else {
            mHeaderFilter.setVisibility(View.GONE);
        }

        // Starts in the loading state; the first result or error replaces it.
        mViewLoadData.showLoading();
        mViewLoadData.setOnRetryListener(v -> onRetryClicked(v));

        mSwipeRefresh.setColorSchemeResources(R.color.ddorange);
        mSwipeRefresh.setOnRefreshListener(this);

        // The adapter starts with the student from the arguments; loadTimeline may replace it with
        // the session's current student.
        timelineAdapter = new TimelineAdapter(activity, student);
        mRecy.setLayoutManager(new LinearLayoutManager(activity));
        mRecy.setAdapter(timelineAdapter);
        mRecy.setOnLoadMoreListener(this);
        // Load-more starts enabled; the result and error handlers turn it off when a page is short
        // or a request fails.
        mRecy.setLoadMoreable(true);
        timelineAdapter.setItemClickListener(this);
        mRecy.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Set a OnTouchListener for mRecy.
        // Inside a parent fragment, once a drag turns out vertical the parent may no longer intercept it.
        if (getParentFragment() != null) {
            // Returns false so the list still scrolls itself. Example: a move of 5 px sideways and
            // 20 px down counts as vertical, so the parent is told not to intercept until the
            // finger lifts.
            mRecy.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        if (!isDragging && Math.abs(event.getY() - touchDownY) > Math.abs(event.getX() - touchDownX)) {
                            mRecy.requestDisallowInterceptTouchEvent(true);
                            isDragging = true;
                        }
                    } else if (action == MotionEvent.ACTION_UP) {
                        mRecy.requestDisallowInterceptTouchEvent(false);
                        isDragging = false;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Retry from the error view repeats a plain first-page load.
     */
    void onRetryClicked(View v) {
        loadTimeline(false, false);
    }

    /**
     * Touch state for the listener in setupViews: where the finger went down and whether the
     * parent has already been told to stop intercepting.
     */
    float touchDownX;
    float touchDownY;
    boolean isDragging;

    /**
     * On the first visible hint inside a parent, this subscribes to the bus and loads at once when
     * the view exists; if the hint arrives before that, onActivityCreated performs the load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isFirstVisibleHint) {
            isFirstVisibleHint = false;
            if (getParentFragment() != null) {
                // Registering only here means only child fragments that have been shown receive
                // RefreshEvent; onDestroy undoes the same case.
                EventBus.getInstance().register(this);
                if (getView() != null) {
                    loadTimeline(false, false);
                } else {
                    needsReload = true;
                }
            }
            isFirstVisibleHint = false;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // needsReload is only ever set by setUserVisibleHint, so a standalone fragment, which
        // already loaded in onCreateView, does not load twice.
        if (needsReload) {
            loadTimeline(false, false);
        }
    }

    @Subscribe
    public void onRefreshEvent(RefreshEvent refreshEvent) {
        // A refresh event fetches posts newer than the top one; any other event reloads the first
        // page, and only for a child fragment.
        if (refreshEvent.refresh) {
            loadTimeline(true, false);
        } else if (getParentFragment() != null) {
            loadTimeline(false, false);
        }
    }

    /**
     * Three modes: a refresh asks for posts newer than the top item via from_id and sends no
     * limit, load-more asks for 10 older than the bottom item via to_id, and a plain load shows
     * the spinner and asks for 10. The author or student, class and filter options are then added
     * to all three.
     */
    private void requestTimeline(boolean isRefresh, boolean isLoadingMore) {
        // A plain load starts over from the top of the list.
        if (!isRefresh && !isLoadingMore) {
            mRecy.scrollToPosition(0);
        }
        HashMap<String, String> options = new HashMap<>();
        // With an empty adapter, refresh and load-more omit their id option.
        int dataCount = timelineAdapter.getDataCount();

        if (isRefresh) {
            // A second refresh while one is pending sends nothing.
            if (isRefreshing) {
                return;
            }
            isRefreshing = true;
            if (dataCount > 0) {
                // Index 0 holds the newest shown post, whose remote id bounds the refresh.
                options.put("from_id", String.valueOf(timelineAdapter.getItem(0).remoteId));
            }
        } else if (isLoadingMore) {
            if (dataCount > 0) {
                DDPost lastPost = timelineAdapter.getItem(dataCount - 1);
                if (lastPost != null) {
                    options.put("to_id", String.valueOf(lastPost.remoteId));
                }
            }
            options.put("limit", "10");
        } else {
            mViewLoadData.showLoading();
            options.put("limit", "10");
        }

        // Filter by author when a user is given, otherwise by student.
        if (user != null) {
            options.put("author_id", user.remoteId + "");
        } else if (student != null) {
            options.put("student_id", student.remoteId + "");
        }

        if (classRecord != null) {
            options.put("class_record_id", classRecord.remoteId + "");
        }

        if (typeFilter != null) {
            options.put("filter", typeFilter);
        }

        // Turns the month into a range of Unix seconds: for a filter of year Y and month 3, set
        // gives March 1 at 00:00:00 local time, add moves to April 1, and from and to are those
        // instants divided by 1000.
        if (dateFilter != null) {
            int year = Integer.parseInt(dateFilter.split("-")[0]);
            int month = Integer.parseInt(dateFilter.split("-")[1]);
            // Calendar months are 0-based, hence month - 1; set leaves MILLISECOND as it was, and
            // the integer division by 1000 drops it.
            calendar.set(year, month - 1, 1, 00, 00, 00);
            long from = calendar.getTimeInMillis() / 1000;
            // add rolls the year over, so a December filter ends on January 1 of the next year.
            calendar.add(Calendar.MONTH, 1);
            long to = calendar.getTimeInMillis() / 1000;
            options.put("from_date", from + "");
            options.put("to_date", to + "");
        }

        // observeOn delivers both handlers and the finallyDo action on the Android main thread, so
        // they may touch views; stopRefreshing runs after success and after error.
        addSubscription(
                DDApiClient.getService(activity)
                        .getProfilePosts(options)
                        .observeOn(AndroidSchedulers.mainThread()).finallyDo(this::stopRefreshing)
                        .subscribe(
                                posts -> handlePostsResult(isRefresh, isLoadingMore, posts),
                                err -> handleRequestError(isRefresh, isLoadingMore, err)
                        )
        );
    }


    /**
     * Hides the pull-to-refresh spinner if shown; it runs after every request and when there is no
     * class.
     */
    final void stopRefreshing() {
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    /**
     * A refresh prepends the new posts and leaves load-more as it is. Otherwise a page of fewer
     * than 10 disables load-more (7 posts means the end was reached), a full plain-load page
     * re-enables it, load-more appends, and a plain load replaces the list.
     */
    void handlePostsResult(boolean isRefresh, boolean isLoadingMore, DDPosts ddPosts) {
        int size = ddPosts.posts.size();
        if (isRefresh) {
            isRefreshing = false;
            timelineAdapter.insertItems(0, ddPosts.posts);
        } else {
            if (size < 10) {
                mRecy.setLoadMoreable(false);
            } else if (!isLoadingMore) {
                mRecy.setLoadMoreable(true);
            }
            if (isLoadingMore) {
                if (size == 0) {
                    // An empty load-more page also shows a toast; finishLoadMore ends the list's
                    // loading state before the page is appended.
                    ToastUtils.show(activity, "没有更多数据啦!");
                }
                mRecy.finishLoadMore();
                timelineAdapter.addItems(ddPosts.posts);
            } else {
                timelineAdapter.replaceItems(ddPosts.posts);
            }
        }

        // Checked after every kind of result, so a refresh that returns nothing still leaves
        // earlier posts visible.
        if (timelineAdapter.getItemCount() > 0) {
            mViewLoadData.hideLoadView();
        } else {
            mViewLoadData.showTip("时光轴里还没有内容,\n稍等一会吧", true);
        }
    }

    /**
     * Refresh and load-more failures keep the current list and show a toast, and a load-more
     * failure also disables load-more; a plain-load failure shows the error in the load view.
     */
    void handleRequestError(boolean isRefresh, boolean isLoadingMore, Throwable err) {
        if (isRefresh) {
            isRefreshing = false;
            err.printStackTrace();
            showToastById(R.string.server_error);
        } else if (isLoadingMore) {
            mRecy.setLoadMoreable(false);
            err.printStackTrace();
            showToastById(R.string.server_error);
        } else {
            mViewLoadData.showErrorFor(err);
        }
        // Applies to every failure: after a first page of 4 posts, for example, load-more stays
        // off.
        if (timelineAdapter.getDataCount() < 10) {
            mRecy.setLoadMoreable(false);
        }
    }

    /**
     * 加载时间轴数据
     *
     * @param isRefresh     是否是下拉刷新
     * @param isLoadingMore 是否是上拉加载更多
     */
    private void loadTimeline(boolean isRefresh, boolean isLoadingMore) {
        // When isTeacher is false the student is re-read from the session on each load and passed
        // to the adapter.
        if (!isTeacher) {
            student = AppSession.getCurrentStudent(activity);
            timelineAdapter.setStudent(student);
        }
        // The class always comes from the session, replacing the one from the arguments; with
        // none, no request is sent and a tip is shown instead.
        classRecord = AppSession.getCurrentClassRecord(activity);
        if (classRecord == null) {
            mViewLoadData.showTipMessage("您的宝贝还没有加入班级,\n快来加入吧!");
            stopRefreshing();
        } else {
            requestTimeline(isRefresh, isLoadingMore);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the fragment instance may outlive its view.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in setUserVisibleHint; Otto throws when unregistering an object
        // that was never registered, as for a child that was never shown, so the exception is
        // ignored.
        if (getParentFragment() != null) {
            try {
                EventBus.getInstance().unregister(this);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onLoadMore() {
        loadTimeline(false, true);
    }

    /**
     * 刷新数据，从最新的动态开始刷新
     */
    @Override
    public void onRefresh() {
        loadTimeline(true, false);
    }

    @Override
    public void onItemClick(int position, View view) {
        // getItem may return null, in which case nothing opens.
        DDPost item = timelineAdapter.getItem(position);
        if (item != null) {
            Intent intent = new Intent(activity, SinglePostActivity.class);
            intent.putExtra("extras_key_post_id", item.remoteId);
            intent.putExtra("extras_key_class", classRecord);
            intent.putExtra("extras_key_hide_delete", true);
            startActivity(intent);
        }
    }

    /**
     * Colors the row of the active type filter orange and all others grey; it depends on typeKeys
     * and typeNames matching index by index and is redrawn through notifyDataSetChanged when the
     * filter changes.
     */
    class TypeFilterAdapter extends ArrayAdapter<String> {
        public TypeFilterAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            TextView textView = (TextView) v.findViewById(R.id.textview);
            // The comparison is made on the key, so a null typeFilter leaves every row grey.
            if (typeKeys.get(position).equals(typeFilter)) {
                textView.setTextColor(getResources().getColor(R.color.ddorange));
            } else {
                textView.setTextColor(Color.parseColor("#999999"));
            }
            return v;
        }
    }

    @OnClick(R.id.type_filter_wrapper)
    void showTypeFilterDialog() {
        if (mTypeFilterMenuCover.getVisibility() == View.VISIBLE) {
            hideTypeFilterMenu();
        } else {
            showTypeFilterMenu();
        }
    }

    @OnClick(R.id.date_filter_wrapper)
    void showDateFilterDialog() {
        // Closes the type menu first so only one filter control is open at a time.
        if (mTypeFilterMenuCover.getVisibility() == View.VISIBLE) {
            hideTypeFilterMenu();
        }
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.spinner_date_picker_dialog, null);
        DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.datePicker);

        // Hides the day column through the platform's own view id, so only month and year can be
        // picked.
        int identifier = Resources.getSystem().getIdentifier("day", "id", "android");
        View dayView = datePicker.findViewById(identifier);
        dayView.setVisibility(View.GONE);
        // Preselects the current filter's month, using day 1 since days are hidden; without a
        // filter the picker keeps its default.
        if (dateFilter != null) {
            datePicker.init(Integer.parseInt(dateFilter.split("-")[0]), Integer.parseInt(dateFilter.split("-")[1]) - 1, 1, null);
        }
        b.setView(dialogView)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onDateSelected(datePicker, dialog, which))
                .setNegativeButton(android.R.string.cancel, TimelineContentFragment::onDialogCancel)
                .show();
    }

    /**
     * DatePicker months are 0-based, so picking March stores month 3; the reload calls
     * requestTimeline directly, keeping the current class and student instead of re-reading the
     * session.
     */
    void onDateSelected(DatePicker datePicker, DialogInterface dialog, int which) {
        dateFilter = datePicker.getYear() + "-" + (datePicker.getMonth() + 1);
        setFilterLabel(mFilterDateView, dateFilter, true);
        updateFilterButton(true);
        requestTimeline(false, false);
        dialog.dismiss();
    }

    /**
     * Static because it uses only the dialog it is given.
     */
    static void onDialogCancel(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * The cover is made visible before animating so the menu shows during the pull-down; the
     * backdrop fades in over the same duration.
     */
    private void showTypeFilterMenu() {
        mTypeFilterMenuCover.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.pull_down);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(animation.getDuration());
        mTypeFiltersListView.startAnimation(animation);
        mFilterMenuBg.startAnimation(alphaAnimation);
    }

    @OnClick(R.id.filter_menu_bg)
    void hideTypeFilterMenu() {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.pull_up);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTypeFilterMenuCover.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(animation.getDuration());
        mFilterMenuBg.startAnimation(alphaAnimation);
        mTypeFiltersListView.startAnimation(animation);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Picking the type that is already active is ignored, so no duplicate request is sent.
        if (!typeKeys.get(position).equals(typeFilter)) {
            typeFilter = typeKeys.get(position);
            typeFilterAdapter.notifyDataSetChanged();
            setFilterLabel(mFilterTypeView, typeNames.get(position), true);
            updateFilterButton(true);
            hideTypeFilterMenu();
            requestTimeline(false, false);
        }
    }

    /**
     * While any filter is active the button is selected and offers cancelling; otherwise it shows
     * the plain filter label.
     */
    private void updateFilterButton(boolean enabled) {
        mFilterButton.setText(enabled ? "取消筛选" : "筛选");
        mFilterButton.setSelected(enabled);
    }

    @OnClick(R.id.posts_filter)
    void cancelFilter() {
        // Does nothing when no filter is set; otherwise both labels return to their defaults and
        // the unfiltered first page is reloaded.
        if (typeFilter != null || dateFilter != null) {
            updateFilterButton(false);
            setFilterLabel(mFilterTypeView, "类型", false);
            setFilterLabel(mFilterDateView, "时间", false);
            typeFilter = null;
            dateFilter = null;
            // Redraws the menu rows so none stays highlighted now that no key matches.
            typeFilterAdapter.notifyDataSetChanged();
            requestTimeline(false, false);
        }
    }

    /**
     * Orange marks an active filter label, grey a default one.
     */
    private void setFilterLabel(TextView label, String s, boolean filtered) {
        label.setText(s);
        if (filtered) {
            label.setTextColor(getResources().getColor(R.color.ddorange));
        } else {
            label.setTextColor(Color.parseColor("#999999"));
        }
    }
}
