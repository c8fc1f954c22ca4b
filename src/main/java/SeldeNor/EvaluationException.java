/*
 * Extends Error, so callers need not declare it, and catch (Exception) blocks do not intercept it.
 */
package SeldeNor;

/**
 * Unchecked error carrying a message.
 */
public final class EvaluationException extends Error {

  EvaluationException(String message){
    super(message);
  }
}
