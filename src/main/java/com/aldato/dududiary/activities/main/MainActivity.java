/*
 * Hosts the main screen: four tab fragments under a bottom bar, a blurred side drawer whose menu
 * depends on the teacher or parent role, a spring-animated publish menu and the update check.
 * onCreate binds views, sets up push, fragments, views and listeners, then starts a data sync. The
 * first sync callback starts a loader, and onLoadFinished fills classRecords or students, hands
 * them to HomeFragment and sets isLoaded, which gates notification handling. Publishing runs
 * through onActivityResult, which chains photo picking, the camera or video recording into
 * NewPostActivity, while update checks hand force-update replies to ForceUpdateCallback.
 */
package com.aldato.dududiary.activities.main;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.FailureCallback;
import com.duanqu.qupai.sdk.android.QupaiService;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.google.common.io.Files;
import com.makeramen.RoundedImageView;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.activities.MyClassInfoActivity;
import com.aldato.dududiary.activities.PhotoGalleryActivity;
import com.aldato.dududiary.activities.account.LoginActivity;
import com.aldato.dududiary.activities.join_class.JoinOrCreateClassActivity;
import com.aldato.dududiary.activities.main.timeline.TimelineActivity;
import com.aldato.dududiary.activities.parent.InviteFamiliesActivity;
import com.aldato.dududiary.activities.parent.ParentAddBabyActivity;
import com.aldato.dududiary.activities.posts.NewPostActivity;
import com.aldato.dududiary.activities.posts.PostJobsListActivity;
import com.aldato.dududiary.activities.stickers.PublishPaperActivity;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.app.bus.EventBus;
import com.aldato.dududiary.app.bus.events.BottomBarVisibilityEvent;
import com.aldato.dududiary.app.bus.events.BusEvent;
import com.aldato.dududiary.app.bus.events.ClassChangedEvent;
import com.aldato.dududiary.app.bus.events.HomeTabEvent;
import com.aldato.dududiary.app.bus.events.NameChangedEvent;
import com.aldato.dududiary.app.bus.events.RefreshEvent;
import com.aldato.dududiary.app.PreferenceStore.AppPreferences;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.models.RecordResult;
import com.aldato.dududiary.network.AvatarUrls;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.provider.ModelLoader;
import com.aldato.dududiary.services.DataSyncController;
import com.aldato.dududiary.services.SyncListener;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.FileUtils2;
import com.aldato.dududiary.utilities.Logger;
import com.aldato.dududiary.utilities.ShareHelper;
import com.aldato.dududiary.utilities.ToastUtils;
import com.aldato.dududiary.utilities.UpdatePromptStore;
import com.aldato.dududiary.utilities.UpdateStore;
import com.aldato.dududiary.views.BlurringView;
import com.aldato.dududiary.views.BottomTabView;
import com.aldato.dududiary.views.PopupHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.parceler.Parcels;

public class MainActivity extends DDActionBarActivity implements LoaderManager.LoaderCallbacks, DrawerLayout.DrawerListener, View.OnClickListener {
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Request codes routed by onActivityResult; each value must be distinct.
     */
    private static final int REQUEST_CAPTURE_IMAGE = 1;
    private static final int REQUEST_PICK_PHOTOS = 5;
    private static final int REQUEST_NEW_POST = 6;
    private static final int REQUEST_RECORD_VIDEO = 7;
    private static final int REQUEST_PUBLISH_PAPER = 9;

    /**
     * Bundle keys for the selected tab index and the pending camera file Uri, kept across activity
     * recreation.
     */
    private static final String SAVED_INDEX_KEY = "save_selected_index";
    private static final String SAVED_FILE_URI_KEY = "save_file_uri";

    // 首页
    public static final int TAB_HOME = 0;
    // 工具
    public static final int TAB_TOOLS = 1;
    // 发现
    public static final int TAB_DISCOVER = 2;
    // 个人中心的下标
    public static final int TAB_ME = 3;

    // 连续点击返回按钮退出的时间间隔
    private static final long EXIT_CONFIRM_INTERVAL = 2000;

    /**
     * Typed references to the tab fragments; the same instances also sit in fragments[] at their
     * TAB_* index.
     */
    private HomeFragment homeFragment;
    private ToolsFragment toolsFragment;
    /**
     * Set only for the parent role, where it takes the TAB_TOOLS slot instead of toolsFragment;
     * onActivityResult treats a non-null value as the parent role.
     */
    private TimelineFragment timelineFragment;
    private DiscoverFragment discoverFragment;
    private MeFragment meFragment;
    /**
     * Package-visible so PushRegisterCallback can read the role and user id from its background
     * thread; initUserAndPush sets it before the push agent is enabled.
     */
    DDUserProfile userProfile;
    /**
     * Non-null once a loader has started; the sync listener checks it, so only the first sync
     * callback starts the loader and dismisses the progress dialog.
     */
    private Loader classLoader;
    private DataSyncController syncController;

    /**
     * Set from BottomBarVisibilityEvent. While it is true, the bottom bar is hidden and Back
     * dismisses the home comment popup instead of counting toward exit.
     */
    private boolean fullscreen;

    private ShareHelper shareManager;
    /**
     * File Uri handed to the camera. It is saved in onSaveInstanceState because the activity may
     * be recreated while the camera app is in front.
     */
    private Uri photoUri;
    private ImageView publishButton;

    private TextView tvPaper;
    private TextView tvVideo;
    private TextView tvPhoto;

    /**
     * Pixel offsets computed from dp the first time the satellite menu is built. At spring value 0
     * (closed) each item is translated by these amounts, and at 1 it sits at its layout position.
     */
    private int paperOffsetX;
    private int paperOffsetY;
    private int videoOffsetY;
    private int photoOffsetX;
    private int photoOffsetY;

    /**
     * True between openSatellite and closeSatellite. It decides what a publish button tap does and
     * makes Back close the menu.
     */
    private boolean satelliteOpen;
    private View satelliteView;
    private PopupWindow satellitePopup;

