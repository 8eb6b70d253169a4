// Stand-in for the ZalvoZa client library (served by no registry here): a user known to the server.
package zalvoza.logic;

public class User {

  private final Object id;

  public User(Object id) {
    this.id = id;
  }

  public Object getId() {
    return id;
  }
}
