/*
 * Shows the plans available for a device, lets the user pick one, and passes that pick to
 * PayActivity for payment. initData registers the result launcher first, then reads deviceId from
 * the intent and builds the views. initView asks the presenter for the plan list, which arrives in
 * onGetComboListSuccess and fills the shared comboList the adapter displays. Tapping a card stores
 * the plan and a formatted description in fields the buy button reads. When PayActivity returns
 * RESULT_OK with payResult 1, onBindComboSuccess opens the success screen and closes this one.
 */
package com.obsavan.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsavan.example.R;
import com.obsavan.framework.adapter.base.BaseViewHolder;
import com.obsavan.framework.mvp.base.BaseActivity;
import com.obsavan.framework.utils.ButtonUtils;
import com.obsavan.mvp.contract.ComboContract;
import com.obsavan.mvp.model.ComboModel;
import com.obsavan.mvp.model.entities.order.Combo;
import com.obsavan.mvp.presenter.ComboPresenter;
import com.obsavan.ui.adapter.ComboAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ComboActivity extends BaseActivity<ComboContract.Presenter> implements ComboContract.View {

  /**
   * Each instance registers its own in initData; onDestroy clears it.
   */
  private ActivityResultLauncher<Intent> intentActivityResultLauncher;
  private ImageView ivBack;
  private ComboAdapter adapter;
  private RecyclerView rvCombo;
  /**
   * Backs the adapter directly, so a refresh changes this list in place and notifies the adapter
   * instead of assigning a new list.
   */
  private List<Combo> comboList = new ArrayList<>();
  /**
   * This and cvCombo hold the views of the highlighted card; both stay null until the first tap,
   * which is how the select callback knows whether a previous card needs resetting.
   */
  private ImageView ivSelect;
  private LinearLayout cvCombo;
  private Button btnBuy;
  /**
   * Selected plan; null until a card is tapped, and the buy button only shows a hint while it is
   * null.
   */
  private Combo combo;
  /**
   * Device whose plans are listed, read from the launching intent with a default of 1 when the
   * extra is absent.
   */
  private long deviceId;
  /**
   * Description sent to PayActivity as "content"; set on selection from the plan type, and left
   * unchanged for types other than 1, 2 or 3.
   */
  private String comboContent;


  @Override
  protected ComboContract.Presenter createPresenter() {
    return new ComboPresenter(this, new ComboModel());
  }

  @Override
  protected void initData() {
    // Runs first, during creation, because the Activity Result API requires launchers to be
    // registered before the activity is started.
    registerLauncher();
    setImmersionBar();
    setTitle(R.string.choose_combo);
    // Must come before initView, which passes deviceId to the presenter.
    getIntentData();
    initView();

  }

  private void registerLauncher() {
    intentActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
        new ActivityResultCallback<ActivityResult>() {
          @Override
          public void onActivityResult(ActivityResult result) {
            // Only a successful result that carries data with payResult 1 counts as paid; a
            // cancelled payment, or a missing extra that defaults to 0, leaves the user here to
            // choose again.
            if (result.getData() != null && result.getResultCode() == RESULT_OK) {
              int payResult = result.getData().getIntExtra("payResult", 0);
              if (payResult == 1) {
                onBindComboSuccess();
              }
            }
          }
        });
  }

  private void getIntentData() {
    deviceId = getIntent().getLongExtra("deviceId", 1);
  }

  private void initView() {
    ivBack = (ImageView) findViewById(R.id.iv_back);
    ivBack.setOnClickListener(view -> finish());
    rvCombo = (RecyclerView) findViewById(R.id.rv_combo);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,
        LinearLayoutManager.VERTICAL, false);
    rvCombo.setLayoutManager(linearLayoutManager);
    adapter = new ComboAdapter(mContext, R.layout.item_combo, comboList,
        new ComboAdapter.OnComboClickListener() {
          @Override
          public void onComboSelect(Combo combo, BaseViewHolder holder) {
            // Un-highlights the previous card before highlighting the new one, so at most one card
            // looks selected.
            if (cvCombo != null) {
              ivSelect.setVisibility(View.INVISIBLE);
              cvCombo.setBackground(
                  mContext.getDrawable(R.drawable.shape_combo_card_unselected));
            }
            ivSelect = holder.getImageView(R.id.iv_combo_select);
            cvCombo = (LinearLayout) holder.getView(R.id.cv_combo);
            ivSelect.setVisibility(View.VISIBLE);
            cvCombo.setBackground(getDrawable(R.drawable.shape_combo_card));
            // The buy button switches to its primary style once any plan has been chosen.
            btnBuy.setBackground(mContext.getDrawable(R.drawable.shape_btn_primary));
            ComboActivity.this.combo = combo;
            // Type 1 formats remaining litres, type 2 remaining days, and type 3 both, litres then
            // days, into the matching string resource.
            switch (ComboActivity.this.combo.getType()) {
              case 1:
                comboContent = String.format(getString(R.string.combo_content_1),
                    ComboActivity.this.combo.getRemainLitre());
                break;
              case 2:
                comboContent = String.format(getString(R.string.combo_content_2),
                    ComboActivity.this.combo.getRemainDays());
                break;
              case 3:
                comboContent = String.format(getString(R.string.combo_content_3),
                    ComboActivity.this.combo.getRemainLitre(),
                    ComboActivity.this.combo.getRemainDays());
                break;
              default:
                break;
            }
          }
        });
    rvCombo.setAdapter(adapter);
    // Starts loading plans for deviceId; the answer comes back in onGetComboListSuccess or
    // onGetComboListFail.
    mPresenter.getComboList(deviceId);
    btnBuy = (Button) findViewById(R.id.btn_buy);
    btnBuy.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // 防止重复点击
        if (ButtonUtils.isFastDoubleClick(R.id.btn_buy)) {
          return;
        }
        // Without a selection the user gets a hint. Otherwise the plan id, display price, device
        // and description go to PayActivity, whose result reaches the callback set up in
        // registerLauncher.
        if (combo == null) {
          showToast(getString(R.string.choose_combo_hint));
        } else {
          Intent intent = new Intent(ComboActivity.this, PayActivity.class);
          intent.putExtra("planId", combo.getId());
          intent.putExtra("price", combo.getShowPrice());
          intent.putExtra("deviceId",deviceId);
          intent.putExtra("content",comboContent);
          intentActivityResultLauncher.launch(intent);
        }
      }
    });
  }

  @Override
  public void onGetComboListSuccess(List<Combo> comboList) {
    // Copies into the existing list because the adapter holds this same object. Null entries from
    // the response are then dropped, so [a, null, b] becomes [a, b].
    this.comboList.clear();
    this.comboList.addAll(comboList);
    this.comboList.removeAll(Collections.singleton(null));
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onGetComboListFail(String msg) {
    showToast(msg);
  }

  /**
   * Called after a confirmed payment; finishing removes the plan screen, so going back from the
   * success screen does not land here.
   */
  public void onBindComboSuccess() {
    startActivity(new Intent(this, PaySuccessActivity.class));
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops the reference to the launcher of this destroyed activity.
    intentActivityResultLauncher = null;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_combo;
  }
}
