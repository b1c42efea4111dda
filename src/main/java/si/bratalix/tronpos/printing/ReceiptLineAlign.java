/*
 * Horizontal placement of one receipt line or QR code.
 */
package si.bratalix.tronpos.printing;

enum ReceiptLineAlign {
    Left,
    Center,
    Right
}
