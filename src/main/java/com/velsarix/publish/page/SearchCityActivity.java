/*
 * Lets the user search regions by name and pick one, with the result of a pick set by the integer
 * "type" extra. Each search text goes to search, which queries the local region database and wraps
 * every hit in a RegionChoice whose label has each literal occurrence of the text coloured. In
 * type 1 a click sends the chosen region code to the server as the user's address, and only on
 * success records it as a recent region and finishes. In type 2 the region goes straight back to
 * the caller. onInit must set the database service and colour before any search runs.
 */
package com.velsarix.publish.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chenenyu.router.annotation.Route;
import com.velsarix.calltogether.common_library.UserSession;
import com.velsarix.calltogether.common_library.base.BaseSearchActivity;
import com.velsarix.calltogether.common_library.model.UserSimple;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.coredata.db.po.RegionPO;
import com.velsarix.calltogether.coredata.db.store.RegionStore;
import com.velsarix.calltogether.coredata.network.api.UserService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.publish.R;
import com.velsarix.publish.address.RegionManager;
import com.velsarix.publish.model.RegionChoice;
import com.velsarix.publish.viewholder.CityViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;

@Route("SearchCityActivity")
public class SearchCityActivity extends BaseSearchActivity<RegionChoice> implements OnItemClickListener {
    /**
     * Read from the "type" extra and defaults to 1. Only 1 and 2 make onItemClick do anything; any
     * other value leaves clicks with no effect.
     */
    private int selectType;
    private RegionStore.RegionDBService regionDbService;
    private RegionManager recentRegions;
    private int highlightColor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, because adapter and searchView are only touched here once the
        // base class has set them up.
        adapter.setOnItemClickListener(this);
        searchView.setSearchEditHint(getString(R.string.pub_search_city));
    }

    @Override
    protected void onInit() {
        selectType = getIntent().getIntExtra("type", 1);
        highlightColor = getResources().getColor(R.color.text_link_color);
        regionDbService = RegionStore.getInstance().createDBService();
        // Built on the same database service that search queries, with null as its second
        // argument.
        recentRegions = new RegionManager(regionDbService, null);
    }

    @Override
    protected List<RegionChoice> loadItems() {
        // The list starts empty, so nothing shows until the user types and search supplies
        // results.
        return new ArrayList<>();
    }

    @Override
    protected boolean useImmediateSearch() {
        return true;
    }

    @Override
    protected RecyclerViewHolder<RegionChoice> createViewHolder(Context context) {
        return new CityViewHolder(recyclerView);
    }

    @Override
    protected Observable<List<RegionChoice>> search2(String searchText) {
        // The database query runs synchronously on the calling thread, and the Observable below
        // only carries the list that is already built.
        List<RegionPO> searchResult = regionDbService.searchByName(searchText);
        List<RegionChoice> choices = new ArrayList<>();
        // match the typed text literally when highlighting
        Pattern pattern = Pattern.compile(Pattern.quote(searchText));
        for (RegionPO item : searchResult) {
            RegionChoice choice = new RegionChoice();
            choice.setRegion(item);
            Matcher mathcer = pattern.matcher(item.getName());
            SpannableString spannable = new SpannableString(item.getName());
            // Colours every match, not just the first, and the match is case-sensitive. With text
            // "an" and name "Hanan", spans cover [1,3) and [3,5). With "a.b", the dot is quoted,
            // so only a literal "a.b" matches.
            while (mathcer.find()) {
                spannable.setSpan(new ForegroundColorSpan(highlightColor), mathcer.start(), mathcer.end(), 0);
            }
            choice.setText(spannable);
            choices.add(choice);
        }
        // emit the whole list as a single item
        return Observable.<List<RegionChoice>>just(choices);
    }

    @Override
    public void onItemClick(View view, final int position) {
        // results holds the choices from the latest search, so position indexes what is on screen
        // now.
        final RegionChoice choice = results.get(position);
        if (selectType == 1) {
            // Copies the session user and overwrites only the address region code before sending
            // the whole profile.
            UserSimple info = new UserSimple(UserSession.getInstance().getUser());
            info.getAddress().setrCode(choice.getRegion().getCode());
            RetrofitStore.getInstance().getApiService()
                    .provideApi(UserService.class)
                    .updateInfo(info)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .compose(ResultTransformers.<Void>resultTransformer())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<Void>(this, true) {
                        @Override
                        protected void onSuccess(Void result) {
                            // The region is stored locally and the page closes only after the
                            // server accepts the change. On failure a toast appears and the page
                            // stays open, so the user can pick again.
                            recentRegions.saveUserRegion(choice.getRegion());
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        protected void onFailure(String message) {
                            showToast(message);
                        }
                    });
        } else if (selectType == 2) {
            Intent data = new Intent();
            // Type 2 makes no network call. The RegionPO itself is handed back under
            // "selected_region".
            data.putExtra("selected_region", choice.getRegion());
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes any successful result that carries data straight through as this screen's own
        // result, then closes.
        if (resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
