/*
 * Converts a medication guide between three forms: a goods template, an Android Parcel and Gson
 * JSON. The GoodsTemplateDetail constructor copies the template's header fields, decodes the
 * attach JSON into a MedicationGuideLittle for the prescription fields, and wraps every goods item
 * in a Medication. transformToGoodsTemplateDetail runs the other way and rebuilds the attach JSON
 * with a short per-drug summary, but it carries over neither createTime, state, isMixDrug nor
 * available. The Parcel constructor and writeToParcel must read and write the same fields in the
 * same order, so a new field has to go in at the same position in both.
 */
package com.cysaria.health.drug.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.ksoap.client.health.entity.GoodsTemplateDetail;
import com.cysaria.ksoap.client.health.entity.GoodsTemplateItem;
import com.cysaria.ksoap.client.health.entity.UserGoodsTemplate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A medication guide (prescription template) built from a goods template: title and mark are the
 * template's title and description, the medications its goods items, and the prescription flag,
 * picture and expiry travel as a MedicationGuideLittle JSON summary in the template's attach.
 */
public class MedicationGuide implements Parcelable {
    /**
     * Android needs this static field to unparcel the type; it rebuilds every guide through the
     * Parcel constructor.
     */
    public static final Creator<MedicationGuide> CREATOR = new Creator<MedicationGuide>() {
        @Override
        public MedicationGuide createFromParcel(Parcel in) {
            return new MedicationGuide(in);
        }

        @Override
        public MedicationGuide[] newArray(int size) {
            return new MedicationGuide[size];
        }
    };
    private String id;
    private String userID;
    private String title;
    private String mark;
    private Date createTime;
    private int state;
    private boolean isPrescription;
    private boolean isMixDrug;
    /**
     * Starts true for every guide. Neither the template constructor nor
     * transformToGoodsTemplateDetail touches it, so only setAvailable or the Parcel change it.
     */
    private boolean available = true;
    private String prescriptionPicture;
    /**
     * Copied as a raw long from the attach JSON and back again; it stays 0 when the attach is
     * empty or fails to parse.
     */
    private long prescriptionExpiryDate;
    /**
     * Stays null, not empty, when the template has no goods items, so every reader here checks for
     * null before size.
     */
    private List<Medication> medicationList;

    public MedicationGuide() {
    }

