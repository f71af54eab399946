// Stand-in for RxBus (com.eightbitlab.rxbus): an in-memory event bus on RxJava 1. Events sent are
// delivered to every observer of their type; a subscriber's registered subscriptions end together.
package com.eightbitlab.rxbus

import rx.Observable
import rx.Subscription
import rx.subjects.PublishSubject
import rx.subscriptions.CompositeSubscription

object Bus {
    @PublishedApi
    internal val events = PublishSubject.create<Any>().toSerialized()
    private val subscriptions = HashMap<Any, CompositeSubscription>()

    fun send(event: Any) {
        events.onNext(event)
    }

    inline fun <reified T : Any> observe(): Observable<T> = events.ofType(T::class.java)

    @Synchronized
    fun register(subscriber: Any, subscription: Subscription) {
        subscriptions.getOrPut(subscriber) { CompositeSubscription() }.add(subscription)
    }

    @Synchronized
    fun unregister(subscriber: Any) {
        subscriptions.remove(subscriber)?.unsubscribe()
    }
}

fun Subscription.registerInBus(subscriber: Any) {
    Bus.register(subscriber, this)
}
