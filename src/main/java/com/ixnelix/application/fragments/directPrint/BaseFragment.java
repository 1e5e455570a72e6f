/*
 * Base for the direct-print fragments: subclasses fill the protected fields from their arguments,
 * then start UploadAsyncTask with a chosen queue id. The task shows a progress dialog. It uploads
 * the bytes when a filename is set, or else calls download with the URL. It then reports the
 * outcome in the same dialog, and later dismisses it and finishes the host activity.
 */
package com.ixnelix.application.fragments.directPrint;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.ixnelix.application.R;
import com.ixnelix.application.activities.Activities;
import com.ixnelix.application.common.Preferences;
import com.ixnelix.application.custom.CustomDialog;
import com.ixnelix.embedded.common.IxnelixCredentials;
import com.ixnelix.embedded.common.MyString;
import com.ixnelix.embedded.net.Restful;

import java.util.Timer;
import java.util.TimerTask;

public class BaseFragment extends Fragment
{
	protected String _mimeType;
	protected String _filename;
	protected String _url;
	protected byte[] _data;
	
	/**
	 * Returns the stored credentials only when username, password and domain are all non-empty,
	 * otherwise null; that value goes straight to the upload or download call.
	 */
	protected IxnelixCredentials getLoggedInCredentials()
	{
		IxnelixCredentials ixnelixCredentials = new Preferences(getActivity()).getIxnelixCredentials();
		
		if (ixnelixCredentials != null &&
			MyString.IsNotNullOrEmpty(ixnelixCredentials._username) == true &&
			MyString.IsNotNullOrEmpty(ixnelixCredentials._password) == true &&
			MyString.IsNotNullOrEmpty(ixnelixCredentials._domain) == true)
		{
			return ixnelixCredentials;			
		}
		
		return null;
	}
	
	/**
	 * Inner (non-static) class so it can use getActivity(), getString() and
	 * getLoggedInCredentials() of the enclosing fragment.
	 */
	public class UploadAsyncTask extends AsyncTask<Void, Void, Activities.StatusCode>
	{
		private String _filename;
		private String _url;
		private String _mimeType; 
		private String _queueId;
		private byte[] _data;
		private CustomDialog _customDialog;

		public UploadAsyncTask(String filename, String url, String mimeType, String queueId, byte[] data)
		{
			_filename = filename;
			_url = url;
			_mimeType = mimeType; 
			_queueId = queueId;
			_data = data;
			
			_customDialog = new CustomDialog(getActivity());
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
			// The filename takes priority over the URL, as in doInBackground; if neither is set,
			// the dialog keeps its layout's default text.
			if (MyString.IsNotNullOrEmpty(_filename) == true)
			{
				_customDialog.setText(getString(R.string.upload_in_progress));
			}
			else if (MyString.IsNotNullOrEmpty(_url) == true)
			{
				_customDialog.setText(getString(R.string.download_in_progress));				
			}

			_customDialog.show();
		}
		
		@Override
		protected Activities.StatusCode doInBackground(Void... params)
		{
			// Stays ERROR_UNKNOWN when neither filename nor URL is set, so onPostExecute then
			// shows the error text.
			Activities.StatusCode result = Activities.StatusCode.ERROR_UNKNOWN;
			
			Restful restful = new Restful();
			
			if (MyString.IsNotNullOrEmpty(_filename) == true)
			{
				result = restful.upload(getLoggedInCredentials(), _mimeType, _filename, _queueId, _data);			
			}
			else if (MyString.IsNotNullOrEmpty(_url) == true)
			{
				result = restful.download(getLoggedInCredentials(), _url, _queueId);
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(Activities.StatusCode statusCode)
		{
			super.onPostExecute(statusCode);
			
			// Any status other than OK shows the error text, and downloads use the same texts as
			// uploads.
			if (statusCode == Activities.StatusCode.OK)
			{
				_customDialog.setText(getString(R.string.upload_complete));				
			}
			else
			{
				_customDialog.setText(getString(R.string.upload_error));
			}

			// Close the dialog and the activity after a short delay
			FinishActivityTimerTask task = new FinishActivityTimerTask();
			// Passing true makes the timer's thread a daemon, so a pending task does not keep the
			// process alive.
			new Timer(true).schedule(task, 3000);
		}
		
		private class FinishActivityTimerTask extends TimerTask
		{
			public void run()
			{
				// The fragment may have been detached during the delay, and its activity's
				// windows, the dialog's among them, closed with it.
				Activity activity = getActivity();
				if (activity != null)
				{
					_customDialog.dismiss();
					activity.finish();
				}
			}
		}
	}	

}
