/*
 * Screen for creating a named sticker under a main category for a class. It first fetches the
 * available icons into a three-column grid, where tapping an icon marks it as selected. The
 * confirm menu item then posts the trimmed name, the main category id and the selected icon's id
 * to the server. Both ids arrive as intent extras built by createIntent. A successful create
 * finishes the screen with RESULT_OK. A duplicate name gets its own toast, and any other failure
 * gets a generic error toast.
 */
package com.aldato.dududiary.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.adapters.BaseRecyclerAdapter;
import com.aldato.dududiary.models.DDCreatePointCategoryV3;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.network.models.DDRequestPointCategory;
import com.aldato.dududiary.network.models.DDRequestPointCategoryWrapper;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.ToastUtils;
import com.aldato.dududiary.views.LoadDataView;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

// 新增一个 Paper
public class CreatePaperActivity extends DDActionBarActivity {


    private static final String EXTRA_ID = "extra_id";
    private static final String EXTRA_CLASS = "extra_class";
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.et_name)
    EditText mEtName;
    @Bind(R.id.recy)
    RecyclerView mRecy;
    @Bind(R.id.view_load_data)
    LoadDataView mViewLoadData;


    /**
     * Read from the intent in initViews; defaults to 0 when the extra is absent.
     */
    int mainCategoryId;

    int classId;

    private MyAdapter adapter;

    /**
     * Use this to start the screen so both extras are written under the keys initViews reads back.
     */
    public static Intent createIntent(Context context, int mainCategoryId, int classId) {
        Intent intent = new Intent(context, CreatePaperActivity.class);
        intent.putExtra(EXTRA_ID, mainCategoryId);
        intent.putExtra(EXTRA_CLASS, classId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_paper);
        // The base setContentView already binds the views, so this is a second bind of the same
        // fields.
        ButterKnife.bind(this);
        initViews();
        startSync();
    }

    private void startSync() {
        // The icon list is extracted from the response before switching to the main thread, so
        // showIcons and showError always touch views on the UI thread.
        Subscription subscription = DDApiClient.getService(this).getPointCategoryIcons()
                .map(CreatePaperActivity::getIcons)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::showIcons,
                        this::showError
                );
        // Registered with the base class so the request is unsubscribed in onDestroy. Each retry
        // adds another subscription.
        addSubscription(subscription);
    }

    static List getIcons(DDCreatePointCategoryV3 ddCreatePointCategoryV3) {
        return ddCreatePointCategoryV3.getPoint_category_icons();
    }

    void showIcons(List list) {
        mViewLoadData.hideLoadView();
        // Hiding the load view here is what lets the confirm menu item submit, since
        // onOptionsItemSelected ignores it while the load view is showing.
        adapter.replaceItems(list);
    }

    void showError(Throwable throwable) {
        mViewLoadData.showErrorFor(throwable);
    }

    private void initViews() {
        mainCategoryId = getIntent().getIntExtra(EXTRA_ID, 0);
        classId = getIntent().getIntExtra(EXTRA_CLASS, 0);

        mToolbar.setTitle("新建贴纸");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mViewLoadData.showLoading();
        mViewLoadData.setOnRetryListener(this::onReloadClick);

        adapter = new MyAdapter(this);
        mRecy.setAdapter(adapter);
        mRecy.setHasFixedSize(true);
        // Three columns, so position 4 sits in the second row, middle column.
        mRecy.setLayoutManager(new GridLayoutManager(this, 3));
        // Tapping only moves the highlight. Nothing is submitted until the confirm menu item.
        adapter.setItemClickListener(this::onIconSelected);
    }


    void onReloadClick(View v) {
        startSync();
    }

    void onIconSelected(int position, View v) {
        adapter.setSelectedPosition(position);

    }

    private void submitPaper() {
        String name = mEtName.getText().toString().trim();

        // The name is trimmed first, so input made only of spaces counts as empty and is rejected
        // with a toast, with no request sent.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this, "请输入贴纸名称!");
        } else {

            showProcessingDialog();

            DDRequestPointCategoryWrapper requestPointCategoryWrapper = new DDRequestPointCategoryWrapper();
            final DDRequestPointCategory category = new DDRequestPointCategory();
            category.main_category_id = mainCategoryId;
            category.subject = mEtName.getText().toString().trim();
            // Uses whatever position is selected, which starts at 0, so the first icon is sent if
            // the user never taps one.
            category.icon_id = (int) adapter.getItem(adapter.getSelectedPosition()).getId();
            requestPointCategoryWrapper.point_category = category;

            // The role path segment is "teacher" or "parent" depending on the base class's
            // isTeacher flag.
            DDApiClient.getService(this).createPointCategory(classId, isTeacher ? "teacher" : "parent", requestPointCategoryWrapper, new Callback<JsonObject>() {
                @Override
                public void success(JsonObject jsonObject, Response response) {
                    dismissProgress();
                    // The result is set before finish so the caller receives RESULT_OK.
                    setResult(RESULT_OK);
                    finish();

                    DDUtils.showSuccessToast(CreatePaperActivity.this, "创建贴纸成功!");
                }

                @Override
                public void failure(RetrofitError error) {
                    // Only HTTP 400 together with error code 51 counts as an existing sticker.
                    // Every other failure, including other 400 codes, takes the generic branch.
                    // Both branches close the progress dialog.
                    if (DDApiClient.getHttpStatus(error) == 400 &&
                            DDApiClient.getErrorCodeFromError(error) == 51) {
                        DDUtils.showToast(CreatePaperActivity.this, R.string.same_point_category_existed);
                        dismissProgress();
                    } else {
                        DDUtils.showErrorToast(CreatePaperActivity.this);
                        dismissProgress();
                    }
                }
            });


        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_create_paper, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_yes) {
            // Returns true while icons are still loading or failed to load, consuming the tap
            // without submitting.
            if (mViewLoadData.isShowing()) {
                return true;
            }

            submitPaper();
        }
        // Reached for all other items too, so the home button still goes back through the base
        // class.
        return super.onOptionsItemSelected(item);
    }

    class MyAdapter extends BaseRecyclerAdapter<DDCreatePointCategoryV3.PointCategoryIconsEntity> {

        /**
         * Defaults to 0, so the first icon is drawn as selected as soon as the list arrives.
         */
        private int selectedPosition;

        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        protected void bindItemView(RecyclerView.ViewHolder vh, int position) {
            final MyViewHolder holder = (MyViewHolder) vh;

            if (selectedPosition == position) {
                // Only the selected row gets a 2dp border. Every other row is reset to 0, because
                // recycled views may still carry an old border.
                holder.img.setBorderWidth((float) DDUtils.dpToPx(context, 2f));
            } else {
                holder.img.setBorderWidth(0f);
            }

            Picasso.with(context)
                    .load(items.get(position).getRemote_url())
                    .placeholder(R.drawable.post_image_placeholder)
                    .fit()
                    .into(((MyViewHolder) vh).img);
        }

        @Override
        protected View createItemView(ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_create_paper, parent, false);
        }


        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, View itemView) {
            return new MyViewHolder(itemView);
        }

        public void setSelectedPosition(int position) {
            // Both the new and the previous rows are refreshed so the old border is cleared. For
            // example, going from 0 to 4 rebinds rows 4 and 0 and then stores 4. Selecting the
            // current row again does nothing.
            if (position != selectedPosition) {
                notifyItemChanged(position);
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
            }
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.img)
            RoundedImageView img;

            public MyViewHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);

            }
        }
    }


}
