package com.peldetra.framework.services.function;

import com.peldetra.framework.services.db.dybeans.DynamicObject;

import java.util.List;

public class DynamicToolKit {

	/** The element at index, or an empty DynamicObject when the list has none there. */
	public static DynamicObject getIndex(List list, int index) {
		return list != null && index < list.size() ? (DynamicObject) list.get(index) : new DynamicObject();
	}
}
