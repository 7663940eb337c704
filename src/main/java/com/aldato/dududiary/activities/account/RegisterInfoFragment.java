/*
 * Collects a display name and optional avatar to finish creating a teacher or parent account, then
 * logs in, stores the user profiles and opens MainActivity. The arguments pick the path: a mobile
 * number, password and security code lead to registerWithPhone, which posts a multipart form as an
 * Rx Observable and, on status 201, logs in with the same credentials; otherwise the stored OAuth
 * account drives submitRegistration, which posts with Retrofit callbacks and then trades the OAuth
 * fields for a token. Both paths end in fetchUserProfile and saveProfileAndEnter. The avatar comes
 * from the camera or gallery, is cropped in EditAvatarActivity, and its path is kept in mFilePath
 * across recreation. Small classes in this package feed Rx and future results back into the
 * private handlers through the static dispatch methods.
 */
package com.aldato.dududiary.activities.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.makeramen.RoundedImageView;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.EditAvatarActivity;
import com.aldato.dududiary.activities.main.MainActivity;
import com.aldato.dududiary.activities.main.base.BaseSupportFragment;
import com.aldato.dududiary.app.PreferenceStore;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.network.models.DDRequestOauthAccount;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.FileUtils2;
import com.aldato.dududiary.utilities.Logger;
import com.aldato.dududiary.utilities.ToastUtils;
import com.aldato.dududiary.views.AvatarPickerDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * 注册新用户页
 */
public class RegisterInfoFragment extends BaseSupportFragment implements AvatarPickerDialog.AvatarPickerListener {

    /**
     * Argument keys; onCreate treats the presence of ARG_MOBILE as the choice of the phone path
     * and otherwise reads ARG_OAUTH.
     */
    private static final String ARG_MOBILE = "arg_mobile";
    private static final String ARG_PWD = "arg_pwd";
    private static final String ARG_SECURITY_CODE = "arg_security_code";
    private static final String ARG_OAUTH = "arg_oauth";

    /**
     * Keys for state that must outlive recreation while the camera or cropper is in front: the
     * capture target and the cropped file path.
     */
    private static final String SAVE_URI_KEY = "save_uri";
    private static final String SAVE_FILE_PATH_KEY = "save_file_path";

