/*
 * Builds debug rows that run an action on tap: the setting gives a fixed title and an onClick, and
 * the item only forwards taps to it.
 */
package com.obraren.debugtools.model.subitem;

import android.content.Context;

import com.obraren.debugtools.model.IDebugModelItemSetting;

/**
 * 按钮条目
 */
public class DebugModelItemButtonFac extends AbstractDebugModelItemFac<DebugModelItemButtonFac.MISettingButton> {

    /**
     * Creates a new factory for each call and hands the setting to the inherited initializeItem.
     */
    public static DebugModelItem getDebugModelItemButton(MISettingButton setting) {
        return new DebugModelItemButtonFac().initializeItem(setting);
    }

    @Override
    protected DebugModelItem<MISettingButton> createItem(MISettingButton setting) {
        return new DebugModelItem<MISettingButton>() {
            @Override
            public void onClick(Context context, Runnable onChanged) {
                // onChanged is never run, since a button's title does not change.
                setting.onClick(context);
            }
        };
    }

    /**
     * Subclasses supply onClick; the title is fixed at construction.
     */
    public abstract static class MISettingButton implements IDebugModelItemSetting {

        private final String title;

        public MISettingButton(String title) {
            this.title = title;
        }

        @Override
        public String showTitle() {
            return title;
        }

        public abstract void onClick(Context context);
    }
}
