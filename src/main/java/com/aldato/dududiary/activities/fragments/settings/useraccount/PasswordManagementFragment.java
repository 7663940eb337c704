/*
 * Lets the signed-in user set a new password. onAttach loads the stored profile, onCreateView
 * shows the phone number (or, failing that, the email) as the account, and onClick checks the two
 * inputs before sending them. The request is an RxJava observable delivered on the main thread to
 * two small listener classes. These call back into onPasswordChanged or onPasswordChangeError. The
 * subscription is kept so onDestroy can cancel it.
 */
package com.aldato.dududiary.activities.fragments.settings.useraccount;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.aldato.dududiary.R;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.DDUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PasswordManagementFragment extends Fragment implements View.OnClickListener {

    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private TextView accountLabel;
    private Button submitButton;
    private DDUserProfile userProfile;
    /**
     * Holds the latest password request, and a new click overwrites it. onDestroy unsubscribes it
     * so no result reaches a destroyed fragment.
     */
    private Subscription subscription;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        applyPageTitle();
    }

    private void applyPageTitle() {
        getActivity().setTitle("密码设置");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before onCreateView, so userProfile is non-null when the account label is filled.
        // With no profile, the fragment throws here instead.
        userProfile = DDUserProfile.getCurrentUserProfile(activity);
        if (userProfile == null) {
            throw new RuntimeException(activity.toString() + " no current user profile");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_manager, container, false);
        newPasswordInput = (EditText) view.findViewById(R.id.new_password);
        confirmPasswordInput=(EditText)view.findViewById(R.id.new_password_verify);
        accountLabel=(TextView)view.findViewById(R.id.textView_account);
        newPasswordInput.setHintTextColor(getResources().getColor(R.color.gray));
        confirmPasswordInput.setHintTextColor(getResources().getColor(R.color.gray));
        submitButton=(Button)view.findViewById(R.id.button_new_password);
        submitButton.setOnClickListener(this);
        // A phone number takes precedence; the email is shown only when the phone field is null or
        // empty.
        if (TextUtils.isEmpty(userProfile.user.mobilePhone)){
            accountLabel.setText(userProfile.user.email);
        }else{
            accountLabel.setText(userProfile.user.mobilePhone);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case (R.id.button_new_password):
                // Both fields are trimmed before comparing. An empty password is not sent.
                final String newPassword=newPasswordInput.getText().toString().trim();
                String verifyPassword=confirmPasswordInput.getText().toString().trim();
                // An empty new password stops here with a toast, so the equality check below only
                // ever sees a non-empty password. An empty confirmation then lands in the mismatch
                // dialog.
                if (TextUtils.isEmpty(newPassword)){
                    Toast.makeText(getActivity(), R.string.not_empty_pwd, Toast.LENGTH_SHORT).show();
                    break;
                }
                if (newPassword.equals(verifyPassword)){
                    // Both trimmed values go to the server. observeOn moves delivery to the main
                    // thread because both listeners show dialogs or toasts, or finish the
                    // activity.
                    subscription=DDApiClient.getService(getActivity())
                            .updateUserPassword(userProfile.userId(),newPassword, verifyPassword)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    PasswordChangeSuccessListener.forFragment(this),
                                    PasswordChangeErrorListener.forFragment(this)
                            );
                }else{
                    // Nothing is sent on a mismatch. The dialog's button only closes it, and the
                    // typed values stay in the fields.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setTitle("两次密码不相同，请重试！");
                    dialog.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    dialog.show();
                }
                break;
        }
    }

    /**
     * A response that arrives successfully can still carry an error. A non-empty message from
     * DDApiClient.getErrorMessage is shown in an alert and the screen stays open; otherwise a
     * toast confirms the change and the activity is finished.
     */
    void onPasswordChanged(JsonObject result) {
        String errorMessage = DDApiClient.getErrorMessage(getActivity(), result);
        if (!TextUtils.isEmpty(errorMessage)) {
            DDUtils.showAlert(getActivity(), "更改密码失败", errorMessage);
            return;
        }
        Toast.makeText(getActivity(), "密码更改成功", Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    /**
     * Every thrown error, whatever its type, is reported with the same network-error dialog; the
     * error object itself is not shown.
     */
    void onPasswordChangeError(Throwable error) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("发送失败");
        dialog.setMessage("网络错误, 请重试");
        dialog.setPositiveButton("确定", null);
        dialog.show();
    }

    private void replaceContent(Fragment newFragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.f_enter, R.anim.f_exit,
                R.anim.f_pop_enter, R.anim.f_pop_exit);
        fragmentTransaction.replace(android.R.id.content, newFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void handleChangeResult(Exception error, JsonObject result) {
        if (error != null) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle("发送失败");
            dialog.setMessage("网络错误, 请重试");
            dialog.setPositiveButton("确定", null);
            dialog.show();
        }
    }
}
