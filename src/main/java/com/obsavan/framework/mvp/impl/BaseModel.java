/*
 * MVP model base: lazily builds one Retrofit ApiServer shared by every instance, with CookieManger
 * cookies and a custom DNS, and tracks each model's own subscriptions. Requests subscribe on io
 * and deliver on the main thread; removeDisposable cancels them all.
 */
package com.obsavan.framework.mvp.impl;

import com.obsavan.application.MAppliction;
import com.obsavan.framework.api.ApiDns;
import com.obsavan.framework.api.ApiServer;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.api.config.Config;
import com.obsavan.framework.api.cookie.CookieManger;
import com.obsavan.framework.mvp.IBaseModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseModel implements IBaseModel {

    // 所有Model共用一个Retrofit客户端
    private static ApiServer apiServer;

    private CompositeDisposable compositeDisposable;

    @Override
    public ApiServer getApiServer() {
        // The class lock makes the first build happen once even with concurrent callers; Config's
        // base URL is read only then, so later changes to it are not seen.
        synchronized (BaseModel.class) {
            if (apiServer == null) {
                OkHttpClient client = new OkHttpClient.Builder()
                        .cookieJar(new CookieManger(MAppliction.getApplication()))
                        .dns(new ApiDns())
                        .build();
                apiServer = new Retrofit.Builder()
                        .baseUrl(Config.getBaseUrl())
                        .client(client)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                        .create(ApiServer.class);
            }
            return apiServer;
        }
    }

    @Override
    public void addDisposable(Observable<?> observable, BaseObserver observer) {
        // The cast selects the DisposableObserver overload below.
        addDisposable(observable, (DisposableObserver) observer);
    }

    // io线程请求，主线程回调
    @Override
    public void addDisposable(Observable<?> observable, DisposableObserver observer) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    @Override
    public void removeDisposable() {
        if (compositeDisposable != null) {
            // A disposed CompositeDisposable also disposes anything added afterwards, so
            // addDisposable after this cancels new requests at once.
            compositeDisposable.dispose();
        }
    }
}
