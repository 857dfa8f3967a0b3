/*
 * Runs one HTTP request off the UI thread and reports the result to a RequestCallback on the UI
 * thread. execute takes an API path, builds the full URL with ApiUrl.buildUrl, attaches any
 * headers, and starts a GetDataTask. NetSettings.isParallel decides whether the task runs on the
 * shared thread pool or the default serial executor. The task calls beginOnNetWork first, fetches
 * through AppConfig.fetchData in doInBackground, and then passes the String[] result to
 * deliverResult.
 */
package com.zenvono.commonapi.net;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zenvono.commonapi.util.AppConfig;
import com.zenvono.commonapi.util.NetLogger;
import com.zenvono.pay.ZenvoNoPaySdk;

import java.util.Map;

public class RequestExecutor {

    private static class GetDataTask<T> extends AsyncTask<T, Void, String[]> {

        String url;
        Map<String,String> params;
        private RequestCallback callback;
        private Context context;
        private JsonParser<T> parser;
        private int pageNumber;

        private String[] headers;

        public void setHeaders(String[] headers){
            this.headers = headers;
        }

        private boolean notifyOnError = true;

        public GetDataTask(Context ctx, String url,
                           Map<String,String> params, RequestCallback callback) {
            this.url = url;
            this.params = params;
            this.context = ctx;
            this.callback = callback;
        }

        public GetDataTask(Context ctx, String url, Map<String,String> params,
                           RequestCallback callback, boolean notifyOnError) {
            this(ctx, url, params, callback);
            this.notifyOnError = notifyOnError;
        }

        @Override
        protected void onPreExecute() {
            callback.beginOnNetWork();
            super.onPreExecute();
        }

        /**
         * Returns null when there is no network, and also when fetchData throws; in that case the
         * exception is only logged. Either way deliverResult takes its failure branch.
         */
        protected String[] requestData(T... params) {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                return null;
            }
            String[] dataStr = null;
            try {
                // With a params map, the overload that takes pageNumber and headers is used. With
                // null params, only the URL is sent and any headers set on the task are ignored.
                if (this.params != null) {
                    dataStr = AppConfig.fetchData(url, this.params, pageNumber,
                            headers);
                } else {
                    dataStr = AppConfig.fetchData(url);

                }
            } catch (Exception e) {
                NetLogger.logError("GetDataTask", "请求数据异常：" + "srcUrl" + url + "  Exception "
                        + e.getMessage());
                e.printStackTrace();
            }
            return dataStr;
        }

        protected void deliverResult(String[] data) {

            // The second element is treated as the response body. Success needs both a non-null
            // array and a non-null body.
            if (data != null && data[1] != null) {
                if (parser != null) {
                    try {
                        T result = parser.parse(data[1]);
                        callback.succeedOnResult(result);
                    } catch (Exception e) {
                        NetLogger.logWarn("GetDataTask", "转json异常：" + "srcUrl" + url + "  Exception "
                                + e.getMessage());
                        if (context != null) {
                            callback.failedOnError(0, ZenvoNoPaySdk.getResString("af_json_error"));
                        }
                    }
                } else {
                    // With no parser set, the raw body string is passed to the callback as it is.
                    callback.succeedOnResult(data[1]);
                }
            } else {
                // The message stays empty unless notifyOnError is on, the network is up and an
                // array came back. For example, {"404", null} gives "404:". The error code passed
                // is always 0.
                String err = "";
                if (notifyOnError) {
                    if (NetworkUtil.isNetworkAvailable(context) && data != null) {
                        err = data[0] + ":";
                    }
                }
                callback.failedOnError(0, err);
            }

        }

        @Override
        protected void onPostExecute(String[] data) {
            deliverResult(data);

        }

        @Override
        protected String[] doInBackground(T... params) {
            return requestData(params);
        }

    }

    /**
     * Returns false and starts nothing when url is empty or callback or context is null. Here url
     * is a path, which buildUrl appends to the configured base.
     */
    public static boolean execute(Context context, String url, Map<String, String> params, RequestCallback callback, String... headers) {
        if (TextUtils.isEmpty(url) || callback == null || context == null) {
            return false;
        }

        GetDataTask task = new GetDataTask(context, ApiUrl.buildUrl(url), params, callback);
        task.setHeaders(headers);

        // THREAD_POOL_EXECUTOR lets requests overlap. Plain execute() queues them one at a time on
        // AsyncTask's serial executor.
        if (NetSettings.isParallel())
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
        return true;
    }

    /**
     * Same as the overload above, except that notifyOnError set to false makes failures report an
     * empty message.
     */
    public static boolean execute(Context context, String url, Map<String, String> params, RequestCallback callback, boolean notifyOnError, String... headers) {
        if (TextUtils.isEmpty(url) || callback == null || context == null) {
            return false;
        }

        GetDataTask task = new GetDataTask(context, ApiUrl.buildUrl(url), params, callback, notifyOnError);
        task.setHeaders(headers);

        if (NetSettings.isParallel())
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
        return true;
    }

}
