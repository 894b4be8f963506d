/*
 * Subclasses the support library FileProvider without changing any of its behavior.
 */
package com.mivorio.dev741887.app958977;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
