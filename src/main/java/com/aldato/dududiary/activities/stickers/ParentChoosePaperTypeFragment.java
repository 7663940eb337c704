/*
 * Shows one student's avatar over a blurred copy of the same image, with the student's recent
 * praise and needs-effort point totals and two buttons that open ChoosePaperCategoriesFragment for
 * that student. The student comes from the arguments in onCreate, or from AppSession when none was
 * passed. setupViews runs on every onCreateView after ButterKnife binding, and the radar animation
 * follows onStart and onStop.
 */
package com.aldato.dududiary.activities.stickers;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.makeramen.RoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.main.base.BaseSupportFragment;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.network.AvatarUrls;
import com.aldato.dududiary.views.BlurringView;
import com.aldato.dududiary.views.RadarView;

import java.util.ArrayList;

public class ParentChoosePaperTypeFragment extends BaseSupportFragment implements View.OnClickListener {

    private static final String ARG_JOB = "arg_job";
    /**
     * Set from the arguments, otherwise filled in setupViews from the session's current student;
     * it can stay null.
     */
    private DDStudent student;
    /**
     * List passed on to the next screen. It outlives the view, so setupViews guards against adding
     * the student twice.
     */
    private ArrayList<DDStudent> students = new ArrayList<>();


    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.img_view)
    ImageView mImgView;
    @Bind(R.id.blurring_view)
    BlurringView mBlurringView;
    @Bind(R.id.img_avatar)
    RoundedImageView mImgAvatar;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_praise)
    TextView mTvPraise;
    @Bind(R.id.tv_comeon)
    TextView mTvComeon;
    @Bind(R.id.ll_tv)
    LinearLayout mLlTv;
    @Bind(R.id.tv_btn_praise)
    TextView mTvBtnPraise;
    @Bind(R.id.tv_btn_comeon)
    TextView mTvBtnComeon;
    @Bind(R.id.radar_view)
    RadarView mRadarView;


    private AnimationSet animationSet;
    public static ParentChoosePaperTypeFragment newInstance() {
        return new ParentChoosePaperTypeFragment();
    }

    /**
     * Stores the student under ARG_JOB as a Serializable. The no-argument factory leaves the
     * arguments null, so the session student is used instead.
     */
    public static ParentChoosePaperTypeFragment newInstance(DDStudent student) {
        ParentChoosePaperTypeFragment fragment = new ParentChoosePaperTypeFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_JOB, student);
        fragment.setArguments(args);
        return fragment;
    }

    public ParentChoosePaperTypeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            student = (DDStudent) getArguments().getSerializable(ARG_JOB);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_parent_choose_paper_type, container, false);
        ButterKnife.bind(this, rootView);
        setupViews();
        return rootView;
    }

    private void setupViews() {
        mToolbar.setTitle("选择表扬或需加油");
        mToolbar.setNavigationIcon(R.drawable.abc_ic_clear_mtrl_alpha);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationClick(v);
            }
        });
        // Fallback for when no student was passed, as in the parent branch of
        // PublishPaperActivity.
        if (student == null) {
            student = AppSession.getCurrentStudent(_mActivity);
        }

        if(student != null){
            // setupViews runs again each time the view is recreated, so without this check the
            // same student would be added once per recreation. contains relies on DDStudent's
            // equals.
            if (!students.contains(student)) {
                students.add(student);
            }
            mTvName.setText(student.fullName);
            // Each total adds the parent and teacher counts; for example, 3 from parents and 2
            // from teachers shows 表扬 5.
            mTvPraise.setText("表扬 " + (student.recentPosPointsByParent + student.recentPosPointsByTeacher));
            mTvComeon.setText("需加油 " + (student.recentNegPointsByParent + student.recentNegPointsByTeacher));
            mTvBtnPraise.setOnClickListener(this);
            mTvBtnComeon.setOnClickListener(this);

            // One request builder feeds both the round avatar and the background image that the
            // blurring view samples.
            RequestCreator requestCreator = Picasso.with(_mActivity).load(AvatarUrls.fullUrl(student.avatarUrlSmall)).placeholder(R.drawable.post_image_placeholder);
            requestCreator.into(mImgAvatar);
            // Invalidating on success and on error makes the blur redraw from whatever mImgView
            // ends up showing.
            requestCreator.into(mImgView, new Callback() {
                @Override
                public void onSuccess() {
                    mBlurringView.invalidate();
                }

                @Override
                public void onError() {
                    mBlurringView.invalidate();
                }
            });
        }
        // The blur source is set even when there is no student, so the blurring view always has
        // mImgView to draw from.
        mBlurringView.setBlurredView(mImgView);
        mBlurringView.setOffsetPercentage(1);
    }

    private void onNavigationClick(View view) {
        _mActivity.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The animation runs only while the fragment is started and is stopped in onStop.
        mRadarView.startAnimation();
    }

    @Override
    public void onStop() {
        super.onStop();
        mRadarView.stopAnimation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; they are bound again on the next onCreateView.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){

            case R.id.tv_btn_praise:
            start(ChoosePaperCategoriesFragment.newInstance(students, true));
            //送出一张表扬贴纸
            break;
            // default sits before the tv_btn_comeon case and falls into it, so any other id also
            // opens the needs-effort flow with false.
            default:
            case R.id.tv_btn_comeon:
            start(ChoosePaperCategoriesFragment.newInstance(students, false));
            //送出一张需加油贴纸
            break;
        }
    }
}
