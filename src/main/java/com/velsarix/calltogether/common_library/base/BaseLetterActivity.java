/*
 * Provides an abstract list screen that loads items from a subclass, sorts them by the pinyin of
 * their labels, groups them under letter header rows and drives a side bar of letters for jumping
 * within the list. onCreate calls initHook, initViews and loadData in that order, because
 * loadData's subscriber writes to the adapter and side bar that initViews creates. The items list
 * is shared: the adapter renders it, loadData refills it, and groupByLetter rebuilds letters and
 * letterPositions, which the side bar listener reads. Header rows carry index 0 and real entries
 * index 1, and these values become the adapter's view types.
 */
package com.velsarix.calltogether.common_library.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import com.velsarix.calltogether.common_library.R;
import com.velsarix.calltogether.common_library.letter_index.IndexEntry;
import com.velsarix.calltogether.common_library.letter_index.Item;
import com.velsarix.calltogether.common_library.letter_index.ItemComparator;
import com.velsarix.calltogether.common_library.letter_index.PinyinHelper;
import com.velsarix.calltogether.common_library.uiview.CustomSearchView;
import com.velsarix.calltogether.common_library.uiview.ExceptionLayout;
import com.velsarix.calltogether.common_library.uiview.SideBar;
import com.velsarix.calltogether.common_library.uiview.baoyz.widget.PullRefreshLayout;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewAdapter;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.common_library.utils.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 需要排序显示的页面UI框架
 *
 */

