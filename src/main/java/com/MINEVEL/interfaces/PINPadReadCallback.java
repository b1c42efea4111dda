/*
 * Declares a single callback method that receives a byte array result, declared public.
 */
package com.MINEVEL.interfaces;

public interface PINPadReadCallback {
    public void PINPad_Read(byte[] result);
}
