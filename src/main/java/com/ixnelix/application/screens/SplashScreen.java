/*
 * Shows the splash image with a scrolling status line while configuration is fetched in the
 * background, then moves on to the next activity. The first update starts a BackgroundAsyncTask on
 * the UI thread, and its doInBackground picks the next activity from the stored settings and the
 * web service replies. onPostExecute either starts that activity or, after a communication error,
 * swaps the scroll text for an error message and sets _retry. While _retry is set, a tap restores
 * the loading text and fetches again, and in landscape a shake followed by the flat reading
 * checked in isGlasDown starts the music. The shared _lock guards _retry between the UI thread and
 * the thread calling update.
 */
package com.ixnelix.application.screens;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;

import com.velrelor.framework.Game;
import com.velrelor.framework.Graphics;
import com.velrelor.framework.Input;
import com.velrelor.framework.Screen;
import com.velrelor.framework.impl.Constants;
import com.ixnelix.application.R;
import com.ixnelix.application.activities.Activities;
import com.ixnelix.application.activities.PreferencesActivity;
import com.ixnelix.application.common.Assets;
import com.ixnelix.application.common.Preferences;
import com.ixnelix.application.common.Printer;
import com.ixnelix.application.fragments.pullPrint.PullPrintTabActivity;
import com.ixnelix.application.screens.animation.TextScroll;
import com.ixnelix.embedded.common.IxnelixSettings;
import com.ixnelix.embedded.common.ConfigData;
import com.ixnelix.embedded.common.MyString;
import com.ixnelix.embedded.ws.WebService;

import java.util.List;

/**
 * This is the splash screen that get the configuration and starts the next
 * screen.
 */
public class SplashScreen extends Screen {
	/**
	 * isShake compares the magnitude returned by getAccel against this value; readings above 10
	 * count as a shake.
	 */
	private static float THRESHOLD = 10; 
	/**
	 * Makes update start the task only once; later fetches come only from a tap while _retry is
	 * set.
	 */
	private boolean _taskStarted = false;
	/**
	 * Set by a shake and kept until a retry tap, so the flat check can start the music on a later
	 * frame than the shake.
	 */
	private boolean _isShaken;
	private TextScroll _textScroll;
	private Game _game;
	private Constants.ScreenSize _screenSize;
	/**
	 * Set by onPostExecute after a communication error and cleared by a retry tap; it is read and
	 * written only under _lock.
	 */
	private boolean _retry = false;
	private Object _lock = new Object();

	/**
	 * Constructor
	 * @param game
	 */
	public SplashScreen(Game game) {
		super(game);

		_game = game;

		int screenWidth = game.getGraphics().getWidth();
		String message = ((Activity)game).getString(R.string.loading);
		_screenSize = _game.getScreenSize();
		// Defaults for the three larger sizes: the text moves left 400 pixels per second and snaps
		// back after 3400, 3000 or 2000 pixels of travel, for example 3400 / 400 = 8.5 seconds per
		// pass on WQXGA.
		float velocity = -400;
		int textSize = 74;
		int startPosY = 80;
		int resetMovementX = 0;

		if (_screenSize == Constants.ScreenSize.WQXGA) {
			startPosY = 80;
			resetMovementX = 3400;
		} 
		
		else if (_screenSize == Constants.ScreenSize.XXHDPI) {
			startPosY = 80;
			resetMovementX = 3000;
		}
		
		else if (_screenSize == Constants.ScreenSize.XHDPI) {
			startPosY = 80;
			resetMovementX = 2000;
		}
		
		else if (_screenSize == Constants.ScreenSize.MDPI) {
			velocity = -250;
			textSize = 30;
			startPosY = 30;
			resetMovementX = 1600;
		}
		
		else {
			// Any other size gets zero speed and zero text size, so the text sits at its start
			// position and never resets.
			velocity = 0;
			textSize = 0;
			startPosY = 0;
			resetMovementX = 0;
		}
		
		int color = Color.argb(255, 205, 0, 75);
		// Starting at screenWidth places the text at the right edge of the screen, so it scrolls
		// in from there.
		_textScroll = new TextScroll(message, 
									 color, // Color
				                     (int)velocity, // Velocity
				                     textSize, // Text Size
				                     screenWidth, // Start Position X
				                     startPosY, // Start Position Y
				                     resetMovementX); // Reset Movement X
	}

	/**
	 * Set the text to scroll.
	 * The default text to scroll is the 'loading' message.
	 * If an error occurs during loading then the text scroll
	 * is used to display an error message.
	 * 
	 * @param message
	 */
	public void setScrollText(String message, int resetMovementX) {
		if (_textScroll != null) {
			_textScroll.setText(message, resetMovementX);
		}
	}

