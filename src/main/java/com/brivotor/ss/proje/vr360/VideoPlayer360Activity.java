/*
 * Plays one video full screen in landscape through a PanoramaView: either a camera stream picked
 * from UpdateChecker.cameras, with HD/SD switching, or a direct URL, with play/pause, seek bar and
 * time label. onCreate reads the extras, wires the controls and calls loadVideo, which builds a
 * new view and player on each call. onPause tears them down through releasePlayer, and onResume
 * rebuilds them when player is null. PLAYING callbacks restart a 3.5-second hide timer and, for
 * URL videos, start a PlaybackPoller, which shares player, finished, duration, position and
 * lastPosition with its PlaybackUiUpdater.
 */
package com.brivotor.ss.proje.vr360;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.garrabex.player.NavigationMode;
import app.garrabex.player.PanoramaView;
import app.garrabex.player.Player;
import app.garrabex.player.PlayerFactory;
import app.garrabex.player.PlayerState;
import app.garrabex.player.PlayerStateListener;

import com.brivotor.ss.AppUtils;
import com.brivotor.ss.BaseActivity;
import com.brivotor.ss.R;
import com.brivotor.ss.UpdateChecker;

import lib.tracking.core.events.ScreenEvent;
import lib.tracking.core.events.Tracker;
import lib.analytics.agent.Analytics;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class VideoPlayer360Activity extends BaseActivity implements PlayerStateListener, View.OnClickListener
{
	// UI and Player Elements
	RelativeLayout frameContainer;
	RelativeLayout playerControls;
	RelativeLayout infoScreen;
	WebView infoWebView;
	SeekBar seekBar;
	ImageView playButton;
	ImageView touchButton;
	ImageView cardboardButton;
	ImageView hdButton;
	ImageView expandButton;
	ImageView infoButton;
	ImageView infoCloseButton;
	TextView timeText;
	ProgressBar progressBar;
	PanoramaView videoView;
	Timer positionTimer;

	// Configuration and State
	HashMap<String, String> cameraInfo;
	/**
	 * Camera streams only: the url1 and url2 entries, which toggleHd uses as the HD and SD
	 * sources.
	 */
	String hdUrl;
	String sdUrl;
	/**
	 * Set when the camera extra is given; it picks the layout in onCreate and the branch taken in
	 * onStateChanged.
	 */
	boolean isCamera;
	boolean isHd;
	boolean isPlaying;
	boolean controlsVisible;
	boolean cardboardMode;
	NavigationMode navMode;
	View videoViewHolder;
	/**
	 * Passed to setBlindSpot; toggleCardboard sets 0 or 2, and loadVideo reapplies it so the mode
	 * survives a reload.
	 */
	int displayMode;
	String videoUrl;
	boolean hasBlindSpot;
	/**
	 * Brand key from the extras; readExtras maps it to a drawable, and any non-empty key turns the
	 * blind spot on.
	 */
	String blindSpotKey;
	int blindSpotImage;
	float blindSpotScale;
	boolean infoVisible;
	boolean infoLoaded;

	// Player and Analytics
	Player player;
	/**
	 * Latest hide timer; restartHideTimer and releasePlayer interrupt it so a stale timer cannot
	 * hide the controls.
	 */
	Thread hideControlsThread;
	Thread pollThread;
	/**
	 * Index into UpdateChecker.cameras; it stays 0 for URL videos and is logged as the cam
	 * parameter.
	 */
	Integer cameraIndex;
	String navModeName;
	String viewModeName;
	String hdModeName;
	private String infoUrl;
	/**
	 * 0 means the player's duration is not known yet; loadVideo resets it and PlaybackUiUpdater
	 * fills it in.
	 */
	int duration;
	int position;
	int lastPosition;
	/**
	 * Ends the PlaybackPoller loop; releasePlayer and the end of playback set it, and onResume
	 * clears it.
	 */
	boolean finished;

	/**
	 * With no extras these defaults stand, except that readExtras still sees the non-empty key
	 * "default" and turns on a blind spot with the atv drawable.
	 */
	public VideoPlayer360Activity()
	{
		this.cameraInfo = new HashMap<>();
		this.hdUrl = "";
		this.sdUrl = "";
		this.isCamera = false;
		this.isHd = false;
		this.isPlaying = false;
		this.controlsVisible = true;
		this.cardboardMode = false;
		this.navMode = NavigationMode.MOTION;
		this.videoViewHolder = null;
		this.displayMode = 0;
		this.videoUrl = "";
		this.hasBlindSpot = false;
		this.blindSpotKey = "default";
		this.blindSpotScale = 1.5f;
		this.blindSpotImage = 0;
		this.infoVisible = false;
		this.infoLoaded = false;
		this.hideControlsThread = null;
		this.pollThread = null;
		this.cameraIndex = 0;
		this.navModeName = "motion";
		this.viewModeName = "normal";
		this.hdModeName = "on";
		this.duration = 0;
		this.position = 0;
		this.lastPosition = 0;
		this.finished = false;
	}

	/**
	 * Joins two formatTime results with a slash, e.g. 75 and 130 give "01:15/02:10".
	 */
	String formatTimeLabel( int current, int total )
	{
		return this.formatTime( current ) + "/" + this.formatTime( total );
	}

	/**
	 * The camera extra wins over videoURL. A camera index must be a numeric string, since
	 * Integer.valueOf throws on anything else, and it starts the stream in HD on url1. A URL video
	 * takes its address, blind spot key and scale straight from the extras.
	 */
	private void readExtras()
	{
		String scaleText = "";
		if( this.getIntent().hasExtra( "camera" ) )
		{
			this.cameraIndex = Integer.valueOf( this.getIntent().getStringExtra( "camera" ) );
			this.cameraInfo = UpdateChecker.cameras.get( this.cameraIndex );
			this.hdUrl = this.cameraInfo.get( "url1" );
			this.sdUrl = this.cameraInfo.get( "url2" );
			this.blindSpotKey = this.cameraInfo.get( "blindspot" );
			scaleText = this.cameraInfo.get( "blindspot_scale" );
			this.videoUrl = this.hdUrl;
			this.isHd = true;
			this.isCamera = true;
		}
		else if( this.getIntent().hasExtra( "videoURL" ) )
		{
			this.cameraIndex = 0;
			this.videoUrl = this.getIntent().getStringExtra( "videoURL" );
			this.blindSpotKey = this.getIntent().getStringExtra( "blindspot" );
			scaleText = this.getIntent().getStringExtra( "blindspot_scale" );
			this.isCamera = false;
		}

		if( !this.blindSpotKey.isEmpty() )
		{
			this.hasBlindSpot = true;
			// The key maps to an index, then the index to a drawable; an unknown key leaves -1,
			// and the default branch sends that to the atv image.
			byte blindSpotIndex = -1;
			switch( this.blindSpotKey )
			{
				case "atv":
					blindSpotIndex = 0;
					break;
				case "aplus":
					blindSpotIndex = 1;
					break;
				case "fiat":
					blindSpotIndex = 4;
					break;
				case "turkcell":
					blindSpotIndex = 2;
					break;
				case "turkcell_superkupa2016":
					blindSpotIndex = 3;
					break;
			}

			switch( blindSpotIndex )
			{
				case 0:
					this.blindSpotImage = R.drawable.vr360_blindspot_atv;
					break;
				case 1:
					this.blindSpotImage = R.drawable.vr360_blindspot_aplus;
					break;
				case 2:
					this.blindSpotImage = R.drawable.vr360_blindspot_turkcell;
					break;
				case 3:
					this.blindSpotImage = R.drawable.vr360_blindspot_turkcell_superkupa2016;
					break;
				case 4:
					this.blindSpotImage = R.drawable.vr360_blindspot_fiat;
					break;
				default:
					this.blindSpotImage = R.drawable.vr360_blindspot_atv;
			}

			// An empty scale keeps 1.5; otherwise the text is parsed, so "2" gives 2.0f.
			if( scaleText.isEmpty() )
			{
				this.blindSpotScale = 1.5f;
			}
			else
			{
				this.blindSpotScale = Float.valueOf( scaleText );
			}
		}
		else
		{
			this.hasBlindSpot = false;
		}

	}

	/**
	 * Runs from onPause. Setting finished first ends the PlaybackPoller loop. The view releases
	 * the player in any state. Nulling player makes any queued PlaybackUiUpdater skip its work and
	 * makes onClick ignore clicks until onResume loads the video again.
	 */
	private void releasePlayer()
	{
		this.finished = true;
		// Interrupting wakes both threads from their sleep, so neither changes the UI afterwards.
		if( this.pollThread != null && this.pollThread.isAlive() )
		{
			this.pollThread.interrupt();
		}

		if( this.hideControlsThread != null && this.hideControlsThread.isAlive() )
		{
			this.hideControlsThread.interrupt();
		}

		// The player is paused and stopped only when isPlaying is set or its state is PLAYING or
		// LOADED; any other state goes straight to releaseController.
		if( this.player != null && ( this.isPlaying || this.player.getState() == PlayerState.PLAYING || this.player.getState() == PlayerState.LOADED ) )
		{
			this.player.pause();
			this.player.stop();
		}

		this.videoView.releaseController();
		this.videoView = null;
		this.player = null;
		// The closing events carry the final modes; endTimedEvent uses the same "view_player" name
		// that onCreate logged.
		Map<String, String> params = new HashMap<>();
		params.put( "navMode", this.navModeName );
		params.put( "viewMode", this.viewModeName );
		params.put( "HD", this.hdModeName );
		Analytics.logEvent( "view_player_son", params );
		Tracker.getInstance().logEvent( new ScreenEvent( "view_player_son" ).putAttribute( "navMode", this.navModeName ).putAttribute( "viewMode", this.viewModeName ).putAttribute( "HD", this.hdModeName ) );
		Analytics.endTimedEvent( "view_player" );
	}

	/**
	 * Takes the quotient and remainder by 60, each padded to at least two digits: 3725 gives
	 * "62:05" and 6000 gives "100:00".
	 */
	private String formatTime( int totalSeconds )
	{
		int hours = totalSeconds / 60;
		int minutes = totalSeconds % 60;
		return String.format( "%02d", hours ) + ":" + String.format( "%02d", minutes );
	}

	/**
	 * Called on every click and on each PLAYING state, so the controls hide 3.5 s after the latest
	 * call only.
	 */
	private void restartHideTimer()
	{
		if( this.hideControlsThread != null && this.hideControlsThread.isAlive() )
		{
			this.hideControlsThread.interrupt();
		}

		this.hideControlsThread = new Thread( new Runnable()
		{
			private boolean interrupted = false;

			@Override
			public void run()
			{
				try
				{
					Thread.sleep( 3500L );  // 3.5saniye sonra
				}
				catch( InterruptedException e )
				{
					this.interrupted = true;
				}

				// Posted even after an interrupt; the flag then makes the UI runnable do nothing.
				VideoPlayer360Activity.this.runOnUiThread( new Runnable()
				{
					@Override
					public void run()
					{
						if( !interrupted )
						{
							VideoPlayer360Activity.this.setControlsVisible( false );
						}
					}
				} );
			}
		} );
		this.hideControlsThread.start();
	}

	// Polls playback duration and position on a background thread.
	private void startPolling()
	{
		// Each call starts a new poller thread; pollThread keeps only the latest one, which
		// releasePlayer interrupts.
		this.pollThread = new Thread( new PlaybackPoller( this ) );
		this.pollThread.start();
	}

	/**
	 * Entering cardboard sets display mode 2 and forces motion navigation through
	 * toggleNavigation(true); leaving sets 0 and keeps the current navigation.
	 */
	private void toggleCardboard()
	{
		if( this.cardboardMode )
		{
			this.displayMode = 0;
			this.videoView.setBlindSpot( this.displayMode, 1.0f );
			this.cardboardButton.setImageResource( R.drawable.btn_cardboard );
			this.viewModeName = "normal";
			this.cardboardMode = false;
		}
		else
		{
			this.displayMode = 2;
			this.videoView.setBlindSpot( this.displayMode, 1.0f );
			this.cardboardButton.setImageResource( R.drawable.btn_cardboard_hl );
			this.viewModeName = "cardboard";
			this.cardboardMode = true;
			this.toggleNavigation( true );
		}
	}

	/**
	 * Switches between the HD and SD URLs and rebuilds the player through loadVideo, after the
	 * old one is released in any state. The button image and hdModeName show the new state.
	 */
	private void toggleHd()
	{
		// Only a PLAYING player is stopped; isPlaying then stays false until the new player
		// reports PLAYING.
		if( this.player.getState() == PlayerState.PLAYING )
		{
			this.player.stop();
			this.isPlaying = false;
		}

		this.videoView.releaseController();
		String url = "";
		if( !this.isHd )
		{
			this.isHd = true;
			this.hdButton.setImageResource( R.drawable.btn_hd_hl );
			this.hdModeName = "on";
			url = this.hdUrl;
		}
		else
		{
			this.isHd = false;
			this.hdButton.setImageResource( R.drawable.btn_hd );
			this.hdModeName = "off";
			url = this.sdUrl;
		}

		// Only camera streams reach this method, because onCreate sets the HD button's listener
		// only when isCamera is true.
		this.loadVideo( url );
	}

	/**
	 * PLAYING restarts the hide timer and, for URL videos, shows the pause icon and starts a
	 * poller; camera streams instead hide the spinner here because they have no poller. PAUSED,
	 * STOPPED and ERROR clear isPlaying, and COMPLETE leaves it as it is.
	 */
	@Override
	public void onStateChanged( Player source, PlayerState state )
	{
		switch( state )
		{
			case PLAYING:
				this.restartHideTimer();
				if( !this.isCamera )
				{
					this.playButton.setImageResource( R.drawable.btn_pause );
					this.startPolling();
				}
				else
				{
					this.progressBar.setVisibility( View.GONE );
				}

				this.isPlaying = true;
				break;
			default:
				break;
			case PAUSED:
				if( !this.isCamera )
				{
					this.playButton.setImageResource( R.drawable.btn_play );
				}

				this.isPlaying = false;
				break;
			case STOPPED:
				if( !this.isCamera )
				{
					this.playButton.setImageResource( R.drawable.btn_play );
					if( this.positionTimer != null )
					{
						this.positionTimer.cancel();
						this.positionTimer = null;
					}
				}

				this.isPlaying = false;
				break;
			case COMPLETE:
				if( !this.isCamera && this.positionTimer != null )
				{
					this.positionTimer.cancel();
					this.positionTimer = null;
				}
				break;
			case ERROR:
				this.isPlaying = false;
		}

	}

	/**
	 * Builds a fresh view and player for url, with this activity as the state listener, and
	 * applies the saved navigation, blind spot and display mode before play(). Index 0 draws the
	 * new view beneath the other children of frameContainer. Resetting duration makes
	 * PlaybackUiUpdater read the new player's duration and hide the spinner again.
	 */
	public void loadVideo( String url )
	{
		if( this.videoViewHolder != null )
		{
			this.frameContainer.removeView( this.videoViewHolder );
		}

		this.progressBar.setVisibility( View.VISIBLE );
		this.videoUrl = url;
		this.videoView = PlayerFactory.createView( this );
		this.player = PlayerFactory.createPlayer( this, Uri.parse( url ), this );
		this.videoView.setPlayer( this.player );
		this.videoView.setNavigationMode( this.navMode );
		if( this.hasBlindSpot )
		{
			this.videoView.setBlindSpotImage( AppUtils.decodeBitmap( this, this.blindSpotImage ) );
			this.videoView.setBlindSpotPosition( 1 );
			this.videoView.setBlindSpotScale( this.blindSpotScale );
		}

		this.videoView.setBlindSpot( this.displayMode, 1.0f );
		this.videoViewHolder = this.videoView.getView();
		this.frameContainer.addView( this.videoViewHolder, 0 );
		this.duration = 0;
		this.player.play();
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		// The window feature must be requested before setContentView.
		this.requestWindowFeature( Window.FEATURE_NO_TITLE );
		super.onCreate( savedInstanceState );
		this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		this.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
		this.setContentView( R.layout.video_player360 );
		this.infoUrl = UpdateChecker.video360InfoUrl;
		// Must run before the analytics call, the isCamera branch and loadVideo, because all of
		// them use the fields it sets.
		this.readExtras();
		Map<String, String> params = new HashMap<>();
		params.put( "cam", String.valueOf( this.cameraIndex ) );
		Analytics.logEvent( "view_player", params, true );
		Tracker.getInstance().logEvent( new ScreenEvent( "view_player" ).putAttribute( "cam", this.cameraIndex ) );
		this.frameContainer = this.findViewById( R.id.video360_framecontainer );
		this.frameContainer.setBackgroundColor( Color.BLACK );
		this.progressBar = this.findViewById( R.id.video360_progressbar );
		this.playerControls = this.findViewById( R.id.video360_playercontrols );
		this.playButton = this.findViewById( R.id.video360_playbutton );
		this.seekBar = this.findViewById( R.id.video360_seekbar );
		this.touchButton = this.findViewById( R.id.video360_touchbutton );
		this.touchButton.setOnClickListener( this );
		this.cardboardButton = this.findViewById( R.id.video360_cardboard );
		this.cardboardButton.setOnClickListener( this );
		this.timeText = this.findViewById( R.id.video360_time );
		this.hdButton = this.findViewById( R.id.video360_hd );
		// Camera streams get the HD button but no play button, time label or seek bar; URL videos
		// get the reverse.
		if( this.isCamera )
		{
			this.hdButton.setOnClickListener( this );
			this.playButton.setVisibility( View.GONE );
			this.timeText.setVisibility( View.GONE );
			this.seekBar.setVisibility( View.GONE );
			this.seekBar.setEnabled( false );
		}
		else
		{
			this.hdButton.setVisibility( View.GONE );
			this.playButton.setVisibility( View.VISIBLE );
			this.playButton.setOnClickListener( this );
			this.seekBar.setEnabled( true );
		}

		this.expandButton = this.findViewById( R.id.video360_space );
		this.expandButton.setOnClickListener( this );
		this.infoButton = this.findViewById( R.id.video360_info );
		this.infoButton.setOnClickListener( this );
		this.infoCloseButton = this.findViewById( R.id.video360_info_close );
		this.infoCloseButton.setOnClickListener( this );
		this.infoScreen = this.findViewById( R.id.video360_infoscreen );
		this.infoWebView = this.findViewById( R.id.video360_infoscreen_webview );
		this.infoWebView.setWebViewClient( new WebViewClient() );
		this.infoWebView.getSettings().setJavaScriptEnabled( true );
		this.infoWebView.getSettings().setDomStorageEnabled( true );
		// First-run warning: the info page opens and loads at once, and "false" is saved under
		// video360_warning; infoLoaded keeps onClick from loading it again.
		if( AppUtils.video360Warning )
		{
			this.infoScreen.setVisibility( View.VISIBLE );
			this.infoButton.setImageResource( R.drawable.btn_info_hl );
			AppUtils.saveValue( "video360_warning", "false" );
			this.infoWebView.loadUrl( this.infoUrl );
			this.infoLoaded = true;
			this.infoVisible = true;
		}
		else
		{
			this.infoScreen.setVisibility( View.GONE );
			this.infoButton.setImageResource( R.drawable.btn_info );
			this.infoVisible = false;
		}

		this.loadVideo( this.videoUrl );
	}

	@Override
	public void onPause()
	{
		super.onPause();
		this.releasePlayer();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// onResume also runs right after onCreate, when player is non-null, so the video is not
		// loaded twice; after a pause, player is null and the video reloads.
		if( this.player == null )
		{
			// Cleared before loadVideo so the poller started on the next PLAYING state keeps
			// looping.
			this.finished = false;
			this.loadVideo( this.videoUrl );
		}
	}

	/**
	 * Every click restarts the hide timer, but the actions are skipped while the player is
	 * released. Cardboard, HD and touch break out of the switch so their new mode is logged at the
	 * end; the other buttons return after their own logging or without any.
	 */
	@Override
	public void onClick( View view )
	{

		int id = view.getId();
		this.restartHideTimer();
		if( this.player != null && this.videoView != null )
		{
			String eventName;
			String paramName;
			String paramValue;
			switch( id )
			{
				case R.id.video360_cardboard:
					this.toggleCardboard();
					eventName = "action_player_view";
					paramName = "viewMode";
					paramValue = this.viewModeName;
					break;
				case R.id.video360_hd:
					this.toggleHd();
					eventName = "action_player_hd";
					paramName = "HD";
					paramValue = this.hdModeName;
					break;
				case R.id.video360_info:
					if( this.infoVisible )
					{
						this.infoScreen.setVisibility( View.GONE );
						this.infoButton.setImageResource( R.drawable.btn_info );
						this.infoVisible = false;
						return;
					}

					this.infoScreen.setVisibility( View.VISIBLE );
					this.infoButton.setImageResource( R.drawable.btn_info_hl );
					if( !this.infoLoaded )
					{
						this.infoWebView.loadUrl( this.infoUrl );
						this.infoLoaded = true;
					}

					this.infoVisible = true;
					this.trackEvent( "action_player_info", "", "" );
					return;
				case R.id.video360_info_close:
					this.infoScreen.setVisibility( View.GONE );
					this.infoButton.setImageResource( R.drawable.btn_info );
					this.infoVisible = false;
					return;
				case R.id.video360_playbutton:
					String status;
					// Plays only when neither the flag nor the player state says it is playing;
					// any other case pauses.
					if( !this.isPlaying && this.player.getState() != PlayerState.PLAYING )
					{
						this.player.play();
						this.isPlaying = true;
						status = "play";
					}
					else
					{
						this.player.pause();
						this.isPlaying = false;
						status = "pause";
					}

					this.trackEvent( "action_player_play", "status", status );
					return;
				case R.id.video360_space:
					if( this.controlsVisible )
					{
						this.trackEvent( "action_playerBar", "status", "hide" );
						this.setControlsVisible( false );
					}
					else
					{
						this.trackEvent( "action_playerBar", "status", "show" );
						this.setControlsVisible( true );
					}

					return;
				case R.id.video360_touchbutton:
					// In cardboard mode navigation stays locked to motion, so the touch button
					// does nothing and logs nothing.
					if( !this.cardboardMode )
					{
						this.toggleNavigation( false );
						eventName = "action_player_navigation";
						paramName = "navMode";
						paramValue = this.navModeName;
						break;
					}

					return;
				default:
					return;
			}

			this.trackEvent( eventName, paramName, paramValue );
		}
	}

	/**
	 * Showing makes the views visible before fading them in. Hiding sets GONE only in the
	 * animation's end action, so the fade is seen. controlsVisible changes at once, not when the
	 * fade ends.
	 */
	public void setControlsVisible( boolean visible )
	{
		if( visible )
		{
			this.playerControls.setVisibility( View.VISIBLE );
			this.playerControls.animate().alpha( 1.0F );
			this.expandButton.setImageResource( R.drawable.ic_action_expand );
			this.infoButton.setVisibility( View.VISIBLE );
			this.infoButton.animate().alpha( 1.0F );
			this.controlsVisible = true;
		}
		else
		{
			this.playerControls.animate().alpha( 0.0F ).withEndAction( new Runnable()
			{
				@Override
				public void run()
				{
					VideoPlayer360Activity.this.playerControls.setVisibility( View.GONE );
				}
			} ).start();
			this.expandButton.setImageResource( R.drawable.ic_action_collapse );
			this.infoButton.animate().alpha( 0.0F ).withEndAction( new Runnable()
			{
				@Override
				public void run()
				{
					VideoPlayer360Activity.this.infoButton.setVisibility( View.GONE );
				}
			} ).start();
			this.controlsVisible = false;
		}

	}

	/**
	 * forceMotion true always gives MOTION; otherwise TOUCH and MOTION alternate. The next
	 * loadVideo reuses navMode.
	 */
	private void toggleNavigation( boolean forceMotion )
	{
		String name = "motion";
		if( this.navMode != NavigationMode.TOUCH && !forceMotion )
		{
			this.navMode = NavigationMode.TOUCH;
			this.touchButton.setImageResource( R.drawable.btn_touch_hl );
			name = "touch";
		}
		else
		{
			this.navMode = NavigationMode.MOTION;
			this.touchButton.setImageResource( R.drawable.btn_touch );
		}

		this.navModeName = name;
		this.videoView.setNavigationMode( this.navMode );
	}

	/**
	 * Sends the same event to Analytics and Tracker; an empty paramName sends it without
	 * parameters and ignores paramValue.
	 */
	private void trackEvent( String eventName, String paramName, String paramValue )
	{
		if( paramName.isEmpty() )
		{
			Analytics.logEvent( eventName );
			Tracker.getInstance().logEvent( new ScreenEvent( eventName ) );
		}
		else
		{
			Map<String, String> params = new HashMap<>();
			params.put( paramName, paramValue );
			Analytics.logEvent( eventName, params );
			Tracker.getInstance().logEvent( new ScreenEvent( eventName ).putAttribute( paramName, paramValue ) );
		}

	}

	/**
	 * Returns false to BaseActivity's toolbar hook, in line with the title-less full-screen window
	 * set up in onCreate.
	 */
	@Override
	protected boolean showToolbar()
	{
		return false;
	}
}
