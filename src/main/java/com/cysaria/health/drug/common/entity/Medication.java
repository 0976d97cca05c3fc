/*
 * Models one drug line of a prescription and moves it between three forms: a Drug picked from a
 * catalog, a GoodsTemplateItem whose drugInfo and usageInfo hold JSON, and a Parcel. Each JSON
 * half is written by serializing a scratch Medication with Gson and read by parsing back into this
 * class, so field names are the JSON keys. The enum fields for frequency, dosage unit and route
 * map to display strings through resources, and back from fixed Chinese labels. Equality goes by
 * drug ID or name so lists can find a drug.
 */
package com.cysaria.health.drug.common.entity;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.drug.R;
import com.cysaria.ksoap.client.health.entity.GoodsTemplateItem;

import java.io.Serializable;

public class Medication implements Parcelable, Cloneable {
    public static final Creator<Medication> CREATOR = new Creator<Medication>() {
        @Override
        public Medication createFromParcel(Parcel in) {
            return new Medication(in);
        }

        @Override
        public Medication[] newArray(int size) {
            return new Medication[size];
        }
    };
    public static final String TAG = "Medication";
    private String id;
    private String medicationGuideID;
    private String drugID;
    private String drugName;
    /**
     * Either the goods price or, when that is not positive, the fallback price from Drug.
     */
    private double drugPrice;
    private String drugPicture;
    private int quantity;
    private FrequencyUnit frequencyUnit;
    private int dosage;
    private DosageUnit dosageUnit;
    private AdministrationRoute administrationRoute;
    private String mark;
    /**
     * Serialized under the key isPrescription in drugInfo JSON and in the attach summary; renaming
     * it breaks reading stored text.
     */
    private boolean isPrescription;
    private int status;
    /**
     * Starts true for every constructor; only parcels and setters change it.
     */
    private boolean available = true;

    /**
     * The Drug constructor sets fixed literals here; the template constructor copies the item's
     * values.
     */
    private String goodsType;
    private String goodsSource;

    /**
     * Kept only in the parcel; transformToTemplateGoodsInfo does not copy it.
     */
    private boolean isChecked;

    /*
     * 新的药品价格
     */
    private double newDrugPrice = 0.0;

    public Medication() {
    }

    public Medication(Drug drug) {
        this.goodsType = "goods_drug";
        this.goodsSource = "made_160dyf";
        setupDrugInfo(drug);
        // Clamps to at least one: a goods number of 0 gives quantity 1, and 3 stays 3.
        int goodsNum = drug.getGoods_num() < 1 ? 1 : drug.getGoods_num();
        setQuantity(goodsNum);
        // Fresh picks get a default usage of 1 mg by mouth once a day.
        setDosage(1);
        setDosageUnit(DosageUnit.mg);
        setAdministrationRoute(AdministrationRoute.PerOS);
        setFrequencyUnit(FrequencyUnit.OnceADay);
    }

    public Medication(GoodsTemplateItem goodsTemplateItem) {
        this.id = goodsTemplateItem.getId();
        this.medicationGuideID = goodsTemplateItem.getGuideId();
        this.goodsType = goodsTemplateItem.getGoodsType();
        this.goodsSource = goodsTemplateItem.getGoodsSource();
        this.status = ValueUtils.toInt(goodsTemplateItem.getStatus());

        Gson gson = new Gson();
        // Drug fields and usage fields come from two separate JSON strings, each parsed into its
        // own scratch Medication.
        setupDrugInfo(goodsTemplateItem, gson);

        setupUsageInfo(goodsTemplateItem, gson);
    }

    protected Medication(Parcel in) {
        id = in.readString();
        // Read order must mirror writeToParcel exactly; booleans travel as a byte where 1 means
        // true.
        isPrescription = in.readByte() == 1;
        medicationGuideID = in.readString();
        goodsType = in.readString();
        goodsSource = in.readString();
        drugID = in.readString();
        drugName = in.readString();
        drugPrice = in.readDouble();
        drugPicture = in.readString();
        quantity = in.readInt();
        dosage = in.readInt();
        mark = in.readString();
        status = in.readInt();
        administrationRoute = (AdministrationRoute) in.readSerializable();
        dosageUnit = (DosageUnit) in.readSerializable();
        frequencyUnit = (FrequencyUnit) in.readSerializable();
        available = in.readByte() == 1;
        isChecked = in.readByte() == 1;
        newDrugPrice = in.readDouble();
    }

