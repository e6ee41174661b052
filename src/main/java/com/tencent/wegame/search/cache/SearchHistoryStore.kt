/*
 * Keeps a most-recent-first list of up to ten search keywords, stored as a JSON string array under
 * one key of a private SharedPreferences file. addKeyword and getHistory both read and parse that
 * string through getValue. addKeyword writes the updated list back through putValue, and
 * clearHistory overwrites it with an empty string, which both readers treat as no history.
 */
package com.tencent.wegame.search.cache

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SearchHistoryStore {
  companion object SearchHistoryHelper {
    private var fileName = "SearchSP"
    private var keyName = "SearchName"

    //保存搜索历史，参数：上下文，搜索关键字
    fun addKeyword(context: Context, key: String): MutableList<String> {
      val gson = Gson()
      val keys = mutableListOf<String>()
      val str = getValue(context, fileName, keyName, "") as String
      // An empty stored string means no history, so parsing is skipped and the list starts empty.
      if ("" != str) {
        keys.addAll(gson.fromJson(str, object : TypeToken<ArrayList<String>>() {

        }.type) as Collection<String>)
      }
      // A blank key leaves storage untouched and returns the history just as it was read.
      if (!TextUtils.isEmpty(key)) {
        // Removing before inserting keeps each keyword once: with [a, b, c], adding b gives [b, a,
        // c].
        keys.remove(key)
        keys.add(0, key)
        // Keeps indexes 0 to 9, so when an eleventh entry appears the oldest one at the end is
        // dropped.
        while (keys.size > 10) {
          keys.removeAt(10)
        }
        putValue(context, fileName, keyName, gson.toJson(keys))
      }

      return keys
    }

    fun getHistory(context: Context): MutableList<String> {
      val str = getValue(context, fileName, keyName, "") as String
      val keys = mutableListOf<String>()
      if ("" != str) {
        val gson = Gson()
        keys.addAll(gson.fromJson(str, object : TypeToken<ArrayList<String>>() {

        }.type) as Collection<String>)
      }
      return keys
    }

    fun clearHistory(context: Context) {
      putValue(context, fileName, keyName, "")
    }

    private fun putValue(context: Context, preferenceName: String, key: String, value: Any) {
      // Picks the editor method by the value's runtime class name; a Kotlin Int arrives boxed, so
      // its name is Integer. Any other type writes nothing before apply.
      val type = value::class.java.simpleName
      val sharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
      val editor = sharedPreferences.edit()
      if ("String" == type) {
        editor.putString(key, value as String)
      } else if ("Integer" == type) {
        editor.putInt(key, value as Int)
      } else if ("Boolean" == type) {
        editor.putBoolean(key, value as Boolean)
      } else if ("Float" == type) {
        editor.putFloat(key, value as Float)
      } else if ("Long" == type) {
        editor.putLong(key, value as Long)
      }

      editor.apply()
    }

    private fun getValue(context: Context, preferenceName: String, key: String, defaultObj: Any): Any? {
      val type = defaultObj::class.java.simpleName
      val sp = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
      return when {
        "String" == type -> sp.getString(key, defaultObj as String)
        "Integer" == type -> sp.getInt(key, defaultObj as Int)
        "Boolean" == type -> sp.getBoolean(key, defaultObj as Boolean)
        "Float" == type -> sp.getFloat(key, defaultObj as Float)
        "Long" == type -> sp.getLong(key, defaultObj as Long)
        else -> null
      }
    }
  }
}
