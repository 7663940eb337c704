/*
 * Shows the progress detail of one job for one period in a four-column list loaded from the
 * server, and lets the user act for a listed child by opening the screen that matches the job
 * type. The job, year, month and period type come from the arguments bundle built by newInstance.
 * onCreateView binds the views, sets up the adapter and then fetches the detail. A click stores
 * the child in student, and onActivityResult later chains the photo, camera and video results into
 * NewPostActivity with that student, reloading the detail once a task screen reports back. student
 * and fileUri carry state from launching a screen to handling its result, so they are saved in
 * onSaveInstanceState and restored in onCreate.
 */
package com.aldato.dududiary.activities.job_progress;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.FailureCallback;
import com.duanqu.qupai.sdk.android.QupaiService;
import com.google.common.io.Files;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.PhotoGalleryActivity;
import com.aldato.dududiary.activities.adapters.BaseRecyclerAdapter;
import com.aldato.dududiary.activities.adapters.DdJobDetailAdapter;
import com.aldato.dududiary.activities.assessment.TeacherAssessmentListActivity;
import com.aldato.dududiary.activities.evaluation.EvaluationHealthStep;
import com.aldato.dududiary.activities.evaluation.UploadArtworkActivity;
import com.aldato.dududiary.activities.main.base.BaseSupportFragment;
import com.aldato.dududiary.activities.posts.NewPostActivity;
import com.aldato.dududiary.activities.posts.PostJobsListActivity;
import com.aldato.dududiary.activities.stickers.PublishPaperActivity;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.app.PreferenceStore;
import com.aldato.dududiary.models.DDJob;
import com.aldato.dududiary.models.DDJobDetail;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.RecordResult;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.FileUtils2;
import com.aldato.dududiary.utilities.Logger;
import com.aldato.dududiary.views.LoadDataView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class JobProgressDetailFragment extends BaseSupportFragment implements BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Keys under which newInstance stores the job, year, month and period type; onCreate reads
     * them back with the same keys.
     */
    private static final String JOB_ARG_KEY = "arg_ddjob";
    private static final String YEAR_ARG_KEY = "arg_year";
    private static final String MONTH_ARG_KEY = "arg_month";
    private static final String PERIOD_TYPE_ARG_KEY = "arg_period_type";

    /**
     * Instance-state keys: SAVE_JOB_KEY holds the selected student, and SAVE_FILE_URI_KEY holds
     * the pending camera output uri.
     */
    private static final String SAVE_JOB_KEY = "save_job";
    private static final String SAVE_FILE_URI_KEY = "save_file_uri";

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.recy)
    RecyclerView mRecy;
    @Bind(R.id.view_load_data)
    LoadDataView mViewLoadData;

    /**
     * Query parameters for loadJobDetails, set in onCreate from the arguments and not changed
     * anywhere else in this class.
     */
    private DDJob job;
    private int year;
    private int month;
    private String periodType;

    /**
     * Created in initViews; the span lookup, the load callbacks and onItemClick all read it, so it
     * must exist before loadJobDetails runs.
     */
    private DdJobDetailAdapter jobAdapter;

    // fields for gathering data
    private DDStudent student;
    /**
     * Output uri given to the camera by openCamera; onActivityResult reads it when the camera
     * returns and clears it once used, and otherwise deletes the file it points to.
     */
    private Uri fileUri;

    // request codes
    private static final int REQUEST_PUBLISH_PAPER = 1;
    /**
     * Each code is passed to startActivityForResult and matched in onActivityResult.
     * REQUEST_PUBLISH_PAPER also serves the assessment list, and REQUEST_NEW_POST_FROM_VIDEO
     * serves every NewPostActivity launch, whether it comes from video, gallery or camera.
     */
    private static final int REQUEST_UPLOAD_ARTWORK = 2;
    private static final int REQUEST_HEALTH_STEP = 3;
    private static final int REQUEST_RECORD_VIDEO = 4;
    private static final int REQUEST_NEW_POST_FROM_VIDEO = 5;
    private static final int REQUEST_PHOTO_GALLERY = 6;
    private static final int REQUEST_CAMERA = 7;
    private static final int REQUEST_POST_JOBS_LIST = 8;

    /**
     * Values go into the arguments bundle rather than fields, so the framework restores them when
     * it recreates the fragment.
     */
    public static JobProgressDetailFragment newInstance(DDJob job, int year, int month, String periodType) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(JOB_ARG_KEY, job);
        arguments.putInt(YEAR_ARG_KEY, year);
        arguments.putInt(MONTH_ARG_KEY, month);
        arguments.putString(PERIOD_TYPE_ARG_KEY, periodType);

        JobProgressDetailFragment jobProgressDetailFragment = new JobProgressDetailFragment();
        jobProgressDetailFragment.setArguments(arguments);

        return jobProgressDetailFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        job = getArguments().getParcelable(JOB_ARG_KEY);
        year = getArguments().getInt(YEAR_ARG_KEY);
        month = getArguments().getInt(MONTH_ARG_KEY);
        periodType = getArguments().getString(PERIOD_TYPE_ARG_KEY);

        // Restoring the student and camera uri here lets a result that arrives after the fragment
        // was rebuilt still be attached to the right child and file.
        if (savedInstanceState != null && savedInstanceState.containsKey(SAVE_JOB_KEY)) {
            if (savedInstanceState.containsKey(SAVE_JOB_KEY)) {
                student = (DDStudent) savedInstanceState.getSerializable(SAVE_JOB_KEY);
            }
            if (savedInstanceState.containsKey(SAVE_FILE_URI_KEY)) {
                fileUri = savedInstanceState.getParcelable(SAVE_FILE_URI_KEY);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_job_detail, container, false);

        ButterKnife.bind(this, fragmentView);

        // initViews must run before loadJobDetails, because the load callbacks use jobAdapter and
        // mViewLoadData, and those are ready only after binding and initViews.
        initViews();

        loadJobDetails();

        return fragmentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only non-null values are written, so onCreate finds a key only for a value that was set
        // when the state was saved.
        if (student != null) {
            outState.putSerializable(SAVE_JOB_KEY, student);
        }
        if (fileUri != null) {
            outState.putParcelable(SAVE_FILE_URI_KEY, fileUri);
        }
    }

    private void initViews() {
        mToolbar.setTitle("工作进展");
        setupToolbar(mToolbar);

        // The loading view stays up until the first load succeeds or fails; its retry action calls
        // onNavigationClick, which reruns loadJobDetails.
        mViewLoadData.showLoading();
        mViewLoadData.setOnRetryListener(this::onNavigationClick);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(_mActivity, 4);
        // items of view type 3 take a single column, all others span the whole row
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: three grid items followed by a non-grid item take 1, 1 and 1 columns,
                // and the next item needs 4, so it starts a new row of its own.
                return jobAdapter.getItemViewType(position) == DdJobDetailAdapter.TYPE_GRID ? 1 : 4;
            }
        });
        mRecy.setLayoutManager(gridLayoutManager);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip a
        // relayout of itself.
        mRecy.setHasFixedSize(true);

        // The adapter gets the job up front; the detail arrives later through setJobDetail in the
        // load callback.
        jobAdapter = new DdJobDetailAdapter(_mActivity, job);
        mRecy.setAdapter(jobAdapter);

        jobAdapter.setOnItemClickListener(this);
    }

    /**
     * Retry target for the load view; the view argument is not used, and the method simply
     * reloads.
     */
    void onNavigationClick(View view) {
        loadJobDetails();
    }

    /**
     * Requests the detail for the current class's remoteId, the job type, the role string
     * "teacher" or "parent" chosen by isTeacher, and the period type, year and month. Results are
     * observed on the main thread because both callbacks touch views. This runs on view creation,
     * on retry, and after a task screen reports back.
     */
    private void loadJobDetails() {
        Subscription subscription = DDApiClient.getService(_mActivity).getStudentJobProgressDetail(AppSession.getClassRecord(_mActivity).remoteId,
                job.getType(), isTeacher ? "teacher" : "parent", periodType, year, month)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DDJobDetail>() {
                    @Override
                    public void call(DDJobDetail ddJobDetail) {
                        onDetailLoaded(ddJobDetail);
                    }

                    public void onDetailLoaded(DDJobDetail ddJobDetail) {
                        // The loader is hidden first, then the adapter receives the detail and
                        // redraws the list.
                        mViewLoadData.hideLoadView();
                        jobAdapter.setJobDetail(ddJobDetail);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLoadError(throwable);
                    }

                    public void onLoadError(Throwable throwable) {
                        // On failure the load view shows the error for this throwable and offers
                        // retry, which leads back to loadJobDetails through onNavigationClick.
                        mViewLoadData.showErrorFor(throwable);
                    }
                });

        // Hands the subscription to addSubscription of the base fragment; each reload adds another
        // one.
        addSubscription(subscription);

    }

    @Override
    public void onItemClick(int position, View view) {
        DDJobDetail.DDJobChildren children = jobAdapter.getChild(position);
        // Entries without a student are ignored. The chosen student is kept in the field because
        // the photo, video and camera results arrive later in onActivityResult and attach it to
        // the new post.
        if (children.student != null) {
            this.student = children.student;
            Logger.log("未完成孩子: " + children.student.fullName);

            int type;
            // 未完成
            switch (job.getType()) {
                case DDJob.TYPE_PHOTO :
                    type = 0;
                    break;
                case DDJob.TYPE_VIDEO :
                    type = 1;
                    break;
                case DDJob.TYPE_STICKER :
                    type = 2;
                    break;
                case DDJob.TYPE_HEALTH :
                    type = 3;
                    break;
                case DDJob.TYPE_WORK_COLLECTION :
                    type = 4;
                    break;
                case DDJob.TYPE_PARENT_EVALUATION :
                    type = 5;
                    break;
                case DDJob.TYPE_THEME_EVALUATION :
                    type = 9;
                    break;
                case DDJob.TYPE_TEACHER_EVALUATION :
                    type = 6;
                    break;
                case DDJob.TYPE_CHILD_SELF_EVALUATION :
                    type = 8;
                    break;
                case DDJob.TYPE_CHILD_MUTUAL_EVALUATION :
                    type = 7;
                    break;
                default:
                    type = -1;
                    break;
            }

            switch (type) {
                case 0 :
                    // A photo job starts at the gallery for the current class; its result either
                    // opens the camera or goes to NewPostActivity with the picked photos.
                    Intent intent = new Intent(_mActivity, PhotoGalleryActivity.class);
                    intent.putExtra("extras_key_class", AppSession.getClassRecord(_mActivity));
                    startActivityForResult(intent, REQUEST_PHOTO_GALLERY);
                    _mActivity.overridePendingTransition(R.anim.slide_up, android.R.anim.fade_out);
                    break;
                case 1 :
                    this.student = children.student;
                    // The recording page returns under REQUEST_RECORD_VIDEO, where the video is
                    // copied and handed to a new post.
                    startRecording();
                    _mActivity.overridePendingTransition(R.anim.slide_up, android.R.anim.fade_out);
                    break;
                case 2 :
                    startActivityForResult(PublishPaperActivity.createIntent(_mActivity, children.student), REQUEST_PUBLISH_PAPER);
                    break;
                case 3:
                    Intent healthStepIntent = new Intent(_mActivity, EvaluationHealthStep.class);
                    healthStepIntent.putExtra("extras_key_student", children.student);
                    startActivityForResult(healthStepIntent, REQUEST_HEALTH_STEP);
                    break;
                case 4:
                    Intent uploadArtworkIntent = new Intent();
                    uploadArtworkIntent.putExtra("extras_key_student", children.student);
                    uploadArtworkIntent.setClass(_mActivity, UploadArtworkActivity.class);
                    startActivityForResult(uploadArtworkIntent, REQUEST_UPLOAD_ARTWORK);
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    // Every evaluation type opens the same assessment list, without the student.
                    // Because it uses REQUEST_PUBLISH_PAPER, its return reloads the detail
                    // whatever the result code.
                    startActivityForResult(new Intent(_mActivity, TeacherAssessmentListActivity.class), REQUEST_PUBLISH_PAPER);
                    break;
                default:
                    break;
            }
        }
    }

    private void startRecording() {

        // The audio preference is read for this recording and then reset to false after the page
        // is shown, so later recordings start without audio until the preference is set true
        // again.
        Boolean isRecordWithAudio = PreferenceStore.AppPreferences.isAudioEnabled(_mActivity);
        QupaiService qupaiService = AlibabaSDK.getService(QupaiService.class);
        // Passing REQUEST_RECORD_VIDEO routes the recorded video back through onActivityResult;
        // the failure callback only shows a toast with the message and code.
        qupaiService.showRecordPage(_mActivity, REQUEST_RECORD_VIDEO, isRecordWithAudio, new FailureCallback() {
            @Override
            public void onFailure(int i, String s) {
                //视频组件初始化失败。
                //s 错误消息
                Toast.makeText(_mActivity, "视频组件初始化失败:" + s + ",错误代码:" + i, Toast.LENGTH_LONG).show();
            }
        });
        PreferenceStore.AppPreferences.setAudioEnabled(_mActivity, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Paper and job-list returns reload whatever the result code, while artwork upload and
        // health step reload only on RESULT_OK. setFragmentResult reports RESULT_OK to whoever
        // started this fragment.
        if (requestCode == REQUEST_PUBLISH_PAPER ||
                requestCode == REQUEST_POST_JOBS_LIST ||
                (requestCode == REQUEST_UPLOAD_ARTWORK && resultCode == Activity.RESULT_OK) ||
                (requestCode == REQUEST_HEALTH_STEP && resultCode == Activity.RESULT_OK)) {
            setFragmentResult(Activity.RESULT_OK, null);
            loadJobDetails();
        }
        else if (requestCode == REQUEST_RECORD_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {
                RecordResult result =new RecordResult(data);
                String path= result.getPath();
                String[] thumbnail = result.getThumbnail();

                // Duration stays 0 if MediaPlayer cannot read the file; the error is only printed,
                // and the flow continues.
                int videoDuration = 0;

                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.prepare();

                    // getDuration is in milliseconds; integer division truncates to whole seconds,
                    // so 12750 ms gives 12.
                    videoDuration = mediaPlayer.getDuration() / 1000;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Releasing in finally frees the player whether or not prepare succeeded.
                    mediaPlayer.release();
                }

                // The video and the first thumbnail are copied to new paths before the draft is
                // deleted below, since the draft holds the originals. If either copy fails, a
                // toast is shown and the method returns with the draft kept.
                String videoPath = FileUtils2.generateVideoPath();
                String coverPath = FileUtils2.generateVideoThumbPath();
                try {
                    Files.copy(new File(path), new File(videoPath));
                    Files.copy(new File(thumbnail[0]), new File(coverPath));
                } catch (IOException e) {
                    Toast.makeText(_mActivity, "拷贝失败", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    return;
                }
                // 删除草稿箱文件（文件夹）
                AlibabaSDK.getService(QupaiService.class).deleteDraft(_mActivity, data);
                // 跳转到新建
                Intent intent = new Intent(_mActivity, NewPostActivity.class);
                intent.putExtra("extras_key_video_path", videoPath);
                intent.putExtra("extras_key_video_duration", videoDuration);
                intent.putExtra("extras_key_image_path", coverPath);
                intent.putExtra("extras_key_student", student);
                intent.putExtra("extras_key_class", AppSession.getClassRecord(_mActivity));
                intent.putExtra("extras_key_popup", true);
                // The post screen's result returns under REQUEST_NEW_POST_FROM_VIDEO, handled in
                // the next branch.
                startActivityForResult(intent, REQUEST_NEW_POST_FROM_VIDEO);

            }
        }
        else if (requestCode == REQUEST_NEW_POST_FROM_VIDEO && resultCode == Activity.RESULT_OK) {
            // When the post screen sets extras_start_postjob, the post jobs list opens; its
            // return, under REQUEST_POST_JOBS_LIST, triggers a reload in the first branch.
            if (data.getBooleanExtra("extras_start_postjob", false)) {
                Intent postJobsIntent = new Intent(_mActivity, PostJobsListActivity.class);
                startActivityForResult(postJobsIntent, REQUEST_POST_JOBS_LIST);
            }
        }
        else if (requestCode == REQUEST_PHOTO_GALLERY && resultCode == Activity.RESULT_OK) {
            // The gallery can ask for a new photo instead, which starts the camera flow; otherwise
            // the chosen paths go to a new post with the stored student.
            if (data.getBooleanExtra("extras_take_photo", false)) {
                openCamera();
            }
            else {
                ArrayList<String> photoPaths = (ArrayList<String>) data.getSerializableExtra("extras_key_photos");
                Intent intent = new Intent(_mActivity, NewPostActivity.class);
                intent.putExtra("extras_key_student", student);
                intent.putExtra("extras_key_photos", photoPaths);
                intent.putExtra("extras_key_class", AppSession.getClassRecord(_mActivity));
                intent.putExtra("extras_key_popup", true);
                startActivityForResult(intent, REQUEST_NEW_POST_FROM_VIDEO);
                _mActivity.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        }
        else if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            if (fileUri != null) {
                DDUtils.addPictureToGallery(_mActivity, fileUri);

                Intent intent = new Intent(_mActivity, NewPostActivity.class);
                intent.putExtra("extras_key_photo_path", fileUri.getPath());
                // fileUri is cleared once its path is in the intent, so the cleanup branch below
                // will not delete the photo that the new post uses.
                fileUri = null;
                intent.putExtra("extras_key_class", AppSession.getClassRecord(_mActivity));
                intent.putExtra("extras_key_student", student);
                intent.putExtra("extras_key_popup", true);
                startActivityForResult(intent, REQUEST_NEW_POST_FROM_VIDEO);
                _mActivity.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
            else {
                // A camera OK without a stored uri leaves no file to post, so only a toast is
                // shown.
                Toast.makeText(_mActivity, R.string.error_failed_to_get_camera_file, Toast.LENGTH_SHORT).show();
            }
        }
        else {
            // discard the camera output file that was not used
            if (fileUri != null) {
                // Any request and result pairing not matched above lands here, such as
                // REQUEST_CAMERA or REQUEST_PHOTO_GALLERY with RESULT_CANCELED.
                File file = new File(fileUri.getPath());
                file.delete();
            }
        }
    }

    private void openCamera() {
        // When createCameraOutputUri returns null, no camera opens and fileUri keeps its old
        // value. The uri is stored before launching so that onActivityResult and
        // onSaveInstanceState can find it.
        Uri outputUri = DDUtils.createCameraOutputUri();
        if (outputUri != null) {
            fileUri = outputUri;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(intent, REQUEST_CAMERA);
            _mActivity.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding nulls mToolbar, mRecy and mViewLoadData through the ViewBinder; onCreateView
        // binds them again when the view is rebuilt.
        ButterKnife.unbind(this);
    }
}
