/*
 * Replacement of the app's two API servers (deals site and jobs site), for tests and local runs.
 * One parsed request: the site's base URL, the authorization token, text fields and uploaded files.
 */
package stubserver;

import java.io.File;
import java.util.Map;

final class Request {
    /** An uploaded file part: NanoHTTPD's temporary copy and the file name the client sent. */
    static final class Upload {
        final File file;
        final String name;

        Upload(File file, String name) {
            this.file = file;
            this.name = name;
        }
    }

    /** Absolute URL of the site, e.g. http://localhost:8080/deals/, built from the Host header. */
    final String base;
    final String auth;
    final Map<String, String> params;
    final Map<String, Upload> files;

    Request(String base, String auth, Map<String, String> params, Map<String, Upload> files) {
        this.base = base;
        this.auth = auth;
        this.params = params;
        this.files = files;
    }

    boolean has(String key) {
        return params.containsKey(key);
    }

    /** The field's value, or "" when it was not sent. */
    String param(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }
}
