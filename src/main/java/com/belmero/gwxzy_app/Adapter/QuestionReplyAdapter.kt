/*
 * Binds each reply to a question into an item_question_reply row, choosing what the row shows from
 * the reply data and from the user stored locally by DbflowDataSourceUtils. The current user's id
 * decides whether the adopt controls and the delete button appear. A reply with neither text nor
 * images is shown as a fixed notice with a look button. Comma-separated image URLs feed a nested
 * QuestionReplyImageAdapter. Every tap is forwarded by position to the optional OnClick, and a
 * null listener makes taps do nothing.
 */
package com.belmero.gwxzy_app.Adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belmero.gwxzy_app.R
import com.belmero.gwxzy_app.SQLite.Dbflow.DbflowDataSourceUtils
import com.belmero.gwxzy_app.Utils.Glide.ImageLoaderManager
import com.belmero.gwxzy_app.Utils.LayoutManagerUtils
import com.orhanobut.logger.Logger

/**
 * mDatas is only read here, so a caller that changes the list must also notify this adapter.
 */
class QuestionReplyAdapter(val ac: Activity, val mDatas: List<QuestionReplyModel>, val onClick: OnClick? = null) : RecyclerView.Adapter<QuestionReplyAdapter.ViewHolder>() {

    override fun getItemCount() = mDatas.size


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // All binding runs inside one try, so an exception stops binding the rest of the row and
        // is only logged.
        try {
            //是否是问题提问人 显示采纳按钮
            val currentUserId = DbflowDataSourceUtils.selectUserInfoModel()?.id
            // Adopt controls show only to the asker, and not on the asker's own reply: asker 7
            // sees them on a reply by user 9 but not on a reply by user 7.
            if (currentUserId != null && mDatas[position].questionUserId == currentUserId && mDatas[position].questionUserId != mDatas[position].userInfo?.id){
                holder.iv_adopted.visibility=View.VISIBLE
                holder.tv_adopted.visibility=View.VISIBLE
            }else{
                holder.iv_adopted.visibility=View.GONE
                holder.tv_adopted.visibility=View.GONE
            }
            //是否是回答人
            if (currentUserId != null && currentUserId == mDatas[position].userInfo?.id){
                // Only the reply's author sees delete.
                holder.tv_delete.visibility=View.VISIBLE
            }else{
                holder.tv_delete.visibility=View.GONE
            }
            //用户头像 无头像显示mip
            if (mDatas[position].userInfo!=null){
                // A null user or an empty avatar string falls back to the app logo.
                if (mDatas[position].userInfo?.avatar.toString() != "") {
                    ImageLoaderManager.loadCircleImage(ac, mDatas[position].userInfo?.avatar, holder.iv_avatar)
                } else {
                    ImageLoaderManager.loadCircleMipmapImage(ac, R.mipmap.logo, holder.iv_avatar)
                }
            }else{
                ImageLoaderManager.loadCircleMipmapImage(ac, R.mipmap.logo, holder.iv_avatar)
            }

            //用户昵称 无昵称显示“”
            if (mDatas[position].userInfo!=null&&mDatas[position].userInfo!!.nickname!=null&&mDatas[position].userInfo!!.nickname!!.toString().length>=12) {
                // Names of 12 or more characters are cut to 12 plus "...". A 15-character name
                // shows its first 12, and a 12-character name also gains "...".
                holder.tv_nickname.text=mDatas[position].userInfo!!.nickname.toString().substring(0,12)+"..."
            }else{
                Logger.e("sdsdf==="+mDatas[position].userInfo)
                // Shorter names show in full. A missing user or nickname sets an empty string,
                // which clears text left by a recycled row.
                if (mDatas[position].userInfo!=null&&mDatas[position].userInfo!!.nickname!=null) {
                    holder.tv_nickname.text=mDatas[position].userInfo!!.nickname.toString()
                } else {
                    holder.tv_nickname.text=""
                }
            }
            //判断是否为名师
            holder.tv_famousteacher.visibility= (if (mDatas[position].userInfo?.userIdentity ==1) View.VISIBLE else View.GONE)
            //创建时间
            holder.tv_time.text=mDatas[position].time
            //回答内容
            holder.tv_reply_content.text=mDatas[position].time
            //是否采纳
            if (mDatas[position].adopted==1){
                // Only adopted == 1 shows the adopted icon and label; any other value shows the
                // plain adopt state.
                holder.iv_adopted.setImageResource(R.mipmap.icon_adopted)
                holder.tv_adopted.text="已采纳"
            }else{
                holder.iv_adopted.setImageResource(R.mipmap.icon_adopt)
                holder.tv_adopted.text="采纳"
            }
            // When text and images are both empty, a fixed notice replaces the content and the
            // look button is shown; opening the content is left to onLookClick.
            if (mDatas[position].content==""&&mDatas[position].imageUrl==""){
                holder.tv_reply_content.text="收到一条名师解读"
                holder.tv_look_content.visibility=View.VISIBLE
                holder.rv_img_list.visibility=View.GONE
            }else{
                holder.tv_reply_content.text=mDatas[position].content
                holder.tv_look_content.visibility=View.GONE
                if (mDatas[position].imageUrl!!!=""){
                    // For example, "a.jpg,b.jpg" gives two images.
                    val imageUrls= mDatas[position].imageUrl!!.split(",").toList()
                    holder.rv_img_list.visibility=View.VISIBLE
                    // The inner adapter reports an index into imageUrls, which is turned back into
                    // its URL and passed together with the whole list.
                    val adapter: QuestionReplyImageAdapter = QuestionReplyImageAdapter(ac, imageUrls, object : QuestionReplyImageAdapter.OnClick{
                        override fun onClick(position: Int) {
                            onClick?.onImageClick(imageUrls[position],imageUrls)
                        }
                    })
                    // The layout manager and adapter are replaced on every bind because the holder
                    // may be reused for another reply.
                    holder.rv_img_list.layoutManager = LayoutManagerUtils.GirdLayout(ac, 1, 4)
                    holder.rv_img_list.adapter = adapter
                    adapter.notifyDataSetChanged()
                }else{
                    holder.rv_img_list.visibility=View.GONE
                }

            }

            //删除功能
            holder.tv_delete.setOnClickListener {
                // Listeners are set again on every bind, so each captures the position of the
                // reply this holder now shows.
                onClick?.onDelete(position)
            }
            //采纳功能
            holder.iv_adopted.setOnClickListener {
                onClick?.onAdoptClick(position)
            }
            // The icon and the label trigger the same adopt action.
            holder.tv_adopted.setOnClickListener {
                onClick?.onAdoptClick(position)
            }
            holder.tv_look_content.setOnClickListener {
                onClick?.onLookClick(position)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.e("sdsdsdsd=-==" + e.message)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only for layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_question_reply, parent, false)
        return ViewHolder(view)
    }

    /**
     * Each row view is looked up once at creation, so binds do not search the layout again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_avatar: ImageView =itemView.findViewById(R.id.iv_avatar)
        val tv_nickname: TextView =itemView.findViewById(R.id.tv_nickname)
        val tv_famousteacher: TextView =itemView.findViewById(R.id.tv_famousteacher)
        val tv_delete: TextView = itemView.findViewById(R.id.tv_delete)
        val tv_time: TextView = itemView.findViewById(R.id.tv_time)
        val iv_adopted: ImageView =itemView.findViewById(R.id.iv_adopted)
        val tv_adopted: TextView =itemView.findViewById(R.id.tv_adopted)
        val tv_reply_content: TextView = itemView.findViewById(R.id.tv_reply_content)
        val tv_look_content: TextView = itemView.findViewById(R.id.tv_look_content)
        val rv_img_list: RecyclerView =itemView.findViewById(R.id.rv_img_list)

    }
    /**
     * Positions are indexes into mDatas at bind time. onImageClick receives the tapped URL and all
     * URLs of that reply.
     */
    interface OnClick {
        fun onDelete(position: Int)
        fun onAdoptClick(position: Int)
        fun onLookClick(position: Int)
        fun onImageClick(url:String,urls:List<String>)
    }
}