    /**
     * Request codes told apart in onActivityResult; capture or gallery leads on to crop, and crop
     * sets the avatar.
     */
    private static final int REQUEST_CAPTURE = 0x01;
    private static final int REQUEST_GALLERY = 0x02;
    private static final int REQUEST_CROP = 0x03;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.img_avatar)
    RoundedImageView mImgAvatar;
    @Bind(R.id.et_name)
    EditText mEtName;
    @Bind(R.id.btn_finish)
    TextView mBtnFinish;

    /**
     * Where the camera writes the photo; set in onTakePhoto and read back when REQUEST_CAPTURE
     * returns, which is why it is saved in onSaveInstanceState.
     */
    private Uri mSaveUri;
    /**
     * Path of the cropped avatar; while null, registration sends no avatar part and showAvatar
     * does nothing.
     */
    private String mFilePath;

    /**
     * Phone-path credentials; a non-empty mMobile selects registerWithPhone in finishRegister and
     * the normal login type in saveProfileAndEnter.
     */
    private String mMobile;
    private String mPassword;
    private String mSecurityCode;

    /**
     * Third-party account for the path without a mobile number; submitRegistration reads its type,
     * open id, access token and optional union id.
     */
    private DDRequestOauthAccount mOauthAccount;

    public RegisterInfoFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a fragment without arguments, so both mMobile and mOauthAccount stay null.
     */
    public static RegisterInfoFragment newInstance() {
        return new RegisterInfoFragment();
    }

    /**
     * Phone path: the three values are sent as registration fields, and mobile and password are
     * reused to log in after a 201 response.
     */
    public static RegisterInfoFragment newInstanceWithPhone(String mobile, String password, String securityCode) {
        Bundle args = new Bundle();
        args.putString(ARG_MOBILE, mobile);
        args.putString(ARG_PWD, password);
        args.putString(ARG_SECURITY_CODE, securityCode);

        RegisterInfoFragment fragment = new RegisterInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * OAuth path: the account is wrapped with Parceler so it can be stored as a Parcelable
     * argument; onCreate unwraps it.
     */
    public static RegisterInfoFragment newInstanceWithOauth(DDRequestOauthAccount oauthAccount) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_OAUTH, Parcels.wrap(oauthAccount));

        RegisterInfoFragment fragment = new RegisterInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The framework also restores arguments on recreation, so this runs on every create; which
        // fields get filled decides the registration path.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(ARG_MOBILE)) {
                mMobile = args.getString(ARG_MOBILE);
                mPassword = args.getString(ARG_PWD);
                mSecurityCode = args.getString(ARG_SECURITY_CODE);
            } else {
                mOauthAccount = Parcels.unwrap(args.getParcelable(ARG_OAUTH));
            }
        }

        // Restores the capture Uri and cropped path saved below, so a result arriving after the
        // activity was recreated still finds them.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(SAVE_URI_KEY)) {
                mSaveUri = savedInstanceState.getParcelable(SAVE_URI_KEY);
            }

            if (savedInstanceState.containsKey(SAVE_FILE_PATH_KEY)) {
                mFilePath = savedInstanceState.getString(SAVE_FILE_PATH_KEY);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mSaveUri != null) {
            outState.putParcelable(SAVE_URI_KEY, mSaveUri);
        }

        if (mFilePath != null) {
            outState.putString(SAVE_FILE_PATH_KEY, mFilePath);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_info, container, false);
        ButterKnife.bind(this, view);

        // isTeacher picks the hint here and the request layout when submitting.
        if (!isTeacher) {
            // Only the parent variant replaces the hint; teachers keep the one from the layout.
            mEtName.setHint("家长姓名");
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Installs the toolbar as the activity's action bar to show the up arrow; it needs the
        // views bound in onCreateView.
        mToolbar.setTitle("完善账户信息");
        _mActivity.setSupportActionBar(mToolbar);
        ActionBar actionBar = _mActivity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Redisplays an avatar restored from saved state, if there is one.
        showAvatar();
    }

    @OnClick(R.id.img_avatar)
    void changeAvatar(View v) {
        // The dialog reports the choice back through onTakePhoto or onPickGallery, since this
        // fragment is set as its listener.
        AvatarPickerDialog avatarPickerDialog = new AvatarPickerDialog(_mActivity);
        avatarPickerDialog.setListener(this);
        avatarPickerDialog.setTitle((String) null);
        avatarPickerDialog.show();
    }

    @OnClick(R.id.btn_finish)
    void finishRegister(View v) {
        String name = mEtName.getText().toString();

        // Trimming is only for the check: a blank name is rejected, but the untrimmed text is what
        // gets sent.
        if (TextUtils.isEmpty(name.trim())) {
            ToastUtils.show(_mActivity, "姓名不能为空");
            return;
        }

        // A non-empty mobile means the fragment was made with newInstanceWithPhone; otherwise the
        // OAuth account is used.
        if (!TextUtils.isEmpty(mMobile)) {
            registerWithPhone(name);
        } else {
            submitRegistration(name);
        }
    }

    /**
     * Registers through a third-party account: creates the teacher or parent with the OAuth
     * fields, then requests a token with the same fields, saves it and fetches the profile. A
     * failed request in either step dismisses the progress dialog and shows a server error toast;
     * on success the dialog stays up into the profile step.
     */
    private void submitRegistration(String name) {
        showProcessingDialog();

        File avatarFile = mFilePath != null ? new File(mFilePath) : null;

        // Teacher fields are nested under teacher[...] while parent fields are flat; the
        // oauth_account[...] parts are the same for both.
        if (isTeacher) {
            MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
            TypedFile typedFile = avatarFile != null ? new TypedFile("image/jpg", avatarFile) : null;
            multipartTypedOutput.addPart("teacher[full_name]", new TypedString(name));
            if (typedFile != null) {
                multipartTypedOutput.addPart("teacher[avatar]", typedFile);
            }
            multipartTypedOutput.addPart("oauth_account[oauth_type]", new TypedString(mOauthAccount.oauthType));
            multipartTypedOutput.addPart("oauth_account[open_id]", new TypedString(mOauthAccount.openId));
            // union_id is optional and sent only when present, here and in the token request.
            if (mOauthAccount.unionId != null) {
                multipartTypedOutput.addPart("oauth_account[union_id]", new TypedString(mOauthAccount.unionId));
            }
            multipartTypedOutput.addPart("oauth_account[access_token]", new TypedString(mOauthAccount.accessToken));

            DDApiClient.getService(_mActivity).createTeacher(multipartTypedOutput, new Callback<JsonObject>() {

                @Override
                public void success(JsonObject jsonObject, Response response) {
                    Map<String, String> loginParams = new HashMap<>();
                    loginParams.put("oauth_type", mOauthAccount.oauthType);
                    loginParams.put("access_token", mOauthAccount.accessToken);
                    loginParams.put("open_id", mOauthAccount.openId);

                    if (mOauthAccount.unionId != null) {
                        loginParams.put("union_id", mOauthAccount.unionId);
                    }

                    DDApiClient.getService(_mActivity).getTokenByOauth(loginParams, new Callback<JsonObject>() {
                        @Override
                        public void success(JsonObject jsonObject, Response response) {
                            // token stays null when the response is null or has no token key, and
                            // that value is saved as it is.
                            String token  = null;

                            if (jsonObject != null && jsonObject.has("token")) {
                                token = jsonObject.get("token").getAsString();
                            }

                            PreferenceStore.AppPreferences.saveAuthToken(_mActivity, token);
                            fetchUserProfile();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            error.printStackTrace();
                            dismissProgressDialog();
                            showToastById(R.string.server_error);
                        }
                    });
                }

                @Override
                public void failure(RetrofitError error) {
                    error.printStackTrace();
                    dismissProgressDialog();
                    showToastById(R.string.server_error);
                }
            });
        } else {
            MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
            TypedFile typedFile = avatarFile != null ? new TypedFile("image/jpg", avatarFile) : null;
            multipartTypedOutput.addPart("full_name", new TypedString(name));
            if (typedFile != null) {
                multipartTypedOutput.addPart("avatar", typedFile);
            }
            multipartTypedOutput.addPart("oauth_account[oauth_type]", new TypedString(mOauthAccount.oauthType));
            multipartTypedOutput.addPart("oauth_account[open_id]", new TypedString(mOauthAccount.openId));
            if (mOauthAccount.unionId != null) {
                multipartTypedOutput.addPart("oauth_account[union_id]", new TypedString(mOauthAccount.unionId));
            }
            multipartTypedOutput.addPart("oauth_account[access_token]", new TypedString(mOauthAccount.accessToken));

            DDApiClient.getService(_mActivity).createParent(multipartTypedOutput, new Callback<JsonObject>() {
                @Override
                public void success(JsonObject jsonObject, Response response) {
                    Map<String, String> loginParams = new HashMap<>();
                    loginParams.put("oauth_type", mOauthAccount.oauthType);
                    loginParams.put("access_token", mOauthAccount.accessToken);
                    loginParams.put("open_id", mOauthAccount.openId);

                    if (mOauthAccount.unionId != null) {
                        loginParams.put("union_id", mOauthAccount.unionId);
                    }

                    DDApiClient.getService(_mActivity).getTokenByOauth(loginParams, new Callback<JsonObject>() {
                        @Override
                        public void success(JsonObject jsonObject, Response response) {
                            String token  = null;

                            if (jsonObject != null && jsonObject.has("token")) {
                                token = jsonObject.get("token").getAsString();
                            }

                            PreferenceStore.AppPreferences.saveAuthToken(_mActivity, token);
                            fetchUserProfile();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            error.printStackTrace();
                            showToastById(R.string.server_error);
                            dismissProgressDialog();
                        }
                    });
                }

                @Override
                public void failure(RetrofitError error) {
                    error.printStackTrace();
                    showToastById(R.string.server_error);
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * Registers with mobile, password and security code as a multipart form; the avatar part is
     * added only when a cropped file exists. The response goes to handleRegisterResponse on the
     * main thread, errors to onRegisterError, and completion dismisses the progress dialog.
     */
    private void registerWithPhone(String name) {
        showProcessingDialog();

        Observable<Response> responseObservable = null;
        MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
        if (isTeacher) {
            // 老师
            if (mFilePath != null) {
                TypedFile avatarFile = new TypedFile("image/jpg", new File(mFilePath));
                multipartTypedOutput.addPart("teacher[avatar]", avatarFile);
            }
            multipartTypedOutput.addPart("teacher[full_name]", new TypedString(name));
            multipartTypedOutput.addPart("teacher[mobile_phone]", new TypedString(mMobile));
            multipartTypedOutput.addPart("teacher[password]", new TypedString(mPassword));
            multipartTypedOutput.addPart("security_code", new TypedString(mSecurityCode));

            responseObservable = DDApiClient.getService(_mActivity).createTeacher(multipartTypedOutput);
        } else {
            // 家长
            if (mFilePath != null) {
                TypedFile avatarFile = new TypedFile("image/jpg", new File(mFilePath));
                multipartTypedOutput.addPart("avatar", avatarFile);
            }
            multipartTypedOutput.addPart("full_name", new TypedString(name));
            multipartTypedOutput.addPart("mobile_phone", new TypedString(mMobile));
            multipartTypedOutput.addPart("password", new TypedString(mPassword));
            multipartTypedOutput.addPart("security_code", new TypedString(mSecurityCode));

            responseObservable = DDApiClient.getService(_mActivity).createParent(multipartTypedOutput);
        }

        // observeOn moves all three handlers to the main thread because they show dialogs, toasts
        // and messages.
        addSubscription(
                responseObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(
                        RegisterInfoResponseAction.create(this),
                        RegisterInfoErrorAction.create(this),
                        new Action0() {
                            @Override
                            public void call() {
                                dismissProgressDialog();
                            }
                        })
        );
    }

    /**
     * Errors from the registerWithPhone Observable end here with a generic toast.
     */
    private void onRegisterError(Throwable throwable) {
        dismissProgressDialog();
        throwable.printStackTrace();
        showToast("注册异常!");
    }

    /**
     * Status 201 starts a login with the same mobile and password; 401 shows the wrong-credentials
     * message; any other status shows a server error. The progress dialog is dismissed separately
     * by the completion action.
     */
    private void handleRegisterResponse(Response response) {
        switch (response.getStatus()) {
            case 201:
                // 注册成功
                loginWithCredentials();
                break;
            case 401:
                DDUtils.showMessage(_mActivity, getString(R.string.wrong_username_or_password_error));
                break;
            default:
                // 注册不成功
                DDUtils.showMessageById(_mActivity, R.string.server_error);
                break;
        }
    }

    /**
     * Logs in after registration; the result comes back through RegisterInfoFailureCallback to
     * handleLoginResult.
     */
    private void loginWithCredentials() {
        DDApiClient.login(_mActivity, mMobile, mPassword).setCallback(RegisterInfoFailureCallback.create(this));
    }

    /**
     * Only a null exception with result 200 goes on to the profile request; an exception or a
     * non-200 result dismisses the dialog and shows a server error.
     */
    private void handleLoginResult(Exception e, Integer result) {
        if (e == null) {
            switch (result) {
                case 200:
                    // 登录成功
                    fetchUserProfile();
                    break;
                default:
                    dismissProgressDialog();
                    showToastById(R.string.server_error);
                    break;
            }
        } else {
            dismissProgressDialog();
            showToastById(R.string.server_error);
        }
    }

    /**
     * Last step of both paths: the profile list goes to saveProfileAndEnter and errors to
     * handleError, both on the main thread.
     */
    private void fetchUserProfile() {
        addSubscription(
           DDApiClient.getService(_mActivity).getCurrentUserProfile().observeOn(AndroidSchedulers.mainThread()).subscribe(
                   RegisterInfoProfileAction.create(this), RegisterInfoThrowableAction.create(this))
        );
    }

    private void saveProfileAndEnter(ArrayList<DDUserProfile> userProfileList) {
        // 将注册信息保存
        DDUserProfile.saveUserProfiles(_mActivity, userProfileList);
        // An empty mMobile means the third-party path was taken, which decides the stored login
        // type.
        String loginType = TextUtils.isEmpty(mMobile) ? "login_type_third_party" : "login_type_normal";
        PreferenceStore.AppPreferences.setLoginType(_mActivity, loginType);
        PreferenceStore.AppPreferences.setLoggedIn(_mActivity, true);

        Intent intent = new Intent();
        intent.setClass(_mActivity, MainActivity.class);
        startActivity(intent);
        _mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing the hosting activity keeps this screen from being left behind MainActivity.
        _mActivity.finish();
    }

    private void handleError(Throwable throwable) {
        dismissProgressDialog();
        throwable.printStackTrace();
        showToastById(R.string.server_error);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing, for example after saveProfileAndEnter finishes the
        // activity.
        dismissProgressDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, since the views are gone while the fragment object may
        // live on.
        ButterKnife.unbind(this);
    }

    @Override
    public void onTakePhoto() {
        // Creates the target file first; if that fails, only the stack trace is printed and no
        // camera is launched.
        File savePath = null;
        try {
            savePath = DDUtils.createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (savePath != null) {
            mSaveUri = Uri.fromFile(savePath);
            Logger.debug("拍摄图片的路径: " + mSaveUri.getPath());

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the image to mSaveUri, so the REQUEST_CAPTURE
            // branch reads the path from that Uri rather than from the result Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mSaveUri);
            startActivityForResult(intent, REQUEST_CAPTURE);
        }
    }

    @Override
    public void onPickGallery() {
        startActivityForResult(FileUtils2.getPickImageIntent(), REQUEST_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result only redisplays the current avatar, keeping the old mFilePath.
        if (resultCode == _mActivity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAPTURE:
                    DDUtils.notifyGallery(_mActivity, mSaveUri);
                    openAvatarEditor(mSaveUri.getPath());
                    break;
                case REQUEST_GALLERY:
                    openAvatarEditor(FileUtils2.getPath(_mActivity, data.getData()));
                    break;
                case REQUEST_CROP:
                    // The cropper returns the path under this extras key; it replaces any earlier
                    // avatar.
                    mFilePath = data.getExtras().getString("extras_cliped_file_path");
                    showAvatar();
                    break;
            }
        } else {
            showAvatar();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showAvatar() {
        if (mFilePath != null) {
            // Posting defers the load to the view's message queue, so it runs on the UI thread
            // once the view is attached.
            mImgAvatar.post(new Runnable() {
                @Override
                public void run() {
                    DDUtils.loadLocalImage(_mActivity, mFilePath, mImgAvatar);
                }
            });
        }
    }

    private void openAvatarEditor(String filePath) {
        Intent intent = new Intent(_mActivity, EditAvatarActivity.class);
        intent.putExtra("extras_file_path", filePath);
        // The crop result comes back as REQUEST_CROP and sets mFilePath.
        startActivityForResult(intent, REQUEST_CROP);
    }

    // Entry points for the subscriber and callback classes of this package.
    static void dispatchLoginResult(RegisterInfoFragment fragment, Exception e, Integer result) {
        fragment.handleLoginResult(e, result);
    }

    static void dispatchRegisterError(RegisterInfoFragment fragment, Throwable throwable) {
        fragment.onRegisterError(throwable);
    }

    static void dispatchUserProfiles(RegisterInfoFragment fragment, ArrayList userProfileList) {
        // The raw ArrayList from RegisterInfoProfileAction is passed on as a list of DDUserProfile
        // without any check.
        fragment.saveProfileAndEnter(userProfileList);
    }

    static void dispatchRegisterResponse(RegisterInfoFragment fragment, Response response) {
        fragment.handleRegisterResponse(response);
    }

    static void dispatchError(RegisterInfoFragment fragment, Throwable throwable) {
        fragment.handleError(throwable);
    }
}
