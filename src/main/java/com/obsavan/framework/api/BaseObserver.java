/*
 * Base RxJava observer for responses wrapped in BaseEntities. It shows the view's loading
 * indicator on start and hides it on next, error or completion. Every outcome ends in one of two
 * subclass callbacks. A response whose errcode equals Config.BASE_CODE goes to onSuccess. Any
 * other errcode, and every transport or parsing failure, is mapped to a code and then to a message
 * delivered through onError(String). The view may be null, and then no loading calls are made.
 */
package com.obsavan.framework.api;

import com.google.gson.JsonParseException;
import com.obsavan.framework.api.config.Config;
import com.obsavan.framework.mvp.IBaseView;

import io.reactivex.observers.DisposableObserver;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class BaseObserver<T> extends DisposableObserver<BaseEntities<T>> {


    protected IBaseView view;

    /**************接口级别状态码定义开始*************/
    /**
     * 非后台接口返回的错误.
     * Socket连接超时
     */
    public static final int CONNECT_TIMEOUT = 1005;
    /**
     * 非后台接口返回的错误.
     * 请重新连接网络
     */
    public static final int CONNECT_ERROR = 1006;
    /**
     * 非后台接口返回的错误.
     * 后端服务器无法访问
     */
    public static final int BAD_NETWORK = 1007;

    /**
     * 无网络
     */
    public static final int NETWORK_ERROR = 100000;
    //非常情况下的提示,错误
    public static final int RESPONSE_FAILED = 1003;
    //判断是否结束
    public static final int NOT_TRUE_OVER = 1004;

    /**
     * 未知错误
     */
    public static final int UNKONW = 1002;
    public static final int PARSE_ERROR = 1008;



    public BaseObserver(IBaseView view) {
        this.view = view;
    }

    // 弹出请求的 mDialog
    @Override
    protected void onStart() {
        if (view != null) {
            view.showLoading();
        }
    }

    @Override
    public void onNext(BaseEntities<T> tBaseEntities) {
        // An exception thrown by onSuccess itself is caught here too and reported through
        // onError(String) rather than onError(Throwable).
        try {
            if (view != null){
                view.hideLoading();
            }
            //必须要和服务器定义好，判断是否请求成功
            if (tBaseEntities.getErrcode() == Config.BASE_CODE)
                onSuccess(tBaseEntities);
            else
                onException(RESPONSE_FAILED, tBaseEntities.getErrmsg());

        } catch (Exception e) {
            e.printStackTrace();
            onError(e.toString());
        }
    }

    //网络错误
    @Override
    public void onError(Throwable e) {
        if (view!=null) {
            view.hideLoading();
        }
        // The checks run in order, so a Retrofit HttpException (a non-2xx status) is matched
        // first. A SocketTimeoutException is an InterruptedIOException, so it lands in the timeout
        // branch.
        if (e instanceof HttpException) {
            onException(BAD_NETWORK,"");
        } else if (e instanceof ConnectException ||e instanceof UnknownHostException ) {   //   连接错误
            onException(CONNECT_ERROR,"");
        } else if ( e instanceof InterruptedIOException){    //  连接超时
            onException(CONNECT_TIMEOUT,"");
        } else if (e instanceof JsonParseException   //  解析错误
                || e instanceof JSONException
                || e instanceof ParseException){
            onException(PARSE_ERROR,"");
            e.printStackTrace();
        }else {
            // Any other throwable passes its toString text straight to the subclass, and a null
            // throwable gets a fixed unknown-error message.
            if (e!=null)
                onError(e.toString());
            else
                onError("未知错误");
        }


    }




    /**
     * Translates an internal code into the message the subclass receives. For RESPONSE_FAILED and
     * NOT_TRUE_OVER the server-supplied text passes through unchanged. Codes without a case, such
     * as UNKONW, produce no callback at all.
     */
    private void onException(int errorCode, String message) {
        switch (errorCode) {
            case CONNECT_ERROR:
                onError("网络连接错误");
                break;
            case CONNECT_TIMEOUT:
                onError("网络连接超时" );
                break;
            case NOT_TRUE_OVER:
                onError(message);
                break;
            case BAD_NETWORK:
                onError("网络超时");
                break;
            case PARSE_ERROR:
                onError("数据解析失败");
                break;
            case RESPONSE_FAILED:
                onError(message);
                break;
            default:
                break;
        }
    }

    public abstract void onSuccess(BaseEntities<T> tBaseEntities);

    /**
     * 错误回调
     */
    public abstract void onError(String message);

    /**
     * 完成
     */
    @Override
    public void onComplete() {
        // Completion also hides the indicator, so a stream that ends without emitting still clears
        // it.
        if (view != null) {
            view.hideLoading();
        }
    }
}
