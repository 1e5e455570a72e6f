package com.ixnelix.application.fragments.directPrint;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import com.ixnelix.application.R;

/**
 * Queue choice for direct print: search and recent queues, one tab each. Both fragments get the
 * intent's extras (MimeType, Filename, URL, QueueList) as their arguments.
 */
public class DirectPrintTabActivity extends FragmentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_host);

		Bundle extras = getIntent().getExtras();
		FragmentTabHost tabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		tabHost.addTab(tabHost.newTabSpec("search").setIndicator(getString(R.string.search)), SearchFragment.class, extras);
		tabHost.addTab(tabHost.newTabSpec("recent").setIndicator(getString(R.string.recent)), RecentFragment.class, extras);
	}
}
