/*
 * Builds a two-panel dropdown for picking a time range. Position 0 is a start-time picker and
 * position 1 an end-time picker, each a new SelectTimeView set up with the activity and a
 * callback. A pick passes its TimeInfo to onStartTimeSelected or onEndTimeSelected and then calls
 * onFilterChanged, but only if a listener is set at that moment. The panel count comes from the
 * title array and each panel is 140 dp wide.
 */
package com.cysaria.health.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.cysaria.health.common.entity.TimeInfo;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.doctor.widget.dropdown.adapter.DropdownAdapter;
import com.cysaria.health.doctor.widget.dropdown.util.DensityUtils;
import com.cysaria.health.doctor.widget.dropdownview.SelectTimeView;

public class TimeFilterAdapter implements DropdownAdapter{

    private String items[];
    private Activity activity;
    private TimeFilterListener listener;

    public TimeFilterAdapter(Activity activity,String[] items){
        this.activity = activity;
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
        return DensityUtils.dpToPx(activity,140);
    }

    @Override
    public View getView(int position, FrameLayout parentFrame) {
        // Positions 0 and 1 always get a freshly built picker. Any other position returns the
        // frame's existing child at that index, or null when there is none.
        View childItem = parentFrame.getChildAt(position);
        switch (position) {
            case 0:
                childItem = createStartTimeView();
                break;
            case 1:
                childItem = createEndTimeView();
                break;
            default:
                break;
        }
        return childItem;
    }

    private View createStartTimeView(){
        SelectTimeView view = new SelectTimeView(activity);
        // Both panels use the same view class; only this callback decides whether a pick counts as
        // the start or the end time.
        view.init(activity, new Processor() {
            @Override
            public void handleObject(Object object) {
                if ( listener != null){
                    // The picker must pass a TimeInfo; any other object makes this cast throw
                    // ClassCastException.
                    listener.onStartTimeSelected((TimeInfo) object);
                    listener.onFilterChanged();
                }
            }
        });
        return view;
    }

    private View createEndTimeView(){
        SelectTimeView view = new SelectTimeView(activity);
        view.init(activity, new Processor() {
            @Override
            public void handleObject(Object object) {
               if (listener != null) {
                   listener.onEndTimeSelected((TimeInfo) object);
                   listener.onFilterChanged();
               }
            }
        });
        return view;
    }

    public interface TimeFilterListener{
        void onFilterChanged();
        void onStartTimeSelected(TimeInfo timeInfo);
        void onEndTimeSelected(TimeInfo timeInfo);
    }

    public void setListener(TimeFilterListener listener){
        this.listener = listener;
    }
}
