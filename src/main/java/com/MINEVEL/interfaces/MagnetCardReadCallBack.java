/*
 * Declares a single callback method that receives a byte array of read data.
 */
package com.MINEVEL.interfaces;

public interface MagnetCardReadCallBack {
    void MagnetCardController_Read(byte[] data);
}
