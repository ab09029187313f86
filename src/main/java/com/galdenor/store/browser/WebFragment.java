/*
 * Shows an in-app web page in an X5 WebView with a title bar, a simulated progress bar and a
 * tap-to-retry text shown after a load error. The factory methods store the URL, title and flags
 * as arguments. onCreateView binds the views and then init reads those arguments, wires the
 * clients, settings, JS bridge and event-bus subscriptions, and loads the first URL. Every link
 * the page follows passes through shouldOverrideUrlLoading, which opens it in an external app,
 * loads it in place, or hands it to another app. Logout clears IM session state and web data, then
 * reloads the page.
 */
package com.galdenor.store.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdenor.store.utils.StoreApplication;
import com.galdenor.store.ExtraValue;
import com.galdenor.store.R;
import com.galdenor.store.base.AbsPagerFragment;
import com.galdenor.store.domain.UserInfoHelper;
import com.galdenor.store.event.AppLogoutEvent;
import com.galdenor.store.event.IMLogoutEvent;
import com.galdenor.store.event.IMStatusChangeEvent;
import com.galdenor.store.event.LoginSuccessEvent;
import com.galdenor.store.im.IMCache;
import com.galdenor.store.utils.AlertToast;
import com.galdenor.store.utils.DialogUtil;
import com.galdenor.store.utils.HttpUtil;
import com.galdenor.store.utils.LogUtil;
import com.galdenor.store.utils.RxBus;
import com.galdenor.store.utils.StringUtil;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.plugin.LoginSyncDataStatusObserver;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import rx.android.schedulers.AndroidSchedulers;

/**
 * State is shared between the WebView callbacks and the fragment: onReceivedError sets mIsFailed,
 * which onPageFinished reads, and the title, recent URL and mUrl change as pages load.
 */
public class WebFragment extends AbsPagerFragment {

    private WebView mWebView;
    private ImageView mBackBtn;
    private TextView mTitle;
    private ProgressBar mProgressBar;
    private ImageView mCloseBtn;

    /**
     * Argument keys read back in init; both default to false when absent.
     */
    private static final String EXTRA_SHOW_CLOSE = "show_close";
    private static final String EXTRA_FROM_HOME = "from_home";

    private ImageView mExitBtn;

    private String mUrl;
    private String mTitleStr;

    /**
     * Set by onReceivedError and cleared only by reload, so a later page that finishes while it is
     * still true counts as failed.
     */
    private boolean mIsFailed = false;
    private TextView mResultView;
    /**
     * Last URL that finished without error; loadUrl skips a request for this same address unless
     * the fragment is in home mode.
     */
    private String mRecentUrl;
    private String mRecentTitle = "";

    private TextView mRightTxtBtn;
    /**
     * Home mode hides back and close, shows exit only for a logged-in user, and reloads on login
     * instead of closing.
     */
    private boolean isFromHome = false;
    /**
     * Once a payment app has been launched this stays true, so onBackPressed stops walking history
     * and the back button closes the screen.
     */
    private boolean isOnPay = false;
    private WebChromeClient mChromeClient;
    private WebViewClient mWebViewClient;

