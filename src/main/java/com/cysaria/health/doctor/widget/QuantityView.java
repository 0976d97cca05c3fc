/*
 * A plus/minus stepper for a whole number from 1 to 9, held as the text of a TextView from an
 * inflated layout. A click reads the current number back from that text, steps it, writes it with
 * setQuantity and notifies the listener. setQuantity alone does not notify, and it ignores values
 * outside the range. The minus button is drawn gray at the minimum to show it cannot go lower.
 */
package com.cysaria.health.doctor.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysaria.health.common.utils.ToastUtils;
import com.cysaria.health.doctor.R;

public class QuantityView extends LinearLayout
{
    /**
     * The bounds are fixed; nothing here changes them.
     */
    private int maxQuantity = 9;
    private int minQuantity = 1;

    private View increaseButton;
    private View decreaseButton;

    private TextView quantityText;

    private QuantityChangeListener listener;

    public QuantityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.layout_quantity_view, this, true);

        initViews();
        bindListeners();

    }

    public QuantityView(Context context) {
        this(context, null);
    }


    public QuantityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews()
    {
        increaseButton = findViewById(R.id.tv_btn_add);
        quantityText = (TextView) findViewById(R.id.tv_quantity);
        decreaseButton = findViewById(R.id.tv_btn_remove);

    }

    private void bindListeners()
    {
        decreaseButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int current = getQuantity();
                // At the lower bound a toast is shown, and the value and the listener are left
                // alone.
                if(current == minQuantity)
                {
                    ToastUtils.showMessage("不能再少了");
                }
                else
                {
                    setQuantity(--current);
                    if(listener != null)
                    {
                        // The listener gets the value read back from the text after setQuantity,
                        // for example 3 after stepping down from 4.
                        listener.onQuantityChanged(getQuantity());
                    }
                }
            }
        });

        increaseButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int current = getQuantity();
                if(current == maxQuantity)
                {
                    ToastUtils.showMessage("不能再多了");
                }
                else
                {
                    setQuantity(++current);
                    if(listener != null)
                    {
                        listener.onQuantityChanged(getQuantity());
                    }
                }
            }
        });
    }


    private int getQuantity()
    {
        // Missing or empty text counts as the minimum, 1; any other text is parsed as an integer.
        return quantityText == null ? minQuantity :
                TextUtils.isEmpty(quantityText.getText().toString()) ? minQuantity : Integer.parseInt(quantityText.getText().toString());
    }

    public void setQuantity(int quantity)
    {
        // Out-of-range values are dropped without notice, so setQuantity(0) or setQuantity(10)
        // leaves the display unchanged.
        if(quantity  >= minQuantity && quantity <= maxQuantity)
        {
            // The minus button is cast to TextView so it can be recoloured; the plus button is
            // never recoloured, even at the maximum.
            if (quantity == minQuantity && decreaseButton != null)
            {
                ((TextView) decreaseButton).setTextColor(getResources().getColor(R.color.tv_gray_light));
            }
            else if(decreaseButton != null)
            {
                ((TextView) decreaseButton).setTextColor(getResources().getColor(R.color.black));
            }

            if(quantityText != null)
            {
                quantityText.setText(String.valueOf(quantity));
            }
        }

    }

    public void setOnQuantityChangeListener(QuantityChangeListener l)
    {
        this.listener = l;
    }

    public interface QuantityChangeListener
    {
        void onQuantityChanged(int quantity);
    }
}
