package com.obsavan.framework.api;

import com.obsavan.mvp.model.entities.VersionInfo;
import com.obsavan.mvp.model.entities.callback.AvatarCallback;
import com.obsavan.mvp.model.entities.callback.EvalCallback;
import com.obsavan.mvp.model.entities.device.Brand;
import com.obsavan.mvp.model.entities.device.DataRecord;
import com.obsavan.mvp.model.entities.device.Device;
import com.obsavan.mvp.model.entities.device.Filter;
import com.obsavan.mvp.model.entities.device.InfoShow;
import com.obsavan.mvp.model.entities.device.Model;
import com.obsavan.mvp.model.entities.device.Water;
import com.obsavan.mvp.model.entities.device.WaterInfo;
import com.obsavan.mvp.model.entities.eval.Level;
import com.obsavan.mvp.model.entities.order.Combo;
import com.obsavan.mvp.model.entities.order.Order;
import com.obsavan.mvp.model.entities.order.OrderDetail;
import com.obsavan.mvp.model.entities.order.WorkOrder;
import com.obsavan.mvp.model.entities.pay.AliPayConfig;
import com.obsavan.mvp.model.entities.pay.WeChatResult;
import com.obsavan.mvp.model.entities.user.SignResult;
import com.obsavan.mvp.model.entities.user.UserInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

///PUT：用来改变内容，一般对应数据库里元数据的更改操作。
///POST：更改当前状态，会创建新的内容，一般对应数据库里的插入新纪录操作
public interface ApiServer {
//    登录相关
//    登录
    @FormUrlEncoded
    @POST("user/auth/password")
    Observable<BaseEntities<UserInfo>> pwdLogin(
            @Query("phone") String phone,
            @Field("password") String password,
            @Query("imei") String imei,
            @Query("os") String os,
            @Query("osVer") String osVer,
            @Query("model") String model,
            @Query("brand") String brand,
            @Query("version") String version,
            @Query("channel") String channel,
            @Query("signStr") String signStr);

//    获取验证码
    @POST("message/send/verify")
    Observable<BaseEntities<String>> getVerify(
            @Query("phone") String phone,
            @Query("channel") String channel
    );
//    code登录，快速注册
    @POST("user/auth/code")
    Observable<BaseEntities<UserInfo>> login(
            @Query("phone") String phone,
            @Query("code") String code,
            @Query("imei") String imei,
            @Query("os") String os,
            @Query("osVer") String osVer,
            @Query("model") String model,
            @Query("brand") String brand,
            @Query("version") String version,
            @Query("channel") String channel,
            @Query("signStr") String signStr
            );

    //登出
    @POST("user/logout")
    Observable<BaseEntities<String>> logout(
            @Query("imei") String imei
    );

