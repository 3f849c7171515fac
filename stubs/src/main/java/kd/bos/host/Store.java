// Stand-in for the host platform's database: one in-memory table per entity number, rows keyed by id.
// Rows are kept as plain maps and lists; loading hands out deep copies, and saving a loaded object
// writes only the properties that changed since it was loaded.
package kd.bos.host;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.WeakHashMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public final class Store {

    private static final Map<String, TreeMap<Long, Map<String, Object>>> TABLES = new TreeMap<>();
    private static final Map<DynamicObject, Map<String, Object>> LOADED = new WeakHashMap<>();

    private Store() {
    }

    public static void clear() {
        TABLES.clear();
        LOADED.clear();
    }

    public static Map<String, TreeMap<Long, Map<String, Object>>> tables() {
        return TABLES;
    }

    public static List<DynamicObject> rows(String entity) {
        List<DynamicObject> rows = new ArrayList<>();
        for (Map<String, Object> row : table(entity).values()) {
            DynamicObject object = (DynamicObject) object(row);
            LOADED.put(object, plain(object));
            rows.add(object);
        }
        return rows;
    }

    public static void save(String entity, DynamicObject object) {
        TreeMap<Long, Map<String, Object>> table = table(entity);
        long id = object.getLong("id");
        Map<String, Object> before = id == 0L ? Collections.emptyMap() : LOADED.getOrDefault(object, Collections.emptyMap());
        if (id == 0L) {
            // A new id here is one more than the table's highest id, starting at 1, unlike the
            // platform, which takes new ids from its own generator.
            id = table.isEmpty() ? 1L : table.lastKey() + 1;
            object.set("id", id);
        }
        Map<String, Object> row = table.computeIfAbsent(id, key -> new LinkedHashMap<>());
        plain(object).forEach((key, value) -> {
            if (!before.containsKey(key) || !Objects.equals(value, before.get(key))) {
                row.put(key, value);
            }
        });
        LOADED.put(object, plain(object));
    }

    /**
     * Inserts a row given as plain maps and lists, as a data file holds it.
     */
    public static void insert(String entity, Map<String, Object> row) {
        save(entity, (DynamicObject) object(row));
    }

    public static void delete(String entity, Object id) {
        table(entity).remove(((Number) id).longValue());
    }

    private static TreeMap<Long, Map<String, Object>> table(String entity) {
        return TABLES.computeIfAbsent(entity, key -> new TreeMap<>());
    }

    @SuppressWarnings("unchecked")
    private static Object object(Object plain) {
        if (plain instanceof Map) {
            DynamicObject object = new DynamicObject();
            ((Map<String, Object>) plain).forEach((key, value) -> object.getValues().put(key, object(value)));
            return object;
        }
        if (plain instanceof List) {
            DynamicObjectCollection rows = new DynamicObjectCollection();
            ((List<Object>) plain).forEach(row -> rows.add((DynamicObject) object(row)));
            return rows;
        }
        return plain instanceof Integer ? Long.valueOf((Integer) plain) : plain;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> plain(DynamicObject object) {
        return (Map<String, Object>) plainValue(object);
    }

    private static Object plainValue(Object value) {
        if (value instanceof DynamicObject) {
            Map<String, Object> row = new LinkedHashMap<>();
            ((DynamicObject) value).getValues().forEach((key, one) -> row.put(key, plainValue(one)));
            return row;
        }
        if (value instanceof List) {
            List<Object> rows = new ArrayList<>();
            ((List<?>) value).forEach(one -> rows.add(plainValue(one)));
            return rows;
        }
        return value instanceof Integer ? Long.valueOf((Integer) value) : value;
    }
}
