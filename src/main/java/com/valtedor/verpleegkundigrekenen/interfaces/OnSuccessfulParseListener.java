/*
 * Declares a single callback method that receives one boolean value.
 */
package com.valtedor.verpleegkundigrekenen.interfaces;

public interface OnSuccessfulParseListener {

    void OnSuccessfulParseListener(boolean parse);
}
