/*
 * Shows a grid of class tools and opens the matching screen or invite dialog when a cell is
 * tapped. onCreateView inflates the layout, binds views with ButterKnife and sets up the toolbar,
 * but fills the grid straight away only when restoring from saved state; otherwise the grid is
 * built the first time onHiddenChanged reports the fragment shown. ToolsAdapter pairs a fixed icon
 * array with a string array resource by position, and onItemClick maps that same position onto the
 * ITEM_ constants. Every tap first needs a current class from AppState.
 */
package com.aldato.dududiary.activities.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.MyClassInfoActivity;
import com.aldato.dududiary.activities.assessment.TeacherAssessmentListActivity;
import com.aldato.dududiary.activities.evaluation.ArtWorkCollectionActivity;
import com.aldato.dududiary.activities.evaluation.HealthEvaluationStudentsListActivity;
import com.aldato.dududiary.activities.job_progress.JobProgressActivity;
import com.aldato.dududiary.activities.main.base.BaseFragment;
import com.aldato.dududiary.activities.notifications.ClassNotificationActivity;
import com.aldato.dududiary.app.AppState;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.views.InviteDialog;

public class ToolsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @Bind(R.id.tv_bar_title)
    TextView mTvBarTitle;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.grid)
    GridView mGrid;

    /**
     * Grid positions: each constant must equal the index of its icon in setUpGrid and of its title
     * in the tools_menu array, because onItemClick switches on the raw position.
     */
    private static final int ITEM_CLASS_MANAGE = 0;
    private static final int ITEM_INVITE_TEACHER = 1;
    private static final int ITEM_INVITE_PARENT = 2;
    private static final int ITEM_NOTICE = 3;
    private static final int ITEM_CLASS_EVALUATE = 4;
    private static final int ITEM_WORKS_COLLECT = 5;
    private static final int ITEM_HEALTH_RECORD = 6;
    private static final int ITEM_WORK_PROGRESS = 7;

    // the grid is built lazily, the first time the fragment becomes visible
    private boolean needsSetup = true;

    public ToolsFragment() {
        // required empty constructor
    }

    public static ToolsFragment newInstance() {
        return new ToolsFragment();
    }

    @Override
    public
    @android.support.annotation.Nullable
    View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tools, container, false);

        ButterKnife.bind(this, view);

        setUpViews(savedInstanceState);

        return view;
    }

    /**
     * Title and toolbar are set every time the view is created; the grid is filled here only on
     * restore, since the lazy path in onHiddenChanged runs only on a show after a hide, which an
     * already visible restored fragment may not get.
     */
    private void setUpViews(Bundle savedInstanceState) {
        mTvBarTitle.setText(R.string.tools);
        setupToolbar(mToolbar);

        if (savedInstanceState != null) {
            // Clearing the flag first stops onHiddenChanged from building a second adapter later.
            needsSetup = false;
            setUpGrid();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs the first time the fragment is shown while the flag is still set; later show and
        // hide changes do nothing here.
        if (needsSetup && !hidden) {
            needsSetup = false;
            setUpGrid();
        }
    }

    private void setUpGrid() {
        // Order matters: icons[i] and titles[i] form cell i, and i is the position onItemClick
        // switches on.
        int[] icons = new int[]{R.drawable.tools_class_manage,
                R.drawable.tools_invote_teacher,
                R.drawable.tools_invote_parent,
                R.drawable.tools_notice,
                R.drawable.tools_class_evaluate,
                R.drawable.tools_works_collect,
                R.drawable.tools_health_record,
                R.drawable.tools_work_progress
        };
        // getCount comes from this array, so it must not hold more than the eight icons; an extra
        // title would make getView read past the end of icons.
        String[] titles = getResources().getStringArray(R.array.tools_menu);
        ToolsAdapter adapter = new ToolsAdapter(icons, titles);
        mGrid.setAdapter(adapter);
        mGrid.setOnItemClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views so the fragment keeps no references to its destroyed layout.
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Checked before any branch, so with no current class every cell, even those that never
        // pass the class on, only shows the no_class toast.
        DDClassRecord ddClassRecord = AppState.getCurrentClass(activity);
        if (ddClassRecord == null) {
            DDUtils.showToast(activity, R.string.no_class);
            return;
        }

        switch (position) {
            case ITEM_CLASS_MANAGE: {
                Intent classInfoIntent = new Intent(activity, MyClassInfoActivity.class);
                // The student extra is added only when AppState has a current student; otherwise
                // MyClassInfoActivity gets the class alone.
                classInfoIntent.putExtra("extras_key_class", ddClassRecord);
                DDStudent student = AppState.getCurrentStudent(activity);
                if (student != null)
                    classInfoIntent.putExtra("extras_key_student", student);
                startActivity(classInfoIntent);
                break;
            }
            case ITEM_INVITE_TEACHER: {
                InviteDialog dialog = new InviteDialog(activity);
                dialog.setTitleText("邀请其他老师加入班级");
                // The boolean is the only setup difference between the two invite cells: false
                // here, true in the parent invite branch below.
                dialog.setClassRecord(ddClassRecord, false);
                dialog.setDismissible(true);
                dialog.showDialog();
                break;
            }
            case ITEM_INVITE_PARENT: {
                InviteDialog dialog = new InviteDialog(activity);
                dialog.setTitleText("邀请家长加入班级");
                dialog.setClassRecord(ddClassRecord, true);
                dialog.setDismissible(true);
                dialog.showDialog();
                break;
            }
            case ITEM_NOTICE:
                startActivity(new Intent(activity, ClassNotificationActivity.class));
                break;
            case ITEM_CLASS_EVALUATE:
                startActivity(new Intent(activity, TeacherAssessmentListActivity.class));
                break;
            case ITEM_WORKS_COLLECT:
                startActivity(new Intent(activity, ArtWorkCollectionActivity.class));
                break;
            case ITEM_HEALTH_RECORD: {
                Intent healthRecordsIntent = new Intent();
                healthRecordsIntent.setClass(activity, HealthEvaluationStudentsListActivity.class);
                // Unlike the notice, evaluate, collect and progress cells, this launch carries a
                // boolean extra, set to true under this key.
                healthRecordsIntent.putExtra("extras_key_is_health_records_student_list", true);
                startActivity(healthRecordsIntent);
                break;
            }
            case ITEM_WORK_PROGRESS:
                startActivity(new Intent(activity, JobProgressActivity.class));
            // A position outside 0 to 7 lands here and does nothing.
            default:
                break;
        }

    }

    /**
     * Adapter over parallel icon and title arrays; the title array sets the count and each cell is
     * a square one third of the screen width.
     */
    class ToolsAdapter extends BaseAdapter {
        private int[] icons;
        private String[] titles;
        private int itemSize;
        private ViewHolder holder;

        public ToolsAdapter(int[] icons, String[] titles) {
            this.icons = icons;
            this.titles = titles;
            DisplayMetrics outMetrics = getResources().getDisplayMetrics();
            // Example: a 1080-pixel-wide screen gives 1080 / 3 = 360-pixel cells; integer division
            // drops the remainder, so 1081 pixels also gives 360.
            itemSize = outMetrics.widthPixels / 3;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            // Items are the titles themselves, and getItemId returns the position, which the grid
            // hands to onItemClick as id.
            return titles[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A cell is inflated only when the grid has none to recycle; the square
            // AbsListView.LayoutParams override the size in the layout file, and the holder kept
            // in the view tag lets recycled cells skip the id lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_tools_menu, parent, false);
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Set on every call, new or recycled, because a recycled cell still shows the item it
            // displayed before.
            holder.img.setImageResource(icons[position]);
            holder.tvTitle.setText(titles[position]);
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.img)
            ImageView img;
            @Bind(R.id.tv_title)
            TextView tvTitle;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
