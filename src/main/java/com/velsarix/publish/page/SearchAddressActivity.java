/*
 * Lets the user pick an address near an anchor address given in the intent. onInit reads the
 * anchor and the link colour. loadItems then fetches nearby points asynchronously and fills the
 * shared results list, while search maps keyword hits into PublishDraft rows with the matching
 * text coloured. Both paths build rows through buildResultItems, and a tap returns the chosen
 * CTAddress under the key address. The nearby list is kept in searchResults so that clearing the
 * search restores it.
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
import com.velsarix.calltogether.common_library.base.BaseSearchActivity;
import com.velsarix.calltogether.common_library.model.CTAddress;
import com.velsarix.calltogether.common_library.model.ReqLocation;
import com.velsarix.calltogether.common_library.model.set.AddressPoiSet;
import com.velsarix.calltogether.common_library.uiview.rv.OnItemClickListener;
import com.velsarix.calltogether.common_library.uiview.rv.RecyclerViewHolder;
import com.velsarix.calltogether.common_library.utils.build.AndroidUtils;
import com.velsarix.calltogether.coredata.network.api.AddressService;
import com.velsarix.calltogether.coredata.network.client.RetrofitStore;
import com.velsarix.calltogether.coredata.network.rx.ApiSubscriber;
import com.velsarix.calltogether.coredata.network.transform.ResultTransformers;
import com.velsarix.publish.R;
import com.velsarix.publish.model.PublishDraft;
import com.velsarix.publish.viewholder.ChooseItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

@Route("SearchAddressActivity")
public class SearchAddressActivity extends BaseSearchActivity<PublishDraft> implements OnItemClickListener {

    /**
     * Gives the centre for the nearby query and the region code for keyword searches. It is read
     * in onInit, so every request depends on the intent carrying it.
     */
    private CTAddress anchorAddress;

    private int linkColor;
    /**
     * Last nearby list, with the anchor row first; onSearchCleared restores it.
     */
    private List<PublishDraft> searchResults = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter.setOnItemClickListener(this);
        searchView.setSearchEditHint(getString(R.string.pub_search_address));
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Both values must be set before any row is built, since buildResultItems reads linkColor
        // and anchorAddress.
        linkColor = getResources().getColor(R.color.text_link_color);
        anchorAddress = (CTAddress) getIntent().getSerializableExtra("address");
    }

    @Override
    protected List<PublishDraft> loadItems() {

        ReqLocation loc = new ReqLocation(anchorAddress.getLatitude(), anchorAddress.getLongitude());
        loc.setPoi(1);

        RetrofitStore.getInstance().getApiService().provideApi(AddressService.class).location(loc)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .compose(ResultTransformers.<AddressPoiSet>resultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AddressPoiSet>(this, true) {
                    @Override
                    protected void onSuccess(AddressPoiSet addressPoiSet) {
                        searchResults = buildResultItems(addressPoiSet.getPoiList(), null);
                        results.clear();
                        results.addAll(searchResults);
                        adapter.notifyDataChanged();
                        updateEmptyState();
                    }

                    @Override
                    protected void onError(String msg) {
                        showToast(msg);
                        showListOnError();
                    }
                });

        // An empty list is returned at once. The real rows arrive in onSuccess, which fills
        // results and notifies the adapter itself.
        return new ArrayList<>();
    }


    @Override
    protected RecyclerViewHolder<PublishDraft> createViewHolder(Context context) {
        return new ChooseItemViewHolder(context);
    }

    @Override
    protected Observable<List<PublishDraft>> search2(final String keyword) {

        // The keyword is sent as kword and the anchor's region code as rCode.
        HashMap<String, Object> params = new HashMap<>();
        params.put("kword", keyword);
        params.put("rCode", anchorAddress.getrCode());
        return RetrofitStore.getInstance().getApiService().provideApi(AddressService.class)
                .searchAddress(params).subscribeOn(rx.schedulers.Schedulers.io()).compose(ResultTransformers.<CTAddress>listResultTransformer())
                .map(new Func1<List<CTAddress>, List<PublishDraft>>() {
                    // Each result list is turned into rows with the keyword kept, so matches are
                    // highlighted and no anchor row is added.
                    @Override
                    public List<PublishDraft> call(List<CTAddress> list) {
                        return toResultItems(list);
                    }

                    public List<PublishDraft> toResultItems(List<CTAddress> addressList) {
                        return buildResultItems(addressList, keyword);
                    }
                });
    }

    /**
     * Builds display rows. With a null keyword (the nearby case) the anchor comes first, checked,
     * with its whole title coloured, and the other titles stay plain. With a keyword, every
     * literal occurrence in each title is coloured. Matching is case sensitive, so for keyword
     * park and title Park park park only the two lowercase words are coloured.
     */
    private List<PublishDraft> buildResultItems(List<CTAddress> addressList, String keyword) {
        List<PublishDraft> calltogetherAddressList = new ArrayList<>();
        if (keyword == null) {
            PublishDraft calltogetherAddress = new PublishDraft();
            calltogetherAddress.setAddress(anchorAddress);
            calltogetherAddress.setTitle(anchorAddress.getAddress());
            calltogetherAddress.setChecked(true);
            SpannableString spannableString = new SpannableString(anchorAddress.getTitle());
            spannableString.setSpan(new ForegroundColorSpan(linkColor), 0, anchorAddress.getTitle().length(), 0);
            calltogetherAddress.setText(spannableString);
            calltogetherAddressList.add(calltogetherAddress);
        }

        if (addressList != null) {

            // 关键字按字面匹配，用于高亮标题中出现的部分
            Pattern p = keyword == null ? null : Pattern.compile(Pattern.quote(keyword));

            for (CTAddress address : addressList) {
                PublishDraft calltogetherAddress = new PublishDraft();
                calltogetherAddress.setTitle(address.getAddress());
                calltogetherAddress.setAddress(address);
                // The row title is the address string and the row text is the place title, the
                // same split used for the anchor row.
                if (keyword == null) {
                    calltogetherAddress.setText(address.getTitle());
                } else {
                    SpannableString spannableString = new SpannableString(address.getTitle());
                    Matcher m = p.matcher(address.getTitle());
                    // find resumes after each match, so overlapping occurrences are skipped;
                    // keyword aa in title aaa yields a single span.
                    while (m.find()) {
                        spannableString.setSpan(new ForegroundColorSpan(linkColor), m.start(), m.end(), 0);
                    }
                    calltogetherAddress.setText(spannableString);
                }
                calltogetherAddressList.add(calltogetherAddress);
            }
        }
        return calltogetherAddressList;
    }


    @Override
    public void onItemClick(View v, int position) {
        AndroidUtils.hideKeyboard(this);
        Intent intent = new Intent();
        // position indexes results, which holds whichever list is on screen, nearby or search
        // hits.
        intent.putExtra("address", results.get(position).getAddress());
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onSearchCleared() {
        // Puts back the nearby list saved by the loadItems callback in place of the search hits.
        super.onSearchCleared();
        results.clear();
        results.addAll(searchResults);
        adapter.refreshAll();
    }
}
