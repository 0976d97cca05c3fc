/*
 * Keeps one process-wide list of selected medications and a list of weak references to change
 * listeners. Only removeMedication notifies listeners. getMedications returns the stored list
 * itself, so edits made through it send no notice.
 */
package com.cysaria.health.drug.common.cache;

import com.cysaria.health.drug.common.entity.Medication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 选中的药品缓存
 */
public class MedicationCache {
    private static MedicationCache instance;

    private List<Medication> medications;

    private List<WeakReference<MedicationChangeListener>> listeners;

    private MedicationCache() {
        medications = new ArrayList<>();
        listeners = new ArrayList<>();
    }

    /**
     * Created on the first call and shared after that.
     */
    public static MedicationCache getInstance() {
        if (instance == null) {
            synchronized (MedicationCache.class) {
                if (instance == null)
                    instance = new MedicationCache();
            }
        }

        return instance;
    }

    public void removeMedication(int position) {
        medications.remove(position);
        notifyListeners();
    }

    public List<Medication> getMedications() {
        return medications;
    }

    /**
     * A weak reference does not keep the listener alive; registering the same listener twice adds
     * two entries.
     */
    public void register(MedicationChangeListener listener) {
        WeakReference<MedicationChangeListener> reference = new WeakReference<>(listener);
        listeners.add(reference);
    }

    /**
     * Only the first entry whose referent is this listener is removed.
     */
    public void unregister(MedicationChangeListener listener) {
        int index = -1;
        int total = listeners.size();

        for (int i = 0; i < total; i++) {
            WeakReference<MedicationChangeListener> reference = listeners.get(i);
            if (reference.get() == listener) {
                index = i;
                break;
            }
        }

        if (index != -1)
            listeners.remove(index);
    }

    private void notifyListeners() {
        for (WeakReference<MedicationChangeListener> listener : listeners) {
            // References whose listener has been collected are skipped, not removed.
            if (listener != null && listener.get() != null)
                listener.get().onMedicationChanged();
        }
    }

    public interface MedicationChangeListener {
        void onMedicationChanged();
    }
}
