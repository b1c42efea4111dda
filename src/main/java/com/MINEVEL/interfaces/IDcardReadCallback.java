/*
 * Declares a single callback method that receives a byte array result and an int code.
 */
package com.MINEVEL.interfaces;

public interface IDcardReadCallback {
    void IDcardController_Read(byte[] result, int code);
}
