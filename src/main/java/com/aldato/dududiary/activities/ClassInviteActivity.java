/*
 * Shows a class's join code and lets the user invite others to the class by SMS, QQ or WeChat.
 * onCreate reads the class record from the intent, fills the three text views, wires the three
 * share buttons and then prepares the share service. The service must exist before any share
 * content is attached to it. QQ and WeChat taps post the prepared content through that one shared
 * service. SMS builds its own text on each tap. When the class is a demo class, every button shows
 * an explanatory dialog instead of sharing.
 */
package com.aldato.dududiary.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;

import com.aldato.dududiary.R;
import com.aldato.dududiary.models.DDClassRecord;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.utilities.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ClassInviteActivity extends DDActionBarActivity implements View.OnClickListener{

    private static final String TAG = "ClassInviteActivity";

    @Bind(R.id.invite_message_text) TextView mInviteMessageText;
    @Bind(R.id.class_code) TextView mClassCodeView;
    @Bind(R.id.class_code_text) TextView mClassCodeText;
    @Bind(R.id.sms_share_code_btn) ImageButton mSmsShareCodeBtn;
    @Bind(R.id.qq_share_code_btn) ImageButton mQqShareCodeBtn;
    @Bind(R.id.wechat_share_code_btn) ImageButton mWechatShareCodeBtn;

    private DDClassRecord classRecord;
    private DDUserProfile userProfile;

    /**
     * Created once in startSync and reused. fillShareContent and shareTo both dereference it, so
     * it must be set before either runs.
     */
    private UMSocialService shareService; // for sharing to WeChat & QQ

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class override of setContentView binds the @Bind fields here, so they are
        // usable from the next line on.
        setContentView(R.layout.class_invite_info);
        // The "extras_key_class" extra must hold a DDClassRecord. Without it classRecord is null
        // and the next line throws.
        classRecord = (DDClassRecord) getIntent().getSerializableExtra("extras_key_class");
        mClassCodeText.setText(classRecord.name + "的班级号是");
        mClassCodeView.setText(getString(R.string.class_info_class_code_new, classRecord.classCode));
        mInviteMessageText.setText("快分享给" + classRecord.name + "的家长和老师们吧！");
        mSmsShareCodeBtn.setOnClickListener(this);
        mQqShareCodeBtn.setOnClickListener(this);
        mWechatShareCodeBtn.setOnClickListener(this);
        userProfile = DDUserProfile.getCurrentUserProfile(this);
        // Must run before prepareShareContent, because fillShareContent hands each content object
        // to shareService.
        startSync();
        prepareShareContent();
        setTitle("邀请家长老师");
    }

    private void startSync() {
        // The null check makes repeated calls harmless: the service is built, its toast is
        // switched off and SSO handlers are added only the first time.
        if (shareService == null) {
            shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
            shareService.getConfig().closeToast();
            ShareHelper.addSsoHandlers(this);
        }
    }

    private void prepareShareContent() {
        // prepare weixin and qq shared content.
        String title = "我是" + userProfile.getDisplayName() + "，邀请您使用嘟嘟养成记";
        UMImage mUMImgBitmap = new UMImage(this, R.raw.ddycj_192);
        // The link ends in the class code, so class code 1234 gives a link ending in
        // /invites/1234. The SMS text builds the same link again by hand.
        String targetUrl = "http://www.class-invite.example/invites/" + classRecord.classCode;

        String alwaysSubText = "下载嘟嘟养成记，加入宝贝所在班级，记录宝贝成长点滴。学期末可免费获得宝贝专属的成长档案!";

        WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
        // WeChat and QQ get identical title, text, image and link. Each is set on the service so
        // postShare can pick the one for the chosen platform.
        fillShareContent(weiXinShareContent, title,
                alwaysSubText,
                mUMImgBitmap, targetUrl);

        QQShareContent qqShareContent = new QQShareContent();
        fillShareContent(qqShareContent, title,
                alwaysSubText,
                mUMImgBitmap, targetUrl);
    }

    /**
     * Sets the title and text unconditionally. An empty link and a null image are skipped rather
     * than set, and the filled content is then registered on shareService.
     */
    private void fillShareContent(BaseShareContent shareContent, String title, String text, UMImage mUMImgBitmap, String targetUrl) {
        shareContent.setTitle(title);
        shareContent.setShareContent(text);
        if (!TextUtils.isEmpty(targetUrl)) {
            shareContent.setTargetUrl(targetUrl);
        }
        if (mUMImgBitmap != null) {
            shareContent.setShareImage(mUMImgBitmap);
        }
        shareService.setShareMedia(shareContent);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void shareBySms() {
        // The class code appears twice, once inside the link and once as the code to type, so the
        // message still works if the link is not followed.
        String content = "我是" + userProfile.getDisplayName() + "，邀请您使用嘟嘟养成记" +
                "(http://www.class-invite.example/invites/" + classRecord.classCode +")。" +
                "输入班级号" + classRecord.classCode + "，加入宝贝所在班级，记录宝贝成长点滴。" +
                "学期末可以免费获得宝贝专属的家园成长档案哦~！";
        ShareHelper.sendSms(this, content);
    }
    /**
     * share to wechat or qq
     */
    private void shareTo(SHARE_MEDIA platform) {
        // The null listener means no callback reports whether the post succeeded.
        shareService.postShare(this, platform, null);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown at all.
        return false;
    }

    @Override
    public String getPageName() {
        // The base class passes this name to the analytics page start and end calls in onResume
        // and onPause.
        return "班级邀请";
    }

    @Override
    public void onClick(View v) {

        // A demo class cannot be joined, so this check sits before the switch and all three
        // buttons are blocked alike.
        if (classRecord.isDemo) {
            showDemoDialog();
            return;
        }

        switch (v.getId()) {
            case R.id.sms_share_code_btn:
                shareBySms();
                break;
            case R.id.qq_share_code_btn:
                shareTo(SHARE_MEDIA.QQ);
                break;
            case R.id.wechat_share_code_btn:
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
        }
    }

    /**
     * The positive button's listener does nothing. Tapping it only dismisses the dialog.
     */
    private void showDemoDialog() {
        new AlertDialog.Builder(ClassInviteActivity.this)
                .setTitle("班级号")
                .setMessage("演示班级不能提供用户加入，请创建班级,并邀请老师和家长加入")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //do nothing
                    }
                })
                .show();
    }
}
