package com.zenvono.commonapi.net;

/**
 * 说明：网络请求回调
 */
public interface RequestCallback<T> {

    // the request is about to start (main thread)
    void beginOnNetWork();

    // the answer: the raw body, or what the parser made of it
    void succeedOnResult(T result);

    /**
     * msg may be shown to the user as it is, as the screens here do.
     */
    void failedOnError(int errorCode, String msg);
}
