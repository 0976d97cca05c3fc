/* Stand-in for the numbercodeview PIN pad library (not served by any registry): only the members this app calls. */
package com.cysaria.passwordview.numbercodeview.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;

import com.cysaria.passwordview.numbercodeview.BaseNumberCodeView;

/**
 * The PIN pad as a bottom layout: hidden until showBottomLayout; hideBottomLayout hides it and
 * tells the OnHideBottomLayoutListener.
 */
public class BottomSheetNumberCodeView extends BaseNumberCodeView {

    public interface OnHideBottomLayoutListener {
        void onHideBottomLayout();
    }

    private OnHideBottomLayoutListener onHideBottomLayoutListener;

    public BottomSheetNumberCodeView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public BottomSheetNumberCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setOnHideBottomLayoutListener(OnHideBottomLayoutListener listener) {
        this.onHideBottomLayoutListener = listener;
    }

    public void showBottomLayout() {
        setVisibility(VISIBLE);
    }

    public void hideBottomLayout() {
        setVisibility(GONE);
        if (onHideBottomLayoutListener != null) {
            onHideBottomLayoutListener.onHideBottomLayout();
        }
    }

    public boolean isBottomLayoutShowing() {
        return getVisibility() == VISIBLE;
    }
}
