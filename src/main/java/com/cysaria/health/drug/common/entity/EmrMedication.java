/*
 * A prescription-template medication entry that converts between a Drug, any Medication, and the
 * GoodsTemplateItem exchange object. A template item carries drug fields and usage fields as two
 * separate JSON strings: the template constructor parses each one with a Gson limited to @Expose
 * fields into a throwaway EmrMedication and copies across only the relevant fields, and
 * transformToTemplateGoodsInfo does the reverse. The getters and setters override Medication's, so
 * code holding a Medication reference reads these fields. The object also travels as a Parcelable,
 * its enums written as Serializable values.
 */
package com.cysaria.health.drug.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.ksoap.client.health.entity.GoodsTemplateItem;

/**
 * 医学后台的模板处方单数据
 */

public class EmrMedication extends Medication implements Parcelable {

    public static final String TAG = "Medication";

    /**
     * Parcelable factory: createFromParcel uses the protected Parcel constructor, and newArray
     * returns an array of nulls.
     */
    public static final Creator<EmrMedication> CREATOR = new Creator<EmrMedication>() {
        @Override
        public EmrMedication createFromParcel(Parcel in) {return new EmrMedication(in);}

        @Override
        public EmrMedication[] newArray(int size) {return new EmrMedication[size];}
    };

    @Expose
    private String id;
    @Expose
    private String medicationGuideID;
    @Expose
    private String drugID;
    @Expose
    private String drugName;
    @Expose
    private double drugPrice;
    @Expose
    private int quantity;
    @Expose
    private int dosage;
    @Expose
    private String mark;
    @Expose
    private int status;
    @Expose
    private Medication.AdministrationRoute administrationRoute;
    @Expose
    private Medication.DosageUnit dosageUnit;
    @Expose
    private Medication.FrequencyUnit frequencyUnit;

    /**
     * Blank holder used by the transform methods to build JSON containing a chosen subset of
     * fields.
     */
    public EmrMedication() {

    }

    /**
     * 由药品信息构造,并设置默认的服药信息
     */
    public EmrMedication(Drug drug) {
        // Drug fields come first, then fixed usage defaults: dosage 1 in mg, by mouth, once a day.
        setupDrugInfo(drug);
        // Quantity is at least 1: goods_num 0 or negative gives 1, goods_num 3 gives 3.
        setQuantity(drug.getGoods_num() < 1 ? 1 : drug.getGoods_num());
        setDosage(1);
        setDosageUnit(Medication.DosageUnit.mg);
        setAdministrationRoute(Medication.AdministrationRoute.PerOS);
        setFrequencyUnit(Medication.FrequencyUnit.OnceADay);
    }

    /**
     * Copies each field through the Medication getters; enum and String values are shared, not
     * duplicated.
     */
    public EmrMedication(Medication medication) {
        id = medication.getId();
        medicationGuideID = medication.getMedicationGuideID();
        status = medication.getStatus();
        drugID = medication.getDrugID();
        drugName = medication.getDrugName();
        drugPrice = medication.getDrugPrice();
        quantity = medication.getQuantity();
        frequencyUnit = medication.getFrequencyUnit();
        dosage = medication.getDosage();
        dosageUnit = medication.getDosageUnit();
        administrationRoute = medication.getAdministrationRoute();
        mark = medication.getMark();
    }

    /**
     * ID and guide ID are taken directly, status goes through ValueUtils.toInt, and drug and usage
     * fields come from the item's two JSON strings.
     */
    public EmrMedication(GoodsTemplateItem templateItem) {
        id = templateItem.getId();
        medicationGuideID = templateItem.getGuideId();
        status = ValueUtils.toInt(templateItem.getStatus());
        // One Gson limited to @Expose fields serves both parses below.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        setupDrugInfo(templateItem, gson);
        setupUsageInfo(templateItem, gson);
    }

