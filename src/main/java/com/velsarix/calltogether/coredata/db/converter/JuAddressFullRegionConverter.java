/*
 * Lets greenDAO keep a map from integer key to SimpleRegion in one JSON string column. JSON object
 * keys are written as strings, so the TypeToken used when reading is what turns them back into
 * Integer keys and SimpleRegion values.
 */
package com.velsarix.calltogether.coredata.db.converter;

import com.google.gson.reflect.TypeToken;
import com.velsarix.calltogether.coredata.json.GsonUtil;
import com.velsarix.calltogether.coredata.network.dto.address.SimpleRegion;

import java.util.Map;

import org.greenrobot.greendao.converter.PropertyConverter;

public final class JuAddressFullRegionConverter implements PropertyConverter<Map<Integer, SimpleRegion>, String> {

	private GsonUtil mGsonDelegate = GsonUtil.getInstance();

	public JuAddressFullRegionConverter() {}

	@Override
	public Map<Integer, SimpleRegion> convertToEntityProperty(String raw) {
		return mGsonDelegate.fromJson(raw, new TypeToken<Map<Integer, SimpleRegion>>(){}.getType());
	}

	@Override
	public String convertToDatabaseValue(Map<Integer, SimpleRegion> object) {
		return mGsonDelegate.toJson(object);
	}
}
