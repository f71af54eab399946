/*
 * Shows a stored website link in a WebView, or a tip when no link is saved. onCreate reads the
 * link from SharedPrefsHelper and sets the header's right button to open the link editor, hiding
 * it for other users. It then either shows the tip or loads the page with JavaScript on and a
 * progress bar. When a page was loaded, each UpdateUserEvent re-reads the link and reloads or
 * hides the view. Back presses walk the page history first, and onDestroy tears the WebView down.
 */
package com.renvotix.usercenter.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import com.welrevan.ktl.baselibrary.ext.onClick
import com.welrevan.ktl.baselibrary.ext.setVisible
import com.welrevan.ktl.baselibrary.ui.activity.BaseActivity
import com.welrevan.ktl.baselibrary.utils.SharedPrefsHelper
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.renvotix.usercenter.R
import com.renvotix.usercenter.event.UpdateUserEvent
import kotlinx.android.synthetic.main.activity_official_website.*
import org.jetbrains.anko.startActivity

class OfficialWebsiteActivity : BaseActivity() {

    override fun getLayoutId(): Int=R.layout.activity_official_website

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = SharedPrefsHelper.getString2("sp_official_url")
        mHeaderBar.rightView.setTextColor(ContextCompat.getColor(this, R.color.dark_11304c))
        mHeaderBar.rightView.onClick {
            startActivity<EditOfficialLinkActivity>()
        }

        // The button is hidden when the userId extra (0 if absent) differs from the stored user
        // id. INVISIBLE keeps its space in the header.
        if(intent.getIntExtra("userId",0)!=SharedPrefsHelper.getInt("sp_user_id")){
            mHeaderBar.rightView.visibility=View.INVISIBLE
        }

        // A null or empty link labels the button for creating a link and shows the tip. Otherwise
        // the button is labelled for editing and the page loads.
        if(url.isNullOrEmpty()){
            mHeaderBar.rightView.text="新建"
            mWebView.setVisible(false)
            mTipTv.setVisible(true)
        } else{
            mWebView.setVisible(true)
            mTipTv.setVisible(false)
            mHeaderBar.rightView.text="修改"
            mWebView.webViewClient = UrlOpenWebViewClient()
            mWebView.settings.javaScriptEnabled=true
            mWebView.loadUrl(url)
            mWebView.webChromeClient=object :WebChromeClient(){
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    // At 100 the bar hides. Any lower value shows it and sets its progress.
                    if(newProgress==100){
                        progressBar.setVisible(false)
                    }else{
                        progressBar.setVisible(true)
                        progressBar.progress=newProgress
                    }
                }
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                }
            }
            // The subscription is only registered in this branch, so an activity opened with no
            // link does not listen for updates.
            observeUpdateEvent()
        }

    }

    private fun observeUpdateEvent() {
        // On each event the link is read again, so an edited or cleared link switches between the
        // page and the tip without restarting the activity.
        Bus.observe<UpdateUserEvent>().subscribe {
            val url= SharedPrefsHelper.getString2("sp_official_url")
            if(url.isNullOrEmpty()){
                mWebView.setVisible(false)
                mTipTv.setVisible(true)
            } else{
                mWebView.setVisible(true)
                mTipTv.setVisible(false)
                mWebView.loadUrl(SharedPrefsHelper.getString2("sp_official_url"))
            }

        }.registerInBus(this)
    }

    private class UrlOpenWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // The request URL is loaded into this same view when both arguments are present, and
            // the base class result is then returned.
            if (view!=null&&request!=null) {
                view.loadUrl(request.url.toString())
            }
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    override fun onDestroy() {
        if (mWebView != null) {
            // The content and history are blanked first. The view is then detached from its parent
            // before destroy, all before super.onDestroy runs.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            mWebView.clearHistory()

            (mWebView.parent as ViewGroup).removeView(mWebView)
            mWebView.destroy()
        }
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back moves through the page history while there is any, returning true to consume the
        // key. Only after that does the activity handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
