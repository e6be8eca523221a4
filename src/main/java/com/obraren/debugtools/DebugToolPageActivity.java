/*
 * Builds a debug screen of plain text rows. For each DebugModel from DebugToolManager it adds a
 * bold title row and then one row per item, all appended in order to one LinearLayout. Tapping an
 * item lets it act and then refresh its own row text.
 */
package com.obraren.debugtools;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItem;
import com.obraren.debugtools.view.IDebugModelItemContainer;

/**
 * 展示DebugToolManager中的所有分组及其条目，点击条目执行对应操作
 */
public class DebugToolPageActivity extends Activity implements IDebugModelItemContainer<DebugModelItem> {

    private LinearLayout listLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_tool_page);
        // listLayout must be set before any newRow call, since each row is added to it.
        listLayout = findViewById(R.id.debug_tool_list);
        for (DebugModel debugModel : DebugToolManager.getInstance(this).getDebugModels()) {
            TextView titleView = newRow(debugModel.getTitle());
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            Runnable action = debugModel.getAction();
            if (action != null) {
                // Only groups with an action get a clickable title; the titles of other groups
                // ignore taps.
                titleView.setOnClickListener(v -> action.run());
            }
            for (DebugModelItem item : debugModel.getItems()) {
                addDebugModelItem(item);
            }
        }
    }

    @Override
    public void addDebugModelItem(DebugModelItem item) {
        TextView row = newRow(item.showText());
        // The callback re-reads showText, so after an edit or a choice the row shows the item's
        // new value.
        row.setOnClickListener(v -> item.onClick(this, () -> row.setText(item.showText())));
    }

    private TextView newRow(String text) {
        TextView row = new TextView(this);
        // Converts 12dp to pixels; at density 2.0 this is 24px on each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(text);
        listLayout.addView(row);
        return row;
    }
}
