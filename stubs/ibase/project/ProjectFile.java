// Stand-in for the ibase project API (no registry serves it): the members the adapter overrides.
package ibase.project;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface ProjectFile {

  String getId();

  String getName();

  String whoCreated();

  Long getCreationDate();

  Long getModificationDate();

  String getDescription();

  Boolean isDirectory();

  Boolean isUnderConstruction();

  long size();

  int getNumberOfChildren();

  String getMimeType();

  ProjectFile[] getChildren();

  ProjectFile getChild(String fileName);

  boolean containsChild(String fileName);

  ProjectFile createFile(String fileName);

  ProjectFile createFolder(String folderName);

  InputStream getInputStream() throws IOException;

  OutputStream getOutputStream() throws IOException;

  void open(boolean readOnly);

  void write(byte[] array, int offset, int chunkSize, Long rangeStart) throws IOException;

  void close(boolean force) throws IOException;

  void rename(String fileName);

  void remove();
}
