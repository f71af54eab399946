/*
 * Holds one immutable pair of strings: a key and its value.
 */
package com.renvotix.recommend.event

class KeyValue(val key: String, val value: String)
