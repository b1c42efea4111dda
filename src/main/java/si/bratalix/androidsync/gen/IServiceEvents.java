/*
 * Callbacks for an operation starting and completing with an OperationResult.
 */
package si.bratalix.androidsync.gen;

public interface IServiceEvents {
    void Starting();
    void Completed(OperationResult res);
}
