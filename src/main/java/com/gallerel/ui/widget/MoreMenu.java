package com.gallerel.ui.widget;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

/**
 * A row's "More" menu: shows the titles at the anchor and hands the picked option's number on.
 */
public final class MoreMenu {

    public interface OnPick {
        void onPick(int number);
    }

    private MoreMenu() {
    }

    /** Options numbered 1, 2, 3... in the order of their titles. */
    public static void show(View anchor, String[] titles, OnPick onPick) {
        int[] numbers = new int[titles.length];
        for (int i = 0; i < numbers.length; i++) numbers[i] = i + 1;
        show(anchor, numbers, titles, onPick);
    }

    public static void show(View anchor, int[] numbers, String[] titles, final OnPick onPick) {
        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);
        for (int i = 0; i < titles.length; i++) {
            popup.getMenu().add(Menu.NONE, numbers[i], i + 1, titles[i]);
        }
        popup.setOnMenuItemClickListener(item -> {
            onPick.onPick(item.getItemId());
            return true;
        });
        popup.show();
    }
}