    //    快速登录
    @POST("user/auth/token")
    Observable<BaseEntities<UserInfo>> fastLogin(@Query("token") String token, @Query("imei") String imei,
                                                 @Query("os") String os,
                                                 @Query("osVer") String osVer,
                                                 @Query("model") String model,
                                                 @Query("brand") String brand,
                                                 @Query("version") String version,
                                                 @Query("signStr") String signStr);
//    获取签名串
    @POST("user/auth/sign")
    Observable<BaseEntities<SignResult>> getSign(@Query("imei") String imei, @Query("os") String os,
                                                     @Query("osVer") String osVer,
                                                     @Query("model") String model,
                                                     @Query("brand") String brand,
                                                     @Query("version") String version);
//    获取版本更新
    @POST("version/update")
    Observable<BaseEntities<VersionInfo>> getUpdate(@Query("currentVersionNum") String currentVersionNum, @Query("os") int os);
//    第三方登录
    @POST("user/auth/weixin")
    Observable<BaseEntities<UserInfo>> wechatLogin(@Query("code") String code, @Query("imei") String imei,
                                                    @Query("os") String os,
                                                    @Query("osVer") String osVer,
                                                    @Query("model") String model,
                                                    @Query("brand") String brand,
                                                    @Query("version") String version,
                                                    @Query("signStr") String signStr);
//    用户信息
    @POST("user/get")
    Observable<BaseEntities<UserInfo>> getUserInfo();
//    修改昵称
    @POST("user/edit/nick")
    Observable<BaseEntities<String>> editNickName(@Query("nickName") String nickName);

//    获取品牌列表
    @POST("brand/list")
    Observable<BaseEntities<List<Brand>>> getBrandList();
//    获取型号列表
    @POST("model/list")
    Observable<BaseEntities<List<Model>>> getModelList(@Query("brandId") long brandId);
//    反馈
    @POST("feedback/add")
    Observable<BaseEntities<String>> addFeedback(@Query("content") String content, @Query("phoneNumber") String phoneNumber);

//    获取套餐列表
    @POST("plan/list")
    Observable<BaseEntities<List<Combo>>> getCombo(@Query("deviceId") long deviceId);
//    获取订单列表
    @POST("user/plan/list")
    Observable<BaseEntities<List<Order>>> getOrderList();
//    测试付款接口
    @POST("test/prepay")
    Observable<BaseEntities<String>> testPay(@Query("deviceType") int deviceType, @Query("planId") long planId,
                                             @Query("deviceId") long deviceId);

//    删除订单
    @POST("user/plan/del")
    Observable<BaseEntities<String>> deleteOrder(@Query("id") long id);

//    支付宝签名串
    @POST("payment/sign/alipay")
    Observable<BaseEntities<AliPayConfig>> getAlipaySign(@Query("planId") long planId, @Query("deviceId") long deviceId);
//    微信签名串
    @POST("payment/wechat/prepay")
    Observable<BaseEntities<WeChatResult>> getWechatSign(@Query("deviceType") int deviceType, @Query("planId") long planId,
                                                         @Query("deviceId") long deviceId);
//    获取设备列表
    @POST("device/user/list")
    Observable<BaseEntities<List<Device>>> getDeviceList();
//    绑定设备
    @POST("device/bind")
    Observable<BaseEntities<String>> bindDevice(@Query("macOrImei") String macOrImei, @Query("type") int type);
//    解绑设备
    @POST("device/unbind")
    Observable<BaseEntities<String>> unbindDevice(@Query("deviceId") long deviceId);
//    余额转出
    @POST("device/evacuate")
    Observable<BaseEntities<String>> evacuateDevice(@Query("deviceId") long deviceId);
//    获取数据记录
    @POST("data/list")
    Observable<BaseEntities<List<DataRecord>>> getDataRecord(@Query("deviceId") long deviceId);
//    获取余额/转出态
    @POST("device/water")
    Observable<BaseEntities<WaterInfo>> getWaterQuery(@Query("deviceId") long deviceId);
//注销
    @POST("user/delete")
        Observable<BaseEntities<String>> delete();

//    按设备标识获取水量信息
    @POST("device/water")
    Observable<BaseEntities<Water>> getWater(@Query("macOrImei") String macOrImei,@Query("type") int type);
//    获取滤芯到期信息
    @POST("device/filter/expire")
    Observable<BaseEntities<Filter>> getFilterInfo(@Query("deviceId") long deviceId);

//    过滤系统上报
    @POST("device/filter")
    Observable<BaseEntities<String>> repairFilter(@Query("deviceId") long deviceId, @Query("index") int index);
//    加装预约
    @POST("order/install")
    Observable<BaseEntities<String>> createOrder(@Query("brandId") long brandId,@Query("modelId") long modelId,
                                                 @Query("phoneNumber") String phoneNumber,@Query("contact") String contact,
                                                 @Query("content") String content,@Query("appointmentTime") String appointmentTime,
                                                 @Query("province") String province,@Query("city") String city,
                                                 @Query("area") String area,@Query("address") String address,
                                                 @Query("longitude") double longitude,@Query("latitude") double latitude
    );

    //    工单
    @POST("order/fix")
    Observable<BaseEntities<String>> createWorkOrder(@Query("deviceId") long deviceId, @Query("orderType") int orderType,
                                                 @Query("phoneNumber") String phoneNumber,@Query("contact") String contact,
                                                 @Query("content") String content,@Query("appointmentTime") String appointmentTime,
                                                 @Query("address") String address,
                                                 @Query("longitude") double longitude,@Query("latitude") double latitude
    );


    //获取表信息
    @GET("data/show/list")
    Observable<BaseEntities<List<InfoShow>>> getInfoShow();

    //获取oss上传的签名参数
    @POST("oss/callback/avatar/get")
    Observable<BaseEntities<AvatarCallback>> getAvatarCallback();
    //获取评价级别
    @POST("eval/level/list")
    Observable<BaseEntities<List<Level>>> getLevelList();

    //获取oss上传的签名参数
    @POST("oss/callback/eval/get")
    Observable<BaseEntities<EvalCallback>> getEvalCallback(@Query("orderId") long orderId,
                                                           @Query("num") int num);

    //上传评价
    @POST("eval/add")
    Observable<BaseEntities<String>> addEval(@Query("evalId") long evalId,
                                             @Query("orderId") long orderId,
                                             @Query("levelId") long levelId,
                                             @Query("content") String content);

    //获取工单
    @POST("order/list")
    Observable<BaseEntities<List<WorkOrder>>> getWorkOrders(@Query("orderType") int orderType,
                                                            @Query("pageNum") int pageNum);

    //工单删除
    @POST("order/delete")
    Observable<BaseEntities<String>> deleteWorkOrder(@Query("orderId") long orderId);

    //工单详情
    @POST("order/detail")
    Observable<BaseEntities<OrderDetail>> getOrderDetail(@Query("orderId") long orderId);


}
