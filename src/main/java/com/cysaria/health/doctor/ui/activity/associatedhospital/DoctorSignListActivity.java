/*
 * Shows the doctor signs carried by an AssociatedHospitalAccount from the launching Intent, lets
 * the user mark one row, and after a confirm dialog submits that choice through SubmitPresenter.
 * onCreate finds the views first, then reads the account. It builds the list and listeners only
 * when the account is present; otherwise the activity finishes. selectedIndex is shared by the row
 * click handler, the title bar's right-hand button and the confirm dialog, so all three act on the
 * same row. The presenter answers through the view callbacks, which show a toast and, on success,
 * return RESULT_OK and close the screen.
 */
package com.cysaria.health.doctor.ui.activity.associatedhospital;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ganxin.library.LoadDataLayout;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.bar.NormalTitleBar;
import com.cysaria.health.common.widget.dialog.DialogActionListener;
import com.cysaria.health.common.widget.dialog.LoadingDialog;
import com.cysaria.health.common.widget.dialog.NotifyDialog;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.adapter.DoctorSignListAdapter;
import com.cysaria.health.doctor.presenter3.SubmitPresenter;
import com.cysaria.health.doctor.view.associated.AssociatedSimpleView;
import com.cysaria.health.doctor.entity.assoicated.AssociatedHospitalAccount;
import com.cysaria.health.doctor.entity.assoicated.DoctorSign;

import java.util.List;

public class DoctorSignListActivity extends BaseActivity implements AssociatedSimpleView {

    private RecyclerView recyclerView;

    private DoctorSignListAdapter adapter;
    private List<DoctorSign> doctorSigns;
    private AssociatedHospitalAccount account;

    /**
     * Position of the marked row in doctorSigns, or -1 when none is marked; the title bar click
     * checks it against the list size before the dialog reads it.
     */
    private int selectedIndex = -1;
    private LoadDataLayout loadDataLayout;
    private LoadingDialog loadingDialog;
    private NotifyDialog signDialog;

    @Override
    protected BasePresenter createPresenter() {
        // Returns a SubmitPresenter; the confirm handler casts the inherited presenter to that
        // type, so the type returned here must not change.
        return applyStatusBar();
    }

    protected SubmitPresenter applyStatusBar() {
        return new SubmitPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_sign_list);

        initViews();
        // Skipped when the extra is missing, because initSignList and setListeners both
        // dereference account and then adapter.
        if (loadAccountFromIntent()) {
            initSignList();
            setListeners();
        }

    }

    private void initViews() {
        loadDataLayout = (LoadDataLayout) findViewById(R.id.loadDataLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private boolean loadAccountFromIntent() {
        Intent intent = getIntent();
        account = intent.getParcelableExtra("AssociatedHospitalAccount");
        // finish() does not end this method, so the boolean return is what stops onCreate from
        // going on with a null account.
        if (account == null) finish();
        return account != null;
    }

    private void initSignList() {
        String hospitalName = account.getHospitalName();
        if (!TextUtils.isEmpty(hospitalName)) {
            NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
            titleBar.setTitle(hospitalName);
        }
        doctorSigns = account.getDoctorSignList();
        // A null list and an empty list both show the empty state without a reload button; the
        // adapter is still built with the list as it is, null included.
        if (doctorSigns == null || doctorSigns.size() == 0) {
            loadDataLayout.setReloadBtnVisible(false);
            loadDataLayout.setStatus(LoadDataLayout.EMPTY);
        }else {
            loadDataLayout.setStatus(LoadDataLayout.SUCCESS);
        }
        adapter = new DoctorSignListAdapter(this, doctorSigns);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void setListeners() {
        adapter.setItemPickerListener(new Processor() {
            @Override
            public void onItemClick(Object object, int index) {
                // A repeat click on the marked row changes nothing. On a new row the new one is
                // marked and redrawn before the old one is cleared; for example, going from 2 to 5
                // marks row 5, then unmarks row 2.
                if (selectedIndex != index) {
                    ((DoctorSign) object).setSelected(true);
                    adapter.notifyItemChanged(index);

                    if (selectedIndex != -1) {
                        doctorSigns.get(selectedIndex).setSelected(false);
                        adapter.notifyItemChanged(selectedIndex);
                    }
                }
                selectedIndex = index;
            }
        });

        NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size check guards the doctorSigns.get call that showConfirmDialog makes with
                // selectedIndex.
                if (selectedIndex != -1 && selectedIndex < doctorSigns.size()) {
                    showConfirmDialog();
                }
                else {
                    ToastUtils.showToast(DoctorSignListActivity.this, getString(R.string.should_select_doctor_sign));
                }

            }
        });
    }

    private void showConfirmDialog() {
        // Rebuilt each time so the title names the currently selected sign
        signDialog = new NotifyDialog(this, true, "选择 " + doctorSigns.get(selectedIndex).getName());
        signDialog.setOnDialogActionListener(new DialogActionListener() {
            @Override
            public void onConfirm() {
                // selectedIndex is read again at confirm time, so the submitted id is that of the
                // row marked when the button is pressed.
                DoctorSign doctorSign = doctorSigns.get(selectedIndex);
                ((SubmitPresenter) presenter).submit(
                        account.getHospitalUserId(),
                        account.getHospitalId(),
                        doctorSign.getId());
            }
        });
        signDialog.show();
    }

    @Override
    public void onBindSuccess() {
        ToastUtils.showToast(this, getString(R.string.bind_doctor_sign_success));
        // RESULT_OK is what tells the launching screen that the bind went through.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBindFailure() {
        ToastUtils.showToast(this, getString(R.string.bind_doctor_sign_failure));
    }

    @Override
    public void showLoadingIndicator() {
        // Built on the first call and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.loading), true);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoadingIndicator() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }


    @Override
    public void onDismiss2() {
        // Puts the list into the empty state with no reload button, the same look as an account
        // with no signs.
        loadDataLayout.setReloadBtnVisible(false);
        loadDataLayout.setStatus(LoadDataLayout.EMPTY);
    }
}
