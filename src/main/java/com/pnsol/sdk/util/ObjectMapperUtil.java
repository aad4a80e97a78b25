/*
 * Converts objects to and from UTF-8 JSON with one shared Gson instance, returning null or the
 * given object instead of throwing on common failures.
 */
package com.pnsol.sdk.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.nio.charset.StandardCharsets;

/** Turns the SDK's value objects into JSON request bodies and server answers back into them. */
public class ObjectMapperUtil {

    private static final Gson GSON = new Gson();

    /** The object as UTF-8 JSON; null if it cannot be written. */
    public static byte[] convertObjectToJSONByteArray(Object object) {
        try {
            return GSON.toJson(object).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            // Callers get null rather than an exception, so they must check before sending.
            return null;
        }
    }

    /** The JSON read into an object of the given one's class; the given one if there is nothing to read. */
    public static Object convertJSONToObject(byte[] json, Object into) {
        if (json == null || json.length == 0) return into;
        try {
            // The target type is into's runtime class, so into must be non-null whenever there is
            // JSON to read.
            Object read = GSON.fromJson(new String(json, StandardCharsets.UTF_8), into.getClass());
            // Gson yields null for a JSON null, so the given object is returned instead.
            return read == null ? into : read;
        } catch (JsonSyntaxException e) {
            return into;
        }
    }
}
