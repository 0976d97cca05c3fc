/*
 * Builds a drug order from the medications passed in the launching intent. The presenter checks
 * them, loads the express option and the default address, and reports back through the
 * OrderDetailView callbacks. The price line is drawn only once the medication check has succeeded
 * and an express option is known, and either callback may arrive first. Choosing an address or a
 * coupon opens another screen for a result, and a coupon result reprices the order through
 * DiscountCalculator. Submitting needs both an address and an express option; on success it opens
 * the order detail screen and finishes with RESULT_OK.
 */
package com.cysaria.health.drug.drug160.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.DecimalMath;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.entity.DeliveryAddress;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.health.drug.common.ui.activities.DeliveryAddressListActivity;
import com.cysaria.health.drug.drug160.presenter.DrugOrderPresenter;
import com.cysaria.health.drug.drug160.view.OrderDetailView;
import com.cysaria.health.drug.drug160.adapter.MedicationDrugListAdapter;
import com.cysaria.health.drug.drug160.entity.drug.DrugOrderDetail;
import com.cysaria.health.drug.drug160.entity.transport.DrugExpress;
import com.cysaria.ksoap.client.health.entity.Coupon;
import com.cysaria.ksoap.client.health.entity.GoodsOrderDetail;
import com.cysaria.ksoap.client.health.entity.OrderInfo;
import com.cysaria.ksoap.client.health.util.DiscountCalculator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CreateMedicationOrderActivity extends BaseActivity implements View.OnClickListener, OrderDetailView {
    private RecyclerView recyclerView;
    private TextView notifyView;
    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;
    private TextView couponFaceValueView;
    private TextView couponNotifyView;
    private TextView transportNameView;
    private TextView transportPriceView;
    private TextView drugAmountView;

    private Button createOrderButton;
    /**
     * Set only by onMedicationsAvailable, so it means the medication check passed, not that the
     * express option arrived. onDrugExpressLoaded and the coupon click read it to wait for that
     * check.
     */
    private boolean transportLoaded;

    private LoadingDialog loadingDialog;
    /**
     * Pre-coupon goods total in yuan, overwritten by every calculateTotalPrice call.
     */
    private double totalPrice;
    /**
     * Null means no coupon is applied; otherwise it is parsed from the JSON returned by the coupon
     * list.
     */
    private Coupon coupon;
    private DeliveryAddress deliveryAddress;
    private DrugExpress drugExpress;
    private ArrayList<Medication> medications;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // 111 is the request code used when onClick opens DeliveryAddressListActivity.
                case 111:
                    deliveryAddress = data.getParcelableExtra("DeliveryAddress");
                    showDeliveryAddress(deliveryAddress);
                    break;
                // 112 answers DrugCouponListActivity. An empty coupon_info is what its "不使用"
                // button sends, so it clears the coupon and reprices at the full total.
                case 112:
                    String couponJson = data.getStringExtra("coupon_info");
                    if (!TextUtils.isEmpty(couponJson)) {
                        coupon = new Gson().fromJson(couponJson, Coupon.class);
                        refreshCouponDisplay();
                    } else {
                        coupon = null;
                        refreshCouponDisplay();
                    }
                default:
                    break;
            }
        }
    }

    protected DrugOrderPresenter newPresenter() {
        return new DrugOrderPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_drug_order);
        initViews();
        initData();
        bindClickListeners();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        notifyView = findViewById(R.id.tv_notify);
        nameView = findViewById(R.id.tv_name);
        phoneView = findViewById(R.id.tv_phone);
        addressView = findViewById(R.id.tv_delivery_address);
        couponFaceValueView = findViewById(R.id.tv_coupon_face_value);
        couponNotifyView = findViewById(R.id.tv_coupon_notify);
        transportNameView = findViewById(R.id.tv_transport_name);
        transportPriceView = findViewById(R.id.tv_transport_price);
        drugAmountView = findViewById(R.id.tv_drug_amount);
        createOrderButton = findViewById(R.id.btn_create_order);
    }

    private void initData() {
        medications = getIntent().getParcelableArrayListExtra("Medication");
        // Without the medication extra there is nothing to order, so the screen closes before any
        // presenter call. Otherwise the check, express load and address load start here, and their
        // results return through the view callbacks below.
        if (medications == null) {
            finish();
        } else {
            ((DrugOrderPresenter) presenter).checkMedications(medications);
            ((DrugOrderPresenter) presenter).loadDrugExpress();
            ((DrugOrderPresenter) presenter).loadDefaultAddress();
        }
    }

    private void initRecyclerView() {
        // Built only from onMedicationsAvailable, so the list appears after the medications pass
        // the check.
        MedicationDrugListAdapter adapter = new MedicationDrugListAdapter(this, medications);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new NormalDividerDecoration(this));
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showDeliveryAddress(DeliveryAddress address) {
        // A null address is stored, but the previously shown name, phone, address and notice stay
        // as they were.
        this.deliveryAddress = address;

        if (deliveryAddress != null) {
            notifyView.setVisibility(View.GONE);
            nameView.setText(deliveryAddress.getName());
            phoneView.setText(deliveryAddress.getPhone());
            String areaAddress = deliveryAddress.getAreaAddress();
            String detailAddress = deliveryAddress.getDeliveryAddressDetail();
            // The area and detail parts are joined with no separator.
            String fullAddress = areaAddress + detailAddress;
            addressView.setText(fullAddress);
        }
    }

    /**
     * Takes the goods amount after any coupon, in yuan, and shows the express name, its fee and
     * the amount payable. It reads drugExpress, so callers check that it is set before calling.
     */
    private void updatePriceDisplay(double discountedPrice) {
        transportNameView.setText(drugExpress.getName());

        double transportFee;
        // Free-shipping threshold, for example free_fee 99 and money 10: goods of 65.60 fall below
        // it and show 75.60 payable, while goods of 120.00 show ¥0 and 120.00.
        if (discountedPrice < drugExpress.getFree_fee()) {
            transportPriceView.setText("¥" + drugExpress.getMoney() + "元");
            // transportFee holds the whole payable amount, goods plus fee, not the fee alone.
            transportFee = DecimalMath.add2(drugExpress.getMoney(), discountedPrice);
        } else {
            transportPriceView.setText("¥0元");
            transportFee = discountedPrice;
        }

        // Always two decimals, so 75.6 prints as 75.60.
        DecimalFormat df = new DecimalFormat("0.00");
        drugAmountView.setText("¥" + df.format(transportFee) + "元");
    }

    private void refreshCouponDisplay() {
        // Without a coupon both coupon texts are cleared and the undiscounted total is priced.
        if (coupon == null) {
            couponFaceValueView.setText("");
            couponNotifyView.setText("");
            double discountedPrice = calculateTotalPrice();
            updatePriceDisplay(discountedPrice);
        } else {
            // 优惠券抵扣金额
            double totalPrice = calculateTotalPrice();
            List<Coupon> coupons = new ArrayList<>();
            coupons.add(coupon);
            // The calculator gets the order total in cents from buildOrderInfo and a list holding
            // only the chosen coupon. Its total fee is read as whole cents.
            int discountFee = ValueUtils.toInt(DiscountCalculator.calculate(buildOrderInfo(), coupons).getTotalFee());
            // Converts cents to yuan, e.g. 6560 becomes 65.60.
            double discountedPrice = DecimalMath.divide2(discountFee, 100.0);

            String faceValue;
            float couponDiscount = ValueUtils.toFloat(coupon.getDiscount());
            // A discount of 1.0 takes no percentage off, so the coupon is shown by its face value.
            // Otherwise the rate is scaled by ten, so 0.8 shows as 8.0折.
            if (couponDiscount != 1.0F) {
                faceValue = couponDiscount * 10 + "折";
            } else {
                faceValue = "¥" + coupon.getFaceValue();
            }
            couponFaceValueView.setText(faceValue);

            // 优惠金额
            double reductionPrice = DecimalMath.subtract2(totalPrice, discountFee / 100.0);
            String promotionText = "优惠了 ¥" + new DecimalFormat("0.00").format(reductionPrice) + " 元";
            couponNotifyView.setText(promotionText);

            updatePriceDisplay(discountedPrice);
        }
    }

    private double calculateTotalPrice() {
        // Resets the shared field before summing, so repeated calls do not accumulate. Each line
        // adds price times quantity through multiply2, and an empty list gives 0.
        totalPrice = 0;
        for (Medication medication : medications) {
            totalPrice += DecimalMath.multiply2(medication.getDrugPrice(), medication.getQuantity());
        }
        return totalPrice;
    }

    private GoodsOrderDetail buildOrderInfo() {
        // Recomputed here so the cents sent out match the current medications.
        totalPrice = calculateTotalPrice();
        GoodsOrderDetail orderDetail = new GoodsOrderDetail();
        OrderInfo orderInfo = new OrderInfo();
        // Rounded to the cent: 75.60 is 7559.99... cents as a double.
        orderInfo.setTotalFee((int) Math.round(totalPrice * 100));
        orderDetail.setOrderInfo(orderInfo);
        return orderDetail;
    }

    private void bindClickListeners() {
        findViewById(R.id.layout_delivery_address).setOnClickListener(this);
        findViewById(R.id.layout_transport).setOnClickListener(this);
        findViewById(R.id.layout_coupon).setOnClickListener(this);
        createOrderButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Submitting reports a missing express option before a missing address, and that message
        // also invites a tap to retry.
        if (viewId == R.id.btn_create_order) {
            if (deliveryAddress == null || drugExpress == null) {
                if (drugExpress == null) {
                    ToastUtils.showToast(CreateMedicationOrderActivity.this, getString(R.string.get_transport_failure_click_to_retry));
                } else {
                    ToastUtils.showToast(CreateMedicationOrderActivity.this, getString(R.string.please_select_delivery_address));
                }
            } else {
                MobclickAgent.onEvent(this, "submit_goods_order");
                ((DrugOrderPresenter) presenter).submitOrder(medications, deliveryAddress, coupon);
            }

        } else if (viewId == R.id.layout_delivery_address) {
            Intent intent = new Intent(this, DeliveryAddressListActivity.class);
            // The chosen address comes back under request 111.
            intent.putExtra("showType", 0);
            startActivityForResult(intent, 111);

        } else if (viewId == R.id.layout_transport) {
            // Tapping the transport row reloads only when no express option is held, either
            // because the last load failed or because none has arrived yet.
            if (drugExpress == null) {
                ((DrugOrderPresenter) presenter).loadDrugExpress();
            }

        } else if (viewId == R.id.layout_coupon) {
            // Coupons are offered only after the medication check passed and an express option
            // exists, because the returned coupon reprices through updatePriceDisplay, which reads
            // drugExpress.
            if (!transportLoaded || drugExpress == null) {
                ToastUtils.showToast(CreateMedicationOrderActivity.this, getString(R.string.get_transport_failure_click_to_retry));
            } else {
                // The coupon list receives the order total in cents as JSON, plus action 1 to pick
                // a coupon; the answer returns under 112.
                String orderInfoJson = new Gson().toJson(buildOrderInfo());
                startActivityForResult(new Intent(this, DrugCouponListActivity.class)
                        .putExtra("action", 1)
                        .putExtra("order_info", orderInfoJson), 112);
            }
        }
    }


    @Override
    public void onMedicationsAvailable() {
        // Whichever of this and onDrugExpressLoaded comes last draws the price.
        transportLoaded = true;
        if (drugExpress != null) {
            updatePriceDisplay(calculateTotalPrice());
        }
        initRecyclerView();
    }

    @Override
    public void onMedicationsUnavailable() {
        ToastUtils.showToast(this, getString(R.string.drug_is_not_available));
        finish();
    }

    @Override
    public void onDrugExpressLoaded(DrugExpress drugExpress) {
        this.drugExpress = drugExpress;
        if (transportLoaded) {
            updatePriceDisplay(calculateTotalPrice());
        }
    }

    @Override
    public void onDrugExpressLoadFailed() {
        // Cleared so that submitting, the coupon row and a transport-row tap all treat the express
        // option as missing.
        drugExpress = null;
        transportNameView.setText(getString(R.string.get_transport_failure_click_to_retry));
    }

    @Override
    public void onOrderCreated(DrugOrderDetail drugOrderDetail) {
        Intent intent = new Intent(this, DrugOrderDetailActivity.class);
        intent.putExtra("DrugOrderID", drugOrderDetail.getOrder_sn());
        startActivity(intent);
        // The caller receives RESULT_OK once the detail screen has been started.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onOrderCreateFailed() {
        ToastUtils.showToast(this, getString(R.string.create_order_failure));
    }

    @Override
    public void showLoading() {
        // The dialog is created on first use and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.loading), true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
