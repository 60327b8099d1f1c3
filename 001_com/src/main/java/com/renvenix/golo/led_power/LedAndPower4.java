/*
 * Declares an empty class that has no fields, methods or behaviour.
 */
package com.renvenix.golo.led_power;

public class LedAndPower4 {
}
