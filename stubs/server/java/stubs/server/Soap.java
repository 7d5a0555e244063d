// Stands in for the app's web services: the SOAP methods of the .asmx services, each answering the text
// (mostly JSON) that the app's caller parses, computed from the in-memory state.
package stubs.server;

import static stubs.server.Data.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.Iterator;
import java.util.Map;

final class Soap {
    private static final String DATE = "yyyy-MM-dd HH:mm:ss.SSS";
    private final StubServer server;
    private JsonObject st;

    Soap(StubServer server) {
        this.server = server;
    }

    /** The result text for a SOAP call, or null for an unknown method. Runs under the server's lock. */
    String call(String host, String path, String method, Map<String, String> p) {
        st = server.state();
        String town = p.get("TownCityId");
        JsonElement r = switch (method) {
            case "CheckUserLoginWithImeiNo" -> login(p.get("username"), p.get("password"), p.get("ImeiNo"));
            case "GetMemberDetail" -> memberDetail(p.get("UserId"));
            case "ChangeProfileImage" -> changeImage(p.get("UserId"), p.get("ProfileImage"));
            case "ChangeMemberPassword" -> changePassword(p.get("UserId"), p.get("OldPassword"), p.get("NewPassword"));
            case "MemberForgetPassword" -> forgotPassword(p.get("EmailId"));
            case "AddEnquiry" -> enquiry(p);
            case "GetTownCityContacts" -> obj("Result", "True", "Contacts", where(arr(st, "contacts"), "TownCityId", town));
            case "GetAllCollegeOfUniversity" -> colleges();
            case "GetAdevertisment" -> where(arr(st, "ads"), "TownCityId", town);
            case "GETHelpnumber" -> where(arr(st, "helpNumbers"), "TownCityId", town);
            case "InsertUpdateDevice" -> device(p);
            case "GetTownCityEvents" -> obj("Result", "True", "EventDetail", where(arr(st, "events"), "TownCityId", town));
            case "GetTownCityNews" -> obj("Result", "True", "NewsDetail", where(arr(st, "news"), "TownCityId", town));
            case "CheckGroupAvailableMultipleCloseGroup" -> myGroups(p.get("imeino"));
            case "InsertAdminMultipleCloseGroup" -> createGroup(p.get("imeino"), p.get("GroupName"));
            case "InsertMembersMultipleCloseGroup" -> joinGroup(p);
            case "DeleteGroupMultipleCloseGroup" -> deleteGroup(p.get("ImeiNo"), p.get("GroupName"));
            case "GetMultipleCloseGroupMembers" -> groupMembers(p.get("imeino"), p.get("GroupName"));
            case "RenameGroupNameMultipleCloseGroup" -> renameGroup(p.get("ImeiNo"), p.get("OldGroupName"), p.get("NewGroupName"));
            case "DeleteMemberMultipleCloseGroup" -> removeMember(p.get("AdminImeiNo"), p.get("MemberImeiNo"), p.get("GroupName"));
            case "UpdateOnOffSettingMultipleCloseGroup" -> onOff(p.get("ImeiNo"), p.get("OnOffSetting"));
            case "GetMemberConnectedWhichAdminMultipleCloseGroup" -> joinedGroups(p.get("imeino"));
            case "InsertLostTheftMobile_MultipleArticles" -> insertLostTheft(p);
            case "GetLostTheftMobileArticlesWithImei_CompNo" -> searchLostTheft(p.get("imeino"), p.get("complaintno"));
            case "GetComplaintStatusWithPushMessage" -> complaintStatus(p.get("complaintId"));
            default -> null;
        };
        return r == null ? null : r.isJsonPrimitive() ? r.getAsString() : r.toString();
    }

    // ---- accounts ----

    private JsonObject user(String userId) {
        return find(arr(st, "users"), "UserId", userId);
    }

    private JsonObject town(JsonObject user) {
        return find(arr(st, "towns"), "TownCityId", s(user.getAsJsonObject("Profile"), "TownCityId"));
    }

    private static boolean member(JsonObject u) {
        return "Member".equalsIgnoreCase(s(u, "RoleName"));
    }

    private JsonElement login(String name, String password, String device) {
        JsonObject u = find(arr(st, "users"), "UserName", name);
        if (u == null || password == null || !password.trim().equals(s(u, "Password")))
            return obj("Result", "False", "DeviceStatus", "true");
        String bound = s(u, "DeviceId");
        boolean hasDevice = device != null && !device.trim().isEmpty();
        if (!bound.isEmpty() && !(hasDevice && bound.equals(device.trim())))
            return obj("Result", "True", "DeviceStatus", "false");
        if (bound.isEmpty() && hasDevice) u.addProperty("DeviceId", device.trim());
        return obj("Result", "True", "DeviceStatus", "true",
                "Role", list(obj("RoleId", s(u, "RoleId"), "RoleName", s(u, "RoleName"))),
                member(u) ? "Member" : "Staff", list(u.get("Profile").deepCopy()),
                "TownCity", list(town(u).deepCopy()));
    }

