/*
 * Maps a bean's declared non-static fields to preference keys by reflection. getBeanValue creates
 * the bean with its no-argument constructor and fills fields of type int, long, boolean or float
 * (primitive or boxed) or String from matching keys. updateBean writes newBean's fields in one
 * commit and mirrors them into oldBean. Fields declared in superclasses are neither read nor
 * written.
 */
package cn.tellazo.www.tudigong_partner.util;

import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Stores a plain bean in SharedPreferences, one entry per field, under the field's name.
 */
public class PreferenceUtil {

    /**
     * Returns null when nothing was stored yet.
     */
    public static Object getBeanValue(SharedPreferences sp, Class<?> clazz) {
        // The test is for an empty file, not for a missing key; a file that holds only other keys
        // still yields a bean.
        if (sp.getAll().isEmpty()) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor; otherwise the catch returns null.
            Object bean = clazz.newInstance();
            for (Field field : clazz.getDeclaredFields()) {
                // A field without a stored key keeps the value its constructor gave it.
                if (Modifier.isStatic(field.getModifiers()) || !sp.contains(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Class<?> type = field.getType();
                String name = field.getName();
                // Boxed fields are read as primitives, so a stored key never comes back as null.
                // Fields of other types are left as constructed.
                if (type == int.class || type == Integer.class) {
                    field.set(bean, sp.getInt(name, 0));
                } else if (type == long.class || type == Long.class) {
                    field.set(bean, sp.getLong(name, 0));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(bean, sp.getBoolean(name, false));
                } else if (type == float.class || type == Float.class) {
                    field.set(bean, sp.getFloat(name, 0));
                } else if (type == String.class) {
                    field.set(bean, sp.getString(name, null));
                }
            }
            return bean;
        } catch (Exception e) {
            // A key stored under a different type makes its getter throw ClassCastException, which
            // also ends here as null.
            return null;
        }
    }

    /**
     * Writes every field of newBean and copies it into oldBean too, when oldBean is not null.
     */
    public static void updateBean(SharedPreferences sp, Object oldBean, Object newBean) {
        SharedPreferences.Editor editor = sp.edit();
        try {
            for (Field field : newBean.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(newBean);
                String name = field.getName();
                if (value instanceof Integer) {
                    editor.putInt(name, (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(name, (Long) value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(name, (Boolean) value);
                } else if (value instanceof Float) {
                    editor.putFloat(name, (Float) value);
                } else if (value instanceof String) {
                    editor.putString(name, (String) value);
                } else if (value == null) {
                    // A null field clears its key, so a later getBeanValue leaves that field at
                    // its constructed value. Values of unsupported types are neither stored nor
                    // removed.
                    editor.remove(name);
                }
                if (oldBean != null) {
                    // oldBean must be an instance of newBean's class, since newBean's fields are
                    // set on it.
                    field.set(oldBean, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // commit writes synchronously, so a read right after sees the new values.
        editor.commit();
    }
}
