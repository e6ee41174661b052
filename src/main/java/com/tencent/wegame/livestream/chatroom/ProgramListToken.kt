/*
 * Gson TypeToken that keeps the List<Program> element type available at runtime for JSON parsing.
 */
package com.tencent.wegame.livestream.chatroom

import com.google.gson.reflect.TypeToken
import com.tencent.wegame.livestream.protocol.Program

class ProgramListToken internal constructor() : TypeToken<List<Program>>()
