// Stand-in for the ZalvoZa client library (served by no registry here): the server's
// administration service, as the adapter calls it.
package zalvoza.remote;

import java.util.List;
import java.util.Locale;

import zalvoza.logic.User;

public interface AdministrationServiceInterface {

  void setLocale(Locale locale);

  List<User> getAllUsers();
}
