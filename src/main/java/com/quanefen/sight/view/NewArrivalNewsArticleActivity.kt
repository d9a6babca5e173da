/*
 * Shows one news article from the intent's "URL" extra in the web view, then deletes the stored
 * notification rows for that URL. onNewIntent swaps in the new intent before reloading, so a
 * reused instance shows the newest article.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.a_2
import app.listeners.NewArrivalNewsActivity
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.NotificationDao
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.message.DatabaseHelper

/**
 * ニュースの詳細ページ
 */
class NewArrivalNewsArticleActivity : NewArrivalNewsActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_new_arrival_news_article)

        setupWebView()
        loadNewsUrl()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // loadNewsUrl reads the activity's intent, so without this it would load the old URL
        // again.
        setIntent(intent)
        loadNewsUrl()
    }

    fun loadNewsUrl() {
        // 取得したURLをWebViewに表示
        val url = intent.getStringExtra("URL")
        // With no URL nothing is loaded and nothing is deleted.
        url?.also {
            currentUrl = it
            webView?.loadUrl(it)
            hideLoadingView()
        }
        if (url == null) return
        // 通知データを削除
        DatabaseHelper.getInstance(SightApplication.instance.applicationContext, "app.db")?.let {
            val database = a_2.p(it, it.key, "PRAGMA main.locking_mode = NORMAL")
            try {
                val deleted = NotificationDao(0, database).database
                    .delete("t_news_notifications", "url = ?", arrayOf(url)) > 0
                database.setTransactionSuccessful()
                deleted
            } finally {
                database.endTransaction()
            }
        }!!
    }
}
