/*
 * Lets the user rate a finished order by picking a satisfaction level, writing text and attaching
 * gallery images, then submitting. Loading is chained: initView requests the order detail, and its
 * success shows the staff name and then requests the level list, which fills the shared levelList
 * shown by EvalAdapter. Submitting takes one of two paths. With attachments, the presenter uploads
 * them first and uploadSuccess then sends the evaluation with the returned id. Without
 * attachments, addEval is called directly. Success returns RESULT_OK to the caller and closes the
 * screen.
 */
package com.obsavan.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.obsavan.example.R;
import com.obsavan.framework.adapter.base.BaseViewHolder;
import com.obsavan.framework.mvp.base.BaseActivity;
import com.obsavan.framework.utils.ButtonUtils;
import com.obsavan.framework.utils.MeasureUtil;
import com.obsavan.mvp.contract.EvalContract;
import com.obsavan.mvp.model.EvalModel;
import com.obsavan.mvp.model.entities.eval.Level;
import com.obsavan.mvp.model.entities.order.OrderDetail;
import com.obsavan.mvp.presenter.EvalPresenter;
import com.obsavan.ui.adapter.AttachSelectAdapter;
import com.obsavan.ui.adapter.EvalAdapter;
import com.obsavan.ui.view.recyclerview.FlexboxSpecingDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

