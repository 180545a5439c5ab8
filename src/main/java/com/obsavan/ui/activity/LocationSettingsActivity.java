/*
 * Lets the user pick a place on a Baidu map and returns that place's address fields and
 * coordinates to the calling screen. Startup builds the views and then starts the location client
 * once permission is granted, and the first fix centres the map a single time. After that, the
 * marker follows the map centre, and finished map moves start a reverse geocode whose callback
 * fills the shared selectLocation. A search screen can hand back a place, which recentres the map.
 * isZoomAble is the shared flag that decides whether a location fix moves the map and whether a
 * finished move is geocoded.
 */
package com.obsavan.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.obsavan.example.R;
import com.obsavan.framework.mvp.base.BaseActivity;
import com.obsavan.framework.utils.StringUtil;
import com.obsavan.mvp.contract.ILocationSettingsContact;
import com.obsavan.mvp.model.LocationSettingsModel;
import com.obsavan.mvp.presenter.LocationSettingsPresenter;
import com.obsavan.ui.entities.LocationSelected;

import java.util.List;

/**
 * isZoomAble is true while the map still waits for its automatic centring on a fix. The first
 * handled fix, any map touch or a search result clears it, and the locate button sets it again.
 */
public class LocationSettingsActivity extends BaseActivity<ILocationSettingsContact.Presenter> implements ILocationSettingsContact.View {

    //地图视图
    private MapView mMapView;
    //地图对象
    private BaiduMap mBaiduMap;
    //标记
    private Marker marker;

    private ImageView backBtn;
    private TextView titleView;

    private ImageView locSearchBtn;
    private ImageView locBtn;
    //定位sdk
    private LocationClient mLocClient;
    //当前位置信息
    private BDLocation currentLocation;
    //反地理编码
    private GeoCoder geoCoder;
    //是否允许地图自动缩放
    private boolean isZoomAble;
    //选择的位置信息
    private LocationSelected selectLocation;

    //确认按钮
    private TextView savaLocBtn;

    @Override
    protected int getLayoutId(){
        return R.layout.activity_location_setting;
    }

    @Override
    protected ILocationSettingsContact.Presenter createPresenter() {
        return new LocationSettingsPresenter(this,new LocationSettingsModel());
    }

