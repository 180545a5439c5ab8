// Stand-in for XPopup (com.lxj.xpopup): the options an XPopup.Builder hands to its popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;

public class PopupInfo {
    public PopupAnimation popupAnimation;
    public PopupPosition popupPosition;
    public int offsetX;
    public int offsetY;
    /** the view an attached popup opens at */
    public View atView;
    public boolean autoOpenSoftInput;
    public boolean autoFocusEditText = true;
    public boolean isDestroyOnDismiss;
}
