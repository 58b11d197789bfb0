/*
 * Pages through a list of drawable resource ids, showing each one as the image of a single page.
 * The caller fills list and notifies the adapter, and the page count follows the list size.
 */
package sw.and.ftrackerandroid.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import sw.and.ftrackerandroid.R

class SubscribeViewPagerAdapter(val context: Context) :
    RecyclerView.Adapter<SubscribeViewPagerAdapter.ItemViewHolder>() {
    var list = mutableListOf<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_subscribe_viewpager, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Each entry must be a valid drawable id, because it goes straight to setImageResource.
        holder.ivPic.setImageResource(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivPic: ImageView = itemView.findViewById(R.id.iv_pic)
    }
}
