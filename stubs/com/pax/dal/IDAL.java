/*
 * Stand-in for the PAX Neptune device access layer (IDAL) of PAX payment terminals: the device is
 * not here. It has no members the app calls.
 */
package com.pax.dal;

public interface IDAL {
}
