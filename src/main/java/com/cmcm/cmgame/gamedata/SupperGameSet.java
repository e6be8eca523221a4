/*
 * Builds and rearranges the node board for one tab. setupClassify must run first: it indexes games
 * by name, creates a header node per named category and up to maxShowNumber game nodes per
 * category, and records category order and limits. getClassifyNodes flattens that state into
 * header-then-games order; arrangeLastPlayed moves recently played games into their go_to category
 * in place, pushing overflow to back_to, before flattening, and getGameInfosByTitle queries
 * through it. copy() returns a Gson round-trip clone whose maps, lists and nodes are separate
 * objects from this board's.
 */
package com.cmcm.cmgame.gamedata;

import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmgame.LastPlayGames;
import com.cmcm.cmgame.bean.PlayGameBean;
import com.cmcm.cmgame.gamedata.bean.CmGameCategoryInfo;
import com.cmcm.cmgame.gamedata.bean.CmGameClassifyTabInfo;
import com.cmcm.cmgame.gamedata.bean.GameClassifyNode;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 表示tab里已经分好类的游戏（也称作棋盘），
 * 里面有游戏结点、有类别结点，不负责展示。
 */
public class SupperGameSet {

    /**
     * Category id to its game nodes in display order; arrangeLastPlayed edits these lists in
     * place.
     */
    private Map<String, List<GameClassifyNode>> categoryNodes = new HashMap<>();

    /**
     * Category id to the most game nodes it may show, filled only for categories with a non-empty
     * name.
     */
    private Map<String, Integer> categoryMaxShowNumbers = new HashMap<>();

    /**
     * Category id to its single title node, which has type 1 and no GameInfo.
     */
    private Map<String, GameClassifyNode> categoryHeaderNodes = new HashMap<>();

    /**
     * Category ids in first-seen order, whether first seen through a header or a game node; this
     * alone fixes the order of getClassifyNodes output.
     */
    private List<String> categoryIds = new ArrayList<>();

    /**
     * Game name to GameInfo, rebuilt by each setupClassify; with duplicate names the later game
     * wins.
     */
    private Map<String, GameInfo> gameInfosByName = new HashMap<>();

    /**
     * Copied from the tab config; while false, arrangeLastPlayed changes nothing and returns null.
     */
    private boolean sortLastPlay = false;


    private void addNode(GameClassifyNode node) {
        // 把每个棋子按它自己所在的categoryId插入到categoryNodes中；如果有新的categoryId就将其加入到categoryIds
        if (categoryNodes.containsKey(node.getCategoryId())) {
            // A key that maps to a null list drops the node; otherwise the node is appended to the
            // end of the existing list.
            List<GameClassifyNode> nodes = categoryNodes.get(node.getCategoryId());
            if (nodes != null) {
                nodes.add(node);
                categoryNodes.put(node.getCategoryId(), nodes);
            }
        } else {
            List<GameClassifyNode> nodes = new ArrayList<>();
            nodes.add(node);
            categoryNodes.put(node.getCategoryId(), nodes);
            addCategoryId(node);
        }
    }

    private void addCategoryNode(GameClassifyNode node) {
        // 把该node所在的categoryId存放到categoryHeaderNodes中；如果有新的categoryId就将其加入到categoryIds
        if (categoryHeaderNodes.containsKey(node.getCategoryId())) {
            // A second header with the same category id replaces the first; categoryIds is left as
            // is, so the category keeps its original position.
            GameClassifyNode n = categoryHeaderNodes.get(node.getCategoryId());
            if (n != null) {
                categoryHeaderNodes.put(node.getCategoryId(), node);
            }
        } else {
            categoryHeaderNodes.put(node.getCategoryId(), node);
            addCategoryId(node);
        }
    }

    // 如果有新的categoryId就将其加入到categoryIds
    private void addCategoryId(GameClassifyNode node) {
        // Duplicates are ignored so each category appears once in the flattened output.
        if (categoryIds.contains(node.getCategoryId())) {
            return;
        }
        categoryIds.add(node.getCategoryId());
    }

