/*
 * Loads and lists the evaluation tasks of the current class for one tab, and opens a task's detail
 * screen on tap. The tab type comes from the fragment arguments and the class record id from the
 * session in onCreate; together they shape the query map built in loadTasks. The list is fetched
 * again on every onResume, by which time onCreateView has built the adapter. The same list
 * instance goes to the adapter and into tasks, so adapter positions index it directly on click.
 */
package com.aldato.dududiary.activities.assessment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.adapters.ParentAssessmentListAdapter;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDEvaluationTask;
import com.aldato.dududiary.network.DDApiClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TeacherAssessmentListFragment extends Fragment {

  private static final String ARG_TASK_LIST_TAB = "extras_key_task_list_tab";

  /**
   * Compared with equals, so only this exact string selects the parent query and the title change.
   */
  public static final String PARENT_TASKS_TAB = "parent_TASKS";

  private String tabType;

  @Bind(R.id.recycler_view) RecyclerView mRecyclerView;
  @Bind(R.id.loading_spinner) ProgressBar mLoadingView;

  /**
   * Set in onAttach, before onCreate uses it to read the session.
   */
  private Activity activity;
  private LinearLayoutManager layoutManager;
  private ParentAssessmentListAdapter adapter;

  /**
   * Last non-null list returned by the server; null until the first successful load.
   */
  private ArrayList<DDEvaluationTask> tasks;

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = activity;
  }

  public static TeacherAssessmentListFragment newInstance(String tabType) {
    Bundle args = new Bundle();
    args.putString(ARG_TASK_LIST_TAB, tabType);
    TeacherAssessmentListFragment fragment = new TeacherAssessmentListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Stays 0 when the session has no current class record, and 0 is then sent as class_record_id.
   */
  private int classRecordId;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // newInstance always sets this argument, so tabType is non-null for fragments built through
    // it; loadTasks and the click handler call equals on it without a check.
    if (getArguments() != null) {
      tabType = getArguments().getString(ARG_TASK_LIST_TAB);
    }
    DDClassRecord ddClassRecord = AppSession.getCurrentClassRecord(activity);
    if (ddClassRecord != null) {
      classRecordId = ddClassRecord.remoteId;
    }
  }

  @Override public void onResume() {
    super.onResume();
    loadTasks();
  }

  private void loadTasks() {
    Map<String, String> options = new HashMap<>();
    options.put("class_record_id", String.valueOf(classRecordId));
    // Any type other than this constant takes the teacher branch, where teacher_self is "true"
    // only for exactly "MY_TASKS".
    if (tabType.equals(PARENT_TASKS_TAB)) {
      options.put("as_role", "parent");
      // child_id is added only when the session has a current child; otherwise the parent query is
      // sent without it.
      if (AppSession.getCurrentChild(activity) != null) {
        options.put("child_id", String.valueOf(AppSession.getCurrentChild(activity).remoteId));
      }
    } else {
      options.put("as_role", "teacher");
      options.put("teacher_self", tabType.equals("MY_TASKS") ? "true" : "false");
    }
    DDApiClient.getService(activity).getEvaluationTasks(options,
        new Callback<ArrayList<DDEvaluationTask>>() {
          @Override public void success(ArrayList<DDEvaluationTask> ddEvaluationTasks,
              Response response) {
            handleTasks(ddEvaluationTasks, response);
          }

          public void handleTasks(ArrayList<DDEvaluationTask> tasks, Response response) {
            // A null list keeps the previous tasks and adapter content, but the spinner is hidden
            // either way.
            if (tasks != null) {
              TeacherAssessmentListFragment.this.tasks = tasks;
              adapter.setTasks(TeacherAssessmentListFragment.this.tasks);
            }
            hideLoading();
          }

          @Override public void failure(RetrofitError error) {
            Toast.makeText(activity, "网络错误! ", Toast.LENGTH_SHORT).show();
            hideLoading();
          }
        });
  }

  private void hideLoading() {
    // ButterKnife.unbind in onDestroyView clears the bound views, so a response that arrives after
    // the view is gone finds null here. Nothing in this class shows the spinner again, so reloads
    // on later resumes run without it.
    if (mLoadingView != null) {
      mLoadingView.setVisibility(View.GONE);
    }
  }

  @Override
  public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_unfinished_assessment, container, false);
    ButterKnife.bind(this, view);
    layoutManager = new LinearLayoutManager(activity);
    mRecyclerView.setLayoutManager(layoutManager);

    adapter = new ParentAssessmentListAdapter(activity, "teacher");
    mRecyclerView.setAdapter(adapter);
    adapter.setItemClickListener(new ParentAssessmentListAdapter.ItemClickListener() {
      @Override public void onItemClick(View v, int position) {
        if (tabType.equals("MY_TASKS")) {
        }
        Intent i = new Intent();
        // tasks and the adapter hold the same list, so position maps straight to the tapped task;
        // the tab type is passed along to the detail screen.
        i.putExtra("extras_key_evaluation_task", (Serializable) tasks.get(position));
        i.putExtra("extras_key_evaluation_task_type",tabType);
        i.setClass(activity,TeacherEvaluationDetailActivity.class);
        startActivity(i);
      }

    });

    // Only the PARENT_TASKS_TAB type renames the host activity.
    if (tabType.equals(PARENT_TASKS_TAB)) {
      activity.setTitle("评价任务");
    }
    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
  }
}
