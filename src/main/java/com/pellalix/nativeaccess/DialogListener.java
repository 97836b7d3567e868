package com.pellalix.nativeaccess;

/**
 * Implemented by the game's script; DialogManager calls it when its button is tapped.
 */
public interface DialogListener {
    void onClick();
}
