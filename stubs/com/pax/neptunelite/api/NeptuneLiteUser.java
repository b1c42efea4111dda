/*
 * Stand-in for the PAX NeptuneLite SDK entry point: gives the device access layer of a PAX
 * terminal, which is not here; the layer it hands out does nothing.
 */
package com.pax.neptunelite.api;

import android.content.Context;

import com.pax.dal.IDAL;

public class NeptuneLiteUser {
    private static final NeptuneLiteUser INSTANCE = new NeptuneLiteUser();

    public static NeptuneLiteUser getInstance() {
        return INSTANCE;
    }

    public IDAL getDal(Context context) {
        return new IDAL() { };
    }
}
