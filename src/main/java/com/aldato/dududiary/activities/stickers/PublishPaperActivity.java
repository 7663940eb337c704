/*
 * Hosts the sticker-sending flow in R.id.fl_container and picks its first screen from the role and
 * the student extra. createIntent stores the student under EXTRA_JOB, which onCreate reads back;
 * when the extras are missing, student stays null.
 */
package com.aldato.dududiary.activities.stickers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.main.base.BaseSupportActivity;
import com.aldato.dududiary.models.DDStudent;

/**
 * 发布贴纸,初始是需要选择该给哪个baby发贴纸
 * 然后选择需要发的贴纸
 * 然后发送
 * */
public class PublishPaperActivity extends BaseSupportActivity {

    private DDStudent student;

    private static final String EXTRA_JOB = "extra_job";

    public static Intent createIntent(Context context, DDStudent student) {
        Intent intent = new Intent(context, PublishPaperActivity.class);
        intent.putExtra(EXTRA_JOB, student);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            student = (DDStudent) bundle.getSerializable(EXTRA_JOB);
        }
        // A first screen is started only on a fresh launch, not when the activity is recreated
        // from saved state.
        if (savedInstanceState == null) {
            // A teacher with a student goes straight to ParentChoosePaperTypeFragment, and a
            // teacher without one first picks a student in ChooseBabyFragment. A parent gets the
            // no-argument fragment, which uses the session student.
            if (isTeacher) {
                if(student != null){
                    start(ParentChoosePaperTypeFragment.newInstance(student));
                }else{
                    start(ChooseBabyFragment.newInstance());
                }
            } else {
                start(ParentChoosePaperTypeFragment.newInstance());
            }
        }
    }

    @Override
    protected int setContainerId() {
        return R.id.fl_container;
    }
}
