/*
 * Replacement of the app's two API servers (deals site and jobs site), for tests and local runs.
 * The deals site (FDSG users): social login, profile extras, deals computed from data/deals.json,
 * flyer locations and categories from data/flyer_categories.json, and the users' flyers.
 */
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class DealsSite extends Site {
    static final class Deal {
        int id;
        String title;
        String image;
        String color;
        String link;
        double price;
        double regular_price;
        boolean featured;
        int views;

        double discount() {
            return regular_price <= 0 ? 0 : (regular_price - price) / regular_price;
        }
    }

    static final class Place {
        String id;
        String name;
    }

    static final class Places {
        List<Place> locations;
        List<Place> categories;
    }

    static final class Flyer {
        int id;
        String userId;
        String status;
        String postDate;
        int views;
        final Map<String, String> fields = new LinkedHashMap<>();
        /** Content images (form parts "image" and "image1"): stored file names, slot order. */
        final List<String> content = new ArrayList<>();
        /** Gallery images (post_flyer_image): image id to stored file name. */
        final Map<String, String> gallery = new LinkedHashMap<>();

        String field(String key) {
            String value = fields.get(key);
            return value == null ? "" : value;
        }
    }

    /** Text fields of post_flyer / edit_post_flyer, kept as sent. */
    static final List<String> FLYER_FIELDS = Arrays.asList("post_title", "description", "embed_video", "category_id",
            "location_id", "address1", "address2", "zipcode", "phone", "email", "website", "price", "expiry_date");

    static final List<String> OWN = Arrays.asList("best_deals", "feature_deals", "popular_deals",
            "users/profile_description", "users/profile_photo", "users/profile_cover", "post_flyer_categories",
            "post_flyer", "edit_post_flyer", "manage_post_flyer", "get_post_flyer", "delete_post_flyer",
            "post_flyer_image", "remove_post_flyer_image");

    private final List<Deal> deals;
    private final Places places;
    private final List<Flyer> flyers = new ArrayList<>();
    private int nextPostId = 101;
    private int nextImageId = 501;

    DealsSite(File storage, File dataDir) throws IOException {
        super("deals", storage, dataDir, 101);
        deals = readData("deals.json", new TypeToken<List<Deal>>() { }.getType());
        places = readData("flyer_categories.json", Places.class);
        for (Deal deal : deals) {
            File image = new File(dir, deal.image);
            if (!image.exists()) {
                Files.write(image.toPath(), solidPng(320, 180, Integer.parseInt(deal.color.substring(1), 16)));
            }
        }
    }

    @Override
    List<String> ownEndpoints() {
        return OWN;
    }

    @Override
    Map<String, Object> open(String endpoint, Request r) throws IOException {
        return endpoint.equals("users/social-login") ? socialLogin(r) : super.open(endpoint, r);
    }

    private Map<String, Object> socialLogin(Request r) {
        String googleId = r.param("google_id").trim();
        String facebookId = r.param("facebook_id").trim();
        String email = r.param("email").trim();
        if (googleId.isEmpty() && facebookId.isEmpty()) {
            return fail("A Google or Facebook account id is required.");
        }
        User u = null;
        for (User each : users) {
            if ((!googleId.isEmpty() && googleId.equals(each.googleId))
                    || (!facebookId.isEmpty() && facebookId.equals(each.facebookId))) {
                u = each;
            }
        }
        if (u == null) {
            u = byEmail(email);
        }
        if (u == null) {
            String base = letters(r.param("firstname"));
            u = newUser(freeUsername(base.isEmpty() ? "user" : base), email);
            u.firstname = r.param("firstname").trim();
            u.lastname = r.param("lastname").trim();
        }
        if (!u.active) {
            return fail("This account has been deactivated.");
        }
        if (!googleId.isEmpty()) u.googleId = googleId;
        if (!facebookId.isEmpty()) u.facebookId = facebookId;
        u.deviceToken = r.param("device_token");
        return loginAnswer(u, "Login successful.");
    }

    @Override
    Map<String, Object> profile(User u, Request r) {
        return ok("Profile", "user", map("user_id", u.id, "username", u.username, "firstname", u.firstname,
                "lastname", u.lastname, "email", u.email, "dob", u.dob, "address", u.address, "gender", u.gender,
                "zip_code", u.zipCode, "mobile_number", u.mobileNumber, "description", u.description,
                "profile_image", url(r, u.profileImage), "profile_cover", map("large", url(r, u.profileCover))));
    }

    @Override
    void storeExtras(User u, Request r) throws IOException {
        Request.Upload image = r.files.get("profile_image");
        if (image != null) {
            u.profileImage = replace(u.profileImage, image, "profile");
        }
    }

    @Override
    Map<String, Object> own(String endpoint, Request r, User u) throws IOException {
        switch (endpoint) {
            case "best_deals": {
                List<Deal> best = new ArrayList<>();
                for (Deal deal : deals) {
                    if (deal.discount() > 0) best.add(deal);
                }
                best.sort(Comparator.comparingDouble(Deal::discount).reversed());
                List<Object> items = new ArrayList<>();
                for (Deal deal : best.subList(0, Math.min(5, best.size()))) {
                    items.add(map("id", deal.id, "title", deal.title, "image", url(r, deal.image), "link", deal.link));
                }
                return items.isEmpty() ? fail("No deals found.") : ok("Best deals", "best_deals", items);
            }
            case "feature_deals": {
                List<Deal> featured = new ArrayList<>();
                for (Deal deal : deals) {
                    if (deal.featured) featured.add(deal);
                }
                return featured.isEmpty() ? fail("No featured deals found.")
                        : ok("Featured deals", "featured_deals", dealItems(featured, r));
            }
            case "popular_deals": {
                List<Deal> popular = new ArrayList<>(deals);
                popular.sort(Comparator.comparingInt((Deal deal) -> deal.views).reversed());
                popular = popular.subList(0, Math.min(6, popular.size()));
                return popular.isEmpty() ? fail("No popular deals found.")
                        : ok("Popular deals", "popular_deals", dealItems(popular, r));
            }
            case "users/profile_description":
                u.description = r.param("description").trim();
                return ok("Your description has been updated.");
            case "users/profile_photo":
            case "users/profile_cover": {
                String part = endpoint.equals("users/profile_photo") ? "profile_image" : "profile_cover";
                Request.Upload image = r.files.get(part);
                if (image == null) {
                    return fail("Please choose an image.");
                }
                if (part.equals("profile_image")) {
                    u.profileImage = replace(u.profileImage, image, "profile");
                    return ok("Your profile photo has been updated.");
                }
                u.profileCover = replace(u.profileCover, image, "cover");
                return ok("Your cover photo has been updated.");
            }
            case "post_flyer_categories":
                return ok("Locations and categories", "locations", places(places.locations),
                        "categories", places(places.categories));
            case "post_flyer":
                return saveFlyer(r, u, null);
            case "edit_post_flyer": {
                Flyer flyer = ownFlyer(r, u);
                return flyer == null ? fail("Flyer not found.") : saveFlyer(r, u, flyer);
            }
            case "manage_post_flyer":
                return manageFlyers(r, u);
            default:
                return flyerCall(endpoint, r, u);
        }
    }

    /** Endpoints about one of the user's flyers, named by post_id. */
    private Map<String, Object> flyerCall(String endpoint, Request r, User u) throws IOException {
        Flyer f = ownFlyer(r, u);
        if (f == null) {
            return fail("Flyer not found.");
        }
        switch (endpoint) {
            case "get_post_flyer": {
                List<Object> images = new ArrayList<>();
                for (Map.Entry<String, String> image : f.gallery.entrySet()) {
                    images.add(map("id", image.getKey(), "url", url(r, image.getValue())));
                }
                return ok("Flyer", "data", map("post_id", String.valueOf(f.id), "flyer_status", f.status,
                        "location", f.field("location_id"), "category", f.field("category_id"),
                        "price", f.field("price"), "title", f.field("post_title"),
                        "description", f.field("description"), "video", f.field("embed_video"),
                        "content_image", urls(r, f.content), "images", images,
                        "address1", f.field("address1"), "address2", f.field("address2"), "email", f.field("email"),
                        "zipcode", f.field("zipcode"), "phone", f.field("phone"), "website", f.field("website"),
                        "expiry_date", f.field("expiry_date"), "post_url", postUrl(r, f)));
            }
            case "delete_post_flyer":
                flyers.remove(f);
                for (String name : f.content) new File(dir, name).delete();
                for (String name : f.gallery.values()) new File(dir, name).delete();
                return ok("Your flyer has been deleted.");
            case "post_flyer_image": {
                Request.Upload image = r.files.get("flyer_image");
                if (image != null) {
                    f.gallery.put(String.valueOf(nextImageId++), store(image, "flyer" + f.id));
                    return ok("Image uploaded (" + f.gallery.size() + " in the gallery).");
                }
                String name = f.gallery.remove(r.param("image_id"));
                if (name == null) {
                    return fail(r.has("image_id") ? "Image not found." : "Please choose an image.");
                }
                new File(dir, name).delete();
                return ok("Image removed.");
            }
            default: { // remove_post_flyer_image
                String url = r.param("img_url");
                String name = url.substring(url.lastIndexOf('/') + 1);
                if (name.isEmpty() || !f.content.remove(name)) {
                    return fail("Image not found.");
                }
                new File(dir, name).delete();
                return ok("Image removed.");
            }
        }
    }

    /** post_flyer (flyer == null) and edit_post_flyer. */
    private Map<String, Object> saveFlyer(Request r, User u, Flyer flyer) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        if (flyer != null) {
            fields.putAll(flyer.fields);
        }
        for (String key : FLYER_FIELDS) {
            if (r.has(key)) fields.put(key, r.param(key).trim());
        }
        String title = fields.get("post_title");
        if (title == null || title.isEmpty()) {
            return fail("Please enter a title.");
        }
        if (find(places.categories, fields.get("category_id")) == null) {
            return fail("Please choose a category.");
        }
        String location = fields.get("location_id");
        if (location != null && !location.isEmpty() && find(places.locations, location) == null) {
            return fail("Please choose a location.");
        }
        String expiry = fields.get("expiry_date");
        if (expiry != null && !expiry.isEmpty() && parseDate(expiry) == null) {
            return fail("Please enter the expiry date as MM/dd/yyyy.");
        }
        String status = r.param("status");
        if (!status.equals("draft") && !status.equals("pending")) {
            status = flyer == null ? "pending" : flyer.status;
        }
        Flyer f = flyer;
        if (f == null) {
            f = new Flyer();
            f.id = nextPostId++;
            f.userId = u.id;
            f.postDate = new SimpleDateFormat("MMMM d, yyyy", Locale.US).format(new Date());
            flyers.add(f);
        }
        f.fields.putAll(fields);
        f.status = status;
        putContentImage(f, 0, r.files.get("image"));
        putContentImage(f, 1, r.files.get("image1"));
        String message = status.equals("draft") ? "Your flyer has been saved as a draft."
                : flyer == null ? "Your flyer has been sent for review." : "Your flyer has been updated and sent for review.";
        return ok(message, "post_id", String.valueOf(f.id), "post_url", postUrl(r, f));
    }

    /** Part "image" fills content slot 0 and "image1" slot 1, replacing what is there. */
    private void putContentImage(Flyer f, int slot, Request.Upload image) throws IOException {
        if (image == null) {
            return;
        }
        String name = store(image, "flyer" + f.id);
        if (slot < f.content.size()) {
            new File(dir, f.content.get(slot)).delete();
            f.content.set(slot, name);
        } else {
            f.content.add(name);
        }
    }

    private Map<String, Object> manageFlyers(Request r, User u) {
        List<Object> data = new ArrayList<>();
        for (int i = flyers.size() - 1; i >= 0; i--) {
            Flyer f = flyers.get(i);
            if (!f.userId.equals(u.id)) continue;
            List<String> images = urls(r, f.content);
            images.addAll(urls(r, new ArrayList<>(f.gallery.values())));
            Date expiry = parseDate(f.field("expiry_date"));
            boolean expired = expiry != null && expiry.getTime() + 24L * 60 * 60 * 1000 <= System.currentTimeMillis();
            Place category = find(places.categories, f.field("category_id"));
            Place location = find(places.locations, f.field("location_id"));
            data.add(map("post_id", f.id, "post_status", f.status, "is_editable", expired ? 0 : 1, "images", images,
                    "post_title", f.field("post_title"), "post_date", f.postDate,
                    "category", category == null ? "" : category.name, "location", location == null ? "" : location.name,
                    "views", String.valueOf(f.views), "post_url", postUrl(r, f)));
        }
        if (data.isEmpty()) {
            return map("status", 0, "status_code", 111, "message", "No flyers found.", "data", data);
        }
        return ok("Your flyers", "data", data);
    }

    /** The flyer's public page ({@code <site>?p=<post_id>}); each visit counts as a view. */
    @Override
    String page(Request r) {
        Flyer f = null;
        for (Flyer each : flyers) {
            if (String.valueOf(each.id).equals(r.param("p"))) f = each;
        }
        if (f == null) {
            return null;
        }
        f.views++;
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(f.field("post_title"))).append("</title></head><body><h1>")
                .append(escape(f.field("post_title"))).append("</h1><p>").append(escape(f.field("description")))
                .append("</p><p>Price: ").append(escape(f.field("price"))).append("</p>");
        List<String> images = urls(r, f.content);
        images.addAll(urls(r, new ArrayList<>(f.gallery.values())));
        for (String image : images) {
            html.append("<img src=\"").append(escape(image)).append("\" width=\"240\">");
        }
        return html.append("</body></html>").toString();
    }

    private Flyer ownFlyer(Request r, User u) {
        for (Flyer f : flyers) {
            if (String.valueOf(f.id).equals(r.param("post_id").trim()) && f.userId.equals(u.id)) return f;
        }
        return null;
    }

    private static String postUrl(Request r, Flyer f) {
        return r.base + "?p=" + f.id;
    }

    private static List<String> urls(Request r, List<String> names) {
        List<String> urls = new ArrayList<>();
        for (String name : names) urls.add(url(r, name));
        return urls;
    }

    private static List<Object> dealItems(List<Deal> list, Request r) {
        List<Object> items = new ArrayList<>();
        for (Deal deal : list) {
            items.add(map("id", deal.id, "title", deal.title, "image", url(r, deal.image),
                    "price", String.format(Locale.US, "$%.2f", deal.price), "link", deal.link));
        }
        return items;
    }

    private static List<Object> places(List<Place> list) {
        List<Object> items = new ArrayList<>();
        for (Place place : list) items.add(map("id", place.id, "name", place.name));
        return items;
    }

    private static Place find(List<Place> list, String id) {
        for (Place place : list) {
            if (place.id.equals(id)) return place;
        }
        return null;
    }

    private static Date parseDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        format.setLenient(false);
        try {
            return text.matches("\\d{2}/\\d{2}/\\d{4}") ? format.parse(text) : null;
        } catch (ParseException e) {
            return null;
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A PNG image of one colour (8-bit RGB), used for the deals' pictures. */
    static byte[] solidPng(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                deflate.write(0); // filter type "none"
                for (int x = 0; x < width; x++) {
                    deflate.write(rgb >> 16);
                    deflate.write(rgb >> 8);
                    deflate.write(rgb);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[] {8, 2, 0, 0, 0}); // 8 bits, RGB, deflate, no filter set, no interlace
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