    private JsonElement memberDetail(String userId) {
        JsonObject u = user(userId);
        if (u == null) return obj("Result", "False");
        return obj("Result", "True", "TownDetail", list(town(u).deepCopy()),
                member(u) ? "MemberDetail" : "StaffDetail", list(u.get("Profile").deepCopy()));
    }

    private JsonElement changeImage(String userId, String image) {
        JsonObject u = user(userId);
        if (u == null || image == null || image.trim().isEmpty()) return obj("Result", "False", "ChangeProfile", "NotSaved");
        JsonObject profile = u.getAsJsonObject("Profile");
        profile.addProperty("ProfileImage", image.trim());
        if (member(u)) profile.addProperty("UpdatedDate", now("yyyy-MM-dd HH:mm:ss"));
        return obj("Result", "True", "ChangeProfile", "Ok");
    }

    private JsonElement changePassword(String userId, String oldPassword, String newPassword) {
        JsonObject u = user(userId);
        if (u == null || newPassword == null || newPassword.trim().isEmpty()) return obj("Result", "False", "Password", "NotChanged");
        if (oldPassword == null || !oldPassword.trim().equals(s(u, "Password")))
            return obj("Result", "True", "Password", "Old Password Is Incorrect");
        u.addProperty("Password", newPassword.trim());
        return obj("Result", "True", "Password", "Ok");
    }

    private JsonElement forgotPassword(String email) {
        for (JsonElement e : arr(st, "users")) {
            JsonObject u = e.getAsJsonObject();
            String to = s(u.getAsJsonObject("Profile"), "Email");
            if (eq(to, email)) {
                arr(st, "sentMails").add(obj("To", to, "Subject", "Your login details", "UserName", s(u, "UserName"),
                        "Date", now("yyyy-MM-dd HH:mm:ss")));
                return obj("Result", "True", "SentOn", to);
            }
        }
        return obj("Result", "False", "SentOn", "EmailId Not Exist");
    }

    private JsonElement enquiry(Map<String, String> p) {
        JsonObject e = new JsonObject();
        p.forEach(e::addProperty);
        e.addProperty("EnquiryId", max(arr(st, "enquiries"), "EnquiryId") + 1);
        e.addProperty("EnquiryDate", now("yyyy-MM-dd HH:mm:ss"));
        arr(st, "enquiries").add(e);
        return obj("Result", "True", "Enquiry", "Ok");
    }

