/*
 * Dialog button handler that dismisses the dialog whatever button index is pressed; it holds the
 * editor it was built with.
 */
package com.ralvatia.widget;

import android.content.DialogInterface;

class DismissClickListener implements android.content.DialogInterface.OnClickListener
{

    final JecEditText editor;

    DismissClickListener(JecEditText jeceditext)
    {
        editor = jeceditext;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
