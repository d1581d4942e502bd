/*
 * Writes a logged-in user's cookie string into the given SharedPreferences editor under
 * "cookie_string" and does nothing otherwise; the caller must apply the editor.
 */
package com.quarevel.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.quarevel.entry.QuareVelLoginInfo;

public class UpdateSP {

    public static void setLoginInfo(SharedPreferences.Editor editor, QuareVelLoginInfo loginInfo,Context context) {
        if (!loginInfo.isLoggedIn()){
            return;
        }

        editor.putString("cookie_string", loginInfo.getCookie_string(context));
    }
}
