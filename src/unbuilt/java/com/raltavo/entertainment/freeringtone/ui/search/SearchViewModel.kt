/*
 * Backs the search screen: it loads keywords when created, and each public method launches a
 * coroutine in viewModelScope that collects one repository flow and passes every emitted value to
 * the caller's onResult callback. Collection ends when the view model is cleared. fetchSuggestion
 * also stores results through SuggestionRepository.save, and the lookups write a code to
 * resultCode, which observers read through resultCodeLiveData.
 */
package com.raltavo.entertainment.freeringtone.ui.search

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.raltavo.entertainment.freeringtone.data.model.Keyword
import com.raltavo.entertainment.freeringtone.data.model.Suggestion
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import pe.SuggestionRepository
import ue.AppLogger
import javax.inject.Inject

class SearchViewModel @Inject constructor(
    private val res: SuggestionRepository
) : BaseViewModel() {
    val loading = ObservableBoolean(false)
    val keywords = MutableLiveData<List<Keyword>>()
    val suggestions = MutableLiveData<List<Suggestion>>()
    /**
     * Set to 3 after a fetchSuggestion emission and 2 after a name or history lookup, so observers
     * can tell which path produced the last results.
     */
    val resultCode = MutableLiveData<Int>()
    /**
     * Exposes resultCode as read-only LiveData.
     */
    val resultCodeLiveData: LiveData<Int>
        get() = resultCode

    init {
        viewModelScope.launch {
            res.fetchKeywords(
                onStart = {},
                onFailure = {}
            ).collect { keywordList ->
                AppLogger.log("SearchViewModel fetchKeywordSearch $keywordList")
                // postValue is safe from any thread, and each new list replaces the previous one.
                keywords.postValue(keywordList)
            }
        }
    }

    fun deleteSuggestion(suggestion: Suggestion , onResult:(Boolean)->Unit){
        viewModelScope.launch {
            // Every emitted Boolean reaches onResult, so a flow that emits more than once calls it
            // repeatedly.
            res.deleteSuggestion(suggestion= suggestion).collect {
                onResult(it)
            }
        }
    }

    fun fetchSuggestion(
        keyword: String,
        onResult:(List<Suggestion>)->Unit
    ) {
        viewModelScope.launch {
            res.fetchSuggestion(
                keyword,
                onStart = {
                    loading.set(false)
                },
                onFailure = {
                    loading.set(false)
                }
            ).collect{
                SuggestionRepository.save(it)
                AppLogger.log("sam lee 1 $it")
                // Assigning value directly works because collection runs on viewModelScope's main
                // dispatcher.
                resultCode.value = 3
                onResult(it)
            }
        }
    }

    fun findSuggestionsByName(
        name: String,
        onResult:(List<Suggestion>)->Unit
    ) {
            viewModelScope.launch {
                res.findSuggestionsByName(name).collect {
                    AppLogger.log("sam lee 2 $it")
                    resultCode.value = 2
                    onResult(it)
                }
            }
    }

    fun getSearchHistory(
        onResult:(List<Suggestion>)->Unit
    ) {
            viewModelScope.launch {
                res.getSearchHistory().collect {
                    AppLogger.log("sam lee 4 $it")
                    resultCode.value = 2
                    onResult(it)
                }
            }
    }
}
