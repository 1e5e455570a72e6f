/*
 * Builds a centred Toast once, from a custom layout holding the launcher icon and a message, and
 * reuses it on every show. Callers change the text and duration between shows. The duration starts
 * as long.
 */
package com.ixnelix.application.custom;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelix.application.R;

public class CustomToast
{
	private Activity _activity;
	private Toast _toast;
	private TextView _textView;
	
	public CustomToast(Activity activity)
	{
		this(activity, "");
	}
	
	private CustomToast(Activity activity, String message)
	{
		_activity = activity;
		
		_toast = new Toast(_activity.getApplicationContext());
		_toast.setGravity(Gravity.CENTER, 0, 0);
		_toast.setDuration(Toast.LENGTH_LONG);
		
		// The inflated view is passed to setView below, so its image and text views are the ones
		// later calls update.
		View view = _activity.getLayoutInflater().inflate(R.layout.toast_layout, (ViewGroup)_activity.findViewById(R.id.toast_layout_root));

		ImageView image = (ImageView)view.findViewById(R.id.image);
		image.setImageResource(R.drawable.ic_launcher);

		_textView = (TextView)view.findViewById(R.id.text);
		_textView.setText(message);

		_toast.setView(view);
	}
	
	public void setText(String message)
	{
		_textView.setText(message);
	}
	
	public void show()
	{
		_toast.show();
	}
	
	/**
	 * True selects Toast.LENGTH_LONG and false selects LENGTH_SHORT.
	 */
	public void setDuration(boolean isLongDuration)
	{
		if (isLongDuration == true)
		{
			_toast.setDuration(Toast.LENGTH_LONG);
		}
		else
		{
			_toast.setDuration(Toast.LENGTH_SHORT);
		}
	}
}
