/*
 * Builds the panel's edit section and the server switch item that the launcher also uses. The
 * server and device-number edits follow one pattern: store the new value, clear all preferences,
 * show a toast, then after 2000 ms notify MobclickAgent and restart the process with
 * ProcessPhoenix. The channel and pversion edits store their value without clearing or restarting.
 * A device number is kept in two places: the EDIT_DEVICE_NUMBER debug property, and a line keyed
 * by product id in a text file under external storage. Writing that file is what relies on the
 * storage permission that the launcher asks for.
 */
package com.obraren.main.debug;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.obraren.base.utils.ToastUtils2;
import com.obraren.business.net.ApiHelper;
import com.obraren.business.net.ServerAddressManager;
import com.obraren.business.utils.AppContextUtils;
import com.obraren.business.utils.AppConfigManager;
import com.obraren.business.utils.PhoneUtils;
import com.obraren.business.utils.PreferenceUtils;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.obraren.sceneadsdk.debug.DebugProperties;
import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItem;
import com.obraren.debugtools.model.subitem.DebugModelItemChangeFac;
import com.obraren.debugtools.model.subitem.DebugModelItemEditFac;
import com.obraren.debugtools.model.subitem.ExpandItem;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import thread.ThreadUtils;

import channel.ChannelUtils;

public class InformationEdit {

    /**
     * Every device-number edit in this file goes through here.
     */
    static void setDeviceNumber(String pversionNumber) {
        updateAndroidIdFile(pversionNumber);
    }

    /**
     * The property gets msg before it is normalized below. A "0" passed in is therefore stored as
     * "0" in the property but written as an empty value in the file.
     */
    private static void updateAndroidIdFile(String msg) {
        DebugProperties.getInstance().writeProperties("EDIT_DEVICE_NUMBER", msg);
        // An empty value or "0" both become empty, so the file line then ends right after the
        // separator.
        if (TextUtils.isEmpty(msg) || "0".equals(msg)) {
            msg = "";
        }
        String path = Environment.getExternalStorageDirectory().getPath();
        path = path + "/xmscenesdk/android_id.txt";
        File file = new File(path);
        if (!file.exists()) {
            // On first use this creates the parent directories and an empty file. A failed create
            // is ignored, and the read below then fails and is swallowed too.
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }
        //先读，只保留不是以 "产品id#_#" 开头的行
        StringBuffer content = new StringBuffer();
        // If reading stops partway, the buffer keeps the lines read so far, and the write below
        // still replaces the file with them plus the new line.
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
            String readLine = "";
            while ((readLine = bufferedReader.readLine()) != null) {
                // The file can hold lines for several products. Only lines starting with
                // "<prdid>#_#" are dropped, so repeated edits leave exactly one line for it, of the
                // form "<prdid>#_#<value>".
                if (!readLine.startsWith(SceneAdSdk.getPrdid() + "#_#")) {
                    content.append(readLine);
                    content.append("\n");
                }
            }
        } catch (Exception e) {

        }
        // The product's line goes last with no trailing newline. With prdid "p", a file
        // "x#_#1\np#_#old" and msg "abc", the result is "x#_#1\np#_#abc".
        content.append(SceneAdSdk.getPrdid() + "#_#" + msg);

