/*
 * An empty subclass of FileProvider that inherits all of its content-URI file sharing unchanged.
 */
package com.belmero.gwxzy_app.Utils.Provider

import androidx.core.content.FileProvider

class FileFileProvider :FileProvider() {
}
