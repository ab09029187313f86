/*
 * Supplies a reusable Rx transformer for BaseResponse requests: work on the io scheduler, delivery
 * on the main thread, only responses with code "0" passed on, and every failure reported through
 * ErrorVerify instead of reaching onError.
 */
package com.galdenor.store.data;

import android.content.Context;

import com.galdenor.store.domain.BaseResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxTransformerHelper {

    public static final String SUCCESS_CODE = "0";

    /**
     * 请求在 io 线程，结果回到主线程；失败的返回码交给 errorVerify.call(code, msg) 且不再下发，
     * 网络或解析异常交给 errorVerify.netError(t)，流静默结束（调用方只订阅 onNext）。
     */
    public static <T extends BaseResponse> Observable.Transformer<T, T> applySchedulersAndAllFilter(Context context, ErrorVerify errorVerify) {
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(response -> {
                    if (response != null && SUCCESS_CODE.equals(response.mResultCode)) {
                        return true;
                    }
                    if (errorVerify != null) {
                        errorVerify.call(response == null ? null : response.mResultCode,
                                response == null ? null : response.mMsg);
                    }
                    return false;
                })
                .onErrorResumeNext(t -> {
                    if (errorVerify != null) {
                        errorVerify.netError(t);
                    }
                    return Observable.empty();
                });
    }
}
