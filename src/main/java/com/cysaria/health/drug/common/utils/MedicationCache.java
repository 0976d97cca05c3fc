/*
 * Keeps medication lists, search history, a draft prescription and the last prescription ID in
 * SharedPreferences. Most data lives in a preferences file named after the current user's ID, so
 * each call needs CommonApplication to have a current user. The draft lives in a shared file keyed
 * by user ID, and the last prescription ID in a file tied to no user. Medication lists are stored
 * as Gson JSON arrays that the add methods read, change and rewrite whole; search history is one
 * comma-joined string, newest first. Writes use apply, so later reads in the same process see them
 * before they reach disk.
 */
package com.cysaria.health.drug.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cysaria.health.common.CommonApplication;
import com.cysaria.health.common.utils.Constants;
import com.cysaria.health.common.utils.UserPreferences;
import com.cysaria.health.drug.common.entity.Medication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 诊疗清单的缓存处理
 */

public class MedicationCache extends UserPreferences {

    /**
     * 加载当前药方清单
     */
    public static List<Medication> loadSavedMedications(Context context){
        Gson gson = new Gson();
        // Each user gets a separate private preferences file, so switching users switches lists.
        SharedPreferences preferences = context.getSharedPreferences(CommonApplication.getInstance().getCurrentUser().getId(), Context.MODE_PRIVATE);

        // The "[]" default makes Gson return an empty list rather than null for a user with
        // nothing saved.
        String medicationsListString = preferences.getString(Constants.KEY_MEDICATIONS, "[]");
        //noinspection unchecked
        List<Medication> medications = gson.fromJson(medicationsListString, new TypeToken<List<Medication>>() {
        }.getType());
        return medications;
    }

    /**
     * 加载常用药方
     */
    public static List<Medication> loadCommonMedications(){
        Gson gson = new Gson();
        // Uses the application instance instead of a Context argument, so no caller Context is
        // needed; the file is the same per-user one.
        SharedPreferences preferences = CommonApplication.getInstance().getSharedPreferences(CommonApplication.getInstance().getCurrentUser().getId(), Context.MODE_PRIVATE);
        String medicationsListString = preferences.getString(Constants.KEY_COMMON_MEDICATIONS, "[]");
        //noinspection unchecked
        List<Medication> medications = gson.fromJson(medicationsListString, new TypeToken<List<Medication>>() {
        }.getType());
        return medications;
    }

    /**
     * 添加药品到当前药方清单列表
     */
    public static void addMedication(Context activity, Medication m){
        Gson gson = new Gson();
        SharedPreferences preferences = activity.getSharedPreferences(CommonApplication.getInstance().getCurrentUser().getId(), Context.MODE_PRIVATE);
        // The default here is "", for which Gson returns null, hence the null check below.
        String medicationsListString = preferences.getString(Constants.KEY_MEDICATIONS, "");
        //noinspection unchecked
        List<Medication> medications = gson.fromJson(medicationsListString, new TypeToken<List<Medication>>() {
        }.getType());
        if(medications == null){
            medications = new ArrayList<>();
        }
        boolean result = false;
        // The loop does not stop at a match, so every entry sharing the drug ID is incremented.
        // Example: [A qty 2], adding A gives [A qty 3]; adding B then gives [B, A qty 3].
        for (Medication medication : medications) {
            if(medication.getDrugID().equals(m.getDrugID())){
                result = true;
                medication.setQuantity(medication.getQuantity()+1);
            }
        }
        if(!result){
            // Index 0 keeps the newest drug first in the list.
            medications.add(0, m);
        }
        SharedPreferences.Editor editor = preferences.edit();
        // The whole list is serialized and replaces the previous JSON.
        editor.putString(Constants.KEY_MEDICATIONS, gson.toJson(medications));
        editor.apply();
    }

    /**
     * 将药品添加到常用药方
     */
    public static void addCommonMedication(Context activity, Medication m){
        // Same steps as addMedication but on the common-medications key; the current list and the
        // common list never affect each other.
        Gson gson = new Gson();
        SharedPreferences preferences = activity.getSharedPreferences(CommonApplication.getInstance().getCurrentUser().getId(), Context.MODE_PRIVATE);
        String medicationsListString = preferences.getString(Constants.KEY_COMMON_MEDICATIONS, "");
        //noinspection unchecked
        List<Medication> medications = gson.fromJson(medicationsListString, new TypeToken<List<Medication>>() {
        }.getType());
        if(medications == null){
            medications = new ArrayList<>();
        }
        boolean result = false;
        for (Medication medication : medications) {
            if(medication.getDrugID().equals(m.getDrugID())){
                result = true;
                medication.setQuantity(medication.getQuantity()+1);
            }
        }
        if(!result){
            medications.add(0, m);
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.KEY_COMMON_MEDICATIONS, gson.toJson(medications));
        editor.apply();
    }

