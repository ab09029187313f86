/*
 * Fragment base that owns a subscription group and a lazily built main-thread Handler, both torn
 * down in onDestroy. Messages sent through getHandler() arrive in handleMessage on the main
 * thread.
 */
package com.galdenor.store.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;

import rx.subscriptions.CompositeSubscription;

/**
 * Fragment 基类：订阅在 onDestroy 时取消；getHandler() 的消息交给 handleMessage。
 */
public class AbsPagerFragment extends Fragment {

    protected CompositeSubscription mPendingSubscriptions = new CompositeSubscription();

    private Handler mHandler;

    protected Handler getHandler() {
        if (mHandler == null) {
            // Bound to the main looper, so handleMessage runs on the UI thread whichever thread
            // sends.
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    AbsPagerFragment.this.handleMessage(msg);
                }
            };
        }
        return mHandler;
    }

    /**
     * 子类按需处理 getHandler() 发出的消息。
     */
    protected void handleMessage(Message msg) {
    }

    protected LinearLayoutManager getLinearLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // A null token drops every pending message and runnable, so none reaches handleMessage
            // after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }
        mPendingSubscriptions.unsubscribe();
        super.onDestroy();
    }
}