    @Bind(R.id.back_content)
    View mBlurringContent;
    @Bind(R.id.blurring_view)
    BlurringView mBlurringView;
    @Bind(R.id.img_btn_plus)
    ImageView mBtnPlus;
    @Bind(android.R.id.content)
    View mContentView;
    @Bind(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @Bind(R.id.fl_nav)
    FrameLayout mFlNav;
    @Bind(R.id.img_avatar)
    RoundedImageView mImgAvatar;
    @Bind(R.id.ll_bottom_bar)
    LinearLayout mLlBottomBar;
    @Bind(R.id.sidebar_menu)
    ViewStub mSidebarMenuStub;
    @Bind(R.id.tab_discover)
    BottomTabView mTabDiscover;
    @Bind(R.id.tab_home)
    BottomTabView mTabHome;
    @Bind(R.id.tab_me)
    BottomTabView mTabMe;
    @Bind(R.id.tab_tools)
    BottomTabView mTabTools;
    @Bind(R.id.tv_avatar_text)
    TextView mTvAvatarText;
    @Bind(R.id.tv_bar_name)
    TextView mTvBarName;
    @Bind(R.id.tv_class_name)
    TextView mTvClassName;
    @Bind(R.id.tv_school_name)
    TextView mTvSchoolName;

    private View sidebarMenu;
    private View switchClassView;
    private View addClassView;
    private View inviteFamilyView;
    private View switchBabyView;
    private View viewClassView;

    private int selectedTab;
    private long lastBackPressTime = 0;

    /**
     * Indexed by the TAB_* constants; both arrays must be filled before selectTab or the restore
     * transaction in initFragments runs.
     */
    private Fragment[] fragments = new Fragment[4];
    private BottomTabView[] tabs = new BottomTabView[4];

    /**
     * Shared by SwitchClassAdapter and the notification lookup. The loader results clear and
     * refill these lists; for parents, classRecords is built from each child's class.
     */
    private ArrayList<DDClassRecord> classRecords = new ArrayList<DDClassRecord>();
    private ArrayList<DDStudent> students = new ArrayList<DDStudent>();
    private MenuClickListener menuListener = new MenuClickListener();
    /**
     * Becomes true once a non-empty class or child list has loaded; handleNotification returns
     * early until then.
     */
    private boolean isLoaded = false;

    public static final int LOADER_CLASSES = 1001;
    public static final int LOADER_STUDENTS = 1002;

    private ArrayList<View> satelliteItems = new ArrayList<View>();
    /**
     * Index of the satellite item the user tapped, or -1; that item gets the grow-and-fade exit
     * animation instead of the collapse.
     */
    private int pressedSatelliteIndex = -1;
    /**
     * One spring drives all three satellite items, with 1 meaning open and 0 closed; tension 88
     * and friction 8 set its stiffness and damping.
     */
    private final Spring satelliteSpring = SpringSystem.create()
            .createSpring()
            .setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(88, 8));
    /**
     * Taken from the launching intent's notification extra, and cleared once handleNotification
     * gets past its session and loading checks.
     */
    private boolean hasNotification = false;
    /**
     * Tab to switch to on the next onResume, or -1; HomeTabEvent sets it so the switch happens
     * while the activity is in front.
     */
    private int pendingTabIndex = -1;

    /**
     * Adapter for the switch popup grid. For teachers it has one cell per class; for parents it
     * has one cell per child plus a trailing "add baby" cell, with isTeacher choosing between the
     * two.
     */
    public class SwitchClassAdapter extends BaseAdapter {

        private boolean showClasses;

        public SwitchClassAdapter(boolean showClasses) {
            this.showClasses = showClasses;
        }

