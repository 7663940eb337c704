package com.aldato.dududiary.activities.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.adapters.SocialPostListAdapter;
import com.aldato.dududiary.activities.join_class.JoinOrCreateClassActivity;
import com.aldato.dududiary.activities.main.base.BaseFragment;
import com.aldato.dududiary.activities.main.timeline.TimelineActivity;
import com.aldato.dududiary.activities.notifications.MsgTaskActivity;
import com.aldato.dududiary.activities.notifications.UserNotificationActivity;
import com.aldato.dududiary.activities.posts.EditPostActivity;
import com.aldato.dududiary.activities.posts.PostJobsListActivity;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.app.bus.EventBus;
import com.aldato.dududiary.app.bus.events.BottomBarVisibilityEvent;
import com.aldato.dududiary.app.bus.events.ClassChangedEvent;
import com.aldato.dududiary.app.bus.events.NameChangedEvent;
import com.aldato.dududiary.app.bus.events.PublishSuccessEvent;
import com.aldato.dududiary.app.bus.events.RefreshEvent;
import com.aldato.dududiary.app.PreferenceStore.AppPreferences;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDComment;
import com.aldato.dududiary.models.DDLike;
import com.aldato.dududiary.models.DDPost;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDUser;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.AvatarUrls;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.network.models.DDPosts;
import com.aldato.dududiary.services.DataSyncController;
import com.aldato.dududiary.services.PostJobUploadService;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.Logger;
import com.aldato.dududiary.utilities.NetworkUtils;
import com.aldato.dududiary.utilities.ShareHelper;
import com.aldato.dududiary.utilities.ToastUtils;
import com.aldato.dududiary.views.LoadDataView;
import com.aldato.dududiary.views.XListView;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Feed screen for the selected class or student. The list's refresh and load-more callbacks fetch
 * newer and older pages. The fragment also drives the unread badge, the task banner, the
 * upload-status header and the comment popup.
 */
