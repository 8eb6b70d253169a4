// Stand-in for the ZalvoZa client library (served by no registry here): the data of a project as
// it is sent to the server.
package zalvoza.logic;

import java.util.HashMap;
import java.util.Map;

public class CommonProjectInfo {

  public String name;
  public Object userId;
  public String description;
  private Map<String, Object> attributes = new HashMap<>();

  public Object getAttribute(String key) {
    return attributes.get(key);
  }

  public void setAttribute(String key, Object value) {
    attributes.put(key, value);
  }

  public Map<String, Object> getAttributes() {
    return attributes;
  }

  /**
   * Keeps a copy of the given attributes.
   */
  public void setAttributes(Map<String, Object> attributes) {
    this.attributes = new HashMap<>(attributes);
  }
}
