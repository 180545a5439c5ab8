/*
 * Shows one water device, whose Device arrives serialized in the fragment arguments under the key
 * "device". initData reads that device, and initView fills the fixed parts of the page and wires
 * the click handlers. Two presenter requests then start, water quality and filter state, both
 * keyed by getDeviceId, and checkDevice may raise a non-cancelable repair dialog. Results come
 * back through the DeviceContract.View callbacks: they fill the water-quality numbers and switch
 * each filter between a plain "normal" label and a clickable repair button. getNetType picks which
 * of the two panels is visible, and getBillingMode picks which remaining-quota figures appear.
 */
package com.obsavan.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import com.obsavan.example.R;
import com.obsavan.framework.mvp.base.BaseFragment;
import com.obsavan.framework.utils.ButtonUtils;
import com.obsavan.framework.utils.StringUtil;
import com.obsavan.mvp.contract.DeviceContract;
import com.obsavan.mvp.model.DeviceModel;
import com.obsavan.mvp.model.entities.device.Device;
import com.obsavan.mvp.model.entities.device.Filter;
import com.obsavan.mvp.model.entities.device.InfoShow;
import com.obsavan.mvp.model.entities.device.WaterInfo;
import com.obsavan.mvp.presenter.DevicePresenter;
import com.obsavan.ui.activity.ComboActivity;
import com.obsavan.ui.activity.RepairActivity;
import com.obsavan.ui.activity.WaterInfoActivity;
import com.obsavan.ui.activity.WebViewActivity;
import com.obsavan.ui.view.dialog.ImageDialog;

import java.util.List;

public class DeviceFragment extends BaseFragment<DeviceContract.Presenter> implements DeviceContract.View, LifecycleOwner {

    /**
     * Holds the WaterInfo saved by getWaterQuerySuccess, which replaces a null response with an
     * empty WaterInfo. getInfoShowSuccess reads its values from here, so it shows whatever the
     * last water query stored.
     */
    private WaterInfo waterInformation;

    // 设备名称
    private TextView tvDeviceName;

    // 滤芯tds
    private TextView filterTdsView;

    // 滤芯状态
    private TextView filterFrontView;
    private TextView filterAntiView;

    // 滤芯状态(显示时使用)
    private TextView filterStatusFrontView;
    private TextView filterStatusAntiView;

    // 设备编号
    private TextView deviceIdentifyView;

    // 设备地址
    private TextView deviceAddressView;

    // 剩余时间
    private TextView tvRestDay;

    // 剩余水量
    private TextView tvRestWater;

    // 维修
    private TextView btnRepair;

    // 服务
    private TextView btnBuy;

    // 设备信息
    private Device device;

    private static final int COMMUNITY_DEVICE = 1;

    private static final int HOME_LEASE_DEVICE = 2;

    private static final int HOME_NOT_LEASE_DEVICE = 3;

    /**
     * The framework re-creates a fragment through its public no-argument constructor and restores
     * its saved arguments, so initData still finds the device under "device".
     */
    public DeviceFragment() {
    }

    /**
     * The device must be non-null, because initData and initView dereference it before checkDevice
     * is called. It is kept in the arguments, so a page the system creates again still has it.
     */
    public DeviceFragment(Device device) {
        Bundle args = new Bundle();
        args.putSerializable("device", device);
        setArguments(args);
    }

