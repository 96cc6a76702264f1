/*
 * Base for fragments that use a ViewBinding. `onCreateView` asks the subclass for the binding,
 * registers with the default EventBus, then calls `setupViews`. Registration lasts until
 * `onDestroyView`.
 */
package com.melnetec.superclean.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import event.CommonEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseBindingFragment<T : ViewBinding> : Fragment() {

    private lateinit var _binding: T

    /**
     * This receives no inflater or container, so the subclass must inflate the binding itself.
     */
    protected abstract fun createBinding(): T
    protected abstract fun setupViews()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is created before `setupViews` runs, so `setupViews` can read `binding`
        // safely.
        _binding = createBinding()
        // This pairs with the unregister in `onDestroyView`, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this)
        setupViews()
        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    protected open fun finishActivity() {
        activity?.finish()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    fun isActivityAlive(): Boolean {
        // This returns false when there is no host activity or when it is finishing or destroyed.
        return activity != null && !activity!!.isFinishing && !activity!!.isDestroyed
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: CommonEvent) {
    }

    val binding: T get() = _binding
}
