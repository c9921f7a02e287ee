/*
 * Turns an Address into display strings. Region names are read from fullRegion by level key, 3 for
 * the city and 4 for the level below. formatRegion builds the fallback that the title-based
 * formatters use when title is empty. Every method returns an empty string for a null address.
 */
package com.velsarix.calltogether.coredata.cathe;

import android.text.TextUtils;

import com.velsarix.calltogether.coredata.network.dto.address.Address;

/**
 * 格式化地址
 */

public class AddressFormatter {

    /**
     * 获取完整地址
     * 若地址存在title值，则格式化为：第3级地区·标题；
     * 否则格式化为{@see formatRegion}；
     * 若地址为空，则返回空字符串
     * @param address 地址数据
     * @return 完整地址的显示字符串
     */
    public static String formatFullAddress(Address address) {
        if (address == null) return "";
        
        if (!TextUtils.isEmpty(address.title)) {
            StringBuilder sb = new StringBuilder();
            // Only the level-3 name is prefixed: region 3 "Hangzhou" with title "West Lake Cafe"
            // gives "Hangzhou·West Lake Cafe", and with no level 3 the result is just the title.
            if (address.fullRegion != null && address.fullRegion.containsKey(3)) {
                sb.append(address.fullRegion.get(3).name).append('·');
            }
            sb.append(address.title);
            return sb.toString();
        }
        return formatRegion(address);
    }

    /**
     * 格式化地址为：{@see formatTitleWithDesc}
     * @param address 地址数据
     * @return 地址的显示字符串
     */
    public static String formatAddress(Address address) {
        return formatTitleWithDesc(address);
    }

    /**
     * 获取城市（第3级地区）名称，没有则返回空字符串
     * @param address 地址数据
     * @return 城市名称
     */
    public static String formatCity(Address address) {
        // A missing region map or level key gives an empty string instead of a null name.
        if (address == null || address.fullRegion == null || !address.fullRegion.containsKey(3)) return "";
        return address.fullRegion.get(3).name;
    }

    /**
     * 格式化地区字符串，格式：第3级地区·第4级地区
     * @param address 地址数据
     * @return 格式化后的地区字符串
     */
    public static String formatRegion(Address address) {
        if (address == null) return "";
        
        StringBuilder sb = new StringBuilder();
        // Level 4 is appended only when level 3 exists, so an address with only level 4 yields an
        // empty string, while levels 3 and 4 give "Hangzhou·Xihu".
        if (address.fullRegion != null && address.fullRegion.containsKey(3)) {
            sb.append(address.fullRegion.get(3).name);
            if (address.fullRegion.containsKey(4)) {
                sb.append('·').append(address.fullRegion.get(4).name);
            }
        }
        return sb.toString();
    }

    /**
     * 格式化地址为：{@see address(title)}（{@see address(desc)}），
     * 若desc为空，则为：{@see address(title)}，
     * 若title为空，则格式化为：{@see formatRegion}
     * @param addr 地址数据
     * @return 地址的显示字符串
     */
    public static String formatTitleWithDesc(Address addr) {
        if (addr == null) return "";
        
        if (!TextUtils.isEmpty(addr.title)) {
            StringBuilder sb = new StringBuilder(addr.title);
            if (!TextUtils.isEmpty(addr.desc)) {
                // Uses ASCII parentheses: title "Cafe" with desc "2F" gives "Cafe(2F)".
                sb.append('(').append(addr.desc).append(')');
            }
            return sb.toString();
        }
        return formatRegion(addr);
    }

    /**
     * 如果title不为空，则显示title；
     * 否则显示{@see formatRegion}
     * @param addr 地址数据
     * @return 地址的显示字符串
     */
    public static String formatTitleOrRegion(Address addr) {
        if (addr == null) return "";

        if (!TextUtils.isEmpty(addr.title)) {
            return addr.title;
        }
        return formatRegion(addr);
    }
}
