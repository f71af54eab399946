/*
 * Wraps one read-only private name that no member exposes.
 */
package com.welrevan.ktl.provider.model

class NamedItem (private val name: String)
