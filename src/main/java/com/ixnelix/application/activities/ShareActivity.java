/*
 * Takes content shared to the app through ACTION_SEND and hands it to DirectPrintTabActivity once
 * print queues are known. A stream share keeps the last URI segment as the filename, and
 * RetrieveDataAsyncTask reads its bytes into the ConfigData singleton. A text share is accepted
 * only as a Dropbox image link, kept in _url. Either way RetrieveDataAsyncTask's onPostExecute
 * starts DirectQueueAsyncTask, which checks the stored settings and credentials and fetches the
 * direct print queues into _queueList. On success the fields go out as extras and the activity
 * finishes; on failure a message shows for three seconds before the activity finishes.
 */
package com.ixnelix.application.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixnelix.application.R;
import com.ixnelix.application.activities.Activities.StatusCode;
import com.ixnelix.application.common.Preferences;
import com.ixnelix.application.common.QueueList;
import com.ixnelix.application.fragments.directPrint.DirectPrintTabActivity;
import com.ixnelix.embedded.common.IxnelixCredentials;
import com.ixnelix.embedded.common.IxnelixSettings;
import com.ixnelix.embedded.common.ConfigData;
import com.ixnelix.embedded.common.Log;
import com.ixnelix.embedded.common.MyString;
import com.ixnelix.embedded.net.Restful;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class ShareActivity extends Activity {

	private TextView _textViewMessage;
	
	/**
	 * _mimeType holds the Intent's declared type, _filename the stream URI's last segment and _url
	 * an accepted text link; all three are passed as extras on success.
	 */
	private String _mimeType;
	private String _filename;
	private String _url;
	/**
	 * Set by DirectQueueAsyncTask in the background and read in its onPostExecute, which AsyncTask
	 * runs only after doInBackground has completed.
	 */
	private QueueList _queueList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title bar must be removed before setContentView, because requesting a window feature
		// after content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_share);

		_textViewMessage = (TextView) findViewById(R.id.textViewMessage);

		Intent intent = getIntent();
		if(intent == null) return;

		String action = intent.getAction();
		Bundle extras = intent.getExtras();
		_mimeType = intent.getType();
		
		// Clears state from any earlier share, since ConfigData is a shared singleton and a failed
		// stream read leaves the binary data untouched.
		_filename = null;
		_url = null;
		ConfigData.instance().setBinaryData(null);

		if(Intent.ACTION_SEND.equals(action)) {
			if(extras.containsKey(Intent.EXTRA_STREAM)) {	
				// The filename must be set before the task runs, because doInBackground reads the
				// stream only when _filename is non-empty.
				_filename = getFilenameFromExtras(extras);
				RetrieveDataAsyncTask retrieveDataAsyncTask = new RetrieveDataAsyncTask(extras);
				retrieveDataAsyncTask.execute();
			} else if (extras.containsKey(Intent.EXTRA_TEXT)) {
				String text = intent.getStringExtra(Intent.EXTRA_TEXT);

				if (MyString.IsNotNullOrEmpty(text)) {
					// Needs a dot past index 0; text with no dot, or whose only dot is first,
					// starts no task and shows no message.
					int lastIndex = text.lastIndexOf(".");
					
					if (lastIndex > 0) {
						// Everything after the last dot, e.g. "jpg"
						String extension = text.substring(lastIndex + 1);
						// Only shared Dropbox image links are accepted
						if (text.toLowerCase().contains("dropbox") && 
								(extension.equalsIgnoreCase("jpg")  || extension.equalsIgnoreCase("jpeg") ||
								 extension.equalsIgnoreCase("png")  || extension.equalsIgnoreCase("bmp") ||
								 extension.equalsIgnoreCase("tiff"))) {
							// The extension is everything after the last dot, so the link must end
							// in it: "photo.JPG" passes, but "photo.jpg?dl=0" yields "jpg?dl=0"
							// and is rejected. Because _filename is null here, the retrieve task
							// reads nothing and goes straight to the queue lookup.
							_url = text;
							RetrieveDataAsyncTask retrieveDataAsyncTask = new RetrieveDataAsyncTask(extras);
							retrieveDataAsyncTask.execute();
						} else {						
							_textViewMessage.setText(getResources().getString(R.string.mime_type_not_supported));
							// A plain thread waits three seconds so the message can be read, then
							// finishes the activity.
							new Thread() {
								public void run() {
									try {
										Thread.sleep(3000);
										finish();
									} catch (Exception e) {}
								}
							}.start();
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the text after the last "/" of the EXTRA_STREAM URI, so a URI ending in "/media/42"
	 * gives "42". With no "/" the whole string comes back, and a missing bundle or URI gives null.
	 */
	private String getFilenameFromExtras(Bundle bundle) {
		if(bundle != null) {
			Uri uri = (Uri) bundle.getParcelable(Intent.EXTRA_STREAM);
			if(uri != null) {
				String string = uri.toString();
				if(string != null) {
					return string.substring(string.lastIndexOf("/") + 1);
				}
			}
		}
		return null;
	}

	/**
	 * Copies the stream into memory in 16 KiB chunks until read returns -1, so the whole file ends
	 * up in one array. Returns null on IOException and leaves closing the stream to the caller.
	 */
	private byte [] getBytesFromFile(InputStream inputStream) {
		try {
			ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
			int bufferSize = 16384;
			byte[] buffer = new byte[bufferSize];

			int read;
			while ((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
				byteBuffer.write(buffer, 0, read);
			}

			byteBuffer.flush();
			return byteBuffer.toByteArray();

		} catch (IOException e) {
		}
		return null;
	}

	/**
	 * Reads the shared stream off the UI thread, then starts DirectQueueAsyncTask from
	 * onPostExecute, so the queue lookup always follows the read.
	 */
	public class RetrieveDataAsyncTask extends AsyncTask<Void, Void, Void> {
		private Bundle _bundle;
		public RetrieveDataAsyncTask(Bundle bundle) {
			_bundle = bundle;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			_textViewMessage.setText(getResources().getString(R.string.processing_data));
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Skipped for text links, where _filename is null. Any failure is swallowed,
				// ConfigData keeps the null set in onCreate, and the queue lookup still runs.
				if(MyString.IsNotNullOrEmpty(_filename)) {
					Uri uri = (Uri) _bundle.getParcelable(Intent.EXTRA_STREAM);
					InputStream inputStream = getContentResolver().openInputStream(uri);
					ConfigData.instance().setBinaryData(getBytesFromFile(inputStream));
					inputStream.close();
				}
			} catch (Exception ex) {
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			DirectQueueAsyncTask directQueueAsyncTask = new DirectQueueAsyncTask();
			directQueueAsyncTask.execute();
		}
	}

	/**
	 * Validates the stored configuration and fetches the queues in the background, then acts on
	 * the resulting StatusCode on the UI thread.
	 */
	public class DirectQueueAsyncTask extends AsyncTask<Void, Void, StatusCode> {

		public DirectQueueAsyncTask() {			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected StatusCode doInBackground(Void... params) {

			StatusCode status = StatusCode.ERROR_UNKNOWN;

			try {
				Preferences preferences = new Preferences(ShareActivity.this);
				IxnelixCredentials ixnelixCredentials = preferences.getIxnelixCredentials();
				IxnelixSettings ixnelixSettings = preferences.getIxnelixSettings();

				// Preferences fills missing values with empty strings, so the empty checks decide
				// the outcome. A missing IP address or virtual directory means unconfigured; a
				// missing username, password or domain means not authenticated.
				if((ixnelixSettings == null) || MyString.IsNullOrEmpty(ixnelixSettings._ipAddress) || MyString.IsNullOrEmpty(ixnelixSettings._virtualDirectory)) {
					// Display error message
					return StatusCode.ERROR_APPLICATION_NOT_CONFIGURED;
				} else if((ixnelixCredentials == null) || MyString.IsNullOrEmpty(ixnelixCredentials._username) || 
						MyString.IsNullOrEmpty(ixnelixCredentials._password) || MyString.IsNullOrEmpty(ixnelixCredentials._domain)) {
					// Credentials have never been entered or were removed
					return StatusCode.ERROR_USER_NOT_AUTHENTICATED;
				} else if((ixnelixCredentials == null) || (ixnelixSettings == null) || 
						MyString.IsNullOrEmpty(ixnelixCredentials._username) || MyString.IsNullOrEmpty(ixnelixCredentials._domain) ||
						MyString.IsNullOrEmpty(ixnelixSettings._ipAddress) || MyString.IsNullOrEmpty(ixnelixSettings._virtualDirectory)) {
					return status;
				}

				// We have everything we need. Now fetch the direct print queues
				ConfigData.instance().setIxnelixSettings(ixnelixSettings);
				Restful restful = new Restful();

				// The validated settings have just been put into the shared ConfigData; _queueList
				// is assigned even when null or empty.
				_queueList = restful.getDirectPrintQueue();

				// Only a non-empty list leads on to the print screen; null or empty gives
				// ERROR_NO_SUITABLE_QUEUE.
				if(_queueList != null && _queueList.size() > 0) {
					return StatusCode.OK;
				} else {
					return StatusCode.ERROR_NO_SUITABLE_QUEUE;
				}
			} catch (Exception ex) {
				// Any exception is logged, and the result falls through to ERROR_UNKNOWN.
				Log.instance().error("DirectQueueAsyncTask.doInBackground: " + ex.getMessage());
			}

			return status;
		}

		@Override
		protected void onPostExecute(StatusCode result) {
			super.onPostExecute(result);

			// On OK the queue list travels as a Serializable extra with the share details, and
			// finishing removes this screen from the back stack.
			if(result == StatusCode.OK) {	

				Intent intent = new Intent(ShareActivity.this, DirectPrintTabActivity.class); 
				intent.putExtra("MimeType", _mimeType);
				intent.putExtra("Filename", _filename);
				intent.putExtra("URL", _url);
				intent.putExtra("QueueList", _queueList);
				startActivity(intent);
				finish();
			} else {

				// Handle errors here
				if(result == StatusCode.ERROR_APPLICATION_NOT_CONFIGURED) {
					// ERROR_UNKNOWN matches no branch, so the "processing data" text set earlier
					// stays visible until the timer fires.
					_textViewMessage.setText(getResources().getString(R.string.application_unconfigured));
				} else if(result == StatusCode.ERROR_USER_NOT_AUTHENTICATED) { 
					_textViewMessage.setText(getResources().getString(R.string.user_not_authenticated));
				} else if(result == StatusCode.ERROR_DOCUMENT_SIZE_TOO_LARGE) { 
					_textViewMessage.setText(getResources().getString(R.string.document_size_too_large));
				} else if(result == StatusCode.ERROR_NO_SUITABLE_QUEUE) { 
					_textViewMessage.setText(getResources().getString(R.string.no_suitable_queue));
				}
				
				// This timer sets up a time period within which we display the message and then finish the activity
				class FinishActivityTimerTask extends TimerTask
				{
					public void run() {
						finish();
					}
				}
				TimerTask finishActivityTimerTask = new FinishActivityTimerTask();
				// A daemon Timer calls finish on its own thread after three seconds and does not
				// keep the process alive.
				Timer timer = new Timer(true);
				timer.schedule(finishActivityTimerTask, 3000);
			}
		}
	}	

	/**
	 * Returning false shows no options menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Remove the menu
		return false;
	}
}