    /**
     * 构造为接口所用的模板药品数据
     */
    @Override
    public GoodsTemplateItem transformToTemplateGoodsInfo() {
        // Drug ID and name are set both as plain fields and inside the drug JSON; price travels
        // only inside the drug JSON, and quantity both plainly and inside the usage JSON.
        GoodsTemplateItem templateItem = new GoodsTemplateItem();
        templateItem.setId(id);
        templateItem.setGuideId(medicationGuideID);
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        templateItem.setDrugId(drugID);
        templateItem.setDrugName(drugName);
        templateItem.setDrugInfo(transformToDrugInfoJson(gson));
        templateItem.setQuantity(quantity);
        templateItem.setUsageInfo(transformToUsageInfoJson(gson));
        return templateItem;
    }

    /**
     * 处理需要序列化为对目名称一致的药品信息
     */
    private void setupDrugInfo(GoodsTemplateItem templateItem, Gson gson) {
        // Parses the drug JSON into a temporary EmrMedication and keeps only its drug ID, name and
        // price; any other keys in that JSON are ignored.
        EmrMedication drugInfo = gson.fromJson(templateItem.getDrugInfo(), EmrMedication.class);
        this.drugID = drugInfo.getDrugID();
        this.drugName = drugInfo.getDrugName();
        this.drugPrice = drugInfo.getDrugPrice();
    }

    /**
     * 处理需要序列化为对目名称一致的服药说明
     */
    private void setupUsageInfo(GoodsTemplateItem templateItem, Gson gson) {
        // Quantity is taken from the usage JSON, not from the item's own quantity value.
        EmrMedication usageInfo = gson.fromJson(templateItem.getUsageInfo(), EmrMedication.class);
        this.quantity = usageInfo.getQuantity();
        // 频率为空时使用默认值
        this.frequencyUnit = null == usageInfo.getFrequencyUnit() ? Medication.FrequencyUnit.None : usageInfo.getFrequencyUnit();
        this.dosage = usageInfo.getDosage();
        // Unlike frequency, dosage unit and route are copied as parsed and stay null when the JSON
        // lacks them.
        this.dosageUnit = usageInfo.getDosageUnit();
        this.administrationRoute = usageInfo.getAdministrationRoute();
        this.mark = usageInfo.getMark();
    }

    /**
     * 处理药品信息到模板药方
     */
    private void setupDrugInfo(Drug drug) {
        // Price example: goods_price 0 with wp_price 12.5 gives drugPrice 12.5; goods_price 9.9 is
        // used as is, whatever wp_price holds.
        this.drugID = drug.getGoods_id();
        this.drugName = drug.getGoods_name();
        // 优惠价不大于0时使用售卖价
        this.drugPrice = drug.getGoods_price() <= 0 ? drug.getWp_price() : drug.getGoods_price();
    }

    /**
     * 转嫁为模板服药的json结构体
     */
    private String transformToUsageInfoJson(Gson gson) {
        // A fresh object holds only the usage fields, so in the JSON unset primitives such as
        // drugPrice and status appear as 0, while null references such as drugID are left out
        // under Gson's default settings.
        EmrMedication usageInfo = new EmrMedication();
        usageInfo.setQuantity(quantity);
        usageInfo.setFrequencyUnit(frequencyUnit);
        usageInfo.setDosage(dosage);
        usageInfo.setDosageUnit(dosageUnit);
        usageInfo.setAdministrationRoute(administrationRoute);
        usageInfo.setMark(mark);
        return gson.toJson(usageInfo);
    }

