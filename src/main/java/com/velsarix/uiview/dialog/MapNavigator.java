/*
 * Lets the user pick an installed map app and starts navigation to an address in it.
 * showNavigationChooser builds the list from the packages found by isPackageInstalled and shows it
 * in an action sheet. A tap is sent by the item's appType code to the Amap, Baidu or Google
 * launcher. Each launcher catches any exception and shows a failure toast instead of crashing.
 */
package com.velsarix.uiview.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.velsarix.calltogether.common_library.BaseApp;
import com.velsarix.calltogether.common_library.model.CTAddress;
import com.velsarix.calltogether.common_library.uiview.bottomsheet.ActionSheetDialog;

import java.util.ArrayList;

public class MapNavigator {

    /**
     * 高德、百度和Google地图导航联动组件
     */
    public static void showNavigationChooser(final Context context, final CTAddress address) {
        ActionSheetDialog.Builder builder = new ActionSheetDialog.Builder(context, 1);
        // The list is final, because the listener reads it later to map a tapped position back to
        // its app.
        final ArrayList<MapAppItem> items = buildMapApps();
	/***
	 * @remark 列出已安装的地图App，点击后打开对应App导航
	 */
        builder.setItems(items).setPositiveText("取消").setListener(new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onPositiveButtonClick() {
            }

            @Override
            public void onActionClick(int position) {
                // The switch uses appType, not the position, because the list order depends on
                // which apps are installed. Example: with only Baidu and Google installed,
                // position 0 is type 1.
                switch (items.get(position).appType) {
                    case 1:
                        navigateWithBaidu(context, address);
                        break;
                    case 2:
                        navigateWithAmap(context, address);
                        break;
                    case 3:
                        navigateWithGoogle(context, address);
                        break;
                }
            }
        });
        builder.build().show();
    }

    private static ArrayList<MapAppItem> buildMapApps() {
        ArrayList<MapAppItem> items = new ArrayList<>();
        // Positions count only the apps added, so they stay contiguous; Amap is checked first,
        // then Baidu, then Google.
        int position = 0;
	/***
	 * @remark 获取出已安装的地图APP列表
	 */
        if (isAmapInstalled()) {
            items.add(new MapAppItem(position++, 2, "高德地图"));
        }
        if (isBaiduMapInstalled()) {
            items.add(new MapAppItem(position++, 1, "百度地图"));
        }
        if (isGoogleMapInstalled()) {
            items.add(new MapAppItem(position++, 3, "Google地图"));
        }
        return items;
    }

    /**
     * 地图App选项
     */
    private static class MapAppItem {
        int position;// 在列表中的位置
        int appType;// 这里表示第几个地图，高德(2)、百度(1)、Google(3)
        String label;// 这里表示app的名字

        MapAppItem(int position, int type, String label) {
            this.position = position;
            this.appType = type;
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * 判断高德是否已安装
     */
    private static boolean isAmapInstalled() {
        return isPackageInstalled("com.autonavi.minimap");
    }

    /**
     * 判断百度是否已安装
     */
    private static boolean isBaiduMapInstalled() {
        return isPackageInstalled("com.baidu.BaiduMap");
    }

    /**
     * 判断Google是否已安装
     */
    private static boolean isGoogleMapInstalled() {
        return isPackageInstalled("com.google.android.apps.maps");
    }

    /**
     * 高德地图导航
     */
    private static void navigateWithAmap(Context context, CTAddress address) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");

            // The title is encoded, so characters such as & or spaces stay inside the dname value.
            intent.setData(Uri.parse("amapuri://route/plan?sourceApplication=DemoApp" + "&dlat=" + address.getLat() + "&dlon=" + address.getLng() + "&dev=0&dname=" + Uri.encode(address.getTitle()) + "&t=0"));
            // Setting the package makes the route URI go only to Amap.
            intent.setPackage("com.autonavi.minimap");
            context.startActivity(intent);

        } catch (Exception e) {
            // Any failure, including a missing activity, is logged and reported with a toast.
            e.printStackTrace();
            Toast.makeText(context, "导航失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 百度地图导航
     */
    private static void navigateWithBaidu(Context context, CTAddress address) {
        try {
            Intent intent = new Intent();
            // This intent has no action and no package, only the baidumap URI; latitude comes
            // first, and the encoded title is used as the destination name.
            intent.setData(Uri.parse("baidumap://map/direction?destination=latlng:" + address.getLat() + "," + address.getLng() + "|name:" + Uri.encode(address.getTitle()) + "&mode=driving"));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "导航失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 联动谷歌地图导航
     */
    private static void navigateWithGoogle(Context context, CTAddress address) {
        try {
            // Only the coordinates are sent; the title is not included here.
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + address.getLat() + "," + address.getLng() + "&mode=d");
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            // Setting the package makes the navigation URI go to the Google Maps app alone.
            mapIntent.setPackage("com.google.android.apps.maps");
            context.startActivity(mapIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "导航失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 通过包管理器判断App是否存在
     */
    private static boolean isPackageInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that is turned into false.
            return BaseApp.getAppContext().getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