    /**
     * Puts the device under the same "device" key that initData reads back.
     */
    public static DeviceFragment newInstance(Device device) {
        final Bundle args = new Bundle();
        args.putSerializable("device", device);
        DeviceFragment fragment = new DeviceFragment(device);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected DeviceContract.Presenter createPresenter() {
        // Pairs this fragment, as the View, with a DevicePresenter over a DeviceModel; every
        // request below goes through mPresenter.
        return new DevicePresenter(this, new DeviceModel());
    }

    @Override
    protected void initData() {
        // The device must be read before initView, because every visibility check and click
        // handler below reads this field.
        device = (Device) getArguments().getSerializable("device");
        initView();
        // Both requests take getDeviceId, while the repair, top-up and filter-repair actions use
        // getId; the two ids are not interchangeable. Results arrive later through the success and
        // fail callbacks.
        mPresenter.getWaterQuery(device.getDeviceId());
        mPresenter.getFilterInfo(device.getDeviceId());
        // Runs last, so any repair dialog opens over a page that is already filled in.
        checkDevice();
    }

    private void initView() {
        // 信息展示布局
        ConstraintLayout clWaterInfo = findViewById(R.id.cl_water_info);

        // 查看历史原水数据
        findViewById(R.id.ll_raw).setOnClickListener(v -> {
            // The raw-water history opens as a web page and is given the device id and an isDevice
            // flag as extras.
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", "http://app.service.example:8184/#/water");
            intent.putExtra("title", getString(R.string.water_info));
            intent.putExtra("isDevice", true);
            intent.putExtra("deviceId", device.getDeviceId());
            startActivity(intent);
        });

        // 查看历史净水数据
        findViewById(R.id.ll_pure).setOnClickListener(v -> {
            // The purified-water history gets the device id and passes the net type under the
            // extra name "deviceType".
            Intent intent = new Intent(getActivity(), WaterInfoActivity.class);
            intent.putExtra("deviceId", device.getDeviceId());
            intent.putExtra("deviceType", device.getNetType());
            startActivity(intent);
        });

        // 滤芯信息布局
        ConstraintLayout clFilter = findViewById(R.id.cl_filter_info);
        filterFrontView = findViewById(R.id.tv_filter_front);
        // Asks the presenter to repair filter 0x01, the front one. setOnClickListener makes the
        // view clickable, and getFilterInfoSuccess then turns clicking off again while this filter
        // reports no need for repair.
        filterFrontView.setOnClickListener(v -> mPresenter.repairFilter(device.getId(), 0x01));

        filterAntiView = findViewById(R.id.tv_filter_anti);
        // The same handler sends 0x02 for the back filter.
        filterAntiView.setOnClickListener(v -> mPresenter.repairFilter(device.getId(), 0x02));

        // getWaterQuerySuccess fills this view with the purified-water TDS value.
        filterTdsView = findViewById(R.id.tv_filter_tds);

        // 滤芯状态展示
        filterStatusFrontView = findViewById(R.id.tv_filter_status_front);
        filterStatusAntiView = findViewById(R.id.tv_filter_status_anti);

        // Net type 0x01 shows only the water-quality panel; any other value shows only the filter
        // panel. For example, net type 0x02 hides the water-quality panel and shows the filters.
        if (device.getNetType() == 0x01) {
            clWaterInfo.setVisibility(View.VISIBLE);

            clFilter.setVisibility(View.GONE);
        } else {
            clWaterInfo.setVisibility(View.GONE);

            clFilter.setVisibility(View.VISIBLE);
        }

        // 设备名称
        tvDeviceName = findViewById(R.id.tv_device_name);
        // Formatting with "%s" turns a null model name into the text "null" rather than failing.
        tvDeviceName.setText(String.format("%s", device.getModelName()));

        // 设备编号
        deviceIdentifyView = findViewById(R.id.tv_device_identify);
        deviceAddressView = findViewById(R.id.tv_device_address);
        FrameLayout flDeviceIdentify = findViewById(R.id.fl_device_identify);

        // The IMEI takes priority over the MAC. When both are empty, the whole identity row is
        // hidden.
        if (!StringUtil.isEmpty(device.getImei())) {
            flDeviceIdentify.setVisibility(View.VISIBLE);
            deviceIdentifyView.setText(getText(R.string.device_identify_imei));
            deviceAddressView.setText(device.getImei());
        } else if (!StringUtil.isEmpty(device.getMac())) {
            flDeviceIdentify.setVisibility(View.VISIBLE);
            deviceIdentifyView.setText(getText(R.string.device_identify_mac));
            deviceAddressView.setText(device.getMac());
        } else {
            flDeviceIdentify.setVisibility(View.GONE);
        }

        // 剩余天数
        tvRestDay = findViewById(R.id.tv_rest_day);
        // Billing mode 1 hides the remaining-days row and its label. Any other mode, for example 0
        // or 2, shows the day count from getRemainDays.
        TextView dayTypeView = findViewById(R.id.tv_day_type);
        LinearLayout llRemainDay = findViewById(R.id.ll_remain_days);
        // 1：流量套餐 上面的剩余时间不显示 否则两个都显示
        if (device.getBillingMode() == 1) {
            llRemainDay.setVisibility(View.GONE);
            dayTypeView.setVisibility(View.GONE);
        } else {
            llRemainDay.setVisibility(View.VISIBLE);
            tvRestDay.setText(String.valueOf(device.getRemainDays()));
            dayTypeView.setVisibility(View.VISIBLE);
        }

        // 剩余水量
        tvRestWater = findViewById(R.id.tv_rest_water);
        // Billing mode 0 hides the water row and its label. Any other mode shows it, so a mode
        // such as 2 shows both days and water.
        LinearLayout llRemainWater = findViewById(R.id.ll_remain_water);
        TextView waterTypeView = findViewById(R.id.tv_water_type);
        // 0：时间套餐 上面的剩余流量不显示 否则两个都显示
        if (device.getBillingMode() == 0) {
            llRemainWater.setVisibility(View.GONE);
            waterTypeView.setVisibility(View.GONE);
        } else {
            llRemainWater.setVisibility(View.VISIBLE);
            // Only net type 0x02 combined with model type 0x02 shows used flow instead of
            // remaining flow, and it relabels the row as used water.
            if (device.getNetType() == 0x02 && device.getModelType() == 0x02) {
                tvRestWater.setText(String.valueOf(device.getUsedFlow()));
                waterTypeView.setVisibility(View.VISIBLE);
                waterTypeView.setText(getString(R.string.used_water));
            } else {
                // In this branch the label's visibility and text are left as the layout defines
                // them.
                tvRestWater.setText(String.valueOf(device.getRemainFlow()));
            }
        }

        // 维修服务
        btnRepair = findViewById(R.id.btn_repair);
        btnRepair.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), RepairActivity.class);
            // The repair screen gets getId, not getDeviceId.
            intent.putExtra("deviceId", device.getId());
            startActivity(intent);
        });

        // 充值服务
        btnBuy = findViewById(R.id.btn_buy);
        btnBuy.setOnClickListener(v -> {
            // A top-up click opens ComboActivity only when isFastDoubleClick, keyed by the button
            // id, returns false.
            if(!ButtonUtils.isFastDoubleClick(R.id.btn_buy)) {
                Intent intent = new Intent(getActivity(), ComboActivity.class);
                intent.putExtra("deviceId", device.getId());
                // Brand and model names are joined with no separator; for example, "Ab" and "X1"
                // become "AbX1".
                intent.putExtra("deviceName", device.getBrandName() + device.getModelName());
                startActivity(intent);
            }
        });

        // 状态展示
        TextView tvStatus = findViewById(R.id.tv_status);
        // The status badge is always shown. A status code missing from the switch below keeps the
        // text and background the layout gives it.
        tvStatus.setVisibility(View.VISIBLE);
        // Net type 0x02 recognises a larger set of status codes than the other net types,
        // including 0x03, 0x05, 0x07, 0x09 through 0x0B and 0x26.
        if (device.getNetType() == 0x02) {
            // 根据不同状态有不同的展示方式
            switch (device.getStatus()) {
                // 出厂状态
                case 0x00:
                    tvStatus.setText(mContext.getString(R.string.device_status_factory));
                    tvStatus.setBackground(mContext.getDrawable(R.drawable.shape_device_status_offline));
                    break;
                // 在线状态 需要判定设备是否离线
                case 0x01:
                    tvStatus.setVisibility(View.VISIBLE);
                    // Status 0x01 is the only code that consults getOnlineStatus: 1 gives the
                    // online badge, and any other value gives the offline badge.
                    if (device.getOnlineStatus() == 1) {
                        tvStatus.setText(mContext.getString(R.string.device_status_online));
                        tvStatus.setBackground(mContext.getDrawable(R.drawable.shape_device_status_online));
                    } else {
                        tvStatus.setText(mContext.getString(R.string.device_status_offline));
                        tvStatus.setBackground(mContext.getDrawable(R.drawable.shape_device_status_offline));
                    }
                    break;
                case 0x02:
                    tvStatus.setText(mContext.getString(R.string.device_status_poor));
                    tvStatus.setBackground(mContext.getDrawable(R.drawable.shape_device_status_limit));
                    break;
                // 故障状态
                case 0x03:
                    tvStatus.setText(mContext.getString(R.string.device_status_trouble));
                    tvStatus.setBackground(mContext.getDrawable(R.drawable.shape_device_status_limit));
                    break;
                // 关闭状态
                case 0x04:
                    tvStatus.setText(mContext.getString(R.string.device_status_off));
                    tvStatus.setBackground(mContext.getDrawable(R.drawable.shape_device_status_offline));
                    break;
                case 0x05:
                    tvStatus.setText(mContext.getString(R.string.device_status_water));
                    tvStatus.setBackground(mContext.getDrawable(R.drawable.shape_device_status_limit));
                    break;
                // 初始状态
                case 0x06:
                    tvStatus.setText(mContext.getString(R.string.device_status_init));
                    tvStatus.setBackground(mContext.getDrawable(R.drawable.shape_device_status_offline));
                    break;
                case 0x07:
                    tvStatus.setText(mContext.getString(R.string.device_status_flow));
                    tvStatus.setBackground(mContext.getDrawable(R.drawable.shape_device_status_offline));
                    break;
                // 生产状态
                case 0x09:
                    tvStatus.setText(mContext.getString(R.string.device_status_production));
                    tvStatus.setBackground(mContext.getDrawable(R.drawable.shape_device_status_limit));
                    break;
                // 反洗进行中
                case 0x0A:
                    tvStatus.setText(mContext.getString(R.string.device_status_wash));
                    tvStatus.setBackground(mContext.getDrawable(R.drawable.shape_device_status_limit));
                    break;
                case 0x0B:
                    tvStatus.setText(mContext.getString(R.string.device_status_limit));
                    tvStatus.setBackground(mContext.getDrawable(R.drawable.shape_device_status_limit));
                    break;
                // 设备锁定
                case 0x0C:
                    tvStatus.setText(mContext.getString(R.string.device_status_lock));
                    tvStatus.setBackground(mContext.getDrawable(R.drawable.shape_device_status_offline));
                    break;
                case 0x0E:
                    tvStatus.setText(mContext.getString(R.string.device_status_over));
                    tvStatus.setBackground(mContext.getDrawable(R.drawable.shape_device_status_limit));
                    break;
                case 0x26:
                    tvStatus.setText(mContext.getString(R.string.device_status_empty));
                    tvStatus.setBackground(mContext.getDrawable(R.drawable.shape_device_status_limit));
                    break;
                case 0x1F:
                    tvStatus.setText(mContext.getString(R.string.device_status_wrong));
                    tvStatus.setBackground(mContext.getDrawable(R.drawable.shape_device_status_limit));
                    break;
                // Any other code leaves the badge as it was.
                default:
                    break;
            }
        } else {
            // 根据不同状态有不同的展示方式
            switch (device.getStatus()) {
                // 出厂状态
                case 0x00:
                    // For other net types fewer codes are mapped, and 0x30 is mapped only here.
                    // Status 0x03 on net type 0x01, for example, falls through to default and
                    // changes nothing.
                    tvStatus.setText(mContext.getString(R.string.device_status_factory));
                    tvStatus.setBackground(mContext.getDrawable(R.drawable.shape_device_status_offline));
                    break;
                case 0x01:
                    tvStatus.setVisibility(View.VISIBLE);
                    if (device.getOnlineStatus() == 1) {
                        tvStatus.setText(mContext.getString(R.string.device_status_online));
                        tvStatus.setBackground(mContext.getDrawable(R.drawable.shape_device_status_online));
                    } else {
                        tvStatus.setText(mContext.getString(R.string.device_status_offline));
                        tvStatus.setBackground(mContext.getDrawable(R.drawable.shape_device_status_offline));
                    }
                    break;
                case 0x02:
                    tvStatus.setText(mContext.getString(R.string.device_status_poor));
                    tvStatus.setBackground(mContext.getDrawable(R.drawable.shape_device_status_limit));
                    break;
                case 0x04:
                    tvStatus.setText(mContext.getString(R.string.device_status_off));
                    tvStatus.setBackground(mContext.getDrawable(R.drawable.shape_device_status_offline));
                    break;
                // 初始状态
                case 0x06:
                    tvStatus.setText(mContext.getString(R.string.device_status_init));
                    tvStatus.setBackground(mContext.getDrawable(R.drawable.shape_device_status_offline));
                    break;
                // 设备锁定
                case 0x0C:
                    tvStatus.setText(mContext.getString(R.string.device_status_lock));
                    tvStatus.setBackground(mContext.getDrawable(R.drawable.shape_device_status_offline));
                    break;
                case 0x0E:
                    tvStatus.setText(mContext.getString(R.string.device_status_over));
                    tvStatus.setBackground(mContext.getDrawable(R.drawable.shape_device_status_limit));
                    break;
                case 0x1F:
                    tvStatus.setText(mContext.getString(R.string.device_status_wrong));
                    tvStatus.setBackground(mContext.getDrawable(R.drawable.shape_device_status_limit));
                    break;
                case 0x30:
                    tvStatus.setText(mContext.getString(R.string.device_status_interfere));
                    tvStatus.setBackground(mContext.getDrawable(R.drawable.shape_device_status_limit));
                    break;
                default:
                    break;
            }
        }
    }

    private void checkDevice() {
        // A null device ends the check here, so no dialog is shown.
        if (device == null) {
            return;
        }

        // The codes 3, 5, 14 and 31 equal 0x03, 0x05, 0x0E and 0x1F, the same codes the status
        // switch maps to the trouble, water, over and wrong badges.
        if (device.getStatus() == 3 || device.getStatus() == 5 || device.getStatus() == 14 || device.getStatus() == 31) {
            ImageDialog imageDialog = new ImageDialog(mContext, R.style.TextDialog);
            imageDialog.setTitle(getString(R.string.device_broken));
            // The dialog cannot be dismissed by cancelling; its only action shown here is the
            // repair button.
            imageDialog.setCancleAble(false);
            imageDialog.setYesOnclickListener(getString(R.string.repair), () -> {
                Intent intent = new Intent(getActivity(), RepairActivity.class);
                intent.putExtra("deviceId", device.getId());
                // Unlike the repair button on the page, this path also sends orderType 0x02.
                intent.putExtra("orderType", 0x02);
                startActivity(intent);
            });
            imageDialog.show();
        }
    }

    @Override
    public void getInfoShowSuccess(List<InfoShow> infoShow) {
        // Only the first entry of the list is read.
        InfoShow show = infoShow.get(0);
        // Each flag equal to 1 rewrites one field from the stored waterInformation, so the flags
        // choose which of the six views are refreshed; any other flag value leaves that view as it
        // is.
        if (show.getRawWaterDPD() == 1) {
            TextView tvRawChlorine = findViewById(R.id.tv_raw_chlorine);
            tvRawChlorine.setText(String.format("%.2f", waterInformation.getRawWaterDPD()));
        }

        if (show.getRawWaterTDS() == 1) {
            TextView tvRawTds = findViewById(R.id.tv_raw_tds);
            tvRawTds.setText(String.format("%.2f", waterInformation.getRawWaterTDS()));
        }

        if (show.getPureWaterDPD() == 1) {
            TextView tvPureWater = findViewById(R.id.tv_pure_chlorine);
            tvPureWater.setText(String.format("%.2f", waterInformation.getPureWaterDPD()));
        }

        if (show.getPureWaterTDS() == 1) {
            TextView tvPureTds = findViewById(R.id.tv_pure_tds);
            tvPureTds.setText(String.format("%.2f", waterInformation.getPureWaterTDS()));
        }

        if (show.getPureWaterCOD() == 1) {
            TextView tvCod = findViewById(R.id.tv_oxy_chlorine);
            tvCod.setText(String.format("%.2f", waterInformation.getPureWaterCOD()));
        }

        if (show.getPureWaterPH() == 1) {
            TextView tvPureWaterPh = findViewById(R.id.tv_pure_ph);
            tvPureWaterPh.setText(String.format("%.2f", waterInformation.getPureWaterPH()));
        }
    }

    @Override
    public void getInfoShowFail(String e) {
        // This failure and the other failures below only show the presenter's error text as a
        // toast and leave the views unchanged.
        showToast(e);
    }

    @Override
    public void repairFilterSuccess() {
        showToast(getString(R.string.filter_repair_success));
    }

    @Override
    public void repairFilterFail(String e) {
        showToast(e);
    }

    @Override
    public void getWaterQuerySuccess(WaterInfo waterInformation) {
        // A null result is replaced by an empty WaterInfo, so the getters below and the later
        // getInfoShowSuccess always have an object to read.
        if (waterInformation == null) {
            this.waterInformation = new WaterInfo();
        } else {
            this.waterInformation = waterInformation;
        }

        // 原水氯
        TextView rawChlorine = findViewById(R.id.tv_raw_chlorine);
        // "%.2f" rounds to two decimals in the default locale; for example, 7.0 becomes "7.00" and
        // 0.456 becomes "0.46".
        rawChlorine.setText(String.format("%.2f", this.waterInformation.getRawWaterDPD()));

        // 原水tds
        TextView rawTds = findViewById(R.id.tv_raw_tds);
        rawTds.setText(String.format("%.2f", this.waterInformation.getRawWaterTDS()));

        // 净水氯
        TextView pureChlorine = findViewById(R.id.tv_pure_chlorine);
        pureChlorine.setText(String.format("%.2f", this.waterInformation.getPureWaterDPD()));

        // 净水tds
        TextView pureTds = findViewById(R.id.tv_pure_tds);
        // The same purified-water TDS value also goes into the filter panel's TDS view, the
        // unlabelled line after this one.
        pureTds.setText(String.format("%.2f", this.waterInformation.getPureWaterTDS()));

        // 滤芯tds
        filterTdsView.setText(String.format("%.2f", this.waterInformation.getPureWaterTDS()));

        // 净水COD
        TextView oxyChlorine = findViewById(R.id.tv_oxy_chlorine);
        oxyChlorine.setText(String.format("%.2f", this.waterInformation.getPureWaterCOD()));

        // pH
        TextView pH = findViewById(R.id.tv_pure_ph);
        pH.setText(String.format("%.2f", this.waterInformation.getPureWaterPH()));
    }

    @Override
    public void getWaterQueryFail(String e) {
        showToast(e);
    }

    @Override
    public void getFilterInfoSuccess(Filter filter) {
        // 前置
        if (!filter.isRealTimeLife1()) {
            // When the front filter reports false it shows the "normal" text in the theme colour,
            // hides its status line and stops taking clicks, so repairFilter cannot be sent for
            // it.
            filterFrontView.setText(R.string.normal);
            filterFrontView.setTextColor(getContext().getColor(R.color.themePrimary));
            filterStatusFrontView.setVisibility(View.GONE);
            filterFrontView.setClickable(false);
        } else {
            // When it reports true it becomes a white-on-primary button, shows its status line and
            // accepts clicks again, which sends repairFilter with 0x01.
            filterFrontView.setText(getContext().getString(R.string.filter_repair));
            filterFrontView.setTextColor(getContext().getColor(R.color.white));
            filterFrontView.setBackground(getContext().getDrawable(R.drawable.shape_btn_primary));
            filterStatusFrontView.setVisibility(View.VISIBLE);
            filterFrontView.setClickable(true);
        }

        // 后置
        if (!filter.isRealTimeLife2()) {
            // The back filter follows the same rule from isRealTimeLife2, and its clicks send
            // 0x02.
            filterAntiView.setText(R.string.normal);
            filterAntiView.setTextColor(getContext().getColor(R.color.themePrimary));
            filterStatusAntiView.setVisibility(View.GONE);
            filterAntiView.setClickable(false);
        } else {
            filterAntiView.setText(getContext().getString(R.string.filter_repair));
            filterAntiView.setTextColor(getContext().getColor(R.color.white));
            filterAntiView.setBackground(getContext().getDrawable(R.drawable.shape_btn_primary));
            filterStatusAntiView.setVisibility(View.VISIBLE);
            filterAntiView.setClickable(true);
        }
    }

    @Override
    public void getFilterInfoFailed(String e) {
        showToast(e);
    }

    @Override
    protected int getLayoutId() {
        // The layout resource is referenced by its name as spelled, "fragmnet_device".
        return R.layout.fragmnet_device;
    }
}
