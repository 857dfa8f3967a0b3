/*
 * Looks up resource ids by name and type in the app's own package, so SDK code reaches strings,
 * layouts, drawables and views without compiled R references.
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.view.View;

/**
 * 说明：按名字查找资源 id（名字写错时为 0）
 */
public class ResourceUtil {

    private static int getIdentifier(Context context, String name, String type) {
        // Takes the bare name, such as ic_clear, and returns 0 when nothing matches; every public
        // lookup passes that 0 on unchanged.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getArrayId(Context context, String name) {
        return getIdentifier(context, name, "array");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static View inflateLayout(Context context, String layoutName) {
        // Inflates with no parent, so the root's layout params are not applied; a misspelled name
        // gives id 0 and inflate throws Resources.NotFoundException.
        return View.inflate(context, getLayoutId(context, layoutName), null);
    }

    public static View findViewByName(Context context, View parent, String idName) {
        return parent.findViewById(getId(context, idName));
    }
}
