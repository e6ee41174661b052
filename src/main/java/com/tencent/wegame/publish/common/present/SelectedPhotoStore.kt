package com.tencent.wegame.publish.common.present

// Both members always throw.
class SelectedPhotoStore{
    fun getItems(): List<String> {
        throw NullPointerException()
    }
    fun addItem(path:String){
        throw NullPointerException()
    }
}
