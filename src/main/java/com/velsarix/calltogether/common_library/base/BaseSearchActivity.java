/*
 * Provides an abstract search screen that shows the subclass's initial list and replaces it with
 * the result of search2 as the user types. Search results are copied into the single results list
 * that the adapter holds, so that list is always mutated in place. Blank text clears the results
 * and calls onSearchCleared without running a search. Queries also arrive from the search view's
 * own event listener, and both paths end in subscribeSearch, which updates the list and the empty
 * or results view. onInit runs before the views are looked up, and onAdapterReady runs after the
 * adapter exists but before it is attached.
 */
package com.velsarix.calltogether.common_library.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;

import com.velsarix.calltogether.common_library.R;
import com.velsarix.calltogether.common_library.uiview.CustomSearchView;
import com.velsarix.calltogether.common_library.uiview.ExceptionLayout;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewAdapter;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 功能描述：搜索页面的模板框架，用以简化子类界面实现；
 *
 */

public abstract class BaseSearchActivity<T> extends BaseActivity {
    protected CustomSearchView searchView;
    protected RecyclerView recyclerView;
    protected ExceptionLayout emptyLayout;
    protected RecyclerViewAdapter<T> adapter;
    /**
     * The same instance is handed to the adapter, so later updates clear and refill it rather than
     * reassign it.
     */
    protected List<T> results;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_search_list);
        setTitleBarVisible(false);
        // Runs before initViews, so view fields are still null here.
        onInit();
        initViews();
    }

    private void initViews() {
        searchView = (CustomSearchView) findViewById(R.id.search_view);
        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        emptyLayout = (ExceptionLayout) findViewById(R.id.search_empty_layout);
        RecyclerView.ItemDecoration itemDecoration = getItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        // The subclass's initial content. A null return is replaced by an empty list so the
        // adapter always has a list.
        results = loadItems();
        if(results == null)
            results = new ArrayList<>();
        searchView.setSearchEditHint(getString(R.string.search));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecyclerViewAdapter<T>(this, results, recyclerView) {
            @Override
            public RecyclerViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
                // The viewType is ignored, so every row uses one holder type from the subclass.
                return BaseSearchActivity.this.createViewHolder(context);
            }
        };
        // Lets subclasses configure the adapter before setAdapter attaches it.
        onAdapterReady();

        recyclerView.setAdapter(adapter);
        Observable<List<T>> resultObservable;
        // With useImmediateSearch every non-blank text change is searched. The default chain adds
        // a debounce step with a 300 ms argument and maps through switchMap instead of flatMap.
        if (useImmediateSearch())
            resultObservable = com.jakewharton.rxbinding.widget.RxTextView.textChanges(searchView.getEditText())
                    .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .filter(new Func1<CharSequence, Boolean>() {
                        @Override
                        public Boolean call(CharSequence charSequence) {
                            // Text that is blank after trimming, such as "  ", shows the list,
                            // empties results and calls onSearchCleared. The filter then returns
                            // false, so no search runs for it.
                            if(charSequence.toString().trim().length() == 0){
                                showResults();
                                results.clear();
                                adapter.notifyDataSetChanged();
                                onSearchCleared();
                            }
                            return charSequence.toString().trim().length() > 0;
                        }
                    })
                    .flatMap(new Func1<CharSequence, Observable<List<T>>>() {
                        @Override
                        public Observable<List<T>> call(CharSequence charSequence) {
                            // search2 receives the trimmed, non-empty query.
                            return searchInChain(charSequence.toString().trim());
                        }
                    });
        else
            resultObservable = com.jakewharton.rxbinding.widget.RxTextView.textChanges(searchView.getEditText())
                    .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .debounce(300L, TimeUnit.MILLISECONDS, rx.android.schedulers.AndroidSchedulers.mainThread())
                    .filter(new Func1<CharSequence, Boolean>() {
                        @Override
                        public Boolean call(CharSequence charSequence) {
                            if(charSequence.toString().trim().length() == 0){
                                showResults();
                                results.clear();
                                adapter.notifyDataSetChanged();
                                onSearchCleared();
                            }
                            return charSequence.toString().trim().length() > 0;
                        }
                    })
                    .switchMap(new Func1<CharSequence, Observable<List<T>>>() {
                        @Override
                        public Observable<List<T>> call(CharSequence charSequence) {
                            return searchInChain(charSequence.toString().trim());
                        }
                    });

        // The text-change chain is subscribed once here, for the life of the activity.
        subscribeSearch(resultObservable);
        searchView.setOnSearchEventListener(new CustomSearchView.OnSearchEventListener() {
            @Override
            public void searchInput(String str) {
                // This path passes str to search2 untrimmed. Empty input clears through
                // adapter.refreshData() without calling showResults.
                if (str.length() > 0) {
                    subscribeSearch(search2(str));
                } else {
                    results.clear();
                    adapter.refreshData();
                    onSearchCleared();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * The parameter shadows the field, hence the qualified BaseSearchActivity.this.results. Each
     * emitted list replaces the field's contents. The empty state is updated before the adapter
     * refreshes.
     */
    private void subscribeSearch(Observable<List<T>> results) {
        results.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1<List<T>>() {
            @Override
            public void call(List<T> ts) {
                BaseSearchActivity.this.results.clear();
                BaseSearchActivity.this.results.addAll(ts);
                if (isEmptyViewEnabled())
                    updateEmptyState();
                adapter.refreshData();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                // After an error the list view is shown, not the empty view, with whatever rows it
                // already had.
                if (isEmptyViewEnabled())
                    showListOnError();
            }
        });
    }

    /**
     * search2 for the text-change chain: a failed search is handed to subscribeSearch's error
     * handling on its own and ends empty, so the chain and later typing go on.
     */
    private Observable<List<T>> searchInChain(String query) {
        return search2(query).onErrorResumeNext(new Func1<Throwable, Observable<List<T>>>() {
            @Override
            public Observable<List<T>> call(Throwable throwable) {
                subscribeSearch(Observable.<List<T>>error(throwable));
                return Observable.empty();
            }
        });
    }

    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    protected void onAdapterReady() {

    }

    /**
     * false selects the chain with the 300 ms step.
     */
    protected boolean useImmediateSearch() {
        return false;
    }

    protected void onSearchCleared() {

    }

    protected void onInit() {

    }

    /**
     * Enable empty view or not,default true;
     *
     * @return true or false;
     */
    protected boolean isEmptyViewEnabled() {
        // When an override returns false, subscribeSearch leaves the visibility of the empty
        // layout and list unchanged.
        return true;
    }

    /**
     * Shows list view on error.
     */
    protected void showListOnError() {
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Updates the search results UI view based on current empty state.
     */
    protected void updateEmptyState() {
        // An empty results list shows the empty layout. Anything else shows the list.
        if (CollectionUtils.isEmpty(results)) {
            showEmpty();
        } else {
            showResults();
        }
    }

    /**
     * Shows empty results view.
     */
    private void showEmpty() {
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayout.setExceptionType(0);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Shows search results view.
     */
    private void showResults() {
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithFadeAnim();
    }

    /**
     * One holder type serves every row.
     */
    protected abstract RecyclerViewHolder<T> createViewHolder(Context context);

    /**
     * Receives a trimmed, non-empty query from text changes, but raw non-empty input from the
     * search event listener.
     */
    protected abstract Observable<List<T>> search2(String query);

    /**
     * May return null, which initViews treats as an empty list.
     */
    protected abstract List<T> loadItems();
}
