package eu.zentadex.model;

/**
 * An error entry of a service response.
 */
public interface IError {
}
