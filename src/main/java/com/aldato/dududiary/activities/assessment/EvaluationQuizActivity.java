/*
 * Runs a paged evaluation quiz for one student and submits or updates the answers on the server.
 * Questions come either from a record passed in for editing or from a server fetch
 * (`loadEvaluationRecords`), which falls back to the task's template questions. `startSync` must
 * then run before anything else, because it builds the `answers` list and the pager. Each page's
 * fragment reports edits back through `onAnswerChanged`. Finishing goes through `confirmSubmit`,
 * which either sends a partial update or calls `submitAnswers`; `submitAnswers` uploads any picked
 * images first and then creates or updates the record. Going back can store the answers as an
 * unpublished draft through the same path.
 */
package com.aldato.dududiary.activities.assessment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.imagechoose.ImageItem;
import com.aldato.dududiary.models.DDEvaluationRecord;
import com.aldato.dududiary.models.DDEvaluationRecords;
import com.aldato.dududiary.models.DDEvaluationTaskDetail;
import com.aldato.dududiary.models.DDQuestionTemplate;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDSubmitAnswer;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.network.models.DDRequestPhoto;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.views.ConfirmDialog;
import com.aldato.dududiary.views.NonSwipableViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class EvaluationQuizActivity extends DDActionBarActivity implements
    BaseQuizFragment.AnswerListener {
  /**
   * Read in `onCreate` with a default of true when the extra is absent, and passed only to
   * description-type question fragments.
   */
  public static final String EXTRA_ENABLE_IMAGES = "extras_enable_images";

  /**
   * Kept in ascending sequence order when built from a record. Index i here pairs with index i in
   * `answers`, which is what the required-answer check in `confirmSubmit` relies on.
   */
  private ArrayList<DDQuestionTemplate> questionTemplates;

  private int questionCount;
  private DDStudent student;
  private boolean enableImages;
  /**
   * Created in `startSync` with one entry per question. Until then it is null, so any code that
   * reads it must run after the questions are loaded.
   */
  private ArrayList<DDSubmitAnswer> answers;
  private QuizPagerAdapter pagerAdapter;
  /**
   * Server id of the evaluation being edited. It is used by the partial update in modify mode and
   * by `updateEvaluation` when `recordExists` is true.
   */
  private int evaluationRecordId;
  /**
   * Set when the server already holds an evaluation for this task and student, so that submission
   * updates that record instead of creating a new one.
   */
  private boolean recordExists;
  private boolean modifyMode;
  private String quizTitle;
  private DDEvaluationTaskDetail evaluationTask;
  /**
   * Photos returned by the latest image upload. On a retry they are removed from every answer
   * before the new upload's photos are attached, so a failed submission followed by a second try
   * does not attach the same images twice.
   */
  private List<DDRequestPhoto> uploadedPhotos = new ArrayList<DDRequestPhoto>();

  @Bind(R.id.pager) NonSwipableViewPager mPager;
  @Bind(R.id.next_btn) Button mNextBtn;
  @Bind(R.id.prev_btn) Button mPrevBtn;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_evaluation_quiz);
    ButterKnife.bind(this);

    Intent intent = getIntent();
    modifyMode = intent.getBooleanExtra("extras_key_modify_evaluation_answer", false);
    evaluationTask = (DDEvaluationTaskDetail) intent.getSerializableExtra(
            "extras_key_evaluation_task");
    DDEvaluationRecord evaluationRecord = (DDEvaluationRecord)
            intent.getSerializableExtra("extras_key_evaluation_record");
    student = (DDStudent) intent.getSerializableExtra("extras_key_student");
    enableImages = intent.getBooleanExtra(EXTRA_ENABLE_IMAGES, true);

    mPrevBtn.setVisibility(View.GONE);
    setNextButtonStyle(true);

    // An edit only takes this path when a record was actually passed in. Otherwise the task extra
    // is used, and the server is asked whether a record already exists.
    if (modifyMode && evaluationRecord != null) {
      questionTemplates = toQuestionTemplates(evaluationRecord);
      quizTitle = evaluationRecord.title;
      evaluationRecordId = evaluationRecord.remoteId;
      startSync();
    } else {
      loadEvaluationRecords();
      quizTitle = evaluationTask.title;
    }

    setTitle(quizTitle);
  }

  /**
   * Sets up the pager from `questionTemplates`. Each answer is prefilled with its question's
   * sequence and any saved answer, so reopened records start with their earlier values.
   */
  private void startSync() {
    questionCount = questionTemplates.size();
    // With a single question the first page is also the last one, so the button reads done from
    // the start.
    if (questionCount == 1) {
      mNextBtn.setText(R.string.done);
    } else {
      mNextBtn.setText(R.string.next_quiz);
    }

    answers = new ArrayList<DDSubmitAnswer>(questionCount);
    for (int i = 0; i < questionCount; i++) {
      DDSubmitAnswer answer = new DDSubmitAnswer();
      DDQuestionTemplate question = questionTemplates.get(i);
      answer.sequence = question.sequence;
      answer.answer = question.answer;
      answers.add(answer);
    }

    pagerAdapter = new QuizPagerAdapter(getSupportFragmentManager());

    mPager.setAdapter(pagerAdapter);
    mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i2) {

      }

      @Override
      public void onPageSelected(int i) {
        // The previous button is hidden only on page 0. It is shown again only when it was hidden,
        // so the background switches between the big and small style once per change rather than
        // on every page.
        if (i == 0) {
          mPrevBtn.setVisibility(View.GONE);
          setNextButtonStyle(true);
        } else if (mPrevBtn.getVisibility() == View.GONE) {
          mPrevBtn.setVisibility(View.VISIBLE);
          setNextButtonStyle(false);
        }

        // With four questions, page 3 is the last page, so there the next button becomes the
        // finish button that `onNextBtnClick` turns into a submit.
        if (i == mPager.getAdapter().getCount() - 1) {
          mNextBtn.setText("完成");
        } else {
          mNextBtn.setText("下一题");
        }
      }

      @Override
      public void onPageScrollStateChanged(int i) {

      }
    });
  }

  /**
   * Asks the server for this student's evaluations on the task, as teacher. With no student
   * nothing is requested and `startSync` is never reached.
   */
  private void loadEvaluationRecords() {
    showProcessingDialog();

    if (student != null) {
      addSubscription(
          DDApiClient.getService(this).getEvaluationRecords(evaluationTask.remoteId,
                  "teacher", student.remoteId)
                  .observeOn(AndroidSchedulers.mainThread())
                  .finallyDo(new Action0() {
                    @Override
                    public void call() {
                      dismissProgress();
                    }
                  })
              .subscribe(new Action1<DDEvaluationRecords>() {
                           @Override
                           public void call(DDEvaluationRecords records) {
                             // With no saved evaluation the task's template questions are used
                             // unchanged. Otherwise only the first returned evaluation is loaded,
                             // and its id is kept for the later update.
                             if (records.evaluations == null || records.evaluations.size() == 0) {
                               questionTemplates = evaluationTask.evaluationTemplate.questionTemplates;
                             } else {
                               recordExists = true;
                               questionTemplates = toQuestionTemplates(records.evaluations.get(0));
                               evaluationRecordId = records.evaluations.get(0).remoteId;
                             }

                             startSync();
                           }
                         },
                         new Action1<Throwable>() {
                           @Override
                           public void call(Throwable throwable) {
                             // Without question data the quiz cannot be shown, so a failed fetch
                             // closes the activity after showing the toast.
                             throwable.printStackTrace();
                             DDUtils.showToast(EvaluationQuizActivity.this, R.string.server_error);
                             finish();
                           }
                         }
              )
      );
    }
  }

  /**
   * The end of a request: the progress dialog goes.
   */
  void onRequestCompleted() {
    dismissProgress();
  }

  /**
   * Copies each question of a record into a new template and sorts the copies by ascending
   * sequence. For example, questions with sequences 3, 1 and 2 come out as 1, 2, 3, which keeps
   * sequence n at index n-1 for `onAnswerChanged`.
   */
  private ArrayList<DDQuestionTemplate> toQuestionTemplates(DDEvaluationRecord evaluationRecord) {
    ArrayList<DDQuestionTemplate> answers = evaluationRecord.evaluationQuestions;
    ArrayList<DDQuestionTemplate> result = new ArrayList<DDQuestionTemplate>();
    for (DDQuestionTemplate answer : answers) {
      DDQuestionTemplate t = new DDQuestionTemplate();
      t.sequence = answer.sequence;
      t.description = answer.description;
      t.answerType = answer.answerType;
      t.answer = answer.answer;
      t.options = answer.options;
      t.mustDone = answer.mustDone;
      t.photos = answer.photos;
      result.add(t);
    }

    Collections.sort(result, new Comparator<DDQuestionTemplate>() {
      @Override
      public int compare(DDQuestionTemplate lhs, DDQuestionTemplate rhs) {
        return lhs.sequence - rhs.sequence;
      }
    });
    return result;
  }

  @OnClick(R.id.prev_btn)
  void onPrevBtnClick(Button view) {
    DDUtils.hideKeyboard(this, view);
    int prevItem = mPager.getCurrentItem() - 1;
    mPager.setCurrentItem(prevItem, true);
  }

  /**
   * Steps forward a page, or submits when the current page is the last one. With four questions, a
   * click on page 3 gives nextItem 4, which is greater than 3, so `confirmSubmit` runs.
   */
  @OnClick(R.id.next_btn)
  void onNextBtnClick(Button view) {
    int nextItem = mPager.getCurrentItem() + 1;
    if (nextItem > mPager.getAdapter().getCount() - 1) {
      confirmSubmit();
    } else {
      mPager.setCurrentItem(nextItem, true);
    }

  }

  private void setNextButtonStyle(boolean bigBtn) {
    if (bigBtn) {
      mNextBtn.setBackgroundResource(R.drawable.evaluation_quiz_big_next_btn_bg);
    } else {
      mNextBtn.setBackgroundResource(R.drawable.evaluation_quiz_next_btn_bg);
    }
  }

  /**
   * Builds one fragment per question and records which fragment is live at each position.
   */
  private class QuizPagerAdapter extends FragmentPagerAdapter {
    private SparseArray<Fragment> fragmentCache;

    public QuizPagerAdapter(FragmentManager fm) {
      super(fm);
      fragmentCache = new SparseArray<Fragment>();
    }

    @Override
    public int getCount() {
      return questionCount;
    }

    /**
     * Chooses the fragment from the question's answerType. A scale question with exactly three
     * options gets the three-choice page and any other option count gets the five-option page. A
     * type not listed here leaves the fragment null.
     */
    @Override
    public Fragment getItem(int i) {
      DDQuestionTemplate template = questionTemplates.get(i);
      BaseQuizFragment fragment = null;
      switch (template.answerType) {
        case "QuestionTemplate::Description":
          fragment = TextQuizFragment.newInstance(template, enableImages, questionTemplates.size());
          break;
        case "QuestionTemplate::Scale":
          if (template.options.size() == 3) {
            fragment = ThreeChoiceQuizFragment.newInstance(template, questionTemplates.size());
          } else {
            fragment = FiveOptionsQuizFragment.newInstance(template, questionTemplates.size());
          }
          break;
        case "QuestionTemplate::Selection":
          fragment = SelectionQuizFragment.newInstance(template, questionTemplates.size());
          break;
      }

      return fragment;
    }

    /**
     * The pager may reuse an existing fragment instead of calling `getItem`, so the cache is
     * filled here, where both new and reused fragments pass, and it is cleared in `destroyItem`.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      Fragment fragment = (Fragment) super.instantiateItem(container, position);
      fragmentCache.put(position, fragment);
      return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      fragmentCache.remove(position);
      super.destroyItem(container, position, object);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_done, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The done menu item submits from any page, not only the last one.
    if (item.getItemId() == R.id.action_done) {
      confirmSubmit();
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Blocks submission at the first required question whose answer is empty and names it by
   * position. An empty required third question gives number 3. Only once every required question
   * is answered does the user get asked to confirm.
   */
  private void confirmSubmit() {
    for (int i = 0; i < questionTemplates.size(); i++) {
      if (questionTemplates.get(i).mustDone && TextUtils.isEmpty(answers.get(i).answer)) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle("第" + (i+1) + "题是必答题,请在答完所有必答题之后再点“完成”哦！").setPositiveButton("知道了", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            confirmDialog.dismiss();
          }
        }).show();
        return;
      }
    }

    final int userId = DDUserProfile.getCurrentUserProfile(this).remoteId;
    // Edits send only the answers and the role as a partial update. Images are not uploaded on
    // this path, and the draft-or-publish choice is not made here.
    if (modifyMode) {
      final ConfirmDialog confirmDialog = new ConfirmDialog(this);
      confirmDialog.setTitle("确认修改").setMessage("将为您保存修改后的评价结果。").setPositiveButton(android.R.string.ok, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          final ProgressDialog dialog = new ProgressDialog(EvaluationQuizActivity.this);
          dialog.setMessage("正在提交修改, 请稍后...");
          dialog.show();

          final String currentRole = DDUserProfile.currentRole(EvaluationQuizActivity.this);
          Map<String, Object> params = new HashMap<>();
          params.put("answers", answers);
          params.put("as_role", currentRole);
          DDApiClient.getService(EvaluationQuizActivity.this)
                  .updateEvaluationPartially(evaluationRecordId, params, new Callback<JsonObject>() {
                    @Override
                    public void success(JsonObject jsonObject, Response response) {
                      dialog.dismiss();
                      Toast.makeText(EvaluationQuizActivity.this, "修改成功! ", Toast.LENGTH_SHORT).show();
                      LocalBroadcastManager.getInstance(EvaluationQuizActivity.this)
                              .sendBroadcast(new Intent("com.aldato.dududiary.action_evaluation_quiz_modified"));
                      // RESULT_OK together with the local broadcast lets the caller and any
                      // listeners refresh after an edit. A failure keeps the activity open so the
                      // user can try again.
                      setResult(RESULT_OK);
                      finish();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                      dialog.dismiss();
                      Toast.makeText(EvaluationQuizActivity.this, "修改失败! ", Toast.LENGTH_SHORT).show();
                    }
                  });
        }
      }).setNegativeButton(android.R.string.cancel, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          confirmDialog.dismiss();
        }
      }).show();
    } else {
      final ConfirmDialog confirmDialog = new ConfirmDialog(this);
      confirmDialog.setTitle("确认提交").setMessage("是否确认提交？").setPositiveButton(android.R.string.ok, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showProgressDialog("正在提交评价, 请稍后...");
          Map<String, Object> params = buildSubmitParams();
          params.put("publish", "true");
          submitAnswers(params, userId, false);
        }
      }).setNegativeButton(android.R.string.cancel, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          confirmDialog.dismiss();
        }
      }).show();
    }
  }

  /**
   * Sends answers to the server, uploading any picked images first. The draft flag only changes
   * the success message and whether a result and broadcast are sent. The activity finishes on
   * success in both cases and stays open on failure.
   */
  private void submitAnswers(final Map<String, Object> params, final int userId, final boolean draft) {
    // put all image files for upload
    final ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
    for (DDSubmitAnswer answer : answers) {
      if (answer.imageItems != null) {
        imageItems.addAll(answer.imageItems);
      }
    }

    Callback<JsonObject> submissionCallback = new Callback<JsonObject>() {
      @Override
      public void success(JsonObject jsonObject, Response response) {
        dismissProgress();
        Toast.makeText(EvaluationQuizActivity.this, (draft) ? "保存成功!" : "提交成功!", Toast.LENGTH_SHORT).show();
        if (!draft) {
          LocalBroadcastManager.getInstance(EvaluationQuizActivity.this)
                  .sendBroadcast(new Intent("com.aldato.dududiary.action_evaluation_quiz_submitted"));
          setResult(RESULT_OK);
        }
        finish();
      }

      @Override
      public void failure(RetrofitError error) {
        error.printStackTrace();
        dismissProgress();
        int errorCode = DDApiClient.getErrorCodeFromError(error);
        // Server error code 211 gets its own message asking the user to fill in the missing
        // content. Every other failure shows the generic server error.
        if (errorCode == 211) {
          DDUtils.showToast(EvaluationQuizActivity.this, "您还有内容没有填写,请填写完成!");
        } else {
          DDUtils.showToast(EvaluationQuizActivity.this, R.string.server_error);
        }
      }
    };

    /**
     * map images to answer sequence
     */
    final int[] imageSequenceMap = new int[imageItems.size()];
    // Flattens image ownership into one array with one slot per image in the same order as
    // `imageItems`. For example, if answer 0 has two images, answer 1 has none and answer 2 has
    // one, the array is [0, 0, 2].
    int sequenceIndex = 0;
    for (int i = 0; i < answers.size(); i++) {
      if (answers.get(i).imageItems != null) {
        int sequenceCount = answers.get(i).imageItems.size();
        for (int j = sequenceIndex; j < sequenceIndex + sequenceCount; j++) {
          imageSequenceMap[j] = i;
        }

        sequenceIndex += sequenceCount;
      }
    }

    if (imageItems.size() > 0) {

      addSubscription(
              DDApiClient.uploadImagesObservable(this, imageItems, student.classRecord, userId)
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Action1<List<DDRequestPhoto>>() {
                                   @Override
                                   public void call(List<DDRequestPhoto> photos) {
                                     // This block relies on the upload returning the photos in the
                                     // same order as `imageItems`, so photo i can be attached to
                                     // the answer at `imageSequenceMap[i]`.
                                     for (DDSubmitAnswer previous : answers) {
                                       if (previous.photos != null) {
                                         previous.photos.removeAll(uploadedPhotos);
                                       }
                                     }
                                     uploadedPhotos = photos;
                                     for (int i = 0; i < photos.size(); i++) {
                                       DDSubmitAnswer answer = answers.get(imageSequenceMap[i]);
                                       if (answer != null) {
                                         answer.photos.add(photos.get(i));
                                       }
                                     }

                                     // When images are attached, every answer is sent, including
                                     // empty ones. The branch without images drops empty answers
                                     // instead.
                                     params.put("answers", answers);
                                     if (recordExists) {
                                       DDApiClient.getService(EvaluationQuizActivity.this)
                                               .updateEvaluation(evaluationRecordId, params, submissionCallback);
                                     } else {
                                       DDApiClient.getService(EvaluationQuizActivity.this)
                                               .createEvaluation(evaluationTask.remoteId, params, submissionCallback);
                                     }
                                   }
                                 },
                                 new Action1<Throwable>() {
                                   @Override
                                   public void call(Throwable throwable) {
                                     dismissProgress();
                                     Toast.makeText(EvaluationQuizActivity.this, "网络错误! ", Toast.LENGTH_SHORT).show();
                                   }
                                 }
                      ));
    } else {
      // filter out empty answers
      ArrayList<DDSubmitAnswer> filteredAnswers = new ArrayList<DDSubmitAnswer>();
      for (DDSubmitAnswer answer : answers) {
        if (!TextUtils.isEmpty(answer.answer)) {
          filteredAnswers.add(answer);
        }
      }

      params.put("answers", filteredAnswers);
      // Whether to create or update is decided by `recordExists`, which only
      // `loadEvaluationRecords` sets. A first-time quiz therefore creates a record and a reopened
      // one updates it.
      if (recordExists) {
        DDApiClient.getService(this).updateEvaluation(evaluationRecordId, params, submissionCallback);
      } else {
        DDApiClient.getService(this).createEvaluation(evaluationTask.remoteId, params, submissionCallback);
      }
    }
  }

  @Override
  public void onBackPressed() {
    final ConfirmDialog confirmDialog = new ConfirmDialog(this);
    // Outside modify mode, leaving with at least one non-empty answer offers to save a draft. With
    // nothing answered, leaving only needs a plain confirmation. Edits always get the plain
    // confirmation and are never saved as drafts.
    if (!modifyMode) {
      for (DDSubmitAnswer answer : answers) {
        if (!TextUtils.isEmpty(answer.answer)) {
          confirmDialog.setTitle("退出当前评价?").setMessage("您填写的内容将会保存到草稿箱")
                  .setPositiveButton("保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      saveToDraft();
                    }
                  }).setNegativeButton("直接退出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              confirmDialog.dismiss();
              finish();
            }
          }).show();
          return;
        }
      }

      confirmDialog.setTitle("您要退出当前评价?").setPositiveButton(android.R.string.ok, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      }).setNegativeButton(android.R.string.cancel, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          confirmDialog.dismiss();
        }
      }).show();
    } else {
      confirmDialog.setTitle("您要退出当前评价?").setPositiveButton(android.R.string.ok, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      }).setNegativeButton(android.R.string.cancel, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          confirmDialog.dismiss();
        }
      }).show();
    }

  }

  /**
   * Saves through the same path as a submission, but with publish set to "false" and the draft
   * flag on, so no result or broadcast is sent.
   */
  private void saveToDraft() {
    int userId = DDUserProfile.getCurrentUserProfile(this).remoteId;
    showProgressDialog("正在保存到草稿箱, 请稍后...");
    Map<String, Object> params = buildSubmitParams();
    params.put("publish", "false");
    submitAnswers(params, userId, true);
  }

  @NonNull
  private Map<String, Object> buildSubmitParams() {
    Map<String, Object> params = new HashMap<>();
    List<Integer> studentIds = new ArrayList<>();
    studentIds.add(student.remoteId);
    String currentRole = DDUserProfile.currentRole(this);
    params.put("student_ids", studentIds);
    params.put("as_role", currentRole);
    params.put("device_type", Build.MODEL);
    params.put("device_os", DDUtils.getOsVersion());

    // add child_id parameter for parents
    if (currentRole.equals("parent")) {
      params.put("child_id", AppSession.getCurrentChild(this).remoteId);
    }
    return params;
  }

  @Override
  public void onAnswerChanged(DDSubmitAnswer answer) {
    answers.set(answer.sequence - 1, answer);
  }
}
