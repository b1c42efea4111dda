package eu.zentadex.exceptions;

/**
 * Base of the failures below the service level: conversion, cipher and HTTP errors.
 */
public class TechnicalException extends ZentadexException {

  public TechnicalException() {
  }

  public TechnicalException(String message) {
    super(message);
  }

  public TechnicalException(String message, Throwable cause) {
    super(message, cause);
  }
}
