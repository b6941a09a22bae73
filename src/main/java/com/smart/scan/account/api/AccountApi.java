/*
 * Fetches the current user and signs them out through the app's HTTP service layer, delivering
 * each result to an RxJava subscriber. Api declares the two endpoints and ApiInstance builds the
 * service once. subscribe turns a Call into a single-value Observable that enqueues the call when
 * it is subscribed.
 */
package com.smart.scan.account.api;

import com.smart.scan.account.entity.UserInfoEntity;
import com.smart.scan.library.exception.WebServiceConnectionException;
import com.smart.scan.library.http.Call;
import com.smart.scan.library.http.Callback;
import com.smart.scan.library.http.GET;
import com.smart.scan.library.http.POST;
import com.smart.scan.library.http.ServiceFactory;
import com.smart.scan.library.http.bean.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The signed-in user on this app's own server. Both calls are authorised by the Scan-Ticket
 * common parameter; results reach the subscriber on the main thread.
 */
public class AccountApi {
    public interface Api {
        @GET("/app/user/info")
        Call<Response<UserInfoEntity>> getUserInfo();

        @POST("/app/user/logout")
        Call<Response<Object>> logout();
    }

    private static class ApiInstance {
        /**
         * Built the first time ApiInstance is touched; class initialisation makes this happen
         * once, even across threads.
         */
        public static final Api instance = new ServiceFactory.FactoryBuilder().build().create(Api.class);
    }

    /**
     * A response other than code 200 reaches onError as a WebServiceConnectionException.
     */
    private static <T> void subscribe(final Call<Response<T>> call, Subscriber<T> subscriber) {
        // The call is enqueued only when the subscription starts, and on an io thread because of
        // subscribeOn.
        Observable.<T>create(s -> call.enqueue(new Callback<Response<T>>() {
            @Override
            public void onResponse(Call<Response<T>> c, Response<T> response) {
                if (ServiceFactory.isSuccess(response)) {
                    // On success exactly one value is emitted, the response's data, followed by
                    // completion.
                    s.onNext(response.getData());
                    s.onCompleted();
                } else {
                    s.onError(new WebServiceConnectionException());
                }
            }

            @Override
            public void onFailure(Call<Response<T>> c, Throwable ex) {
                // Transport failures pass through unchanged, unlike unsuccessful server responses.
                s.onError(ex);
            }
        }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public static void getUserInfo(Subscriber<UserInfoEntity> subscriber) {
        subscribe(ApiInstance.instance.getUserInfo(), subscriber);
    }

    public static void logout(Subscriber<Object> subscriber) {
        // Completion on the main thread is the signal that the server accepted the sign-out.
        subscribe(ApiInstance.instance.logout(), subscriber);
    }
}
