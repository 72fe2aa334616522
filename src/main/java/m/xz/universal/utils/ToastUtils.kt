/*
 * Shows text as a short toast.
 */
package m.xz.universal.utils

import android.content.Context
import android.widget.Toast

object ToastUtils {
    fun show(context: Context?, text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
