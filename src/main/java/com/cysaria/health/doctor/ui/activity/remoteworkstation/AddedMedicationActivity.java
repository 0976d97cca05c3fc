/*
 * Lists the medications held in the shared MedicationCache singleton, using a list with a slide-in
 * animation. onCreate builds the list and its adapter first and only then reads the cache, so the
 * adapter exists before setMedications is called. When the cache holds no medications, a toast is
 * shown and the screen is left through onBackPressed.
 */
package com.cysaria.health.doctor.ui.activity.remoteworkstation;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.remoteworkstation.AddedMedicationAdapter;
import com.cysaria.health.doctor.mvp.presenter.diagnosis.DiagnosisPresenter;
import com.cysaria.health.doctor.diagnosis.ContentSelectionView;
import com.cysaria.health.drug.common.cache.MedicationCache;

import jp.wasabeef.recyclerview.animators.SlideInLeftAnimator;

public class AddedMedicationActivity extends BaseActivity<DiagnosisPresenter> implements ContentSelectionView {

    private AddedMedicationAdapter adapter;

    @Override
    protected DiagnosisPresenter createPresenter() {
        return new DiagnosisPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_added_medication);
        applyStatusBar();
        initListeners();
        // Must run after applyStatusBar, which creates the adapter this call fills; in the other
        // order setMedications would hit a null adapter.
        loadMedications();
    }

    /**
     * Despite its name, this only sets up the list: a vertical LinearLayoutManager, a
     * SlideInLeftAnimator whose removal animation lasts 300 ms, and a fresh adapter.
     */
    public void applyStatusBar() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SlideInLeftAnimator animator = new SlideInLeftAnimator();
        animator.setRemoveDuration(300);
        recyclerView.setItemAnimator(animator);
        adapter = new AddedMedicationAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

    }

    public void initListeners() {

    }

    public void loadMedications(){
        // getMedications must not return null, since size() is called on it; an empty list takes
        // the toast-and-back branch.
        if(MedicationCache.getInstance().getMedications().size()>0){
            adapter.setMedications(MedicationCache.getInstance().getMedications());
        }else{
            ToastUtils.showMessage("没有已加处方");
            onBackPressed();
        }
    }


    @Override
    public void hideLoadingIndicator() {

    }

    @Override
    public void showLoadingIndicator() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
