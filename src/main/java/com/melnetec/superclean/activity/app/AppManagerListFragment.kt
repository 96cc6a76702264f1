/*
 * Shows the device's installed apps as a list where each row has an icon, a name and an uninstall
 * button that opens the system uninstall prompt for that package. The list is filled only by
 * ScanEvent messages delivered on the main thread. One event type clears the list, and another
 * reloads it from the shared CacheScanManager's installedApps. onResume calls
 * CacheScanManager.init, so scan state is set up whenever the fragment comes back to the
 * foreground.
 */
package com.melnetec.superclean.activity.app

import android.animation.ObjectAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.android.library_common.util_common.ToastUtil
import com.melnetec.superclean.R
import com.melnetec.superclean.base.BaseBindingFragment
import com.melnetec.superclean.bean.eventtypes.ScanEvent
import com.melnetec.superclean.bean.home.BN_AppInfo
import com.melnetec.superclean.databinding.FragmentAppManagerListBinding
import com.melnetec.superclean.manager.CacheScanManager
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AppManagerListFragment : BaseBindingFragment<FragmentAppManagerListBinding>() {

    private var animator: ObjectAnimator? = null

    private var adapter: AppListAdapter? = null

    companion object {
        @JvmStatic
        fun newInstance(): AppManagerListFragment {
            return AppManagerListFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun setupViews() {
        initViews()
    }

    /**
     * Sets the status bar colour, the layout manager and the adapter; the adapter starts empty and
     * gets rows only when a type 4 ScanEvent arrives.
     */
    private fun initViews() {

        activity?.let {
            ImmersionBar.with(it).statusBarColorInt(ContextCompat.getColor(it, R.color.ColorGood))
                .navigationBarColorInt(ContextCompat.getColor(it, R.color.white)).fitsSystemWindows(true).init()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this.context)

        adapter = AppListAdapter()
        binding.recyclerView.adapter = (adapter)

        binding.ivBack.setOnClickListener {
            finishActivity()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        animator?.cancel()
    }

    override fun createBinding(): FragmentAppManagerListBinding {
        return FragmentAppManagerListBinding.inflate(layoutInflater)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPaySuccess(event: ScanEvent) {
        // Type 3 empties the list. Type 4 reads installedApps, and if that list is empty it shows
        // a toast without calling setList, so the rows already shown stay. Any other type is
        // ignored.
        if (3 == event.type) {
            adapter?.setList(emptyList())
        } else if (4 == event.type) {
            val appInfos = CacheScanManager.getInstance().installedApps
            if (appInfos.isEmpty()) {
                ToastUtil.show(this.context, "无权限获取安装列表")
            }else{
                adapter?.setList(appInfos)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first one, so init is repeated each time the user
        // returns to this screen.
        CacheScanManager.getInstance().init(requireContext())
    }

    private class AppListAdapter :
        BaseQuickAdapter<BN_AppInfo, BaseViewHolder>(R.layout.item_app_manager_content) {
        override fun convert(holder: BaseViewHolder, item: BN_AppInfo) {
            holder.setImageDrawable(R.id.imgIcon, item.icon)
            holder.setText(R.id.tvTitle, item.appName)
            val uninstall = holder.getView<View>(R.id.tvUninstall)
            // A new listener is set on every bind, so a recycled row always uninstalls the package
            // of the item it currently shows; ACTION_DELETE with a package: URI opens the system
            // uninstall screen.
            uninstall.setOnClickListener {
                val intent = Intent()
                intent.action = Intent.ACTION_DELETE
                //设置包名
                intent.data = Uri.parse("package:${item.packageName}")
                //调用系统卸载方法
                context.startActivity(intent)
            }
        }

    }
}
