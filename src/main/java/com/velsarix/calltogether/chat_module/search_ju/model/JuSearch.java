/*
 * Runs four JuStore searches (by category, title, leaguer and message content, the last capped at
 * 100) and zips them into one list in that fixed order. It sets showType on the first item of each
 * non-empty group. The result is emitted once all four sources have emitted.
 */
package com.velsarix.calltogether.chat_module.search_ju.model;

import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;
import com.velsarix.calltogether.coredata.db.data.SearchJuResult;
import com.velsarix.calltogether.coredata.db.store.JuStore;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func4;

public final class JuSearch {
    /**
     * One database service, created in the constructor and shared by all four queries.
     */
    private final JuStore.JuDBService juStore;

    public static JuSearch create() {
        return new JuSearch();
    }

    private JuSearch() {
        juStore = JuStore.getInstance().createDBService();
    }

    public Observable<List<SearchJuResult>> search(final CharSequence s) {
        return Observable.zip(searchByCategory(s),
                searchByTitle(s),
                searchByLeaguer(s),
                searchByMessage(s),
                new Func4<List<SearchJuResult>, List<SearchJuResult>,
                        List<SearchJuResult>, List<SearchJuResult>, List<SearchJuResult>>() {
                    @Override
                    public List<SearchJuResult> call(List<SearchJuResult> categories,
                            List<SearchJuResult> titles, List<SearchJuResult> leaguers,
                            List<SearchJuResult> messages) {
                        // For example, groups of sizes 2, 0, 1 and 3 give 6 items, with showType
                        // true at indexes 0, 2 and 3.
                        List<SearchJuResult> goals = new ArrayList<>();

                        markShowType(categories, SearchJuResult.Type.SearchJuCategory);
                        markShowType(titles, SearchJuResult.Type.SearchJuTitle);
                        markShowType(leaguers, SearchJuResult.Type.SearchJuLeaguer);
                        markShowType(messages, SearchJuResult.Type.SearchMessage);
                        goals.addAll(categories);
                        goals.addAll(titles);
                        goals.addAll(leaguers);
                        goals.addAll(messages);
                        return goals;
                    }
                });
    }

    private void markShowType(List<SearchJuResult> list, SearchJuResult.Type type) {
        // Null or empty lists are left alone, and only the first element is changed.
        if (!CollectionUtils.isEmpty(list)) {
            SearchJuResult result = list.get(0);
            result.showType = true;
        }
    }


    private Observable<List<SearchJuResult>> searchByCategory(CharSequence s) {
        return juStore.searchJuListByCategory(s.toString());
    }

    private Observable<List<SearchJuResult>> searchByTitle(CharSequence s) {
        return juStore.searchJuListByTitle(s.toString());
    }

    private Observable<List<SearchJuResult>> searchByLeaguer(CharSequence s) {
        return juStore.searchJuListByLeaguer(s.toString());
    }

    private Observable<List<SearchJuResult>> searchByMessage(CharSequence s) {
        // The message-content search is limited to 100 results.
        return juStore.searchJuListByMessageContent(s.toString(), 100);
    }
}
