package net.telmelor

import http.Interceptor
import http.Response
import httpchain.RealInterceptorChain

/** Opens an exchange for the call and proceeds with the request on a chain that carries it. */
internal object ChainInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Any other Chain implementation throws ClassCastException here.
        val realChain = chain as RealInterceptorChain
        val exchange = realChain.call.initExchange(realChain)
        val newChain = realChain.copy(exchange = exchange)
        // Later interceptors see the chain that carries the exchange.
        val response = newChain.proceed(realChain.request)
        return response
    }
}
