// Stand-in for the app's backend server, which cannot be had here: a small working replacement
// that serves the offline classroom's API, courseware zip, media files and agreement pages from a
// data folder (stubs/backend-data), and records what the app posts. Loopback only, no Android
// classes: it runs in tests and on its own (main).
package com.elrolix.iqikai.aiclass.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * API (answers are HTTP 200 with a JSON envelope {code, message, state, data}):
 * GET /api/user/me; POST /api/class/enter (planId, planType, uuid); GET /api/class/nodes (classId);
 * GET /api/class/rank (classroomId, type); POST /api/class/progress (classroomId, progress,
 * knowledgeId); POST /api/class/question (the question result's fields); POST /api/class/over
 * (classroomId). Every API call needs the session cookie. Files, open to all:
 * GET /courseware/NAMEzip.zip, GET /res/PATH (a file in a sub folder of the data folder; PATH.agora_convert.mp4
 * is the converted copy of PATH), GET /agreement/user.html and /agreement/privacy.html.
 */
public class BackendServer {
    private static final int CODE_OK = 200;
    private static final int CODE_NO_PLAN = 40001;
    private static final int CODE_NO_CLASSROOM = 40004;
    private static final int CODE_CLASS_OVER = 80013;
    private static final int CODE_NOT_LOGGED_IN = 30026;
    private static final String CONVERTED_SUFFIX = ".agora_convert.mp4";

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataDir;
    private final JSONObject data;
    private final String cookieName;
    private final String sessionToken;

    /** Classrooms by id, and by "planType:planId" for the plan that created them. */
    private final Map<String, Classroom> classrooms = new HashMap<>();
    private final Map<String, Classroom> classroomsByPlan = new HashMap<>();
    private int nextClassroomId = 3001;
    private final List<Map<String, String>> progressUpdates = new ArrayList<>();
    private final List<Map<String, String>> questionResults = new ArrayList<>();
    private final List<String> classOvers = new ArrayList<>();

    private static class Classroom {
        int id;
        JSONObject plan;
        JSONObject courseware;
        long created;
        long startTime;
        boolean over;
    }

    private BackendServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir.getCanonicalFile();
        data = JSON.parseObject(new String(Files.readAllBytes(new File(this.dataDir, "backend.json").toPath()), StandardCharsets.UTF_8));
        cookieName = data.getString("sessionCookie");
        sessionToken = data.getJSONObject("user").getString("sessionToken");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(8, runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts serving dataDir on 127.0.0.1:port; port 0 picks a free port.
     */
    public static BackendServer start(int port, File dataDir) {
        try {
            return new BackendServer(port, dataDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The Cookie header value the app must send, e.g. "sid=...". */
    public String cookie() {
        return cookieName + "=" + sessionToken;
    }

    /** Each posted progress update: its form params plus "time" (epoch ms when received). */
    public synchronized List<Map<String, String>> progressUpdates() {
        return Collections.unmodifiableList(new ArrayList<>(progressUpdates));
    }

    /** Each posted question result: its form params plus "time". */
    public synchronized List<Map<String, String>> questionResults() {
        return Collections.unmodifiableList(new ArrayList<>(questionResults));
    }

    /** The classroom id of each class-over post, in order. */
    public synchronized List<String> classOvers() {
        return Collections.unmodifiableList(new ArrayList<>(classOvers));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                handleApi(exchange, path);
            } else if (path.startsWith("/courseware/") && path.endsWith("zip.zip")) {
                sendZip(exchange, path.substring("/courseware/".length(), path.length() - "zip.zip".length()));
            } else if (path.startsWith("/res/")) {
                sendFile(exchange, path.substring("/res/".length()));
            } else if (path.startsWith("/agreement/")) {
                sendFile(exchange, path.substring(1));
            } else {
                sendStatus(exchange, 404);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendStatus(exchange, 500);
        } finally {
            exchange.close();
        }
    }

    private void handleApi(HttpExchange exchange, String path) throws IOException {
        boolean post = "POST".equals(exchange.getRequestMethod());
        boolean wantsPost = !path.equals("/api/user/me") && !path.equals("/api/class/nodes") && !path.equals("/api/class/rank");
        if (post != wantsPost) {
            sendStatus(exchange, 405);
            return;
        }
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        if (post) {
            params.putAll(parseForm(new String(readAll(exchange), StandardCharsets.UTF_8)));
        }
        if (!sessionToken.equals(cookies(exchange).get(cookieName))) {
            sendJson(exchange, envelope(CODE_NOT_LOGGED_IN, "登录信息异常"));
            return;
        }
        JSONObject answer;
        synchronized (this) {
            switch (path) {
                case "/api/user/me":
                    answer = me();
                    break;
                case "/api/class/enter":
                    answer = enter(params);
                    break;
                case "/api/class/nodes":
                    answer = nodes(params.get("classId"));
                    break;
                case "/api/class/rank":
                    answer = rank(params.get("classroomId"), params.get("type"));
                    break;
                case "/api/class/progress":
                    answer = record(params, progressUpdates);
                    break;
                case "/api/class/question":
                    answer = record(params, questionResults);
                    break;
                case "/api/class/over":
                    answer = over(params.get("classroomId"));
                    break;
                default:
                    sendStatus(exchange, 404);
                    return;
            }
        }
        sendJson(exchange, answer);
    }

    private JSONObject me() {
        JSONObject answer = envelope(CODE_OK, "ok");
        answer.put("data", data.getJSONObject("user").getJSONObject("profile"));
        return answer;
    }

    private JSONObject enter(Map<String, String> params) {
        String planType = params.get("planType");
        String planId = params.get("planId");
        JSONObject plan = null;
        for (JSONObject candidate : data.getJSONArray("plans").toJavaList(JSONObject.class)) {
            if (candidate.getString("planType").equals(planType) && candidate.getString("planId").equals(planId)) {
                plan = candidate;
            }
        }
        if (plan == null) {
            return envelope(CODE_NO_PLAN, "课程计划不存在");
        }
        Classroom classroom = classroomsByPlan.get(planType + ":" + planId);
        if (classroom == null) {
            classroom = new Classroom();
            classroom.id = nextClassroomId++;
            classroom.plan = plan;
            classroom.courseware = courseware(plan.getIntValue("coursewareId"));
            classroom.created = System.currentTimeMillis();
            classroom.startTime = classroom.created + plan.getLongValue("startDelaySeconds") * 1000;
            classroomsByPlan.put(planType + ":" + planId, classroom);
            classrooms.put(String.valueOf(classroom.id), classroom);
        }
        if (classroom.over) {
            return envelope(CODE_CLASS_OVER, "本节课已下课");
        }
        JSONObject courseware = classroom.courseware;
        String name = courseware.getString("name");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        JSONObject room = new JSONObject(true);
        room.put("id", classroom.id);
        room.put("coursewareId", courseware.getIntValue("id"));
        room.put("type", plan.getIntValue("planType"));
        room.put("status", 0);
        room.put("created", format.format(new Date(classroom.created)));
        room.put("startTime", format.format(new Date(classroom.startTime)));

        JSONArray images = new JSONArray();
        String base = "/res/courseware/ppt_media_" + name + "/";
        for (JSONObject slide : courseware.getJSONArray("slides").toJavaList(JSONObject.class)) {
            JSONObject image = new JSONObject(true);
            image.put("id", slide.getIntValue("id"));
            image.put("coursewareId", courseware.getIntValue("id"));
            image.put("url", base + slide.getString("image"));
            if (slide.containsKey("sound")) {
                image.put("sound", base + slide.getString("sound"));
            }
            if (slide.containsKey("video")) {
                image.put("videoSrc", base + slide.getString("video"));
            }
            images.add(image);
        }

        JSONObject body = new JSONObject(true);
        body.put("classroom", room);
        body.put("teacherName", courseware.getString("teacherName"));
        body.put("startTime", classroom.startTime);
        body.put("nowDate", System.currentTimeMillis());
        body.put("zipFile", "/courseware/" + name + "zip.zip");
        body.put("lastZipTime", String.valueOf(newestModification(coursewareFolder(name))));
        body.put("imageList", images);
        JSONObject answer = envelope(CODE_OK, "ok");
        answer.put("data", body);
        return answer;
    }

    private JSONObject nodes(String classId) {
        Classroom classroom = classId == null ? null : classrooms.get(classId);
        if (classroom == null) {
            return envelope(CODE_NO_CLASSROOM, "教室不存在");
        }
        JSONObject answer = envelope(CODE_OK, "ok");
        answer.put("data", classroom.courseware.getJSONArray("nodes"));
        return answer;
    }

    /**
     * Ranks the user and the classmates by stars: each result (the classmates' seed results plus
     * the results posted for this classroom) gives round(fraction * 5) stars, where a score above 1
     * is a percentage. The order is by stars, most first; ties keep the data's order.
     */
    private JSONObject rank(String classroomId, String type) {
        if (classroomId == null || !classrooms.containsKey(classroomId)) {
            return envelope(CODE_NO_CLASSROOM, "教室不存在");
        }
        List<JSONObject> students = new ArrayList<>();
        JSONObject profile = data.getJSONObject("user").getJSONObject("profile");
        JSONObject user = new JSONObject();
        user.put("id", profile.getIntValue("id"));
        user.put("nickname", profile.getString("nickname"));
        user.put("avatar", profile.getString("avatar"));
        user.put("results", new JSONArray());
        students.add(user);
        students.addAll(data.getJSONArray("classmates").toJavaList(JSONObject.class));

        Map<String, Integer> stars = new HashMap<>();
        for (JSONObject student : students) {
            int count = 0;
            for (Object seed : student.getJSONArray("results")) {
                count += stars(Double.parseDouble(String.valueOf(seed)));
            }
            stars.put(student.getString("id"), count);
        }
        for (Map<String, String> result : questionResults) {
            String userId = result.get("userId");
            if (classroomId.equals(result.get("classroomId")) && stars.containsKey(userId)) {
                try {
                    stars.put(userId, stars.get(userId) + stars(Double.parseDouble(result.get("score"))));
                } catch (NumberFormatException | NullPointerException ignored) {
                    // A result without a readable score earns nothing.
                }
            }
        }
        students.sort((a, b) -> stars.get(b.getString("id")) - stars.get(a.getString("id")));

        String label = "1".equals(type) ? "开场" : "2".equals(type) ? "PK" : "3".equals(type) ? "本节课" : "";
        JSONArray starRank = new JSONArray();
        JSONArray studentRanking = new JSONArray();
        for (int i = 0; i < students.size(); i++) {
            JSONObject student = students.get(i);
            String id = student.getString("id");
            JSONObject star = new JSONObject(true);
            star.put("id", student.getIntValue("id"));
            star.put("nickname", student.getString("nickname"));
            star.put("starCount", stars.get(id));
            star.put("avatar", student.getString("avatar"));
            star.put("originalAvatar", "/res/avatar/" + id + ".png");
            starRank.add(star);
            JSONObject tts = new JSONObject(true);
            tts.put("id", student.getIntValue("id"));
            tts.put("ttsPath", "/res/tts/" + id + ".wav");
            tts.put("ttsText", label + "第" + (i + 1) + "名：" + student.getString("nickname") + "，" + stars.get(id) + "颗星");
            studentRanking.add(tts);
        }
        JSONObject body = new JSONObject(true);
        body.put("starRank", starRank);
        body.put("studentRanking", studentRanking);
        JSONObject answer = envelope(CODE_OK, "ok");
        answer.put("data", body);
        return answer;
    }

    private static int stars(double score) {
        double fraction = score > 1 ? score / 100 : score;
        return (int) Math.round(Math.max(0, Math.min(1, fraction)) * 5);
    }

    private JSONObject record(Map<String, String> params, List<Map<String, String>> into) {
        String classroomId = params.get("classroomId");
        if (classroomId == null || !classrooms.containsKey(classroomId)) {
            return envelope(CODE_NO_CLASSROOM, "教室不存在");
        }
        Map<String, String> entry = new LinkedHashMap<>(params);
        entry.put("time", String.valueOf(System.currentTimeMillis()));
        into.add(entry);
        return envelope(CODE_OK, "ok");
    }

    private JSONObject over(String classroomId) {
        Classroom classroom = classroomId == null ? null : classrooms.get(classroomId);
        if (classroom == null) {
            return envelope(CODE_NO_CLASSROOM, "教室不存在");
        }
        classroom.over = true;
        classOvers.add(classroomId);
        return envelope(CODE_OK, "ok");
    }

    private JSONObject courseware(int id) {
        for (JSONObject courseware : data.getJSONArray("coursewares").toJavaList(JSONObject.class)) {
            if (courseware.getIntValue("id") == id) {
                return courseware;
            }
        }
        throw new IllegalStateException("backend.json: no courseware " + id);
    }

    private File coursewareFolder(String name) {
        return new File(dataDir, "courseware/ppt_media_" + name);
    }

    private static long newestModification(File folder) {
        long newest = 0;
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            newest = Math.max(newest, file.lastModified());
        }
        return newest;
    }

    private static JSONObject envelope(int code, String message) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("message", message);
        answer.put("state", code == CODE_OK ? "ok" : "error");
        return answer;
    }

    /**
     * Zips courseware/ppt_media_NAME so that it unpacks to a folder ppt_media_NAME.
     */
    private void sendZip(HttpExchange exchange, String name) throws IOException {
        File folder = coursewareFolder(name);
        File[] files = name.isEmpty() || name.contains("/") || name.contains("..") ? null : folder.listFiles(File::isFile);
        if (files == null) {
            sendStatus(exchange, 404);
            return;
        }
        Arrays.sort(files);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(folder.getName() + "/"));
            zip.closeEntry();
            for (File file : files) {
                zip.putNextEntry(new ZipEntry(folder.getName() + "/" + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        send(exchange, 200, "application/zip", bytes.toByteArray());
    }

    /**
     * Serves a file in a sub folder of the data folder (never backend.json at its top). A missing
     * PATH.agora_convert.mp4 is answered with PATH, its unconverted original.
     */
    private void sendFile(HttpExchange exchange, String relative) throws IOException {
        File file = new File(dataDir, relative).getCanonicalFile();
        if (!file.isFile() && relative.endsWith(CONVERTED_SUFFIX)) {
            file = new File(dataDir, relative.substring(0, relative.length() - CONVERTED_SUFFIX.length())).getCanonicalFile();
        }
        File parent = file.getParentFile();
        if (!file.isFile() || parent == null || parent.equals(dataDir) || !file.getPath().startsWith(dataDir.getPath() + File.separator)) {
            sendStatus(exchange, 404);
            return;
        }
        send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
    }

    private static String contentType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (extension) {
            case "png":
                return "image/png";
            case "mp4":
                return "video/mp4";
            case "mp3":
                return "audio/mpeg";
            case "wav":
                return "audio/wav";
            case "json":
                return "application/json; charset=utf-8";
            case "html":
                return "text/html; charset=utf-8";
            default:
                return "application/octet-stream";
        }
    }

    private static void sendJson(HttpExchange exchange, JSONObject body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendStatus(HttpExchange exchange, int status) throws IOException {
        send(exchange, status, "text/plain; charset=utf-8", (status + "\n").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = exchange.getRequestBody().read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String form) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!key.isEmpty()) {
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static Map<String, String> cookies(HttpExchange exchange) {
        Map<String, String> cookies = new HashMap<>();
        List<String> headers = exchange.getRequestHeaders().get("Cookie");
        for (String header : headers == null ? Collections.<String>emptyList() : headers) {
            for (String part : header.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
        }
        return cookies;
    }

    /**
     * Arguments: port (default 8080), data folder (default stubs/backend-data). Runs until killed.
     */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : "stubs/backend-data");
        BackendServer backend = start(port, dir);
        System.out.println("Backend stand-in on http://127.0.0.1:" + backend.port() + " (data " + backend.dataDir
                + ", cookie " + backend.cookie() + ")");
        Thread.currentThread().join();
    }
}
