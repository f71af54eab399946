package com.renvotix.recommend.event

/**
 * A tab's new title, keyed by the screen that shows it ("relationship_manager"). It is the KeyValue
 * the relationship tabs send, under the name their screen listens for.
 */
typealias RefreshTitleEvent = KeyValue
