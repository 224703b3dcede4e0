/*
 * Every 33 ms until the activity sets finished, posts a PlaybackUiUpdater to the UI thread while a
 * player exists. An interrupt sets interrupted for good, which stops further posts.
 */
package com.brivotor.ss.proje.vr360;

class PlaybackPoller implements Runnable
{
	final VideoPlayer360Activity activity;
	boolean interrupted;

	PlaybackPoller( VideoPlayer360Activity activity )
	{
		this.activity = activity;
		this.interrupted = false;
	}

	@Override
	public void run()
	{
		while( !this.activity.finished )
		{
			try
			{
				Thread.sleep( 33L );
			}
			catch( InterruptedException e )
			{
				this.interrupted = true;
			}

			if( this.activity.player != null && !this.interrupted )
			{
				this.activity.runOnUiThread( new PlaybackUiUpdater( this ) );
			}
		}

	}
}
