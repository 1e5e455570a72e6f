/*
 * Shows an untitled PIN dialog that the user cannot cancel, with OK and Cancel buttons. OK hands
 * the typed text to the single registered listener, and Cancel discards it. Both clear the field
 * and dismiss the dialog, so reopening it starts empty. The soft keyboard is forced visible
 * whenever the field gains focus.
 */
package com.ixnelix.application.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.ixnelix.application.R;

public class PinCodeDialog
{
	private Dialog _dialog;
	private IPinCodeListener _listener;
	private EditText _editViewPinCode;
	
	public PinCodeDialog(Context context)
	{
		_dialog = new Dialog(context);
		_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		_dialog.setContentView(R.layout.pin_code_dialog);
		_dialog.setCancelable(false);

		_editViewPinCode = (EditText)_dialog.findViewById(R.id.editTextPinCode);
		Button buttonOk = (Button)_dialog.findViewById(R.id.buttonOk);
		Button buttonCancel = (Button)_dialog.findViewById(R.id.buttonCancel);
		
		buttonOk.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// With no listener attached, OK does nothing: the text stays and the dialog
				// remains open.
				if (_listener != null)
				{
					String pinCode = _editViewPinCode.getText().toString();
					_editViewPinCode.setText("");
					// The field is cleared and the dialog dismissed before the callback runs, so a
					// listener that calls show() again gets an empty field.
					dismiss();
					_listener.onClickPinCodeOk(pinCode);
				}
			}
		});
				
		buttonCancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				_editViewPinCode.setText("");
				dismiss();
			}
		});
		
		_editViewPinCode.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus == true)
				{
					_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});
	}
	
	/**
	 * Replaces any previous listener, since only one is held at a time.
	 */
	public void addListener(IPinCodeListener listener)
	{
		_listener = listener;
	} 
	
	public void removeListener()
	{
		_listener = null;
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
