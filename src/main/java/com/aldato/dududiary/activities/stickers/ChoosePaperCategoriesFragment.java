/*
 * Shows the point categories for a chosen list of students and opens the publishing screen when
 * one is tapped. newInstance packs the students and the praise flag into arguments, and onCreate
 * unpacks them. onCreateView then binds views and calls setupViews, which configures a four-column
 * grid and starts the first load. Categories come from one of two endpoints, depending on whether
 * the session has a current class. Each response is reduced to its main-category list before being
 * shown on the main thread.
 */
package com.aldato.dududiary.activities.stickers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.adapters.BaseRecyclerAdapter;
import com.aldato.dududiary.activities.adapters.ChoosePaperAdapter;
import com.aldato.dududiary.activities.main.base.BaseSupportFragment;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.models.DDPointCategoryV3;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.views.LoadDataView;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import rx.android.schedulers.AndroidSchedulers;

public class ChoosePaperCategoriesFragment extends BaseSupportFragment {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.view_load_data)
    LoadDataView mViewLoadData;
    @Bind(R.id.recy)
    RecyclerView mRecy;

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them.
     */
    private static final String ARG_STUDENTS = "arg_students";
    private static final String ARG_IS_PRAISE = "arg_is_praise";

    /**
     * Stays null when the fragment has no arguments; handed unchanged to PublishPaperFragment.
     */
    private ArrayList<DDStudent> students;

    private boolean isPraise;

    private ChoosePaperAdapter paperAdapter;

    public static ChoosePaperCategoriesFragment newInstance(ArrayList<DDStudent> students, boolean isPraise) {
        Bundle args = new Bundle();
        // Parcels.wrap lets the DDStudent list travel in a Bundle; onCreate calls Parcels.unwrap
        // on the same key to get it back.
        args.putParcelable(ARG_STUDENTS, Parcels.wrap(students));
        args.putBoolean(ARG_IS_PRAISE, isPraise);
        ChoosePaperCategoriesFragment fragment = new ChoosePaperCategoriesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, students stays null and isPraise keeps its default of false.
        if (getArguments() != null) {

            students = Parcels.unwrap(getArguments().getParcelable(ARG_STUDENTS));

            isPraise = getArguments().getBoolean(ARG_IS_PRAISE);

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_paper, container, false);
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    private void setupViews() {
        mToolbar.setTitle("\u9009\u62e9\u7c7b\u522b");
        setupToolbar(mToolbar);

        mViewLoadData.showLoading();
        // Retrying just runs loadCategories again.
        mViewLoadData.setOnRetryListener(this::onNavigationClick);

        // isPraise is already set here because onCreate runs before onCreateView.
        paperAdapter = new ChoosePaperAdapter(_mActivity, isPraise);
        GridLayoutManager manager = new GridLayoutManager(_mActivity, 4);
        // Content cells take one of the four columns, and any other view type spans all four. For
        // example, a header followed by six categories gives a full-width row, a row of four and a
        // row of two.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return paperAdapter.getItemViewType(position) == ChoosePaperAdapter.TYPE_CONTENT ? 1 : 4;
            }
        });
        mRecy.setLayoutManager(manager);
        mRecy.setAdapter(paperAdapter);
        mRecy.setHasFixedSize(true);

        paperAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                DDPointCategoryV3.PointMainCategoriesEntity.PointCategoriesEntity entity = paperAdapter.getPointCategory(position);
                // The tapped category, the same students and the praise flag all go to the
                // publishing screen.
                start(PublishPaperFragment.newInstance(students, (isPraise), entity));
            }
        });

        // Loading starts only after paperAdapter exists, since both result handlers write into it.
        loadCategories();
    }

    void onNavigationClick(View view) {
        loadCategories();
    }

    private void loadCategories() {
        // With a current class, the request uses that class's remoteId and a role string chosen by
        // the inherited isTeacher flag, and results go to showCategories, which handles an empty
        // list. Without a class, the V3 categories go straight to setCategories, which has no
        // empty check.
        if (AppSession.getCurrentClass(_mActivity) != null) {
            addSubscription(DDApiClient.getService(_mActivity).getPointCategory(AppSession.getCurrentClass(_mActivity).remoteId, isTeacher ? "teacher" : "parent")
                    .map(ChoosePaperCategoriesFragment::getMainCategories)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            this::showCategories,
                            this::showError));
        } else {
            addSubscription(DDApiClient.getService(_mActivity).getPointCategoriesV3()
                    .map(ChoosePaperCategoriesFragment::categoriesOf)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            this::setCategories,
                            this::displayError));
        }
    }

    /**
     * Reduces the response to its main-category list, the raw list that replaceItems receives;
     * getMainCategories does the same for the other branch.
     */
    static List categoriesOf(DDPointCategoryV3 mt) {
        return mt.getPoint_main_categories();
    }

    /**
     * An empty list keeps the load view up with a fixed tip literal instead of the grid. A
     * non-empty list hides the load view and fills the adapter.
     */
    void showCategories(List categories) {
        if (categories.size() > 0) {
            mViewLoadData.hideLoadView();
            paperAdapter.replaceItems(categories);
        } else {
            mViewLoadData.showTipMessage("\u73b0\u5728\u6ca1\u6709\u8d34\u7eb8\u4f9b\u9009\u62e9\u8bf6~");
        }
    }

    void showError(Throwable throwable) {
        // The load view shows the failure, and its retry listener calls loadCategories again.
        mViewLoadData.showErrorFor(throwable);
    }

    static List getMainCategories(DDPointCategoryV3 categories) {
        return categories.getPoint_main_categories();
    }

    private void setCategories(List categories) {
        mViewLoadData.hideLoadView();
        paperAdapter.replaceItems(categories);
    }

    private void displayError(Throwable throwable) {
        mViewLoadData.showErrorFor(throwable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the three bound view fields; paperAdapter, students and isPraise remain.
        ButterKnife.unbind(this);
    }
}
