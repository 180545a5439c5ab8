/*
 * The home screen after login. It shows the user's avatar and name, loads the bound devices
 * through the presenter, and pages through them in a ViewPager2: one DeviceFragment per device,
 * then a trailing AddFragment, with dot tabs. The fields deviceList, deviceNum and select are
 * shared by the page callback, the "more" popup and both refresh paths. A Handler reloads the list
 * every 100 s, and EventBus events reload it or update the profile. On start it checks the
 * network; if it is up, it checks for an app update, which can download and install an APK.
 */
package com.obsavan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.obsavan.application.MAppliction;
import com.obsavan.common.UserGlobalInfo;
import com.obsavan.example.R;
import com.obsavan.framework.api.BaseEntities;
import com.obsavan.framework.api.BaseObserver;
import com.obsavan.framework.mvp.base.BaseActivity;
import com.obsavan.framework.utils.ApkUtil;
import com.obsavan.framework.utils.ButtonUtils;
import com.obsavan.framework.utils.DownloadService;
import com.obsavan.framework.utils.Installation;
import com.obsavan.framework.utils.MD5Utils;
import com.obsavan.framework.utils.NetWorkUtil;
import com.obsavan.framework.utils.PackageUtil;
import com.obsavan.framework.utils.SPUtil;
import com.obsavan.framework.utils.StringUtil;
import com.obsavan.mvp.contract.HomeContract;
import com.obsavan.mvp.model.HomeModel;
import com.obsavan.mvp.model.entities.VersionInfo;
import com.obsavan.mvp.model.entities.device.Device;
import com.obsavan.mvp.model.entities.event.FreshEvent;
import com.obsavan.mvp.model.entities.event.LogoutEvent;
import com.obsavan.mvp.model.entities.event.PersonEvent;
import com.obsavan.mvp.presenter.HomePresenter;
import com.obsavan.ui.adapter.HomePageAdapter;
import com.obsavan.ui.fragment.AddFragment;
import com.obsavan.ui.fragment.DeviceFragment;
import com.obsavan.ui.view.dialog.PrivacyDialog;
import com.obsavan.ui.view.dialog.TextDialog;
import com.obsavan.ui.view.dialog.UpgradeDialog;
import com.obsavan.ui.view.popup.DeviceOptionPopup;
import com.obsavan.ui.view.popup.EmptyAddPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter callbacks (device list, unbind, evacuate, version) arrive through the
 * HomeContract.View methods below and update the same fields that the click handlers read.
 */
public class HomeActivity extends BaseActivity<HomeContract.Presenter> implements HomeContract.View {
    private static final int REQUEST_ACCESS_PERMISSION_CODE = 1001;
    /**
     * Kept so the previous mediator can be detached before a new one is attached each time the
     * pages are rebuilt.
     */
    private TabLayoutMediator mediator;

    private BottomNavigationView navigationView;
    private ViewPager2 fragmentPager;
    private List<Fragment> fragments;

    private HomePageAdapter homePageAdapter;

    private UpgradeDialog upgradeDialog;
    private PrivacyDialog dialog;
    /**
     * Main-thread handler that drives the periodic refresh; onDestroy removes its pending
     * callback.
     */
    private Handler freshHandler = new Handler();

    /**
     * Devices in page order; index i is page i, and the AddFragment page comes after the last
     * device.
     */
    private List<Device> deviceList = new ArrayList<>();
    /**
     * Index of the selected pager page, written by changeCallback and read when the "more" popup
     * acts on a device.
     */
    private int select = 0;

    /**
     * Reposts itself after each run, so after the first post in initView it repeats until
     * onDestroy removes it.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            freshData();
            freshHandler.postDelayed(this, 100000);//间隔100s
        }
    };
    /**
     * Device count from the last full rebuild; freshData compares new results against it to decide
     * whether the pages must be rebuilt.
     */
    private int deviceNum;

