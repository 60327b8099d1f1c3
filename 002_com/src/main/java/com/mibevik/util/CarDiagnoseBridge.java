package com.mibevik.util;

/** Hand-over point between the screens and the diagnosis engine's thread. */
public class CarDiagnoseBridge {
}
