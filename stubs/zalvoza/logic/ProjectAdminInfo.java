// Stand-in for the ZalvoZa client library (served by no registry here): the administration state of
// a project, set by the server's admin side.
package zalvoza.logic;

public class ProjectAdminInfo {

  private final boolean locked;
  private final boolean waitingAreaFree;

  public ProjectAdminInfo(boolean locked, boolean waitingAreaFree) {
    this.locked = locked;
    this.waitingAreaFree = waitingAreaFree;
  }

  public boolean isLocked() {
    return locked;
  }

  public boolean isWaitingAreaFree() {
    return waitingAreaFree;
  }
}
