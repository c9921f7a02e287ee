/*
 * Holds the transfer screen's state and runs the transfer. selectedLeaguer carries the member the
 * user tapped. transferResult carries the outcome of a transfer: an empty string on success, or
 * the error text on failure. Candidate loading is passed straight to the repository, and a
 * successful transfer also posts the refreshed ju to the shared JuViewModel with a succeed status.
 */
package com.velsarix.calltogether.chat_module.ju_leaguer.transfer_owner.vm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.NonNull;

import com.velsarix.calltogether.chat_module.ju_chat.vo.ju_leaguer.JuLeaguerVO;
import com.velsarix.calltogether.chat_module.ju_leaguer.transfer_owner.repository.TransferOwnerRepository;
import com.velsarix.calltogether.chat_module.repository.ju.JuViewModel;
import com.velsarix.calltogether.chat_module.repository.ju.Result2;
import com.velsarix.calltogether.chat_module.repository.ju.Status;
import com.velsarix.calltogether.common_library.letter_index.Item;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public final class TransferOwnerViewModel extends AndroidViewModel {


	public final MutableLiveData<JuLeaguerVO> selectedLeaguer = new MutableLiveData<>();
	public final MutableLiveData<String> transferResult = new MutableLiveData<>();

	/**
	 * Created once per ViewModel, so it lives as long as the screen's ViewModel does.
	 */
	private final TransferOwnerRepository repository;

	public TransferOwnerViewModel(@NonNull Application application) {
		super(application);
		repository = TransferOwnerRepository.getInstance();
	}

	public Observable<List<Item<JuLeaguerVO>>> loadLeaguers(String juId) {
		return repository.loadLeaguers(juId);
	}

	// Posts "" on success, otherwise the error message
	public void transferOwner(Context context, String juId, String userId) {
		// Work runs on the io scheduler and results arrive on the main thread, which
		// LiveData.setValue requires.
		repository.transferOwner(juId, userId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<JuPO>(context, true) {
			@Override
			protected void onSuccess(JuPO juPO) {
				transferResult.setValue("");
				// The refreshed JuPO from the repository is published under its own ju id.
				JuViewModel.getInstance().postUpdateResult(new Result2.Builder<JuPO>()
						.setData(juPO).setId(juPO.getJuId()).setStatus(Status.succeed).build());
			}

			@Override
			protected void onFailure(String errorMsg) {
				transferResult.setValue(errorMsg);
			}
		});
	}

	public void selectLeaguer(JuLeaguerVO leaguer) {
		// Uses setValue, so this must run on the main thread; the activity calls it from a row
		// click.
		selectedLeaguer.setValue(leaguer);
	}
}
