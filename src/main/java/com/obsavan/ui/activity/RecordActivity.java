/*
 * Shows repair records as three swipeable work-order lists in a ViewPager2, one per order type.
 * initFragments creates the fragments and adapter, registers changeCallback on the pager and then
 * attaches a TabLayoutMediator that builds the tabs. Each tab has a custom TextView title, and
 * changeCallback recolours every title on each page change so that only the selected tab is
 * highlighted in blue.
 */
package com.obsavan.ui.activity;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.obsavan.example.R;
import com.obsavan.framework.mvp.base.BaseActivity;
import com.obsavan.mvp.contract.IEmptyContract;
import com.obsavan.mvp.model.EmptyModel;
import com.obsavan.mvp.presenter.EmptyPresenter;
import com.obsavan.ui.adapter.HomePageAdapter;
import com.obsavan.ui.fragment.WorkOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends BaseActivity<IEmptyContract.Presenter> implements IEmptyContract.View {
    private ImageView ivBack;

    private List<Fragment> fragments;
    private TabLayout tabLayout;
    private TabLayoutMediator mediator;
    private HomePageAdapter homePageAdapter;

    @Override
    protected IEmptyContract.Presenter createPresenter() {
        return new EmptyPresenter(this, new EmptyModel());
    }

    @Override
    protected void initData() {
        setImmersionBar();
        setTitle(R.string.repair_records);
        initView();
    }

    private void initView() {
        //返回
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v-> finish());
        //initFragments
        initFragments();
    }



    private void initFragments() {
        // Title order must match fragment order: position 0 is the install list (type 1), 1 is
        // broken (type 2), and 2 is repair (type 3).
        String[] tabTitle = {
                mContext.getString(R.string.install_order),
                mContext.getString(R.string.broken_order),
                mContext.getString(R.string.repair_order)
        };
        ViewPager2 pager = findViewById(R.id.vp_fragment_container);
        tabLayout = findViewById(R.id.tab_layout);
        fragments = new ArrayList<>(3);
        // Creates fragments for types 1, 2 and 3, so a list position is always the type minus one.
        for(int i = 1; i < 4; i++) {
            fragments.add(WorkOrderFragment.newInstance(i));
        }
        homePageAdapter = new HomePageAdapter(this,fragments);
        pager.setAdapter(homePageAdapter);
        // Opens on the first tab without a scroll animation.
        pager.setCurrentItem(0,false);
        pager.registerOnPageChangeCallback(changeCallback);
        mediator= new TabLayoutMediator(tabLayout, pager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Each tab gets a TextView as its custom view, which changeCallback relies on when
                // it casts getCustomView to TextView.
                TextView textView = new TextView(mContext);
                textView.setText(tabTitle[position]);
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                tab.setCustomView(textView);
            }
        });
        // The mediator creates the tabs and keeps them in step with the pager only after attach;
        // until then the TabLayout stays empty.
        mediator.attach();

    }

    private final ViewPager2.OnPageChangeCallback changeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Walks every tab rather than only the old and new ones, so it needs no record of the
            // previous selection.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tabAt = tabLayout.getTabAt(i);
                TextView customView = (TextView) tabAt.getCustomView();
                if (tabAt.getPosition() == position) {
                    customView.setTextColor(getColor(R.color.blue_primary));
                } else {
                    customView.setTextColor(getColor(R.color.grey_hint));
                }
            }
        }
    };
    @Override
    protected int getLayoutId() {
        return R.layout.activity_record;
    }
}
