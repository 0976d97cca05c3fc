/* Stand-in for the SmartRefreshLayout library (com.cysaria.widget.smartrefreshlayout, not served by any registry): only the members this app calls. */
package com.cysaria.widget.smartrefreshlayout.layout.api;

/**
 * The refresh layout as the listeners receive it.
 */
public interface RefreshLayout {
}
