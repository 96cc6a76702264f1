/*
 * Hosts two order lists in a ViewPager2, the opened-orders page at index 0 and the renewal page at
 * index 1, under two text tabs. selectedTab holds the shown index; tab clicks set it and move the
 * pager, and swipes reach it through the page-change callback, so both paths end in updateTabs,
 * which bolds and darkens the chosen tab and shows its indicator.
 */
package com.melnetec.superclean.activity.order

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.melnetec.superclean.R
import com.melnetec.superclean.base.BaseActivity
import com.melnetec.superclean.databinding.ActivityOrderManageBinding
import com.melnetec.superclean.utils.AnalyticsHelper

class OrderManageActivity : BaseActivity() {
    /**
     * Index of the shown page: 0 for the opened-orders tab and 1 for renewal; it starts at 0 to
     * match the pager's first page.
     */
    private var selectedTab = 0

    private lateinit var binding: ActivityOrderManageBinding

    /**
     * Hands ViewPager2 the prebuilt fragments by position instead of creating new ones, so the
     * page count is list.size.
     */
    class ViewPagerAdapter(
        fragment: FragmentActivity,
        private val list: ArrayList<Fragment>
    ) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int {
            return list.size
        }

        override fun createFragment(position: Int): Fragment {
            return list[position]
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_manage
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Binds to views already under R.id.root rather than inflating a new layout.
        binding = ActivityOrderManageBinding.bind(findViewById(R.id.root))

        // 初始化 portlet
        val adapter = ViewPagerAdapter(this,
            arrayListOf(OrderOpenFragment.create(), OrderRenewalFragment.create())
        )

        binding.viewPager.adapter = adapter

        // Shows the opened-orders tab as chosen before any click or swipe.
        updateTabs(true)

        // 添加关闭按钮事件
        binding.back.setOnClickListener { finish() }

        // 添加已开通事件
        binding.openTab.setOnClickListener {
            if (selectedTab == 0) {
                return@setOnClickListener
            }

            // 更新导航
            selectedTab = 0
            updateTabs(true)

            // 更新 portlet
            binding.viewPager.setCurrentItem(selectedTab, false)
        }

        // 添加续费计划事件
        binding.renewalTab.setOnClickListener {
            // Returning early on the current tab keeps a repeat click from sending the analytics
            // event again.
            if (selectedTab == 1) {
                return@setOnClickListener
            }

            AnalyticsHelper.onEvent("order_renew_click")

            // 更新导航
            selectedTab = 1
            // Moving the pager with setCurrentItem also fires onPageSelected, which sets the same
            // index and tab look again.
            updateTabs(false)

            // 更新 portlet
            binding.viewPager.setCurrentItem(selectedTab, false)
        }

        // 顶部选中回调
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            @SuppressLint("SetTextI18n")
            override fun onPageSelected(position: Int) {
                // Swipes reach the tabs only through here; for example, swiping to position 1 sets
                // selectedTab to 1 and calls updateTabs(false).
                selectedTab = position
                updateTabs(selectedTab == 0)
            }
        })
    }

    /**
     * true marks the opened-orders tab as chosen and false the renewal tab; each branch sets the
     * indicators, colours and faces of both tabs, so the result does not depend on the previous
     * state.
     */
    private fun updateTabs(isOpenOrder: Boolean) {
        if (isOpenOrder) {
            binding.openIndicator.visibility = View.VISIBLE
            binding.renewalIndicator.visibility = View.INVISIBLE

            binding.openTab.setTextColor(ResourcesCompat.getColor(resources, R.color.black, null))
            binding.openTab.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
            binding.renewalTab.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
            binding.renewalTab.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.color_b2b2b2,
                    null
                )
            )
        } else {
            binding.openIndicator.visibility = View.INVISIBLE
            binding.renewalIndicator.visibility = View.VISIBLE

            binding.renewalTab.setTextColor(ResourcesCompat.getColor(resources, R.color.black, null))
            // Both faces are built from the default face, so the chosen tab is bold and the other
            // one normal whatever they showed before.
            binding.renewalTab.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
            binding.openTab.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
            binding.openTab.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.color_b2b2b2,
                    null
                )
            )
        }
    }
}
