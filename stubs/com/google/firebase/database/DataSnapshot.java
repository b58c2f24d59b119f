/*
 * Replacement for the Firebase Realtime Database client (not served): it reads a node over the
 * database REST form, GET <firebase_database_url>/<path>.json, on a background thread, and
 * answers on the main thread. The url is the string resource firebase_database_url.
 */
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** One node of the JSON tree: an object, an array, a plain value, or null where nothing is. */
public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value == JSONObject.NULL ? null : value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        // Returns the parsed JSON as it stands (JSONObject, JSONArray, or an Integer, Long or
        // Double number), where Firebase gives Map, List, Long and Double.
        return value;
    }

    public DataSnapshot child(String path) {
        Object childValue = null;
        if (value instanceof JSONObject) {
            childValue = ((JSONObject) value).opt(path);
        } else if (value instanceof JSONArray && path.matches("\\d+")) {
            childValue = ((JSONArray) value).opt(Integer.parseInt(path));
        }
        return new DataSnapshot(path, childValue);
    }

    /** The children in the order the server sent them; an array's null entries are left out. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                children.add(child(keys.next()));
            }
        } else if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                if (!((JSONArray) value).isNull(i)) children.add(child(String.valueOf(i)));
            }
        }
        return children;
    }

    /**
     * Fills a new valueType through its no-argument constructor, setting each property the node
     * holds by its setter, or else by a public field of that name.
     */
    public <T> T getValue(Class<T> valueType) {
        if (!(value instanceof JSONObject)) {
            // A plain cast, unlike Firebase, which converts numbers: a stored 5 arrives as
            // Integer, so getValue(Long.class) throws ClassCastException here.
            return valueType.cast(value);
        }
        try {
            T bean = valueType.getConstructor().newInstance();
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String name = keys.next();
                Object property = object.get(name);
                Method setter = setter(valueType, name);
                if (setter != null) {
                    setter.invoke(bean, convert(property, setter.getParameterTypes()[0]));
                    continue;
                }
                try {
                    Field field = valueType.getField(name);
                    if (!Modifier.isStatic(field.getModifiers())) field.set(bean, convert(property, field.getType()));
                } catch (NoSuchFieldException ignored) {
                    // Firebase also leaves a property with no setter or field unmapped.
                }
            }
            return bean;
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            throw new RuntimeException("Could not map " + key + " to " + valueType.getName(), e);
        }
    }

    private static Method setter(Class<?> type, String name) {
        String setterName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method method : type.getMethods()) {
            if (method.getName().equals(setterName) && method.getParameterTypes().length == 1) return method;
        }
        return null;
    }

    private static Object convert(Object property, Class<?> type) {
        if (property == JSONObject.NULL) return null;
        // Only String is converted; a nested object reaches a setter as JSONObject, where Firebase
        // maps it into the property's own class.
        return type == String.class ? String.valueOf(property) : property;
    }
}
