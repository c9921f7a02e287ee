/*
 * Supplies the candidate list for an owner transfer and performs the transfer itself. loadLeaguers
 * reads the stored ju through JuRepository and turns its members into labelled list items,
 * skipping the current owner. transferOwner sends the request through the API and, once the
 * response passes the result transformer, fetches the ju again so callers receive the updated
 * record.
 */
package com.velsarix.calltogether.chat_module.ju_leaguer.transfer_owner.repository;

import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.JuLeaguerVO;
import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.JuLeaguerVOImpl;
import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.Role;
import com.velsarix.calltogether.chat_module.repository.ju.RequestParams;
import com.velsarix.calltogether.common_library.letter_index.Item;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.api.JuApi;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.calltogether.coredata.service.mapper.JuRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public final class TransferOwnerRepository {

	private final JuApi api;
	private final JuRepository juService;
	
	/**
	 * Each call builds a new repository with its own API handle; no instance is shared.
	 */
	public static TransferOwnerRepository getInstance() {
		return new TransferOwnerRepository();
	}
	
	private TransferOwnerRepository() {
		api = RetrofitStore.getInstance().getApiService().provideApi(JuApi.class);
		juService = JuRepository.getInstance();
	}

	public Observable<List<Item<JuLeaguerVO>>> loadLeaguers(String juId) {
		// The member list is converted each time getJu emits a ju.
		return juService.getJu(juId).map(new Func1<JuPO, List<Item<JuLeaguerVO>>>() {
			@Override
			public List<Item<JuLeaguerVO>> call(JuPO ju) {
				return toLeaguerItems(ju.getJuLeaguers());
			}
		});
	}

	public Observable<JuPO> transferOwner(String juId, String userId) {
		// The request body carries just the ju id and the chosen user's id.
		Map<String, Object> params = new RequestParams.Builder()
				.put("juId", juId)
				.put("userId", userId)
				.build()
				.getParams();
		// After the transfer succeeds, reload the ju so the new owner is reflected
		return api.transferOwner(params).compose(ResultTransformers.<Object>resultTransformer()).concatMap(
				new Func1<Object, Observable<JuPO>>() {
		            @Override
		            public Observable<JuPO> call(Object o) {
			            // The transfer response value is ignored; the emitted JuPO comes from
			            // fetchJu, called with its second argument true.
			            return juService.fetchJu(juId, true);
		            }
	            }
		);
	}

	// The current owner is left out of the candidate list
	private List<Item<JuLeaguerVO>> toLeaguerItems(List<JuLeaguer> leaguers) {
		List<Item<JuLeaguerVO>> result = new ArrayList<>();
		// Input order is kept, so the result follows the order of getJuLeaguers.
		for (JuLeaguer leaguer : leaguers) {
			Item<JuLeaguerVO> item = new Item<>();
			JuLeaguerVO value = new JuLeaguerVOImpl(leaguer);
			item.setValue(value);
			item.setLabel(value.getUserName());
			// Only entries whose role equals Role.Owner are dropped; a list with no owner returns
			// every member, and an empty list returns an empty result.
			if (!value.getRole().equals(Role.Owner)) {
				result.add(item);
			}
		}
		return result;
	}
}
