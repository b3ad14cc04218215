/*
 * Exposes good-news stories to the UI through LiveData. The repository is built with the same
 * posts holder, so it can publish results into it. Paging state and the exhausted flag are read
 * straight from the repository rather than copied here.
 */
package com.ralvotor.whitelabel.GoodNews.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.ralvotor.whitelabel.GoodNews.repository.GoodNewsRepository
import com.ralvotor.whitelabel.entity.NewsStory

class GoodNewsViewModel (application: Application) : AndroidViewModel(application) {

   var posts: MutableLiveData<List<NewsStory>>? =MutableLiveData()
   var goodNewsRepository: GoodNewsRepository? = null
   init{
      goodNewsRepository = GoodNewsRepository(application,posts)
   }

   fun retriveGoodNewsPosts(fromCategory:Boolean,categoryId:String?,pageNumber:Int){
      // Replaces posts with whatever holder the repository returns, and sets it to null when the
      // repository is null.
      posts = goodNewsRepository?.retrieveGoodNewsStories(fromCategory,categoryId,pageNumber)
   }
   fun getCurrentPageValue(): MutableLiveData<Int>? {
      return goodNewsRepository?.currentPage
   }
   fun isQueryExhausted():MutableLiveData<Boolean>?{
      return goodNewsRepository?.mIsQueryExhausted
   }
   fun markNewsAsNotGoodNews(story:NewsStory){
      goodNewsRepository?.markNewsAsNotGoodNews(story)
   }
}
