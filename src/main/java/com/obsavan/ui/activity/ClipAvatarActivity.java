/*
 * Shows the image from the launching intent's data URI in a crop view. On OK it saves the clipped
 * bitmap as a JPEG in the cache directory and uploads it through the presenter. The presenter
 * reports back through uploadSuccess, which posts an AvatarEvent with the saved path and closes
 * the screen, or through uploadFail, which shows the error and leaves the screen open for another
 * try.
 */
package com.obsavan.ui.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obsavan.example.R;
import com.obsavan.framework.mvp.base.BaseActivity;
import com.obsavan.framework.utils.ButtonUtils;
import com.obsavan.mvp.contract.ClipAvatarContract;
import com.obsavan.mvp.model.ClipAvatarModel;
import com.obsavan.mvp.model.entities.event.AvatarEvent;
import com.obsavan.mvp.presenter.ClipAvatarPresenter;
import com.obsavan.ui.view.avatar.ClipViewLayout;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;

public class ClipAvatarActivity extends BaseActivity<ClipAvatarContract.Presenter>
    implements ClipAvatarContract.View{
    
    
    private ClipViewLayout clipViewLayout;
    private TextView btnOk, btnCancel;

    private String avatarPath;
    
    @Override protected int getLayoutId() {
        return R.layout.activity_clip_avatar;
    }
    
    @Override protected ClipAvatarContract.Presenter createPresenter() {
        return new ClipAvatarPresenter(this,new ClipAvatarModel());
    }
    
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override protected void initData() {
        initViews();
    }
    
    private void initViews() {
        clipViewLayout = (ClipViewLayout) findViewById(R.id.clipViewLayout);
        clipViewLayout.setImageSrc(getIntent().getData());
        
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel closes the screen without saving or posting any event.
                finish();
            }
        });
        
        btnOk = (TextView) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(v -> {
            // Rapid repeat taps are dropped, so one crop is not saved and uploaded twice.
            if (ButtonUtils.isFastDoubleClick(R.id.btn_ok)) {
                return;
            }
            generateUriAndReturn();
        });
    }
    
    private void generateUriAndReturn() {
        final Bitmap zoomedCropBitmap = clipViewLayout.clip();
        // A null clip ends here with only a log entry, and nothing is saved or uploaded.
        if (zoomedCropBitmap == null) {
            Log.e("android", "zoomedCropBitmap == null");
            return;
        }
        // The file name is fixed, so each crop overwrites the previous one.
        String path = getCacheDir().getAbsolutePath() + "/avatar.jpg";
        Uri mSaveUri = Uri.fromFile(new File(path));
        if (mSaveUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(mSaveUri);
                if (outputStream != null) {
                    // JPEG at quality 90 out of 100.
                    zoomedCropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
            } catch (IOException ex) {
                Log.e("android", "Cannot open file: " + mSaveUri, ex);
                // When the file cannot be opened nothing is uploaded; the finally block still runs
                // to close any stream.
                showToast(getString(R.string.upload_fail));
                return;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // avatarPath keeps the saved path for uploadSuccess to post.
            mPresenter.upload(path, mContext);
            avatarPath = path;
        }
    }

    @Override
    public void uploadSuccess() {
        EventBus.getDefault().post(new AvatarEvent(avatarPath));
        finish();
    }

    @Override
    public void uploadFail(String error) {
        showToast(error);
    }
}
