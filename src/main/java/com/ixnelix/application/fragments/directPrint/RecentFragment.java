/*
 * Lists the queues saved as recent in preferences and lets the user highlight one by tapping. The
 * user can then start the inherited upload/download task to that queue, or remove it from the
 * saved list. File name, URL and MIME type come from the fragment arguments, and the bytes come
 * from the shared ConfigData instance. The selected row index survives recreation through the
 * saved instance state, with -1 meaning none.
 */
package com.ixnelix.application.fragments.directPrint;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelix.application.R;
import com.ixnelix.application.common.Preferences;
import com.ixnelix.application.common.Queue;
import com.ixnelix.application.common.QueueList;
import com.ixnelix.embedded.common.ConfigData;

import java.util.List;

public class RecentFragment extends BaseFragment
{
	private QueueList _queueList;
	/**
	 * Index into the adapter's rows, or -1; getView highlights the row at this index.
	 */
	private int _selectedItemPosition;
	
	public RecentFragment()
	{
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null)
		{
			// The -1 default covers a saved state without the key.
			_selectedItemPosition = savedInstanceState.getInt("selectedItemPosition", -1);			
		}
		else
		{
			_selectedItemPosition = -1;
		}		
	}	
	
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
      Bundle bundle;
      View view = inflater.inflate(R.layout.direct_print_recent_fragment, container, false);
						
			final Button buttonSelect = (Button)view.findViewById(R.id.buttonSelect); 
			final Button buttonRemove = (Button)view.findViewById(R.id.buttonRemove);
			final ListView listView = (ListView)view.findViewById(R.id.listViewQueues);

			// If this is null or empty, no adapter or item listener is set and the list stays
			// blank.
			_queueList = new Preferences(getActivity()).getRecentQueueList();
			
			bundle = getArguments();
			
			if (bundle != null)
			{			
				_mimeType = bundle.getString("MimeType");
				_filename = bundle.getString("Filename");
				_url = bundle.getString("URL");
				// The bytes are read whenever arguments exist, whether or not a file name was
				// passed.
				_data = ConfigData.instance().getBinaryData();
			}
	
			if (_queueList != null && _queueList.size() > 0)
			{
				listView.setAdapter(new RecentListView(_queueList.getQueueList()));
	
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					public void onItemClick(AdapterView<?> parent, View v, int position, long id)
					{
						_selectedItemPosition = position;
		
						// notifyDataSetChanged makes getView repaint the visible rows, moving the
						// highlight to the tapped one.
						RecentListView recentListView = (RecentListView)listView.getAdapter();
						recentListView.notifyDataSetChanged();
					}
				});
			}
			
			buttonSelect.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// Needs a selection; only the queue id comes from the row, and the other task
					// inputs come from the arguments.
					if (listView != null && _selectedItemPosition >= 0)
					{
						Queue queue = (Queue)listView.getItemAtPosition(_selectedItemPosition);
						if (queue != null)
						{
							new UploadAsyncTask(_filename, _url, _mimeType, queue._queueId, _data).execute();						
						}						
					}
				}
			});
			
			buttonRemove.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if (listView != null && _selectedItemPosition >= 0)
					{
						Queue queue = (Queue)listView.getItemAtPosition(_selectedItemPosition);
						// Cleared before removal so the index cannot point at another queue once
						// later rows shift up.
						_selectedItemPosition = -1;
						
						if (queue != null)
						{
							_queueList.remove(queue);
							// Persists the shortened list; invalidateViews then redraws the
							// visible rows.
							new Preferences(getActivity()).setRecentQueueList(_queueList);
							listView.invalidateViews();
						}
					}
				}
			});

    return view;
  }

  /**
   * Adapter over the recent queues, using positions as row ids; each row shows queue name, printer
   * IP and printer name.
   */
  private class RecentListView extends BaseAdapter
  {
  	private List<Queue> _queueList;
  	
  	public RecentListView(List<Queue> queueList)
  	{
  		_queueList = queueList;
  	}
  	
  	@Override
  	public int getCount()
  	{
  		return _queueList.size();
  	}

  	@Override
  	public Object getItem(int index)
  	{
  		return _queueList.get(index);
  	}

  	@Override
  	public long getItemId(int index)
  	{
  		return index;
  	}

  	@Override
  	public View getView(int position, View convertView, ViewGroup parent)
  	{
  		View view = convertView;

  		// Reuses a recycled row when one is offered and inflates a new one otherwise.
  		if (view == null)
  		{
  			LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  			view = inflater.inflate(R.layout.direct_print_list_view_queues, null);
  		}

  		Queue queue = _queueList.get(position);
  		
  		TextView textViewQueueName = (TextView)view.findViewById(R.id.textViewQueueName);
  		TextView textViewIpAddress = (TextView)view.findViewById(R.id.textViewIpAddress);
  		TextView textViewName = (TextView)view.findViewById(R.id.textViewName);
  		  		
  		textViewQueueName.setText(queue._queueName);
  		textViewIpAddress.setText(queue._printerIp);
  		textViewName.setText(queue._printerName);

  		if (position == _selectedItemPosition)
  		{
  			view.setBackgroundColor(Color.argb(0xFF, 0x00, 0x99, 0xCC));
  		}
  		else
  		{
  			view.setBackgroundColor(Color.BLACK);
  		}

  		return view;
  	}
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState) 
  {
  	super.onSaveInstanceState(outState);
  	// Lets onCreate restore the highlight after recreation, such as a rotation.
  	outState.putInt("selectedItemPosition", _selectedItemPosition);  
  }  
}
