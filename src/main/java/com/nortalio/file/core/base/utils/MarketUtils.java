/*
 * Opens an app's details page in a store app chosen by device brand, falling back to the generic
 * market scheme.
 */
package com.nortalio.file.core.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 应用市场跳转工具
 */
public class MarketUtils {
    /**
     * 打开应用市场中的应用详情页
     */
    public static void openAppMarket(Context context, String packageName) {
        Intent intent;
        try {
            // Locale.ROOT keeps lowercasing independent of the device language, so the brand
            // comparisons below behave the same everywhere.
            String str = Build.BRAND.toLowerCase(Locale.ROOT); //小写
            String marketProtocol = "";
            String marketPackageName = "";


            //小米
            if (str.equals("xiaomi") || str.equals("redmi")) {
                marketProtocol = "mimarket://details?id=";
                marketPackageName = "com.xiaomi.market";
            }
            //华为
            if (str.equals("huawei") || str.equals("honor")) {
                marketProtocol = "appmarket://details?id=";
                marketPackageName = "com.huawei.appmarket";
            }
            //vivo
            if (str.equals("vivo")) {
                marketProtocol = "vivoMarket://details?id=";
                marketPackageName = "com.bbk.appstore";
            }
            //oppo
            if (str.equals("oppo") || str.equals("oneplus") || str.equals("realme")) {
                marketProtocol = "oppomarket://details?packagename=";
                // For this brand group the store package depends on API level: Q and above use one
                // package, older versions another.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    marketPackageName = "com.heytap.market";
                } else {
                    marketPackageName = "com.oppo.market";
                }
            }

            marketProtocol = TextUtils.isEmpty(marketProtocol) ? "market://details?id=" : marketProtocol;
            intent = new Intent("android.intent.action.VIEW", Uri.parse(marketProtocol + packageName));
            // NEW_TASK lets a context that is not an activity start the store page.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(marketPackageName)) {
                intent.setPackage(marketPackageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // 没有可用的应用市场时忽略
        }

    }

}