    public static WebFragment getInstance(boolean isShowClose, String url, String title) {
        WebFragment fragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_SHOW_CLOSE, isShowClose);
        bundle.putString(ExtraValue.WEB_URL, url);
        bundle.putString(ExtraValue.WEB_TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Forces show-close to false, so in home mode the back and close buttons stay hidden whatever
     * the caller wants.
     */
    public static WebFragment getInstanceFromHome(String url, String title) {
        WebFragment fragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_FROM_HOME, true);
        bundle.putBoolean(EXTRA_SHOW_CLOSE, false);
        bundle.putString(ExtraValue.WEB_URL, url);
        bundle.putString(ExtraValue.WEB_TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Every view must be bound before init runs, because init configures them and starts the
        // first load.
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        mWebView = view.findViewById(R.id.web_view);
        mResultView = view.findViewById(R.id.result_text);
        mResultView.setOnClickListener(v -> reload());
        mProgressBar = view.findViewById(R.id.progress);

        mTitle = view.findViewById(R.id.title);
        mBackBtn = view.findViewById(R.id.btn_back);
        mCloseBtn = view.findViewById(R.id.btn_close);
        mRightTxtBtn = view.findViewById(R.id.right_txt);

        mExitBtn = view.findViewById(R.id.btn_exit);

        init();
        return view;
    }

    /**
     * Clearing the failure flag first lets the next onPageFinished show the WebView again; mUrl
     * may already hold a page that shouldOverrideUrlLoading loaded in place.
     */
    private void reload() {
        mIsFailed = false;
        loadUrl(mUrl);
    }

    private void init() {
        boolean isShowClose = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            isShowClose = bundle.getBoolean(EXTRA_SHOW_CLOSE, false);
            isFromHome = bundle.getBoolean(EXTRA_FROM_HOME, false);
            mUrl = bundle.getString(ExtraValue.WEB_URL);
            mTitleStr = bundle.getString(ExtraValue.WEB_TITLE);
        }

        mTitle.setText(mTitleStr);
        // Goes back in page history when possible; when nothing is left to go back to, the hosting
        // activity closes.
        mBackBtn.setOnClickListener(v -> {
            if (!onBackPressed()) {
                closeWeb();
            }
        });
        mCloseBtn.setOnClickListener(v -> closeWeb());
        // Back and close appear only when show-close was requested outside home mode; exit needs
        // home mode plus a stored user.
        mBackBtn.setVisibility(isShowClose && !isFromHome ? View.VISIBLE : View.GONE);
        mCloseBtn.setVisibility(isShowClose && !isFromHome ? View.VISIBLE : View.GONE);
        mExitBtn.setVisibility(isFromHome && UserInfoHelper.getUserInfo() != null ? View.VISIBLE : View.GONE);
        mExitBtn.setOnClickListener(v -> {
            DialogUtil.showCommonDialog(getContext(), "", "退出登录"
                    , (dialog, which) -> {
                        logout();
                    }, (dialog, which) -> {
                        dialog.dismiss();
                    });
        });
        mResultView.setText("网络连接失败，点击刷新");
        // Kept in a field so logout can attach the same client again after clearCache removes it.
        mChromeClient = new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // The callback is held in mValueCallback and the chooser starts with request code
                // REQUEST_UPLOAD_FILE; returning true tells the WebView the chooser has been
                // handled.
                mValueCallback = filePathCallback;
                startActivityForResult(fileChooserParams.createIntent(), REQUEST_UPLOAD_FILE);
                return true;
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // An empty title leaves the previous heading in place.
                mRecentTitle = webView.getTitle();
                if (StringUtil.isNotEmpty(mRecentTitle))
                    mTitle.setText(mRecentTitle);
            }
        };
        mWebView.setWebChromeClient(mChromeClient);
        mWebView.setWebViewClient(mWebViewClient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Starts the finishing run of the progress bar, which then completes whether or
                // not the load failed.
                getHandler().sendEmptyMessage(HANDLER_FINISH);
                if (!mIsFailed) {
                    LogUtil.e("here success", url);
                    mWebView.setVisibility(View.VISIBLE);
                    mResultView.setVisibility(View.GONE);
                    mRecentUrl = url;
                } else {
                    // Clearing the recent URL after a failure keeps loadUrl from skipping the
                    // retry as a duplicate.
                    mRecentUrl = null;
                    mRecentTitle = null;
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtil.e("here failed", "failed " + description + failingUrl);
                mIsFailed = true;
                mWebView.setVisibility(View.GONE);
                mResultView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("aa", " shouldOverrideUrlLoading url = " + url);
                if (!TextUtils.isEmpty(url)) {
                    // A payment scheme opens through ACTION_VIEW; if no app can handle it,
                    // startActivity throws and a toast is shown. Otherwise, 2000 ms later a dialog
                    // asks whether payment went through, and "yes" closes the screen.
                    if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        try {
                            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            isOnPay = true;
                            getHandler().postDelayed(() -> {
                                DialogUtil.showCommonDialog(getActivity(), "", "是否已经支付成功"
                                        , "是"
                                        , (dialog, which) -> {
                                            dialog.dismiss();
                                            closeWeb();
                                        }, "否"
                                        , (dialog, which) -> {
                                            dialog.dismiss();
                                        });
                            }, 1000 * 2);
                        } catch (Exception e) {
                            AlertToast.show("暂未安装支付宝,请安装后重试");
                        }
                    } else if (url.contains("wvjbscheme") || TextUtils.equals(Uri.parse(checkHead(url)).getHost(), Uri.parse(HttpUtil.getBaseUrl()).getHost())) {
                        mUrl = url;
                        loadUrl(url);
                    } else {
                        // Other sites open in the browser, away from the JS bridge.
                        try {
                            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            LogUtil.e(TAG, "no app opens " + url);
                        }
                    }
                }
                // Returning true in every case stops the WebView from navigating by itself; pages
                // loaded in place go through loadUrl, which also restarts the progress bar.
                return true;
            }
        });


        // The X5 extension exists only when the X5 core is in use; video options are set through
        // it, and only a log line is written otherwise.
        if (mWebView.getX5WebViewExtension() != null) {
            LogUtil.e("robins", "CoreVersion_FromSDK::" + mWebView.getX5WebViewExtension().getQQBrowserVersion());

            ProxyWebViewClientExtension myWebViewClientExtension = new ProxyWebViewClientExtension() {

                @Override
                public Object onMiscCallBack(String method, Bundle bundle) {
                    return null;
                }
            };

            mWebView.getX5WebViewExtension().setWebViewClientExtension(myWebViewClientExtension);

            // These keys are passed as one bundle to invokeMiscMethod("setVideoParams").
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);


            data.putBoolean("supportLiteWnd", true);


            data.putInt("DefaultVideoScreen", 2);
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        } else {
            LogUtil.e("robins", "CoreVersion");
        }

        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);

        webSetting.setPluginsEnabled(true);

        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);


        // 是否允许在WebView中访问文件
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);


        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);


        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);

        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);

        webSetting.setGeolocationDatabasePath(getActivity().getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);

        webSetting.setSaveFormData(false);
        // The suffix is appended with no separator, directly after the existing user-agent string.
        webSetting.setUserAgentString(webSetting.getUserAgentString() + APP_NAME_UA);
        webSetting.setTextSize(WebSettings.TextSize.NORMAL);


        // Page scripts reach WebBridgeInterface under the global name "ETCJsBridge".
        mWebView.addJavascriptInterface(new WebBridgeInterface(getActivity()), "ETCJsBridge");

        long time = System.currentTimeMillis();
        loadUrl(mUrl);
        LogUtil.e("time-cost", "cost time: " + (System.currentTimeMillis() - time));

        CookieSyncManager.createInstance(getActivity());
        CookieSyncManager.getInstance().sync();

        // After login, home mode reloads mUrl straight through the WebView, bypassing the
        // duplicate check in loadUrl, and shows exit; other modes close.
        mPendingSubscriptions.add(RxBus.getDefault().toObserverable(LoginSuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginSuccessEvent -> {
                    if (isFromHome) {
                        mWebView.loadUrl(mUrl);
                        mExitBtn.setVisibility(View.VISIBLE);
                    } else {
                        closeWeb();
                    }
                }));

        // An IM logout in home mode runs the full local logout; other modes simply close.
        mPendingSubscriptions.add(RxBus.getDefault().toObserverable(IMLogoutEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(logoutEvent -> {
                    if (isFromHome) {
                        logout();
                    } else {
                        closeWeb();
                    }
                }));
    }


    private void loadUrl(String url) {
        String loadUrl = checkHead(url);
        if ((isFromHome || !isEqualUrl(loadUrl, mRecentUrl)) && !loadUrl.contains("wvjbscheme")) {
            LogUtil.e("here", "check ok" + loadUrl);
            mProgressBar.setProgress(1);
            mProgressBar.setVisibility(View.VISIBLE);
            mWebView.loadUrl(loadUrl);
            getHandler().sendEmptyMessage(HANDLER_PROGRESS);
        }
    }


    private String checkHead(String originUrl) {
        LogUtil.e("here check", originUrl);

        if (StringUtil.isNotEmpty(originUrl)
                && !originUrl.startsWith("http://")
                && !originUrl.startsWith("https://")) {
            originUrl = "https://" + originUrl;
        }
        return originUrl;
    }


    private boolean isEqualUrl(String url1, String url2) {
        if (url1 == null || url2 == null) return false;
        if (url1.startsWith("http://") || url1.startsWith("https://"))
            url1 = url1.replace("https://", "").replace("http://", "");
        if (url2.startsWith("http://") || url2.startsWith("https://"))
            url2 = url2.replace("https://", "").replace("http://", "");
        return url1.equals(url2);
    }

    /**
     * Destroys the WebView before finishing the hosting activity.
     */
    public void closeWeb() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        getActivity().finish();
    }

    /**
     * Returns true when it consumed the press by going back in history; false leaves the caller to
     * close.
     */
    public boolean onBackPressed() {
        if (mWebView != null && !isOnPay && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }


    /**
     * Message codes for handleMessage; each one reposts itself every 200 ms until progress reaches
     * 100.
     */
    private static final int HANDLER_PROGRESS = 0;
    private static final int HANDLER_FINISH = 1;

    @Override
    protected void handleMessage(Message msg) {
        // Ticks add 1 every 200 ms, so a slow page creeps forward. Once progress reaches 100,
        // neither loop reposts and the bar is hidden.
        if (msg.what == HANDLER_FINISH || msg.what == HANDLER_PROGRESS) {
            int progress = mProgressBar.getProgress();
            if (progress < 100) {
                switch (msg.what) {
                    case HANDLER_PROGRESS: {
                        mProgressBar.setProgress(progress + 1);
                        getHandler().sendEmptyMessageDelayed(HANDLER_PROGRESS, 200);
                        break;
                    }
                    case HANDLER_FINISH: {
                        // Finishing adds 30 while progress is 70 or less, then jumps the rest of
                        // the way: 45 goes to 75, then to 100, then the bar hides.
                        mProgressBar.setProgress(progress + (progress > 70 ? 100 - progress : 30));
                        getHandler().sendEmptyMessageDelayed(HANDLER_FINISH, 200);
                        break;
                    }
                    default:
                        break;
                }
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Releases the WebView when the fragment goes away, covering exits that do not go through
     * closeWeb.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }


    private static final int REQUEST_UPLOAD_FILE = 0;
    private ValueCallback<Uri[]> mValueCallback = null;

    private static final String APP_NAME_UA = "etc";

    private static final String TAG = WebFragment.class.getSimpleName();

    /**
     * Clears IM UI, sync, drop and cache state, the stored user and the IM auth session, then the
     * web data. It restores the clients and reloads, which always loads because logout only runs
     * in home mode. Finally it announces the logout on the bus and hides exit.
     */
    private void logout() {
        // 清理缓存&本地数据
        NimUIKit.logout();
        LoginSyncDataStatusObserver.getInstance().reset();
        DropManager.getInstance().destroy();
        UserInfoHelper.setUserInfo(null);
        IMCache.clear();

        NIMClient.getService(AuthService.class).logout();

        clearCache();
        // clearCache takes the clients off; the page reloads with them.
        mWebView.setWebChromeClient(mChromeClient);
        mWebView.setWebViewClient(mWebViewClient);

        reload();
        RxBus.getDefault().post(new AppLogoutEvent());
        RxBus.getDefault().post(new IMStatusChangeEvent());
        mExitBtn.setVisibility(View.GONE);
    }


    /**
     * Removes all cookies and syncs the removal, and deletes the two WebView databases by name. It
     * also clears form data and history, so the reloaded page has nothing to go back to, and
     * clears the cache including files on disk.
     */
    private void clearCache() {
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        StoreApplication.getApp().deleteDatabase("webview.db");
        StoreApplication.getApp().deleteDatabase("webviewCache.db");


        mWebView.clearFormData();
        mWebView.clearHistory();
        mWebView.setWebChromeClient(null);
        mWebView.setWebViewClient(null);
        mWebView.clearCache(true);
    }
}