    public List<GameClassifyNode> getClassifyNodes() {
        // 按categoryIds的顺序，将棋盘中的棋子和其标题按顺序摆放至集合nodes中
        List<GameClassifyNode> nodes = new ArrayList<>();
        // Example: categoryIds [a, b], headers Ha and Hb, games a1, a2 and b1 give [Ha, a1, a2,
        // Hb, b1]; a category with no header contributes only its games, and one with no game list
        // only its header.
        for (String categoryId : categoryIds) {
            GameClassifyNode header = categoryHeaderNodes.get(categoryId);
            if (header != null) {
                nodes.add(header);
            }
            List<GameClassifyNode> gameInfos = categoryNodes.get(categoryId);
            if (gameInfos != null) {
                nodes.addAll(gameInfos);
            }
        }
        return nodes;
    }

    public boolean isSortLastPlay() {
        return sortLastPlay;
    }

    public SupperGameSet copy() {
        // Serializes the whole board to JSON and parses it back, so only fields Gson serializes
        // survive, and a node held in two lists comes back as two separate objects.
        Gson gson = new Gson();
        String json = gson.toJson(this);
        SupperGameSet result = gson.fromJson(json, new TypeToken<SupperGameSet>() {
        }.getType());
        return result;
    }

    public List<GameInfo> getGameInfosByTitle(String title) {
        // Returns null for a null or empty title, but an empty list when nothing matches.
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        List<GameInfo> results = new ArrayList<>();
        List<PlayGameBean> hongmengBeans = LastPlayGames.getLastPlayBeans();

        // Without recent games the categoryNodes values are scanned directly; HashMap iteration
        // order is unspecified, so result order need not match board order. Game nodes built
        // without a tab config carry no title and never match.
        if (hongmengBeans == null || hongmengBeans.size() == 0) {
            // 如果没有最近玩过的游戏，就取游戏列表中所有标题为title的游戏结点
            Iterator<Map.Entry<String, List<GameClassifyNode>>> entries = categoryNodes.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, List<GameClassifyNode>> entry = entries.next();
                List<GameClassifyNode> gameClassifyNodes = entry.getValue();
                for (GameClassifyNode node : gameClassifyNodes) {
                    if (node == null) {
                        continue;
                    }
                    if (!title.equals(node.getTitle())) {
                        continue;
                    }
                    results.add(node.getGameInfo());
                }
            }
            return results;
        }

        // With recent games this calls arrangeLastPlayed, which rearranges this board's own lists
        // and nodes before the lookup.
        List<GameClassifyNode> classifyNodeList = arrangeLastPlayed(hongmengBeans);

        // arrangeLastPlayed returns null when sortLastPlay is false, so such a tab yields an empty
        // list here even if the title exists.
        if (classifyNodeList == null || classifyNodeList.size() <= 0) {
            return results;
        }

        String categoryId = null;
        // 找到标题为title的类别结点的categoryId
        for (GameClassifyNode node : classifyNodeList) {
            // Nodes with a GameInfo are games; only header nodes, which have none, are compared
            // against the title.
            if (node.getGameInfo() != null) {
                continue;
            }
            if (title.equals(node.getTitle())) {
                categoryId = node.getCategoryId();
                break;
            }
        }

        if (!TextUtils.isEmpty(categoryId)) {
            // 收集属于这个categoryId类别的游戏
            for (GameClassifyNode node : classifyNodeList) {
                // Results follow the rearranged order, so a recently played game moved into this
                // category comes first.
                if (node.getGameInfo() == null) {
                    continue;
                }
                if (categoryId.equals(node.getCategoryId())) {
                    results.add(node.getGameInfo());
                }
            }
        }

