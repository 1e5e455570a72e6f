package com.ixnelix.application.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixnelix.application.R;
import com.ixnelix.application.common.Preferences;
import com.ixnelix.application.common.Printer;
import com.ixnelix.application.common.Session;
import com.ixnelix.application.custom.CustomDialog;
import com.ixnelix.application.custom.CustomToast;
import com.ixnelix.embedded.common.IxnelixCredentials;
import com.ixnelix.embedded.common.ConfigData;
import com.ixnelix.embedded.common.MyString;
import com.ixnelix.embedded.soap.AuthenticationMsg;
import com.ixnelix.embedded.ws.Credentials;
import com.ixnelix.embedded.ws.WebService;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends Activity
{	
	private CustomDialog _customDialog;
	private CustomToast _customToast;
	
	private Printer _printer;

	private EditText _editTextUsername;
	private EditText _editTextPassword;

	private Spinner _spinnerDomainList;
	private Button _loginButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Remove notification bar.		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
								  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Turn on the progress bar.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS); 
		
		// Set content view see activity_login.xml.
		setContentView(R.layout.activity_login);
		
		// Get selected printer from intent.
		_printer = (Printer)this.getIntent().getSerializableExtra("Printer");
		
		_customDialog = new CustomDialog(this);
		_customToast = new CustomToast(this);

		// Initialize username, password, domain list and login button.
		initEditTextFields();
		initLoginButton();
		initDomainList();
		
		// Initialize clear and login button.
		initButtonClickHandlers();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return false;
	}

	private void initEditTextFields()
	{
		_editTextUsername = (EditText)findViewById(R.id.editTextUsername);
		_editTextPassword = (EditText)findViewById(R.id.editTextPassword);
		
		// Always show the soft keyboard when the user touches the control.
		_editTextUsername.setOnFocusChangeListener(new View.OnFocusChangeListener()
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
	}
	
	private void initLoginButton()
	{
		_loginButton = (Button)findViewById(R.id.buttonLogIn);
	}

	private void initDomainList()
	{
		// Get domain list from object _configData.
		List<String> domainList = ConfigData.instance().getDomainList();
		
		// If domain list is empty, add a default entry.
		if (domainList == null || domainList.isEmpty() == true)
		{
			// If domain list is null, create a new empty list.
			if (domainList == null)
			{
				 domainList = new ArrayList<String>();
			}
			
			domainList.add("DEFAULT");
			
			_customToast.setText(getString(R.string.domain_list_empty));
			_customToast.show();
		}
		
		// Find domain list spinner defined in activity_login.xml.
		_spinnerDomainList = (Spinner)findViewById(R.id.spinnerDomainList); 
		
		// Add list of domain names to the Spinner.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				this, R.layout.spinner_domain_list, domainList);
		
		// Set item layout to Spinner.
		dataAdapter.setDropDownViewResource(R.layout.spinner_domain_list);
		
		// Attach the data adapter to the Spinner.
		_spinnerDomainList.setAdapter(dataAdapter);
	}

	private void initButtonClickHandlers()
	{
		Button clearButton = (Button)findViewById(R.id.buttonClear);
		Button loginButton = (Button)findViewById(R.id.buttonLogIn);

		clearButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (_customDialog != null)
				{
					_customDialog.hide();
				}
				
				resetFields();
			}
		});
		
		loginButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Hide customDialog if it is visible.
				if (_customDialog != null)
				{
					_customDialog.hide();
				}
				
				_loginButton.setEnabled(false);
				
				authenticateUser();
			}
		});
	}
	
	private void resetFields()
	{
		_editTextUsername.setText("");
		_editTextPassword.setText("");
		
		// Select item at position 0.
		if (_spinnerDomainList != null)
		{
			_spinnerDomainList.setSelection(0);
		}
	}
	
	private void authenticateUser()
	{
		// Trim spaces from the left and right of the user name.
		String username = _editTextUsername.getText().toString().trim();
		String password = _editTextPassword.getText().toString();
		String domain = "";
		
		// Get selected domain name.
		if (_spinnerDomainList != null)
		{
			domain = _spinnerDomainList.getSelectedItem().toString();
		}

		if (MyString.IsNotNullOrEmpty(username) == true &&
		    MyString.IsNotNullOrEmpty(password) == true)
		{
			Credentials credentials = new Credentials();
			credentials._directory = new Credentials.Directory();
			credentials._directory._username = username;
			credentials._directory._password = password;
			credentials._directory._domain = domain;

			// Start asynch task to authenticate user.
			new AuthenticateAsyncTask(this, credentials, _printer).execute();
		}
		else
		{
			_loginButton.setEnabled(true);
			
			_customToast.setText(getString(R.string.fields_empty));
			_customToast.show();
		}
	}
	
	// Asynchronous task authenticating the user and saving the credentials.
	public class AuthenticateAsyncTask extends AsyncTask<Void, Void, AuthenticationMsg>
	{
		private Activity _activity;
		private Credentials _credentials;
		
		public AuthenticateAsyncTask(Activity activity, Credentials credentials, Printer printer)
		{
			_activity = activity;
			_credentials = credentials;
			_printer = printer;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
			setProgressBarIndeterminateVisibility(true);
			_customDialog.setText(getString(R.string.authenticating));
			_customDialog.show();
		}

		@Override
		protected AuthenticationMsg doInBackground(Void... params)
		{
			AuthenticationMsg authenticationMsg;

			authenticationMsg = WebService.instance().authentication(
					_printer._ip, _credentials);
			
			// Return status 0 means success.
			if (authenticationMsg != null &&
				authenticationMsg._returnStatus == 0)
			{
				// Save Ixnelix credentials locally.
				IxnelixCredentials ixnelixCredentials = new IxnelixCredentials();
				ixnelixCredentials._username = authenticationMsg._username;
				ixnelixCredentials._password = _credentials._directory._password;
				ixnelixCredentials._domain = authenticationMsg._domain;
				
				new Preferences(_activity).setIxnelixCredentials(ixnelixCredentials);
			}

			return authenticationMsg;
		}
		
		@Override
		protected void onPostExecute(AuthenticationMsg authenticationMsg)
		{
			super.onPostExecute(authenticationMsg);

			_loginButton.setEnabled(true);
			
			_customDialog.dismiss();
			setProgressBarIndeterminateVisibility(false);
			
			if (authenticationMsg != null)
			{
				// User was authenticated, it is possible to switch to the next
				// activity.
				if (MyString.IsNotNullOrEmpty(authenticationMsg._sessionId) == true)
				{
					// Create the session object.
					Session session = new Session(_printer, authenticationMsg._sessionId);

					// Start PullPrintActivity.
					Intent intent = new Intent(_activity, PullPrintActivity.class);
					intent.putExtra("Session", session);
					startActivity(intent);
					
					_customToast.setText(getString(R.string.access_granted));
					_customToast.setDuration(false);
					
					// Destroy this activity.
					finish();
				}
				else if (authenticationMsg._returnStatus == 350000)
				{
					_customToast.setText(getString(R.string.access_denied));
				}
				else if (authenticationMsg._returnStatus == 100015)
				{
					_customToast.setText(getString(R.string.printer_does_not_exist));
				}
				else
				{			
					_customToast.setText(getString(R.string.communication_error));
				}
			}
			else
			{
				_customToast.setText(getString(R.string.communication_error));
			}
			
			_customToast.show();
		}
	}
}
