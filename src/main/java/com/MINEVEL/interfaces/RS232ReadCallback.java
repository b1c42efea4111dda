/*
 * Declares a single callback method that receives a byte array of data.
 */
package com.MINEVEL.interfaces;

public interface RS232ReadCallback {
    void RS232_Read(byte[] data);
}
