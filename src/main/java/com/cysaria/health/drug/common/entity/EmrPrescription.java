/*
 * Holds a drug prescription as a parcelable model and converts it to and from the
 * GoodsTemplateDetail used by the ksoap client. Building from a template first copies id, user and
 * state from its UserGoodsTemplate and reads a medication list out of its JSON attach text. It
 * then replaces that list with one built from the template's goods items when there are any.
 * Converting back writes each Medication as a GoodsTemplateItem and stores a JSON summary of
 * names, pictures and prescription flags in the attach field. Parcel writing and reading must keep
 * the same field order.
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
import java.util.List;

public class EmrPrescription implements Parcelable {
    public static final Creator<EmrPrescription> CREATOR = new Creator<EmrPrescription>() {
        @Override
        public EmrPrescription createFromParcel(Parcel in) {
            return new EmrPrescription(in);
        }

        @Override
        public EmrPrescription[] newArray(int size) {
            return new EmrPrescription[size];
        }
    };
    public final static String TAG = "EmrPrescription";
    /**
     * Evaluates to "EmrPrescriptionID", built from TAG.
     */
    public static final String ID = TAG + "ID";
    private String id;
    private String userID;
    /**
     * Carried only through the parcel; neither template conversion reads or writes it.
     */
    private String emrInstanceId;

    private int state;

    /**
     * Stays null when the template has no goods and no readable attach;
     * transformToGoodsTemplateDetail and setMedicationGuideAttachData both treat null like an
     * empty list.
     */
    private List<Medication> medicationList;

    public EmrPrescription() {
    }

    public EmrPrescription(GoodsTemplateDetail templateDetail) {
        UserGoodsTemplate userGoodsTemplate = templateDetail.getUserGoodsTemplate();
        List<GoodsTemplateItem> templateGoodsList = templateDetail.getGoodsInfoList();

        // Order matters: the attach list is read first, so a non-empty goods list built next
        // overwrites it, while an empty goods list keeps the attach list.
        setupBaseInfo(userGoodsTemplate);
        setupMedicationListData(templateGoodsList);

    }

    protected EmrPrescription(Parcel in) {
        id = in.readString();
        userID = in.readString();
        emrInstanceId = in.readString();
        state = in.readInt();
        medicationList = in.createTypedArrayList(Medication.CREATOR);
    }

    public GoodsTemplateDetail transformToGoodsTemplateDetail() {
        GoodsTemplateDetail goodsTemplateDetail = new GoodsTemplateDetail();
        UserGoodsTemplate userGoodsTemplate = new UserGoodsTemplate();
        userGoodsTemplate.setId(id);
        userGoodsTemplate.setUserId(userID);
        // The type is always this fixed literal, whatever template the prescription came from.
        userGoodsTemplate.setTemplateType("goods_drug");

        List<GoodsTemplateItem> templateGoodsList = new ArrayList<>();
        if (medicationList != null && medicationList.size() > 0) {
            for (Medication medication : medicationList) {
                templateGoodsList.add(medication.transformToTemplateGoodsInfo());
            }
        }
        goodsTemplateDetail.setGoodsInfoList(templateGoodsList);

        // The attach summary is rebuilt from the current list on every conversion, so it never
        // carries values from the template the object was built from.
        userGoodsTemplate.setAttach(setMedicationGuideAttachData());
        goodsTemplateDetail.setUserGoodsTemplate(userGoodsTemplate);
        return goodsTemplateDetail;
    }

    private void setupBaseInfo(UserGoodsTemplate userGoodsTemplate) {
        if (userGoodsTemplate != null) {
            id = userGoodsTemplate.getId();
            userID = userGoodsTemplate.getUserId();
            state = ValueUtils.toInt(userGoodsTemplate.getState());

            String attachData = userGoodsTemplate.getAttach();
            if (!TextUtils.isEmpty(attachData)) {
                getMedicationGuideAttachData(attachData);
            }
        }
    }

    private String setMedicationGuideAttachData() {
        MedicationGuideLittle medicationGuideLittle = new MedicationGuideLittle();
        if (medicationList != null && medicationList.size() > 0) {
            List<MedicationLittle> medicationLittleList = new ArrayList<>();
            for (Medication medication : medicationList) {
                // The flag only moves from false to true; for items [non-prescription,
                // prescription, non-prescription] the summary ends up true.
                if (medication.isPrescription()) {
                    medicationGuideLittle.setPrescription(medication.isPrescription());
                }
                MedicationLittle medicationLittle = new MedicationLittle();
                medicationLittle.setDrugName(medication.getDrugName());
                medicationLittle.setDrugPicture(medication.getDrugPicture());
                medicationLittle.setPrescription(medication.isPrescription());
                medicationLittleList.add(medicationLittle);
            }
            medicationGuideLittle.setMedicationList(medicationLittleList);
        } else {
            // With no medications the summary's list stays null, so Gson's default output leaves
            // the medicationList key out.
            medicationGuideLittle.setPrescription(false);
        }
        Gson gson = new Gson();
        return gson.toJson(medicationGuideLittle);
    }

    private void getMedicationGuideAttachData(String attachData) {
        // Any parse failure is swallowed, leaving medicationList as it was.
        try {

            Gson gson = new Gson();
            // Works because the summary JSON uses the key medicationList, matching this class's
            // field; each entry fills only drugName, drugPicture and isPrescription of a
            // Medication, and other fields keep their defaults.
            EmrPrescription medicationGuide = gson.fromJson(attachData, getClass());
            if (medicationGuide != null) {
                medicationList = medicationGuide.getMedicationList();
            }
        } catch (Exception e) {
        }
    }

    private void setupMedicationListData(List<GoodsTemplateItem> templateGoodsList) {
        if (templateGoodsList != null && templateGoodsList.size() > 0) {
            // A fresh list replaces any list read from the attach text.
            medicationList = new ArrayList<>();
            for (GoodsTemplateItem goodsTemplateInfo : templateGoodsList) {
                Medication medication = new Medication(goodsTemplateInfo);
                medicationList.add(medication);
            }
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getEmrInstanceId() {
        return emrInstanceId;
    }

    public void setEmrInstanceId(String emrInstanceId) {
        this.emrInstanceId = emrInstanceId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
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
        // Write order must match the read order in the Parcel constructor, because Parcel fields
        // have no names.
        dest.writeString(id);
        dest.writeString(userID);
        dest.writeString(emrInstanceId);
        dest.writeInt(state);
        dest.writeTypedList(medicationList);
    }

}