    /**
     * 转嫁为模板药品信息的json结构体
     */
    private String transformToDrugInfoJson(Gson gson) {
        // Same pattern for drug fields: usage primitives appear as 0 and the unset enums and mark
        // are omitted.
        EmrMedication drugInfo = new EmrMedication();
        drugInfo.setDrugID(drugID);
        drugInfo.setDrugName(drugName);
        drugInfo.setDrugPrice(drugPrice);
        return gson.toJson(drugInfo);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getMedicationGuideID() {
        return medicationGuideID;
    }

    @Override
    public void setMedicationGuideID(String medicationGuideID) {
        this.medicationGuideID = medicationGuideID;
    }

    @Override
    public String getDrugID() {
        return drugID;
    }

    @Override
    public void setDrugID(String drugID) {
        this.drugID = drugID;
    }

    @Override
    public String getDrugName() {
        return drugName;
    }

    @Override
    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    @Override
    public double getDrugPrice() {
        return drugPrice;
    }

    @Override
    public void setDrugPrice(double drugPrice) {
        this.drugPrice = drugPrice;
    }

    /**
     * 数量
     */
    @Override
    public int getQuantity() {
        return quantity;
    }

    @Override
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public FrequencyUnit getFrequencyUnit() {
        return frequencyUnit;
    }

    @Override
    public void setFrequencyUnit(Medication.FrequencyUnit frequencyUnit) {
        this.frequencyUnit = frequencyUnit;
    }

    /**
     * 服药剂量
     */
    @Override
    public int getDosage() {
        return dosage;
    }

    /**
     * 服药剂量
     */
    @Override
    public void setDosage(int dosage) {
        this.dosage = dosage;
    }

    @Override
    public Medication.DosageUnit getDosageUnit() {
        return dosageUnit;
    }

    @Override
    public void setDosageUnit(Medication.DosageUnit dosageUnit) {
        this.dosageUnit = dosageUnit;
    }

    @Override
    public Medication.AdministrationRoute getAdministrationRoute() {
        return administrationRoute;
    }

    @Override
    public void setAdministrationRoute(Medication.AdministrationRoute administrationRoute) {
        this.administrationRoute = administrationRoute;
    }

    @Override
    public String getMark() {
        return mark;
    }

    @Override
    public void setMark(String mark) {
        this.mark = mark;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Reads in writeToParcel's order: four strings, a double, two ints, a string, an int, then the
     * three enums.
     */
    protected EmrMedication(Parcel in) {
        id = in.readString();
        medicationGuideID = in.readString();
        drugID = in.readString();
        drugName = in.readString();
        drugPrice = in.readDouble();
        quantity = in.readInt();
        dosage = in.readInt();
        mark = in.readString();
        status = in.readInt();
        // readSerializable returns Serializable, so each enum needs a cast; a null written for any
        // enum reads back as null.
        administrationRoute = (AdministrationRoute) in.readSerializable();
        dosageUnit = (DosageUnit) in.readSerializable();
        frequencyUnit = (FrequencyUnit) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor; changing either side alone shifts later
        // values.
        dest.writeString(id);
        dest.writeString(medicationGuideID);
        dest.writeString(drugID);
        dest.writeString(drugName);
        dest.writeDouble(drugPrice);
        dest.writeInt(quantity);
        dest.writeInt(dosage);
        dest.writeString(mark);
        dest.writeInt(status);
        // writeSerializable accepts null, so enums that were never set survive the round trip as
        // null.
        dest.writeSerializable(administrationRoute);
        dest.writeSerializable(dosageUnit);
        dest.writeSerializable(frequencyUnit);
    }

    @Override
    public boolean equals(Object o) {
        // Two medications are equal when their drug IDs match, or else, unless both have IDs, when
        // their drug names match. For example, IDs "a" and "b" with the same name differ. An empty
        // ID on either side goes to the name test, and anything else falls back to super.equals.
        if (o instanceof Medication) {
            Medication medication = (Medication) o;
            String mId = medication.getDrugID();
            String mName = medication.getDrugName();
            if (!TextUtils.isEmpty(mId) && mId.equals(drugID)) {
                return true;
            } else if (!TextUtils.isEmpty(mId) && !TextUtils.isEmpty(drugID)) {
                return false;
            } else if (!TextUtils.isEmpty(mName) && mName.equals(drugName)) {
                return true;
            }
        }
        return super.equals(o);
    }
}
