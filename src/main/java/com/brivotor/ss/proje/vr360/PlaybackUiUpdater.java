/*
 * Runs on the UI thread for each poll. While the activity's duration is 0, it waits for a player
 * duration of at least 1, then hides the spinner and makes that value the seek bar maximum. After
 * that it copies the player position to the seek bar and time label only when the position
 * changes. Once position equals duration, it sets finished and closes the activity.
 */
package com.brivotor.ss.proje.vr360;

import android.view.View;

class PlaybackUiUpdater implements Runnable
{
	final PlaybackPoller poller;

	PlaybackUiUpdater( PlaybackPoller poller )
	{
		this.poller = poller;
	}

	@Override
	public void run()
	{
		// Checked again because the player may be released, or the poller interrupted, between
		// posting and running.
		if( this.poller.activity.player != null && !this.poller.interrupted )
		{
			if( this.poller.activity.duration == 0 )
			{
				if( this.poller.activity.player == null )
				{
					return;
				}

				if( (int)this.poller.activity.player.getDuration() < 1 )
				{
					return;
				}

				this.poller.activity.progressBar.setVisibility( View.GONE );
				this.poller.activity.duration = (int)this.poller.activity.player.getDuration();
				this.poller.activity.seekBar.setMax( 0 );
				this.poller.activity.seekBar.setMax( this.poller.activity.duration );
			}
			else if( this.poller.activity.player != null && !this.poller.interrupted )
			{
				this.poller.activity.position = (int)this.poller.activity.player.getPosition();
				if( this.poller.activity.position != this.poller.activity.lastPosition )
				{
					this.poller.activity.lastPosition = this.poller.activity.position;
					this.poller.activity.seekBar.setProgress( this.poller.activity.position );
					String timeLabel = this.poller.activity.formatTimeLabel( this.poller.activity.position, this.poller.activity.duration );
					this.poller.activity.timeText.setText( timeLabel );
				}

				if( this.poller.activity.position == this.poller.activity.duration )
				{
					this.poller.activity.finished = true;
					this.poller.activity.finish();
				}
			}
		}

	}
}
