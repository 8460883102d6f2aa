/*
 * Resolves Android resource ids by name and type, and caches hits in two static LRU caches: one
 * for single int ids, one for int[] arrays. getValue first asks Resources against the app package.
 * It then reads the R class under the given package by reflection, and last the R class under the
 * app's own package. getValues uses only the two reflective steps. init must be called with a
 * Context before the Resources lookup and the app-package fallback can find anything. Misses are
 * never cached, so each repeated miss redoes every lookup.
 */
package com.norvarel.open.resource;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Field;

/**
 * android 资源获取辅助类
 */
public class QR {

    /**
     * app Context
     */
    private static Context sContext;

    /**
     * 资源名称与id缓存（LruCache）
     */
    private static LruCache<String, Integer> sLruCache = new LruCache<>(500);
    /**
     * int[] fields are kept apart from single ids, in a cache with room for 50 entries.
     */
    private static LruCache<String, int[]> sArrayLruCache = new LruCache<>(50);

    /**
     * 初始化 QR
     *
     * @param context app applicationContext
     */
    public static void init(Context context) {
        sContext = context;
    }

    /**
     * 获取指定类型的资源
     *
     * @param defType 资源类型
     * @param name    资源名称 如：ic_menu_share
     * @param clz     R 文件所在的包名（因业务而异）
     */
    public static int getValue(String name, String defType, String clz) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(defType)) {
            return 0;
        }
        // The key joins name and type with no separator, so ic_menu_share and drawable give
        // ic_menu_sharedrawable. clz is not part of the key, so a cached id is returned whatever
        // clz is passed.
        String key = name + defType;
        Integer id = sLruCache.get(key);
        // A cached 0 would count as a miss, though only non-zero ids are ever stored.
        if (id != null && id != 0) {
            return id;
        }

        //通过sContext.getResources().getIdentifier方式获取
        int result = getIdentifier(sContext, name, defType);
        if (result != 0) {
            sLruCache.put(key, result);
            return result;
        }

        //通过clz路径下的R文件方式获取
        result = getFieldValue(name, defType, clz);
        if (result != 0) {
            sLruCache.put(key, result);
            return result;
        }

        //再以sContext的包名拼装R文件全路径尝试获取
        result = getFieldValue(name, defType, sContext != null ? sContext.getPackageName() : null);
        if (result != 0) {
            sLruCache.put(key, result);
        }

        return result;
    }


    /**
     * 获取指定名称的int[]资源
     *
     * @param name R文件类字段名称
     */
    public static int[] getValues(String name, String defType, String clz) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(defType)) {
            return null;
        }
        String key = name + defType;
        int[] result = sArrayLruCache.get(key);
        if (result != null) {
            return result;
        }

        result = getFieldValues(name, defType, clz);
        if (result != null) {
            sArrayLruCache.put(key, result);
            return result;
        }

        result = getFieldValues(name, defType, sContext != null ? sContext.getPackageName() : null);
        if (result != null) {
            sArrayLruCache.put(key, result);
        }

        return result;
    }

    /**
     * 在指定的 Context 中通过名称获取资源
     *
     * @param context Android Conetxt
     * @param name    资源名称
     * @param type    资源类型
     */
    private static int getIdentifier(Context context, String name, String type) {
        int id = 0;

        // Without a Context (init not yet called) there are no Resources to ask, so 0 is returned.
        if (context == null || TextUtils.isEmpty(name)) {
            return id;
        }

        try {
            String packageName = context.getPackageName();
            id = context.getResources().getIdentifier(name, type, packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return id;
    }


    /**
     * 通过反射的方式获取 R 文件中的资源值（int）
     *
     * @param fieldName 字段名称
     * @param fieldType 字段类型
     * @param clz       R 文件所在的包名
     */
    private static int getFieldValue(String fieldName, String fieldType, String clz) {
        int result = 0;
        if (TextUtils.isEmpty(fieldName) || TextUtils.isEmpty(clz)) {
            return result;
        }
        try {
            // Nested R classes are loaded by binary name: package com.example.app with type
            // drawable gives com.example.app.R$drawable. A missing class or field, or a non-int
            // field, is caught and leaves 0.
            String className = clz + ".R$" + fieldType;
            Class type = Class.forName(className);
            Field field = type.getField(fieldName);
            result = field.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 通过反射 R 文件中的资源值（int[]）
     *
     * @param fieldName 字段名称
     * @param fieldType 字段类型
     * @param clz       R 文件所在的包名
     */
    private static int[] getFieldValues(String fieldName, String fieldType, String clz) {
        int[] result = null;
        if (TextUtils.isEmpty(fieldName) || TextUtils.isEmpty(clz)) {
            return null;
        }
        try {
            String className = clz + ".R$" + fieldType;
            Class type = Class.forName(className);
            Field field = type.getField(fieldName);
            // The field is read as a static int[]. A field of another type throws
            // ClassCastException, which is caught and leaves null.
            result = (int[]) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
