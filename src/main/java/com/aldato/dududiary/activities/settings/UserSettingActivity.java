/*
 * Hosts the settings screens in one container and acts on the items picked in them. onCreate shows
 * the settings list once, handing it the students passed in the intent. onItemSelected then swaps
 * in sub-pages, opens the support dialog, checks for updates, opens the store rating, shares the
 * app or starts sign-out. Sign-out first counts queued post jobs to choose which confirmation to
 * show; both confirmations end in signOut, which clears local data and auth and then returns to
 * MainActivity.
 */
package com.aldato.dududiary.activities.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mechat.mechatlibrary.MCOnlineConfig;
import com.mechat.mechatlibrary.MCUserConfig;
import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.DDActionBarActivity;
import com.aldato.dududiary.activities.fragments.ChildProfileFragment;
import com.aldato.dududiary.activities.fragments.settings.AboutFragment;
import com.aldato.dududiary.activities.fragments.settings.OnSettingsClickListener;
import com.aldato.dududiary.activities.fragments.settings.SettingsCallback;
import com.aldato.dududiary.activities.fragments.settings.SettingsItem;
import com.aldato.dududiary.activities.fragments.settings.SettingsUserAccountFragment;
import com.aldato.dududiary.activities.fragments.settings.SettingsUserProfileFragment;
import com.aldato.dududiary.activities.fragments.settings.UserSettingsFragment;
import com.aldato.dududiary.activities.fragments.settings.useraccount.PhoneNumberVerification;
import com.aldato.dududiary.activities.main.MainActivity;
import com.aldato.dududiary.app.PreferenceStore;
import com.aldato.dududiary.models.DDDAORemote;
import com.aldato.dududiary.models.DDStudent;
import com.aldato.dududiary.models.DDUserProfile;
import com.aldato.dududiary.network.DDApiClient;
import com.aldato.dududiary.provider.dao.DDPostJob;
import com.aldato.dududiary.utilities.DDUtils;
import com.aldato.dududiary.utilities.ShareHelper;
import com.aldato.dududiary.views.ConfirmDialog;
import com.umeng.message.PushAgent;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.parceler.Parcels;

