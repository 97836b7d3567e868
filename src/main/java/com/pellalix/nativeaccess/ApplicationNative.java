/*
 * Looks up the app's app_name string resource by its full name at runtime and returns its text, or
 * null when no such resource exists.
 */
package com.pellalix.nativeaccess;

import android.content.res.Resources;

import com.pellalix.MainActivity;

public class ApplicationNative {
    public static String getProductName() {
        String productName = null;
        Resources resources = MainActivity.Get().getApplicationContext().getResources();
        // getIdentifier returns 0 when no resource of that name exists, which skips the lookup and
        // leaves productName null.
        int resId = resources.getIdentifier(MainActivity.Get().getPackageName() + ":string/app_name", null, null);

        if (resId != 0) {
            try {
                productName = resources.getString(resId);
            } catch (Resources.NotFoundException e) {
                // 忽略，直接返回null
            }
        }
        return productName;
    }
}
