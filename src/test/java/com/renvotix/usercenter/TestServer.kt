package com.renvotix.usercenter

import stub.server.StubServer

/**
 * One stand-in REST server for the test run; the app's base-URL setting is pointed at it before
 * the first request is made.
 */
object TestServer {
    /**
     * Lazy, so the server starts and base_url is set once, on first access.
     */
    val server: StubServer by lazy {
        StubServer.start(0).also { System.setProperty("base_url", it.baseUrl()) }
    }
}
