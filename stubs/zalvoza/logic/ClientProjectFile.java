// Stand-in for the ZalvoZa client library (served by no registry here): a node of a project's tree,
// held in memory by the in-process server (zalvoza.remote.InMemoryServer). The root folder has the
// empty path.
package zalvoza.logic;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zalvoza.exception.InfoException;
import zalvoza.exception.project.FileLockedException;

public class ClientProjectFile {

  public static final String DIRECTORY = "DIRECTORY";

  private final Object creator;
  private ClientProjectFile parent;
  private String name;
  private final String type;
  private final long creationDate = System.currentTimeMillis();
  private long modificationDate = creationDate;
  private byte[] content = new byte[0];
  private final List<ClientProjectFile> children;
  private boolean underConstruction;
  private boolean removed;

  /**
   * A folder when the type is DIRECTORY. Only a root, which has no parent, keeps the creator; the
   * others take their root's.
   */
  public ClientProjectFile(String name, Object creator, String type, ClientProjectFile parent) {
    this.name = name;
    this.creator = creator;
    this.type = type;
    this.parent = parent;
    this.children = DIRECTORY.equals(type) ? new ArrayList<>() : null;
  }

  public String getName() {
    return name;
  }

  public String[] getPath() {
    if (parent == null) {
      return new String[0];
    }
    String[] path = parent.getPath();
    path = Arrays.copyOf(path, path.length + 1);
    path[path.length - 1] = name;
    return path;
  }

  public String getStringPath() {
    return String.join("/", getPath());
  }

  public Object whoCreated() {
    return parent == null ? creator : parent.whoCreated();
  }

  public long getCreationDate() {
    return creationDate;
  }

  public long getModificationDate() {
    return modificationDate;
  }

  public String getType() {
    return type;
  }

  /**
   * Nothing here sets a description, so it is null; fails once the file is removed.
   */
  public String getDescription() throws InfoException {
    if (removed) {
      throw new InfoException("The file " + name + " was removed");
    }
    return null;
  }

  public boolean isDirectory() {
    return children != null;
  }

  public boolean isUnderConstruction() {
    return underConstruction;
  }

  public long size() {
    return content.length;
  }

  /**
   * A file has none.
   */
  public ClientProjectFile[] getChildren() {
    return children == null ? new ClientProjectFile[0] : children.toArray(new ClientProjectFile[0]);
  }

  /**
   * Null when there is no child of that name.
   */
  public ClientProjectFile getChild(String name) {
    return Arrays.stream(getChildren()).filter(c -> c.name.equals(name)).findFirst().orElse(null);
  }

  public void createFile(String name, String typeCode) throws InfoException {
    add(name, typeCode);
  }

  public void createDirectory(String name) throws InfoException {
    add(name, DIRECTORY);
  }

  public InputStream getInputStream() {
    return new ByteArrayInputStream(content);
  }

  /**
   * What is written replaces the content when the stream is closed.
   */
  public OutputStream getOutputStream() {
    return new ByteArrayOutputStream() {
      @Override
      public void close() {
        setContent(toByteArray());
      }
    };
  }

  /**
   * Opened for writing, the file is under construction until it is closed.
   */
  public void open(boolean readOnly) {
    underConstruction |= !readOnly;
  }

  /**
   * Writes length bytes of the array from offset into the content at rangeStart, extending it as
   * needed.
   */
  public void write(byte[] array, int offset, int length, long rangeStart)
      throws FileLockedException {
    if (!underConstruction) {
      throw new FileLockedException("The file " + name + " is not open for writing");
    }
    byte[] newContent = Arrays.copyOf(content, Math.max(content.length, (int) rangeStart + length));
    System.arraycopy(array, offset, newContent, (int) rangeStart, length);
    setContent(newContent);
  }

  public void close(boolean force) {
    underConstruction = false;
  }

  public void rename(String name) throws InfoException {
    parent.checkNewChild(name);
    this.name = name;
    modificationDate = System.currentTimeMillis();
  }

  public void remove() {
    parent.children.remove(this);
    removed = true;
  }

  /**
   * Copies this file, or folder with all it holds, into the folder under the same name.
   */
  public void copyTo(ClientProjectFile folder) throws InfoException {
    ClientProjectFile copy = folder.add(name, type);
    copy.content = content.clone();
    for (ClientProjectFile child : getChildren()) {
      child.copyTo(copy);
    }
  }

  /**
   * Moves this file, or folder with all it holds, into the folder under the same name.
   */
  public void moveTo(ClientProjectFile folder) throws InfoException {
    folder.checkNewChild(name);
    parent.children.remove(this);
    parent = folder;
    folder.children.add(this);
  }

  private ClientProjectFile add(String name, String type) throws InfoException {
    checkNewChild(name);
    ClientProjectFile child = new ClientProjectFile(name, null, type, this);
    children.add(child);
    return child;
  }

  private void checkNewChild(String name) throws InfoException {
    if (children == null) {
      throw new InfoException("The file " + getStringPath() + " is not a folder");
    }
    if (name == null || name.isEmpty() || getChild(name) != null) {
      throw new InfoException("The name '" + name + "' is empty or taken in " + getStringPath());
    }
  }

  private void setContent(byte[] content) {
    this.content = content;
    modificationDate = System.currentTimeMillis();
  }
}
