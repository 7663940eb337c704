/*
 * Shows seven relation slots for a student, highlights the signed-in user's own relation and lets
 * them invite relatives into empty slots. onCreate fills avatarViews in avatarIds order, so one
 * index names the same relation in avatarViews, avatarFilled and avatarIds. It then rearranges the
 * rows and, if the session has a current student, calls fetchRelatives. The reply marks filled
 * slots and loads their avatars; only then are click listeners attached, which open
 * showInviteDialog for empty slots.
 */
package com.aldato.dududiary.activities.parent;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.models.DDParent;
import com.aldato.dududiary.models.DDParents;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.network.AvatarUrls;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.views.InviteDialog;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class InviteRelativesActivity extends DDActionBarActivity {

    ArrayList<DDParent> parents = new ArrayList<>();
    /**
     * Indexed by relation code; true once a fetched relative occupies the slot, which blocks the
     * invite dialog for it.
     */
    final boolean[] avatarFilled = new boolean[7];
    final RoundedImageView[] avatarViews = new RoundedImageView[7];
    /**
     * Order defines the relation index: other, father, mother, the two paternal and the two
     * maternal grandparents, matching avatarViews as filled in onCreate.
     */
    final Integer[] avatarIds = {R.id.other_avatar, R.id.father_avatar, R.id.mother_avatar,
            R.id.paternal_grandpa_avatar, R.id.paternal_grandma_avatar, R.id.maternal_grandpa_avatar,
            R.id.maternal_grandma_avatar};

    private DDStudent student;
    @Bind(R.id.father_avatar)
    RoundedImageView mFatherAvatar;
    @Bind(R.id.mother_avatar)
    RoundedImageView mMotherAvatar;
    @Bind(R.id.paternal_grandpa_avatar)
    RoundedImageView mPaternalGrandpaAvatar;
    @Bind(R.id.paternal_grandma_avatar)
    RoundedImageView mPaternalGrandmaAvatar;
    @Bind(R.id.maternal_grandpa_avatar)
    RoundedImageView mMaternalGrandpaAvatar;
    @Bind(R.id.maternal_grandma_avatar)
    RoundedImageView mMaternalGrandmaAvatar;
    @Bind(R.id.other_avatar)
    RoundedImageView mOtherAvatar;

    /**
     * Null until the first successful fetch; one instance serves all seven avatars.
     */
    View.OnClickListener avatarClickListener;

    @Bind(R.id.ll_first)
    LinearLayout mLlFirst;
    @Bind(R.id.ll_second)
    LinearLayout mLlSecond;
    @Bind(R.id.ll_third)
    LinearLayout mLlThird;
    @Bind(R.id.ll_mother)
    LinearLayout mLlMother;
    @Bind(R.id.ll_father)
    LinearLayout mLlFather;
    @Bind(R.id.ll_grandpa)
    LinearLayout mLlGrandpa;
    @Bind(R.id.ll_grandma)
    LinearLayout mLlGrandma;
    @Bind(R.id.ll_grandfather)
    LinearLayout mLlGrandfather;
    @Bind(R.id.ll_grandmother)
    LinearLayout mLlGrandmother;
    @Bind(R.id.ll_other)
    LinearLayout mLlOther;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_relative);
        setTitle("召集亲属");

        // fetchRelatives reads this student's remote id and showInviteDialog passes it on, so the
        // intent must carry it.
        student = (DDStudent) getIntent().getSerializableExtra("extras_key_current_student");
        avatarViews[0] = mOtherAvatar;
        avatarViews[1] = mFatherAvatar;
        avatarViews[2] = mMotherAvatar;
        avatarViews[3] = mPaternalGrandpaAvatar;
        avatarViews[4] = mPaternalGrandmaAvatar;
        avatarViews[5] = mMaternalGrandpaAvatar;
        avatarViews[6] = mMaternalGrandmaAvatar;
        DDStudent currentStudent = AppSession.getCurrentStudent(this);
        if(currentStudent != null) {
            // relationCode is a string here and must parse to an integer from 0 to 6, or parsing
            // or the avatarViews lookup below throws. Mother (2) is the first row's default
            // occupant, so for 2 nothing moves.
            int role = Integer.valueOf(currentStudent.relationCode);
            // Move the current user's own relation into the first row and put the mother in its place.
            if(role != 2) {
                mLlFirst.removeView(mLlMother);
                mMotherAvatar.setBorderWidth(0.0F);
                // The 1 dp highlight border, converted to pixels, moves from the mother's avatar
                // to the user's own.
                avatarViews[role].setBorderWidth(Float.valueOf(DDUtils.dpToPx(this, 1.0F)));
                if(role == 1 || role == 3 || role == 4) {
                    LinearLayout target;
                    if(role == 1) {
                        target = mLlFather;
                        // The mother is inserted at the target's position before the target is
                        // removed, so she takes its slot. For example, role 3 inserts at 1: a row
                        // of father, grandpa, grandma becomes father, mother, grandma, and grandpa
                        // is appended to the first row.
                        mLlSecond.addView(mLlMother, 0);
                    } else if (role == 3) {
                        target = mLlGrandpa;
                        mLlSecond.addView(mLlMother, 1);
                    } else {
                        target = mLlGrandma;
                        mLlSecond.addView(mLlMother, 2);
                    }
                    mLlSecond.removeView(target);
                    mLlFirst.addView(target);
                } else {
                    // Roles 5, 6 and 0 use the third row the same way; 0 falls to the final else
                    // and moves the other container.
                    LinearLayout target;
                    if(role == 5) {
                        target = mLlGrandfather;
                        mLlThird.addView(mLlMother, 0);
                    } else if (role == 6) {
                        target = mLlGrandmother;
                        mLlThird.addView(mLlMother, 1);
                    } else {
                        target = mLlOther;
                        mLlThird.addView(mLlMother, 2);
                    }
                    mLlThird.removeView(target);
                    mLlFirst.addView(target);
                }
            }
            // Without a current student, nothing is fetched and the avatars never get click
            // listeners.
            fetchRelatives();
        }
    }

    private void fetchRelatives(){
        DDApiClient.getService(InviteRelativesActivity.this).getParents(student.remoteId, new Callback<DDParents>() {
            @Override
            public void success(DDParents ddParents, Response response) {
                parents = ddParents.parents;

                // Each relative's relationCode picks both the flag and the view, so it must be 0
                // to 6; two relatives with the same code load into one view.
                for (DDParent p : parents){
                    avatarFilled[p.relationCode] = true;
                    Picasso.with(InviteRelativesActivity.this).load(AvatarUrls.toAbsoluteUrl(p.avatarUrlSmall))
                            .placeholder(R.drawable.post_image_placeholder).fit()
                            .into(avatarViews[p.relationCode]);
                }
                avatarClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Maps the clicked view back to its relation index. The boxed id compares
                        // by value, and every view given this listener has its id in avatarIds, so
                        // the index is never -1.
                        Integer avatarIndex = Arrays.asList(avatarIds).indexOf(v.getId());
                        if (!avatarFilled[avatarIndex]) {
                            showInviteDialog(avatarIndex);
                        }
                    }
                };

                // Attached only here, so before a reply or after a failure no avatar responds to
                // clicks.
                for (RoundedImageView av : avatarViews) {
                    av.setOnClickListener(avatarClickListener);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                DDUtils.showConnectionError((Context) InviteRelativesActivity.this);
            }
        });
    }

    /**
     * Opens a dismissible invite dialog for the given slot of the intent's student, with the index
     * in avatarIds order.
     */
    final void showInviteDialog(int avatarIndex) {
        InviteDialog inviteDialog = new InviteDialog(this);
        inviteDialog.setInviteTarget(student, avatarIndex);
        inviteDialog.setDismissible(true);
        inviteDialog.showDialog();
    }
}
