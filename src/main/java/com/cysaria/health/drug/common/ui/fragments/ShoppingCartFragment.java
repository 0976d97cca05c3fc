/*
 * Shows a drug shopping cart whose type comes from the "cart_type" argument, and drives it through
 * MedicationPresenter. loadCart asks for the cart's medications, and the MedicationListCallback
 * methods then fill the list or switch the LoadDataLayout to its error or empty state. The
 * adapter's reset callback recomputes the checked total and the select-all box. Buying passes the
 * list to the presenter, and onMedicationsChecked then either opens the order or booking screen
 * with the checked items or unchecks the changed ones. A successful return from those screens
 * prunes the list, stores the rest as JSON in MedicationCache and reloads.
 */
package com.cysaria.health.drug.common.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.refactor.library.SmoothCheckBox;

import com.ganxin.library.LoadDataLayout;
import com.google.gson.Gson;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.fragments.BaseFragment;
import com.cysaria.health.common.utils.DecimalMath;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.mvp.view.MedicationListCallback;
import com.cysaria.health.drug.common.utils.MedicationCache;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.health.drug.drug160.presenter.MedicationPresenter;
import com.cysaria.health.drug.drug160.adapter.DrugShoppingCartAdapter;
import com.cysaria.health.drug.drug160.ui.activity.BookPrescriptionDrugActivity;
import com.cysaria.health.drug.drug160.ui.activity.CreateMedicationOrderActivity;
import com.cysaria.health.drug.drug160.ui.activity.DrugDetailActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description : 购物车
 */
public class ShoppingCartFragment extends BaseFragment implements View.OnClickListener, MedicationListCallback {

    /**
     * -1 means unset and makes onViewCreated skip all setup; 101 and 102 select which cache and
     * which follow-up screen is used.
     */
    private int cartType = -1; // 购物车类型

    private LoadDataLayout loadDataLayout;
    private RecyclerView recyclerView;
    private View layoutCheckBox;
    private SmoothCheckBox checkBox;
    private TextView amountText;
    private TextView buyButton;

    private DrugShoppingCartAdapter adapter;
    /**
     * The adapter is built on this same list instance, so every change here needs
     * notifyDataSetChanged to reach the screen.
     */
    private ArrayList<Medication> medications = new ArrayList<>();
    private LoadingDialog loadingDialog;

    /**
     * Supplies the fragment's presenter through the protected createDrugCartPresenter, which a
     * subclass can override to return a different MedicationPresenter.
     */
    @Override
    protected BasePresenter isNetworkAvailable() {
        return createDrugCartPresenter();
    }

