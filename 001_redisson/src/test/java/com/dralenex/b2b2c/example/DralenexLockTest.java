/*
 * Tests DralenexLock as an application gets it from the starter, against the real Redis.
 */
package com.dralenex.b2b2c.example;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import com.dralenex.b2b2c.starter.redisson.DralenexLock;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.redisson.api.RedissonClient;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;

public class DralenexLockTest {
    private static ConfigurableApplicationContext context;
    private static DralenexLock lock;

    @BeforeClass
    public static void start() {
        context = SpringApplication.run(LockExample.class);
        lock = context.getBean(DralenexLock.class);
    }

    @AfterClass
    public static void stop() {
        context.close();
    }

    @Test
    public void lockHoldsForThirtySeconds() throws Exception {
        lock.lock("test-default");
        assertTrue(lock.isLock("test-default"));
        assertTrue(lock.isHeldByCurrentThread("test-default"));
        assertFalse(inOtherThread(() -> lock.isHeldByCurrentThread("test-default")));
        long ttl = context.getBean(RedissonClient.class).getLock("test-default").remainTimeToLive();
        lock.unlock("test-default");
        assertTrue(ttl > 25000 && ttl <= 30000);
    }

    @Test
    public void leaseFreesLock() throws Exception {
        lock.lock("test-lease", 1);
        Thread.sleep(1500);
        assertFalse(lock.isLock("test-lease"));
        lock.unlock("test-lease");
    }

    @Test
    public void onlyHolderUnlocks() throws Exception {
        lock.lock("test-unlock");
        inOtherThread(() -> {
            lock.unlock("test-unlock");
            return null;
        });
        assertTrue(lock.isLock("test-unlock"));
        lock.unlock("test-unlock");
        assertFalse(lock.isLock("test-unlock"));
    }

    private static <T> T inOtherThread(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        return task.get();
    }

}
