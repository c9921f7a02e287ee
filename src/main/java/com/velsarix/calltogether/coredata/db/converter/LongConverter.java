/*
 * Stores a List of String for greenDAO as one JSON string column. It writes through the shared
 * GsonUtil and parses back with a TypeToken, so the elements come back as strings.
 */
package com.velsarix.calltogether.coredata.db.converter;

import com.google.gson.reflect.TypeToken;
import com.velsarix.calltogether.coredata.json.GsonUtil;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public final class LongConverter implements PropertyConverter<List<String>, String> {

	private GsonUtil mGsonDelegate = GsonUtil.getInstance();

	public LongConverter() {
	}

	@Override
	public List<String> convertToEntityProperty(String raw) {
		return mGsonDelegate.fromJson(raw, new TypeToken<List<String>>() {
		}.getType());
	}

	@Override
	public String convertToDatabaseValue(List<String> object) {
		return mGsonDelegate.toJson(object);
	}

}
