// Stand-in for the ibase project API (no registry serves it): the members the adapter overrides.
package ibase.project;

import java.util.Set;

public interface Project extends ProjectInfo {

  String getDescription();

  String getType();

  long getCreationDate();

  long getLastModificationDate();

  SharingType getSharingType();

  Set<String> getTeamMembers(AccessType accessType);

  void addTeamMember(AccessType accessType, String userId);

  AccessType getUserAccessType(String userId);

  Boolean isWritableByUser(String userId);

  boolean removeTeamMember(String userId);
}
