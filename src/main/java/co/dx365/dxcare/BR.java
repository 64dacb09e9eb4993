/*
 * Holds data binding ids; only _all is declared, valued 0.
 */
package co.dx365.dxcare;

public class BR {
  public static final int _all = 0;
}
