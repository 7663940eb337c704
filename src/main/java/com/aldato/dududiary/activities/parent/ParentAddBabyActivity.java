/*
 * Lets a parent create a child profile by choosing an avatar from the camera or gallery, cropping
 * it, and setting gender, birthday and relation before submitting. Avatar images pass through
 * chained activity results, capture or pick and then the crop screen, ending in avatarFilePath,
 * which the preview and the submit step both read. Gender and birthday are kept in the student
 * object, while name and relation are read from the views at submit time. The done menu item
 * validates the input, uploads the avatar, posts the child record, saves the returned student and
 * opens MainActivity.
 */
package com.aldato.dududiary.activities.parent;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.koushikdutta.async.future.FutureCallback;
import com.makeramen.RoundedImageView;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.activities.EditAvatarActivity;
import com.aldato.dududiary.activities.main.MainActivity;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.network.DuduApi;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.FileUtils2;
import com.aldato.dududiary.utilities.Logger;
import com.aldato.dududiary.utilities.ToastUtils;
import com.aldato.dududiary.views.AvatarPickerDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ParentAddBabyActivity extends DDActionBarActivity implements
        AvatarPickerDialog.AvatarPickerListener {

    /**
     * Bundle keys for the camera target URI and the cropped avatar path, written in
     * onSaveInstanceState and read back in onCreate.
     */
    private static final String SAVE_URI_KEY = "save_uri";
    private static final String SAVE_FILE_PATH_KEY = "save_file_path";

    /**
     * Request codes that onActivityResult switches on; capture and pick both lead to the crop
     * screen, whose result returns as REQUEST_CLIP_AVATAR.
     */
    private static final int REQUEST_CAPTURE_IMAGE = 1;
    private static final int REQUEST_PICK_IMAGE = 2;
    private static final int REQUEST_CLIP_AVATAR = 3;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.img_avatar)
    RoundedImageView mImgAvatar;

    @Bind(R.id.tv_btn_girl)
    TextView mTvBtnGirl;

    @Bind(R.id.tv_btn_boy)
    TextView mTvBtnBoy;

    @Bind(R.id.ll_btn_name)
    LinearLayout mLlBtnName;

    @Bind(R.id.tv_birthday)
    TextView mTvBirthday;

    @Bind(R.id.ll_btn_birthday)
    LinearLayout mLlBtnBirthday;

    @Bind(R.id.tv_relation)
    TextView mTvRelation;

    @Bind(R.id.ll_btn_relation)
    LinearLayout mLlBtnRelation;

    @Bind(R.id.et_name)
    EditText mEtName;

    /**
     * Set only from the crop screen's result or from restored state; submitting is refused while
     * it is null.
     */
    private String avatarFilePath; // 本地的头像路径
    /**
     * Holds gender and birthday as they are chosen; a new object is made in every onCreate and
     * neither value is written to the saved state.
     */
    private DDStudent student;    // 存储信息
    /**
     * Camera output target, saved across recreation because onActivityResult reads it after the
     * camera returns.
     */
    private Uri imageUri; // 拍摄头像的 uri
    private List<String> relationNames;

    /**
     * Order matters: submitBaby turns a relation's position in this list into the numeric relation
     * sent to the server.
     */
    private String[] RELATION_OPTIONS = {"爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆", "家人"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_baby);
        // 初始化View
        ButterKnife.bind(this);

        // 如果保存过信息，就读取
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(SAVE_URI_KEY)) {
                imageUri = savedInstanceState.getParcelable(SAVE_URI_KEY);
            }
            if (savedInstanceState.containsKey(SAVE_FILE_PATH_KEY)) {
                avatarFilePath = savedInstanceState.getString(SAVE_FILE_PATH_KEY);
                // Runs after ButterKnife.bind, so mImgAvatar is already bound when the restored
                // avatar is drawn.
                loadAvatarPreview();
            }
        }

        // 概括宝贝描述信息
        student = new DDStudent();
        student.gender = "F"; // 默认为女孩
        // Must follow ButterKnife.bind, since it reads mToolbar.
        startSync();

        this.relationNames = Arrays.asList(RELATION_OPTIONS);

    }

    private void startSync() {

        mToolbar.setTitle(R.string.title_activity_parent_add_child_to_class);
        mToolbar.setNavigationIcon(R.drawable.abc_ic_clear_mtrl_alpha);

        setSupportActionBar(mToolbar);
        // getSupportActionBar only returns the toolbar after setSupportActionBar above, so the
        // title and icon are set first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @OnClick(R.id.img_avatar)
    void changeAvatar(View view) {
        // This activity is the listener; its takePhoto and pickImage implement
        // AvatarPickerListener.
        AvatarPickerDialog avatarPicker = new AvatarPickerDialog(this);
        avatarPicker.setListener(this);
        avatarPicker.setTitle((String) null);
        avatarPicker.show();
    }

    @OnClick(R.id.tv_btn_boy)
    void onSelectBoy(View view) {
        // Pressing the already selected button reapplies the same styling and gender.
        updateGenderButtons(mTvBtnBoy, mTvBtnGirl);
        student.gender = "M";
    }

    @OnClick(R.id.tv_btn_girl)
    void onSelectGirl(View view) {
        updateGenderButtons(mTvBtnGirl, mTvBtnBoy);
        student.gender = "F";
    }

    @OnClick(R.id.ll_btn_relation)
    void chooseRelation(View view) {
        // Options come from the string array resource rather than RELATION_OPTIONS; only the
        // chosen text is shown, and submitBaby later looks that text up in RELATION_OPTIONS.
        final String[] relations = getResources().getStringArray(R.array.relation);
        new AlertDialog.Builder(this).setItems(relations, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mTvRelation.setText(relations[which]);
            }
        }).show();
    }

    @OnClick(R.id.ll_btn_birthday)
    void chooseBirthday(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogView = inflater.inflate(R.layout.date_picker_dialog, null);

        final DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.datePicker);
        // Hides the calendar view, leaving only the date spinners.
        datePicker.setCalendarViewShown(false);

        // 挑选日期（生日）
        Calendar calendar = Calendar.getInstance();
        // Starts at the current time, then hands DDUtils the stored birthday, null until the first
        // choice, with the same yyyy-MM-dd pattern onBirthdaySet writes.
        calendar.setTimeInMillis(System.currentTimeMillis());
        DDUtils.setCalendarFromDateString(calendar, student.dateOfBirth, "yyyy-MM-dd");
        datePicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);

        // OK stores the date through onBirthdaySet; Cancel only cancels the dialog, so the earlier
        // birthday stays.
        builder.setView(dialogView).setTitle(R.string.dialog_title_select_birthday).
                setPositiveButton(android.R.string.ok,
                        (dialog, which) -> onBirthdaySet(datePicker, dialog, which)).
                setNegativeButton(android.R.string.cancel,
                        (dialog, which) -> onCancelClick(dialog, which)).create().show();
    }

    private void onBirthdaySet(DatePicker datePicker, DialogInterface dialog, int which) {
        // DatePicker months are zero-based, hence the +1. Month 0 and day 5 of year Y become
        // "Y-01-05", zero-padded to match the pattern chooseBirthday reads back.
        student.dateOfBirth = String.format("%d-%02d-%02d",
                datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
        mTvBirthday.setText(student.dateOfBirth);
        dialog.dismiss();
    }

    static void onCancelClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    // 宝贝的性别转换了
    private void updateGenderButtons(TextView selected, TextView theOther) {
        // The selected button gets the filled half-circle background, white text and a white icon;
        // the other gets a transparent background, orange text and a colored icon.
        selected.setBackgroundResource(R.drawable.btn_half_circle);
        selected.setTextColor(Color.WHITE);
        // The icon branch is chosen by the selected button's ID, so callers must pass the pressed
        // button first.
        if (selected.getId() == R.id.tv_btn_boy) {
            selected.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_gender_boy_white, 0, 0, 0);
            theOther.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_gender_girl_red, 0, 0, 0);
        } else {
            selected.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_gender_girl_white, 0, 0, 0);
            theOther.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_gender_boy_red, 0, 0, 0);
        }
        theOther.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        theOther.setTextColor(getResources().getColor(R.color.ddorange));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-null values are written, which is why onCreate checks containsKey before
        // reading.
        if (imageUri != null) {
            outState.putParcelable(SAVE_URI_KEY, imageUri);
        }
        if (avatarFilePath != null) {
            outState.putString(SAVE_FILE_PATH_KEY, avatarFilePath);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAPTURE_IMAGE:
                    // imageUri was set in takePhoto, or restored from saved state if the activity
                    // was recreated meanwhile; its file path goes to the crop screen.
                    DDUtils.scanMediaFile(this, imageUri);
                    openAvatarEditor(imageUri.getPath());
                    break;
                case REQUEST_PICK_IMAGE: {
                    Uri pickedUri = data.getData();
                    // FileUtils2 converts the picked URI into a file path for the crop screen.
                    openAvatarEditor(FileUtils2.getPath(this, pickedUri));
                    break;
                }
                case REQUEST_CLIP_AVATAR: {
                    // The crop screen's result carries the cropped file's path under this extra.
                    avatarFilePath = data.getExtras()
                            .getString("extras_cliped_file_path");
                    loadAvatarPreview();
                    break;
                }
            }
        } else {
            // A cancelled or failed request of any kind just redraws the current avatar, so the
            // earlier image stays shown.
            loadAvatarPreview();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadAvatarPreview() {
        if (avatarFilePath != null) {
            // Posted to the image view so the load runs on the UI thread after the current
            // callback; nothing happens while no avatar has been cropped.
            mImgAvatar.post(new Runnable() {
                @Override
                public void run() {
                    DDUtils.loadLocalImage(ParentAddBabyActivity.this, avatarFilePath, mImgAvatar);
                }
            });
        }
    }

    private void openAvatarEditor(String originalPhotoPath) {
        Intent intent = new Intent(this, EditAvatarActivity.class);
        intent.putExtra("extras_file_path", originalPhotoPath);
        // The cropped result arrives in onActivityResult under REQUEST_CLIP_AVATAR.
        startActivityForResult(intent, REQUEST_CLIP_AVATAR);
    }

    /**
     * @brief 拍摄头像
     */
    @Override
    public void takePhoto() {
        // If the file cannot be created, the stack trace is printed and no camera is started.
        File avatarFile = null;
        try {
            avatarFile = DDUtils.createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (avatarFile != null) {
            // Kept in a field because onActivityResult reads the capture location from here, not
            // from the result intent.
            imageUri = Uri.fromFile(avatarFile);
            Logger.log("拍摄图片的路径: " + imageUri.getPath());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
        }
    }

    /**
     * @brief 选择头像
     */
    @Override
    public void pickImage() {
        Intent intent = FileUtils2.createPickImageIntent();
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_baby, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_done) {
            // 先编辑头像
            if (avatarFilePath == null) {
                ToastUtils.show(this, "请选择小孩头像");
                return true;
            }
            // 姓名必填
            String name = mEtName.getText().toString();
            if (TextUtils.isEmpty(name.trim())) {
                ToastUtils.show(this, "请填写宝贝姓名");
                return true;
            }
            // Rejects trimmed names of one character: "A" fails, "Al" passes. The untrimmed name
            // is what gets submitted.
            if (!(name.trim().length() > 1)) {
                ToastUtils.show(this, "宝贝名称长度要大于1");
                return true;
            }
            // 生日必填
            String birthday = mTvBirthday.getText().toString();
            // Birthday and relation are checked by the text shown in their views, not by the
            // student fields.
            if (TextUtils.isEmpty(birthday)) {
                ToastUtils.show(this, "请选择宝贝生日");
                return true;
            }
            // 关系必填
            String relation = mTvRelation.getText().toString();
            if (TextUtils.isEmpty(relation)) {
                ToastUtils.show(this, "请选择与宝贝的关系");
                return true;
            }

            // After submitting, control still reaches the superclass call below.
            submitBaby(name, birthday, relation);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void submitBaby(String name, String birthday, String relation) {
        showProcessingDialog();

        final String name_baby = name;
        final String birthday_baby = birthday;
        final String relation_baby = relation;

        // Maps position in RELATION_OPTIONS to the server value: indexes 0 to 5 give 1 to 6 and
        // index 6 gives 0. Text not in the list makes indexOf return -1, which is below 6, so it
        // also gives 0.
        final int relation_value = (this.relationNames.indexOf(relation_baby) < 6) ?
                this.relationNames.indexOf(relation_baby) + 1 : ((this.relationNames.indexOf(relation_baby) == 6) ?
                0 : -1);

        final Map<String, String> params = new HashMap<>();
        params.put("full_name", name_baby);
        // The date comes from student.dateOfBirth as formatted by onBirthdaySet; the birthday
        // argument only served the empty check.
        params.put("date_of_birth", student.dateOfBirth);
        params.put("relation", "" + relation_value);
        params.put("gender", student.gender);

        if(avatarFilePath != null) {
            // 上传头像
            DDApiClient.uploadSingleImage(this, avatarFilePath, student.remoteId).setCallback(new FutureCallback<ArrayList<String>>() {
                @Override
                public void onCompleted(Exception e, ArrayList<String> uploadedUrls) {
                    if(e == null) {
                        String avatar_url = uploadedUrls.get(0);
                        params.put("avatar_url", avatar_url);
                        uploadStudent(params);
                    }
                    else {
                        // On upload failure the progress dialog closes and no child record is
                        // posted.
                        dismissProgress();
                        DDUtils.showToast(ParentAddBabyActivity.this, R.string.failed_to_save);
                    }
                }
            });
        } else {
            uploadStudent(params);
        }
    }

    private void uploadStudent(Map<String, String> params) {
        DuduApi ddApi = DDApiClient.getService(this);
        // Both outcomes close the progress dialog opened in submitBaby; only success leaves this
        // screen.
        ddApi.createChild(params, new Callback<DDStudent>() {
            @Override
            public void success(DDStudent student, Response response) {
                onStudentSaved(student, response);
            }

            private void onStudentSaved (DDStudent student, Response response){
                dismissProgress();
                openMainWithStudent(student);
            }

            @Override
            public void failure (RetrofitError error){
                DDUtils.showErrorToast(ParentAddBabyActivity.this, R.string.failed_to_save);
                dismissProgress();
            }
        });
    }


    private void openMainWithStudent(DDStudent student) {
        // A null student skips the save and toast, but MainActivity is still opened with a null
        // extra.
        if (null != student) {
            student.isMyChild = true;
            student.save(this);
            // Clears the session's current class record before MainActivity is opened.
            AppSession.setCurrentClassRecord((Context) this, (DDClassRecord) null);
            ToastUtils.show(this, student.fullName + "宝贝创建成功!");
        }
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.putExtra("extras_key_student", student);
        startActivity(intent);
        // Finishing removes this form from the back stack after MainActivity starts.
        finish();
    }
}
