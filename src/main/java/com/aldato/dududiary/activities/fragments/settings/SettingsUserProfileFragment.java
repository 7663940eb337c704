/*
 * Shows and edits the signed-in user's profile: name, gender, avatar, phone, email, password and
 * linked accounts. ButterKnife binds the rows in onCreateView. The avatar, name and gender rows go
 * through this fragment's onClick. The other rows use annotated handlers, most of which swap in a
 * child fragment through the host UserSettingActivity. Name and gender edits change the in-memory
 * userProfile, then saveUserProfile sends it and keeps the server's reply. Avatar changes chain
 * camera or gallery, EditAvatarActivity and uploadAvatar through onActivityResult request codes,
 * with imageUri and imagePath kept across recreation in the saved state.
 */
package com.aldato.dududiary.activities.fragments.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.EditAvatarActivity;
import com.aldato.dududiary.activities.fragments.BaseFragment;
import com.aldato.dududiary.activities.fragments.settings.useraccount.BindPhoneAndSetPasswordFragment;
import com.aldato.dududiary.activities.fragments.settings.useraccount.BindPhoneNumberFragment;
import com.aldato.dududiary.activities.fragments.settings.useraccount.ChangePasswordFragment;
import com.aldato.dududiary.activities.fragments.settings.useraccount.EmailManagementFragment;
import com.aldato.dududiary.activities.fragments.settings.useraccount.OauthAccountsManagementFragment;
import com.aldato.dududiary.activities.settings.UserSettingActivity;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.app.DududiaryApp;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.AvatarUrls;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.network.UploadPostJobFailedException;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.FileUtils2;
import com.aldato.dududiary.utilities.Logger;
import com.aldato.dududiary.utilities.ToastUtils;
import com.aldato.dududiary.views.AvatarPickerDialog;
import com.aldato.dududiary.views.ConfirmDialog;
import com.aldato.dududiary.views.DDPreferenceItem;
import com.aldato.dududiary.views.InputDialog;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The host activity must implement OnSettingsClickListener, which onAttach enforces. For the row
 * navigation it must also be a UserSettingActivity, which replaceFragment casts to.
 */