        // Opening with append false truncates first, so the whole file is rewritten from content.
        try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, false))) {
            //然后写，将 content 写入到文件
            bufferedWriter.write(content.toString());
            bufferedWriter.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The activity is captured by the edit callbacks, which use it to clear preferences, show
     * toasts and restart.
     */
    public static DebugModel getInformationEdit(Activity activity) {
        DebugModelItem itemSwitchServer = getSwitchServer(activity);

        DebugModelItem testItem = new DebugModelItemChangeFac().initializeItem(new DebugModelItemChangeFac.DebugModelItemChange.ISettingChange<Integer>() {
            @Override
            public String defaultChange() {
                // The label comes from the suffix stored by updateAndroidIdFile. "abc123abtest1"
                // gives A, "abc123abtest2" gives B, and "abc123" or empty gives not enabled. Any
                // value containing "abtest" but not "abtest1" counts as B.
                String abid = DebugProperties.getInstance().getProperties("EDIT_DEVICE_NUMBER", "");
                if (abid != null && abid.contains("abtest")) {
                    if (abid.contains("abtest1")) {
                        return "单数(A用户)";
                    } else {
                        return "双数(B用户)";
                    }
                }
                return "未开启";
            }

            @Override
            public List<ExpandItem<Integer>> defaultValue() {
                // The data values 0, 1 and 2 are the cases the switch in onChangeValue handles.
                List<ExpandItem<Integer>> list = new ArrayList<>();
                list.add(new ExpandItem<Integer>() {
                    @Override
                    public Integer data() {
                        return 0;
                    }

                    @Override
                    public String showTitle() {
                        return "关闭";
                    }
                });


                list.add(new ExpandItem<Integer>() {
                    @Override
                    public Integer data() {
                        return 1;
                    }

                    @Override
                    public String showTitle() {
                        return "单数(A用户)";
                    }
                });

                list.add(new ExpandItem<Integer>() {
                    @Override
                    public Integer data() {
                        return 2;
                    }

                    @Override
                    public String showTitle() {
                        return "双数(B用户)";
                    }
                });

                return list;
            }

            @Override
            public void onChangeValue(Context context, ExpandItem<Integer> dataPos) {
                switch (dataPos.data()) {
                    case 0:
                        setDeviceNumber("");
                        break;
                    case 1:
                        // The suffix is added to the current Android id: "abc" becomes
                        // "abcabtest1", which defaultChange then reads back as A.
                        setDeviceNumber(PhoneUtils.getAndroidId(context) + "abtest1");
                        break;
                    case 2:
                        setDeviceNumber(PhoneUtils.getAndroidId(context) + "abtest2");
                        break;
                }
                // Preferences are cleared before the restart is scheduled. The 2000 ms delay lets
                // the toast show before ProcessPhoenix replaces the process, and
                // MobclickAgent.onKillProcess is called first so analytics can save before the
                // process ends.
                PreferenceUtils.cleanAllData(activity);
                ToastUtils2.makeText(activity, "即将杀死app，请重启", Toast.LENGTH_SHORT).show();
                ThreadUtils.runInUIThreadDelay(() -> {
                    MobclickAgent.onKillProcess(activity.getApplicationContext());
                    ProcessPhoenix.triggerRebirth(activity);
                }, 2000);


            }

            @Override
            public String changePageTitle() {
                return "切换尾号";
            }

            @Override
            public String showTitle() {
                return "当前模拟设备id尾号";
            }
        });

        // The phone id is read once when the section is built, and both device-number edit items
        // start from this same value.
        String phoneId = ApiHelper.getPhoneId(AppContextUtils.getApplicationContext());
        DebugModelItem editPversionItem = DebugModelItemEditFac.getDebugModelItemEdit(new DebugModelItemEditFac.DebugModelItemEdit.JumpTestISettingEdit(phoneId, "编辑设备号", "编辑设备号", "编辑设备号\n(改成0变回原来的设备号)") {
            @Override
            public boolean onChangeValue(Context context, String msg) {
                String readyToSend = msg;
                // Typing "0" means revert. It becomes empty here, so the property also gets an
                // empty value, not "0".
                if ("0".equals(readyToSend)) {
                    readyToSend = "";
                }
                setDeviceNumber(readyToSend);
                PreferenceUtils.cleanAllData(activity);
                ToastUtils2.makeText(activity, "即将杀死app，请重启", Toast.LENGTH_SHORT).show();

                ThreadUtils.runInUIThreadDelay(() -> {
                    MobclickAgent.onKillProcess(activity.getApplicationContext());
                    ProcessPhoenix.triggerRebirth(activity);
                }, 2000);
                return false;
            }
        });


        DebugModelItem editPversionRandomItem = DebugModelItemEditFac.getDebugModelItemEdit(new DebugModelItemEditFac.DebugModelItemEdit.JumpTestISettingEdit(phoneId, "编辑设备号", "随机设备号，不是输入直接点保存", "随机设备号\n(改成0变回原来的设备号)") {
            @Override
            public boolean onChangeValue(Context context, String msg) {

                String readyToSend = msg;

                // Three cases: "0" becomes empty; empty input becomes the current time as a
                // millisecond count, giving a new number on each save; any other text is used as
                // typed.
                if ("0".equals(readyToSend)) {
                    readyToSend = "";
                }
                else if (TextUtils.isEmpty(msg)) {
                    readyToSend = String.valueOf(System.currentTimeMillis());
                }
                setDeviceNumber(readyToSend);
                PreferenceUtils.cleanAllData(activity);
                ToastUtils2.makeText(activity, "即将杀死app，请重启", Toast.LENGTH_SHORT).show();

                ThreadUtils.runInUIThreadDelay(() -> {
                    MobclickAgent.onKillProcess(activity.getApplicationContext());
                    ProcessPhoenix.triggerRebirth(activity);
                }, 2000);
                return false;
            }
        });

        // The channel edit only writes the temp_channel debug property; nothing is cleared and no
        // restart is scheduled.
        DebugModelItem ruuner = new DebugModelItemEditFac().initializeItem(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEdit() {
            @Override
            public String defaultValue() {
                return ChannelUtils.getChannel(AppContextUtils.getApplicationContext());
            }

            @Override
            public boolean onChangeValue(Context context, String msg) {
                // Empty input is refused with false, and nothing is written.
                if (TextUtils.isEmpty(msg)) {
                    return false;
                }
                String readyToSend = msg;
                if (TextUtils.equals("0", msg)) {
                    //还原渠道号
                    readyToSend = ChannelUtils.getChannelFromApk(context);
                }
                DebugProperties.getInstance().writeProperties("temp_channel", readyToSend);
                ToastUtils2.showSingleToast(context, "修改渠道号成功");
                return true;
            }

            @Override
            public String editDialogTitleShow() {
                return "修改渠道号";
            }


            @Override
            public String rightButtonShow() {
                return "修改渠道号";
            }

            @Override
            public String showTitle() {
                return "当前channel\n(改成0变回原来的渠道号)";
            }
        });

        DebugModelItem cversionItem = new DebugModelItemEditFac().initializeItem(new DebugModelItemEditFac.DebugModelItemEdit.ISettingEdit() {
            @Override
            public String defaultValue() {
                // Edits pversion through AppConfigManager. The value takes effect without clearing
                // data or restarting.
                return "" + AppConfigManager.getInstance().getDebugPversion();
            }

            @Override
            public boolean onChangeValue(Context context, String msg) {
                // Empty input is refused before parsing.
                if (TextUtils.isEmpty(msg)) {
                    return false;
                }
                int readyToSend;
                try {
                    // parseInt accepts an optional sign, so "-5" is stored as -5. "12a" fails and
                    // shows the not-a-number toast, and "0" is stored as 0.
                    readyToSend = Integer.parseInt(msg);
                } catch (NumberFormatException e) {
                    ToastUtils2.showSingleToast(AppContextUtils.getApplicationContext(), "输入内容不是数字类型");
                    return false;
                }

                AppConfigManager.getInstance().setDebugPversion(readyToSend);
                ToastUtils2.showSingleToast(AppContextUtils.getApplicationContext(), "修改pversion成功");
                return true;
            }

            @Override
            public String editDialogTitleShow() {
                return "修改pversion";
            }


            @Override
            public String rightButtonShow() {
                return "修改pversion";
            }

            @Override
            public String showTitle() {
                return "当前pversion\n改为0恢复原始pversion";
            }
        });

        // Sections are appended with the server switch first and pversion last.
        return DebugModel.newDebugModel("信息修改")
                .appendItem(itemSwitchServer)
                .appendItem(testItem)
                .appendItem(editPversionItem)
                .appendItem(editPversionRandomItem)
                .appendItem(ruuner)
                .appendItem(cversionItem);
    }

    /**
     * Builds a new item on each call; the launcher and getInformationEdit each call it, so the
     * panel holds two separate switch items.
     */
    public static DebugModelItem getSwitchServer(Activity activity) {
        return new DebugModelItemChangeFac().initializeItem(new DebugModelItemChangeFac.DebugModelItemChange.ISettingChange<String>() {
            @Override
            public String defaultChange() {
                StringBuilder builder = new StringBuilder();
                // The label comes from matching the current host against the four known strings. A
                // host that matches none gets no label, only a newline followed by the host.
                String address = ApiHelper.getHost(true);
                if (constants.GlobalConsts.NORMAL_DATA_SERVER_ADDRESS.equals(address)) {
                    builder.append("正式域名服务器");
                } else if ("https://testgame.play.example/".equals(address)) {
                    builder.append("测试域名服务器");
                } else if ("http://pregame.play.example/".equals(address)) {
                    builder.append("预部署域名服务器");
                } else if ("http://dev.gift.example/".equals(address)) {
                    builder.append("开发域名服务器");
                }
                builder.append("\n" + address);

                return builder.toString();
            }

            @Override
            public List<com.obraren.debugtools.model.subitem.ExpandItem<String>> defaultValue() {
                // The four options carry the same strings that defaultChange compares against, in
                // the order production, test, pre-deploy, dev.
                List<com.obraren.debugtools.model.subitem.ExpandItem<String>> list = new ArrayList<>();
                list.add(new com.obraren.debugtools.model.subitem.ExpandItem<String>() {
                    @Override
                    public String data() {
                        return constants.GlobalConsts.NORMAL_DATA_SERVER_ADDRESS;
                    }

                    @Override
                    public String showTitle() {
                        return "正式域名服务器";
                    }
                });


                list.add(new com.obraren.debugtools.model.subitem.ExpandItem<String>() {
                    @Override
                    public String data() {
                        return "https://testgame.play.example/";
                    }

                    @Override
                    public String showTitle() {
                        return "测试域名服务器";
                    }
                });

                list.add(new com.obraren.debugtools.model.subitem.ExpandItem<String>() {
                    @Override
                    public String data() {
                        return "http://pregame.play.example/";
                    }

                    @Override
                    public String showTitle() {
                        return "预部署域名服务器";
                    }
                });

                list.add(new com.obraren.debugtools.model.subitem.ExpandItem<String>() {
                    @Override
                    public String data() {
                        return "http://dev.gift.example/";
                    }

                    @Override
                    public String showTitle() {
                        return "开发域名服务器";
                    }
                });
                return list;
            }

            @Override
            public void onChangeValue(Context context, com.obraren.debugtools.model.subitem.ExpandItem<String> address) {
                String adress = address.data();
                // Choosing the host already in use returns early, with no data clear and no
                // restart.
                if (ApiHelper.getHost(true).equals(adress)) {
                    return;
                }

                // The chosen host is stored before preferences are cleared and the delayed restart
                // runs, as in the device-number edits.
                ServerAddressManager.getInstance().setTestHost(adress);
                PreferenceUtils.cleanAllData(activity);
                ToastUtils2.makeText(activity, "即将杀死app，请重启", Toast.LENGTH_SHORT).show();

                ThreadUtils.runInUIThreadDelay(() -> {
                    MobclickAgent.onKillProcess(activity.getApplicationContext());
                    ProcessPhoenix.triggerRebirth(activity);
                }, 2000);

            }

            @Override
            public String changePageTitle() {
                return "切换服务器";
            }

            @Override
            public String showTitle() {
                return "当前服务器";
            }
        });
    }


}
