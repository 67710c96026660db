/*
 * Callback taking the index of the chosen photo.
 */
package com.mivorio.dev438479.app416066;

public interface PhotoClickListener {

    void onPhotoSelected(int index);
}
