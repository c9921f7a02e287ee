/*
 * Lets greenDAO keep a list of JuLeaguer in one JSON string column. It writes with the shared
 * GsonUtil and reads back through a TypeToken, so each element is rebuilt as a JuLeaguer.
 */
package com.velsarix.calltogether.coredata.db.converter;

import com.google.gson.reflect.TypeToken;
import com.velsarix.calltogether.coredata.json.GsonUtil;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public final class JuLeaguerConverter implements PropertyConverter<List<JuLeaguer>, String> {

	private GsonUtil mGsonDelegate = GsonUtil.getInstance();

	public JuLeaguerConverter() {}

	@Override
	public List<JuLeaguer> convertToEntityProperty(String raw) {
		return mGsonDelegate.fromJson(raw, new TypeToken<List<JuLeaguer>>(){}.getType());
	}

	@Override
	public String convertToDatabaseValue(List<JuLeaguer> object) {
		return mGsonDelegate.toJson(object);
	}
}
