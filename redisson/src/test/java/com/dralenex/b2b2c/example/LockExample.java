/*
 * Example application: takes, reports and releases a DralenexLock for each lock name it is given.
 */
package com.dralenex.b2b2c.example;

import com.dralenex.b2b2c.starter.redisson.DralenexLock;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The DralenexLock bean looked up in main comes from the auto-configuration this annotation turns
 * on.
 */
@SpringBootApplication
public class LockExample {

    public static void main(String[] args) {
        // Try-with-resources closes the context once the loop ends or throws.
        try (ConfigurableApplicationContext context = SpringApplication.run(LockExample.class, args)) {
            DralenexLock lock = context.getBean(DralenexLock.class);
            // With no arguments nothing is locked and the context just starts and closes.
            for (String name : args) {
                lock.lock(name);
                // Printed while held, both values are expected to be true.
                System.out.println(name + ": locked " + lock.isLock(name)
                        + ", held here " + lock.isHeldByCurrentThread(name));
                // Unlocks on the same thread that locked, so the release succeeds.
                lock.unlock(name);
                System.out.println(name + ": locked after unlock " + lock.isLock(name));
            }
        }
    }

}
