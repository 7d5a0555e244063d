// Stands in for the app's web services: the .ashx form-post handlers, the file uploads, and the map
// look-ups (geocoding and nearby places) answered from the server's own places.
package stubs.server;

import static stubs.server.Data.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import stubs.server.StubServer.Reply;

final class Forms {
    private final StubServer server;
    private JsonObject st;

    Forms(StubServer server) {
        this.server = server;
    }

    /** Answers a form post, an upload or a map look-up. Runs under the server's lock. */
    Reply handle(String path, Map<String, String> p, Map<String, byte[]> uploads) {
        st = server.state();
        switch (path) {
            case "/CorporateUploadImage.ashx", "/CorporateVideo.ashx", "/CorporateProfileImage.ashx":
                return upload(path.equals("/CorporateProfileImage.ashx") ? "/ProfileImage/" : "/", uploads);
            case "/CorporateAudio.ashx":
                if (!uploads.isEmpty()) return upload("/", uploads);
                return portal(p.getOrDefault("key", p.get("Key")), p);
            case "/ESurvey.ashx":
                return survey(p.getOrDefault("key", p.get("Key")), p);
            case "/maps/api/geocode/json":
                return json(geocode(p.get("latlng")));
            case "/maps/api/place/nearbysearch/json":
                return json(nearby(p.get("location"), p.get("type")));
            default:
                return Reply.text(404, "text/plain", "Not found");
        }
    }

    private static Reply text(String s) {
        return Reply.text(200, "text/plain; charset=utf-8", s);
    }

    private static Reply json(JsonElement e) {
        return Reply.text(200, "application/json; charset=utf-8", e.toString());
    }

    private Reply upload(String dir, Map<String, byte[]> uploads) {
        if (uploads.isEmpty()) return Reply.text(400, "text/plain", "No uploaded_file part");
        uploads.forEach((name, bytes) -> server.store(dir + name, bytes));
        return text("ok");
    }

    // ---- All_URL (/CorporateAudio.ashx) form posts ----

    private Reply portal(String key, Map<String, String> p) {
        if (key == null) return Reply.text(400, "text/plain", "No key");
        switch (key) {
            case "getCategory": {
                JsonArray out = new JsonArray();
                for (JsonElement e : where(arr(st, "categories"), "TownCityId", p.get("TownCityId"))) {
                    JsonObject c = e.getAsJsonObject();
                    out.add(obj("CategoryId", c.get("CategoryId"), "CategoryName", s(c, "CategoryName"),
                            "CreatedDate", s(c, "CreatedDate"), "IsActive", s(c, "IsActive")));
                }
                return json(out);
            }
            case "getLostTheftArticle":
                return json(arr(st, "articleTypes"));
            case "InsertComplaint": {
                if (p.getOrDefault("Description", "").trim().isEmpty()) return text("fail: no description");
                JsonArray all = arr(st, "complaints");
                JsonObject c = obj("ComplaintNo", next(all, "ComplaintNo", "CMP", 1001));
                for (String k : new String[] {"Description", "categoryid", "contactinfo", "Latitude", "Longtitude", "SendDate",
                        "SendTime", "UserId", "TownCityId", "CitizenCopImage", "VideoPath", "audiopath"})
                    c.addProperty(k, p.getOrDefault(k, ""));
                c.addProperty("status", arr(st, "complaintStatuses").get(0).getAsString());
                c.addProperty("substatus", "");
                c.add("ComplaintPushArray", new JsonArray());
                all.add(c);
                return text(s(c, "ComplaintNo"));
            }
            case "updatelosttheftmobile": {
                JsonObject c = find(arr(st, "lostTheftComplaints"), "complaintno", p.get("complaintno"));
                String to = p.getOrDefault("emailid", "").trim();
                if (c == null || !to.contains("@")) return text("fail");
                c.addProperty("emailId", to);
                arr(st, "sentMails").add(obj("To", to, "Subject", "Complaint " + s(c, "complaintno"),
                        "Date", now("yyyy-MM-dd HH:mm:ss")));
                return text("Mail Sent");
            }
            default:
                return Reply.text(400, "text/plain", "Unknown key " + key);
        }
    }

    // ---- survey (ESurvey.ashx) ----

    private Reply survey(String key, Map<String, String> p) {
        if ("questionList".equals(key)) {
            JsonObject s = find(arr(st, "surveys"), "AuditId", p.get("aid"));
            if (s == null) s = obj("type", "", "qList", new JsonArray());
            return json(obj("status", "New", "type", s(s, "type"), "qList", s.get("qList").deepCopy()));
        }
        if ("insertAuditNew".equals(key)) {
            if (find(arr(st, "surveys"), "AuditId", p.get("Aid")) == null) return json(list(obj("result", "fail")));
            JsonArray answers;
            try {
                answers = JsonParser.parseString(p.getOrDefault("audit", "")).getAsJsonArray();
            } catch (RuntimeException e) {
                return json(list(obj("result", "fail")));
            }
            double score = 0;
            for (JsonElement e : answers) {
                JsonObject a = e.getAsJsonObject();
                try {
                    score += Double.parseDouble(s(a, "w")) * Double.parseDouble(s(a, "r"));
                } catch (NumberFormatException ignored) {
                    // an answer without a rating adds nothing
                }
            }
            arr(st, "surveyAnswers").add(obj("Aid", p.getOrDefault("Aid", ""), "status", p.getOrDefault("status", ""),
                    "audit", answers, "findings", p.getOrDefault("findings", ""), "Date", now("yyyy-MM-dd HH:mm:ss")));
            return json(list(obj("result", String.valueOf(score))));
        }
        return Reply.text(400, "text/plain", "Unknown key " + key);
    }

    // ---- maps: geocoding and nearby places over the state's places ----

    private List<JsonObject> byDistance(String latLng, String type) {
        List<JsonObject> out = new ArrayList<>();
        double lat, lng;
        try {
            String[] ll = latLng.split(",");
            lat = Double.parseDouble(ll[0].trim());
            lng = Double.parseDouble(ll[1].trim());
        } catch (RuntimeException e) {
            return out;
        }
        for (JsonElement e : arr(st, "places")) {
            JsonObject pl = e.getAsJsonObject();
            if (type != null && !eq(s(pl, "type"), type)) continue;
            out.add(obj("d", distanceKm(lat, lng, pl.get("lat").getAsDouble(), pl.get("lng").getAsDouble()), "place", pl));
        }
        out.sort(Comparator.comparingDouble(o -> o.get("d").getAsDouble()));
        return out;
    }

    private JsonElement geocode(String latLng) {
        List<JsonObject> near = byDistance(latLng, null);
        if (near.isEmpty()) return obj("status", "ZERO_RESULTS", "results", new JsonArray());
        return obj("status", "OK", "results", list(obj("formatted_address", s(near.get(0).getAsJsonObject("place"), "vicinity"))));
    }

    private JsonElement nearby(String location, String type) {
        JsonArray results = new JsonArray();
        for (JsonObject o : byDistance(location, type == null ? "" : type)) {
            JsonObject pl = o.getAsJsonObject("place");
            results.add(obj("name", s(pl, "name"), "vicinity", s(pl, "vicinity"), "types", list(s(pl, "type")),
                    "geometry", obj("location", obj("lat", pl.get("lat"), "lng", pl.get("lng")))));
        }
        return obj("status", results.size() == 0 ? "ZERO_RESULTS" : "OK", "results", results);
    }
}
