// Stand-in for ARouter's arouter-register gradle plugin: puts the route, interceptor and provider tables that arouter-compiler generated (arouter-api's own and this app's module "app") into the router's warehouse by their known class names, since there are no dex files to scan off-device.
package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

public class RouteRegistry {
    private static final String[] MODULES = {"arouterapi", "app"};
    private static final String PACKAGE = "com.alibaba.android.arouter.routes.ARouter$$";

    public static void register() {
        for (String module : MODULES) {
            Object root = create("Root$$" + module);
            if (root != null) {
                ((IRouteRoot) root).loadInto(Warehouse.groupsIndex);
            }
            Object interceptors = create("Interceptors$$" + module);
            if (interceptors != null) {
                ((IInterceptorGroup) interceptors).loadInto(Warehouse.interceptorsIndex);
            }
            Object providers = create("Providers$$" + module);
            if (providers != null) {
                ((IProviderGroup) providers).loadInto(Warehouse.providersIndex);
            }
        }
    }

    /**
     * A module without interceptors (or providers) has no such table: null.
     */
    private static Object create(String name) {
        try {
            return Class.forName(PACKAGE + name).getConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
