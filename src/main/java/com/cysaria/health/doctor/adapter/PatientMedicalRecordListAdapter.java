/*
 * Lists a patient's examination records, with a footer row that shows the load-more state. Each
 * record row shows the local hospital, remote hospital, diagnosis and a time, with a no-data
 * string for empty fields. A record's completion flag drives both the time column and the tap
 * behaviour. Incomplete records show a fixed label and a toast on tap. Complete ones go to
 * OnRecordClickListener to be downloaded or opened, depending on whether a local file path is set.
 */
package com.cysaria.health.doctor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.common.widget.refresh.BaseRefreshRecyclerViewAdapter;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.entity.MedicalRecord;

import java.util.List;

/**
 * 患者检查记录列表的适配器
 */
public class PatientMedicalRecordListAdapter extends BaseRefreshRecyclerViewAdapter<MedicalRecord> {

    private Context context;
    private List<MedicalRecord> records;
    private Resources resources;
    private OnRecordClickListener recordClickListener;

    public PatientMedicalRecordListAdapter(Context context, List<MedicalRecord> records) {
        super(context, records);
        this.context = context;
        this.records = records;
        this.resources = context.getResources();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new Holder(inflateView(parent, R.layout.row_medical_record));
                break;
            case 44:
                holder = new FooterViewHolder(inflateView(parent, R.layout.view_footer_pull_to_load_more));
                break;
            case 45:
                holder = new FooterViewHolder(inflateView(parent, R.layout.view_footer_loading));
                break;
            case 46:
                holder = new FooterViewHolder(inflateView(parent, R.layout.view_footer_has_no_more_data));
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            if (isLoadingMore) {
                return 45;
            } else if (isNoMoreData) {
                return 46;
            } else if (isPullToLoadMore) {
                return 44;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only record rows are bound, but the animation applies to footers too.
        if (holder instanceof Holder) {
            bindRecord((Holder) holder, position);
        }

       setItemAnimation(holder, position, R.anim.anim_bottom_in);
    }

    /**
     * 绑定给定位置的病例
     *
     * @param holder   病历持有者
     * @param position 病历所在位置
     */
    private void bindRecord(Holder holder, int position) {
        MedicalRecord record = records.get(position);
        setTextOrDefault(holder.localHospitalView, record.getLocalHospitalName());
        setTextOrDefault(holder.remoteHospitalView, record.getRemoteHospitalName());
        setTextOrDefault(holder.diagnosisView, record.getDiagnosisResult());
        bindTime(holder, record);
    }

    /**
     * 绑定给定位置的时间
     *
     * @param holder holder
     * @param record 记录
     */
    private void bindTime(Holder holder, MedicalRecord record) {
        String time = record.getUpdateTimeStr();
        // A time is shown only for completed records (flag 1) with a non-empty time string. Any
        // other flag value, or a missing time, shows the fixed unfinished label.
        if (record.getBeComplete() == 1 && !TextUtils.isEmpty(time)) {
            // Keeps the first ten characters, so a 19-character value is cut to 10 and a shorter
            // one is left whole.
            if (time.length() > 10) {
                time = time.substring(0, 10);
            }
            holder.timeView.setText(time);
        } else {
            holder.timeView.setText("未完成");
        }
    }

    /**
     * 设置默认值，如果数据为空
     *
     * @param view  目标TextView
     * @param value 要显示的值
     */
    private void setTextOrDefault(TextView view, String value) {
        // Empty or null values show the shared no-data string, so no field is left blank.
        if (TextUtils.isEmpty(value)) {
            view.setText(resources.getString(R.string.no_data));
        } else {
            view.setText(value);
        }
    }

    /**
     * With no listener set, taps on completed records do nothing.
     */
    public void setRecordClickListener(OnRecordClickListener listener) {
        this.recordClickListener = listener;
    }

    /**
     * 点击项目的回调
     */
    public interface OnRecordClickListener {
        /**
         * 点击的记录尚未下载，通知需要下载记录
         *
         * @param position 记录的位置
         * @param record   记录数据
         */
        void onRecordDownload(int position, MedicalRecord record);

        /**
         * 该记录已经下载，直接打开
         *
         * @param record 记录
         */
        void onRecordOpen(MedicalRecord record);
    }

    /**
     * 患者病例信息列表持有者
     */
    public class Holder extends RecyclerView.ViewHolder {
        private TextView localHospitalView;
        private TextView remoteHospitalView;
        private TextView diagnosisView;
        private TextView timeView;

        public Holder(View itemView) {
            super(itemView);

            localHospitalView = (TextView) itemView.findViewById(R.id.tv_local_hospital);
            remoteHospitalView = (TextView) itemView.findViewById(R.id.tv_remote_hospital);
            diagnosisView = (TextView) itemView.findViewById(R.id.tv_diagnosis_result);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Ignores taps that arrive while the row has no adapter position, such as
                    // during a pending layout update.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    MedicalRecord record = records.get(position);
                    // Flag 0 only shows a waiting toast. Flag 1 needs a listener and chooses
                    // download when no local file path is set, open otherwise. Other flag values
                    // are ignored.
                    if (record.getBeComplete() == 0) {
                        ToastUtils.showToast(context, "检查结果还未出来，请耐心等待。");
                    } else if (recordClickListener != null && record.getBeComplete() == 1) {
                        if (TextUtils.isEmpty(record.getLocalFilePath())) {
                            // The position goes with the record so the listener knows which row
                            // the download request came from.
                            recordClickListener.onRecordDownload(position, record);
                        } else {
                            recordClickListener.onRecordOpen(record);
                        }
                    }
                }
            });
        }
    }
}
