/*
 * Abstract ViewModel for paged loading that pairs a lazily created LiveData holder with a load
 * hook. A caller starts a request with load, which first tells the optional LoadStateListener
 * whether this is a refresh and whether the user triggered it, then passes the parameter to the
 * subclass's onLoad. The subclass publishes results through setValue, and observers registered
 * with observe receive them.
 */
package com.tencent.wegame.gamelibrary.viewmodel

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel

abstract class PageLoadViewModel<P, T> : ViewModel() {

    private var liveData: MutableLiveData<T>? = null
    private var loadStateListener: LoadStateListener? = null

    val value: T?
        get() = getLiveData().value

    fun getLiveData(): LiveData<T> {
        if (liveData == null) {
            liveData = MutableLiveData()
        }
        return liveData as MutableLiveData<T>
    }

    open fun setValue(value: T?) {
        (getLiveData() as MutableLiveData<T>).setValue(value)
    }

    /**
     * Defaults to false, so paging is off unless a subclass overrides this.
     */
    protected open fun canLoadMore(): Boolean {
        return false
    }

    open protected fun onLoad(isRefresh: Boolean, isManual: Boolean, param: P?) {}

    fun setLoadStateListener(listener: LoadStateListener?) {
        loadStateListener = listener
    }
    fun observe(owner: LifecycleOwner, observer: Observer<T>) {
        getLiveData().observe(owner, observer)
    }

    fun removeObserver(observer: Observer<T>) {
        getLiveData().removeObserver(observer)
    }

    fun load(param: P?, isRefresh: Boolean, isManual: Boolean) {
        loadStateListener?.onLoadStateChanged(isRefresh, isManual)
        onLoad(isRefresh, isManual, param)
    }

    interface LoadStateListener {
        fun onLoadStateChanged(isRefresh: Boolean, manualLoad: Boolean)
    }
}
