/*
 * Declares an empty public class with no fields or methods.
 */
package com.renvenix.golo.apnsetting;

public class APNManager{
}
