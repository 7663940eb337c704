package server;

import java.util.Collections;
import java.util.Iterator;

/**
 * Stand-in for the app's backend (not the real server): QQ, WeChat and Weibo accounts. GET
 * /auth/token/by_oauth gives a token to the user bound to the account (oauth_type, open_id),
 * code 41 when none is, so the app signs up with it. /oauth_accounts lists, binds (code 51 if
 * another user has the account) and unbinds the signed-in user's accounts.
 */
public class OauthArea implements Area {

    static final int NOT_BOUND = 41;

    @Override
    public void register(Routes routes) {
        routes.api("GET", "/auth/token/by_oauth", this::token);
        routes.api("GET", "/oauth_accounts", call -> Collections.singletonMap("oauth_accounts", call.user().oauthAccounts));
        routes.api("POST", "/oauth_accounts", this::bind);
        routes.api("DELETE", "/oauth_accounts", this::unbind);
    }

    private Object token(Call call) throws ApiError {
        Store.User user = call.store().findUserByOauth(String.valueOf(call.query("oauth_type")), String.valueOf(call.query("open_id")));
        if (user == null) {
            throw new ApiError(400, NOT_BOUND, "no user has this account");
        }
        return Collections.singletonMap("token", call.store().newToken(user));
    }

    private Object bind(Call call) throws Exception {
        Store.User user = call.user();
        String type = String.valueOf(call.param("type")).toLowerCase();
        String openId = call.param("open_id");
        Store.User owner = call.store().findUserByOauth(type, openId);
        if (owner != null && owner != user) {
            throw new ApiError(400, SignupArea.PHONE_OCCUPIED, "account bound to another user");
        }
        synchronized (user) {
            user.oauthAccounts.removeIf(a -> a.oauthType.equals(type));
            Store.OauthAccount account = new Store.OauthAccount();
            account.oauthType = type;
            account.openId = openId;
            account.unionId = call.param("union_id");
            user.oauthAccounts.add(account);
            return Reply.json(201, account);
        }
    }

    private Object unbind(Call call) throws ApiError {
        Store.User user = call.user();
        synchronized (user) {
            for (Iterator<Store.OauthAccount> it = user.oauthAccounts.iterator(); it.hasNext(); ) {
                Store.OauthAccount account = it.next();
                if (account.oauthType.equalsIgnoreCase(call.query("type")) && account.openId.equals(call.query("oauth_id"))) {
                    it.remove();
                    return new Object();
                }
            }
        }
        throw new ApiError(404, 404, "no such account");
    }
}
