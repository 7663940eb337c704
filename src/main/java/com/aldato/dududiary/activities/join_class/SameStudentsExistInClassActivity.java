/*
 * Lets the user say which of several same-named children already in a chosen class is theirs, or
 * add their own child to that class instead. The earlier screen passes in the matching children,
 * the class, the user's own child and an admin phone as Parceler-wrapped extras. Tapping a card
 * stores it in selectedStudent and redraws the list to highlight it. Done sends a parentship
 * request for the chosen child. On success the chosen child is saved and made the session's
 * current student and class, and the user may remove the old child's data, remotely and then
 * locally, before the chosen child is returned as the activity result. The "not my child" link
 * instead joins the user's own child to the class and returns it.
 */
package com.aldato.dududiary.activities.join_class;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDDAORemote;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.AvatarUrls;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.ToastUtils;
import com.aldato.dududiary.views.ConfirmDialog;

import java.util.ArrayList;

import org.parceler.Parcels;

import retrofit.Callback;
import retrofit.RetrofitError;

/**
 * 当选择班级后，如果该班级中已经存在与当前宝贝同名的小孩，则进入此页以,
 *   进一步明确/选中要绑定的小孩身份
 */
public class SameStudentsExistInClassActivity extends DDActionBarActivity {

    /**
     * 上个页面需要传递的数据
     */
    private ArrayList<DDStudent> sameNameStudents;
    /**
     * The class being joined; it is copied onto whichever child is saved on success, and its name
     * appears in the hint text.
     */
    DDClassRecord classRecord;
    /**
     * The user's own child from the previous screen. Its relation code is sent with the parentship
     * request, its name is shown on every card, and its remote id is used for the removal and join
     * calls.
     */
    DDStudent student;

    @Bind(R.id.choose_child_hint_text)
    TextView mChooseChildHintText;

    @Bind(R.id.same_name_students_hint_text)
    TextView mSameNameStudentsHintText;

    @Bind(R.id.same_name_students_list)
    ListView mSameNameStudentsList;

    @Bind(R.id.done)
    Button mDoneBtn;

    @Bind(R.id.not_my_child_text)
    TextView mNotMyChildText;

