/*
 * Each time the view is created, the sheet is inflated and one row per MenuOption from the
 * constructor's list goes into its options_list container. Each row's only behaviour is a click
 * listener that dismisses the sheet.
 */
package com.gallerel.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallerel.R;
import com.gallerel.model.MenuOption;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

/**
 * Bottom sheet that explains the icons of a screen: one row per option, its icon (tinted with the
 * option's colour when it has one) and its title. It only informs; tapping a row closes it.
 */
public class OptionsBottomSheet extends BottomSheetDialogFragment {

    private final Context context;
    private final ArrayList<MenuOption> options;

    public OptionsBottomSheet(Context context, ArrayList<MenuOption> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_options, container, false);
        LinearLayout list = view.findViewById(R.id.options_list);
        for (MenuOption option : options) {
            // attachToRoot is false, so the row takes list's layout params but is added only by
            // addView below.
            View row = inflater.inflate(R.layout.item_menu_option, list, false);
            ImageView icon = row.findViewById(R.id.option_icon);
            TextView title = row.findViewById(R.id.option_title);
            icon.setImageResource(option.getIcon());
            // TextUtils.isEmpty is true for both null and an empty string, which leaves the icon's
            // own colours. Any other text goes to parseColor, which throws on an unreadable
            // colour.
            if (!TextUtils.isEmpty(option.getColor())) {
                // SRC_IN paints the tint only where the icon is opaque, so the shape stays and
                // only its colours are replaced.
                icon.setColorFilter(Color.parseColor(option.getColor()), PorterDuff.Mode.SRC_IN);
            }
            title.setText(option.getTitle());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            list.addView(row);
        }
        return view;
    }
}