    private TabLayout tabLayout;
    private LinearLayout llUser;
    private TextView tvNick;
    private ImageView ivAvatar;
    private ImageView ivMore;
    private ImageView ivRefresh;
    /**
     * Filled in initData according to the target SDK, before any click can request these
     * permissions.
     */
    private static String[] mediaPermissions;
    /**
     * Runtime Bluetooth permissions requested before starting Bluetooth provisioning from the
     * device popup.
     */
    private static  String[] btPermissions = new String[]{
            "android.permission.BLUETOOTH_SCAN",
            "android.permission.BLUETOOTH_CONNECT"
    };


    /**
     * Finishes the calling activity after starting this one, so Back from home does not return to
     * it.
     */
    public static void go(Activity activity) {
        activity.startActivity(new Intent(activity, HomeActivity.class));
        activity.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected HomeContract.Presenter createPresenter() {
        return new HomePresenter(this, new HomeModel());
    }

    @Override
    protected void initData() {
        // Order matters: the device ID is stored and the network/update check runs before the
        // views and click listeners are set up, and the device list request goes out last.
        setImmersionBar(false, 0, true);
        initUUID();
        setStatusBar();
        checkNet();
        initView();
        // The result comes back through getDeviceListSuccess, which builds the pages, or
        // getDeviceListFail.
        mPresenter.getDeviceList();
        // From Android 13 on, images are read with READ_MEDIA_IMAGES; below it,
        // READ_EXTERNAL_STORAGE is used instead.
        if (mContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            mediaPermissions = new String[] {
                    "android.permission.CAMERA",
                    "android.permission.READ_MEDIA_IMAGES"
            };
        } else {
            // 低于 Android 13 的版本
            mediaPermissions = new String[] {
                    "android.permission.CAMERA",
                    "android.permission.READ_EXTERNAL_STORAGE"
            };
        }
    }

    private void initView() {
        // First refresh runs 100 s from now; after that the runnable reposts itself.
        freshHandler.postDelayed(runnable, 100000);
        ivRefresh = findViewById(R.id.iv_refresh);
        // Manual refresh: reloads the avatar and requests the whole device list again; fast double
        // clicks are ignored.
        ivRefresh.setOnClickListener(v -> {
            if (!ButtonUtils.isFastDoubleClick(R.id.iv_refresh)) {
                // The avatar URL is the stored avatar value with ".jpg" appended, cropped to a
                // circle; icon_person is shown if loading fails.
                Glide.with(mContext).load(UserGlobalInfo.get().getUserInfo().getAvatar() + ".jpg").apply(RequestOptions.circleCropTransform()).error(R.mipmap.icon_person).into(ivAvatar);
                mPresenter.getDeviceList();
            }


        });
        llUser = findViewById(R.id.ll_user);
        llUser.setOnClickListener(v -> {
            if (!ButtonUtils.isFastDoubleClick(R.id.ll_user)) {
                Intent intent = new Intent(HomeActivity.this, PersonActivity.class);
                // Passes the current device count so the profile screen can show it.
                intent.putExtra("deviceCount", deviceList.size());
                startActivity(intent);
            }


        });
        ivAvatar = findViewById(R.id.iv_avatar);
        // Same avatar load as the refresh button, but falls back to default_avatar on error.
        Glide.with(mContext).load(UserGlobalInfo.get().getUserInfo().getAvatar() + ".jpg").apply(RequestOptions.circleCropTransform()).error(R.mipmap.default_avatar).into(ivAvatar);
        Log.d("USER_AVATAR", UserGlobalInfo.get().getUserInfo().getAvatar());
        tvNick = findViewById(R.id.tv_user_name);
        // Falls back to the user name when no nickname is set.
        if (StringUtil.isEmpty(UserGlobalInfo.get().getUserInfo().getNick())) {
            tvNick.setText(UserGlobalInfo.get().getUserInfo().getUserName());
        } else {
            tvNick.setText(UserGlobalInfo.get().getUserInfo().getNick());
        }
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        // The screen width in point.x is used to place the popups horizontally.
        display.getSize(point);
        ivMore = findViewById(R.id.iv_more);
        ivMore.setOnClickListener(v -> {
            if (!ButtonUtils.isFastDoubleClick(R.id.iv_more)) {
                // No device page is selected when the list is empty or the trailing AddFragment
                // page is showing. With 2 devices, pages 0 and 1 are devices and page 2 is the add
                // page, so select 2 >= 2 shows only the add options.
                if (select >= deviceNum || deviceNum==0) {
                    // offsetX is the display width minus 380 px; on a 1080 px wide display that
                    // gives 700.
                    new XPopup.Builder(this)
                            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                            .offsetY(260)
                            .offsetX(point.x - 380)
                            .asCustom(new EmptyAddPopup(mContext, index -> {
                                // Index 0 opens the QR scanner and any other index opens the
                                // Bluetooth scan; no permission request is made on this path.
                                if (index == 0) {
                                    startActivity(ScanActivity.class);
                                } else {
                                    startActivity(BlueToothScanActivity.class);
                                }
                            })).show();
                    return;
                }
                // Popup for the selected device. The flag passed at the end is whether that
                // device's net type equals 2. Device actions read deviceList.get(select) when the
                // item is tapped.
                new XPopup.Builder(this)
                        .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                        .offsetY(260)
                        .offsetX(point.x - 380)
                        .asCustom(new DeviceOptionPopup(this, new DeviceOptionPopup.ClickListener() {
                            @Override
                            public void click(int index) {
                                switch (index) {
                                    case 0://扫一扫
                                        // The scanner starts only when every requested permission
                                        // is granted; on denial a dialog offers to open the app's
                                        // permission settings.
                                        checkPermissions(new OnPermissionCallback() {
                                            @Override
                                            public void onGranted(List<String> permissions, boolean all) {
                                                if (all) {
                                                    startActivity(ScanActivity.class);
                                                }
                                            }

                                            @Override
                                            public void onDenied(List<String> permissions, boolean never) {
                                                showDialog(getString(R.string.permission_hint), new TextDialog.onYesOnclickListener() {
                                                    @Override
                                                    public void onYesOnclick() {
                                                        XXPermissions.startPermissionActivity(HomeActivity.this, permissions);
                                                    }
                                                }, null);
                                            }
                                        }, mediaPermissions);

                                        break;
                                    case 1://蓝牙配网
                                        checkPermissions(new OnPermissionCallback() {
                                            @Override
                                            public void onGranted(List<String> permissions, boolean all) {
                                                if (all) {
                                                    // hasAdd=true is passed to the Bluetooth scan screen
                                                    // on this path, unlike the empty-list popup, which
                                                    // starts it with no extra.
                                                    startActivity(new Intent(HomeActivity.this, BlueToothScanActivity.class).putExtra("hasAdd", true));
                                                }
                                            }

                                            @Override
                                            public void onDenied(List<String> permissions, boolean never) {
                                                showDialog(getString(R.string.permission_hint), new TextDialog.onYesOnclickListener() {
                                                    @Override
                                                    public void onYesOnclick() {
                                                        XXPermissions.startPermissionActivity(HomeActivity.this, permissions);
                                                    }
                                                }, null);
                                            }
                                        }, btPermissions);
                                        break;
                                    case 2://启动ap
                                        startActivity(InstallActivity.class);
                                        break;
                                    case 3://安全转移
                                        // The result is reported through onEvacuateSuccess or
                                        // onEvacuateFailed, which only show a toast.
                                        mPresenter.evacuateDevice(deviceList.get(select).getId());
                                        break;
                                    case 4://删除设备
                                        // Unbinding needs a confirmation; cancel does nothing. On
                                        // success, unbindDeviceSuccess reloads the list and the
                                        // pages are rebuilt.
                                        showDialog(getString(R.string.notice), getString(R.string.unbind_hint), getString(R.string.confirm), getString(R.string.cancel), new TextDialog.onYesOnclickListener() {
                                            @Override
                                            public void onYesOnclick() {
                                                mPresenter.unbindDevice(deviceList.get(select).getId());
                                            }
                                        }, new TextDialog.onNoOnclickListener() {
                                            @Override
                                            public void onNoClick() {

                                            }
                                        });

                                }
                            }
                        }, deviceList.get(select).getNetType() ==2)).show();
            }
        });
        Button button = findViewById(R.id.btn_add);
        button.setOnClickListener(v -> {
            if (!ButtonUtils.isFastDoubleClick(R.id.btn_add)) {
                startActivity(InstallActivity.class);
            }

        });
    }

    private void initUUID() {
        // The installation ID is hashed with MD5 and saved through SPUtil with "device" and
        // "oaid", so other code can read it from there.
        String uuid = Installation.id(mContext);
        String openUUID = MD5Utils.toMD5(uuid);
        SPUtil.putString(MAppliction.getApplication(), "device", "oaid", openUUID);
    }

    private void setStatusBar() {
        // Looks up the platform's status_bar_height dimension and pads the root layout's top by
        // it, so content sits below the status bar.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        ConstraintLayout constraintLayout = findViewById(R.id.constraintLayout);
        constraintLayout.setPadding(0, statusBarHeight, 0, 0);
    }

    /**
     * Rebuilds every page from deviceList. It is called on each full list load, so it has to undo
     * the previous build's wiring first.
     */
    private void initFragments() {
        fragmentPager = findViewById(R.id.vp_fragment_container);
        tabLayout = findViewById(R.id.tab_layout);

        if (deviceList.size() != 0) {
            fragmentPager.setVisibility(View.VISIBLE);
            initEmpty(false);
            //设置FragmentAdapter
            fragments = new ArrayList<>(deviceList.size());
            for (Device device : deviceList) {
                fragments.add(new DeviceFragment(device));
            }
            fragments.add(AddFragment.newInstance());
            homePageAdapter = new HomePageAdapter(this, fragments);
            fragmentPager.setAdapter(homePageAdapter);
            // Starts at page 0; getDeviceListSuccess then moves back to the page that was selected
            // before.
            fragmentPager.setCurrentItem(0, false);
            // Unregister first so repeated rebuilds never leave the callback registered more than
            // once, which would run onPageSelected twice per change.
            fragmentPager.unregisterOnPageChangeCallback(changeCallback);
            fragmentPager.registerOnPageChangeCallback(changeCallback);
            tabLayout = findViewById(R.id.tab_layout);
            // Detaching the old mediator removes its links to the tab layout and pager before a
            // new one is attached to the same pair.
            if (mediator != null) {
                mediator.detach();
            }
            mediator = new TabLayoutMediator(tabLayout, fragmentPager, new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(TabLayout.Tab tab, int position) {

                    // Each tab is a 16x16 TextView used as a dot; onPageSelected casts custom
                    // views back to TextView and swaps their backgrounds.
                    TextView textView = new TextView(mContext);
                    textView.setWidth(16);
                    textView.setHeight(16);
                    textView.setBackground(mContext.getDrawable(R.drawable.shape_radio_btn_uncheck));
                    tab.setCustomView(textView);
                }
            });
            mediator.attach();
        } else {
            // No devices: the pager is hidden and the empty-state layout is shown in its place.
            fragmentPager.setVisibility(View.GONE);
            initEmpty(true);
        }

    }


