/*
 * Shows the classes of one school in a searchable list and lets the user pick one to confirm, or,
 * for users who are not parents, create a new class. onCreate reads the school, region, student
 * and promotion extras, attaches an adapter over filteredClasses and starts the network load. The
 * load fills allClasses, and every search change rebuilds filteredClasses from it and refreshes
 * the adapter. Picking a class opens a confirmation screen and creating one opens the create
 * screen, both with the same request code, and an OK result from either is passed on to this
 * screen's caller before it closes.
 */
package com.aldato.dududiary.activities.join_class;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDPopupActivity;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.network.models.DDClassRecords;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.ViewStateUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SelectClassActivity extends DDPopupActivity implements View.OnClickListener {
    /**
     * Shared by the confirmation and create screens, so onActivityResult handles both in the same
     * way.
     */
    private static final int REQUEST_CREATE_CLASS = 0;
    private ArrayList<DDClassRecord> allClasses = new ArrayList<>();
    /**
     * The adapter holds this exact list, so it must be changed in place rather than replaced.
     */
    private ArrayList<DDClassRecord> filteredClasses = new ArrayList<>();
    private ClassRecordAdapter adapter;
    private int schoolId;
    /**
     * Set on every search change; the adapter reads it for highlighting, and it is passed as the
     * suggested name when creating a class.
     */
    private String classNameQuery;
    private DDStudent student;
    private boolean isParent;
    private String region;
    private String schoolName;
    private boolean isPromoted;

    @Bind(R.id.class_searchview)
    SearchView mSV;
    @Bind(R.id.class_listview)
    ListView mLV;
    @Bind(R.id.loading_spinner)
    ProgressBar mLoadingView;
    @Bind(R.id.empty)
    TextView mEmptyView;
    @Bind(R.id.add_class)
    Button mAddClass;
    @Bind(R.id.add_class_container)
    LinearLayout mAddClassContainer;

    @Override
    public String getPageName() {
        return "创建班级-班级列表";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_class);

        findViewById(R.id.action_select);
        Intent i = getIntent();
        // Falls back to 0 when the caller passes no school id.
        schoolId = i.getIntExtra("schoolId", 0);
        isPromoted = i.getBooleanExtra("is_promoted", false);

        region = i.getStringExtra("extras_key_region");
        schoolName = i.getStringExtra("extras_key_school_name");
        this.student = (DDStudent) i.getSerializableExtra("extras_key_student");
        isParent = DDUserProfile.getCurrentUserProfile(SelectClassActivity.this).isParent();

        adapter = new ClassRecordAdapter(this, filteredClasses);
        mLV.setAdapter(adapter);

        loadClasses();
        setupListeners();
    }

    /**
     * Skipping super also skips the framework's restoring of saved view state, such as the search
     * text.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // do nothing, onCreate() will reload everything
    }

    private void loadClasses() {
        mLoadingView.setVisibility(View.VISIBLE);
        DDApiClient.getService(this).getSchoolClasses(schoolId, new Callback<DDClassRecords>() {
            @Override
            public void success(DDClassRecords ddClassRecords, Response response) {
                onClassesLoaded(ddClassRecords, response);
            }

            public void onClassesLoaded(DDClassRecords response, Response r) {
                // allClasses can be replaced here because the adapter watches filteredClasses,
                // which filterClasses refills from the new list.
                allClasses = response.classes;
                updateListVisibility();
                // The empty query lists every loaded class.
                filterClasses("");
            }

            @Override
            public void failure(RetrofitError e) {
                DDUtils.showNetworkError(SelectClassActivity.this);
            }
        });
    }

    private void setupListeners() {
        mAddClass.setOnClickListener(this);
        mSV.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                classNameQuery = s;
                filterClasses(s);
                return true;
            }
        });
        // The click handler's position indexes filteredClasses, the list the adapter shows.
        mLV.setOnItemClickListener(this::onClassItemClick);
    }

    final void onClassItemClick(AdapterView parent, View v, int position, long id) {
        DDClassRecord clazz = filteredClasses.get(position);

        Intent intent = new Intent();
        intent.setClass(SelectClassActivity.this, ClassInfoConfirmationActivity.class);
        intent.putExtra("extras_key_class", clazz);
        // The student is passed on only for parents who arrived with one.
        if (isParent && student != null) {
            intent.putExtra("extras_key_student", student);
        }
        intent.putExtra("is_promoted", isPromoted);
        startActivityForResult(intent, REQUEST_CREATE_CLASS);
    }

    private void filterClasses(String query) {
        filteredClasses.clear();
        for (DDClassRecord cls : allClasses) {
            if (query != null && query.length() != 0) {
                // Matching is a case-sensitive substring test on the class name; a null or empty
                // query keeps every class.
                if (cls.name.contains(query)) {
                    filteredClasses.add(cls);
                }
            } else {
                filteredClasses.add(cls);
            }
        }

        // The create-class prompt appears only when nothing matches and the user is not a parent;
        // for example, a teacher typing text that no class name contains sees it, while a parent
        // never does.
        mAddClassContainer.setVisibility(filteredClasses.size() == 0 && !isParent ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void updateListVisibility() {
        // Chooses between the list and the empty text from the full list, not the filtered one, so
        // a search with no matches still shows the list view.
        if (allClasses.size() > 0) {
            ViewStateUtils.showView(mLV, mLoadingView);
        } else {
            ViewStateUtils.showView(mEmptyView, mLoadingView);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.add_class) {
            openCreateClass();
        }
    }

    private void openCreateClass() {
        Intent i = new Intent();
        i.putExtra("extras_key_school_id", schoolId);
        i.putExtra("extras_key_region", region);
        i.putExtra("extras_key_school_name", schoolName);
        i.putExtra("extras_key_class_name", classNameQuery);
        i.setClass(SelectClassActivity.this, CreateNewClassActivity.class);
        startActivityForResult(i, REQUEST_CREATE_CLASS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result data from confirmation or creation is passed through unchanged to this
        // screen's caller.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CREATE_CLASS) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Parents get no create-class menu, in line with the prompt that filterClasses hides from
        // them.
        if (!isParent) {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.menu_select_class, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.create_class) {
            openCreateClass();
        }
        return super.onOptionsItemSelected(item);
    }

    public class ClassRecordAdapter extends ArrayAdapter<DDClassRecord> {
        private Context context;
        private int layoutResId;
        private LayoutInflater inflater;
        private ArrayList<DDClassRecord> records;

        public ClassRecordAdapter(Context context, ArrayList<DDClassRecord> objects) {
            super(context, R.layout.select_class_list_item, objects);
            this.context = context;
            this.records = objects;
            layoutResId = R.layout.select_class_list_item;
        }

        @Override
        public long getItemId(int position) {
            // Returns the class's remote id, so the id handed to item clicks is that remote id
            // rather than the position.
            return getItem(position).remoteId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The inflater is fetched once, on the first row drawn, and then kept.
            if (inflater == null) {
                inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            }

            ViewHolder vh;
            // Rows are reused: a new row gets a ViewHolder stored in its tag, and a recycled row
            // gets its holder back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(layoutResId, null);
                vh = new ViewHolder();
                vh.className = (TextView) convertView.findViewById(R.id.class_name);
                vh.classGrade = (TextView) convertView.findViewById(R.id.class_grade);
                vh.classAdmin = (TextView) convertView.findViewById(R.id.class_admin);
                vh.classGrade = (TextView) convertView.findViewById(R.id.class_grade);
                vh.classYear = (TextView) convertView.findViewById(R.id.class_year);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            DDClassRecord item = records.get(position);
            String adminNames = item.getTeacherNames();
            if (TextUtils.isEmpty(adminNames)) {
                adminNames = context.getString(R.string.class_management_admin_empty);
            }

            // Only the first occurrence of the query is colored; for example, the name "Class 12"
            // with the query "12" gets the color on characters 6 to 8. If the name lacks the
            // query, the plain name is shown.
            if (!TextUtils.isEmpty(classNameQuery)) {
                SpannableStringBuilder itemName = new SpannableStringBuilder(item.name);
                int red = Color.parseColor("#D0021B");
                int location = item.name.indexOf(classNameQuery);
                if (location != -1) {
                    itemName.setSpan(new ForegroundColorSpan(red), location, location + classNameQuery.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                vh.className.setText(itemName);
            } else {
                vh.className.setText(item.name);
            }
            // A null grade name shows as empty text.
            if (item.getGradeName() != null) {
                vh.classGrade.setText(item.getGradeName());
            } else {
                vh.classGrade.setText("");
            }

            // The year range appears only when both years are non-zero, written as start, a
            // hyphen, end and a fixed suffix.
            if (item.startYear != 0 && item.endYear != 0) {
                vh.classYear.setText(item.startYear + "-" + item.endYear + "学年");
            } else {
                vh.classYear.setText("");
            }
            vh.classAdmin.setText(adminNames);
            return convertView;
        }

        /**
         * Caches a row's text views so recycled rows skip the lookups.
         */
        private class ViewHolder {
            TextView className;
            TextView classGrade;
            TextView classAdmin;
            TextView classYear;
        }
    }


}
