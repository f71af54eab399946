/*
 * Final class with no fields or methods; only its type carries meaning.
 */
package com.welrevan.ktl.provider.model;

public final class PlainSignal {
}
