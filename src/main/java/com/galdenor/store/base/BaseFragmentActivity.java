/*
 * Activity base whose subscription group is unsubscribed in onDestroy; in RxJava 1 anything added
 * to it afterwards is unsubscribed at once.
 */
package com.galdenor.store.base;

import android.support.v7.app.AppCompatActivity;

import rx.subscriptions.CompositeSubscription;

/**
 * 所有页面的基类：持有页面发起的订阅，页面销毁时统一取消。
 */
public class BaseFragmentActivity extends AppCompatActivity {

    protected CompositeSubscription mPendingSubscriptions = new CompositeSubscription();

    @Override
    protected void onDestroy() {
        mPendingSubscriptions.unsubscribe();
        super.onDestroy();
    }
}
