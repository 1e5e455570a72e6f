/*
 * Shows the queues passed in the arguments, narrows them as the user types, and lets the user
 * highlight and select one. Selecting adds the queue to the recent list in preferences when it is
 * not already there. It then starts the inherited upload/download task with that queue's id. The
 * adapter keeps the full list plus a filtered list, and the selected index refers to the filtered
 * rows. Every text change resets the index, while recreation preserves it through the saved
 * instance state.
 */
package com.ixnelix.application.fragments.directPrint;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelix.application.R;
import com.ixnelix.application.common.Preferences;
import com.ixnelix.application.common.Queue;
import com.ixnelix.application.common.QueueList;
import com.ixnelix.embedded.common.ConfigData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchFragment extends BaseFragment
{
	/**
	 * Position within the currently filtered rows, or -1 for none.
	 */
	private int _selectedItemPosition;

	public SearchFragment()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState != null)
		{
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
		View view = inflater.inflate(R.layout.direct_print_search_fragment, container, false);

		if (view != null)
		{
			final Button buttonSelect = (Button)view.findViewById(R.id.buttonSelect);
			final ListView listView = (ListView)view.findViewById(R.id.listViewQueues);
			final EditText editTextFilter = (EditText)view.findViewById(R.id.editTextFilter);

			bundle = getArguments();

			QueueList queueList = null; 
			List<Queue> queues = null;
			
			if (bundle != null)
			{			
				_mimeType = bundle.getString("MimeType");
				_filename = bundle.getString("Filename");
				_url = bundle.getString("URL");
				// Without a "QueueList" argument, no adapter is set, so typing in the filter does
				// nothing.
				queueList = (QueueList)bundle.getSerializable("QueueList");
				_data = ConfigData.instance().getBinaryData();
				
				if (queueList != null)
				{
					queues = queueList.getQueueList();
				}
			}
			
			if (queues != null && queues.size() > 0)
			{
				listView.setAdapter(new SearchListView(queues));		
				
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					public void onItemClick(AdapterView<?> parent, View v, int position, long id)
					{
						_selectedItemPosition = position;
						
						SearchListView searchListView = (SearchListView)listView.getAdapter();						

						if (searchListView != null)
						{
							searchListView.notifyDataSetChanged();
						}
					}
				});
			}

			buttonSelect.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// getItemAtPosition reads through the adapter, so the index is taken from the
					// filtered rows the user tapped.
					if (listView != null && _selectedItemPosition >= 0)
					{
						Queue queue = (Queue)listView.getItemAtPosition(_selectedItemPosition);
						if (queue != null)
						{
							Preferences preferences = new Preferences(getActivity()); 
							QueueList queueList = preferences.getRecentQueueList();
							
							// Starts a new recent list when preferences hold none yet.
							if (queueList == null)
							{
								queueList = new QueueList();								
							}

							// Only a queue not already in the list is added and saved, but the
							// task starts either way.
							if (queueList.contains(queue) == false)
							{
								queueList.add(queue);
								preferences.setRecentQueueList(queueList);
							}
							
							new UploadAsyncTask(_filename, _url, _mimeType, queue._queueId, _data).execute();
						}
					}
				}
			});
			
			editTextFilter.addTextChangedListener(new TextWatcher()
			{
				public void afterTextChanged(Editable s)
				{
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
					// Reset before each edit because filtering shifts row positions, and an old
					// index could then name a different queue.
					_selectedItemPosition = -1;
				}

				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					if (listView != null)
					{
						SearchListView searchListView = (SearchListView)listView.getAdapter();

						if (searchListView != null)
						{
							// Filter runs performFiltering on a worker thread and then
							// publishResults on the UI thread.
							searchListView.getFilter().filter(s.toString());
						}
					}					
				}
			});				
		}
		
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		
		if (outState != null)
		{
			outState.putInt("selectedItemPosition", _selectedItemPosition);			
		}
	}

	/**
	 * Adapter over _filteredQueueList, which starts as a copy of the full list. Each filter pass
	 * rebuilds it from the unchanged full list, and row ids are positions.
	 */
	private class SearchListView extends BaseAdapter implements Filterable
	{
		private List<Queue> _filteredQueueList;
		private List<Queue> _fullQueueList;

		private QueueListFilter _queueListFilter;

		public SearchListView(List<Queue> fullQueueList)
		{
			_fullQueueList = fullQueueList;
			_filteredQueueList = new ArrayList<Queue>(fullQueueList);
			_queueListFilter = new QueueListFilter();
		}

		@Override
		public int getCount()
		{
			return _filteredQueueList.size();
		}

		@Override
		public Object getItem(int index)
		{
			return _filteredQueueList.get(index);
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

			if (view == null)
			{
				LayoutInflater layoutInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = layoutInflater.inflate(R.layout.direct_print_list_view_queues, null);
			}

			Queue queue = _filteredQueueList.get(position);

			final TextView textViewQueueName = (TextView)view.findViewById(R.id.textViewQueueName);
			final TextView textViewIpAddress = (TextView)view.findViewById(R.id.textViewIpAddress);
			final TextView textViewName = (TextView)view.findViewById(R.id.textViewName);

			textViewQueueName.setText(queue._queueName);
			textViewIpAddress.setText(queue._printerIp);
			textViewName.setText(queue._printerName);

			// Recycled rows are repainted in both branches, so a previous highlight does not
			// linger on a reused view.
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

		@Override
		public Filter getFilter()
		{
			return _queueListFilter;
		}

		// Matches the printer name, printer IP or queue name, case-insensitively
		private class QueueListFilter extends Filter
		{
			@Override
			protected FilterResults performFiltering(CharSequence constraint)
			{
				FilterResults filterResults = new FilterResults();

				// The constraint and each field are lowercased with the default locale; for
				// example "Lab" becomes "lab" and matches a printer named "Lab-2" or a queue
				// "color_lab".
				String constraintString = constraint.toString().toLowerCase(Locale.getDefault());

				List<Queue> queueList = _fullQueueList;
				int queueListSize = queueList.size();

				// Sized to the full list, the largest result possible.
				ArrayList<Queue> filteredQueueList = new ArrayList<Queue>(queueListSize);

				for (int i = 0; i < queueListSize; i++)
				{
					String name = queueList.get(i)._printerName;
					String ip = queueList.get(i)._printerIp;
					String queue = queueList.get(i)._queueName;

					if (name.toLowerCase(Locale.getDefault()).contains(constraintString) == true ||
							ip.toLowerCase(Locale.getDefault()).contains(constraintString) == true ||
							queue.toLowerCase(Locale.getDefault()).contains(constraintString) == true)
					{
						filteredQueueList.add(queueList.get(i));
					}
				}

				filterResults.values = filteredQueueList;
				filterResults.count = filteredQueueList.size();

				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults filterResults)
			{
				// Swaps in the new list reference, then notifies the ListView to redraw with the
				// new count.
				_filteredQueueList = (ArrayList<Queue>)filterResults.values;
				notifyDataSetChanged();
			}
		}
	}	
}
