/*
 * Encodes and decodes commands and answers by reflection. The command code and answer classes come
 * from class-level annotations searched up the superclass chain. Each encoded field carries an
 * annotation giving its index, lengths and serializer class. pack writes fields in index order,
 * unpack fills a fresh instance in the same order, and readResponse uses the response code to
 * decide whether to unpack at all. Annotations are matched by element name, not by type.
 */
package com.newland.mtypex;

import com.newland.mtypex.command.Command;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.e.b_2;
import com.newland.mtypex.serializer.Serializer;

import java.io.ByteArrayOutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Turns commands into their wire form and answers back, reading the command and field annotations
 * by their element names (code/value/a/cmdCode/commandCode, response/responseClass/res/b, ...).
 * A field of fixed length (minimum = maximum, or a fixed length) takes exactly that many bytes; a
 * field of variable length is preceded by its length in two bytes, big-endian.
 */
public final class CommandCodec {

    private CommandCodec() {
    }

    public static byte[] codeOf(Class<?> commandClass) {
        // The class's own annotations are checked before its superclasses', so a subclass code
        // wins over an inherited one.
        for (Class<?> c = commandClass; c != null; c = c.getSuperclass()) {
            for (Annotation a : c.getDeclaredAnnotations()) {
                byte[] code = (byte[]) first(a, new byte[0], "code", "value", "a", "cmdCode", "commandCode");
                if (code != null && code.length > 0) {
                    return code;
                }
            }
        }
        throw new IllegalArgumentException("no command code on " + commandClass.getName());
    }

    public static Class<?> responseClassOf(Class<?> commandClass) {
        return classOf(commandClass, "response", "responseClass", "res", "b");
    }

    public static Class<?> interimClassOf(Class<?> commandClass) {
        return classOf(commandClass, "interimResponseClass", "intermediateResponse", "sessionResponse");
    }

    private static Class<?> classOf(Class<?> commandClass, String... names) {
        for (Class<?> c = commandClass; c != null; c = c.getSuperclass()) {
            for (Annotation a : c.getDeclaredAnnotations()) {
                Object v = first(a, Void.class, names);
                // Void.class marks an unset class element, so such an annotation is passed over
                // and the search goes on.
                if (v instanceof Class && v != Void.class) {
                    return (Class<?>) v;
                }
            }
        }
        return null;
    }

    /** Value of the first element among names that the annotation has and that is not its default. */
    private static Object first(Annotation a, Object unset, String... names) {
        // The type of unset decides what counts: a byte array must be non-empty, and a Class or
        // Integer must differ from unset. Anything else moves on to the next name. Example:
        // first(a, -1, index) gives 3 for index = 3 and null for index = -1.
        for (String n : names) {
            try {
                Method m = a.annotationType().getMethod(n);
                Object v = m.invoke(a);
                if (v == null) {
                    continue;
                }
                if (v instanceof byte[] && unset instanceof byte[]) {
                    if (((byte[]) v).length > 0) {
                        return v;
                    }
                } else if (v instanceof Class && unset instanceof Class) {
                    if (v != unset) {
                        return v;
                    }
                } else if (v instanceof Integer && unset instanceof Integer) {
                    if (((Integer) v).intValue() != ((Integer) unset).intValue()) {
                        return v;
                    }
                }
            } catch (NoSuchMethodException e) {
                // this annotation names it otherwise
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    /**
     * Layout of one encoded field. index orders it, and min and max are byte lengths with -1
     * meaning unset. serializer is the class instantiated on each use.
     */
    static final class FieldSpec {
        Field field;
        int index;
        int min = -1;
        int max = -1;
        Class<?> serializer;
    }

    static List<FieldSpec> fieldsOf(Class<?> clazz) {
        List<FieldSpec> list = new ArrayList<FieldSpec>();
        List<Class<?>> chain = new ArrayList<Class<?>>();
        // Classes are gathered superclass first. Collections.sort is stable, so fields with equal
        // indexes keep superclass-first order, then getDeclaredFields order.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                for (Annotation a : f.getDeclaredAnnotations()) {
                    Object idx = first(a, -1, "index", "order", "b");
                    // Annotations without an index element are skipped, and a field with none
                    // takes no part in encoding.
                    if (idx == null) {
                        continue;
                    }
                    FieldSpec s = new FieldSpec();
                    s.field = f;
                    s.index = (Integer) idx;
                    // A fixed length sets both bounds. Example: fixedLength = 8 gives min = max =
                    // 8, a fixed field. maxLength = 20 alone gives max 20 and min -1, a
                    // length-prefixed field.
                    Object fix = first(a, -1, "fixedLength", "fixedLen", "fixLen");
                    Object max = fix != null ? fix : first(a, -1, "maxLength", "maxLen", "d");
                    Object min = first(a, -1, "fixedLength", "fixedLen", "fixLen", "minLength", "minLen", "e");
                    s.max = max == null ? -1 : (Integer) max;
                    s.min = min == null ? -1 : (Integer) min;
                    // Null when the element is missing or Void; newSerializer then throws.
                    s.serializer = (Class<?>) first(a, Void.class, "serializer", "h");
                    f.setAccessible(true);
                    list.add(s);
                }
            }
        }
        Collections.sort(list, new Comparator<FieldSpec>() {
            @Override
            public int compare(FieldSpec o1, FieldSpec o2) {
                return o1.index - o2.index;
            }
        });
        return list;
    }