    public GoodsTemplateItem transformToTemplateGoodsInfo() {
        GoodsTemplateItem goodsTemplateItem = new GoodsTemplateItem();
        goodsTemplateItem.setId(id);
        goodsTemplateItem.setGuideId(medicationGuideID);
        goodsTemplateItem.setGoodsType(goodsType);
        goodsTemplateItem.setGoodsSource(goodsSource);

        Gson gson = new Gson();
        goodsTemplateItem.setDrugId(drugID);
        goodsTemplateItem.setDrugName(drugName);
        // Both JSON strings share the same Gson instance, which is only created here to be passed
        // down.
        goodsTemplateItem.setDrugInfo(transformToDrugInfoJson(gson));

        goodsTemplateItem.setQuantity(quantity);
        goodsTemplateItem.setUsageInfo(transformToUsageInfoJson(gson));
        return goodsTemplateItem;

    }

    private void setupDrugInfo(GoodsTemplateItem goodsTemplateItem, Gson gson) {
        String drugInfo = goodsTemplateItem.getDrugInfo();
        // Relies on drugInfo holding a JSON object; keys it lacks leave the scratch fields at
        // their defaults.
        Medication medication = gson.fromJson(drugInfo, Medication.class);

        drugID = medication.getDrugID();
        drugName = medication.getDrugName();
        drugPrice = medication.getDrugPrice();
        drugPicture = medication.getDrugPicture();
        isPrescription = medication.isPrescription();
    }

    private void setupUsageInfo(GoodsTemplateItem goodsTemplateItem, Gson gson) {
        String usageInfo = goodsTemplateItem.getUsageInfo();
        Medication medication = gson.fromJson(usageInfo, Medication.class);

        quantity = medication.getQuantity();
        // Only frequency gets a fallback; a missing dosage unit or route stays null, and the
        // display methods then return null.
        frequencyUnit = medication.getFrequencyUnit() == null ? FrequencyUnit.None : medication.getFrequencyUnit();
        dosage = medication.getDosage();
        dosageUnit = medication.getDosageUnit();
        administrationRoute = medication.getAdministrationRoute();
        mark = medication.getMark();
    }

    private void setupDrugInfo(Drug drug) {
        drugID = drug.getGoods_id();
        drugName = drug.getGoods_name();
        // Example: a goods price of 0 and a fallback of 12.5 gives 12.5; a goods price of 8 gives
        // 8.
        drugPrice = drug.getGoods_price() <= 0 ? drug.getWp_price() : drug.getGoods_price();
        drugPicture = drug.getOriginal_img();
        // Only the value 1 marks a prescription drug; any other value gives false.
        isPrescription = drug.getIs_prsecription() == 1;
    }

    private String transformToUsageInfoJson(Gson gson) {
        // Gson writes every field of this scratch object, so the JSON also holds defaults such as
        // available and status, while nulls are left out. setupUsageInfo copies back only these
        // six usage fields.
        Medication medication = new Medication();
        medication.setQuantity(quantity);
        medication.setFrequencyUnit(frequencyUnit);
        medication.setDosage(dosage);
        medication.setDosageUnit(dosageUnit);
        medication.setAdministrationRoute(administrationRoute);
        medication.setMark(mark);
        return gson.toJson(medication);
    }

    private String transformToDrugInfoJson(Gson gson) {
        // Holds the drug half of the item; setupDrugInfo reads exactly these five fields back.
        Medication medication = new Medication();
        medication.setDrugID(drugID);
        medication.setDrugName(drugName);
        medication.setDrugPrice(drugPrice);
        medication.setDrugPicture(drugPicture);
        medication.setPrescription(isPrescription);
        return gson.toJson(medication);
    }

    public String transformDosageUnitToString(Resources resources) {
        String result = null;
        // A null unit gives null; every constant has a case, so a non-null unit always gives a
        // string.
        if (dosageUnit != null) {
            switch (dosageUnit) {
                case g:
                    result = resources.getString(R.string.dosage_unit_g);
                    break;
                case mg:
                    result = resources.getString(R.string.dosage_unit_mg);
                    break;
                case none:
                    result = resources.getString(R.string.dosage_unit_none);
                    break;
                case ml:
                    result = resources.getString(R.string.dosage_unit_ml);
                    break;
                case ug:
                    result = resources.getString(R.string.dosage_unit_ug);
                    break;
            }
        }

        return result;
    }