    @Override
    protected void initData() {
        setImmersionBar(true, R.color.white, true);
        initViews();
        // geoCoder is assigned after initViews returns. setLocInfoByLatLng depends on it, and here
        // it is reached only from the listeners and launcher callbacks that initViews registers.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // On a null or failed result, only a message is shown. The province cleared by
                // setLocInfoByLatLng stays null, so the confirm button keeps refusing.
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    String address = null;
                    int minDistance = 0;
                    List<PoiInfo> poiInfoList = reverseGeoCodeResult.getPoiList();
                    PoiInfo poiInfo = null;
                    // With a null or empty POI list, poiInfo stays null, and the address falls
                    // back to the result's own address further down.
                    if (poiInfoList != null && poiInfoList.size() > 0) {
                        //取距离40米以内最近的兴趣点
                        for (PoiInfo item : poiInfoList) {
                            // Keeps the nearest POI closer than 40 m. minDistance holds the smallest
                            // distance kept so far, and poiInfo is null while nothing is kept. For
                            // distances 35, 12 and 50, the 35 is kept first, then replaced by 12,
                            // and 50 is ignored.
                            if (item.getDistance() < 40) {
                                if (poiInfo == null) {
                                    minDistance = item.getDistance();
                                    poiInfo = item;
                                } else {
                                    if (minDistance > item.getDistance()) {
                                        minDistance = item.getDistance();
                                        poiInfo = item;
                                    }
                                }
                            }
                        }
                    }
                    // The nearest qualifying POI supplies the address. If none qualified, address
                    // remains null here.
                    if (poiInfo != null) address = poiInfo.getAddress();
                    ReverseGeoCodeResult.AddressComponent addressComponent = reverseGeoCodeResult.getAddressDetail();
                    selectLocation.setDistrict(addressComponent.district);
                    // A non-null province written here is what unblocks the confirm button for the
                    // coordinate stored by setLocInfoByLatLng.
                    selectLocation.setProvince(addressComponent.province);
                    selectLocation.setCity(addressComponent.city);
                    selectLocation.setCountry(addressComponent.countryName);
                    selectLocation.setStreet(addressComponent.street);
                    selectLocation.setTown(addressComponent.town);
                    selectLocation.setStreetNumber(addressComponent.streetNumber);
                    selectLocation.setCityCode(reverseGeoCodeResult.getCityCode());
                    // The POI address is replaced by the full result address when no POI qualified
                    // or StringUtil reports its address as empty. This also overwrites any address
                    // that a search result put in selectLocation.
                    address = StringUtil.isEmpty(address) ? reverseGeoCodeResult.getAddress() : address;
                    //保存地址信息
                    selectLocation.setAddress(address);
                } else {
                    showError(getString(R.string.none_location_info));
                }


            }
        });
    }

    /**
     * Asks for fine and coarse location. If the grant is refused, nothing else happens and any
     * existing client keeps running.
     */
    public void startBaiduLocation() {
        // 开启定位
        checkPermissions((rejectPermissions, status) -> {
            if (status) {
                try{
                    // The SDK needs privacy consent before a LocationClient is built; the
                    // LocationClient constructor declares a checked exception, which is why this
                    // block sits in a try.
                    LocationClient.setAgreePrivacy(true);
                    // A client started by an earlier tap is stopped before it is replaced.
                    if (mLocClient != null) {
                        mLocClient.stop();
                    }
                    mLocClient = new LocationClient(mContext);
                    BDAbstractLocationListener myListener = new BDAbstractLocationListener() {
                        @Override
                        public void onReceiveLocation(BDLocation bdLocation) {
                            if (bdLocation == null) return;
                            // Fixes are converted from the COMMON (GCJ-02) coordinate type to
                            // Baidu's map coordinates, so the location dot and the marker line up
                            // with map tiles.
                            LatLng baiduLatLng = new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON)
                                    .coord(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude())).convert();
                            // 构造定位数据
                            currentLocation = bdLocation;
                            MyLocationData locData = new MyLocationData.Builder()
                                    // 定位精度
                                    .accuracy(bdLocation.getRadius())
                                    // 此处设置开发者获取到的方向信息，顺时针0-360
                                    .direction(bdLocation.getDirection())
                                    .latitude(baiduLatLng.latitude)
                                    .longitude(baiduLatLng.longitude).build();
                            // The location dot is refreshed on every fix, about every 2000 ms
                            // given the scan span below, whether or not the map moves.
                            mBaiduMap.setMyLocationData(locData);
                            //默认为true，自动放大到定位位置
                            if (isZoomAble) {
                                // Only the first fix after isZoomAble became true centres the map
                                // and geocodes. Clearing the flag afterwards makes later fixes
                                // update just the dot.
                                zoomToMapByLocation(baiduLatLng);
                                /**设置中心点*/
                                setLocInfoByLatLng(baiduLatLng);
                                //仅放大一次地图
                                isZoomAble = false;
                            }
                        }

                    };
                    mLocClient.registerLocationListener(myListener);
                    LocationClientOption option = new LocationClientOption();
                    // 设置定位条件，包括：是否需要返回地址和周边地址等信息
                    option.setIsNeedAddress(true);
                    // 设置定位请求自动触发间隔；间隔触发定位会自动使用上次的地址和周边地址数据
                    option.setScanSpan(2000);
                    // 设置是否需要地址结果中的位置描述
                    option.setIsNeedLocationDescribe(true);
                    // 设置是否当位置发生变化后自动再次请求；自动请求会在位置发生变化后一段时间调用
                    option.setLocationNotify(true);
                    //设置是否需要返回海拔高度信息
                    option.setIsNeedAltitude(false);
                    // 设置定位模式，可选高精度、仅设备、仅网络
                    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                    mLocClient.setLocOption(option);
                    mLocClient.start();
                }catch (Exception e){
                    // Any failure here, including the constructor's exception, is only logged, and
                    // the location simply never starts.
                    e.printStackTrace();
                }
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        backBtn = findViewById(R.id.iv_back);
        backBtn.setOnClickListener(v -> {
            // Back returns RESULT_CANCELED with no data intent.
            setResult(RESULT_CANCELED);
            finish();
        });
        titleView = findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.select_address));
        // selectLocation must exist before startBaiduLocation and the listeners below, since all
        // of them write to it.
        selectLocation = new LocationSelected();
        //获取地图控件引用
        mMapView = findViewById(R.id.map_view);
        //获取map控件添加到Activity中管理
        mBaiduMap = mMapView.getMap();
        // 普通地图 ,mBaiduMap是地图控制器对象
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        UiSettings settings = mBaiduMap.getUiSettings();
        // With rotation and tilt gestures disabled, only panning and zooming change the map status
        // that the listener below tracks.
        settings.setRotateGesturesEnabled(false);
        settings.setOverlookingGesturesEnabled(false);
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        // Set before starting location, so the first fix will centre the map.
        isZoomAble = true;
        startBaiduLocation();

        // Any touch clears the flag. A later fix then stops pulling the map away from where the
        // user dragged it, and finished moves get geocoded.
        mBaiduMap.setOnMapTouchListener(motionEvent -> {
            //手动滑动地图，取消自动放大
            isZoomAble = false;
        });
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus status, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus status) {
                // The marker is repositioned on every intermediate status, so it stays at the map
                // centre while panning.
                setMarkerOnMap(status.target);

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                setMarkerOnMap(status.target);
                // While isZoomAble is still true, the first-fix path is expected to geocode, so
                // the finished move itself is not geocoded.
                if (!isZoomAble) {
                    //触发反地理编码
                    setLocInfoByLatLng(status.target);
                }
            }
        });
        // The launcher is registered once here and captured by the search button's listener, which
        // is the only place that launches it.
        ActivityResultLauncher<Intent> intentActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                //防止收到选中的位置信息后，二次缩放地图
                isZoomAble = false;
                Intent data = result.getData();
                // These extras are written immediately. The later geocode callback overwrites
                // address but not key or simple address.
                selectLocation.setAddress(data.getStringExtra("address"));
                selectLocation.setKey(data.getStringExtra("name"));
                selectLocation.setSimpleAddress(data.getStringExtra("simple-address"));
                // A missing coordinate extra defaults to 0 for that axis.
                LatLng latLng = new LatLng(data.getDoubleExtra("lat",0), data.getDoubleExtra("lng",0));
                zoomToMapByLocation(latLng);
                setMarkerOnMap(latLng);
                //更新文本信息
                setLocInfoByLatLng(latLng);
            }
        });


        locSearchBtn = findViewById(R.id.iv_search);
        locSearchBtn.setOnClickListener(v -> {
            // Search is offered only once a fix with a non-empty city exists, because the city is
            // passed on to scope the search.
            if(currentLocation == null || StringUtil.isEmpty(currentLocation.getCity())){
                showError(getString(R.string.loc_loading));
                return;
            }
            Intent in = new Intent(mContext, LocationSearchActivity.class);
            in.putExtra("city", currentLocation.getCity());
            intentActivityResultLauncher.launch(in);
        });
        locBtn = findViewById(R.id.iv_location);
        locBtn.setOnClickListener(view -> {
            // Setting the flag makes the next fix of the fresh client recentre the map and geocode
            // again.
            isZoomAble = true;
            startBaiduLocation();
        });
        savaLocBtn = findViewById(R.id.tv_confirm);
        savaLocBtn.setOnClickListener(view -> {
            // bdLatLng is set only by setLocInfoByLatLng, so confirming is refused until a point
            // was located, searched or dragged to, and until the geocoder gave that point's
            // address (setLocInfoByLatLng clears the province).
            if(selectLocation.getBdLatLng() == null || selectLocation.getProvince() == null){
                showError(getString(R.string.not_select_location));
                return;
            }
            Intent intent = new Intent();
            // The same extra keys are written on every confirm. Values the geocoder did not fill
            // are sent as they stand in selectLocation.
            intent.putExtra("address",selectLocation.getAddress());
            intent.putExtra("province",selectLocation.getProvince());
            intent.putExtra("city",selectLocation.getCity());
            intent.putExtra("district",selectLocation.getDistrict());
            intent.putExtra("longitude",selectLocation.getBdLatLng().longitude);
            intent.putExtra("latitude",selectLocation.getBdLatLng().latitude);
            intent.putExtra("street",selectLocation.getStreet());
            setResult(RESULT_OK,intent);
            finish();
        });
    }

    /**
     * The coordinate is stored at once, but address fields arrive later in the geocoder callback.
     * Until then the province is cleared, so confirming waits for the new point's address.
     */
    public void setLocInfoByLatLng(LatLng latLng) {
        //替换中心点的经纬度为marker的经纬度 ----即使用marker在中心
        selectLocation.setBdLatLng(latLng);
        selectLocation.setProvince(null);
        // 经纬度解析地址具体名称
        ReverseGeoCodeOption reverseGeoCodeOption =
                new ReverseGeoCodeOption().location(latLng).newVersion(1).radius(200);
        geoCoder.reverseGeoCode(reverseGeoCodeOption);
    }

    private void setMarkerOnMap(LatLng latLng) {
        // The marker is created on first use and then reused, so the map never holds more than one
        // marker from this method.
        if(marker == null) {
            //描述覆盖物的选项信息类
            MarkerOptions markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker))
                    .animateType(MarkerOptions.MarkerAnimateType.none);
            markerOptions.position(latLng);
            marker = (Marker) mBaiduMap.addOverlay(markerOptions);
        }
        marker.setPosition(latLng);
    }

    public void zoomToMapByLocation(LatLng latLng) {
        MapStatus.Builder builder = new MapStatus.Builder();
        //定义地图缩放级别16
        builder.target(latLng).zoom(16.0f);
        //如果地图状态未初始化，则不进行动画更新缩放位置
        if (mBaiduMap != null) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }


    @Override
    public void onResume() {
        if (mMapView != null) {
            // The MapView gets the activity's resume and pause calls forwarded so it can manage
            // its own rendering.
            mMapView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        if (mMapView != null) {
            // The map view is destroyed before the location client is stopped and the geocoder is
            // released.
            mMapView.onDestroy();
        }
        //未授予定位权限时定位客户端不存在
        if (mLocClient != null) {
            mLocClient.stop();
        }
        // Destroying the geocoder releases its search resources. After this, no reverse geocode
        // callback updates selectLocation.
        geoCoder.destroy();
        super.onDestroy();
    }
}
