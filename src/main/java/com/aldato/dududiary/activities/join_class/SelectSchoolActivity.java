/*
 * Lets the user pick a school in the city given by the "city" extra and returns it as the activity
 * result. The school list is loaded from the server into allSchools. Typing in the search view
 * runs SchoolFilter, which searches allSchools on a worker thread and refills visibleSchools, the
 * list the adapter draws, with matching characters shown in red. A click returns the school, and a
 * promoted school may first need the server to confirm the user's phone. When no school is
 * visible, an add link opens a dialog that creates the school on the server and returns that
 * school instead.
 */
package com.aldato.dududiary.activities.join_class;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.JsonObject;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDPopupActivity;
import com.aldato.dududiary.activities.adapters.BaseListAdapter;
import com.aldato.dududiary.activities.adapters.ViewHolder;
import com.aldato.dududiary.models.DDSchool;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.ViewStateUtils;
import com.aldato.dududiary.utilities.search.MatchMetric;
import com.aldato.dududiary.utilities.search.MetricSearcher;
import com.aldato.dududiary.utilities.search.Searcher;
import com.aldato.dududiary.views.ConfirmDialog;
import com.aldato.dududiary.views.InputDialog;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SelectSchoolActivity extends DDPopupActivity implements View.OnClickListener {

    private static final String LOG_TAG = "SelectSchoolActivity";

    /**
     * These fields are package-private so the generated SelectSchoolActivity$$ViewBinder can
     * assign and clear them directly.
     */
    @Bind(R.id.school_searchview)
    SearchView mSV;
    @Bind(R.id.school_listview)
    ListView mLV;
    @Bind(R.id.loading_spinner)
    ProgressBar mLoadingView;
    @Bind(R.id.empty)
    TextView mEmptyView;
    @Bind(R.id.add_School)
    TextView mAddSchool;

    /**
     * Created lazily by SchoolAdapter.getFilter and reused for every later query.
     */
    private SchoolFilter schoolFilter;
    /**
     * Full list from the server. It is replaced wholesale when loading succeeds and never changed
     * by filtering, so clearing the query brings every loaded school back.
     */
    private ArrayList<DDSchool> allSchools = new ArrayList<>();
    /**
     * The same list object the adapter holds, so it is only cleared and refilled in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private ArrayList<DDSchool> visibleSchools = new ArrayList<>();
    private Searcher schoolSearcher;
    private SchoolAdapter schoolAdapter;
    /**
     * City name from the "city" extra, sent both when loading schools and when creating one.
     */
    private String cityName;
    /**
     * Latest text from the search view, read by bindItemView to decide which characters to color.
     */
    private String searchQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_school);

        Intent intent = getIntent();
        cityName = intent.getStringExtra("city");

        // The adapter is attached before loadSchools starts, because the load callback notifies
        // it.
        schoolAdapter = new SchoolAdapter(this, visibleSchools);
        mLV.setAdapter(schoolAdapter);
        MatchMetric metric = new MatchMetric();
        schoolSearcher = new MetricSearcher(metric);
        loadSchools();
        setupListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select_school, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // This menu item only shows a contact message in a ConfirmDialog; its button dismisses the
        // dialog through DismissPopupClickListener.
        if (id == R.id.create_school) {
            final ConfirmDialog popup = new ConfirmDialog(this);

            popup.setMessage("请联系：000-00000000或者嘟嘟在线客服或者发邮件至service@support.example创建学校!")
                .setPositiveButton("知道了", DismissPopupClickListener.create(popup))
                .show();
        }
        return super.onOptionsItemSelected(item);
    }

    static void dismissPopup(ConfirmDialog popup, View v) {
        popup.dismiss();
    }

    private void loadSchools() {
        // The spinner stays up until a load callback calls updateEmptyState, which hands the
        // spinner to switchViews together with the list or the empty view.
        mLoadingView.setVisibility(View.VISIBLE);
        DDApiClient.getService(this).getSchoolsByCity(cityName, new Callback<ArrayList<DDSchool>>() {
            @Override
            public void success(ArrayList<DDSchool> schoolItems, Response response) {
                onSchoolsLoaded(schoolItems, response);
            }

            public void onSchoolsLoaded(ArrayList<DDSchool> schoolItems, Response response) {
                // The server list replaces allSchools, and visibleSchools is refilled in place
                // from it so the adapter keeps its reference.
                allSchools = schoolItems;
                visibleSchools.clear();
                visibleSchools.addAll(allSchools);
                updateEmptyState();
                schoolAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // On failure the lists keep their previous contents, so after a failed first load
                // nothing is visible and updateEmptyState shows the empty view and the add link.
                DDUtils.showNetworkError(SelectSchoolActivity.this);
                updateEmptyState();
            }
        });
    }

    /**
     * Skipping super also skips restoring view state such as the search text, so the search box
     * starts empty, matching the unfiltered list that onCreate reloads.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // do not restore the state
    }

    private void setupListeners() {
        mAddSchool.setOnClickListener(this);

        mSV.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The add link is hidden on every keystroke; publishResults shows it again only if
                // the new result is empty.
                mAddSchool.setVisibility(View.GONE);
                searchQuery = newText;
                // Filtering is asynchronous: this call returns at once, and the list changes later
                // in SchoolFilter.publishResults.
                schoolAdapter.getFilter().filter(newText);
                return true;
            }
        });

        mLV.setOnItemClickListener(CallTeacherAction.create(this));
    }

    final void onSchoolItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // position indexes visibleSchools, the filtered list the adapter shows, not allSchools.
        final DDSchool school = visibleSchools.get(position);
        // When promotionCheckEnabled is false or the school is not promoted, the school is
        // returned right away with is_promoted false.
        if (!promotionCheckEnabled || !school.isPromoted) {
            returnSchoolResult(school, false);
            return;
        }
        verifySchoolPromotion(school);
    }

    private void verifySchoolPromotion(final DDSchool school) {
        DDUserProfile profile = DDUserProfile.getCurrentUserProfile(this);

        // A missing profile, an unverified phone or an empty phone number ends the click here with
        // no result and no message.
        if (profile == null || !profile.isPhoneVerified() || TextUtils.isEmpty(profile.getPhone())) {
            return;
        }

        // The progress dialog opened here is closed by DismissProgressAction in finallyDo, whether
        // the check succeeds or fails.
        showProgressDialog("该学校为推广学校,验证中...");

        // IsAuthorizedFunc maps the reply to its is_authorized Boolean, and the result is observed
        // on the main thread because both handlers touch the UI and one may finish the activity.
        addSubscription(DDApiClient.getService(this).checkTeacherPhoneAuthorized(school.remoteId, profile.getPhone())
                .map(IsAuthorizedFunc.getInstance())
                .observeOn(AndroidSchedulers.mainThread())
                .finallyDo(DismissProgressAction.create(this))
                .subscribe(new Action1() {
                    public void handleVerification(Boolean isAuthorized) {
                        // Only an authorized phone returns the school, marked is_promoted true;
                        // otherwise an alert is shown and the list stays open.
                        if (isAuthorized) {
                            returnSchoolResult(school, true);
                        } else {
                            DDUtils.showAlert(SelectSchoolActivity.this, "该学校是推广学校,您的手机号没有通过验证!");
                        }
                    }

                    @Override
                    public void call(Object object) {
                        handleVerification((Boolean) object);
                    }
                },

                new Action1() {
                    public void handleVerifyError(Throwable throwable) {
                        // Request errors and errors thrown inside the map step both end here with
                        // a server error toast.
                        throwable.printStackTrace();
                        showToast(R.string.server_error);
                    }

                    @Override
                    public void call(Object object) {
                        handleVerifyError((Throwable) object);
                    }
                }));
    }

    static Boolean isAuthorized(JsonObject response) {
        // The reply must contain is_authorized: JsonObject.get returns null for a missing member,
        // so this line throws, and inside the Rx map that error reaches the error handler.
        return response.get("is_authorized").getAsBoolean();
    }

    final void onVerificationFinished() {
        dismissProgress();
    }

    private void returnSchoolResult(final DDSchool school, final boolean isPromoted) {
        // Result extras are the name under "school", the remote id under "schoolId" and the flag
        // under "is_promoted"; for example, a promoted school with remoteId 12 yields schoolId 12
        // and is_promoted true.
        String tempSchoolName = school.name;
        int tempSchoolId = school.remoteId;
        Intent intent = new Intent();
        intent.putExtra("school", tempSchoolName);
        intent.putExtra("schoolId", tempSchoolId);
        intent.putExtra("is_promoted", isPromoted);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void updateEmptyState() {
        // With one or more schools the list view goes to switchViews, with none the empty text
        // does; the loading spinner is the other argument either way.
        if (visibleSchools.size() > 0) {
            ViewStateUtils.switchViews(mLV, mLoadingView);
        }else {
            ViewStateUtils.switchViews(mEmptyView, mLoadingView);
        }

        // The add link appears only when no school is visible.
        if (visibleSchools.size() == 0) {
            mAddSchool.setVisibility(View.VISIBLE);
        } else {
            mAddSchool.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the add link registers this activity as its click listener, so clicks from other
        // ids do nothing.
        if(v.getId() == R.id.add_School) {
            showCreateSchoolDialog();
        }
    }

    private void showCreateSchoolDialog() {
        InputDialog dialog;

        dialog = InputDialog.create(this);
        // The dialog is prefilled with the current query, so a search that found nothing becomes
        // the suggested new name.
        if (mSV.getQuery() != null) {
            dialog.setText(mSV.getQuery().toString());
        }
        else {
            dialog.setText("");
        }
        // OK reaches createSchool through CreateSchoolClickListener, which carries this dialog so
        // its text can be read there.
        dialog.setTitle("新增幼儿园")
                .setPositiveButton(android.R.string.ok, CreateSchoolClickListener.create(this, dialog))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    final void createSchool(InputDialog dialog, DialogInterface aDialog, int whichButton) {
        // The name is trimmed first, so input of only spaces counts as empty and gets the error
        // alert instead of a request.
        String schoolName = dialog.getText().trim();
        if (schoolName.length() > 0) {
            DDApiClient.getService(this).createSchool(schoolName, cityName, new Callback<JsonObject>() {
                @Override
                public void success(JsonObject jsonObject, Response response) {
                    onSchoolCreated(jsonObject, response);
                }

                public void onSchoolCreated(JsonObject jsonObject, Response response) {
                    Intent intent = new Intent();

                    // The reply must hold name and id. The id is logged as text and returned as an
                    // int under "schoolId", using the same "school" and "schoolId" keys as
                    // returnSchoolResult.
                    Log.i(LOG_TAG, jsonObject.get("name").getAsString());
                    Log.i(LOG_TAG, jsonObject.get("id").getAsString());
                    intent.putExtra("school", jsonObject.get("name").getAsString());
                    intent.putExtra("schoolId", jsonObject.get("id").getAsInt());
                    setResult(RESULT_OK, intent);
                    finish();

                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // Error code 51 gets a toast saying the school or institution already exists;
                    // any other failure gets a server error toast.
                    if (DDApiClient.getErrorCodeFromError(retrofitError) == 51) {
                        Toast.makeText(SelectSchoolActivity.this, "幼儿园/机构已存在!", Toast.LENGTH_SHORT).show();
                    } else {
                        showToast(R.string.server_error);
                    }
                }
            });

        } else {
            // The alert's single button closes it through the shared DismissDialogClickListener.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.error)
                    .setMessage("不允许为空")
                    .setPositiveButton(android.R.string.ok, DismissDialogClickListener.getInstance())
                    .create()
                    .show();
        }
    }

    /**
     * Called by DismissDialogClickListener to close the empty-name alert.
     */
    static void dismissAlert(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public String getPageName() {
        return "创建班级-学校列表";
    }

    /**
     * School List
     * View Adapter
     * 绑定数据
     */
    public class SchoolAdapter extends BaseListAdapter<DDSchool> implements Filterable {
        /**
         * Same list object as visibleSchools, so this adapter draws whatever the filter puts there
         * in place.
         */
        private ArrayList<DDSchool> schools;

        public SchoolAdapter(Context context, ArrayList<DDSchool> schools) {
            super(context, schools, android.R.layout.simple_list_item_1);
            this.schools = schools;
        }

        @Override
        public void bindItemView(ViewHolder holder, int position) {
            DDSchool school = schools.get(position);
            // With no query the plain name is shown and no spans are built.
            if (TextUtils.isEmpty(searchQuery)) {
                holder.setText(android.R.id.text1, school.name);
                return;
            }

            SpannableStringBuilder spanText = new SpannableStringBuilder(school.name);
            // Each query character is searched for in the name starting at the last match, and
            // each hit is colored, so matches are found in order. For example, query "ab" on name
            // "cab" colors index 1, then searches from 1 and colors index 2. A start of -1 works
            // because indexOf treats a negative start as 0, and a character that is not found
            // leaves lastFound unchanged.
            int lastFound = -1;
            int searchQueryLength = searchQuery.length();
            int red = Color.parseColor("#D0021B");

            for (int i = 0; i < searchQueryLength; i++) {
                int c = searchQuery.codePointAt(i);
                int k = school.name.indexOf(c, lastFound);
                if (k != -1) {
                    lastFound = k;
                    ForegroundColorSpan span = new ForegroundColorSpan(red);
                    // Each span covers exactly one character, from lastFound to lastFound + 1.
                    spanText.setSpan(span, lastFound, lastFound + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            holder.setText(android.R.id.text1, spanText);
        }

        @Override
        public Filter getFilter() {
            if (schoolFilter == null) {
                schoolFilter = new SchoolFilter();
            }
            return schoolFilter;
        }
    }

    public class SchoolFilter extends Filter {
        @Override
        @SuppressWarnings("unchecked")
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            // An empty query returns allSchools itself, restoring the full list.
            if (TextUtils.isEmpty(constraint)) {
                result.count = allSchools.size();
                result.values = allSchools;
            }else {
                // Runs on Filter's worker thread.
                ArrayList<DDSchool> new_schools = schoolSearcher.search(constraint.toString(), allSchools);
                // Matches come from the MetricSearcher built in onCreate and are always searched
                // over the full allSchools list, not the currently visible subset.
                result.count = new_schools.size();
                result.values = new_schools;
            }

            return result;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // This runs on the UI thread, so the shared visibleSchools list is changed here rather
            // than in performFiltering; clear and addAll keep the adapter's reference.
            ArrayList<DDSchool> new_schools = (ArrayList<DDSchool>) results.values;
            visibleSchools.clear();
            visibleSchools.addAll(new_schools);
            // Only an empty result shows the add link here, because onQueryTextChange has already
            // hidden it before filtering started.
            if (new_schools.size() == 0) {
                mAddSchool.setVisibility(View.VISIBLE);
            }
            schoolAdapter.notifyDataSetChanged();
        }
    }

}
