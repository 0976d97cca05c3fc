/*
 * Singleton client for the drug endpoints, built on the shared RetrofitClient base. Each public
 * method starts from newParamsBuilder, which seeds a form body with the token. It then adds the
 * fields that endpoint needs, builds the FormBody and hands it to the matching DrugApi method.
 * Most methods return the Observable from the single DrugApi created in the constructor.
 * getDrugListCall instead builds its own Retrofit and returns a Call. Observables from Retrofit
 * send nothing until they are subscribed.
 */
package com.cysaria.health.drug.drug160.retrofit;

import com.cysaria.health.common.CommonApplication;
import com.cysaria.health.common.network.RetrofitClient;
import com.cysaria.health.drug.drug160.entity.drug.DrugOrderDetail;
import com.cysaria.health.drug.drug160.retrofit.api.DrugApi;
import com.cysaria.health.drug.drug160.retrofit.response.BookPrescriptionResponse;
import com.cysaria.health.drug.drug160.retrofit.response.DrugCategoryResponse;
import com.cysaria.health.drug.drug160.retrofit.response.DrugDetailResponse;
import com.cysaria.health.drug.drug160.retrofit.response.DrugExpressResponse;
import com.cysaria.health.drug.drug160.retrofit.response.DrugListResponse;
import com.cysaria.health.drug.drug160.retrofit.response.DrugOrderDetailResponse;
import com.cysaria.health.drug.drug160.retrofit.response.DrugOrderListResponse;
import com.cysaria.health.drug.drug160.retrofit.response.OrderTransportResponse;

import io.reactivex.Observable;

import okhttp3.FormBody;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 药品相关的Retrofit请求封装类
 */
public class DrugService extends RetrofitClient{

    /**
     * The one shared instance, created lazily by createGson and reused for the life of the
     * process.
     */
    private static DrugService instance;

    /**
     * Created once by the inherited createService against DrugApi.baseUrl. Every
     * Observable-returning method goes through this proxy.
     */
    private DrugApi api;

    private DrugService() {
        api = createService(DrugApi.class, DrugApi.baseUrl);
    }

    /**
     * The outer null check avoids taking the lock once the instance exists. The inner check, made
     * under the class lock, stops two threads that both passed the first check from each
     * constructing a service.
     */
    public static DrugService createGson() {
        if (instance == null) {
            synchronized (DrugService.class) {
                if (instance == null)
                    instance = new DrugService();
            }
        }
        return instance;
    }

    /**
     * 获取药品一级、二级、三级分类
     */
    public Observable<DrugCategoryResponse> getCategories() {
        // The category request carries nothing but the token.
        FormBody params = newParamsBuilder().build();
        return api.getCateList(params);
    }

    /**
     * 获取药品列表(简单信息)
     *
     * @param page 页号
     * @param pageSize 每一页的大小
     * @param title 搜索关键字
     * @param categoryId 药品id(goods_ids)
     * @param cateOne 一级分类
     * @param cateTwo 二级分类
     * @param cateThree 三级分类
     */
    public Observable<DrugListResponse> getDrugList(int page, int pageSize, String title,
                                                    String categoryId, String cateOne,
                                                    String cateTwo, String cateThree) {
        FormBody.Builder builder = newParamsBuilder();

        // Paging values are sent as decimal strings; for example, page 2 with pageSize 20 posts
        // page=2 and pagesize=20.
        builder.add("page", String.valueOf(page));
        builder.add("pagesize", String.valueOf(pageSize));

        addFormParam(builder, "keywords", title);
        addFormParamConditional(builder, "goods_ids", categoryId, false);
        addFormParamConditional(builder, "cate_one", cateOne, false);
        addFormParamConditional(builder, "cate_two", cateTwo, false);
        addFormParamConditional(builder, "cate_three", cateThree, false);

        FormBody params = builder.build();
        return api.getGoods(params);
    }

    /**
     * Posts the same form fields to the same getGoods path as getDrugList, but returns a Retrofit
     * Call. The caller can then run it with execute or enqueue instead of subscribing. The two
     * methods must be changed together to keep their requests identical.
     */
    public Call<DrugListResponse> getDrugListCall(int page, int pageSize, String title,
                                                  String categoryId, String cateOne, String cateTwo,
                                                  String cateThree) {
        FormBody.Builder builder = newParamsBuilder();

        builder.add("page", String.valueOf(page));
        builder.add("pagesize", String.valueOf(pageSize));

        addFormParam(builder, "keywords", title);
        addFormParamConditional(builder, "goods_ids", categoryId, false);
        addFormParamConditional(builder, "cate_one", cateOne, false);
        addFormParamConditional(builder, "cate_two", cateTwo, false);
        addFormParamConditional(builder, "cate_three", cateThree, false);

        FormBody params = builder.build();
        // A fresh Retrofit is built on every call, with only a Gson converter and the inherited
        // HTTP client. Because it has no RxJava adapter, the DrugApi method it calls must return
        // Call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(DrugApi.baseUrl)
                .client(getHttpClient())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build();
        return retrofit.create(DrugApi.class).getGoodsCall(params);
    }

