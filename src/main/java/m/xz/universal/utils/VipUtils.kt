/*
 * Reads the isVip flag from private "vip" preferences, and gives false when the flag is unset or
 * context is null.
 */
package m.xz.universal.utils

import android.content.Context

object VipUtils {
    fun isVip(context: Context?) = context?.getSharedPreferences("vip", 0)?.getBoolean("isVip", false) == true
}
