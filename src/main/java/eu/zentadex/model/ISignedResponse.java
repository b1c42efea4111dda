package eu.zentadex.model;

/**
 * A signed service response; its error, if the service reported one.
 */
public interface ISignedResponse {

  IError getError();
}
