// Stand-in for the ibase API's exception (served by no registry here): a parameter is not valid.
package ibase.exception;

public class InvalidParameterException extends RuntimeException {

  public InvalidParameterException(String message) {
    super(message);
  }
}
