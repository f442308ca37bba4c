/*
 * Replacement of the app's two API servers (deals site and jobs site), for tests and local runs.
 * What both sites share: accounts, tokens, uploaded files and the JSON answer helpers. DealsSite
 * and JobsSite add their own endpoints.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

abstract class Site {
    static final String EXPIRED = "Your session has expired. Please log in again.";
    /** Endpoints of both sites that need a token. */
    static final List<String> ACCOUNT = Arrays.asList(
            "users/profile", "users/profile_update", "users/logout", "users/deactivate_account");

    static final class User {
        String id;
        String username = "";
        String email = "";
        String password = "";
        String firstname = "";
        String lastname = "";
        String dob = "";
        String address = "";
        String zipCode = "";
        String gender = "";
        String mobileNumber = "";
        String deviceToken = "";
        boolean active = true;
        // deals site
        String description = "";
        String profileImage = "";
        String profileCover = "";
        String googleId = "";
        String facebookId = "";
        // jobs site
        String idCard1 = "";
        String idCard2 = "";
        String signature = "";
        String accountNo = "";
    }

    /** "deals" or "jobs": the first path segment of the site. */
    final String name;
    /** Where this site's uploaded files are kept; served at {@code <site>uploads/<name>}. */
    final File dir;
    final File dataDir;
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final List<User> users = new ArrayList<>();
    final Map<String, User> tokens = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId;
    private int nextFile = 1;

    Site(String name, File storage, File dataDir, int firstUserId) {
        this.name = name;
        this.dir = new File(storage, name);
        this.dataDir = dataDir;
        this.nextUserId = firstUserId;
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create " + dir);
        }
    }

    /** Endpoints of this site, besides ACCOUNT, that need a token. */
    abstract List<String> ownEndpoints();

    abstract Map<String, Object> own(String endpoint, Request r, User u) throws IOException;

    /** users/profile answer. */
    abstract Map<String, Object> profile(User u, Request r);

    /** Site-specific fields of users/registration and users/profile_update (files and text). */
    abstract void storeExtras(User u, Request r) throws IOException;

    /** An HTML page at the site's root (GET {@code <site>?...}); null when there is none. */
    String page(Request r) {
        return null;
    }

    /** Answers one API call; null when this site has no such endpoint. */
    synchronized Map<String, Object> call(String endpoint, Request r) throws IOException {
        Map<String, Object> open = open(endpoint, r);
        if (open != null) {
            return open;
        }
        if (!ACCOUNT.contains(endpoint) && !ownEndpoints().contains(endpoint)) {
            return null;
        }
        User u = r.auth == null ? null : tokens.get(r.auth);
        if (u == null) {
            return map("status", 0, "status_code", 420, "message", EXPIRED);
        }
        if (!r.param("user_id").isEmpty() && !r.param("user_id").equals(u.id)) {
            return fail("Invalid user.");
        }
        switch (endpoint) {
            case "users/profile":
                return profile(u, r);
            case "users/profile_update":
                return updateProfile(u, r);
            case "users/logout":
                tokens.remove(r.auth);
                return ok("You have been logged out.");
            case "users/deactivate_account":
                u.active = false;
                tokens.values().removeIf(owner -> owner == u);
                return ok("Your account has been deactivated.");
            default:
                return own(endpoint, r, u);
        }
    }

    /** Endpoints that need no token; null for any other endpoint. */
    Map<String, Object> open(String endpoint, Request r) throws IOException {
        switch (endpoint) {
            case "users/registration":
                return register(r);
            case "users/username":
                String base = letters(r.param("firstname"));
                if (base.isEmpty()) {
                    return fail("Please enter your first name.");
                }
                return ok("Username is available.", "username", freeUsername(base));
            case "users/login":
                return login(r);
            case "users/forgot-password":
                User u = byEmail(r.param("email").trim());
                if (u == null || !u.active) {
                    return fail("No account is registered with this e-mail address.");
                }
                return ok("A password reset link has been sent to " + u.email + ".");
            default:
                return null;
        }
    }

    private Map<String, Object> register(Request r) throws IOException {
        String username = r.param("username").trim();
        String email = r.param("email").trim();
        if (username.isEmpty() || email.isEmpty() || r.param("password").isEmpty()) {
            return fail("Username, e-mail and password are required.");
        }
        if (!email.contains("@")) {
            return fail("Please enter a valid e-mail address.");
        }
        if (byUsername(username) != null) {
            return fail("This username is already taken.");
        }
        if (byEmail(email) != null) {
            return fail("This e-mail address is already registered.");
        }
        User u = newUser(username, email);
        u.password = r.param("password");
        u.deviceToken = r.param("device_token");
        storeFields(u, r);
        storeExtras(u, r);
        return loginAnswer(u, "Registration successful.");
    }

    private Map<String, Object> login(Request r) {
        String login = r.param("username").trim();
        User u = byUsername(login) != null ? byUsername(login) : byEmail(login);
        if (u == null || u.password.isEmpty() || !u.password.equals(r.param("password"))) {
            return fail("Invalid username or password.");
        }
        if (!u.active) {
            return fail("This account has been deactivated.");
        }
        u.deviceToken = r.param("device_token");
        return loginAnswer(u, "Login successful.");
    }

    private Map<String, Object> updateProfile(User u, Request r) throws IOException {
        String username = r.param("username").trim();
        String email = r.param("email").trim();
        if (!username.isEmpty() && byUsername(username) != null && byUsername(username) != u) {
            return fail("This username is already taken.");
        }
        if (!email.isEmpty() && !email.contains("@")) {
            return fail("Please enter a valid e-mail address.");
        }
        if (!email.isEmpty() && byEmail(email) != null && byEmail(email) != u) {
            return fail("This e-mail address is already registered.");
        }
        if (!username.isEmpty()) {
            u.username = username;
        }
        if (!email.isEmpty()) {
            u.email = email;
        }
        if (!r.param("password").isEmpty()) {
            u.password = r.param("password");
        }
        storeFields(u, r);
        storeExtras(u, r);
        tokens.remove(r.auth);
        return loginAnswer(u, "Your profile has been updated.");
    }

    /** The profile fields both sites keep; a field that was not sent keeps its value. */
    private static void storeFields(User u, Request r) {
        if (r.has("firstname")) u.firstname = r.param("firstname").trim();
        if (r.has("lastname")) u.lastname = r.param("lastname").trim();
        if (r.has("dob")) u.dob = r.param("dob").trim();
        if (r.has("address")) u.address = r.param("address").trim();
        if (r.has("zip_code")) u.zipCode = r.param("zip_code").trim();
        if (r.has("gender")) u.gender = r.param("gender").trim();
        if (r.has("mobile_number")) u.mobileNumber = r.param("mobile_number").trim();
    }

    User newUser(String username, String email) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.username = username;
        u.email = email;
        users.add(u);
        return u;
    }

    /** A new token for the user, answered as LoginModel. */
    Map<String, Object> loginAnswer(User u, String message) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), u);
        return ok(message, "token", token.toString(),
                "user", map("user_id", u.id, "username", u.username, "email", u.email));
    }

    User byUsername(String username) {
        for (User u : users) {
            if (u.username.equalsIgnoreCase(username)) return u;
        }
        return null;
    }

    User byEmail(String email) {
        for (User u : users) {
            if (!email.isEmpty() && u.email.equalsIgnoreCase(email)) return u;
        }
        return null;
    }

    static String letters(String text) {
        return text.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "");
    }

    /** The base itself when free, else the base plus the lowest number that is free. */
    String freeUsername(String base) {
        if (byUsername(base) == null) {
            return base;
        }
        int n = 1;
        while (byUsername(base + n) != null) {
            n++;
        }
        return base + n;
    }

    /** Copies an uploaded file into the site's folder under a new name and returns that name. */
    String store(Request.Upload upload, String prefix) throws IOException {
        String original = upload.name == null ? "" : upload.name;
        String safe = original.replaceAll("[^A-Za-z0-9._-]", "_");
        String name = prefix + "-" + (nextFile++) + (safe.isEmpty() ? ".jpg" : "-" + safe);
        storeAs(upload, name);
        return name;
    }

    /** Like store(), and deletes the file the new one replaces. */
    String replace(String old, Request.Upload upload, String prefix) throws IOException {
        if (!old.isEmpty()) {
            new File(dir, old).delete();
        }
        return store(upload, prefix);
    }

    void storeAs(Request.Upload upload, String name) throws IOException {
        Files.copy(upload.file.toPath(), new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Absolute URL of a stored file, "" when there is none. */
    static String url(Request r, String name) {
        return name == null || name.isEmpty() ? "" : r.base + "uploads/" + name;
    }

    <T> T readData(String file, Type type) throws IOException {
        try (Reader in = new InputStreamReader(Files.newInputStream(new File(dataDir, file).toPath()), StandardCharsets.UTF_8)) {
            return gson.fromJson(in, type);
        }
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static Map<String, Object> ok(String message, Object... more) {
        Map<String, Object> map = map("status", 1, "status_code", 200, "message", message);
        map.putAll(map(more));
        return map;
    }

    static Map<String, Object> fail(String message) {
        return map("status", 0, "status_code", 400, "message", message);
    }
}
