// Stand-in for the ibase API's exception (served by no registry here): the service failed.
package ibase.exception;

public class InternalServiceException extends RuntimeException {

  public InternalServiceException(String message) {
    super(message);
  }

  public InternalServiceException(Throwable cause) {
    super(cause);
  }
}
