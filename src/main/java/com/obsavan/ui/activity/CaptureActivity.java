/*
 * Runs an embedded ZXing barcode scanner on a DecoratedBarcodeView, and also lets the user pick
 * one image from the system gallery to decode off the main thread. Either way, a decoded string is
 * sent to BindDeviceActivity as "macOrImei" with type 1, and this screen finishes. CaptureManager
 * drives the camera, so the lifecycle, saved-state and permission callbacks are forwarded to it,
 * and initView must create it before onResume runs.
 */
package com.obsavan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.obsavan.example.R;
import com.obsavan.framework.mvp.base.BaseActivity;
import com.obsavan.framework.utils.ButtonUtils;
import com.obsavan.framework.utils.QRCodeParseUtils;
import com.obsavan.mvp.contract.CaptureContract;
import com.obsavan.mvp.model.CaptureModel;
import com.obsavan.mvp.presenter.CapturePresenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CaptureActivity extends BaseActivity<CaptureContract.Presenter>
    implements CaptureContract.View {
    
    private CaptureManager capture;
    private DecoratedBarcodeView barcodeScannerView;
    /**
     * Kept from onCreate so that initView can pass it to initializeFromIntent.
     */
    private Bundle savedInstanceState;
    /**
     * Local record of the torch state, flipped only when the device has a flash.
     */
    private boolean isFlash = false;
    
    @Override protected int getLayoutId() {
        return R.layout.activity_capture;
    }
    
    @Override protected CaptureContract.Presenter createPresenter() {
        return new CapturePresenter(this, new CaptureModel());
    }
    
    @Override protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
    }
    
    @Override protected void initData() {
        setImmersionBar();
        setTitle(R.string.scan);
        initView();
    }
    
    private void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> finish());
    
        ImageView ivAlbum = (ImageView) findViewById(R.id.tv_album);
        ivAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonUtils.isFastDoubleClick(R.id.tv_album)) {
                    return;
                }
                // Single selection from the system gallery; on return the first entry's real path
                // is decoded, and a cancel does nothing.
                PictureSelector.create(CaptureActivity.this)
                        .openSystemGallery(SelectMimeType.ofImage())
                        .setSelectionMode(SelectModeConfig.SINGLE)
                        .forSystemResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(ArrayList<LocalMedia> arrayList) {
                                parsePhoto(arrayList.get(0).getRealPath());
                            }
                            @Override
                            public void onCancel() {}
                        });
            }
        });
        
        ImageView ivFlash = (ImageView) findViewById(R.id.tv_flash);
        ivFlash.setOnClickListener(v->{
            if (ButtonUtils.isFastDoubleClick(R.id.tv_flash)) {
                return;
            }
            switchFlash();
        });
        
        // The view must exist before CaptureManager wraps it, and decode() then starts scanning.
        barcodeScannerView = initializeContent();
        
        capture = new CaptureManager(this, barcodeScannerView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
    }
    
    private void switchFlash(){
        if(hasFlash()){
            // Turns the torch on when the flag says off and off when it says on; the flag flips
            // after the call.
            if(!isFlash){
                barcodeScannerView.setTorchOn();
            }else{
                barcodeScannerView.setTorchOff();
            }
            isFlash = !isFlash;
        }else{
            showToast(getString(R.string.flash_without));
        }
    }
    
    private boolean hasFlash(){
        // Checks the device feature, not whether the camera is open.
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }
    
    private void parsePhoto(String path) {
        // The path goes into the constructor as well as into execute; doInBackground reads the
        // constructor copy.
        QrCodeAsyncTask qrCodeAsyncTask = new QrCodeAsyncTask(CaptureActivity.this, path);
        qrCodeAsyncTask.execute(path);
    }
    
    public void handleQrCode(String result) {
        // A null result from the decoder leads to a toast, and the user stays on the scanner.
        if (result == null) {
            showToast("该图片无法识别二维码");
        } else {
            onZXScanSuccess(result);
        }
    }
    
    private void onZXScanSuccess(String result) {
        Intent intent = new Intent(CaptureActivity.this, BindDeviceActivity.class);
        intent.putExtra("macOrImei", result);
        intent.putExtra("type", 1);
        startActivity(intent);
        // Finishing after startActivity takes the scanner off the back stack, so Back from the
        // bind screen skips it.
        finish();
    }
    
    
    /**
     * Override to use a different layout.
     *
     * @return the DecoratedBarcodeView
     */
    protected DecoratedBarcodeView initializeContent() {
        DecoratedBarcodeView dbv = findViewById(R.id.zxing_barcode_scanner);
        return dbv;
    }
    
    @Override protected void onResume() {
        super.onResume();
        // The manager resumes the camera preview here; onPause, onDestroy and onSaveInstanceState
        // likewise hand control to it.
        capture.onResume();
    }
    
    @Override protected void onPause() {
        super.onPause();
        capture.onPause();
    }
    
    @Override protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }
    
    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }
    
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The manager's own camera permission request is answered here, so the result must reach
        // it.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets each key first; only keys it does not consume reach the default
        // handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
    
    /**
     * Static with a WeakReference, so a pending decode does not keep a finished activity alive.
     */
    static class QrCodeAsyncTask extends AsyncTask<String, Integer, String> {
        
        private String path;
        private WeakReference<Activity> mWeakReference;
        
        public QrCodeAsyncTask(Activity activity, String path) {
            mWeakReference = new WeakReference<Activity>(activity);
            this.path = path;
        }
        
        @Override protected String doInBackground(String... params) {
            // Runs on a background thread; the result reaches onPostExecute on the main thread.
            return QRCodeParseUtils.syncDecodeQRCode(path);
        }
        
        @Override protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // If the activity has already been collected, the result is dropped.
            CaptureActivity activity = (CaptureActivity) mWeakReference.get();
            if (activity != null) {
                activity.handleQrCode(result);
            }
        }
    }
    
    
}