        return results;
    }

    /**
     * 保存每个分类的最大呈现数目，在调整最近玩的时候需要判断一下数量，如果超了
     * 需要把多出的游戏移动到它的back_to类别
     *
     * @param categoryId
     * @param maxShowNumber
     */
    private void putMaxShowNumber(String categoryId, int maxShowNumber) {
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        categoryMaxShowNumbers.put(categoryId, maxShowNumber);
    }

    private Map<String, GameInfo> buildGameInfoMap(List<GameInfo> gameInfos) {
        // 总结gameInfos中的游戏：游戏名对应游戏信息
        gameInfosByName.clear();
        for (GameInfo gameInfo : gameInfos) {
            // Games without a name cannot be looked up from the tab config and are skipped.
            if (TextUtils.isEmpty(gameInfo.getName())) {
                continue;
            }
            gameInfosByName.put(gameInfo.getName(), gameInfo);
        }
        return gameInfosByName;
    }


    private void logMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Log.i("gamesdk_SupperGameSet", message);
    }

    /**
     * 生成tab里的大棋盘
     *
     * @param dataGameInfos 所有游戏
     * @param oxygenInfo    tab的棋局配置（类别、最大游戏数目、go_to、back_to、游戏名）
     */
    public SupperGameSet setupClassify(List<GameInfo> dataGameInfos, CmGameClassifyTabInfo oxygenInfo) {
        //把游戏按名字总结一遍，方便下面检索
        Map<String, GameInfo> mapping = buildGameInfoMap(dataGameInfos);

        // Only gameInfosByName is reset per call; the category maps and lists keep whatever
        // earlier calls added.
        sortLastPlay = oxygenInfo.isSortLastPlay();
        if (oxygenInfo.getCategories() == null || oxygenInfo.getCategories().size() == 0) { // 没有棋局配置信息
            // With no categories configured every game becomes a type 2 node in one "normal"
            // category with no header, go_to or back_to, so arrangeLastPlayed later skips all of
            // them.
            for (GameInfo info : dataGameInfos) {
                GameClassifyNode node = new GameClassifyNode();
                node.setGameInfo(info);
                node.setType(2);
                node.setCategoryId("normal");
                node.setUuid(UUID.randomUUID().toString());
                addNode(node);
            }
            return this;
        }

        // 有棋局配置信息，按配置信息放好棋子，建好棋盘
        if (oxygenInfo.getCategories() != null) {
            for (CmGameCategoryInfo categoryInfo : oxygenInfo.getCategories()) {
                // Only a named category gets a header and a recorded show limit; an unnamed one
                // can still receive game nodes but is never trimmed.
                if (!TextUtils.isEmpty(categoryInfo.getName())) {
                    GameClassifyNode categoryNode = new GameClassifyNode();
                    categoryNode.setTitle(categoryInfo.getName());
                    categoryNode.setType(1); //1说明是标题、2说明是游戏信息
                    categoryNode.setCategoryId(categoryInfo.getId());
                    categoryNode.setUuid(UUID.randomUUID().toString());
                    addCategoryNode(categoryNode);
                    putMaxShowNumber(categoryInfo.getId(), categoryInfo.getMaxShowNumber());
                }

                if (categoryInfo.getGameNames() != null) {
                    // 最多取“最多呈现游戏数目”个游戏
                    int number = categoryInfo.getMaxShowNumber();
                    // Example: maxShowNumber 4 with names [x, y, z] gives number 3; maxShowNumber
                    // 2 gives 2; zero or a negative limit places no games.
                    if (number >= categoryInfo.getGameNames().size()) {
                        number = categoryInfo.getGameNames().size();
                    }
                    // 依次找出这个类型的游戏信息放置棋子
                    for (int i = 0; i < number; ++i) {
                        String name = categoryInfo.getGameNames().get(i);
                        GameInfo info = mapping.get(name);
                        // Names missing from the mapping are skipped but still use up one of the
                        // number slots, so a category can end with fewer games than its limit.
                        if (info != null) {
                            GameClassifyNode node = new GameClassifyNode();
                            node.setGameInfo(info);
                            node.setType(2);
                            node.setGoTo(categoryInfo.getGoTo());
                            node.setBackTo(categoryInfo.getBackTo());
                            node.setCategoryId(categoryInfo.getId());
                            node.setTitle(categoryInfo.getName());
                            node.setUuid(UUID.randomUUID().toString());
                            addNode(node);
                        }
                    }
                }
            }
        }

        return this;
    }


    public List<GameClassifyNode> arrangeLastPlayed(List<PlayGameBean> hongmengBeans) {

        // Disabled tabs are left untouched and get null, not the flattened list.
        if (!sortLastPlay) {
            logMessage("当前tab最近常玩功能未开启！");
            return null;
        }

        List<GameClassifyNode> lastPlayed = new ArrayList<>();

        // The outer loop walks the recent games in the order given; every node that has a go_to is
        // checked against each of them.
        for (PlayGameBean hongmengBean : hongmengBeans) {
            for (String categoryId : categoryIds) {
                List<GameClassifyNode> nodes = categoryNodes.get(categoryId);
                if (nodes == null) {
                    continue;
                }
                for (GameClassifyNode node : nodes) {
                    if (TextUtils.isEmpty(node.getGoTo())) { // 如果去向为空就打一行日志并跳过该棋子
                        logMessage(node.getGameInfo().getName() + " of go_to is null");
                        continue;
                    }
                    // Nodes with a go_to are cleared here so that only those moved below end the
                    // call flagged; nodes without a go_to keep their previous flag.
                    node.setLastPlayed(false);
                    GameInfo gameInfo = node.getGameInfo();
                    if (gameInfo == null) {
                        continue;
                    }
                    if (TextUtils.equals(hongmengBean.getGameId(), gameInfo.getGameId())) { // 如果是最近玩过的游戏
                        logMessage(node.getGameInfo().getName() + " of go_to last paly");
                        // 同一个游戏只加入一次
                        boolean exit = false;
                        // Deduplicates by game id, so a game found in several categories or listed
                        // twice among recent games is moved once, from the first category in
                        // categoryIds order that holds it.
                        for (GameClassifyNode node1 : lastPlayed) {
                            if (TextUtils.equals(node.getGameInfo().getGameId(), node1.getGameInfo().getGameId())) {
                                exit = true;
                            }
                        }
                        if (!exit) {
                            lastPlayed.add(node);
                        }
                    }
                }
            }
        }

        if (lastPlayed.size() > 0) {
            for (GameClassifyNode node1 : lastPlayed) {
                // 将最近玩的棋子从原位置处移开
                List<GameClassifyNode> nodes = categoryNodes.get(node1.getCategoryId());
                if (nodes != null) {
                    logMessage(node1.getGameInfo().getName() + " move before size is " +
                            nodes.size() + " category:" + node1.getCategoryId());
                    nodes.remove(node1);
                    logMessage(node1.getGameInfo().getName() + " move after size is " + nodes.size());
                }
                // 将棋子加入至去向行的第一个位置
                List<GameClassifyNode> goToNodes = categoryNodes.get(node1.getGoTo());
                // If the go_to category has no game list, the node stays removed from its old list
                // and is absent from the output.
                if (goToNodes != null) {
                    node1.setCategoryId(node1.getGoTo());
                    node1.setLastPlayed(true);
                    logMessage(node1.getGameInfo().getName() + " add before size is " +
                            goToNodes.size() + " cayegory:" + node1.getGoTo());
                    // Each move inserts at index 0, so the last one processed ends up first:
                    // recent games [A, B] sharing go_to r turn [C, D] into [B, A, C, D].
                    goToNodes.add(0, node1);
                    logMessage(node1.getGameInfo().getName() + " add after size is " + goToNodes.size());
                    // The limit is looked up under the go_to id, which is now the node's category
                    // id; a category without a recorded limit grows without bound.
                    Integer showNumber = categoryMaxShowNumbers.get(node1.getCategoryId());
                    if (showNumber != null && showNumber < goToNodes.size()) {
                        // 超出最大呈现游戏数目时，把最后一个棋子移到它的back_to类别，放不下就丢弃
                        GameClassifyNode removing = goToNodes.remove(goToNodes.size() - 1);
                        // The evicted tail node is dropped when it has no back_to, as the continue
                        // moves on to the next moved node.
                        if (TextUtils.isEmpty(removing.getBackTo())) {
                            continue;
                        }
                        // Example: r limited to 3 holds [C, D, E]; inserting A gives four nodes,
                        // so E is evicted and appended to its back_to category if that category
                        // has no limit or fewer nodes than its limit, otherwise it is dropped.
                        List<GameClassifyNode> moveBackNodes = categoryNodes.get(removing.getBackTo());
                        if (moveBackNodes != null) {
                            removing.setCategoryId(removing.getBackTo());
                            Integer maxShowNumer = categoryMaxShowNumbers.get(removing.getBackTo());
                            if (maxShowNumer == null) {
                                removing.setCategoryId(removing.getBackTo());
                                moveBackNodes.add(removing);
                                continue;
                            }
                            if (moveBackNodes.size() < maxShowNumer) {
                                removing.setCategoryId(removing.getBackTo());
                                moveBackNodes.add(removing);
                                continue;
                            }
                            // Only a full back_to category reaches this log; a back_to without a
                            // game list drops the node without logging.
                            logMessage(removing.getGameInfo().getName() + " will loss");
                        }

                    }

                }
            }

        }
        // The flattened board reflects every move made above.
        List<GameClassifyNode> classifyNodes = getClassifyNodes();
        return classifyNodes;//开始对外提供展示的内容
    }
}
