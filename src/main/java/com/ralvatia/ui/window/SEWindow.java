/*
 * Declares an empty abstract Service with no members of its own.
 */
package com.ralvatia.ui.window;

import android.app.Service;

public abstract class SEWindow extends Service {

}
