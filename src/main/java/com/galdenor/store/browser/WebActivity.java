/*
 * Hosts a WebFragment full screen. onCreate reads the url and title extras written by
 * createIntent, adds the fragment to view_container, and subscribes to LoginSuccessEvent on RxBus
 * so that a login made from the page closes this screen. Back presses and activity results are
 * forwarded to the same fragment instance.
 */
package com.galdenor.store.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.galdenor.store.R;
import com.galdenor.store.base.BaseFragmentActivity;
import com.galdenor.store.event.LoginSuccessEvent;
import com.galdenor.store.utils.LogUtil;
import com.galdenor.store.utils.RxBus;

import rx.android.schedulers.AndroidSchedulers;

public class WebActivity extends BaseFragmentActivity{

    private WebFragment mWebFragment;
    private static final String WEB_URL = "url";
    private static final String WEB_TITLE = "title";

    /**
     * These extra keys must match the ones read in onCreate. A null url or title is stored as
     * given and passed on to WebFragment.getInstance.
     */
    public static Intent createIntent(Context context, String webUrl, String webTitle) {
        return new Intent(context, WebActivity.class).putExtra(WEB_URL, webUrl).putExtra(WEB_TITLE, webTitle);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent intent = getIntent();
        String url = intent.getStringExtra(WEB_URL);
        String titleStr = intent.getStringExtra(WEB_TITLE);
        mWebFragment = WebFragment.getInstance(true, url, titleStr);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.view_container, mWebFragment);
        fragmentTransaction.commit();
        // This finishes on any LoginSuccessEvent whatever its flag, so a login that parsed to no
        // user also closes the page. observeOn moves the handler to the main thread because
        // WebBridgeInterface posts the event from the JavaScript bridge thread.
        mPendingSubscriptions.add(RxBus.getDefault().toObserverable(LoginSuccessEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(closeWebEvent->{
                    LogUtil.e("webActivity","i got");
                    finish();
                }));
    }


    /**
     * Left empty without calling super, so the framework saves no instance state for this
     * activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onBackPressed() {
        if (mWebFragment != null) {
            // closeWeb runs only when the fragment does not consume the press (returns false).
            // super.onBackPressed is never called, so closing the screen is left to the fragment.
            if (!mWebFragment.onBackPressed()) {
                mWebFragment.closeWeb();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWebFragment != null) {
            mWebFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
