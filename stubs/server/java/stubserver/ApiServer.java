/*
 * Replacement of the app's two API servers (deals site and jobs site), for tests and local runs.
 * The HTTP front: one port, /deals/ is the deals site (FDSG users) and /jobs/ the jobs site
 * (distributors). API calls are <site>wp-json/myapi/v1/<endpoint>; uploaded files are served at
 * <site>uploads/<name>. The contract is described in the project's API notes.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class ApiServer extends NanoHTTPD {
    private static final String API = "wp-json/myapi/v1/";
    private static final String JSON = "application/json; charset=utf-8";

    /** Names of the temporary files NanoHTTPD made for the current request, in creation order. */
    private static final ThreadLocal<List<String>> TEMP_FILES = new ThreadLocal<>();

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Site> sites = new LinkedHashMap<>();

    /** Data files are looked up in stubs/server/data (see {@link #findDataDir()}). */
    public ApiServer(int port, File storageDir) throws IOException {
        this(port, storageDir, findDataDir());
    }

    public ApiServer(int port, File storageDir, File dataDir) throws IOException {
        super(port);
        // A temporary file manager lives on its connection's thread, which also runs serve().
        setTempFileManagerFactory(() -> new DefaultTempFileManager() {
            private final List<String> created = new ArrayList<>();

            {
                TEMP_FILES.set(created);
            }

            @Override
            public TempFile createTempFile(String hint) throws Exception {
                TempFile file = super.createTempFile(hint);
                created.add(file.getName());
                return file;
            }

            @Override
            public void clear() {
                super.clear();
                created.clear();
            }
        });
        sites.put("deals", new DealsSite(storageDir, dataDir));
        sites.put("jobs", new JobsSite(storageDir, dataDir));
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        Site site = null;
        String rest = "";
        for (Site each : sites.values()) {
            if (uri.startsWith("/" + each.name + "/")) {
                site = each;
                rest = uri.substring(each.name.length() + 2);
            }
        }
        try {
            if (site != null && rest.startsWith("uploads/")) {
                return file(site.dir, rest.substring("uploads/".length()));
            }
            if (site != null && rest.startsWith(API)) {
                Map<String, Object> answer = site.call(rest.substring(API.length()), request(session, site));
                if (answer != null) {
                    return newFixedLengthResponse(Response.Status.OK, JSON, gson.toJson(answer));
                }
            }
            if (site != null && rest.isEmpty()) {
                String page = site.page(request(session, site));
                if (page != null) {
                    return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", page);
                }
            }
            return newFixedLengthResponse(Response.Status.NOT_FOUND, JSON, gson.toJson(Site.map(
                    "code", "rest_no_route", "message", "No route was found matching the URL and request method.",
                    "data", Site.map("status", 404))));
        } catch (Exception e) {
            e.printStackTrace();
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, JSON,
                    gson.toJson(Site.map("status", 0, "status_code", 500, "message", String.valueOf(e))));
        }
    }

    /**
     * Reads the form or multipart body. NanoHTTPD keeps every multipart part that carries a
     * Content-Type (OkHttp gives text parts "text/plain; charset=utf-8") as a temporary file with
     * a null file name; such parts are text fields, the others are uploaded files. It also renames
     * the second and later file parts by appending their position (part "image1" sent after
     * "image" arrives as "image11"); the order of the temporary files undoes that.
     */
    private Request request(IHTTPSession session, Site site) throws IOException, ResponseException {
        Map<String, String> temp = new HashMap<>();
        session.parseBody(temp);
        Map<String, String> params = new HashMap<>();
        Map<String, Request.Upload> files = new HashMap<>();
        for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
            if (!e.getValue().isEmpty() && e.getValue().get(0) != null) params.put(e.getKey(), e.getValue().get(0));
        }
        List<Map.Entry<String, String>> parts = new ArrayList<>(temp.entrySet());
        List<String> order = TEMP_FILES.get() == null ? new ArrayList<String>() : TEMP_FILES.get();
        parts.sort(Comparator.comparingInt(e -> order.indexOf(e.getValue())));
        int fileIndex = 0;
        for (Map.Entry<String, String> e : parts) {
            String key = e.getKey();
            if (key.equals("postData")) {
                continue;
            }
            List<String> names = session.getParameters().get(key);
            if (names != null && !names.isEmpty() && names.get(0) == null) {
                params.put(key, e.getValue().isEmpty() ? "" // an empty part has no temporary file
                        : new String(Files.readAllBytes(new File(e.getValue()).toPath()), StandardCharsets.UTF_8));
            } else if (!e.getValue().isEmpty()) {
                params.remove(key);
                String position = String.valueOf(fileIndex++);
                String name = position.equals("0") || !key.endsWith(position) ? key
                        : key.substring(0, key.length() - position.length());
                files.put(name, new Request.Upload(new File(e.getValue()), names == null || names.isEmpty() ? null : names.get(0)));
            }
        }
        String host = session.getHeaders().get("host");
        String base = "http://" + (host == null ? "localhost:" + getListeningPort() : host) + "/" + site.name + "/";
        return new Request(base, session.getHeaders().get("authorization"), params, files);
    }

    private static Response file(File dir, String name) throws IOException {
        File file = new File(dir, name);
        if (name.contains("/") || name.startsWith(".") || !file.isFile()) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
        }
        String mime = getMimeTypeForFile(file.getName());
        return newFixedLengthResponse(Response.Status.OK, mime, new FileInputStream(file), file.length());
    }

    /** System property stubserver.data, else stubs/server/data above the working or class folder. */
    static File findDataDir() {
        String property = System.getProperty("stubserver.data");
        if (property != null) {
            return new File(property);
        }
        File classes = null;
        try {
            classes = new File(ApiServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (URISyntaxException | RuntimeException ignored) {
            // only the working folder is searched
        }
        for (File start : new File[] {new File(System.getProperty("user.dir")), classes}) {
            for (File d = start == null ? null : start.getAbsoluteFile(); d != null; d = d.getParentFile()) {
                File data = new File(d, "stubs/server/data");
                if (new File(data, "deals.json").isFile()) return data;
            }
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dstubserver.data=<folder>");
    }

    /** Arguments: port (default 8080), storage folder (default a new temp folder), data folder. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File storage = args.length > 1 ? new File(args[1]) : Files.createTempDirectory("stubserver").toFile();
        File data = args.length > 2 ? new File(args[2]) : findDataDir();
        final ApiServer server = new ApiServer(port, storage, data);
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        System.out.println("Deals site: http://localhost:" + server.getListeningPort() + "/deals/");
        System.out.println("Jobs site:  http://localhost:" + server.getListeningPort() + "/jobs/");
        System.out.println("Uploads in " + storage.getAbsolutePath() + ", data from " + data.getAbsolutePath());
        final CountDownLatch stopped = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            server.stop();
            stopped.countDown();
        }));
        stopped.await();
    }
}
