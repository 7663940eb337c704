package server;

/**
 * Stand-in for the app's backend (not the real server): the signed-in user's profiles.
 */
public class ProfileArea implements Area {

    @Override
    public void register(Routes routes) {
        routes.api("GET", "/profiles/me", call -> call.store().profilesOf(call.user()));
    }
}
