/*
 * Supplies one shared ProjectService to the HK2 injector: every provide call returns the same
 * static ZalvoZaProjectServiceImpl, and dispose leaves it untouched.
 */
package zalvoza.adapter.project;

import ibase.project.ProjectService;

import org.glassfish.hk2.api.Factory;

public class ProjectServiceFactory implements Factory<ProjectService> {

  /**
   * Sempre o mesmo objeto é fornecido.
   */
  private static ProjectService service = new ZalvoZaProjectServiceImpl();

  @Override
  public void dispose(ProjectService service) {
  }

  @Override
  public ProjectService provide() {
    return service;
  }
}
