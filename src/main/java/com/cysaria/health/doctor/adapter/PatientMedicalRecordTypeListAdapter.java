/*
 * Shows the medical record types as a selectable list, with an icon per row and the current choice
 * highlighted. The constructor preloads icons keyed by type string, and bindType picks one by the
 * type's code, falling back to a default. A tap moves the selection and reports the new position
 * to an optional Processor through handleInt. It then refreshes the old and new rows so only the
 * selected one is coloured orange.
 */
package com.cysaria.health.doctor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.doctor.R;
import com.cysaria.ksoap.client.health.entity.SnapshotType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 患者病例类型列表适配器
 */
public class PatientMedicalRecordTypeListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SnapshotType> types;
    private LayoutInflater inflater;
    private Processor itemPickerListener;
    private Map<String, Drawable> iconMap;
    private Drawable defaultIcon;

    /**
     * previousPosition only records the last selection so that row can be redrawn.
     * selectedPosition starts at 0, so the first row is highlighted before any tap.
     */
    private int previousPosition = -1;
    private int selectedPosition = 0;

    public PatientMedicalRecordTypeListAdapter(Context context, List<SnapshotType> types) {
        this.context = context;
        this.types = types;
        this.inflater = LayoutInflater.from(context);
        this.iconMap = new HashMap<>();
        // Types missing from the map use this icon, which is the same resource as the dynamicblood
        // entry; diagnosis shares the ultrasound icon.
        defaultIcon = ContextCompat.getDrawable(this.context, R.drawable.icon_dynamicblood);
        iconMap.put("diagnosis", ContextCompat.getDrawable(this.context, R.drawable.icon_ultrasound));
        iconMap.put("electronical", ContextCompat.getDrawable(this.context, R.drawable.icon_electronical));
        iconMap.put("dynamicblood", ContextCompat.getDrawable(this.context, R.drawable.icon_dynamicblood));
        iconMap.put("fetalmonitor", ContextCompat.getDrawable(this.context, R.drawable.icon_fetalmonitor));
        iconMap.put("ultrasound", ContextCompat.getDrawable(this.context, R.drawable.icon_ultrasound));
        iconMap.put("radiology", ContextCompat.getDrawable(this.context, R.drawable.icon_radiology));
    }

    /**
     * 设置项目选择器侦听器
     *
     * @param listener 项目选择器监听器
     */
    public void setItemPickerListener(Processor listener) {
        this.itemPickerListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.row_medical_record_type, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only builds Holder instances.
        bindHolder((Holder) holder, position);
    }

    /**
     * 将数据绑定到视图持有者
     *
     * @param holder   控制器
     * @param position 类型的位置
     */
    public void bindHolder(Holder holder, int position) {
        holder.bindType(types.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return types == null ? 0 : types.size();
    }

    /**
     * 患者病例类型列表持有者
     */
    public class Holder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private ImageView iconView;

        public Holder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_medical_record_type_name);
            iconView = (ImageView) itemView.findViewById(R.id.img_medical_record_type_icon);

            setupClickListener();
        }

        /**
         * 设置类型的点击监听器
         */
        private void setupClickListener() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old selection is saved before it is overwritten, so both rows can be
                    // refreshed. E.g. with row 0 selected, tapping row 3 sets previous to 0 and
                    // selected to 3, then redraws rows 3 and 0. Tapping the selected row again
                    // redraws it twice.
                    previousPosition = selectedPosition;
                    int position = getAdapterPosition();
                    selectedPosition = position;
                    if (itemPickerListener != null) {
                        itemPickerListener.handleInt(position);
                    }
                    notifyItemChanged(selectedPosition);
                    notifyItemChanged(previousPosition);
                }
            });
        }

        /**
         * 绑定快照项目到视图持有者
         *
         * @param type 类型
         */
        private void bindType(SnapshotType type) {
            // The highlight compares the holder's current adapter position with the selection, so
            // the colour follows the position rather than the SnapshotType object.
            if (getAdapterPosition() == selectedPosition) {
                nameView.setTextColor(ContextCompat.getColor(context, R.color.orange_main));
            } else {
                nameView.setTextColor(ContextCompat.getColor(context, android.R.color.black));
            }

            nameView.setText(type.getName());

            // Unmapped or null type codes get the default icon.
            Drawable typeIcon = iconMap.get(type.getType());
            if (typeIcon == null) {
                typeIcon = defaultIcon;
            }
            iconView.setImageDrawable(typeIcon);
        }
    }
}
