/*
 * Shows a paged list of one type of work order, with the type read from the arguments, and loads
 * page 1 on start. Scrolling to the bottom requests the next page until a page comes back empty;
 * page, loading and noMore are shared between the scroll listener and getWorkOrderSuccess. A
 * finished evaluation or a deletion reloads from page 1, which replaces the list. Both adapters
 * report taps back to evaluate and delete.
 */
package com.obsavan.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsavan.example.R;
import com.obsavan.framework.mvp.base.BaseFragment;
import com.obsavan.mvp.contract.WorkOrderContract;
import com.obsavan.mvp.model.WorkOrderModel;
import com.obsavan.mvp.model.entities.order.WorkOrder;
import com.obsavan.mvp.presenter.WorkOrderPresenter;
import com.obsavan.ui.activity.EvalActivity;
import com.obsavan.ui.adapter.InstallRecordAdapter;
import com.obsavan.ui.adapter.RepairRecordAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the records screen: the work orders of one type (1 install, 2 broken, 3 repair).
 * Finished orders can be evaluated, and any order deleted after a confirm dialog.
 */
public class WorkOrderFragment extends BaseFragment<WorkOrderContract.Presenter> implements WorkOrderContract.View {

    /**
     * Request code for EvalActivity, matched in onActivityResult.
     */
    private static final int REQ_EVAL = 1;

    //工单类型 1-安装 2-报修 3-维修
    private int type;
    private RecyclerView rvWorkOrder;
    /**
     * The adapter is built with this list and is only told notifyDataSetChanged afterwards, so the
     * list is changed in place and never reassigned.
     */
    private List<WorkOrder> workOrderList = new ArrayList<>();
    //无记录提示
    private TextView tvEmpty;
    //已请求的页码（从1开始）、请求中、已无更多
    private int page;
    private boolean loading;
    private boolean noMore;

    /**
     * The type travels in the arguments Bundle, which the framework restores when it re-creates
     * the fragment, and initData reads it back.
     */
    public static WorkOrderFragment newInstance(int type) {
        final Bundle args = new Bundle();
        args.putInt("type", type);
        WorkOrderFragment fragment = new WorkOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected WorkOrderContract.Presenter createPresenter() {
        return new WorkOrderPresenter(this, new WorkOrderModel());
    }

    @Override
    protected void initData() {
        type = getArguments().getInt("type");
        initView();
        load(1);
    }

    private void load(int page) {
        // The page is stored before the request so getWorkOrderSuccess knows whether to clear the
        // list; loading blocks the scroll listener until an answer comes.
        this.page = page;
        loading = true;
        mPresenter.getWorkOrder(type, page);
    }

    private void initView() {
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        rvWorkOrder = (RecyclerView) findViewById(R.id.rv_work_order);
        rvWorkOrder.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // 上滑到底部时加载下一页，直到某页为空
        rvWorkOrder.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 means the list moved up, and canScrollVertically(1) being false means the
                // bottom is reached. With page 2 loaded and no request running, reaching the end
                // calls load(3); if page 3 is empty, noMore stops further requests.
                if (dy > 0 && !loading && !noMore && !recyclerView.canScrollVertically(1)) {
                    load(page + 1);
                }
            }
        });
        // Install orders show brand and model, the other two types the reported content.
        if (type == 1) {
            rvWorkOrder.setAdapter(new InstallRecordAdapter(mContext, R.layout.item_install_record, workOrderList,
                    new InstallRecordAdapter.onClickListener() {
                        @Override
                        public void commitRecord(long recordId) {
                            evaluate(recordId);
                        }

                        @Override
                        public void deleteRecord(long recordId) {
                            delete(recordId);
                        }
                    }));
        } else {
            rvWorkOrder.setAdapter(new RepairRecordAdapter(mContext, R.layout.item_repair_record, workOrderList,
                    new RepairRecordAdapter.onClickListener() {
                        @Override
                        public void commitRecord(long recordId) {
                            evaluate(recordId);
                        }

                        @Override
                        public void deleteRecord(long recordId) {
                            delete(recordId);
                        }
                    }));
        }
    }

    private void evaluate(long orderId) {
        Bundle bundle = new Bundle();
        bundle.putLong("orderId", orderId);
        startActivityForResult(EvalActivity.class, bundle, REQ_EVAL);
    }

    private void delete(long orderId) {
        // Only the confirm runnable deletes; the empty cancel runnable leaves the order in place.
        showDialog(getString(R.string.delete_record_hint), () -> mPresenter.deleteWorkOrder(orderId), () -> {
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EvalActivity answers RESULT_OK once the evaluation is saved.
        if (requestCode == REQ_EVAL && resultCode == Activity.RESULT_OK) {
            // Reloading from page 1 clears the list, so it is rebuilt after the evaluation.
            load(1);
        }
    }

    @Override
    public void getWorkOrderSuccess(List<WorkOrder> dataList) {
        loading = false;
        // Null and empty both mean there are no more pages; an empty later page leaves the rows
        // already loaded as they are.
        noMore = dataList == null || dataList.isEmpty();
        if (page == 1) {
            workOrderList.clear();
        }
        if (dataList != null) {
            workOrderList.addAll(dataList);
        }
        rvWorkOrder.getAdapter().notifyDataSetChanged();
        // The empty hint follows the whole list, not the last page, so it shows only when nothing
        // is loaded at all.
        tvEmpty.setVisibility(workOrderList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getWorkOrderFail(String errorMessage) {
        // Clearing loading lets the next scroll to the bottom send a request again.
        loading = false;
        showToast(errorMessage);
    }

    @Override
    public void deleteWorkOrderSuccess() {
        showToast(getString(R.string.delete_success));
        // Reloads from page 1, dropping any later pages already loaded, so the deleted row
        // disappears.
        load(1);
    }

    @Override
    public void deleteWorkOrderFail(String errorMessage) {
        showToast(errorMessage);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_work_order;
    }
}