    /**
     * true shows the empty-state layout and hides the dot tabs; false does the opposite.
     */
    private void initEmpty(boolean isRefresh) {
        ConstraintLayout constraintLayout = findViewById(R.id.cl_empty);
        if (isRefresh) {
            constraintLayout.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
        } else {
            constraintLayout.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    private void checkNet() {
        // Without a network, only the settings dialog is shown and the version check is skipped.
        if (!NetWorkUtil.isNetworkAvailable(this)) {
            showDialog(getString(R.string.network_notice), getString(R.string.network_notice_content), getString(R.string.setting), getString(R.string.cancel), new TextDialog.onYesOnclickListener() {
                @Override
                public void onYesOnclick() {
                    NetWorkUtil.openWirelessSettings();
                }
            }, new TextDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {

                }
            });
        } else {
            // Sends the installed version name; the presenter answers through updateVersionSuccess
            // or updateVersionFail.
            mPresenter.updateVersion(PackageUtil.getVersionName(mContext), 1);
        }
    }

    @Override
    public void updateVersionSuccess(VersionInfo versionInfo) {


        // A null VersionInfo shows nothing; otherwise an upgrade dialog is built with the summary
        // as its message.
        if (versionInfo!= null) {
            UpgradeDialog.Builder builder = new UpgradeDialog.Builder()
                    .setConfirmClickListener(getString(R.string.upgrade_right_now), view -> {
                        // Storage permissions are requested before downloading. On grant the
                        // download starts and the dialog closes; on denial a toast is shown and
                        // the permission settings open.
                        XXPermissions.with(this)

                                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")

                                .request(new OnPermissionCallback() {

                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                       downloadApk(versionInfo.getUrl(), versionInfo.getForce());
                                        upgradeDialog.dismiss();
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                        showToast(getString(R.string.permission_hint));
                                        XXPermissions.startPermissionActivity(HomeActivity.this, permissions);
                                    }
                                });

                    })
                    .setCancelClickListener(getString(R.string.upgrade_later), view -> {

                    })
                    .setTitle(getString(R.string.upgrade_notice))
                    .setMessage(versionInfo.getSummary());
            // When force is 1 the dialog cannot be cancelled, so the user cannot dismiss it
            // without upgrading; any other value allows cancelling.
            if (versionInfo.getForce() == 1) {
                builder.setCancelAble(false);
            } else {
                builder.setCancelAble(true);
            }
            upgradeDialog = builder.build(mContext);
            upgradeDialog.show();
        }
    }

