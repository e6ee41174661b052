/*
 * Holds the fields a PC reports about itself, all kept as strings that default to empty;
 * PcConnectionUtils.parsePcInfo turns the numeric ones into ints when building a ServerEndpoint.
 */
package com.tencent.motegame.channel.utils

import android.support.annotation.Keep

@Keep
class MotePcInfo {
    /**
     * parsePcInfo accepts the record only when this is exactly _motegame._tcp.
     */
    var command: String = ""
    var nick_name: String = ""
    var computer_name: String = ""
    var port: String = ""
    var need_password: String = ""
    var speed_port: String = ""
    var mac_address: String = ""
    var header_url: String = ""
    var wegame_id: String = ""

    override fun toString(): String {
        return "MotePcInfo(command=$command, nick_name=$nick_name, computer_name=$computer_name, port=$port, need_password=$need_password, speed_port=$speed_port, mac_address=$mac_address, header_url=$header_url, wegame_id=$wegame_id)"
    }


}