    protected MedicationPresenter createDrugCartPresenter() {
        return new MedicationPresenter();
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drug_shopping_cart,container,false);
    }

    @Override
    public void onViewCreated(View view,  @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 购物车类型
        Bundle args = getArguments();
        // With no arguments cartType stays -1 and no views, adapter or listeners are set up; a
        // bundle that lacks the key gives 0 from getInt, which does pass the check.
        if (args != null) {
            cartType = args.getInt("cart_type");
        }
        if (cartType != -1) {
            // Order matters: views must be found before the adapter is attached, and the adapter
            // must exist before setListeners registers on it.
            initViews(view);
            setupRecyclerView();
            setListeners();
            loadCart();
        }
    }

    private void initViews(View view) {
        loadDataLayout = (LoadDataLayout) view.findViewById(R.id.loadDataLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        layoutCheckBox = view.findViewById(R.id.layout_checkBox);
        checkBox = (SmoothCheckBox) view.findViewById(R.id.checkBox);
        amountText = (TextView) view.findViewById(R.id.tv_drug_amount);
        buyButton = (TextView) view.findViewById(R.id.btn_buy);
    }

    private void loadCart() {
        // Shows the loading state before the request; the outcome arrives through showMedications,
        // showLoadError or onDismiss2.
        loadDataLayout.setStatus(LoadDataLayout.LOADING);
        ((MedicationPresenter) presenter).loadMedications(cartType);
    }

    private void setupRecyclerView() {
        adapter = new DrugShoppingCartAdapter(getActivity(), medications);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.addItemDecoration(new NormalDividerDecoration(getActivity()));
    }

    /**
     * Sums price times quantity over checked items with the DecimalMath helpers: 12.5 × 2 checked
     * plus 3.0 × 1 checked gives ¥28.00. Any unchecked item clears the select-all flag, and an
     * empty list gives ¥0.00 with the box ticked.
     */
    private void updateTotal() {
        Double total = 0.0;
        boolean isAllChecked = true;
        for (Medication medication : medications) {
            if (medication.isChecked()) {
                double itemPrice = DecimalMath.multiply2(medication.getDrugPrice(), medication.getQuantity());
                total = DecimalMath.add2(total, itemPrice);
            } else {
                isAllChecked = false;
            }
        }

        String amount = "¥" + new DecimalFormat("0.00").format(total);
        amountText.setText(amount);
        // Only calls setChecked when the state differs, so an unchanged box is not set again.
        if (checkBox.isChecked() != isAllChecked) {
            checkBox.setChecked(isAllChecked,true);
        }

    }

    private void setListeners() {
        this.adapter.setOnItemPickerListener(new Processor() {
            @Override
            public void handleObject(Object obj) {
                Medication medication = (Medication)obj;
                // Request code 5 marks the detail screen; onActivityResult reloads the cart when
                // it returns RESULT_OK.
                startActivityForResult(new Intent(getActivity(), DrugDetailActivity.class)
                        .putExtra("DrugID", medication.getDrugID())
                        .putExtra("action", 2)
                        .putExtra("is_start_from_shopping_cart", true), 5);
            }

            @Override
            public void reset() {
                updateTotal();
            }
        });
        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View view,int state) {
                loadCart();
            }
        });

        this.layoutCheckBox.setOnClickListener(this);
        this.buyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The whole list goes to the presenter, checked or not; nothing is sent unless at least
        // one item is checked.
        if (id == R.id.btn_buy) {
            boolean hasChecked = false;
            for (Medication medication : medications) {
                if (medication.isChecked()) {
                    hasChecked = true;
                }
            }
            if (hasChecked) {
                ((MedicationPresenter) presenter).saveMedications(medications);
            } else {
                ToastUtils.showToast(getActivity(), "未选择药品");
            }

        } else if (id == R.id.layout_checkBox) {
            // Flips the select-all box and applies the new state only to available items, so
            // unavailable ones keep their current state.
            boolean isChecked = !checkBox.isChecked();
            this.checkBox.setChecked(isChecked,true);
            for (Medication medication : medications) {
                if (medication.isAvailable()) {
                    medication.setChecked(isChecked);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMedicationsChecked() {
        // 检查是否需要提示用户重新选择药品
        ArrayList<Medication> list = new ArrayList<>();
        // A checked item counts as changed when it is unavailable or carries a positive new price,
        // and it is unchecked instead of ordered. Example: A checked and unchanged, B checked with
        // newDrugPrice 15.0; B is unchecked, a toast appears and no screen opens.
        boolean hasNoChanged = true;
        for (Medication medication : medications) {
            if (medication.isChecked()) {
                if (!medication.isAvailable() || medication.getNewDrugPrice() > 0) {
                    hasNoChanged = false;
                    medication.setChecked(false);
                } else {
                    list.add(medication);
                }
            }
        }

        if (hasNoChanged) {
            // Only types 101 and 102 open a screen: 101 the order page with request code 3 and key
            // "Medication", 102 the booking page with code 4 and key "medication_array"; any other
            // type does nothing.
            if (this.cartType == 101) {
                // 进入创建订单页面
                startActivityForResult(new Intent(getActivity(), CreateMedicationOrderActivity.class).putParcelableArrayListExtra("Medication", list), 3);
            } else if (this.cartType == 102) {
                // 进入创建处方预定页面
                startActivityForResult(new Intent(getActivity(), BookPrescriptionDrugActivity.class).putParcelableArrayListExtra("medication_array", list), 4);
            }
        } else {
            // 有药品变更,
            ToastUtils.showToast(getActivity(), getString(R.string.drug_is_update));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showCheckFailure() {
        ToastUtils.showToast(getActivity(), getString(R.string.error));
    }

    @Override
    public void showMedications(List<Medication> medications) {
        // An empty result disables the LoadDataLayout, but the list is still replaced and the
        // state still set to SUCCESS.
        if (medications == null || medications.size() <= 0) {
            loadDataLayout.setEnabled(false);
        }
        // Clears and refills in place because the adapter holds this same list instance.
        this.medications.clear();
        this.medications.addAll(medications);
        adapter.notifyDataSetChanged();
        loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
    }

    @Override
    public void showLoadError() {
        // The error state shows the reload button, whose onReload calls loadCart again.
        loadDataLayout.setReloadBtnVisible(true);
        loadDataLayout.setStatus(LoadDataLayout.ERROR);
    }

    @Override
    public void onDismiss2() {
        // The empty state hides the reload button.
        loadDataLayout.setReloadBtnVisible(false);
        loadDataLayout.setStatus(LoadDataLayout.EMPTY);
    }

    @Override
    public void showLoadingIndicator() {
        // Created once and reused; hideLoadingIndicator only dismisses it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), getString(R.string.loading), true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoadingIndicator() {
        // Covers a dismiss before showLoadingIndicator has ever created the dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Persists the cart: every item is unchecked and its new price reset to 0, unavailable items
     * are dropped, and the rest is written as Gson JSON to the cache for this cart type; types
     * other than 101 and 102 write nothing.
     */
    public void saveCart() {
        for (Iterator<Medication> iterator = medications.iterator(); iterator.hasNext(); ) {
            Medication medication = iterator.next();
            medication.setChecked(false);
            medication.setNewDrugPrice(0d);
            if (!medication.isAvailable()) {
                // Removing through the iterator avoids the ConcurrentModificationException a list
                // remove inside a for-each would raise.
                iterator.remove();
            }
        }
        Gson gson = new Gson();
        String json = gson.toJson(medications);
        if (this.cartType == 101) {
            MedicationCache.saveMedicationJson(getActivity(), json);
        } else if (this.cartType == 102) {
            MedicationCache.saveCommonMedicationJson(getActivity(), json);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the cart untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                case 4: {
                    // After an order or booking, keeps only items that are available and
                    // unchecked, the ones not just bought. Example: A checked, B unchecked and
                    // available, C unavailable leaves only B, which is then saved.
                    for (Iterator<Medication> iterator = medications.iterator(); iterator.hasNext(); ) {
                        Medication medication = iterator.next();
                        medication.setNewDrugPrice(0d);
                        if (medication.isAvailable() && !medication.isChecked()) {
                            continue;
                        }
                        iterator.remove();
                    }
                    Gson gson = new Gson();
                    String json = gson.toJson(medications);
                    if (this.cartType == 101) {
                        MedicationCache.saveMedicationJson(getActivity(), json);
                    } else if (this.cartType == 102) {
                        MedicationCache.saveCommonMedicationJson(getActivity(), json);
                    }
                    // Reloads only after the pruned list has been written to the cache.
                    loadCart();
                    break;
                }
                case 5: {
                    loadCart();
                    break;
                }
            }

        }
    }


}
