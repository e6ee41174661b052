package com.tencent.wegame.feeds

/**
 * 标记viewholder类型接口
 */
interface FeedsTyped<T>{

}
