/*
 * Wraps the home API calls for callers. Each public request method checks its callback, then
 * starts the matching private fetch method inside an Observable that is subscribed on the IO
 * scheduler and delivers its events on the Android main thread. The home-config and tools fetches
 * filter and validate the parsed entity before emitting it. Feature auth reports through a
 * RequestCallback instead.
 */
package com.smart.scan.homepage.home.api;

import androidx.collection.ArrayMap;

import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.tool.bean.ToolInfoEntity;
import com.smart.scan.library.exception.WebServiceConnectionException;
import com.smart.scan.library.http.Call;
import com.smart.scan.library.http.Callback;
import com.smart.scan.library.http.RequestCallback;
import com.smart.scan.library.http.RequestParams;
import com.smart.scan.library.http.bean.Response;
import com.smart.scan.library.util.NullChecks;
import com.smart.scan.os.AppContext;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class HomeRequests {
    /**
     * 获取首页配置信息
     */
    public static void requestHomeConfig(Subscriber<HomeInfoEntity> callback) {
        // A null callback means nobody would receive the result, so no request is made.
        if (NullChecks.isNull(callback)) {
            return;
        }
        // Observable.create defers the network call until subscribe. subscribeOn runs the enqueue
        // on an IO thread, and observeOn moves onNext and onError to the main thread.
        Observable.<HomeInfoEntity>create(subscriber -> fetchHomeConfig(subscriber))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(callback);
    }

    private static void fetchHomeConfig(Subscriber<? super HomeInfoEntity> subscriber) {
        HomeApiHolder.getHomeApi().getHomeConfigInfo().enqueue(new Callback<Response<HomeInfoEntity>>() {
            @Override
            public void onResponse(Call<Response<HomeInfoEntity>> call, Response<HomeInfoEntity> response) {
                // Only a non-null response whose data passes valid after filterEmpty reaches
                // onNext. A null response, null data, or an entity left without banners or
                // features falls through to the WebServiceConnectionException below.
                if (response != null) {
                    HomeInfoEntity entity = response.getData();
                    if (entity != null) {
                        // filterEmpty must run first because it sets emptied lists to null, which
                        // valid then rejects. For example, if every banner is invalid, banners
                        // becomes null and valid returns false.
                        entity.filterEmpty();
                        if (entity.valid()) {
                            subscriber.onNext(entity);
                            subscriber.onCompleted();
                            return;
                        }
                    }
                }
                subscriber.onError(new WebServiceConnectionException());
                subscriber.onCompleted();
            }

            @Override
            public void onFailure(Call<Response<HomeInfoEntity>> call, Throwable ex) {
                // Transport failures pass the original throwable through unchanged.
                subscriber.onError(ex);
            }
        });
    }

    /**
     * The result goes to callback from inside doFeatureAuth, not through the Observable. The chain
     * ends with subscribe() and no subscriber argument.
     */
    public static void requestFeatureAuth(String type, RequestCallback<Object> callback) {
        if (NullChecks.isNull(callback)) {
            return;
        }
        Observable.create(subscriber -> doFeatureAuth(type, callback, subscriber))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Builds a one-entry map holding type under the key "type" and serializes it with
     * RequestParams.toJson; the endpoint is annotated with RequestParamsNoEncrypt and POSTJSON.
     */
    private static void doFeatureAuth(String type, RequestCallback<Object> callback, final Subscriber<? super Object> subscriber) {
        Map<String, String> params = new ArrayMap<>();
        params.put("type", type);
        HomeApiHolder.getHomeApi().featureAuth(RequestParams.toJson(AppContext.getContext(), params,false))
                .enqueue(new Callback<Response<Object>>() {
            @Override
            public void onResponse(Call<Response<Object>> call, Response<Object> response) {
                // Every outcome ends with one onFail or onSuccess followed by onCompleted. A null
                // response reports code -1, only code 200 counts as success, and any other code,
                // such as 401, goes to onFail with the server message.
                if (response == null) {
                    callback.onFail(-1,"no response");
                    callback.onCompleted();
                } else if (response.getCode() == 200) {
                    callback.onSuccess(response.getData());
                    callback.onCompleted();
                } else {
                    callback.onFail(response.getCode(),response.getMessage());
                    callback.onCompleted();
                }

            }

            @Override
            public void onFailure(Call<Response<Object>> call, Throwable ex) {
                // Network or parse failures also use code -1, with the exception message, which
                // may be null.
                callback.onFail(-1,ex.getMessage());
                callback.onCompleted();
            }
        });
    }
    /**
     * 获取首页工具配置信息
     */
    public static void requestToolsInfo(Subscriber<ToolInfoEntity> callback) {
        if (NullChecks.isNull(callback)) {
            return;
        }
        Observable.<ToolInfoEntity>create(subscriber -> fetchToolsInfo(subscriber))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(callback);
    }

    /**
     * Mirrors fetchHomeConfig for the tools endpoint: ToolInfoEntity is run through its own
     * filterEmpty and valid before onNext, and otherwise a WebServiceConnectionException is
     * emitted.
     */
    private static void fetchToolsInfo(Subscriber<? super ToolInfoEntity> subscriber) {
        HomeApiHolder.getHomeApi().getToolsInfo().enqueue(new Callback<Response<ToolInfoEntity>>() {
            @Override
            public void onResponse(Call<Response<ToolInfoEntity>> call, Response<ToolInfoEntity> response) {
                if (response != null) {
                    ToolInfoEntity entity = response.getData();
                    if (entity != null) {
                        entity.filterEmpty();
                        if (entity.valid()) {
                            subscriber.onNext(entity);
                            subscriber.onCompleted();
                            return;
                        }
                    }
                }
                subscriber.onError(new WebServiceConnectionException());
                subscriber.onCompleted();
            }

            @Override
            public void onFailure(Call<Response<ToolInfoEntity>> call, Throwable ex) {
                subscriber.onError(ex);
            }
        });
    }

}
