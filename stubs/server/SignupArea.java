package server;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend (not the real server): sign-up by mobile phone. POST
 * /user_signup_tokens makes the code that would go out by SMS; a phone that a user already has
 * is refused with code 51.
 */
public class SignupArea implements Area {

    static final int PHONE_OCCUPIED = 51;

    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Random random = new Random();

    @Override
    public void register(Routes routes) {
        routes.api("POST", "/user_signup_tokens", this::createToken);
    }

    private Object createToken(Call call) throws ApiError {
        String phone = call.json().get("mobile_phone").getAsString();
        if (call.store().findUser(phone) != null) {
            throw new ApiError(400, PHONE_OCCUPIED, "mobile phone occupied");
        }
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return Reply.json(201, new Object());
    }
}
