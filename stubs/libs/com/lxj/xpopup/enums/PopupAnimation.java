// Stand-in for XPopup (com.lxj.xpopup): how a popup comes in.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    /** grows from 85 % to full size while fading in */
    ScaleAlphaFromCenter
}
