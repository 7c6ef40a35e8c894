/*
 * Shows a paged list of one relay's records from the RelayActivity.History endpoint, and opens an
 * order detail screen when a tapped record has an order_id_crypto. The base class hooks run in
 * this order: fzOnCreate sets the layout and relay id, initView binds the adapter to mList,
 * initEvent handles item taps, and initData wires pull-to-refresh and load-more, then makes the
 * first request. mPage and mList are shared between those callbacks and postFind's response
 * handlers. Page 1 replaces the list, and later pages append to it.
 */
package com.cytavan.dongan.activities

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.feeljoy.annotation.view.ViewInject
import com.feeljoy.utils.FzConfig
import com.lzy.okgo.OkGo
import com.umeng.analytics.MobclickAgent
import com.xue.smart_rv.listener.PullLoadMoreCallback
import com.xue.smart_rv.view.SmartRecyclerView
import com.cytavan.dongan.R
import com.cytavan.dongan.adapter.JieLongRecordAdapter
import com.cytavan.dongan.bean.JieLongData
import com.cytavan.dongan.bean.JieLongRecord
import com.cytavan.dongan.http.BaseUrlUtils
import com.cytavan.dongan.http.FzResponse
import com.cytavan.dongan.http.JsonCallback
import com.cytavan.dongan.utils.StatusBarUtil
import com.cytavan.dongan.view.EmptyView
import com.cytavan.dongan.view.MyToast

import okhttp3.Call
import okhttp3.Response

/**
 * 接龙记录
 */
class JieLongRecordActivity : YzActivity() {

    @ViewInject(id = R.id.title_name)
    private lateinit var mTitleName: TextView
    @ViewInject(id = R.id.smart_rv)
    lateinit var smart_rv: SmartRecyclerView
    @ViewInject(id = R.id.num_tv)
    lateinit var num_tv: TextView
    @ViewInject(id = R.id.emptyview)
    lateinit var mEmptyview: EmptyView
    lateinit var mAdapter: JieLongRecordAdapter
    private lateinit var relay_id: String

