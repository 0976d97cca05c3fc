/*
 * Binds one medical record row (patient name, sex, age and creation time) and handles two gestures
 * on it. A tap opens EMRActivity for a result. A long press offers a void action, but only for a
 * record whose process is running and is neither done nor in error. The void path runs from a
 * popup to a confirmation dialog to a background service call. The record is stored in
 * pendingVoidRecord at the long press so the later steps act on it. The service call runs on the
 * IO scheduler and its Boolean result is handled on the main thread, where a success asks a
 * RemoteWorkstationActivity host to reload.
 */
package com.cysaria.health.doctor.adapter.remoteworkstation;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.cysaria.health.common.adapter.BaseViewHolder;
import com.cysaria.health.common.utils.date.DateFormatter;
import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.app.App;
import com.cysaria.health.doctor.ui.activity.remoteworkstation.EMRActivity;
import com.cysaria.health.doctor.ui.activity.remoteworkstation.RemoteWorkstationActivity;
import com.cysaria.ksoap.client.diagnosis.entity.EmrInstanceBO2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class EmrListViewHolder extends BaseViewHolder<EmrInstanceBO2> {

    private TextView patientNameView;

    private TextView patientSexView;

    private TextView patientAgeView;

    private TextView timeView;

    /**
     * Created lazily on the first void and reused for later ones; every result path (true, false
     * or error) dismisses it.
     */
    private QMUITipDialog progressDialog;

    /**
     * Set only by a long press that passes the running-state check and read by voidRecord, so a
     * later qualifying long press replaces it.
     */
    private EmrInstanceBO2 pendingVoidRecord;

    public EmrListViewHolder(View itemView, final List<EmrInstanceBO2> items) {
        super(itemView, items);
        this.patientNameView = itemView.findViewById(R.id.tv_patient_name);
        this.patientSexView = itemView.findViewById(R.id.tv_patient_sex);
        this.patientAgeView = itemView.findViewById(R.id.tv_patient_age);
        this.timeView = itemView.findViewById(R.id.tv_time);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is looked up in the shared items list by the row's position at tap
                // time. The context must be an Activity or the cast throws, and request code 101
                // is what the host sees in onActivityResult.
                EmrInstanceBO2 emrInstanceBO2 = items.get(getAdapterPosition());
                Intent intent = new Intent(v.getContext(), EMRActivity.class);
                intent.putExtra("emr_instance", emrInstanceBO2);
                ((Activity) v.getContext()).startActivityForResult(intent, 101);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                EmrInstanceBO2 emrInstanceBO2 = items.get(getAdapterPosition());
                // Only a record with done = 0, error = 0 and running = 1 shows the popup; for
                // example, done = 1 does nothing.
                if(emrInstanceBO2.getProcessBeDone() == 0 && emrInstanceBO2.getProcessBeError() == 0 && emrInstanceBO2.getProcessBeRunning() == 1) {
                    pendingVoidRecord = emrInstanceBO2;
                    showVoidPopup(view);
                }
                // The press is consumed whether or not the popup opened, so a long press never
                // also fires the tap handler.
                return true;
            }
        });
    }

    /**
     * Builds a single red text button inside a popup anchored above the row; tapping it closes the
     * popup and moves on to the confirmation dialog.
     */
    private void showVoidPopup(View view) {
        final QMUIPopup popup = new QMUIPopup(view.getContext());
        TextView textView = new TextView(view.getContext());
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the button sizes to its text in both
        // directions.
        textView.setLayoutParams(popup.generateLayoutParam(-2, -2));
        textView.setLineSpacing(QMUIDisplayHelper.dp2px(view.getContext(), 4), 1.0f);
        int padding = QMUIDisplayHelper.dp2px(view.getContext(), 12);
        // Horizontal padding is twice the vertical: 12dp becomes 24dp left and right and 12dp top
        // and bottom, converted to pixels.
        textView.setPadding(2 * padding, padding, 2 * padding, padding);
        textView.setText("作废");
        textView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.white));
        textView.setBackgroundResource(R.drawable.btn_red_selector);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                showVoidConfirmDialog(v);
            }
        });
        popup.setContentView(textView, R.color.red_normal);
        popup.setAnimStyle(3);
        popup.setPreferredDirection(QMUIPopup.DIRECTION_TOP);
        // When the popup sits above the row it is offset by half the row's measured height; a
        // 120px row gives 60px.
        popup.setPositionOffsetYWhenTop(view.getMeasuredHeight() / 2);
        popup.show(view);
    }

    /**
     * Cancel only dismisses the dialog. Confirm dismisses it and then calls voidRecord with the
     * same view, whose context later shows the progress dialog and is checked for the reload host.
     */
    private void showVoidConfirmDialog(final View view) {
        new QMUIDialog.MessageDialogBuilder(view.getContext())
                .setTitle("提示框")
                .setMessage((CharSequence) "确定要作废该病历吗?")
                .addAction("取消", new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog qmuiDialog, int index) {
                        qmuiDialog.dismiss();
                    }
                })
                .addAction(0, "作废", 2, new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog qmuiDialog, int index) {
                        qmuiDialog.dismiss();
                        voidRecord(view);
                    }
                })
                .create()
                .show();
    }

    private void voidRecord(final View view) {
        if(progressDialog == null) {
            progressDialog = new QMUITipDialog.Builder(view.getContext())
                    .setTipWord("正在作废中...")
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .create();
        }
        progressDialog.show();
        // Copied into a final local so the anonymous subscriber can capture it.
        final EmrInstanceBO2 emrInstanceBO2 = pendingVoidRecord;
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // The record is the one taken at the long press, not whatever the row shows now.
                Integer result = App.getInstance().getDiagnosisService().setProcessBeError(emrInstanceBO2.getId(), App.getInstance().getDoctor().getId());
                // The service returns an Integer where 1 means success and any other value emits
                // false. A null result throws on unboxing, and that throw reaches onError.
                if(result == 1) {
                    //作废成功
                    emitter.onNext(true);
                }else {
                    //作废失败
                    emitter.onNext(false);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object aBoolean) {
                handleResult((Boolean) aBoolean);
            }

            @Override
            public void onError(Throwable e) {
                // Any exception from the service call ends the same way as a false result: the
                // dialog closes and the failure toast shows.
                progressDialog.dismiss();
                ToastUtils.showMessage("作废失败, 请稍后再试");
            }

            @Override
            public void onComplete() {

            }

            // Both branches close the progress dialog. The list reloads only when the view's
            // context is a RemoteWorkstationActivity; otherwise only the toast shows.
            public void handleResult(Boolean result) {
                if(result) {
                    progressDialog.dismiss();
                    if(view.getContext() != null && view.getContext() instanceof RemoteWorkstationActivity) {
                        ((RemoteWorkstationActivity) view.getContext()).reloadData();
                    }
                    ToastUtils.showMessage("已作废");
                }else {
                    progressDialog.dismiss();
                    ToastUtils.showMessage("作废失败, 请稍后再试");
                }
            }
        });
    }

    @Override
    protected void bindData(EmrInstanceBO2 emrInstanceBO2) {
        // A null item leaves the views with whatever text they already hold.
        if(emrInstanceBO2 != null) {
            this.patientNameView.setText(ValueUtils.orEmpty(emrInstanceBO2.getHumanRealName()));
            this.patientSexView.setText(ValueUtils.orEmpty(emrInstanceBO2.getHumanSex()));
            this.patientAgeView.setText(ValueUtils.orEmpty(emrInstanceBO2.getHumanAge()));
            // Shows date and time to the second, or an empty string when the record has no
            // creation time.
            this.timeView.setText(
                    emrInstanceBO2.getProcessCreateTime() != null
                            ? DateFormatter.format(emrInstanceBO2.getProcessCreateTime(), "yyyy-MM-dd HH:mm:ss") : "");
        }
    }
}