public class HomeFragment extends BaseFragment
        implements XListView.XListViewListener {

    public static final int TYPE_ALL = 0;
    public static final int TYPE_TEACHER = 1;
    public final static int REQUEST_CODE_EDIT_POST = 1001;
    public final static int REQUEST_CODE_OTHER = 1002;
    private static final String ARG_TYPE_KEY = "arg_type";
    private static final String SAVE_IS_ALL_KEY = "save_is_all";
    /**
     * A page shorter than this is taken as the end of the feed, and load-more is turned off.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * In pixels. If the root view is taller than the list by more than this, the soft keyboard is
     * taken as shown. For example, root 1920 and list 1100 give 820 > 150, so the keyboard counts
     * as shown.
     */
    private static final int KEYBOARD_HEIGHT_THRESHOLD = 150;
    private static final int TOOLBAR_HEIGHT_DP = 45;
    /**
     * Set in setupViews to the toolbar height plus 1 px. At density 3 that is 45dp = 135 px, plus
     * 1 = 136. It stays 0 until setupViews has run.
     */
    private static int SCROLL_OFFSET;
    private ArrayList<DDClassRecord> classRecords = new ArrayList<DDClassRecord>();
    private ArrayList<DDStudent> students = new ArrayList<DDStudent>();
    private PopupWindow commentPopup;
    private boolean allTabSelected = true;
    private boolean keyboardShown = false;
    /**
     * These two flags stop duplicate refresh or load-more requests. onPostsLoaded and
     * onPostsLoadFailed clear them.
     */
    private boolean loadingNewer;
    private boolean loadingOlder;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    private boolean serviceBound;
    private PostJobUploadService uploadService;
    private PostActionListener adapterListener = new PostActionListener();
    private DDUserProfile userProfile;
    private ShareHelper shareHelper;
    private ArrayList<DDPost> posts = new ArrayList<DDPost>();
    private DataSyncController dataSyncController;
    private SocialPostListAdapter postAdapter;
    private int type;
    private Loader loader;

    private int messageCount;
    private View statusHeaderView;
    private TextView statusMsgView;
    private ProgressBar statusLoadingView;

    @Bind(R.id.list)
    XListView mListView;

    private DDClassRecord classRecord;
    private DDStudent student;
    private View taskContentView;
    private boolean taskBannerDismissed;
    private int classNotificationCount;
    private int taskNotificationCount;
    TextView allTab;
    TextView teacherTab;
    View tabIndicator;

    @Bind(R.id.no_class_view)
    View mNoClassView;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.vs_parent_title)
    ViewStub mVsParentTitle;
    @Bind(R.id.vs_teacher_title)
    ViewStub mVsTeacherTitle;
    @Bind(R.id.tv_bar_msg_num)
    TextView mTvBarMsgNum;
    @Bind(R.id.view_load_data)
    LoadDataView mViewLoadData;
    @Bind(R.id.no_class_view_toolbar)
    Toolbar mNoClassViewToolbar;
    /**
     * The first onResume skips the feed refresh. The initial load comes from onClassRecordSelected
     * or onStudentSelected.
     */
    private boolean firstResume = true;

    /**
     * The type goes into the arguments so it survives re-creation. onCreate reads it back.
     */
    public static HomeFragment newInstance(int type) {
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_TYPE_KEY, type);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt(ARG_TYPE_KEY);
        }
        shareHelper = new ShareHelper(activity);
        EventBus.getInstance().register(this);
        registerUploadReceiver();
        loadUserProfile();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        ButterKnife.bind(this, view);
        setupViews(view, savedInstanceState);
        return view;
    }


    private void loadUserProfile() {
        userProfile = DDUserProfile.getCurrentUserProfile(activity);
        isTeacher = "teacher".equals("teacher");
    }

    /**
     * Teachers get a single title. Parents get the "all" and "teacher" tabs. The tab views and
     * tabIndicator are only assigned in the parent branch.
     */
    private void setupViews(View view, Bundle savedInstanceState) {
        if (isTeacher) {
            mVsTeacherTitle.inflate();
            ((TextView) view.findViewById(R.id.tv_bar_title)).setText(R.string.class_circle);
        } else {
            mVsParentTitle.inflate();
            tabIndicator = view.findViewById(R.id.view_line);
            allTab = (TextView) view.findViewById(R.id.tv_title_all);
            teacherTab = (TextView) view.findViewById(R.id.tv_title_teacher);

            // The "all" tab is the default look, so selectTab is only called when the teacher tab
            // was saved.
            if (savedInstanceState != null) {
                allTabSelected = savedInstanceState.getBoolean(SAVE_IS_ALL_KEY);
            }

            if (!allTabSelected) {
                selectTab(false);
            }

            allTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTab(true);
                }
            });

            teacherTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTab(false);
                }
            });
        }
        setupToolbar(mToolbar);
        mToolbar.inflateMenu(R.menu.menu_home);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return openNotifications(item);
            }
        });

        setupToolbar(mNoClassViewToolbar);

        // Extra scroll used in showCommentInput so the row's bottom clears the toolbar.
        SCROLL_OFFSET = DDUtils.dpToPx(activity, TOOLBAR_HEIGHT_DP) + 1;

        // The loading view stays up until the first full reload reports back.
        mViewLoadData.showLoading();
        mViewLoadData.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryOrJoinClick(v);
            }
        });

        // Inflated with no parent; the list supplies layout params when the view is added as a
        // header.
        statusHeaderView = LayoutInflater.from(this.activity).inflate(R.layout.social_stream_header_view, null);
        statusMsgView = (TextView) statusHeaderView.findViewById(R.id.status_msg);
        statusLoadingView = (ProgressBar) statusHeaderView.findViewById(R.id.status_loading);

        // Both stay hidden until the upload service reports a status.
        statusMsgView.setVisibility(View.GONE);
        statusLoadingView.setVisibility(View.GONE);

        statusMsgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPostJobsClick(v);
            }
        });

        View taskHeaderView = LayoutInflater.from(this.activity).inflate(R.layout.header_main_task, null);
        taskContentView = taskHeaderView.findViewById(R.id.ll_content);

        // The task header is added before the status header. getHeaderViewsCount, used in
        // showCommentInput, counts both.
        mListView.addHeaderView(taskHeaderView);
        taskContentView.setVisibility(View.GONE);
        taskContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTasks(view);
            }
        });
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        postAdapter = new SocialPostListAdapter(activity, posts, classRecord, false);
        postAdapter.setListener(adapterListener);

        // Added as non-selectable so taps on the header row itself do not act as item clicks.
        mListView.addHeaderView(statusHeaderView, null, false);
        mListView.setAdapter(postAdapter);
        mListView.setXListViewListener(this);

        // Watches every layout pass so the comment popup closes when the keyboard goes away.
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkKeyboardHidden();
            }
        };

        mListView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

    }

    /**
     * Passes the counts cached by the last loadMessageCounts, not fresh values.
     */
    boolean openNotifications(MenuItem item) {
        Intent intent = new Intent(activity, UserNotificationActivity.class);
        intent.putExtra("extras_key_class", classRecord);
        intent.putExtra("extras_key_student", student);
        intent.putExtra("ex_message_count", messageCount);
        intent.putExtra("ex_class_notification_count", classNotificationCount);
        intent.putExtra("ex_task_notification_count", taskNotificationCount);
        startActivity(intent);
        return true;
    }

    /**
     * The same button serves "retry" and "join". Its current text decides which; onStudentSelected
     * switches it from join to retry once the student has a class.
     */
    void onRetryOrJoinClick(View v) {
        TextView button = mViewLoadData.getButton();
        String text = button.getText().toString();
        if (text.equals(getString(R.string.retry))) {
            mViewLoadData.showLoading();
            onClassRecordSelected(classRecord);
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, JoinOrCreateClassActivity.class);
            intent.putExtra("extras_current_is_parent", !isTeacher);
            intent.putExtra("extras_key_student", student);
            startActivity(intent);
        }
    }

    void onPostJobsClick(View v) {
        Intent intent = new Intent(activity, PostJobsListActivity.class);
        startActivity(intent);
    }

    void openTasks(View view) {
        Intent intent = new Intent(activity, MsgTaskActivity.class);
        startActivity(intent);
    }

    /**
     * Acts only on the change from shown to hidden, so the popup is dismissed once per keyboard
     * close.
     */
    final void checkKeyboardHidden() {
        if (mListView.getRootView().getHeight() - mListView.getHeight() <= KEYBOARD_HEIGHT_THRESHOLD) {
            if (keyboardShown) {
                keyboardShown = false;
                if (commentPopup != null && commentPopup.isShowing()) {
                    commentPopup.dismiss();
                }
            }
        }
    }

    /**
     * Moves the indicator, recolours both tabs and reloads the feed from scratch with the matching
     * filter.
     */
    void selectTab(boolean all) {
        if (all) {
            tabIndicator.animate()
                    .translationX(0)
                    .setDuration(300)
                    .start();
            allTab.setTextColor(Color.WHITE);
            teacherTab.setTextColor(getResources().getColor(R.color.ddred_dark));
        } else {
            // Posted so the indicator has its measured width; before layout getWidth() is 0 and
            // the indicator would not move.
            tabIndicator.post(new Runnable() {
                @Override
                public void run() {
                    moveIndicatorOffscreen();
                }
            });

            allTab.setTextColor(getResources().getColor(R.color.ddred_dark));
            teacherTab.setTextColor(Color.WHITE);
        }

        allTabSelected = all;
        if (student.classRecord != null) {
            loadPosts(false, false);
        }
    }


    /**
     * Shifts the indicator right by exactly its own width.
     */
    final void moveIndicatorOffscreen() {
        tabIndicator.animate()
                .translationX(tabIndicator.getWidth())
                .setDuration(300).start();
    }

    /**
     * Three modes. "newer" is pull-to-refresh and sends from_id = id of the first post. "older" is
     * load-more and sends to_id = id of the last post. Neither is a full reload, which shows the
     * loading view and clears the list in addPosts. If both flags are true, "newer" wins.
     */
    private void loadPosts(boolean newer, boolean older) {

        Map<String, String> params = new HashMap<String, String>();
        if (newer) {
            if (loadingNewer) return;
            loadingNewer = true;
            // With an empty list no from_id is sent, so the server returns its latest page.
            if (posts.size() > 0) {
                params.put("from_id", String.valueOf(posts.get(0).remoteId));
            }
        } else if (older) {
            if (loadingOlder) return;
            loadingOlder = true;
            if (posts.size() > 0) {
                DDPost lastPost = posts.get(posts.size() - 1);
                if (lastPost != null) {
                    params.put("to_id", String.valueOf(lastPost.remoteId));
                }
            }
        } else {
            mViewLoadData.showLoading();
        }

        if (isTeacher) {
            params.put("as_role", "teacher");
        } else {
            params.put("as_role", "parent");
            // teacher_post=true restricts the parent feed to the teacher tab.
            if (!allTabSelected) {
                params.put("teacher_post", "true");
            }
        }

        Action1<Integer> onNext = count -> onPostsLoaded(newer, older, count);
        Action1<Throwable> onError = e -> onPostsLoadFailed(newer, older, e);
        // addPosts runs after observeOn: the list the adapter shows changes on the main thread
        // only, and the adapter is notified in onPostsLoaded.
        Func1<DDPosts, Integer> addPostsFunction = rsp -> addPosts(newer, older, rsp);

        // The class feed takes priority over the student feed. Only the class path scrolls to the
        // top after a full reload.
        if (classRecord != null) {
            addSubscription(DDApiClient.getService(activity).getPostsByClassRecord(classRecord.remoteId, params)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(addPostsFunction)
                    .map(count -> scrollToTopIfNeeded(newer, older, count))
                    .subscribe(onNext, onError));

        } else if (student != null) {
            addSubscription(DDApiClient.getService(activity).getPostsByStudent(student.remoteId, params)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(addPostsFunction)
                    .subscribe(onNext, onError));
        }
    }

    /**
     * loadMore is the "older" flag. Refresh stops the refresh spinner and shows the content when
     * it brought posts. Any other mode disables load-more on a short page. An empty full reload
     * shows the empty message, and an empty load-more shows a toast.
     */
    final void onPostsLoaded(boolean newer, boolean loadMore, Integer size) {
        if (newer) {
            loadingNewer = false;
            mListView.stopRefresh();
            if (size > 0) {
                mViewLoadData.showContent();
            }
        } else {
            // For example, 7 posts < 10, so no further load-more is offered.
            if (size < PAGE_SIZE) {
                mListView.disableLoadMore();
            }
            if (loadMore) {
                if (size == 0) {
                    ToastUtils.show(activity, "没有更多数据啦!");
                }
                loadingOlder = false;
                mListView.stopLoadMore();
            } else if (size == 0) {
                mViewLoadData.showErrorMessage("班级圈还没有内容,\n稍等一会吧");
            } else {
                mViewLoadData.showContent();
            }
        }
        postAdapter.notifyDataSetChanged();

    }

    /**
     * For a full reload, connectivity decides between a server-error view and a network-error
     * view. Every failure also shows the server-error toast.
     */
    void onPostsLoadFailed(boolean newer, boolean load, Throwable e) {
        e.printStackTrace();
        if (newer) {
            loadingNewer = false;
            mListView.stopRefresh();
        } else if (load) {
            loadingOlder = false;
            mListView.stopLoadMore();
        } else if (NetworkUtils.isNetworkAvailable(activity)) {
            mViewLoadData.showServerError();
        } else {
            mViewLoadData.showNetworkError();
        }

        // This check runs in every mode, so a failed first load leaves load-more disabled.
        if (posts.size() < PAGE_SIZE) {
            mListView.disableLoadMore();
        }
        showToastById(R.string.server_error);
    }

    /**
     * Newer posts are prepended in response order; a full reload clears the list first. The return
     * value is the size of this page, not of the list.
     */
    Integer addPosts(boolean newer, boolean older, DDPosts rsp) {
        if (newer) {
            posts.addAll(0, rsp.posts);
        } else {
            if (!older) {
                posts.clear();
            }
            posts.addAll(rsp.posts);
        }
        return Integer.valueOf(rsp.posts.size());
    }

    /**
     * The selection is posted so it applies after the adapter change is laid out. Only full
     * reloads that returned posts scroll. The count is passed on unchanged for onPostsLoaded.
     */
    Integer scrollToTopIfNeeded(boolean newer, boolean older, Integer postCount) {
        if (!newer && !older && postCount > 0) {
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    mListView.setSelection(0);
                }
            });
        }
        return postCount;
    }

    @Override
    public void onRefresh() {
        loadPosts(true, false);
    }

    @Override
    public void onLoadMore() {
        loadPosts(false, true);
    }

    @OnClick(R.id.btn_join_class)
    void onJoinClass() {
        Intent intent = new Intent();
        intent.setClass(activity, JoinOrCreateClassActivity.class);
        intent.putExtra("extras_current_is_parent", !isTeacher);
        intent.putExtra("extras_key_student", student);
        startActivity(intent);
    }

    /**
     * On becoming visible, the feed and counts refresh only over Wi-Fi and only once a class is
     * known.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && NetworkUtils.isWifiConnected(activity)) {
            if (classRecord != null) {
                onRefresh();
                loadMessageCounts();
            }
        }
    }


    /**
     * Picks the last saved class if it is still in the list, otherwise the first one. Reselection
     * is skipped when the id is the same and updatedAt is not newer, which avoids a reload. An
     * empty list changes nothing.
     */
    public void setClassRecords(ArrayList<DDClassRecord> classRecords) {
        this.classRecords = classRecords;
        if (this.classRecords.size() != 0) {
            DDClassRecord record = AppSession.getLastClassRecord(activity);
            if (record != null) {
                // The match relies on DDClassRecord's equals.
                int index = this.classRecords.indexOf(record);
                if (index != -1) {
                    record = this.classRecords.get(index);
                    // Saves the list's instance in place of the stored copy.
                    AppSession.saveClassRecord(activity, record);
                } else {
                    record = null;
                }
            }
            boolean changed = true;
            if (this.classRecord != null && record != null && record.remoteId == this.classRecord.remoteId) {
                if (!record.updatedAt.after(this.classRecord.updatedAt)) {
                    changed = false;
                }
            }
            if (changed) {
                onClassRecordSelected(record == null ? this.classRecords.get(0) : record);
            }
        }
    }

    /**
     * Persists the choice, posts the title (teacher only), then loads counts, global notifications
     * and a full feed.
     */
    public void onClassRecordSelected(DDClassRecord classRecord) {
        this.classRecord = classRecord;
        AppSession.saveClassRecord(activity, classRecord);
        if (isTeacher) {
            postClassTitleEvent();
        }
        loadMessageCounts();
        loadGlobalNotifications();
        loadPosts(false, false);
    }


    /**
     * Same selection rule as setClassRecords. A student counts as unchanged when both the id and
     * the class id match; then only the title event is re-posted.
     */
    public void setStudents(ArrayList<DDStudent> students) {
        this.students = students;
        if (this.students.size() != 0) {
            DDStudent student = AppSession.getLastStudent(activity);
            if (student != null) {
                if (this.students.indexOf(student) != -1) {
                    student = this.students.get(this.students.indexOf(student));
                    AppSession.saveStudent(activity, student);
                } else {
                    student = null;
                }
            }
            boolean changed = true;
            if (this.student != null && student != null && student.remoteId == this.student.remoteId) {
                if (student.classRecord != null && this.classRecord != null
                        && student.classRecord.remoteId == this.classRecord.remoteId) {
                    changed = false;
                }
            }
            if (changed) {
                onStudentSelected(student == null ? this.students.get(0) : student);
            } else {
                postStudentTitleEvent();
            }
        }
    }

    /**
     * The class always comes from the student. A student without a class gets the no-class view
     * and no feed load.
     */
    public void onStudentSelected(DDStudent student) {
        this.student = student;
        this.classRecord = student.classRecord;
        AppSession.saveStudent(activity, student);
        AppSession.saveClassRecord(activity, classRecord);
        EventBus.getInstance().post(new ClassChangedEvent());
        postStudentTitleEvent();
        loadMessageCounts();
        loadGlobalNotifications();
        if (this.student.classRecord == null) {
            mNoClassView.setVisibility(View.VISIBLE);
        } else {
            mNoClassView.setVisibility(View.GONE);
            // The button is switched so that onRetryOrJoinClick reloads instead of opening the
            // join screen.
            TextView button = mViewLoadData.getButton();
            if (button.getText().toString().equals(getString(R.string.join))) {
                button.setText(R.string.retry);
            }
            loadPosts(false, false);
        }
    }

    private void postClassTitleEvent() {
        EventBus.getInstance().post(new NameChangedEvent(classRecord.name));
    }

    private void postStudentTitleEvent() {
        EventBus.getInstance().post(new NameChangedEvent(student.fullName));
    }

    /**
     * Teachers are keyed by class and parents by student; if that key is missing, no request is
     * made. Up to three counts are combined with zip, so one failed request means no badge update
     * at all.
     */
    private void loadMessageCounts() {
        Map<String, String> params = new HashMap<String, String>();
        if (isTeacher) {
            if (classRecord == null) return;
            params.put("class_id", classRecord.remoteId + "");
        } else {
            if (student == null) return;
            params.put("student_id", student.remoteId + "");
        }

        Observable<JsonObject> rootCount = DDApiClient.getService(activity).getUnreadNotificationCount(params);
        Action1<Integer> onNext = this::updateMessageBadge;

        // With the role checks above, only the parent path can reach here with no class.
        if (classRecord == null) {
            addSubscription(rootCount.map(this::parseMessageCount)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(onNext, HomeFragment::logPopupError));
        } else {
            Map<String, String> classParams = new HashMap<String, String>();
            if (isTeacher) {
                classParams.put("as_role", "teacher");
            } else {
                classParams.put("as_role", "parent");
            }
            Observable<JsonObject> classCount = DDApiClient.getService(activity).getDuduNotificationUnreadCount(classRecord.remoteId, AppPreferences.getClassKey(this.activity, this.classRecord), classParams);

            if (student == null) {
                addSubscription(Observable.zip(rootCount, classCount, this::parseMessageCounts)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(onNext, HomeFragment::logPopupError));
            } else {
                // The task count is always requested with the "parent" role.
                Observable<JsonObject> taskCount = DDApiClient.getService(activity).getUnfinishedEvaluationCount(classRecord.remoteId, "parent", student.remoteId);
                addSubscription(Observable.zip(rootCount, classCount, taskCount, this::parseUnreadCounts)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(onNext, HomeFragment::logNetworkError));

            }
        }
    }

    /**
     * The badge is capped: 120 shows "99+", and 0 hides it. taskNotificationCount only changes in
     * parseUnreadCounts, so other paths reuse its previous value for the banner.
     */
    void updateMessageBadge(Integer messageCount) {
        if (messageCount > 0) {
            mTvBarMsgNum.setVisibility(View.VISIBLE);
            if (messageCount > 99) {
                mTvBarMsgNum.setText("99+");
            } else {
                mTvBarMsgNum.setText(messageCount + "");
            }
        } else {
            mTvBarMsgNum.setVisibility(View.GONE);
        }

        if (taskNotificationCount > 0 && !taskBannerDismissed) {
            taskContentView.setVisibility(View.VISIBLE);
        } else {
            taskContentView.setVisibility(View.GONE);
        }
    }

    /**
     * These parsers run before observeOn and store the counts in fields that openNotifications
     * reads later.
     */
    Integer parseMessageCount(JsonObject json) {
        messageCount = json.get("unread_count").getAsInt();
        return messageCount;
    }

    /**
     * Teacher badge = messages only. Parent badge = messages + class notifications, e.g. 3 + 2 =
     * 5.
     */
    Integer parseMessageCounts(JsonObject rootJson, JsonObject classJson) {
        messageCount = rootJson.get("unread_count").getAsInt();
        classNotificationCount = classJson.get("unread_count").getAsInt();
        return isTeacher ? messageCount : messageCount + classNotificationCount;
    }

    static void logPopupError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Teacher: messages + tasks, e.g. 3 + 1 = 4. Parent: messages + class + tasks, e.g. 3 + 2 + 1
     * = 6.
     */
    Integer parseUnreadCounts(JsonObject rootJson, JsonObject classJson, JsonObject taskJson) {
        messageCount = rootJson.get("unread_count").getAsInt();
        classNotificationCount = classJson.get("unread_count").getAsInt();
        taskNotificationCount = taskJson.get("unfinish_count").getAsInt();
        return isTeacher ? messageCount + taskNotificationCount : messageCount + classNotificationCount + taskNotificationCount;
    }

    static void logNetworkError(Throwable error) {
        error.printStackTrace();
    }

    /**
     * Uses class-scoped notifications when a class is known, otherwise global ones. The callback
     * shows the first item as a dialog.
     */
    private void loadGlobalNotifications() {
        GlobalNotificationCallback callback = new GlobalNotificationCallback(this);
        if (classRecord != null) {
            String role = isTeacher ? "teacher" : "parent";
            DDApiClient.getService(activity).getPopupNotifications(classRecord.remoteId, role, true,
                    callback);
        } else {
            DDApiClient.getService(activity).getPopupNotifications(this.isTeacher ? "teacher" : "parent", callback);
        }
    }

    /**
     * Counts reload on every resume. The feed refresh skips the first resume and needs Wi-Fi and a
     * class.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadMessageCounts();
        if (firstResume) {
            firstResume = false;
            return;
        }
        if (NetworkUtils.isWifiConnected(activity)) {
            if (classRecord != null) {
                onRefresh();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 comes from onModify. The returned post replaces the equal one in the
        // list.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 10:
                    DDPost object = (DDPost) data.getSerializableExtra("extras_key_post");
                    if (object != null) {
                        int index = posts.indexOf(object);
                        if (index != -1) {
                            posts.set(index, object);
                            postAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }

        // Every result is also passed to the share SDK's SSO handler for that request code, so
        // social login callbacks finish.
        UMSsoHandler ssoHandler = shareHelper.getSocialService().getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Besides the tab, this writes the current student and class to AppSession.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (student != null) {
            AppSession.saveStudent(activity, student);
        }
        if (classRecord != null) {
            AppSession.saveClassRecord(activity, classRecord);
        }
        outState.putBoolean(SAVE_IS_ALL_KEY, allTabSelected);
    }

    /**
     * Bound here and unbound in onStop; the two must stay paired, because unbinding a connection
     * that is not bound throws.
     */
    @Override
    public void onStart() {
        super.onStart();
        Intent intent = new Intent(activity, PostJobUploadService.class);
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * On connect, the header reads the service's current status, so an upload started before
     * binding is shown.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            PostJobUploadService.LocalBinder binder =
                    (PostJobUploadService.LocalBinder) iBinder;
            uploadService = binder.getService();
            serviceBound = true;
            PostJobUploadService.Status currentStatus = PostJobUploadService.currentStatus();
            PostJobUploadService.UploadJobInfo jobInfo = PostJobUploadService.currentUploadInfo();
            updateUploadStatus(currentStatus, jobInfo);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            serviceBound = false;
        }
    };

    @Override
    public void onStop() {
        activity.unbindService(serviceConnection);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Waits 1 second after a publish before fetching newer posts.
     */
    @Subscribe
    public void onRefreshEvent(PublishSuccessEvent event) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
    }

    public void dismissCommentPopup() {
        if (commentPopup != null && commentPopup.isShowing()) {
            commentPopup.dismiss();
        }
    }

    /**
     * Adapter callbacks. Positions are indexes into posts.
     */
    class PostActionListener implements SocialPostListAdapter.PostActionListener {
        private EditText commentInput;
        private Button sendButton;
        private ProgressDialog progressDialog;

        @Override
        public void onReply(final int position, DDUser replyToUser) {
            showCommentInput(position, replyToUser);
        }

        @Override
        public void onAuthorClick(DDUser createdBy, DDStudent createdTeacherFor) {
            openTimeline(createdBy, createdTeacherFor);
        }

        @Override
        public void onLikeClick(boolean liked, View view, DDPost post) {
            // The view stays disabled until the like request finishes. Both callbacks re-enable
            // it, which blocks double taps.
            view.setEnabled(false);
            if (liked) {
                unlikePost(post, view);
            } else {
                likePost(post, view);
            }
        }

        @Override
        public void onShare(int position) {
            sharePost(posts.get(position));
        }

        @Override
        public void onDelete(final int position) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("确认删除新鲜事？").setPositiveButton(android.R.string.ok, (dialog, which) -> deletePost(position, dialog, which))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> cancelDialog(dialog, which)).show();

        }

        /**
         * Calls unpublishPost. On success, the item at position at response time is removed from
         * the list.
         */
        final void deletePost(final int position, DialogInterface dialog, int i) {
            showProcessingDialog();
            DDApiClient.getService(activity)
                    .unpublishPost(posts.get(position).remoteId, new Callback() {
                        @Override
                        public void success(Object o, Response response) {
                            onPostHidden((JsonObject) o, response);
                        }

                        public void onPostHidden(JsonObject jsonObject, Response response) {
                            posts.remove(posts.get(position));
                            postAdapter.notifyDataSetChanged();
                            dismissProgressDialog();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            error.printStackTrace();
                            showToast("添加评论失败");
                            dismissProgressDialog();
                        }
                    });

        }

        void cancelDialog(DialogInterface dialog, int which) {
            dialog.cancel();
        }

        @Override
        public void onSetPrivate(int position) {
            new AlertDialog.Builder(activity).setTitle("删除新鲜事")
                    .setMessage("老师和其他家长都将看不到此条新鲜事，确定删除吗？")
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> deletePostWithToast(position, dialog, which))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> dismissDialog(dialog, which))
                    .show();
        }

        /**
         * Calls deletePost, then removes the item at position at response time.
         */
        final void deletePostWithToast(final int position, DialogInterface dialog, int i) {
            showProcessingDialog();
            DDApiClient.getService(activity).deletePost(posts.get(position).remoteId, new Callback() {
                @Override
                public void success(Object o, Response response) {
                    onPostDeleted((JsonObject) o, response);
                }

                public void onPostDeleted(JsonObject jsonObject, Response response) {
                    ToastUtils.show(activity, "删除成功!");
                    posts.remove(posts.get(position));
                    postAdapter.notifyDataSetChanged();
                    dismissProgressDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    error.printStackTrace();
                    showToast("删除失败");
                    dismissProgressDialog();
                }
            });

        }

        void dismissDialog(DialogInterface dialog, int which) {
            dialog.cancel();
        }

        /**
         * Request code 10 must match the case in onActivityResult.
         */
        @Override
        public void onModify(int position) {
            DDPost post = posts.get(position);
            Intent intent = new Intent(activity, EditPostActivity.class);
            intent.putExtra("extras_key_post", post);
            startActivityForResult(intent, 10);
        }

        @Override
        public void onTextLongPress(int position) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setItems(R.array.post_context_menu, (dialog, which) -> copyPostText(position, dialog, which))
                    .show();
        }

        /**
         * Only menu item 0 (copy) is handled; it puts the post body on the clipboard.
         */
        private void copyPostText(int position, DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    DDPost post = posts.get(position);
                    ClipboardManager manager = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                    ClipData data = ClipData.newPlainText("post", post.getPostBody());
                    manager.setPrimaryClip(data);
                    ToastUtils.showRes(activity, R.string.message_post_text_copied);
            }
        }

        /**
         * Turns the post index into a child index among visible rows, e.g. post 5, first visible
         * 3, 2 headers: 5 - (3 - 2) = 4. getChildAt returns null if that row is not on screen.
         */
        private void showCommentInput(final int position, final DDUser replyToUser) {
            int listPosition = position - (mListView.getFirstVisiblePosition() - mListView.getHeaderViewsCount());
            final int bottom = mListView.getChildAt(listPosition).getBottom();
            // Drops any pending listener so only one scroll-and-popup runs.
            if (keyboardLayoutListener != null) {
                DDUtils.removeOnGlobalLayoutListener(mListView, keyboardLayoutListener);
            }

            // One-shot listener: it removes itself on the next layout. If the keyboard is not open
            // by then, no popup appears.
            keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    DDUtils.removeOnGlobalLayoutListener(mListView, this);
                    if (mListView.getRootView().getHeight() - mListView.getHeight() > KEYBOARD_HEIGHT_THRESHOLD) {
                        keyboardShown = true;
                        int listTop = mListView.getHeight();

                        DDUtils.removeOnGlobalLayoutListener(mListView, this);
                        // Scrolls the row's bottom to sit above the popup. Example: bottom 1500,
                        // list height 1000, offset 136, 60dp = 180 px gives 456 px.
                        mListView.smoothScrollBy(bottom - listTop + SCROLL_OFFSET - DDUtils.dpToPx(activity, 60), 200);
                        DDPost post = posts.get(position);
                        showCommentPopup(post, replyToUser);

                        // Paired with the false event posted when the popup is dismissed.
                        EventBus.getInstance().post(new BottomBarVisibilityEvent(true));
                    }
                }
            };
            mListView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Opening the keyboard triggers the layout pass that the listener waits for.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        /**
         * The popup, input and text watcher are built once and reused. The hint and send listener
         * are reset on every show for the current post.
         */
        private void showCommentPopup(DDPost post, DDUser replyToUser) {
            if (commentPopup == null) {
                LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.comments_popupwindows, null);
                commentInput = (EditText) popupView.findViewById(R.id.editText_comments);
                commentInput.setFocusableInTouchMode(true);
                sendButton = (Button) popupView.findViewById(R.id.button_comments_send);
                commentPopup = new PopupWindow(popupView,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

                commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        EventBus.getInstance().post(new BottomBarVisibilityEvent(false));
                    }
                });

                commentInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Send is enabled only when the text has a character other than whitespace
                        // or a newline.
                        boolean disabled = false;
                        if (s.length() == 0
                                || s.toString().trim().length() == 0
                                || s.toString().replace("\n", "").trim().length() == 0) {
                            disabled = true;
                        }

                        sendButton.setEnabled(!disabled);
                    }
                });
            }


            commentInput.setHint(replyToUser != null ? "回复" + replyToUser.getDisplayName() + ":" : "评论");
            Drawable background = DrawableCompat.wrap(commentInput.getBackground());
            DrawableCompat.setTint(background, getResources().getColor(R.color.drawer_text_white));
            commentInput.setBackgroundDrawable(background);

            sendButton.setEnabled(false);

            commentPopup.setAnimationStyle(R.style.AnimationBottomUp);
            commentPopup.setFocusable(true);
            commentPopup.setOutsideTouchable(false);
            commentPopup.setBackgroundDrawable(new ColorDrawable(0));
            commentPopup.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // 显示PopupWindow
            commentPopup.showAtLocation(mListView, Gravity.BOTTOM, 0, 0);
            commentInput.requestFocus();


            // Replaced on each show so it captures the current post and reply target.
            sendButton.setOnClickListener(v -> sendComment(replyToUser, post, v));

        }

        /**
         * The popup closes before the request. On success the comment is appended to the post
         * locally, with no feed reload.
         */
        private void sendComment(DDUser replyToUser, DDPost post, View view) {
            String text = commentInput.getText().toString();
            commentPopup.dismiss();

            Map<String, String> params = new HashMap<String, String>();
            params.put("text", text);
            if (replyToUser != null) {
                params.put("reply_to_user_id", replyToUser.remoteId + "");
                params.put("reply_to_user_role", replyToUser.role);
            }
            if (isTeacher) {
                params.put("as_role", "teacher");
            } else {
                params.put("as_role", "parent");
            }
            DDApiClient.getService(activity).createComment(post.remoteId, params, new Callback() {
                @Override
                public void success(Object o, Response response) {
                    onCommentSent((DDComment) o, response);
                }

                public void onCommentSent(DDComment comment, Response response) {
                    post.comments.add(comment);
                    postAdapter.notifyDataSetChanged();
                }

                @Override
                public void failure(RetrofitError error) {
                    DDUtils.showToast(activity, "添加评论失败");
                }
            });

        }

        /**
         * Opens the student timeline when both class and student are known, else the teacher
         * timeline if the author is a teacher; otherwise nothing.
         */
        private void openTimeline(DDUser user, DDStudent student) {
            Intent intent;
            if (classRecord != null && student != null) {
                intent = new Intent();
                intent.putExtra("extras_key_class", classRecord);
                // Only the student is wrapped with Parcels; the other extras go in directly.
                intent.putExtra("extras_key_student", Parcels.wrap(student));
                intent.setClass(activity, TimelineActivity.class);
                startActivity(intent);
            } else if (user != null && user.isTeacher()) {
                intent = new Intent(activity, TimelineActivity.class);
                intent.putExtra("extras_key_teacher", user);
                intent.putExtra("extras_key_is_teacher", true);
                intent.putExtra("extras_key_class", classRecord);
                startActivity(intent);
            }
        }

        private void likePost(final DDPost post, final View view) {
            DDApiClient.getService(activity).likePost(post.remoteId,
                    DDUserProfile.currentRole(activity), new Callback() {
                        @Override
                        public void success(Object o, Response response) {
                            onLiked((DDLike) o, response);
                        }

                        public void onLiked(DDLike like, Response response) {
                            post.likes.add(like);
                            post.liked = true;
                            post.likeId = like.remoteId;
                            view.setEnabled(true);
                            postAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            view.setEnabled(true);
                            DDUtils.showToast(activity, "点赞失败");
                        }
                    });
        }

        /**
         * Finds the like by the stored likeId. If none matches, remove(null) leaves the list
         * unchanged.
         */
        void unlikePost(final DDPost post, final View view) {
            DDApiClient.getService(activity).deleteLike(post.likeId, new Callback() {
                @Override
                public void success(Object o, Response response) {
                    onUnliked((JsonObject) o, response);
                }

                public void onUnliked(JsonObject json, Response response) {
                    DDLike like = null;
                    for (DDLike l : post.likes) {
                        if (l.remoteId == post.likeId) {
                            like = l;
                            break;
                        }
                    }
                    post.liked = false;
                    post.likes.remove(like);
                    view.setEnabled(true);
                    postAdapter.notifyDataSetChanged();
                }

                @Override
                public void failure(RetrofitError error) {
                    view.setEnabled(true);
                    DDUtils.showToast(activity, "删除失败");
                }
            });
        }

        /**
         * Without a sharedUrl, a share URL is requested first. Cancelling the dialog cancels that
         * future, and onShareResult then sees a CancellationException.
         */
        private void sharePost(DDPost post) {
            // Teachers share without a student, which also skips the avatar fallback.
            DDStudent localStudent = isTeacher ? null : student;
            String shareTitle = getShareTitle(post);
            String shareMessage = getShareMessage(post, localStudent);
            String shareImageUrl = getShareImageUrl(post, localStudent);
            if (post.sharedUrl == null) {
                showProgressDialog();
                com.koushikdutta.async.future.Future<JsonObject> future =
                        DDApiClient.sharePost(activity, post)
                                .setCallback((e, result) -> onShareResult(shareTitle, shareMessage, shareImageUrl, e, result));

                progressDialog.setOnCancelListener(dialog -> cancelFuture(future, dialog));
            } else {
                shareHelper.share(shareTitle, shareMessage, shareImageUrl, post.sharedUrl);
            }
        }

        final void onShareResult(String title, String content, String imageUrl, Exception e, JsonObject result) {
            progressDialog.dismiss();
            Logger.info("Share: " + result);
            if (e == null && result != null && result.has("shared_url")) {
                String url = result.get("shared_url").getAsString();
                shareHelper.share(title, content, imageUrl, url);
            } else if (e instanceof CancellationException) {
                DDUtils.showToast(activity, "取消分享");
            } else {
                DDUtils.showToast(activity, "发送失败,请重试!");
                if (e != null) {
                    e.printStackTrace();
                }
            }
        }

        private void cancelFuture(Future<JsonObject> future, DialogInterface dialog) {
            future.cancel(true);
        }

        private String getShareTitle(DDPost post) {
            if (post.pointRecord == null) {
                return post.getPostBody().toString();
            } else {
                return post.getPointRecordShareTitle();
            }
        }

        private String getShareMessage(DDPost post, DDStudent student) {
            if (post.pointRecord == null) {
                return isTeacher ? "快来看看宝贝们的童趣瞬间吧" : "快来看看" + student.fullName + "的童趣瞬间吧";
            } else {
                return isTeacher ? post.getPointRecordShareMessage() :
                        post.getPointRecordShareMessage(student.remoteId);
            }
        }

        /**
         * Priority: video thumbnail, first photo, sticker icon, then the student avatar (parents
         * only). Returns null if none applies.
         */
        private String getShareImageUrl(DDPost post, DDStudent student) {
            String shareImageUrl = null;
            if (post.video != null) {
                shareImageUrl = post.video.getThumbnailUrl();
            } else if (post.photos != null && post.photos.size() > 0) {
                shareImageUrl = post.photos.get(0).getThumbUrl();
            } else if (post.pointRecord != null && !TextUtils.isEmpty(post.pointRecord.sticker.getStickerIconUrl())) {
                shareImageUrl = post.pointRecord.sticker.getStickerIconUrl();
            } else if (!isTeacher && !TextUtils.isEmpty(student.avatarUrlSmall)) {
                shareImageUrl = AvatarUrls.toFullUrl(student.avatarUrlSmall);
            }
            return shareImageUrl;
        }

        /**
         * A new dialog for each share; it can be cancelled by touch or back to abort.
         */
        private void showProgressDialog() {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.show();
        }
    }

    /**
     * The status is refreshed only while the service is bound. A success action also triggers a
     * refresh and a RefreshEvent after 2 seconds.
     */
    private class PostJobReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (serviceBound) {
                PostJobUploadService.Status currentStatus = PostJobUploadService.currentStatus();
                PostJobUploadService.UploadJobInfo jobInfo = PostJobUploadService.currentUploadInfo();
                updateUploadStatus(currentStatus, jobInfo);
            }
            if (action.equals("com.aldato.dududiary.action_post_job_succeed")) {
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HomeFragment.this.onRefresh();
                        EventBus.getInstance().post(new RefreshEvent(true));
                    }
                }, 2000);
            }
        }
    }

    /**
     * Starts the upload service and listens for its four actions. The receiver is unregistered in
     * onDestroy.
     */
    private void registerUploadReceiver() {
        PostJobUploadService.start(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.aldato.dududiary.action_post_job_succeed");
        filter.addAction("com.aldato.dududiary.action_post_job_failed");
        filter.addAction("com.aldato.dududiary.action_post_job_started");
        filter.addAction("com.aldato.dududiary.action_post_job_updated");
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
    }

    /**
     * The file name is cut to 7 characters plus "...", e.g. "holiday_photo.jpg" becomes
     * "holiday...". Both views are reset first. Statuses not listed stay hidden, and a count of 0
     * hides everything.
     */
    private synchronized void updateUploadStatus(PostJobUploadService.Status currentStatus,
                                                 PostJobUploadService.UploadJobInfo jobInfo) {

        int count = jobInfo.count;
        String fileName = null;
        if (jobInfo.fileName != null) {
            if (jobInfo.fileName.length() > 7) {
                fileName = jobInfo.fileName.substring(0, 7) + "...";
            } else {
                fileName = jobInfo.fileName;
            }
        }

        statusMsgView.setVisibility(View.GONE);
        statusLoadingView.setVisibility(View.GONE);

        switch (currentStatus) {
            case StatusPaused:
                statusMsgView.setVisibility(View.VISIBLE);
                statusMsgView.setText(getString(R.string.post_job_paused, fileName, count));
                break;
            case StatusErrorNetwork:
                statusMsgView.setVisibility(View.VISIBLE);
                statusMsgView.setText(getString(R.string.post_job_no_network, fileName, count));
                break;
            case StatusErrorFailed:
                statusMsgView.setVisibility(View.VISIBLE);
                statusMsgView.setText(getString(R.string.post_job_no_network, fileName, count));
                break;
            case StatusErrorMissingAsset:
                statusMsgView.setVisibility(View.VISIBLE);
                statusMsgView.setText(getString(R.string.post_job_missing_assets, fileName, count));
                break;

            case StatusUploading:
                statusLoadingView.setVisibility(View.VISIBLE);
                statusMsgView.setVisibility(View.VISIBLE);
                statusMsgView.setText(getString(R.string.post_job_uploading, fileName, count));


        }

        if (count == 0) {
            statusMsgView.setVisibility(View.GONE);
            statusLoadingView.setVisibility(View.GONE);
        }

    }

    private PostJobReceiver receiver = new PostJobReceiver();

}
