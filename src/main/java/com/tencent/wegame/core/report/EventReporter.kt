/*
 * reportEvent turns vararg pairs into Properties and passes them to EventTracer.trace. Pairs with
 * null values are dropped and the rest become strings.
 */
package com.tencent.wegame.core.report

import java.util.Properties

class EventReporter {
     companion object EventSender {
         fun reportEvent(eventEnum: Enum<*>, vararg params: Pair<String, Any?>) {
             EventTracer.trace(eventEnum, toProperties(params))
         }

         /**
          * For example, ("a" to 1, "b" to null) gives {a=1}. If all values are null, or no pairs
          * are given, the result is null. For a repeated key, the later pair wins.
          */
         private fun toProperties(params: Array<out Pair<String, Any?>>): Properties? {
             val nonnullPairs = params.filter { it.second != null }
             if (nonnullPairs.isEmpty()) {
                 return null
             }

             val properties = Properties()
             nonnullPairs.forEach {
                 properties.setProperty(it.first, it.second.toString())
             }
             return properties
         }
     }
}
