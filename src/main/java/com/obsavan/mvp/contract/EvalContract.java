/*
 * Declares order evaluation: adding an evaluation, loading rating levels and an order's detail,
 * and uploading media for an evaluation. Presenter methods mirror Model methods without the
 * observer, with one exception. The Presenter's upload takes a LocalMedia list from the picture
 * library, while the Model instead exposes getEvalCallback, keyed by order id and a count.
 */
package com.obsavan.mvp.contract;

import com.luck.picture.lib.entity.LocalMedia;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.IBaseModel;
import com.obsavan.framework.mvp.IBasePresenter;
import com.obsavan.framework.mvp.IBaseView;
import com.obsavan.mvp.model.entities.callback.EvalCallback;
import com.obsavan.mvp.model.entities.eval.Level;
import com.obsavan.mvp.model.entities.order.OrderDetail;

import java.util.List;

public interface EvalContract {

    interface Model extends IBaseModel {
        void addEval(long evalId, long orderId, long levelId, String content, BaseObserver<String> observer);

        void getLevelList(BaseObserver<List<Level>> observer);

        void getEvalCallback(long orderId, int num,BaseObserver<EvalCallback> observer);

        void getOrderDetail(long id,BaseObserver<OrderDetail> observer);
    }

    interface View extends IBaseView {
        void addEvalSuccess(String data);

        void addEvalFail(String errorMessage);

        void getLevelListSuccess(List<Level> dataList);

        void getLevelListFail(String errorMessage);

        /**
         * Success carries a long id, unlike addEvalSuccess, which takes the String the Model's
         * addEval observer yields.
         */
        void uploadSuccess(long id);

        void uploadFail(String errorMessage);

        void getOrderDetailSuccess(OrderDetail orderDetail);

        void getOrderDetailFail(String errorMessage);
    }

    interface Presenter extends IBasePresenter {
        void addEval(long evalId, long orderId, long levelId, String content);

        void getLevelList();

        void getOrderDetail(long id);

        void upload(long id,List<LocalMedia> mediaList);
    }
}
