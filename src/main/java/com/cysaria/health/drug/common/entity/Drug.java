/*
 * Holds one product's data (IDs, prescription flag, several prices, counts, text sections and
 * images) and carries it between Android components as a Parcelable. CREATOR rebuilds an instance
 * through the Parcel constructor, which reads fields in exactly the order writeToParcel writes
 * them, so the two must change together. getDrugDetail turns the text sections into labelled
 * name/value rows for display, taking labels from string resources and skipping sections with no
 * text. Everything else is plain get/set access.
 */
package com.cysaria.health.drug.common.entity;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cysaria.health.drug.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 药品对象
 */

public class Drug implements Parcelable {

    public static final String ID = "DrugID";
    public static final String TAG = "Drug";
    /**
     * Required by the Parcelable contract: createFromParcel hands the parcel to the protected
     * constructor, and newArray returns an array of the given size filled with nulls.
     */
    public static final Creator<Drug> CREATOR = new Creator<Drug>() {
        @Override
        public Drug createFromParcel(Parcel in) {return new Drug(in);}
        @Override
        public Drug[] newArray(int size) {return new Drug[size];}
    };
    // 商品ID
    private String goods_id;
    // 是否处方药
    private int is_prsecription;
    // 商品名称
    private String goods_name;
    // 市场价
    private double market_price;
    // 平台价
    private double wp_price;
    // 成本价
    private double original_price;
    // 售价
    private double goods_price;
    //库存
    private int store_count;
    //药品数量
    private int num;
    //商品数量
    private int goods_num;
    // 批准文号
    private String approval;
    // 药品的上市公司
    private String enterprise;
    // 有效成分
    private String element;
    // 功能主治
    private String attending;
    // 药品在人体内的作用
    private String effext;
    // 注意事项
    private String attention;
    // 药品之间的相互作用
    private String interaction;
    // 适用症
    private String indication;
    // 药品的储藏条件
    private String storage;
    // 使用用法和使用剂量
    private String usage_dosage;
    // 药品副作用
    private String drug;
    // 规格
    private String goods_spec;
    // 该药品出现不良反应的频率
    private String drug_num;
    // 禁忌
    private String contrain;
    // 图片
    private List<String> image;
    // 原图
    private String original_img;

    /**
     * Leaves every String and the image list null and every number zero, so getters can return
     * null until setters fill the object.
     */
    public Drug() {
    }

    /**
     * Reads in the same sequence writeToParcel writes: strings, then int, doubles and ints, then
     * strings, the list and the last string. Adding, removing or reordering a field here without
     * the same change in writeToParcel shifts every later value into the wrong field or type.
     */
    protected Drug(Parcel in) {
        goods_id = in.readString();
        is_prsecription = in.readInt();
        goods_name = in.readString();
        market_price = in.readDouble();
        wp_price = in.readDouble();
        original_price = in.readDouble();
        goods_price = in.readDouble();
        store_count = in.readInt();
        num = in.readInt();
        goods_num = in.readInt();
        approval = in.readString();
        enterprise = in.readString();
        element = in.readString();
        attending = in.readString();
        effext = in.readString();
        attention = in.readString();
        interaction = in.readString();
        indication = in.readString();
        storage = in.readString();
        usage_dosage = in.readString();
        drug = in.readString();
        goods_spec = in.readString();
        drug_num = in.readString();
        contrain = in.readString();
        // createStringArrayList returns a new ArrayList, or null when writeStringList was given a
        // null list.
        image = in.createStringArrayList();
        original_img = in.readString();
    }

    /**
     * 组装药品详情列表
     */
    public List<DrugInfoDetail> getDrugDetail(Resources resources) {
        // Rows come out in the order of the calls below, each labelled from resources, so the list
        // can be empty when every section is null or blank.
        ArrayList<DrugInfoDetail> detailList = new ArrayList<>();
        addToDetailList(detailList, resources.getString(R.string.element), getElement());
        addToDetailList(detailList, resources.getString(R.string.effext), getEffext());
        addToDetailList(detailList, resources.getString(R.string.attending), getAttending());
        addToDetailList(detailList, resources.getString(R.string.interaction), getInteraction());
        addToDetailList(detailList, resources.getString(R.string.indication), getIndication());
        addToDetailList(detailList, resources.getString(R.string.storage), getStorage());
        addToDetailList(detailList, resources.getString(R.string.usage_dosage), getUsage_dosage());
        addToDetailList(detailList, resources.getString(R.string.drug_drug), getDrug());
        addToDetailList(detailList, resources.getString(R.string.goods_spec), getGoods_spec());
        addToDetailList(detailList, resources.getString(R.string.drug_drug), getDrug());
        addToDetailList(detailList, resources.getString(R.string.drug_num), getDrug_num());
        addToDetailList(detailList, resources.getString(R.string.contrain), getContrain());
        return detailList;
    }

