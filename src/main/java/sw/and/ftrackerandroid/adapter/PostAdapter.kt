/*
 * Feeds a RecyclerView with one profile header followed by post thumbnails. Adapter position 0 is
 * always the header, and positions 1..n show list[position - 1], so the count is list.size + 1.
 * The header takes the avatar and counts from userBean and the follow button's starting style from
 * showBean. Tapping the button sets its text to loading and calls FollowData or UnFollowData,
 * whose callbacks restyle the button. userBean, showBean, list and isYourself are read only when
 * rows bind, so callers set them before the RecyclerView binds its rows, or notify the adapter
 * after changing them.
 */
package sw.and.ftrackerandroid.adapter

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

import sw.and.datalibrary.bean.ItemBean
import sw.and.datalibrary.bean.ShowBean
import sw.and.datalibrary.bean.UserBean
import sw.and.datalibrary.data.ins.FollowData
import sw.and.datalibrary.data.ins.UnFollowData
import sw.and.datalibrary.utils.CommonNumberUtils
import sw.and.ftrackerandroid.R
import sw.and.ftrackerandroid.ui.activity.PostDetailsActivity

class PostAdapter(val context:Context):RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * View type codes returned by getItemViewType; HEADER_VIEW also decides which rows get the
     * full grid width in onAttachedToRecyclerView.
     */
    val HEADER_VIEW = 1
    val ITEM_VIEW = 0

    /**
     * Both listeners are reassigned on every header bind, so their callbacks restyle the header
     * holder that was bound last; being lateinit, reading them before any header bind throws.
     */
    lateinit var followDataCallBackListener:FollowData.FollowDataCallBackListener
    lateinit var unFollowDataCallBackListener:UnFollowData.UnFollowDataCallBackListener

    /**
     * Its following flag picks the follow button's starting style; when null, the button keeps its
     * inflated look.
     */
    var showBean:ShowBean? = null
    /**
     * Supplies the avatar, the counts and the target of follow requests; when null, the counts
     * stay unset and the button gets no click listener.
     */
    var userBean:UserBean? = null
    /**
     * Post for adapter position i + 1 is list[i].
     */
    var list:List<ItemBean> = arrayListOf()
    /**
     * When true, the header hides the follow button.
     */
    var isYourself = false

    /**
     * With 3 posts, positions 0..3 give types 1, 0, 0, 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            HEADER_VIEW
        } else {
            ITEM_VIEW
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if(viewType == HEADER_VIEW){
            val view = LayoutInflater.from(context).inflate(R.layout.item_post_header, parent, false)
            HeaderViewHolder(view)
        }else{
            val view = LayoutInflater.from(context).inflate(R.layout.item_post, parent, false)
            ItemViewHolder(view)
        }
    }

    /**
     * Post rows are offset by the header, so position 5 reads list[4].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is ItemViewHolder){
            // Type 8 loads the first candidate of the first carousel entry; type 2 and every other
            // type load the item's own first candidate.
            if (list[position - 1].media_type == 8) {
                Glide.with(context)
                    .load(list[position - 1].carousel_media.get(0).image_versions2.candidates.get(0).url)
                    .placeholder(R.mipmap.image_empty_icon)
                    .into(holder.ivPost)
            } else if (list[position - 1].media_type == 2) {
                Glide.with(context)
                    .load(list[position - 1].image_versions2.candidates.get(0).url)
                    .placeholder(R.mipmap.image_empty_icon)
                    .into(holder.ivPost)
            } else {
                Glide.with(context)
                    .load(list[position - 1].image_versions2.candidates.get(0).url)
                    .placeholder(R.mipmap.image_empty_icon)
                    .into(holder.ivPost)
            }
            // Tapping a thumbnail opens PostDetailsActivity with the post as the "post" extra.
            holder.ivPost.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View?) {
                    val intent = Intent(context, PostDetailsActivity::class.java)
                    intent.putExtra("post",list[position-1])
                    context.startActivity(intent)
                }

            })
        }else if(holder is HeaderViewHolder){


            // A successful follow switches to the outlined style with theme text; a failure shows
            // the message and puts back the follow text that the click handler replaced with
            // loading.
            followDataCallBackListener = object :FollowData.FollowDataCallBackListener{
                override fun onSuccessCallBack(userBean: UserBean) {
                    holder.tvFollow.text = context.resources.getString(R.string.following)
                    holder.tvFollow.setTextColor(context.resources.getColor(R.color.theme))
                    holder.tvFollow.setBackgroundResource(R.drawable.circle_border_theme)
                    holder.tvFollow.backgroundTintList = null
                }

                override fun onFailCallBack(message: String) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                    holder.tvFollow.text = context.resources.getString(R.string.follow)
                }

            }

            // Mirrors the follow listener: success restores the solid, theme-tinted style with
            // white text, and failure puts back the following text.
            unFollowDataCallBackListener = object :UnFollowData.UnFollowDataCallBackListener{
                override fun onSuccessCallBack(userBean: UserBean) {
                    holder.tvFollow.text = context.resources.getString(R.string.follow)
                    holder.tvFollow.setTextColor(context.resources.getColor(R.color.white))
                    holder.tvFollow.setBackgroundResource(R.drawable.circle_solid)
                    holder.tvFollow.backgroundTintList = ColorStateList.valueOf(context.resources.getColor(R.color.theme))
                }

                override fun onFailCallBack(message: String) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                    holder.tvFollow.text = context.resources.getString(R.string.following)
                }

            }

            if(isYourself){
                holder.tvFollow.visibility = View.GONE
            }

            if(userBean != null){

                // Avatar is circle-cropped, with user_0 shown until it loads.
                Glide.with(context)
                    .load(userBean!!.profile_pic_url)
                    .placeholder(R.mipmap.user_0)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(holder.ivHeadImg)


                holder.tvFollowersCount.text = CommonNumberUtils.format(userBean!!.follower_count)
                holder.tvFollowingCount.text = CommonNumberUtils.format(userBean!!.following_count)
                holder.tvPostsCount.text = CommonNumberUtils.format(userBean!!.media_count)
                // The request is chosen by the button's current text; while the text reads
                // loading, a tap matches neither string, so no request is sent and the text is
                // just set to loading again.
                holder.tvFollow.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View?) {
                        if(holder.tvFollow.text == context.resources.getString(R.string.follow)){
                            FollowData.requestFollow(userBean!!,followDataCallBackListener)
                        }else if(holder.tvFollow.text == context.resources.getString(R.string.following)){
                            UnFollowData.requestUnFollow(userBean!!,unFollowDataCallBackListener)
                        }
                        // Set right after the request starts; the matching callback later replaces
                        // it.
                        holder.tvFollow.text = context.resources.getString(R.string.loading)
                    }

                })
            }

            // These two styles are the same ones the follow and unfollow callbacks apply, so a
            // rebind and a finished request show the button the same way.
            if(showBean != null){
                if(showBean!!.following){
                    holder.tvFollow.text = context.resources.getText(R.string.following)
                    holder.tvFollow.setBackgroundResource(R.drawable.circle_border_theme)
                    holder.tvFollow.backgroundTintList = null
                    holder.tvFollow.setTextColor(context.resources.getColor(R.color.theme))
                }else{
                    holder.tvFollow.text = context.resources.getText(R.string.follow)
                    holder.tvFollow.setBackgroundResource(R.drawable.circle_solid)
                    holder.tvFollow.backgroundTintList = ColorStateList.valueOf(context.resources.getColor(R.color.theme))
                    holder.tvFollow.setTextColor(context.resources.getColor(R.color.white))
                }
            }

        }
    }

    /**
     * The extra row is the header, so an empty list still shows the header.
     */
    override fun getItemCount(): Int {
        return list.size + 1
    }

    /**
     * Only a GridLayoutManager gets a span lookup: the header takes spanCount columns and each
     * post one, so with spanCount 3 the header fills a row and the posts run three per row.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (getItemViewType(position) == HEADER_VIEW) {
                        layoutManager.spanCount
                    } else {
                        1
                    }
                }
            }
        }
    }


    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val ivPost: ImageView = itemView.findViewById(R.id.iv_post)
    }

    /**
     * Looks up the header's views once per holder.
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val ivHeadImg: ImageView = itemView.findViewById(R.id.iv_headimg)
        val tvFollowersCount: TextView = itemView.findViewById(R.id.tv_followerscount)
        val tvFollowingCount: TextView = itemView.findViewById(R.id.tv_followingcount)
        val tvPostsCount: TextView = itemView.findViewById(R.id.tv_postscount)
        val tvFollow: TextView = itemView.findViewById(R.id.tv_follow)
    }

}
