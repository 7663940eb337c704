/*
 * Hosts the login screen: on creation it wipes stored user data, the auto-login flag, local
 * database tables and network auth in the background, then shows the login fragment in its
 * container.
 */
package com.aldato.dududiary.activities.account;

import android.os.Bundle;

import com.aldato.dududiary.R;
import com.aldato.dududiary.activities.main.base.BaseSupportActivity;
import com.aldato.dududiary.app.PreferenceStore;
import com.aldato.dududiary.models.DDDAORemote;
import com.aldato.dududiary.network.DDApiClient;

import rx.Observable;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseSupportActivity {

    public static final String EXTRA_LOGIN_OAUTH_ACCOUNT = "extras_login_oauth_account";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // defer delays the clearing until subscription, so with subscribeOn(io) the work runs on
        // an IO thread instead of the main thread.
        Observable<Void> tintObservable = Observable.defer(() -> clearStatusBarTint());
        addSubscription(tintObservable
                .subscribeOn(Schedulers.io()).subscribe());

        // Runs only on a fresh start, so a recreated activity does not push a second login
        // fragment.
        if (savedInstanceState == null) {
            start(LoginFragment.newInstance());
        }
    }

    @Override
    protected int setContainerId() {
        return R.id.fl_container;
    }


    final Observable<Void> clearStatusBarTint() {
        return Observable.just(applyStatusBarTint());
    }

    /**
     * Returns null only because Observable.just needs a Void value.
     */
    private Void applyStatusBarTint() {
        PreferenceStore.clearUserData(this);
        PreferenceStore.setAutoLogin(this, false);

        //删除本地数据库数据
        DDDAORemote.clearTableByExit(LoginActivity.this);
        //删除网络相关的Auth消息
        DDApiClient.clearAuth();

        return null;
    }
}
