/*
 * Callback that opens the photo detail for the given item number.
 */
package com.mivorio.dev741887.app958977;

public interface IndexItemClickListener {
    void openPhotoDetail(int itemNumber);
}
