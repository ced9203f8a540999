/*
 * Declares ForceGenerator2D as a public class with no fields or methods.
 */
package com.cyvoria.womcdquantum;

public class ForceGenerator2D {
}