public abstract class BaseLetterActivity<T> extends BaseActivity implements PullRefreshLayout
        .OnRefreshListener {
    protected RecyclerView recyclerView;
    protected CustomSearchView searchView;
    protected View searchDivider;
    protected PullRefreshLayout refreshLayout;
    protected ExceptionLayout emptyLayout;
    protected SideBar sideBar;
    protected RecyclerViewAdapter<Item<T>> adapter;
    /**
     * The adapter's backing list. It is only cleared and refilled, never reassigned, so the
     * adapter keeps seeing the same instance.
     */
    protected List<Item<T>> items = new ArrayList<>();
    private TextView catalogDialog;
    /**
     * Maps each of the 28 group keys to the position of its group in items, before adapter headers
     * are counted. groupByLetter rewrites it on every load.
     */
    private HashMap<String, Integer> letterPositions = new HashMap<>();
    /**
     * Keys that have at least one entry, in side bar order. groupByLetter fills it and the load
     * subscriber passes it to the side bar.
     */
    List<String> letters = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_letter_list);
        // Runs before any view is looked up, so overrides must not touch the view fields.
        initHook();
        initViews();
        loadData();
    }

    protected void loadData() {
        Observable.just(0).flatMap(new Func1<Integer, Observable<List<Item<T>>>>() {
            @Override
            public Observable<List<Item<T>>> call(Integer integer) {
                // The seed value 0 is ignored. loadItems is called inside the chain, so each
                // loadData, including every refresh, asks the subclass for fresh data.
                return loadItems();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).map(new Func1<List<Item<T>>, List<Item<T>>>() {
            @Override
            public List<Item<T>> call(List<Item<T>> items) {
                // Turns the raw list into the flat header-and-entry list that the adapter renders.
                return groupByLetter(items);
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1<List<Item<T>>>() {
            @Override
            public void call(List<Item<T>> items) {
                // Replaces the rows of the same list the adapter holds, so adapter.notifyDataSetChanged() afterwards
                // works on the grouped rows and two loads in flight leave one copy.
                BaseLetterActivity.this.items.clear();
                BaseLetterActivity.this.items.addAll(items);
                // The side bar takes a String array, so the grouped letters are copied into one of
                // exactly letters.size().
                String[] strLetter = new String[letters.size()];
                letters.toArray(strLetter);
                sideBar.setLetters(strLetter);
                adapter.notifyDataSetChanged();
                // true marks the load as finished. If the result is empty, setLoadingState then
                // shows the empty layout.
                setLoadingState(true);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable != null) {
                    // Passing false means an empty list does not switch to the empty layout.
                    // Existing rows, if any, stay visible.
                    BaseLetterActivity.this.setLoadingState(false);
                    throwable.printStackTrace();
                }
            }
        });
    }

    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        // A null decoration from the subclass means none is added.
        RecyclerView.ItemDecoration itemDecoration = getItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter wraps items directly. Its view type is each item's index: 0 for letter
        // headers and 1 for entries, as set in groupByLetter.
        adapter = new RecyclerViewAdapter<Item<T>>(this, items, recyclerView) {
            @Override
            public RecyclerViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
                return BaseLetterActivity.this.createViewHolder(parent, viewType);
            }

            @Override
            public int getItemType(int position) {
                return BaseLetterActivity.this.items.get(position).getIndex();
            }
        };
        // The search header is added before the footer and before setAdapter. It counts in
        // adapter.getHeaderCount(), which the side bar scroll adds as an offset.
        initSearchHead();
        Space space = new Space(this);
        // Pads the end of the list with blank space of height bottom_height.
        space.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.bottom_height));
        adapter.addFooter(space, "footer_space");
        recyclerView.setAdapter(adapter);
        catalogDialog = (TextView) findViewById(R.id.catalogDialog);
        sideBar = (SideBar) findViewById(R.id.side_bar);
        sideBar.setTextView(catalogDialog);
        sideBar.setTextSize(R.dimen.size_smaller);
        sideBar.enableExpandedLayout();
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // letterPositions holds flat positions in items, so the header count is added to
                // get the adapter position. For example, if the ★ group has a header and 2 entries
                // and there is a search head, touching "A" scrolls to 3 + 1 = 4.
                int position = letterPositions.get(s);
                if (position != -1)
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position + adapter
                            .getHeaderCount(), 0);
            }
        });
        refreshLayout = (PullRefreshLayout) findViewById(R.id.pullLayout);
        // Pull-to-refresh starts disabled. The listener is still set, so a subclass that enables
        // it gets a reload through onRefresh.
        refreshLayout.setRefreshEnable(false);
        refreshLayout.setOnRefreshListener(this);
        emptyLayout = (ExceptionLayout) findViewById(R.id.pull_empty_layout);
    }

    /**
     * Wraps each item in an IndexEntry named by its pinyin and sorts them with ItemComparator. It
     * then buckets them into 28 slots (0 for ★, 1–26 for A–Z, 27 for #), puts a header item in
     * front of each non-empty bucket, and flattens the slots in order. As side effects it rebuilds
     * letters and letterPositions.
     */
    private List<Item<T>> groupByLetter(List<Item<T>> items) {
        List<IndexEntry> hashList = new ArrayList<>();
        for (Item<T> item : items) {
            IndexEntry ci = new IndexEntry();
            String mQinPin = PinyinHelper.getInstance().toPinyin(item.getLabel());
            ci.setName(mQinPin);
            // Selected items are flagged hidden on their entry and keyed ★, so they collect in
            // slot 0 whatever their label.
            ci.setHidden(item.isSelected());
            item.setIndex(1);
            if (item.isSelected()) {
                item.setKey("★");
            } else {
                // The key is the initial of the pinyin name. letterIndex expects it to start with
                // an uppercase A–Z unless it is ★ or #.
                String mSiderBarFirst = PinyinHelper.getInstance().toInitial(ci.getName());
                item.setKey(mSiderBarFirst);
            }
            ci.setItem(item);
            hashList.add(ci);
        }
        Collections.sort(hashList, new ItemComparator());
        List<Item<T>> results = new ArrayList<>();
        List<Item<T>>[] groupTemp = new List[28];
        letters.clear();
        for (IndexEntry index : hashList) {
            String letter = index.getItem().getKey();
            Integer indexCode = letterIndex(letter);
            // The first entry reaching an empty slot creates that slot's header row (index 0, same
            // key) and records the key in letters. Only this first entry after each header is set
            // not visible.
            if (CollectionUtils.isEmpty(groupTemp[indexCode])) {
                groupTemp[indexCode] = new ArrayList<>();
                Item<T> groupItem = new Item<>();
                groupItem.setKey(letter);
                groupItem.setIndex(0);
                groupTemp[indexCode].add(groupItem);
                index.getItem().setVisible(false);
                letters.add(letter);
            }
            groupTemp[indexCode].add(index.getItem());
        }
        for (int i = 0; i < groupTemp.length; i++) {
            // Every slot gets a position, even an empty one. An empty slot maps to where the next
            // group starts. For example, with ★ empty, A holding a header plus 3 entries and B
            // empty, the map gets ★→0, A→0 and B→4.
            letterPositions.put(indexToLetter(i), results.size());
            List<Item<T>> group = groupTemp[i];
            if (!CollectionUtils.isEmpty(group))
                results.addAll(group);
        }
        // In a plain string sort "#" (code 35) comes before "A" and "★" comes after "Z". The two
        // moves below put ★ first and # last, matching the slot order.
        Collections.sort(letters);
        if (letters.contains("#")) {
            letters.remove("#");
            letters.add("#");
        }
        if (letters.contains("★")) {
            letters.remove("★");
            letters.add(0, "★");
        }
        return results;
    }

    /**
     * Maps a group key to its slot. For example, "C" gives 'C' - 'A' + 1 = 3, "★" gives 0 and "#"
     * gives 27.
     */
    private int letterIndex(String letter) {
        return letter.equals("★") ? 0 : letter.equals("#") ? 27 :
                (letter.charAt(0) - 'A' + 1);
    }

    /**
     * Inverse of letterIndex. For example, 3 gives (char)(3 + 'A' - 1) = "C", 0 gives "★" and 27
     * gives "#".
     */
    private String indexToLetter(int index) {
        return index == 0 ? "★" : index == 27 ? "#" : String.valueOf((char) (index + 'A' - 1));
    }

    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    /**
     * The search head is built only when hasSearchHead returns true, and its search view starts
     * inactive.
     */
    protected void initSearchHead() {
        if (hasSearchHead()) {
            View searchHead = View.inflate(this, R.layout.view_search_head, null);
            searchView = (CustomSearchView) searchHead.findViewById(R.id.search_view);
            searchView.setActive(false);
            searchDivider = searchHead.findViewById(R.id.search_divider);
            adapter.addHeader(searchHead, "search_head");
        }
    }

    protected abstract boolean hasSearchHead();

    /**
     * Empty hook for subclasses. It runs before initViews.
     */
    protected void initHook() {
    }

    @Override
    protected void setLoadingState(boolean complete) {
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        // The base state is reported complete whenever rows exist, even after a failed reload.
        super.setLoadingState(complete || !CollectionUtils.isEmpty(items));
        // Non-empty items show the list and side bar. Empty items after a finished load show the
        // empty layout. Empty items after a failure leave visibility unchanged.
        if (!CollectionUtils.isEmpty(items)) {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            sideBar.setVisibility(View.VISIBLE);
        } else if (complete) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            sideBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh reloads everything from loadItems and regroups it.
        loadData();
    }

    /**
     * viewType is 0 for letter header rows and 1 for entry rows.
     */
    protected abstract RecyclerViewHolder<Item<T>> createViewHolder(ViewGroup parent, int viewType);

    /**
     * Called anew on every loadData. Its list is regrouped before it is displayed.
     */
    protected abstract Observable<List<Item<T>>> loadItems();
}
