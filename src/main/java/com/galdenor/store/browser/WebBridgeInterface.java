/*
 * Exposes methods to page JavaScript through @JavascriptInterface, and these run on the WebView's
 * bridge thread rather than the main thread. loginApp parses a user JSON, stores the user,
 * broadcasts login and IM-status events on RxBus, and then logs into NetEase NIM with the user's
 * IM credentials. The other methods use the stored Context to open the native order or quotation
 * lists or another web page.
 */
package com.galdenor.store.browser;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.galdenor.store.domain.BaseResponse;
import com.galdenor.store.domain.UserInfo;
import com.galdenor.store.domain.UserInfoHelper;
import com.galdenor.store.event.IMStatusChangeEvent;
import com.galdenor.store.event.LoginSuccessEvent;
import com.galdenor.store.im.IMCache;
import com.galdenor.store.order.OrderListActivity;
import com.galdenor.store.quotation.MyQuotationListActivity;
import com.galdenor.store.utils.H5Utils;
import com.galdenor.store.utils.HttpUtil;
import com.galdenor.store.utils.LogUtil;
import com.galdenor.store.utils.RxBus;
import com.galdenor.store.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class WebBridgeInterface {
    private Context mContext;

    public WebBridgeInterface(Context context) {
        this.mContext = context;
    }

    /**
     * 登录接口
     *
     * @param jsonStr 用户信息json
     */
    @JavascriptInterface
    public void loginApp(String jsonStr) {
        LogUtil.e("userInfo", jsonStr);
        // Input that fails isNotEmpty posts no event and leaves the stored user unchanged.
        if (StringUtil.isNotEmpty(jsonStr)) {
            //解析json
            Gson gson = new Gson();
            BaseResponse<UserInfo> response = gson.fromJson(jsonStr, new TypeToken<BaseResponse<UserInfo>>() {
            }.getType());
            LogUtil.e("getUserInfo", String.valueOf(response.result));
            // The stored user is replaced even when result is null. The event flag is true exactly
            // in that case, yet WebActivity closes on either value.
            UserInfoHelper.setUserInfo(response.result);
            RxBus.getDefault().post(new LoginSuccessEvent(response.result==null));
            RxBus.getDefault().post(new IMStatusChangeEvent());
            // IM login uses imAccid and imToken from the parsed user. On success the account is
            // cached in IMCache, while a failure code or an exception sets the IM status to false.
            if (response.result != null) {
                LoginInfo loginInfo = new LoginInfo(response.result.imAccid, response.result.imToken);
                NimUIKit.login(loginInfo, new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        LogUtil.e("IM登录成功");
                        UserInfoHelper.setIMStatus(true);
                        IMCache.setAccount(response.result.imAccid);
                    }

                    @Override
                    public void onFailed(int code) {
                        LogUtil.e("IM登录失败  " + code);
                        UserInfoHelper.setIMStatus(false);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        LogUtil.e("IM登录异常");
                        UserInfoHelper.setIMStatus(false);
                    }
                });
            }

        }

    }

    @JavascriptInterface
    public void toOrderList() {
        mContext.startActivity(OrderListActivity.createIntent(mContext));
    }
    @JavascriptInterface
    public void toQuoteList() {
        mContext.startActivity(MyQuotationListActivity.createIntent(mContext));
    }


    @JavascriptInterface
    public void loadWeb(String jsonStr) {
        LogUtil.e("url", jsonStr);
        // The string from JavaScript is appended to the base URL with no separator added, so one
        // of them must supply the slash. For example, a base ending in "/" plus "goods/12" gives
        // base + "goods/12".
        H5Utils.turnH5(mContext, HttpUtil.getBaseUrl() + jsonStr);
    }

}
