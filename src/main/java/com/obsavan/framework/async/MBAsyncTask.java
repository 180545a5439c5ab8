/*
 * Runs doInBackground through MBThreadPoolExecutor.runInBackground, then hands its result to
 * onPostExecute through runOnMainThread from inside that same background callback, so
 * onPostExecute always runs after doInBackground returns.
 */
package com.obsavan.framework.async;

public abstract class MBAsyncTask<T>
{
    /**
     * 在后台线程执行
     *
     * @param params 参数
     * @return 返回结果
     */
    protected abstract T doInBackground(Object... params);

    // 在主线程接收结果
    protected void onPostExecute(final T result){
        /* NOP */
    };

    public void execute(final Object... params){
        MBThreadPoolExecutor.runInBackground(()->{
            final T result = doInBackground(params);
            MBThreadPoolExecutor.runOnMainThread(()->{
                onPostExecute(result);
            });
        });
    };

}
