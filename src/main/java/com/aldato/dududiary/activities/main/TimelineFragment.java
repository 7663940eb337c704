/*
 * Shows the current student's header (avatar, name and age) above a two-page pager with timeline
 * and album tabs. It keeps the tab indicator lined up with the tabs while the app bar collapses or
 * the pager scrolls. onCreateView binds the views, installs the listeners and registers on the
 * event bus, and loadData then reads the student from AppSession, sets the pager adapter and picks
 * the saved tab. The tab index, app-bar offset and timeline tab position are updated step by step
 * by the callbacks and survive recreation through the saved-state bundle. Bus events and activity
 * results re-read the student and rebind the header.
 */
package com.aldato.dududiary.activities.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.RoundedImageView;
import com.squareup.otto.Subscribe;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDWebViewActivity;
import com.aldato.dududiary.activities.adapters.TimelinePagerAdapter;
import com.aldato.dududiary.activities.join_class.JoinOrCreateClassActivity;
import com.aldato.dududiary.activities.main.base.LazyFragment;
import com.aldato.dududiary.activities.parent.ParentChildInfoActivity;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.app.bus.EventBus;
import com.aldato.dududiary.app.bus.events.ClassChangedEvent;
import com.aldato.dududiary.app.bus.events.CountEvent;
import com.aldato.dududiary.app.bus.events.RefreshEvent;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.DDUtils;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.parceler.Parcels;

