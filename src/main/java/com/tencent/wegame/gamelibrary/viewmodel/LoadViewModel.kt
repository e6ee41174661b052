/*
 * Abstract ViewModel that keeps one lazily created MutableLiveData: getLiveData makes it on first
 * use, and value, observe and setValue all go through that accessor. onCleared drops the
 * reference, so a later call gets a new, empty holder.
 */
package com.tencent.wegame.gamelibrary.viewmodel

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel

abstract class LoadViewModel<P, T> : ViewModel() {
    private var liveData: MutableLiveData<T>? = null

    val value: T?
        get() = getLiveData().value

    fun getLiveData(): LiveData<T> {
        if (liveData == null) {
            liveData = MutableLiveData()
        }
        return liveData as MutableLiveData<T>
    }

    protected override fun onCleared() {
        super.onCleared()
        liveData = null
    }
    fun observe(owner: LifecycleOwner, observer: Observer<T>) {
        getLiveData().observe(owner, observer)
    }
    /**
     * MutableLiveData.setValue must run on the main thread and notifies active observers before
     * returning.
     */
    fun setValue(value: T?) {
        (getLiveData() as MutableLiveData<T>).setValue(value)
    }
}
