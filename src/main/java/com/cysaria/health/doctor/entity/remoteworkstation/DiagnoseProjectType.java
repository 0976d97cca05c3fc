/*
 * Maps a numeric diagnosis project code (1101 to 1105) to a Chinese display name and an English
 * name string. Both names are fixed once in the constructor and exposed through read-only getters.
 */
package com.cysaria.health.doctor.entity.remoteworkstation;

import java.io.Serializable;

/**
 * 项目类型工具类
 */
public class DiagnoseProjectType implements Serializable {

    // 静态心电图
    public static final int PROJECT_TYPE_STATIC_ECG = 1101;
    // 动态心电图
    public static final int PROJECT_TYPE_DYNAMITE_ECG = 1102;
    // 影像
    public static final int PROJECT_TYPE_RADIOLOGY = 1103;
    // 动态血压
    public static final int PROJECT_TYPE_BLOOD_PRESSURE = 1104;
    // 胎心
    public static final int PROJECT_TYPE_FETAL_HEART = 1105;


    private int typeCode;
    private String typeNameCN;
    private String typeNameUS;

    /**
     * typeCode is stored for any value, but only the five defined constants set the names. Any
     * other value, for example 1200, leaves typeNameCN and typeNameUS null, so callers should
     * check before using them.
     */
    public DiagnoseProjectType(int typeCode) {
        this.typeCode = typeCode;
        switch (typeCode) {
            case PROJECT_TYPE_STATIC_ECG:
                typeNameCN = "静态心电";
                typeNameUS = "electronical";
                break;
            case PROJECT_TYPE_DYNAMITE_ECG:
                typeNameCN = "动态心电";
                typeNameUS = "";
                break;
            case PROJECT_TYPE_RADIOLOGY:
                typeNameCN = "影像";
                typeNameUS = "radiology";
                break;
            case PROJECT_TYPE_BLOOD_PRESSURE:
                typeNameCN = "动态血压";
                typeNameUS = "dynamicblood";
                break;
            case PROJECT_TYPE_FETAL_HEART:
                typeNameCN = "胎心";
                typeNameUS = "fetalmonitor";
                break;
        }
    }

    public int getTypeCode() {
        return typeCode;
    }

    public String getTypeNameCN() {
        return typeNameCN;
    }

    public String getTypeNameUS() {
        return typeNameUS;
    }
}
