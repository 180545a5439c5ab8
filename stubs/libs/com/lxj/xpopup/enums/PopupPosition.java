// Stand-in for XPopup (com.lxj.xpopup): where a popup opens.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    /** at the bottom of the window, or below the anchor view for an attached popup */
    Bottom
}
