/*
 * Serves the current user's tags and keeps the last remote result in memory. loadTags returns
 * either a fresh network fetch or the cached list followed by a fetch. Every successful fetch
 * overwrites the cached list through doOnNext, so later calls can answer without the network.
 */
package com.velsarix.calltogether.coredata.cathe;

import com.velsarix.calltogether.common_library.model.TagInfo;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.coredata.network.api.TagService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class TagCache {

	private static TagCache instance;

	public static TagCache getInstance() {
		if (instance == null) {
			instance = new TagCache();
		}
		return instance;
	}

	private TagCache() {
	}

	private List<TagInfo> tags;

	public Observable<List<TagInfo>> loadTags(boolean forceCleanUp) {
		if(forceCleanUp) {
			return this.fetchRemoteTags();
		} else {
			// concat subscribes to the fetch only after the cached item is not accepted.
			// firstOrDefault takes the first non-empty list and then unsubscribes, so a filled
			// cache skips the network, and an empty remote result yields a new empty list.
			return Observable.concat(this.getCachedTags(), this.fetchRemoteTags())
				.firstOrDefault(new ArrayList<>(), new Func1<List<TagInfo>, Boolean>() {
						@Override
						public Boolean call(List<TagInfo> infos) {
							return !CollectionUtils.isEmpty(infos);
						}
					}
				);
		}
	}

	public Observable<List<TagInfo>> getTags() {
		return this.loadTags(false);
	}

	private Observable<List<TagInfo>> getCachedTags() {
		// The whole list is emitted as one item
		return Observable.<List<TagInfo>>just(this.tags);
	}

	private Observable<List<TagInfo>> fetchRemoteTags() {
		return RetrofitStore.getInstance()
			.getApiService()
      .provideApi(TagService.class)
			.myTags()
			.subscribeOn(rx.schedulers.Schedulers.io())
			.compose(ResultTransformers.listResultTransformer())
			.doOnNext(new Action1<List<TagInfo>>() {
				@Override
				public void call(List<TagInfo> tagInfos) {
					TagCache.this.tags = tagInfos;
				}
			});
	}

}
