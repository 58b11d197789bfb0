/*
 * Shows a selectable list of users, each with an avatar, username, full name, a follow-relation
 * icon and a check mark. Selection is kept in each bean's is_selected flag, so it survives
 * recycling and is visible to whoever owns the list. Every bind recounts the selected beans and
 * sends the total to callBackListener. A tap on an avatar flips one bean and reports the count
 * moved by one, while a long press opens PostActivity for that user instead.
 */
package sw.and.ftrackerandroid.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import sw.and.datalibrary.bean.UserBean
import sw.and.ftrackerandroid.R
import sw.and.ftrackerandroid.ui.activity.PostActivity

class FollowAdapter(val context: Context) :
    RecyclerView.Adapter<FollowAdapter.ItemViewHolder>() {

    var list: List<UserBean> = arrayListOf()
    /**
     * Must be set before the first bind, because onBindViewHolder calls it unconditionally and an
     * unset lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var callBackListener: CallBackListener
    var selectCount: Int = 0                     // 被选中的个数

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.item_clean_follow, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.tvUserName.text = list[position].username
        holder.tvFullName.text = list[position].full_name
        Glide.with(context).load(list[position].profile_pic_url).placeholder(R.mipmap.user_0)
            .apply(RequestOptions.bitmapTransform(CircleCrop())).into(holder.ivHeadImg)

        // Mutual follow wins over one-way. With neither flag set the icon is cleared.
        if (list[position].is_followers && list[position].is_following) {
            holder.ivFollowType.setImageResource(R.mipmap.mutualfollow_icon)
        } else if (list[position].is_followers) {
            holder.ivFollowType.setImageResource(R.mipmap.followme_icon)
        } else if (list[position].is_following) {
            holder.ivFollowType.setImageResource(R.mipmap.following_icon)
        } else holder.ivFollowType.setImageDrawable(null)

        // Recounts over the whole list, not just this row, so the total matches the flags even
        // after the list is swapped or edited outside the adapter. For example, 5 beans with 2
        // flagged report 2, once for each bound row.
        selectCount = 0
        for (bean in list) {
            if (bean.is_selected) {
                selectCount++
            }
        }
        callBackListener.onSelected(selectCount)

        // The check mark is set both ways because a recycled row keeps the visibility of the user
        // it last showed.
        if (list[position].is_selected) {
            holder.ivSelected.visibility = View.VISIBLE
        } else {
            holder.ivSelected.visibility = View.GONE
        }

        // Flips the flag on the bean and adjusts the count by one instead of rebinding. For
        // example, with 2 selected, tapping an unselected row reports 3, and tapping it again
        // reports 2.
        holder.ivHeadImg.setOnClickListener {
            if (list[position].is_selected) {
                list[position].is_selected = false
                holder.ivSelected.visibility = View.GONE
                selectCount--
                callBackListener.onSelected(selectCount)
            } else {
                list[position].is_selected = true
                holder.ivSelected.visibility = View.VISIBLE
                selectCount++
                callBackListener.onSelected(selectCount)
            }


        }
        // Returning true consumes the long press, so the tap handler above does not also toggle
        // selection.
        holder.ivHeadImg.setOnLongClickListener(
            View.OnLongClickListener {
                val intent = Intent(context, PostActivity::class.java)
                intent.putExtra("userid", list[position].pk.toString())
                intent.putExtra("username", list[position].username)
                context.startActivity(intent)
                true
            })
    }

    override fun getItemCount(): Int {
        return list.size
    }


    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivHeadImg: ImageView
        val ivSelected: ImageView
        val ivFollowType: ImageView
        val tvUserName: TextView
        val tvFullName: TextView

        init {
            ivHeadImg = itemView.findViewById(R.id.iv_headimg)
            ivSelected = itemView.findViewById(R.id.iv_selected)
            ivFollowType = itemView.findViewById(R.id.iv_followtype)
            tvUserName = itemView.findViewById(R.id.tv_username)
            tvFullName = itemView.findViewById(R.id.tv_fullname)
        }
    }


    interface CallBackListener {
        fun onSelected(count: Int)
    }
}
