/*
 * Carries one drug order's details: its identifiers, payment, order and shipping states, delivery
 * address, amounts, timestamps and the ordered Drug items. It passes them between Android
 * components as a Parcelable. The state fields are plain ints whose meaning comes from the
 * constant groups declared at the top. The Parcel constructor and writeToParcel must keep the same
 * field order, because a Parcel is read by position. isPrescription is the only derived value;
 * every other method is a plain getter or setter.
 */
package com.cysaria.health.drug.drug160.entity.drug;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cysaria.health.drug.common.entity.Drug;

import java.util.List;

public class DrugOrderDetail implements Parcelable {
    public static final String TAG = "DrugOrderDetail";
    public static final String ID = "DrugOrderID";

    public static final String PAY_CODE_COD = "cod";

    /**
     * EMPTY_STATUS lies outside every status range below, so it cannot collide with a real pay,
     * shipping or order status value.
     */
    public static final int EMPTY_STATUS = -2;

    // 支付状态
    public static final int PAY_STATUS_WAITING_PAY = 0;//待支付
    public static final int PAY_STATUS_COMPLETED = 1;//支付完成

    //发货状态
    public static final int SHIPPING_STATUS_UN_SHIPPED = 0;//未发货
    public static final int SHIPPING_STATUS_DELIVERED = 1; // 已发货
    public static final int SHIPPING_STATUS_RECEIVED = 2;//已收货

    // 订单状态
    public static final int ORDER_STATUS_WAITING_CONFIRM = 0;//待确认
    /**
     * The three status groups reuse the same small integers, so 1 means paid, delivered or
     * confirmed depending on the field it is compared with. Compare each field only with its own
     * group's constants.
     */
    public static final int ORDER_STATUS_CONFIRMED = 1;//已确认
    public static final int ORDER_STATUS_RECEIVED_DRUG = 2;//已收货
    public static final int ORDER_STATUS_CANCELED = 3;//已取消
    public static final int ORDER_STATUS_COMPLETED = 4;//已完成
    public static final int ORDER_STATUS_INVALID = 5;//无效订单

    private String order_sn;  //订单id
    private int pay_status;   //支付状态
    private int order_status;//订单状态
    private String pay_code;

    private String consignee;
    /**
     * Province, city, district and town are stored as integer codes, unlike the free-text address.
     */
    private int province;  //省份
    private int city;  //城市
    private int district;  //区
    private int town;   //街道
    private String address;
    private String mobile;

    private double order_amount; // 订单金额
    private double shipping_price; // 运费
    private String shipping_name; // 配送方式
    private int shipping_status; // 发货状态
    private long pay_time; // 支付时间
    private long add_time; // 添加时间

    /**
     * goods holds Drug items and is parcelled with Drug.CREATOR; it stays null until it is set or
     * read from a Parcel.
     */
    private List<Drug> goods;

    private double total_amount; // 商品总价
    private double goods_price; // 商品金额

    /**
     * Leaves every field at its default: null strings and lists and zero numbers, so an empty
     * order reports status 0 in each of the three groups.
     */
    public DrugOrderDetail() {
    }

    /**
     * 是否是处方单，货到付款为处方单
     */
    public boolean isPrescription() {
        // The emptiness check makes a null or empty pay_code return false before equals runs. Only
        // the exact, case-sensitive value cod returns true, so COD returns false.
        return !TextUtils.isEmpty(pay_code) && pay_code.equals(PAY_CODE_COD);
    }

    /**
     * Reads fields by position in the same order writeToParcel writes them; reordering or adding a
     * field on only one side shifts every later read and yields wrong values.
     */
    protected DrugOrderDetail(Parcel in) {
        order_sn = in.readString();
        pay_status = in.readInt();
        order_status = in.readInt();
        pay_code = in.readString();
        consignee = in.readString();
        province = in.readInt();
        city = in.readInt();
        district = in.readInt();
        town = in.readInt();
        address = in.readString();
        mobile = in.readString();
        order_amount = in.readDouble();
        shipping_price = in.readDouble();
        shipping_name = in.readString();
        shipping_status = in.readInt();
        pay_time = in.readLong();
        add_time = in.readLong();
        // goods sits between add_time and total_amount in the stream; createTypedArrayList returns
        // null when a null list was written.
        goods = in.createTypedArrayList(Drug.CREATOR);
        total_amount = in.readDouble();
        goods_price = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the stream layout that the Parcel constructor reads.
        dest.writeString(order_sn);
        dest.writeInt(pay_status);
        dest.writeInt(order_status);
        dest.writeString(pay_code);
        dest.writeString(consignee);
        dest.writeInt(province);
        dest.writeInt(city);
        dest.writeInt(district);
        dest.writeInt(town);
        dest.writeString(address);
        dest.writeString(mobile);
        dest.writeDouble(order_amount);
        dest.writeDouble(shipping_price);
        dest.writeString(shipping_name);
        dest.writeInt(shipping_status);
        dest.writeLong(pay_time);
        dest.writeLong(add_time);
        // writeTypedList calls each Drug's own writeToParcel, so Drug must stay Parcelable for
        // this order to round-trip.
        dest.writeTypedList(goods);
        dest.writeDouble(total_amount);
        dest.writeDouble(goods_price);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is returned.
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild DrugOrderDetail instances and arrays
     * from a Parcel.
     */
    public static final Creator<DrugOrderDetail> CREATOR = new Creator<DrugOrderDetail>() {
        @Override
        public DrugOrderDetail createFromParcel(Parcel in) {
            return new DrugOrderDetail(in);
        }

        @Override
        public DrugOrderDetail[] newArray(int size) {
            return new DrugOrderDetail[size];
        }
    };

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public String getPay_code() {
        return pay_code;
    }

    public void setPay_code(String pay_code) {
        this.pay_code = pay_code;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public int getDistrict() {
        return district;
    }

    public void setDistrict(int district) {
        this.district = district;
    }

    public int getTown() {
        return town;
    }

    public void setTown(int town) {
        this.town = town;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(double order_amount) {
        this.order_amount = order_amount;
    }

    public double getShipping_price() {
        return shipping_price;
    }

    public void setShipping_price(double shipping_price) {
        this.shipping_price = shipping_price;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public int getShipping_status() {
        return shipping_status;
    }

    public void setShipping_status(int shipping_status) {
        this.shipping_status = shipping_status;
    }

    public long getPay_time() {
        return pay_time;
    }

    public void setPay_time(long pay_time) {
        this.pay_time = pay_time;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public List<Drug> getGoods() {
        return goods;
    }

    public void setGoods(List<Drug> goods) {
        this.goods = goods;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(double goods_price) {
        this.goods_price = goods_price;
    }
}
