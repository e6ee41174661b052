/*
 * Carries one topic string as the event posted after selection.
 */
package com.tencent.wegame.publish.topic

class SelectedTopic(val topic: String)
