/*
 * Replacement of the app's two API servers (deals site and jobs site), for tests and local runs.
 * The jobs site (distributors): ID cards and signature on the account, the job list from
 * data/jobs.json (each job names the usernames it is assigned to) and the job photos.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class JobsSite extends Site {
    static final class Job {
        String job_id;
        List<String> assigned_to;
        String campaign_id;
        String campaign_name;
        String date;
        String job_type;
        String road_name;
        String status;
        JsonObject job_detail;

        boolean isFor(User u) {
            for (String username : assigned_to) {
                if (username.equalsIgnoreCase(u.username)) return true;
            }
            return false;
        }
    }

    static final List<String> OWN = Arrays.asList("get_job_list", "job_photos");

    private final List<Job> jobs;
    /** Job id to the names of the photos kept for that job. */
    private final Map<String, Set<String>> photos = new HashMap<>();

    JobsSite(File storage, File dataDir) throws IOException {
        super("jobs", storage, dataDir, 501);
        jobs = readData("jobs.json", new TypeToken<List<Job>>() { }.getType());
    }

    @Override
    List<String> ownEndpoints() {
        return OWN;
    }

    @Override
    Map<String, Object> profile(User u, Request r) {
        return ok("Profile", "user", map("user_id", u.id, "firstname", u.firstname, "lastname", u.lastname,
                "username", u.username, "email", u.email, "dob", u.dob, "address", u.address, "zip_code", u.zipCode,
                "banckaccountnumber", u.accountNo, "gender", u.gender, "mobile_number", u.mobileNumber,
                "signature", u.signature, "id_card1", url(r, u.idCard1), "id_card2", url(r, u.idCard2)));
    }

    @Override
    void storeExtras(User u, Request r) throws IOException {
        if (r.files.get("id_card1") != null) u.idCard1 = replace(u.idCard1, r.files.get("id_card1"), "idcard" + u.id);
        if (r.files.get("id_card2") != null) u.idCard2 = replace(u.idCard2, r.files.get("id_card2"), "idcard" + u.id);
        if (r.has("signature")) u.signature = r.param("signature").trim();
        if (r.has("account_no")) u.accountNo = r.param("account_no").trim();
    }

    @Override
    Map<String, Object> own(String endpoint, Request r, User u) throws IOException {
        if (endpoint.equals("get_job_list")) {
            List<Object> list = new ArrayList<>();
            for (Job job : jobs) {
                if (!job.isFor(u)) continue;
                list.add(map("campaign_id", job.campaign_id, "campaign_name", job.campaign_name, "date", job.date,
                        "job_id", job.job_id, "job_type", job.job_type, "road_name", job.road_name,
                        "status", job.status, "job_detail", job.job_detail));
            }
            if (list.isEmpty()) {
                return map("status", 0, "status_code", 400, "message", "No jobs have been assigned to you yet.",
                        "campaign_detail", list);
            }
            return ok(list.size() + (list.size() == 1 ? " job" : " jobs"), "campaign_detail", list);
        }
        // job_photos
        Job job = null;
        for (Job each : jobs) {
            if (each.job_id.equals(r.param("job_id").trim()) && each.isFor(u)) job = each;
        }
        if (job == null) {
            return fail("Job not found.");
        }
        Request.Upload photo = r.files.get("job_images");
        if (photo == null) {
            return fail("Please attach a photo.");
        }
        // One name per user and date_time, so sending the same photo again replaces it.
        String stamp = r.param("date_time").replaceAll("[^A-Za-z0-9_-]", "_");
        String name = stamp.isEmpty() ? store(photo, "job" + job.job_id + "-" + u.username)
                : "job" + job.job_id + "-" + u.username + "-" + stamp + ".jpg";
        if (!stamp.isEmpty()) {
            storeAs(photo, name);
        }
        Set<String> kept = photos.computeIfAbsent(job.job_id, id -> new LinkedHashSet<>());
        kept.add(name);
        return ok("Photo received. " + kept.size() + (kept.size() == 1 ? " photo is" : " photos are")
                + " kept for job " + job.job_id + ".");
    }
}
