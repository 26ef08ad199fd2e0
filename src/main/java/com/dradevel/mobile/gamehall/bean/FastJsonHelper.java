/*
 * Wraps fastjson so parse errors never reach callers: getObject swallows every exception into
 * null.
 */
package com.dradevel.mobile.gamehall.bean;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * fastjson 的封装：空串或格式错误时返回 null（对象）或空列表（列表），从不抛出异常。
 */
public class FastJsonHelper {

	public static <T> T getObject(String json, Class<T> cls) {
		try {
			return JSON.parseObject(json, cls);
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> List<T> getListObject(String json, Class<T> cls) {
		try {
			List<T> list = JSON.parseArray(json, cls);
			// A null list from fastjson falls through, like a parse error, to a fresh empty list.
			if (list != null) {
				return list;
			}
		} catch (Exception e) {
		}
		return new ArrayList<T>();
	}

	public static String createJsonString(Object object) {
		return JSON.toJSONString(object);
	}
}
