/*
 * Converts between JSON text and Java objects with one shared Jackson mapper, logging any
 * exception and returning null in its place. The mapper skips JSON fields the target class lacks
 * and reads unknown enum names as null instead of failing.
 */
package com.xa.bwaround.utils.jason;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.xa.bwaround.utils.Lg;

/**
 * json与对象互转；解析失败时返回null
 */
public class JacksonUtil {
	private static final ObjectMapper mapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
			.configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true);

	public static <T> T fromJsonToObject(String json, Class<T> cls) {
		if (json == null) {
			return null;
		}
		try {
			return mapper.readValue(json, cls);
		} catch (Exception e) {
			Lg.e("JacksonUtil", "fromJsonToObject: " + e.getMessage());
			return null;
		}
	}

	public static <T> List<T> getList(String json, Class<T> cls) {
		if (json == null) {
			return null;
		}
		try {
			// The ArrayList type built from cls makes Jackson create elements of that class; a
			// null json returns null before parsing and without logging.
			return mapper.readValue(json, mapper.getTypeFactory().constructCollectionType(ArrayList.class, cls));
		} catch (Exception e) {
			Lg.e("JacksonUtil", "getList: " + e.getMessage());
			return null;
		}
	}

	public static String fromObjectToJson(Object obj) {
		try {
			return mapper.writeValueAsString(obj);
		} catch (Exception e) {
			Lg.e("JacksonUtil", "fromObjectToJson: " + e.getMessage());
			return null;
		}
	}
}
