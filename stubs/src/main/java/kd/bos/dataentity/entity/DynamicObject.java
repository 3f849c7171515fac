// Stand-in for the host platform's DynamicObject: a row as a map of property name to value.
// A reference is a nested DynamicObject, an entry entity a DynamicObjectCollection.
package kd.bos.dataentity.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicObject extends DataEntityBase {

    private final Map<String, Object> values = new LinkedHashMap<>();

    /**
     * The properties this object holds, live.
     */
    public Map<String, Object> getValues() {
        return values;
    }

    /**
     * "a.b" is the key itself when held (a flat query result), else b of the reference a;
     * "x_id" not held is the id of the reference x.
     */
    public Object get(String name) {
        if (values.containsKey(name)) {
            return values.get(name);
        }
        if (name.endsWith("_id")) {
            return getLong(name.substring(0, name.length() - 3) + ".id");
        }
        int dot = name.indexOf('.');
        if (dot < 0) {
            return null;
        }
        DynamicObject reference = getDynamicObject(name.substring(0, dot));
        return reference == null ? null : reference.get(name.substring(dot + 1));
    }

    public void set(String name, Object value) {
        if (value instanceof Integer || value instanceof Short) {
            value = ((Number) value).longValue();
        }
        if (name.endsWith("_id") && !values.containsKey(name)) {
            long id = value == null ? 0L : ((Number) value).longValue();
            DynamicObject reference = null;
            if (id != 0L) {
                reference = new DynamicObject();
                reference.set("id", id);
            }
            values.put(name.substring(0, name.length() - 3), reference);
            return;
        }
        values.put(name, value);
    }

    public long getLong(String name) {
        Object value = get(name);
        if (value instanceof String) {
            return Long.parseLong((String) value);
        }
        return value == null ? 0L : ((Number) value).longValue();
    }

    public int getInt(String name) {
        return (int) getLong(name);
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String name) {
        Object value = get(name);
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        return value != null && ("1".equals(value.toString()) || "true".equalsIgnoreCase(value.toString()));
    }

    public Date getDate(String name) {
        Object value = get(name);
        if (!(value instanceof String)) {
            return (Date) value;
        }
        String text = (String) value;
        try {
            return new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException(name + " is not a date: " + text, e);
        }
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    /**
     * A collection the row lacks reads as a new empty one, kept on the row.
     */
    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        Object value = get(name);
        if (value == null) {
            value = new DynamicObjectCollection();
            values.put(name, value);
        }
        return (DynamicObjectCollection) value;
    }

    @Override
    public Object getPkValue() {
        return values.get("id");
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
