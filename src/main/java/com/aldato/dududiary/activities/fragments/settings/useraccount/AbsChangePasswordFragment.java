/*
 * Provides an abstract password-change screen: it inflates the form, keeps the confirm button
 * enabled only while the required fields hold text, and validates the input on click before
 * handing off to the subclass's submit(). One shared text watcher re-checks the button after every
 * edit in any of the three fields. The requireCurrentPassword flag, false unless a subclass calls
 * setRequireCurrentPassword, controls both the button rule and the click checks. Subclasses send
 * the request themselves and pass the server's JSON to handleChangeResponse, which either closes
 * the hosting activity or shows the server's error in an alert.
 */
package com.aldato.dududiary.activities.fragments.settings.useraccount;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.fragments.BaseFragment;
import com.aldato.dududiary.app.PreferenceStore;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.DDUtils;

public abstract class AbsChangePasswordFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "AbsChangePasswordFragment";

    protected EditText currentPasswordEditText;
    protected EditText newPasswordEditText;
    protected EditText confirmPasswordEditText;
    protected Button confirmButton;
    protected ProgressBar loadingSpinner;

    /**
     * Defaults to false; while false the current-password field is ignored both for enabling the
     * button and for validation.
     */
    private boolean requireCurrentPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_abs_change_password, container, false);

        currentPasswordEditText = (EditText) root.findViewById(R.id.current_password);
        newPasswordEditText = (EditText) root.findViewById(R.id.new_password);

        confirmPasswordEditText = (EditText) root.findViewById(R.id.new_password_confirm);
        // One watcher instance is shared by all three fields, so an edit in any of them re-runs
        // the same button check.
        TextWatcher passwordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmButtonState();
            }
        };
        currentPasswordEditText.addTextChangedListener(passwordWatcher);
        newPasswordEditText.addTextChangedListener(passwordWatcher);
        confirmPasswordEditText.addTextChangedListener(passwordWatcher);
        confirmButton = (Button) root.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this);
        // Starts disabled because the watcher only fires on edits, and the fields are empty when
        // the view is first created.
        confirmButton.setEnabled(false);

        loadingSpinner = (ProgressBar) root.findViewById(R.id.loading_spinner);
        // Hidden at creation; nothing in this class shows it, but subclasses can reach it through
        // the protected field.
        loadingSpinner.setVisibility(View.GONE);

        return root;
    }

    /**
     * Enables the button only when the trimmed new and confirm fields are non-empty, and also the
     * current field when it is required. For example, a new password of three spaces trims to ""
     * and keeps the button disabled.
     */
    private void updateConfirmButtonState() {
        String currentPassword = currentPasswordEditText.getText().toString().trim();
        String newPassword = newPasswordEditText.getText().toString().trim();
        String confirmPassword = confirmPasswordEditText.getText().toString().trim();

        if (requireCurrentPassword && TextUtils.isEmpty(currentPassword)) {
            confirmButton.setEnabled(false);
        } else if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }

    /**
     * Only stores the flag; the button state is not recomputed until the next text change in one
     * of the fields.
     */
    protected void setRequireCurrentPassword(boolean require) {
        if (require ) {
            this.requireCurrentPassword = true;
        } else {
            this.requireCurrentPassword = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Checks run in a fixed order and the first failure shows its alert; only input that
        // passes all of them reaches submit(). Trimmed input is compared with the stored password,
        // so surrounding spaces in the field are not part of the match.
        if (v.getId() == R.id.confirm_button) {
            String currentPassword = currentPasswordEditText.getText().toString().trim();
            String newPassword = newPasswordEditText.getText().toString().trim();
            String confirmPassword = confirmPasswordEditText.getText().toString().trim();

            if (requireCurrentPassword && TextUtils.isEmpty(currentPassword)) {
                showMessage("请输入密码", "密码不能为空，请输入密码。");
            } else if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword)) {
                showMessage("请输入密码", "密码不能为空，请输入密码。");

            } else if (requireCurrentPassword && !currentPassword.equals(PreferenceStore.AppPreferences.getPassword(getActivity()))) {
                showMessage("当前密码不正确", "当前密码不正确，请输入正确的密码。");

            } else if (requireCurrentPassword && newPassword.equals(currentPassword)) {
                showMessage("新密码不能与旧密码相同", "新密码不能与旧密码相同，请重新输入。");
            } else if (!newPassword.equals(confirmPassword)) {
                showMessage("两次输入的密码不一致", "两次输入的密码不一致，请重新输入。");
            } else {
                submit();
            }
        }
    }

    /**
     * Called only after every check in onClick has passed; the implementation reads the field
     * values itself.
     */
    protected abstract void submit();

    /**
     * Success is decided by an empty or null error message from getErrorMessage; TextUtils.isEmpty
     * treats both the same way.
     */
    protected void handleChangeResponse(JsonObject data, String newPassword) {
        String errorMessage = DDApiClient.getErrorMessage(getActivity(), data);

        if (TextUtils.isEmpty(errorMessage)) {
            // On success, showError is called with the new password before the toast appears.
            showError(newPassword);
            Toast.makeText(getActivity(), "密码更改成功", Toast.LENGTH_SHORT).show();

            // Finishing the hosting activity closes this screen, so getActivity() must still be
            // non-null when the response arrives.
            getActivity().finish();
        } else {
            showMessage("更改密码失败", errorMessage);
        }
    }

    protected abstract void showError(String newPassword);

    protected void showMessage(String title, String message) {
        DDUtils.showAlert(getActivity(), title, message);
    }

    protected void showNetworkErrorDialog(Throwable throwable){
        // A null throwable shows nothing; any non-null one gets the same generic network-error
        // dialog.
        if (throwable != null) {
           AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setTitle("发送失败");
            alertDialog.setMessage("网络错误, 请重试");
            alertDialog.setPositiveButton("确定", null);
            alertDialog.show();
        }
    }




}
