/*
 * Resolves a hostname through Android's DnsResolver with cache lookup and storage disabled, and
 * blocks the caller until the callback fires or the timeout passes. The callback stores the
 * addresses, an empty-answer rcode or an error in atomic references, then releases a latch.
 * resolve then returns a non-empty list or throws.
 */
package io.cloudx.sdk.internal.httpclient

import android.annotation.SuppressLint
import android.net.DnsResolver
import android.os.CancellationSignal

import java.net.InetAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Performs a DNS lookup via `android.net.DnsResolver.query` with the resolver
 * cache neither consulted nor updated, so a cached answer is never returned.
 *
 * Returns a synchronous result of A + AAAA. Waits on a [CountDownLatch] with a
 * configurable [timeoutMs] budget so the calling thread is bounded.
 */
internal class CacheBypassHostResolver(
    private val timeoutMs: Long = 5000L,
) : HostResolver {

    @SuppressLint("WrongConstant")
    override fun resolve(hostname: String): List<InetAddress> {
        val dnsResolver = DnsResolver.getInstance()
        val latch = CountDownLatch(1)
        // Set only when an answer arrives with no addresses, so the error message can cite its
        // rcode.
        val emptyAnswerRcode = AtomicReference<Int?>()
        val answer = AtomicReference<List<InetAddress>?>()
        val failure = AtomicReference<Throwable?>()
        val signal = CancellationSignal()
        val callback = object : DnsResolver.Callback<List<InetAddress>> {
            override fun onAnswer(addresses: List<InetAddress>, rcode: Int) {
                answer.set(addresses)
                if (addresses.isEmpty()) emptyAnswerRcode.set(rcode)
                latch.countDown()
            }

            override fun onError(error: DnsResolver.DnsException) {
                failure.set(error)
                latch.countDown()
            }
        }
        // The inline executor runs the callback on the thread that delivers it, and the atomic
        // references hand its results to the waiting caller.
        dnsResolver.query(
            null,
            hostname,
            DnsResolver.FLAG_NO_CACHE_LOOKUP or DnsResolver.FLAG_NO_CACHE_STORE,
            { command -> command.run() },
            signal,
            callback,
        )
        val completed = try {
            latch.await(timeoutMs, TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            // Restores the interrupt flag and cancels the pending query before throwing.
            Thread.currentThread().interrupt()
            signal.cancel()
            throw DnsUnavailableException("Cache-bypass DNS interrupted for $hostname")
                .apply { initCause(e) }
        }
        // A false result from await means the timeout passed with no callback.
        if (!completed) {
            signal.cancel()
            throw DnsTimeoutException("Cache-bypass DNS timed out after ${timeoutMs}ms for $hostname")
        }
        answer.get()?.takeIf { it.isNotEmpty() }?.let { return it }
        // Error text takes priority over empty-answer text; for example, an empty answer with
        // rcode 3 yields " (empty answer, rcode=3)".
        val suffix = failure.get()?.let { ": $it" }
            ?: (emptyAnswerRcode.get()?.let { " (empty answer, rcode=$it)" } ?: " (empty answer)")
        throw cacheBypassFailure(failure.get(), emptyAnswerRcode.get(), "Cache-bypass DNS could not resolve $hostname$suffix")
    }

}
