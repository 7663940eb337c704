package com.aldato.dududiary.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.aldato.dududiary.activities.ClassInviteActivity;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.utilities.ShareHelper;

/**
 * Invites teachers or parents to a class, or a family member to follow a child. A class invite
 * tells how to join with the class code and opens ClassInviteActivity, which shares the code; a
 * family invite shares the child's class code through ShareHelper. The title comes from
 * setTitle or setTitleText.
 */
public class InviteDialog extends ConfirmDialog {

    private DDClassRecord classRecord;

    public InviteDialog(Context context) {
        super(context);
    }

    /**
     * inviteParents is false for a teacher invite and true for a parent invite.
     */
    public void setClassRecord(DDClassRecord classRecord, boolean inviteParents) {
        this.classRecord = classRecord;
        setMessage((inviteParents ? "家长" : "老师") + "下载嘟嘟养成记，输入班级号" + classRecord.classCode
                + "，就能加入" + classRecord.name);
        setPositiveButton("去邀请", v -> openClassInvite());
        setNegativeButton(android.R.string.cancel, null);
    }

    public void setInviteClass(DDClassRecord classRecord, boolean inviteParents) {
        setClassRecord(classRecord, inviteParents);
    }

    public void setInviteTeachers(boolean inviteTeachers) {
        setClassRecord(classRecord, !inviteTeachers);
    }

    /**
     * Invites the child's family member of the relation code (see DDStudent.relationFromCode).
     */
    public void setInviteStudent(DDStudent student, int relationCode) {
        String relation = DDStudent.relationFromCode(relationCode);
        String code = student.classRecord.classCode;
        setMessage("邀请" + student.fullName + "的" + relation + "一起关注宝贝的成长");
        setPositiveButton("去邀请", v -> new ShareHelper(findActivity()).share(
                "邀请您关注" + student.fullName + "的成长",
                "下载嘟嘟养成记，输入班级号" + code + "，以" + relation + "的身份关注" + student.fullName,
                null, "http://www.class-invite.example/invites/" + code));
        setNegativeButton(android.R.string.cancel, null);
    }

    public void setInviteTarget(DDStudent student, int relationCode) {
        setInviteStudent(student, relationCode);
    }

    public void setDismissible(boolean dismissible) {
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
    }

    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    private void openClassInvite() {
        Intent intent = new Intent(getContext(), ClassInviteActivity.class);
        intent.putExtra("extras_key_class", classRecord);
        getContext().startActivity(intent);
    }
}
