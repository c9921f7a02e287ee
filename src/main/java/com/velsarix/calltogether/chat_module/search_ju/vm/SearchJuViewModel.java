/*
 * Holds one JuSearch repository, created with the view model, and forwards each query to it as an
 * RxJava Observable of results that the search screen subscribes to.
 */
package com.velsarix.calltogether.chat_module.search_ju.vm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

import com.velsarix.calltogether.chat_module.search_ju.model.JuSearch;
import com.velsarix.calltogether.coredata.db.data.SearchJuResult;

import java.util.List;

import rx.Observable;

public final class SearchJuViewModel extends AndroidViewModel {
    private final JuSearch repository;

    public SearchJuViewModel(@NonNull Application application) {
        super(application);
        this.repository = JuSearch.create();
    }

    public final Observable<List<SearchJuResult>> search(CharSequence text) {
        return repository.search(text);
    }
}
