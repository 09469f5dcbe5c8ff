// Stands in for the servers the app talks to: Instagram's web endpoints (post/story/profile pages with
// window._sharedData, the GraphQL queries, profile ?__a=1, login, media files), the app's own
// "server parse" endpoint (server_parse_url) and Bmob's REST API (POST /1/classes/RateMessage).
// One JDK HTTP server on loopback; every answer is computed from the store (a JSON object with
// users, posts, stories, highlights, saved, sessions, rate_messages), loaded from a data file or
// built by the caller. Point the app at it with -Dinstasaver.base_url=<baseUrl()>.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class StandInServer {
    public final JSONObject store;
    /** Requests whose path and query contain a key get that answer instead: {status, body}. */
    public final Map<String, Object[]> faults = new ConcurrentHashMap<>();
    /** Path and decoded query of every request, in order. */
    public final List<String> log = new CopyOnWriteArrayList<>();
    static final byte[] NOT_FOUND = "<html>not found</html>".getBytes(StandardCharsets.UTF_8);
    HttpServer http;
    String base;

    /** Usage: StandInServer [port [store.json]] */
    public static void main(String[] args) throws Exception {
        StandInServer server = (args.length > 1 ? load(args[1]) : new StandInServer()).start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + server.baseUrl() + " (set -Dinstasaver.base_url=" + server.baseUrl() + ")");
    }

    /** A server with the store of a JSON data file (see stubs/server/store.json). */
    public static StandInServer load(String path) throws IOException {
        return new StandInServer(JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)));
    }

    public StandInServer() {
        this(new JSONObject());
    }

    public StandInServer(JSONObject store) {
        this.store = store;
        for (String key : new String[]{"users", "posts", "stories", "highlights", "rate_messages"}) {
            if (!store.containsKey(key)) store.put(key, new JSONArray());
        }
        for (String key : new String[]{"saved", "sessions"}) {
            if (!store.containsKey(key)) store.put(key, new JSONObject());
        }
    }

    /** Port 0 picks a free port. */
    public StandInServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return base;
    }

    // ---- building the store (each returns the stored object, which the caller may change: e.g.
    // user "private": true, post "kind": "reel"|"tv", "password", "width"/"height") ----

    public JSONObject addUser(String id, String username) {
        return add("users", new JSONObject().fluentPut("id", id).fluentPut("username", username).fluentPut("full_name", username + " full"));
    }

    /** One media per flag (true = video); media ids are shortcode_0, shortcode_1, ... */
    public JSONObject addPost(String shortcode, String owner, String caption, boolean... videos) {
        JSONArray media = new JSONArray();
        for (int i = 0; i < videos.length; i++) {
            media.add(new JSONObject().fluentPut("id", shortcode + "_" + i).fluentPut("video", videos[i]));
        }
        return add("posts", new JSONObject().fluentPut("shortcode", shortcode).fluentPut("id", "post_" + shortcode).fluentPut("owner", owner)
                .fluentPut("caption", caption).fluentPut("kind", "p").fluentPut("media", media));
    }

    public JSONObject addStory(String id, String owner, boolean video) {
        return add("stories", new JSONObject().fluentPut("id", id).fluentPut("owner", owner).fluentPut("video", video));
    }

    public JSONObject addHighlight(String id, String owner, String title, String... storyIds) {
        return add("highlights", new JSONObject().fluentPut("id", id).fluentPut("owner", owner).fluentPut("title", title).fluentPut("stories", new JSONArray(new ArrayList<Object>(Arrays.asList(storyIds)))));
    }

    public void save(String username, String... shortcodes) {
        JSONArray saved = store.getJSONObject("saved").getJSONArray(username);
        if (saved == null) store.getJSONObject("saved").put(username, saved = new JSONArray());
        for (String code : shortcodes) saved.add(code);
    }

    /** Opens a session for the user, as the login form does; returns its cookies. */
    public Map<String, String> login(String username) {
        JSONObject user = find("users", "username", username);
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        store.getJSONObject("sessions").put(sessionId, user.getString("id"));
        Map<String, String> cookies = new HashMap<>();
        cookies.put("sessionid", sessionId);
        cookies.put("ds_user_id", user.getString("id"));
        cookies.put("csrftoken", "csrf" + sessionId.substring(0, 8));
        return cookies;
    }

    public void fail(String pathPart, int status, String body) {
        faults.put(pathPart, new Object[]{status, body});
    }

    JSONObject add(String list, JSONObject item) {
        store.getJSONArray(list).add(item);
        return item;
    }

    JSONObject find(String list, String key, String value) {
        for (Object o : store.getJSONArray(list)) {
            if (value != null && value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
        }
        return null;
    }

    // ---- answers ----

    void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            log.add(path + (uri.getQuery() == null ? "" : "?" + uri.getQuery()));
            for (Map.Entry<String, Object[]> f : faults.entrySet()) {
                if ((path + "?" + uri.getQuery()).contains(f.getKey())) {
                    send(ex, (Integer) f.getValue()[0], "text/html", f.getValue()[1].toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            Map<String, String> q = form(uri.getRawQuery());
            String[] seg = path.replaceAll("^/+|/+$", "").split("/");
            JSONObject viewer = viewer(ex.getRequestHeaders().getFirst("Cookie"));
            // No Bmob application or REST key headers are checked here, unlike the real Bmob REST
            // API, which requires them. Every POST body is stored as it arrives.
            if (path.equals("/1/classes/RateMessage") && ex.getRequestMethod().equals("POST")) {
                JSONObject message = JSON.parseObject(new String(readAll(ex), StandardCharsets.UTF_8));
                message.put("objectId", UUID.randomUUID().toString().substring(0, 10));
                message.put("createdAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                store.getJSONArray("rate_messages").add(message);
                json(ex, 201, new JSONObject().fluentPut("objectId", message.get("objectId")).fluentPut("createdAt", message.get("createdAt")));
            } else if (path.equals("/appinterfaceasdf/getpagemedia")) {
                json(ex, 200, serverParse(q.get("url")));
            } else if (path.startsWith("/graphql/query")) {
                graphql(ex, q.get("query_hash"), JSON.parseObject(q.get("variables")), viewer);
            } else if (seg[0].equals("media") && seg.length == 2) {
                media(ex, seg[1]);
            } else if (path.startsWith("/accounts/login")) {
                login(ex);
            } else if (seg[0].isEmpty()) {
                html(ex, new JSONObject().fluentPut("FeedPage", new JSONArray()));
            } else if (seg.length == 2 && (seg[0].equals("p") || seg[0].equals("reel") || seg[0].equals("tv"))) {
                JSONObject post = post(seg[0], seg[1]);
                if (post == null) {
                    send(ex, 404, "text/html", NOT_FOUND);
                } else if (hidden(post.getString("owner"), viewer)) {
                    toLogin(ex);
                } else {
                    html(ex, new JSONObject().fluentPut("PostPage", new JSONArray().fluentAdd(new JSONObject()
                            .fluentPut("graphql", new JSONObject().fluentPut("shortcode_media", shortcodeMedia(post))))));
                }
            } else if (seg[0].equals("stories") && seg.length >= 2) {
                JSONObject highlight = highlight(seg);
                JSONObject owner = highlight != null ? user(highlight.getString("owner")) : seg[1].equals("highlights") ? null : user(seg[1]);
                if (viewer == null) {
                    toLogin(ex);
                } else if (owner == null) {
                    send(ex, 404, "text/html", NOT_FOUND);
                } else {
                    JSONObject entry = new JSONObject().fluentPut("user", userJson(owner));
                    if (highlight != null) entry.put("highlight", new JSONObject().fluentPut("id", highlight.getString("id")));
                    html(ex, new JSONObject().fluentPut("StoriesPage", new JSONArray().fluentAdd(entry)));
                }
            } else if (seg.length == 1 && user(seg[0]) != null) {
                JSONObject user = user(seg[0]);
                if (q.containsKey("__a")) {
                    json(ex, 200, new JSONObject().fluentPut("graphql", new JSONObject().fluentPut("user", userJson(user))));
                } else {
                    html(ex, new JSONObject().fluentPut("ProfilePage", new JSONArray().fluentAdd(new JSONObject().fluentPut("user", userJson(user)))));
                }
            } else {
                send(ex, 404, "text/html", NOT_FOUND);
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    void graphql(HttpExchange ex, String hash, JSONObject vars, JSONObject viewer) throws IOException {
        JSONObject data = new JSONObject();
        if ("7d4d42b121a214d23bd43206e5142c8c".equals(hash)) {            // post by shortcode
            JSONObject post = find("posts", "shortcode", vars.getString("shortcode"));
            if (post != null && hidden(post.getString("owner"), viewer)) {
                toLogin(ex);
                return;
            }
            data.put("shortcode_media", post == null ? null : shortcodeMedia(post));
        } else if ("a5164aed103f24b03e7b7747a2d94e3c".equals(hash)) {     // timeline
            JSONObject user = user(vars.getString("id"));
            if (user != null && hidden(user.getString("id"), viewer)) {
                toLogin(ex);
                return;
            }
            JSONArray nodes = new JSONArray();
            for (Object o : store.getJSONArray("posts")) {
                if (user != null && user.getString("id").equals(user(((JSONObject) o).getString("owner")).getString("id"))) {
                    nodes.add(shortcodeMedia((JSONObject) o));
                }
            }
            data.put("user", new JSONObject().fluentPut("edge_owner_to_timeline_media", page(nodes, vars)));
        } else if (viewer == null) {                                       // the rest needs a session
            toLogin(ex);
            return;
        } else if ("2ce1d673055b99250e93b6f88f878fde".equals(hash)) {     // saved posts of the viewer
            if (!viewer.getString("id").equals(vars.getString("id"))) {
                toLogin(ex);
                return;
            }
            JSONArray nodes = new JSONArray();
            JSONArray saved = store.getJSONObject("saved").getJSONArray(viewer.getString("username"));
            for (Object code : saved == null ? new JSONArray() : saved) {
                JSONObject m = shortcodeMedia(find("posts", "shortcode", (String) code));
                nodes.add(new JSONObject().fluentPut("id", m.get("id")).fluentPut("shortcode", code)
                        .fluentPut("is_video", m.get("is_video")).fluentPut("thumbnail_src", m.get("thumbnail_src")));
            }
            data.put("user", new JSONObject().fluentPut("edge_saved_media", page(nodes, vars)));
        } else if ("c9100bf9110dd6361671f113dd02e7d6".equals(hash)) {     // highlight covers of a user
            JSONArray edges = new JSONArray();
            JSONObject user = user(vars.getString("user_id"));
            for (Object o : store.getJSONArray("highlights")) {
                JSONObject h = (JSONObject) o;
                if (user != null && user == user(h.getString("owner"))) {
                    edges.add(new JSONObject().fluentPut("node", new JSONObject().fluentPut("id", h.get("id")).fluentPut("title", h.get("title"))
                            .fluentPut("cover_media_cropped_thumbnail", new JSONObject().fluentPut("url", url("cover_" + h.getString("id") + ".jpg")))
                            .fluentPut("owner", new JSONObject().fluentPut("id", user.get("id")).fluentPut("username", user.get("username")))));
                }
            }
            data.put("user", new JSONObject().fluentPut("edge_highlight_reels", new JSONObject().fluentPut("edges", edges)));
        } else if ("52a36e788a02a3c612742ed5146f1676".equals(hash) || "f5dc1457da7a4d3f88762dae127e0238".equals(hash)) { // stories
            List<JSONObject> stories = vars.getJSONArray("highlight_reel_ids").isEmpty()
                    ? stories(user(vars.getJSONArray("reel_ids").getString(0)), null)
                    : stories(null, find("highlights", "id", vars.getJSONArray("highlight_reel_ids").getString(0)));
            JSONArray items = new JSONArray();
            for (JSONObject s : stories) items.add(story(s));
            data.put("reels_media", items.isEmpty() ? new JSONArray() : new JSONArray().fluentAdd(new JSONObject().fluentPut("items", items)));
        } else {
            // Only the five query hashes above are served. Any other hash gets a 400, whereas the
            // real GraphQL endpoint answers many more queries.
            send(ex, 400, "text/plain", "unknown query_hash".getBytes(StandardCharsets.UTF_8));
            return;
        }
        json(ex, 200, new JSONObject().fluentPut("data", data));
    }

    /** The app's parse server: {code:0, data:PageMediaData} for a public post or any story link. */
    JSONObject serverParse(String link) {
        String[] seg = link == null ? new String[]{""} : URI.create(link.trim()).getPath().replaceAll("^/+|/+$", "").split("/");
        JSONObject data = new JSONObject().fluentPut("realUrl", link);
        JSONObject post = seg.length == 2 ? post(seg[0], seg[1]) : null;
        JSONObject owner;
        if (post != null && !hidden(post.getString("owner"), null)) {
            owner = user(post.getString("owner"));
            JSONArray media = new JSONArray();
            for (Object m : post.getJSONArray("media")) {
                JSONObject n = node((JSONObject) m);
                media.add(new JSONObject().fluentPut("id", n.get("id")).fluentPut("thumbnailUrl", n.getJSONArray("display_resources").getJSONObject(0).get("src"))
                        .fluentPut("imageUrl", n.get("display_url")).fluentPut("videoUrl", n.get("video_url")).fluentPut("isVideo", n.get("is_video"))
                        .fluentPut("width", n.getJSONObject("dimensions").get("width")).fluentPut("height", n.getJSONObject("dimensions").get("height")));
            }
            data.fluentPut("caption", post.get("caption")).put("mediaDatas", media);
        } else if (seg[0].equals("stories") && seg.length >= 2) {
            JSONObject highlight = highlight(seg);
            owner = highlight != null ? user(highlight.getString("owner")) : seg[1].equals("highlights") ? null : user(seg[1]);
            JSONArray items = new JSONArray();
            for (JSONObject s : stories(highlight == null ? owner : null, highlight)) {
                JSONObject n = story(s);
                JSONArray res = n.getJSONArray("display_resources");
                items.add(new JSONObject().fluentPut("id", n.get("id")).fluentPut("createTime", n.get("taken_at_timestamp"))
                        .fluentPut("thumbnailUrl", res.getJSONObject(0).get("src")).fluentPut("imageUrl", res.getJSONObject(res.size() - 1).get("src"))
                        .fluentPut("videoUrl", n.containsKey("video_resources") ? n.getJSONArray("video_resources").getJSONObject(0).get("src") : null)
                        .fluentPut("isVideo", n.containsKey("video_resources")).fluentPut("videoDuration", n.get("video_duration"))
                        .fluentPut("width", n.getJSONObject("dimensions").get("width")).fluentPut("height", n.getJSONObject("dimensions").get("height")));
            }
            data.put("storiesDatas", items);
        } else {
            owner = null;
        }
        if (owner == null) return new JSONObject().fluentPut("code", 404).fluentPut("msg", "not found");
        data.fluentPut("userId", owner.get("id")).fluentPut("userName", owner.get("username")).put("authorAvatar", userJson(owner).get("profile_pic_url"));
        return new JSONObject().fluentPut("code", 0).fluentPut("data", data);
    }

    JSONObject post(String kind, String shortcode) {
        JSONObject post = find("posts", "shortcode", shortcode);
        // /p/ serves every post; /reel/ and /tv/ only posts of that kind
        return post != null && (kind.equals("p") || kind.equals(post.getString("kind"))) ? post : null;
    }

    /** The highlight of a /stories/highlights/<id>/ link. */
    JSONObject highlight(String[] seg) {
        return seg[1].equals("highlights") && seg.length > 2 ? find("highlights", "id", seg[2]) : null;
    }

    JSONObject user(String idOrName) {
        JSONObject user = find("users", "id", idOrName);
        return user != null ? user : find("users", "username", idOrName);
    }

    JSONObject viewer(String cookieHeader) {
        Map<String, String> cookies = new HashMap<>();
        for (String part : cookieHeader == null ? new String[0] : cookieHeader.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2) cookies.put(kv[0], kv[1]);
        }
        return user(store.getJSONObject("sessions").getString(cookies.get("sessionid")));
    }

    /** A private user's content needs a logged-in viewer. */
    boolean hidden(String owner, JSONObject viewer) {
        JSONObject user = user(owner);
        // Any logged-in viewer sees a private user's content here, while the real service shows it
        // only to accepted followers. The viewer is never compared with the owner or checked as a
        // follower.
        return user != null && user.getBooleanValue("private") && viewer == null;
    }

    List<JSONObject> stories(JSONObject owner, JSONObject highlight) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : store.getJSONArray("stories")) {
            JSONObject s = (JSONObject) o;
            if (highlight != null ? highlight.getJSONArray("stories").contains(s.getString("id"))
                    : owner != null && owner == user(s.getString("owner"))) list.add(s);
        }
        return list;
    }

    JSONObject page(JSONArray nodes, JSONObject vars) {
        // Cursors here are plain decimal offsets into the node list, unlike the opaque end_cursor
        // tokens of the real service. A real cursor passed in would make Integer.parseInt throw,
        // and the request would end in a 500.
        int from = vars.getString("after") == null || vars.getString("after").isEmpty() ? 0 : Integer.parseInt(vars.getString("after"));
        int to = Math.min(nodes.size(), from + vars.getIntValue("first"));
        JSONArray edges = new JSONArray();
        for (Object n : nodes.subList(Math.min(from, to), to)) edges.add(new JSONObject().fluentPut("node", n));
        return new JSONObject().fluentPut("edges", edges).fluentPut("page_info", new JSONObject()
                .fluentPut("has_next_page", to < nodes.size()).fluentPut("end_cursor", to < nodes.size() ? String.valueOf(to) : null));
    }

    String url(String name) {
        return base + "/media/" + name;
    }

    JSONObject userJson(JSONObject u) {
        return new JSONObject().fluentPut("id", u.get("id")).fluentPut("username", u.get("username")).fluentPut("full_name", u.get("full_name"))
                .fluentPut("profile_pic_url", url("avatar_" + u.get("id") + ".jpg")).fluentPut("profile_pic_url_hd", url("avatar_" + u.get("id") + "_hd.jpg"));
    }

    /** One media in GraphQL shape. */
    JSONObject node(JSONObject m) {
        String id = m.getString("id");
        JSONObject n = new JSONObject().fluentPut("id", id).fluentPut("is_video", m.getBooleanValue("video")).fluentPut("display_url", url(id + ".jpg"))
                .fluentPut("dimensions", new JSONObject().fluentPut("width", m.getIntValue("width") > 0 ? m.getIntValue("width") : 1080)
                        .fluentPut("height", m.getIntValue("height") > 0 ? m.getIntValue("height") : 1080))
                .fluentPut("display_resources", new JSONArray().fluentAdd(new JSONObject().fluentPut("src", url(id + "_s.jpg"))).fluentAdd(new JSONObject().fluentPut("src", url(id + ".jpg"))))
                .fluentPut("thumbnail_src", url(id + "_s.jpg"));
        if (m.getBooleanValue("video")) n.put("video_url", url(id + ".mp4"));
        return n;
    }

    /** A post in GraphQL shortcode_media shape; a single media is the post node itself. */
    JSONObject shortcodeMedia(JSONObject post) {
        JSONArray media = post.getJSONArray("media");
        JSONObject m = media.size() == 1 ? node(media.getJSONObject(0)) : node(media.getJSONObject(0)).fluentPut("id", post.get("id"));
        if (media.size() > 1) {
            JSONArray children = new JSONArray();
            for (Object o : media) children.add(new JSONObject().fluentPut("node", node((JSONObject) o)));
            m.put("edge_sidecar_to_children", new JSONObject().fluentPut("edges", children));
        }
        JSONObject owner = user(post.getString("owner"));
        JSONArray captions = new JSONArray();
        if (post.getString("caption") != null) captions.add(new JSONObject().fluentPut("node", new JSONObject().fluentPut("text", post.get("caption"))));
        return m.fluentPut("shortcode", post.get("shortcode")).fluentPut("taken_at_timestamp", post.getLongValue("taken_at") > 0 ? post.getLongValue("taken_at") : 1600000000L)
                .fluentPut("owner", new JSONObject().fluentPut("id", owner.get("id")).fluentPut("username", owner.get("username")).fluentPut("profile_pic_url", userJson(owner).get("profile_pic_url")))
                .fluentPut("edge_media_to_caption", new JSONObject().fluentPut("edges", captions));
    }

    JSONObject story(JSONObject s) {
        String id = s.getString("id");
        boolean video = s.getBooleanValue("video");
        // Every story reports 1080 by 1920 and every video story a 5 second length. Real stories
        // carry their own size and duration.
        JSONObject n = new JSONObject().fluentPut("__typename", video ? "GraphStoryVideo" : "GraphStoryImage").fluentPut("id", id)
                .fluentPut("taken_at_timestamp", s.getLongValue("taken_at") > 0 ? s.getLongValue("taken_at") : 1600000000L)
                .fluentPut("display_url", url(id + ".jpg")).fluentPut("dimensions", new JSONObject().fluentPut("width", 1080).fluentPut("height", 1920))
                .fluentPut("display_resources", new JSONArray().fluentAdd(new JSONObject().fluentPut("src", url(id + "_s.jpg"))).fluentAdd(new JSONObject().fluentPut("src", url(id + ".jpg"))));
        if (video) n.fluentPut("video_duration", 5.0).put("video_resources", new JSONArray().fluentAdd(new JSONObject().fluentPut("src", url(id + ".mp4"))));
        return n;
    }

    void login(HttpExchange ex) throws IOException {
        if (ex.getRequestMethod().equals("POST")) {
            Map<String, String> f = form(new String(readAll(ex), StandardCharsets.UTF_8));
            JSONObject user = find("users", "username", f.get("username"));
            // Unlike the real login, a stored user without a "password" field is let in with any
            // password the form sends. Only users given a password are checked.
            if (user != null && (user.getString("password") == null || user.getString("password").equals(f.get("password")))) {
                for (Map.Entry<String, String> c : login(user.getString("username")).entrySet()) {
                    ex.getResponseHeaders().add("Set-Cookie", c.getKey() + "=" + c.getValue() + "; Path=/");
                }
                ex.getResponseHeaders().add("Location", "/");
                send(ex, 302, "text/html", new byte[0]);
                return;
            }
        }
        byte[] page = ("<html><head><script type=\"text/javascript\">window._sharedData = {\"entry_data\":{\"LoginAndSignupPage\":[{}]}};</script></head><body>"
                + "<form method=\"post\" action=\"/accounts/login/\"><input name=\"username\"><input name=\"password\" type=\"password\">"
                + "<button type=\"submit\">Log in</button></form></body></html>").getBytes(StandardCharsets.UTF_8);
        send(ex, 200, "text/html", page);
    }

    void media(HttpExchange ex, String name) throws IOException {
        // Videos are answered with a short fixed byte string followed by the name, not with the
        // media content the real host serves.
        if (name.endsWith(".mp4")) {
            send(ex, 200, "video/mp4", ("\0\0\0\u0018ftypmp42\0\0\0\0mp42isom" + name).getBytes(StandardCharsets.ISO_8859_1));
            return;
        }
        // Every image name, whatever its suffix, gets a 16 by 16 JPEG whose colours come from the
        // name's hash. The real host returns the stored photo at its real size instead.
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) image.setRGB(x, y, new Color(name.hashCode() + x * y).getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        send(ex, 200, "image/jpeg", out.toByteArray());
    }

    void toLogin(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().add("Location", "/accounts/login/?next=" + ex.getRequestURI().getPath());
        send(ex, 302, "text/html", new byte[0]);
    }

    void html(HttpExchange ex, JSONObject entryData) throws IOException {
        String page = "<html><head><script type=\"text/javascript\">window._sharedData = "
                + new JSONObject().fluentPut("entry_data", entryData).toJSONString() + ";</script></head><body></body></html>";
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    void json(HttpExchange ex, int status, JSONObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", body.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static Map<String, String> form(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String part : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            String[] kv = part.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return map;
    }
}
