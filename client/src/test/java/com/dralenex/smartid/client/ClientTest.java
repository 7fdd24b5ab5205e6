/*
 * JUnit test class whose single test method runs a hundred-iteration loop.
 */
package com.dralenex.smartid.client;

import org.junit.Test;

public class ClientTest {

    @Test
    public void testNextId() {
        for (int i = 0; i < 100; ++i) {
        }
    }

}
