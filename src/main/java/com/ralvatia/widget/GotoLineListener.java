/*
 * Dialog button handler that reads a line number from an input field and asks the editor to jump
 * there, dismissing the dialog only when the jump succeeds.
 */
package com.ralvatia.widget;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvatia.R;

class GotoLineListener implements android.content.DialogInterface.OnClickListener
{

    final JecEditText editor;
    final EditText input;

    GotoLineListener(JecEditText jeceditext, EditText edittext)
    {
        editor = jeceditext;
        input = edittext;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        try
        {
            // Empty or non-numeric input makes parseInt throw; the catch below swallows it, so
            // nothing happens and no message is shown.
            int line = Integer.parseInt(input.getText().toString());
            if(!editor.gotoLine(line))
            	Toast.makeText(editor.getContext(), R.string.can_not_gotoline, Toast.LENGTH_LONG).show();
            else
            	dialoginterface.dismiss();
            	
        }
        catch(Exception ex) { }
    }
}