public class TimelineFragment extends LazyFragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    public static final String PHOTO_BOOK_URL = DDApiClient.getBaseUrl() + "/photo_book?role=";

    @Bind(R.id.app_bar) AppBarLayout mAppBar;
    @Bind(R.id.tv_name) TextView mTvName;
    @Bind(R.id.tv_age) TextView mTvAge;
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.viewPager) ViewPager mViewPager;
    @Bind(R.id.coord) CoordinatorLayout mCoord;
    @Bind(R.id.img_avatar) RoundedImageView mImgAvatar;
    @Bind(R.id.tv_tab_timeline) TextView mTvTabTimeline;
    @Bind(R.id.img_tab_indicator) ImageView mImgTabIndicator;
    @Bind(R.id.tv_tab_album) TextView mTvTabAlbum;
    @Bind(R.id.rl_tab) RelativeLayout mRlTab;
    @Bind(R.id.fab) FloatingActionButton mFab;
    @Bind(R.id.no_class_view) View mNoClassView;
    @Bind(R.id.no_class_view_toolbar) Toolbar mNoClassViewToolbar;

    private static final String SAVE_INDEX_KEY = "save_index";
    private static final String SAVE_OFFSET_KEY = "save_offset";
    private static final String SAVE_MARGIN_KEY = "save_margin";
    private static final int REQUEST_CODE_PARENT_INFO = 10;
    /**
     * Sideways movement of the tabs per pixel of vertical app-bar offset, set in the pre-draw
     * pass. It stays 0 until that pass, so offset changes before then move nothing sideways.
     */
    private float offsetRatio;
    private int savedIndex;
    /**
     * Last app-bar verticalOffset seen. The offset callback moves the indicator only by the change
     * from this value.
     */
    private int savedOffset;
    /**
     * Pager positionOffset from the previous scroll frame, so each frame moves the indicator by
     * the difference only. It starts at 0, or at 1 when the fragment is restored on the second
     * page.
     */
    private float lastScrollOffset;
    private float savedMargin;
    private DDStudent student;
    private boolean needsRefresh = true;
    /**
     * Set from the last CountEvent. It decides whether the album tab shows the floating button.
     */
    private boolean hasPendingCount = false;

    public TimelineFragment() {
        // Required empty public constructor
    }

    public static TimelineFragment newInstance() {
        Bundle args = new Bundle();

        TimelineFragment fragment = new TimelineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main_timeline, container, false);
        ButterKnife.bind(this, view);

        setupViews(savedInstanceState);

        // This pairs with the unregister in onDestroyView. While registered, the fragment receives
        // CountEvent and ClassChangedEvent posts.
        EventBus.getInstance().register(this);
        return view;
    }

    private void setupViews(Bundle savedInstanceState) {
        setupToolbar(mToolbar);
        mToolbar.inflateMenu(R.menu.menu_me);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The menu item does nothing until a student has been loaded, because
                // openParentInfo sends the student along with the intent.
                if (student != null) {
                    openParentInfo();
                }
                return true;
            }
        });

        setupToolbar(mNoClassViewToolbar);
        if (!isTeacher) {
            mNoClassViewToolbar.inflateMenu(R.menu.menu_me);
            mNoClassViewToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (student != null) {
                        openParentInfo();
                    }
                    return true;
                }
            });
        }

        mFab.setOnClickListener(v -> openPhotoBook(v));
        bindListeners();

        // Restores the values that onSaveInstanceState wrote. They are read here but used later,
        // by loadStudent and by the pre-draw pass.
        if (savedInstanceState != null) {
            savedIndex = savedInstanceState.getInt(SAVE_INDEX_KEY);
            savedOffset = savedInstanceState.getInt(SAVE_OFFSET_KEY);
            savedMargin = savedInstanceState.getFloat(SAVE_MARGIN_KEY);
        }
    }

    private void openPhotoBook(View view) {
        String url = PHOTO_BOOK_URL + "parent";
        Intent intent = new Intent(activity, DDWebViewActivity.class);
        intent.putExtra("extras_key_web_url", url);
        intent.putExtra("extras_key_title", "纪念册");
        intent.putExtra("extras_key_screen_portait_only", false);
        startActivity(intent);
    }

    private void openParentInfo() {
        Intent intent = new Intent();
        intent.setClass(activity, ParentChildInfoActivity.class);
        intent.putExtra("extras_key_student", Parcels.wrap(student));
        // The result comes back to onActivityResult under this request code, which re-reads the
        // student on RESULT_OK.
        startActivityForResult(intent, REQUEST_CODE_PARENT_INFO);
        activity.overridePendingTransition(R.anim.slide_up, R.anim.hold);
    }

    private void loadStudent() {
        setupIndicatorLayout();
        mViewPager.setAdapter(new TimelinePagerAdapter(getChildFragmentManager(), activity));
        // savedIndex 0, which is also the value when nothing was saved, selects the timeline page.
        // Any other index selects the album page.
        selectTab(savedIndex == 0);
        student = AppSession.getCurrentStudent(activity);

        if (student != null) {
            bindStudent();
        }
    }

    private void bindStudent() {
        // A student without a class record gets the no-class view shown; with a class record that
        // view is hidden.
        if (student.classRecord == null) {
            mNoClassView.setVisibility(View.VISIBLE);
        } else {
            mNoClassView.setVisibility(View.GONE);
        }

        updateAge();
        DDUtils.loadAvatar(activity, student.gender, student.avatarUrlSmall, mImgAvatar);
        mTvName.setText(student.fullName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PARENT_INFO && resultCode == Activity.RESULT_OK) {
            student = AppSession.getCurrentStudent(activity);
            bindStudent();
        }
    }

    private void setupIndicatorLayout() {
        mRlTab.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first so the placement runs only once, on the first
                // frame after layout, when the heights and widths are real.
                mRlTab.getViewTreeObserver().removeOnPreDrawListener(this);
                float scrollRange = mAppBar.getHeight() - mToolbar.getHeight();
                // Example: an app bar of 300 px and a toolbar of 100 px give a scroll range of 200
                // and a ratio of 0.5. A full collapse then moves each tab 100 px, which is the
                // toolbar height.
                offsetRatio = (mToolbar.getHeight() / scrollRange);
                float leftMargin;
                // Centres the indicator under the timeline tab. With tab X 40, tab width 120 and
                // indicator width 40, the margin is 40 + (120 - 40) / 2 = 80. After recreation the
                // saved tab X replaces the live one.
                if (savedMargin != 0) {
                    leftMargin = savedMargin +
                            (mTvTabTimeline.getWidth() - mImgTabIndicator.getWidth()) / 2;

                    if (savedIndex != 0) {
                        System.out.println(savedIndex);
                        // Example: app bar width 720, leftMargin 80 and indicator width 40 set X
                        // to 720 - 160 - 40 = 520. Setting lastScrollOffset to 1 matches a pager
                        // that is already on the second page.
                        mImgTabIndicator.setX(mAppBar.getWidth() - 2 * leftMargin - mImgTabIndicator.getWidth());
                        lastScrollOffset = 1;
                    }
                } else {
                    leftMargin = mTvTabTimeline.getX() +
                            (mTvTabTimeline.getWidth() - mImgTabIndicator.getWidth()) / 2;
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImgTabIndicator.getLayoutParams();
                params.leftMargin = (int) leftMargin;
                mImgTabIndicator.setLayoutParams(params);

                return true;
            }
        });
    }

    @Override
    protected void loadData() {
        loadStudent();
    }

    @Override
    public synchronized void onLazyVisible() {
        // A refresh happens only when a student is cached and the session now holds a different
        // student id, or a different class. Class ids are compared when both classes exist;
        // otherwise the reference test catches a class appearing or disappearing, and two nulls
        // count as unchanged.
        boolean shouldRefresh = false;
        if (student != null) {
            shouldRefresh = (student.remoteId != AppSession.getCurrentStudent(activity).remoteId);
            if (!shouldRefresh) {
                if (student.classRecord != null && AppSession.getCurrentClass(activity) != null) {
                    shouldRefresh = student.classRecord.remoteId != AppSession.getCurrentClass(activity).remoteId;
                } else {
                    shouldRefresh = student.classRecord != AppSession.getCurrentClass(activity);
                }
            }
        }

        if (shouldRefresh) {
            reloadStudent();
        }
    }

    public void reloadStudent() {
        student = AppSession.getCurrentStudent(activity);
        bindStudent();
        // Announces the student change to other bus subscribers.
        EventBus.getInstance().post(new RefreshEvent());
    }

    private void bindListeners() {
        mTvTabTimeline.setOnClickListener(this);
        mTvTabAlbum.setOnClickListener(this);

        mAppBar.addOnOffsetChangedListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The tab distance uses the current X values, so it includes any translation set
                // by onOffsetChanged. Example: with a distance of 200 and positionOffset going
                // from 0.25 to 0.5, the indicator moves 50 px right. Frames with positionOffset 0
                // are skipped.
                float topImgMargin = mTvTabAlbum.getX() - mTvTabTimeline.getX();
                if (positionOffset != 0) {
                    mImgTabIndicator.setX(mImgTabIndicator.getX() +
                            topImgMargin * (positionOffset - lastScrollOffset));
                    lastScrollOffset = positionOffset;
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position == 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the app bar is fully expanded and turns negative as it
        // collapses, so the tab row rises with the bar.
        mRlTab.setTranslationY(verticalOffset);

        // Example with offsetRatio 0.5 and verticalOffset -40: margin is -20, so the timeline tab
        // shifts 20 px right and the album tab 20 px left, drawing the two together.
        float margin = offsetRatio * verticalOffset;
        mTvTabTimeline.setTranslationX(-margin);
        mTvTabAlbum.setTranslationX(margin);
        // The indicator follows the selected tab using only the change since the last callback.
        // Going from 0 to -40 adds 20 to its X on page 0 and subtracts 20 on page 1.
        if (mViewPager.getCurrentItem() == 0) {
            mImgTabIndicator.setX(mImgTabIndicator.getX() - offsetRatio * (verticalOffset - savedOffset));
        } else {
            mImgTabIndicator.setX(mImgTabIndicator.getX() + offsetRatio * (verticalOffset - savedOffset));
        }

        savedOffset = verticalOffset;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(SAVE_INDEX_KEY, mViewPager.getCurrentItem());
        outState.putInt(SAVE_OFFSET_KEY, savedOffset);
        // The timeline tab's X includes its current translation. The pre-draw pass reuses it as
        // the margin after recreation.
        outState.putFloat(SAVE_MARGIN_KEY, mTvTabTimeline.getX());
    }

    private void updateAge() {
        if (student.dateOfBirth != null) {
            DateTime nowDateTime = new DateTime();
            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd");
            // A date that does not match yyyy-MM-dd makes parseDateTime throw.
            DateTime birthday = formatter.parseDateTime(student.dateOfBirth);
            Period period = new Period(birthday, nowDateTime, PeriodType.yearMonthDay());

            int year = period.getYears();
            int month = period.getMonths();
            int day = period.getDays();
            StringBuilder builder = new StringBuilder();
            // Only nonzero parts are appended, each through a plural resource. For 2 years, 0
            // months and 5 days, only the year and day texts appear. Someone born today gets an
            // empty text that is still visible.
            if (year > 0) {
                builder.append(getResources().getQuantityString(R.plurals.age_year, year, year));
            }
            if (month > 0) {
                builder.append(getResources().getQuantityString(R.plurals.age_month, month, month));
            }
            if (day > 0) {
                builder.append(getResources().getQuantityString(R.plurals.age_day, day, day));
            }
            mTvAge.setVisibility(View.VISIBLE);
            mTvAge.setText(builder.toString());
        } else {
            mTvAge.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_timeline:
                selectTab(true);
                break;
            case R.id.tv_tab_album:
                selectTab(false);
                break;
        }
    }

    private void selectTab(boolean timeline) {
        if (timeline) {
            mViewPager.setCurrentItem(0);
            mTvTabTimeline.setTextColor(Color.WHITE);
            mTvTabAlbum.setTextColor(getResources().getColor(R.color.ddred_dark));
            // The floating button belongs to the album page only, and there only while a pending
            // count is positive.
            mFab.setVisibility(View.GONE);
        } else {
            mViewPager.setCurrentItem(1);
            mTvTabTimeline.setTextColor(getResources().getColor(R.color.ddred_dark));
            mTvTabAlbum.setTextColor(Color.WHITE);
            mFab.setVisibility(hasPendingCount ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);

        EventBus.getInstance().unregister(this);
    }

    @Subscribe
    public void onPendingCountChanged(CountEvent event) {
        // The flag is kept for later tab switches. The button is shown now only if the album page
        // is current, and a count of zero or less hides it on either page.
        if (event.count > 0) {
            hasPendingCount = true;
            if (mViewPager.getCurrentItem() == 1) {
                mFab.show();
            }
        } else {
            mFab.hide();
            hasPendingCount = false;
        }
    }

    @Subscribe
    public void onStudentChanged(ClassChangedEvent event) {
        reloadStudent();
    }

    @OnClick(R.id.btn_join_class)
    void onJoinClass() {
        Intent intent = new Intent();
        intent.setClass(activity, JoinOrCreateClassActivity.class);
        // This extra is the opposite of isTeacher. The method is reached through the debounced
        // click that the view binder sets on btn_join_class.
        intent.putExtra("extras_current_is_parent", !isTeacher);
        intent.putExtra("extras_key_student", student);
        startActivity(intent);
    }
}