    public static DosageUnit transformString2DosageUnit(String dosageUnit) {
        // Null or empty gives none; labels must match exactly, including the full-width slash, and
        // any other text also gives none.
        if (TextUtils.isEmpty(dosageUnit)) {
            return DosageUnit.none;
        }
        DosageUnit result;
        switch (dosageUnit) {
            case "g／次":
                result = DosageUnit.g;
                break;
            case "mg／次":
                result = DosageUnit.mg;
                break;
            case "ml／次":
                result = DosageUnit.ml;
                break;
            case "ug／次":
                result = DosageUnit.ug;
                break;
            case "无":
                result = DosageUnit.none;
                break;
            default:
                result = DosageUnit.none;
                break;
        }

        return result;
    }

    public String transformAdministrationRouteToString(Resources resources) {
        String result = null;
        // A null route gives null; each of the seven constants has a case.
        if (administrationRoute != null) {
            switch (administrationRoute) {
                case None:
                    result = resources.getString(R.string.administrationRoute_none);
                    break;
                case PerOS:
                    result = resources.getString(R.string.administrationRoute_perOS);
                    break;
                case Spray:
                    result = resources.getString(R.string.administrationRoute_spray);
                    break;
                case EveDrop:
                    result = resources.getString(R.string.administrationRoute_eveDrop);
                    break;
                case HypodermicInjection:
                    result = resources.getString(R.string.administrationRoute_hypodermicInjection);
                    break;
                case IntramuscularInjection:
                    result = resources.getString(R.string.administrationRoute_intramuscularInjection);
                    break;
                case IntravenousInjection:
                    result = resources.getString(R.string.administrationRoute_intravenousInjection);
                    break;
            }
        }
        return result;
    }

    public static AdministrationRoute transformString2AdministrationRoute(String administrationRoute) {
        // Null, empty or any unlisted label gives None.
        if (TextUtils.isEmpty(administrationRoute)) {
            return AdministrationRoute.None;
        }
        AdministrationRoute result;
        switch (administrationRoute) {
            case "喷雾":
                result = AdministrationRoute.Spray;
                break;
            case "口服":
                result = AdministrationRoute.PerOS;
                break;
            case "皮下注射":
                result = AdministrationRoute.HypodermicInjection;
                break;
            case "肌肉注射":
                result = AdministrationRoute.IntramuscularInjection;
                break;
            case "静脉注射":
                result = AdministrationRoute.IntravenousInjection;
                break;
            case "滴眼":
                result = AdministrationRoute.EveDrop;
                break;
            case "无":
                result = AdministrationRoute.None;
                break;
            default:
                result = AdministrationRoute.None;
                break;
        }
        return result;
    }

    public String transformFrequencyUnitToString(Resources resources) {
        String result = null;
        // A null frequency gives null; all seven constants are covered.
        if (frequencyUnit != null) {
            switch (frequencyUnit) {
                case None:
                    result = resources.getString(R.string.frequency_unit_none);
                    break;
                case OnceAWeek:
                    result = resources.getString(R.string.frequency_unit_once_a_week);
                    break;
                case OnceInThreeDay:
                    result = resources.getString(R.string.frequency_unit_once_in_three_day);
                    break;
                case OnceInTwoDay:
                    result = resources.getString(R.string.frequency_unit_once_in_two_day);
                    break;
                case OnceADay:
                    result = resources.getString(R.string.frequency_unit_once_a_day);
                    break;
                case TwiceTimesADay:
                    result = resources.getString(R.string.frequency_unit_twice_times_a_day);
                    break;
                case ThreeTimesADay:
                    result = resources.getString(R.string.frequency_unit_three_times_a_day);
                    break;
            }
        }

        return result;
    }

