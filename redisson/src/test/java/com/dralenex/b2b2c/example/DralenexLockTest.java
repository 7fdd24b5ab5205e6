/*
 * Tests DralenexLock as an application gets it from the starter, against the real Redis.
 */
package com.dralenex.b2b2c.example;

import static java.util.concurrent.CompletableFuture.runAsync;
import static java.util.concurrent.CompletableFuture.supplyAsync;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dralenex.b2b2c.starter.redisson.DralenexLock;
import org.junit.Test;
import org.redisson.api.RedissonClient;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ApplicationContext;

/**
 * Each test works on its own lock name, so the two tests do not see each other's locks while they
 * share one context.
 */
public class DralenexLockTest {
    /**
     * The context is started once for the class and never closed; it is built from LockExample's
     * configuration, and its main method and argument loop do not run.
     */
    private static final ApplicationContext context = SpringApplication.run(LockExample.class);
    private static final DralenexLock lock = context.getBean(DralenexLock.class);

    @Test
    public void lockHoldsForThirtySecondsAndOnlyHolderUnlocks() throws Exception {
        lock.lock("test-default");
        assertTrue(lock.isHeldByCurrentThread("test-default"));
        // supplyAsync runs the check on a pool thread, so the lock must count as held only by the
        // thread that took it.
        assertFalse(supplyAsync(() -> lock.isHeldByCurrentThread("test-default")).get());
        long ttl = context.getBean(RedissonClient.class).getLock("test-default").remainTimeToLive();
        // With no lease given, the test expects an expiry of 30000 ms; the lower bound of 25000
        // allows for time spent between locking and reading the TTL.
        assertTrue(ttl > 25000 && ttl <= 30000);
        // get() rethrows any failure from the other thread, so an unlock by a non-holder must
        // return quietly and leave the lock taken.
        runAsync(() -> lock.unlock("test-default")).get();
        assertTrue(lock.isLock("test-default"));
        lock.unlock("test-default");
        assertFalse(lock.isLock("test-default"));
    }

    @Test
    public void leaseFreesLock() throws Exception {
        lock.lock("test-lease", 1);
        // Sleeping 1500 ms expects the lease of 1 to have run out on its own.
        Thread.sleep(1500);
        assertFalse(lock.isLock("test-lease"));
        // The test requires unlocking an already expired lock not to throw.
        lock.unlock("test-lease");
    }

}
