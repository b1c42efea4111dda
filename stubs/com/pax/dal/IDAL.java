/*
 * Stand-in for the PAX Neptune device access layer (IDAL) of PAX payment terminals: the device is
 * not here. It gives only the printer, the one device the app uses.
 */
package com.pax.dal;

public interface IDAL {
    IPrinter getPrinter();
}