    private JsonElement colleges() {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(st, "towns"))
            out.add(obj("CollegeId", s(e.getAsJsonObject(), "TownCityId"), "CollegeName", s(e.getAsJsonObject(), "TownCityName")));
        return obj("Result", "True", "CollegeDetails", out);
    }

    private JsonElement device(Map<String, String> p) {
        JsonArray devices = arr(st, "devices");
        if (p.isEmpty()) {
            devices.add(obj("Action", "unregister", "Date", now("yyyy-MM-dd HH:mm:ss")));
            return new com.google.gson.JsonPrimitive("ok");
        }
        JsonObject d = find(devices, "imeiNo", p.get("imeiNo"));
        if (d == null || p.get("imeiNo") == null) devices.add(d = new JsonObject());
        p.forEach(d::addProperty);
        d.addProperty("Action", "register");
        d.addProperty("Date", now("yyyy-MM-dd HH:mm:ss"));
        return new com.google.gson.JsonPrimitive("ok");
    }

    // ---- close groups ----

    private JsonObject group(String adminImei, String name) {
        for (JsonElement e : arr(st, "groups")) {
            JsonObject g = e.getAsJsonObject();
            if (eq(s(g, "ImeiNo"), adminImei) && eq(s(g, "GroupName"), name)) return g;
        }
        return null;
    }

    private JsonElement myGroups(String imei) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(st, "groups")) {
            JsonObject g = e.getAsJsonObject();
            if (!eq(s(g, "ImeiNo"), imei)) continue;
            JsonArray members = g.getAsJsonArray("Members");
            int accepted = 0;
            for (JsonElement m : members) if (eq(s(m.getAsJsonObject(), "AcceptanceStatus"), "Yes")) accepted++;
            out.add(obj("RowId", g.get("RowId"), "GroupName", s(g, "GroupName"), "AcceptMember", String.valueOf(accepted),
                    "NoOfMembers", String.valueOf(members.size()), "GenerateKey", s(g, "GenerateKey"),
                    "CreatedDate", s(g, "CreatedDate"), "ImeiNo", s(g, "ImeiNo")));
        }
        return obj("Result", "True", "Admin", out);
    }

    private JsonElement createGroup(String imei, String name) {
        if (imei == null || imei.trim().isEmpty() || name == null || name.trim().isEmpty()) return obj("Result", "fail");
        JsonObject g = group(imei, name);
        if (g != null) return obj("Result", s(g, "GenerateKey"), "GroupName", s(g, "GroupName"), "Status", "Already Exists");
        JsonArray groups = arr(st, "groups");
        g = obj("RowId", max(groups, "RowId") + 1, "GroupName", name.trim(), "GenerateKey", next(groups, "GenerateKey", "GK", 1001),
                "ImeiNo", imei.trim(), "CreatedDate", now(DATE), "Members", new JsonArray());
        groups.add(g);
        return obj("Result", s(g, "GenerateKey"), "GroupName", s(g, "GroupName"), "Status", "Created");
    }

    private JsonElement joinGroup(Map<String, String> p) {
        JsonObject g = find(arr(st, "groups"), "GenerateKey", p.get("AdminGenerateKey"));
        String imei = p.get("ImeiNo");
        if (g == null || imei == null || imei.trim().isEmpty()) return obj("Result", "Fail: no group has this key");
        JsonArray members = g.getAsJsonArray("Members");
        if (eq(p.get("AcceptanceStatus"), "No")) { // the member leaves the group
            JsonObject m = find(members, "ImeiNo", imei);
            if (m == null) return obj("Result", "AllReady Left");
            members.remove(m);
            return obj("Result", "Successfully Removed", "GroupName", s(g, "GroupName"));
        }
        if (eq(s(g, "ImeiNo"), imei) || find(members, "ImeiNo", imei) != null) return obj("Result", "AllReady Exist");
        int id = 0;
        for (JsonElement e : arr(st, "groups")) id = Math.max(id, max(e.getAsJsonObject().getAsJsonArray("Members"), "MemberId"));
        members.add(obj("MemberId", id + 1, "ImeiNo", imei.trim(), "NickName", orElse(p.get("NickName"), "Member"),
                "Lat", orElse(p.get("Lat"), "0.0"), "Lng", orElse(p.get("Lng"), "0.0"), "GroupName", s(g, "GroupName"),
                "CreatedDate", now(DATE), "OnOffSetting", orElse(p.get("OnOffSetting"), "on"),
                "LocationType", orElse(p.get("LocationType"), "Network"),
                "AcceptanceStatus", orElse(p.get("AcceptanceStatus"), "Yes")));
        return obj("Result", "Successfully Save", "GroupName", s(g, "GroupName"));
    }

    private static String orElse(String v, String dflt) {
        return v == null || v.trim().isEmpty() ? dflt : v.trim();
    }

    private JsonElement deleteGroup(String imei, String name) {
        JsonObject g = group(imei, name);
        if (g == null) return obj("Result", "Not Found");
        arr(st, "groups").remove(g);
        return obj("Result", "ok");
    }

    private JsonElement groupMembers(String imei, String name) {
        JsonObject g = group(imei, name);
        return g == null ? obj("Result", "False", "Members", new JsonArray())
                : obj("Result", "True", "Members", g.getAsJsonArray("Members").deepCopy());
    }

    private JsonElement renameGroup(String imei, String oldName, String newName) {
        JsonObject g = group(imei, oldName);
        if (g == null || newName == null || newName.trim().isEmpty()) return obj("Result", "Not Found");
        if (!eq(oldName, newName) && group(imei, newName) != null) return obj("Result", "Already Exists");
        g.addProperty("GroupName", newName.trim());
        for (JsonElement m : g.getAsJsonArray("Members")) m.getAsJsonObject().addProperty("GroupName", newName.trim());
        return obj("Result", "ok");
    }

    private JsonElement removeMember(String adminImei, String memberImei, String name) {
        JsonObject g = group(adminImei, name);
        if (g == null) return obj("Result", "Not Found");
        boolean removed = false;
        for (Iterator<JsonElement> it = g.getAsJsonArray("Members").iterator(); it.hasNext(); )
            if (eq(s(it.next().getAsJsonObject(), "ImeiNo"), memberImei)) { it.remove(); removed = true; }
        return obj("Result", removed ? "ok" : "Not Found");
    }

    private JsonElement onOff(String imei, String setting) {
        if (!"on".equalsIgnoreCase(setting) && !"off".equalsIgnoreCase(setting)) return obj("Result", "Invalid Setting");
        int n = 0;
        for (JsonElement e : arr(st, "groups"))
            for (JsonElement m : e.getAsJsonObject().getAsJsonArray("Members"))
                if (eq(s(m.getAsJsonObject(), "ImeiNo"), imei)) { m.getAsJsonObject().addProperty("OnOffSetting", setting.toLowerCase()); n++; }
        return obj("Result", n == 0 ? "NA" : "Ok");
    }

    private JsonElement joinedGroups(String imei) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(st, "groups")) {
            JsonObject g = e.getAsJsonObject(), m = find(g.getAsJsonArray("Members"), "ImeiNo", imei);
            if (m != null) out.add(obj("ImeiNo", s(g, "ImeiNo"), "GroupName", s(g, "GroupName"), "CreatedDate", s(g, "CreatedDate"),
                    "GenerateKey", s(g, "GenerateKey"), "NickName", s(m, "NickName")));
        }
        return obj("Result", "True", "Admin", out);
    }

    // ---- lost/theft articles and complaints ----

    private JsonElement insertLostTheft(Map<String, String> p) {
        JsonArray articles = new JsonArray();
        try {
            for (JsonElement e : JsonParser.parseString(p.get("articlesjson")).getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                String typeId = s(a, "ArticleTypeId");
                String typeName = s(a, "articleTypeName").isEmpty()
                        ? s(find(arr(st, "articleTypes"), "LostTheftArticleTypeId", typeId), "ArticleName") : s(a, "articleTypeName");
                articles.add(obj("ArticleTypeId", Integer.parseInt(typeId.trim()), "ArticleName", typeName,
                        "ArticleNo", s(a, "ArticleNo"), "SimNo_Other", s(a, "SimNo_Other"), "ImageName", s(a, "ImageName")));
            }
        } catch (RuntimeException e) {
            return obj("Result", "fail");
        }
        if (articles.size() == 0 || p.get("name") == null || p.get("name").trim().isEmpty()) return obj("Result", "fail");
        JsonArray all = arr(st, "lostTheftComplaints");
        JsonObject c = obj("LostTheftId", max(all, "LostTheftId") + 1, "complaintno", next(all, "complaintno", "LT", 1001));
        for (String k : new String[] {"name", "fathername", "address", "phoneno", "complaintfrom", "losttheftlocation",
                "losttheftdatetime", "complainttype", "emailId", "senderimeino", "UserId", "TownCityId"})
            c.addProperty(k, p.get(k) == null ? "" : p.get(k).trim());
        c.add("Article", articles);
        c.addProperty("status", arr(st, "complaintStatuses").get(0).getAsString());
        c.addProperty("substatus", "");
        c.add("ComplaintPushArray", new JsonArray());
        all.add(c);
        return obj("Result", s(c, "complaintno"));
    }

    private JsonElement searchLostTheft(String articleNo, String complaintNo) {
        JsonObject hit = null;
        for (JsonElement e : arr(st, "lostTheftComplaints")) {
            JsonObject c = e.getAsJsonObject();
            boolean match = articleNo != null && !articleNo.trim().isEmpty()
                    ? find(c.getAsJsonArray("Article"), "ArticleNo", articleNo) != null
                            || find(c.getAsJsonArray("Article"), "SimNo_Other", articleNo) != null
                    : eq(s(c, "complaintno"), complaintNo);
            if (match) hit = c;
        }
        if (hit == null) return obj("General", new JsonArray(), "Article", new JsonArray());
        JsonObject general = hit.deepCopy();
        for (String k : new String[] {"Article", "status", "substatus", "ComplaintPushArray"}) general.remove(k);
        return obj("General", list(general), "Article", hit.getAsJsonArray("Article").deepCopy());
    }

    private JsonElement complaintStatus(String number) {
        JsonObject c = find(arr(st, "complaints"), "ComplaintNo", number);
        if (c == null) c = find(arr(st, "lostTheftComplaints"), "complaintno", number);
        if (c == null) return obj("Result", "False", "ComplaintStatus", new JsonArray());
        return obj("Result", "True", "ComplaintStatus", list(obj("status", s(c, "status"), "substatus", s(c, "substatus"),
                "ComplaintPushArray", c.has("ComplaintPushArray") ? c.get("ComplaintPushArray").deepCopy() : new JsonArray())));
    }
}
