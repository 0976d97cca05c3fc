/*
 * Builds a two-panel dropdown filter. Position 0 is a consultation-type picker and position 1 is a
 * process picker. Each panel is a new view whose pick callback forwards to the single registered
 * listener. The panel titles and the panel count come from the string array given at construction,
 * and every panel is 140 dp wide. A pick fires its specific callback and then onFilterChanged. The
 * listener field is read when the pick happens, so picks made before setListener are dropped.
 */
package com.cysaria.health.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.doctor.entity.consultation.ConsultationType;
import com.cysaria.health.doctor.widget.dropdown.adapter.DropdownAdapter;
import com.cysaria.health.doctor.widget.dropdown.util.DensityUtils;
import com.cysaria.health.doctor.widget.dropdownview.ConsultationProcessListView;
import com.cysaria.health.doctor.widget.dropdownview.ConsultationTypeListView;

public class ConsultationFilterAdapter implements DropdownAdapter{

    /**
     * One title per panel. getCount returns this array's length, so any entries past index 1
     * produce positions that getView handles through its default branch.
     */
    private String [] items;
    private Context context;
    private ConsultationFilterListener listener;

    public ConsultationFilterAdapter(Context context,String [] items){
        this.context = context;
        this.items = items;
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
        return DensityUtils.dpToPx(context, 140);
    }

    @Override
    public View getView(int position, FrameLayout parentFrame) {
        View childItem = parentFrame.getChildAt(position);
        switch (position) {
            case 0:
                childItem = createTypeView();
                break;
            case 1:
                childItem = createProcessView();
                break;
            default:
                break;
        }
        return childItem;
    }

    private View createTypeView(){
        ConsultationTypeListView view = new ConsultationTypeListView(context);
        view.setItemPickerListener(new Processor() {
            @Override
            public void handleObject(Object o) {
                if (listener != null){
                    // The picker must pass a ConsultationType here; an object of any other type
                    // makes this cast throw ClassCastException.
                    listener.onConsultationTypeSelected((ConsultationType) o);
                    listener.onFilterChanged();
                }
            }
        });
        return view;
    }

    private View createProcessView(){
        ConsultationProcessListView view = new ConsultationProcessListView(context);
        view.setItemPickerListener(new Processor() {
            @Override
            public void handleInt(int option) {
                if (listener != null) {
                    // Options 0 to 4 map in order to the five process callbacks. Any other value,
                    // for example 5, calls none of them, but onFilterChanged below still runs.
                    switch (option) {
                        case 0:
                            listener.onProcessOne();
                            break;
                        case 1:
                            listener.onProcessTwo();
                            break;
                        case 2:
                            listener.onProcessThree();
                            break;
                        case 3:
                            listener.onProcessFour();
                            break;
                        case 4:
                            listener.onProcessFive();
                            break;
                        default:
                            break;
                    }
                    listener.onFilterChanged();
                }
            }
        });
        return view;
    }

    public interface ConsultationFilterListener{
        void onFilterChanged();
        void onConsultationTypeSelected(ConsultationType type);
        void onProcessOne();
        void onProcessTwo();
        void onProcessThree();
        void onProcessFour();
        void onProcessFive();
    }

    public void setListener(ConsultationFilterListener listener){
        this.listener = listener;
    }
}
