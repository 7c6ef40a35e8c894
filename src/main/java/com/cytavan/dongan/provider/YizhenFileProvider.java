/*
 * Subclasses the AndroidX FileProvider without adding anything, giving the app its own provider
 * class.
 */
package com.cytavan.dongan.provider;

import androidx.core.content.FileProvider;

public class YizhenFileProvider extends FileProvider {
}
