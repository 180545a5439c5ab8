/*
 * Lets the user search places by keyword and returns the tapped result to the caller. Each text
 * change sends a Baidu suggestion request limited to the city from the launching intent, or to a
 * fixed default. The listener, which runs when the answer arrives, turns each suggestion that has
 * coordinates into a LocationInfo and replaces the list contents. Tapping a row returns its
 * address, short address, name and coordinates with RESULT_OK and finishes. The search instance is
 * created in initData after the views and destroyed in onDestroy.
 */
package com.obsavan.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.obsavan.example.R;
import com.obsavan.framework.mvp.base.BaseActivity;
import com.obsavan.framework.utils.StringUtil;
import com.obsavan.mvp.contract.IEmptyContract;
import com.obsavan.mvp.model.EmptyModel;
import com.obsavan.mvp.presenter.EmptyPresenter;
import com.obsavan.ui.adapter.LocationListAdapter;
import com.obsavan.ui.entities.LocationInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationSearchActivity extends BaseActivity<IEmptyContract.Presenter> implements IEmptyContract.View {

    private EditText searchView;//输入关键字
    private RecyclerView addressList;//地址列表
    /**
     * Cleared and refilled in place, never replaced by a new list.
     */
    private List<LocationInfo> locationInfos;   //位置信息列表
    private LocationListAdapter locationListAdapter;//地址列表适配器
    /**
     * Created in initData after initViews and released in onDestroy.
     */
    public SuggestionSearch mSuggestionSearch =null;//创建sug检索实例；
    private String defaultCity;//默认城市

    @Override
    protected IEmptyContract.Presenter createPresenter() {
        return new EmptyPresenter(this, new EmptyModel());
    }


    @Override
    protected void initData() {
        setImmersionBar(true, R.color.white, false);
        // A missing or empty city falls back to a fixed default, because every request is limited
        // to a city.
        defaultCity = getIntent().getStringExtra("city");
        if(StringUtil.isEmpty(defaultCity)){
            defaultCity = "北京";
        }
        initViews();
        mSuggestionSearch = SuggestionSearch.newInstance();
        // 创建OnGetSuggestionResultListener 对象和 创建监听
        OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
            /**
             * 获取在线建议搜索结果，得到requestSuggestion返回的搜索结果
             * @param suggestionResult    Sug检索结果
             */
            @Override
            public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                // A null result or null suggestion list goes to the failure handler, and the shown
                // list stays as it was.
                if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
                    onSuggestionSearchFailed();
                    return;
                }
                List<LocationInfo> locationInfos = new ArrayList<>();
                for(int i = 0; i < suggestionResult.getAllSuggestions().size(); i++){
                    SuggestionResult.SuggestionInfo suggestion = suggestionResult.getAllSuggestions().get(i);
                    // Suggestions without a point are skipped because the returned result needs
                    // coordinates.
                    if(suggestion.pt != null){
                        String name = suggestion.key;
                        // The short address is the text after the last hyphen, and the full
                        // address drops every hyphen; for example "A-B-C" gives "C" and "ABC".
                        // With no hyphen, lastIndexOf returns -1, so the short address is the
                        // whole string.
                        int index = suggestion.address.lastIndexOf("-");
                        String simpleAddress = suggestion.address.substring(index + 1);
                        String address = suggestion.address.replace("-","");
                        double longitude = suggestion.pt.longitude;
                        double latitude = suggestion.pt.latitude;
                        LocationInfo info = new LocationInfo();
                        info.setLongitude(longitude);
                        info.setLatitude(latitude);
                        info.setAddress(address);
                        info.setName(name);
                        info.setSimpleAddress(simpleAddress);
                        locationInfos.add(info);
                    }
                }
                // 把搜索到地址显示在列表中
                onSuggestionSearchSucceed(locationInfos);
            }
        };
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
    }

    private void initViews() {
        searchView = findViewById(R.id.loc_search_edit);
        searchView.requestFocus();
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text sends a request that is answered through the listener; empty text
                // clears the list at once and sends nothing.
                if (!StringUtil.isEmpty(s.toString())) {
                    SuggestionSearchOption sugOption = new SuggestionSearchOption()
                            .keyword(s.toString())
                            .city(defaultCity);
                    mSuggestionSearch.requestSuggestion(sugOption);
                } else {
                    locationInfos.clear();
                    locationListAdapter.refreshData(locationInfos);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        addressList = findViewById(R.id.loc_search_list);
        //设置布局管理器
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        addressList.setLayoutManager(mLayoutManager);
        //设置分隔线和Item增加、移除动画
        addressList.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        addressList.setItemAnimator(new DefaultItemAnimator());
        locationInfos = new ArrayList<>();
        //设置适配器
        locationListAdapter = new LocationListAdapter(mContext, R.layout.item_location_search, locationInfos);
        locationListAdapter.setOnItemClickListener((holder, position) -> {
            // The position indexes the adapter's current data list.
            LocationInfo info = locationListAdapter.getDatas().get(position);
            Intent i = new Intent();
            i.putExtra("address", info.getAddress());
            i.putExtra("simple-address", info.getSimpleAddress());
            i.putExtra("name", info.getName());
            i.putExtra("lat", info.getLatitude());
            // These extra keys are what the caller reads; the coordinates are doubles.
            i.putExtra("lng", info.getLongitude());

            // 设置返回值
            setResult(RESULT_OK, i);
            finish();
        });
        addressList.setAdapter(locationListAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location_search_list;
    }


    /**
     * 搜索建议成功之后, 数据填充到地址列表中
     *
     */
    public void onSuggestionSearchSucceed(List<LocationInfo> locationInfoList) {
        // Replaces the contents in place, then redraws every row.
        locationInfos.clear();
        locationInfos.addAll(locationInfoList);
        locationListAdapter.notifyDataSetChanged();
    }

    /**
     * 搜索失败的处理逻辑
     */
    public void onSuggestionSearchFailed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the suggestion search instance created in initData.
        mSuggestionSearch.destroy();
    }
}
