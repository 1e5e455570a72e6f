/*
 * Shows the print jobs (tickets) held for the current session in a multi-select list and lets the
 * user print or delete the selected ones. onCreate reads the Session passed in the launching
 * intent. LoadingTicketsAsyncTask then fetches tickets over the web service and, only if some
 * arrive, stores them in _ticketList and attaches the list adapter. Each ticket's _isChecked flag
 * is the shared selection state; taps and the select-all menu items change it, and print, delete
 * and the adapter all read it. Printing asks for a PIN first when any selected ticket requires
 * one. After a print or delete, the task swaps in the tickets that remain and refreshes the
 * adapter.
 */
package com.ixnelix.application.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ixnelix.application.R;
import com.ixnelix.application.common.Preferences;
import com.ixnelix.application.common.Session;
import com.ixnelix.application.custom.CustomDialog;
import com.ixnelix.application.custom.CustomToast;
import com.ixnelix.application.custom.IPinCodeListener;
import com.ixnelix.application.custom.PinCodeDialog;
import com.ixnelix.application.fragments.pullPrint.PullPrintTabActivity;
import com.ixnelix.embedded.common.IxnelixCredentials;
import com.ixnelix.embedded.common.MyString;
import com.ixnelix.embedded.soap.GetBySessionIdMsg;
import com.ixnelix.embedded.soap.MoveListToPrinterMsg;
import com.ixnelix.embedded.soap.SendPinMsg;
import com.ixnelix.embedded.soap.Ticket;
import com.ixnelix.embedded.ws.WebService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements IPinCodeListener so PinCodeDialog can hand the entered PIN back through
 * onClickPinCodeOk.
 */
