/*
 * Collects feedback text and a contact phone number, checks that both are present, and sends them
 * trimmed through the presenter. On success the screen closes with a confirmation toast, and on
 * failure it stays open showing the presenter's message.
 */
package com.obsavan.ui.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obsavan.example.R;
import com.obsavan.framework.mvp.base.BaseActivity;
import com.obsavan.framework.utils.ButtonUtils;
import com.obsavan.framework.utils.KeyBoardUtil;
import com.obsavan.framework.utils.StringUtil;
import com.obsavan.mvp.contract.FeedbackContract;
import com.obsavan.mvp.model.FeedbackModel;
import com.obsavan.mvp.presenter.FeedbackPresenter;

public class FeedBackActivity extends BaseActivity<FeedbackContract.Presenter> implements FeedbackContract.View {

  private EditText tvContent;
  private EditText tvPhone;

  @Override
  protected FeedbackContract.Presenter createPresenter() {
    return new FeedbackPresenter(this, new FeedbackModel());
  }

  @Override
  protected void initData() {
    setImmersionBar();
    setTitle(R.string.feedback);
    initView();
  }

  private void initView() {
    ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(view -> finish());
    ((LinearLayout) findViewById(R.id.root)).setOnClickListener(view -> KeyBoardUtil.closeKeyBoard(this));
    tvContent = (EditText) findViewById(R.id.tv_content);
    tvPhone = (EditText) findViewById(R.id.tv_phone);
    ((Button) findViewById(R.id.btn_submit)).setOnClickListener(view -> {
      if (ButtonUtils.isFastDoubleClick(R.id.btn_submit)) {
        return;
      }
      // Checks run in order and stop at the first empty field, so only one hint shows per tap; the
      // text is trimmed only when it is sent.
      if (StringUtil.isEmpty(tvContent.getText().toString())) {
        showToast(getString(R.string.feedback_null));
        return;
      }
      if (StringUtil.isEmpty(tvPhone.getText().toString())) {
        showToast(getString(R.string.phone_null));
        return;
      }
      mPresenter.addFeedback(tvContent.getText().toString().trim(), tvPhone.getText().toString().trim());
    });
  }

  @Override
  public void addFeedbackSuccess() {
    finish();
    showToast(getString(R.string.feedback_success));
  }

  @Override
  public void addFeedbackFail(String msg) {
    // On failure the screen stays open with the entered text, so the user can submit again.
    showToast(msg);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_feedback;
  }
}
