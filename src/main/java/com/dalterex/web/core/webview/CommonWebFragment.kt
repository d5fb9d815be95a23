/*
 * Hosts a BaseWebView that loads one URL from its arguments, wrapped in a loading/retry state view
 * and a pull-to-refresh header, with a JavaScript dispatcher attached. The fragment is the view's
 * callback: page start shows the loading state, and page finish shows the content or, after an
 * error, loads a fallback page. Each event is then passed on to an optional listener. While the
 * view exists, an event-bus message naming this URL reloads it. The view, the bridge and the bus
 * registration are all released in onDestroyView.
 */
package com.dalterex.web.core.webview

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.Subscribe
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalterex.app.core.fw.msg.ConfigEBusMsg
import com.dalterex.base.fw.web.jsbridge.JsDispatcher
import com.dalterex.libs.comnutils.utils.LogUtils
import com.dalterex.web.R
import com.dalterex.web.databinding.FragmentCommonWebBinding
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import app.ui.state.LoadingPageLayout
import org.greenrobot.eventbus.ThreadMode

class CommonWebFragment : Fragment(), SupportWebFragment, WebViewCallback, OnRefreshListener {
    private var binding: FragmentCommonWebBinding? = null
    var url = ""
    private var loadingHandle: LoadService? = null
    /**
     * Set by onPageError, then read and cleared in onPageFinished, so an error only affects the
     * finish of the load it happened in.
     */
    private var loadError = false
    private var jsBridge: JsDispatcher? = null

    /**
     * 确定此 Fragment 和 Web 页面的回调
     */
    private var listener: WebViewCallback? = null


    companion object {

        fun newInstance(bundle: Bundle): CommonWebFragment {
            val fragment = CommonWebFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arg = arguments ?: return
        url = arg.getString("web_url") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentCommonWebBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        // Cleanup failures, such as a parent that is not a ViewGroup, are logged instead of
        // thrown, and binding is still cleared afterwards.
        runCatching {
            jsBridge?.release()
            binding?.webContent?.let {
                val parent = it.parent
                (parent as ViewGroup).removeAllViews()
                it.removeAllViews()
                it.clearHistory()
                it.onPause()
                it.destroy()
            }
        }.onFailure {
            LogUtils.logErrorThrowable("CommonWebFragment", "onDestroyView", it)
        }
        binding = null
    }

    override fun onPause() {
        super.onPause()
        binding?.webContent?.onPause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveConfigMsg(message: ConfigEBusMsg) {
        // Message id 1 reloads the page only when its param equals this fragment's URL; other ids
        // and URLs are ignored.
        if (message.msgId == 1) {
            if (message.param == url) {
                binding?.webContent?.loadUrl(url)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        binding?.webContent?.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroyView, so the bus subscription lasts as long
        // as the view.
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        binding?.let {
            val bitw = it.webContent
            bitw.setWebCallback(this)
            bitw.loadUrl(url)
            // The host context must be an Activity, or this cast throws.
            jsBridge = JsDispatcher(context as Activity, bitw, url)
            // The retry callback shows the loading state again and reloads the page.
            loadingHandle = LoadSir.getDefault().register(bitw) { _ ->
                loadingHandle?.showCallback(LoadingPageLayout::class.java)
                it.webContent.reload()
            }
            it.smartRefreshLayout.let { h ->
                h.setRefreshHeader(ClassicsHeader(requireContext()))
                h.setOnRefreshListener(this)
            }
        }
    }

    override fun reloadPage() {
        binding?.webContent?.reload()
    }

    override fun onPageError() {
        loadError = true
        listener?.onPageError()
    }

    override fun onPageStarted(url: String) {
        loadingHandle?.showCallback(LoadingPageLayout::class.java)
        listener?.onPageStarted(url)
    }

    override fun onPageFinished(url: String) {
        // Example: a failed load calls onPageError, and then onPageFinished loads the link_404
        // resource. That second load finishes with loadError already cleared, so it shows success.
        if (loadError) {
            binding?.webContent?.loadUrl(getString(R.string.link_404))
            binding?.smartRefreshLayout?.setEnableLoadMore(false)
        } else {
            loadingHandle?.showSuccess()
            binding?.smartRefreshLayout?.setEnableLoadMore(false)
        }
        // Closed in both branches, ending any pull-to-refresh that onRefresh started.
        binding?.smartRefreshLayout?.finishRefresh()
        loadError = false
        listener?.onPageFinished(url)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        reloadPage()
    }

    override fun onTitleReceived(title: String) {
        listener?.onTitleReceived(title)
    }

    override fun handleBackPressed(): Boolean {
        // Returns false when there is no view; otherwise returns true only if the web view had
        // history to step back through.
        return if (binding == null) false else binding!!.webContent.goBackIfPossible()
    }

}
