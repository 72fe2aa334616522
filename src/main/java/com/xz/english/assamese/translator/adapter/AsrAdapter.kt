/*
 * Keeps the recognised sentences and their translations as rows of the platform's two-line list
 * item, with the sentence above its translation. Rows are only ever appended, through setListData.
 * Taps go back to the owner through ItemClickListener: the sentence line asks for that text to be
 * translated again, and the translation line asks for the enlarged view.
 */
package com.xz.english.assamese.translator.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xz.english.assamese.translator.bean.AsrResultBean

class AsrAdapter(context: Context?, private val listener: ItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface ItemClickListener {
        fun reTranslate(str: String)
        fun clickEnlarge()
    }

    val resultList = mutableListOf<AsrResultBean>()

    fun setListData(text: String, trans: String): Int {
        resultList.add(AsrResultBean(text, trans))
        // The insert must be announced after the add so the index exists when the RecyclerView
        // binds it. For example, with two rows already present, the new row lands at index 2, and
        // 2 is returned.
        notifyItemInserted(resultList.lastIndex)
        return resultList.lastIndex
    }

    override fun getItemCount() = resultList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = resultList[position]
        val text = holder.itemView.findViewById<TextView>(android.R.id.text1)
        val trans = holder.itemView.findViewById<TextView>(android.R.id.text2)
        text.text = bean.text
        trans.text = bean.transText
        text.setOnClickListener { listener.reTranslate(bean.text) }
        trans.setOnClickListener { listener.clickEnlarge() }
    }
}
