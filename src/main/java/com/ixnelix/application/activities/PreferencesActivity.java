/*
 * Collects a server address and virtual directory, then checks them off the UI thread by asking
 * the web service for its printer and domain lists. The settings are saved and the game activity
 * is started only when a printer list comes back. The OK handler checks both fields, disables
 * itself and starts BackgroundAsyncTask. That task writes the settings into the shared ConfigData
 * singleton before the WebService calls. On failure OK is enabled again and an error toast is
 * shown.
 */
package com.ixnelix.application.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.ixnelix.application.R;
import com.ixnelix.application.common.Preferences;
import com.ixnelix.application.common.Printer;
import com.ixnelix.application.custom.CustomToast;
import com.ixnelix.embedded.common.IxnelixSettings;
import com.ixnelix.embedded.common.ConfigData;
import com.ixnelix.embedded.common.MyString;
import com.ixnelix.embedded.ws.WebService;

import java.util.List;

public class PreferencesActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Remove notification bar.		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
								  WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Set content view.
		setContentView(R.layout.activity_preferences);
		
		Button okButton = (Button)findViewById(R.id.buttonOk);
		Button cancelButton = (Button)findViewById(R.id.buttonCancel);
		
		EditText editTextIpAddress = (EditText)findViewById(R.id.editTextIpAddress);
		
		// Always show the soft keyboard when the user touches the control.
		editTextIpAddress.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View view, boolean hasFocus)
			{
				if (hasFocus == true)
				{
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});

		okButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The fields are looked up again at click time, so the text read is whatever is
				// typed when OK is pressed.
				EditText editTextIpAddress = (EditText)findViewById(R.id.editTextIpAddress);
				EditText editTextVirtualDirectory  = (EditText)findViewById(R.id.editTextVirtualDirectory);
				
				// The raw text is checked here, while the task is given trimmed values.
				if (MyString.IsNotNullOrEmpty(editTextIpAddress.getText().toString()) == true &&
					MyString.IsNotNullOrEmpty(editTextVirtualDirectory.getText().toString()) == true)
				{
					// Perform background action, with OK disabled until it fails.
					view.setEnabled(false);
					// The task runs in the background, so the saving toast below appears while the
					// lookup is still in progress.
					new BackgroundAsyncTask(
							editTextIpAddress.getText().toString().trim(), 
							editTextVirtualDirectory.getText().toString().trim()).execute();
					
					// Show "Saving..." message.
					CustomToast customToast = new CustomToast(PreferencesActivity.this);
					customToast.setText(getString(R.string.saving_preferences));
					customToast.show();
				}
				else
				{
					CustomToast customToast = new CustomToast(PreferencesActivity.this);
					customToast.setText(getString(R.string.missing_settings));
					customToast.show();
				}
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Cancel closes the activity without applying or saving anything typed.
				finish();
			}
		});	
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return false;
	}

	// Asynchronous task accessing application preferences.
	public class BackgroundAsyncTask extends AsyncTask<Void, Void, Boolean>
	{
		private String _ipAddress;
		private String _virtualDirectory;
		
		public BackgroundAsyncTask(String ipAddress, String virtualDirectory)
		{
			_ipAddress = ipAddress;
			_virtualDirectory = virtualDirectory;
		}
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{
			// Starts as false, so success is reported only once a printer list has been received.
			Boolean success = false;
			Preferences preferences = new Preferences(PreferencesActivity.this);
			List<Printer> printerList = null;

			// Create and initialize Ixnelix object.
			IxnelixSettings ixnelixSettings = new IxnelixSettings();
			ixnelixSettings._ipAddress = _ipAddress;
			ixnelixSettings._virtualDirectory = _virtualDirectory;
			
			// Apply the entered settings to the configData object.
			ConfigData.instance().setIxnelixSettings(ixnelixSettings);

			// Get printer list.
			printerList = WebService.instance().getPrinterList(null);
			// The printer list is passed on even when null, so ConfigData receives the result of
			// this attempt either way.
			ConfigData.instance().setPrinterList(printerList);
			
			// Get domain list.
			List<String> domainList = WebService.instance().getDomainList();
			// The domain list is stored but plays no part in success, so a null domain list does
			// not fail the check.
			ConfigData.instance().setDomainList(domainList);

			// Only a null printer list counts as failure; an empty list still saves the settings
			// and continues.
			if (printerList != null)
			{
				success = true;
				
				// Save selected preferences.
				preferences.setIxnelixSettings(ixnelixSettings);
			}
			
			return success;
		}
		
		@Override
		protected void onPostExecute(Boolean success)
		{
			super.onPostExecute(success);
			
			// The value is never null here, because doInBackground always returns the boxed
			// result.
			if (success == true)
			{
				// Create intent of a new activity.
				Intent intent = new Intent(PreferencesActivity.this, 
										   EntryPointGame.class);
				
				// Start main application activity.
				startActivity(intent);
				
				// Close the current activity.
				finish();
			}
			else
			{
				// Enables again the OK button that onClick disabled, so the user can correct the
				// settings and retry.
				findViewById(R.id.buttonOk).setEnabled(true);
				CustomToast customToast = new CustomToast(PreferencesActivity.this);
				customToast.setText(getString(R.string.incorrect_settings));
				customToast.show();
			}
		}
	}
}
