/*
 * Callback with no arguments for reacting to a dialog click.
 */
package com.obsavan.ui.view.dialog;

public interface OnDialogClickListener {
    void onClick();
}
