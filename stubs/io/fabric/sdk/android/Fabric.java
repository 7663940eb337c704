package io.fabric.sdk.android;

/**
 * Stand-in for Fabric (io.fabric.sdk.android, not served by any registry; a crash-reporting
 * service). Its logger writes to the device log.
 */
public class Fabric {

    private static final Logger LOGGER = new Logger();

    public static Logger getLogger() {
        return LOGGER;
    }
}
