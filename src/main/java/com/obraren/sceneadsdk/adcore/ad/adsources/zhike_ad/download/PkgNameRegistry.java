/*
 * Lazily created singleton holding the package names of apps being downloaded: addDownloadPkgName
 * appends a name once, containDownload checks membership, and getDownloadPkgs returns the backing
 * list itself rather than a copy.
 */
package com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 正在下载app的名称
 *
 */
public class PkgNameRegistry {

    private static volatile PkgNameRegistry instance;

    /**
     * 正在下载的应用包名
     */
    private List<String> pkgNames = new ArrayList<>();

    private PkgNameRegistry(){

    }

    public static PkgNameRegistry getInstance(){
        if (instance == null){
            synchronized (PkgNameRegistry.class){
                if (instance == null){
                    instance = new PkgNameRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * 添加要下载的adpkgname
     */
    public void addDownloadPkgName(String pkgName){
        // A null or empty name is never added, and a name already in the list is skipped.
        if (!pkgNames.contains(pkgName) && !TextUtils.isEmpty(pkgName)){
            pkgNames.add(pkgName);
        }
    }

    public boolean containDownload(String pkgName){
        return pkgNames != null && pkgNames.contains(pkgName);
    }

    public List<String> getDownloadPkgs() {
        return pkgNames;
    }
}
