/*
 * Demo screen that builds three kinds of debug entries (copy, change and edit), each from a
 * setting callback passed to its factory's initializeItem. It registers them under seven groups
 * and then opens the debug page. Because the chain starts with DebugTool.with, which clears
 * earlier groups, running onCreate again does not duplicate them.
 */
package com.obraren.debugtools;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItem;
import com.obraren.debugtools.model.subitem.DebugModelItemChangeFac;
import com.obraren.debugtools.model.subitem.DebugModelItemCopyFac;
import com.obraren.debugtools.model.subitem.DebugModelItemEditFac;
import com.obraren.debugtools.model.subitem.ExpandItem;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Copy entry: its setting supplies only a title and the default value "10086".
        DebugModelItem debugModelItem = new DebugModelItemCopyFac().initializeItem(new DebugModelItemCopyFac.DebugModelItemCopy.ISettingCopy() {
            @Override
            public String defaultValue() {
                return "10086";
            }

            @Override
            public String showTitle() {
                return "当前用户token";
            }
        });

        // Change entry with two ExpandItem choices; defaultChange returns "测试服务器", the same text
        // as the first choice's showTitle, and changePageTitle names the selection page.
        DebugModelItem debugModelItem1 = new DebugModelItemChangeFac().initializeItem(new DebugModelItemChangeFac.DebugModelItemChange.ISettingChange<String>() {
            @Override
            public List<ExpandItem<String>> defaultValue() {
                List<ExpandItem<String>> list = new ArrayList<>();
                ExpandItem<String> item = new ExpandItem<String>() {
                    @Override
                    public String data() {
                        return "http://test";
                    }

                    @Override
                    public String showTitle() {
                        return "测试服务器";
                    }
                };
                ExpandItem<String> item1 = new ExpandItem<String>() {
                    @Override
                    public String data() {
                        return "http://release";
                    }

                    @Override
                    public String showTitle() {
                        return "正式服务器";
                    }
                };
                list.add(item);
                list.add(item1);
                return list;
            }

            @Override
            public void onChangeValue(Context context, ExpandItem<String> selectData) {
                Log.d("MainActivity", selectData.showTitle());
                Log.d("MainActivity", selectData.data());
            }

            @Override
            public String changePageTitle() {
                return "选择服务器选择框";
            }

            @Override
            public String defaultChange() {
                return "测试服务器";
            }

            @Override
            public String showTitle() {
                return "选择服务器";
            }
        });

        DebugModelItem debugModelItem2 = new DebugModelItemEditFac().initializeItem(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEditAdapter() {
            // Edit entry: the entered text is shown in a toast and the method returns true.
            @Override
            public boolean onChangeValue(Context context, String changeValue) {
                Toast.makeText(MainActivity.this, changeValue, Toast.LENGTH_SHORT).show();
                return true;
            }

            @Override
            public String defaultValue() {
                return "";
            }

            @Override
            public String showTitle() {
                return "路由跳转测试";
            }
        });

        // Groups keep the order in which they are appended. 测试1 holds all three entries, 测试2 and
        // 测试3 reuse the copy entry, and 测试4 to 测试7 reuse the change entry, so a single item object
        // sits in several groups.
        DebugTool.with(this)
                // 基本使用
                .appendDebugModel(DebugModel.newDebugModel("测试1")
                    .appendItem(debugModelItem)
                    .appendItem(debugModelItem1)
                    .appendItem(debugModelItem2))
                // 连续添加多条数据
                .appendDebugModel(DebugModel.newDebugModel("测试2")
                    .appendItem(debugModelItem))
                .appendDebugModel(DebugModel.newDebugModel("测试3")
                    .appendItem(debugModelItem))
                .appendDebugModel(DebugModel.newDebugModel("测试4")
                    .appendItem(debugModelItem1))
                .appendDebugModel(DebugModel.newDebugModel("测试5")
                    .appendItem(debugModelItem1))
                .appendDebugModel(DebugModel.newDebugModel("测试6")
                    .appendItem(debugModelItem1))
                .appendDebugModel(DebugModel.newDebugModel("测试7")
                    .appendItem(debugModelItem1))
                .show(); // 输入到界面上

    }

}
