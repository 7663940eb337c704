/*
 * Screen where a teacher composes a class notification from a theme, content, up to four photos
 * and an optional set of recipient students, then posts it. Text edits drive checkUserInput, which
 * keeps the send button enabled only while both trimmed fields are non-empty and caches the
 * trimmed strings that sending uses. Pressing send shows a loading cover and builds a parameter
 * map. If photos are selected they are uploaded first and their URLs are added before the
 * notification is created; otherwise it is created directly. Photo picking, photo editing, camera
 * capture and recipient choice each run as a child activity, and onActivityResult handles each one
 * by request code, while a successful post returns the created notification to the caller.
 */
package com.aldato.dududiary.activities.notifications;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.activities.EditPhotoActivity;
import com.aldato.dududiary.activities.PhotoGalleryActivity;
import com.aldato.dududiary.activities.posts.VisibilityStudentsActivity;
import com.aldato.dududiary.imagechoose.ImageItem;
import com.aldato.dududiary.models.DDClassNotification;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.ImageUtils.ImageCache.ImageCacheParams;
import com.aldato.dududiary.utilities.ImageUtils.ImageFetcher;
import com.aldato.dududiary.views.EditPostThumbImagesContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TeacherWriteNotificationActivity extends DDActionBarActivity
        implements EditPostThumbImagesContainer.ThumbActionCallback {

  private final static String TAG = TeacherWriteNotificationActivity.class.getSimpleName();
  /**
   * Name of the thumbnail cache that initImageFetcher builds for the photo container.
   */
  private static final String THUMBS_CACHE_DIR = "post_thumbs";

  // Views
  @Bind(R.id.et_notification_theme) EditText mNotificationTheme;
  @Bind(R.id.et_notification_content) EditText mNotificationContent;
  @Bind(R.id.add_stu_photos_area) EditPostThumbImagesContainer mPhotosContainer;
  @Bind(R.id.tv_add_students_hint) TextView mAddStudentsHintView;
  @Bind(R.id.iv_send_range_arrow) View mSendRangeArrowView;
  @Bind(R.id.bt_send) Button mSendButton;
  @Bind(R.id.cover_loading_view) View mLoadingView;
  @Bind(R.id.tv_students_range) TextView mSendStudentsRang;

  // Data members
  private DDClassRecord mClassRecord;
  /**
   * Photos currently attached. Gallery and editor results replace the whole list, camera captures
   * append to it, and the same list goes to child activities and to the upload.
   */
  private ArrayList<ImageItem> mSelectedPhotos = new ArrayList<>();
  /**
   * Recipients chosen in the range screen; while it is empty, no student_ids key is sent.
   */
  private ArrayList<DDStudent> mVisibleStudents = new ArrayList<>();
  private ImageFetcher mImageFetcher;

  /**
   * Trimmed theme and content, refreshed on every text change; submitNotification reads these
   * rather than the EditTexts.
   */
  private String mTheme;
  private String mContent;

  private Uri mCameraImageUri; // camera file URI

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The camera writes to this URI while this screen is in the background, and saving it lets
    // case 3 find the captured file even if the activity is recreated in between.
    outState.putParcelable("key_camera_uri", mCameraImageUri);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      mCameraImageUri = savedInstanceState.getParcelable("key_camera_uri");
    }
    setContentView(R.layout.activity_teacher_write_notification);
    ButterKnife.bind(this);

    // The views must already be bound here, because the photo container receives its callback and
    // fetcher next.
    loadClassRecord(getIntent());
    initPhotosContainer();
    initImageFetcher();
  }

  private void loadClassRecord(Intent intent) {
    // The class record supplies class_id for the post and the target class for the photo upload.
    mClassRecord = (DDClassRecord) intent.getSerializableExtra("extras_key_class");
  }

  private void initPhotosContainer() {
    mPhotosContainer.setCallback(this);
  }

  @OnTextChanged(value = {R.id.et_notification_theme, R.id.et_notification_content},
      callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
  void checkUserInput() {
    // trim surrounding whitespace from user input
    mTheme = mNotificationTheme.getText().toString().trim();
    mContent = mNotificationContent.getText().toString().trim();

    boolean themeIsEmpty = TextUtils.isEmpty(mTheme);
    boolean contentIsEmpty = TextUtils.isEmpty(mContent);
    // Example: a theme of only spaces trims to empty, so the button stays disabled even though the
    // field shows characters.
    if (themeIsEmpty || contentIsEmpty) {
      mSendButton.setEnabled(false);
    } else {
      mSendButton.setEnabled(true);
    }
  }

  @OnClick(R.id.ll_choose_send_range)
  void onChooseSendRangeViewClick() {
    Intent intent = new Intent();
    intent.setClass(this, VisibilityStudentsActivity.class);
    // The current recipients are passed under the same key that case 7 later reads the chosen list
    // from.
    intent.putExtra("extras_key_is_visible_to", mVisibleStudents);
    intent.putExtra("is_send_to_students", true);
    // Request code 7 routes the result to the recipient branch of onActivityResult.
    startActivityForResult(intent, 7);
    this.overridePendingTransition(R.anim.slide_up, android.R.anim.fade_out);
  }

  @OnClick(R.id.bt_send)
  void onSendBtnClick() {
    // The button stays disabled while the request is in flight; resetSendState re-enables it and
    // hides the cover on both failure and success.
    mLoadingView.setVisibility(View.VISIBLE);
    mSendButton.setEnabled(false);

    submitNotification();
  }

  private void submitNotification() {
    // Final so that the upload callback lambda can capture it and later add photo_urls to it.
    final Map<String, Object> notificationParams = new HashMap<>();
    notificationParams.put("type_name", "班级通知");
    notificationParams.put("title", mTheme);
    notificationParams.put("content", mContent);
    notificationParams.put("action_type", "DuduNotificationActions::ViewClassNotification");
    notificationParams.put("class_id", mClassRecord.remoteId);

    // Example: two chosen students with remote ids 11 and 12 add student_ids [11, 12]; with no
    // students chosen, the key is left out.
    if (!mVisibleStudents.isEmpty()) {
      List<Integer> studentIds = new ArrayList<Integer>();
      for (DDStudent student : mVisibleStudents) {
        studentIds.add(student.remoteId);
      }
      notificationParams.put("student_ids", studentIds);
    }

    if (!mSelectedPhotos.isEmpty()) {
      // uploading photos first, then we will get their remote urls
      DDApiClient.uploadImagesForClass(this, mSelectedPhotos, mClassRecord)
          .setCallback((error, results) -> onPhotosUploaded(notificationParams, error, results));
    } else {
      postNotification(notificationParams);
    }
  }

  /**
   * Runs when the photo upload finishes, and only the case of no error and a non-null list goes on
   * to post. The results are read as URL strings and copied into photo_urls on the same map that
   * submitNotification built.
   */
  final void onPhotosUploaded(Map args, Exception error, ArrayList results) {
    if (error != null || results == null) {
      resetSendState();
      DDUtils.showErrorToast(TeacherWriteNotificationActivity.this, "发送失败");
      return;
    }

    List<String> photoUrls = new ArrayList<>();
    for (String remoteUrl : (ArrayList<String>) results) {
      photoUrls.add(remoteUrl);
    }

    Map<String, Object> notificationParams = args;
    notificationParams.put("photo_urls", photoUrls);

    postNotification(notificationParams);
  }

  /**
   * Both success and failure call resetSendState, so the loading cover goes away either way, but
   * only success closes the screen.
   */
  private void postNotification(Map<String, Object> notificationParams) {
    DDApiClient.getDefaultService().createDuduNotification(
        notificationParams,
        new Callback<DDClassNotification>() {
          @Override
          public void success(DDClassNotification o, Response response) {
            showSendSuccess(o, response);
          }

          @Override
          public void failure(RetrofitError error) {
            resetSendState();

            DDUtils.showErrorToast(TeacherWriteNotificationActivity.this,
                "发送失败");
          }

          public void showSendSuccess(DDClassNotification notification, Response response) {
            resetSendState();

            DDUtils.showSuccessToast(TeacherWriteNotificationActivity.this,
                "班级通知发送成功");

            finishWithResult(notification);
          }
        }
    );
  }

  private void finishWithResult(DDClassNotification notification) {
    Intent intent = new Intent();
    // The caller receives the created notification under extras_key_notification together with
    // RESULT_OK.
    intent.putExtra("extras_key_notification", notification);
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  private void resetSendState() {
    mLoadingView.setVisibility(View.GONE);
    mSendButton.setEnabled(true);
  }


  @Override
  public void onItemClick(ImageItem clickedImageItem) {
    Intent intent = new Intent(this, EditPhotoActivity.class);
    intent.putExtra("extras_key_photos", mSelectedPhotos);
    // The editor opens on the whole selection, starting at the tapped photo; indexOf gives -1 if
    // that item is not in the list.
    intent.putExtra("extra_selected", mSelectedPhotos.indexOf(clickedImageItem));
    startActivityForResult(intent, 4);
    this.overridePendingTransition(R.anim.slide_up, R.anim.hold);
  }

  @Override
  public void onAddClick() {
    // hide keyboard
    InputMethodManager imm = (InputMethodManager) getApplicationContext()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    // The theme field's window token is used to dismiss the keyboard before the gallery opens over
    // this screen.
    imm.hideSoftInputFromWindow(mNotificationTheme.getWindowToken(), 0);

    openPhotoGallery();
  }

  private void openPhotoGallery() {
    Intent intent = new Intent(this, PhotoGalleryActivity.class);
    intent.putExtra("extras_key_photos", mSelectedPhotos);
    // This limit of four matches the limit passed to every setImagesWithLimit call.
    intent.putExtra("max_photo_limit", 4);
    startActivityForResult(intent, 2);
    this.overridePendingTransition(R.anim.slide_up, R.anim.hold);
  }

  private void initImageFetcher() {
    ImageCacheParams params = new ImageCacheParams(this, THUMBS_CACHE_DIR);
    params.setMemCacheSizePercent(0.25f);

    mImageFetcher = new ImageFetcher(this, 70);
    mImageFetcher.setLoadingImage(R.drawable.empty_photo);
    mImageFetcher.addImageCache(getSupportFragmentManager(), params);
    mPhotosContainer.setImageFetcher(mImageFetcher);
    // Runs after the fetcher is set, so the container can load thumbnails from the start,
    // beginning with an empty list.
    mPhotosContainer.setImagesWithLimit(this, mSelectedPhotos, 4);
  }

  private void openCamera() {
    // If no file URI can be created, the camera is not started and mCameraImageUri keeps its
    // previous value.
    Uri cameraFileUri = DDUtils.createImageFileUri();
    if (cameraFileUri != null) {
      mCameraImageUri = cameraFileUri;
      Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
      intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImageUri);
      startActivityForResult(intent, 3);
      this.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case 2:
        if (resultCode == Activity.RESULT_OK) {
          // The gallery can ask for a camera capture after its selection. The selection is applied
          // first, so the captured photo is then appended to it in case 3.
          boolean add_stu_photo = data.getBooleanExtra("extras_take_photo", false);
          // The list is cleared and refilled, so the gallery's returned list becomes the whole
          // selection.
          mSelectedPhotos.clear();
          @SuppressWarnings("unchecked")
          ArrayList<ImageItem> selectPhotos =
              (ArrayList<ImageItem>) data.getSerializableExtra("extras_key_photos");
          mSelectedPhotos.addAll(selectPhotos);
          mAddStudentsHintView.setVisibility(View.GONE);
          mPhotosContainer.setImagesWithLimit(this, mSelectedPhotos, 4);
          if (add_stu_photo) {
            openCamera();
          }
        }
        break;
      case 3:
        // The closing animation plays for any result code, including a cancelled capture.
        this.overridePendingTransition(R.anim.hold, R.anim.slide_down);
        if (resultCode == Activity.RESULT_OK) {
          if (mCameraImageUri != null) {
            ImageItem imageItem = new ImageItem(mCameraImageUri);
            String filepath = mCameraImageUri.getPath();
            DDUtils.addToGallery(this, mCameraImageUri);
            // Example: a path ending in /x/y/a.jpg gives the name a.jpg, taken from after the last
            // slash.
            imageItem.name = filepath.substring(filepath.lastIndexOf("/") + 1);
            imageItem.path = filepath;
            mSelectedPhotos.add(imageItem);
            mAddStudentsHintView.setVisibility(View.GONE);
            mPhotosContainer.setImagesWithLimit(this, mSelectedPhotos, 4);
          } else {
            Toast.makeText(this, R.string.error_failed_to_get_camera_file,
                Toast.LENGTH_SHORT).show();
          }
        }
        break;

      case 4:
        if (resultCode == Activity.RESULT_OK) {

          mAddStudentsHintView.setVisibility(View.GONE);
          // The list returned by the editor replaces the selection wholesale.
          mSelectedPhotos.clear();
          @SuppressWarnings("unchecked")
          ArrayList
              <ImageItem> selectedPhotos = (ArrayList<ImageItem>) data.getSerializableExtra("extras_key_photos");
          mSelectedPhotos.addAll(selectedPhotos);
          mPhotosContainer.setImagesWithLimit(this, mSelectedPhotos, 4);
        }
        break;

      case 7:
        if (resultCode == Activity.RESULT_OK) {
          if (data.hasExtra("extras_key_is_visible_to")) {
            mVisibleStudents = (ArrayList<DDStudent>) data.getSerializableExtra("extras_key_is_visible_to");
            int range_size = mVisibleStudents.size();
            StringBuilder sb = new StringBuilder();
            sb.append("可见通知人数\n");
            // Example: students A, B and C give the header line followed by "A, B, C". The loop
            // writes every name but the last with a trailing separator, and the last name is
            // appended without one. An empty list leaves only the header.
            for (int index = 0; index < range_size - 1; ++index) {
              sb.append(mVisibleStudents.get(index).fullName).append(", ");
            }
            if (range_size > 0) {
              sb.append(mVisibleStudents.get(range_size - 1).fullName);
            }
            mSendStudentsRang.setText(sb.toString());
            // Once a range has been shown the arrow is hidden, and nothing here shows it again.
            mSendRangeArrowView.setVisibility(View.GONE);
          }
        }
      default:
        break;
    }
  }

}