public class UserSettingActivity extends DDActionBarActivity
    implements ChildProfileFragment.ChildProfileListener, SettingsUserAccountFragment.UserAccountListener,
    SettingsCallback, OnSettingsClickListener, PhoneNumberVerification.PhoneVerificationCallback {

    private static final String PAGE_TITLE = "设置页面";


    /**
     * ButterKnife.bind in onCreate fills this field, so nothing may use it before that call.
     */
    @Bind(R.id.fl_container) FrameLayout mFlContainer;

    private UMSocialService socialService;

    // getMarketUrl gives a store page only when a store app can open it
    private boolean useMarketApp = true;

    private static final String TAG = UserSettingActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);

        ButterKnife.bind(this);

        Parcelable parcelable = getIntent().getParcelableExtra("extras_key_students");
        ArrayList<DDStudent> parcel = Parcels.unwrap(parcelable);

        // On recreation the fragment manager restores the existing fragments, so adding the list
        // only on a fresh start keeps a second copy from stacking on the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, UserSettingsFragment.newInstance(parcel))
                .commit();
        }

    }

    @Override
    public void onItemSelected(SettingsItem item) {
        // The switch has no default, so any item not listed here does nothing.
        switch (item) {
          case UserProfile:
                replaceFragmentInto(new SettingsUserProfileFragment(), R.id.fl_container);
            break;
            case OnlineSupport: {
              // The dialog is shown before the row listeners are attached, and each listener keeps
              // this dialog so that the chosen action can dismiss it.
              final ConfirmDialog dialog = new ConfirmDialog(this);
              View view = LayoutInflater.from(this).inflate(R.layout.dialog_support, null);
              dialog.setView(view);
              dialog.show();
              view.findViewById(R.id.phone).setOnClickListener(SupportPhoneClickListener.create(this, dialog));
              view.findViewById(R.id.qq).setOnClickListener(SupportQqClickListener.create(this, dialog));
              view.findViewById(R.id.mechat).setOnClickListener(SupportChatClickListener.create(this, dialog));
              break;
            }
            case AboutUs:
                replaceFragmentInto(new AboutFragment(), R.id.fl_container);
                break;
            case Exit:
                showSignOutDialog();
                break;
            case Update:
              DDUtils.checkForUpdate(this, true);
              break;
              case Rate: {
                // A null URL gets only a toast. Otherwise useMarketApp picks the store app or the
                // browser; it starts as true and nothing in this class reassigns it.
                String marketUrl = DDUtils.getMarketUrl(this);
                if (marketUrl != null) {
                  if (useMarketApp) {
                    DDUtils.openInMarket(this, marketUrl);
                  } else {
                    DDUtils.openInBrowser(this, marketUrl);
                  }
                } else {
                  DDUtils.showToast(this, "您的手机应用商店找不到嘟嘟养成记!");
                }

                break;
              }
            case Recommend:

                // Shares a fixed title, description and link; the null third argument means no
                // image is passed.
                final ShareHelper helper = new ShareHelper(this);
                String title = "记录宝贝成长的神器！！";
                String desc = "【嘟嘟养成记-打造个性家园成长档案】以鼓励的方式记录孩子成长，帮助孩子养成良好习惯。点击下载！";
                String webUrl = "http://www.site.example/about";

                helper.share(title, desc, null, webUrl);

                break;
        }
    }

  final void callPhone(ConfirmDialog dialog, View v) {
    DDUtils.dialPhone(this, "000-00000000");
    dialog.dismiss();
  }

  final void openQq(ConfirmDialog dialog, View v) {
    // When the app is missing, the dialog stays open after the toast so another contact route can
    // be chosen.
    boolean status = DDUtils.isAppInstalled(this, "com.tencent.mobileqq");
    if (status) {
      DDUtils.openQq(this, "100000000");
      dialog.dismiss();
    } else {
      Toast.makeText(this, "请先安装手机QQ!", Toast.LENGTH_LONG).show();
    }
  }

  final void onChatClicked(ConfirmDialog dialog, View view) {
    openOnlineChat();
    dialog.dismiss();
  }

  /**
   * This callback and the two child callbacks below are empty, so those fragment events have no
   * effect in this activity.
   */
  @Override public void onAccountSettingsChanged(SettingsUserAccountFragment.UserAccountSettings settings) {

  }

    @Override
    public void submitChild(DDStudent student) {

    }

    @Override
    public void onChildRemoved(DDStudent child) {

    }

    /**
     * Returns to the page beneath the verification page. If the back stack is empty, nothing is
     * popped.
     */
    @Override
    public void onPhoneVerified() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onSettingsRefresh() {
        getSupportFragmentManager().popBackStack();
    }

  private void showSignOutDialog() {
    // Counts every row in the post-job table, with no filter, to see whether uploads are still
    // queued. A null cursor counts as zero, and the finally block closes the cursor even if
    // getCount throws.
    Cursor cursor = getContentResolver().query(DDPostJob.CONTENT_URI, null, null, null, null);
    int count = 0;
    if (cursor != null) {
      try {
        count = cursor.getCount();
      } finally {
        cursor.close();
      }
    }
    // With queued jobs, the warning's positive button has a null listener and only closes the
    // dialog, so the user stays signed in; only the negative choice signs out. With no jobs, the
    // normal confirmation signs out from its positive button.
    if (count > 0) {
      new AlertDialog.Builder(this)
          .setTitle("上传队列中还有内容")
          .setMessage("上传队列中有未完成任务，等待它完成吗？")
          .setPositiveButton("等待", null)
          .setNegativeButton("继续退出", SignOutPendingClickListener.create(this))
          .create()
          .show();
    } else {
      new AlertDialog.Builder(this)
          .setTitle(R.string.settings_sign_out_alert_title)
          .setMessage(R.string.settings_sign_out_alert_text)
          .setPositiveButton(R.string.settings_sign_out_title, SignOutClickListener.create(this))
          .setNegativeButton(R.string.cancel, null)
          .show();
    }
  }

  void onSignOutPending(DialogInterface dialog, int which) {
    signOut();
  }

  void onSignOutRejected(DialogInterface dialog, int which) {
    signOut();
  }

  private void notifyRoleChanged() {
    LocalBroadcastManager.getInstance(this)
        .sendBroadcast(new Intent("com.aldato.dududiary.action_role_changed"));
  }

  private void signOut() {
    PreferenceStore.AppPreferences.clearPreferences(this);
    PreferenceStore.AppPreferences.setLoggedIn(this, false);
    PushAgent mPushAgent = PushAgent.getInstance(this);

    // The profile is read before clearTableByExit runs, and the thread below still uses this
    // captured object after the tables are cleared.
    final DDUserProfile profile = DDUserProfile.getCurrentUserProfile(this);

    DDDAORemote.clearTableByExit(this);

    // The alias removal runs on its own thread so the UI thread does not wait for it. Any
    // exception, including a NullPointerException from a missing profile, is caught and printed,
    // so sign-out goes on regardless.
    new Thread() {
      @Override public void run() {
        try {
          mPushAgent.removeAlias("" + profile.user.remoteId, "Dududiary_Type");
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }.start();


    DDApiClient.clearAuth();

    // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward with the sign-out extra and
    // removes the activities above it. finish() also ends this activity in case MainActivity was
    // not in the task.
    Intent intent = new Intent(this, MainActivity.class);
    intent.putExtra("extras_key_sign_out", true);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    finish();
  }


    private void openOnlineChat() {
        DDUserProfile profile = DDUserProfile.getCurrentUserProfile(this);
        // Visitor details are registered only when a profile exists. Without a profile the chat
        // still opens, but with no user info.
        if (profile != null) {
            MCUserConfig mcSdk = new MCUserConfig();

            //访客信息
            Map<String, String> visitor = new HashMap<>();
            visitor.put("realName", profile.fullName);
            visitor.put("email", profile.user.email);
            visitor.put("tel", profile.user.mobilePhone);

            //自定义信息
            Map<String, String> custom = new HashMap<>();
            custom.put("当前用户身份", profile.isParent() ? "家长" : "老师");

            mcSdk.setUserInfo(this, visitor, custom, null);

        }

        //Mechat对话界面
        MCOnlineConfig mYChatConfig = new MCOnlineConfig();
        startConversation(mYChatConfig);

        // Called straight after startActivity so the custom enter and fade-out animations apply to
        // this transition.
        overridePendingTransition(R.anim.f_enter, android.R.anim.fade_out);
    }

    private void startConversation(MCOnlineConfig mYChatConfig) {
        Intent intent = new Intent(this, MCConversationActivity.class);
        // FLAG_ACTIVITY_NEW_TASK launches the chat screen as a new task, and the config travels as
        // the "onlineConfig" extra.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("onlineConfig", mYChatConfig);
        startActivity(intent);
    }

    @Override
    public String getPageTitle() {
        return PAGE_TITLE;
    }
}
