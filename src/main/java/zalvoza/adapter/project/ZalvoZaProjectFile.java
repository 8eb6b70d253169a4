/*
 * Adapts a ClientProjectFile to the ibase ProjectFile interface, one wrapper per file node. Each
 * method delegates to the wrapped file and converts its failures into ibase exceptions, mostly
 * InternalServiceException. InfoException is mapped to NotFoundException for the description and
 * to InvalidParameterException for creation. getChildren, getChild, createFile and createFolder
 * wrap the returned nodes in new adapters. The id is the file path joined onto "/", and the MIME
 * type is looked up through the remote project service by the file's type code.
 */
package zalvoza.adapter.project;

import zalvoza.exception.InfoException;
import zalvoza.exception.project.FileLockedException;
import zalvoza.logic.ClientProjectFile;
import zalvoza.logic.ProjectFileType;
import zalvoza.logic.ProjectFileTypeInfo;
import zalvoza.remote.ClientRemoteLocator;
import zalvoza.remote.ProjectServiceInterface;

import ibase.common.NotFoundException;
import ibase.exception.InternalServiceException;
import ibase.exception.InvalidParameterException;
import ibase.project.ProjectFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import tecgraf.javautils.core.io.FileUtils;

public class ZalvoZaProjectFile implements ProjectFile {

  private ClientProjectFile file;

  ZalvoZaProjectFile(ClientProjectFile file) {
    this.file = file;
  }

  @Override
  public String getId() {
    try {
      // The id is built by joining "/" with the file's path; ZalvoZaProjectServiceImpl splits ids
      // on File.separator to reach a file again.
      return FileUtils.joinPath("/", this.file.getPath());
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public String whoCreated() {
    try {
      // The wrapped file returns the creator as an Object, which is cast to String.
      return (String) this.file.whoCreated();
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public Long getCreationDate() {
    try {
      return this.file.getCreationDate();
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public String getDescription() {
    try {
      // InfoException here becomes NotFoundException, unlike the other getters, which report every
      // failure as InternalServiceException.
      return this.file.getDescription();
    } catch (InfoException e) {
      throw new NotFoundException(e);
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public Boolean isDirectory() {
    try {
      return this.file.isDirectory();
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public String getName() {
    try {
      return this.file.getName();
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public Boolean isUnderConstruction() {
    try {
      return this.file.isUnderConstruction();
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public Long getModificationDate() {
    try {
      return this.file.getModificationDate();
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public int getNumberOfChildren() {
    try {
      // Counts by fetching the full children array, so it costs as much as getChildren.
      return this.file.getChildren().length;
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public String getMimeType() {
    ProjectServiceInterface projectService = ClientRemoteLocator.projectService;
    try {
      // The wrapped file only knows its type code; the remote service resolves that code to a
      // ProjectFileTypeInfo whose mimeType is returned.
      ProjectFileTypeInfo fileTypeInfo = projectService.getFileType(this.file.getType());
      return fileTypeInfo.mimeType;
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public ProjectFile[] getChildren() {
    try {
      List<ProjectFile> children = new ArrayList<>();
      // Each child node gets its own adapter, in the order of the wrapped file's children array.
      Stream.of(this.file.getChildren()).forEach(c -> children.add(new ZalvoZaProjectFile(c)));
      return children.toArray(new ProjectFile[0]);
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public InputStream getInputStream() throws IOException {
    // Streams are returned directly, and unlike most methods here, IOException propagates
    // unwrapped.
    return this.file.getInputStream();
  }

  @Override
  public OutputStream getOutputStream() throws IOException {
    return this.file.getOutputStream();
  }

  @Override
  public ProjectFile getChild(String fileName) {
    try {
      ClientProjectFile child = this.file.getChild(fileName);
      // A missing child raises an exception instead of returning null; that exception is caught
      // below and wrapped in another InternalServiceException. Callers can test first with
      // containsChild.
      if (child == null) {
        throw new InternalServiceException("The file " + fileName + " was not found in path "
            + this.file.getStringPath());
      }
      return new ZalvoZaProjectFile(child);
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public boolean containsChild(String fileName) {
    try {
      // Presence is judged solely by getChild returning non-null.
      if (this.file.getChild(fileName) != null) {
        return true;
      }
      return false;
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public ProjectFile createFile(String fileName) {
    try {
      // The type table is loaded on every createFile call, before the extension lookup below.
      ProjectFileType.loadFileTypes(null);
      ProjectFileType fileType =
          ProjectFileType.getProjectFileTypeFromExtension(FileUtils.getFileExtension(fileName));
      // A name whose extension has no registered type gets the code "UNKNOWN".
      String fileTypeCode = fileType != null ? fileType.getCode() : "UNKNOWN";
      this.file.createFile(fileName, fileTypeCode);
      // The new node is fetched back by name after creation; if it cannot be found, the call fails
      // instead of returning an empty adapter.
      ClientProjectFile newFile = this.file.getChild(fileName);
      if (newFile == null) {
        throw new InternalServiceException("The file " + fileName
            + " was not successfully created in path " + this.file.getStringPath());
      }
      return new ZalvoZaProjectFile(newFile);
    } catch (InfoException e) {
      throw new InvalidParameterException(e.getMessage());
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public ProjectFile createFolder(String folderName) {
    try {
      this.file.createDirectory(folderName);
      // The new folder is fetched back by name and wrapped.
      return new ZalvoZaProjectFile(this.file.getChild(folderName));
    } catch (InfoException e) {
      throw new InvalidParameterException(e.getMessage());
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public void open(boolean readOnly) {
    try {
      this.file.open(readOnly);
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public void write(byte[] array, int offset, int chunkSize, Long rangeStart) throws IOException {
    try {
      // Only FileLockedException is converted; IOException and runtime exceptions from the write
      // pass through unchanged.
      this.file.write(array, offset, chunkSize, rangeStart);
    } catch (FileLockedException e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public void rename(String fileName) {
    try {
      this.file.rename(fileName);
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public void remove() {
    try {
      this.file.remove();
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public long size() {
    try {
      return this.file.size();
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

  @Override
  public void close(boolean force) throws IOException {
    try {
      // Any failure, IOException included, comes out as InternalServiceException, even though
      // IOException is declared.
      this.file.close(force);
    } catch (Throwable e) {
      throw new InternalServiceException(e);
    }
  }

}
