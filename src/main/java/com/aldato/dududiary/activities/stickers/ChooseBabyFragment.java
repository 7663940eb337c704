/*
 * Lets the user pick students of the current class from a three-column grid, then opens the
 * category chooser for either a praise or a come-on action. onCreateView binds views, reads the
 * current class from AppSession, builds the toolbar, adapter and listeners in setupViews, and then
 * fetches the class roster. That order matters because loadStudents and every handler read
 * classRecord and adapter. Selection state lives in the adapter. The item listener and the
 * toolbar's select item both recount the selection, enable the two action rows only while
 * something is selected, and put the count in the toolbar title.
 */
package com.aldato.dududiary.activities.stickers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.adapters.BaseRecyclerAdapter;
import com.aldato.dududiary.activities.adapters.ChooseStudentAdapter;
import com.aldato.dududiary.activities.main.base.BaseSupportFragment;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.network.models.DDStudents;
import com.aldato.dududiary.views.LoadDataView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ChooseBabyFragment extends BaseSupportFragment
        implements Toolbar.OnMenuItemClickListener {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.ll_btn_praise)
    LinearLayout mLlBtnPraise;

    @Bind(R.id.ll_btn_come_on)
    LinearLayout mLlBtnComeOn;

    @Bind(R.id.recy)
    RecyclerView mRecy;
    @Bind(R.id.view_load_data)
    LoadDataView mViewLoadData;
    /**
     * Set in onCreateView from the session. Its name labels the toolbar when nothing is selected,
     * and its remoteId keys the roster request.
     */
    private DDClassRecord classRecord;

    /**
     * Holds the roster and the selected positions; the action rows, toolbar title and menu title
     * are all derived from it.
     */
    private ChooseStudentAdapter adapter;

    /**
     * The title of this toolbar item doubles as the select-all state: onMenuItemClick compares it
     * with one literal to decide whether to select or clear everything, so the item listener has
     * to keep it in step.
     */
    private MenuItem selectAllItem;

    public static ChooseBabyFragment newInstance() {
        // The arguments bundle stays empty; all data comes from the session and the network.
        Bundle args = new Bundle();
        ChooseBabyFragment fragment = new ChooseBabyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_baby, container, false);
        ButterKnife.bind(this, view);
        // Has to run before setupViews and loadStudents, which both dereference classRecord and so
        // require a non-null current class.
        classRecord = AppSession.getCurrentClass(_mActivity);
        setupViews();
        loadStudents();
        return view;
    }

    /**
     * Fetches the class's students and, on the main thread, hides the loading view and hands the
     * list to the adapter. On failure the load view shows the error, and its retry listener, set
     * in setupViews, calls this method again.
     */
    private void loadStudents() {
        addSubscription(DDApiClient.getService(_mActivity).getClassStudents(classRecord.remoteId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DDStudents>() {
                    @Override
                    public void call(DDStudents ddStudents) {
                        onStudentsLoaded(ddStudents);
                    }

                    public void onStudentsLoaded(DDStudents students) {
                        mViewLoadData.hideLoadView();
                        adapter.replaceItems(students.students);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable throwable) {
                        mViewLoadData.showErrorFor(throwable);
                    }
                }));
    }

    private void setupViews() {
        // Class name followed by a fixed literal; the same text comes back whenever the selection
        // count drops to zero.
        mToolbar.setTitle(classRecord.name + " \u5168\u4f53\u5b66\u751f");
        setupToolbar(mToolbar);
        mToolbar.inflateMenu(R.menu.menu_choose_baby);
        selectAllItem = mToolbar.getMenu().findItem(R.id.action_select);
        mToolbar.setOnMenuItemClickListener(this);

        mViewLoadData.showLoading();
        mViewLoadData.setOnRetryListener(new LoadDataView.OnRetryListener() {
            @Override
            public void onRetry(View retryView) {
                loadStudents();
            }
        });

        // Both action rows start disabled because nothing is selected yet. Only the item listener
        // below and onMenuItemClick enable them.
        mLlBtnComeOn.setEnabled(false);
        mLlBtnPraise.setEnabled(false);
        adapter = new ChooseStudentAdapter(_mActivity);

        mRecy.setLayoutManager(new GridLayoutManager(_mActivity, 3));
        mRecy.setAdapter(adapter);

        adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Toggling happens before the count is read, so the count already includes this
                // tap. For example, tapping a second student turns 1 into 2, and the title shows 2
                // through the sleleted_num format string.
                adapter.toggleSelection(position);

                int selectedCount = adapter.getSelectedPositions().size();

                if (selectedCount > 0) {
                    mLlBtnComeOn.setEnabled(true);
                    mLlBtnPraise.setEnabled(true);

                    mToolbar.setTitle(String.format(getString(R.string.sleleted_num), selectedCount));

                } else {
                    mLlBtnComeOn.setEnabled(false);
                    mLlBtnPraise.setEnabled(false);

                    mToolbar.setTitle(classRecord.name + " \u5168\u4f53\u5b66\u751f");
                }

                // Once every item is selected, the menu title switches to the clear-all literal;
                // otherwise it shows the select-all literal. This keeps onMenuItemClick choosing
                // the right branch after manual taps.
                if (selectedCount == adapter.getItemCount()) {
                    selectAllItem.setTitle("\u5168\u4e0d\u9009");
                } else {
                    selectAllItem.setTitle("\u5168\u9009");
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bound view fields are cleared; adapter, classRecord and selectAllItem are kept.
        ButterKnife.unbind(this);
    }

    /**
     * Passes the selected students with isPraise true, while the come-on handler passes false.
     * Both rows are enabled only while the selection is non-empty.
     */
    @OnClick(R.id.ll_btn_praise)
    public void onClickPraise(View v) {
        start(ChoosePaperCategoriesFragment.newInstance(
                getSelectedStudents(adapter.getSelectedPositions()), true));
    }

    @OnClick(R.id.ll_btn_come_on)
    public void onClickComeOn(View v) {
        start(ChoosePaperCategoriesFragment.newInstance(
                getSelectedStudents(adapter.getSelectedPositions()), false));

    }

    /**
     * Maps adapter positions to student objects in the order the positions list gives them. Each
     * position must be a valid index into adapter.getStudents().
     */
    private ArrayList<DDStudent> getSelectedStudents(List<Integer> positions) {
        ArrayList<DDStudent> students = new ArrayList<>();

        for (int position : positions) {
            students.add(adapter.getStudents().get(position));
        }

        return students;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        if (item.getItemId() == R.id.action_select) {
            // If the item's current title equals the select-all literal, everything is selected;
            // any other title clears everything.
            if (item.getTitle().toString().equals("\u5168\u9009")) {
                adapter.selectAll(true);
                item.setTitle("\u5168\u4e0d\u9009");
                // The actions are enabled only if selectAll actually selected something, so an
                // empty roster leaves them disabled.
                boolean anySelected = adapter.getSelectedPositions().size() > 0;
                mLlBtnComeOn.setEnabled(anySelected);
                mLlBtnPraise.setEnabled(anySelected);

            } else {
                adapter.selectAll(false);
                item.setTitle("\u5168\u9009");

                mLlBtnComeOn.setEnabled(false);
                mLlBtnPraise.setEnabled(false);
            }

            // The count is read after the change. The title shows the class label at zero, or for
            // example 12 through sleleted_num when all twelve students are selected.
            int selectCount = adapter.getSelectedPositions().size();

            if (selectCount == 0) {
                mToolbar.setTitle(classRecord.name + " \u5168\u4f53\u5b66\u751f");
            } else {
                mToolbar.setTitle(String.format(getString(R.string.sleleted_num), selectCount));
            }
        }
        // Returning false reports the click as not consumed by this listener.
        return false;
    }
}
