package com.example.administrator.shopping.Utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

/**
 * Parses a server reply into a bean. The beans keep their fields private, so fastjson is allowed
 * to fill non-public fields. The context is not needed for parsing; callers may pass null.
 */
public class FastJsonUtils {

    public static <T> T ParserData(String json, Class<T> clazz, Context context) {
        return JSON.parseObject(json, clazz, Feature.SupportNonPublicField);
    }
}