    /**
     * 保存药品列表的json格式
     */
    public static void saveMedicationJson(Context c, String medicationListJson){
        // Stores the string as given; it must be the JSON array that loadSavedMedications parses.
        SharedPreferences preferences = c.getSharedPreferences(CommonApplication.getInstance().getCurrentUser().getId(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.KEY_MEDICATIONS, medicationListJson);
        editor.apply();
    }

    /**
     * 保存药品列表的json格式,常用药方
     */
    public static void saveCommonMedicationJson(Context c, String medicationListJson){
        SharedPreferences preferences = c.getSharedPreferences(CommonApplication.getInstance().getCurrentUser().getId(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.KEY_COMMON_MEDICATIONS, medicationListJson);
        editor.apply();
    }

    /**
     * 保存搜索历史
     */
    public static void saveSearchHistory(Context context, String historyString){
        // Replaces the whole history string; the caller must keep the comma-separated,
        // trailing-comma form the other history methods expect.
        SharedPreferences preferences = context.getSharedPreferences(CommonApplication.getInstance().getCurrentUser().getId(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.KEY_SEARCH_HISTORY, historyString);
        editor.apply();
    }

    /**
     * 添加一条历史记录
     */
    public static void addSearchHistory(Context activity, String history_keyword){
        //获取历史记录
        SharedPreferences preferences = activity.getSharedPreferences(CommonApplication.getInstance().getCurrentUser().getId(), Context.MODE_PRIVATE);
        // Stored form is each keyword followed by a comma, newest first, e.g. "b,a,".
        String history = preferences.getString(Constants.KEY_SEARCH_HISTORY, "");
        if(!TextUtils.isEmpty(history)){
            // split drops the trailing empty piece, so "b,a," yields two entries.
            String[] historyArray = history.split(",");
            if(historyArray.length > 0){
                for (String h : historyArray) {
                    // An existing keyword ends the call with nothing written, so it keeps its old
                    // position.
                    if(h.equals(history_keyword)){
                        return;
                    }
                }
                int length = historyArray.length;
                // Above 50 entries the last two are dropped: 51 entries become 49, then the new
                // keyword makes 50. The rebuilt string keeps a comma after each entry.
                if(length > 50){
                    historyArray = Arrays.copyOfRange(historyArray, 0, length - 2);
                    history = "";
                    for (String s : historyArray) {
                        history += s + ",";
                    }
                }
            }
        }
        // Prepending with a comma keeps the trailing-comma form: "" becomes "k," and "b,a,"
        // becomes "k,b,a,".
        history = history_keyword + "," + history;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.KEY_SEARCH_HISTORY, history);
        editor.apply();
    }

    /**
     * 删除一条历史记录
     */
    public static void removeSearchHistory(Context activity, String history_keyword){
        SharedPreferences preferences = activity.getSharedPreferences(CommonApplication.getInstance().getCurrentUser().getId(), Context.MODE_PRIVATE);
        String history = preferences.getString(Constants.KEY_SEARCH_HISTORY, "");
        if(history.contains(history_keyword)){
            // Removes the keyword with its trailing comma, matching the stored form; the write
            // happens only when contains found the text.
            history = history.replace(history_keyword + ",", "");
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(Constants.KEY_SEARCH_HISTORY, history);
            editor.apply();
        }
    }

    /**
     * 获取搜索历史
     */
    public static String getSearchHistory(Context c){
        SharedPreferences preferences = c.getSharedPreferences(CommonApplication.getInstance().getCurrentUser().getId(), Context.MODE_PRIVATE);
        // Returns the raw comma-joined string, "" when none is stored; callers split it
        // themselves.
        return preferences.getString(Constants.KEY_SEARCH_HISTORY, "");
    }

    /**
     * 保存草稿药方 medication list json
     */
    public static void saveDraftPrescriptionJson(Context c, String medicationListJson){
        // Drafts share one file, with each user's draft stored under that user's ID as the key.
        SharedPreferences preferences = c.getSharedPreferences(Constants.PREFS_DRAFT_PRESCRIPTION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CommonApplication.getInstance().getCurrentUser().getId(), medicationListJson);
        editor.apply();
    }

    /**
     * 清空草稿药方
     */
    public static void clearDraftPrescription(Context c){
        SharedPreferences preferences = c.getSharedPreferences(Constants.PREFS_DRAFT_PRESCRIPTION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stores "" rather than removing the key, so getDraftPrescriptionJson returns "" both
        // after clearing and when nothing was ever saved.
        editor.putString(CommonApplication.getInstance().getCurrentUser().getId(), "");
        editor.apply();
    }

    public static String getDraftPrescriptionJson(Context c){
        SharedPreferences preferences = c.getSharedPreferences(Constants.PREFS_DRAFT_PRESCRIPTION, Context.MODE_PRIVATE);
        return preferences.getString(CommonApplication.getInstance().getCurrentUser().getId(), "");
    }

    /**
     * 保存最后一张处方单的id
     */
    public static void saveLastPrescriptionId(Context c, String id){
        // Saved in a file not tied to any user, so one ID serves all users on the device.
        SharedPreferences preferences = c.getSharedPreferences(Constants.PREFS_PRESCRIPTION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.KEY_LAST_PRESCRIPTION_ID, id);
        editor.apply();
    }

    public static String getLastPrescriptionId(Context c){
        SharedPreferences preferences = c.getSharedPreferences(Constants.PREFS_PRESCRIPTION, Context.MODE_PRIVATE);
        // Returns null when no ID has been saved.
        return preferences.getString(Constants.KEY_LAST_PRESCRIPTION_ID, null);
    }
}
