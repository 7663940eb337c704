package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's backend (not the real server): the in-memory data every area shares,
 * i.e. users with their profiles, sign-in tokens, stored files and ids. An area keeps its own
 * records in its own class. Fields are sent as JSON in lower case with underscores.
 */
public class Store {

    public static class User {
        public final int id;
        public String email;
        public String mobilePhone;
        public String fullName;
        public String role;
        public boolean isActivated = true;
        public boolean phoneVerified;
        public boolean emailVerified;
        public boolean hasPassword = true;
        public String createdAt = now();
        public final List<OauthAccount> oauthAccounts = new ArrayList<>();
        transient String password;

        User(int id) {
            this.id = id;
        }
    }

    /** A QQ, WeChat or Weibo account bound to a user. */
    public static class OauthAccount {
        public String oauthType;
        public String openId;
        transient String unionId;
    }

    /** A user's profile in one role, as GET /profiles/me lists it. */
    public static class Profile {
        public final int id;
        public String role;
        public String fullName;
        public String firstName;
        public String lastName;
        public String gender;
        public String dateOfBirth;
        public String avatarUrlSmall;
        public String createdAt = now();
        public final User user;

        Profile(int id, User user) {
            this.id = id;
            this.user = user;
        }
    }

    /** A post of a class's feed; an area whose job makes posts (a sticker makes one) adds it. */
    public static class Post {
        public final int id;
        public final transient int classId;
        public final User author;
        public String type;
        public String text;
        public boolean isPublic = true;
        public String createdAt = now();
        public String updatedAt = createdAt;
        public final List<PostArea.Comment> comments = new ArrayList<>();
        public final List<PostArea.Like> likes = new ArrayList<>();
        /** Only the author sees it. */
        public transient boolean privateForAuthor;
        /** Withdrawn by its author: listed no more. */
        transient boolean unpublished;

        public Post(int id, int classId, User author) {
            this.id = id;
            this.classId = classId;
            this.author = author;
        }
    }

    public static class Session {
        final User user;
        final long expiresAt;

        Session(User user, long expiresAt) {
            this.user = user;
            this.expiresAt = expiresAt;
        }
    }

    /** How long a token is good for; after that a request is refused with 403. */
    public long tokenLifetimeMillis = 30L * 24 * 3600 * 1000;

    private final AtomicInteger ids = new AtomicInteger();
    final List<Profile> profiles = new ArrayList<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Random random = new Random();
    /** The server's areas, for an area that reads another's records. */
    List<Area> areas = new ArrayList<>();

    /** The running instance of an area. */
    public <T extends Area> T area(Class<T> type) {
        for (Area area : areas) {
            if (type.isInstance(area)) {
                return type.cast(area);
            }
        }
        throw new IllegalArgumentException(type.getName());
    }

    /** The posts of all class feeds, oldest first. */
    public final List<Post> posts = new ArrayList<>();

    public int nextId() {
        return ids.incrementAndGet();
    }

    /**
     * A teacher who signs in with the login (an email if it has an @, else a mobile phone) and
     * the password.
     */
    public synchronized Profile createTeacher(String login, String password, String fullName) {
        User user = new User(nextId());
        if (login.contains("@")) {
            user.email = login;
            user.emailVerified = true;
        } else {
            user.mobilePhone = login;
            user.phoneVerified = true;
        }
        user.password = password;
        user.fullName = fullName;
        user.role = "teacher";
        Profile profile = new Profile(nextId(), user);
        profile.role = "teacher";
        profile.fullName = fullName;
        profiles.add(profile);
        return profile;
    }

    /** A new user with a profile in the role; the phone and password may be null. */
    public synchronized Profile createUser(String mobilePhone, String password, String fullName, String role) {
        User user = new User(nextId());
        user.mobilePhone = mobilePhone;
        user.phoneVerified = mobilePhone != null;
        user.password = password;
        user.hasPassword = password != null;
        user.fullName = fullName;
        user.role = role;
        return addProfile(user, role);
    }

    /** The user's profile in the role, made if the user has none. */
    public synchronized Profile addProfile(User user, String role) {
        for (Profile profile : profilesOf(user)) {
            if (role.equals(profile.role)) {
                return profile;
            }
        }
        Profile profile = new Profile(nextId(), user);
        profile.role = role;
        profile.fullName = user.fullName;
        profiles.add(profile);
        return profile;
    }

    public synchronized User findUserByOauth(String oauthType, String openId) {
        for (Profile profile : profiles) {
            for (OauthAccount account : profile.user.oauthAccounts) {
                if (account.oauthType.equalsIgnoreCase(oauthType) && account.openId.equals(openId)) {
                    return profile.user;
                }
            }
        }
        return null;
    }

    /**
     * Makes the code that would go out to the phone by SMS or a call (how), and writes it to the
     * log, where the user reads it.
     */
    public String sendCode(String phone, String how) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("stand-in server: " + how + " code for " + phone + ": " + code);
        return code;
    }

    /** The last code sent to the phone, null if none. */
    public String codeFor(String phone) {
        return codes.get(phone);
    }

    /** The phone that the code was sent to, null if none. */
    String phoneOfCode(String code) {
        for (Map.Entry<String, String> entry : codes.entrySet()) {
            if (entry.getValue().equals(code)) {
                return entry.getKey();
            }
        }
        return null;
    }

    public synchronized User findUser(String login) {
        for (Profile profile : profiles) {
            if (login.equals(profile.user.email) || login.equals(profile.user.mobilePhone)) {
                return profile.user;
            }
        }
        return null;
    }

    public synchronized List<Profile> profilesOf(User user) {
        List<Profile> result = new ArrayList<>();
        for (Profile profile : profiles) {
            if (profile.user == user) {
                result.add(profile);
            }
        }
        return result;
    }

    public synchronized void addPost(Post post) {
        posts.add(post);
    }

    String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(user, System.currentTimeMillis() + tokenLifetimeMillis));
        return token;
    }

    Session session(String token) {
        return sessions.get(token);
    }

    void dropToken(String token) {
        sessions.remove(token);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).format(new Date());
    }
}
