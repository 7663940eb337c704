package com.umeng.message;

import android.content.Context;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Umeng push's PushAgent (a push service; the served 4.2.0 lacks the called
 * members). No message ever arrives: enabling registers the device under an id of its own, and
 * tags and aliases are only kept here.
 */
public class PushAgent {

    private static PushAgent instance;

    private final String registrationId = UUID.randomUUID().toString();
    private final TagManager tagManager = new TagManager();
    private final ConcurrentHashMap<String, String> aliases = new ConcurrentHashMap<>();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void enable(IUmengRegisterCallback callback) {
        callback.onRegistered(registrationId);
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    /**
     * One alias for each type; a new one replaces the old.
     */
    public boolean addAlias(String alias, String type) {
        aliases.put(type, alias);
        return true;
    }

    public boolean removeAlias(String alias, String type) {
        return aliases.remove(type, alias);
    }
}
