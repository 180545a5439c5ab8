/*
 * Collects a device repair request and submits it through the presenter. Text watchers copy the
 * contact name, phone and description into fields as the user types. The address comes back from
 * LocationSettingsActivity after location permissions are granted, while the date and fault type
 * come from popups. The confirm button checks the required values in a fixed order, shows the
 * first one missing and only then calls createWorkOrder with the device id from the launching
 * intent. The presenter answers through onCreateSuccess, which shows a dialog that closes the
 * screen, or onCreateFail, which shows the message.
 */
package com.obsavan.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.obsavan.common.UserGlobalInfo;
import com.obsavan.example.R;
import com.obsavan.framework.mvp.base.BaseActivity;
import com.obsavan.framework.utils.ButtonUtils;
import com.obsavan.framework.utils.KeyBoardUtil;
import com.obsavan.framework.utils.StringUtil;
import com.obsavan.mvp.contract.RepairContract;
import com.obsavan.mvp.model.RepairModel;
import com.obsavan.mvp.presenter.RepairPresenter;
import com.obsavan.ui.view.dialog.TextDialog;
import com.obsavan.ui.view.popup.CustomCalenderPopup;
import com.obsavan.ui.view.popup.RepairTypePopup;

import java.util.List;

public class RepairActivity extends BaseActivity<RepairContract.Presenter> implements RepairContract.View {
    private TextView tvAddress;
    private EditText tvAddressDetail;
    private TextView tvTime;
    private TextView tvType;

    //姓名
    private EditText tvContact;
    //电话
    private EditText tvPhoneNumber;
    //地址位置信息
    private String address;
    //详情描述输入框
    private EditText tvContent;
    //联系人
    private String name;
    //电话号码
    private String phoneNumber = UserGlobalInfo.get().getUserInfo().getPhoneNum();
    //日期
    private String time;
    //故障类型
    private int orderType;
    //维修设备id
    private long deviceId;
    //详情描述
    private String content;
    //经度
    private double longitude = 1.0;
    //纬度
    private double latitude = 1.0;

    /**
     * Both location permissions are requested together before the location picker is opened.
     */
    private static String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    //底部按钮
    private Button btnConfirm;

    @Override
    protected RepairContract.Presenter createPresenter() {
        return new RepairPresenter(this, new RepairModel());
    }

    @Override
    protected void initData() {
        setImmersionBar();
        getIntentData();
        setTitle(R.string.device_repair);
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Falls back to 0 when the launching intent carries no deviceId; the value is passed
        // unchanged to createWorkOrder.
        deviceId = intent.getLongExtra("deviceId", 0);

    }

