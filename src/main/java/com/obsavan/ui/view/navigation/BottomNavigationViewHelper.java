/*
 * Turns off shifting mode on a bottom navigation bar by writing false into the private
 * mShiftingMode field of its first child menu view through reflection. It then re-applies each
 * item's checked state.
 */
package com.obsavan.ui.view.navigation;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Field;

public class BottomNavigationViewHelper {
    public static void disableShiftMode(BottomNavigationView view) {
        // Child 0 must be a BottomNavigationMenuView. The cast is outside the try, so any other
        // view throws ClassCastException to the caller.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            // Accessibility is switched back off right after the write. If the field does not
            // exist, the catch returns with the menu and its items untouched.
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
                itemView.setChecked(itemView.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }

    }
}