    private static boolean fixed(FieldSpec s) {
        return s.min >= 0 && s.min == s.max;
    }

    private static Object newSerializer(FieldSpec s) throws Exception {
        if (s.serializer == null) {
            throw new IllegalArgumentException("no serializer for " + s.field);
        }
        // A new serializer is made per field on every call, through its no-argument constructor
        // even when that constructor is private.
        Constructor<?> c = s.serializer.getDeclaredConstructor();
        c.setAccessible(true);
        Object ser = c.newInstance();
        // The fixed length is offered through a public setLength(int) when the serializer has one;
        // zero is never passed.
        int len = fixed(s) ? s.min : -1;
        if (len > 0) {
            try {
                Method m = ser.getClass().getMethod("setLength", int.class);
                m.invoke(ser, len);
            } catch (NoSuchMethodException e) {
                // the serializer knows its length
            }
        }
        return ser;
    }

    private static byte[] serialize(Object ser, Object value) throws Exception {
        // Only these two serializer types work; any other object fails the b_2 cast with
        // ClassCastException.
        if (ser instanceof Serializer) {
            return ((Serializer) ser).serialize(value);
        }
        return ((b_2) ser).a(value);
    }

    private static Object deserialize(Object ser, byte[] b, int off, int len) throws Exception {
        if (ser instanceof Serializer) {
            return ((Serializer) ser).deserialize(b, off, len);
        }
        return ((b_2) ser).a(b, off, len);
    }

    /** The fields of a command or answer in index order. */
    public static byte[] pack(Object entity) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (FieldSpec s : fieldsOf(entity.getClass())) {
            Object v = s.field.get(entity);
            // A null field is written as empty: all zeros when fixed, a 00 00 prefix otherwise.
            byte[] b = v == null ? new byte[0] : serialize(newSerializer(s), v);
            // Fixed fields are zero-padded on the right or cut to size. Example: 3 bytes into a
            // fixed 5 give those 3 then 00 00, while 7 bytes give the first 5.
            if (fixed(s)) {
                byte[] f = new byte[s.min];
                System.arraycopy(b, 0, f, 0, Math.min(b.length, s.min));
                out.write(f);
            } else {
                // Only the upper bound is checked. The prefix is two bytes big-endian, so 300
                // bytes are preceded by 01 2C.
                if (s.max >= 0 && b.length > s.max) {
                    throw new IllegalArgumentException(s.field.getName() + " longer than " + s.max);
                }
                out.write(b.length >> 8);
                out.write(b.length);
                out.write(b);
            }
        }
        return out.toByteArray();
    }

    /** Fills a new instance of the class from the bytes; fields past the end stay unset. */
    public static <T> T unpack(Class<T> clazz, byte[] data, int offset) throws Exception {
        // The class needs a no-argument constructor, which may be private, or
        // getDeclaredConstructor throws NoSuchMethodException.
        Constructor<T> c = clazz.getDeclaredConstructor();
        c.setAccessible(true);
        T obj = c.newInstance();
        int i = offset;
        for (FieldSpec s : fieldsOf(clazz)) {
            // Short data leaves later fields at their defaults instead of failing; an offset at or
            // past the end gives a blank instance.
            if (i >= data.length) {
                break;
            }
            int len;
            if (fixed(s)) {
                len = s.min;
            } else {
                // Prefix 00 05 gives 5. A zero length leaves the field unset, so empty and absent
                // values both unpack as the field's default.
                len = ((data[i] & 0xFF) << 8) | (data[i + 1] & 0xFF);
                i += 2;
                if (len == 0) {
                    continue;
                }
            }
            Object v = deserialize(newSerializer(s), data, i, len);
            i += len;
            // Null is never assigned to a primitive field, which would throw; the primitive keeps
            // its default.
            if (v != null || !s.field.getType().isPrimitive()) {
                s.field.set(obj, v);
            }
        }
        return obj;
    }

    /** The answer to a command: code and raw data kept, fields of the class filled. */
    public static CommandResponse readResponse(Class<?> clazz, String responseCode, byte[] data) throws Exception {
        CommandResponse r;
        if (clazz == null || !CommandResponse.class.isAssignableFrom(clazz)) {
            r = new CommandResponse();
        } else if (CommandResponse.SUCCESS.equals(responseCode) || CommandResponse.CONTINUE.equals(responseCode)) {
            r = (CommandResponse) unpack(clazz, data, 0);
        } else {
            Constructor<?> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            r = (CommandResponse) c.newInstance();
        }
        r.setResponseCode(responseCode);
        r.setRawData(data);
        return r;
    }

    public static Class<?> responseClass(Command command) {
        return responseClassOf(command.getClass());
    }
}
