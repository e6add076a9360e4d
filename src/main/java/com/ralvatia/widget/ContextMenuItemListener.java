/*
 * Forwards a context menu item click to the editor as its item id through onTextContextMenuItem
 * and returns that call's handled flag.
 */
package com.ralvatia.widget;

import android.view.MenuItem;

class ContextMenuItemListener implements android.view.MenuItem.OnMenuItemClickListener
{

    final JecEditText editor;

    ContextMenuItemListener(JecEditText jeceditext)
    {
        editor = jeceditext;
    }

    public boolean onMenuItemClick(MenuItem menuitem)
    {
        return editor.onTextContextMenuItem(menuitem.getItemId());
    }
}
