package com.eldero.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's state, in memory, loaded from stubs/server/seed.json (and seed-*.json). Core people and classes are typed
 * fields; other areas keep their data in seed sections read through table(name, type).
 */
public class Store {
    public static class Agency { public String id, name; }
    public static class Grade { public String id, agencyId, name; }
    public static class Clazz { public String id, agencyId, gradeId, name, groupId, img; }
    public static class Parent { public String userId, name, phone, huanxinId, avatar; }
    public static class Student {
        public String id, name, classId, sex, avatar, huanxinId;
        public List<Parent> parents = new ArrayList<>();
    }
    public static class ClassRef { public String id; public int isHead; }
    public static class Teacher {
        public String userId, phone, password, name, huanxinId, avatar, address, agencyId;
        public boolean mustChangePassword;
        public List<ClassRef> classes = new ArrayList<>();
    }

    private static Store instance;

    public final JsonObject seed;
    public final List<Agency> agencies;
    public final List<Grade> grades;
    public final List<Clazz> classes;
    public final List<Student> students;
    public final List<Teacher> teachers;
    /** token -> userId; lastUserId acts for calls without a token (PHP API). */
    public final Map<String, String> sessions = new HashMap<>();
    public String lastUserId;
    /** SMS codes by phone + ":" + type, and the phone:type pairs whose code was checked. */
    public final Map<String, String> codes = new HashMap<>();
    public final Set<String> verified = new HashSet<>();
    private final Map<String, List<?>> tables = new HashMap<>();
    private int nextId = 10000;

    private Store() {
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
            // each area may keep its own sections in stubs/server/seed-<area>.json
            try (DirectoryStream<Path> more = Files.newDirectoryStream(Paths.get("stubs/server"), "seed-*.json")) {
                for (Path f : more)
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(Files.readAllBytes(f), StandardCharsets.UTF_8)).getAsJsonObject().entrySet())
                        seed.add(e.getKey(), e.getValue());
            }
        } catch (IOException e) {
            throw new IllegalStateException("seed file stubs/server/seed.json (run from the project directory)", e);
        }
        agencies = table("agencies", Agency.class);
        grades = table("grades", Grade.class);
        classes = table("classes", Clazz.class);
        students = table("students", Student.class);
        teachers = table("teachers", Teacher.class);
    }

    public static synchronized Store get() {
        if (instance == null) instance = new Store();
        return instance;
    }

    /** Back to the seed state (drops sessions and everything stored since). */
    public static synchronized void reset() {
        instance = new Store();
    }

    /** The seed array `name` as a live list of `type` (empty if the seed has none). */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> table(String name, Class<T> type) {
        return (List<T>) tables.computeIfAbsent(name, n -> {
            JsonArray a = seed.has(n) ? seed.getAsJsonArray(n) : new JsonArray();
            return StandInServer.GSON.fromJson(a, TypeToken.getParameterized(ArrayList.class, type).getType());
        });
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public Teacher teacher(String userId) {
        for (Teacher t : teachers) if (t.userId.equals(userId)) return t;
        return null;
    }

    public Teacher teacherByPhone(String phone) {
        for (Teacher t : teachers) if (t.phone.equals(phone)) return t;
        return null;
    }

    public Clazz clazz(String id) {
        for (Clazz c : classes) if (c.id.equals(id)) return c;
        return null;
    }
}
