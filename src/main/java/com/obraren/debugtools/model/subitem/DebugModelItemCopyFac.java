/*
 * Builds debug rows that show a title with a value and copy that value to the clipboard when
 * tapped.
 */
package com.obraren.debugtools.model.subitem;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.obraren.debugtools.model.IDebugModelItemSetting;

/**
 * 展示并可复制的条目
 */
public class DebugModelItemCopyFac extends AbstractDebugModelItemFac<DebugModelItemCopyFac.DebugModelItemCopy.ISettingCopy> {

    @Override
    protected DebugModelItem<DebugModelItemCopy.ISettingCopy> createItem(DebugModelItemCopy.ISettingCopy setting) {
        return new DebugModelItemCopy();
    }

    public static class DebugModelItemCopy extends DebugModelItem<DebugModelItemCopy.ISettingCopy> {

        @Override
        public String showText() {
            // Shown as the title, a full-width colon and the value; the value is read from the
            // setting each time.
            return setting.showTitle() + "：" + setting.defaultValue();
        }

        /**
         * 点击复制到剪贴板
         */
        @Override
        public void onClick(Context context, Runnable onChanged) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is the row title and the text is defaultValue(). onChanged is not
            // run, since the row text does not change.
            clipboard.setPrimaryClip(ClipData.newPlainText(setting.showTitle(), setting.defaultValue()));
            // Confirms the copy with a short toast.
            Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
        }

        public interface ISettingCopy extends IDebugModelItemSetting {
            String defaultValue();
        }
    }
}
