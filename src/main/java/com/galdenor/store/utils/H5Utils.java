/*
 * Prepares web-page URLs and opens them in WebActivity. addParams adds the app marker and the
 * placeOrder flag for some pages. removeParams strips named query parameters using a regex. Every
 * turnH5 overload ends in the four-argument form, which runs addParams before starting the
 * activity.
 */
package com.galdenor.store.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galdenor.store.ExtraValue;
import com.galdenor.store.browser.WebActivity;
import com.galdenor.store.domain.UserInfoHelper;

public class H5Utils {

    public static final int URL_TYPE_COMMON = 1;
    public static final int URL_TYPE_PARM = 2;

    /**
     * Empty or null input gives "". Otherwise from=app is added if it is missing. A URL containing
     * pathName=tuanTrade always gets "&placeOrder=1" appended, and one containing
     * pathName=miaocheku gets it only when it is not already present.
     */
    public static String addParams(String inputUrl) {
        String url = "";
        if (TextUtils.isEmpty(inputUrl)) {
            url = "";
        } else {
            url = inputUrl;
            //不包含from=app时添加该参数
            if (!url.contains("from=app")) {
                url = StringUtil.convertUrlWithParam(url, "from", "app");
            }
            UserInfoHelper.getUserInfo();
            if (url.contains("pathName=tuanTrade")) {
                url = url + "&placeOrder=1";
            } else if (url.contains("pathName=miaocheku") && !url.contains("&placeOrder=1")) {
                url = url + "&placeOrder=1";
            }
        }
        return url;
    }

    // 移除不需要的external参数
    public static String removeParams(String url) {
        String ret = "";
        if (TextUtils.isEmpty(url)) {
            ret = "";
        } else {
            String[] urlParams = {"from", "userId"};
            ret = removeParams(url,urlParams);
        }
        return ret;
    }

    /**
     * Builds a regex such as "(?<=[\?&])(from|userId)=[^&]*&?". For example,
     * "a.htm?from=app&userId=7&x=1" becomes "a.htm?x=1". The second replace removes a trailing "?"
     * or "&", so "a.htm?x=1&from=app" becomes "a.htm?x=1". The lookbehind means "xfrom=1" is not
     * matched.
     */
    public static String removeParams(String url, String[] params) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("(");
        for (String param : params) {
            stringBuilder.append(param).append("|");
        }

        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        stringBuilder.append(")");


        String regex = "(?<=[\\?&])" + stringBuilder.toString() + "=[^&]*&?";


        return url.replaceAll(regex, "").replaceAll("(\\?|&+)$", "");
    }

    public static void turnH5(Context context, String url, String title) {
        turnH5(context, 0, url, title);
    }

    /**
     * A null URL is turned into "" before addParams, so addParams always gets a string. The title
     * is passed to WebActivity as an extra.
     */
    public static void turnH5(Context context, int type, String url, String title) {
        String pUrl = "";
        if (TextUtils.isEmpty(url)) {
            pUrl = "";
        } else {
            pUrl = url;
        }

        pUrl = addParams(pUrl);

        LogUtil.i("h5.......", "turn h5 url:" + pUrl);
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(ExtraValue.WEB_URL, pUrl);
        intent.putExtra(ExtraValue.WEB_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * An empty URL is only logged, and no page is opened.
     */
    public static void turnH5(Context context, String url) {
        if (StringUtil.isNotEmpty(url)) {
            turnH5(context, URL_TYPE_COMMON, url, "");
        } else {
            LogUtil.e("地址为空");
        }
    }

}
