/*
 * Shows one article. initData takes the id extra and asks the presenter to load the article and to
 * record a visit. showArticle then fills the title, author, formatted creation time, hit count and
 * read-only HTML body. initView injects and attaches the presenter, which has to happen before
 * initData uses it.
 */
package com.renvotix.recommend.ui.activity

import android.os.Bundle
import com.common.utils.date.DateUtils
import com.welrevan.ktl.activitycenter.injection.component.ActivityComponent
import com.welrevan.ktl.service.cast.CommunityApiModule
import com.welrevan.ktl.baselibrary.ui.activity.BaseMvpActivity
import com.renvotix.recommend.R
import com.renvotix.recommend.data.protocol.ArticleResp
import com.renvotix.recommend.group.ArticlePresenter
import com.renvotix.recommend.group.view.ArticleView
import kotlinx.android.synthetic.main.activity_article_detail.*

class ArticleDetailActivity: BaseMvpActivity<ArticlePresenter>(), ArticleView {

    override fun getLayoutId(): Int {
        return R.layout.activity_article_detail

    }

    override fun initData(savedInstanceState: Bundle?) {
        // A missing id extra gives 0, which is still sent to both presenter calls.
        articleId = intent.getIntExtra("id", 0)
        presenter.loadArticle(articleId)

        presenter.recordVisit(articleId)
    }

    override fun initView() {
        ActivityComponent.builder().setBaseComponent(activityComponent)
                .setDataModule(CommunityApiModule()).build().inject(this)
        presenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun showArticle(result: ArticleResp) {
        mArticleTitleTv.text = result.title
        mAuthorTv.text = result.author
        mTimeTv.text = DateUtils.formatTime(result.createTime, DateUtils.defaultPattern)

        mVisitNumberTv.text = result.hits.toString()
        // The body view is padded and made non-editable before its HTML is set, so it serves only
        // for display.
        mDescEt.setPadding(10, 10, 10, 10)
        mDescEt.setInputEnabled(false)
        mDescEt.html = result.content
    }

    private var articleId = 0

    companion object {

    }
}
