/*
 * Lets greenDAO store a List of Friend as one JSON string column. It writes through the shared
 * GsonUtil and reads back through a TypeToken, so the elements come back typed as Friend.
 */
package com.velsarix.calltogether.coredata.db.converter;

import com.google.gson.reflect.TypeToken;
import com.velsarix.calltogether.common_library.model.Friend;
import com.velsarix.calltogether.coredata.json.GsonUtil;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public final class FriendConverter implements PropertyConverter<List<Friend>, String> {

	private GsonUtil mGsonDelegate = GsonUtil.getInstance();

	public FriendConverter() {}

	@Override
	public List<Friend> convertToEntityProperty(String raw) {
		return mGsonDelegate.fromJson(raw, new TypeToken<List<Friend>>(){}.getType());
	}

	@Override
	public String convertToDatabaseValue(List<Friend> object) {
		return mGsonDelegate.toJson(object);
	}
}
