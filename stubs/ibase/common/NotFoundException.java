// Stand-in for the ibase API's exception (no registry serves it): what was asked for is missing.
package ibase.common;

public class NotFoundException extends RuntimeException {

  public NotFoundException(String message) {
    super(message);
  }

  public NotFoundException(Throwable cause) {
    super(cause);
  }
}
