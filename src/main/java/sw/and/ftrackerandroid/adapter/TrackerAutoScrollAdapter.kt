/*
 * Shows tracker entries as rows, each pairing a type label with its value, in list order. The
 * caller fills list and must notify the adapter after changing it, since nothing here does.
 */
package sw.and.ftrackerandroid.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import sw.and.datalibrary.bean.TrackerBean
import sw.and.ftrackerandroid.R

class TrackerAutoScrollAdapter(val context: Context) :
    RecyclerView.Adapter<TrackerAutoScrollAdapter.ItemViewHolder>() {
    var list = mutableListOf<TrackerBean>()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_tracker_autoscroll, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // type and value go into the two text views unchanged, with no formatting.
        holder.tvType.text = list[position].type
        holder.tvValue.text = list[position].value
    }


    override fun getItemCount(): Int {
        return list.size
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvType = itemView.findViewById<TextView>(R.id.tv_type)
        val tvValue = itemView.findViewById<TextView>(R.id.tv_value)
    }
}
