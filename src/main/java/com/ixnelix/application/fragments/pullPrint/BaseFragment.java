/*
 * Decides, for a chosen printer, whether the user goes to the login screen or straight to the
 * pull-print screen. Subclasses call startLoginOrPullPrintActivity, which runs a background task.
 * That task reads the saved credentials through getLoggedInCredentials and authenticates against
 * the printer's IP address through WebService. Back on the UI thread, a successful reply becomes a
 * Session for the pull-print screen, and anything else falls back to login. The printer travels
 * through the task's field, and both start methods finish the hosting activity after launching the
 * next one.
 */
package com.ixnelix.application.fragments.pullPrint;

import android.content.Intent;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.ixnelix.application.activities.LoginActivity;
import com.ixnelix.application.activities.PullPrintActivity;
import com.ixnelix.application.common.Preferences;
import com.ixnelix.application.common.Printer;
import com.ixnelix.application.common.Session;
import com.ixnelix.embedded.common.IxnelixCredentials;
import com.ixnelix.embedded.common.MyString;
import com.ixnelix.embedded.soap.AuthenticationMsg;
import com.ixnelix.embedded.ws.Credentials;
import com.ixnelix.embedded.ws.WebService;

public class BaseFragment extends Fragment
{
	/**
	 * Authentication runs off the UI thread. The result then starts exactly one of the two
	 * activities, and the current activity is finished either way. A fragment detached meanwhile
	 * (the screen rotated or closed) starts nothing.
	 */
	protected void startLoginOrPullPrintActivity(Printer printer)
	{
		new BackgroundAsyncTask(printer).execute();
	}

	private void startLoginActivity(Printer printer)
	{
		// Needs an attached activity; onPostExecute checks getActivity before either start method
		// is reached.
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		intent.putExtra("Printer", printer);
		startActivity(intent);
		getActivity().finish();
	}
	
	private void startPullPrintActivity(Printer printer, Session session)
	{
		Intent intent = new Intent(getActivity(), PullPrintActivity.class);
		// The session, which wraps the printer and the session id, is the only extra put on this
		// intent.
		intent.putExtra("Session", session);
		startActivity(intent);
		getActivity().finish();
	}
	
	private IxnelixCredentials getLoggedInCredentials()
	{
		IxnelixCredentials result = null;
		IxnelixCredentials ixnelixCredentials = new Preferences(getActivity()).getIxnelixCredentials();
		// Username, password and domain must all be non-empty. A stored set missing any one of
		// them counts as not logged in and yields null, which ends at the login screen.
		if (ixnelixCredentials != null && MyString.IsNotNullOrEmpty(ixnelixCredentials._username) && MyString.IsNotNullOrEmpty(ixnelixCredentials._password) && 
			MyString.IsNotNullOrEmpty(ixnelixCredentials._domain))
		{
			result = ixnelixCredentials;
		}
		return result;
	}

	private class BackgroundAsyncTask extends AsyncTask<Void, Void, AuthenticationMsg>
	{
		/**
		 * Read in the background for its IP address and on the UI thread to build the Session or
		 * the login intent.
		 */
		private Printer _printer;

		public BackgroundAsyncTask(Printer printer)
		{
			_printer = printer;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected AuthenticationMsg doInBackground(Void... params)
		{
			// Null stands for every failure: no saved credentials, no reply, or a nonzero return
			// status.
			AuthenticationMsg result = null;
			IxnelixCredentials ixnelixCredentials = getLoggedInCredentials();
			if (ixnelixCredentials != null)
			{
				Credentials credentials = new Credentials();
				credentials._directory = new Credentials.Directory();
				credentials._directory._username = ixnelixCredentials._username;
				credentials._directory._password = ixnelixCredentials._password;
				credentials._directory._domain = ixnelixCredentials._domain;
				// This network call runs on the worker thread, since AsyncTask runs doInBackground
				// off the UI thread.
				result = WebService.instance().authentication(_printer._ip, credentials);
				// Only return status 0 counts as success. A reply with status 1, for example, is
				// turned into null, so onPostExecute opens the login screen.
				if (result == null || result._returnStatus != 0)
				{
					result = null;
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(AuthenticationMsg result)
		{
			super.onPostExecute(result);
			if (getActivity() == null)
			{
				return;
			}
			if (result != null)
			{
				// The session id from the successful reply is paired with the printer the task was
				// started for.
				Session session = new Session(_printer, result._sessionId);
				startPullPrintActivity(_printer, session);
			}
			else
			{
				startLoginActivity(_printer);
			}
		}
	}
}
