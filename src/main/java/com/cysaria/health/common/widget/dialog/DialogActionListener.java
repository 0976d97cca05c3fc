/*
 * Base listener with empty default callbacks, so a subclass overrides only the dialog actions it
 * needs.
 */
package com.cysaria.health.common.widget.dialog;

public class DialogActionListener {
    public void onConfirm() {
    }

    public void onConfirmInput(Object o) {
    }

    public void onCancel() {
    }
}