    public Observable<DrugDetailResponse> getDrugDetail(String drugId) {
        FormBody.Builder builder = newParamsBuilder();
        // The key is goodsId in camel case, unlike the snake_case keys the other endpoints send.
        addFormParam(builder, "goodsId", drugId);
        FormBody params = builder.build();
        return api.getGoodsDetail(params);
    }

    public Observable<DrugOrderListResponse> getOrderList(String userId, DrugOrderDetail drugOrderDetail, int page, int pageSize) {
        FormBody.Builder builder = newParamsBuilder();

        builder.add("page", String.valueOf(page));
        builder.add("pagesize", String.valueOf(pageSize));

        addFormParam(builder, "user_id", userId);

        // A null filter object sends no status fields. Within it, any status equal to -2 is left
        // out. For example, order 1, shipping -2 and pay 0 posts order_status=1 and pay_status=0
        // only.
        if (drugOrderDetail != null) {
            if (drugOrderDetail.getOrder_status() != -2)
                builder.add("order_status", String.valueOf(drugOrderDetail.getOrder_status()));

            if (drugOrderDetail.getShipping_status() != -2)
                builder.add("shipping_status", String.valueOf(drugOrderDetail.getShipping_status()));

            if (drugOrderDetail.getPay_status() != -2)
                builder.add("pay_status", String.valueOf(drugOrderDetail.getPay_status()));
        }

        FormBody params = builder.build();
        return api.getOrderList(params);
    }

    /**
     * 获取快递列表
     */
    public Observable<DrugExpressResponse> getExpressList() {
        // The courier list needs only the token.
        FormBody.Builder builder = newParamsBuilder();
        FormBody params = builder.build();
        return api.getTransport(params);
    }

    /**
     * 预定处方药
     *
     * @param name 联系人姓名
     * @param address 配送地址
     * @param province 省编码
     * @param city 城市编码
     * @param district 地区编码
     * @param mobileno 联系手机号
     * @param goods 处方图片(photo)
     * @param remark 药品说明(goods_desc)
     * @param totalFee 订单总额
     */
    public Observable<BookPrescriptionResponse> bookPrescription(String name, String address,
                                                                 String province, String city,
                                                                 String district, String mobileno,
                                                                 String goods, String remark,
                                                                 int totalFee) {

        // The form keys differ from the parameter names: name goes as consignee, goods as photo
        // and remark as goods_desc.
        FormBody.Builder builder = newParamsBuilder();

        addFormParam(builder, "consignee", name);
        addFormParam(builder, "province", province);
        addFormParam(builder, "mobile", mobileno);
        addFormParam(builder, "goods_desc", remark);

        // user_id is not a parameter; it comes from the application's current user. getCurrentUser
        // must return a user here, or this line throws NullPointerException.
        addFormParam(builder, "user_id", CommonApplication.getInstance().getCurrentUser().getId());
        addFormParamConditional(builder, "address", address, false);
        addFormParamConditional(builder, "city", city, false);
        addFormParamConditional(builder, "district", district, false);
        addFormParamConditional(builder, "photo", goods, false);

        // totalFee is an int and is sent as its decimal string; for example, 2800 becomes "2800".
        addFormParamConditional(builder, "totalFee", String.valueOf(totalFee), false);
        FormBody params = builder.build();

        return api.addDemand(params);
    }

    /**
     * 获取订单详情
     */

    public Observable<DrugOrderDetailResponse> getOrderDetail(String order_sn) {

        FormBody.Builder builder = newParamsBuilder();

        // The order number is the only field besides the token.
        addFormParam(builder, "order_sn", order_sn);

        FormBody params = builder.build();

        return api.getOrderDetail(params);
    }


    /**
     * 获取订单物流状态
     */
    public Observable<OrderTransportResponse> getOrderTransport(String order_sn) {

        FormBody.Builder builder = newParamsBuilder();

        // The order number is the only field besides the token, sent to the tracking endpoint
        // instead of the detail one.
        addFormParam(builder, "order_sn", order_sn);

        FormBody params = builder.build();

        return api.getOrderTrans(params);
    }


    /**
     * Every request in this class begins here, so the token is always the first form field.
     */
    private FormBody.Builder newParamsBuilder() {
        FormBody.Builder builder = new FormBody.Builder()
                .add("token", "YOUR_API_TOKEN");
        return builder;
    }
}