    public void downloadApk(String url,int isForce) {
        //获取文件名字
        String filename = url.substring(url.lastIndexOf("/") + 1);
        // Saved under the external storage root at Download/Demo_apk/<filename>.
        String filepath = new StringBuilder(Environment.getExternalStorageDirectory().toString())
                .append("/Download/Demo_apk")
                .append(File.separator)
                .append(filename)
                .toString();
        Log.d("FILEPATH:",filepath);
        DownloadService downloadService = new DownloadService();
        downloadService.downloadFile(url, new DownloadService.DownloadListener() {

            @Override
            public void onFailed(String error) {
                closeProgress();
                showDialog(getString(R.string.notice), getString(R.string.download_failed), getString(R.string.retry), getString(R.string.cancel), new TextDialog.onYesOnclickListener() {
                    @Override
                    public void onYesOnclick() {
                        downloadApk(url,isForce);
                    }
                }, isForce==0 ? new TextDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {

                    }
                } : null);

            }

            @Override
            public void onStartDownload() {
                // Progress starts at 0 and is then updated by onProgress with each reported value.
                showProgress(0);

            }

            @Override
            public void onProgress(int currentProgress) {
                showProgress(currentProgress);
            }

            @Override
            public void onFinishDownload(File file) {
                // Once the file is complete, progress is closed and the APK is handed to the
                // installer.
                closeProgress();
                ApkUtil.installApk(HomeActivity.this, file);

            }


        }, filepath);
    }

    /**
     * Periodic refresh. It calls the model directly instead of the presenter and rebuilds pages
     * only when the device count has changed.
     */
    private void freshData() {
        new HomeModel().getDeviceList(new BaseObserver<List<Device>>(null) {

            @Override
            public void onSuccess(BaseEntities<List<Device>> baseEntities) {
                // Another number of devices needs other pages.
                if (baseEntities.getDatas().size() != deviceNum) {
                    getDeviceListSuccess(baseEntities.getDatas());
                    return;
                }
                // Same count: the list contents are replaced in place, the adapter is notified and
                // the current page is kept. If the pages were never built, only the list is
                // updated.
                deviceList.clear();
                deviceList.addAll(baseEntities.getDatas());
                if (homePageAdapter != null) {
                    homePageAdapter.notifyDataSetChanged();
                    fragmentPager.setCurrentItem(select);
                }
            }

            @Override
            public void onError(String msg) {
                showToast(msg);

            }
        });
    }

    @Override
    public void updateVersionFail(String msg) {
        showToast(msg);
    }

    @Override
    public void getDeviceListSuccess(List<Device> list) {
        // Stores the new count that freshData later compares against.
        deviceNum = list.size();

        // The selection is saved before initFragments resets the pager to page 0, so the user's
        // page can be restored afterwards.
        int index = select;
        deviceList.clear();
        deviceList.addAll(list);
        initFragments();
        fragmentPager.setCurrentItem(index);
    }

    @Override
    public void getDeviceListFail(String msg) {
        showToast(msg);
        // Hides the loading indicator as well as showing the error.
        hideLoading();
    }


    /**
     * Records the selected page in select and highlights only its dot, setting every other tab
     * back to the unchecked drawable.
     */
    private final ViewPager2.OnPageChangeCallback changeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            select = position;
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                TextView view = (TextView) tab.getCustomView();
                if (tab.getPosition() == position) {
                    view.setBackground(getDrawable(R.drawable.shape_radio_btn));
                } else {
                    view.setBackground(getDrawable(R.drawable.shape_radio_btn_uncheck));
                }
            }

        }
    };

    @Override
    public void unbindDeviceSuccess() {
        showToast(getString(R.string.unbind_success));
        // Reloads the full list so the unbound device's page is removed.
        mPresenter.getDeviceList();
    }

    @Override
    public void unbindDeviceFail(String msg) {
        showToast(msg);
    }

    @Override
    public void onEvacuateSuccess(String msg) {
        showToast(msg);
    }

    @Override
    public void onEvacuateFailed(String msg) {
        showToast(msg);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, so the check prevents registering
        // the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(HomeActivity.this)) {
            EventBus.getDefault().register(HomeActivity.this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and stops the periodic refresh so neither keeps calling into a
        // destroyed activity.
        EventBus.getDefault().unregister(HomeActivity.this);
        freshHandler.removeCallbacks(runnable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFreshEvent(FreshEvent event) {
        // Refresh event: reloads the avatar and requests the full device list, as the refresh
        // button does.
        Glide.with(mContext).load(UserGlobalInfo.get().getUserInfo().getAvatar() + ".jpg").apply(RequestOptions.circleCropTransform()).error(R.mipmap.icon_person).into(ivAvatar);
        mPresenter.getDeviceList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // On logout this screen closes itself.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(PersonEvent event) {
        // Profile edits: reloads the avatar and name the same way initView does, with the same
        // nickname fallback.
        ivAvatar = findViewById(R.id.iv_avatar);
        Glide.with(mContext).load(UserGlobalInfo.get().getUserInfo().getAvatar() + ".jpg").apply(RequestOptions.circleCropTransform()).error(R.mipmap.default_avatar).into(ivAvatar);
        tvNick = findViewById(R.id.tv_user_name);
        if (StringUtil.isEmpty(UserGlobalInfo.get().getUserInfo().getNick())) {
            tvNick.setText(UserGlobalInfo.get().getUserInfo().getUserName());
        } else {
            tvNick.setText(UserGlobalInfo.get().getUserInfo().getNick());
        }
    }
}
