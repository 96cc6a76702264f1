/*
 * Converts between JSON text, Gson trees, org.json objects and string maps. Two shared Gson
 * instances use the same date pattern, and gsonSerializeNulls also writes null fields. The tree
 * and string conversions use the plain shared instance, while fromJsonNulls decodes through
 * gsonSerializeNulls. toJsonParams reuses toJsonWithParams with no base object.
 */
package com.melnetec.superclean.utils;

import android.content.Context;

import com.common.android.library_common.application.AppContextHolder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON工具类
 */

public class JsonUtils {

    public static Context appContext = AppContextHolder.getContext();
    /**
     * Shared by toJsonString, toJsonArray and toJsonObject, so dates in their output follow the
     * "yyyy-MM-dd HH:mm:ss" pattern.
     */
    public static Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
            .create();
    /**
     * Same date pattern, but fields that are null are still written out as null.
     */
    public static Gson gsonSerializeNulls = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").serializeNulls()
            .create();

    /**
     * Parses the whole text on every call; opt gives null for a missing key, and a parse failure
     * is printed and also gives null, e.g. key "a" in {"a":1} gives Integer 1.
     */
    public static Object getJsonValue(String json, String key) {
        Object value = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            value = jsonObject.opt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Serializes obj with a fresh default Gson rather than the shared one, re-parses it as a
     * JSONObject, then writes each param over it, so a param replaces a same-named field: obj
     * {"a":1} with params {a=2, b=3} gives {"a":2,"b":3}.
     */
    public static String toJsonWithParams(Object obj, HashMap<String, Object> params) {
        JSONObject jSONObject = null;
        try {
            if (obj != null) {
                String jsonStr = new Gson().toJson(obj);
                jSONObject = new JSONObject(jsonStr);
            } else {
                jSONObject = new JSONObject();
            }
            for (Map.Entry<String, Object> param : params.entrySet()) {
                jSONObject.put(param.getKey(), param.getValue());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jSONObject.toString();
    }

    /**
     * Expects a flat object whose values are all JSON strings, since each is cast to String; on a
     * parse failure the map built so far is returned.
     */
    public static HashMap<String, String> jsonToMap(String content) {
        HashMap<String, String> map = null;
        try {
            map = new HashMap<String, String>();
            JSONObject jsonObject = new JSONObject(content);
            Iterator<String> keyIter = jsonObject.keys();
            while (keyIter.hasNext()) {
                String key = String.valueOf(keyIter.next());
                map.put(key, (String) jsonObject.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;

    }

    /**
     * Builds the object from params alone.
     */
    public static String toJsonParams(HashMap<String, Object> params) {

        return toJsonWithParams(null, params);
    }

    public static String toJsonString(Object object) {

        return gson.toJson(object);
    }

    /**
     * A JsonSyntaxException is rethrown unchanged, so callers see Gson's own error.
     */
    public static <T> T fromJsonWith(Gson gson, String jsonString, Class<T> classOfT) {
        try {
            return gson.fromJson(jsonString, classOfT);
        } catch (JsonSyntaxException ex) {
            throw ex;
        }
    }

    public static <T> T fromJsonNulls(String jsonString, Class<T> classOfT) {
        try {
            return fromJsonWith(gsonSerializeNulls, jsonString, classOfT);

        } catch (JsonSyntaxException ex) {
            throw ex;
        }
    }



    /**
     * Returns null unless obj serializes to a JSON array; a bean or map gives an object, so null
     * here.
     */
    public static JsonArray toJsonArray(Object obj) {
        JsonArray jsonArray = null;
        JsonElement jsonElement = gson.toJsonTree(obj);
        if (jsonElement.isJsonArray()) {
            jsonArray = jsonElement.getAsJsonArray();
        }
        return jsonArray;
    }

    /**
     * Returns null unless obj serializes to a JSON object, e.g. a list gives an array and so null.
     */
    public static JsonObject toJsonObject(Object obj) {
        JsonObject jsonObject = null;
        JsonElement jsonElement = gson.toJsonTree(obj);
        if (jsonElement.isJsonObject()) {
            jsonObject = jsonElement.getAsJsonObject();
        }
        return jsonObject;
    }


}
