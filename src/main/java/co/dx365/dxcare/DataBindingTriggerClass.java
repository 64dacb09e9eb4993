/*
 * An empty public class with no fields, methods or constructors.
 */
package co.dx365.dxcare;

public class DataBindingTriggerClass {
}
