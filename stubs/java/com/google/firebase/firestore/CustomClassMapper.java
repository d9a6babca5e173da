// Stand-in for Firestore's object mapping (Firestore is not served here): turns app objects into
// document data and back.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Document values are null, String, Boolean, Long, Double, Timestamp, DocumentReference, FieldValue
 * (until stored), List and Map<String, Object>. Other objects are mapped field by field (every
 * non-static, non-transient field of the class and its superclasses); reading back needs a
 * no-argument constructor and leaves fields the data does not hold at their defaults.
 */
final class CustomClassMapper {
    private CustomClassMapper() {
    }

    /** Document data of a map or an object. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> toData(Object object) {
        Object encoded = encode(object);
        if (!(encoded instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was " + object);
        }
        return (Map<String, Object>) encoded;
    }

    static Object encode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Timestamp
                || value instanceof DocumentReference || value instanceof FieldValue) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        // Short, Byte and other Number types are stored as Long here, while the Firestore SDK
        // rejects any number type other than Integer, Long, Float and Double.
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        // The Firestore SDK rejects Character values, but this stub stores each one as a
        // one-character string.
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Date) {
            return new Timestamp((Date) value);
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(encode(item));
            }
            return list;
        }
        // Arrays become lists here, whereas the Firestore SDK refuses to serialize arrays.
        if (value.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(encode(Array.get(value, i)));
            }
            return list;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Maps with non-string keys are not supported");
                }
                map.put((String) entry.getKey(), encode(entry.getValue()));
            }
            return map;
        }
        // Objects are mapped through all their declared fields, private ones included, and
        // annotations such as @Exclude or @PropertyName are ignored. The Firestore SDK maps public
        // fields and getters and honors those annotations.
        Map<String, Object> map = new LinkedHashMap<>();
        for (Field field : fields(value.getClass())) {
            try {
                map.put(field.getName(), encode(field.get(value)));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    /** The document data as an object of valueType. */
    @SuppressWarnings("unchecked")
    static <T> T toObject(Map<String, Object> data, Class<T> valueType) {
        return (T) decode(data, valueType);
    }

    private static Object decode(Object value, Type type) {
        if (type instanceof WildcardType) {
            return decode(value, ((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Class<?> raw = (Class<?>) parameterized.getRawType();
            if (value == null) {
                return null;
            }
            if (Collection.class.isAssignableFrom(raw)) {
                List<Object> list = new ArrayList<>();
                for (Object item : (List<?>) value) {
                    list.add(decode(item, parameterized.getActualTypeArguments()[0]));
                }
                return list;
            }
            if (Map.class.isAssignableFrom(raw)) {
                Map<String, Object> map = new LinkedHashMap<>();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    map.put((String) entry.getKey(), decode(entry.getValue(), parameterized.getActualTypeArguments()[1]));
                }
                return map;
            }
            return decode(value, raw);
        }
        Class<?> clazz = type instanceof Class ? (Class<?>) type : Object.class;
        if (value == null) {
            if (clazz.isPrimitive()) {
                throw new IllegalArgumentException("Null value for a primitive field");
            }
            return null;
        }
        if (clazz == Object.class) {
            return value;
        }
        if (clazz == String.class) {
            if (!(value instanceof String)) {
                throw new IllegalArgumentException("Failed to convert value of type " + value.getClass().getName() + " to String");
            }
            return value;
        }
        if (clazz == boolean.class || clazz == Boolean.class) {
            return (Boolean) value;
        }
        // A value outside the int range wraps through intValue here, where the Firestore SDK
        // throws.
        if (clazz == int.class || clazz == Integer.class) {
            return ((Number) value).intValue();
        }
        if (clazz == long.class || clazz == Long.class) {
            return ((Number) value).longValue();
        }
        if (clazz == double.class || clazz == Double.class) {
            return ((Number) value).doubleValue();
        }
        if (clazz == float.class || clazz == Float.class) {
            return ((Number) value).floatValue();
        }
        // The Firestore SDK does not deserialize to short or byte, but this stub narrows the
        // number.
        if (clazz == short.class || clazz == Short.class) {
            return ((Number) value).shortValue();
        }
        if (clazz == byte.class || clazz == Byte.class) {
            return ((Number) value).byteValue();
        }
        if (clazz == Timestamp.class) {
            return value instanceof Date ? new Timestamp((Date) value) : (Timestamp) value;
        }
        if (clazz == Date.class) {
            return value instanceof Timestamp ? ((Timestamp) value).toDate() : (Date) value;
        }
        if (clazz == DocumentReference.class) {
            return (DocumentReference) value;
        }
        if (clazz.isEnum()) {
            for (Object constant : clazz.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(value)) {
                    return constant;
                }
            }
            throw new IllegalArgumentException("Could not find enum value of " + clazz.getName() + " for value \"" + value + "\"");
        }
        if (Collection.class.isAssignableFrom(clazz)) {
            return new ArrayList<>((List<?>) value);
        }
        if (Map.class.isAssignableFrom(clazz)) {
            return new LinkedHashMap<>((Map<?, ?>) value);
        }
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("Can't convert object of type " + value.getClass().getName() + " to type " + clazz.getName());
        }
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object object = constructor.newInstance();
            Map<?, ?> map = (Map<?, ?>) value;
            for (Field field : fields(clazz)) {
                // Keys with no matching field are skipped without notice here, while the Firestore
                // SDK logs a warning for them.
                if (map.containsKey(field.getName())) {
                    field.set(object, decode(map.get(field.getName()), field.getGenericType()));
                }
            }
            return object;
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Class " + clazz.getName() + " does not define a no-argument constructor.", e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.getName().contains("$")) {
                    continue;
                }
                field.setAccessible(true);
                result.add(field);
            }
        }
        return result;
    }
}