    /**
     * 当前用户选择的小孩身份
     */
    DDStudent selectedStudent;
    /**
     * True when the signed-in profile's remote id equals this child's main parent id. It decides
     * whether old data is removed by deleting the child or only the user's parentship.
     */
    boolean isCurrentUserParent;
    /**
     * Sent with the join request when the user says none of the listed children is theirs.
     */
    private String adminPhone;
    private StudentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_same_students_exist);
        ButterKnife.bind(this);
        loadExtras();
        initViews();
    }

    /**
     * EXTRAS_KEY_STUDENT is also the key under which returnSelectedStudent puts the result child.
     */
    private static final String EXTRAS_KEY_STUDENTS_WITH_SAME_NAME = "extras_key_students_with_same_name";
    private static final String EXTRAS_KEY_CLASS = "extras_key_class";
    private static final String EXTRAS_KEY_STUDENT = "extras_key_student";
    private static final String EXTRAS_KEY_ADMIN_PHONE = "extras_key_admin_phone";

    private void loadExtras() {
        Intent intent = getIntent();
        Parcelable sameNameStudentsObj = intent.getParcelableExtra(EXTRAS_KEY_STUDENTS_WITH_SAME_NAME);
        sameNameStudents = (ArrayList<DDStudent>) Parcels.unwrap(sameNameStudentsObj);

        Parcelable classObj = intent.getParcelableExtra(EXTRAS_KEY_CLASS);
        classRecord = (DDClassRecord) Parcels.unwrap(classObj);

        Parcelable studentObj = intent.getParcelableExtra(EXTRAS_KEY_STUDENT);
        student = (DDStudent) Parcels.unwrap(studentObj);

        adminPhone = intent.getStringExtra(EXTRAS_KEY_ADMIN_PHONE);

        // Needs student and student.mainParent to be present, since both are dereferenced here.
        isCurrentUserParent = (DDUserProfile.getCurrentUserProfile(this).remoteId == student.mainParent.remoteId);
    }

    private void initViews() {
        // The hint texts are set only when all three extras were unwrapped. The adapter is still
        // created either way.
        if (sameNameStudents != null && classRecord != null && student != null) {
            int count = sameNameStudents.size();
            // With one match the hint asks "is this your child?"; with two or more it asks the
            // user to choose.
            String hint = count > 1 ? "请选择您的宝贝" : "是否是您家宝贝？";
            mChooseChildHintText.setText(hint);

            // The count and name are wrapped in bold tags for Html.fromHtml; for example class
            // "大一班", 2 matches and name "小明" give 大一班里已存在<b>2</b>个<b>小明</b>.
            String sameNameStudentsHint = String.format("%s里已存在<b>%d</b>个<b>%s</b>", classRecord.name, count, student.fullName);
            mSameNameStudentsHintText.setText(Html.fromHtml(sameNameStudentsHint));
        }

        adapter = new StudentAdapter();
        mSameNameStudentsList.setAdapter(adapter);
        mSameNameStudentsList.setOnItemClickListener(this::onStudentSelected);
    }

    /**
     * Stores the tapped entry and redraws, so getView repaints each card's background by comparing
     * remote ids with the new selection.
     */
    final void onStudentSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedStudent = sameNameStudents.get(position);
        adapter.notifyDataSetChanged();
    }

    // 服务器返回的错误码：该身份已被他人绑定
    private static final int ALREADY_BOUND_CODE = 52;

    @OnClick(R.id.done)
    void onDoneBtnClick() {

        // With no selection, only a prompt to choose first is shown.
        if (selectedStudent != null) {
            // The relation code is parsed before any request is sent. A non-numeric code throws
            // here. The parsed value is reused for the request and for the saved child.
            final int parseInt = Integer.parseInt(student.relationCode);

            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("绑定宝贝中...");
            // Cancelling only hides the spinner; the callback below still runs when the request
            // completes.
            dialog.setCancelable(true);
            dialog.show();
            DDApiClient.getService(this).createParentship(selectedStudent.remoteId,
                                                      parseInt,
                                                      new Callback<JsonObject>() {
                @Override public void success(JsonObject jsonResp, retrofit.client.Response response) {
                    onJoinSucceeded(jsonResp, response);
                }

                void onJoinSucceeded(JsonObject jsonResp, retrofit.client.Response response) {
                    dialog.dismiss();
                    // Marks the chosen child as the user's, attaches the class and relation code,
                    // and saves it before making it the session's current student.
                    selectedStudent.isMyChild = true;
                    selectedStudent.classRecord = classRecord;
                    selectedStudent.relationCode = String.valueOf(parseInt);
                    selectedStudent.save(SameStudentsExistInClassActivity.this);

                    AppSession.setCurrentStudent(SameStudentsExistInClassActivity.this, selectedStudent);
                    AppSession.setCurrentClass(SameStudentsExistInClassActivity.this, classRecord);

                    ConfirmDialog confirmDialog = new ConfirmDialog(SameStudentsExistInClassActivity.this);
                    // The positive button "立即删除" runs onRecheckClick, which removes the old data
                    // and then returns. The negative button "稍后自己删" returns the chosen child at
                    // once and keeps the old data.
                    confirmDialog.withTitle("关注成功").withMessage(String.format("恭喜您关注%s成功! 为保证您正常使用，我们将为您删除之前的宝贝数据，是否立刻删除？",
                                                                                    selectedStudent.fullName))
                                            .withPositiveButton("立即删除", v -> onRecheckClick(v))
                                            .withNegativeButton("稍后自己删", v -> onDeleteNowClick(v))
                                            .showDialog();
                }

                // A parent deletes the old child entirely; any other relative removes only their
                // parentship with it. Both paths end in returnSelectedStudent.
                final void onRecheckClick(View v) {
                    if (isCurrentUserParent) {
                        removeOldDataAsParent();
                    } else {
                        removeOldDataAsOther();
                    }
                }

                final void onDeleteNowClick(View v) {
                    returnSelectedStudent(selectedStudent);
                }

                @Override
                public void failure(RetrofitError error) {
                    dialog.dismiss();

                    // Server code 52 gets a message naming the child and the relation decoded from
                    // its code. Every other failure gets a generic network message. In both cases
                    // the user stays on this screen.
                    if (error != null &&
                            DDApiClient.getErrorCodeFromError(error) == ALREADY_BOUND_CODE) {
                        showErrorDialog(String.format("%s的%s（身份）已经被其他人绑定！您可联系上一步中显示的宝贝家长，确认宝贝与亲属信息",
                                                          student.fullName,
                                                          DDStudent.relationFromCode(Integer.parseInt(student.relationCode))));
                    } else {
                        showErrorDialog("网络错误, 绑定小孩失败!");
                    }
                }

            });
        } else {
            new AlertDialog.Builder(this)
                    .setMessage("请先选择您的宝贝!")
                    .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> dismissDialog(dialogInterface, which)).show();
        }
    }

    /**
     * Listener that only closes the prompt shown when Done is pressed without a selection.
     */
    static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     *  如果当前用户为宝贝家长，那么需要先删除宝贝原有数据，然后再确认选择宝贝
     */
    final void removeOldDataAsParent() {
        // Deletes the old child by its remote id. Success removes it locally too; failure only
        // warns. Either way the chosen child is returned after the user taps OK.
        DDApiClient.getService(this).deleteChild(student.remoteId, new Callback<JsonObject>() {
            @Override
            public void success(JsonObject jsonResp, retrofit.client.Response response) {
                handleRemovalSucceeded(jsonResp, response);
            }

            void handleRemovalSucceeded(JsonObject jsonResp, retrofit.client.Response response) {
                deleteOldStudentData();
            }

            @Override
            public void failure(RetrofitError error) {
                showDeleteFailed();
            }
        });
    }

    /**
     *  如果当前用户不是宝贝家长，那么需要先删除宝贝原有的数据，然后再确认选择宝贝
     */
    final void removeOldDataAsOther() {
        // Removes only the current user's parentship with the old child. The outcome is handled
        // the same way as in removeOldDataAsParent.
        DDApiClient.getService(this).deleteParentshipByStudent(student.remoteId, new Callback<JsonObject>() {
            @Override
            public void success(JsonObject jsonResp, retrofit.client.Response response) {
                handleRemovalSucceeded(jsonResp, response);
            }

            void handleRemovalSucceeded(JsonObject jsonResp, retrofit.client.Response response) {
                deleteOldStudentData();
            }

            @Override
            public void failure(RetrofitError error) {
                showDeleteFailed();
            }
        });
    }

    /**
     * Runs only after remote removal succeeds. It deletes the old child from the local content
     * provider, then returns the chosen child once the notice is acknowledged.
     */
    private void deleteOldStudentData() {
        DDDAORemote.deleteObj(this, student, DDStudent.CONTENT_URI);
        new AlertDialog.Builder(this)
                .setMessage("已为您删除之前的宝贝数据!")
                .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> onConfirmStudentDialog(dialogInterface, which)).show();
    }

    final void onConfirmStudentDialog(DialogInterface dialog, int which) {
        returnSelectedStudent(selectedStudent);
    }

    /**
     * Local data is left untouched on failure. The user is told to delete it manually, and the
     * chosen child is still returned.
     */
    private void showDeleteFailed() {
        new AlertDialog.Builder(this).setMessage("删除失败! 请您之后手动删除之前的宝贝!")
                    .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> onConfirmSelection(dialogInterface, which)).show();
    }

    private void onConfirmSelection(DialogInterface dialog, int which) {
        returnSelectedStudent(selectedStudent);
    }

    /**
     * Every path that leaves this screen with a child ends here: after removal, after skipping
     * removal, or after joining the user's own child. Each sets RESULT_OK.
     */
    private void returnSelectedStudent(DDStudent student) {
        Intent data = new Intent();
        data.putExtra(EXTRAS_KEY_STUDENT, student);
        this.setResult(RESULT_OK, data);
        finish();
    }


    private void showErrorDialog(String errorMsg) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.withTitle("出错啦!").withMessage(errorMsg).withPositiveButton("我知道了", v -> dismissConfirmDialog(confirmDialog, v)).showDialog();
    }

    private static void dismissConfirmDialog(ConfirmDialog confirmDialog, View v) {
        confirmDialog.dismissDialog();
    }

    /**
     * Joins the user's own child to the class, passing the admin phone, and returns that child
     * instead of a listed one.
     */
    @OnClick(R.id.not_my_child_text)
    void onNotMyChildTextClick() {
        // join class here
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.show();
        DDApiClient.getService(this).joinChildToClass(student.remoteId,
                                                        classRecord.remoteId,
                                                        adminPhone,
                                                        new retrofit.Callback<JsonObject>() {
            @Override
            public void success(JsonObject jsonResp, retrofit.client.Response response) {
                handleJoinSuccess(jsonResp, response);
            }

            void handleJoinSuccess(JsonObject jsonResp, retrofit.client.Response response) {
                progressDialog.dismiss();
                // The child is saved with the class attached before the toast and the result, so
                // the local copy already reflects the membership.
                student.classRecord = classRecord;
                student.save(SameStudentsExistInClassActivity.this);

                ToastUtils.show(SameStudentsExistInClassActivity.this, R.string.join_class_succeed);
                returnSelectedStudent(student);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure only a message is shown, and the user can still pick a listed child.
                progressDialog.dismiss();
                DDUtils.showMessage(SameStudentsExistInClassActivity.this,  "加入班级失败!");
            }
        });
    }

    /**
     * Holds one card's views, bound once when the row is inflated and kept in the row's tag for
     * reuse.
     */
    static class ViewHolder {
        @Bind(R.id.card_container)
        LinearLayout cardContainer;

        @Bind(R.id.child_avatar)
        RoundedImageView childAvatar;

        @Bind(R.id.child_name)
        TextView childName;

        @Bind(R.id.parent_info_container)
        LinearLayout parentInfoContainer;

        @Bind(R.id.parent_avatar)
        RoundedImageView parentAvatar;

        @Bind(R.id.parent_name)
        TextView parentName;

        @Bind(R.id.parent_phone)
        TextView parentPhone;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private class StudentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // 只有一个小孩时, 帮该小孩默认选中
            if (sameNameStudents.size() == 1) {
                // With exactly one match, that child is selected every time the list asks for its
                // size. It is drawn highlighted, and Done works without a tap.
                selectedStudent = sameNameStudents.get(0);
            }

            return sameNameStudents.size();
        }

        @Override
        public Object getItem(int position) {
            return sameNameStudents.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DDStudent student = sameNameStudents.get(position);
            ViewHolder holder = null;
            // A recycled row already carries its ViewHolder in the tag. Only new rows are inflated
            // and bound.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_same_child_card, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Selection is matched by remote id, not object identity.
            if (selectedStudent != null &&
                    selectedStudent.remoteId == student.remoteId) {
                holder.cardContainer.setBackgroundResource(R.drawable.item_selected_same_child_card_bg);
            } else {
                holder.cardContainer.setBackgroundResource(R.drawable.item_same_child_card_bg);
            }

            // child avatar
            Picasso.with(SameStudentsExistInClassActivity.this)
                    .load(AvatarUrls.getFullUrl(student.avatarUrlSmall))
                    .placeholder(R.drawable.boy_avatar_placeholder)
                    .into(holder.childAvatar);

            // child name
            holder.childName.setText(SameStudentsExistInClassActivity.this.student.fullName);
            // The parent block is hidden when the entry has no main parent. A missing phone number
            // shows as empty text.
            if (student.mainParent != null) {
                holder.parentInfoContainer.setVisibility(View.VISIBLE);

                // parent avatar
                Picasso.with(SameStudentsExistInClassActivity.this)
                        .load(AvatarUrls.getFullUrl(student.mainParent.avatarUrlSmall))
                        .placeholder(R.drawable.father_avatar_placeholder)
                        .into(holder.parentAvatar);

                holder.parentName.setText(student.mainParent.fullName);
                holder.parentPhone.setText(student.mainParent.mobilePhone != null ?
                                                   student.mainParent.mobilePhone : "");
            } else {
                holder.parentInfoContainer.setVisibility(View.GONE);
            }
            return convertView;
        }

    }

}
