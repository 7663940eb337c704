/*
 * Shows the current student's photo albums as a two-column grid, loading them from the API when
 * the fragment first becomes visible, on pull-to-refresh, on retry and on RefreshEvents from the
 * bus. loadAlbums picks either the full-screen load view or the swipe spinner. showPosts then
 * swaps in the new post list, reports its size as a CountEvent and refreshes the adapter, while
 * showError falls back to the error view. The firstLoad flag is shared by onActivityCreated and
 * setUserVisibleHint, so bus registration and the initial load happen once, whichever comes first.
 * Tapping an album opens a web page for that album's period.
 */
package com.aldato.dududiary.activities.main.timeline;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDWebViewActivityNoPortait;
import com.aldato.dududiary.activities.main.base.BaseFragment;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.app.bus.EventBus;
import com.aldato.dududiary.app.bus.events.CountEvent;
import com.aldato.dududiary.app.bus.events.RefreshEvent;
import com.aldato.dududiary.models.DDAlbumPost;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.views.LoadDataView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class AlbumFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String ALBUM_URL_PREFIX = DDApiClient.getBaseUrl() + "/photo_book/students/";
    @Bind(R.id.recy)
    RecyclerView mRecy;
    @Bind(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @Bind(R.id.view_load_data)
    LoadDataView mViewLoadData;
    /**
     * Stays true until the first visible load. It is cleared before registering, so the
     * register-and-load block in onActivityCreated or setUserVisibleHint runs at most once per
     * instance.
     */
    private boolean firstLoad = true;

    /**
     * Backing list for AlbumAdapter. showPosts replaces it as a whole; it is never edited in
     * place.
     */
    private List<DDAlbumPost> posts = new ArrayList<>();
    private AlbumAdapter adapter;

    /**
     * Touch origin and interception flag, used only by the nested-scroll touch listener in
     * setupViews.
     */
    float touchStartX;
    float touchStartY;
    boolean interceptingTouch;
    /**
     * Read from the session on each load; null when the session has no current student.
     */
    DDStudent student;

    public static AlbumFragment newInstance() {
        Bundle args = new Bundle();
        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Example: student 42 with begin b and end e gives ALBUM_URL_PREFIX +
     * "42?begin_date=b&end_date=e". The dates come from the tapped post's period.
     */
    private String buildAlbumUrl(final int studentServerId, final String beginDate, final String endDate) {
        return ALBUM_URL_PREFIX + studentServerId + "?begin_date=" + beginDate + "&end_date=" + endDate;
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_album, container, false);

        ButterKnife.bind(this, rootView);

        return rootView;
    }

    /**
     * Every toast shown through this method also posts a count of 0, so CountEvent listeners are
     * reset.
     */
    @Override
    protected void showToast(String message) {
        super.showToast(message);
        EventBus.getInstance().post(new CountEvent(0));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
        // The fragment may already be visible when its view is set up, for example after
        // recreation, so it registers and loads here and clears firstLoad to prevent a second
        // load from setUserVisibleHint.
        if (firstLoad && getUserVisibleHint()) {
            firstLoad = false;
            EventBus.getInstance().register(this);
            loadAlbums(true);
        }
    }

    /**
     * Configures the views bound in onCreateView, so it must run after them; onActivityCreated
     * calls it.
     */
    private void setupViews() {
        mSwipeRefresh.setColorSchemeResources(R.color.ddorange);
        mSwipeRefresh.setOnRefreshListener(this);

        // Starts in the loading state, so the grid stays covered until the first load finishes or
        // fails.
        mViewLoadData.showLoading();
        mViewLoadData.setOnRetryListener(new LoadDataView.OnRetryListener() {
            @Override
            public void onRetry(View v) {
                loadAlbums(true);
            }
        });

        adapter = new AlbumAdapter();
        mRecy.setAdapter(adapter);
        mRecy.setLayoutManager(new GridLayoutManager(activity, 2));
        mRecy.setOverScrollMode(View.OVER_SCROLL_NEVER);

        if (this.getParentFragment() != null) {
            // Keep mostly vertical drags inside the list while nested in a parent fragment.
            mRecy.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();

                    if (action == MotionEvent.ACTION_DOWN) {
                        touchStartX = event.getX();
                        touchStartY = event.getY();
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        // Example: a drag from (100,100) to (110,140) moves 40 vertically and 10
                        // horizontally, so the parents are told not to intercept and the gesture
                        // stays with the grid. Mostly horizontal drags are left for the parent.
                        if (!interceptingTouch && Math.abs(event.getY() - touchStartY) > Math.abs(event.getX() - touchStartX)) {
                            mRecy.requestDisallowInterceptTouchEvent(true);
                            interceptingTouch = true;
                        }
                    } else if (action == MotionEvent.ACTION_UP) {
                        // Lifting the finger restores parent interception for the next gesture.
                        mRecy.requestDisallowInterceptTouchEvent(false);
                        interceptingTouch = false;
                    }
                    // Returning false lets RecyclerView still handle every event itself.
                    return false;
                }
            });
        }
    }

    /**
     * A true initialLoad uses the full-screen load view and false uses the swipe spinner. Both
     * paths request the per-term post count for the current student.
     */
    private void loadAlbums(final boolean initialLoad) {

        // Without a current class there is nothing to request: show a tip, report zero posts and
        // end any spinner.
        if (AppSession.getCurrentClass(activity) == null){
            this.mViewLoadData.showTipMessage("您的宝贝还没有加入班级,\n快来加入吧!");
            EventBus.getInstance().post(new CountEvent(0));
            stopRefreshing();
            return;
        }
        if (initialLoad) {
            if (!mViewLoadData.isShowing()) {
                mViewLoadData.showLoading();
            }
        } else {
            if (!mSwipeRefresh.isRefreshing()) {
                mSwipeRefresh.setRefreshing(true);
            }
        }

        student = AppSession.getCurrentStudent(activity);
        if (student != null) {
            // Results are delivered on the main thread because the callbacks touch views.
            // finallyDo ends the swipe spinner after both success and error.
            this.addSubscription(DDApiClient.getService(activity)
                    .getPostCountByTerm(student.remoteId + "", "parent")
                    .observeOn(AndroidSchedulers.mainThread())
                    .finallyDo(this::stopRefreshing)
                    .subscribe(
                            this::showPosts,
                            this::showError));
        } else {
            // With no student in the session, the spinner and the load view are cleared and the
            // grid is left as it was.
            stopRefreshing();
            mViewLoadData.hideLoadView();
        }
    }

    /**
     * Acts only while the spinner is running, so it has no effect on initial loads where the
     * spinner was never started.
     */
    final void stopRefreshing() {
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Takes the raw list emitted by the API call and uses it directly as the adapter's data.
     */
    void showPosts(final List postList) {
        if (postList != null) {
            this.posts = postList;
            // Listeners receive the number of posts; for example, 3 albums post CountEvent(3).
            EventBus.getInstance().post(new CountEvent(posts.size()));
            adapter.notifyDataSetChanged();
            mViewLoadData.hideLoadView();
        } else {
            // A null list leaves a loading tip showing instead of an empty grid.
            mViewLoadData.showTip("加载中...",true);
        }
    }

    void showError(final Throwable e) {
        this.showToastById(R.string.server_error);
        // If the load view is visible, for example during an initial load, it switches to the
        // error state with retry. Otherwise, as after a swipe refresh over a loaded grid, only the
        // toast appears.
        if (mViewLoadData.isShowing()) {
            mViewLoadData.showErrorFor(e);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("", 0);
    }

    /**
     * The first visible call once the view exists registers this fragment on the bus and starts the
     * initial load. Later calls do nothing here.
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // getView() is null before onCreateView, so an early visibility hint leaves firstLoad set
        // and onActivityCreated performs the load instead.
        if (isVisibleToUser && firstLoad && getView() != null) {
            firstLoad = false;
            EventBus.getInstance().register(this);
            loadAlbums(true);
        }
    }

    @Subscribe
    public void onVisibilityEvent(RefreshEvent event) {
        // The fragment stays registered until onDestroy, so events can arrive after onDestroyView.
        // loadAlbums would then touch unbound views, so such events are dropped.
        if (getView() == null) {
            return;
        }
        // Swipe-style refreshes are ignored while the parent fragment is hidden or absent; all
        // other events reload with the full load view.
        if (event.swipeRefresh) {
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null && !parentFragment.isHidden()) {
                loadAlbums(false);
            }
        } else {
            loadAlbums(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields; the bus registration lasts until onDestroy.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment registers only after it first becomes visible, so it can reach this point
        // unregistered; any exception from unregister is ignored.
        try {
            EventBus.getInstance().unregister(this);
        } catch (Exception ignored) {
        }
    }

    /**
     * For pull-to-refresh the spinner is already running, so loadAlbums leaves it as it is.
     */
    @Override
    public void onRefresh() {
        loadAlbums(false);
    }

    /**
     * Grid adapter over the fragment's posts field. It reads that field on every call, so
     * replacing the list and calling notifyDataSetChanged is enough to refresh it.
     */
    class AlbumAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((MyViewHolder) holder, position);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return putItemInHolder(parent, viewType);
        }

        /**
         * Inflates one album item and wires the image tap once per holder rather than on every
         * bind.
         */
        public MyViewHolder putItemInHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_album, parent, false);

            final MyViewHolder holder = new MyViewHolder(view);
            holder.mImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is read at tap time because the holder may since have been
                    // rebound to another post. NO_POSITION means the adapter is changing, and the
                    // tap is then ignored.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    DDAlbumPost post = posts.get(pos);

                    String url = buildAlbumUrl(AppSession.getCurrentStudent(activity).remoteId,
                            post.getPeriod().getStart(),
                            post.getPeriod().getEnd());

                    Intent intent = new Intent(activity, DDWebViewActivityNoPortait.class);
                    intent.putExtra("extras_key_web_url", url);
                    intent.putExtra("extras_key_title", "纪念册");
                    intent.putExtra("extras_key_screen_portait_only", false);

                    startActivity(intent);
                }
            });
            return holder;
        }


        /**
         * Sets the grade-and-term label, then uses post.postNeeded() to choose between the
         * still-needs-posts state and the finished state.
         */
        public void bindItem(MyViewHolder holder, int position) {
            DDAlbumPost post = posts.get(position);

            holder.mTvGrade.setText(gradeLabel(post.getGrade_id(), post.getTerm()));
            int count = post.postNeeded();
            if (count > 0) {
                // The digits are styled from character 2 up to 2 plus their length, which relies
                // on the formatted string placing the count at index 2. For example, count 12
                // gives span [2,4), which is colored and drawn 1.3 times larger.
                SpannableStringBuilder str = new SpannableStringBuilder(String.format(getString(R.string.album_need_count), count));
                str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ddorange)), 2, 2 + String.valueOf(count).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.setSpan(new android.text.style.RelativeSizeSpan(1.3f), 2, 2 + String.valueOf(count).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.mTvNeed.setText(str);
                holder.mMorePosts.setVisibility(View.VISIBLE);
                holder.bookLabel.setText("未完成");
            } else {
                // INVISIBLE rather than GONE keeps the label's space in the item layout.
                holder.mMorePosts.setVisibility(View.INVISIBLE);
                holder.bookLabel.setText("可打印");
            }
        }

        @Override
        public int getItemCount() {
            return posts.size();
        }

        /**
         * Holder for item_album; ButterKnife fills its fields in the constructor.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.tv_grade)
            TextView mTvGrade;
            @Bind(R.id.img)
            ImageView mImg;
            @Bind(R.id.tv_need)
            TextView mTvNeed;
            @Bind(R.id.more_posts_label)
            View mMorePosts;
            @Bind(R.id.book_label)
            TextView bookLabel;

            public MyViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Appends a grade name for one of four grade constants, then a term suffix for the up or down
     * term. Unknown values add nothing, so an unmatched grade and term give an empty label.
     */
    private String gradeLabel(Integer grade_id, int term) {

        StringBuilder result = new StringBuilder();
        // A post without a grade is handled as having no class: a tip and a zero count are shown
        // from inside list binding, and the label is left empty.
        if (grade_id == null) {
            this.mViewLoadData.showTipMessage("您的宝贝还没有加入班级,\n请尽快加入吧!");
            EventBus.getInstance().post(new CountEvent(0));
            return "";
        }
        switch (grade_id) {
            case DDAlbumPost.TYPE_GRADE_NURSERY:
                result.append("托班");
                break;
            case DDAlbumPost.TYPE_GRADE_SMALL:
                result.append("小班");
                break;
            case DDAlbumPost.TYPE_GRADE_MIDDLE:
                result.append("中班");
                break;
            case DDAlbumPost.TYPE_GRADE_BIG:
                result.append("大班");
                break;
            default:
                break;
        }
        switch (term) {
            case DDAlbumPost.TYPE_TERM_UP:
                result.append("(上)");
                break;
            case DDAlbumPost.TYPE_TERM_DOWN:
                result.append("(下)");
                break;
        }
        return result.toString();
    }
}
