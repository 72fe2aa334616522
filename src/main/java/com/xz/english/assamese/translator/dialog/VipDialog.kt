/*
 * Shows the vip_hint string as a platform AlertDialog inside a DialogFragment, added under the tag
 * "vip" by show(manager).
 */
package com.xz.english.assamese.translator.dialog

import android.app.AlertDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.xz.english.assamese.translator.R

class VipDialog : DialogFragment() {
    private var vipValue: Triple<Int, String, Boolean>? = null

    fun setVipValue(type: Int, from: String, flag: Boolean) {
        vipValue = Triple(type, from, flag)
    }

    fun show(manager: FragmentManager) = show(manager, "vip")

    /**
     * Uses the fragment's context, so this only works while the fragment is attached.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?) = AlertDialog.Builder(context).setMessage(R.string.vip_hint).create()
}
