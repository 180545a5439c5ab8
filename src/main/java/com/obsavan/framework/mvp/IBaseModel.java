/*
 * Model contract: exposes an ApiServer, pairs an Observable with either a BaseObserver or a
 * DisposableObserver, and offers removeDisposable to release them.
 */
package com.obsavan.framework.mvp;

import com.obsavan.framework.api.ApiServer;
import com.obsavan.framework.api.BaseObserver;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

public interface IBaseModel {
    ApiServer getApiServer();

    void addDisposable(Observable<?> observable, BaseObserver observer);

    void addDisposable(Observable<?> observable, DisposableObserver observer);

    void removeDisposable();
}
