/*
 * Enumerates the four password field modes accepted by setPasswordType.
 */
package com.renvenix.golo3.view.password;

public enum PasswordType {
    NUMBER, TEXT, TEXTVISIBLE, TEXTWEB
}
