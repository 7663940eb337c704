/*
 * Lets the current user add, change or re-verify an email address. onAttach loads the stored user
 * profile, and onCreateView picks one of three layouts from it: no email, verified, or unverified.
 * onClick uses the change button's label as the mode: the change-email label opens a confirm
 * dialog that switches to the input form, and otherwise the typed address is validated and sent.
 * updateEmailAddress does the server call for both submitting and re-verifying; on success it
 * saves the address to the stored profile and closes the activity.
 */
package com.aldato.dududiary.activities.fragments.settings.useraccount;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.fragments.BaseFragment;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.DDUtils;
import com.umeng.analytics.MobclickAgent;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EmailManagementFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Loaded in onAttach and never null afterwards, because onAttach throws when no profile
     * exists. onCreateView and onClick read it without checks.
     */
    private DDUserProfile userProfile;
    private EditText emailInput;
    private TextView emailLabel;
    private TextView unverifiedLabel;
    private TextView verifyDescription;
    private Button changeEmailButton;
    private Button verifyEmailButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email_manager, container, false);

        emailInput = (EditText) view.findViewById(R.id.editText_emailAddress);
        emailLabel = (TextView) view.findViewById(R.id.textView_emailAddress);
        unverifiedLabel = (TextView) view.findViewById(R.id.textView_email_not_verify);
        verifyDescription = (TextView) view.findViewById(R.id.textView_verify_description);
        changeEmailButton = (Button) view.findViewById(R.id.button_change_email_address);
        verifyEmailButton = (Button) view.findViewById(R.id.button_verify_email_address);
        changeEmailButton.setOnClickListener(this);
        verifyEmailButton.setOnClickListener(this);

        // There are three display states. With no email, only the input shows and the button reads
        // as finish. A verified email shows the address as plain text. An unverified one also
        // shows the verify button and the unverified note.
        if (TextUtils.isEmpty(userProfile.user.email)) {
            // user don't have email yet
            emailLabel.setVisibility(View.GONE);
            unverifiedLabel.setVisibility(View.GONE);
            emailInput.setHint("新邮箱地址");
            emailInput.setTextColor(getResources().getColor(R.color.black));
            emailInput.setHintTextColor(getResources().getColor(R.color.gray));
            verifyDescription.setText("请输入邮箱地址，你可以用验证过的邮箱来找回嘟嘟养成记密码");
            changeEmailButton.setText("完成");
        } else {
            if (userProfile.user.emailVerified) {
                // user emailVerified
                emailLabel.setText(userProfile.user.email);
                emailInput.setVisibility(View.GONE);
                unverifiedLabel.setVisibility(View.GONE);
                verifyDescription.setText("你可以使用验证过的邮箱地址登录嘟嘟养成记, 也可以用它来找回密码");
                changeEmailButton.setText("更换邮箱");
            } else {
                // onCreateView makes the verify button visible only in this branch, so
                // re-verification is offered just for an address that is stored but not yet
                // verified.
                verifyEmailButton.setVisibility(View.VISIBLE);
                emailLabel.setText(userProfile.user.email);
                emailInput.setVisibility(View.GONE);
                unverifiedLabel.setText("未验证邮箱");
                verifyDescription.setText("请前往邮箱进行验证\n验证后使用邮箱地址登录嘟嘟养成记, 也可以用它来找回密码。");
                changeEmailButton.setText("更换邮箱");
            }
        }

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before onCreateView in the fragment lifecycle, so the profile is ready when the
        // views are filled. A missing profile fails here at once rather than as a null access
        // later.
        userProfile = DDUserProfile.getCurrentUserProfile(activity);
        if (userProfile == null) {
            throw new RuntimeException(activity.toString() + " no current user profile");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        applyPageTitle();
        //友盟统计
        String name = getPageName();
        // getPageName here returns a fixed non-null name, so the Umeng start and end calls in
        // onResume and onPause always pair up.
        if (name != null) {
            MobclickAgent.onPageStart(name);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        String name = getPageName();
        if (name != null) {
            MobclickAgent.onPageEnd(name);
        }
    }

    private void applyPageTitle() {
        getActivity().setTitle("邮箱管理");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case (R.id.button_change_email_address):
                // The button label doubles as the mode flag. With the change-email label, set for
                // an existing address, a confirm dialog comes first; with the finish label, the
                // typed input is submitted.
                if (((String) changeEmailButton.getText()).equals("更换邮箱")) {
                    //弹出dialog
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setTitle("确定要更换邮箱？");
                    dialog.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Switches the existing-address layout into the same input
                                    // form used when no email is set. It also relabels the button,
                                    // so the next click takes the submit branch.
                                    verifyEmailButton.setVisibility(View.GONE);
                                    emailLabel.setVisibility(View.GONE);
                                    unverifiedLabel.setVisibility(View.GONE);
                                    emailInput.setVisibility(View.VISIBLE);
                                    emailInput.setHint("你的新邮箱地址");
                                    verifyDescription.setText("请输入邮箱地址，你可以用验证过的邮箱来找回\n嘟嘟养成记密码");
                                    changeEmailButton.setText("完成");
                                }
                            });
                    dialog.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    dialog.show();

                } else {
                    // Surrounding whitespace is trimmed before DDUtils.isValidEmail sees the
                    // address. An address that fails the check only shows an error dialog, and
                    // nothing is sent.
                    String email = emailInput.getText()
                            .toString()
                            .trim();
                    if (DDUtils.isValidEmail(email)) {
                        updateEmailAddress(email);
                    } else {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                        dialog.setTitle("错误");
                        dialog.setMessage("邮箱格式不正确，请重试！");
                        dialog.setPositiveButton("确定", null);
                        dialog.show();
                    }
                }
                break;
            case (R.id.button_verify_email_address):
                // Resends the stored address through the same update call. On success the
                // validate_email_sent toast is shown, just as for a new address.
                updateEmailAddress(userProfile.user.email);
                break;
        }

    }

    /**
     * Blocks the screen with a non-cancelable progress dialog until the request answers, and both
     * callback paths dismiss it. The activity is captured once before the call and reused by both
     * callbacks.
     */
    private void updateEmailAddress(final String email) {
        final Activity activity = getActivity();
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.show();
        DDApiClient.getService(getActivity())
                .updateEmail(userProfile.user.remoteId, email, new Callback()
                {
                    @Override
                    public void success(Object k, Response response) {
                        // The raw Callback delivers the body as an Object, so it is cast to
                        // JsonObject before being handed to onEmailUpdated.
                        onEmailUpdated((JsonObject) k, response);
                    }

                    public void onEmailUpdated(JsonObject newProfile, Response r) {
                        progressDialog.dismiss();
                        DDUtils.showToast(activity, R.string.validate_email_sent);
                        // Only the address is written into the in-memory profile before
                        // saveUserProfile stores it. The activity is then finished, which leaves
                        // the screen.
                        userProfile.user.email = email;
                        DDUserProfile.saveUserProfile(activity, userProfile);
                        activity.finish();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // handle error
                        progressDialog.dismiss();
                        // A 400 status with server error code 51 is the one case that gets a
                        // specific message, the email-occupied toast. Every other failure gets the
                        // default error.
                        if (DDApiClient.getHttpStatus(error) == 400
                                && DDApiClient.getErrorCodeFromError(error) == 51) {
                            // email already in use
                            DDUtils.showErrorToast(activity,
                                    R.string.error_email_occupied);
                        }
                        else {
                            DDUtils.showDefaultError(activity);
                        }
                    }
                });
    }

    @Override
    protected String getPageName() {
        return "账号管理-邮箱";
    }

}
