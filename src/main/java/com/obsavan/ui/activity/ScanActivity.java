/*
 * Guards a QR scanner behind the camera permission. Once CAMERA is granted, initOption configures
 * ScanOptions and launches the capture screen through barcodeLauncher. A scanned value is
 * forwarded to BindDeviceActivity as the macOrImei extra with type 1. The activity finishes after
 * every scan result, including a cancelled scan, and also when the user agrees to open permission
 * settings after a denial.
 */
package com.obsavan.ui.activity;

import android.Manifest;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.journeyapps.barcodescanner.ScanOptions;
import com.obsavan.example.R;
import com.obsavan.framework.mvp.base.BaseActivity;
import com.obsavan.mvp.contract.ScanContract;
import com.obsavan.mvp.model.ScanModel;
import com.obsavan.mvp.presenter.ScanPresenter;
import com.obsavan.ui.view.dialog.TextDialog;

import java.util.List;

public class ScanActivity extends BaseActivity<ScanContract.Presenter> implements ScanContract.View {

    @Override
    protected ScanContract.Presenter createPresenter() {
        return new ScanPresenter(this, new ScanModel());
    }

    @Override
    protected void initData() {
        initViews();
    }

    private void initViews() {
        checkPermissions(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                initOption();
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
               OnPermissionCallback.super.onDenied(permissions, never);
                showDialog(getString(R.string.permission_hint), new TextDialog.onYesOnclickListener() {
                    @Override
                    public void onYesOnclick() {
                        // The screen closes once the settings page is opened, so the user must
                        // reopen scanning after granting.
                        XXPermissions.startPermissionActivity(ScanActivity.this,permissions);
                        finish();
                    }
                },null);
            }
        }, Manifest.permission.CAMERA);
    }

    private void initOption() {
        // Limits scanning to QR codes with no beep and no saved image, using the custom
        // CaptureActivity for the capture screen.
        ScanOptions options = new ScanOptions();
        //设置自定义方向锁定采集活动名字。
        options.setCaptureActivity(CaptureActivity.class);
        // 设置自定义扫描的条形码或 QR 码样式和功能。
        options.setDesiredBarcodeFormats(ScanOptions.QR_CODE);
        //扫描过程中显示提示文字
        options.setPrompt(getString(R.string.scan_text));
        //设置摄像头 id。默认为后置
        options.setCameraId(0);
        //完成扫描后播放/不播放声音
        options.setBeepEnabled(false);
        //在结果中包含条形码的输出图像，
        options.setBarcodeImageEnabled(false);
        //启动扫描页
        barcodeLauncher.launch(options);
    }

    /**
     * Registered as a field initializer so it exists before the activity starts, which
     * registerForActivityResult requires.
     */
    private final ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(new com.journeyapps.barcodescanner.ScanContract(), result -> {
        // Null contents means the scan was cancelled; then the only step is finishing.
        if (result.getContents() != null) {
            Intent intent = new Intent(ScanActivity.this, BindDeviceActivity.class);
            intent.putExtra("macOrImei",result.getContents());
            intent.putExtra("type",1);
            startActivity(intent);
            finish();
        }
        finish();
    });
    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }
}
