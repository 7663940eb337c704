/*
 * Runs account activation as a series of fragments swapped inside this activity, and each fragment
 * calls back through the listener interfaces implemented here. It starts on the user profile
 * fragment and, for parents, loads the children list in the background into the shared students
 * list. Verifying or skipping leads to one fragment per child in list order, or straight to the
 * finish fragment when there are no children or the user is not a parent. For parents the
 * activation request goes out after the last child, and for teachers it goes out on profile
 * confirmation. A successful reply replaces and saves the user before the flow moves on.
 */
package com.aldato.dududiary.activities.activation;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.google.gson.JsonObject;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.activities.fragments.activation.ActivationChildListener;
import com.aldato.dududiary.activities.fragments.activation.ActivationFinishFragment;
import com.aldato.dududiary.activities.fragments.activation.ActivationPhoneVerificationFragment;
import com.aldato.dududiary.activities.fragments.activation.ActivationUserProfileFragment;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDUser;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.network.models.DDChildrens;
import com.aldato.dududiary.utilities.DDUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActivationActivity extends DDActionBarActivity implements
        ActivationPhoneVerificationFragment.PhoneVerificationListener,
        ActivationUserProfileFragment.UserProfileListener,
        ActivationChildListener.ChildListListener,
        ActivationFinishFragment.ProfileConfirmationListener {

    private static final String TAG = ActivationActivity.class.getSimpleName();
    /**
     * Children returned by the server for a parent, in server order. It is empty until the request
     * succeeds, and for non-parent users. A student's position in this list decides which child
     * fragment comes next.
     */
    private ArrayList<DDStudent> students = new ArrayList();
    /**
     * Loaded in onCreate; its user is replaced and saved after each successful activation call.
     */
    private DDUserProfile userProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userProfile = DDUserProfile.getCurrentUserProfile(this);
        this.getSupportFragmentManager().beginTransaction().replace(android.R.id.content,
                ActivationUserProfileFragment.newInstance()).commit();

        // Only parents fetch children. The request is asynchronous, so the profile fragment is
        // already showing and the list stays empty until success runs.
        if (userProfile.isParent()) {
            DDApiClient.getService(this).getChildren(new Callback<DDChildrens>() {
                @Override
                public void success(DDChildrens ddChildrenResponse, Response response) {
                    // Clearing first keeps a repeated response from duplicating children.
                    students.clear();
                    students.addAll(ddChildrenResponse.children);

                    // A parent with no children gets a warning, and later steps fall through to
                    // the finish fragment because the list is empty.
                    if (students.size() == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivationActivity.this);
                        builder.setTitle(R.string.error);
                        builder.setMessage(R.string.no_child);
                        builder.create().show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    DDUtils.showNetworkError((Context) ActivationActivity.this);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown for this screen.
        return false;
    }

    private void showStudentFragment(DDStudent student) {
        replaceFragment(ActivationChildListener.newInstance(student));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenName() {
        return "激活页面";
    }

    @Override
    public void onDone() {

    }

    @Override
    public void onSkip() {
        // Skipping takes the same path as a completed verification; that path never reads the code
        // value.
        proceedAfterVerification(null);
    }

    public void showPhoneVerificationFragment() {
        replaceFragment(new ActivationPhoneVerificationFragment());
    }

    public void showUserProfileFragment() {
        replaceFragment(new ActivationFinishFragment());
    }

    @Override
    public void goToNextStudent(DDStudent student) {
        // indexOf matches by equals, and a student not in the list gives -1, which shows the first
        // child. For example, with three children, index 0 or 1 shows the next child and index 2
        // starts activation.
        int index = students.indexOf(student);

        if (index != students.size() - 1) {
            showStudentFragment(students.get(index + 1));
        } else {
            // The dialog cannot be cancelled, so the user cannot act until onUserProfileSaved
            // dismisses it.
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
            dialog.show();
            DDApiClient.activateUser(this, userProfile.user).setCallback((e, result) -> onUserProfileSaved(dialog, e, result));
        }
    }

    final void onUserProfileSaved(ProgressDialog dialog, Exception e, JsonObject json) {
        // Dismissing first closes the dialog on both success and failure.
        dialog.dismiss();
        // Success needs both no exception and a non-null body. On failure the user stays on the
        // current child fragment and can trigger the request again.
        if (e == null && json != null) {
            userProfile.user = DDApiClient.parseObject(json, null, DDUser.class);
            DDUserProfile.saveUserProfile(ActivationActivity.this, userProfile);
            showUserProfileFragment();
        } else {
            DDUtils.showMessage(this, R.string.failed_to_save);
        }
    }

    @Override
    public void proceedAfterVerification(String verificationCode) {
        // This depends on the children request having finished. If it is still pending, the list
        // is empty and the finish fragment is shown instead of the first child.
        if (userProfile.isParent() && students.size() > 0) {
            showStudentFragment(students.get(0));
        } else {
            showUserProfileFragment();
        }
    }

    @Override
    public void onProfileConfirmed() {
        // Only teachers send an activation request here; every other user goes straight to the
        // welcome end screen.
        if (userProfile.isTeacher()) {
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
            dialog.show();
            DDApiClient.activateUser(this, userProfile.user).setCallback((e, result) -> onParentProfileSaved(dialog, e, result));
        } else {
            goToWelcomeEnd();
        }
    }

    /**
     * Handles the reply the same way as onUserProfileSaved, but a successful save opens the
     * welcome end screen instead of the finish fragment.
     */
    final void onParentProfileSaved(ProgressDialog dialog, Exception e, JsonObject json) {
        dialog.dismiss();
        if (e == null && json != null) {
            userProfile.user = DDApiClient.parseObject(json, null, DDUser.class);
            DDUserProfile.saveUserProfile(ActivationActivity.this, userProfile);
            goToWelcomeEnd();
        } else {
            DDUtils.showMessage(this, R.string.failed_to_save);
        }
    }

    private void goToWelcomeEnd() {
        startActivity(new Intent(this, WelcomeEndActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing removes this activity from the back stack, so Back on the welcome screen does
        // not return to activation.
        finish();
    }
}
