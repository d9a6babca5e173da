/*
 * Pages through all stored news notifications one at a time in the web view. onCreate loads the
 * list, shows the item at currentIndex, then deletes every row of t_news_notifications; with no
 * news it hides loading and the footer instead. setupEndButton counts the list and binds the exit,
 * next and previous buttons, and showNews sets which of them the current index allows.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.support.v4.media.session.a_2
import app.db.tasks.NewsNotificationRepository
import app.listeners.NewArrivalNewsActivity
import app.message.DatabaseHelper
import app.model.NewsNotification
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.NotificationDao
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import unnamed.ActionClickListener
import unnamed.ClickDispatcher
import unnamed.ClickHandler

/**
 * ニュースリスト画面
 */
class NewArrivalNewsArticleListActivity : NewArrivalNewsActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Zero-based position in newsList; the page counter shows it plus one.
     */
    var currentIndex = DEFAULT_INDEX
    var pageCounter: TextView? = null
    lateinit var nextBtn: FrameLayout
    lateinit var prevBtn: FrameLayout
    var newsList: List<NewsNotification> = ArrayList()
    /**
     * Set from newsList.size in setupEndButton and 0 until then.
     */
    var totalCount = 0

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        if (!this.isFinishing) {
            newsList = NewsNotificationRepository.loadNewsNotifications()
            setContentView(R.layout.activity_new_arrival_news_article_list)
            if (newsList.isNotEmpty()) {
                setupWebView()
                showNews(newsList[currentIndex].url)
                DatabaseHelper.getInstance(SightApplication.instance.applicationContext, "app.db")?.let {
                    val database = a_2.p(it, it.key, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        val deleted = NotificationDao(0, database).database
                            .delete("t_news_notifications", null, null) > 0
                        database.setTransactionSuccessful()
                        deleted
                    } finally {
                        database.endTransaction()
                    }
                }!!
            } else {
                hideLoadingView()
                setupNewsView()
                findViewById<LinearLayout>(R.id.footer).visibility = View.GONE
            }
        }
    }

    override fun setupEndButton() {
        super.setupEndButton()

        totalCount = newsList.size
        findViewById<TextView>(R.id.txt_news_stack_total)?.text = totalCount.toString()
        pageCounter = findViewById(R.id.txt_news_stack)
        findViewById<LinearLayout>(R.id.btn_exit).setOnClickListener(ActionClickListener(this, 27))
        nextBtn = findViewById(R.id.btn_next)
        nextBtn.setOnClickListener(ClickDispatcher(this, 27))
        prevBtn = findViewById(R.id.btn_previous)
        prevBtn.setOnClickListener(ClickHandler(this, 27))
    }

    /**
     * nextBtn and prevBtn are lateinit and assigned only in setupEndButton, so that must run
     * first. With three items, index 0 leaves next disabled at 0.3 alpha, previous shown, and the
     * end button disabled and hidden. Index 2 enables next, hides previous, and shows and enables
     * the end button.
     */
    fun showNews(url: String?) {
        if (url != null) {
            currentUrl = url
            webView?.loadUrl(url)
            hideLoadingView()
        }

        pageCounter?.text = "${currentIndex + 1}"
        nextBtn.apply {
            isEnabled = currentIndex > 0
            alpha = if (currentIndex > 0) 1f else 0.3f
        }
        prevBtn.apply {
            isEnabled = currentIndex < totalCount - 1
            visibility = if (currentIndex < totalCount - 1) View.VISIBLE else View.GONE

        }
        endButton?.apply {
            isEnabled = !prevBtn.isEnabled
            visibility = if (prevBtn.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }
}
