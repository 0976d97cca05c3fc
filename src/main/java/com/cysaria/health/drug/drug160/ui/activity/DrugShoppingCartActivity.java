/*
 * Switches one fragment container between two ShoppingCartFragment carts, type 101 and type 102,
 * using two tabs. onCreate picks the first cart from the intent, and onClick switches carts
 * through showCart. showCart saves the cart on screen before replacing it. cartType is the shared
 * state: showCart sets it, onSaveInstanceState stores it, and a recreated onCreate reads it back
 * to mark the right tab.
 */
package com.cysaria.health.drug.drug160.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.cysaria.health.common.presenter.BasePresenter;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.ui.fragments.ShoppingCartFragment;

/**
 * Description:  购物车: the cart of ordinary drugs (101) or of prescribed drugs (102), each shown
 * by a ShoppingCartFragment. "witch_cart" picks the one shown first (101 when absent).
 */
public class DrugShoppingCartActivity extends BaseActivity implements View.OnClickListener {

    private TextView commonTab, prescribedTab;
    /**
     * Either 101 or 102: the type of the cart fragment now shown and of the tab now selected.
     */
    private int cartType;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_shopping_cart);

        commonTab = (TextView) findViewById(R.id.tv_cart_common);
        prescribedTab = (TextView) findViewById(R.id.tv_cart_prescribed);
        commonTab.setOnClickListener(this);
        prescribedTab.setOnClickListener(this);

        // After recreation the fragment manager restores the cart fragment itself, so only the tab
        // selection is restored here. Calling showCart would replace the restored cart with a new
        // one.
        if (savedInstanceState == null) {
            showCart(getIntent().getIntExtra("witch_cart", 101));
        } else {
            cartType = savedInstanceState.getInt("cart_type", 101);
            commonTab.setSelected(cartType == 101);
            prescribedTab.setSelected(cartType == 102);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("cart_type", cartType);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cart_common) {
            showCart(101);
        } else if (id == R.id.tv_cart_prescribed) {
            showCart(102);
        }
    }

    /**
     * The cart shown keeps its changes (quantities, removals) when the user leaves the screen,
     * when the screen is recreated (a rotation) or when the user picks the other cart. Saving
     * clears the checks, so a pause under an order or booking screen saves nothing: the checked
     * drugs are removed when it returns.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing() || isChangingConfigurations()) {
            saveShownCart();
        }
    }

    private void saveShownCart() {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Skips an empty container, a fragment of another type, and a cart fragment whose view
        // does not exist.
        if (shown instanceof ShoppingCartFragment && shown.getView() != null) {
            ((ShoppingCartFragment) shown).saveCart();
        }
    }

    private void showCart(int type) {
        // Saving before the replace keeps the changes of the cart being left. On the first call
        // the container is empty and nothing is saved.
        saveShownCart();
        // Set before the transaction, so onSaveInstanceState always stores the type now on screen.
        cartType = type;
        commonTab.setSelected(type == 101);
        prescribedTab.setSelected(type == 102);

        Bundle args = new Bundle();
        // The fragment gets its type under the key "cart_type", the same key the saved state uses.
        args.putInt("cart_type", cartType);
        ShoppingCartFragment fragment = new ShoppingCartFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }
}
