/*
 * Checks that AppSignature.init, given the test application and a token, ends in a
 * RuntimeException instead of returning a signature.
 */
package com.valrolix;

import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSignatureTest {

    @Test
    public void theIntegrityCheckRefusesThisBuild() {
        try {
            AppSignature.init(RuntimeEnvironment.getApplication(), "token");
            fail("the signature was computed");
        } catch (RuntimeException expected) {
        }
    }
}