public class EvalActivity extends BaseActivity<EvalContract.Presenter> implements
    EvalContract.View {

  private long evalId;
  private TextView tvStaff;
  private RecyclerView rvSatisfy;
  private EvalAdapter adapter;

  /**
   * Level label currently highlighted; null until the first pick, and used to restore its grey
   * colours when another level is chosen.
   */
  private TextView tvLevel;
  private RecyclerView attachListView;
  private AttachSelectAdapter attachAdapter;
  /**
   * Backs attachAdapter and is always changed in place, replaced by each gallery result and shrunk
   * by deletes, so the adapter keeps seeing the same list.
   */
  private ArrayList<LocalMedia> attachmentList = new ArrayList<>();
  private EditText tvContent;
  private Button btnSubmit;
  private long orderId;
  /**
   * Id of the chosen level; stays 0 if the user submits without picking one.
   */
  private long levelId;
  private EditText etContent;
  /**
   * Shared with EvalAdapter and filled by getLevelListSuccess.
   */
  private List<Level> levelList = new ArrayList<>();

  @Override
  protected EvalContract.Presenter createPresenter() {
    return new EvalPresenter(this, new EvalModel());
  }

  @Override
  protected void initData() {
    setImmersionBar();
    setTitle(R.string.eval);
    getIntentData();
    initView();
  }

  private void getIntentData() {
    // Falls back to 0 when the launching intent carries no orderId.
    orderId = getIntent().getLongExtra("orderId", 0);
    Log.d("sc", "get orderId---->" + orderId);
  }

  private void initView() {
    ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
    ivBack.setOnClickListener(view -> {
      if (ButtonUtils.isFastDoubleClick(R.id.iv_back)) {
        return;
      }
      finish();
    });
    tvStaff = (TextView) findViewById(R.id.tv_staff);
    rvSatisfy = (RecyclerView) findViewById(R.id.rv_satisfy);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,
        LinearLayoutManager.HORIZONTAL, false);
    rvSatisfy.setLayoutManager(linearLayoutManager);
    adapter = new EvalAdapter(mContext, R.layout.item_eval_level, levelList,
        new EvalAdapter.onSelectListener() {
          @Override
          public void onSelect(Level level, BaseViewHolder holder) {
            // Resets the previously picked label before highlighting the new one, so only one
            // level appears selected.
            if (tvLevel != null) {
              tvLevel.setTextColor(getColor(R.color.grey_secondary));
              tvLevel.setBackgroundColor(getColor(R.color.grey_background_2));
            }
            tvLevel = holder.getTextView(R.id.tv_level);
            tvLevel.setTextColor(getColor(R.color.white));
            tvLevel.setBackgroundColor(getColor(R.color.blue_primary));
            levelId = level.getLevelId();
          }
        });
    rvSatisfy.setAdapter(adapter);
    tvContent = (EditText) findViewById(R.id.tv_eval_content);
    attachListView = (RecyclerView) findViewById(R.id.rv_attaches);
    // Row direction with wrapping lays attachment thumbnails left to right onto new lines, and the
    // decoration adds 8 dp spacing between them.
    FlexboxLayoutManager gridLayoutManager = new FlexboxLayoutManager(this);
    gridLayoutManager.setFlexDirection(FlexDirection.ROW);
    gridLayoutManager.setFlexWrap(FlexWrap.WRAP);
    gridLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
    attachListView.setLayoutManager(gridLayoutManager);
    attachListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    attachListView.addItemDecoration(new FlexboxSpecingDecoration(MeasureUtil.dpToPx(mContext, 8.0F)));
    attachAdapter = new AttachSelectAdapter(mContext, R.layout.item_attach_select,
        attachmentList);
    attachAdapter.setOnAttachListener(new AttachSelectAdapter.OnAttachClickListener() {
      @Override
      public void onAttachSelect() {
        // Opens the system gallery for images; picked files pass through the compress engine
        // before the result callback runs.
        PictureSelector.create(EvalActivity.this)
            .openSystemGallery(SelectMimeType.ofImage())
            .setCompressEngine(new CompressFileEngine() {
              @Override
              public void onStartCompress(Context context, ArrayList<Uri> source,
                  OnKeyValueResultCallbackListener call) {
                // Luban compresses each source, and its ignoreBy threshold of 100 is in KB, so
                // smaller files pass through uncompressed.
                Luban.with(context).load(source).ignoreBy(100)
                    .setCompressListener(new OnNewCompressListener() {
                      @Override
                      public void onStart() {
                      }

                      @Override
                      public void onSuccess(String source, File compressFile) {
                        // Reports the compressed file's path back to the picker, keyed by its
                        // source; on error the same source is reported with a null path.
                        if (call != null) {
                          call.onCallback(source, compressFile.getAbsolutePath());
                        }
                      }

                      @Override
                      public void onError(String source, Throwable e) {
                        if (call != null) {
                          call.onCallback(source, null);
                        }
                      }
                    }).launch();
              }
            })
            .setSelectionMode(9)
            .forSystemResult(new OnResultCallbackListener<LocalMedia>() {
              @Override
              public void onResult(ArrayList<LocalMedia> result) {
                // A new gallery result replaces the previous attachments instead of adding to
                // them.
                attachmentList.clear();
                attachmentList.addAll(result);
                attachAdapter.notifyDataSetChanged();
              }

              @Override
              public void onCancel() {

              }
            });
      }

      @Override
      public void onAttachDelete(int position) {
        // Removes by adapter position; the full refresh rebinds every item, so later delete taps
        // see the updated indices.
        attachmentList.remove(position);
        attachAdapter.notifyDataSetChanged();
      }

      @Override
      public void onAttachPreview(View v, int position) {

      }
    });
    attachListView.setAdapter(attachAdapter);
    btnSubmit = (Button) findViewById(R.id.btn_submit);
    btnSubmit.setOnClickListener(view -> {
      // The loader is shown before either request, and each path ends in a success or failure
      // callback that hides it.
      showLoading();
      // Attachments go to upload first, and the evaluation follows in uploadSuccess; with none,
      // the evaluation is sent straight away with trimmed text.
      if (attachmentList.size() > 0) {
        mPresenter.upload(orderId, attachmentList);
      } else {
        mPresenter.addEval(evalId, orderId, levelId, tvContent.getText().toString().trim());
      }
    });
    // Starts the load chain; levels are requested only from getOrderDetailSuccess.
    mPresenter.getOrderDetail(orderId);
  }

  @Override
  public void getLevelListSuccess(List<Level> levelList) {
    // Appends to the list the adapter already holds, then refreshes it.
    this.levelList.addAll(levelList);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void getLevelListFail(String msg) {
    showToast(msg);
  }

  @Override
  public void getOrderDetailSuccess(OrderDetail orderDetail) {
    // Requesting levels here means they load only after the order detail succeeds.
    tvStaff.setText(orderDetail.getStaffResult().getName());
    mPresenter.getLevelList();
  }

  @Override
  public void getOrderDetailFail(String msg) {
    showToast(msg);
  }

  @Override
  public void addEvalSuccess(String msg) {
    hideLoading();
    showToast(msg);
    // Returns RESULT_OK to the launching activity before closing.
    setResult(RESULT_OK);
    finish();
  }

  @Override
  public void addEvalFail(String msg) {
    hideLoading();
    showToast(msg);
  }

  @Override
  public void uploadSuccess(long evalId) {
    // Second step of the attachment path: the id from the upload goes to addEval with the chosen
    // level and the text, and the loader stays visible until addEval's callback.
    mPresenter.addEval(evalId, orderId, levelId, tvContent.getText().toString());
  }

  @Override
  public void uploadFail(String msg) {
    hideLoading();
    showToast(msg);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_eval;
  }
}
