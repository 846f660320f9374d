/*
 * Each answer body is decoded with the charset from its content type and parsed twice. The first
 * parse gives a plain map, and the second gives the declared type. If the declared raw type is
 * Object, the map is returned as it is. Otherwise a Root result also carries the map, so callers
 * can read fields that the bean lacks. Requests go out as compact UTF-8 JSON.
 */
package com.soltenia.android.common;

import com.soltenia.android.api.bean.Root;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.nutz.json.Json;
import org.nutz.json.JsonFormat;
import org.nutz.lang.Streams;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Retrofit's body converter over nutz Json. An answer is parsed into the type that the ApiService
 * method declares (Root<AppBean>, Root<List<ClassesBean>>, ...); a Root also gets the whole answer
 * as a map in result. A method declared Observable<Object> gets the plain parsed map.
 */
public class NutzConverter implements Converter {
    private static final String CHARSET = "UTF-8";

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        try {
            InputStream in = body.in();
            String json;
            try {
                // For example, "text/html; charset=GBK" decodes as GBK; with no charset part,
                // UTF-8 is used.
                json = new String(Streams.readBytes(in), charset(body.mimeType()));
            } finally {
                // Closed even when reading fails, so the connection's stream is not left open.
                in.close();
            }
            Object whole = Json.fromJson(json);
            // Root<List<ClassesBean>> gives Root, and a plain class gives itself; any other Type,
            // such as a wildcard or a type variable, falls to Object and returns the map.
            Class<?> raw = type instanceof ParameterizedType
                    ? (Class<?>) ((ParameterizedType) type).getRawType()
                    : (type instanceof Class ? (Class<?>) type : Object.class);
            if (raw == Object.class) {
                return whole;
            }
            Object o = Json.fromJson(type, json);
            if (o instanceof Root) {
                ((Root<?>) o).setResult(whole);
            }
            return o;
        } catch (IOException | RuntimeException e) {
            throw new ConversionException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        try {
            return new TypedByteArray("application/json; charset=UTF-8",
                    Json.toJson(object, JsonFormat.compact()).getBytes(CHARSET));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required on every Java platform, so this cannot happen.
            throw new AssertionError(e);
        }
    }

    private static String charset(String mimeType) {
        if (mimeType != null) {
            for (String part : mimeType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    // substring(8) skips "charset=", and quotes are stripped: charset="utf-8"
                    // gives utf-8.
                    return part.substring(8).replace("\"", "");
                }
            }
        }
        return CHARSET;
    }
}
