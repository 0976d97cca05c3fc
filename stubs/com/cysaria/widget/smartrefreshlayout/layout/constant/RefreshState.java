/* Stand-in for the SmartRefreshLayout library (com.cysaria.widget.smartrefreshlayout, not served by any registry): only the members this app calls. */
package com.cysaria.widget.smartrefreshlayout.layout.constant;

/**
 * State of a refresh layout: idle, refreshing (pulled down) or loading more (pulled up).
 */
public enum RefreshState {
    /**
     * The library has more states, for pulling, releasing and finishing; this stub has only these
     * three.
     */
    None,
    Refreshing,
    Loading
}
