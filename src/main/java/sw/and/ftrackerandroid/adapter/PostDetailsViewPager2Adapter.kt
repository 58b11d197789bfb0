/*
 * Supplies the pages for the post header's ViewPager2, one page per CarouselMedia in list. Each
 * page loads that item's first image candidate, with a placeholder shown while the image loads.
 * PostDetailsAdapter assigns list before attaching this adapter to the pager.
 */
package sw.and.ftrackerandroid.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import sw.and.datalibrary.bean.CarouselMedia
import sw.and.ftrackerandroid.R

class PostDetailsViewPager2Adapter(val context: Context) :
    RecyclerView.Adapter<PostDetailsViewPager2Adapter.ItemViewHolder>() {

    /**
     * getItemCount reads its size directly, so an empty list gives a pager with no pages.
     */
    var list: List<CarouselMedia> = ArrayList()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {

        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_post_details_viewpager, parent, false)

        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

        // Only candidates[0] is used, so each page shows the first listed image version.
        Glide.with(context)
            .load(list[position].image_versions2.candidates[0].url)
            .placeholder(R.mipmap.image_empty_icon)
            .into(holder.ivPost)

    }

    override fun getItemCount(): Int {
        return list.size
    }


    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val ivPost = itemView.findViewById<ImageView>(R.id.iv_post)

    }
}
