package eu.zentadex.model;

/**
 * Lets callers detect signature-related service errors without comparing against specific error
 * values.
 */
public interface IServiceError {

    /**
     * Tells if service error indicates signature problem in request.
     * Useful for error detecting without checking exact value.
     * 
     * @return true if error indicates signature problem, false otherwise.
     */
    public boolean isSignatureProblem();
}
