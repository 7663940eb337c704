/*
 * Last screen of the flow: it shows the chosen sticker and a text field, then sends one point for
 * all the selected students. newInstance packs the students, the praise flag and the category
 * item, and onCreate unpacks them. onCreateView binds the views, fills them in setupViews and
 * picks a default visibility. Any toolbar menu item calls submitPaper, which posts through
 * DDApiClient.createPoint and handles the reply in onPublished; the visibility button can replace
 * the default through PostVisibilityActivity and onActivityResult.
 */
package com.aldato.dududiary.activities.stickers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.main.base.BaseSupportFragment;
import com.aldato.dududiary.activities.posts.PostVisibilityActivity;
import com.aldato.dududiary.app.AppSession;
import com.aldato.dududiary.models.DDPointCategory;
import com.aldato.dududiary.models.DDPointCategoryV3.PointMainCategoriesEntity.PointCategoriesEntity;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDVisibility;
import com.aldato.dududiary.network.AvatarUrls;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.utilities.ToastUtils;

import java.util.ArrayList;

import org.parceler.Parcels;

public class PublishPaperFragment extends BaseSupportFragment {

    private static final String ARG_STUDENTS = "arg_students";
    private static final String ARG_IS_PRAISE = "arg_is_praise";
    private static final String ARG_ITEM = "arg_item";
    /**
     * Unwrapped from a Parceler parcel in onCreate; the whole list goes into a single createPoint
     * call.
     */
    private ArrayList<DDStudent> students;
    private boolean isPraise;
    private PointCategoriesEntity item;
    /**
     * Set by updateVisibility, replaced by a result from PostVisibilityActivity, and sent with the
     * point.
     */
    private DDVisibility visibility;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.et_content)
    EditText mEtContent;
    @Bind(R.id.img_type)
    ImageView mImgType;
    @Bind(R.id.img_paper)
    RoundedImageView mImgPaper;
    @Bind(R.id.tv_paper_title)
    TextView mTvPaperTitle;
    @Bind(R.id.tv_btn_choose_visiable)
    TextView mTvBtnChooseVisiable;
    /**
     * True while a createPoint request is pending. It is cleared only on failure, because success
     * finishes the activity.
     */
    private boolean isSubmitting;

    /**
     * Students are wrapped with Parceler. item must be non-null because setupViews reads it
     * directly.
     */
    public static PublishPaperFragment newInstance(ArrayList<DDStudent> students, boolean isPraise, PointCategoriesEntity item) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_STUDENTS, Parcels.wrap(students));
        args.putBoolean(ARG_IS_PRAISE, isPraise);
        args.putParcelable(ARG_ITEM, item);
        PublishPaperFragment fragment = new PublishPaperFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public PublishPaperFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            students = (ArrayList<DDStudent>) Parcels.unwrap(bundle.getParcelable(ARG_STUDENTS));
            isPraise = bundle.getBoolean(ARG_IS_PRAISE);
            item = bundle.getParcelable(ARG_ITEM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_publish_paper, container, false);
        ButterKnife.bind(this, rootView);
        // Both steps need the views bound first; updateVisibility writes the default description
        // into mTvBtnChooseVisiable.
        setupViews();
        updateVisibility();
        return rootView;
    }

    private void setupViews() {
        mToolbar.setTitle("发布贴纸");
        setupToolbar(mToolbar);
        mToolbar.inflateMenu(R.menu.menu_publish_paper);
        // The listener ignores which item was clicked, so every item in menu_publish_paper
        // submits.
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                submitPaper();
                return true;
            }
        });
        // Only praise sets mImgType; otherwise it keeps the image the layout gives it.
        if (isPraise) {
            mImgType.setImageResource(R.drawable.ic_paper_stick_praise);
        }
        mTvPaperTitle.setText(item.getSubject());
        // A null or empty icon URL falls back to the item's default icon for the praise or
        // needs-effort kind.
        if(TextUtils.isEmpty(item.getIcon_url())){
            Picasso.with(_mActivity).load(AvatarUrls.fullUrl(item.getDefaultIconUrl(isPraise))).fit().into(mImgPaper);
        }else{
            Picasso.with(_mActivity).load(AvatarUrls.fullUrl(item.getIcon_url())).fit().into(mImgPaper);
        }
    }

    /**
     * The default comes from the role and the sticker kind; for example, a parent sending a
     * needs-effort sticker gets PARENTS_NEGATIVE. Because this runs on every onCreateView, a scope
     * chosen earlier goes back to the default whenever the view is recreated.
     */
    private void updateVisibility() {
        if (isTeacher) {
            if (isPraise) {
                visibility = DDVisibility.getDefaultVisibility(DDVisibility.Role.TEACHER_POSITIVE);
            } else {
                visibility = DDVisibility.getDefaultVisibility(DDVisibility.Role.TEACHER_NEGATIVE);
            }
        } else {
            if (isPraise) {
                visibility = DDVisibility.getDefaultVisibility(DDVisibility.Role.PARENTS_POSITIVE);
            } else {
                visibility = DDVisibility.getDefaultVisibility(DDVisibility.Role.PARENTS_NEGATIVE);
            }
        }
        mTvBtnChooseVisiable.setText(visibility.getVisibilityDescription(_mActivity));
    }

    private void submitPaper(){
        // Blocks a second send while one is in flight, such as a repeated menu tap.
        if (isSubmitting) {
            return;
        }
        isSubmitting = true;
        showProgressDialog("正在发送中...");
        // Sends the current class, the chosen visibility, every student, a category built from the
        // item's id, the typed text, and the praise and teacher flags.
        DDApiClient.createPoint(_mActivity, AppSession.getCurrentClass(_mActivity), visibility, students, new DDPointCategory(item.getId()),
                null, mEtContent.getText().toString(), isPraise, isTeacher).setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                onPublished(e, result);
            }
        });
    }

    private void onPublished(Exception e, JsonObject result){
        // The dialog opened in submitPaper is closed on both outcomes.
        dismissProgressDialog();
        if(e == null){
            ToastUtils.show(_mActivity, "发送贴纸成功!");
            // RESULT_OK goes back to whoever started the hosting activity, which then finishes and
            // ends the whole flow.
            _mActivity.setResult(Activity.RESULT_OK);
            _mActivity.finish();
        }else{
            // Resetting the flag lets the user send again after a failure.
            isSubmitting = false;
            showToast("发送失败,请稍后重试");
        }
    }

    @OnClick(R.id.tv_btn_choose_visiable)
    void chooseVisiable(View view) {
        // The picker opens only when there is more than one scope to choose from; with a single
        // scope the tap does nothing.
        if (visibility.getAvailableScopes().size() > 1) {
            Intent intent = new Intent();
            intent.setClass(_mActivity, PostVisibilityActivity.class);
            intent.putExtra("extras_key_visibility", visibility);
            // Request code 5 and the extras_key_visibility key must match the case and the key
            // read in onActivityResult.
            startActivityForResult(intent, 5);
            _mActivity.overridePendingTransition(R.anim.slide_up, android.R.anim.fade_out);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case 5:
                // On any other result code, the current visibility and its label stay unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    visibility = (DDVisibility) data.getSerializableExtra("extras_key_visibility");
                    mTvBtnChooseVisiable.setText(visibility.getVisibilityDescription(_mActivity));
                }
                break;
        }
    }
}
