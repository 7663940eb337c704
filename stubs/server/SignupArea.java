package server;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend (not the real server): sign-up. POST /user_signup_tokens (or
 * /voice) makes the code that would go out by SMS (or a call) and writes it to the log; a phone
 * that a user already has is refused with code 51. /user_signup_tokens/validate trades a right
 * code for a security code (code 38 for a wrong one), with which POST /teachers or /parents
 * signs up by phone and password; these take a QQ, WeChat or Weibo account instead too
 * (oauth_account[...], code 51 if it is bound already). A teacher's fields are teacher[...].
 */
public class SignupArea implements Area {

    static final int PHONE_OCCUPIED = 51;
    static final int TOKEN_INCORRECT = 38;

    /** security code -> the phone it was given for */
    private final Map<String, String> securityCodes = new ConcurrentHashMap<>();

    @Override
    public void register(Routes routes) {
        routes.api("POST", "/user_signup_tokens", call -> sendCode(call, call.json().get("mobile_phone").getAsString(), "SMS"));
        routes.api("POST", "/user_signup_tokens/voice", call -> sendCode(call, call.param("mobile_phone"), "voice"));
        routes.api("POST", "/user_signup_tokens/validate", this::validate);
        routes.api("POST", "/teachers", call -> signup(call, "teacher"));
        routes.api("POST", "/parents", call -> signup(call, "parent"));
    }

    private Object sendCode(Call call, String phone, String how) throws ApiError {
        if (call.store().findUser(phone) != null) {
            throw new ApiError(400, PHONE_OCCUPIED, "mobile phone occupied");
        }
        call.store().sendCode(phone, how);
        return Reply.json(how.equals("SMS") ? 201 : 200, new Object());
    }

    private Object validate(Call call) throws Exception {
        String phone = call.param("mobile_phone");
        String code = call.param("token");
        if (code == null || !code.equals(call.store().codeFor(phone))) {
            throw new ApiError(400, TOKEN_INCORRECT, "wrong code");
        }
        String securityCode = UUID.randomUUID().toString();
        securityCodes.put(securityCode, phone);
        return Collections.singletonMap("security_code", securityCode);
    }

    private Object signup(Call call, String role) throws Exception {
        Multipart form = call.multipart();
        String prefix = role.equals("teacher") ? "teacher[" : "";
        Store store = call.store();
        String oauthType = form.field("oauth_account[oauth_type]");
        Store.Profile profile;
        if (oauthType != null) {
            String openId = form.field("oauth_account[open_id]");
            if (store.findUserByOauth(oauthType, openId) != null) {
                throw new ApiError(400, PHONE_OCCUPIED, "account bound already");
            }
            profile = store.createUser(null, null, field(form, prefix, "full_name"), role);
            Store.OauthAccount account = new Store.OauthAccount();
            account.oauthType = oauthType.toLowerCase();
            account.openId = openId;
            account.unionId = form.field("oauth_account[union_id]");
            profile.user.oauthAccounts.add(account);
        } else {
            String phone = field(form, prefix, "mobile_phone");
            if (phone == null || !phone.equals(securityCodes.remove(String.valueOf(form.field("security_code"))))) {
                throw new ApiError(400, TOKEN_INCORRECT, "wrong security code");
            }
            if (store.findUser(phone) != null) {
                throw new ApiError(400, PHONE_OCCUPIED, "mobile phone occupied");
            }
            profile = store.createUser(phone, field(form, prefix, "password"), field(form, prefix, "full_name"), role);
        }
        byte[] avatar = form.file(prefix.isEmpty() ? "avatar" : prefix + "avatar]");
        if (avatar != null) {
            String key = "upload/users/" + profile.user.id + "/avatar.jpg";
            store.files.put(key, avatar);
            profile.avatarUrlSmall = "/" + key;
        }
        return Reply.json(201, profile);
    }

    private static String field(Multipart form, String prefix, String name) {
        return form.field(prefix.isEmpty() ? name : prefix + name + "]");
    }
}
