package server;

/**
 * Stand-in for the app's backend (not the real server): the signed-in user's profiles, listed by
 * GET /profiles/me and changed by PUT /users/{id} (the profile of as_role: names, gender,
 * birthday, avatar_url; the name is the user's too).
 */
public class ProfileArea implements Area {

    @Override
    public void register(Routes routes) {
        routes.api("GET", "/profiles/me", call -> call.store().profilesOf(call.user()));
        routes.api("PUT", "/users/{userId}", this::update);
    }

    private Object update(Call call) throws Exception {
        Store.User user = call.user();
        if (user.id != call.pathInt("userId")) {
            throw new ApiError(403, 403, "not your account");
        }
        String role = call.param("as_role");
        Store.Profile profile = call.store().addProfile(user, role == null ? user.role : role);
        synchronized (profile) {
            if (call.param("full_name") != null) {
                profile.fullName = call.param("full_name");
                profile.firstName = call.param("first_name");
                profile.lastName = call.param("last_name");
                user.fullName = profile.fullName;
            }
            if (call.param("gender") != null) {
                profile.gender = call.param("gender");
            }
            if (call.param("date_of_birth") != null) {
                profile.dateOfBirth = call.param("date_of_birth");
            }
            if (call.param("avatar_url") != null) {
                profile.avatarUrlSmall = call.param("avatar_url");
            }
        }
        return profile;
    }
}
