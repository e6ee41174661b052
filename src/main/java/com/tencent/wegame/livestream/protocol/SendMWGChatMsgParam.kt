/*
 * Request body for sending a chat message to a room. It names the game, room, sub room, sender,
 * nick, client and platform. Every field has a default, so it can be built with no arguments and
 * filled in later.
 */
package com.tencent.wegame.livestream.protocol

import android.support.annotation.Keep

@Keep
class SendMWGChatMsgParam (var game_id: Int = 0,
                      var roomid: Long = 0,
                      var subroomid: Int = 0,
                      var msg: String = "",
                      var login_uin: String = "",
                      var tgpid: String = "",
                      var client_type: Int = 0,
                      var type: String = "",
                      var platform: Int = 0,
                      var sub_gameid: Int = 0,
                      var nick: String = "")