	/**
	 * Returns true if the screen is touched, otherwise false.
	 * 
	 * @return true if the screen is touched, otherwise false.
	 */
	private boolean isScreenTouched() {
		Input input = _game.getInput();
		List<Input.TouchEvent> touchEvents = input.getTouchEvents();
		int len = touchEvents.size();
		boolean touched = false;
		
		// Only a TOUCH_UP counts, so a tap registers when the finger lifts, and finding one stops
		// the scan.
		for (int i = 0; i < len; i++) {
			Input.TouchEvent touchEvent = touchEvents.get(i);
			
			if (touchEvent.type == Input.TouchEvent.TOUCH_UP) {
				touched = true;
				break;
			}
		}
		
		return touched;
	}

	/**
	 * Fetch the configuration settings and the printer and domain lists
	 * on a background task.
	 */
	private void getConfiguration() {
		((Activity)_game).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// AsyncTask must be created and executed on the UI thread, so the task is posted
				// there instead of being started from the thread that calls update.
				new BackgroundAsyncTask((Activity)_game, SplashScreen.this).execute();
			}
		});
	}
	
	/**
	 * Playing music file.
	 */
	private void startMusic() {
		// Looping and full volume are set before play; the null check covers the case where
		// Assets._music was never created.
		if (Assets._music != null) {
			Assets._music.setLooping(true);
			Assets._music.setVolume(1);
			Assets._music.play();
		}
	}

	@Override
	public void update(float deltaTime) {
		// Touch events are read on every frame before the lock, so a tap made while no retry is
		// pending has no effect.
		boolean touched = isScreenTouched();
		
		if (_taskStarted == false) {
			_taskStarted = true;
			getConfiguration();
		}
		
		synchronized (_lock) {
			if (_retry == true) {
				if (touched == true) {
					// Clearing _retry before calling getConfiguration makes further taps do
					// nothing until the new task reports another communication error; _isShaken is
					// reset so the music gesture must start over.
					_retry = false;
					_isShaken = false;
					String message = ((Activity)_game).getString(R.string.loading);
					int resetMovementX = 0;
					
					// These distances match the ones the constructor uses for the loading text;
					// any other size keeps 0, and its zero velocity means the text never moves.
					if (_screenSize == Constants.ScreenSize.WQXGA) {
						resetMovementX = 3400;
					} 
					
					else if (_screenSize == Constants.ScreenSize.XXHDPI) {
						resetMovementX = 3000;
					}
					
					else if (_screenSize == Constants.ScreenSize.XHDPI) {
						resetMovementX = 2000;
					}
					
					else if (_screenSize == Constants.ScreenSize.MDPI) {
						resetMovementX = 1600;
					}
					
					_textScroll.setColor(Color.argb(255, 205, 0, 75)); // Red
					setScrollText(message, resetMovementX);
					getConfiguration();
				}
				
				else {
					// The shake-and-flat gesture is checked only in landscape and only while a
					// retry is pending.
					if (_game.isLandscape() == true) {
						if (isShake() == true) {
							_isShaken = true;
							_textScroll.setColor(Color.argb(255, 255, 255, 255)); // White
						}
	
						if (_isShaken == true) {
							if (isGlasDown() == true) {
								// A stopped track is replayed as it is; otherwise startMusic also
								// sets looping and full volume before playing.
								if (Assets._music.isPlaying() == false) {
									if (Assets._music.isStopped() == true) {
										Assets._music.play();
									}
									else {
										startMusic();
									}
								}
							}
						}
					}					
				}
			}			
		}

		// The scroll advances on every frame whatever the retry state, so the error text keeps
		// moving while the screen waits for a tap.
		_textScroll.update(deltaTime);
	}

	@Override
	public void present(float deltaTime) {
		Graphics g = _game.getGraphics();

		// The splash is drawn from the top-left corner, and the text is drawn over it on every
		// frame.
		g.drawPixmap(Assets._splash, 0, 0);
		_textScroll.present(g, deltaTime);
	}
	
	private boolean isShake() {
		return (Math.abs(_game.getInput().getAccel()) > THRESHOLD);
	}

	private boolean isGlasDown() {
		Input input = _game.getInput();
		float x = Math.abs(input.getAccelX());
		float y = Math.abs(input.getAccelY());
		float z = input.getAccelZ();

		// True when the x and y readings are each under 0.5 in magnitude and z is below -9.5,
		// which is close to all of gravity along the negative z axis.
		return (x < 0.5f && y < 0.5f && z < -9.5f);
	}
	
	@Override
	public void pause() {
		// resume restarts the track whenever isStopped is true, so a track stopped here plays
		// again on resume.
		if (Assets._music != null) {
			if (Assets._music.isPlaying() == true) {
				Assets._music.stop();
			}
		}
	}

	@Override
	public void resume() {
		if (Assets._music != null) {
			if (Assets._music.isStopped()) {
				Assets._music.play();
			}
		}
	}

	@Override
	public void dispose() {
		if (Assets._music != null) {
			Assets._music.stop();
			Assets._music.dispose();
		}
	}
	
	/**
	 * Asynchronous task for creating backaground tasks on another thread.
	 *
	 */
	public class BackgroundAsyncTask extends AsyncTask<Void, Void, Void> {
		private Activity _activity;
		private Activities.NextActivity _nextActivity;
		/**
		 * This is the same SplashScreen that created the task; setScrollText is called through
		 * this field, while _screenSize and _lock are read directly from the enclosing instance.
		 */
		private SplashScreen _splashScreen;
		
		public BackgroundAsyncTask(Activity activity, SplashScreen splashScreen) {
			_activity = activity;
			_splashScreen = splashScreen;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Void  doInBackground(Void... args) {
			try {
				// Both the stored address and the virtual directory must be non-empty before any
				// web service call is made.
				Preferences preferences = new Preferences(_activity);
		        IxnelixSettings ixnelixSettings = preferences.getIxnelixSettings();
		        
		        if (MyString.IsNotNullOrEmpty(ixnelixSettings._ipAddress) && MyString.IsNotNullOrEmpty(ixnelixSettings._virtualDirectory)) {
		        	// Configuration is valid.
		        	ConfigData.instance().setIxnelixSettings(ixnelixSettings);
		        	_nextActivity = Activities.NextActivity.PRINTER_TAB_HOST_FRAGMENT_ACTIVITY;
		        	// The printer list is stored even when it is null, and a null list is treated
		        	// as a communication error; domains are fetched only after a successful
		        	// printer call.
		        	List<Printer> printerList = WebService.instance().getPrinterList(null);
		        	ConfigData.instance().setPrinterList(printerList);
		        	
		        	if (printerList != null) {
		        		// No communication error talking to webservice.
			        	List<String> domainList = WebService.instance().getDomainList();

			        	ConfigData.instance().setDomainList(domainList);
		        	}
		        	
		        	else {
			        	// Communication error talking to webservice.
		        		_nextActivity = Activities.NextActivity.SPLASH_SCREEN_ACTIVITY;
		        	}
		        }
		        
		        else {
		        	// Configuration is not valid.
		        	// For preference activity to show.
		        	Thread.sleep(2000);
		        	_nextActivity = Activities.NextActivity.PREFERENCES_ACTIVITY;
		        }
		    }
		    catch (Exception e) {
		    	// Any exception, including one from the web service calls or an interrupted sleep,
		    	// sends the user to the preferences screen.
		    	_nextActivity = Activities.NextActivity.PREFERENCES_ACTIVITY;
		    }
		
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Intent intent = null;
			
			// This runs on the UI thread. Each success path starts its activity and finishes this
			// one, while the error path keeps this screen alive for a retry.
			if(_nextActivity == Activities.NextActivity.PREFERENCES_ACTIVITY) {
		        intent = new Intent(_activity, PreferencesActivity.class);
		        _activity.startActivity(intent);
		        _activity.finish();
		    }
		    
		    else if (_nextActivity == Activities.NextActivity.PRINTER_TAB_HOST_FRAGMENT_ACTIVITY) {
		        intent = new Intent(_activity, PullPrintTabActivity.class);
		        _activity.startActivity(intent);
		        _activity.finish();
		    }
			
			else if (_nextActivity == Activities.NextActivity.SPLASH_SCREEN_ACTIVITY) {
				String message = _activity.getString(R.string.communication_error);
				int resetMovementX = 0;
				
				// The error reset distances are longer than the loading ones; on WQXGA the text
				// travels 5800 pixels, 14.5 seconds at 400 pixels per second, before snapping
				// back.
				if (_screenSize == Constants.ScreenSize.WQXGA) {
					resetMovementX = 5800;
				} 
				
				else if (_screenSize == Constants.ScreenSize.XXHDPI) {
					resetMovementX = 5200;
				}
				
				else if (_screenSize == Constants.ScreenSize.XHDPI) {
					resetMovementX = 4400;
				}
				
				else if (_screenSize == Constants.ScreenSize.MDPI) {
					resetMovementX = 2000;
				}
				

				_splashScreen.setScrollText(message, resetMovementX);
				
				// Setting _retry last makes update start accepting retry taps and the shake
				// gesture.
				synchronized (_lock) {
					_retry = true;					
				}
			}
		}
	}
}