    /**
     * 非空才加入到列表中
     */
    private void addToDetailList(List<DrugInfoDetail> targetList, String name, String info) {
        // TextUtils.isEmpty is true for both null and "", so neither adds a row; a string of only
        // spaces is not empty and still becomes a row.
        if (!TextUtils.isEmpty(info)) {
            targetList.add(new DrugInfoDetail(name, info));
        }
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public int getIs_prsecription() {
        return is_prsecription;
    }

    public void setIs_prsecription(int is_prsecription) {
        this.is_prsecription = is_prsecription;
    }

    public double getMarket_price() {
        return market_price;
    }

    public void setMarket_price(double market_price) {
        this.market_price = market_price;
    }

    public double getWp_price() {
        return wp_price;
    }

    public void setWp_price(double wp_price) {
        this.wp_price = wp_price;
    }

    public double getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(double original_price) {
        this.original_price = original_price;
    }

    public double getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(double goods_price) {
        this.goods_price = goods_price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public String getApproval() {
        return approval;
    }

    public void setApproval(String approval) {
        this.approval = approval;
    }

    public String getEnterprise() {
        return enterprise;
    }

    public void setEnterprise(String enterprise) {
        this.enterprise = enterprise;
    }

    public String getElement() {
        return element;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public String getAttending() {
        return attending;
    }

    public void setAttending(String attending) {
        this.attending = attending;
    }

    public String getEffext() {
        return effext;
    }

    public void setEffext(String effext) {
        this.effext = effext;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getInteraction() {
        return interaction;
    }

    public void setInteraction(String interaction) {
        this.interaction = interaction;
    }

    public String getIndication() {
        return indication;
    }

    public void setIndication(String indication) {
        this.indication = indication;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public String getUsage_dosage() {
        return usage_dosage;
    }

    public void setUsage_dosage(String usage_dosage) {
        this.usage_dosage = usage_dosage;
    }

    public String getDrug() {
        return drug;
    }

    public void setDrug(String drug) {
        this.drug = drug;
    }

    public String getGoods_spec() {
        return goods_spec;
    }

    public void setGoods_spec(String goods_spec) {
        this.goods_spec = goods_spec;
    }

    public String getDrug_num() {
        return drug_num;
    }

    public void setDrug_num(String drug_num) {
        this.drug_num = drug_num;
    }

    public String getContrain() {
        return contrain;
    }

    public void setContrain(String contrain) {
        this.contrain = contrain;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }

    /**
     * Within this class store_count is assigned only by the Parcel constructor; there is no setter
     * for it.
     */
    public int getStore_count() {
        return store_count;
    }

    /**
     * Zero means the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor field for field; a parcel written by one
        // layout and read by another yields wrong values.
        dest.writeString(goods_id);
        dest.writeInt(is_prsecription);
        dest.writeString(goods_name);
        dest.writeDouble(market_price);
        dest.writeDouble(wp_price);
        dest.writeDouble(original_price);
        dest.writeDouble(goods_price);
        dest.writeInt(store_count);
        dest.writeInt(num);
        dest.writeInt(goods_num);
        dest.writeString(approval);
        dest.writeString(enterprise);
        dest.writeString(element);
        dest.writeString(attending);
        dest.writeString(effext);
        dest.writeString(attention);
        dest.writeString(interaction);
        dest.writeString(indication);
        dest.writeString(storage);
        dest.writeString(usage_dosage);
        dest.writeString(drug);
        dest.writeString(goods_spec);
        dest.writeString(drug_num);
        dest.writeString(contrain);
        // Writes the list's size then each string, so the constructor's createStringArrayList can
        // rebuild it; a null list round-trips as null.
        dest.writeStringList(image);
        dest.writeString(original_img);
    }
}
