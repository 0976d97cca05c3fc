/*
 * Shows the user's delivery addresses in a list that runs in one of two modes set by the
 * "showType" extra: in mode 0, tapping an address returns it to the caller, and in mode 1, tapping
 * opens it for editing while the title-bar button adds a new one. Loading and deleting go through
 * AddressListPresenter, whose results arrive through the AddressListCallback methods that fill the
 * shared list, switch the LoadDataLayout status or drop a deleted row. The selected address id is
 * kept both in selectedId and in MedicationCache, so it is re-read on every reload. Any change
 * sets addressChanged, and leaving the screen then reports RESULT_OK so the caller can reload.
 */
package com.cysaria.health.drug.common.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.common.widget.itemdecoration.NormalDividerDecoration;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.adapter.DeliveryAddressListAdapter;
import com.cysaria.health.drug.common.address.presenter.AddressListPresenter;
import com.cysaria.health.drug.common.mvp.view.AddressListCallback;
import com.cysaria.health.drug.common.utils.MedicationCache;
import com.cysaria.health.drug.common.entity.DeliveryAddress;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAddressListActivity extends BaseActivity implements AddressListCallback {

    private LoadingDialog loadingDialog;
    private LoadDataLayout loadDataLayout;
    private RecyclerView recyclerView;
    private NormalTitleBar titleBar;

    /**
     * Display mode from the intent, 0 when absent; only 0 and 1 change the title bar, the right
     * button and item clicks.
     */
    private int showType;

    private DeliveryAddressListAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is updated in place with clear and
     * addAll rather than replaced.
     */
    private List<DeliveryAddress> adresses = new ArrayList<>();

    /** 地址是否发生变化 */
    private boolean addressChanged;
    /** 当前选中的地址ID */
    private String selectedId;

    @Override
    protected BasePresenter createPresenter() {
        // Builds the AddressListPresenter that loadAddresses and onDeleteClick later cast the
        // presenter field to.
        return applyStatusBar();
    }

    /**
     * Used when opening the edit screen, while the next code is used when mode 0 opens a second
     * copy of this list in mode 1.
     */
    private static final int REQUEST_CODE_DELIVERY_ADDRESS = 11;
    private static final int REQUEST_CODE_ADD_DELIVERY_ADDRESS = 12;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled the same way: a successful add, edit or nested management
        // session marks the list as changed and reloads it, while cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_DELIVERY_ADDRESS:
                case REQUEST_CODE_ADD_DELIVERY_ADDRESS:
                    addressChanged = true;
                    loadAddresses();
                    break;
            }
        }
    }

    protected AddressListPresenter applyStatusBar() {
        return new AddressListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_address_list);
        // Order matters: views must exist before use, showType must be read before the adapter and
        // title bar are built from it, and the adapter must exist before listeners are attached to
        // it; the first load runs last.
        initViews();
        initIntentData();
        initView();
        bindListeners();
        loadAddresses();
    }

    private void initViews() {
        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        loadDataLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void initIntentData() {
        showType = getIntent().getIntExtra("showType", 0);
    }

    private void loadAddresses() {
        // Shows the loading state first, which showAddresses, showLoadError and onDismiss2 replace
        // with their own status.
        loadDataLayout.setStatus(LoadDataLayout.LOADING);
        // The cached id is re-read on every load, so a default saved by the edit screen is picked
        // up after that screen returns.
        selectedId = MedicationCache.getLastPrescriptionId(this);
        ((AddressListPresenter) presenter).loadAddresses(selectedId);
    }

    private void initView() {
        initTitleBar();
        initRecyclerView();
        // The reload button starts hidden and is only shown after a load error.
        loadDataLayout.setReloadBtnVisible(false);
    }

    private void initRecyclerView() {
        adapter = new DeliveryAddressListAdapter(this,adresses,showType);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new NormalDividerDecoration(this));
    }

    private void initTitleBar() {
        switch (showType) {
            // Mode 0 shows a text button that opens the management mode; mode 1 shows an add icon;
            // any other value leaves the right side unset.
            case 0:
                titleBar.setRightTxt(getString(R.string.manager));
                break;
            case 1:
                titleBar.setRightImage(ContextCompat.getDrawable(this,R.drawable.icon_add));
                break;
        }
    }

    private void bindListeners() {
        adapter.setOnAddressActionListener(new DeliveryAddressListAdapter.OnAddressActionListener() {
            @Override
            public void onCheckBoxClick(DeliveryAddress address, int position) {
                // Selecting by the checkbox updates the in-memory selection and the cache at once,
                // with no presenter call, and counts as a change for the caller.
                addressChanged = true;
                selectedId = address.getId();
                MedicationCache.saveLastPrescriptionId(DeliveryAddressListActivity.this, address.getId());
                address.setDefault(true);
                adapter.setSelectedId(selectedId);
            }

            // The row position is passed along so that onAddressRemoved can drop the matching row.
            @Override
            public void onDeleteClick(DeliveryAddress address, int position) {
                ((AddressListPresenter) presenter).selectAddress(address, position);
            }

            @Override
            public void onItemClick(DeliveryAddress address, int position) {
                onAddressClicked(address);
            }
        });

        loadDataLayout.setOnReloadListener(new LoadDataLayout.OnReloadListener() {
            @Override
            public void onReload(View v, int requestTag) {
                loadAddresses();
            }
        });

        bindRightButton();
    }

    private void bindRightButton() {
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (showType) {
                    case 0:
                        // Mode 0 opens another instance of this screen in mode 1; when that
                        // instance closes after changes it returns RESULT_OK, which triggers a
                        // reload here.
                        startActivityForResult(new Intent(DeliveryAddressListActivity.this, DeliveryAddressListActivity.class).putExtra("showType", 1), REQUEST_CODE_ADD_DELIVERY_ADDRESS);
                        break;
                    case 1:
                        Intent editIntent = new Intent(DeliveryAddressListActivity.this, EditDeliveryAddressActivity.class);
                        editIntent.putExtra("editType", 0);
                        // editType 0 makes the edit screen create a new address.
                        startActivityForResult(editIntent, REQUEST_CODE_DELIVERY_ADDRESS);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void onAddressClicked(DeliveryAddress address) {
        switch (showType) {
            case 0:
                // Picking mode: the chosen address goes back as a parcelable extra and the screen
                // closes at once, so setResultIfChanged is not used on this path.
                Intent intent = new Intent();
                intent.putExtra("DeliveryAddress", address);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 1:
                Intent editIntent = new Intent(DeliveryAddressListActivity.this, EditDeliveryAddressActivity.class);
                // editType 1 makes the edit screen load the passed address.
                editIntent.putExtra("editType", 1);
                editIntent.putExtra("DeliveryAddress", address);
                startActivityForResult(editIntent, REQUEST_CODE_DELIVERY_ADDRESS);
                break;
        }
    }

    /**
     * Only ever sets RESULT_OK; without a change the result is left as it was, which for an
     * activity that never set one is RESULT_CANCELED.
     */
    private void setResultIfChanged() {
        if (addressChanged) {
            setResult(RESULT_OK);
        }
    }

    @Override
    public void showAddresses(List<DeliveryAddress> addresses) {
        adresses.clear();
        adresses.addAll(addresses);
        // A single address is selected and cached automatically; for example, one entry with id
        // "a1" makes "a1" the selection even if the cache held another id.
        if (adresses.size() == 1) {
            selectedId = adresses.get(0).getId();
            MedicationCache.saveLastPrescriptionId(this, selectedId);
        }
        adapter.setSelectedId(selectedId);
        loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
    }

    @Override
    public void showLoadError() {
        // Only the error state offers reload, and the reload listener simply repeats
        // loadAddresses.
        loadDataLayout.setReloadBtnVisible(true);
        loadDataLayout.setStatus(LoadDataLayout.ERROR);
    }

    /**
     * Shows the empty state with its prompt text and hides the reload button.
     */
    @Override
    public void onDismiss2() {
        loadDataLayout.setReloadBtnVisible(false);
        loadDataLayout.setEmptyText("暂无收获地址，赶快添加一个吧。");
        loadDataLayout.setStatus(LoadDataLayout.EMPTY);
    }

    @Override
    public void onAddressRemoved(DeliveryAddress address, int position) {
        addressChanged = true;
        // The position is checked against the current size because the list may have been reloaded
        // since the delete was started; an out-of-range position skips the row removal, but the
        // selection handling below still runs.
        if (position < adresses.size()) {
            adresses.remove(position);
            adapter.notifyItemRemoved(position);
        }
        // If the deleted address was the selected one, selection falls to the new first row, or to
        // null when the list is now empty, and the cache is updated either way; for example,
        // deleting the selected row 0 of three makes the former row 1 the selection.
        if (address.getId().equals(selectedId)) {
            if (adresses.size() > 0) {
                selectedId = adresses.get(0).getId();
                adapter.setSelectedId(selectedId);
                adapter.notifyItemChanged(0);
            } else {
                selectedId = null;
            }
            MedicationCache.saveLastPrescriptionId(this, selectedId);
        }
    }

    @Override
    public void onDeleteAddressFailure() {
        ToastUtils.showToast(this, getString(R.string.delete_delivery_address_failure));
    }

    @Override
    public void showLoadingIndicator() {
        // Created lazily once and reused for every later load.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this, getString(R.string.loading), true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoadingIndicator() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void closeActivity() {
        // Both exit paths report the change before closing so the caller can reload.
        setResultIfChanged();
        super.closeActivity();
    }

    @Override
    public void onBackPressed() {
        setResultIfChanged();
        super.onBackPressed();
    }
}
