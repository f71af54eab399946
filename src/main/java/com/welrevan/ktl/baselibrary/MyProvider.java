/*
 * Subclasses the androidx FileProvider with no changes, giving the library its own provider class.
 */
package com.welrevan.ktl.baselibrary;

import androidx.core.content.FileProvider;

public final class MyProvider extends FileProvider{
}
