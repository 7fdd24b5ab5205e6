/*
 * Takes and releases named distributed locks through a RedissonClient, fetching the RLock by name
 * on every call so no lock objects are kept. Locks expire after a lease in seconds (30 by
 * default), and unlock acts only for the holding thread.
 */
package com.dralenex.b2b2c.starter.redisson;

import java.util.concurrent.TimeUnit;

import org.redisson.api.RLock;
import org.redisson.api.RedissonClient;

public class DralenexLock {
    private RedissonClient client;

    /**
     * Package-private, so instances are created only from within this package.
     */
    DralenexLock(RedissonClient client) {
        this.client = client;
    }

    /**
     * 加锁，默认持锁30秒后自动释放
     *
     * @param lockName 锁名
     */
    public void lock(String lockName) {
        this.lock(lockName, 30);
    }

    /**
     * 如果需要控制最大持锁时间，自动释放，请使用此方法
     *
     * @param lockName 锁名
     * @param leaseTime 等待自动释放的时间（秒）
     */
    public void lock(String lockName, long leaseTime) {
        RLock lock = client.getLock(lockName);
        // Blocks until acquired; with leaseTime 5 the lock frees itself after 5 seconds even if
        // unlock is never called.
        lock.lock(leaseTime, TimeUnit.SECONDS);
    }

    /**
     * 释放锁，仅当当前线程持有时才释放
     *
     * @param lockName 锁名
     */
    public void unlock(String lockName) {
        RLock lock = client.getLock(lockName);
        // Skips unlocking when this thread no longer holds the lock, such as after its lease
        // expired, since Redisson throws IllegalMonitorStateException then.
        if (lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }

    /**
     * 查询锁是否被任意线程持有
     *
     * @param lockName 锁名
     * @return true表示有线程锁定，否则未锁定
     */
    public boolean isLock(String lockName) {
        RLock lock = client.getLock(lockName);
        return lock.isLocked();
    }

    /**
     * 查询当前线程是否持有锁
     *
     * @param lockName 锁名
     * @return true表示当前线程持有该锁
     */
    public boolean isHeldByCurrentThread(String lockName) {
        RLock lock = client.getLock(lockName);
        return lock.isHeldByCurrentThread();
    }

}
