/*
 * Shows and edits one child's profile (avatar, full name, gender, birthday, relation), kept in a
 * DDStudent that the dialogs and switches change in place. A child whose remoteId is -1 counts as
 * new. Its edits only refresh the screen until Done passes isChildComplete, and then the student
 * goes to the host activity through ChildProfileListener.submitChild. For an existing child,
 * saveChild sends each edit to the server at once. A new avatar goes from the camera or gallery to
 * the crop activity and then to uploadAvatar. The delete button either removes the child or drops
 * the user's link to it, depending on whether the user is the main parent.
 */
package com.aldato.dududiary.activities.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.EditAvatarActivity;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.app.bus.EventBus;
import com.aldato.dududiary.app.bus.events.NameChangedEvent;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDDAORemote;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.AvatarUrls;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.network.models.DDChildrens;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.FileUtils2;
import com.aldato.dududiary.views.AvatarPickerDialog;
import com.aldato.dududiary.views.ChoiceDialog;
import com.aldato.dududiary.views.DDPreferenceItem;
import com.aldato.dududiary.views.InputDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;
import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChildProfileFragment extends BaseFragment implements View.OnClickListener,
        AvatarPickerDialog.AvatarPickerListener {


    private static final String TAG = "SettingsChildProfileFragment";
    /**
     * Camera output URI and current image path for the avatar flow. Both are saved in
     * onSaveInstanceState and restored in onCreate, because they must still be there when
     * onActivityResult runs after the other activity returns.
     */
    private Uri imageUri;
    private String imagePath;

    ImageView avatarView;
    DDPreferenceItem fullNameItem;
    private DDPreferenceItem birthdayItem;
    DDPreferenceItem relationItem;

    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PICK_PHOTO = 2;
    private static final int REQUEST_CROP_AVATAR = 3;
    /**
     * Static, so the children list loaded after an avatar upload is shared by every instance of
     * this fragment. It is cleared and refilled on each successful load.
     */
    private static ArrayList<DDStudent> cachedChildren = new ArrayList<DDStudent>();

    /**
     * Set in onCreate from student.remoteId == -1. It decides whether edits stay local or are
     * saved to the server at once, and whether Done or the delete button is shown.
     */
    private boolean isNewChild;
    /**
     * Stays true when the student has no mainParent. Otherwise it is true only if the current
     * user's profile remoteId matches the main parent's.
     */
    private boolean isMainParent = true;
    private TextView ageView;
    private TextView leftSwitch;
    private TextView rightSwitch;
    /**
     * Mirrors the gender switch and starts true even when student.gender is null, which is why the
     * right-switch handler also checks gender.
     */
    private boolean isMale = true;
    private Button doneButton;
    private Button deleteButton;
    private Calendar calendar;
    /**
     * Shared by saveChild and uploadAvatar. Each call replaces it, and the callback dismisses
     * whichever dialog the field holds at that moment.
     */
    ProgressDialog progressDialog;
    private ChildProfileListener listener;
    DDStudent student;
    private DDClassRecord classRecord;
    /**
     * student.relationCode holds the decimal index into this array, so code "0" shows the first
     * label. The relation dialog lists the same labels in another order, so dialog positions are
     * mapped back to codes by their text.
     */
    final String[] relationLabels = new String[]{
            "其他", "爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆"
    };

    /**
     * Host activity, set in onAttach. The save callbacks use it for storing and setResult even
     * when getActivity() has already become null.
     */
    Activity activity;

    /**
     * Used for an existing or prepared student, which travels in the arguments wrapped by Parceler
     * and is unwrapped in onCreate.
     */
    public static ChildProfileFragment newInstance(DDStudent student) {
        ChildProfileFragment fragment = new ChildProfileFragment();

        Bundle args = new Bundle();

        args.putParcelable("extras_key_student", Parcels.wrap(student));

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts from a fresh DDStudent and carries the class record, which onCreate then uses instead
     * of the session's current class.
     */
    public static ChildProfileFragment newInstance(DDClassRecord classRecord) {
        ChildProfileFragment fragment = new ChildProfileFragment();

        Bundle args = new Bundle();

        args.putSerializable("extras_key_class", classRecord);
        args.putParcelable("extras_key_student", Parcels.wrap(new DDStudent()));

        fragment.setArguments(args);
        return fragment;
    }

    public ChildProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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
        // Both factories set arguments. The class record falls back to AppSession's current class
        // when its key is absent. The activity field is already set here because onAttach runs
        // before onCreate.
        if (getArguments() != null) {
            student = Parcels.unwrap(getArguments().getParcelable("extras_key_student"));
            classRecord = getArguments().containsKey("extras_key_class")
                    ? (DDClassRecord) getArguments().getSerializable("extras_key_class")
                    : AppSession.getCurrentClass(activity);
            isNewChild = (student.remoteId == -1);

            if (student.mainParent != null) {
                isMainParent = (DDUserProfile.getCurrentUserProfile(getActivity()).remoteId == student.mainParent.remoteId);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings_child_profile, container, false);

        avatarView = (ImageView) rootView.findViewById(R.id.child_avatar);
        fullNameItem = (DDPreferenceItem) rootView.findViewById(R.id.fullname);
        birthdayItem = (DDPreferenceItem) rootView.findViewById(R.id.birthday);
        relationItem = (DDPreferenceItem) rootView.findViewById(R.id.relation);
        doneButton = (Button) rootView.findViewById(R.id.done_button);
        doneButton.setOnClickListener(this);

        deleteButton = (Button) rootView.findViewById(R.id.delete_btn);
        deleteButton.setOnClickListener(this);

        ageView = (TextView) rootView.findViewById(R.id.child_age);
        leftSwitch = (TextView) rootView.findViewById(R.id.tv_switch_left);
        rightSwitch = (TextView) rootView.findViewById(R.id.tv_switch_right);

        // A new child is finished with Done. An existing one is saved on each edit, so only the
        // delete or unfollow button appears.
        if (isNewChild) {
            doneButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
        } else {
            doneButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
        }

        // The label matches the path onClick takes for this button: delete for the main parent,
        // unfollow for anyone else.
        deleteButton.setText(isMainParent ? "删除小孩" : "取消关注");

        avatarView.setOnClickListener(this);
        fullNameItem.setOnClickListener(this);
        birthdayItem.setOnClickListener(this);
        relationItem.setOnClickListener(this);
        leftSwitch.setOnClickListener(this);
        rightSwitch.setOnClickListener(this);

        DDUtils.loadStudentAvatar(getActivity(), student.gender, student.avatarUrlSmall, avatarView);
        fullNameItem.setInformation(student.fullName);

        // The switch is set only when the stored gender is known. A null gender keeps the default
        // male look and writes no value.
        if (student.gender != null) {
            if (student.isBoy()) {
                updateGenderSwitch(true);
            } else if (student.isGirl()) {
                updateGenderSwitch(false);
            }
        }

        updateAgeDisplay();

        // relationCode is parsed as an index into relationLabels. A new child shows an empty
        // relation even if a code is present.
        if (isNewChild || student.relationCode == null) {
            relationItem.setInformation("");
        } else {
            int code = Integer.parseInt(student.relationCode);
            relationItem.setInformation(relationLabels[ code ]);
        }

        return rootView;
    }

    private void updateGenderSwitch(boolean toMale) {
        // Acts only on a change, so calling it with the current state does nothing, and gender is
        // written only when the switch actually flips. Since isMale starts true, the first male
        // look comes from the layout itself. A new child's gender stays null until a switch is
        // tapped.
        if (toMale != isMale) {
            if (toMale) {
                isMale = true;
                leftSwitch.setTextColor(getResources().getColor(R.color.ddorange));
                leftSwitch.setBackgroundResource(R.drawable.switch_left);
                rightSwitch.setTextColor(Color.WHITE);
                rightSwitch.setBackgroundResource(R.drawable.switch_right_checked);
            } else {
                isMale = false;
                rightSwitch.setTextColor(getResources().getColor(R.color.ddorange));
                rightSwitch.setBackgroundResource(R.drawable.switch_right);
                leftSwitch.setTextColor(Color.WHITE);
                leftSwitch.setBackgroundResource(R.drawable.switch_left_checked);
            }

            student.gender = isMale ? "M" : "F";
        }
    }

    /**
     * Shows the stored birth date as it is. It then fills the age text with the years, months and
     * days between that date and now, parsed with the yyyy-MM-dd pattern that onBirthdaySet
     * writes.
     */
    final void updateAgeDisplay() {
        birthdayItem.setInformation(student.dateOfBirth);

        if (student.dateOfBirth != null) {
            DateTime end = new DateTime();
            DateTime start = DateTimeFormat.forPattern("yyyy-MM-dd").parseDateTime(student.dateOfBirth);
            // PeriodType.yearMonthDay keeps the difference in those three fields only, so whole
            // weeks are counted as days.
            Period period = new Period(start, end, PeriodType.yearMonthDay());

            int years = period.getYears();
            int months = period.getMonths();
            int days = period.getDays();

            // Zero parts are skipped. A child exactly 2 years 3 months old gets only the year and
            // month plurals, and a birth date of today gives an empty but visible text.
            StringBuilder ageBuilder = new StringBuilder();
            if (years > 0) {
                ageBuilder.append(getResources().getQuantityString(R.plurals.age_year, years, years));
            }

            if (months > 0) {
                ageBuilder.append(getResources().getQuantityString(R.plurals.age_month, months, months));
            }

            if (days > 0) {
                ageBuilder.append(getResources().getQuantityString(R.plurals.age_day, days, days));
            }

            ageView.setVisibility(View.VISIBLE);
            ageView.setText(ageBuilder.toString());
        } else {
            // INVISIBLE rather than GONE keeps the age view's space in the layout.
            ageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fullname:
                showNameDialog();
                break;

            case R.id.birthday:
                showBirthdayDialog();
                break;

            case R.id.relation:
                showRelationDialog();
                break;

            case R.id.done_button:
                // Done is disabled before validation, so further taps are ignored. A failed check
                // turns it back on. After a successful submit it stays off until enableDoneButton
                // is called.
                doneButton.setEnabled(false);
                if (isChildComplete()) {
                    listener.submitChild(student);
                } else {
                    doneButton.setEnabled(true);
                }
                break;

            // The left switch selects female and the right selects male. Each acts only when it
            // would change the current value (male also when no gender is set yet), then saves.
            case R.id.tv_switch_left:
                if (isMale) {
                    updateGenderSwitch(false);
                    saveChild();
                }
                break;

            case R.id.tv_switch_right:
                if (! isMale || student.gender == null) {
                    updateGenderSwitch(true);
                    // Needed because updateGenderSwitch(true) does nothing when isMale is already
                    // true, which is the case for a child whose gender is null.
                    student.gender = "M";
                    saveChild();
                }
                break;

            case R.id.delete_btn:
                if (isMainParent) {
                    showDeleteDialog();
                } else {
                    showUnfollowDialog();
                }
                break;

            case R.id.child_avatar:
                AvatarPickerDialog dialog = new AvatarPickerDialog(getActivity());
                dialog.setListener(this);
                dialog.show();
                break;

            default:
                break;
        }
    }

    /**
     * OK goes through UnfollowClickListener to unfollowChild. Cancel only closes the dialog.
     */
    private void showUnfollowDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("取消关注")
                .setMessage("取消关注后您将再也看不到关于该宝贝的内容，确定取消吗？")
                .setPositiveButton(android.R.string.ok, UnfollowClickListener.create(this))
                .setNegativeButton(android.R.string.cancel, ChildProfileFragment::dismissUnfollowDialog)
                .show();
    }

    /**
     * Removes the current user's parentship of the child on the server. Only on success is the
     * local student row deleted and the host activity finished. The progress dialog cannot be
     * cancelled, so the screen waits for either callback.
     */
    final void unfollowChild(DialogInterface dialog, int which) {
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setCancelable(false);
        progress.show();

        DDApiClient.getService(getActivity()).deleteParentshipByStudent(student.remoteId, new Callback<JsonObject>() {
            @Override
            public void success(JsonObject result, Response response) {
                progress.dismiss();
                DDDAORemote.deleteObj(getActivity(), student, DDStudent.CONTENT_URI);
                getActivity().finish();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                DDUtils.showErrorMessage(getActivity(), "取消关注失败");
                progress.dismiss();
            }
        });
    }

    static void dismissUnfollowDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Reached only by the main parent. OK calls deleteChild and Cancel closes the dialog.
     */
    private void showDeleteDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle("删除小孩")
                .setMessage("删除小孩后, 您和其他与该小孩关联的亲朋好友将再也看不到该小孩的内容, 确定取消吗?")
                .setPositiveButton(android.R.string.ok, this::deleteChild)
                .setNegativeButton(android.R.string.cancel, ChildProfileFragment::dismissDeleteDialog)
                .show();
    }

    /**
     * Deletes the child on the server. On success it sends the quit-class and updated broadcasts,
     * deletes the local row and finishes the activity. A failure only reports the error and leaves
     * the profile open.
     */
    final void deleteChild(DialogInterface dialog, int which) {
        final ProgressDialog progress = new ProgressDialog(getActivity());
        progress.setCancelable(false);
        progress.show();

        DDApiClient.getService(getActivity()).deleteChild(student.remoteId, new Callback<JsonObject>() {
            @Override
            public void success(JsonObject result, Response response) {
                progress.dismiss();

                // broadcast that the student has quit its classes and was updated
                Intent quitIntent = new Intent();
                quitIntent.setAction("com.aldato.dududiary.action_student_quit_class");
                getActivity().sendBroadcast(quitIntent);

                Intent updatedIntent = new Intent();
                updatedIntent.setAction("com.aldato.dududiary.action_student_updated");
                getActivity().sendBroadcast(updatedIntent);

                DDDAORemote.deleteObj(getActivity(), student, DDStudent.CONTENT_URI);

                getActivity().finish();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                DDUtils.showErrorMessage(getActivity(), "删除小孩失败");
                progress.dismiss();
            }
        });
    }

    static void dismissDeleteDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Checks the five required fields in a fixed order and shows a message for the first one
     * missing, so each tap reports one problem. The name fails when empty as well as when null;
     * the other fields fail only on null. The avatar is the local file path set after cropping.
     */
    private boolean isChildComplete() {
        boolean success = false;
        if (student.avatarFilePath == null) {
            DDUtils.showMessage(getActivity(), getString(R.string.create_child_missing_avatar));
        } else if (TextUtils.isEmpty(student.fullName)) {
            DDUtils.showMessage(getActivity(), getString(R.string.create_child_missing_name));
        } else if (student.gender == null) {
            DDUtils.showMessage(getActivity(), getString(R.string.create_child_missing_gender));
        } else if (student.dateOfBirth == null) {
            DDUtils.showMessage(getActivity(), getString(R.string.create_child_missing_birthday));
        } else if (student.relationCode == null) {
            DDUtils.showMessage(getActivity(), getString(R.string.create_child_missing_relation));
        } else {
            success = true;
        }
        return success;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

        // The host must implement ChildProfileListener because the Done button calls submitChild
        // on it. Any other host fails here, at attach time.
        if(!(activity instanceof ChildProfileListener)) {
            throw new RuntimeException("activity must implement " + ChildProfileListener.class.getSimpleName());
        }
        listener = (ChildProfileListener) activity;
    }

    /**
     * Callbacks the host activity provides. submitChild receives the completed new student when
     * Done passes its check.
     */
    public interface ChildProfileListener {
        void submitChild(DDStudent student);

        void onChildRemoved(DDStudent student);
    }

    /**
     * Fixed title, the same for every child.
     */
    @Override
    public String getTitle() {
        return "重名宝贝";
    }

    private void showRelationDialog() {
        // Turns the stored code back into a label, then finds that label's position in the
        // dialog's own order to preselect it. selection stays -1 when there is no label or no
        // match.
        String currentRelation = (isNewChild || student.relationCode == null) ? "" : relationLabels[ Integer.parseInt(student.relationCode) ];
        final String[] relations = new String[] { "爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆", "其他" };

        int selection = -1;
        if (! currentRelation.isEmpty()) {
            for (int i = 0; i < relations.length; i++) {
                if (currentRelation.equals(relations[i])) {
                    selection = i;
                    break;
                }
            }
        }

        new ChoiceDialog(getActivity())
                .setTitle(R.string.dialog_title_choose_relation)
                .setChoiceMode(2)
                .setItems(relations)
                .setSelection(selection)
                .setListener(which -> onRelationSelected(relations, which))
                .show();
    }

    /**
     * Maps the dialog position back to a code through the label. Picking the dialog's first item
     * (index 0) finds that label at index 1 of relationLabels, so relationCode becomes "1".
     * Picking its last item (index 6) gives code "0".
     */
    private void onRelationSelected(String[] relations, int which) {
        student.relationCode = String.valueOf(Arrays.asList(relationLabels).indexOf(relations[which]));
        saveChild();
    }

    /**
     * The cancel button has no listener, so it only closes the dialog and leaves the student
     * unchanged.
     */
    private void showNameDialog() {
        final InputDialog inputDialog = InputDialog.create(getActivity());

        inputDialog.setTitle(R.string.dialog_title_change_name)
                .setText(student.fullName)
                .setHint((CharSequence) "请输入两位以上中文，英文名字记得用空格分开")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onNameEntered(inputDialog, dialog, which))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Validity is checked on the trimmed input, but the first, last and full names are all taken
     * from the text as typed. An invalid name opens an error alert whose OK reopens the name
     * dialog.
     */
    private void onNameEntered(final InputDialog inputDialog, DialogInterface dialogInterface, int i) {
        String fullName = inputDialog.getText();

        if (DDUtils.isValidName(fullName.trim())) {
            student.firstName = DDUtils.getFirstName(fullName);
            student.lastName = DDUtils.getLastName(fullName);
            student.fullName = fullName;

            saveChild();
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.error)
                    .setMessage("姓名格式错误")
                    .setPositiveButton(android.R.string.ok, this::reopenNameDialog)
                    .create()
                    .show();
        }
    }

    /**
     * Closes the error alert before showing a new name dialog, prefilled with the unchanged
     * student.fullName.
     */
    final void reopenNameDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        showNameDialog();
    }

    /**
     * Runs after every edit. For an existing child, the whole student is sent to the server and
     * the screen is redrawn from the local student once the reply arrives. For a new child nothing
     * is sent, and the screen is redrawn at once.
     */
    private void saveChild() {
        if (! isNewChild) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getActivity().getString(R.string.saving));
            progressDialog.setCancelable(false);
            progressDialog.show();

            DDApiClient.updateStudent(getActivity(), student, null, new Callback<DDStudent>() {
                @Override
                public void success(DDStudent updatedStudent, Response response) {
                    onSaveSuccess(updatedStudent, response);
                }

                public void onSaveSuccess(DDStudent updatedStudent, Response response) {
                    progressDialog.dismiss();
                    // Only the avatar URLs are copied from the reply into the local student. The
                    // name, gender, birthday and relation shown afterwards are the local values.
                    student.avatarUrlMedium = updatedStudent.avatarUrlMedium;
                    student.avatarUrlSmall = updatedStudent.avatarUrlSmall;
                    // Saving and setResult use the activity field, so they still run after the
                    // fragment has detached. Only the view updates below check getActivity().
                    updatedStudent.save(activity);

                    AppSession.saveCurrentStudent(activity, updatedStudent);

                    // The name-changed event is posted 2000 ms later, on the thread running this
                    // callback, whereas uploadAvatar posts the same event at once.
                    new Handler().postDelayed(() -> postNameChangedEvent(updatedStudent), 2000);

                    activity.setResult(Activity.RESULT_OK);

                    if (getActivity() != null) {
                        Picasso.with(getActivity()).load(AvatarUrls.getFullUrl(student.avatarUrlSmall)).into(avatarView);
                        fullNameItem.setInformation(student.fullName);
                        relationItem.setInformation(student.relationCode == null ? "" : relationLabels[ Integer.parseInt(student.relationCode) ]);
                        updateAgeDisplay();
                        DDUtils.showMessage(getActivity(), "宝贝信息修改成功!");

                        // Re-syncs the switch from the stored gender. updateGenderSwitch ignores a
                        // call that matches the current state.
                        if (student.gender != null) {
                            if (student.isBoy()) {
                                updateGenderSwitch(true);
                            } else if (student.isGirl()) {
                                updateGenderSwitch(false);
                            }
                        }
                    }
                }

                public void postNameChangedEvent(DDStudent updatedStudent) {
                    EventBus.getInstance().post(new NameChangedEvent(updatedStudent.fullName));
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the local student keeps the edited values, and nothing is rolled
                    // back.
                    progressDialog.dismiss();
                    if (getActivity() != null) {
                        DDUtils.showSaveError(getActivity());
                    }
                }
            });
        } else {
            // New child: the screen is only redrawn from the local student, and the relation row
            // is left as it was when relationCode is null.
            fullNameItem.setInformation(student.fullName);

            if (student.relationCode != null) {
                relationItem.setInformation(relationLabels[ Integer.parseInt(student.relationCode) ]);
            }

            updateAgeDisplay();

            if (student.gender != null) {
                if (student.isBoy()) {
                    updateGenderSwitch(true);
                } else if (student.isGirl()) {
                    updateGenderSwitch(false);
                }
            }
        }
    }

    /**
     * Counterpart to the disabling in onClick's Done case. Nothing in this fragment turns Done
     * back on after a successful check.
     */
    public void enableDoneButton() {
        doneButton.setEnabled(true);
    }

    /**
     * Shows the fixed network error alert only when an exception is given. The response argument
     * is not read.
     */
    private void showErrorDialog(Exception e, JsonObject response) {
        if (e != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("发送失败");
            builder.setMessage("网络错误, 请重试");
            builder.setPositiveButton("确定", null);
            builder.show();
        }
    }

    /**
     * The calendar starts at the current time, then DDUtils.setCalendarDate applies the stored
     * birth date with the same yyyy-MM-dd pattern. The picker has no change listener, so its value
     * is read only when OK is pressed.
     */
    private void showBirthdayDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.date_picker_dialog, null);
        final DatePicker picker = (DatePicker) view.findViewById(R.id.datePicker);
        picker.setCalendarViewShown(false);

        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        DDUtils.setCalendarDate(calendar, student.dateOfBirth, "yyyy-MM-dd");
        picker.init(
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),  null
        );

        builder.setView(view);
        builder.setTitle(R.string.dialog_title_select_birthday);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> onBirthdaySet(picker, dialog, which));
        builder.setNegativeButton(android.R.string.cancel, ChildProfileFragment::dismissBirthdayDialog);
        builder.create().show();
    }

    /**
     * DatePicker months are zero-based, hence the + 1. With %02d, picker month 0 and day 5 become
     * "01" and "05", which matches the yyyy-MM-dd pattern that updateAgeDisplay parses.
     */
    private void onBirthdaySet(DatePicker picker, DialogInterface dialogInterface, int i) {
        student.dateOfBirth = String.format("%d-%02d-%02d",
                picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
        saveChild();
        dialogInterface.cancel();
    }

    static void dismissBirthdayDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Creates the target file first. If DDUtils.createImageFile throws, file stays null and no
     * camera is started. The URI and path go into fields because onActivityResult uses them, not
     * the returned intent, for a camera result.
     */
    @Override
    public void takePhoto() {
        File file = null;
        try {
            file = DDUtils.createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (file != null) {
            imageUri = Uri.fromFile(file);
            imagePath = file.toString();

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        }
    }

    @Override
    public void pickPhoto() {
        Intent intent = FileUtils2.getPickImageIntent();
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored, so cancelling any step leaves the avatar
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_PHOTO:
                    // Gallery: the picked URI is turned into a file path before cropping.
                    imagePath = FileUtils2.getPathFromUri(getActivity(), data.getData());
                    startCropActivity();
                    break;

                case REQUEST_TAKE_PHOTO:
                    // Camera: imagePath already points to the file from takePhoto. The photo is
                    // added to the gallery and then cropped.
                    DDUtils.addImageToGallery(getActivity(), imageUri);
                    startCropActivity();
                    break;

                case REQUEST_CROP_AVATAR:
                    // With no result data, imagePath keeps the uncropped source path.
                    if (data != null) {
                        imagePath = data.getStringExtra("extras_cliped_file_path");
                    }

                    // An existing child uploads the image at once. A new child keeps the local
                    // path for isChildComplete and submitChild and only previews it.
                    if (! isNewChild) {
                        uploadAvatar();
                    } else {
                        student.avatarFilePath = imagePath;
                        DDUtils.loadImageFile(getActivity(), student.avatarFilePath, avatarView);
                    }

                    break;

                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends imagePath under "extras_file_path". The crop activity's result is read back under
     * "extras_cliped_file_path" in onActivityResult.
     */
    private void startCropActivity() {
        Intent intent = new Intent(getActivity(), EditAvatarActivity.class);
        intent.putExtra("extras_file_path", imagePath);
        startActivityForResult(intent, REQUEST_CROP_AVATAR);
    }

    /**
     * Uploads the cropped file for an existing child and stores the reply as saveChild does, but
     * posts the name-changed event at once. While the fragment is still attached, it also reloads
     * the children list to pick up this child's small avatar URL.
     */
    private void uploadAvatar() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getActivity().getString(R.string.saving));
        progressDialog.setCancelable(false);
        progressDialog.show();

        DDApiClient.updateStudentAvatar(getActivity(), student.remoteId, imagePath, new Callback<DDStudent>() {
            @Override
            public void success(DDStudent updatedStudent, Response response) {
                handleSuccess(updatedStudent, response);
            }

            public void handleSuccess(DDStudent updatedStudent, Response response) {
                progressDialog.dismiss();

                student.avatarUrlMedium = updatedStudent.avatarUrlMedium;
                student.avatarUrlSmall = updatedStudent.avatarUrlSmall;
                updatedStudent.save(activity);

                AppSession.saveCurrentStudent(activity, updatedStudent);
                EventBus.getInstance().post(new NameChangedEvent(updatedStudent.fullName));

                activity.setResult(Activity.RESULT_OK);

                if (getActivity() != null) {
                    Picasso.with(getActivity()).load(AvatarUrls.getFullUrl(student.avatarUrlSmall)).into(avatarView);

                    DDApiClient.getService(getActivity()).getChildren(
                            new Callback<DDChildrens>() {
                                @Override
                                public void success(DDChildrens result, Response response) {
                                    handleChildrenLoaded(result, response);
                                }

                                public void handleChildrenLoaded(DDChildrens result, Response response) {
                                    // The static cache is replaced by the full list, and the entry
                                    // whose remoteId matches this child supplies its small avatar
                                    // URL.
                                    cachedChildren.clear();
                                    cachedChildren.addAll(result.children);

                                    for (DDStudent updatedStudent : cachedChildren) {
                                        if (updatedStudent.remoteId == student.remoteId) {
                                            student.avatarUrlSmall = updatedStudent.avatarUrlSmall;
                                        }
                                    }
                                }

                                @Override
                                public void failure(RetrofitError retrofitError) {
                                    if (getActivity() != null) {
                                        DDUtils.showNetworkError(getActivity());
                                    }
                                }
                            }
                    );
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                if (getActivity() != null) {
                    DDUtils.showSaveError(getActivity());
                }
            }
        });
    }
}
