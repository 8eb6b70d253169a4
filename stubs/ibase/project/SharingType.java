// Stand-in for the ibase project API (served by no registry here): how a project is shared.
package ibase.project;

public enum SharingType {
  PRIVATE, PUBLIC_RO, PUBLIC_RW, SELECTIVE
}
