/*
 * Shows game names from CmGameSdk in a plain list, tells the host's game listener about a tap,
 * then starts that game as an H5 game.
 */
package com.obraren.sceneadsdk.adcore.ad.loader.bqgame;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.utils.SdkGlobals;
import com.obraren.sceneadsdk.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 豹趣小游戏列表：点击打开游戏
 */
public class BqGameActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<GameInfo> games = CmGameSdk.getGameInfoList();
        // A null game list becomes an empty list, so the screen shows no rows rather than failing.
        final List<GameInfo> list = games != null ? games : new ArrayList<>();
        List<String> names = new ArrayList<>();
        // names is built in the same order as list, so a row's position indexes the matching
        // GameInfo.
        for (GameInfo game : list) {
            names.add(game.getName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            GameInfo game = list.get(position);
            // 宿主的游戏点击回调：第二个参数是游戏 id
            if (SdkGlobals.getGameListener() != null) {
                // The host callback is optional. When no listener is set, the game still starts.
                SdkGlobals.getGameListener().gameClickCallback(game.getName(), game.getGameId());
            }
            CmGameSdk.startH5Game(game.getGameId());
        });
        setContentView(listView);
    }
}
