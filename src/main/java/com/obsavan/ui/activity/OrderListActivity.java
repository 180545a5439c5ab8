/*
 * Lists the user's plan orders and deletes them. initData builds the list and then asks the
 * presenter for orders; each reply replaces the contents of orderList, which the adapter shares,
 * and a delete success triggers the same load again.
 */
package com.obsavan.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsavan.example.R;
import com.obsavan.framework.mvp.base.BaseActivity;
import com.obsavan.mvp.contract.OrderListContract;
import com.obsavan.mvp.model.OrderListModel;
import com.obsavan.mvp.model.entities.order.Order;
import com.obsavan.mvp.presenter.OrderListPresenter;
import com.obsavan.ui.adapter.OrderAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's plan orders. An order is deleted after a confirm dialog, then the list reloads.
 */
public class OrderListActivity extends BaseActivity<OrderListContract.Presenter> implements OrderListContract.View {

    //订单列表
    private RecyclerView rvOrder;
    private OrderAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is only cleared and refilled, never
     * reassigned; a new list would leave the adapter showing the old one.
     */
    private List<Order> orderList = new ArrayList<>();
    //无订单提示
    private TextView tvEmpty;

    @Override
    protected OrderListContract.Presenter createPresenter() {
        return new OrderListPresenter(this, new OrderListModel());
    }

    @Override
    protected void initData() {
        setImmersionBar();
        setTitle(R.string.my_order);
        initView();
        mPresenter.getOrderList();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tvEmpty = findViewById(R.id.tv_empty);
        rvOrder = findViewById(R.id.rv_order);
        rvOrder.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The adapter's delete callback receives an order id; confirming the dialog sends it to
        // the presenter and cancelling does nothing.
        adapter = new OrderAdapter(mContext, R.layout.item_order, orderList,
                id -> showDialog(getString(R.string.delete_order_hint), () -> mPresenter.deleteOrder(id), () -> {
                }));
        rvOrder.setAdapter(adapter);
    }

    @Override
    public void getOrderListSuccess(List<Order> dataList) {
        orderList.clear();
        // A null reply is treated like an empty list, so the empty hint shows instead of stale
        // rows.
        if (dataList != null) {
            orderList.addAll(dataList);
        }
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(orderList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getOrderListFail(String errorMessage) {
        // On a load failure the previous rows and empty hint stay as they were.
        showToast(errorMessage);
    }

    @Override
    public void deleteOrderSuccess() {
        showToast(getString(R.string.delete_success));
        // The list is reloaded rather than edited locally, so after a deletion it matches the
        // server.
        mPresenter.getOrderList();
    }

    @Override
    public void deleteOrderFail(String errorMessage) {
        showToast(errorMessage);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }
}