        @Override
        public int getCount() {
            // Parents get one extra cell: 3 children give a count of 4, and position 3 is the add
            // cell.
            return isTeacher ? classRecords.size() : students.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return isTeacher ? classRecords.get(i) : students.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Holder of the row most recently bound; getView reassigns it on every call.
         */
        private ViewHolder holder;

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            // Standard row recycling: a new row inflates the layout and stores its holder in the
            // tag, and a recycled row reads the holder back.
            if (convertView == null) {
                convertView = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_switch_class, viewGroup, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (isTeacher) {
                DDClassRecord record = classRecords.get(i);
                String className = record.name;
                // Shows the first character of the class name over the image, e.g. "Sunflower"
                // shows "S"; an empty name would throw StringIndexOutOfBoundsException.
                holder.mTvImgName.setText(className.substring(0, 1));
                holder.mTvName.setText(className);

                // The class is compared by remoteId with the session's current class to pick the
                // selected or plain background.
                int placeholder = (record.remoteId == AppSession.getCurrentClass(MainActivity.this).remoteId) ?
                        R.drawable.bg_class_selected : R.drawable.bg_class_no_selected;
                Picasso.with(MainActivity.this).load(placeholder).fit().into(holder.mImg);

            } else {

                // The last position is the add-baby cell, with a square image showing the add
                // logo.
                if (i == getCount() - 1) {
                    holder.mTvName.setText("添加宝贝");
                    holder.mImg.setOval(false);
                    holder.mImg.setImageResource(R.drawable.add_baby_logo);
                } else {
                    holder.mImg.setOval(true);
                    DDStudent student = students.get(i);
                    // The current child gets a 2-pixel orange border and orange name, and the
                    // others get no border and grey text; both branches set these because a
                    // recycled row keeps its previous values.
                    if (student.remoteId == AppSession.getCurrentStudent(MainActivity.this).remoteId) {
                        holder.mImg.setBorderWidth(2);
                        holder.mImg.setBorderColor(getResources().getColor(R.color.ddorange));
                        holder.mTvName.setTextColor(Color.parseColor("#FD705A"));
                    } else {
                        holder.mImg.setBorderWidth(0);
                        holder.mTvName.setTextColor(Color.parseColor("#5A5A5A"));
                    }

                    // Only children with a small avatar URL get an image load, and Picasso shows
                    // the placeholder until it arrives.
                    if (student.avatarUrlSmall != null) {
                        Picasso.with(MainActivity.this)
                                .load(AvatarUrls.getFullUrl(student.avatarUrlSmall))
                                .placeholder(R.drawable.post_image_placeholder)
                                .fit()
                                .into(holder.mImg);
                    }
                    holder.mTvName.setText(student.fullName);
                }
            }

            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.img)
            RoundedImageView mImg;
            @Bind(R.id.tv_img_name)
            TextView mTvImgName;
            @Bind(R.id.tv_name)
            TextView mTvName;

            /**
             * ButterKnife.bind fills the three fields from the row view through the matching
             * ViewHolder binder.
             */
            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Starts the class or child loader on the first sync callback: onClassesSynced serves teachers
     * and onChildrenSynced serves parents, matching the sync chosen in startSync. The sync status
     * is not checked, so the loader starts even after a failed sync.
     */
    private SyncListener syncListener = new SyncListener() {
        @Override
        public void onClassesSynced(DataSyncController.SyncStatus status, int count) {
            // The null check makes this run once; later class-sync callbacks do nothing here.
            if (classLoader == null) {
                classLoader = getLoaderManager().initLoader(isTeacher ? LOADER_CLASSES : LOADER_STUDENTS, null, MainActivity.this);
                dismissProgress();
            }
        }

        @Override
        public void onStudentsSynced(int i, DataSyncController.SyncStatus status, int count) {
        }

        @Override
        public void onChildrenSynced(DataSyncController.SyncStatus status, int count) {
            // 家长端异步加载
            if (classLoader == null) {
                classLoader = getLoaderManager().initLoader(isTeacher ? LOADER_CLASSES : LOADER_STUDENTS, null, MainActivity.this);
                dismissProgress();
            }
        }
    };

    /**
     * Handles the side-menu items and the avatar. Items that open another screen close the drawer
     * first and post the launch 250 ms later, letting the drawer close before the new activity
     * appears. The switch items open their popup without closing the drawer.
     */
    class MenuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_avatar:
                    if (isTeacher) {
                        mDrawerLayout.closeDrawer(Gravity.START);
                        mDrawerLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                openMyClassInfo();
                            }
                        }, 250);
                    } else {
                        mDrawerLayout.closeDrawer(Gravity.START);
                        mDrawerLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                openTimeline();
                            }
                        }, 250);
                    }
                    break;
                case R.id.menu_invite_family:
                    mDrawerLayout.closeDrawer(Gravity.START);
                    mDrawerLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openInviteFamilies();
                        }
                    }, 250);
                    break;
                case R.id.menu_switch_baby:
                    showSwitchPopup(false);
                    break;
                case R.id.menu_view_class:
                    // View class info launches at once, without the 250 ms delay the other items
                    // use.
                    mDrawerLayout.closeDrawer(Gravity.START);
                    openClassInfo();
                    break;
                case R.id.menu_switch_class:
                    showSwitchPopup(true);
                    break;
                case R.id.menu_add_class:
                    mDrawerLayout.closeDrawer(Gravity.START);
                    mDrawerLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openJoinClass();
                        }
                    }, 250);
                    break;
            }
        }

        /**
         * Shows a no_class toast when no current class is set; the student extra is added only
         * when a current child exists.
         */
        final void openMyClassInfo() {
            DDClassRecord record = AppSession.getCurrentClass(MainActivity.this);
            if (record == null) {
                DDUtils.showToast(MainActivity.this, R.string.no_class);
            } else {
                Intent intent = new Intent(MainActivity.this, MyClassInfoActivity.class);
                intent.putExtra("extras_key_class", record);
                DDStudent student = AppSession.getCurrentStudent(MainActivity.this);
                if (student != null) {
                    intent.putExtra("extras_key_student", student);
                }
                startActivity(intent);
            }
        }

        /**
         * Does nothing when either the child or the class is missing. The child is wrapped with
         * Parcels, while the class is put in directly.
         */
        final void openTimeline() {
            DDStudent student = AppSession.getCurrentStudent(MainActivity.this);
            DDClassRecord record = AppSession.getCurrentClass(MainActivity.this);

            if (student != null && record != null) {
                Intent intent = new Intent();
                intent.putExtra("extras_key_class", record);
                intent.putExtra("extras_key_student", Parcels.wrap(AppSession.getCurrentStudent(MainActivity.this)));
                intent.setClass(MainActivity.this, TimelineActivity.class);
                startActivity(intent);
            }
        }

        final void openJoinClass() {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, JoinOrCreateClassActivity.class);
            // Reads userProfile, so initUserAndPush must have run first.
            intent.putExtra("extras_current_is_parent", userProfile.isParent());
            startActivity(intent);
        }

        final void openInviteFamilies() {
            Intent intent = new Intent(MainActivity.this, InviteFamiliesActivity.class);
            intent.putExtra("extras_key_current_student", AppSession.getCurrentStudent(MainActivity.this));
            startActivity(intent);
        }
    }

    /**
     * Shows the progress dialog that the sync listener dismisses when it starts the loader.
     * Teachers sync classes and parents sync children, matching the two listener callbacks.
     */
    private void startSync() {
        showProgressDialog("努力加载中...");
        if (isTeacher) {
            syncController.syncClasses();
        } else {
            syncController.syncParentChildren();
        }
    }

    /**
     * Routes a notification to its class or child. Without a session token or user, it opens login
     * and stops. Before the lists load, it returns early and leaves hasNotification set, so
     * onLoadFinished or onStudentsLoaded calls it again with the activity's intent.
     */
    private void handleNotification(Intent intent) {

        if (AppPreferences.getSessionToken(this) == null || AppPreferences.getSessionUser(this) == null) {
            hasNotification = false;
            Intent i = new Intent();
            i.setClass(MainActivity.this, LoginActivity.class);
            startActivity(i);
            return;
        }

        // Until the lists are loaded the lookup waits; onLoadFinished calls this again.
        if (!isLoaded) {
            return;
        }
        hasNotification = false;

        // A missing extra gives -1, which matches only a record whose remoteId is -1.
        int classId = intent.getIntExtra("extras_key_notif_extra_class_id", -1);
        int studentId = intent.getIntExtra("extras_key_notif_extra_student_id", -1);

        DDClassRecord record = null;
        DDStudent student = null;

        // The class lookup runs for both roles, but only the teacher branch uses its result.
        for (DDClassRecord r : classRecords) {
            if (r.remoteId == classId) {
                record = r;
                break;
            }
        }

        // Teachers only switch class; an unknown id leaves the home screen as it is.
        if (isTeacher) {
            if (record != null) {
                homeFragment.onClassRecordSelected(record);
            }
            return;
        }

        // Parents select the child by id, e.g. studentId 12 picks the loaded child whose remoteId
        // is 12.
        for (DDStudent s : students) {
            if (s.remoteId == studentId) {
                student = s;
                break;
            }
        }

        if (student != null) {
            homeFragment.onStudentSelected(student);
        }
    }

    /**
     * Must run before initFragments, setupViews and bindListeners, which all branch on isTeacher.
     */
    private void initUserAndPush() {
        userProfile = DDUserProfile.getCurrentUserProfile(this);
        // this build always takes the teacher branch
        isTeacher = "teacher".equals("teacher");

        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        // The register callback reads userProfile on a background thread, so userProfile is
        // assigned above before enable is called.
        mPushAgent.enable(new PushRegisterCallback(this, mPushAgent));
    }

    /**
     * Order matters. Views are bound before bus registration so subscribers can touch them, the
     * role is known before fragments and views are built, and bindListeners adds the sync listener
     * before startSync runs. At this point isLoaded is still false, so a notification is handled
     * only after the loader finishes, unless there is no session and login opens.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        EventBus.getInstance().register(this);

        // Restores the camera file Uri so that a capture result arriving after recreation can
        // still find the photo.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(SAVED_FILE_URI_KEY)) {
                photoUri = savedInstanceState.getParcelable(SAVED_FILE_URI_KEY);
            }
        }

        initUserAndPush();

        initFragments(savedInstanceState);
        setupViews();
        bindListeners();

        hasNotification = getIntent().getBooleanExtra("extras_key_notif_received", false);
        if (hasNotification) {
            handleNotification(getIntent());
        }
        startSync();
        checkUpdate();
        shareManager = new ShareHelper(this);
    }

    /**
     * Inflates the role's side menu from the stub and keeps its item views. The views of the other
     * role stay null, so bindListeners and onClassChangedEvent must branch the same way.
     */
    private void setupViews() {
        if (isTeacher) {
            mSidebarMenuStub.setLayoutResource(R.layout.teacher_app_side_menu);
            sidebarMenu = mSidebarMenuStub.inflate();
            switchClassView = sidebarMenu.findViewById(R.id.menu_switch_class);
            addClassView = sidebarMenu.findViewById(R.id.menu_add_class);
        } else {
            mSidebarMenuStub.setLayoutResource(R.layout.parent_app_side_menu);
            sidebarMenu = mSidebarMenuStub.inflate();
            inviteFamilyView = sidebarMenu.findViewById(R.id.menu_invite_family);
            switchBabyView = sidebarMenu.findViewById(R.id.menu_switch_baby);
            viewClassView = sidebarMenu.findViewById(R.id.menu_view_class);
        }

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        toggle.syncState();

        // The blurring view redraws back_content, and onDrawerSlide passes it the slide offset.
        mBlurringView.setBlurredView(mBlurringContent);
        mDrawerLayout.setDrawerListener(this);

        mTabHome.setText(R.string.ImageButton_classes);
        mTabHome.setIcon(R.drawable.main_home, R.drawable.main_home_p);
        tabs[TAB_HOME] = mTabHome;

        // The second tab is tools for teachers and time for parents, matching the fragment
        // initFragments puts at TAB_TOOLS.
        if (isTeacher) {
            mTabTools.setText(R.string.tools);
            mTabTools.setIcon(R.drawable.main_tools, R.drawable.main_tools_p);
        } else {
            mTabTools.setText(R.string.time);
            mTabTools.setIcon(R.drawable.main_timeline, R.drawable.main_timeline_p);
        }
        tabs[TAB_TOOLS] = mTabTools;

        mTabDiscover.setText(R.string.discover);
        mTabDiscover.setIcon(R.drawable.main_discover, R.drawable.main_discover_p);
        tabs[TAB_DISCOVER] = mTabDiscover;

        mTabMe.setText(R.string.me);
        mTabMe.setIcon(R.drawable.main_me, R.drawable.main_me_p);
        tabs[TAB_ME] = mTabMe;

        // selectedTab is 0 on a fresh start, or the index restored earlier in initFragments.
        tabs[selectedTab].setSelected(true);

        if (!isTeacher) {
            mTvSchoolName.setVisibility(View.VISIBLE);
            mTvClassName.setVisibility(View.INVISIBLE);

            // View class is hidden while the parent has no current class, with INVISIBLE keeping
            // its space; onClassChangedEvent updates it later.
            if (AppSession.getCurrentClass(this) == null) {
                viewClassView.setVisibility(View.INVISIBLE);
            } else {
                viewClassView.setVisibility(View.VISIBLE);
            }
            // bindListeners later replaces this listener with menuListener, which handles
            // menu_view_class.
            viewClassView.setOnClickListener(this);
        }
    }

    /**
     * Tabs and the plus button go to the activity's onClick, while menu items and the avatar go to
     * menuListener.
     */
    private void bindListeners() {
        mBtnPlus.setOnClickListener(this);
        mTabHome.setOnClickListener(this);
        mTabTools.setOnClickListener(this);
        mTabDiscover.setOnClickListener(this);
        mTabMe.setOnClickListener(this);

        if (isTeacher) {
            switchClassView.setOnClickListener(menuListener);
            addClassView.setOnClickListener(menuListener);
        } else {
            inviteFamilyView.setOnClickListener(menuListener);
            switchBabyView.setOnClickListener(menuListener);
            viewClassView.setOnClickListener(menuListener);
        }
        mImgAvatar.setOnClickListener(menuListener);

        // The sync listener is added here, before startSync in onCreate, so it receives the first
        // sync callback; onDestroy removes it.
        syncController = DataSyncController.getInstance(this);
        syncController.addListener(syncListener);
        // The spring listener is added once, and showSatelliteMenu reuses the same spring each
        // time.
        satelliteSpring.addListener(new SatelliteSpringListener());
    }

    /**
     * On a fresh start, creates all four fragments and adds them in one transaction with only home
     * shown. After recreation the fragment manager already holds them, so they are found by type
     * and put back into their tab slots, and then only the restored tab is shown.
     */
    private void initFragments(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            homeFragment = HomeFragment.newInstance(HomeFragment.TYPE_TEACHER);
            fragments[TAB_HOME] = homeFragment;

            if (isTeacher) {
                toolsFragment = ToolsFragment.newInstance();
                fragments[TAB_TOOLS] = toolsFragment;
            } else {
                timelineFragment = TimelineFragment.newInstance();
                fragments[TAB_TOOLS] = timelineFragment;
            }

            discoverFragment = DiscoverFragment.newInstance();
            fragments[TAB_DISCOVER] = discoverFragment;

            meFragment = MeFragment.newInstance();
            fragments[TAB_ME] = meFragment;

            // All four are added up front and switched with show and hide, so each keeps its state
            // across tab changes.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, homeFragment)
                    .add(R.id.fl_container, fragments[TAB_TOOLS])
                    .add(R.id.fl_container, discoverFragment)
                    .add(R.id.fl_container, meFragment)
                    .hide(fragments[TAB_TOOLS])
                    .hide(discoverFragment).hide(meFragment).show(homeFragment).commit();
        } else {
            // 恢复保存好的fragment
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            Logger.debug(TAG, "save---> fragment size: " + fragmentList.size() + "---- fragment list: " + fragmentList);

            // 恢复当前选中的index
            selectedTab = savedInstanceState.getInt(SAVED_INDEX_KEY);

            for (Fragment fragment : fragmentList) {
                if (fragment instanceof HomeFragment) {
                    homeFragment = (HomeFragment) fragment;
                    fragments[TAB_HOME] = homeFragment;
                } else if (fragment instanceof ToolsFragment) {
                    toolsFragment = (ToolsFragment) fragment;
                    fragments[TAB_TOOLS] = toolsFragment;
                } else if (fragment instanceof DiscoverFragment) {
                    discoverFragment = (DiscoverFragment) fragment;
                    fragments[TAB_DISCOVER] = discoverFragment;
                } else if (fragment instanceof MeFragment) {
                    meFragment = (MeFragment) fragment;
                    fragments[TAB_ME] = meFragment;
                    // The loop stops at the first MeFragment, so fragments after it in the list
                    // are not examined.
                    break;
                } else if (fragment instanceof TimelineFragment) {
                    timelineFragment = (TimelineFragment) fragment;
                    fragments[TAB_TOOLS] = timelineFragment;
                }
            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Shows the restored tab and hides the other three, e.g. selectedTab 2 shows only
            // discover.
            for (int i = 0; i < fragments.length; i++) {
                if (i == selectedTab) {
                    transaction.show(fragments[i]);
                } else {
                    transaction.hide(fragments[i]);
                }
            }
            transaction.commit();
        }
    }

    // 打开左侧菜单选择类
    private void showSwitchPopup(boolean isClass) {
        // Builds a new grid popup on every call, 300 dp tall and sliding up from the bottom; for a
        // child switch the title becomes the "switch baby" text.
        View view = getLayoutInflater().inflate(R.layout.pop_add_class_baby, null);
        GridView gridView = (GridView) view.findViewById(R.id.grid);

        if (!isClass) {
            TextView textView = (TextView) view.findViewById(R.id.tv_switch_class);
            textView.setText("切换宝贝");
        }

        final SwitchClassAdapter adapter = new SwitchClassAdapter(isClass);
        gridView.setAdapter(adapter);

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                DDUtils.dpToPx(this, 300f));

        popupWindow.setAnimationStyle(R.style.AnimationBottomUp);
        // Focusable so the popup takes touches and key events while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);

        // 点击班级切换或者宝贝切换处理
        gridView.setOnItemClickListener((parent, itemView, position, id) ->
                onSwitchItemClicked(adapter, popupWindow, parent, itemView, position, id));

        PopupHelper helper = new PopupHelper(this, popupWindow);
        helper.show(Gravity.BOTTOM, 0, 0);
    }

    /**
     * A tap on the class or child that is already current does nothing but close the popup.
     * Otherwise the drawer closes and the selection runs 250 ms later. For parents, the last cell
     * opens ParentAddBabyActivity. The popup is dismissed in every case.
     */
    final void onSwitchItemClicked(SwitchClassAdapter adapter, PopupWindow popupWindow, AdapterView<?> adapterView,
                                   View view, int i, long l) {
        if (isTeacher) {
            // Compared by remoteId, so an equal class loaded as a different object still counts as
            // current.
            if (classRecords.get(i).remoteId != AppSession.getCurrentClass(this).remoteId) {
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                }
                // Posted after 250 ms, the same delay the side menu uses, so the drawer finishes
                // closing before the home screen switches.
                mDrawerLayout.postDelayed(() -> selectClassAt(i), 250);
            }
        } else {
            if (i == adapter.getCount() - 1) { // 添加宝贝
                startActivity(new Intent(this, ParentAddBabyActivity.class));
            } else if (students.get(i).remoteId != AppSession.getCurrentStudent(this).remoteId) {
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                }

                mDrawerLayout.postDelayed(() -> selectStudentAt(i), 250);
            }
        }
        popupWindow.dismiss();
    }

    final void selectClassAt(int i) {
        homeFragment.onClassRecordSelected(classRecords.get(i));
    }

    /**
     * Clears the class and school labels for the new child; onUserNameChanged fills them again
     * from the current class.
     */
    final void selectStudentAt(int i) {
        mTvSchoolName.setText("");
        mTvClassName.setText("");
        mTvClassName.setVisibility(View.INVISIBLE);
        homeFragment.onStudentSelected(students.get(i));
        //切换宝贝后,更新小时光信息
        if (timelineFragment != null && !timelineFragment.isHidden()) {
            timelineFragment.onLazyVisible();
        }
    }

    @Override
    public void onDrawerSlide(View view, float offset) {
        // The drawer's slide fraction, from 0 closed to 1 fully open, is passed to the blurring
        // view.
        mBlurringView.setOffsetPercentage(offset);
    }

    @Override
    public void onDrawerOpened(View view) {
    }

    @Override
    public void onDrawerClosed(View view) {
    }

    @Override
    public void onDrawerStateChanged(int status) {
    }

    /**
     * Puts the current class even when it is null; the menu item that calls this is hidden in that
     * case by setupViews and onClassChangedEvent.
     */
    private void openClassInfo() {
        Intent intent = new Intent(this, MyClassInfoActivity.class);
        intent.putExtra("extras_key_class", AppSession.getCurrentClass(this));
        DDStudent student = AppSession.getCurrentStudent(this);
        if (student != null) {
            intent.putExtra("extras_key_student", student);
        }
        startActivity(intent);
    }

    // satellite menu
    private void showSatelliteMenu() {
        // The popup and its views are built once and reused; later calls only reset the dim
        // background and show it again.
        if (satellitePopup == null) {
            satelliteView = LayoutInflater.from(this).inflate(R.layout.pop_satellite_menu, null);
            publishButton = (ImageView) satelliteView.findViewById(R.id.img_btn_publish);
            tvPaper = (TextView) satelliteView.findViewById(R.id.tv_btn_paper);
            tvVideo = (TextView) satelliteView.findViewById(R.id.tv_btn_video);
            tvPhoto = (TextView) satelliteView.findViewById(R.id.tv_btn_photo);

            tvPaper.setOnClickListener(this);
            tvVideo.setOnClickListener(this);
            tvPhoto.setOnClickListener(this);

            // List order must match the spring listener's indexes, 0 paper, 1 video and 2 photo,
            // which are the same values onClick writes to pressedSatelliteIndex.
            satelliteItems.add(tvPaper);
            satelliteItems.add(tvVideo);
            satelliteItems.add(tvPhoto);

            // Tapping the dim backdrop outside the items closes the menu.
            satelliteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeSatellite();
                }
            });

            publishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!satelliteOpen) {
                        openSatellite();
                    } else {
                        closeSatellite();
                    }
                }
            });

            satellitePopup = new PopupWindow(satelliteView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            satellitePopup.setOutsideTouchable(false);
            satellitePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Closed-state offsets: paper sits 80 dp right and 72 dp down, video 122 dp down, and
            // photo 80 dp left and 72 dp down.
            paperOffsetX = DDUtils.dpToPx(this, 80);
            paperOffsetY = DDUtils.dpToPx(this, 72);
            videoOffsetY = DDUtils.dpToPx(this, 122);
            photoOffsetX = -paperOffsetX;
            photoOffsetY = paperOffsetY;
        }

        // #C0000000 is black at alpha 0xC0 (192 of 255), which dims the screen; closeSatellite
        // clears it to full transparency.
        satelliteView.setBackgroundColor(Color.parseColor("#C0000000"));
        satellitePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        // The programmatic click opens the items, because satelliteOpen is false whenever the menu
        // is shown from the plus button.
        publishButton.performClick();
    }

    /**
     * Maps the spring value (0 closed, 1 open) onto each item's translation, scale and alpha.
     * Items that were not pressed slide between their offset and their layout position while
     * growing from 0.1 to full size and opacity. The pressed item instead rises and grows up to
     * five times as it fades out while the spring falls.
     */
    private class SatelliteSpringListener extends SimpleSpringListener {

        @Override
        public void onSpringUpdate(Spring spring) {
            // Expects all three items in satelliteItems; showSatelliteMenu adds them before its
            // first performClick starts the spring.
            for (int i = 0; i < 3; i++) {
                View view = satelliteItems.get(i);
                if (pressedSatelliteIndex == i) {
                    // At 1 the pressed item is in place at scale 1; toward 0 it rises by up to
                    // videoOffsetY and scales toward 5, e.g. at 0.5 it is halfway up at scale 3
                    // with alpha 0.5.
                    view.setTranslationY((float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0, 1, -videoOffsetY, 0));
                    float scale = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0, 1, 5, 1);
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setAlpha((float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0, 1, 0, 1));

                    // The value is exactly 0 once the spring settles there. The pressed item is
                    // then hidden at scale 0 and reset in position and opacity, and the index is
                    // cleared so the next opening treats it like the others.
                    if (spring.getCurrentValue() == 0) {
                        pressedSatelliteIndex = -1;
                        view.setTranslationY(paperOffsetY);
                        view.setScaleX(0);
                        view.setScaleY(0);
                        view.setAlpha(1);
                    }
                } else {
                    if (i == 0) {
                        float x = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0, 1, paperOffsetX, 0);
                        float y = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0, 1, paperOffsetY, 0);
                        view.setTranslationX(x);
                        view.setTranslationY(y);
                    } else if (i == 1) {
                        float y = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0, 1, videoOffsetY, 0);
                        view.setTranslationY(y);
                    } else {
                        float x = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0, 1, photoOffsetX, 0);
                        float y = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0, 1, photoOffsetY, 0);
                        view.setTranslationX(x);
                        view.setTranslationY(y);

                    }
                    // Non-pressed items shrink and fade only to 0.1, never to 0, e.g. at 0.5 both
                    // alpha and scale are 0.55.
                    view.setAlpha((float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0, 1, 0.1, 1));
                    float scale = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0, 1, 0.1, 1);
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
            }
        }

        @Override
        public void onSpringAtRest(Spring spring) {
            // mContentView is disabled for the length of each animation, from activation until the
            // spring rests.
            mContentView.setEnabled(true);
        }

        @Override
        public void onSpringActivate(Spring spring) {
            mContentView.setEnabled(false);
        }


    }

    /**
     * The 225-degree button rotation and the spring toward 1 run together.
     */
    private void openSatellite() {
        ObjectAnimator.ofFloat(publishButton, "rotation", 0, 225).setDuration(200).start();
        satelliteSpring.setEndValue(1);
        satelliteOpen = true;
    }

    /**
     * Drops the dim at once, starts the collapse and dismisses the popup 300 ms later, after the
     * 200 ms button rotation has finished.
     */
    private void closeSatellite() {
        satelliteView.setBackgroundColor(Color.parseColor("#00000000"));
        ObjectAnimator.ofFloat(publishButton, "rotation", 225, 0).setDuration(200).start();
        satelliteSpring.setEndValue(0);
        satelliteOpen = false;
        publishButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                satellitePopup.dismiss();
            }
        }, 300);
    }

    /**
     * Routes the plus button, the four tabs and the three satellite items. Each item first checks
     * for a current class; without one it closes the menu and shows a toast. Otherwise it marks
     * itself as pressed before closing, so the spring listener plays its exit animation, and
     * starts its screen 100 ms later.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_plus:
                showSatelliteMenu();
                break;
            case R.id.tab_home:
                selectTab(TAB_HOME);
                break;
            case R.id.tv_btn_video:
                // 判断是否加入了班级,如果没有,提示
                if (AppSession.getCurrentClass(this) == null) {
                    closeSatellite();
                    ToastUtils.show(this, "您的宝贝需要先加入班级!");
                }else{
                    // Set before closeSatellite so the first spring update already animates this
                    // item as pressed.
                    pressedSatelliteIndex = 1;
                    closeSatellite();
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recordVideo();
                            overridePendingTransition(R.anim.slide_up, android.R.anim.fade_out);
                        }
                    }, 100);
                }
                break;
            case R.id.tab_tools:
                selectTab(TAB_TOOLS);
                break;
            case R.id.tv_btn_paper:
                // 判断是否加入了班级,如果没有,提示
                if (AppSession.getCurrentClass(this) == null) {
                    closeSatellite();
                    ToastUtils.show(this, "您的宝贝需要先加入班级!");
                } else {
                    pressedSatelliteIndex = 0;
                    closeSatellite();
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(MainActivity.this, PublishPaperActivity.class);
                            startActivityForResult(intent, REQUEST_PUBLISH_PAPER);
                        }
                    }, 100);
                }
                break;
            case R.id.tv_btn_photo:
                // 判断是否加入了班级,如果没有,提示
                if (AppSession.getCurrentClass(this) == null) {
                    closeSatellite();
                    ToastUtils.show(this, "您的宝贝需要先加入班级!");
                } else {
                    pressedSatelliteIndex = 2;
                    closeSatellite();
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(MainActivity.this, PhotoGalleryActivity.class);
                            intent.putExtra("extras_key_class", AppSession.getCurrentClass(MainActivity.this));
                            startActivityForResult(intent, REQUEST_PICK_PHOTOS);
                            overridePendingTransition(R.anim.slide_up, android.R.anim.fade_out);
                        }
                    }, 100);
                }
                break;
            case R.id.tab_discover:
                selectTab(TAB_DISCOVER);
                break;
            case R.id.tab_me:
                selectTab(TAB_ME);
                break;
        }
    }

    private void recordVideo() {
        // The guide flag is passed to the recorder and then set to false, so later recordings pass
        // false.
        Boolean turnOnMuti = AppPreferences.getVideoGuideFlag(this);
        AlibabaSDK.getService(QupaiService.class)
                .showRecordPage(MainActivity.this, REQUEST_RECORD_VIDEO, turnOnMuti, new FailureCallback() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // Recorder start-up failures are shown as a long toast with the message
                        // and the error code.
                        Toast.makeText(MainActivity.this, "视频组件初始化失败:" + msg + ",错误代码:" + errorCode,
                                Toast.LENGTH_LONG).show();
                    }
                });
        AppPreferences.setVideoGuideFlag(this, false);
    }

    /**
     * Shows the new fragment, hides the old one and moves the selected state between tabs;
     * selecting the current tab does nothing. selectedTab is updated last because the hide and
     * deselect steps still need the old index.
     */
    private void selectTab(int index) {
        if (index != selectedTab) {
            getSupportFragmentManager().beginTransaction()
                    .show(fragments[index])
                    .hide(fragments[selectedTab])
                    .commit();
            tabs[index].setSelected(true);
            tabs[selectedTab].setSelected(false);
            selectedTab = index;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The values saved here are read back by onCreate and initFragments after recreation.
        super.onSaveInstanceState(outState);
        // 存放当前选中的index
        outState.putInt(SAVED_INDEX_KEY, selectedTab);
        if (photoUri != null) {
            outState.putParcelable(SAVED_FILE_URI_KEY, photoUri);
        }
    }

    @Subscribe
    public void onBottomBarVisibilityChanged(BottomBarVisibilityEvent event) {
        // INVISIBLE rather than GONE keeps the bar's space in the layout.
        fullscreen = event.isFullscreen();
        if (fullscreen) {
            mLlBottomBar.setVisibility(View.INVISIBLE);
        } else {
            mLlBottomBar.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onOpenDrawerRequested(BusEvent event) {
        // Opens only if the drawer is closed; invalidating first makes the blurring view redraw
        // its copy of the content.
        if (!mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mBlurringView.invalidate();
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * Teachers get the first letter of the name on the avatar. Parents get the current child's
     * avatar with a placeholder chosen by the user's gender, plus class and school labels when a
     * class is set.
     */
    @Subscribe
    public void onUserNameChanged(NameChangedEvent event) {
        if (isTeacher) {
            mTvAvatarText.setText(event.getName().substring(0, 1));
        } else {

            DDStudent student = AppSession.getCurrentStudent(this);
            if (student != null && student.avatarUrlSmall != null) {
                Picasso.with(this)
                        .load(AvatarUrls.getFullUrl(student.avatarUrlSmall))
                        .placeholder(userProfile.isMale() ? R.drawable.father_avatar_placeholder :
                                R.drawable.girl_avatar_placeholder)
                        .fit()
                        .into(mImgAvatar);
            }

            DDClassRecord record = AppSession.getCurrentClass(this);
            if (record != null) {
                mTvClassName.setVisibility(View.VISIBLE);
                mTvClassName.setText(record.name);
                mTvSchoolName.setText(record.schoolName);
            }
        }
        mTvBarName.setText(event.getName());
    }

    @Subscribe
    public void onClassChangedEvent(ClassChangedEvent event) {
        // viewClassView exists only for parents, so teachers skip the visibility update.
        if (viewClassView != null) {
            if (AppSession.getCurrentClass(this) == null) {
                viewClassView.setVisibility(View.INVISIBLE);
            } else {
                viewClassView.setVisibility(View.VISIBLE);
            }
        }

        mTvSchoolName.setText("");
        mTvClassName.setText("");
        mTvClassName.setVisibility(View.INVISIBLE);
    }

    @Subscribe
    public void onHomeTabRequested(HomeTabEvent event) {
        // Only records the request; onResume performs the switch.
        pendingTabIndex = TAB_HOME;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending tab switch is applied before page tracking starts.
        if (pendingTabIndex != -1) {
            selectTab(pendingTabIndex);
            pendingTabIndex = -1;
        }
        // Page and session tracking are paired with the matching calls in onPause.
        String pageName = getPageName();
        if (pageName != null) {
            MobclickAgent.onPageStart(pageName);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        String pageName = getPageName();
        if (pageName != null) {
            MobclickAgent.onPageEnd(pageName);
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected String getPageName() {
        return "主界面";
    }

    /**
     * Back closes the drawer first, then the satellite menu, then the full-screen comment popup,
     * and only otherwise counts toward exit. A second press within 2000 ms finishes the activity:
     * presses at 10,000 and 11,500 ms exit, while 10,000 and 12,500 ms show the toast again.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else if (satelliteOpen) {
            closeSatellite();
        } else if (fullscreen) {
            homeFragment.dismissCommentPopup();
        } else {
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime < EXIT_CONFIRM_INTERVAL) {
                finish();
            } else {
                lastBackPressTime = now;
                Toast.makeText(this, R.string.press_exit, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Chains the publishing steps. The picker may lead to the camera, camera and picker results
     * open NewPostActivity, video results are copied and then posted, and a finished post can open
     * the job list. The super call and the social sign-in callback run for every request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CAPTURE_IMAGE:
                // Plays the closing transition for the camera screen whatever the result.
                overridePendingTransition(R.anim.hold, R.anim.slide_down);
                if (resultCode == RESULT_OK) {
                    if (photoUri != null) {
                        // The captured file is processed by handleCapturedPhoto, then passed on by
                        // its path.
                        DDUtils.handleCapturedPhoto(this, photoUri);
                        Intent intent = new Intent(this, NewPostActivity.class);
                        intent.putExtra("extras_key_photo_path", photoUri.getPath());
                        intent.putExtra("extras_key_class", AppSession.getCurrentClass(this));
                        intent.putExtra("extras_key_popup", true);
                        startActivityForResult(intent, REQUEST_NEW_POST);
                        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                    } else {
                        Toast.makeText(this, R.string.error_failed_to_get_camera_file, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // capture was cancelled: delete the prepared file
                    if (photoUri != null) {
                        File captured = new File(photoUri.getPath());
                        captured.delete();
                    }
                }
                break;
            case REQUEST_PICK_PHOTOS:
                if (resultCode == RESULT_OK) {
                    // The gallery can ask for the camera instead of returning photos.
                    if (data.getBooleanExtra("extras_take_photo", false)) {
                        launchCamera();
                    } else {
                        ArrayList photoUris = (ArrayList) data.getSerializableExtra("extras_key_photos");
                        Intent intent = new Intent(this, NewPostActivity.class);
                        intent.putExtra("extras_key_student", AppSession.getCurrentStudent(this));
                        intent.putExtra("extras_key_photos", photoUris);
                        intent.putExtra("extras_key_class", AppSession.getCurrentClass(this));
                        intent.putExtra("extras_key_popup", true);
                        startActivityForResult(intent, REQUEST_NEW_POST);
                        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                    }
                }
                break;
            case REQUEST_NEW_POST:
                if (resultCode == RESULT_OK) {
                    boolean startPostJob = data.getBooleanExtra("extras_start_postjob", false);
                    if (startPostJob) {
                        Intent intent = new Intent(this, PostJobsListActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case REQUEST_RECORD_VIDEO:
                if (resultCode == RESULT_OK) {
                    RecordResult result = new RecordResult(data);
                    String result_path = result.getPath();
                    // Only the first thumbnail is used, so the result must hold at least one.
                    String thumbnail_path = result.getThumbnail()[0];
                    int duration = 0;
                    // MediaPlayer reports milliseconds, and dividing by 1000 truncates, e.g.
                    // 12,800 ms becomes 12 s. A failed read leaves 0, and release runs either way.
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(result_path);
                        mediaPlayer.prepare();
                        duration = mediaPlayer.getDuration() / 1000; // 时长 (秒)
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        mediaPlayer.release();
                    }
                    // Both files are copied to new paths before the recorder draft is deleted; if
                    // either copy fails, break skips the delete and the post.
                    String newResultPath = FileUtils2.generateVideoPath();
                    String newThumbPath = FileUtils2.generateVideoThumbPath();
                    try {
                        Files.copy(new File(result_path), new File(newResultPath));
                        Files.copy(new File(thumbnail_path), new File(newThumbPath));
                    } catch (IOException e) {
                        Toast.makeText(this, "拷贝失败", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                        break;
                    }
                    AlibabaSDK.getService(QupaiService.class).deleteDraft(getApplicationContext(), data);

                    Intent intent = new Intent(this, NewPostActivity.class);
                    intent.putExtra("extras_key_video_path", newResultPath);
                    intent.putExtra("extras_key_video_duration", duration); // 【视频时长】
                    intent.putExtra("extras_key_image_path", newThumbPath); // 【缩略图路径】
                    intent.putExtra("extras_key_student", AppSession.getCurrentStudent(this));
                    intent.putExtra("extras_key_class", AppSession.getCurrentClass(this));
                    intent.putExtra("extras_key_popup", true);
                    startActivityForResult(intent, REQUEST_NEW_POST);
                }
                break;
            case REQUEST_PUBLISH_PAPER:
                // Runs for any result code, cancel included, and refreshes the home feed after
                // 1500 ms.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homeFragment.onRefresh();
                        if (timelineFragment != null) {
                            // 班级首页小天使页面在MainActivity中创建,如果不为空,证明当前是家长角色
                            EventBus.getInstance().post(new RefreshEvent(true));
                        }
                    }
                }, 1500);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);

        // Lets the sharing library finish a social sign-in started from this screen; request codes
        // without a handler are ignored.
        UMSsoHandler ssoHandler = shareManager.getSocialService().getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void launchCamera() {

        // Nothing starts if no file Uri can be created. photoUri is set only on success and is
        // read back by the capture result.
        Uri fileUri = DDUtils.createImageFileUri();
        if (fileUri == null) {
            return;
        }
        photoUri = fileUri;
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(captureIntent, REQUEST_CAPTURE_IMAGE);
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }

    /**
     * Returns null for an id other than the two loader constants.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        ModelLoader loader = null;
        switch (id) {
            case LOADER_CLASSES:
                loader = new ModelLoader<DDClassRecord>(this, DDClassRecord.class);
                break;
            case LOADER_STUDENTS:
                loader = new ModelLoader<DDStudent>(this, DDStudent.CHILDREN_CONTENT_URI,
                        DDStudent.class, null, null, null, null);
                break;
        }
        return loader;
    }

    /**
     * A non-empty class list goes to HomeFragment, marks the data as loaded and replays a pending
     * notification. With no classes, the user is sent to join or create one and this activity
     * finishes.
     */
    @Override
    public void onLoadFinished(Loader loader, Object list) {
        switch (loader.getId()) {
            case LOADER_CLASSES:
                classRecords.clear();
                classRecords.addAll((ArrayList) list);
                if (classRecords.size() > 0) {
                    homeFragment.setClassRecords(classRecords);
                    isLoaded = true;
                    if (hasNotification) {
                        handleNotification(getIntent());
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, JoinOrCreateClassActivity.class);
                    intent.putExtra("extras_current_is_parent", !isTeacher);
                    intent.putExtra("extras_key_student", AppSession.getCurrentStudent(this));
                    startActivity(intent);
                    finish();
                }
                break;
            case LOADER_STUDENTS: {
                onStudentsLoaded((ArrayList) list);
            }
            break;

        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * The parents' class list is built from the children: each child with a class adds it, so two
     * children in one class add it twice, and a child without a class adds nothing.
     */
    private void onStudentsLoaded(List<DDStudent> list) {
        students.clear();
        classRecords.clear();
        students.addAll(list);
        for (DDStudent student : list) {
            if (student.classRecord != null) {
                classRecords.add(student.classRecord);
            }
        }
        if (students.size() > 0) {
            homeFragment.setStudents(students);
            isLoaded = true;
            if (hasNotification) {
                handleNotification(getIntent());
            }
        } else {
            // With no children the parent must add one first, so the add-baby screen opens and
            // this activity finishes.
            Intent intent = new Intent();
            intent.setClass(this, ParentAddBabyActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Takes one of two paths. If a newer version was seen before and an install prompt is due, the
     * checker's result goes to showUpdateDialog to offer the downloaded APK. Otherwise, when a
     * version check is due, it goes to checkForceUpdate. A missing PackageInfo counts as version
     * 0, so any recorded version looks newer.
     */
    private void checkUpdate() {
        PackageInfo packageInfo = DDUtils.getPackageInfo(this);
        int currentVersionCode = packageInfo != null ? packageInfo.versionCode : 0;
        String sdCardPath = Environment.getExternalStorageDirectory().toString();
        UpdateStore updateStore = new UpdatePromptStore(this);
        int lastNewVersion = updateStore.getLastNewVersion();
        if (lastNewVersion > currentVersionCode && updateStore.shouldPromptInstall(lastNewVersion)) {
            DDUtils.getVersionChecker(this).check((e, firVersion) ->
                    showUpdateDialog(sdCardPath, lastNewVersion, updateStore, e, firVersion));
        } else if (updateStore.isVersionCheckDue()) {
            DDUtils.getVersionChecker(this).check((e, firVersion) ->
                    checkForceUpdate(packageInfo, updateStore, sdCardPath, e, firVersion));
        }
    }

    /**
     * Uses the same signature check and installer intent as ForceUpdateCallback.installApk,
     * started from this activity.
     */
    void installApk(File apkFile, DialogInterface dialog, int which) {
        if (!isSignedLikeThisApp(apkFile)) {
            dialog.dismiss();
            return;
        }
        Intent installIntent = new Intent("android.intent.action.VIEW");
        installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        startActivity(installIntent);
        dialog.dismiss();
    }

    /**
     * Accepts the file only when its package name equals this app's and its signature array equals
     * the installed one, element by element and in order.
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static void dismissDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    /**
     * The APK file is named by lastNewVersion, e.g. DUDU42.apk, while the message and the recorded
     * prompt use the checker's version. If the file is absent nothing is shown, and Cancel is
     * always offered here.
     */
    void showUpdateDialog(String sdCardPath, int lastNewVersion,
                                  UpdateStore updateStore, Exception e, DDUtils.FirVersion firVersion) {
        if (e == null && firVersion != null) {
            int newVersion = firVersion.version;
            String changelog = firVersion.changelog;
            String newVerShort = firVersion.versionShort;
            final File apkFile = new File(sdCardPath + getString(R.string.Download_path_string01) + "Download/DUDU" + lastNewVersion + ".apk");
            if (apkFile.exists()) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.update_app_dialog_title)
                        .setMessage(getString(R.string.install_app_dialog_message, newVerShort,
                                newVersion, changelog))
                        .setPositiveButton("安装", (di, which) -> installApk(apkFile, di, which))
                        .setCancelable(false);
                alertDialog.setNegativeButton("取消", MainActivity::dismissDialog);
                AlertDialog dialog = alertDialog.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                updateStore.recordInstallPrompt(newVersion);
            }
        }
    }

    /**
     * Sends the current versionName, the new short version and "Android" to the server.
     * ForceUpdateCallback handles the reply.
     */
    void checkForceUpdate(PackageInfo packageInfo, UpdateStore updateStore,
                                  String sdCardPath, Exception e, DDUtils.FirVersion firVersion) {
        if (e == null && firVersion != null) {
            int newVersion = firVersion.version;
            String changelog = firVersion.changelog;
            String installUrl = firVersion.installUrl;
            // No request is sent after a checker error or without PackageInfo.
            if (packageInfo != null) {
                int currentVersionCode = packageInfo.versionCode;
                String currentVersionName = packageInfo.versionName;
                String newVerShort = firVersion.versionShort;
                DDApiClient
                        .getService(this)
                        .checkAppUpdateStatus(currentVersionName, newVerShort, "Android",
                                new ForceUpdateCallback(this, newVersion, currentVersionCode, updateStore, sdCardPath,
                                        newVerShort, changelog, installUrl, e));
            }
        }
    }

    /**
     * A sign-out extra opens login with a fade and finishes this activity. A class extra selects
     * that class for teachers after 1000 ms, but only once classes have loaded. A child extra, for
     * parents, selects the child at once and reloads the timeline.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent.getBooleanExtra("extras_key_sign_out", false)) {
            Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }

        final DDClassRecord classRecord = (DDClassRecord) intent.getSerializableExtra("extras_key_class");
        final DDStudent student = (DDStudent) intent.
                getSerializableExtra("extras_key_student");

        if (isTeacher && classRecord != null) {
            if (classRecords.size() > 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        homeFragment.onClassRecordSelected(classRecord);
                    }
                }, 1000);
            }
        } else {
            if (!isTeacher && student != null) {
                mTvSchoolName.setText("");
                mTvClassName.setText("");
                mTvClassName.setVisibility(View.INVISIBLE);

                homeFragment.onStudentSelected(student);

                if (timelineFragment != null) {
                    timelineFragment.reloadStudent();
                }
            }
        }
        // Each new intent overwrites hasNotification, so an earlier notification still waiting for
        // the lists is replaced.
        hasNotification = intent.getBooleanExtra("extras_key_notif_received", false);
        if (hasNotification) {
            handleNotification(intent);
        }
    }

    /**
     * Undoes the registrations made in onCreate: the role's loader, the bus subscription and the
     * sync listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLoaderManager().destroyLoader(isTeacher ? LOADER_CLASSES : LOADER_STUDENTS);
        EventBus.getInstance().unregister(this);
        syncController.removeListener(syncListener);
    }
}
