/*
 * Lists UserBean rows in the item_clean_follow layout and lets the user toggle selection by
 * tapping an avatar. The is_selected flag on each bean holds the selection state. The selected
 * count is reported through CallBackListener, which must be set before the first bind because it
 * is lateinit. Every bind recounts the selected beans and reports the total, and each tap then
 * moves that count by one. A long press opens PostActivity for that user.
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

class WhitelistAdapter(val context: Context) : RecyclerView.Adapter<WhitelistAdapter.ItemViewHolder>() {
    var list: MutableList<UserBean> = mutableListOf()//用户列表
    /**
     * Holds the number of beans with is_selected; it is rebuilt from the list on every bind and
     * then stepped by taps.
     */
    var selectCount = 0
    lateinit var callBackListener: CallBackListener

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_clean_follow, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.tvUserName.text = list[position].username
        holder.tvFullName.text = list[position].full_name
        //加载头像
        Glide.with(context).load(list[position].profile_pic_url)
                .placeholder(R.mipmap.user_0)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(holder.ivHeadImg)

        // The follow-type icon in the shared layout is hidden for every row here.
        holder.ivFollowType.visibility = View.GONE

        //判断选中图标是否显示
        selectCount = 0
        list.forEach {
            if (it.is_selected) {
                selectCount += 1
            }
        }
        callBackListener.onSelected(selectCount)

        if (list[position].is_selected) {
            holder.ivSelected.visibility = View.VISIBLE
        } else {
            holder.ivSelected.visibility = View.GONE
        }

        //点击用户头像
        holder.ivHeadImg.setOnClickListener {
            // The bean's flag and the check icon flip together, then the count is pre-decremented
            // or pre-incremented so the listener gets the new value: from 2 selected, deselecting
            // reports 1 and selecting reports 3.
            if (list[position].is_selected) {
                list[position].is_selected = false
                holder.ivSelected.visibility = View.GONE
                callBackListener.onSelected(--selectCount)
            } else {
                list[position].is_selected = true
                holder.ivSelected.visibility = View.VISIBLE
                callBackListener.onSelected(++selectCount)
            }
        }

        //长按头像进入主页
        holder.ivHeadImg.setOnLongClickListener {
            val intent = Intent(context, PostActivity::class.java)
            // pk is converted to a string and sent under the userid key, with the username sent
            // alongside it.
            intent.putExtra("userid", list[position].pk.toString())
            intent.putExtra("username", list[position].username)
            context.startActivity(intent)
            // Returning true consumes the long press, so a normal click is not also fired.
            true
        }
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivHeadImg: ImageView = itemView.findViewById(R.id.iv_headimg)
        val ivSelected: ImageView = itemView.findViewById(R.id.iv_selected)
        val ivFollowType: ImageView = itemView.findViewById(R.id.iv_followtype)
        val tvUserName: TextView = itemView.findViewById(R.id.tv_username)
        val tvFullName: TextView = itemView.findViewById(R.id.tv_fullname)
    }

    /**
     * Receives the current number of selected users after each bind and after each tap.
     */
    interface CallBackListener {
        fun onSelected(count: Int)
    }
}
