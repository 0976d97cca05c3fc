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

import io.reactivex.g;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.b.o;

/**
 * 药品相关的API
 */
public interface DrugApi {

    /**
     * Every path below starts with "/". Retrofit resolves such paths from the host root, so any
     * path segment in this base URL is dropped.
     */
    String baseUrl = Constants.DRUG_BASE_URL;

    /**
     * 获取药品一级、二级、三级分类
     */
    @o(a = "/health/goods/catelist")
    g<DrugCategoryResponse> getCateList(@retrofit2.b.a RequestBody p);

    /**
     * 获取药品列表
     */
    @o(a = "/health/goods/getGoods")
    g<DrugListResponse> getGoods(@retrofit2.b.a RequestBody p);

    /**
     * 获取药品列表
     */
    @o(a = "/health/goods/getGoods")
    Call<DrugListResponse> getGoodsCall(@retrofit2.b.a RequestBody p);

    /**
     * 获取药品详情
     */
    @o(a = "/health/goods/goodsdetail")
    g<DrugDetailResponse> getGoodsDetail(@retrofit2.b.a RequestBody p);

    /**
     * 获取药品订单列表
     */
    @o(a = "/health/goods/orderlist")
    g<DrugOrderListResponse> getOrderList(@retrofit2.b.a RequestBody p);

    /**
     * 获取药品物流费用列表
     */
    @o(a = "/health/goods/transport")
    g<DrugExpressResponse> getTransport(@retrofit2.b.a RequestBody p);

    /**
     * 处方药品预定
     */
    @o(a = "/health/goods/adddemand")
    g<BookPrescriptionResponse> addDemand(@retrofit2.b.a RequestBody p);

    /**
     * 获取订单详情
     */
    @o(a = "/health/goods/orderdetail")
    g<DrugOrderDetailResponse> getOrderDetail(@retrofit2.b.a RequestBody p);

    /**
     * 获取订单物流状态
     */
    @o(a = "/health/goods/ordertrans")
    g<OrderTransportResponse> getOrderTrans(@retrofit2.b.a RequestBody p);
}
