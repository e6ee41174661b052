package com.tencent.wegame.recommendpage.manager.viewmodel

import com.tencent.wegame.gamelibrary.viewmodel.LoadViewModel

/**
 * 游戏专区编辑
 */
class GameAreaEditModel : LoadViewModel<Void, Boolean>()
