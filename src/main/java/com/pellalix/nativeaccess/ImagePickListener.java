package com.pellalix.nativeaccess;

/**
 * Implemented by the game's script. Both paths are null when the pick failed or was cancelled.
 */
public interface ImagePickListener {
    void onPick(String bigImagePath, String smallImagePath);
}