    private void initView() {
        //返回
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> finish());
        LinearLayout root = findViewById(R.id.root);
        // Tapping empty space on the form hides the soft keyboard.
        root.setOnClickListener(view->{
            KeyBoardUtil.closeKeyBoard(this);
        });
        //联系人
        tvContact = findViewById(R.id.tv_name);
        tvContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // name stays null until the field is edited, which the confirm check treats as
                // missing.
                name = s.toString();
            }
        });
        //联系电话
        tvPhoneNumber = findViewById(R.id.tv_phone_number);
        tvPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Replaces the phone number taken from the stored user. If the field is cleared,
                // phoneNumber becomes empty and confirm stops with the phone warning.
                phoneNumber = s.toString();
            }
        });
        //地址
        tvAddress = findViewById(R.id.tv_address);
        tvAddressDetail = findViewById(R.id.tv_address_detail);
        // Receives the picked location. Non-OK results and results without data leave the previous
        // address and coordinates in place.
        ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            //监听
            if (result.getResultCode() == RESULT_OK) {
                Intent data = result.getData();
                if (data == null) {
                    return;
                }
                //设置经纬度的值
                longitude = data.getDoubleExtra("longitude", 0.00);
                latitude = data.getDoubleExtra("latitude", 0.00);

                //省
                String province = data.getStringExtra("province");
                //市
                String cityName = data.getStringExtra("city");
                //区
                String adName = data.getStringExtra("district");
                //街道
                String street = data.getStringExtra("street");
                // Joins the four parts with single spaces, for example province, city, district
                // and street become "P C D S". The result is both shown and kept for submission.
                address = province.concat(" ").concat(cityName).concat(" ").concat(adName).concat(" ").concat(street);
                tvAddress.setText(address);
            }
        });
        tvAddress.setOnClickListener(view->{
            // The picker opens only once permission is granted; a denial offers a dialog whose yes
            // action opens the system permission settings.
            checkPermissions(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    Intent intentSetting = new Intent(mContext, LocationSettingsActivity.class);
                    launcher.launch(intentSetting);
                }
                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    showDialog(getString(R.string.permission_hint), new TextDialog.onYesOnclickListener() {
                        @Override
                        public void onYesOnclick() {
                            // This permissions is the callback's list of denied permissions, which
                            // shadows the static array.
                            XXPermissions.startPermissionActivity(RepairActivity.this,permissions);
                        }
                    },null);
                }
            }, RepairActivity.permissions);
        });
        //时间
        tvTime = findViewById(R.id.tv_time);
        tvTime.setOnClickListener(v -> {
            // The guard, keyed by the view id, ignores rapid repeat taps so only one calendar
            // popup opens.
            if (!ButtonUtils.isFastDoubleClick(R.id.tv_time)) {
                new XPopup.Builder(mContext)
                        .autoOpenSoftInput(false)
                        .autoFocusEditText(false)
                        .isDestroyOnDismiss(true)
                        .popupPosition(PopupPosition.Bottom)
                        .asCustom(new CustomCalenderPopup(mContext, time -> {
                            tvTime.setText(time);
                            // The lambda parameter shadows the field, so this.time is needed to
                            // store the chosen date.
                            this.time = time;
                        })).show();
            }
        });
        //工单类型
        tvType = findViewById(R.id.tv_type);
        // One builder anchored to tvType is reused; each tap builds a fresh RepairTypePopup on it.
        XPopup.Builder builderType = new XPopup.Builder(mContext).watchView(tvType);
        tvType.setOnClickListener(view -> {
            builderType.asCustom(new RepairTypePopup(mContext, new RepairTypePopup.OnSelectListener() {
                @Override
                public void onSelect(int type, String label) {
                    // orderType is not among the confirm checks, so it is sent as 0 when no type
                    // is picked.
                    orderType = type;
                    tvType.setText(label);
                }
            })).show();
        });
        //详情
        tvContent = findViewById(R.id.tv_content);
        tvContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                content = s.toString();
            }
        });
        //确定按钮
        btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(view -> {
            if (!ButtonUtils.isFastDoubleClick(R.id.btn_confirm)) {
                // Checks run in order: name, phone, address plus detail, time, then description,
                // and each failure stops at its own warning.
                if (StringUtil.isEmpty(name)) {
                    showToast(getString(R.string.name_null));
                    return;
                }
                if (StringUtil.isEmpty(phoneNumber)){
                    showToast(getString(R.string.phone_null));
                    return;
                }
                // The detail field has no watcher and is read directly at submit time.
                String detailedAddress = tvAddressDetail.getText().toString();
                if (StringUtil.isEmpty(address)||StringUtil.isEmpty(detailedAddress)){
                    showToast(getString(R.string.address_null));
                    return;
                }
                if (StringUtil.isEmpty(time)){
                    showToast(getString(R.string.time_null));
                    return;
                }
                if (StringUtil.isEmpty(content)) {
                    showToast(getString(R.string.content_null));
                    return;
                }
                // The picked address and the detail text are joined with no separator and then
                // trimmed.
                mPresenter.createWorkOrder(deviceId,orderType,phoneNumber,name,content,time,address.concat(detailedAddress).trim(),longitude,latitude);
            }
        });
    }

    @Override
    public void onCreateSuccess() {
        // The negative button text is empty, and confirming finishes the screen.
        showDialog(getString(R.string.notice), getString(R.string.create_repair_success), getString(R.string.confirm), "", this::finish, null);
    }

    @Override
    public void onCreateFail(String message) {
        showToast(message);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repair;
    }
}
