/*
 * Builds a debug page with DebugTool: a model with a titled group, one choice item and one edit
 * item, then opens it with show(). show() starts DebugToolPageActivity, which the test builds from
 * the recorded intent. The page lists the model's title and one TextView row per item, in the
 * order they were appended. Clicking a row opens an AlertDialog. A choice passes the picked
 * ExpandItem to onChangeValue, and an edit passes the typed text, which replaces the row's value
 * only when onChangeValue accepts it.
 */
package com.obraren.debugtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItemChangeFac;
import com.obraren.debugtools.model.subitem.DebugModelItemEditFac;
import com.obraren.debugtools.model.subitem.ExpandItem;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The plain Application class is used, so only the debug tool's own code runs when the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugToolTest {

    /**
     * An array of one element lets the anonymous callback store the picked value, since a lambda
     * or inner class can only capture effectively final variables.
     */
    private final String[] chosen = new String[1];

    /**
     * Wraps a title and a data value as an ExpandItem: showTitle is what the dialog and the row
     * show, and data is what onChangeValue receives.
     */
    private static ExpandItem<String> option(String title, String data) {
        return new ExpandItem<String>() {
            @Override
            public String data() {
                return data;
            }

            @Override
            public String showTitle() {
                return title;
            }
        };
    }

    @Test
    public void pageListsModelsAndActsOnRows() {
        Application app = RuntimeEnvironment.getApplication();
        DebugTool.with(app)
                .appendDebugModel(DebugModel.newDebugModel("服务器")
                        .appendItem(new DebugModelItemChangeFac().initializeItem(new DebugModelItemChangeFac.DebugModelItemChange.ISettingChange<String>() {
                            @Override
                            public List<ExpandItem<String>> defaultValue() {
                                // The order sets the dialog's item indexes: index 0 is 测试 and
                                // index 1 is 正式.
                                return Arrays.asList(option("测试", "http://test"), option("正式", "http://release"));
                            }

                            @Override
                            public void onChangeValue(Context context, ExpandItem<String> selectData) {
                                chosen[0] = selectData.data();
                            }

                            @Override
                            public String changePageTitle() {
                                return "选择服务器";
                            }

                            @Override
                            public String defaultChange() {
                                // The default is given by title, so it must equal one option's
                                // showTitle for the row to start as 服务器：测试.
                                return "测试";
                            }

                            @Override
                            public String showTitle() {
                                return "服务器";
                            }
                        }))
                        .appendItem(new DebugModelItemEditFac().initializeItem(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEditAdapter() {
                            @Override
                            public boolean onChangeValue(Context context, String changeValue) {
                                // An empty value is refused by returning false; any other value is
                                // accepted.
                                return !changeValue.isEmpty();
                            }

                            @Override
                            public String defaultValue() {
                                // This default is what the edit row shows until a value is
                                // accepted, as 版本：1.
                                return "1";
                            }

                            @Override
                            public String showTitle() {
                                return "版本";
                            }
                        })))
                .show();

        // Robolectric records the intent from show() instead of launching it, so the page is built
        // from that intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DebugToolPageActivity.class.getName(), started.getComponent().getClassName());
        DebugToolPageActivity page = Robolectric.buildActivity(DebugToolPageActivity.class, started).setup().get();
        LinearLayout list = page.findViewById(R.id.debug_tool_list);
        // Child 0 is the model's title; children 1 and 2 are its items in the order appendItem
        // added them.
        assertEquals("服务器", ((TextView) list.getChildAt(0)).getText().toString());
        TextView changeRow = (TextView) list.getChildAt(1);
        TextView editRow = (TextView) list.getChildAt(2);
        // A row's text is the item title, a full-width colon "：" and the current value.
        assertEquals("服务器：测试", changeRow.getText().toString());

        changeRow.performClick();
        AlertDialog changeDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Clicking index 1 passes the 正式 option to onChangeValue and rewrites the row with its
        // title.
        shadowOf(changeDialog).clickOnItem(1);
        assertEquals("http://release", chosen[0]);
        assertEquals("服务器：正式", changeRow.getText().toString());

        // A value the setting refuses leaves the row as it was; an accepted one replaces it.
        editRow.performClick();
        AlertDialog editDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText input = (EditText) shadowOf(editDialog).getView();
        input.setText("");
        // The empty text is refused by onChangeValue, so after idling, the row still shows the
        // default.
        editDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("版本：1", editRow.getText().toString());
        editRow.performClick();
        editDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(editDialog).getView()).setText("7");
        editDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Only the end is checked, since the accepted text 7 replaces the value after the title.
        assertTrue(editRow.getText().toString().endsWith("7"));
    }
}