    public static FrequencyUnit transformString2FrequencyUnit(String frequencyUnit) {
        FrequencyUnit result;

        // Null, empty or any unlisted label gives None, the same fallback setupUsageInfo uses.
        if (TextUtils.isEmpty(frequencyUnit)) {
            return FrequencyUnit.None;
        }

        switch (frequencyUnit) {
            case "无":
                result = FrequencyUnit.None;
                break;
            case "三次一日":
                result = FrequencyUnit.ThreeTimesADay;
                break;
            case "两次一日":
                result = FrequencyUnit.TwiceTimesADay;
                break;
            case "一日一次":
                result = FrequencyUnit.OnceADay;
                break;
            case "两日一次":
                result = FrequencyUnit.OnceInTwoDay;
                break;
            case "三日一次":
                result = FrequencyUnit.OnceInThreeDay;
                break;
            case "一周一次":
                result = FrequencyUnit.OnceAWeek;
                break;
            default:
                result = FrequencyUnit.None;
                break;
        }

        return result;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMedicationGuideID() {
        return medicationGuideID;
    }

    public void setMedicationGuideID(String medicationGuideID) {
        this.medicationGuideID = medicationGuideID;
    }

    public String getDrugID() {
        return drugID;
    }

    public void setDrugID(String drugID) {
        this.drugID = drugID;
    }

    public boolean isPrescription() {
        return isPrescription;
    }

    /**
     * Package-private, so outside this package the flag can only be set through constructors, Gson
     * or a parcel.
     */
    void setPrescription(boolean prescription) {
        isPrescription = prescription;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public double getDrugPrice() {
        return drugPrice;
    }

    public void setDrugPrice(double drugPrice) {
        this.drugPrice = drugPrice;
    }

    public String getDrugPicture() {
        return drugPicture;
    }

    public void setDrugPicture(String drugPicture) {
        this.drugPicture = drugPicture;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public FrequencyUnit getFrequencyUnit() {
        return frequencyUnit;
    }

    public void setFrequencyUnit(FrequencyUnit frequencyUnit) {
        this.frequencyUnit = frequencyUnit;
    }

    public int getDosage() {
        return dosage;
    }

    public void setDosage(int dosage) {
        this.dosage = dosage;
    }

    public DosageUnit getDosageUnit() {
        return dosageUnit;
    }

    public void setDosageUnit(DosageUnit dosageUnit) {
        this.dosageUnit = dosageUnit;
    }

    public AdministrationRoute getAdministrationRoute() {
        return administrationRoute;
    }

    public void setAdministrationRoute(AdministrationRoute administrationRoute) {
        this.administrationRoute = administrationRoute;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public double getNewDrugPrice() {
        return newDrugPrice;
    }

    public void setNewDrugPrice(double newDrugPrice) {
        this.newDrugPrice = newDrugPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // Write order must match the Parcel constructor field for field.
        dest.writeByte((byte) (isPrescription ? 1 : 0));
        dest.writeString(medicationGuideID);
        dest.writeString(goodsType);
        dest.writeString(goodsSource);
        dest.writeString(drugID);
        dest.writeString(drugName);
        dest.writeDouble(drugPrice);
        dest.writeString(drugPicture);
        dest.writeInt(quantity);
        dest.writeInt(dosage);
        dest.writeString(mark);
        dest.writeInt(status);
        // writeSerializable accepts null, so an unset enum is read back as null.
        dest.writeSerializable(administrationRoute);
        dest.writeSerializable(dosageUnit);
        dest.writeSerializable(frequencyUnit);
        dest.writeByte((byte) (available ? 1 : 0));
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeDouble(newDrugPrice);
    }

    /**
     * Entries match by drugID when both IDs are non-empty, else by drugName when the other's name
     * is non-empty, else only by identity. List contains, indexOf and remove therefore find a drug
     * by ID or, for a drug typed in without an ID, by name.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Medication) {
            Medication medication = (Medication) obj;

            String drugID = medication.getDrugID();
            String drugName = medication.getDrugName();
            // Example: if this has ID "a" and the other has ID "b", the names are never compared
            // and the result is false. If the other's ID is empty, matching names give true.
            if (!TextUtils.isEmpty(drugID) && drugID.equals(this.drugID)) {
                return true;
            } else if (!TextUtils.isEmpty(drugID) && !TextUtils.isEmpty(this.drugID)) {
                return false;
            } else if (!TextUtils.isEmpty(drugName) && drugName.equals(this.drugName)) {
                return true;
            }
        }
        // Otherwise falls back to identity, so two unnamed drugs without IDs are equal only to
        // themselves.
        return super.equals(obj);
    }

    @Override
    public Object clone() {
        Medication medication = null;
        try {
            // Shallow field copy; the returned object shares no list or mutable state, since every
            // field is a primitive, String or enum.
            medication = (Medication) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return medication;
    }

    /**
     * Gson writes enum constants by name in usageInfo, so renaming a constant stops stored JSON
     * from parsing back into it.
     */
    public enum FrequencyUnit implements Serializable{
        None,//无
        OnceAWeek,//一周一次
        OnceInThreeDay,//三日一次
        OnceInTwoDay,//两日一次
        OnceADay,//一日一次
        TwiceTimesADay,//两次一日
        ThreeTimesADay//三次一日
    }

    public enum DosageUnit implements Serializable{
        none,
        g,
        mg,
        ml,
        ug
    }

    public enum AdministrationRoute implements Serializable{
        None,
        PerOS,//口服
        Spray,//喷雾
        EveDrop,//滴眼
        HypodermicInjection,//皮下注射
        IntramuscularInjection,//肌肉注射
        IntravenousInjection//静脉注射
    }

}
