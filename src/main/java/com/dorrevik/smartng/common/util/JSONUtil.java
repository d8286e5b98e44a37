/*
 * Converts objects to and from JSON with Jackson, using the pattern yyyy-MM-dd HH:mm:ss for dates
 * in the serializing and TypeReference paths; each call builds a new ObjectMapper, so no
 * configuration is shared between calls.
 */
package com.dorrevik.smartng.common.util;

import com.dorrevik.smartng.common.sdk.entry.uc.UcidBindCreateResponse;

import java.io.IOException;
import java.text.SimpleDateFormat;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class JSONUtil {
    // JSON通用工具类
    // 利用Jackson框架进行JSON处理

    public static String getJSON(Object object) throws JsonGenerationException, JsonMappingException, IOException {
        // A null object gives an empty string rather than the JSON literal null.
        if (object == null) {
            return "";
        }
        ObjectMapper mapper = new ObjectMapper();
        mapper.getSerializationConfig().setDateFormat(
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        return mapper.writeValueAsString(object);
    }

    /**
     * Parses a sample response into UcidBindCreateResponse and discards the result.
     */
    public static void main(String[] args) throws Exception {
        String json = "{\"id\":1350904537964,\"state\":{\"code\":1,\"msg\":\"操作已完成\"},\"data\":{\"ucid\":100129127,\"nickName\":\"\"}}";
        UcidBindCreateResponse result = (UcidBindCreateResponse) JSONUtil.getObj(json,
                UcidBindCreateResponse.class);
    }

    public static <T> T getObj(String json, TypeReference<T> typeReference) throws JsonParseException,
            JsonMappingException, IOException {
        // Null or empty input returns null without reaching Jackson.
        if (json == null || json.length() == 0) {
            return null;
        }
        ObjectMapper mapper = new ObjectMapper();
        mapper.getDeserializationConfig().setDateFormat(
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        return mapper.readValue(json, typeReference);
    }

    /**
     * Unlike the TypeReference overload, this sets no date format and has no empty-input check;
     * any exception is rethrown unchanged.
     */
    public static Object getObj(String json, Class clazz) throws Exception {
        try {
            ObjectMapper om = new ObjectMapper();
            return om.readValue(json, clazz);
        } catch (Exception e) {
            throw e;
        }
    }
}
