/*
 * Builds a checkout screen for a mixed list of medications passed in under "medications",
 * splitting them into non-prescription (OTC) and prescription groups shown in two lists. OTC drugs
 * are ordered here through OrderPresenter.submitOrder, and their displayed total includes the
 * courier fee and an optional coupon. Prescription drugs are handed to
 * BookPrescriptionDrugActivity to be booked separately. Startup runs in loadMedications, and
 * results arrive through the OrderView callbacks. Totals need both the medication split (flagged
 * by transportLoaded) and the courier (transport), so whichever of those two callbacks comes
 * second draws them. Address, coupon and prescription-order results return through
 * onActivityResult with request codes 111, 112 and 113.
 */
package com.cysaria.health.drug.drug160.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.umeng.analytics.MobclickAgent;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.DecimalMath;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.entity.DeliveryAddress;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.health.drug.common.ui.activities.DeliveryAddressListActivity;
import com.cysaria.health.drug.drug160.presenter.OrderPresenter;
import com.cysaria.health.drug.drug160.view.OrderView;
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

/**
 * 混合订单（OTC+处方单）
 */
public class MixDrugOrderActivity extends BaseActivity
        implements View.OnClickListener, OrderView {

    /**
     * Chosen delivery address. It stays null until the default address or the picker supplies one,
     * and both order buttons refuse to continue while it is null.
     */
    private DeliveryAddress deliveryAddress;

    /**
     * Full list read from the intent. It is never changed here; onMedicationsLoaded copies its
     * items into otcDrugs and prescribedDrugs.
     */
    private ArrayList<Medication> medications;

    /**
     * Created on the first showLoading and reused after that; onDestroy releases it.
     */
    private QMUITipDialog progressDialog;

    // UI绑定
    private QMUIEmptyView emptyView;
    private View contentLayout;

    // 收货信息
    private TextView notifyText;
    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;

    private List<Medication> otcDrugs = new ArrayList<>(); // 非处方药品列表
    private MedicationDrugListAdapter otcAdapter;

    // 优惠券
    private TextView couponFaceValueText;
    private TextView couponNotifyText;
    /**
     * Coupon picked on the coupon list screen, parsed from JSON. Null means no coupon, and the
     * value is passed unchanged with the OTC order.
     */
    private Coupon coupon;

    // 物流相关
    private TextView transportNameText;
    private TextView transportPriceText;
    /**
     * Courier info. It is null before loading and after a failed load, and while null it blocks
     * coupon selection and both order buttons.
     */
    private DrugExpress transport;
    /**
     * Becomes true once onMedicationsLoaded has split the lists. onTransportLoaded checks it so
     * totals are only drawn after both results are in.
     */
    private boolean transportLoaded;

    private TextView drugAmountText;
    /**
     * Undiscounted OTC subtotal, written as a side effect of calculateOtcTotal. refreshCoupon
     * reads it to work out how much the coupon saved.
     */
    private double totalPrice;

    private TextView prescribedAmountText;

    private List<Medication> prescribedDrugs = new ArrayList<>(); //处方药品列表
    private MedicationDrugListAdapter prescribedAdapter;

    private TextView goPayOtcButton;
    private TextView goBookPrescribedButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mix_drug_order);
        initViews();
        bindListeners();
        loadMedications();
    }

    /**
     * Overridable hook for the presenter. Every presenter call in this class casts presenter to
     * OrderPresenter, so a replacement must be one.
     */
    protected OrderPresenter createOrderPresenter() {
        return new OrderPresenter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return createOrderPresenter();
    }

    /**
     * 初始化UI组件
     */
    public void initViews() {
        // 空视图高度与滚动区域保持一致
        emptyView = (QMUIEmptyView) findViewById(R.id.emptyView);
        // post delays the read until after layout, when the scroll view has a measured height.
        // Reading it directly in onCreate would give 0.
        emptyView.post(new Runnable() {
            @Override
            public void run() {
                View nestedScrollView = findViewById(R.id.nestedScrollView);
                emptyView.setMinimumHeight(nestedScrollView.getMeasuredHeight());
            }
        });
        contentLayout = findViewById(R.id.ll_content);

        notifyText = (TextView) findViewById(R.id.tv_notify);
        nameText = (TextView) findViewById(R.id.tv_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        addressText = (TextView) findViewById(R.id.tv_delivery_address);

        otcAdapter = new MedicationDrugListAdapter(this, otcDrugs);
        RecyclerView otcDrugRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_otc_drug);
        otcDrugRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        // Nested scrolling is turned off so the list scrolls with the outer scroll view instead of
        // on its own.
        otcDrugRecyclerView.setNestedScrollingEnabled(false);
        NormalDividerDecoration otcDrugItemDividerDecoration = new NormalDividerDecoration(this);
        otcDrugRecyclerView.addItemDecoration(otcDrugItemDividerDecoration);
        otcDrugRecyclerView.setAdapter(otcAdapter);

        couponFaceValueText = (TextView) findViewById(R.id.tv_coupon_face_value);
        couponNotifyText = (TextView) findViewById(R.id.tv_coupon_notify);

        transportNameText = (TextView) findViewById(R.id.tv_transport_name);
        transportPriceText = (TextView) findViewById(R.id.tv_transport_price);
        drugAmountText = (TextView) findViewById(R.id.tv_drug_amount);

        goPayOtcButton = (TextView) findViewById(R.id.tv_go_pay_otc_drug_order);

        // The adapter keeps the same list object that onMedicationsLoaded refills, so
        // notifyDataSetChanged alone updates the view.
        prescribedAdapter = new MedicationDrugListAdapter(this, prescribedDrugs);
        RecyclerView prescribedDrugRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_prescribed_drug);
        prescribedDrugRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        prescribedDrugRecyclerView.setNestedScrollingEnabled(false);
        NormalDividerDecoration prescribedDrugItemDividerDecoration = new NormalDividerDecoration(this);
        prescribedDrugRecyclerView.addItemDecoration(prescribedDrugItemDividerDecoration);
        prescribedDrugRecyclerView.setAdapter(prescribedAdapter);

        prescribedAmountText = (TextView) findViewById(R.id.tv_prescribed_drug_amount);
        goBookPrescribedButton = (TextView) findViewById(R.id.tv_go_book_prescribed_drug_order);
    }

    /**
     * 绑定事件监听器
     */
    public void bindListeners() {
        // The two transport rows share one handler, which retries the courier load only when none
        // is loaded.
        findViewById(R.id.layout_delivery_address).setOnClickListener(this);
        findViewById(R.id.layout_transport).setOnClickListener(this);
        findViewById(R.id.layout_transport_prescribed_drug).setOnClickListener(this);
        findViewById(R.id.layout_coupon).setOnClickListener(this);

        goPayOtcButton.setOnClickListener(this);
        goBookPrescribedButton.setOnClickListener(this);
    }

    /**
     * 加载意向处方
     */
    public void loadMedications() {
        medications = getIntent()
                .getParcelableArrayListExtra("medications");
        // Without the extra there is nothing to order, so the screen closes.
        if (medications == null) {
            finish();
        } else {
            // 将上个界面传递的处方单信息交给presenter处理
            ((OrderPresenter) presenter).submitMedications(medications);
            // 加载物流信息
            ((OrderPresenter) presenter).loadDrugExpress();

            ((OrderPresenter) presenter).loadDefaultAddress();
        }
    }

    @Override
    public void showLoading() {
        // The dialog is built once and shown again on later calls.
        if (progressDialog == null) {
            progressDialog = new QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("正在加载...")
                    .create();
        }
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showEmptyLoading() {
        emptyView.show(true);
        contentLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideEmptyLoading() {
        emptyView.show(false);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        super.showError();
        // Closes any loading dialog still open from the failed request before the empty view
        // switches to its error state.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        emptyView.show(false, R.drawable.ic_network_error_common, "网络状态异常",
                "请检查您的网络设置", "重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry reruns the whole startup sequence: submitting the medications,
                        // loading the courier and loading the default address.
                        loadMedications();
                    }
                });
    }

    @Override
    public void onMedicationsLoaded() {
        transportLoaded = true;

        // Both lists are cleared before refilling so a repeated callback, such as after a retry,
        // does not duplicate items.
        prescribedDrugs.clear();
        otcDrugs.clear();
        for (Medication medication : medications) {
            if (medication.isPrescription()) {
                prescribedDrugs.add(medication);
            } else {
                otcDrugs.add(medication);
            }
        }

        prescribedAdapter.notifyDataSetChanged();
        otcAdapter.notifyDataSetChanged();

        // If the courier has not arrived yet, onTransportLoaded draws the totals when it does.
        if (transport != null) {
            showTransportFee(calculateOtcTotal());
            showPrescribedAmount(calculatePrescribedTotal());
        }
    }

    @Override
    public void onMedicationsUnavailable() {
        ToastUtils.showToast(this, getString(R.string.drug_is_not_available));
        finish();
    }

    @Override
    public void onTransportLoaded(DrugExpress transport) {
        this.transport = transport;
        // If the medications have not been split yet, onMedicationsLoaded draws the totals later
        // instead.
        if (transportLoaded) {
            showTransportFee(calculateOtcTotal());
            showPrescribedAmount(calculatePrescribedTotal());
        }
    }

    @Override
    public void onTransportFailed() {
        // Clearing transport makes a tap on either transport row retry the load, and it blocks the
        // coupon and order buttons.
        transport = null;
        transportNameText.setText(getString(R.string.get_transport_failure_click_to_retry));
        ToastUtils.showMessage("获取物流信息失败");
    }

    @Override
    public void onOrderCreated(DrugOrderDetail order) {
        final String orderSn = order.getOrder_sn();
        Intent intent = new Intent(this, DrugOrderDetailActivity.class);
        intent.putExtra("DrugOrderID", orderSn);

        // Once the OTC order exists, the pay button's listener is replaced, so later taps open
        // that order's detail instead of submitting again.
        goPayOtcButton.setText("查看订单状态");
        // 订单已创建，点击进入订单详情界面
        goPayOtcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MixDrugOrderActivity.this, DrugOrderDetailActivity.class);
                intent.putExtra("DrugOrderID", orderSn);
                startActivity(intent);
            }
        });
        // The order detail also opens immediately after creation.
        startActivity(intent);
    }

    @Override
    public void onOrderCreateFailed() {
        ToastUtils.showToast(this, getString(R.string.create_order_failure));
    }

    @Override
    public void onDeliveryAddressSelected(DeliveryAddress deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
        // A null argument clears the field but leaves the labels showing whatever was there
        // before.
        if (this.deliveryAddress != null) {
            notifyText.setVisibility(View.GONE);
            nameText.setText(this.deliveryAddress.getName());
            phoneText.setText(this.deliveryAddress.getPhone());
            String address = this.deliveryAddress.getAreaAddress()
                    + this.deliveryAddress.getDeliveryAddressDetail();
            addressText.setText(address);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_delivery_address) {
            Intent intent = new Intent(this, DeliveryAddressListActivity.class);
            intent.putExtra("showType", 0);
            startActivityForResult(intent, 111);
        } else if (id == R.id.layout_transport || id == R.id.layout_transport_prescribed_drug) {
            // A courier is only requested when none is loaded; otherwise the tap does nothing.
            if (transport == null) {
                ((OrderPresenter) presenter).loadDrugExpress();
            }
        } else if (id == R.id.layout_coupon) {
            // The coupon screen receives the current OTC total as a JSON GoodsOrderDetail, so this
            // needs both the medication split and the courier.
            if (transportLoaded && transport != null) {
                String orderText = new Gson().toJson(buildOrderRequest());
                Intent intent = new Intent(this, DrugCouponListActivity.class)
                        .putExtra("action", 1)
                        .putExtra("order_info", orderText);
                startActivityForResult(intent, 112);
            } else {
                ToastUtils.showToast(this, getString(R.string.get_transport_failure_click_to_retry));
            }
        } else if (id == R.id.tv_go_pay_otc_drug_order) {
            // Only the OTC drugs are submitted here, together with the current coupon, which may
            // be null.
            if (deliveryAddress != null && transport != null) {
                MobclickAgent.onEvent(this, "submit_goods_order");
                ((OrderPresenter) presenter).submitOrder(otcDrugs, deliveryAddress, coupon);
            } else {
                // A missing courier is reported ahead of a missing address.
                if (transport == null) {
                    ToastUtils.showToast(this, getString(R.string.get_transport_failure_click_to_retry));
                } else {
                    ToastUtils.showToast(this, getString(R.string.please_select_delivery_address));
                }
            }
        } else if (id == R.id.tv_go_book_prescribed_drug_order) {
            if (deliveryAddress != null && transport != null) {
                // Prescription drugs go to a separate booking screen, whose result under request
                // code 113 carries the new order number.
                Intent intent = new Intent(this, BookPrescriptionDrugActivity.class)
                        .putParcelableArrayListExtra("medication_array", (ArrayList<? extends Parcelable>) prescribedDrugs);
                startActivityForResult(intent, 113);
            } else {
                if (transport == null) {
                    ToastUtils.showToast(this, getString(R.string.get_transport_failure_click_to_retry));
                } else {
                    ToastUtils.showToast(this, getString(R.string.please_select_delivery_address));
                }
            }
        }
    }

    /**
     * Shipping is charged only when the OTC amount is below the courier's free_fee threshold.
     * Example: free_fee 99, money 10, otcPrice 80 gives shipping ¥10元 and total ¥90.00元; otcPrice
     * 120 gives ¥0元 and ¥120.00元. When called from refreshCoupon, the amount checked is the
     * discounted one.
     */
    private void showTransportFee(double otcPrice) {
        transportNameText.setText(transport.getName());

        double totalFee;

        if (otcPrice < transport.getFree_fee()) { // 不满足满减金额
            totalFee = DecimalMath.add2(transport.getMoney(), otcPrice);
            transportPriceText.setText("¥" + transport.getMoney() + "元");
        } else {
            transportPriceText.setText("¥0元");
            totalFee = otcPrice;
        }

        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        drugAmountText.setText("¥" + decimalFormat.format(totalFee) + "元");
    }

    /**
     * The prescription total is shown alone, with no shipping fee or coupon applied.
     */
    public void showPrescribedAmount(double prescribedTotal) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        prescribedAmountText.setText("¥" + decimalFormat.format(prescribedTotal) + "元");
    }

    /**
     * Without a coupon, clears the coupon labels and redraws the full OTC price. With one, asks
     * DiscountCalculator for the discounted total in cents and shows the coupon label, the saving
     * and the new total.
     */
    private void refreshCoupon() {
        if (coupon == null) {
            couponFaceValueText.setText("");
            couponNotifyText.setText("");
            showTransportFee(calculateOtcTotal());
        } else {
            // Called for its side effect of refreshing totalPrice, which the saving below is
            // computed from.
            calculateOtcTotal();

            List<Coupon> couponList = new ArrayList<>();
            couponList.add(coupon);
            // 使用优惠券后的总价（单位：分）
            int discountTotal = ValueUtils.toInt(
                    DiscountCalculator.calculate(buildOrderRequest(), couponList).getTotalFee());
            // The discounted total is in cents and is converted back to currency units; for
            // example, 8550 becomes 85.5.
            double otcTotalFee = DecimalMath.divide2(discountTotal, 100.0);
            String couponValue;
            // A discount of 1 means a fixed-amount coupon, which shows its face value. Any other
            // rate is shown times ten with "折"; for example, 0.5 shows as "5.0折".
            float discountRate = ValueUtils.toFloat(coupon.getDiscount());
            if (discountRate != 1f) {
                couponValue = String.valueOf(discountRate * 10f) + "折";
            } else {
                couponValue = "¥" + coupon.getFaceValue();
            }
            couponFaceValueText.setText(couponValue);

            // Saving is the undiscounted subtotal minus the discounted total; for example, 100.00
            // − 8550/100 = 14.50.
            double saveFee = DecimalMath.subtract2(totalPrice, discountTotal / 100.0);
            String couponNotify = "优惠了 " + "¥" + new DecimalFormat("0.00").format(saveFee) + " 元";
            couponNotifyText.setText(couponNotify);

            // The free-shipping rule is then applied to the discounted amount.
            showTransportFee(otcTotalFee);
        }
    }


    /**
     * Adds up DecimalMath.multiply2(price, quantity) for every OTC item with plain double
     * addition, stores the sum in totalPrice and returns it; an empty list gives 0.
     */
    private double calculateOtcTotal() {
        totalPrice = 0;
        for (Medication medication : otcDrugs) {
            double subTotal = DecimalMath.multiply2(medication.getDrugPrice(), medication.getQuantity());
            totalPrice = totalPrice + subTotal;
        }
        return totalPrice;
    }

    /**
     * Same sum for the prescription drugs, but kept in a local variable so totalPrice is left
     * untouched.
     */
    private double calculatePrescribedTotal() {
        double prescribedTotal = 0;
        for (Medication medication : prescribedDrugs) {
            double subTotal = DecimalMath.multiply2(medication.getDrugPrice(), medication.getQuantity());
            prescribedTotal = prescribedTotal + subTotal;
        }
        return prescribedTotal;
    }

    /**
     * Builds the request with the OTC amount only. Both the coupon screen and DiscountCalculator
     * receive this object, and building it also refreshes totalPrice.
     */
    private GoodsOrderDetail buildOrderRequest() {
        double totalFee = calculateOtcTotal();

        GoodsOrderDetail goodsOrderDetail = new GoodsOrderDetail();
        OrderInfo orderInfo = new OrderInfo();

        // The total is rounded to the nearest cent, e.g. 12.34 becomes 1234 cents. Only the total
        // fee is filled in.
        int totalFeeCents = (int) Math.round(totalFee * 100);
        orderInfo.setTotalFee(totalFeeCents);
        goodsOrderDetail.setOrderInfo(orderInfo);
        return goodsOrderDetail;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored, so the coupon is only cleared when the coupon
        // screen returns OK with an empty coupon_info.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            // 收货地址选择页面返回
            case 111:
                deliveryAddress = (DeliveryAddress) data.getParcelableExtra("DeliveryAddress");
                onDeliveryAddressSelected(deliveryAddress);
                break;

            // 优惠券列表页面返回
            case 112:
                String couponJson = data.getStringExtra("coupon_info");
                // An empty coupon_info means no coupon was chosen; refreshCoupon then restores the
                // full price.
                if (!TextUtils.isEmpty(couponJson)) {
                    Gson gson = new Gson();
                    coupon = gson.fromJson(couponJson, Coupon.class);
                    refreshCoupon();
                } else {
                    coupon = null;
                    refreshCoupon();
                }
                break;

            // 处方药订单下单界面返回
            case 113:
                // The prescription button now opens the booked order, as onOrderCreated does for
                // the OTC button.
                final String orderSn = data.getStringExtra("prescription_order_sn");
                goBookPrescribedButton.setText("查看订单状态");
                // 点击进入订单详情界面
                goBookPrescribedButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MixDrugOrderActivity.this, DrugOrderDetailActivity.class);
                        intent.putExtra("DrugOrderID", orderSn);
                        startActivity(intent);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog and drops the reference so no dialog stays attached to the
        // destroyed activity's window.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
            progressDialog = null;
        }
    }
}