    override fun fzOnCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_jie_long_record)
        // The string template turns a missing extra into the text "null", so relay_id is always
        // initialized before postFind reads it.
        relay_id = "${intent.getStringExtra("RELAY_ID")}"
        StatusBarUtil.darkMode(this)
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.title_fl))
    }

    override fun initView() {
        super.initView()
        mTitleName.text = "接龙记录"
        // The adapter keeps the same mList instance that postFind changes in place. mList is
        // declared further down but is set in the constructor, so it already exists here.
        mAdapter = JieLongRecordAdapter(this, mList)
        smart_rv.setFirstFullLoad(true)
        smart_rv.setLinearLayout()
        smart_rv.setAdapter(mAdapter)
        // The loading state stays until the first response or error replaces it.
        mEmptyview.showLoading()
    }

    override fun initEvent() {
        super.initEvent()
        mAdapter.setIOnclickListener(
            object :
                JieLongRecordAdapter.IOnclickListener {
                override fun itemClick(position: Int) {
                    // The position indexes mList directly, so adapter positions must match list
                    // indices.
                    val jieLongRecord: JieLongRecord = mList[position]
                    // Tapping a record with an empty order_id_crypto does nothing.
                    if (!TextUtils.isEmpty(jieLongRecord.order_id_crypto)) {
                        val intent = Intent(this@JieLongRecordActivity, OrderDetailActivity::class.java)
                        intent.putExtra("OrderIdCrypto", jieLongRecord.order_id_crypto)
                        startActivity(intent)
                    }
                }
            }
        )
    }

    override fun initData() {
        super.initData()
        smart_rv.setOnPullLoadMoreListener(object : PullLoadMoreCallback() {
            override fun onRefresh() {
                super.onRefresh()
                // Resetting to page 1 makes the success handler clear mList before adding the
                // fresh rows.
                mPage = 1
                postFind()
            }

            override fun onLoadMore() {
                super.onLoadMore()
                // The page is advanced before the request, and the failure paths step it back. For
                // example, if loading page 3 fails, mPage returns to 2, so the next load-more asks
                // for page 3 again.
                mPage++
                postFind()
            }
        })
        mPage = 1
        postFind()
    }


    private val mPageParams = "PageIndex"
    private val mPageSizeParams = "PageSize"
    var mPage = 1
    private val mPageSize = 20
    /**
     * This list is shared with the adapter and is only cleared or appended to, never reassigned.
     */
    var mList: MutableList<JieLongRecord> = ArrayList()

    fun postFind() {
        OkGo.post<FzResponse<JieLongData>>(BaseUrlUtils.baseUrl("RelayActivity.History"))
            .tag(this)
            .params("RelayID", relay_id)
            .params(mPageParams, mPage)
            .params(mPageSizeParams, mPageSize)
            .execute(object : JsonCallback<FzResponse<JieLongData>>() {

                override fun onSuccess(
                    fzResponse: FzResponse<JieLongData>,
                    call: Call,
                    response: Response
                ) {
                    // Any flag other than FzConfig.SUCCESS shows the server message and keeps the
                    // current list.
                    if (fzResponse.flag == FzConfig.SUCCESS) {
                        val data: JieLongData? = fzResponse.data
                        // A success response without data stops the loading indicators and
                        // returns here, so the list stays as it was.
                        if (data == null) {
                            smart_rv.setFreshCompleted()
                            smart_rv.setPullLoadMoreCompleted()
                            if (mPage == 1) {
                                mEmptyview.showEmpty()
                            }
                            return
                        }
                        val list: MutableList<JieLongRecord>? = data?.list
                        // The shown total comes from the server's count, not from the number of
                        // rows loaded so far.
                        num_tv.text = "(共" + data?.count + "条)"
                        // A first-page response replaces the list, while a later page only
                        // appends.
                        if (mPage == 1) {
                            mList.clear()
                            smart_rv.setFreshCompleted()
                            // A null or empty first page shows the empty view instead of rows.
                            if (list == null || list?.size == 0) {
                                mEmptyview.showEmpty()
                            } else {
                                if (!mEmptyview.isContent) {
                                    mEmptyview.showContent()
                                }
                                mList.addAll(list)
                                smart_rv.setPullLoadMoreCompleted()
                            }
                        } else {
                            if (!mEmptyview.isContent) {
                                mEmptyview.showContent()
                            }
                            if (list == null || list?.size == 0) {
                                // A null or empty later page tells the view there is nothing more
                                // to load, and mPage keeps its advanced value.
                                smart_rv.setNoMore()
                            } else {
                                mList.addAll(list!!)
                                smart_rv.setPullLoadMoreCompleted()
                            }
                        }
                    } else {
                        MyToast.showLongToast(fzResponse.msg)
                        // Stepping back means the next load-more asks for the same page again.
                        if (mPage > 1) mPage--
                        smart_rv.setFreshCompleted()
                        smart_rv.setPullLoadMoreCompleted()
                    }
                    // This refresh runs on every path except the early return for missing data.
                    mAdapter.notifyDataSetChanged()
                }

                override fun onError(call: Call?, response: Response?, e: Exception?) {
                    super.onError(call, response, e)
                    // Only the load-more indicator is stopped here. For later pages, the method
                    // steps the page back and returns without showing any error.
                    smart_rv.setPullLoadMoreCompleted()
                    if (mPage > 1) {
                        mPage--
                        return
                    }
                    // A first-page failure shows the error view, whose retry restarts from page 1.
                    mEmptyview.showError(View.OnClickListener {
                        mPage = 1
                        postFind()
                    })
                }
            })
    }

    override fun onClick(v: View?) {
        super.onClick(v)
    }

    override fun onResume() {
        super.onResume()
        // This is paired with onPageEnd in onPause, and both use the class name as the page key.
        MobclickAgent.onPageStart(this.javaClass.simpleName)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(this.javaClass.simpleName)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This cancels any pending postFind request, since each one is tagged with this activity.
        OkGo.getInstance().cancelTag(this)
    }
}
