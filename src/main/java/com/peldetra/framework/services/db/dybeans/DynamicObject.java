package com.peldetra.framework.services.db.dybeans;

import java.util.Map;

import org.springframework.util.LinkedCaseInsensitiveMap;

/**
 * Named values: a database row, request parameters or what an action hands to its view.
 * Attributes and objects share one map, and names are found in any case, so a row read with
 * upper-case labels answers to lower-case names.
 */
public class DynamicObject extends LinkedCaseInsensitiveMap<Object> {

	public DynamicObject() {
	}

	public DynamicObject(Map<String, ?> row) {
		putAll(row);
	}

	public DynamicObject(String name, String value) {
		put(name, value);
	}

	public DynamicObject(String[] names, String[] values) {
		setAttrs(names, values);
	}

	/** The value as text, null when there is none. */
	public String getAttr(String name) {
		Object value = get(name);
		return value == null ? null : value.toString();
	}

	/** The value as text, "" when there is none. */
	public String getFormatAttr(String name) {
		Object value = get(name);
		return value == null ? "" : value.toString();
	}

	public String[] getFormatAttrArray(String[] names) {
		String[] values = new String[names.length];
		for (int i = 0; i < names.length; i++)
			values[i] = getFormatAttr(names[i]);
		return values;
	}

	public void setAttr(String name, String value) {
		put(name, value);
	}

	public void setAttr(String name, int value) {
		put(name, String.valueOf(value));
	}

	/** Pairs names and values by index. */
	public void setAttrs(String[] names, String[] values) {
		for (int i = 0; i < names.length; i++)
			put(names[i], values[i]);
	}

	public Object getObj(String name) {
		return get(name);
	}

	public void setObj(String name, Object value) {
		put(name, value);
	}
}
