/*
 * Declares an empty interface with no methods or constants.
 */
package si.bratalix.tronpos.mBills;

public interface MBillsService {
}
