/*
 * Holds friend profiles in a map keyed by friend id, backed by a database store. The first
 * getInstance loads every stored row. getFriendInfo reads through to the database on a miss, and
 * saveFriend and replaceFriends write to both the map and the store. toFriendInfo and fillPo
 * convert between the stored row, which keeps address, likes, album and tags as JSON strings, and
 * the model. Public methods that touch the map are synchronized or go through getFriendInfo.
 */
package com.velsarix.calltogether.coredata.cathe;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.velsarix.calltogether.common_library.Constant;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.model.Album;
import com.velsarix.calltogether.common_library.model.CategorySubItem;
import com.velsarix.calltogether.common_library.model.Friend;
import com.velsarix.calltogether.common_library.model.FriendInfo;
import com.velsarix.calltogether.common_library.model.Tag;
import com.velsarix.calltogether.common_library.model.UserSimple;
import com.velsarix.calltogether.common_library.model.set.PersonalAddress;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.coredata.json.GsonUtil;
import com.velsarix.calltogether.coredata.db.po.FriendInfoPO;
import com.velsarix.calltogether.coredata.db.store.FriendInfoStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendInfoCache {

	private static FriendInfoCache instance;

	/**
	 * Empties only the map. Stored rows remain, and getFriendInfo reloads an id from the database
	 * when it is asked for.
	 */
	public synchronized void clear() {
		this.friendCache.clear();
	}

	/**
	 * Lazy singleton guarded by the class lock, so threads arriving before the first instance
	 * exists share one.
	 */
	public static synchronized FriendInfoCache getInstance() {
		if (instance == null) {
			instance = new FriendInfoCache();
		}
		return instance;
	}

	private FriendInfoStore.FriendInfoDBService dbService = FriendInfoStore.getInstance().createDBService();

	/**
	 * Field initializers, including friendCache declared below, run before this body, so the map
	 * is ready to receive every stored row.
	 */
	private FriendInfoCache() {
		List<FriendInfoPO> pos = this.dbService.findFriendList();
		for(FriendInfoPO po : pos) {
			FriendInfo info = this.toFriendInfo(po);
			this.friendCache.put(info.getId(), info);
		}
	}

	/**
	 * Keeps entries whose friend value has its lowest bit set, so values 1, 3 and 2 give two
	 * entries. A special friend appears twice, so three friends with one special yield four items,
	 * while countFriends returns three.
	 */
	public synchronized List<FriendInfo> getFriendList() {
		List<FriendInfo> friendInfoList = new ArrayList<>();
		for (Map.Entry<String, FriendInfo> entry : this.friendCache.entrySet()) {
			FriendInfo info = this.friendCache.get(entry.getKey());
			if ((info.getFriend() & 1) == 1) {
				friendInfoList.add(info);
				// A special friend is listed a second time as a non-special copy
				if (info.isSpecial()) {
					// The copy comes from a fresh database read, so clearing its special flag
					// leaves the cached entry special. With no stored row, only the special entry
					// is listed.
					FriendInfoPO po = this.dbService.findFriendById(info.getId());
					if (po != null) {
						info = toFriendInfo(po);
						info.setSpecial(false);
						friendInfoList.add(info);
					}
				}
			}
		}
		return friendInfoList;
	}

	public synchronized int countFriends() {
		int count = 0;
		for (Map.Entry<String, FriendInfo> entry : this.friendCache.entrySet()) {
			FriendInfo info = this.friendCache.get(entry.getKey());
			if ((info.getFriend() & 1) == 1) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Every stored row for the owner is deleted and the given list is written back, so any friend
	 * not in the list leaves the database; the cache drops the stored friends and then gains the
	 * given ones.
	 */
	public synchronized void replaceFriends(List<Friend> friends) {
		List<FriendInfoPO> pos = new ArrayList<>();
		List<FriendInfoPO> originFriends = this.dbService.findFriendList();
		if (!CollectionUtils.isEmpty(originFriends)) {
			for (FriendInfoPO _po : originFriends) {
				// Only ids found in the database are dropped from the map; a cached entry with no
				// stored row stays.
				this.friendCache.remove(_po.getFriendId());
			}
		}
		if (!CollectionUtils.isEmpty(friends)) {
			for (Friend f : friends) {
				// Reusing the stored row for the same id keeps the fields that fillPo leaves alone
				// when f is a plain Friend, such as sex, address and tags.
				FriendInfoPO po = null;
				if (!CollectionUtils.isEmpty(originFriends)) {
					for (FriendInfoPO _po : originFriends) {
						if (f.getId().equals(_po.getFriendId())) {
							po = _po;
							break;
						}
					}
				}
				if (po == null) {
					po = new FriendInfoPO();
				}
				this.fillPo(po, f);
				pos.add(po);
				this.friendCache.put(po.getFriendId(), toFriendInfo(po));
			}
		}
		// All old rows are deleted before the insert, so a reused row is removed and then written
		// back with its new values.
		this.dbService.deleteInTx(originFriends);
		this.dbService.insertOrReplace(pos);
	}

	/**
	 * Starting from the stored row keeps the extended fields when friend is a plain Friend. The
	 * cache gets a model rebuilt from that row rather than the passed object.
	 */
	public synchronized void saveFriend(Friend friend) {
		FriendInfoPO po = this.dbService.findFriendById(friend.getId());
		if (po == null) {
			po = new FriendInfoPO();
		}
		this.fillPo(po, friend);
		friendCache.put(friend.getId(), toFriendInfo(po));
		this.dbService.insertOrReplace(po);
	}

	/**
	 * Returns null for a null id or an id with no stored row. Misses are not remembered, so
	 * repeated lookups of such an id query the database again.
	 */
	public synchronized FriendInfo getFriendInfo(String id) {
		FriendInfo info = null;
		if (id != null) {
			// 从缓冲中查找
			if (this.friendCache.containsKey(id)) {
				info = this.friendCache.get(id);
			} else {
				FriendInfoPO po = this.dbService.findFriendById(id);
				if (po != null) {
					info = toFriendInfo(po);
					this.friendCache.put(id, info);
				}
			}
		}
		return info;
	}

	public boolean isFriendById(String id) {
		FriendInfo info = getFriendInfo(id);
		return info != null && FriendUtils.isFriend(info);
	}

	/**
	 * uid must not be null. The assistant id gets a fixed label; otherwise a non-empty remark wins
	 * over the nickname, and an unknown uid yields an empty string.
	 */
	public String getDisplayName(String uid) {
		String name = "";
		if (uid.equals(Constant.assistantId)) {
			name = "攒局助手";
		} else {
			FriendInfo info = this.getFriendInfo(uid);
			if (info != null) {
				if (!TextUtils.isEmpty(info.getRemark())) {
					name = info.getRemark();
				} else {
					name = info.getNickname();
				}
			}
		}
		return name;
	}

	private HashMap<String, FriendInfo> friendCache = new HashMap<>();

	/**
	 * Null special and canJoinMe flags become false, and a null sex becomes -5. A Verification is
	 * always attached, even when both auth fields are null.
	 */
	private FriendInfo toFriendInfo(FriendInfoPO po) {
		FriendInfo info = new FriendInfo();
		info.setId(po.getFriendId());
		info.setNickname(po.getNickname());
		info.setRemark(po.getRemark());
		info.setProfileImg(po.getProfileImg());
		info.setFriend(po.getFriend());
		info.setBlack(po.getBlack());
		info.setSpecial(po.getSpecial() != null && po.getSpecial());
		info.setSex(po.getSex() == null ? -5 : po.getSex());
		info.setAddress(GsonUtil.getInstance().fromJson(po.getAddress(),PersonalAddress.class));
		info.setCompany(po.getCompany());
		info.setJob(po.getJob());
		info.setSchool(po.getSchool());
		info.setLike(GsonUtil.getInstance().fromJson(po.getLike(), new TypeToken<List<CategorySubItem>>() {}.getType()));
		info.setAlbum(GsonUtil.getInstance().fromJson(po.getAlbum(), new TypeToken<List<Album>>() {}.getType()));
		info.setTags(GsonUtil.getInstance().fromJson(po.getTags(), new TypeToken<List<Tag>>() {}.getType()));
		info.setCanJoinMe(po.getCanJoinMe() != null && po.getCanJoinMe());
		UserSimple.Verification authentication = new UserSimple.Verification();
		authentication.setDesc(po.getAuthDesc());
		authentication.setIcon(po.getAuthUrl());
		info.setVerification(authentication);
		return info;
	}

	private void fillPo(FriendInfoPO po, Friend friend) {

		po.setOwnerId(UserSession.getCurrentUserId());
		po.setFriendId(friend.getId());
		po.setNickname(friend.getNickname());
		po.setProfileImg(friend.getProfileImg());
		po.setRemark(friend.getRemark());
		po.setBlack(friend.getBlack());
		po.setSpecial(friend.isSpecial());
		po.setFriend(friend.getFriend());
		po.setAuthUrl(friend.getVerification() == null ? null : friend.getVerification().getIcon());
		po.setAuthDesc(friend.getVerification() == null ? null : friend.getVerification().getDesc());
		// For a plain Friend, the extended columns keep whatever the row already held.
		if (friend instanceof FriendInfo) {
			FriendInfo full = (FriendInfo) friend;
			po.setLike(GsonUtil.getInstance().toJson(full.getLike()));
			po.setAlbum(GsonUtil.getInstance().toJson(full.getAlbum()));
			po.setSex(full.getSex());
			po.setAddress(GsonUtil.getInstance().toJson(full.getAddress()));
			po.setSchool(full.getSchool());
			po.setCompany(full.getCompany());
			po.setJob(full.getJob());
			po.setCanJoinMe(full.isCanJoinMe());
			po.setTags(GsonUtil.getInstance().toJson(full.getTags()));
		}
	}
}
