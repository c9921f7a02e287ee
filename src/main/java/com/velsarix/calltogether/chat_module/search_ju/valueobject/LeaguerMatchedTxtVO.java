/*
 * Builds the line saying which leaguers of a ju matched the query. The constructor scans the ju's
 * leaguers twice, once for the first matching name and once for the number of matches.
 * getHighLightTxt then formats the sentence and colors the name at its start. Both scans overwrite
 * each leaguer's remark with the FriendInfoCache remark when a friend entry exists, which changes
 * the JuLeaguer objects held by result.ju.
 */
package com.velsarix.calltogether.chat_module.search_ju.valueobject;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.velsarix.calltogether.common_library.model.FriendInfo;
import com.velsarix.calltogether.coredata.cathe.FriendInfoCache;
import com.velsarix.calltogether.coredata.db.data.SearchJuResult;
import com.velsarix.calltogether.coredata.db.po.JuPO;
import com.velsarix.calltogether.coredata.network.dto.ju.JuLeaguer;

import java.util.Locale;

public final class LeaguerMatchedTxtVO implements MatchedTxtVO {

    private final String matchedName;
    private final int matchCount;

    public LeaguerMatchedTxtVO(SearchJuResult result) {
        // queryTxt must not be null, because String.contains throws on a null argument.
        this.matchedName = findMatchedName(result.queryTxt, result.ju);
        this.matchCount = countMatches(result.queryTxt, result.ju);
    }

    @Override
    public CharSequence getHighLightTxt() {
        SpannableStringBuilder ssb = new SpannableStringBuilder(buildHighlightText());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#4382FF"));
        // The colored span runs from 0 to the name length because the formatted text always starts
        // with the name; for example "Lisa 等 2 人在局中" colors characters 0 to 4.
        ssb.setSpan(span, 0, matchedName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    private CharSequence buildHighlightText() {
        // A count of 1 gives the short form and 2 or more gives the counted form, where the count
        // includes the named person.
        return matchCount > 0 ? (matchCount >= 2 ? String.format(Locale.getDefault(), "%s 等 %d 人在局中", matchedName, matchCount) : String.format(Locale.getDefault(), "%s 在局中", matchedName)) : "";
    }

    // Returns the first leaguer's remark or nickname containing the query; the friend remark is checked first
    private String findMatchedName(String queryText, JuPO ju) {
        String result = "";
        if (ju.getJuLeaguers() != null && !ju.getJuLeaguers().isEmpty()) {
            for (JuLeaguer juLeaguer : ju.getJuLeaguers()) {
                // The friend cache remark replaces the leaguer's own remark before matching, so a
                // friend's private remark is what gets searched and shown.
                FriendInfo fi = FriendInfoCache.getInstance().getFriendInfo(juLeaguer.id);
                if (fi != null) {
                    juLeaguer.remark = fi.getRemark();
                }

                // Remark is tested before nickname; for example with query "Li", remark "Lisa"
                // wins over nickname "Lily" on the same leaguer.
                if (!TextUtils.isEmpty(juLeaguer.remark) && juLeaguer.remark.contains(queryText)) {
                    result = juLeaguer.remark;
                    break;
                } else if (!TextUtils.isEmpty(juLeaguer.nickname) && juLeaguer.nickname.contains(queryText)) {
                    result = juLeaguer.nickname;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Applies the same per-leaguer test as findMatchedName, so the count is at least 1 exactly
     * when a name was found; remark "Lisa", nickname "Bob" and nickname "Lily" give 2 for "Li".
     */
    private int countMatches(String queryText, JuPO ju) {
        int result = 0;
        if (ju.getJuLeaguers() != null && !ju.getJuLeaguers().isEmpty()) {
            for (JuLeaguer juLeaguer : ju.getJuLeaguers()) {
                FriendInfo fi = FriendInfoCache.getInstance().getFriendInfo(juLeaguer.id);
                if (fi != null) {
                    juLeaguer.remark = fi.getRemark();
                }

                if (!TextUtils.isEmpty(juLeaguer.remark) && juLeaguer.remark.contains(queryText)) {
                    result++;
                } else if (!TextUtils.isEmpty(juLeaguer.nickname) && juLeaguer.nickname.contains(queryText)) {
                    result++;
                }
            }
        }
        return result;
    }
}
