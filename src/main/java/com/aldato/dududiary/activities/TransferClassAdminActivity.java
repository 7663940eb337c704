/*
 * Lets the class admin hand the admin role to another teacher of the class, and by default also
 * leave the class. The teacher list, class, current admin and an admin-only flag come from the
 * intent, and the grid shows the teachers. A tap stores the chosen position in selectedPosition,
 * which the adapter writes and both getView and the button handler read. The button is enabled
 * only after a pick and asks the server to make that teacher admin. In admin-only mode the
 * activity then finishes with RESULT_OK; otherwise it removes the current admin from the class,
 * deletes the class's local row and opens the main page.
 */
package com.aldato.dududiary.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.main.MainActivity;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.AvatarUrls;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.views.InviteDialog;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TransferClassAdminActivity extends DDActionBarActivity {
    @Bind(R.id.quit_btn) Button quitBtn;
    @Bind(R.id.teacher_gv) GridView teacherGv;

    private TeacherAdapter teacherAdapter;
    private DDClassRecord classRecord;
    private DDUserProfile classAdmin;
    private ArrayList<DDUserProfile> teachers = new ArrayList<>();
    /**
     * Stays -1 until a teacher is tapped; once set, it indexes teachers.
     */
    private int selectedPosition = -1;
    /**
     * Kept in a field so quitClass can dismiss the same dialog that was shown before the first
     * request.
     */
    private ProgressDialog progressDialog;
    /**
     * True means only the admin role is transferred; false means transfer first, then leave the
     * class.
     */
    private boolean onlyAdminTransfer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_class_admin);
        ButterKnife.bind(this);

        readIntentExtras();

        startSync();
        // Disabled until onTeacherSelected runs, so the button can't fire without a pick.
        quitBtn.setEnabled(false);
    }

    private void startSync() {
        teacherAdapter = new TeacherAdapter();
        quitBtn.setText(onlyAdminTransfer?"转让班主任":"转让并退出");
        teacherGv.setAdapter(teacherAdapter);
        teacherGv.setOnItemClickListener(this::onTeacherSelected);
    }

    final void onTeacherSelected(AdapterView parent, View view, int position, long id) {
        teacherAdapter.setSelectedPosition(position);
        quitBtn.setEnabled(true);
        // Redrawing the grid moves the selected mark and background to the new position.
        teacherAdapter.notifyDataSetChanged();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        classRecord = (DDClassRecord) intent.getSerializableExtra("extras_key_class");
        teachers = (ArrayList<DDUserProfile>) intent.getSerializableExtra("extras_key_teachers");
        classAdmin = (DDUserProfile) intent.getSerializableExtra("extras_key_class_admin");
        onlyAdminTransfer = intent.getBooleanExtra("extras_key_admin_only_transfer", false);
    }

    @OnClick(R.id.invite_teacher_tv)
    void onInviteTeacherTvClick(){
        InviteDialog dialog = new InviteDialog(this);
        dialog.setTitle("邀请其他老师加入班级");
        dialog.setClassRecord(classRecord, false);
        dialog.setInviteTeachers(true);
        dialog.show();
    }

    @OnClick(R.id.quit_btn)
    void onQuitBtnClick(Button button) {
        if (selectedPosition != -1) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.show();
            DDUserProfile teacher = teachers.get(selectedPosition);
            // Sends the id of the chosen profile's user, teacher.user.remoteId.
            DDApiClient.getService(this).addClassAdmin(classRecord.remoteId, teacher.user.remoteId, new Callback() {
                @Override
                public void success(Object o, Response response) {
                    JsonObject result = (JsonObject)o;
                    handleTransferred(result, response);
                }

                public void handleTransferred(JsonObject result, Response response) {
                    // The result is set before quitting, so it is already OK if the quit request
                    // then fails.
                    setResult(RESULT_OK);
                    if (!onlyAdminTransfer) {
                        quitClass();
                    } else {
                        progressDialog.dismiss();
                        finish();
                    }
                }
                @Override
                public void failure(RetrofitError error) {
                    // The activity stays open after a failure and the selection is kept, so the
                    // button can be pressed again.
                    progressDialog.dismiss();
                    DDUtils.showToast(TransferClassAdminActivity.this, "转让班主任失败!");
                }
            });
        }
    }

    private void quitClass() {
        // Removes the profile passed as the class admin, by that profile's own remoteId, from the
        // class.
        DDApiClient.getService(this).removeTeacherFromClass(classAdmin.remoteId, classRecord.remoteId, new Callback() {
            @Override
            public void success(Object o, Response response) {
                JsonObject result = (JsonObject)o;
                handleQuit(result, response);
            }

            public void handleQuit(JsonObject result, Response response) {
                // 数据库删除班级
                getContentResolver().delete(DDClassRecord.CONTENT_URI, "remote_id = ?", new String[]{"" + classRecord.remoteId});
                // The progress dialog stays up across both requests and is dismissed only here or
                // on a failure.
                progressDialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(TransferClassAdminActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                DDUtils.showToast(TransferClassAdminActivity.this, "退出班级失败!");
            }
        });
    }

    private class TeacherAdapter extends BaseAdapter {

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        public int getCount() {
            return teachers.size();
        }

        @Override
        public Object getItem(int position) {
            return teachers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids; the teachers list is not changed anywhere in this activity
            // while it is shown.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DDUserProfile teacher = teachers.get(position);
            ViewHolder holder;

            // Reuses the holder stored in a recycled view's tag instead of binding again.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.transfer_class_admin_gv_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Loads the small avatar, showing a placeholder until it arrives and scaling it to the
            // image view.
            Picasso.with(TransferClassAdminActivity.this)
                    .load(AvatarUrls.resolve(teacher.avatarUrlSmall))
                    .placeholder(R.drawable.post_image_placeholder)
                    .fit()
                    .into(holder.teacherAvatar);

            holder.teacherName.setText(teacher.fullName);

            // Both branches set the mark and the background, because a recycled view may still
            // show another item's selection.
            if (position == selectedPosition) {
                holder.selectedMark.setVisibility(View.VISIBLE);
                holder.teacherInfoContainer.setBackgroundResource(R.drawable.transfer_admin_gv_item_selected);
            } else {
                holder.selectedMark.setVisibility(View.INVISIBLE);
                holder.teacherInfoContainer.setBackgroundResource(R.drawable.transfer_admin_gv_item_unselected);
            }

            return convertView;
        }
    }

    static class ViewHolder {
        @Bind(R.id.teacher_avatar) RoundedImageView teacherAvatar;
        @Bind(R.id.teacher_name) TextView teacherName;
        @Bind(R.id.selected_mark) ImageView selectedMark;
        @Bind(R.id.teacher_info_container) LinearLayout teacherInfoContainer;

        /**
         * Binds the four item views by id from the inflated item layout.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
