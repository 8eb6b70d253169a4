/*
 * Gives ibase callers a project's id, name and owner, read from a UserProjectInfo passed to the
 * package-private constructor, so only code in this package can build one.
 */
package zalvoza.adapter.project;

import zalvoza.logic.UserProjectInfo;

import ibase.project.ProjectInfo;

/**
 * Adapter that exposes a UserProjectInfo as an ibase ProjectInfo. Every getter reads the wrapped
 * info.
 */
public class ZalvoZaProjectInfo implements ProjectInfo {

  private final UserProjectInfo info;

  ZalvoZaProjectInfo(UserProjectInfo info) {
    this.info = info;
  }

  @Override
  public String getId() {
    // The ids must be Strings at run time; any other type makes these casts throw
    // ClassCastException.
    return (String) info.getProjectId();
  }

  @Override
  public String getName() {
    return info.getProjectName();
  }

  @Override
  public String getOwnerId() {
    return (String) info.getOwnerId();
  }

}
