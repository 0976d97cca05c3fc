/*
 * Retrofit interface for the drug backend. Each method POSTs the request body it is given to a
 * fixed path and maps the reply to a response type. Paths start with "/", so Retrofit resolves
 * them against the host of baseUrl and drops any path segment that baseUrl carries. The Observable
 * methods need a Retrofit instance with an RxJava call adapter. getGoodsCall returns a plain Call
 * so that a Retrofit with only a converter can use it.
 */
package com.cysaria.health.drug.drug160.retrofit.api;

import com.cysaria.health.common.utils.Constants;
import com.cysaria.health.drug.drug160.retrofit.response.BookPrescriptionResponse;
import com.cysaria.health.drug.drug160.retrofit.response.DrugCategoryResponse;
import com.cysaria.health.drug.drug160.retrofit.response.DrugDetailResponse;
import com.cysaria.health.drug.drug160.retrofit.response.DrugExpressResponse;
import com.cysaria.health.drug.drug160.retrofit.response.DrugListResponse;
import com.cysaria.health.drug.drug160.retrofit.response.DrugOrderDetailResponse;
import com.cysaria.health.drug.drug160.retrofit.response.DrugOrderListResponse;
import com.cysaria.health.drug.drug160.retrofit.response.OrderTransportResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.POST;

/**
 * 药品相关的API
 */
public interface DrugApi {

    /**
     * Interface fields are implicitly static final, so this is a constant read once from
     * Constants.
     */
    String baseUrl = Constants.DRUG_BASE_URL;

    /**
     * 获取药品一级、二级、三级分类
     */
    @POST("/health/goods/catelist")
    Observable<DrugCategoryResponse> getCateList(@retrofit2.http.Body RequestBody p);

    /**
     * 获取药品列表
     */
    @POST("/health/goods/getGoods")
    Observable<DrugListResponse> getGoods(@retrofit2.http.Body RequestBody p);

    /**
     * 获取药品列表
     */
    @POST("/health/goods/getGoods")
    Call<DrugListResponse> getGoodsCall(@retrofit2.http.Body RequestBody p);

    /**
     * 获取药品详情
     */
    @POST("/health/goods/goodsdetail")
    Observable<DrugDetailResponse> getGoodsDetail(@retrofit2.http.Body RequestBody p);

    /**
     * 获取药品订单列表
     */
    @POST("/health/goods/orderlist")
    Observable<DrugOrderListResponse> getOrderList(@retrofit2.http.Body RequestBody p);

    /**
     * 获取药品物流费用列表
     */
    @POST("/health/goods/transport")
    Observable<DrugExpressResponse> getTransport(@retrofit2.http.Body RequestBody p);

    /**
     * 处方药品预定
     */
    @POST("/health/goods/adddemand")
    Observable<BookPrescriptionResponse> addDemand(@retrofit2.http.Body RequestBody p);

    /**
     * 获取订单详情
     */
    @POST("/health/goods/orderdetail")
    Observable<DrugOrderDetailResponse> getOrderDetail(@retrofit2.http.Body RequestBody p);

    /**
     * 获取订单物流状态
     */
    @POST("/health/goods/ordertrans")
    Observable<OrderTransportResponse> getOrderTrans(@retrofit2.http.Body RequestBody p);
}