    /**
     * Without a UserGoodsTemplate all header and prescription fields keep their defaults, and only
     * the medications are filled.
     */
    public MedicationGuide(GoodsTemplateDetail templateDetail) {
        UserGoodsTemplate userGoodsTemplate = templateDetail.getUserGoodsTemplate();
        if (userGoodsTemplate != null) {
            id = userGoodsTemplate.getId();
            userID = userGoodsTemplate.getUserId();
            title = userGoodsTemplate.getTitle();
            mark = userGoodsTemplate.getTemplateDesc();
            createTime = userGoodsTemplate.getCreateTime();
            state = ValueUtils.toInt(userGoodsTemplate.getState());
            String attach = userGoodsTemplate.getAttach();
            // A null or empty attach skips the JSON step, which leaves isPrescription false, the
            // picture null and the expiry 0.
            if (!TextUtils.isEmpty(attach)) {
                // The parse either succeeds or throws before any field is assigned. The three
                // prescription fields are therefore set together or not at all, and a malformed
                // attach still yields a guide.
                try {
                    MedicationGuideLittle little = new Gson().fromJson(attach, MedicationGuideLittle.class);
                    if (little != null) {
                        isPrescription = little.isPrescription();
                        prescriptionPicture = little.getPrescriptionPicture();
                        prescriptionExpiryDate = little.getPrescriptionExpiryDate();
                    }
                } catch (Exception e) {
                }
            }
        }
        List<GoodsTemplateItem> items = templateDetail.getGoodsInfoList();
        // An empty goods list is handled like a null one, so medicationList stays null.
        if (items != null && items.size() > 0) {
            medicationList = new ArrayList<>();
            for (GoodsTemplateItem item : items) {
                medicationList.add(new Medication(item));
            }
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them.
     */
    protected MedicationGuide(Parcel in) {
        id = in.readString();
        userID = in.readString();
        title = in.readString();
        mark = in.readString();
        long time = in.readLong();
        // -1 is the marker that writeToParcel writes for a null createTime, so a stored time of
        // exactly -1 ms also comes back as null.
        createTime = time == -1 ? null : new Date(time);
        state = in.readInt();
        // Each boolean travels as one byte, 1 for true and 0 for false.
        isPrescription = in.readByte() != 0;
        isMixDrug = in.readByte() != 0;
        available = in.readByte() != 0;
        prescriptionPicture = in.readString();
        prescriptionExpiryDate = in.readLong();
        medicationList = in.createTypedArrayList(Medication.CREATOR);
    }

    /**
     * Builds a new template of type "goods_drug" from the guide. The attach is always written,
     * even without medications, because the prescription summary is serialized unconditionally.
     */
    public GoodsTemplateDetail transformToGoodsTemplateDetail() {
        GoodsTemplateDetail goodsTemplateDetail = new GoodsTemplateDetail();
        UserGoodsTemplate userGoodsTemplate = new UserGoodsTemplate();
        userGoodsTemplate.setId(id);
        userGoodsTemplate.setUserId(userID);
        userGoodsTemplate.setTitle(title);
        userGoodsTemplate.setTemplateDesc(mark);
        userGoodsTemplate.setTemplateType("goods_drug");

        List<GoodsTemplateItem> templateGoodsList = new ArrayList<>();
        MedicationGuideLittle little = new MedicationGuideLittle();
        little.setPrescription(isPrescription);
        little.setPrescriptionPicture(prescriptionPicture);
        little.setPrescriptionExpiryDate(prescriptionExpiryDate);
        // Without medications the goods list stays empty rather than null, and the summary carries
        // no medication list.
        if (medicationList != null && medicationList.size() > 0) {
            List<MedicationLittle> littles = new ArrayList<>();
            for (Medication medication : medicationList) {
                // Each drug adds both a full template item and a MedicationLittle of its name,
                // picture and prescription flag, and the two lists keep the same order.
                templateGoodsList.add(medication.transformToTemplateGoodsInfo());
                MedicationLittle medicationLittle = new MedicationLittle();
                medicationLittle.setDrugName(medication.getDrugName());
                medicationLittle.setDrugPicture(medication.getDrugPicture());
                medicationLittle.setPrescription(medication.isPrescription());
                littles.add(medicationLittle);
            }
            little.setMedicationList(littles);
        }
        goodsTemplateDetail.setGoodsInfoList(templateGoodsList);
        // Serialized after the loop so that the summary includes the medication list set above.
        // The template constructor reads back only the three prescription fields from it.
        userGoodsTemplate.setAttach(new Gson().toJson(little));
        goodsTemplateDetail.setUserGoodsTemplate(userGoodsTemplate);
        return goodsTemplateDetail;
    }

    /** The guide as JSON, the form in which it is handed to the chat and read back with Gson. */
    public String transformToShareMedicationGuide() {
        // Gson writes every non-static, non-transient field, including the medication list, and
        // skips the static CREATOR.
        return new Gson().toJson(this);
    }

    /** The picture of the guide's first drug, or null without drugs. */
    public String getMedicationPicture() {
        if (medicationList != null && medicationList.size() > 0) {
            return medicationList.get(0).getDrugPicture();
        }
        return null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public boolean isPrescription() {
        return isPrescription;
    }

    public void setPrescription(boolean prescription) {
        isPrescription = prescription;
    }

    public boolean isMixDrug() {
        return isMixDrug;
    }

    public void setMixDrug(boolean mixDrug) {
        isMixDrug = mixDrug;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getPrescriptionPicture() {
        return prescriptionPicture;
    }

    public void setPrescriptionPicture(String prescriptionPicture) {
        this.prescriptionPicture = prescriptionPicture;
    }

    public void setPrescriptionExpiryDate(long prescriptionExpiryDate) {
        this.prescriptionExpiryDate = prescriptionExpiryDate;
    }

    public List<Medication> getMedicationList() {
        return medicationList;
    }

    public void setMedicationList(List<Medication> medicationList) {
        this.medicationList = medicationList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userID);
        dest.writeString(title);
        dest.writeString(mark);
        // writeLong cannot carry null, so -1 stands for a missing createTime.
        dest.writeLong(createTime == null ? -1 : createTime.getTime());
        dest.writeInt(state);
        dest.writeByte((byte) (isPrescription ? 1 : 0));
        dest.writeByte((byte) (isMixDrug ? 1 : 0));
        dest.writeByte((byte) (available ? 1 : 0));
        dest.writeString(prescriptionPicture);
        dest.writeLong(prescriptionExpiryDate);
        // A null list is written as a null marker, and createTypedArrayList reads that back as
        // null, which keeps the null-versus-empty distinction.
        dest.writeTypedList(medicationList);
    }
}
