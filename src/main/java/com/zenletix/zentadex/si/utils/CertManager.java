/*
 * An empty placeholder class with no members or behavior.
 */
package com.zenletix.zentadex.si.utils;

public class CertManager {
}
