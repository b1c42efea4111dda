/* Stand-in for the ID card data of the ivsign ID card reader SDK (no member is read by the app). */
package com.ivsign.android.IDCReader;

public class UserIDCardInfo {
}
