/*
 * Plus/minus quantity control that inflates widget_quantity into itself, keeps the count in
 * quantity and mirrors it in the text view. The add button raises it without limit, and the remove
 * button lowers it but stops at minQuantity. Each click on either button reports the current value
 * to the registered QuantityChangeListener, even when a remove at the minimum left it unchanged.
 */
package com.cysaria.health.drug.common.widget.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysaria.health.drug.R;

/**
 * Description :数量加减按钮
 */
public class QuantityBtn extends LinearLayout implements View.OnClickListener {

    private int minQuantity = 1;
    private TextView quantityText;
    private View btnRemove;
    private View btnAdd;


    /**
     * Relies on minQuantity being declared first, so the count starts at 1.
     */
    private int quantity = minQuantity;
    private QuantityChangeListener callback;

    public QuantityBtn(Context context) {
        this(context, null);
    }

    public QuantityBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuantityBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_quantity, this);
        initViews();
        setListeners();
    }

    public int getCurrentQuantity() {
        return quantity;
    }

    /**
     * 设置数量回调
     *
     * @param callback 回调
     */
    public void setCallback(QuantityChangeListener callback) {
        this.callback = callback;
    }

    /**
     * 设置当前的数量
     *
     * @param quantity 数量
     */
    public void setCurrentQuantity(int quantity) {
        // Only 0 is replaced by 1; other values are shown as given, and no listener is notified.
        this.quantity = quantity == 0 ? 1 : quantity;
        quantityText.setText(String.valueOf(this.quantity));
    }

    private void initViews() {
        quantityText = (TextView) findViewById(R.id.tv_quantity);
        btnRemove = findViewById(R.id.btn_remove);
        btnAdd = findViewById(R.id.btn_add);
    }

    private void setListeners() {
        btnRemove.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_add) {
            quantity = quantity + 1;
            quantityText.setText(String.valueOf(quantity));
        } else if (id == R.id.btn_remove) {
            // At the minimum a remove click changes nothing, yet the callback below still fires.
            if (quantity != minQuantity) {
                quantity = quantity - 1;
                quantityText.setText(String.valueOf(quantity));
            }
        }
        if (callback != null) {
            callback.onQuantityChanged(quantity);
        }
    }

    public interface QuantityChangeListener {
        void onQuantityChanged(int quantity);
    }
}
