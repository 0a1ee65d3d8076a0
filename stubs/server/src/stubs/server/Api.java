// Stands in for the app's backend logic: routes of catalog/api.md over in-memory state built from requests (seed: the main app's configuration, prompts, categories, themes and theme colours).
// JSON keys are the field names of the app's dto classes (plain Gson, no naming policy); dates are DateTime.format2's yyyy-MM-dd'T'HH:mm:ss.SSS in UTC.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubs.server.Server.HttpError;
import stubs.server.Server.Part;
import stubs.server.Server.Req;
import stubs.server.Server.Res;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class Api {
    static final int PAGE = 20;
    // ShoutPermission ordinals as ConfigurationList.ShoutOption holds them; ConfigCode values the server acts on
    static final int NO_ONE = 0, ANYONE = 2, POST_CREATE = 5, REQUIRES_PIN = 28, POST = 76, APPLETS = 131, GUEST_SIGN_IN = 201;
    // AppletInfo fields an app create/edit request may set
    static final List<String> PROFILE = List.of("name", "description", "address", "city", "state", "postalCode", "phone", "email", "aboutUrl", "rssUrl", "mapLocation");

    static class User {
        int id, identityAppId;
        String email, password;
        boolean active = true, guest;
        JsonObject info = new JsonObject();                 // the UserInfo the user sent
        Map<String, String> settings = new LinkedHashMap<>();
        JsonObject notify = new JsonObject();
        List<JsonObject> contacts = new ArrayList<>();      // InviteContactItem: name, phoneNumbers, emails
        Set<String> invited = new HashSet<>();              // phone numbers and e-mails invited
        Set<Integer> dismissed = new HashSet<>();
    }

    static class App {
        int id, ownerId, identityOf;
        boolean personal;
        String privacy = "PUBLIC";                          // AppPrivacy constant name
        JsonObject data = new JsonObject();                 // the AppletInfo: profile, mapLocation, pin, config

        JsonObject config() {
            return data.getAsJsonObject("config");
        }
    }

    static class Shout {
        int id, userId, appId, parentId, views, shares;
        String title, message, visibility, keywords, start, end;
        Double lat, lng;
        boolean featured, hotdeal;
        List<Integer> users = new ArrayList<>(), groups = new ArrayList<>();
        List<Map<String, Object>> media = new ArrayList<>(); // MediaContent: url, thumbnailUrl, type
        Set<Integer> likes = new LinkedHashSet<>();
        List<Integer> reports = new ArrayList<>();
        long created = System.currentTimeMillis();
    }

    static class Group {
        int id, ownerId;
        String name;
        List<Integer> members = new ArrayList<>();
    }

    static class Note {
        int id, userId, type, appId, allowAppId, actorId, shoutId;
        boolean read;
        String preview;
        long created = System.currentTimeMillis();
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, App> apps = new LinkedHashMap<>();
    final Map<Integer, Shout> shouts = new LinkedHashMap<>();
    final Map<Integer, Group> groups = new LinkedHashMap<>();
    final Map<Integer, Note> notes = new LinkedHashMap<>();
    final Map<String, String> conns = new LinkedHashMap<>(); // "fromApp>toApp" -> pending|connected|blocked
    final Map<String, int[]> tokens = new HashMap<>();       // token -> {userId, actingAppId}
    final Map<String, String> recovery = new HashMap<>();    // email -> code
    final Map<String, JsonObject> push = new LinkedHashMap<>(); // DeviceId -> registration as sent
    final Map<String, Integer> pushUser = new HashMap<>();   // DeviceId -> user id
    final Map<String, Object[]> media = new HashMap<>();     // id -> {contentType, bytes}
    final Map<Integer, Map<Integer, Integer>> executed = new HashMap<>();
    final List<JsonElement> feedback = new ArrayList<>();
    final List<JsonObject> vendorLocations = new ArrayList<>();
    final JsonObject seed;
    final int mainId;
    int nextId = 1, nextAppId = 100;
    final Random random = new Random();
    final List<Route> routes = new ArrayList<>();

    interface H {
        Object run(Req r, Matcher m) throws Exception;
    }

    record Route(String method, Pattern path, H h) {
    }

    static void log(String s) {
        System.out.println("[server] " + s);
    }

    Api(String seedText) {
        seed = JsonParser.parseString(seedText).getAsJsonObject();
        App main = new App();
        main.data = seed.getAsJsonObject("MainApp").deepCopy();
        // without an ApplicationId of its own the main app is 1, which the app takes for a hub that enters other apps (AppConfigurations.hasNoMainApp)
        main.id = mainId = main.config().has("ApplicationId") ? main.config().get("ApplicationId").getAsInt() : 1;
        main.data.addProperty("id", main.id);
        main.config().addProperty("ApplicationId", main.id);
        apps.put(main.id, main);
        routes();
    }

    Res handle(Req r) throws Exception {
        for (Route rt : routes) {
            Matcher m = rt.path.matcher(r.path);
            if (rt.method.equals(r.method) && m.matches()) {
                Object out = rt.h.run(r, m);
                return out instanceof Res ? (Res) out : new Res(200, out, null);
            }
        }
        return new Res(404, Map.of("message", "no route " + r.method + " " + r.path), null);
    }

    void on(String method, String regex, H h) {
        routes.add(new Route(method, Pattern.compile(regex, Pattern.CASE_INSENSITIVE), h));
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static final Res OK = new Res(200, null, null);

    static HttpError err(int status, String message) {
        return new HttpError(status, obj("message", message));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    static int num(String s, int def) {
        try {
            return s == null ? def : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static Double dbl(String s) {
        try {
            return s == null ? null : Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The app's wire format (DateTime.format2): UTC, no zone suffix. */
    static String date(long t) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(t));
    }

    static long parseDate(String s) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.parse(s).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static boolean has(String text, String search) {
        return search == null || (text != null && text.toLowerCase().contains(search.toLowerCase()));
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static List<Integer> ids(String csv) {
        List<Integer> out = new ArrayList<>();
        if (csv != null) for (String s : csv.split(",")) if (!s.isBlank()) out.add(num(s.trim(), 0));
        return out;
    }

    static <T> List<T> page(List<T> all, int offset, int count) {
        return all.subList(Math.min(offset, all.size()), Math.min(all.size(), offset + count));
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    User opt(Req r) {
        String t = r.header("X-TOKEN");
        int[] s = t == null ? null : tokens.get(t);
        User u = s == null ? null : users.get(s[0]);
        return u != null && u.active ? u : null;
    }

    User me(Req r) {
        User u = opt(r);
        if (u == null) throw err(401, "session expired");
        return u;
    }

    int actingApp(Req r) {
        int[] s = r.header("X-TOKEN") == null ? null : tokens.get(r.header("X-TOKEN"));
        return s != null && apps.containsKey(s[1]) ? s[1] : mainId;
    }

    /** The app the caller acts as: X-IDENTITY-APP when it names an app the user owns, else the user's own identity app. */
    int identity(Req r, User u) {
        int h = num(r.header("X-IDENTITY-APP"), 0);
        return apps.containsKey(h) && apps.get(h).ownerId == u.id ? h : u.identityAppId;
    }

    App app(int id) {
        App a = apps.get(id);
        if (a == null) throw err(404, "no app " + id);
        return a;
    }

    Shout shout(int id) {
        Shout s = shouts.get(id);
        if (s == null) throw err(404, "no shout " + id);
        return s;
    }

    User user(int id) {
        return Optional.ofNullable(users.get(id)).orElseThrow(() -> err(404, "no user"));
    }

    User userByEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    String fullName(User u) {
        String v = str(u.info, "vendorname");
        if ("3".equals(str(u.info, "profiletype")) && v != null) return v;
        return ((Objects.toString(str(u.info, "firstname"), "") + " " + Objects.toString(str(u.info, "lastname"), "")).trim());
    }

    boolean isAdmin(User u, int appId) {
        return u != null && (apps.containsKey(appId) && apps.get(appId).ownerId == u.id);
    }

    Set<Integer> adminApps(User u) {
        Set<Integer> s = new TreeSet<>();
        for (App a : apps.values()) if (a.ownerId == u.id) s.add(a.id);
        return s;
    }

    String status(int from, int to) {
        return conns.get(from + ">" + to);
    }

    Set<Integer> friends(User u) {
        Set<Integer> s = new LinkedHashSet<>();
        for (User v : users.values())
            if (v != u && ("connected".equals(status(u.identityAppId, v.identityAppId)) || "connected".equals(status(v.identityAppId, u.identityAppId))))
                s.add(v.id);
        return s;
    }

    Set<Integer> blocked(User u) {
        Set<Integer> s = new LinkedHashSet<>();
        for (User v : users.values()) if ("blocked".equals(status(v.identityAppId, u.identityAppId))) s.add(v.id); // u blocked v's connection (answer block1)
        return s;
    }

    void note(int to, int type, int appId, int allowAppId, int actorId, int shoutId, String preview) {
        User u = users.get(to);
        if (u == null || to == actorId) return;
        Note n = new Note();
        n.id = nextId++;
        n.userId = to;
        n.type = type;
        n.appId = appId;
        n.allowAppId = allowAppId;
        n.actorId = actorId;
        n.shoutId = shoutId;
        n.preview = preview;
        notes.put(n.id, n);
        pushUser.forEach((device, uid) -> {
            if (uid == to) log("push to " + u.email + " (device " + device + "): type " + type + " " + preview);
        });
    }

    String store(Part p) {
        String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        media.put(id, new Object[]{p.type != null ? p.type : "application/octet-stream", p.data});
        return id;
    }

    /** A new app owned by owner, configured as a copy of the main app's configuration with a token of its own. */
    App newApp(int owner, String name, boolean personal) {
        App a = new App();
        a.id = nextAppId++;
        a.ownerId = owner;
        a.personal = personal;
        a.data.addProperty("id", a.id);
        a.data.add("config", apps.get(mainId).config().deepCopy());
        a.config().addProperty("ApplicationId", a.id);
        a.config().addProperty("ApplicationToken", token());
        for (JsonElement f : a.config().getAsJsonArray("Features")) // an app of its own can be deleted and located; the main app's More list (40) offers neither
            if (f.getAsJsonObject().get("FeatureCode").getAsInt() == 40) for (int code : new int[]{203, 151}) f.getAsJsonObject().getAsJsonArray("SubFeatures").add(code);
        rename(a, name);
        apps.put(a.id, a);
        return a;
    }

    static void rename(App a, String name) {
        a.data.addProperty("name", name);
        a.config().addProperty("Name", name);
    }

    // ---------------------------------------------------------------- JSON views (dto field names)

    /** AppletInfo, always with its configuration (and so its ApplicationToken), as the viewer sees it. */
    Map<String, Object> appJson(App a, User v) {
        if (a == null) return null;
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : a.data.entrySet()) if (!e.getKey().equals("pin")) m.put(e.getKey(), e.getValue());
        String st = v == null ? null : status(v.identityAppId, a.id);
        boolean mine = v != null && a.ownerId == v.id, connected = mine || "connected".equals(st);
        m.putAll(obj("notifications", v == null ? 0 : notes.values().stream().filter(n -> n.userId == v.id && n.appId == a.id && !n.read).count(),
                "allowEntry", connected || !"PRIVATE".equals(a.privacy), "connected", connected, "pendingConnection", "pending".equals(st), "showPoster", true));
        return m;
    }

    /** UserInfo: what the user sent, plus what the server knows. */
    JsonObject userJson(User u, User v) {
        if (u == null) return null;
        JsonObject o = u.info.deepCopy();
        for (String k : List.of("password", "captcha", "isPending")) o.remove(k);
        o.addProperty("id", u.id);
        o.addProperty("username", u.email);
        o.addProperty("email", u.email);
        o.addProperty("fullName", fullName(u));
        o.addProperty("isGuest", u.guest);
        o.addProperty("hotdeals", "3".equals(str(u.info, "profiletype")));
        o.add("adminAppIds", Server.GSON.toJsonTree(adminApps(u)));
        o.add("identityapp", Server.GSON.toJsonTree(appJson(apps.get(u.identityAppId), v)));
        if ("3".equals(str(u.info, "profiletype"))) { // UserInfo.Vendor: the business; its one VendorLocation as last saved, else as signed up
            JsonObject signedUp = u.info.has("vendor") ? u.info.getAsJsonObject("vendor").getAsJsonArray("Locations").get(0).getAsJsonObject() : null;
            Map<String, Object> at = obj("UserId", u.id);
            for (String[] k : new String[][]{{"vendorname", "Name"}, {"vendoraddress", "Address"}, {"city", "City"}, {"state", "State"}, {"zipcode", "PostalCode"}, {"phone", "PhoneNumber"}})
                at.put(k[1], Optional.ofNullable(str(u.info, k[0])).orElse(str(signedUp, k[1]))); // nulls are not written
            o.add("vendor", Server.GSON.toJsonTree(obj("id", u.id, "name", str(u.info, "vendorname"), "logo", str(u.info, "profileurl"), "Locations", List.of(at))));
        }
        if (v != null && v != u) o.addProperty("isPending", "pending".equals(status(v.identityAppId, u.identityAppId)));
        return o;
    }

    /** AppSession: the token (Token.token), the user and the acting app (none in the main app). */
    Map<String, Object> session(String token, User u) {
        int acting = tokens.get(token)[1];
        return obj("token", token, "user", userJson(u, u), "actingApp", acting != mainId ? appJson(apps.get(acting), u) : null);
    }

    Map<String, Object> shoutJson(Shout s, User v, String base) {
        User author = users.get(s.userId);
        App in = apps.get(s.appId);
        Map<String, Object> app = appJson(in, v);
        return obj("shoutId", s.id, "userId", s.userId, "message", s.message, "title", s.title, "keywords", s.keywords, "visibility", s.visibility,
                "authorName", author == null ? "" : fullName(author),
                "postedTime", new SimpleDateFormat("MMM/d/yyyy hh:mm a", Locale.US).format(new Date(s.created)),
                "app", app, "vendor", in.personal || in.id == mainId ? null : app, "poster", author == null ? null : appJson(apps.get(author.identityAppId), v),
                "mediaContents", s.media, "likeCount", s.likes.size(), "liked", v != null && s.likes.contains(v.id),
                "replyCount", shouts.values().stream().filter(c -> c.parentId == s.id).count(),
                "readOnly", v == null || v.guest, "link", firstLink(s.message), "shareLink", base + "/api/v1/shouts/" + s.id,
                "detailKey", "shout-" + s.id, "replyAction", v == null || v.guest || s.parentId != 0 ? null : obj("featureCode", POST_CREATE, "itemId", s.id));
    }

    static String firstLink(String text) {
        Matcher m = Pattern.compile("https?://\\S+").matcher(text == null ? "" : text);
        return m.find() ? m.group() : null;
    }

    /** PageableShouts.PagedShout: the message screens' view of a shout. */
    Map<String, Object> pagedShout(Shout s) {
        User author = users.get(s.userId);
        return obj("shoutId", s.id, "message", s.message, "userId", s.userId, "fullName", author == null ? "" : fullName(author),
                "profileurl", author == null ? null : str(author.info, "profileurl"), "mediaContents", s.media, "createdate", date(s.created),
                "imageUrl", s.media.stream().filter(mc -> "Picture".equals(mc.get("type"))).map(mc -> mc.get("url")).findFirst().orElse(null));
    }

    Map<String, Object> pageable(List<Shout> list, int page, int items) {
        int n = items <= 0 ? PAGE : items;
        return obj("shouts", page(list, page * n, n).stream().map(this::pagedShout).collect(Collectors.toList()));
    }

    Map<String, Object> noteJson(Note n, User v, String base) {
        String[] kinds = {"", "connection request", "connection", "new fan", "message", "report", "post", "group post", "like", "reply", "share", "check-in", "approval"};
        return obj("id", n.id, "type", n.type, "typestring", kinds[n.type], "read", n.read, "createdate", date(n.created),
                "app", appJson(apps.get(n.appId), v), "allowApp", appJson(apps.get(n.allowAppId), v),
                "user", userJson(users.get(n.actorId), v), "shout", shouts.containsKey(n.shoutId) ? shoutJson(shouts.get(n.shoutId), v, base) : null,
                "previewstring", n.preview);
    }

    Map<String, Object> groupJson(Group g) {
        List<Object> members = g.members.stream().filter(users::containsKey)
                .map(id -> obj("userId", id, "fullName", fullName(users.get(id)))).collect(Collectors.toList());
        return obj("groupId", g.id, "name", g.name, "memberCount", members.size(), "members", members);
    }

    /** A stored InviteContactItem with only its phone numbers and e-mails not yet invited; null when none is left. */
    static JsonObject uninvited(JsonObject c, Set<String> invited) {
        JsonObject out = c.deepCopy();
        int left = 0;
        for (String k : new String[]{"phoneNumbers", "emails"}) {
            JsonArray values = new JsonArray();
            if (c.has(k)) for (JsonElement e : c.getAsJsonArray(k)) if (!invited.contains(str(e.getAsJsonObject(), "value"))) values.add(e);
            out.add(k, values);
            left += values.size();
        }
        return left == 0 ? null : out;
    }

    /** InviteContactItem of a PhoneContact sent to POST /friends. */
    static Map<String, Object> contactItem(JsonObject c) {
        String phone = str(c, "phonenumber"), email = str(c, "email");
        return obj("name", Optional.ofNullable(str(c, "name")).orElse(email != null ? email : phone),
                "phoneNumbers", phone == null ? null : List.of(obj("value", phone)), "emails", email == null ? null : List.of(obj("value", email)));
    }

    /** AppUpdate: a feed item update (FeedSectionUpdate actionType: 0 none, 1 insert top, 3 remove) plus the changed app and user. */
    Map<String, Object> appUpdate(Object feedItem, int action, String section, App app, User u) {
        List<Object> items = new ArrayList<>();
        if (feedItem != null) items.add(obj("feedItemUpdate", obj("feedItem", feedItem,
                "feedSectionUpdates", List.of(obj("actionType", action, "feedSectionToken", section)))));
        items.add(obj("app", appJson(app, u), "user", userJson(u, u)));
        return obj("updateItems", items);
    }

    /** ShoutResponse; for a reply, also its parent with the new reply count, to replace where it is shown (FeedItemUpdate.shouldReplaceFeedItem). */
    Map<String, Object> shoutResponse(Shout s, User v, String base, int action) {
        Map<String, Object> update = appUpdate(obj("shout", shoutJson(s, v, base)), action, action == 3 ? "all" : s.parentId != 0 ? "replies" : "shouts", apps.get(s.appId), v);
        if (shouts.containsKey(s.parentId)) ((List<Object>) update.get("updateItems")).add(obj("feedItemUpdate",
                obj("feedItem", obj("shout", shoutJson(shouts.get(s.parentId), v, base)), "shouldReplaceFeedItem", true)));
        return obj("appUpdate", update);
    }

    // ---------------------------------------------------------------- visibility

    boolean visible(Shout s, User v) {
        if (s.parentId != 0 || "Message".equalsIgnoreCase(s.visibility)) return false;
        boolean own = v != null && s.userId == v.id;
        if (!own && s.start != null && parseDate(s.start) > System.currentTimeMillis()) return false;
        if (own) return true;
        if (v != null && blocked(v).contains(s.userId)) return false;
        switch (String.valueOf(s.visibility).toLowerCase()) {
            case "friends":
                return v != null && friends(v).contains(s.userId);
            case "private":
                return v != null && (s.users.contains(v.id) || s.groups.stream().anyMatch(g -> groups.containsKey(g) && groups.get(g).members.contains(v.id)));
            case "actingapp":
                return v != null && ("connected".equals(status(v.identityAppId, s.appId)) || isAdmin(v, s.appId));
            default:
                return true;
        }
    }

    List<Shout> feed(User v, String search, Predicate<Shout> filter) {
        List<Shout> out = new ArrayList<>();
        for (Shout s : shouts.values())
            if (visible(s, v) && filter.test(s) && (has(s.message, search) || has(s.title, search) || has(s.keywords, search))) out.add(s);
        out.sort((a, b) -> Long.compare(b.created, a.created));
        return out;
    }

    static Double lat(App a) {
        return a.data.has("mapLocation") ? a.data.getAsJsonObject("mapLocation").get("latitude").getAsDouble() : null;
    }

    static Double lng(App a) {
        return a.data.has("mapLocation") ? a.data.getAsJsonObject("mapLocation").get("longitude").getAsDouble() : null;
    }

    List<App> places(String search) {
        List<App> out = new ArrayList<>();
        for (App a : apps.values())
            if (!a.personal && (has(str(a.data, "name"), search) || has(str(a.data, "description"), search) || has(str(a.data, "category"), search))) out.add(a);
        return out;
    }

    List<Shout> messages(User u, int peer) {
        List<Shout> out = new ArrayList<>();
        for (Shout s : shouts.values())
            if ("Message".equalsIgnoreCase(s.visibility) && s.parentId == 0
                    && ((s.userId == u.id && s.users.contains(peer)) || (s.userId == peer && s.users.contains(u.id)))) out.add(s);
        out.sort((a, b) -> b.id - a.id); // newest first
        return out;
    }

    // ---------------------------------------------------------------- feeds (v2 featureTabGroups)

    static final class Sec {
        String name, token, moreToken, moreTitle;
        Object header;
        List<Object> items = new ArrayList<>();
        boolean paged;
    }

    static final class Tab {
        String name, token;
        int featureCode = -1;
        List<Sec> secs = new ArrayList<>();

        Map<String, Object> json(int offset, boolean onlyPaged) {
            if (featureCode != -1) return obj("name", name, "token", token, "featureCode", featureCode);
            List<Object> out = new ArrayList<>();
            String next = "";
            for (Sec s : secs) {
                if (onlyPaged && !s.paged) continue;
                List<Object> items = s.paged ? page(s.items, offset, PAGE) : s.items;
                if (s.paged && offset + PAGE < s.items.size()) next = token + "@" + (offset + PAGE);
                out.add(obj("name", s.name, "token", s.token, "morePageToken", s.moreToken,
                        "morePageTitle", s.moreTitle, "headerFeedItem", s.header, "feedItems", items));
            }
            List<Object> viewTypes = List.of(obj("featureCode", POST, "viewType", 1), obj("featureCode", APPLETS, "viewType", 1));
            return obj("name", name, "token", token, "feed", obj("feedSections", out, "viewTypes", viewTypes, "nextPageToken", next));
        }
    }

    Tab tab(int code, String name, Sec... secs) {
        Tab t = new Tab();
        t.name = name;
        t.token = code + "-" + name.toLowerCase().replace(' ', '-');
        t.secs.addAll(List.of(secs));
        return t;
    }

    Sec sec(String name, String token, boolean paged, List<?> items) {
        Sec s = new Sec();
        s.name = name;
        s.token = token;
        s.paged = paged;
        s.items.addAll(items);
        return s;
    }

    Sec shoutSec(String name, List<Shout> list, User v, String base) {
        return sec(name, "shouts", true, list.stream().map(s -> obj("shout", shoutJson(s, v, base))).collect(Collectors.toList()));
    }

    Sec appSec(String name, List<App> list, User v) {
        return sec(name, "apps", true, list.stream().map(a -> obj("app", appJson(a, v))).collect(Collectors.toList()));
    }

    Object featureTabGroups(Req r, int code) {
        User v = opt(r);
        String search = r.q("search"), next = r.q("nextpagetoken"), cur = r.q("currenttabtoken");
        int detail = 0, offset = 0;
        String pageTab = null;
        if (next != null && next.startsWith("shout-")) {
            code = POST;
            detail = num(next.substring(6), 0);
        } else if (next != null && next.startsWith("more-")) {
            code = num(next.substring(5), code);
        } else if (next != null && next.contains("@")) {
            pageTab = next.substring(0, next.lastIndexOf('@'));
            offset = num(next.substring(next.lastIndexOf('@') + 1), 0);
        }
        List<Tab> tabs = tabs(code, detail, actingApp(r), v, search, dbl(r.q("latitude")), dbl(r.q("longitude")), r.base);
        List<Object> out = new ArrayList<>();
        String def = null;
        for (Tab t : tabs) {
            if (pageTab != null && !t.token.equals(pageTab)) continue;
            out.add(t.json(offset, pageTab != null));
            if (t.token.equals(cur)) def = t.token;
        }
        return obj("featureTabs", out, "defaultFeatureTabToken", def != null ? def : tabs.isEmpty() ? null : tabs.get(0).token);
    }

    List<Tab> tabs(int code, int detail, int acting, User v, String search, Double lat, Double lng, String base) {
        Predicate<Shout> near = s -> s.lat != null && lat != null && lng != null && km(lat, lng, s.lat, s.lng) <= 50;
        List<Tab> tabs = new ArrayList<>();
        switch (code) {
            case POST -> {
                Shout s = shout(detail);
                if (!visible(s, v) && (v == null || (s.userId != v.id && !s.users.contains(v.id)))) throw err(403, "not visible");
                List<Shout> replies = shouts.values().stream().filter(c -> c.parentId == s.id).collect(Collectors.toList());
                Sec main = sec("Post", "post", false, List.of(obj("shout", shoutJson(s, v, base)))), rs = shoutSec("Replies", replies, v, base);
                rs.token = "replies";
                tabs.add(tab(POST, "Post", main, rs));
            }
            case 4 -> tabs.addAll(List.of(tab(4, "Posts", shoutSec("Posts", feed(v, search, s -> true), v, base)),
                    tab(4, "Places", appSec("Places", places(search), v))));
            case 6, 7, 8, 183, 184, 185, 186, 187, 188, 189 -> {
                Sec preview = appSec("Places", page(places(search), 0, 3), v);
                preview.paged = false;
                preview.token = "places-preview";
                preview.moreToken = "more-133";
                preview.moreTitle = "All places";
                tabs.add(tab(code, "Latest", preview, shoutSec("Latest", feed(v, search, s -> true), v, base)));
                tabs.add(tab(code, "Places", appSec("Places", places(search), v)));
                if (v != null) tabs.add(tab(code, "Notifications", sec("Notifications", "notifications", true,
                        notesOf(v).stream().map(n -> obj("notification", noteJson(n, v, base))).collect(Collectors.toList()))));
                for (JsonElement f : apps.get(mainId).config().getAsJsonArray("Features")) {
                    int fc = f.getAsJsonObject().get("FeatureCode").getAsInt();
                    if (fc >= 110 && fc <= 129) {
                        Tab t = tab(code, Optional.ofNullable(str(f.getAsJsonObject(), "ShortName")).orElse(str(f.getAsJsonObject(), "LongName")));
                        t.featureCode = fc;
                        tabs.add(t);
                    }
                }
            }
            case 21, 164, 171 -> {
                List<Shout> list = feed(v, search, near.and(s -> code != 171 || s.appId == acting));
                if (lat != null) list.sort(Comparator.comparingDouble(s -> km(lat, lng, s.lat, s.lng)));
                List<App> pl = places(search).stream().filter(a -> lat != null && lat(a) != null && km(lat, lng, lat(a), lng(a)) <= 50).collect(Collectors.toList());
                Sec ps = appSec("Places near you", pl, v);
                ps.paged = false;
                tabs.add(tab(code, "Near me", ps, shoutSec("Posts near you", list, v, base)));
            }
            case 50 -> {
                List<Object> prompts = new ArrayList<>();
                if (v != null) for (JsonElement p : seed.getAsJsonArray("Prompts"))
                    if (!v.dismissed.contains(p.getAsJsonObject().get("featurePromptId").getAsInt())) prompts.add(obj("featurePrompt", p));
                Set<Integer> fr = v == null ? Set.of() : friends(v);
                tabs.add(tab(50, "Home", sec("For you", "prompts", false, prompts),
                        shoutSec("Latest", feed(v, search, s -> v == null || s.userId == v.id || fr.contains(s.userId)
                                || !"Public".equalsIgnoreCase(s.visibility) || s.appId == acting), v, base)));
            }
            case 51 -> tabs.add(tab(51, "World", shoutSec("Everyone", feed(v, search, s -> "Public".equalsIgnoreCase(s.visibility)), v, base)));
            case 133, 163, APPLETS -> tabs.add(tab(code, "Places", appSec("Places", places(search), v)));
            case 152 -> {
                Sec home = shoutSec("Posts", feed(v, search, s -> s.appId == acting), v, base);
                home.header = obj("app", appJson(apps.get(acting), v));
                tabs.add(tab(152, "Home", home));
            }
            case 134, 153, 154 -> { // the imported contacts not yet invited; the invite feed (153) between its header and footer (genericViewType 1, 2)
                List<Object> items = v == null ? new ArrayList<>() : v.contacts.stream().map(c -> uninvited(c, v.invited)).filter(Objects::nonNull)
                        .map(c -> obj("contact", c)).collect(Collectors.toList());
                if (code == 153) {
                    items.add(0, obj("attributes", obj("genericViewType", 1)));
                    items.add(obj("attributes", obj("genericViewType", 2)));
                }
                tabs.add(tab(code, "Invite", sec("Contacts", "contacts", false, items)));
            }
            case 160, 165 -> {
                Set<Integer> fr = v == null ? Set.of() : friends(v);
                tabs.add(tab(code, "Connections", shoutSec("Connections", feed(v, search,
                        s -> fr.contains(s.userId) || (code == 160 && v != null && s.userId == v.id)), v, base)));
            }
            case 161, 170 -> tabs.add(tab(code, "My posts", shoutSec("My posts", feed(v, search,
                    s -> v != null && s.userId == v.id && (code == 161 || s.appId == acting)), v, base)));
            case 162 -> tabs.add(tab(162, "High fives", shoutSec("High fives", feed(v, search, s -> v != null && s.likes.contains(v.id)), v, base)));
            case 166 -> tabs.add(tab(166, "Deals", shoutSec("Deals", feed(v, search,
                    s -> s.hotdeal && (s.end == null || parseDate(s.end) > System.currentTimeMillis())), v, base)));
            case 167 -> {
                List<Shout> list = feed(v, search, s -> "Public".equalsIgnoreCase(s.visibility));
                list.sort(Comparator.comparingLong(s -> -(s.likes.size() + shouts.values().stream().filter(c -> c.parentId == s.id).count())));
                tabs.add(tab(167, "Trending", shoutSec("Trending", list, v, base)));
            }
            case 168 -> tabs.add(tab(168, "Connected", appSec("Connected", apps.values().stream()
                    .filter(a -> v != null && "connected".equals(status(v.identityAppId, a.id))).collect(Collectors.toList()), v)));
            case 169, 159 -> {
                Map<String, Object> map = obj("name", "Locations", "mapToken", "all", "mapMarkers", markers(null, null, 0, 0, "all", v), "showCurrentPosition", true);
                tabs.add(tab(code, "Locations", sec("Map", "map", false, List.of(obj("map", map))),
                        appSec("Places", places(search).stream().filter(a -> lat(a) != null).collect(Collectors.toList()), v)));
            }
            case 172 -> tabs.add(tab(172, "Admin", sec("Options", "options", false, List.of(obj("featureCode", 158), obj("featureCode", 202), obj("featureCode", 203))),
                    appSec("My apps", apps.values().stream().filter(a -> v != null && a.ownerId == v.id).collect(Collectors.toList()), v)));
            default -> tabs.add(tab(code, "Posts", shoutSec("Posts", feed(v, search, s -> true), v, base)));
        }
        return tabs;
    }

    List<Note> notesOf(User v) {
        List<Note> out = notes.values().stream().filter(n -> n.userId == v.id).collect(Collectors.toList());
        Collections.reverse(out);
        return out;
    }

    /** MapMarker: apps and located shouts inside the box (all of them without a centre). */
    List<Object> markers(Double lat, Double lng, double vr, double hr, String token, User v) {
        List<Object> out = new ArrayList<>();
        boolean box = lat != null && lng != null;
        if (!"shouts".equals(token)) for (App a : apps.values()) {
            Double la = lat(a), lo = lng(a);
            if (la != null && !a.personal && (!box || (Math.abs(la - lat) <= vr && Math.abs(lo - lng) <= hr)))
                out.add(obj("itemId", a.id, "itemFeatureCode", APPLETS, "name", str(a.data, "name"),
                        "description", str(a.data, "description"), "iconUrl", str(a.data, "iconUrl"), "location", obj("latitude", la, "longitude", lo)));
        }
        if (!"apps".equals(token)) for (Shout s : feed(v, null, s -> s.lat != null))
            if (!box || (Math.abs(s.lat - lat) <= vr && Math.abs(s.lng - lng) <= hr))
                out.add(obj("itemId", s.id, "itemFeatureCode", POST, "name", s.title != null ? s.title : s.message != null ? s.message : fullName(users.get(s.userId)),
                        "description", s.message, "location", obj("latitude", s.lat, "longitude", s.lng)));
        return out;
    }

    // ---------------------------------------------------------------- actions shared by several routes

    /** UserCreationResponse for a new account made from a UserInfo body. */
    Map<String, Object> newUser(JsonObject body, boolean guest) {
        User u = new User();
        u.id = nextId++;
        u.email = str(body, "email");
        u.password = str(body, "password");
        u.guest = guest;
        u.info = body.deepCopy();
        u.info.remove("password");
        users.put(u.id, u);
        boolean business = "3".equals(str(body, "profiletype"));
        App a = newApp(u.id, fullName(u), !business);
        a.identityOf = u.id;
        a.data.addProperty("category", business ? "Business" : "Person");
        a.data.addProperty("email", u.email);
        for (String[] k : new String[][]{{"phone", "phone"}, {"vendoraddress", "address"}, {"city", "city"}, {"state", "state"}})
            if (str(body, k[0]) != null) a.data.addProperty(k[1], str(body, k[0]));
        JsonObject at = body.has("vendor") ? body.getAsJsonObject("vendor").getAsJsonArray("Locations").get(0).getAsJsonObject() : null; // a business's address comes as its vendor's location
        for (String[] k : new String[][]{{"Address", "address"}, {"City", "city"}, {"State", "state"}, {"PostalCode", "postalCode"}})
            if (str(at, k[0]) != null) a.data.addProperty(k[1], str(at, k[0]));
        u.identityAppId = a.id;
        String t = token();
        tokens.put(t, new int[]{u.id, apps.containsKey(num(str(body, "actingappid"), 0)) ? num(str(body, "actingappid"), 0) : mainId});
        log("user " + u.id + " " + u.email + " created" + (guest ? " (guest)" : ""));
        return obj("username", "ok", "email", "ok", "message", "ok", "user", userJson(u, u), "token", t, "session", session(t, u));
    }

    /** connect: from identity app to target app; personal or non-public apps need the owner's approval. */
    Map<String, Object> connect(int from, int to, User u) {
        App target = app(to);
        String old = status(from, to);
        boolean approval = target.personal || !"PUBLIC".equals(target.privacy);
        String st = "connected".equals(old) ? old : approval ? "pending" : "connected";
        conns.put(from + ">" + to, st);
        if (!st.equals(old)) note(target.ownerId, approval ? 1 : 3, to, from, u.id, 0, fullName(u));
        return connResponse(to, u, st);
    }

    /** AppConnectionResponse. */
    Map<String, Object> connResponse(int appId, User u, String st) {
        return obj("appId", appId, "pending", "pending".equals(st), "appUpdate", appUpdate(null, 0, null, apps.get(appId), u));
    }

    /** Answers a pending request made by allowApp to app (owned by the caller). */
    Map<String, Object> answer(Req r, int appId, String verdict) {
        User u = me(r);
        int from = num(r.q("allowappid"), 0);
        App a = app(appId);
        if (a.ownerId != u.id) throw err(403, "not your app");
        String key = from + ">" + appId;
        if ("allow1".equals(verdict)) {
            conns.put(key, "connected");
            App fa = apps.get(from);
            if (fa != null) note(fa.ownerId, 2, from, appId, u.id, 0, fullName(u));
        } else if ("allow0".equals(verdict) || "block0".equals(verdict)) conns.remove(key);
        else if ("block1".equals(verdict)) conns.put(key, "blocked");
        notes.values().removeIf(n -> n.type == 1 && n.userId == u.id && n.appId == appId && n.allowAppId == from && !"block0".equals(verdict));
        return connResponse(appId, u, conns.get(key));
    }

    /** v2 POST /shouts and the direct v1 multipart POST (ShoutBuilder's part names). */
    Shout createShout(Req r, User u) {
        Map<String, Part> p = r.parts();
        java.util.function.Function<String, String> f = k -> p.containsKey(k) && !p.get(k).text().isEmpty() ? p.get(k).text() : null;
        int editId = num(f.apply("shoutID"), 0);
        Shout s = editId != 0 && shouts.containsKey(editId) ? shouts.get(editId) : new Shout();
        if (s.id != 0 && s.userId != u.id) throw err(403, "not your post");
        s.userId = u.id;
        s.parentId = num(f.apply("parentshoutid"), 0);
        int by = num(f.apply("CreatedByAppId"), 0);
        s.appId = apps.containsKey(by) ? by : actingApp(r);
        s.title = f.apply("title");
        s.message = f.apply("message");
        s.visibility = Optional.ofNullable(f.apply("visibility")).orElse("Public");
        s.keywords = f.apply("keywords");
        s.start = f.apply("startDate");
        s.end = f.apply("endDate");
        s.lat = dbl(f.apply("latitude"));
        s.lng = dbl(f.apply("longitude"));
        s.featured = "true".equalsIgnoreCase(f.apply("featured"));
        s.hotdeal = "true".equalsIgnoreCase(f.apply("hotdeal"));
        s.users = ids(f.apply("users"));
        s.groups = ids(f.apply("groups"));
        boolean message = "Message".equalsIgnoreCase(s.visibility);
        JsonElement option = apps.get(s.appId).config().get("ShoutOption");
        if (!message && s.parentId == 0 && (option == null ? NO_ONE : option.getAsInt()) != ANYONE && !isAdmin(u, s.appId))
            throw err(403, "posting is not allowed in this app");
        if (s.message == null && p.keySet().stream().noneMatch(k -> List.of("image", "video", "audio", "arasset").contains(k)))
            throw err(400, "a post needs a message or media");
        String thumb = p.containsKey("videothumbnail") ? r.base + "/media/" + store(p.get("videothumbnail")) : null;
        String[][] kinds = {{"image", "Picture"}, {"video", "Video"}, {"audio", "Audio"}, {"arasset", "AR"}};
        if (Arrays.stream(kinds).anyMatch(k -> p.containsKey(k[0]))) s.media.clear();
        for (String[] k : kinds)
            if (p.containsKey(k[0])) {
                String url = r.base + "/media/" + store(p.get(k[0]));
                s.media.add(obj("url", url, "thumbnailUrl", k[1].equals("Picture") ? url : k[1].equals("Audio") ? null : thumb, "type", k[1]));
            }
        if (s.id == 0) {
            s.id = nextId++;
            shouts.put(s.id, s);
            String preview = s.message != null ? s.message : "(media)";
            if (s.parentId != 0 && shouts.containsKey(s.parentId)) note(shouts.get(s.parentId).userId, 9, s.appId, 0, u.id, s.parentId, preview);
            else if (message) for (int to : s.users) note(to, 4, u.identityAppId, 0, u.id, s.id, preview);
            else if ("Private".equalsIgnoreCase(s.visibility)) {
                for (int to : s.users) note(to, 6, s.appId, 0, u.id, s.id, preview);
                for (int g : s.groups) if (groups.containsKey(g)) for (int to : groups.get(g).members) note(to, 7, s.appId, 0, u.id, s.id, preview);
            }
            log("shout " + s.id + " by " + u.email + " (" + s.visibility + "): " + preview);
        }
        return s;
    }

    /** POST/PUT v2 /apps (multipart: data = AppletInfo.fromCreateModel, icon, background, signinbanner) -> AppCreateResponse. */
    Object saveApp(Req r, boolean edit) {
        User u = me(r);
        Map<String, Part> p = r.parts();
        JsonObject d = p.containsKey("data") ? JsonParser.parseString(p.get("data").text()).getAsJsonObject() : new JsonObject();
        JsonObject dc = d.has("config") ? d.getAsJsonObject("config") : new JsonObject();
        App a;
        if (edit) {
            a = app(num(str(d, "id"), 0));
            if (a.ownerId != u.id) throw err(403, "not your app");
        } else {
            if (str(d, "name") == null) throw err(400, "an app needs a name");
            a = newApp(u.id, str(d, "name"), false);
        }
        for (String k : PROFILE) if (d.has(k)) a.data.add(k, d.get(k));
        rename(a, str(a.data, "name"));
        if (str(d, "privacy") != null) a.privacy = str(d, "privacy");
        a.data.remove("pin");
        if (str(d, "pin") != null) a.data.addProperty("pin", str(d, "pin"));
        JsonObject c = a.config();
        for (String k : List.of("CategoryTypeId", "SubCategoryTypeId", "ThemeId")) if (dc.has(k)) c.add(k, dc.get(k));
        for (JsonElement cat : seed.getAsJsonArray("Categories"))
            if (c.has("CategoryTypeId") && cat.getAsJsonObject().get("id").getAsInt() == c.get("CategoryTypeId").getAsInt())
                a.data.add("category", cat.getAsJsonObject().get("name"));
        JsonArray features = c.getAsJsonArray("Features"); // the app asks for the PIN of an app whose configuration has REQUIRES_PIN
        features.asList().removeIf(fe -> fe.getAsJsonObject().get("FeatureCode").getAsInt() == REQUIRES_PIN);
        if (a.data.has("pin")) features.add(Server.GSON.toJsonTree(obj("FeatureCode", REQUIRES_PIN)));
        JsonArray themed = c.has("ThemeId") ? seed.getAsJsonObject("ThemeColors").getAsJsonArray(c.get("ThemeId").getAsString()) : null;
        if (themed != null) for (JsonElement col : themed) { // the theme's colours override the app's
            c.getAsJsonArray("Colors").asList().removeIf(o -> str(o.getAsJsonObject(), "ColorCodeId").equals(str(col.getAsJsonObject(), "ColorCodeId")));
            c.getAsJsonArray("Colors").add(col.deepCopy());
        }
        for (String[] k : new String[][]{{"icon", "iconUrl"}, {"icon", "iconLargeUrl"}, {"background", "backgroundUrl"}, {"signinbanner", "signInBannerUrl"}})
            if (p.containsKey(k[0])) a.data.addProperty(k[1], r.base + "/media/" + store(p.get(k[0])));
        log((edit ? "app edited " : "app created ") + a.id + " " + str(a.data, "name") + " by " + u.email);
        return obj("response", 0, "app", appJson(a, u), "appUpdate", appUpdate(null, 0, null, a, u));
    }

    // ---------------------------------------------------------------- routes

    void routes() {
        // -- app start / configuration
        on("GET", "/appstart", (r, m) -> {
            int acting = actingApp(r);
            return obj("MainApp", appJson(apps.get(mainId), opt(r)), "ActingApp", acting != mainId ? appJson(apps.get(acting), opt(r)) : null);
        });
        on("GET", "/config", (r, m) -> apps.get(actingApp(r)).config());
        on("GET", "/apps/categories", (r, m) -> seed.get("Categories"));
        on("GET", "/apps/themes", (r, m) -> seed.get("Themes"));
        on("GET", "/apps/(\\d+)", (r, m) -> appJson(app(num(m.group(1), 0)), opt(r)));
        on("GET", "/apps", (r, m) -> {
            List<App> list = places(r.q("search"));
            Double lat = dbl(r.q("latitude")), lng = dbl(r.q("longitude"));
            if (lat != null) list.sort(Comparator.comparingDouble(a -> lat(a) == null ? 1e9 : km(lat, lng, lat(a), lng(a))));
            if (r.q("type") != null) list.removeIf(a -> !r.q("type").equalsIgnoreCase(str(a.data, "category")));
            int n = num(r.q("items"), PAGE);
            return page(list, num(r.q("page"), 0) * n, n).stream().map(a -> appJson(a, opt(r))).collect(Collectors.toList());
        });
        on("POST", "/apps", (r, m) -> saveApp(r, false));
        on("PUT", "/apps", (r, m) -> saveApp(r, true));
        on("DELETE", "/apps/(\\d+)", (r, m) -> {
            User u = me(r);
            App a = app(num(m.group(1), 0));
            if (a.ownerId != u.id || a.id == mainId || a.identityOf != 0) throw err(403, "cannot delete this app");
            apps.remove(a.id);
            shouts.values().removeIf(s -> s.appId == a.id);
            conns.keySet().removeIf(k -> k.startsWith(a.id + ">") || k.endsWith(">" + a.id));
            tokens.values().forEach(s -> { if (s[1] == a.id) s[1] = mainId; });
            log("app deleted " + a.id);
            return OK;
        });
        on("GET", "/apppin/([^/]+)", (r, m) -> {
            App a = app(num(r.q("actingappid"), mainId));
            if (!m.group(1).equals(str(a.data, "pin"))) throw err(401, "invalid pin");
            return OK;
        });

        // -- sessions and users
        on("GET", "/sessions", (r, m) -> {
            int acting = num(r.q("actingappid"), mainId);
            acting = apps.containsKey(acting) ? acting : mainId;
            String name = r.q("username");
            if (name != null) {
                User u = userByEmail(name);
                if (u == null) u = guestFromConfig(name, r.q("password"), acting);
                if (u == null || !u.password.equals(r.q("password"))) throw err(401, "invalid credentials");
                if (!u.active) {
                    if (!"true".equalsIgnoreCase(r.q("activate"))) return new Res(302, null, null);
                    u.active = true;
                    log("user " + u.id + " reactivated");
                }
                String t = token();
                tokens.put(t, new int[]{u.id, acting});
                return session(t, u);
            }
            String t = r.q("token") != null ? r.q("token") : r.header("X-TOKEN");
            int[] s = t == null ? null : tokens.get(t);
            User u = s == null ? null : users.get(s[0]);
            if (u == null || !u.active) throw err(401, "session expired");
            s[1] = acting;
            return session(t, u);
        });
        on("POST", "/users", (r, m) -> {
            JsonObject b = r.json().getAsJsonObject();
            String email = str(b, "email"), pw = str(b, "password");
            if (email == null || !email.contains("@"))
                throw new HttpError(401, obj("username", "ok", "email", "A valid e-mail address is required", "message", "A valid e-mail address is required"));
            if (pw == null || pw.isEmpty())
                throw new HttpError(401, obj("username", "A password is required", "email", "ok", "message", "A password is required"));
            if (userByEmail(email) != null)
                throw new HttpError(409, obj("username", "ok", "email", "This e-mail address is already registered", "message", "This e-mail address is already registered"));
            return newUser(b, false);
        });
        on("GET", "/checkuser", (r, m) -> {
            String name = r.q("name");
            String msg = name == null || !name.contains("@") ? "A valid e-mail address is required"
                    : userByEmail(name) != null ? "This e-mail address is already registered" : "ok";
            return obj("username", "ok", "email", msg, "message", msg);
        });
        on("GET", "/users", (r, m) -> userJson(me(r), me(r)));
        on("PUT", "/users/(\\d+)", (r, m) -> {
            User u = me(r);
            if (u.id != num(m.group(1), 0)) throw err(403, "not your account");
            JsonObject b = r.json().getAsJsonObject();
            if (b.has("oldpassword")) { // PasswordUpdate
                if (!u.password.equals(str(b, "oldpassword"))) throw err(401, "wrong password");
                u.password = str(b, "password");
                log("password changed for " + u.email);
            } else { // UserInfo
                b.remove("password");
                b.entrySet().forEach(e -> u.info.add(e.getKey(), e.getValue()));
                rename(apps.get(u.identityAppId), fullName(u));
            }
            return OK;
        });
        on("DELETE", "/users/(\\d+)", (r, m) -> {
            User u = me(r);
            if (u.id != num(m.group(1), 0)) throw err(403, "not your account");
            u.active = false;
            tokens.values().removeIf(s -> s[0] == u.id);
            log("user " + u.id + " deactivated (sign in again with activate=true to reactivate)");
            return OK;
        });
        on("GET", "/users/(\\d+)/details", (r, m) -> userJson(user(num(m.group(1), 0)), opt(r)));
        on("GET", "/users/(\\d+)/app", (r, m) -> { // AppUser holds no fields
            me(r);
            return obj();
        });
        on("GET", "/users/(\\d+)/notificationcount", (r, m) -> {
            User u = me(r);
            Map<Integer, Integer> perApp = new TreeMap<>();
            for (Note n : notesOf(u)) if (!n.read) perApp.merge(n.appId, 1, Integer::sum);
            return obj("totalCount", perApp.values().stream().mapToInt(Integer::intValue).sum(), "appCounts", perApp);
        });
        on("GET", "/users/(\\d+)/shouts", (r, m) -> {
            int id = num(m.group(1), 0);
            return pageable(feed(opt(r), null, s -> s.userId == id), num(r.q("page"), 0), num(r.q("items"), PAGE));
        });
        on("GET", "/users/(\\d+)/likes", (r, m) -> {
            int id = num(m.group(1), 0);
            return pageable(feed(opt(r), null, s -> s.likes.contains(id)), num(r.q("page"), 0), num(r.q("items"), PAGE));
        });
        on("GET", "/users/(\\d+)/(follow|unfollow)", (r, m) -> {
            User u = me(r), o = user(num(m.group(1), 0));
            if (m.group(2).equalsIgnoreCase("follow")) connect(u.identityAppId, o.identityAppId, u);
            else conns.remove(u.identityAppId + ">" + o.identityAppId);
            return OK;
        });
        on("GET", "/usersearchfull", (r, m) -> {
            User v = opt(r);
            int n = num(r.q("items"), PAGE);
            List<User> list = users.values().stream().filter(u -> u.active && has(fullName(u) + " " + u.email, r.q("name"))
                    && (!"true".equals(r.q("vendorsonly")) || "3".equals(str(u.info, "profiletype")))).collect(Collectors.toList());
            return page(list, num(r.q("page"), 0) * n, n).stream().map(u -> userJson(u, v)).collect(Collectors.toList());
        });
        on("GET", "/password", (r, m) -> {
            User u = r.q("email") == null ? null : userByEmail(r.q("email"));
            if (u == null) throw err(404, "unknown e-mail");
            String code = String.format("%06d", random.nextInt(1_000_000));
            recovery.put(u.email.toLowerCase(), code);
            log("e-mail to " + u.email + ": your recovery code is " + code);
            return OK;
        });
        on("PUT", "/password", (r, m) -> {
            String email = String.valueOf(r.q("email")).toLowerCase();
            User u = userByEmail(email);
            if (u == null || !recovery.containsKey(email) || !recovery.get(email).equals(r.q("passwordtoken"))) throw err(401, "invalid recovery code");
            u.password = r.q("password");
            recovery.remove(email);
            log("password reset for " + u.email);
            return OK;
        });
        on("POST", "/userphoto", (r, m) -> { // raw image bytes -> {"location": url}
            User u = me(r);
            Part p = new Part();
            p.type = r.contentType;
            p.data = r.body;
            String url = r.base + "/media/" + store(p);
            u.info.addProperty("profileurl", url);
            u.info.addProperty("profilelargeurl", url);
            apps.get(u.identityAppId).data.addProperty("iconUrl", url);
            return obj("location", url);
        });

        // -- friends, blocks, contacts
        on("GET", "/userfriends", (r, m) -> {
            User u = me(r);
            Collection<Integer> ids = switch (Optional.ofNullable(r.q("type")).orElse("friends").toLowerCase()) {
                case "blocked" -> blocked(u);
                case "request" -> users.values().stream().filter(v -> "pending".equals(status(v.identityAppId, u.identityAppId))).map(v -> v.id).collect(Collectors.toList());
                default -> friends(u);
            };
            return ids.stream().map(id -> userJson(users.get(id), u)).collect(Collectors.toList());
        });
        on("POST", "/userfriends/([^/]+)", (r, m) -> { // an id, an e-mail or a phone number
            User u = me(r);
            String key = m.group(1);
            User o = users.values().stream().filter(v -> String.valueOf(v.id).equals(key) || v.email.equalsIgnoreCase(key)
                    || (!digits(key).isEmpty() && digits(key).equals(digits(str(v.info, "phone"))))).findFirst().orElseThrow(() -> err(404, "no such member"));
            connect(u.identityAppId, o.identityAppId, u);
            return OK;
        });
        on("POST", "/friends", (r, m) -> { // PhoneContact[] -> ContactMatchResult[], one per contact id: the member any of its entries matched
            User u = me(r);
            Map<Integer, Integer> out = new LinkedHashMap<>();
            for (JsonElement e : r.json().getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                String email = str(c, "email"), phone = digits(str(c, "phonenumber"));
                User match = users.values().stream().filter(v -> (email != null && v.email.equalsIgnoreCase(email))
                        || (!phone.isEmpty() && phone.equals(digits(str(v.info, "phone"))))).findFirst().orElse(null);
                out.merge(num(str(c, "id"), 0), match == null ? 0 : match.id, Math::max);
                if ("true".equals(r.q("sendall"))) {
                    u.contacts.add(Server.GSON.toJsonTree(contactItem(c)).getAsJsonObject());
                    if (match == null) log("invitation from " + u.email + " to " + (email != null ? email : phone));
                }
            }
            return out.entrySet().stream().map(e -> obj("id", e.getKey(), "userId", e.getValue())).collect(Collectors.toList());
        });
        on("GET", "/friends", (r, m) -> List.of()); // the Facebook friend match: a stand-in for that sign-in service, which knows no friends here
        on("POST", "/usercontacts/import", (r, m) -> { // InviteContactsRequest: the phone's contacts, each kept with its name, numbers and e-mails
            User u = me(r);
            for (JsonElement c : r.json().getAsJsonObject().getAsJsonArray("contacts")) if (!u.contacts.contains(c)) u.contacts.add(c.getAsJsonObject());
            return OK;
        });
        on("POST", "/usercontacts/invite", (r, m) -> { // InviteContactsRequest: the phone numbers and e-mails chosen
            User u = me(r);
            JsonObject b = r.json().getAsJsonObject();
            for (String k : new String[]{"phoneNumbers", "emails"})
                if (b.has(k)) for (JsonElement e : b.getAsJsonArray(k))
                    if (u.invited.add(e.getAsString())) log("invitation from " + u.email + " to " + e.getAsString());
            return OK;
        });

        // -- groups
        on("GET", "/groups", (r, m) -> {
            User u = me(r);
            return groups.values().stream().filter(g -> g.ownerId == u.id).map(this::groupJson).collect(Collectors.toList());
        });
        on("POST", "/groups", (r, m) -> { // ?Name=, body int[] of member ids
            User u = me(r);
            Group g = new Group();
            g.id = nextId++;
            g.ownerId = u.id;
            g.name = Optional.ofNullable(r.q("name")).orElseThrow(() -> err(400, "a group needs a name"));
            if (r.json() != null) for (JsonElement e : r.json().getAsJsonArray()) if (users.containsKey(e.getAsInt())) g.members.add(e.getAsInt());
            groups.put(g.id, g);
            return groupJson(g);
        });
        on("PUT", "/groups/(\\d+)", (r, m) -> {
            Group g = ownGroup(r, m);
            int id = user(num(r.q("userid"), 0)).id;
            if (!g.members.contains(id)) g.members.add(id);
            return groupJson(g);
        });
        on("DELETE", "/groups/(\\d+)", (r, m) -> {
            Group g = ownGroup(r, m);
            if (r.q("userid") != null) g.members.remove(Integer.valueOf(num(r.q("userid"), 0)));
            else groups.remove(g.id);
            return OK;
        });

        // -- messages
        on("GET", "/messages", (r, m) -> { // MessageThread[]
            User u = me(r);
            Map<Integer, Integer> threads = new LinkedHashMap<>();
            List<Shout> all = new ArrayList<>(shouts.values());
            all.sort((a, b) -> Long.compare(b.created, a.created));
            for (Shout s : all)
                if ("Message".equalsIgnoreCase(s.visibility) && s.parentId == 0) {
                    if (s.userId == u.id) for (int peer : s.users) threads.merge(peer, 1, Integer::sum);
                    else if (s.users.contains(u.id)) threads.merge(s.userId, 1, Integer::sum);
                }
            return threads.entrySet().stream().filter(e -> users.containsKey(e.getKey()))
                    .map(e -> obj("userId", e.getKey(), "fullName", fullName(users.get(e.getKey())), "messages", e.getValue())).collect(Collectors.toList());
        });
        on("GET", "/messages/(\\d+)", (r, m) -> pageable(messages(me(r), num(m.group(1), 0)), num(r.q("page"), 0), num(r.q("items"), PAGE)));

        // -- shouts
        on("POST", "/shouts", (r, m) -> {
            User u = me(r);
            return shoutResponse(createShout(r, u), u, r.base, 1);
        });
        on("GET", "/shouts", (r, m) -> pageable(feed(opt(r), r.q("search"), s -> !"true".equals(r.q("vendorsonly")) || !apps.get(s.appId).personal),
                num(r.q("page"), 0), num(r.q("items"), PAGE)));
        on("GET", "/shoutspublic", (r, m) -> {
            Double lat = dbl(r.q("latitude")), lng = dbl(r.q("longitude"));
            return pageable(feed(opt(r), r.q("search"), s -> "Public".equalsIgnoreCase(s.visibility) && has(s.keywords, r.q("keywords"))
                    && (lat == null || (s.lat != null && km(lat, lng, s.lat, s.lng) <= 50))), num(r.q("page"), 0), num(r.q("items"), PAGE));
        });
        on("GET", "/shouts/(\\d+)", (r, m) -> shoutJson(shout(num(m.group(1), 0)), opt(r), r.base));
        on("PUT", "/shouts/(\\d+)", (r, m) -> { // ShoutUpdate
            User u = me(r);
            Shout s = shout(num(m.group(1), 0));
            if (s.userId != u.id) throw err(403, "not your post");
            JsonObject b = r.json().getAsJsonObject();
            if (str(b, "message") != null) s.message = str(b, "message");
            if (str(b, "keywords") != null) s.keywords = str(b, "keywords");
            if (str(b, "visibility") != null) s.visibility = str(b, "visibility");
            return shoutResponse(s, u, r.base, 0);
        });
        on("DELETE", "/shouts/(\\d+)", (r, m) -> {
            User u = me(r);
            Shout s = shout(num(m.group(1), 0));
            if (s.userId != u.id && !isAdmin(u, s.appId)) throw err(403, "not your post");
            shouts.remove(s.id);
            shouts.values().removeIf(c -> c.parentId == s.id);
            notes.values().removeIf(n -> n.shoutId == s.id);
            return shoutResponse(s, u, r.base, 3);
        });
        on("GET", "/shouts/(\\d+)/(like|unlike)", (r, m) -> {
            User u = me(r);
            Shout s = shout(num(m.group(1), 0));
            if (m.group(2).equalsIgnoreCase("like")) {
                if (s.likes.add(u.id)) note(s.userId, 8, s.appId, 0, u.id, s.id, s.message);
            } else s.likes.remove(u.id);
            return shoutResponse(s, u, r.base, 0);
        });
        on("GET", "/shouts/(\\d+)/report", (r, m) -> {
            User u = me(r);
            Shout s = shout(num(m.group(1), 0));
            if (!s.reports.contains(u.id)) {
                s.reports.add(u.id);
                note(apps.get(s.appId).ownerId, 5, s.appId, 0, u.id, s.id, r.q("reason"));
                log("shout " + s.id + " reported by " + u.email + " (" + r.q("reason") + ")");
            }
            return OK;
        });
        on("GET", "/shouts/(\\d+)/view", (r, m) -> {
            shout(num(m.group(1), 0)).views++;
            return OK;
        });
        on("GET", "/shouts/(\\d+)/share", (r, m) -> {
            User u = me(r);
            Shout s = shout(num(m.group(1), 0));
            s.shares++;
            note(s.userId, 10, s.appId, 0, u.id, s.id, r.q("location"));
            return OK;
        });

        // -- feeds, prompts, feature execution
        on("GET", "/featuretabgroups/(-?\\d+)", (r, m) -> featureTabGroups(r, num(m.group(1), 0)));
        on("PUT", "/featureprompts/(\\d+)", (r, m) -> {
            me(r).dismissed.add(num(m.group(1), 0));
            return OK;
        });
        on("GET", "/featureexecute/(-?\\d+)", (r, m) -> {
            User u = me(r);
            executed.computeIfAbsent(u.id, k -> new TreeMap<>()).merge(num(m.group(1), 0), 1, Integer::sum);
            return appUpdate(null, 0, null, apps.get(actingApp(r)), u);
        });

        // -- app connections
        on("POST", "/appconnections/(\\d+)", (r, m) -> {
            User u = me(r);
            return connect(identity(r, u), num(m.group(1), 0), u);
        });
        on("DELETE", "/appconnections/(\\d+)", (r, m) -> {
            User u = me(r);
            int from = identity(r, u), to = num(m.group(1), 0);
            conns.remove(from + ">" + to);
            conns.remove(to + ">" + from);
            return connResponse(to, u, null);
        });
        on("PUT", "/appconnections/(\\d+)", (r, m) -> answer(r, num(m.group(1), 0),
                r.q("allow") != null ? "allow" + r.q("allow") : "block" + r.q("block")));

        // -- notifications and push
        on("GET", "/notifications", (r, m) -> { // NotificationResult
            User u = me(r);
            Map<Integer, List<Object>> byApp = new LinkedHashMap<>();
            for (Note n : notesOf(u)) byApp.computeIfAbsent(n.appId, k -> new ArrayList<>()).add(noteJson(n, u, r.base));
            List<Object> sections = new ArrayList<>();
            byApp.forEach((appId, list) -> sections.add(obj("app", appJson(apps.get(appId), u),
                    "name", apps.containsKey(appId) ? str(apps.get(appId).data, "name") : "", "notifications", list)));
            return obj("notificationSections", sections);
        });
        on("PUT", "/notifications/(\\d+)", (r, m) -> {
            User u = me(r);
            Note n = notes.get(num(m.group(1), 0));
            if (n == null || n.userId != u.id) throw err(404, "no notification");
            n.read = true;
            return OK;
        });
        on("DELETE", "/notifications/(\\d+)", (r, m) -> {
            User u = me(r);
            int id = num(m.group(1), 0);
            notes.values().removeIf(n -> n.userId == u.id && (id == 0 || n.id == id));
            return OK;
        });
        // the registration object as the app sent it: DeviceId, NotificationToken, NotificationType and the Notify* kinds
        on("GET", "/userpushnotifications", (r, m) -> Optional.ofNullable(push.get(r.q("id"))).orElse(new JsonObject()));
        on("POST", "/userpushnotifications", (r, m) -> {
            User u = me(r);
            JsonObject b = r.json().getAsJsonObject();
            push.put(str(b, "DeviceId"), b);
            pushUser.put(str(b, "DeviceId"), u.id);
            return OK;
        });
        on("DELETE", "/userpushnotifications", (r, m) -> {
            push.remove(r.q("deviceid"));
            pushUser.remove(r.q("deviceid"));
            return OK;
        });

        // -- settings, feedback
        on("GET", "/usersettings", (r, m) -> me(r).settings.entrySet().stream().map(e -> obj("Name", e.getKey(), "Value", e.getValue())).collect(Collectors.toList()));
        on("POST", "/usersettings", (r, m) -> {
            User u = me(r);
            for (JsonElement e : r.json().getAsJsonArray()) u.settings.put(str(e.getAsJsonObject(), "Name"), str(e.getAsJsonObject(), "Value"));
            return OK;
        });
        on("GET", "/usernotifications", (r, m) -> me(r).notify);
        on("POST", "/usernotifications", (r, m) -> {
            User u = me(r);
            r.json().getAsJsonObject().entrySet().forEach(e -> u.notify.add(e.getKey(), e.getValue()));
            return OK;
        });
        on("POST", "/userfeedback", (r, m) -> {
            User u = opt(r);
            feedback.add(r.json());
            log("feedback from " + (u == null ? "anonymous" : u.email) + ": " + r.json());
            return OK;
        });

        // -- maps, geofences, vendor locations, visual search
        on("GET", "/nearme", (r, m) -> markers(dbl(r.q("latitude")), dbl(r.q("longitude")), // the radii are half the map's height and width in metres
                Optional.ofNullable(dbl(r.q("vradius"))).orElse(111_320.0) / 111_320,
                Optional.ofNullable(dbl(r.q("hradius"))).orElse(111_320.0) / (111_320 * Math.cos(Math.toRadians(Optional.ofNullable(dbl(r.q("latitude"))).orElse(0.0)))), r.q("maptoken"), opt(r)));
        on("GET", "/geofence", (r, m) -> { // GeofenceResult[]
            Double lat = dbl(r.q("latitude")), lng = dbl(r.q("longitude"));
            List<Object> out = new ArrayList<>();
            for (Shout s : feed(opt(r), null, s -> s.lat != null))
                if (lat == null || km(lat, lng, s.lat, s.lng) <= 50)
                    out.add(obj("shoutid", s.id, "latitude", s.lat, "longitude", s.lng, "radius", 500,
                            "expiredate", s.end != null ? s.end : date(System.currentTimeMillis() + 86_400_000L)));
            return out;
        });
        on("GET", "/vendorlocations", (r, m) -> { // VendorLocation[], Distance in km from the given point
            Double lat = dbl(r.q("latitude")), lng = dbl(r.q("longitude"));
            double dist = Optional.ofNullable(dbl(r.q("distance"))).orElse(50.0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : vendorLocations) {
                JsonObject o = e.deepCopy();
                Double la = dbl(str(o, "Latitude")), lo = dbl(str(o, "Longitude"));
                if (lat != null && la != null) o.addProperty("Distance", km(lat, lng, la, lo));
                if (has(o.toString(), r.q("search")) && (lat == null || (la != null && o.get("Distance").getAsDouble() <= dist))) out.add(o);
            }
            return out;
        });
        on("POST", "/vendorlocations", (r, m) -> {
            User u = me(r);
            JsonObject b = r.json().getAsJsonObject();
            b.addProperty("VendorLocationId", nextId++);
            b.addProperty("UserId", u.id);
            vendorLocations.add(b);
            return OK;
        });
        on("GET", "/visualsearch", (r, m) -> obj()); // GeoSearchResult holds no fields

        // -- served media and an RSS feed of public shouts (for the RSS/web features of the seed)
        on("GET", "/media/(\\w+)", (r, m) -> {
            Object[] f = media.get(m.group(1));
            if (f == null) throw err(404, "no media");
            return new Res(200, f[1], (String) f[0]);
        });
        on("GET", "/rss", (r, m) -> {
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>")
                    .append(esc(str(apps.get(mainId).data, "name"))).append("</title><link>").append(r.base).append("/rss</link><description>Public posts</description>");
            SimpleDateFormat rfc = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
            for (Shout s : feed(null, null, s -> "Public".equalsIgnoreCase(s.visibility)))
                sb.append("<item><title>").append(esc(s.title != null ? s.title : fullName(users.get(s.userId)))).append("</title><description>")
                        .append(esc(s.message)).append("</description><link>").append(r.base).append("/api/v1/shouts/").append(s.id)
                        .append("</link><pubDate>").append(rfc.format(new Date(s.created))).append("</pubDate></item>");
            return new Res(200, sb.append("</channel></rss>").toString(), "application/rss+xml; charset=utf-8");
        });
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    Group ownGroup(Req r, Matcher m) {
        User u = me(r);
        Group g = groups.get(num(m.group(1), 0));
        if (g == null || g.ownerId != u.id) throw err(404, "no group");
        return g;
    }

    /** The seed's guest sign-in feature (GUEST_SIGN_IN, parameters USER_NAME 36 / USER_PASSWORD 37) names an account; it is made on first use. */
    User guestFromConfig(String email, String password, int appId) {
        for (JsonElement f : app(appId).config().getAsJsonArray("Features")) {
            JsonObject fo = f.getAsJsonObject();
            if (fo.get("FeatureCode").getAsInt() != GUEST_SIGN_IN || !fo.has("Parameters")) continue;
            String e = null, p = null;
            for (JsonElement pe : fo.getAsJsonArray("Parameters")) {
                int id = pe.getAsJsonObject().get("ParameterCodeId").getAsInt();
                if (id == 36) e = str(pe.getAsJsonObject(), "Value");
                if (id == 37) p = str(pe.getAsJsonObject(), "Value");
            }
            if (email.equalsIgnoreCase(e) && Objects.equals(password, p)) {
                JsonObject b = new JsonObject();
                b.addProperty("email", e);
                b.addProperty("password", p);
                b.addProperty("firstname", "Guest");
                tokens.remove((String) newUser(b, true).get("token"));
                return userByEmail(e);
            }
        }
        return null;
    }
}