public class PullPrintActivity extends Activity implements IPinCodeListener
{
	/**
	 * Session from the launching intent; it supplies the session id for each web-service call and
	 * the printer used for printing.
	 */
	private Session _session;
	/**
	 * Tickets shown in the list. It stays null until the load task returns a non-empty list, and
	 * it is replaced by a new list after a delete or after a print that does not keep files.
	 */
	private List<Ticket> _ticketList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pull_print);
		// The caller must put a Session under the "Session" key; the tasks dereference it without
		// a null check.
		_session = (Session)getIntent().getSerializableExtra("Session");
		initButtonClickHandlers();
		// Loading runs asynchronously, so the list view has no adapter until the task finishes.
		loadTickets();
	}
	
	@Override
	public void onBackPressed()
	{
		// Back goes to PullPrintTabActivity rather than the previous screen, and that method also
		// finishes this activity.
		startPrinterTabHostFragmentActivity();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// The activity is finished whenever it leaves the foreground, so coming back means a fresh
		// onCreate and a fresh ticket load.
		finish();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	private void initButtonClickHandlers()
	{
		Button printButton = (Button)findViewById(R.id.buttonPrint);
		printButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				print();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pull_print, menu);
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case R.id.action_printers: startPrinterTabHostFragmentActivity(); return true;
			case R.id.action_select_all: selectAll(true); return true;
			case R.id.action_unselect_all: selectAll(false); return true;
			case R.id.action_print: print(); return true;
			case R.id.action_delete: delete(); return true;
			case R.id.action_close_application: closeApplication(); return true;
			case R.id.action_log_out: logout(); return true;
			default: return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Asks the adapter to redraw rows after selection flags change or _ticketList is replaced; the
	 * adapter reads the field on every call.
	 */
	private void invalidateListView()
	{
		ListView listView = (ListView)findViewById(R.id.listViewTickets);
		
		if(listView != null)
		{
			((TicketListView)listView.getAdapter()).notifyDataSetChanged();
		}
	}
	
	/**
	 * Does nothing if no tickets are loaded. With tickets loaded but none selected,
	 * isPinCodeRequired returns false and printTickets finds nothing to send, so nothing happens
	 * either.
	 */
	private void print()
	{
		if(_ticketList != null && _ticketList.size() > 0)
		{
			if(isPinCodeRequired())
			{
				showPinCodeDialog();
			}
			else
			{
				// One copy is the only count this screen requests, both here and after a PIN is
				// accepted.
				printTickets(1);
			}
		}
	}
	
	private void showPinCodeDialog()
	{
		PinCodeDialog dialog = new PinCodeDialog(this);
		dialog.addListener(this);
		dialog.show();
	}
	
	@Override
	public void onClickPinCodeOk(String pin)
	{
		// The PIN is checked on the server first, and printing starts from
		// SendPinAsyncTask.onPostExecute only if that check succeeds.
		SendPinAsyncTask task = new SendPinAsyncTask(pin);
		task.execute();
	}
	
	private void printTickets(int copies)
	{
		// The selection is read here only to decide whether to start; the task reads it again in
		// the background.
		List<Ticket> ticketsToPrint = getSelectedTickets();
		
		if(ticketsToPrint != null && ticketsToPrint.size() > 0)
		{
			PrintAsyncTask task = new PrintAsyncTask(copies);
			task.execute();
		}
	}
	
	/**
	 * Complement of getSelectedTickets, and null entries appear in neither list. For [A checked, B
	 * unchecked, C checked] it returns [B].
	 */
	private List<Ticket> getUnselectedTickets()
	{
		List<Ticket> ticketList = new ArrayList<Ticket>();
		
		if(_ticketList != null && _ticketList.size() > 0)
		{
			for(int i=0; i<_ticketList.size(); i++)
			{
				Ticket t = _ticketList.get(i);
				
				if(t != null && t._isChecked == false)
				{
					ticketList.add(t);
				}
			}
		}
		
		return ticketList;
	}
	
	private List<Ticket> getSelectedTickets()
	{
		List<Ticket> ticketList = new ArrayList<Ticket>();
		
		if(_ticketList != null && _ticketList.size() > 0)
		{
			for(int i=0; i<_ticketList.size(); i++)
			{
				Ticket t = _ticketList.get(i);
				
				if(t != null && t._isChecked == true)
				{
					ticketList.add(t);
				}
			}
		}
		
		return ticketList;
	}
	
	/**
	 * Returns true as soon as one selected ticket has _requirePin set. For example, selecting A
	 * (no PIN) and B (PIN) gives true at B and stops there. An empty selection gives false.
	 */
	private boolean isPinCodeRequired()
	{
		boolean isPinCodeRequired = false;
		List<Ticket> ticketsToPrint = getSelectedTickets();
		
		if(ticketsToPrint != null && ticketsToPrint.size() > 0)
		{
			for(int i=0; i<ticketsToPrint.size(); i++)
			{
				Ticket t = ticketsToPrint.get(i);
				
				if(t != null && t._requirePin == true)
				{
					isPinCodeRequired = true;
					break;
				}
			}
		}
		
		return isPinCodeRequired;
	}
	
	/**
	 * Only checks that tickets are loaded; DeleteAsyncTask finds the selected ones itself and
	 * contacts the server only if there are any.
	 */
	private void delete()
	{
		if(_ticketList != null && _ticketList.size() > 0)
		{
			DeleteAsyncTask task = new DeleteAsyncTask();
			task.execute();
		}
	}
	
	/**
	 * Gives every loaded ticket the same flag; the select-all and unselect-all menu items both use
	 * it.
	 */
	private void selectAll(boolean isChecked)
	{
		if(_ticketList != null && _ticketList.size() > 0)
		{
			for(int i=0; i<_ticketList.size(); i++)
			{
				_ticketList.get(i)._isChecked = isChecked;
			}
			
			invalidateListView();
		}
	}
	
	/**
	 * Finishing right after starting the tab activity means this screen is not returned to with
	 * Back.
	 */
	private void startPrinterTabHostFragmentActivity()
	{
		Intent intent = new Intent(PullPrintActivity.this, PullPrintTabActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void loadTickets()
	{
		LoadingTicketsAsyncTask task = new LoadingTicketsAsyncTask();
		task.execute();
	}
	
	private void closeApplication()
	{
		finish();
	}
	
	/**
	 * Logs out by saving, through Preferences, credentials whose username, password and domain are
	 * all null, then closes this screen.
	 */
	private void logout()
	{
		Preferences pref = new Preferences(PullPrintActivity.this);
		IxnelixCredentials credentials = new IxnelixCredentials();
		credentials._username = null;
		credentials._password = null;
		credentials._domain = null;
		pref.setIxnelixCredentials(credentials);
		finish();
	}
	
	/**
	 * Called only after a non-empty ticket list has loaded. Tapping a row flips that ticket's
	 * _isChecked and redraws, and the highlight comes from the adapter's getView.
	 */
	private void initListView()
	{
		final ListView listView = (ListView)findViewById(R.id.listViewTickets);
		TicketListView ticketListView = new TicketListView();
		
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(ticketListView);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The position indexes _ticketList directly because the adapter serves the same
				// list in the same order.
				_ticketList.get(position)._isChecked = !_ticketList.get(position)._isChecked;
				((TicketListView)listView.getAdapter()).notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Picks an icon from the file name's extension. It falls back to the generic file icon for an
	 * empty name, no dot, a last dot in first place, or an extension not listed below.
	 */
	private Drawable getDocumentIcon(String fileName)
	{
		Drawable icon = null;
		
		if(MyString.IsNotNullOrEmpty(fileName) == true)
		{
			// The check pos > 0 rejects names with no dot and names whose last dot is their first
			// character, such as ".profile".
			int pos = fileName.lastIndexOf('.');
			
			if(pos > 0)
			{
				String extension = fileName.substring(pos+1).toLowerCase(Locale.US);
				// Keeps only the first run of letters. For "Report.PDF;1", the substring is
				// "pdf;1", which becomes "pdf". An extension with no letters is left as is and
				// matches no case below.
				Matcher matcher = Pattern.compile("[a-z]+").matcher(extension);
				
				if(matcher.find())
				{
					extension = matcher.group();
				}
				
				if(extension.equals("doc") || extension.equals("docx")) { icon = getResources().getDrawable(R.drawable.doc); } // Microsoft Word
				else if(extension.equals("ai")) { icon = getResources().getDrawable(R.drawable.ai); } // Adobe Illustrator Artwork
				else if(extension.equals("bmp")) { icon = getResources().getDrawable(R.drawable.bmp); } // Bitmap Image File
				else if(extension.equals("eps")) { icon = getResources().getDrawable(R.drawable.eps); } // Postscript Format
				else if(extension.equals("fla")) { icon = getResources().getDrawable(R.drawable.fla); } // Macromedia Flash Document
				else if(extension.equals("fphtml")) { icon = getResources().getDrawable(R.drawable.fphtml); }
				else if(extension.equals("gif")) { icon = getResources().getDrawable(R.drawable.gif); } // Graphics Interchange Format
				else if(extension.equals("icns")) { icon = getResources().getDrawable(R.drawable.icns); } // Apple Icon Image Format
				else if(extension.equals("ico")) { icon = getResources().getDrawable(R.drawable.ico); } // Computer Icon
				else if(extension.equals("jpg") || extension.equals("jpeg")) { icon = getResources().getDrawable(R.drawable.jpg); } // JPEG Image
				else if(extension.equals("pdf")) { icon = getResources().getDrawable(R.drawable.pdf); } // Adobe Acrobat Portable Document Format
				else if(extension.equals("png")) { icon = getResources().getDrawable(R.drawable.png); } // Portable Network Graphics
				else if(extension.equals("ppt") || extension.equals("pptx")) { icon = getResources().getDrawable(R.drawable.ppt); } // PowerPoint
				else if(extension.equals("psd")) { icon = getResources().getDrawable(R.drawable.psd); } // Photoshop Image
				else if(extension.equals("pst")) { icon = getResources().getDrawable(R.drawable.pst); } // File Named .PST
				else if(extension.equals("pub")) { icon = getResources().getDrawable(R.drawable.pub); } // Microsoft Publisher
				else if(extension.equals("swf")) { icon = getResources().getDrawable(R.drawable.swf); } // Shockwave Flash
				else if(extension.equals("txt")) { icon = getResources().getDrawable(R.drawable.txt); } // Plain Text
				else if(extension.equals("tif") || extension.equals("tiff")) { icon = getResources().getDrawable(R.drawable.tiff); } // Tagged Image File Format
				else if(extension.equals("vsd") || extension.equals("vsdx")) { icon = getResources().getDrawable(R.drawable.tiff); } // Microsoft Visio Drawing
				else if(extension.equals("xls") || extension.equals("xlsx")) { icon = getResources().getDrawable(R.drawable.xls); } // Microsoft Excel
				else if(extension.equals("xls") || extension.equals("xsn")) { icon = getResources().getDrawable(R.drawable.xsn); } // InfoPath Form
				else { icon = null; }
			}
		}
		
		// Covers every path that left icon null, including the final else branch above.
		if(icon == null)
		{
			icon = getResources().getDrawable(R.drawable.file);
		}
		
		return icon;
	}
	
	/**
	 * Adapter over _ticketList that reads the field on each call, so assigning a new list and
	 * calling notifyDataSetChanged is enough to show it.
	 */
	private class TicketListView extends BaseAdapter
	{
		public TicketListView()
		{
		}
		
		@Override
		public int getCount()
		{
			return _ticketList.size();
		}

		@Override
		public Object getItem(int pos)
		{		
			return _ticketList.get(pos);
		}

		@Override
		public long getItemId(int pos)
		{
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup group)
		{
			// Reuses a recycled row when given one, so every field and the background are set
			// below on each call to overwrite the previous ticket's values.
			if(convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.pull_print_list_view_tickets, null);
			}
			
			Ticket ticket = _ticketList.get(pos);
			Resources resources = getResources();
			ImageView imageViewDocument = (ImageView)convertView.findViewById(R.id.imageViewDocument);
			TextView textViewName = (TextView)convertView.findViewById(R.id.textViewName);
			TextView textViewPages = (TextView)convertView.findViewById(R.id.textViewPages);
			TextView textViewSize = (TextView)convertView.findViewById(R.id.textViewSize);
			TextView textViewColor = (TextView)convertView.findViewById(R.id.textViewColor);
			TextView textViewDuplex = (TextView)convertView.findViewById(R.id.textViewDuplex);
			
			imageViewDocument.setImageDrawable(getDocumentIcon(ticket._name));
			textViewName.setText(ticket._name);
			textViewPages.setText(resources.getString(R.string.pages) + ": " + ticket._pages);
			textViewSize.setText(resources.getString(R.string.size) + ": " + ticket._size);
			// Only "Yes", in any letter case, shows the yes string; any other value shows the no
			// string, and the same holds for duplex below.
			textViewColor.setText(resources.getString(R.string.color) + ": " + 
					(ticket._color.equalsIgnoreCase("Yes") ? resources.getString(R.string.yes) : resources.getString(R.string.no)));
			textViewDuplex.setText(resources.getString(R.string.duplex) + ": " + 
					(ticket._duplex.equalsIgnoreCase("Yes") ? resources.getString(R.string.yes) : resources.getString(R.string.no)));
			
			// Selection is shown only by background colour: opaque blue (0, 153, 204) when
			// checked, black otherwise.
			if(ticket._isChecked)
			{
				convertView.setBackgroundColor(Color.argb(255, 0, 153, 204));
			}
			else
			{
				convertView.setBackgroundColor(Color.BLACK);
			}
			
			return convertView;
		}
	}
	
	/**
	 * Fetches the session's tickets off the UI thread and installs them on the UI thread.
	 */
	public class LoadingTicketsAsyncTask extends AsyncTask<Void, Void, List<Ticket>>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected List<Ticket> doInBackground(Void... params)
		{
			GetBySessionIdMsg msg = WebService.instance().getBySessionId(_session.getSessionId(), 1000);
			// A null reply or a nonzero _returnStatus yields null, which onPostExecute treats like
			// an empty list.
			return msg != null && msg._returnStatus == 0 ? msg._ticketList : null;
		}
		
		@Override
		protected void onPostExecute(List<Ticket> list)
		{
			super.onPostExecute(list);
			
			if(list != null && list.size() > 0)
			{
				// An empty or failed load leaves _ticketList null and the list view without an
				// adapter.
				_ticketList = list;
				initListView();
			}
		}
	}
	
	/**
	 * Splits the tickets by _isChecked in the background, asks the server to delete the checked
	 * ones, then shows only the unchecked ones.
	 */
	public class DeleteAsyncTask extends AsyncTask<Void, Void, Boolean>
	{
		/**
		 * Unchecked tickets computed in doInBackground and installed as _ticketList in
		 * onPostExecute.
		 */
		private List<Ticket> _keptTickets;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{
			boolean statusOk = false;
			
			if(_ticketList != null && _ticketList.size() > 0)
			{
				List<Ticket> ticketsToDelete = new ArrayList<Ticket>();
				List<Ticket> unselectedTickets = new ArrayList<Ticket>();
				
				for(int i=0; i<_ticketList.size(); i++)
				{
					Ticket t = _ticketList.get(i);
					
					if(t._isChecked)
					{
						ticketsToDelete.add(t);
					}
					else
					{
						unselectedTickets.add(t);
					}
				}
				
				// The kept tickets replace the local list on the UI thread, in onPostExecute. The
				// server's reply is not examined, and true here only means something was selected.
				if(ticketsToDelete.size() > 0)
				{
					statusOk = true;
					_keptTickets = unselectedTickets;
					WebService.instance().deleteList(_session.getSessionId(), ticketsToDelete);
				}
			}
			
			return statusOk;
		}
		
		@Override
		protected void onPostExecute(Boolean statusOk)
		{
			super.onPostExecute(statusOk);
			
			if(statusOk == true)
			{
				_ticketList = _keptTickets;
				invalidateListView();
			}
		}
	}
	
	/**
	 * Sends the selected tickets to the session's printer, showing a progress dialog until the
	 * reply comes and then a toast with the result.
	 */
	public class PrintAsyncTask extends AsyncTask<Void, Void, MoveListToPrinterMsg>
	{
		private CustomDialog _customDialog;
		private int _copies;
		/**
		 * Stays null when printed files are kept, so onPostExecute then leaves _ticketList as it
		 * is.
		 */
		private List<Ticket> _keptTickets;
		
		public PrintAsyncTask(int copies)
		{
			_copies = copies;
			_customDialog = new CustomDialog(PullPrintActivity.this);
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			_customDialog.setText(getResources().getString(R.string.sending_print_jobs));
			_customDialog.show();
		}

		@Override
		protected MoveListToPrinterMsg doInBackground(Void... params)
		{
			MoveListToPrinterMsg msg = null;
			
			if(_ticketList != null && _ticketList.size() > 0)
			{
				List<Ticket> selectedTickets = getSelectedTickets();
				List<Ticket> unselectedTickets = getUnselectedTickets();
				
				if(selectedTickets.size() > 0)
				{
					String sessionId = _session.getSessionId();
					String printerId = _session.getPrinter()._id;
					String pin = "";
					ToggleButton toggleButton = (ToggleButton)findViewById(R.id.buttonRetain);
					// The retain toggle decides both what the server is told and whether printed
					// tickets stay in the local list.
					boolean keepPrintedFiles = toggleButton.isChecked();
					
					// When files are not kept, printed tickets leave the local list in
					// onPostExecute, whatever the server answers.
					if(keepPrintedFiles == false)
					{
						_keptTickets = unselectedTickets;
					}
					
					// The copies value comes from the constructor; the selected and unselected
					// lists were taken together just above, so they partition the same snapshot.
					msg = WebService.instance().moveListToPrinter(sessionId, printerId, pin, _copies, keepPrintedFiles, selectedTickets);
				}
			}
			
			return msg;
		}
		
		@Override
		protected void onPostExecute(MoveListToPrinterMsg msg)
		{
			super.onPostExecute(msg);
			// The list is refreshed in both cases, so the change shows when tickets were removed
			// and the highlight is redrawn when they were kept.
			if(_keptTickets != null)
			{
				_ticketList = _keptTickets;
			}
			invalidateListView();
			_customDialog.dismiss();
			// The dialog is not reused, because an AsyncTask instance runs only once.
			_customDialog = null;
			CustomToast customToast = new CustomToast(PullPrintActivity.this);
			
			// The success toast needs a reply with return status 0. A null reply, which also
			// happens when nothing was selected in the background, shows the error toast.
			if(msg != null && msg._returnStatus == 0)
			{
				customToast.setText(getResources().getString(R.string.print_jobs_sent_successfully));
			}
			else
			{
				customToast.setText(getResources().getString(R.string.error_sending_print_jobs));
			}
			
			customToast.show();
		}
	}
	
	/**
	 * Checks the PIN with the server. On return status 0 it continues into printTickets(1), which
	 * starts PrintAsyncTask; otherwise it shows a failure toast and prints nothing.
	 */
	public class SendPinAsyncTask extends AsyncTask<Void, Void, SendPinMsg>
	{
		private CustomDialog _customDialog;
		private String _pinCode;
		
		public SendPinAsyncTask(String pinCode)
		{
			_pinCode = pinCode;
			_customDialog = new CustomDialog(PullPrintActivity.this);
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			_customDialog.setText(getResources().getString(R.string.authenticating_pin_code));
			_customDialog.show();
		}

		@Override
		protected SendPinMsg doInBackground(Void... params)
		{
			return WebService.instance().sendPin(_session.getSessionId(), _pinCode);
		}
		
		@Override
		protected void onPostExecute(SendPinMsg msg)
		{
			super.onPostExecute(msg);
			// Dismissed before printing starts, because PrintAsyncTask shows its own progress
			// dialog.
			_customDialog.dismiss();
			
			if(msg != null && msg._returnStatus == 0)
			{
				printTickets(1);
			}
			else
			{
				CustomToast t = new CustomToast(PullPrintActivity.this);
				t.setText(getResources().getString(R.string.pin_code_failed));
				t.show();
			}
		}
	}
}
