/*
 * Builds debug rows that pick one option from a list. The row shows its title and the current
 * choice, and a tap opens a dialog of option titles. The picked option is remembered, passed to
 * the setting and shown on the row.
 */
package com.obraren.debugtools.model.subitem;

import android.app.AlertDialog;
import android.content.Context;

import com.obraren.debugtools.model.IDebugModelItemSetting;

import java.util.List;

/**
 * 从几个选项中选择一个的条目
 */
public class DebugModelItemChangeFac extends AbstractDebugModelItemFac<DebugModelItemChangeFac.DebugModelItemChange.ISettingChange> {

    @Override
    protected DebugModelItem<DebugModelItemChange.ISettingChange> createItem(DebugModelItemChange.ISettingChange setting) {
        return new DebugModelItemChange();
    }

    public static class DebugModelItemChange<T> extends DebugModelItem<DebugModelItemChange.ISettingChange<T>> {

        /**
         * 当前选中的选项标题
         */
        private String current;

        @Override
        public String showText() {
            return setting.showTitle() + "：" + (current != null ? current : setting.defaultChange());
        }

        /**
         * 弹出选择框，选中后回调onChangeValue
         */
        @Override
        public void onClick(Context context, Runnable onChanged) {
            // The option list is fetched again on every tap, so it may differ between taps.
            List<ExpandItem<T>> items = setting.defaultValue();
            String[] titles = new String[items.size()];
            for (int i = 0; i < titles.length; i++) {
                titles[i] = items.get(i).showTitle();
            }
            new AlertDialog.Builder(context)
                    .setTitle(setting.changePageTitle())
                    .setItems(titles, (dialog, which) -> {
                        // which indexes both titles and items. For options A and B, tapping the
                        // second sets current to "B" and passes items.get(1) to onChangeValue.
                        current = titles[which];
                        setting.onChangeValue(context, items.get(which));
                        // Runs last, so the row is redrawn with the new choice.
                        onChanged.run();
                    })
                    .show();
        }

        public interface ISettingChange<T> extends IDebugModelItemSetting {
            List<ExpandItem<T>> defaultValue();

            void onChangeValue(Context context, ExpandItem<T> selectData);

            String changePageTitle();

            String defaultChange();
        }
    }
}
