/*
 * Holds one call's outcome: result or exception, caller tag, method name.
 */
package si.bratalix.androidsync.gen;

public class OperationResult<T>
{
    public Exception Exception;
    public T Result;
    public Object Tag;
    public String MethodName;
}
