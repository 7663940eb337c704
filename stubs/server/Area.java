package server;

/**
 * Stand-in for the app's backend (not the real server): one area of endpoints. Each area adds
 * its routes; Server.AREAS lists the areas.
 */
public interface Area {
    void register(Routes routes);
}
