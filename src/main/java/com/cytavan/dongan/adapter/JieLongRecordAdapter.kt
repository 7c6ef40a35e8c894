/*
 * Binds a list of JieLongRecord entries to RecyclerView rows, each showing a member's head image,
 * name, time and spec text. onCreateViewHolder inflates one row layout and wraps it in
 * FindLaunchHolder, which looks up its views once. onBindViewHolder then fills those views from
 * the record at that position. Row taps pass a fast-double-click check and then reach whatever
 * IOnclickListener has been set, which receives the bound position.
 */
package com.cytavan.dongan.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.cytavan.dongan.R
import com.cytavan.dongan.bean.JieLongRecord
import com.cytavan.dongan.utils.ClickUtils
import com.cytavan.dongan.utils.DisplayTool
import com.cytavan.dongan.utils.ImageUtils
import com.cytavan.dongan.view.CircleImageView

class JieLongRecordAdapter(private val context: Context, private val list: List<JieLongRecord>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until setIOnclickListener is called, and while null, row taps do nothing.
     */
    private var iOnclickListener: IOnclickListener? = null
    private var displayTool: DisplayTool
    private var wScreenWidth: Int

    init {
        displayTool = DisplayTool()
        wScreenWidth = displayTool.getwScreen()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.item_jie_long_record, parent, false)
        return FindLaunchHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val record = list[position]
        // Only FindLaunchHolder rows are filled, and any other holder type is left as it is.
        if (holder is FindLaunchHolder) {
            ImageUtils.loadHeadImage(holder.head_iv, record.member_head)
            holder.name_tv.setText(record.member_name)
            holder.time_tv.setText(record.add_time)
            holder.spec_tv.setText(record.goods_spec)
            holder.fl_item.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Taps that ClickUtils judges too close to an earlier one return here and
                    // never reach the listener.
                    if (ClickUtils.isFastDoubleClick()) return
                    //重复点击
                    if (iOnclickListener != null) {
                        // The position passed is the one captured when this row was bound.
                        iOnclickListener!!.itemClick(position)
                    }
                }
            })
        }
    }

    override fun getItemCount(): Int {
        // An empty list gives zero rows.
        return list.size
    }

    class FindLaunchHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var head_iv: CircleImageView
        var name_tv: TextView
        var time_tv: TextView
        var spec_tv: TextView
        var fl_item: CardView


        /**
         * Views are looked up once per holder, so binding reuses them instead of searching the row
         * again.
         */
        init {
            head_iv = itemView.findViewById(R.id.circle_head)
            name_tv = itemView.findViewById(R.id.name_tv)
            time_tv = itemView.findViewById(R.id.time_tv)
            spec_tv = itemView.findViewById(R.id.spec_tv)
            fl_item = itemView.findViewById(R.id.fl_item)
        }
    }

    /**
     * Passing null removes the current listener.
     */
    fun setIOnclickListener(iOnclickListener: IOnclickListener?) {
        this.iOnclickListener = iOnclickListener
    }

    interface IOnclickListener {
        fun itemClick(position: Int)
    }
}
