package server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend (not the real server): the signed-in user's account. A parent
 * becomes a teacher (or the other way round) by getting that profile. The password is reset
 * with a code sent to the phone (POST /reset_password or /reset_password_voice, checked by
 * /match_phone_token, used by PUT /reset_password) or changed (PATCH /users/{id}); a phone is
 * bound with a code sent to it (PUT then POST /validate_mobile_phone), an e-mail set with PUT
 * /validate_email. Codes: 31 passwords differ, 41 or status 404 no user has the phone, 51 phone
 * or e-mail taken, 152 wrong code.
 */
public class AccountArea implements Area {

    static final int PASSWORDS_DIFFER = 31;
    static final int TOKEN_INCORRECT = 152;

    /** user id -> the phone waiting for its code to be bound */
    private final Map<Integer, String> phonesToBind = new ConcurrentHashMap<>();

    @Override
    public void register(Routes routes) {
        routes.api("POST", "/teachers/parent_become_teacher", call -> call.store().addProfile(call.user(), "teacher"));
        routes.api("POST", "/parents/teacher_become_parent", call -> call.store().addProfile(call.user(), "parent"));
        routes.api("POST", "/reset_password", call -> sendResetCode(call, "SMS", 404, 404));
        routes.api("POST", "/reset_password_voice", call -> sendResetCode(call, "voice", 400, OauthArea.NOT_BOUND));
        routes.api("POST", "/match_phone_token", call -> {
            checkCode(call, call.param("mobile_phone"), call.param("token"));
            return new Object();
        });
        routes.api("PUT", "/reset_password", this::resetPassword);
        routes.api("PATCH", "/users/{userId}", this::changePassword);
        routes.api("PUT", "/validate_mobile_phone", this::sendBindCode);
        routes.api("POST", "/validate_mobile_phone", call -> bindPhone(call, false));
        routes.api("POST", "/validate_mobile_phone_and_reset_password", call -> bindPhone(call, true));
        routes.api("PUT", "/validate_email", this::setEmail);
    }

    private Object sendResetCode(Call call, String how, int status, int code) throws Exception {
        String phone = call.param("mobile_phone");
        if (phone == null || call.store().findUser(phone) == null) {
            throw new ApiError(status, code, "no user has this phone");
        }
        call.store().sendCode(phone, how);
        return new Object();
    }

    private static void checkCode(Call call, String phone, String code) throws ApiError {
        if (phone == null || code == null || !code.equals(call.store().codeFor(phone))) {
            throw new ApiError(400, TOKEN_INCORRECT, "wrong code");
        }
    }

    private static void setPassword(Call call, Store.User user) throws Exception {
        String password = call.param("password");
        if (password == null || !password.equals(call.param("password_confirmation"))) {
            throw new ApiError(400, PASSWORDS_DIFFER, "passwords differ");
        }
        user.password = password;
        user.hasPassword = true;
    }

    private Object resetPassword(Call call) throws Exception {
        String code = call.param("token");
        String phone = code == null ? null : call.store().phoneOfCode(code);
        checkCode(call, phone, code);
        setPassword(call, call.store().findUser(phone));
        return new Object();
    }

    private Object changePassword(Call call) throws Exception {
        Store.User user = call.user();
        if (user.id != call.pathInt("userId")) {
            throw new ApiError(403, 403, "not your account");
        }
        setPassword(call, user);
        return user;
    }

    private Object sendBindCode(Call call) throws Exception {
        Store.User user = call.user();
        String phone = call.param("phone");
        Store.User owner = phone == null ? null : call.store().findUser(phone);
        if (owner != null && owner != user) {
            throw new ApiError(400, SignupArea.PHONE_OCCUPIED, "mobile phone occupied");
        }
        phonesToBind.put(user.id, phone);
        call.store().sendCode(phone, "SMS");
        return new Object();
    }

    private Object bindPhone(Call call, boolean withPassword) throws Exception {
        Store.User user = call.user();
        String phone = phonesToBind.get(user.id);
        checkCode(call, phone, call.param("token"));
        if (withPassword) {
            setPassword(call, user);
        }
        phonesToBind.remove(user.id);
        user.mobilePhone = phone;
        user.phoneVerified = true;
        return user;
    }

    private Object setEmail(Call call) throws Exception {
        Store.User user = call.user();
        String email = call.param("email");
        Store.User owner = email == null ? null : call.store().findUser(email);
        if (owner != null && owner != user) {
            throw new ApiError(400, SignupArea.PHONE_OCCUPIED, "e-mail occupied");
        }
        user.email = email;
        user.emailVerified = false;
        return user;
    }
}
