/*
 * Wraps an untitled Dialog that the user cannot cancel and that shows one message; callers set its
 * text, then show, hide or dismiss it.
 */
package com.ixnelix.application.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.ixnelix.application.R;

public class CustomDialog
{
	private Dialog _dialog;
	private TextView _textViewMessage;
	
	public CustomDialog(Context context)
	{
		_dialog = new Dialog(context);
		_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		_dialog.setContentView(R.layout.custom_dialog);
		_dialog.setCancelable(false);
		_textViewMessage = (TextView)_dialog.findViewById(R.id.textViewMessage);
	}
	
	public void setText(String message)
	{
		// If the layout has no message view, findViewById returned null and the text is ignored.
		if (_textViewMessage != null)
		{
			_textViewMessage.setText(message);
		}
	}
	
	public void show()
	{
		_dialog.show();
	}
	
	public void hide()
	{
		_dialog.hide();
	}
	
	public void dismiss()
	{
		_dialog.dismiss();
	}
}
