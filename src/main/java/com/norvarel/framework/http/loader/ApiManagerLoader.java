/*
 * Loads one generated manager class for each version given and sets its enabled state.
 */
package com.norvarel.framework.http.loader;

import android.util.SparseArray;

public class ApiManagerLoader {
   private static final SparseArray<ApiInfo> infos  = new SparseArray<>();


    /**
     * For version "1.2-beta" this loads HttpApiManager_1_2_beta through its no-argument
     * constructor. A missing class or a failed cast is printed and skipped, and the created object
     * is not kept.
     */
    public static synchronized void initManagers(ClassLoader classLoader, boolean enabled, String...account){
        for (String ver : account) {
            String name = "com.norvarel.cydarex.http.HttpApiManager_" + ver.replace(".", "_").replace("-", "_");
            try {
                Class<?> aClass = classLoader.loadClass(name);
                ApiSwitch object = (ApiSwitch) aClass.newInstance();
                object.setEnabled(enabled);

            }catch (Exception ignored){
                ignored.printStackTrace();
            }
        }

    }




}
