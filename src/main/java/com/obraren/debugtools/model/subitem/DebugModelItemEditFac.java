/*
 * Builds debug rows that hold an editable value. A tap opens a dialog with a text box prefilled
 * with the current value, and on confirm the setting decides whether the new text is kept. Two
 * abstract settings fill in the dialog texts. One takes them from the row title and a fixed button
 * label; the other takes them from constructor arguments.
 */
package com.obraren.debugtools.model.subitem;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.obraren.debugtools.model.IDebugModelItemSetting;

/**
 * 可编辑的条目
 */
public class DebugModelItemEditFac extends AbstractDebugModelItemFac<DebugModelItemEditFac.DebugModelItemEdit.ISettingEdit> {

    /**
     * Creates a new factory for each call and hands the setting to the inherited initializeItem.
     */
    public static DebugModelItem getDebugModelItemEdit(DebugModelItemEdit.ISettingEdit setting) {
        return new DebugModelItemEditFac().initializeItem(setting);
    }

    @Override
    protected DebugModelItem<DebugModelItemEdit.ISettingEdit> createItem(DebugModelItemEdit.ISettingEdit setting) {
        return new DebugModelItemEdit();
    }

    public static class DebugModelItemEdit extends DebugModelItem<DebugModelItemEdit.ISettingEdit> {

        /**
         * 修改成功后的值
         */
        private String value;

        @Override
        public String showText() {
            return setting.showTitle() + "：" + (value != null ? value : setting.defaultValue());
        }

        /**
         * 弹出编辑框，onChangeValue返回true时保留新值
         */
        @Override
        public void onClick(Context context, Runnable onChanged) {
            EditText editText = new EditText(context);
            // Prefills the last accepted value, else the default, so each edit starts from what
            // the row shows.
            editText.setText(value != null ? value : setting.defaultValue());
            new AlertDialog.Builder(context)
                    .setTitle(setting.editDialogTitleShow())
                    .setView(editText)
                    .setPositiveButton(setting.rightButtonShow(), (dialog, which) -> {
                        String changeValue = editText.getText().toString();
                        // If onChangeValue returns false, value keeps its old content and
                        // onChanged is not run, so the row stays as it was. For example, a default
                        // "a" followed by a rejected "b" still shows "title：a".
                        if (setting.onChangeValue(context, changeValue)) {
                            value = changeValue;
                            onChanged.run();
                        }
                    })
                    .show();
        }

        public interface ISettingEdit extends IDebugModelItemSetting {
            String defaultValue();

            boolean onChangeValue(Context context, String changeValue);

            String editDialogTitleShow();

            String rightButtonShow();
        }

        /**
         * 编辑框标题和按钮使用条目标题
         */
        public abstract static class ISettingEditAdapter implements ISettingEdit {
            @Override
            public String editDialogTitleShow() {
                return showTitle();
            }

            @Override
            public String rightButtonShow() {
                return "确定";
            }
        }

        /**
         * 跳转测试：默认值和各处文字由构造传入
         */
        public abstract static class JumpTestISettingEdit implements ISettingEdit {
            private final String defaultValue;
            private final String rightButton;
            private final String dialogTitle;
            private final String title;

            /**
             * Arguments come in this order: default value, button text, dialog title, then row
             * title.
             */
            public JumpTestISettingEdit(String defaultValue, String rightButton, String dialogTitle, String title) {
                this.defaultValue = defaultValue;
                this.rightButton = rightButton;
                this.dialogTitle = dialogTitle;
                this.title = title;
            }

            @Override
            public String defaultValue() {
                return defaultValue;
            }

            @Override
            public String editDialogTitleShow() {
                return dialogTitle;
            }

            @Override
            public String rightButtonShow() {
                return rightButton;
            }

            @Override
            public String showTitle() {
                return title;
            }
        }
    }
}
