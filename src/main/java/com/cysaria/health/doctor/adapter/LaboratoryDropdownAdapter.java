/*
 * Supplies the two panels of a dropdown menu: a laboratory list at position 0 and a patient search
 * form at position 1. Picks made in either panel go to one optional SelectionCallback set by the
 * caller. The list panel is filled only by bindLaboratories, which works on the list view made by
 * the last getView call for position 0, so that call must come first.
 */
package com.cysaria.health.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.doctor.entity.assoicated.AssociatedHospitalLaboratory;
import com.cysaria.health.doctor.widget.dropdown.adapter.DropdownAdapter;
import com.cysaria.health.doctor.widget.dropdown.util.DensityUtils;
import com.cysaria.health.doctor.widget.dropdownview.AssociatedHospitalLaboratoryListView;
import com.cysaria.health.doctor.widget.dropdownview.AssociatedHospitalPatientSearchView;

import java.util.List;

public class LaboratoryDropdownAdapter implements DropdownAdapter {
    /**
     * Tab titles; their length is the number of dropdown positions reported by getCount.
     */
    private String[] items;
    private Context context;

    private SelectionCallback callback;
    /**
     * Set only by createLaboratoryList, so it stays null until getView has been asked for position
     * 0, and each such call replaces it with a new view.
     */
    private AssociatedHospitalLaboratoryListView listView;

    public LaboratoryDropdownAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    public void setCallback(SelectionCallback callback) {
        this.callback = callback;
    }

    /**
     * Hands the list to the current list panel even when it is null or empty, but attaches a
     * picker listener only when there is at least one laboratory; a pick reports the laboratory
     * first and then onPickCompleted.
     */
    public void bindLaboratories(List<AssociatedHospitalLaboratory> laboratories) {
        listView.setAssociatedHospitalLaboratoryList(laboratories);
        if (laboratories == null || laboratories.size() == 0) {
            return;
        }

        listView.setItemPickerListen(new Processor() {
            @Override
            public void handleObject(Object object) {
                AssociatedHospitalLaboratory laboratory = (AssociatedHospitalLaboratory) object;
                if (callback != null) {
                    callback.onLaboratorySelected(laboratory);
                    callback.onPickCompleted();
                }
            }
        });
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public String getItem(int position) {
        return items[position];
    }

    @Override
    public int getWidth(int position) {
        // Every position gets the same width, 140 dp converted to pixels for the density of the
        // context.
        return DensityUtils.dpToPx(context, 140);
    }

    @Override
    public View getView(int position, FrameLayout parent) {
        // The parent's existing child at this index is returned unchanged for any position other
        // than 0 and 1; getChildAt gives null when there is no child there, and positions 0 and 1
        // always get a newly built panel.
        View view = parent.getChildAt(position);

        switch (position) {
            case 0:
                view = createLaboratoryList();
                break;
            case 1:
                view = createPatientSearchView();
                break;
        }

        return view;
    }

    private AssociatedHospitalLaboratoryListView createLaboratoryList() {
        listView = new AssociatedHospitalLaboratoryListView(context);
        return listView;
    }

    private View createPatientSearchView() {
        AssociatedHospitalPatientSearchView patientSearchView = new AssociatedHospitalPatientSearchView(context);
        patientSearchView.setCallback(new AssociatedHospitalPatientSearchView.SearchCallback() {
            @Override
            public void onSearch(String laboratory, String hospitalId, String keyword) {
                if (callback != null) {
                    callback.onPickCompleted();
                    callback.onSearchSubmitted(laboratory, hospitalId, keyword);
                }
            }
        });

        return patientSearchView;
    }

    public interface SelectionCallback {
        public void onPickCompleted();

        public void onLaboratorySelected(AssociatedHospitalLaboratory laboratory);

        public void onSearchSubmitted(String laboratory, String hospitalId, String keyword);
    }
}
