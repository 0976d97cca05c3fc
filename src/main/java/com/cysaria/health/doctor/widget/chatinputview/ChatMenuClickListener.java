/*
 * Receives the type constant of a tapped grid entry.
 */
package com.cysaria.health.doctor.widget.chatinputview;

interface ChatMenuClickListener {
    void onMenuItemClick(int type);
}
