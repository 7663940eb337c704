package server;

import java.util.Collections;

/**
 * Stand-in for the app's backend (not the real server): sign-in. GET /auth/token with Basic
 * auth gives a token for the login and password (401 if they are wrong); with a Token header,
 * expired or not, it replaces that token with a new one.
 */
public class AuthArea implements Area {

    @Override
    public void register(Routes routes) {
        routes.api("GET", "/auth/token", this::token);
    }

    private Object token(Call call) throws ApiError {
        String[] basic = call.basicAuth();
        Store.User user;
        if (basic != null) {
            user = call.store().findUser(basic[0]);
            if (user == null || !user.password.equals(basic[1])) {
                throw new ApiError(401, 401, "wrong login or password");
            }
        } else {
            user = call.session().user;
            call.store().dropToken(call.token());
        }
        return Collections.singletonMap("token", call.store().newToken(user));
    }
}
