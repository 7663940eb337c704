/*
 * Implements a self-contained password-change screen that repeats the base class's form logic
 * instead of extending it. At attach it requires a stored current user profile. On click it
 * validates all three fields, then sends the change through an RxJava observable observed on the
 * main thread. When that request returns, it logs in again with the new password and acts on the
 * login status. It only inspects the update response after a 200 login. The Rx subscription is
 * kept so onDestroy can cancel it.
 */
package com.aldato.dududiary.activities.fragments.settings.useraccount;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.fragments.BaseFragment;
import com.aldato.dududiary.app.PreferenceStore;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.DDUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ChangePasswordFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "ChangePasswordFragment";

    private EditText currentPasswordEditText;
    private EditText newPasswordEditText;
    private EditText confirmPasswordEditText;
    private Button confirmButton;
    private ProgressBar loadingSpinner;

    /**
     * Loaded in onAttach; its userId identifies the account in the update request.
     */
    private DDUserProfile userProfile;
    /**
     * Holds the pending update request so onDestroy can unsubscribe it.
     */
    private Subscription subscription;

  @Override
  public void onResume() {
    super.onResume();
    setActionBarTitle();
  }

  private void setActionBarTitle() {
    getActivity().setTitle("更改密码");
  }

  @Override
  public String getTitle() {
    return "账号管理-密码";
  }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        userProfile = DDUserProfile.getCurrentUserProfile(activity);
        if (userProfile == null) {
            throw new RuntimeException(
                    activity.toString() + " no current user profile");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_abs_change_password, container, false);


        currentPasswordEditText = (EditText) root.findViewById(R.id.current_password);
        newPasswordEditText = (EditText) root.findViewById(R.id.new_password);

        confirmPasswordEditText = (EditText) root.findViewById(R.id.new_password_confirm);

        confirmButton = (Button) root.findViewById(R.id.confirm_button);
        // Unlike the base class, the button is never disabled here; every empty-field case is
        // caught at click time instead.
        confirmButton.setOnClickListener(this);

        loadingSpinner = (ProgressBar) root.findViewById(R.id.loading_spinner);
        loadingSpinner.setVisibility(View.GONE);

        return root;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_button) {
            final String currentPassword = currentPasswordEditText.getText().toString().trim();
            final String newPassword = newPasswordEditText.getText().toString().trim();
            String confirmPassword = confirmPasswordEditText.getText().toString().trim();

            // The current password is always required here, so all three fields must be non-empty
            // after trimming.
            if (TextUtils.isEmpty(currentPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
                showMessageDialog("请输入密码", "密码不能为空，请输入密码。");

            } else if (!currentPassword.equals(PreferenceStore.AppPreferences.getPassword(getActivity()))) {
                showMessageDialog("当前密码不正确", "当前密码不正确，请输入正确的密码。");

            } else if (newPassword.equals(currentPassword)) {
                showMessageDialog("新密码不能与旧密码相同", "新密码不能与旧密码相同，请重新输入。");
            } else if (!newPassword.equals(confirmPassword)) {
                showMessageDialog("两次输入的密码不一致", "两次输入的密码不一致，请重新输入。");
            } else {
                loadingSpinner.setVisibility(View.VISIBLE);

                // Sends the user id, new password and confirmation together. observeOn(mainThread)
                // is needed because both callbacks show dialogs and touch views.
                subscription = DDApiClient.getService(getActivity()).updateUserPassword(userProfile.userId(), newPassword, confirmPassword)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<JsonObject>() {
                            @Override
                            public void call(final JsonObject jsonObject) {
                                // Log in again with the new password before accepting the change
                                DDApiClient.login(getActivity(), PreferenceStore.AppPreferences.getUsername(getActivity()), newPassword)
                                        .setCallback(new FutureCallback<Integer>() {
                                            @Override
                                            public void onCompleted(Exception e, Integer status) {
                                                // The login result can arrive after the fragment has
                                                // detached; the Rx unsubscribe in onDestroy does not
                                                // cancel this future, so the null check is the only
                                                // guard.
                                                if (getActivity() == null) {
                                                    return;
                                                }
                                                if (e == null) {
                                                    // A 200 status goes on to parse the update response,
                                                    // and 401 shows a prompt to log in again with the
                                                    // new password. Any other status goes to
                                                    // showNetworkError with a null exception.
                                                    switch (status) {
                                                        case 200:
                                                            onPasswordChanged(jsonObject, newPassword);
                                                            break;
                                                        case 401:
                                                            showMessageDialog("", "用新密码重新登录!");
                                                            break;
                                                        default:
                                                            showNetworkError(e, null);
                                                    }
                                                } else {
                                                    showNetworkError(e, null);
                                                }
                                            }
                                        });
                            }

                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Any error from the update observable shows the same fixed
                                // network-error dialog; the throwable's details are not used.
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                alertDialog.setTitle("发送失败");
                                alertDialog.setMessage("网络错误, 请重试");
                                alertDialog.setPositiveButton("确定", null);
                                alertDialog.show();
                            }

                        });

            }
        }
    }

    /**
     * Treats an empty error message from getErrorMessage as success, shows the success text, and
     * finishes the hosting activity. Otherwise it shows the server's message under a failure
     * title.
     */
    private void onPasswordChanged(JsonObject data, String newPassword) {
        String errorMessage = DDApiClient.getErrorMessage(getActivity(), data);

        if (TextUtils.isEmpty(errorMessage)) {
            DDUtils.showSuccessText(getActivity(), "密码更改成功");
            getActivity().finish();
        } else {
            showMessageDialog("更改密码失败", errorMessage);
        }
    }



    /**
     * Uses the app's okay string resource as the only button, which simply dismisses the dialog.
     */
    private void showMessageDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton(R.string.okay, null);
        builder.show();
    }

    private void showNetworkError(Exception e, JsonObject data){
        // Shows the dialog only for a non-null exception; a null one produces no dialog at all.
        if (e != null) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setTitle("发送失败");
            alertDialog.setMessage("网络错误, 请重试");
            alertDialog.setPositiveButton("确定", null);
            alertDialog.show();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the update request if it is still running, so its callbacks do not run against a
        // destroyed fragment.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

}
