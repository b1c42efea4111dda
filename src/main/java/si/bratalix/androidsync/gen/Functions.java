/*
 * Callback interfaces with zero to two arguments; only IFunc may throw a checked exception, and
 * actions return nothing.
 */
package si.bratalix.androidsync.gen;

public class Functions {
    public interface IFunc<Res>
    {
        Res Func() throws Exception;
    }

    public interface IFunc1<T, Res>
    {
        Res Func(T param1);
    }

    public interface IFunc2<T1, T2, Res>
    {
        Res Func(T1 param1, T2 param2);
    }

    public interface IAction
    {
        void Action();
    }

    public interface IAction1<T>
    {
        void Action(T param1);
    }
}
