// Stand-in for the ZalvoZa client library (served by no registry here): where the client finds the
// server's services, here both served by one in-process InMemoryServer.
package zalvoza.remote;

public class ClientRemoteLocator {

  private static final InMemoryServer server = new InMemoryServer();

  public static ProjectServiceInterface projectService = server;

  public static AdministrationServiceInterface administrationService = server;
}