public class SettingsUserProfileFragment extends BaseFragment implements View.OnClickListener,
                                                                         AvatarPickerDialog.AvatarPickerListener {
  private static final String TAG = "SettingsUserProfileF";

  /**
   * Loaded in onAttach and again in onCreate. It is replaced by the server's copy after each
   * successful profile save or avatar upload.
   */
  private DDUserProfile   userProfile;
  private DDStudent       student;
  private Calendar        calendar;
  private ProgressDialog  progressDialog;
  private ImageView       avatarView;
  private OnSettingsClickListener listener;
  private Activity activity;

  /**
   * imagePath is the file handed to the avatar editor and later uploaded. takePhoto sets both
   * fields, while the gallery and editor results set only imagePath.
   */
  private String          imagePath;
  private Uri             imageUri;

  /**
   * The three codes tell the camera, gallery and editor results apart in onActivityResult.
   */
  private static final int REQUEST_CAPTURE_IMAGE = 1;
  private static final int REQUEST_PICK_IMAGE    = 2;
  private static final int REQUEST_CROP_IMAGE  = 3;

  /**
   * The generated binder sets these fields and ButterKnife.unbind resets them to null in
   * onDestroyView, so a null field means the view no longer exists.
   */
  @Bind(R.id.email) DDPreferenceItem mEmailPref;
  @Bind(R.id.gender) DDPreferenceItem mGenderPref;
  @Bind(R.id.mobile) DDPreferenceItem mMobilePref;
  @Bind(R.id.pwd) DDPreferenceItem mPwdPref;
  @Bind(R.id.third_party_account) DDPreferenceItem mThirdPref;
  @Bind(R.id.avatar) DDPreferenceItem mUserAvatarPref;
  @Bind(R.id.fullname) DDPreferenceItem mUserNamePref;

  private final String[] RELATION_NAMES = {"其他", "爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆"};

  public SettingsUserProfileFragment() {
  }

  public static SettingsUserProfileFragment newInstance(String param1, String param2) {
    SettingsUserProfileFragment fragment = new SettingsUserProfileFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved because the camera or editor may still be open when the fragment is recreated; without
    // them the result would arrive with no known file.
    outState.putParcelable("key_camera_uri", imageUri);
    outState.putString("key_image_path", imagePath);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      imageUri = savedInstanceState.getParcelable("key_camera_uri");
      imagePath = savedInstanceState.getString("key_image_path");
    }

    if (getArguments() != null) {
    }

    // The activity field is already set here, because onAttach runs before onCreate.
    userProfile = DDUserProfile.getCurrentUserProfile(activity);
    student = AppSession.getCurrentStudent(activity);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view  = inflater.inflate(R.layout.fragment_settings_user_profile, container, false);
    ButterKnife.bind(this, view);
    initView();
    return view;
  }

  private void initView() {
    Logger.info("initView");
    mUserAvatarPref.setOnClickListener(this);
    mUserNamePref.setOnClickListener(this);

    // In the non-parent version the gender row is hidden and gets no click listener, so onClick
    // never receives R.id.gender there.
    if (!DududiaryApp.isParentVersion()) {
      mGenderPref.setVisibility(View.GONE);
      mUserNamePref.setSeparatorVisibility(View.INVISIBLE);
    } else {
      mGenderPref.setOnClickListener(this);
      mUserNamePref.setSeparatorVisibility(View.VISIBLE);
    }

    // Phone and email each show one of three states. An empty value gets a placeholder label, a
    // verified value is shown plainly, and an unverified value gets a suffix, so an unverified
    // phone "123" shows "123(未验证)".
    if (TextUtils.isEmpty(userProfile.user.mobilePhone)) {
      mMobilePref.setInformation("未绑定");
    } else if (userProfile.user.phoneVerified) {
      mMobilePref.setInformation(userProfile.user.mobilePhone);
    } else {
      mMobilePref.setInformation(userProfile.user.mobilePhone + "(未验证)");
    }

    if (TextUtils.isEmpty(userProfile.user.email)) {
      mEmailPref.setInformation("未绑定");
    } else if (userProfile.user.emailVerified) {
      mEmailPref.setInformation(userProfile.user.email);
    } else {
      mEmailPref.setInformation(userProfile.user.email + "(未验证)");
    }

    // The row's right view is cast to ImageView and kept in avatarView for reloads after later
    // saves and uploads. The first load is skipped if it is null.
    avatarView = (ImageView) mUserAvatarPref.getRightView();
    if (avatarView != null) {
      Picasso.with(getActivity())
          .load(AvatarUrls.getAvatarUrl(userProfile.avatarUrlSmall))
          .into(avatarView);
    }
    mUserNamePref.setInformation(userProfile.fullName);
    // A null gender leaves the gender label as the layout set it.
    updateGenderInfo();
  }

  private void saveStudent() {
    progressDialog = new ProgressDialog(getActivity());
    progressDialog.setMessage(getActivity().getString(R.string.saving));
    progressDialog.setCancelable(false);
    progressDialog.show();

    DDApiClient.updateStudent(getActivity(), student, null, new Callback<DDStudent>() {
      @Override
      public void success(DDStudent student, Response response) {
        progressDialog.dismiss();
        student.save(activity);
        AppSession.setCurrentStudent(activity, student);
        ToastUtils.showToast(activity, "修改成功!");
      }

      @Override
      public void failure(RetrofitError error) {
        progressDialog.dismiss();
        if (getActivity() != null) {
          DDUtils.showRequestError(activity);
        }
      }
    });
  }


  @Override
  public void takePhoto() {
    File imageFile = null;
    try {
      imageFile = DDUtils.createImageFile();
    } catch (IOException e) {
      e.printStackTrace();
    }

    if (imageFile != null) {
      imageUri = Uri.fromFile(imageFile);
      imagePath = imageFile.toString();
      Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
      startActivityForResult(takePictureIntent, REQUEST_CAPTURE_IMAGE);
    }
  }

  @Override
  public void pickPhoto() {
    // The chosen image comes back as a content URI, which onActivityResult resolves to a path.
    startActivityForResult(FileUtils2.createGetImageIntent(), REQUEST_PICK_IMAGE);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // unbind nulls the bound fields, which the save callback checks before touching views.
    ButterKnife.unbind(this);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = activity;
    userProfile = DDUserProfile.getCurrentUserProfile(activity);
    try {
      listener = (OnSettingsClickListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString()
          + " must implement OnSettingsClickListener");
    }

    if (userProfile == null) {
      throw new RuntimeException(activity.toString() + " no current user profile");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The title is set again each time the fragment resumes.
    updateTitle();
  }

  private void updateTitle() {
    String title = getActivity().getString(R.string.settings_user_profile_title);
    actionBar.setTitle(title);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.avatar:
        final AvatarPickerDialog avatarPicker = new AvatarPickerDialog(getActivity());
        avatarPicker.setListener(this);
        avatarPicker.show();
        break;
      case R.id.fullname:
        showNameDialog();
        break;
      case R.id.gender:
        showGenderDialog();
        break;
      default:
        break;
    }
  }

  @OnClick(R.id.mobile)
  void mobileSettingClick() {
    final ConfirmDialog dialog = new ConfirmDialog(actionBar);
    if (!TextUtils.isEmpty(userProfile.user.mobilePhone)) {
      if (userProfile.user.phoneVerified){
        dialog.setTitle("修改手机").setMessage("是否需要绑定新手机号?");
      } else {
        dialog.setTitle("验证手机").setMessage("手机号尚未验证，是否需要现在验证?");
      }
    } else {
      dialog.setMessage("手机还没绑定, 快去绑定嗦");
    }

    dialog.setPositiveButton(android.R.string.ok, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        bindPhoneNumber();
      }
    });

    dialog.setNegativeButton(android.R.string.cancel, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  private void bindPhoneNumber() {
    BindPhoneNumberFragment fragment = new BindPhoneNumberFragment();
    replaceFragment(fragment);
  }

  @OnClick(R.id.email)
  void emailSettingClick() {
    EmailManagementFragment fragment = new EmailManagementFragment();
    replaceFragment(fragment);
  }

  @OnClick(R.id.pwd)
  void passwordSettingClick() {
    // Three flows are possible. With a password set, the change screen opens. Without one, an
    // existing phone leads to setting it by mobile. With neither, a dialog offers to bind a phone
    // and set the password together.
    if (userProfile.user.hasPassword) {
      ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
      replaceFragment(changePasswordFragment);
    } else {

      if (!TextUtils.isEmpty(userProfile.user.mobilePhone)) {
        SetPasswordByMobileFragment fragment = new SetPasswordByMobileFragment();
        replaceFragment(fragment);
      } else {
        final ConfirmDialog dialog = new ConfirmDialog(actionBar);
        dialog.setMessage("手机还没绑定, 快去绑定嗦");
        dialog.setPositiveButton("好, 去绑定", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            BindPhoneAndSetPasswordFragment fragment = new BindPhoneAndSetPasswordFragment();
            replaceFragment(fragment);
          }
        });

        dialog.setNegativeButton("稍后绑定", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            dialog.dismiss();
          }
        });

        dialog.show();
      }
    }
  }

  @OnClick(R.id.third_party_account)
  void thirdPartyAccountSettingClick() {
    OauthAccountsManagementFragment fragment = new OauthAccountsManagementFragment();
    replaceFragment(fragment);
  }

  @OnClick(R.id.exit)
  void exitApp() {
    // Exit is delegated to the host through the listener that onAttach checked.
    listener.onItemSelected(SettingsItem.Exit);
  }

  private void replaceFragment(Fragment fragment) {
    // The host is cast to UserSettingActivity, so hosting this fragment elsewhere fails here with
    // ClassCastException.
    UserSettingActivity userSettingActivity = (UserSettingActivity) activity;
    userSettingActivity.replaceFragmentInto(fragment, R.id.fl_container);
  }

  private void showGenderDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle("请选择性别");
    // genderLabels and genderValues are parallel arrays. The list index chosen in the dialog picks
    // the stored code, so both must keep the same order and length.
    String genderLabels[] = {"男", "女"};
    final String genderValues[] = {"M", "F"};
    final String[] selectedSex = new String[1];

    // Only "M" preselects index 0. Any other code, including null, preselects index 1, so a null
    // gender shows the second choice checked.
    int selectedIndex = (userProfile.gender != null && userProfile.gender.equals("M")) ? 0 : 1;
    // start from the preselected choice so confirming without a change keeps it
    selectedSex[0] = genderValues[selectedIndex];
    builder.setSingleChoiceItems(genderLabels, selectedIndex, ProfileOptionsListener.create(selectedSex, genderValues));

    // The OK handler receives the same one-element array, so it reads whatever the last list click
    // stored.
    builder.setPositiveButton(android.R.string.ok, ProfileFragmentOptionListener.create(this, selectedSex));

    // Cancelling leaves userProfile.gender unchanged, and nothing is sent.
    builder.setNegativeButton(android.R.string.cancel, ProfileResetDialogListener.getInstance());
    builder.show();
  }

  final static void selectGender(final String[] selectedSex, final String[] genderValues, DialogInterface dialog, int which) {
    // which is the clicked list index, 0 or 1 here.
    selectedSex[0] = genderValues[which];
  }

  /**
   * The gender is written into userProfile before the request. The label changes only after the
   * server answers, in onProfileSaved.
   */
  private void onGenderSelected(final String[] selectedSex, DialogInterface dialog, int arg1) {
    Log.w(TAG, Integer.toString(arg1));
    userProfile.gender = selectedSex[0];
    saveUserProfile();
  }

  final static void ignoreDialogClick(DialogInterface dialog, int which) {

  }

  private void showNameDialog() {
    // The field is prefilled with the stored full name.
    InputDialog inputDialog = InputDialog.create(getActivity());
    inputDialog.setTitle(R.string.dialog_title_change_name)
        .setInputText(userProfile.fullName)
        .setPositiveButton(android.R.string.ok, ProfilePickerListener.create(this, inputDialog))
        .setNegativeButton(android.R.string.cancel, null)
        .show();
  }

  private void onNameConfirmed(InputDialog inputDialog, DialogInterface dialog, int which) {
    // A valid name is split by DDUtils into first and last names, while fullName keeps the typed
    // text. The label updates at once, before the request returns. An invalid name opens an error
    // alert instead.
    String name = inputDialog.getInputText();
    if (DDUtils.isValidName(name)) {
      userProfile.firstName = DDUtils.getFirstName(name);
      userProfile.lastName = DDUtils.getLastName(name);
      userProfile.fullName = name;
      mUserNamePref.setInformation(userProfile.fullName);
      saveUserProfile();
    } else {
      new AlertDialog.Builder(getActivity())
          .setTitle(R.string.error)
          .setMessage("姓名格式错误")
          .setPositiveButton(android.R.string.ok, ProfileDialogListener.create(this))
          .create()
          .show();
    }
  }

  /**
   * The dialog reopens prefilled with the stored full name, so the rejected text is not kept.
   */
  final void onNameInvalidRetry(DialogInterface dialog, int which) {
    dialog.dismiss();
    showNameDialog();
  }

  private void updateGenderInfo() {
    // "M" shows the first label and any other non-null code shows the second. Null leaves the
    // label as it was.
    if (userProfile.gender != null) {
      if (userProfile.gender.equals("M")) {
        mGenderPref.setInformation("男");
      } else {
        mGenderPref.setInformation("女");
      }
    }
  }

  private void saveUserProfile() {
    // Not cancelable, so back cannot dismiss the dialog while the request is out.
    progressDialog = new ProgressDialog(getActivity());
    progressDialog.setCancelable(false);
    progressDialog.show();

    DDApiClient.updateUserProfile(getActivity(), userProfile, null, new Callback<DDUserProfile>() {
      @Override
      public void success(DDUserProfile userProfile, Response response) {
        onProfileSaved(userProfile, response);
      }

      @Override
      public void failure(RetrofitError error) {
        progressDialog.dismiss();
        if (getActivity() != null) {
          DDUtils.showRequestError(getActivity());
        }
      }

      public void onProfileSaved(DDUserProfile newProfile, Response response) {
        // The server's copy becomes the working profile for later edits.
        userProfile = newProfile;
        // mUserNamePref is null once the view is destroyed; then the views are skipped and only
        // the persistence below can run.
        if (mUserNamePref != null) {
          mUserNamePref.setInformation(userProfile.fullName);
          updateGenderInfo();
          // reload avatar
          Picasso.with(getActivity())
              .load(AvatarUrls.getAvatarUrl(userProfile.avatarUrlSmall))
              .into(avatarView);
        }

        // The profile is persisted, the toast shown and the update announced only while still
        // attached. The progress dialog is dismissed last in either case.
        if (getActivity() != null) {
          DDUserProfile.saveUserProfile(getActivity(), userProfile);
          showSaveSuccessToast(getActivity());
          DDUserProfile.notifyProfileUpdated(getActivity());
        }
        progressDialog.dismiss();
      }
    });
  }

  private void showBirthdayDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    LayoutInflater inflater = getActivity().getLayoutInflater();
    View dialogView = inflater.inflate(R.layout.date_picker_dialog, null);
    DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.datePicker);
    datePicker.setCalendarViewShown(false);

    // The calendar starts at the current time and is then passed to DDUtils.parseDateInto with the
    // stored birthday and the yyyy-MM-dd pattern. The picker opens on whatever the calendar holds
    // afterwards.
    calendar = Calendar.getInstance();
    calendar.setTimeInMillis(System.currentTimeMillis());
    DDUtils.parseDateInto(calendar, userProfile.dateOfBirth, "yyyy-MM-dd");

    datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), null);

    builder.setView(dialogView)
      .setTitle(getString(R.string.dialog_title_select_birthday))
      .setPositiveButton(android.R.string.ok, DatePickerConfirmListener.create(this, datePicker));

    builder.setNegativeButton(android.R.string.cancel, ProfileClearDialogListener.getInstance());
    builder.create().show();
  }

  private void onBirthdaySet(DatePicker datePicker, DialogInterface dialog, int which) {
    // DatePicker months are zero-based, hence the +1. Month 0 with day 5 formats as "-01-05" after
    // the year.
    userProfile.dateOfBirth = String.format("%d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());

    saveUserProfile();
    dialog.cancel();
  }

  final static void onDialogCancel(DialogInterface dialog, int which) {
    dialog.cancel();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results other than RESULT_OK are ignored and leave imagePath as it was; super is always
    // called.
    if(resultCode == Activity.RESULT_OK){
      switch (requestCode){
        case REQUEST_CAPTURE_IMAGE:
          // For the camera, imageUri and imagePath were already set in takePhoto, so data is not
          // read.
          DDUtils.addImageToGallery(getActivity(), imageUri);
          startEditAvatar();
          break;
        case REQUEST_PICK_IMAGE:
          // The gallery URI is turned into a file path for the editor.
          Uri uri = data.getData();
          String path = FileUtils2.getPath(getActivity(), uri);
          imagePath = path;
          startEditAvatar();
          break;
        case REQUEST_CROP_IMAGE:
          // If the editor returns no data, imagePath keeps the uncropped path, and that file is
          // uploaded.
          if (data != null) {
            imagePath = data.getStringExtra("extras_cliped_file_path");
          }
          try {
            uploadAvatar();
          } catch (UploadPostJobFailedException e) {
            e.printStackTrace();
            if (progressDialog != null) {
              progressDialog.dismiss();
            }
            DDUtils.showRequestError(getActivity());
          }
          break;
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * The editor receives the source path in "extras_file_path" and replies with the cropped path in
   * "extras_cliped_file_path".
   */
  private void startEditAvatar() {
    Intent intent = new Intent(getActivity(), EditAvatarActivity.class);
    intent.putExtra("extras_file_path", imagePath);
    startActivityForResult(intent, REQUEST_CROP_IMAGE);
  }

  @Override
  public String getPageName() {
    return "设置-个人信息";
  }

  private void uploadAvatar() throws UploadPostJobFailedException {
    // With a null imagePath nothing happens: no dialog, no request and no message.
    if (imagePath != null) {
      progressDialog = new ProgressDialog(getActivity());
      progressDialog.setCancelable(false);
      progressDialog.show();
      DDApiClient.updateProfileAvatar(getActivity(), userProfile, imagePath, new Callback<DDUserProfile>() {
        @Override
        public void success(DDUserProfile userProfile, Response response) {
          onAvatarUploaded(userProfile, response);
        }

        public void onAvatarUploaded(DDUserProfile newProfile, Response response) {
          // The dialog is dismissed first. Persisting, reloading the avatar, the toast and the
          // update notice then run only while the fragment is still attached.
          progressDialog.dismiss();
          userProfile = newProfile;
          if (getActivity() != null) {
            DDUserProfile.saveUserProfile(getActivity(), userProfile);
            Picasso.with(getActivity())
                .load(AvatarUrls.getAvatarUrl(userProfile.avatarUrlSmall))
                .into(avatarView);
            showSaveSuccessToast(getActivity());
            DDUserProfile.notifyProfileUpdated(getActivity());
          }
        }

        @Override
        public void failure(RetrofitError error) {
          progressDialog.dismiss();
          if (getActivity() != null) {
            DDUtils.showRequestError(getActivity());
          }
        }
      });
    }
  }

  /**
   * Shared by the profile save and the avatar upload, so both show the same message.
   */
  private void showSaveSuccessToast(Context context) {
    DDUtils.showMessage(context, "用户个人资料修改成功!");
  }

  // Entry points for the dialog listener classes, which cannot reach the private handlers directly.
  static void dispatchBirthdaySet(SettingsUserProfileFragment fragment, DatePicker datePicker, DialogInterface dialog, int which) {
    fragment.onBirthdaySet(datePicker, dialog, which);
  }

  static void dispatchNameConfirmed(SettingsUserProfileFragment fragment, InputDialog inputDialog, DialogInterface dialog,
                                    int which) {
    fragment.onNameConfirmed(inputDialog, dialog, which);
  }

  static void dispatchGenderSelected(SettingsUserProfileFragment fragment, String[] selectedSex, DialogInterface dialog, int which) {
    fragment.onGenderSelected(selectedSex, dialog, which);
  }

  public interface OnPathSelectedListener {
    void onPathSelected(String path);
  }
}
