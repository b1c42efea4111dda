/*
 * Stand-in for the imagpay card reader SDK's command set for the ID card reader of MINEVEL
 * terminals. No reader is here: no command gets an answer (null).
 */
package com.imagpay;

import com.imagpay.ttl.TTLHandler;
import com.ivsign.android.IDCReader.UserIDCardInfo;

public class Settings {
    public Settings(TTLHandler handler) {
    }

    /** The reader's reply code ("00..." = ok), null when none came. */
    public String writeIDReset() {
        return null;
    }

    public UserIDCardInfo writeIDRead() {
        return null;
    }
}
