/*
 * Shows posts in a plain grid or list where a tap toggles selection and a long press opens the
 * post's details. Selection is stored in each ItemBean's is_selected flag, so it survives
 * recycling and rebinding. Every bind recounts the selected items and reports the total through
 * CallBackListener, and every tap adjusts that total by one and reports it again.
 */
package sw.and.ftrackerandroid.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import sw.and.datalibrary.bean.ItemBean
import sw.and.ftrackerandroid.R
import sw.and.ftrackerandroid.ui.activity.PostDetailsActivity

class PostCleanAdapter(val context: Context): RecyclerView.Adapter<PostCleanAdapter.ItemViewHolder>() {

    /**
     * Must be assigned before the first bind, since onBindViewHolder calls it unconditionally.
     */
    lateinit var callBackListener:CallBackListener
    var list:List<ItemBean> = arrayListOf()
    /**
     * Rebuilt from the list on each bind, then adjusted by one on each tap.
     */
    var selectedCount = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_clean_post, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

        // Same image choice as the profile grid: carousel posts use their first entry's first
        // candidate.
        if (list[position].media_type == 8) {
            Glide.with(context)
                .load(list[position].carousel_media.get(0).image_versions2.candidates.get(0).url)
                .placeholder(R.mipmap.image_empty_icon)
                .into(holder.ivPost)
        } else if (list[position].media_type == 2) {
            Glide.with(context)
                .load(list[position].image_versions2.candidates.get(0).url)
                .placeholder(R.mipmap.image_empty_icon)
                .into(holder.ivPost)
        } else {
            Glide.with(context)
                .load(list[position].image_versions2.candidates.get(0).url)
                .placeholder(R.mipmap.image_empty_icon)
                .into(holder.ivPost)
        }

        // The check overlay follows the stored flag, so a recycled view shows the correct state.
        if(list[position].is_selected){
            holder.ivSelected.visibility = View.VISIBLE
        }else{
            holder.ivSelected.visibility = View.GONE
        }
        // Full recount on each bind: with 10 posts of which 3 are selected, each bind reports 3.
        selectedCount = 0
        for(bean in list){
            if(bean.is_selected){
                selectedCount++
            }
        }
        callBackListener.onSelected(selectedCount)

        // A tap flips the flag and the overlay and changes the count by one without recounting;
        // with 3 selected, tapping an unselected post reports 4.
        holder.ivPost.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if(list[position].is_selected){
                    list[position].is_selected = false
                    holder.ivSelected.visibility = View.GONE
                    callBackListener.onSelected(--selectedCount)
                }else{
                    list[position].is_selected = true
                    holder.ivSelected.visibility = View.VISIBLE
                    callBackListener.onSelected(++selectedCount)
                }
            }

        })

        // Returning true consumes the long press, so the tap toggle does not also run.
        holder.ivPost.setOnLongClickListener(object :View.OnLongClickListener{
            override fun onLongClick(view: View?): Boolean {
                val intent = Intent(context, PostDetailsActivity::class.java)
                intent.putExtra("post",list[position])
                context.startActivity(intent)
                return true
            }
        })

    }

    /**
     * No header row here, so positions map straight to list indices.
     */
    override fun getItemCount(): Int {
        return list.size
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val ivPost: ImageView = itemView.findViewById(R.id.iv_post)
        val ivSelected: ImageView = itemView.findViewById(R.id.iv_selected)
    }

    /**
     * Receives the current number of selected posts.
     */
    interface CallBackListener{
        fun onSelected(count:Int)
    }


}
