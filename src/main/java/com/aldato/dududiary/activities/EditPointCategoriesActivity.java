/*
 * Shows a class's point categories in a four-column grid and lets the teacher rename or delete a
 * subcategory, or add one under a chosen main category. onCreate reads the class record from the
 * intent, and startSync sets up the toolbar, the loading view and the grid before the first call
 * to loadCategories. Deletes, a successful create result and the retry button all reload through
 * loadCategories, while a rename only patches the item in place after the server accepts it.
 * Adding opens CreatePaperActivity for a result, and a RESULT_OK reply triggers a reload.
 */
package com.aldato.dududiary.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;

import com.google.gson.JsonObject;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.adapters.BaseRecyclerAdapter;
import com.aldato.dududiary.activities.adapters.EditPaperAdapter;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDPointCategory;
import com.aldato.dududiary.models.DDPointMainCategory;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.network.models.DDPointCategories;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.views.LoadDataView;
import com.aldato.dududiary.views.PointCategoryDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EditPointCategoriesActivity extends DDActionBarActivity implements BaseRecyclerAdapter.OnItemClickListener {
    /**
     * Request code that onActivityResult matches to recognise the return from the create screen.
     */
    private final static int REQUEST_CODE_CREATE_PAPER = 10;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.view_load_data)
    LoadDataView mViewLoadData;
    private Button button;
    @Bind(R.id.recy)
    RecyclerView mRecy;

    /**
     * Null until the first successful load. The grid, the add menu and the chooser all read this
     * list, and each load replaces it.
     */
    private ArrayList<DDPointMainCategory> mainCategories;
    /**
     * Flat list of every subcategory across all main categories, rebuilt by each load.
     */
    private ArrayList<DDPointCategory> pointCategories = new ArrayList<>();
    private ArrayList<DDStudent> students;
    private DDClassRecord classRecord;
    private EditPaperAdapter adapter;
    private PointCategoryDialog categoryDialog;
    private boolean pendingRefresh;
    public static final String extrasIsTeacher = "extras_is_teacher";

    @Override
    public void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_choose_paper);
        classRecord = (DDClassRecord) getIntent().getSerializableExtra("extras_key_class");
        startSync();

    }

    /**
     * Sets up the toolbar, the loading view and the grid, then starts the first load. The retry
     * listener returns to loadCategories through onToolbarClick.
     */
    private void startSync() {
        mToolbar.setTitle("编辑表扬/需加油类别");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mViewLoadData.showLoading();
        mViewLoadData.setOnRetryListener(view -> onToolbarClick(view));
        adapter = new EditPaperAdapter(this);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        // Items of view type 1 take one column, all others span the whole row
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // With 4 columns, content items take 1 column each and every other item takes all
                // 4. So six content items in a row fill one full row and half of the next.
                return adapter.getItemViewType(i) != EditPaperAdapter.TYPE_CONTENT ? 4 : 1;
            }
        });
        mRecy.setLayoutManager(manager);
        mRecy.setAdapter(adapter);
        mRecy.setHasFixedSize(true);
        adapter.setItemClickListener(this);
        loadCategories();
    }

    void onToolbarClick(View v) {
        loadCategories();
    }

    /**
     * Fetches the class's categories by classRecord.remoteId. On success it shows them and
     * rebuilds the flat list; on failure the load view shows the error, whose retry comes back
     * here.
     */
    private void loadCategories() {
        Callback callback = new Callback<DDPointCategories>() {
            @Override
            public void success(DDPointCategories dd, Response response) {
                handleCategories(dd, response);
            }

            public void handleCategories(DDPointCategories categories, Response response) {
                mainCategories = categories.pointMainCategories;
                // Each load replaces the adapter's items with the new main categories. An empty
                // result shows the empty message instead of the grid.
                adapter.replaceItems(mainCategories);
                if (mainCategories.size() > 0) {
                    mViewLoadData.showContent();
                } else {
                    mViewLoadData.showEmpty("现在没有贴纸供选择诶~");
                }
                // Cleared first so repeated loads do not pile up. For example, main categories
                // with 3 and 2 subcategories leave 5 entries.
                pointCategories.clear();
                for (DDPointMainCategory pointMainCategory : mainCategories) {
                    pointCategories.addAll(pointMainCategory.pointCategories);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                mViewLoadData.showError(error);

            }
        };
        DDApiClient.getService(this).getTeacherPointCategories(classRecord.remoteId, callback);
    }

    @Override
    public void onItemClick(final int position, View v) {
        final DDPointCategory category = adapter.getCategory(position);
        // getCategory can return null, and clicks on such positions open nothing.
        if (category != null) {

            // Kept in a field so the OK listener can read the typed text. The dialog opens filled
            // with the current subject.
            categoryDialog = new PointCategoryDialog(this, category);
            categoryDialog.setInputText(category.subject).cancelable(true).canceledOnTouchOutside(true)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // An empty subject sends no request. Otherwise the new subject goes to
                            // the server, keyed by the subcategory's remoteId.
                            if (!TextUtils.isEmpty(categoryDialog.getInputText())) {
                                final String subject = categoryDialog.getInputText();
                                Map<String, String> params = new HashMap<>();
                                params.put("subject", subject);
                                DDApiClient.getService(EditPointCategoriesActivity.this).updatePointSubCategory(category.remoteId, params, new Callback<JsonObject>() {
                                    @Override
                                    public void success(JsonObject jsonObject, Response response) {
                                        handleSubjectUpdated(jsonObject, response);
                                    }

                                    public void handleSubjectUpdated(JsonObject jsonObject, Response response) {
                                        // The local name changes only after the server accepts it.
                                        // The value sent in the request is the one applied.
                                        category.subject = subject;
                                        adapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        // Only an HTTP 400 carrying error code 51 shows the
                                        // same_point_category_existed message. Every other failure
                                        // shows the generic request error, and the local subject
                                        // stays unchanged.
                                        if (DDApiClient.getHttpStatus(error) == 400 &&
                                                DDApiClient.getErrorCodeFromError(error) == 51) {
                                            DDUtils.showToast(EditPointCategoriesActivity.this, R.string.same_point_category_existed);
                                        } else {
                                            DDUtils.showRequestError((Context) EditPointCategoriesActivity.this);
                                        }
                                    }
                                });
                            }
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).setOnDeleteListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The edit dialog is closed before the confirmation opens, so
                            // cancelling the confirmation returns to the grid rather than to the
                            // edit dialog.
                            dialog.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(EditPointCategoriesActivity.this);
                            builder.setTitle(R.string.delete_point_category_title)
                                    .setMessage(R.string.delete_point_category_msg)
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // A non-cancelable progress dialog blocks input until
                                            // the delete request answers, and both callbacks
                                            // dismiss it.
                                            final ProgressDialog dialog1 = new ProgressDialog(EditPointCategoriesActivity.this);
                                            dialog1.setCancelable(false);
                                            dialog1.show();
                                            DDApiClient.getService(EditPointCategoriesActivity.this).deletePointSubCategory(category.remoteId, new Callback<JsonObject>() {
                                                @Override
                                                public void success(JsonObject jsonObject, Response response) {
                                                    handleDeleted(jsonObject, response);
                                                }

                                                public void handleDeleted(JsonObject jsonObject, Response response) {
                                                    dialog1.dismiss();
                                                    // The list is reloaded from the server instead of
                                                    // the item being removed locally, so the grid shows
                                                    // what the server returns after the delete.
                                                    loadCategories();
                                                    adapter.notifyDataSetChanged();
                                                    DDUtils.showMessage(EditPointCategoriesActivity.this, "删除成功!");

                                                }

                                                @Override
                                                public void failure(RetrofitError error) {
                                                    dialog1.dismiss();
                                                    // On failure the item stays in the list, and only a
                                                    // failed_to_save toast is shown.
                                                    DDUtils.showToast(EditPointCategoriesActivity.this, R.string.failed_to_save);
                                                }
                                            });
                                        }
                                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder.show();
                        }
                    }).showDialog();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_ponitcategories, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            // Categories are not there until loading has succeeded
            if (mainCategories != null) {
                showMainCategoryChooser();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lists the main category subjects in the same order as mainCategories, so the tapped index
     * picks the matching category. The -1 leaves nothing preselected, and a tap starts creation at
     * once.
     */
    private void showMainCategoryChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] choices = new String[mainCategories.size()];
        for (int i = 0; i < mainCategories.size(); i++) {
            choices[i] = mainCategories.get(i).subject;
        }
        builder.setTitle(R.string.choose_main_point_category);
        builder.setSingleChoiceItems(choices, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startCreatePaper(mainCategories.get(which));
                dialog.dismiss();

            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }

    /**
     * Opens CreatePaperActivity for the chosen main category within this class. Its result comes
     * back through onActivityResult.
     */
    private void startCreatePaper(DDPointMainCategory category) {
        startActivityForResult(CreatePaperActivity.createIntent(this,
                category.remoteId, classRecord.remoteId), REQUEST_CODE_CREATE_PAPER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to the create request reloads; a cancelled create leaves the grid
        // as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CREATE_PAPER) {
            loadCategories();
        }
    }

    @Override
    public String getPageName() {
        return "打分类别管理页面";
    }
}
