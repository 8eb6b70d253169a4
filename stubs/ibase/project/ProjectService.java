// Stand-in for the ibase project API (no registry serves it): the members the adapter overrides.
package ibase.project;

import java.util.List;
import java.util.Locale;

public interface ProjectService {

  Project createProject(String name, String userId, String description, String type,
      SharingType sharingType);

  Project updateProject(String projectId, String description, String type,
      SharingType sharingType);

  Project getProject(String projectId);

  void setLocale(Locale locale);

  ProjectFile getProjectFile(String projectId, String fileId);

  List<ProjectInfo> getProjectsSharedWith(String userId);

  List<ProjectInfo> getAllProjects(String userId);

  List<ProjectInfo> getProjectsCreatedBy(String userId);

  void removeProject(String projectId);

  boolean existsProjectFile(String projectId, String fileId);

  void copyFile(String sourceProjectId, String sourceFileId, String targetProjectId,
      String targetFileId);

  void moveFile(String sourceProjectId, String sourceFileId, String targetProjectId,
      String targetFileId);

  ProjectFile renameFile(String projectId, String fileId, String name);
}
