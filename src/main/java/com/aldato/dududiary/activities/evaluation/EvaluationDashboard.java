/*
 * Hub screen for the evaluation area. onCreate reads once whether the signed-in profile is a
 * teacher and keeps it in isTeacher, which sets the toolbar and note titles and picks the target
 * screen in every click handler. ButterKnife fills the view fields and wires the @OnClick methods,
 * so it must bind before any field is touched. AppSession and PreferenceStore only decide what is
 * visible.
 */
package com.aldato.dududiary.activities.evaluation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDWebViewActivity;
import com.aldato.dududiary.activities.assessment.ParentAssessmentListActivity;
import com.aldato.dududiary.activities.assessment.TeacherAssessmentListActivity;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.app.PreferenceStore;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.DDApiClient;

public class EvaluationDashboard extends AppCompatActivity {
    @Bind(R.id.ib_help) ImageButton mIbHelp;
    @Bind(R.id.evaluation_note_title) TextView mNoteTitle;
    @Bind(R.id.evaluation_note_text) TextView mNoteText;
    @Bind(R.id.evaluation_health_title) TextView mHealthTitle;
    @Bind(R.id.evaluation_health_text) TextView mHealthText;
    @Bind(R.id.evaluation_note_container) LinearLayout mEvaluationNoteContainer;
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.iv_new_indicator) ImageView mIvNewIndicator;

    /**
     * Set once in onCreate; the click handlers read it, so they act on the role as it was when the
     * screen was created.
     */
    private boolean isTeacher;
    /**
     * Relative paths appended to DDApiClient.getBaseUrl() in onHelpButtonClick, one per role.
     */
    private static final String teacherHelpPath = "/help/evaluation?role=teacher";
    private static final String parentHelpPath = "/help/evaluation?role=parent";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_dashboard);
        // Binding must come before the toolbar and title setup below, which use the bound fields.
        ButterKnife.bind(this);

        isTeacher = DDUserProfile.currentIsTeacher(this);

        mToolbar.setTitle(isTeacher ? "班级评价" : "宝贝评估");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(this::onNavigateBack);

        mNoteTitle.setText(isTeacher ? "评价任务" : "发展评估");

        // The note entry shows only while AppSession holds a latest note; GONE removes it from the
        // layout so it takes no space.
        if (AppSession.getLatestNote(this) == null) {
            mEvaluationNoteContainer.setVisibility(View.GONE);
        } else {
            mEvaluationNoteContainer.setVisibility(View.VISIBLE);
        }

        updateNewIndicator();
    }

    private void onNavigateBack(View view) {
        onBackPressed();
    }

    /**
     * The marker shows only while the stored seen flag is false, and the flag is written at once,
     * so every later onCreate takes the else branch. INVISIBLE keeps the marker's space so the
     * layout does not shift.
     */
    private void updateNewIndicator() {
        if (PreferenceStore.AppPreferences.isNewIndicatorSeen(this) == false) {
            PreferenceStore.AppPreferences.setNewIndicatorSeen(this, true);
            mIvNewIndicator.setVisibility(View.VISIBLE);
        } else {
            mIvNewIndicator.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.ib_help)
    void onHelpButtonClick() {
        // The help page is the API base URL plus the role path, passed to DDWebViewActivity under
        // the "extras_key_web_url" key.
        String baseUrl = DDApiClient.getBaseUrl();
        String path = isTeacher ? teacherHelpPath : parentHelpPath;
        String url = baseUrl + path;

        Intent intent = new Intent();
        intent.putExtra("extras_key_web_url", url);
        intent.setClass(this, DDWebViewActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.evaluation_note_container)
    void onNoteContainerClick() {
        Class activityClass = isTeacher
                ? TeacherAssessmentListActivity.class
                : ParentAssessmentListActivity.class;
        startActivity(new Intent(this, activityClass));
    }

    /**
     * Teachers open a student list with the health-records flag set; parents open the result
     * screen with no extras.
     */
    @OnClick(R.id.evaluation_health_container)
    void onHealthContainerClick() {
        Intent intent = new Intent();
        if (isTeacher) {
            intent.setClass(this, HealthEvaluationStudentsListActivity.class);
            intent.putExtra("extras_key_is_health_records_student_list", true);

        } else {
            intent.setClass(this, HealthEvaluationResultActivity.class);
        }
        startActivity(intent);
    }

    @OnClick(R.id.evaluation_artwork_container)
    void onEvaluationArtworkContainerClick() {
        Intent intent = new Intent(this, ArtWorkCollectionActivity.class);
        startActivity(intent);
    }
}
