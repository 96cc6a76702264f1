/*
 * Lists the user's opened orders in a RecyclerView whose footer shows a network error message with
 * a copy button. onViewCreated builds the Adapter over the orders list, adds the footer and then
 * calls loadOrders. A non-empty server result hides the footer's placeholder part and replaces the
 * list contents before notifying the adapter; an empty result leaves the footer showing, and an
 * error only shows a toast.
 */
package com.melnetec.superclean.activity.order

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.android.library_common.application.BaseApplication
import com.common.android.library_common.http.bean.BN_Exception
import com.common.android.library_common.http.HttpCallback
import com.common.android.library_common.util_common.ToastUtil
import com.common.android.library_common.util_common.NetworkStatus
import com.melnetec.superclean.R
import com.melnetec.superclean.databinding.FragmentOrderOpenBinding
import com.melnetec.superclean.databinding.LayoutOrderOpenFooterBinding
import api.ApiRequests
import bean.OrderInfo

class OrderOpenFragment : Fragment() {

	private lateinit var binding: FragmentOrderOpenBinding
	private var adapter: Adapter? = null
	/**
	 * Holds the placeholder view inside the footer, not the whole footer; loadOrders hides it once
	 * orders arrive.
	 */
	private var footerView: View? = null
	/**
	 * Backing list handed to Adapter; loadOrders clears and refills it in place, so the adapter
	 * has to be notified afterwards.
	 */
	private val orders: ArrayList<OrderInfo> = arrayListOf()

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		binding = FragmentOrderOpenBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// 初始化列表
		binding.recyclerView.layoutManager = LinearLayoutManager(context)

		adapter = Adapter(orders)
		// 添加 footerView
		adapter!!.setFooterView(createFooterView())

		// 列表配置 adapter
		binding.recyclerView.adapter = adapter

		loadOrders()
	}

	private fun createFooterView(): View {
		val footerBinding = LayoutOrderOpenFooterBinding.inflate(layoutInflater)

		// Falls back to a fixed message when NetworkStatus.errorText is null or empty.
		footerBinding.messageText.text = if (TextUtils.isEmpty(NetworkStatus.errorText)) "网络异常" else NetworkStatus.errorText
		footerBinding.copyButton.setOnClickListener { v ->
			onFooterCopyClick(
				footerBinding,
				v
			)
		}

		// 保存 footerView
		footerView = footerBinding.placeholderBinding.root

		return footerBinding.root
	}

	private fun onFooterCopyClick(footerBinding: LayoutOrderOpenFooterBinding, view: View) {
		// Does nothing once the fragment has no context, such as after it is detached.
		val context = context ?: return

		// 复制提示信息到剪切板
		val s = footerBinding.messageText.text.toString()
		val clipboardManager =
			context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

		// The copied text is whatever the footer message shows, the fallback message included.
		val clipData = ClipData.newPlainText(null, s)
		clipboardManager.setPrimaryClip(clipData)

		ToastUtil.show(context, "复制成功")
	}

	private fun loadOrders() {
		ApiRequests.listOrders(context, object : HttpCallback<List<OrderInfo>>(context) {
			override fun onSuccess(bn: List<OrderInfo>?) {
				// A null or empty list returns early, so the old rows and the footer stay as they
				// were.
				if (bn.isNullOrEmpty()) {
					return
				}

				// 清除异常界面
				footerView?.visibility = View.GONE
				// 更新界面
				orders.clear()
				orders.addAll(bn)
				adapter?.notifyDataSetChanged()
			}

			override fun onError(exception: BN_Exception) {
				// Shows the error description through the application context rather than the
				// fragment's.
				ToastUtil.show(BaseApplication.getContext(), exception.errorDesc)
			}
		}, false, null)
	}

	class Adapter(data: ArrayList<OrderInfo>) : BaseQuickAdapter<OrderInfo, BaseViewHolder>(R.layout.item_order_open, data) {

		@SuppressLint("SetTextI18n")
		override fun convert(holder: BaseViewHolder, item: OrderInfo) {
			holder.setText(R.id.tvTitle, item.productName)
			holder.setText(R.id.tvPayType, "支付方式：" + item.payWayName)
			holder.setText(R.id.tvOpenDate, "开通时间：" + item.payDate)
			holder.setText(R.id.tvOrderId, "支付宝订单号：" + item.thirdOrderNo)

			// Rows are recycled, so both branches must set the status view; otherwise a refund
			// label could carry over to a later item.
			if (item.isRefund) {
				holder.setVisible(R.id.tvOrderStatus, true)
			} else {
				holder.setGone(R.id.tvOrderStatus, true)
			}

			// The listener is set on every bind so it copies the order number of the item now
			// shown in this row.
			holder.getView<View>(R.id.tvOrderIdCopy).setOnClickListener { v ->
				onCopyOrderNoClick(
					item,
					holder,
					v
				)
			}
		}

		/**
		 * Copies item.thirdOrderNo, the same value shown after the order-number label, to the
		 * clipboard and confirms with a toast.
		 */
		private fun onCopyOrderNoClick(item: OrderInfo, holder: BaseViewHolder, view: View) {
			val orderNo = item.thirdOrderNo

			// 复制订单号到剪切板
			val clipboardManager =
				holder.itemView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

			val clipData = ClipData.newPlainText(null, orderNo)
			clipboardManager.setPrimaryClip(clipData)

			ToastUtil.show(holder.itemView.context, "复制成功")
		}

	}

	companion object Factory {
		fun create(): OrderOpenFragment {
			return OrderOpenFragment()
		}
	}
}
