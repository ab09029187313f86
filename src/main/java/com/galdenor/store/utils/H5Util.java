/*
 * Opens web pages inside WebActivity, either from a given URL or from fixed relative paths for
 * login, membership and registration. The relative paths are appended to HttpUtil.getBaseUrl().
 * URLs are passed on unchanged, with an empty title.
 */
package com.galdenor.store.utils;

import android.app.Activity;
import android.content.Context;

import com.galdenor.store.browser.WebActivity;

public class H5Util {

    /**
     * Relative paths; each one becomes a full URL only after it is appended to the base URL.
     */
    private static String URL_MEMBER_SHIP = "/wap/app/user/membership.htm";
    private static String URL_LOGIN = "/wap/app/login.htm";
    private static String URL_REGISTR = "/wap/app/user/register.htm";

    /**
     * 加载H5的页面
     */
    public static void turnH5(Context context, String url) {
        // An empty URL is only logged as an error, and no activity is started.
        if (StringUtil.isNotEmpty(url)) {
            LogUtil.i("h5.......", "turn h5 url:" + url);
            context.startActivity(WebActivity.createIntent(context, url, ""));
        } else {
            LogUtil.e("地址为空");
        }
    }

    /**
     * 去登录的页面
     */
    public static void turnLogin(Activity activity) {
        String url = HttpUtil.getBaseUrl() + URL_LOGIN;
        activity.startActivity(WebActivity.createIntent(activity, url, ""));
    }

    /**
     * 去会员中心的页面
     */
    public static void turnMemberShip(Activity activity) {
        String url = HttpUtil.getBaseUrl() + URL_MEMBER_SHIP;
        activity.startActivity(WebActivity.createIntent(activity, url, ""));
    }


    /**
     * 去注册的页面
     */
    public static void turnRegister(Activity activity) {
        String url = HttpUtil.getBaseUrl() + URL_REGISTR;
        activity.startActivity(WebActivity.createIntent(activity, url, ""));
    }


}
