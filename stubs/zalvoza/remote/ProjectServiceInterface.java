// Stand-in for the ZalvoZa client library (served by no registry here): the server's project
// service, as the adapter calls it.
package zalvoza.remote;

import java.rmi.RemoteException;
import java.util.List;

import zalvoza.exception.InfoException;
import zalvoza.exception.ServiceFailureException;
import zalvoza.logic.ClientProjectFile;
import zalvoza.logic.CommonClientProject;
import zalvoza.logic.CommonProjectInfo;
import zalvoza.logic.ProjectAdminInfo;
import zalvoza.logic.ProjectFileTypeInfo;
import zalvoza.logic.UserProjectInfo;

public interface ProjectServiceInterface {

  CommonClientProject createProject(CommonProjectInfo info) throws InfoException;

  CommonClientProject openProject(Object projectId, boolean readOnly)
      throws InfoException, ServiceFailureException;

  CommonProjectInfo modifyProject(Object projectId, CommonProjectInfo info)
      throws InfoException, ServiceFailureException;

  void removeProject(Object projectId) throws InfoException, ServiceFailureException;

  List<UserProjectInfo> getProjectsFromUser(Object userId)
      throws InfoException, ServiceFailureException;

  List<UserProjectInfo> getProjectsSharedWithUser(Object userId)
      throws InfoException, ServiceFailureException;

  boolean userCanWrite(Object projectId, Object userId) throws ServiceFailureException;

  ClientProjectFile getChild(Object projectId, String[] path)
      throws InfoException, ServiceFailureException;

  boolean existsFile(Object projectId, String[] path) throws InfoException, ServiceFailureException;

  void copyFile(Object sourceProjectId, String[] sourcePath, Object targetProjectId,
      String[] targetDirPath) throws InfoException, ServiceFailureException;

  void moveFile(Object sourceProjectId, String[] sourcePath, Object targetProjectId,
      String[] targetDirPath) throws InfoException, ServiceFailureException;

  void renameFile(Object projectId, String[] path, String name)
      throws InfoException, ServiceFailureException;

  ProjectAdminInfo getProjectAdminInfo(Object projectId) throws RemoteException;

  ProjectFileTypeInfo getFileType(String code);
}
